/*
 * Gives fixed answers to the authority lookups: level 50 for each power query, a flag string made
 * only of 1s, and a null select clause after logging a NoSuchMethodException.
 * getComplexAuthorityPowerByUserSn takes its SQL from the one-argument clause method, which
 * delegates with an empty extra where clause, then queries through DB and wraps the rows in an
 * OutputStructure, returning null on any exception.
 */
package wad2.test;

import java.sql.Connection;

import wad2.adapter.AccessControlHelperAdapter;
import wad2.dbaccess.DB;
import wad2.helper.LogHelper;
import wad2.model.OutputStructure;

public class AccessControlHelper222 implements AccessControlHelperAdapter {
	public int getAuthorityByUserSnAccessSn(String strUserSn, String strAccessSn){

		return 50;

	}
	
	public int getAuthorityByUserSnAccessId(String strUserSn, String strAccessId){
		return 50;
	}
	
	public String getComplexAuthorityFlagByUserSnAccessId(String strUserSn, String strAccessId){
		return "11111111111111111111";
	}
	
	public int getComplexAuthorityPowerByUserSnAccessId(String strUserSn, String strAccessId){
		return 50;
	}

	public String getComplexAuthorityPowerSelectClauseByUserSn(String strUserSn){
		return getComplexAuthorityPowerSelectClauseByUserSn(strUserSn, "");
	}
	public String getComplexAuthorityPowerSelectClauseByUserSn(String strUserSn, String strExtendWhere){
		LogHelper.error("", 
				new NoSuchMethodException("getComplexAuthorityPowerSelectClauseByUserSn"), getClass());
		return null;
	}
	
	public OutputStructure getComplexAuthorityPowerByUserSn(String strUserSn){
		Connection con = null;
		try{
			String strSQL = getComplexAuthorityPowerSelectClauseByUserSn(strUserSn);
			con = DB.getConnection();
			OutputStructure osReturn = new OutputStructure(DB.query(con, strSQL));
			// The connection is closed on both the success and the failure path.
			DB.closeConnection(con);
			return osReturn;
		}catch(Exception e){
			DB.closeConnection(con);
			LogHelper.error(
				"getComplexAuthorityPowerByUserSn is failed", e, getClass());
			return null;
		}
	}
}
