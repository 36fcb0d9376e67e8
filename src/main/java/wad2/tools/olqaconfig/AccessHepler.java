/*
 * Gives static access to create, delete, edit and list Access records by handing each call to the
 * AccessHanlder bean registered in the Spring context under "accessHandler". The helper keeps no
 * state of its own beyond its eagerly built single instance.
 */
package wad2.tools.olqaconfig;

import wad2.tools.olqaconfig.access.Access;
import wad2.tools.olqaconfig.access.AccessHanlder;
import wad2.tools.olqaconfig.spring.SpringContext;

public class AccessHepler {
	
	private static AccessHepler instance = new AccessHepler();
	
	private AccessHepler() {
		
	}
	
	public static AccessHepler getInstance() {
		return instance;
	}
	
	/**
	 * 创建访问
	 * @param displayName
	 * @param funId
	 * @return
	 */
	public Access createAccess(String displayName,String funId) {
		// The bean is looked up on every call rather than held, so each operation uses whatever
		// handler the context supplies at that moment.
		AccessHanlder helper = (AccessHanlder)SpringContext.getBean("accessHandler");
		return helper.createAccess(displayName, funId);
	}
	
	/**
	 * 删除访问
	 * @param accessId
	 * @return
	 */
	public boolean deleteAccess(String accessId) {
		AccessHanlder helper = (AccessHanlder)SpringContext.getBean("accessHandler");
		return helper.deleteAccess(accessId);
	}
	
	/**
	 * 编辑访问
	 * @param access
	 * @return
	 */
	public boolean editAccess(Access access) {
		AccessHanlder helper = (AccessHanlder)SpringContext.getBean("accessHandler");
		return helper.editAccess(access);
	}
	
	/**
	 * 获取所有访问列表
	 * @return
	 */
	public Access[] getAllAccess() {
		AccessHanlder helper = (AccessHanlder)SpringContext.getBean("accessHandler");
		return helper.getAllAccess();
	}
}
