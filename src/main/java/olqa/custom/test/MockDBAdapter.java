/*
 * Routes the DBAdapter query and command calls to a fixed Oracle database over JDBC, for use by
 * the tests in this package. query and command each open a fresh connection through
 * createConnection, print the SQL, pass it to DB, and close the connection in finally. Any
 * exception is printed and becomes a null result, so callers get null rather than an error.
 */
package olqa.custom.test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;

import olqa.custom.adapter.DBAdapter;

import wad2.dbaccess.DB;

public class MockDBAdapter extends DBAdapter{

	public HashMap query(String sql) {
		Connection conn = null;
		try {

			conn = createConnection();			
			System.out.println(sql);
			
			HashMap result = DB.query(conn, sql);

			return result;
		} catch (Exception e) {
			e.printStackTrace();

			return null;

		} finally {
			// Runs on success and on failure alike, so each call releases the connection it
			// opened.
			DB.closeConnection(conn);
		}
	}

	public HashMap command(String sql) {
		Connection conn = null;
		try {

			conn = createConnection();
			System.out.println(sql);

			HashMap result = DB.command(conn, sql);

			return result;
		} catch (Exception e) {
			e.printStackTrace();

			return null;

		} finally {
			DB.closeConnection(conn);
		}
	}
	/**
	 * Loads the Oracle thin driver and connects with fixed credentials. On any failure it closes
	 * whatever was opened and returns null rather than throwing.
	 */
	private Connection createConnection(){
    	Connection conn = null;
		String userName = "olqaconfig";
		String userPasswd = "DB_PASSWORD_PLACEHOLDER";
		String dbName = "ORCL";
		try{
	
			String url = new StringBuffer().append("jdbc:oracle:thin:@10.1.43.9:1521:").append(dbName).toString();
			Class.forName("oracle.jdbc.driver.OracleDriver");		
			conn = DriverManager.getConnection(url, userName, userPasswd);
			
			return conn;
			
		}catch(Exception e){
			e.printStackTrace();
			DB.closeConnection(conn);
		}
		  
    	return null;
    }	
	
}
