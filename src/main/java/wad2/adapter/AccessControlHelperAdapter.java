/*
 * Declares lookups of a user's authority over access entries, found by entry serial number or by
 * id, plus builders of SELECT fragments that carry that authority.
 */
package wad2.adapter;

import wad2.model.OutputStructure;

public interface AccessControlHelperAdapter {
	/**
	 * Interface fields, so these are implicitly public static final constants, usable as
	 * AccessControlHelperAdapter.FULL and the like.
	 */
	int NONE = -1; 
 	
	int READONLY = 10;
 	
	int FULL = 50;
	
 	int DENY = 99;

	/**
	 * Two authority lookups for one user, keyed by access serial number here and by access id in
	 * the next method; each returns an int level.
	 */
	public int getAuthorityByUserSnAccessSn(String as_user_sn, String as_access_sn)
		;
	
	public int getAuthorityByUserSnAccessId(String as_user_sn, String as_access_id)
		;
	// 返回类型：在ACCESS_REGULATION 表中的IsWrite字段的值
	public String getComplexAuthorityFlagByUserSnAccessId(String
		as_user_sn, String as_access_id)
		;
	// 返回类型：0-没有权限，10-只读，50-有写权限
	public int getComplexAuthorityPowerByUserSnAccessId(String
		as_user_sn, String as_access_id)
		;
	//返回针对指定用户的授权信息集
	public OutputStructure getComplexAuthorityPowerByUserSn(String
		as_user_sn)
		;
	//返回针对指定用户的带有授权信息字段的SELECT分块语句块
	public String getComplexAuthorityPowerSelectClauseByUserSn(String
		as_user_sn)
		;
	//返回针对指定用户和指定授权模块的带有授权信息字段的SELECT分块语句块
	public String getComplexAuthorityPowerSelectClauseByUserSn(String
		as_user_sn, String as_access_property)
		;
 }
