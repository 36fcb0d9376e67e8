/*
 * Reads lines from a local text file and takes an id and a name from each one. For each id it
 * looks up ZAICEZHUANGTAI_NAME in the database and prints the id, name and state whenever the
 * state is not "正常".
 */
package olqa.datamining.decisionTree.test;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import junit.framework.TestCase;

public class Test2 extends TestCase {
	public void test() {
		try {
			File f = new File("d:/aa.txt");
			System.out.println(f.exists());
			FileReader r = new FileReader("d:/aa.txt");
			BufferedReader b = new BufferedReader(r);

			String temp;
			while ((temp = b.readLine()) != null) {
				// The id is the text between the first space and the first comma, and the name
				// runs up to the second comma; "7 P01,N1,x" gives pid "P01" and pname "N1". A line
				// without two commas throws, and the catch then ends the whole loop.
				int spacePos = temp.indexOf(" ");
				int fd = temp.indexOf(",");
				int sd = temp.indexOf(",", fd + 1);
				String pid = temp.substring(spacePos + 1, fd);
				String pname = temp.substring(fd + 1, sd);
				String state = getState(pid);
				// An id with no matching row returns "", which also fails this check, so it is
				// printed with an empty state.
				if (!"正常".equals(state)) {
					System.out.println(pid + ":" + pname);
					System.out.println(state);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens a new connection for each call. Returns "" when no row matches or the query fails.
	 */
	private String getState(String pid) {
		Connection connection = null;
		String[] columns = new String[] {};
		String result = "";
		try {
			String userName = "olqa_test";
			String userPasswd = "PASSWORD_PLACEHOLDER";
			String url = "jdbc:oracle:thin:@203.0.113.10:1521:orcl";
			Class.forName("oracle.jdbc.driver.OracleDriver");
			connection = DriverManager.getConnection(url, userName, userPasswd);
			String sql = "select * from sqjz_jzdx t where t.id=?";
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setString(1, pid);

			statement.executeQuery();
			ResultSet rs = statement.getResultSet();
			if (rs.next()) {
				result = rs.getString("ZAICEZHUANGTAI_NAME");
			}

			statement.close();
			connection.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (connection != null)
					connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

}
