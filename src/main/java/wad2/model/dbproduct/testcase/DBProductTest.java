/*
 * Integration tests that open a JDBC connection to a SQL Server, Oracle or MySQL database, pass
 * one table name to the matching DBProduct class's getDBObject, and print the primary key of the
 * DBObject it returns. Each method loads its driver by class name, connects, asserts the
 * connection, then calls getDBObject. Exceptions are printed rather than rethrown, but failed
 * assertions are Errors, so they escape the catch blocks and still fail the test. The connection
 * is closed in a finally block.
 */
package wad2.model.dbproduct.testcase;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import junit.framework.TestCase;

import wad2.dbaccess.DBObject;
import wad2.model.dbproduct.DBProductMssql;
import wad2.model.dbproduct.DBProductMysql;
import wad2.model.dbproduct.DBProductOracle;

public class DBProductTest extends TestCase {
	/**
	 * 测试DBProductMssql
	 */
	public void testDBProductMssql(){
		String strDBDriver = "net.sourceforge.jtds.jdbc.Driver";
		String strConString = "jdbc:jtds:sqlserver://10.1.9.184:1433/xjqj";
		String strDBUser = "demo_dba";
		String strDBPassword = "<db-password>";
		
		String name = "ANV";

		Connection conn = null;

		try {
			Class.forName(strDBDriver);

			// Credentials are passed only when the user name is non-empty and the password is
			// non-null; otherwise the URL alone must carry any login.
			if (strDBUser != null && !"".equals(strDBUser)
					&& strDBPassword != null) {
				conn = DriverManager.getConnection(strConString, strDBUser,
						strDBPassword);
			} else {
				conn = DriverManager.getConnection(strConString);
			}

			// Metadata errors are caught here, so printing the server's major and minor version
			// cannot stop the getDBObject check below.
			try {
				conn.setAutoCommit(true);
				
				int majorVersion = conn.getMetaData().getDatabaseMajorVersion();
				int minorVersion = conn.getMetaData().getDatabaseMinorVersion();
				
				System.out.println(majorVersion);
				System.out.println(minorVersion);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			assertNotNull(conn);
			
			


			// getDBObject gets the live connection and the table name, so it must run before the
			// finally block closes the connection.
			DBProductMssql _DBProductMssql = new DBProductMssql();
			DBObject dbo = _DBProductMssql.getDBObject(conn, name);
			System.out.println(dbo.primaryKey);
			assertNotNull(dbo);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// conn stays null if the driver load or getConnection throws, so this check avoids a
			// NullPointerException on close.
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 测试DBProductOracle
	 */
	public void atestDBProductOracle(){
		// JUnit 3 runs only public methods whose names start with "test", so the runner skips this
		// method and the MySQL one unless they are renamed.
		String strDBDriver = "oracle.jdbc.driver.OracleDriver";
		String strConString = "jdbc:oracle:thin:@10.1.43.9:1521:ORCL";
		String strDBUser = "DEMO_USER";
		String strDBPassword = "<db-password>";

		String name = "xk2_appdays";

		Connection conn = null;

		try {
			Class.forName(strDBDriver);

			if (strDBUser != null && !"".equals(strDBUser)
					&& strDBPassword != null) {
				conn = DriverManager.getConnection(strConString, strDBUser,
						strDBPassword);
			} else {
				conn = DriverManager.getConnection(strConString);
			}

			try {
				conn.setAutoCommit(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			assertNotNull(conn);
			
			DBProductOracle _DBProductOracle = new DBProductOracle();
			DBObject dbo = _DBProductOracle.getDBObject(conn, name);
			System.out.println(dbo.primaryKey);
			// Unlike the other two tests, this one asserts on the primary key itself rather than
			// only on the returned DBObject.
			assertNotNull(dbo.primaryKey);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 测试DBProductMysql
	 */
	public void atestDBProductMysql(){
		String strDBDriver = "com.mysql.jdbc.Driver";
		String strConString = "jdbc:mysql://10.1.43.7:3306/olqatest";
		String strDBUser = "root";
		String strDBPassword = "<db-password>";
		String name = "consumer";

		Connection conn = null;

		try {
			Class.forName(strDBDriver);

			if (strDBUser != null && !"".equals(strDBUser)
					&& strDBPassword != null) {
				conn = DriverManager.getConnection(strConString, strDBUser,
						strDBPassword);
			} else {
				conn = DriverManager.getConnection(strConString);
			}

			try {
				conn.setAutoCommit(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			assertNotNull(conn);
			
			
			DBProductMysql _DBProductMysql = new DBProductMysql();
			DBObject dbo = _DBProductMysql.getDBObject(conn, name);
			assertNotNull(dbo);
			System.out.println(dbo.primaryKey);


		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
