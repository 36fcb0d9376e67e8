/*
 * Runs paged and counting queries for the one-key search through the DatabaseProduct configuration
 * chosen by the connection's reported database product name, and packs the results into maps for
 * the caller. query always returns a map with RetParam, which holds result "1" or "0" plus record
 * counts, and adds RetData with the rows only on success.
 */
package wad2.onekey.search.adapter;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.List;

import wad2.model.DatabaseProduct;
import wad2.model.OutputStructure;
import wad2.tools.olqaconfig.DBProductHelper;

/**
 * 一键通查询结果接口类。 为了把界面查询和后台实际接口对接。
 * 
 * 
 */
public class DBAdapter {
	/**
	 * 根据sql获得查询的符合条件的记录集。
	 * 
	 * @param con
	 * @param strSQL
	 *            sql语句
	 * @param start
	 *            起始位置
	 * @param limit位移位置
	 * @return HashMap
	 */
	public static HashMap query(Connection con, String strSQL, int start, int limit) {
		HashMap hmReturn = new HashMap();
		HashMap hmRetParam = new HashMap();

		try {
			// The product name from JDBC metadata selects the DatabaseProduct whose
			// queryForOnekey, and in countForSql whose countForOnekey, does the work.
			DatabaseProduct dbProductConfig = new DBProductHelper()
					.getDBProductConfig(con.getMetaData().getDatabaseProductName());
			List alReturn = dbProductConfig.queryForOnekey(con, strSQL, start, limit);

			// Both TotalRecord and CurrentPageSize carry the size of the returned list, stored as
			// strings.
			hmRetParam.put("TotalRecord", String.valueOf(alReturn.size()));

			hmRetParam.put("CurrentPageSize", String.valueOf(alReturn.size()));

			hmRetParam.put("result", "1");

			hmReturn.put("RetData", alReturn);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure RetData is absent and only result "0" is set; RetParam is put into the
			// return map either way.
			hmRetParam.put("result", "0");
		}
		hmReturn.put("RetParam", hmRetParam);
		return hmReturn;
	}

	public static void main(String[] args) {
		Connection connection = null;
		try {

			String userName = "demo_dba";
			String userPasswd = "<db-password>";
			String dbName = "orcl";

			String url = "jdbc:jtds:sqlserver://10.1.9.184:1433/xjqj";

			// 加载驱动程序
			Class.forName("net.sourceforge.jtds.jdbc.Driver");
			// 连接数据库
			connection = DriverManager.getConnection(url, userName, userPasswd);
			// Counts rows with countNum 8 and a null function id.
			int countForSql = countForSql(connection, "select * from OLQA_CUSTOM_TOPIC t where 1=1", null, 8);
			System.out.println(countForSql);
			connection.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 根据sql获得符合条件的记录数。出错时返回-1。
	 * 
	 * @param con
	 * @param sql
	 *            sql语句
	 * @param funId
	 *            功能ID
	 * @param countNum
	 *            查询结果的记录数。
	 * 
	 * @return int
	 */
	public static int countForSql(Connection con, String sql, String funId, int countNum) {
		int result = -1;
		try {

			DatabaseProduct dbProductConfig = new DBProductHelper()
					.getDBProductConfig(con.getMetaData().getDatabaseProductName());
			// result stays -1 when any step throws, including a failure in the metadata read or
			// the product lookup.
			result = dbProductConfig.countForOnekey(con, sql, countNum);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 合并两个查询结构体
	 * 
	 * @param o1
	 * @param o2
	 * @return OutputStructure
	 */
	@SuppressWarnings("unchecked")
	public static OutputStructure mergeOutputStructure(OutputStructure o1, OutputStructure o2) {
		// Appends o2 into o1 and returns o1 itself, so the first argument is modified.
		o1.appendOutput(o2);
		return o1;
	}
}
