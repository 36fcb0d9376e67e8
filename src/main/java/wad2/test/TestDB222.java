/*
 * Loads the properties file, opens a MySQL connection with a fixed driver, URL and account through
 * DB.getConnection, runs a select on the automobile table, and prints the wrapped result and the
 * connection.
 */
package wad2.test;

import java.sql.Connection;

import wad2.dbaccess.DB;
import wad2.model.OutputStructure;
import wad2.util.Config;

public class TestDB222{
	/**
	 * 测试数据库查询
	 */
	public static void main(String[] args) throws Exception
	{
		try{
			Config.loadConfigFile("src\\wad_config.properties");

			Connection con = null;
//驱动程序名
		String driver = "com.mysql.jdbc.Driver";
		        //URL指向要访问的数据库
		String url = "jdbc:mysql://127.0.0.1:3306/test";
		        //MySQL配置时的用户名
		String user = "root";
		        //MySQL配置时的密码
		String password = "PASSWORD";
		
		con = DB.getConnection(driver, url, user, password);
		String sql = "select * from automobile t";
		OutputStructure os = new OutputStructure(DB.query(con,sql));
			System.out.println(os);
			System.out.println(con);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
