/*
 * Asks on the console for a connection type and a database type, then opens a connection through
 * one of the DB.getConnection overloads. Type 4 prompts for JNDI settings, type 1 prompts for
 * driver, connection string and credentials, and any other number prompts for a database alias.
 * Exceptions are printed rather than rethrown.
 */
package wad2.test;

import java.sql.Connection;

import wad2.dbaccess.DB;
import wad2.util.StdIOEx;

public class TestDB{
	/**
	 * 测试数据库连接
	 */
	public static void main(String[] args) throws Exception
	{
		try{
			Connection conn = null;
			int iConnectType = StdIOEx.getInputInt("input connect type(1=ConnectionString,4=Jndi):");
			int iDbType = StdIOEx.getInputInt("input db type(1=oracle,2=mssql,3=db2):");
			
			String sDBDriver;
			String sConString;
			String sDBPassword;
			String sDBUser;
			
			String sJndiName;
			String sInitContext;
			String sProviderUrl;
			
			switch(iDbType){
				case 1:
					sDBDriver="oracle.jdbc.driver.OracleDriver";
					sConString="";
					break;
			}
			
			if(iConnectType==4){
				 sJndiName = StdIOEx.getInputString("input jndi name(default=java:jdbc/wad):");
				 sInitContext = StdIOEx.getInputString("input init context(default=java:/wad):");
				 sProviderUrl = StdIOEx.getInputString("input provier url(default=java:/wad):");
				 sDBUser = StdIOEx.getInputString("input dbuser id(default=):");
				 sDBPassword = StdIOEx.getInputString("input dbuser password(default=):");
				
				// Argument order differs from the prompt order: context and provider URL come
				// before the JNDI name, then user and password.
				conn = DB.getConnection(sInitContext,sProviderUrl,sJndiName,sDBUser,sDBPassword);
			}else{
				if(iConnectType==1)
				{
					sDBDriver = StdIOEx.getInputString("input db driver(default=ddd):");
					sConString = StdIOEx.getInputString("input connection string(default=ddd):");
					sDBUser = StdIOEx.getInputString("input dbuser id(default=):");
					sDBPassword = StdIOEx.getInputString("input dbuser password(default=):");
					
					conn = DB.getConnection(sDBDriver,sConString,sDBUser,sDBPassword);
				}else{
					String sWadDbAlias = StdIOEx.getInputString("input wad db alias(default=):");
					
					// An empty alias falls back to the no-argument overload; any other alias is
					// passed to the one-argument overload.
					if ("".equals(sWadDbAlias)){
						conn = DB.getConnection();
					}else{
						conn = DB.getConnection(sWadDbAlias);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
