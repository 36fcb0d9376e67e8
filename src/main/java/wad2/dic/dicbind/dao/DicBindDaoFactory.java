/*
 * Returns the same DicBindDao to every caller, so all writes share its listeners.
 */
package wad2.dic.dicbind.dao;

/** 
 * 创建字典绑定信息的dao 
 */
public class DicBindDaoFactory {
	private static DicBindDao dao = new DicBindDao();
	
	public static DicBindDao createDao(){
		return dao;
	}
}
