/*
 * Wraps DBAdapter with connection handling. It resolves a function's datasource name, opens a
 * connection through DSHelper, delegates the count or query, and closes the connection in a
 * finally block. Errors are logged at debug level and turned into -1 or null.
 */
package wad2.onekey.search.adapter;

import java.sql.Connection;
import java.util.HashMap;

import wad2.dbaccess.DB;
import wad2.helper.LogHelper;
import wad2.tools.datasource.DSHelper;
import wad2.tools.funManager.FunManagerHelper;
import wad2.vdm.OlqaFunction;

/**
 * 一键通查询结果接口类。 为了把界面查询和后台实际接口对接。
 * 
 * 
 */
public class DBAdapterWrapper {
	/**
	 * 
	 * 根据sql和功能的数据源获得符合条件的记录数。出错时返回-1。
	 * 
	 * @param sql
	 *            sql语句
	 * @param funId
	 * @param countNum
	 *            查询结果的记录数。
	 * @return Integer
	 */
	public Integer countForSql( String sql, String funId,Integer countNum) {
		Connection conn = null;
		try {
			// If getFuncConfig returns null, reading datasource throws and the catch returns -1.
			OlqaFunction fun=FunManagerHelper.getInstance().getFuncConfig(funId);
			String  datasource=fun.datasource;
			DSHelper ds = new DSHelper();
			conn = ds.getConnection(datasource);
			int count= DBAdapter.countForSql(conn, sql, funId, countNum.intValue());
			return new Integer(count);
		} catch (Exception e) {
			LogHelper.debug("OlqaFunAdapter.countByFun()执行错误:", getClass());
			LogHelper.debug("    SQL:" + sql, getClass());
			LogHelper.debug("    OlqaFunction:" + funId, getClass());
			e.printStackTrace();
			return new Integer(-1);
		}finally{
			// Runs on both the return path and the error path, so the connection is released
			// whatever the outcome.
			DB.closeConnection(conn);

		}
	}

	/**
	 * 
	 * 通过sql和功能查询。数据源为空或出错时返回null。
	 * 
	 * @param funWrapper
	 * @param sql
	 *            查询语句
	 * @param start
	 *            起始分页
	 * @param limit
	 *            本页显示条数
	 * @return HashMap
	 */
	public HashMap query(OlqaFunWrapper funWrapper, String sql, Integer start, Integer limit) {
		Connection conn = null;
		try {

			String  datasource=funWrapper.getOlqaFun().datasource;
			// A null or empty datasource returns null before any connection is opened, and the
			// finally block still runs with conn null.
			if (datasource == null || datasource.equals("")) {
				return null;
			}
			DSHelper ds = new DSHelper();
			conn = ds.getConnection(datasource);
			// A null start or limit throws on intValue, and the method then returns null; a query
			// error inside DBAdapter instead yields a map with result "0".
			HashMap result = DBAdapter.query(conn, sql, start.intValue(), limit.intValue());
			return result;
		} catch (Exception e) {
			LogHelper.debug("OlqaFunAdapter.executeByFun()执行错误:", getClass());
			LogHelper.debug("    SQL:" + sql, getClass());
			LogHelper.debug("    OlqaFunction:" + funWrapper, getClass());
			e.printStackTrace();
		} finally {
			DB.closeConnection(conn);
		}
		return null;
	}
}
