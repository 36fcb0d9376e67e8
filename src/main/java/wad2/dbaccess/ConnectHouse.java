/*
 * Hands out JDBC connections by database alias or data source name, keeping transactional ones in
 * the pooling map so that repeated requests reuse one connection per database. Transactional
 * connections have auto-commit turned off and stay registered until commit() or rollBack() closes
 * them and clears the map. destroy() and finalize() close and clear them through removeAll without
 * committing. Non-transactional connections get auto-commit turned on and are never stored, so
 * none of these methods closes them.
 */
package wad2.dbaccess;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import wad2.helper.LogHelper;
import wad2.tools.datasource.DSHelper;

/**
 * ConnectHouse 类，用来适配不同的Connection连接种类，可以和多库连接接轨。
 */
public class ConnectHouse {

	/**
	 * 连接库
	 */
	private Map pooling = new HashMap();

	// 默认为真
	private boolean autoCommit = true;

	/**
	 * Method setAutoCommit 设置AutoCommit标识
	 * 
	 * @param autoCommit
	 *            AutoCommit标识
	 */

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	/**
	 * Returns true when no transactional connection is currently registered.
	 */
	public boolean isEmpty() {
		if (pooling == null || pooling.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Method getTransactionConnection 获取不同事务的连接库
	 * 
	 * @param bTransaction
	 *            获取事务连接库的真假。
	 * @return Connection 返回的连接库。
	 */
	public Connection getTransactionConnection(boolean bTransaction, String dbConfigAlias) {
		try {
			Connection connection = null;
			// Transactional path: the alias is the map key, so repeated calls with "main" return
			// the same connection until commit or rollback empties the map.
			if (bTransaction) {
				//先从连接库中查找是否存在对应dbConfigAlias的连接对象
				//如果存在直接使用旧连接，否则建立新连接
				//这样就保证了一个事务连接对象对应一个dbConfigAlias(数据库)。
				connection = (Connection) pooling.get(dbConfigAlias);

				if (connection == null) {
					// An empty alias means the default database. A null alias fails here with
					// NullPointerException, which the outer catch turns into a
					// WADDbAccessException.
					if (dbConfigAlias.equals("")) {
						connection = DB.getConnection();
					} else {
						connection = DB.getConnection(dbConfigAlias);
					}

					if (connection != null) {
						try {
							// Turning off auto-commit keeps all work on this connection pending
							// until commitAll or rollBackAll. If this step fails, it is only
							// logged and the connection is still registered.
							connection.setAutoCommit(false);
						} catch (Exception e) {
							LogHelper.warn("can't set un-autoCommit to connection", this.getClass());
						}
					}
					// addConnection ignores a null connection, so a failed lookup is returned as
					// null without being registered, and the next call tries again.
					addConnection(connection, dbConfigAlias);
					return connection;
				} else {

					// if exist ,return it direct
					return connection;
				}
			} else {
				// Non-transactional path: a fresh connection is made on every call and never
				// registered, so commit(), rollBack() and destroy() leave it alone.
				if (dbConfigAlias.equals("")) {
					connection = DB.getConnection();
				} else {
					connection = DB.getConnection(dbConfigAlias);
				}

				// 非事务连接，如果得到的连接不是autocommit状态，则恢复成autocommit状态
				if (connection != null) {
					try {
						connection.setAutoCommit(true);
					} catch (Exception e) {
						LogHelper.warn("can't set autoCommit to connection", this.getClass());
					}
				}
				return connection;
			}
		} catch (Exception ee) {
			// Any failure, including one from DB.getConnection, is rethrown with the alias in the
			// message.
			throw new WADDbAccessException("get TransactionConnection from ConnectHouse failed(dbConfigAlias:"
				+ dbConfigAlias + ").", ee);
		}

	}

	/**
	 * Method getTransactionDataSourceConnection 获取不同事务的数据源连接
	 * 
	 * @param bTransaction
	 *            获取事务连接库的真假。
	 * @param sDatasource
	 *            数据源
	 * @return Connection 返回的连接库。
	 */
	public Connection getTransactionDataSourceConnection(boolean bTransaction, String sDatasource) {
		try {
			Connection connection = null;
			if (bTransaction) {
				//先从连接库中查找是否存在对应数据源的连接对象
				//如果存在直接使用旧连接，否则建立新连接
				//这样就保证了一个事务连接对象对应一个数据源(数据库)。
				connection = (Connection) pooling.get("ds:" + sDatasource);

				// Data-source entries share the pooling map with alias entries; the "ds:" prefix
				// keeps a source named "main" apart from an alias "main". With a null or empty
				// name and nothing pooled under it, creation is skipped and the else branch
				// returns null.
				if (connection == null && sDatasource != null && !sDatasource.equals("")) {
					connection = new DSHelper().getConnection(sDatasource);
					if (connection != null) {
						try {
							connection.setAutoCommit(false);
						} catch (Exception e) {
							LogHelper.warn("can't set un-autoCommit to connection", this.getClass());
						}
					}
					addConnection(connection, "ds:" + sDatasource);
					return connection;
				} else {

					// if exist ,return it direct
					return connection;
				}
			} else {
				// With a null or empty name no connection is made and null is returned.
				if (sDatasource != null && !sDatasource.equals("")) {
					connection = new DSHelper().getConnection(sDatasource);
				}

				// 非事务连接，如果得到的连接不是autocommit状态，则恢复成autocommit状态
				if (connection != null) {
					try {
						connection.setAutoCommit(true);
					} catch (Exception e) {
						LogHelper.warn("can't set autoCommit to connection", this.getClass());
					}
				}
				return connection;
			}
		} catch (Exception ee) {
			throw new WADDbAccessException("get TransactionDataSourceConnection from ConnectHouse failed(dataSource:"
				+ sDatasource + ").", ee);
		}

	}

	/**
	 * Runs removeAll if connections are still registered when the object is garbage collected; the
	 * JVM ignores any exception thrown from finalize.
	 */
	protected void finalize() {
		if (pooling != null && !pooling.isEmpty()) {
			LogHelper.warn("Force removeAll when ConnectHouse finalize", this.getClass());
			removeAll(); // 如果此时connectionhouse还有连接，则进行removeAll操作
		}
	}

	/**
	 * Does the same cleanup as finalize but is meant to be called explicitly; a close failure here
	 * reaches the caller as a WADDbAccessException.
	 */
	public void destroy() {
		if (pooling != null && !pooling.isEmpty()) {
			LogHelper.warn("Force removeAll when ConnectHouse destroy", this.getClass());
			removeAll(); // 如果此时connectionhouse还有连接，则进行removeAll操作
		}
	}

	/**
	 * Method addConnection 添加连接
	 * 
	 * @param connect
	 *            为待添加的连接。
	 * @param String
	 *            dbConfigAlias 为连接对应的数据库别名。
	 */
	public void addConnection(Connection connect, String dbConfigAlias) {
		// The first connection stored under a key wins; a later one for the same key is neither
		// stored nor closed here.
		if (checkConnection(connect)) {
			// if contains, do nothing
			if (!pooling.containsKey(dbConfigAlias)) {
				LogHelper.debug("ConnectHouse addConnection:" + dbConfigAlias, this
					.getClass());
				pooling.put(dbConfigAlias, connect);

			}
		}
	}

	/**
	 * Method removeAll 清空连接库
	 */
	private void removeAll() {
		// Closes every registered connection and keeps going past failures. It clears the map even
		// if some closes failed, and only then throws.
		WADDbAccessException wadException = null;

		Set poolToSet = pooling.entrySet();
		Iterator iter = poolToSet.iterator();
		if (!iter.hasNext()) {
			LogHelper.debug("ConnectHouse Close:No connection", this.getClass());
		}
		Map.Entry me;
		while (iter.hasNext()) {
			me = (Map.Entry) iter.next();

			String dbConfigAlias = (String) me.getKey();
			Connection connection = (Connection) me.getValue();
			LogHelper.debug("ConnectHouse Close Connection:" + dbConfigAlias, this
				.getClass());
			try {
				DB.closeConnection(connection);

			} catch (Exception e) {
				// After one failure, the exception names that alias; after a second, the held
				// exception becomes a "while... failed." wrapper around the latest alias's
				// failure.
				if (wadException == null) {
					wadException = new WADDbAccessException("close connection failed(dbConfigAlias:" + dbConfigAlias
						+ ").", e);
				} else {
					wadException = new WADDbAccessException("while... failed.", new WADDbAccessException(
						"close connection failed(dbConfigAlias:" + dbConfigAlias + ").", e));
				}
			} // end try
		}
		// Clearing before the throw leaves the house empty and reusable whatever happened.
		pooling.clear();
		if (wadException != null) {
			throw wadException;
		}
	}

	/**
	 * Method checkConnection 检查连接合法性
	 * 
	 * @param connect
	 *            为待检查的连接。
	 * @return boolean 检查连接合法性的真假，真合法，假为非法
	 */
	private boolean checkConnection(Connection connect) {

		if (connect == null) {
			return false;
		} else {
			return true;
		}

	}

	// ////////////////////////////////////////////////////
	// ///.TRANSACTION CONTROLER.////////////////////////
	// ////////////////////////////////////////////////
	/**
	 * Method rollBackAll 回滚所有装入的连接
	 */
	private void rollBackAll() {
		// Rolls back each connection, collecting failures the same way as removeAll, then closes
		// and clears all connections before throwing.
		WADDbAccessException wadException = null;
		Set poolToSet = pooling.entrySet();
		Iterator iter = poolToSet.iterator();
		if (!iter.hasNext()) {
			LogHelper.debug("ConnectHouse Rollback:No connection", this.getClass());
		}

		Map.Entry me;
		while (iter.hasNext()) {
			me = (Map.Entry) iter.next();
			String dbConfigAlias = (String) me.getKey();
			Connection con = (Connection) me.getValue();
			try {
				LogHelper.debug("ConnectHouse Rollback Connection:" + dbConfigAlias, this
					.getClass());
				con.rollback();
			} catch (Exception e) {
				if (wadException == null) {
					wadException = new WADDbAccessException("rollBack connection failed(dbConfigAlias:"
						+ dbConfigAlias + ").", e);
				} else {
					wadException = new WADDbAccessException("while... failed.", new WADDbAccessException(
						"rollBack connection failed(dbConfigAlias:" + dbConfigAlias + ").", e));
				}
			} // end try
		}

		// Closing happens even when some rollbacks failed.
		removeAll();
		if (wadException != null) {
			throw wadException;
		}
	}

	/**
	 * Method commitAll 递交所有装入连接
	 */
	private void commitAll() {
		// Commits each connection in turn. If any commit fails, all connections are rolled back,
		// closed and cleared, and the commit failure is rethrown; otherwise they are closed and
		// cleared normally.
		WADDbAccessException wadException = null;
		Set poolToSet = pooling.entrySet();
		Iterator iter = poolToSet.iterator();
		if (!iter.hasNext()) {
			LogHelper.debug("ConnectHouse Commit:No connection", this.getClass());
		}
		Map.Entry me;
		while (iter.hasNext()) {
			me = (Map.Entry) iter.next();
			String dbConfigAlias = (String) me.getKey();
			Connection con = (Connection) me.getValue();
			try {
				LogHelper.debug("ConnectHouse Commit:" + dbConfigAlias + " ", this.getClass());
				con.commit();
			} catch (Exception e) {
				// wadException keeps the latest commit failure, and an earlier failure does not
				// stop the remaining commits.
				wadException = new WADDbAccessException("commit connection failed(dbConfigAlias:" + dbConfigAlias
					+ ").", e);
			}

		}
		if (wadException != null) {
			// Connections that already committed stay committed; a JDBC rollback only undoes work
			// since the last commit.
			rollBackAll();
			throw wadException;
		} else {
			// Closing after a successful commit leaves pooling empty, so the next transactional
			// request opens new connections.
			removeAll();
		}

	}

	/**
	 * Public entry point that commits the whole transaction across every registered database.
	 */
	public void commit() {
		commitAll();
	}

	public void rollBack() {
		rollBackAll();
	}

	public boolean isAutoCommit() {
		return this.autoCommit;
	}

}
