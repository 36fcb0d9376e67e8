/*
 * Static JDBC helpers that open connections and run SQL, returning results as nested HashMaps. A
 * connection comes from a configured alias, an explicit driver and URL, a JNDI data source, or a
 * database type plus host details. Most operations come in two forms: one uses a caller's
 * Connection and leaves it open, the other opens the default alias connection, delegates, and
 * closes it in finally; command and insert also commit when autocommit is off. Query results put
 * an ArrayList of upper-cased-column row maps under "RetData", and string counters plus result "1"
 * under "RetParam". Most failures are rethrown as WADDbAccessException, and a static counter of
 * opened minus closed connections is logged at debug level.
 */
package wad2.dbaccess;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import wad2.helper.LogHelper;
import wad2.model.InputData;
import wad2.util.Config;
import wad2.util.ConfigValue;
import wad2.util.DBType;
import wad2.util.StringProcess;
import wad2.model.ValueType;

/**
 * Every member is static except queryTest, so that one method needs a DB instance to be called.
 */
public class DB {

	/**
	 * Driver class names, loaded by name through Class.forName when a connection is opened by
	 * driver and URL.
	 */
	public final static String DB_ORACLE_THIN_DRIVER = "oracle.jdbc.driver.OracleDriver";

	public final static String DB_MICROSOFT_SQLSERVER_DRIVER = "com.microsoft.jdbc.sqlserver.SQLServerDriver";

	public final static String DB_IBM_DB2_DRIVER = "COM.ibm.db2.jdbc.net.DB2Driver";

	public final static String DB_POSTGRESQL_DRIVER = "org.postgresql.Driver";
	
	public final static String DB_MYSQL_MM_DRIVER = "org.gjt.mm.mysql.Driver";

	public final static String DB_HSQLDB_DRIVER = "org.hsqldb.jdbcDriver";

	public final static String DB_JDBC_ODBC_DRIVER = "sun.jdbc.odbc.JdbcOdbcDriver";

	/**
	 * Initial-context factory class names and provider URLs of the kind the JNDI getConnection
	 * overload places under java.naming.factory.initial and java.naming.provider.url.
	 */
	public final static String WAS_BEA_WEBLOGIC_IC_FACTORY = "weblogic.jndi.WLInitialContextFactory";
	
	public final static String WAS_IBM_WAS_IC_FACTORY = "com.ibm.websphere.naming.WsnInitialContextFactory";

	public final static String WAS_JBOSS_JBOSS_IC_FACTORY = "jboss";
	
	public final static String WAS_BEA_WEBLOGIC_PROVIDER_URL = "t3://localhost:7001";
	
	public final static String WAS_IBM_WAS_PROVIDER_URL = "corbaloc:rir:/NameServiceServerRoot";
	
	/**
	 * Shared count, raised after each connection opened through the driver or JNDI overloads and
	 * lowered by closeConnection; it only feeds debug log lines.
	 */
	public static int DB_CONNECTION_COUNTER = 0;

	/**
	 * Reads user, password and connect mode for the alias from ConfigValue, then picks the driver
	 * path or the JNDI path. For an unknown mode it logs an error and returns null instead of
	 * throwing.
	 */
	public static Connection getConnection(String strDbAlias){
		try {
			Connection con = null;
			String strDBDriver = "";
			String strDBUser = "";
			String strDBPassword = "";
			String strConString = "";
			String strConnectMode = "";
			String strDBPoolJNDI = "";
			String strInitialContextFactory = "";
			String strProviderURL = "";
			strDBUser = ConfigValue.getConnectionUser(strDbAlias);
			strDBPassword = ConfigValue.getConnectionPassword(strDbAlias);
			strConnectMode = ConfigValue.getConnectionMode(strDbAlias);
			// Modes 1 and 2 both load a JDBC driver with a connection string, while modes 3 and 4
			// both look up a pooled DataSource; a mode that is not numeric makes parseInt throw,
			// which the outer catch wraps.
			switch(Integer.parseInt(strConnectMode)){
			case 1:
			case 2:
				strDBDriver = ConfigValue.getJdbcDriver(strDbAlias);
				strConString = ConfigValue.getConnectionString(strDbAlias);
				con = getConnection(strDBDriver,strConString,strDBUser,strDBPassword);
				break;
			case 3:
			case 4:
				strInitialContextFactory = ConfigValue.getServerInitialContextFactory(strDbAlias);
				strProviderURL = ConfigValue.getServerProviderUrl(strDbAlias);
				strDBPoolJNDI = ConfigValue.getDatabasePoolJndi(strDbAlias);
				con = getConnection(strInitialContextFactory,strProviderURL,strDBPoolJNDI,strDBUser,strDBPassword);
				break;
			default:
				LogHelper.error(strDbAlias + ".databaseConnectionMode is unknown.",DB.class);
			}
			// With autocommit forced on, each statement commits by itself, so the explicit commit
			// branches in command and insert only run if a caller turns autocommit off later.
			if(con != null){
				try{
					con.setAutoCommit(true);
				}catch(Exception e){
					LogHelper.warn("can't set autoCommit to connection",DB.class);
				}
			}
			return con;
		}catch(Exception e){
			throw new WADDbAccessException("get Connection failed(strDbAlias:" + strDbAlias + ").",e);
		}
	}
	
	/**
	 * Loads the driver class by name, so the class must be on the classpath, then asks
	 * DriverManager for a connection. Any failure, including an unknown class, becomes a
	 * WADDbAccessException whose message carries the driver, URL and user but not the password.
	 */
	public static Connection getConnection(String strDBDriver,String strConString,String strDBUser,String strDBPassword){
		try {
			Class.forName(strDBDriver);
			Connection conn;
			
			// Credentials are passed only when the user is non-empty and the password is non-null;
			// an empty-string password still takes this branch, while a null password falls back
			// to the URL-only call.
			if ((strDBUser != null) && (!"".equals(strDBUser)) && (strDBPassword != null)) {
				conn = DriverManager.getConnection(strConString,strDBUser,strDBPassword);
			} else {
				conn = DriverManager.getConnection(strConString);
			}
			if(conn != null){
				try{
					conn.setAutoCommit(true);
				}catch(Exception e){
					LogHelper.warn("can't set autoCommit to connection",DB.class);
				}
			}
			// The counter moves only after DriverManager returned, so a failed open never changes
			// it.
			DB_CONNECTION_COUNTER ++;
			LogHelper.debug("+++++++Connection counter is " + DB_CONNECTION_COUNTER,DB.class);
			return conn;
		}catch(Exception e){
			throw new WADDbAccessException("get Connection by driver failed(driver:" 
					+ strDBDriver + ",constring:" 
					+ strConString + ",dbUser:" 
					+ strDBUser + ").",e);
		}
	}
	
	/**
	 * Passing null user and password makes the overload above take its URL-only branch.
	 */
	public static Connection getConnection(String strDBDriver,String strConString){
		return getConnection(strDBDriver,strConString,null,null);
	}
	
	/**
	 * Looks up a DataSource by JNDI name and asks it for a connection, with or without credentials
	 * under the same rule as the driver overload.
	 */
	public static Connection getConnection(String strInitialContextFactory,String strProviderURL, String strDBPoolJNDI,String strDBUser, String strDBPassword){
		try {
			InitialContext ic;
			// If either the factory or the provider URL is null or empty, both are ignored and the
			// InitialContext takes its settings from the environment.
			if( ( (strInitialContextFactory == null) || (strInitialContextFactory.equals(""))) || ( (strProviderURL == null) || (strProviderURL.equals("")))) {
				ic = new InitialContext();
			} else{
				Properties p = new Properties();
				p.put("java.naming.factory.initial", strInitialContextFactory);
				p.put("java.naming.provider.url", strProviderURL);
				ic = new InitialContext(p);
			}
			// The bound object must be a DataSource; anything else fails the cast and is wrapped
			// below.
			DataSource ds = (DataSource)ic.lookup(strDBPoolJNDI);
			Connection connection1;
			
			if ((strDBUser != null) && (!strDBUser.equals("")) && (strDBPassword != null)) {
				connection1 = ds.getConnection(strDBUser, strDBPassword);
			} else{
				connection1 = ds.getConnection();
			}
			if(connection1 != null){
				try{
					connection1.setAutoCommit(true);
				}catch(Exception e){
					LogHelper.warn("can't set autoCommit to connection",DB.class);
				}
			}
			DB_CONNECTION_COUNTER ++;
			LogHelper.debug("+++++++Connection counter is " + DB_CONNECTION_COUNTER,DB.class);
			return connection1;
		}catch(Exception e){
			throw new WADDbAccessException("get Connection by jndi failed(jndi:" 
					+ strDBPoolJNDI + ",dbUser:" 
					+ strDBUser + ").",e);
		}
	}

	public static Connection getConnection(String dbTypeName,String dbServerIp,String dbServerPort,
			String dbName,String dbUser,String dbPassword){
		String strDBDriver = "";
		String strConString = "";
		int iDbType = DBType.parseTypeName(dbTypeName);
		switch(iDbType){
		case 1:
			strDBDriver = DB_ORACLE_THIN_DRIVER;
			strConString = "jdbc:oracle:thin:@" +
			(((dbServerIp == null) || ("".equals(dbServerIp))) ? "127.0.0.1" : dbServerIp) +
		":" +
			(((dbServerPort == null) || ("".equals(dbServerPort))) ? "1521" : dbServerPort) +
		":" +
			(((dbName == null) || ("".equals(dbName))) ? "ORCL" : dbName);
			break;
		case 2:
			strDBDriver = DB_MICROSOFT_SQLSERVER_DRIVER;
			strConString = "jdbc:microsoft:sqlserver://" +
			(((dbServerIp == null) || ("".equals(dbServerIp))) ? "127.0.0.1" : dbServerIp) +
		":" +
			(((dbServerPort == null) || ("".equals(dbServerPort))) ? "1433" : dbServerPort) +
		";DatabaseName=" +
			(((dbName == null) || ("".equals(dbName))) ? "master" : dbName) +
		";SelectMethod=Cursor";
			break;
		case 3:
			strDBDriver = DB_IBM_DB2_DRIVER;
			strConString = "jdbc:db2://" +
			(((dbServerIp == null) || ("".equals(dbServerIp))) ? "127.0.0.1" : dbServerIp) +
		":" +
			(((dbServerPort == null) || ("".equals(dbServerPort))) ? "50000" : dbServerPort) +
		"/" +
			(((dbName == null) || ("".equals(dbName))) ? "sample" : dbName);
			break;
		case 6:
			strDBDriver = DB_HSQLDB_DRIVER;
			// The HSQLDB URL uses only the host, so the port and database name are ignored for
			// this type.
			strConString ="jdbc:hsqldb:hsql://" +
			(((dbServerIp == null) || ("".equals(dbServerIp))) ? "127.0.0.1" : dbServerIp);
			break;
		// Codes other than 1, 2, 3 and 6 leave the driver name empty, so Class.forName fails and
		// the driver overload throws WADDbAccessException.
		default:break;
		}
		return getConnection(strDBDriver,strConString,dbUser,dbPassword);
	}
	
	/**
	 * Gives the same URLs as the type-based getConnection without opening anything; unsupported
	 * types return an empty string.
	 */
	public static String getConnectionString(String dbTypeName,String dbServerIp,String dbServerPort,
			String dbName){
		String strConString = "";
		int iDbType = DBType.parseTypeName(dbTypeName);
		switch(iDbType){
		case 1:
			strConString = "jdbc:oracle:thin:@" +
			(((dbServerIp == null) || ("".equals(dbServerIp))) ? "127.0.0.1" : dbServerIp) +
		":" +
			(((dbServerPort == null) || ("".equals(dbServerPort))) ? "1521" : dbServerPort) +
		":" +
			(((dbName == null) || ("".equals(dbName))) ? "ORCL" : dbName);
			break;
		case 2:
			strConString = "jdbc:microsoft:sqlserver://" +
			(((dbServerIp == null) || ("".equals(dbServerIp))) ? "127.0.0.1" : dbServerIp) +
		":" +
			(((dbServerPort == null) || ("".equals(dbServerPort))) ? "1433" : dbServerPort) +
		";DatabaseName=" +
			(((dbName == null) || ("".equals(dbName))) ? "master" : dbName) +
		";SelectMethod=Cursor";
			break;
		case 3:
			strConString = "jdbc:db2://" +
			(((dbServerIp == null) || ("".equals(dbServerIp))) ? "127.0.0.1" : dbServerIp) +
		":" +
			(((dbServerPort == null) || ("".equals(dbServerPort))) ? "50000" : dbServerPort) +
		"/" +
			(((dbName == null) || ("".equals(dbName))) ? "sample" : dbName);
			break;
		case 6:
			strConString ="jdbc:hsqldb:hsql://" +
			(((dbServerIp == null) || ("".equals(dbServerIp))) ? "127.0.0.1" : dbServerIp);
			break;
		default:break;
		}
		return strConString;
	}
	
	/**
	 * Same type mapping as above, but only the driver class name; unsupported types return an
	 * empty string.
	 */
	public static String getDBDriverClassName(String dbTypeName){
		String strDBDriver = "";
		int iDbType = DBType.parseTypeName(dbTypeName);
		switch(iDbType){
		case 1:
			strDBDriver = DB_ORACLE_THIN_DRIVER;
			break;
		case 2:
			strDBDriver = DB_MICROSOFT_SQLSERVER_DRIVER;
			break;
		case 3:
			strDBDriver = DB_IBM_DB2_DRIVER;
			break;
		case 6:
			strDBDriver = DB_HSQLDB_DRIVER;
			break;
		default:break;
		}
		return strDBDriver;
	}
	
	// get default db Connection
	public static Connection getConnection() {
		// Every method here that takes no Connection reaches the database through this alias, read
		// from the wad.databaseDefault config key.
		return getConnection(Config.get("wad.databaseDefault"));
	}

	public static boolean closeConnection(Connection con){
		try {
			// A null connection is accepted and reported as closed (true) without touching the
			// counter.
			if (con != null){
				con.close();
				DB_CONNECTION_COUNTER --;
				LogHelper.debug("-------Connection counter is " + DB_CONNECTION_COUNTER,DB.class);
			}
			return true;
		}catch(Exception e){
			throw new WADDbAccessException("close Connection failed.",e);
		}
	}

	/**
	 * Runs an unlimited SELECT on a fresh default connection, which is always closed before
	 * returning. Errors from the inner query are wrapped a second time.
	 */
	public static HashMap query(String strSQL){
		Connection con = null;
		try {
			con = getConnection();
			// -1 tells the Connection overload to skip setMaxRows.
			return query(con,strSQL,-1);
		} catch (Exception e) {
			throw new WADDbAccessException("execute query failed(with new connection).",e);
		} finally {
			if(con != null){
				closeConnection(con);
			}
		}
	}	

	public static HashMap query(String strSQL,int nMaxRows){
		Connection con = null;
		try {
			con = getConnection();
			return query(con,strSQL,nMaxRows);
		} catch (Exception e) {
			throw new WADDbAccessException("execute query failed(with new connection and maxrows:"+nMaxRows+").",e);
		} finally{
			if(con != null){
				closeConnection(con);
			}
		}
	}
	
	/**
	 * Same life cycle as query(String), with the HTML-oriented conversion of
	 * queryForHtml(Connection, String).
	 */
	public static HashMap queryForHtml(String strSQL){
		Connection con = null;
		try {
			con = getConnection();
			return queryForHtml(con,strSQL);
		} catch (Exception e) {
			throw new WADDbAccessException("execute queryForHtml failed(with new connection).",e);
		} finally{
			if(con != null){
				closeConnection(con);
			}
		}
	}
	
	/**
	 * Like query(Connection, String, int) but every non-null value becomes a trimmed String passed
	 * through StringProcess.replaceHtmlMark, and there is no row limit or LOB handling.
	 */
	public static HashMap queryForHtml(Connection con,String strSQL){
		strSQL = strSQL.trim();
		PreparedStatement ps = null;
		HashMap hmReturn = new HashMap();
		HashMap hmRetParam = new HashMap();
		ArrayList alReturn = new ArrayList();
		LogHelper.debug(strSQL,DB.class);
		try {
			// SQL shorter than six characters makes substring throw; that exception and the
			// non-SELECT rejection both leave through the catch below.
			if (!strSQL.substring(0,6).toUpperCase().trim().equals("SELECT")) {
				throw new WADDbAccessException("query sql is not SELECT statement.");
			}
			ps = prepareStatement(con,strSQL);
			try{
				// Fetch size is only a hint, so a driver that rejects it is logged and the query
				// continues.
				ps.setFetchSize(100);
			}catch(Exception e){
				LogHelper.warn("setfetchsize failed.",DB.class);
			}
			ps.executeQuery();
			ResultSet rs = ps.getResultSet();
			ResultSetMetaData rsmd = rs.getMetaData();
			int numberOfColumns = rsmd.getColumnCount();
			while (rs.next()) {
				HashMap hmCol = new HashMap();
				for (int i = 0;
						i < numberOfColumns; i++) {
					Object objColumnValue = null;
					try{
						objColumnValue = rs.getObject(i + 1);
					}catch(Exception e){
						LogHelper.error("DB rs.getObject is error(" + rsmd.getColumnName(i + 1) + ").",e,DB.class);
					}
					if(objColumnValue == null) {
						// Keys here come from getColumnName, whereas query(Connection, String,
						// int) uses getColumnLabel, so a column alias can key the same column
						// differently in the two methods.
						hmCol.put(rsmd.getColumnName(i +1).toUpperCase(), "");
					} else {
						String str = (objColumnValue + "");
						str = StringProcess.replaceHtmlMark(str);
						hmCol.put(rsmd.getColumnName(i+1).toUpperCase(), str.trim());
					}
				}
				alReturn.add(hmCol);
			}
			rs.close();
			// RetParam here holds TotalRecord and result but no AbsoluteTotalRecord.
			hmRetParam.put("TotalRecord",
					String.valueOf(alReturn.size()));
			hmReturn.put("RetData", alReturn);
			hmRetParam.put("result", "1");
			hmReturn.put("RetParam", hmRetParam);
			return hmReturn;
		} catch (Exception e) {
			throw new WADDbAccessException("execute queryForHtml failed(with refer connection).",e);
		} finally{
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception ee) {
				throw new WADDbAccessException("close ps of queryForHtml failed(with refer connection).",ee);
			}
		}
	}

	/**
	 * Paged query on a fresh default connection with no row cap; see the Connection overload for
	 * how pages are cut.
	 */
	public static HashMap query(String strSQL, int nMaxRows, int nPageSize, int nCurrentPage) {
		Connection con = null;
		try {
			strSQL = strSQL.trim();
			con = getConnection();
			return query(con,strSQL,nMaxRows,nPageSize,nCurrentPage);
		} catch (Exception e) {
			throw new WADDbAccessException("execute query failed(with new connection,maxrows:"+nMaxRows+" and paginal:"+nPageSize+").",e);
		} finally{
			if(con != null){
				closeConnection(con);
			}
		}
	}

	/**
	 * Pages only when both "PageSize" and "CurrentPage" are present. Their values must be numeric
	 * Strings, or the cast or parse throws and is wrapped. Otherwise the whole result comes back
	 * unpaged.
	 */
	public static HashMap query(String strSQL,
			HashMap hmInputParam) {
		if((hmInputParam.get("PageSize") != null) && (hmInputParam.get("CurrentPage") != null)) {
			Connection con = null;
			try {
				int nPageSize = Integer.parseInt((String)hmInputParam.get("PageSize"));
				int nCurrentPage = Integer.parseInt((String)hmInputParam.get("CurrentPage"));
				con = getConnection();
				return query(con,strSQL,-1,nPageSize,nCurrentPage);
			} catch (Exception e) {
				throw new WADDbAccessException("execute query failed(with new connection and paginal HashMap).",e);
			}finally{
				if(con != null){
					closeConnection(con);
				}
			}
		} else {
			return query(strSQL);
		}
	}

	/**
	 * Runs a main query and, for each sub SQL, groups its rows under the main row they match by
	 * the mapping at the same index (pairs like "ID=PID"). Matches are found by walking both lists
	 * in order. With main rows ID '1','2' and sub rows PID '1','1','2', the first main row gets
	 * its "Arr" map filled with lists of the two first sub rows' values, and the second gets the
	 * third's.
	 */
	public static HashMap query(String strSQL, ArrayList alSubSQL, ArrayList alMapping, int nPageSize, int nCurrentPage) {
		HashMap hmReturn = new HashMap();
		HashMap hmRetParam = new HashMap();
		LogHelper.debug(strSQL,DB.class);
		try {
			// Paging is skipped only when both values are at most zero; page size 0 with page 2
			// still takes the paged path.
			if( (nPageSize <= 0) && (nCurrentPage <= 0)) {
				hmReturn = DB.query(strSQL);
			} else {
				hmReturn = DB.query(strSQL,-1, nPageSize, nCurrentPage);
			}
			for(int i = 0; i < alSubSQL.size(); i++){
				HashMap hmSub = DB.query((String)alSubSQL.get(i));
				// A sub query with no rows adds nothing, so main rows get no "Arr" entry for it.
				if(!(((String)((HashMap)hmSub.get("RetParam")).get("TotalRecord")).equals("0"))){
					int iResult = 0;
					ArrayList alResult = (ArrayList)hmReturn.get("RetData");
					// With no main rows there is nothing to attach to, so this sub query is
					// skipped.
					if(alResult.isEmpty()){
						continue;
					}
					HashMap hmTempResult = (HashMap)alResult.get(0);
					LogHelper.debug("main query:" + alResult.size(),DB.class);
					int iSub = 0;
					ArrayList alSub = (ArrayList)hmSub.get("RetData");
					HashMap hmTempSub = (HashMap)alSub.get(0);
					// The cloned first sub row fixes the column order: list j belongs to the j-th
					// key of this clone, and each sub row's entries are read in its own iteration
					// order.
					HashMap hashmap = (HashMap)hmTempSub.clone();
					LogHelper.debug("sub query:" + alSub.size(),DB.class);
					ArrayList[] al = new ArrayList[hashmap.size()];
					for(int j = 0; j < al.length; j++){
						al[j] = new ArrayList();
					}
					// iSub never passes alSub.size(), so this loop ends only through the break
					// once the last main row has been flushed.
					while(alSub.size() >= iSub){
						LogHelper.debug("processing...",DB.class);
						// A sub row that matches the current main row is appended to the column
						// lists; a non-match moves on to the next main row and never skips a sub
						// row, so a sub row matching no later main row stops all further grouping.
						if(isShift((String)alMapping.get(i),
								hmTempResult,
								hmTempSub)){
							LogHelper.debug("main result and sub result can been combined:" + iSub,DB.class);
							if(hmTempSub != null){
								Iterator it = hmTempSub.entrySet().iterator();
								for(int j = 0; j < al.length; j++){
									Map.Entry entry = (Map.Entry)it.next();
									al[j].add(entry.getValue());
								}
							}
							// After the last sub row the sub pointer becomes null, so isShift
							// returns false and each remaining main row is flushed with empty
							// lists.
							if((alSub.size() - 1) == iSub){
								iSub++;
								hmTempSub = null;
							}else{
								iSub++;
								hmTempSub = (HashMap)alSub.get(iSub);
							}
						}else{
							LogHelper.debug("start to add:" + iResult,DB.class);
							// A main row already holding "Arr" from an earlier sub query gets this
							// query's lists added under their column names, so a column name used
							// by two sub queries keeps only the later lists.
							if(((HashMap)alResult.get(iResult)).containsKey("Arr")){
								LogHelper.debug("exist ArrayList:",DB.class);
								Iterator it = hashmap.entrySet().iterator();
								for(int j = 0; j < al.length; j++){
									Map.Entry entry = (Map.Entry)it.next();
									((HashMap)((HashMap)alResult.get(iResult)).get("Arr")).put(entry.getKey(),al[j]);
								}
								for(int j = 0; j < al.length; j++){
									al[j] = new ArrayList();
								}
							}else{
								LogHelper.debug("not exist ArrayList:",DB.class);
								HashMap hmArr = new HashMap();
								Iterator it = hashmap.entrySet().iterator();
								for(int j = 0; j < al.length; j++){
									Map.Entry entry = (Map.Entry)it.next();
									hmArr.put(entry.getKey(),al[j]);
								}
								((HashMap)alResult.get(iResult)).put("Arr",hmArr);
								for(int j = 0; j < al.length; j++){
									al[j] = new ArrayList();
								}
							}
							// Reaching the last main row ends the walk for this sub query.
							if((alResult.size() - 1) <= iResult){
								break;
							}
							iResult++;
							hmTempResult = (HashMap)alResult.get(iResult);
							LogHelper.debug("combine successfully.",DB.class);
						}
					}
				}
			}
			// This replaces the RetParam of the main query, so TotalRecord and any paging counters
			// are dropped and only result remains.
			hmRetParam.put("result", "1");
			hmReturn.put("RetParam", hmRetParam);
			return hmReturn;
		} catch (Exception e) {
			throw new WADDbAccessException("execute multiplelevel query failed(pageSize:"+nPageSize+",currentPage:"+nCurrentPage+").",e);
		}
	}
	
	public static HashMap query(String strSQL, ArrayList alSubSQL, ArrayList alMapping) {
		return query(strSQL, alSubSQL, alMapping, -1, -1);
	}

	/**
	 * Runs one statement on a fresh default connection, commits if autocommit is off, and always
	 * closes the connection.
	 */
	public static HashMap command(String strSQL) {
		Connection con = null;
		HashMap hmReturn = new HashMap();
		try {
			con = getConnection();
			hmReturn = command(con,strSQL);
			boolean bAutoCommit = true;
			try {
				bAutoCommit = con.getAutoCommit();
			} catch (RuntimeException e) {
				LogHelper.warn("can't get autoCommit from connection",DB.class);
			}
			if(!bAutoCommit){
				con.commit();
			}
			return hmReturn;
		} catch (Exception e) {
			throw new WADDbAccessException("execute command failed(with new connection).",e);
		} finally{
			if(con != null){
				closeConnection(con);
			}
		}
	}

	/**
	 * Statements beginning with "select" (any case, longer than six characters) go through
	 * executeQuery and report AffectedRecord "-1"; all others report the executeUpdate count.
	 */
	public static HashMap command(Connection con,String strSQL) {
		PreparedStatement ps = null;
		HashMap hmReturn = new HashMap();
		HashMap hmRetParam = new HashMap();

		strSQL = strSQL.trim();
		LogHelper.debug(strSQL,DB.class);
		try {
			ps = prepareStatement(con,strSQL);
			int iAffectedRecord = -1;
			if( (strSQL != null) && (strSQL.length() > 6) &&
					strSQL.substring(0,6).equalsIgnoreCase("select")) {
				ps.executeQuery();
			} else {
				iAffectedRecord = ps.executeUpdate();
			}
			ps.close();
			hmRetParam.put("result", "1");
			hmRetParam.put("AffectedRecord", String.valueOf(iAffectedRecord));
			hmReturn.put("RetParam", hmRetParam);
			return hmReturn;
		} catch (Exception e) {
			throw new WADDbAccessException("execute command failed(with refer connection).",e);
		} finally{
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception ee) {
				throw new WADDbAccessException("close ps of command failed(with refer connection).",ee);
			}
		}
	}

	public static HashMap command(SQLStructure ssSQL) {
		Connection con = null;
		HashMap hmReturn = new HashMap();
		try {
			con = getConnection();
			hmReturn = command(con,ssSQL);
			boolean bAutoCommit = true;
			try {
				bAutoCommit = con.getAutoCommit();
			} catch (RuntimeException e) {
				LogHelper.warn("can't get autoCommit from connection",DB.class);
			}
			if(!bAutoCommit){
				con.commit();
			}
			return hmReturn;
		} catch (Exception e) {
			throw new WADDbAccessException("execute command failed(with new connection and SQLStructure).",e);
		} finally{
			if(con != null){
				closeConnection(con);
			}
		}
	}
	/**
	 * Binds ValueSet entries to positions 1..n, executes, and on Oracle writes CLOB and BLOB
	 * values afterwards through a row fetched FOR UPDATE. Returns result "1" and AffectedRecord.
	 */
	public static HashMap command(Connection con,SQLStructure ssSQL){
		String strSQL = "";
		byte[] byteTemp;
		strSQL = ssSQL.CommandSQLString.trim();
		PreparedStatement ps = null;
		HashMap hmReturn = new HashMap();
		HashMap hmRetParam = new HashMap();
		LogHelper.debug(strSQL,DB.class);
		try {
			ps = prepareStatement(con,strSQL);
			boolean special =false;
			for(int i=0;(ssSQL.ColumnSet != null)&&(i<ssSQL.ColumnSet.size());i++){
				// Because this check triggers on every column, on Oracle no value is bound at all
				// and the statement runs with no bound parameters.
				int dbType = DBType.parseDBType(con);
				// 如果是oracle，此处不设置参数，blob/clob字段在执行后另行写入.
				if(dbType == DBType.ORACLE){
					special = true;
					continue;
				}
				Object objSetValue = ssSQL.ValueSet.get(i);
				// Strings bind as strings, byte arrays as binary streams of their exact length,
				// and anything else through setObject.
				if(objSetValue instanceof String){
					ps.setString(i +1,(String)objSetValue);
				}else if(objSetValue instanceof byte[]){
					byteTemp = (byte[])objSetValue;
					ByteArrayInputStream bais = new ByteArrayInputStream(byteTemp);
					InputStream is = bais;
					ps.setBinaryStream(i + 1,is,byteTemp.length);
				}else{
					ps.setObject(i +1,objSetValue);
				}

			}
			int iAffectedRecord = -1;
			iAffectedRecord = ps.executeUpdate();
			
			//如果是oracle， 此处进行blob/clob字段update.
			if(special&&("INSERT".equalsIgnoreCase(ssSQL.CommandSQLString.substring(0,6)) ||
					"UPDATE".equalsIgnoreCase(ssSQL.CommandSQLString.substring(0,6)))){
				boolean needDoBlobClob = false;
				// value type 6 is a clob, 4 a blob
				for(int i=0;(ssSQL.ColumnSet != null)&&(i<ssSQL.ColumnSet.size());i++){
					if(((InputData)ssSQL.ColumnSet.get(i)).valueType == ValueType.CLOB){
						char[] c = ((String)ssSQL.ValueSet.get(i)).toCharArray();
						if(c.length > 0){
							needDoBlobClob = true;
							break;
						}
					}else if(((InputData)ssSQL.ColumnSet.get(i)).valueType == ValueType.BLOB){
						byteTemp = (byte[])ssSQL.ValueSet.get(i);
						if(byteTemp.length > 0){
							needDoBlobClob = true;
							break;
						}
					}
				}
				if(needDoBlobClob){
					OutputStream out;
					LogHelper.debug("for udpate Oracle Blob(and Clob):"+ssSQL.QuerySQLString +" FOR UPDATE",DB.class);
					// Only the first row of QuerySQLString plus FOR UPDATE receives the writes; if
					// no row comes back, the values are not written and the method still returns
					// success.
					ResultSet rs = ps.executeQuery(ssSQL.QuerySQLString +" FOR UPDATE");
					if(rs.next()){
						for(int i=0;(ssSQL.ColumnSet != null)&&(i<ssSQL.ColumnSet.size());i++){
							if(((InputData)ssSQL.ColumnSet.get(i)).valueType == ValueType.CLOB){
								Writer outStream = ClobHelper.getInstance().getClobOutput(rs.getObject(((InputData)ssSQL.ColumnSet.get(i)).name +""));
								char[] c = ((String)ssSQL.ValueSet.get(i)).toCharArray();
								LogHelper.debug("write clob bytes:name:"+((InputData)ssSQL.ColumnSet.get(i)).name+",size"+c.length,DB.class);
								if(c.length > 0){
									outStream.write(c,0,c.length);
									outStream.flush();
									outStream.close();
								}
							}else{
								out = getBlobOutput(rs.getObject(((InputData)ssSQL.ColumnSet.get(i)).name +""));
								try {
									byteTemp = (byte[])ssSQL.ValueSet.get(i);
									LogHelper.debug("write blob bytes:name:"+((InputData)ssSQL.ColumnSet.get(i)).name+",size"+byteTemp.length,DB.class);
									if(byteTemp.length > 0){
										out.write(byteTemp);
										out.flush();
										out.close();
									}
								} catch(IOException e) {
									// IOExceptions from the blob stream become SQLExceptions so
									// the outer catch wraps them like other failures.
									e.printStackTrace();
									throw new SQLException("failed write to blob"+e.getMessage());
								}
							}
						}
					}else{
						LogHelper.debug("can not find the record, cancel blob/clob write",DB.class);
					}
					rs.close();
				}
			}
			hmRetParam.put("result", "1");
			hmRetParam.put("AffectedRecord", String.valueOf(iAffectedRecord));
			hmReturn.put("RetParam", hmRetParam);
			return hmReturn;
		} catch (Exception ex) {
			throw new WADDbAccessException("execute command failed(with refer connection and SQLStructure).",ex);
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception ee) {
				throw new WADDbAccessException("close ps of command failed(with refer connection and SQLStructure).",ee);
			}
		}
	}

	/**
	 * Generates the next key and runs the insert on a fresh default connection, committing if
	 * autocommit is off and closing in finally.
	 */
	public static HashMap insert(String strSQL, String strPRIkeyName, String strSelectSQL,
			String strPKPrefix,
			int inPKSuffixLength) {
		Connection con = null;
		HashMap hmReturn = new HashMap();
		try {
			con = getConnection();
			hmReturn = insert(con,strSQL,strPRIkeyName,strSelectSQL,strPKPrefix,inPKSuffixLength);
			boolean bAutoCommit = true;
			try {
				bAutoCommit = con.getAutoCommit();
			} catch (RuntimeException e) {
				LogHelper.warn("can't get autoCommit from connection",DB.class);
			}
			if(!bAutoCommit){
				con.commit();
			}
			return hmReturn;
		} catch (Exception e) {
			throw new WADDbAccessException("execute insert failed(with new connection,pkName:"
					+strPRIkeyName+",pkPrefix:"
					+strPKPrefix+",pkSuffixLength:"
					+inPKSuffixLength+").",e);
		} finally{
			if(con != null){
				closeConnection(con);
			}
		}	
	}
	
	/**
	 * Same as the five-argument form with an empty key prefix.
	 */
	public static HashMap insert(String strSQL, String strPRIkeyName, String strSelectSQL,
			int inPKSuffixLength) {
		return insert(strSQL,strPRIkeyName,strSelectSQL,"",inPKSuffixLength);
	}
	
	/**
	 * Executes a SELECT statement on the given connection without a row limit.
	 *
	 * @param con - the connection to use
	 * @param strSQL - the SELECT statement
	 * @return HashMap containing "RetData" (an ArrayList of row HashMaps keyed by
	 * upper-case column label) and "RetParam" (a HashMap with TotalRecord,
	 * AbsoluteTotalRecord and result)
	 */
	public static HashMap query(Connection con,String strSQL) {
		return query(con,strSQL,-1);
	}

	/**
	 * nMaxRows of -1 means no limit. NULL values become "" under the upper-case column label.
	 * Non-null values are keyed by the upper-case column label as well.
	 */
	public static HashMap query(Connection con,String strSQL,int nMaxRows) {
		strSQL = strSQL.trim();
		PreparedStatement ps = null;
		HashMap hmReturn = new HashMap();
		HashMap hmRetParam = new HashMap();
		ArrayList alReturn = new ArrayList();
		LogHelper.debug(strSQL,DB.class);
		try {
			if (!strSQL.substring(0,6).toUpperCase().trim().equals("SELECT")) {
				throw new WADDbAccessException("query sql is not SELECT statement.");
			}
			ps = prepareStatement(con,strSQL);
			// Only values above -1 reach setMaxRows, so 0 is still passed and means no limit under
			// JDBC.
			if(nMaxRows > -1){
				ps.setMaxRows(nMaxRows);
			}
			try{
				ps.setFetchSize(100);
			}catch(Exception e){
				LogHelper.warn("setfetchsize failed.",DB.class);
			}
			ps.executeQuery();
			ResultSet rs = ps.getResultSet();
			ResultSetMetaData rsmd = rs.getMetaData();
			int numberOfColumns = rsmd.getColumnCount();
			while (rs.next()) {
				HashMap hmCol = new HashMap();
				for (int i = 0;
						i < numberOfColumns; i++) {
					Object objColumnValue = null;
					try{
						objColumnValue = rs.getObject(i + 1);
					}catch(Exception e){
						LogHelper.error("DB rs.getObject is error(" + rsmd.getColumnName(i + 1) + ").",e,DB.class);
					}
					if(objColumnValue == null) {
						hmCol.put(rsmd.getColumnLabel(i +1).toUpperCase(), "");
					} else {
						// CLOBs become Strings through ClobHelper; BLOBs of the listed driver
						// classes are read completely into a byte array; any other value is stored
						// as returned.
						if(ClobHelper.getInstance().isClobObject(objColumnValue)){
							objColumnValue = ClobHelper.getInstance().convertClob2String(objColumnValue);
						}else if(objColumnValue != null&&(objColumnValue.getClass().getName().equals("weblogic.jdbc.rmi.internal.OracleTBlobImpl") 
								|| objColumnValue.getClass().getName().equals("weblogic.jdbc.wrapper.Blob_oracle_sql_BLOB") 
								|| objColumnValue.getClass().getName().equals("oracle.sql.BLOB")
								|| objColumnValue.getClass().getName().equals("net.sourceforge.jtds.jdbc.BlobImpl"))){
							LogHelper.debug("trans BLOB to ByteArray",DB.class);
							// The blob is copied in 4096-byte blocks until read returns -1, so its
							// whole length ends up in memory.
							InputStream is = rs.getBinaryStream(i +1);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							byte[] block = new byte[4096];
							int count;
							while ((count = is.read(block)) != -1) { 
								baos.write(block, 0, count);
							}
							baos.close();
							is.close();
							byte[] data = baos.toByteArray();
							objColumnValue = data;
							LogHelper.debug("BLOB - ByteArray is " + data.length,DB.class);
						}
						hmCol.put(rsmd.getColumnLabel(i + 1).toUpperCase(),objColumnValue);
					}
				}
				alReturn.add(hmCol);
			}
			rs.close();
			// Without paging both totals equal the number of rows read, which setMaxRows may
			// already have capped.
			hmRetParam.put("TotalRecord",
					String.valueOf(alReturn.size()));
			hmRetParam.put("AbsoluteTotalRecord",
					String.valueOf(alReturn.size()));
			hmReturn.put("RetData", alReturn);
			hmRetParam.put("result", "1");
			hmReturn.put("RetParam", hmRetParam);
			return hmReturn;
		} catch (Exception e) {
			throw new WADDbAccessException("execute query failed(with refer connection,maxrows:"+nMaxRows+").",e);
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception ee) {
				throw new WADDbAccessException("close ps of query failed(with refer connection,maxrows:"+nMaxRows+").",ee);
			}
		}
	}
	
	/**
	 * Scroll-insensitive statements let the paged query jump with rs.absolute.
	 */
	private static PreparedStatement prepareStatement(Connection con,String strSQL){
		PreparedStatement ps = null;
		try{
			// fall back to the plain form when the driver rejects scrollable statements
			try{
				ps = con.prepareStatement(strSQL,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			}catch(Exception ex){
				LogHelper.warn("unsupport prepareStatement(sql,type,concurrency), change to prepareStatement(sql)."+ex.toString(),DB.class);
				ps = con.prepareStatement(strSQL);
			}
			return ps;
		}catch(Exception e){
			throw new WADDbAccessException("prepareStatement failed(with refer connection).",e);
		}
	}

	/**
	 * Counts all rows with a wrapped COUNT(*) query, then runs the real query and reads only the
	 * rows of the requested page. RetParam reports page size, clamped current page, total pages,
	 * rows returned, capped and absolute record counts. Column keys come from getColumnName, and
	 * values are kept as returned.
	 */
	public static HashMap query(Connection con,String strSQL, int nMaxRows,int nPageSize,int nCurrentPage){
		strSQL = strSQL.trim();
		PreparedStatement ps = null;
		HashMap hmReturn = new HashMap();
		HashMap hmRetParam = new HashMap();
		ArrayList alReturn = new ArrayList();

		int iTotalPage = 0; // total page number
		int iCurrentPage = 0; // current page number
		int iPageSize = 0;
		int iCurrentPageSize = 0;
		int iTotalRecordCount = 0; // total record
		try {
			if (!strSQL.substring(0,6).toUpperCase().equals("SELECT")) {
				throw new WADDbAccessException("query sql is not SELECT statement.");
			}
			/* 以下为生成SQL用于统计总数量 */
			String strCountSQL = "";
			// Only an exact, case-sensitive " ORDER BY " is cut off before counting; other
			// spellings stay inside the subquery.
			if (strSQL.indexOf(" ORDER BY ")  != -1)  {
				strCountSQL = strSQL.substring(0,strSQL.indexOf(" ORDER BY "));
			} else {
				strCountSQL = strSQL;
			}
			// For example "SELECT A FROM T ORDER BY A" is counted as "SELECT COUNT(*)
			// NM_TOTAL_COUNT FROM ( SELECT A FROM T ) TEMP".
			strCountSQL = "SELECT COUNT(*) NM_TOTAL_COUNT FROM ( "  + strCountSQL +
			" ) TEMP";
			LogHelper.debug("count it before excute sql.",DB.class);
			long lAbsoluteTotalCount = -1;
			ResultSet rsCount =null;
			try {
				ps = prepareStatement(con,strCountSQL);
				try {
					ps.setFetchSize(100);
				} catch (Exception e) {
					LogHelper.warn("setfetchsize failed.",DB.class);
				}
				ps.executeQuery();
				rsCount = ps.getResultSet();
				// A count query returning no row leaves the total at 0 rather than -1.
				lAbsoluteTotalCount =  0;
				if(rsCount.next()){
					lAbsoluteTotalCount = rsCount.getLong("NM_TOTAL_COUNT");
				}
				rsCount.close();
			} catch (Exception e1) {
				throw new WADDbAccessException("count sql is:" + strCountSQL,e1);
			}
			
			/* 以下为查询真实数据 */
			LogHelper.debug(strSQL,DB.class);
			ps = prepareStatement(con,strSQL);
			try{
				ps.setFetchSize(100);
			}catch(Exception e){
				LogHelper.warn("setfetchsize failed.",DB.class);
			}
			if(nMaxRows > -1){
				ps.setMaxRows(nMaxRows);
			}
			ps.executeQuery();
			ResultSet rs = ps.getResultSet();

			ResultSetMetaData rsmd = rs.getMetaData();
			int numberOfColumns = rsmd.getColumnCount();
			long totalPages = 0;
			// Ceiling division: 45 rows at 20 per page gives 45 / 20 = 2 remainder 5, so 3 pages;
			// a page size of 0 or less leaves totalPages at 0.
			if(nPageSize > 0){
				iPageSize = nPageSize;
				// 其实操作同Long的CeilingValue，根据rowsPerPage，计算应分为多少页
				totalPages = ((lAbsoluteTotalCount % nPageSize) == 0)
				? (lAbsoluteTotalCount / nPageSize)
						: (lAbsoluteTotalCount /nPageSize) + 1;
			}
			iCurrentPage = nCurrentPage;
			// A page past the end is clamped to the last page, so page 5 of 3 returns page 3. With
			// no page size the limit is 0, so any positive page becomes 0.
			if(iCurrentPage > totalPages){
				iCurrentPage = (int)totalPages;
			}
			if(nCurrentPage < 0){
				iCurrentPage = 0;
			}
			// Page 1 or less gives no positive skip and reading starts at the first row; page 3 of
			// 20 jumps to row 40 so the next read is row 41.
			int iSkipRows = iPageSize * (iCurrentPage - 1);
			if(iSkipRows > 0){
				rs.absolute(iSkipRows);
			}
			// Stops after row pageSize*page. Example: page 3 with size 20 reads rows 41 to 60; page 0
			// reads the first page.
			while( rs.next() && ((iPageSize <= 0) || (rs.getRow() <= (iPageSize * Math.max(iCurrentPage, 1))))) {
				HashMap hmCol = new HashMap();
				for(int i = 0; i < numberOfColumns; i++){
					Object objColumnValue = null;
					try{
						objColumnValue = rs.getObject(i + 1);
					}catch(Exception e){
						LogHelper.error("DB rs.getObject is error(" + rsmd.getColumnName(i + 1) + ").",e,DB.class);
					}
					
					if(objColumnValue == null) { 
						hmCol.put(rsmd.getColumnName(i +1).toUpperCase(), "");
					} else {
						hmCol.put(rsmd.getColumnName(i +1).toUpperCase(),objColumnValue);
					}
				}
				alReturn.add(hmCol);
			}
			// The reported total honours the row cap: 45 rows with maxRows 30 reports 30, so
			// TotalPage becomes 2 at 20 per page while the clamping above used 3.
			if(nMaxRows > -1){
				iTotalRecordCount = (lAbsoluteTotalCount < nMaxRows)?(int)lAbsoluteTotalCount:nMaxRows;
			}else{
				iTotalRecordCount = (int)lAbsoluteTotalCount;
			}
			
			rs.close();
			if (ps != null) {
				ps.close();
			}
			// Without a page size everything sits on one page, or zero pages when there are no
			// records.
			if(iPageSize > 0){
				if((iTotalRecordCount % iPageSize) == 0){
					iTotalPage = iTotalRecordCount / iPageSize;
				}else{
					iTotalPage = (iTotalRecordCount / iPageSize) + 1;
				}
			}else{
				iTotalPage = (iTotalRecordCount > 0)?1:0;
			}
			iCurrentPageSize = alReturn.size();
			hmRetParam.put("PageSize",String.valueOf(iPageSize));
			hmRetParam.put("CurrentPage",String.valueOf(iCurrentPage));
			hmRetParam.put("TotalPage",String.valueOf(iTotalPage));	// total page number
			hmRetParam.put("CurrentPageSize",String.valueOf(iCurrentPageSize));
			hmRetParam.put("TotalRecord",String.valueOf(iTotalRecordCount));
			hmRetParam.put("AbsoluteTotalRecord",String.valueOf(lAbsoluteTotalCount));
			hmRetParam.put("result","1");
			hmReturn.put("RetData",alReturn);
			hmReturn.put("RetParam",hmRetParam);
			return hmReturn;
		} catch (Exception e) {
			throw new WADDbAccessException("execute query failed(with refer connection,maxrows:"+nMaxRows+" and pagesize:"+nPageSize+",currentPage:"+nCurrentPage+").",e);
		}finally{
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception ee) {
				throw new WADDbAccessException("close ps of query failed(with refer connection,maxrows:"+nMaxRows+" and pagesize:"+nPageSize+",currentPage:"+nCurrentPage+").",ee);
			}
		}
	}

	/**
	 * Reads the current highest key from strSelectSQL, adds one, and binds the new key to
	 * parameter 1 of strSQL. Returns the key under its name in "RetCol". The read and the insert
	 * run as two separate statements.
	 */
	public static HashMap insert(Connection con,String strSQL, String strPRIkeyName, String strSelectSQL,
			String strPKPrefix,
			int inPKSuffixLength) {
		strSQL = strSQL.trim();
		PreparedStatement ps = null;
		HashMap hmReturn = new HashMap();
		HashMap hmRetParam = new HashMap();
		LogHelper.debug(strSQL,DB.class);
		try {
			ps = con.prepareStatement(strSelectSQL);
			ps.executeQuery();
			ResultSet rs = ps.getResultSet();
			String strPKSuffix = "";
			// The result of next is not checked; if the select returns no row, getObject throws
			// and the insert is abandoned with a wrapped exception.
			rs.next();
		
			if(rs.getObject(1) == null){
				if(inPKSuffixLength != 0)
					strPKSuffix = addZero(1,inPKSuffixLength);
				else
					strPKSuffix = "1";
			} else {
			
				// The prefix is cut off by length, not by value. With prefix "EMP", length 5 and
				// maximum "EMP00041", "00041" parses to 41 and becomes "00042", giving "EMP00042";
				// a suffix that is not numeric makes parseLong throw.
				if(inPKSuffixLength != 0){	
					String strMax = rs.getObject(1).toString();
					strMax = strMax.substring(strPKPrefix.length());
					long lMax = Long.parseLong(strMax);
					lMax = lMax + 1;
					strPKSuffix = addZero(lMax,inPKSuffixLength);
				} else{
					String strMax = rs.getObject(1).toString();
					strMax = strMax.substring(strPKPrefix.length());
					long lMax = Long.parseLong(strMax);
					lMax = lMax + 1;
					strPKSuffix = String.valueOf(lMax);
				}
			}
			if (ps != null) {
				ps.close();
			}
			// Only parameter 1 is bound, so any other values must already be written into strSQL.
			ps = con.prepareStatement(strSQL);
			String strPKValue = strPKPrefix + strPKSuffix;
			ps.setString(1,strPKValue);
			LogHelper.debug("auto PRIkey: key = " + strPKValue,DB.class);
			int iAffectedRecord = -1;
			iAffectedRecord = ps.executeUpdate();
			HashMap hmRetCol = new HashMap();
			hmRetCol.put(strPRIkeyName,strPKValue);
			hmReturn.put("RetCol", hmRetCol);
			hmRetParam.put("result", "1");
			hmRetParam.put("AffectedRecord", String.valueOf(iAffectedRecord));
			hmReturn.put("RetParam", hmRetParam);
			return hmReturn;
		} catch (Exception e) {
			throw new WADDbAccessException("execute insert failed(with refer connection,pkName:"+strPRIkeyName+",pkPrefix:"+strPKPrefix+",pkSuffixLength:"+inPKSuffixLength+").",e);
		} finally{
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception ee) {
				throw new WADDbAccessException("close ps of insert failed(with refer connection,pkName:"+strPRIkeyName+",pkPrefix:"+strPKPrefix+",pkSuffixLength:"+inPKSuffixLength+").",ee);
			}
		}
	}
	
	public static HashMap insert(Connection con,String strSQL, String strPRIkeyName, String strSelectSQL,
			int inPKSuffixLength) {
		return insert(con,strSQL,strPRIkeyName,strSelectSQL,"",inPKSuffixLength);
	}
	 

	/**
	 * Left-pads the decimal form of l with zeros up to size characters: addZero(42, 5) is "00042",
	 * and a longer number such as addZero(123456, 3) comes back unpadded.
	 */
	private static String addZero(long l,int size){
		String temp = "";
		for(int i = 0;i < (size - String.valueOf(l).length());i++){
			temp = temp +"0";
		}
		temp += String.valueOf(l);
		return temp;
	}
	
	/**
	 * Returns true only when, for every "mainKey=subKey" pair, the main row's value equals the sub
	 * row's value, both read as Strings.
	 */
	private static boolean isShift(String strCondition, HashMap hmMain, HashMap hmSub){
		try{
			if((hmMain == null) || (hmSub == null)) {
				return false;
			}
			boolean b =true;
			// The trailing comma lets the loop treat the last pair like the others. An empty
			// condition becomes "," with its comma at index 0, so the loop never runs and every
			// pair of rows matches.
			strCondition = strCondition +",";
			int begin = 0;
			int end = strCondition.indexOf(",",begin);
			while(end > 0){
				String strTemp = strCondition.substring(begin,end);
				String strMain = strTemp.substring(0,strTemp.indexOf("="));
				String strSub = strTemp.substring(strTemp.indexOf("=") + 1,strTemp.length());
				strMain = (String)hmMain.get(strMain);
				strSub = (String)hmSub.get(strSub);
				// A missing key or a non-String column value throws here, and the catch turns it
				// into false, which the caller treats as no match.
				b = b && (strMain.equals(strSub));
				begin = end + 1;
				end = strCondition.indexOf(',',begin);
			}
			return b;
			}catch(Exception e){
		LogHelper.error("isShift:",e,DB.class);
		return false;
		}
	}

	/**
	 * Paged query on its own default connection, with defaults of 20 rows per page, page 1, fetch
	 * size 100 and a 500-row cap. The total comes from the capped result, and the count query runs
	 * only on request. Non-SELECT SQL returns just result "1" with no RetData.
	 */
	public HashMap queryTest(String strSQL,int nPageSize,int nCurrentPage,int nFetchSize,int nMaxRows,boolean bTotalCount){
		Connection con = null;
		strSQL = strSQL.trim();
		PreparedStatement ps = null;
		HashMap hmReturn = new HashMap();
		HashMap hmRetParam = new HashMap();

		int iTotalPage = -1; // total page number
		int iCurrentPage = -1; // current page number
		int iPageSize = -1;
		int iCurrentPageSize = -1;
		int iTotalRecordCount = -1; // total record
		ArrayList alReturn = new ArrayList();
		if(nPageSize <= 0){
			nPageSize = 20;
		}
		if(nCurrentPage <= 0){
			nCurrentPage = 1;
		}
		if(nFetchSize <= 0){
			nFetchSize = 100;
		}
		if(nMaxRows <= 0){
			nMaxRows = 500;
		}
		try {
			if (strSQL.substring(0,6).toUpperCase().equals("SELECT")) {
				/* 以下为生成SQL用于统计总数量 */
				con = getConnection();
				long lAbsoluteTotalCount = -1;
				if(bTotalCount){
					String strCountSQL = "";
					// Unlike the static paged query, ORDER BY is found case-insensitively and the
					// count subquery is aliased with AS.
					if (strSQL.toUpperCase().indexOf("ORDER BY ")  != -1)  {
						strCountSQL = strSQL.substring(0,strSQL.toUpperCase().indexOf("ORDER BY "));
					} else {
						strCountSQL = strSQL;
					}
					strCountSQL = "SELECT COUNT(*) NM_TOTAL_COUNT FROM ( "  + strCountSQL +
					" ) AS TEMP";
					LogHelper.debug(strCountSQL,DB.class);
					ps = prepareStatement(con,strCountSQL);
					ps.executeQuery();
					ResultSet rsCount = ps.getResultSet();
					if(rsCount.next()){
						lAbsoluteTotalCount = rsCount.getLong("NM_TOTAL_COUNT");
					}
					rsCount.close();
				}
				
				/* 以下为查询真实数据 */
				LogHelper.debug(strSQL,DB.class);
				ps = prepareStatement(con,strSQL);
				try{
					ps.setFetchSize(nFetchSize);
				}catch(Exception e){
					LogHelper.warn("setfetchsize failed.",DB.class);
				}
				ps.setMaxRows(nMaxRows);
				ps.executeQuery();
				ResultSet rs = ps.getResultSet();
				ResultSetMetaData rsmd = rs.getMetaData();
				int numberOfColumns = rsmd.getColumnCount();
				// The last row number is the total, so it never exceeds nMaxRows (500 by default).
				rs.last();
				iTotalRecordCount = rs.getRow();

				if((iTotalRecordCount % nPageSize) == 0){
					iTotalPage = iTotalRecordCount / nPageSize;
				}else{
					iTotalPage = (iTotalRecordCount / nPageSize) + 1;
				}
				iCurrentPage = nCurrentPage;
				iPageSize = nPageSize;
				// The last page holds the remainder: 45 rows at 20 per page on page 3 gives 5;
				// every other page claims the full 20, even past the end.
				if((nCurrentPage == iTotalPage) && (iTotalRecordCount % nPageSize != 0)){
					iCurrentPageSize = iTotalRecordCount % nPageSize;
				}else{
					iCurrentPageSize = nPageSize;
				}
				// Jumping to the page's first row and stepping back puts the cursor just before
				// it. Page 2 of 20 lands on row 20, and the loop then reads rows 21 to 40.
				rs.absolute(nPageSize * (nCurrentPage -1) + 1);
				rs.previous();
				while( rs.getRow() < nPageSize * nCurrentPage && rs.next()) {
					HashMap hmCol = new HashMap();
					for(int i = 0; i < numberOfColumns; i++){
						Object objColumnValue = null;
						try{
							objColumnValue = rs.getObject(i + 1);
						}catch(Exception e){
							LogHelper.error("DB rs.getObject is error(" + rsmd.getColumnName(i + 1) + ").",e,DB.class);
						}
						if(objColumnValue == null) { 
							hmCol.put(rsmd.getColumnName(i +1).toUpperCase(), "");
						} else {
							hmCol.put(rsmd.getColumnName(i +1).toUpperCase(),(objColumnValue +"").trim());
						}
					}
					alReturn.add(hmCol);
				}
				rs.close();
				if (ps != null) {
					ps.close();
				}
				hmRetParam.put("PageSize",String.valueOf(iPageSize));
				hmRetParam.put("CurrentPage",String.valueOf(iCurrentPage));
				hmRetParam.put("TotalPage",String.valueOf(iTotalPage));	// total page number
				hmRetParam.put("CurrentPageRecord",String.valueOf(iCurrentPageSize));
				hmRetParam.put("TotalRecord",String.valueOf(iTotalRecordCount));
				hmRetParam.put("AbsoluteTotalRecord",String.valueOf(lAbsoluteTotalCount));
			
				hmReturn.put("RetData",alReturn);
			}
			hmRetParam.put("result","1");
			hmReturn.put("RetParam",hmRetParam);
			return hmReturn;
		} catch (Exception e) {
			throw new WADDbAccessException("execute query failed(with refer connection,pagesize:"+nPageSize+",currentPage:"+nCurrentPage+",fetchSize:"+nFetchSize+",maxrows:"+nMaxRows+" and totalCount:"+bTotalCount+").",e);
		}finally{
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception ee) {
				throw new WADDbAccessException("close ps of query failed(with refer connection,pagesize:"+nPageSize+",currentPage:"+nCurrentPage+",fetchSize:"+nFetchSize+",maxrows:"+nMaxRows+" and totalCount:"+bTotalCount+").",ee);
			}
			if(con != null){
				closeConnection(con);
			}
		}
	}
	/**
	 * Delegates to OracleBlobHelper to obtain a writable stream for a blob column value.
	 */
	public static OutputStream getBlobOutput(Object rsObject) throws SQLException{
		return OracleBlobHelper.getInstance().getBlobOutput(rsObject);
	}
	
	/**
	 * Opens the default connection, fetches the next sequence value, and closes it;
	 * closeConnection also copes with a null connection if opening failed.
	 */
	public static long getSequenceNextValue(String strSequenceName) throws SQLException{
		Connection con = null;
		try{
			con = getConnection();
			return getSequenceNextValue(con,strSequenceName);
		}finally{
			closeConnection(con);
		}
	}
	
	/**
	 * The SQL text depends on the connected database and comes from DBType. The first column of
	 * the first row is returned, or 0 when no row comes back.
	 */
	public static long getSequenceNextValue(Connection con,String strSequenceName) throws SQLException{
		String sql = DBType.getSequenceNextValueSql(con,strSequenceName);
		LogHelper.debug("getSequenceNextValue:"+sql, DB.class);
		Statement stmt = con.createStatement();
		long result = -1;
		try{
			ResultSet rs = stmt.executeQuery(sql);
			result = rs.next()?rs.getLong(1):0L;
		}finally{
			stmt.close();
		}
		return result;
	}
	
	public static long getSequenceCurrValue(String strSequenceName) throws SQLException{
		Connection con = null;
		try{
			con = getConnection();
			return getSequenceCurrValue(con,strSequenceName);
		}finally{
			closeConnection(con);
		}
	}
	
	/**
	 * Same pattern as getSequenceNextValue, using the current-value SQL from DBType.
	 */
	public static long getSequenceCurrValue(Connection con,String strSequenceName) throws SQLException{
		String sql = DBType.getSequenceCurrValueSql(con,strSequenceName);
		Statement stmt = con.createStatement();
		long result;
		try{
			ResultSet rs = stmt.executeQuery(sql);
			result = rs.next()?rs.getLong(1):0L;
		}finally{
			stmt.close();
		}
		return result;
	}
	
	/**
	 * Lists object names of the given JDBC table types in the schema named after the connected
	 * user. A null connection or any error gives an empty array.
	 */
	public static String[] listDBObjects(Connection conn, String[] types) {
		ArrayList list = new ArrayList();
		ResultSet rs = null;
		try {
			if(conn == null) return new String[0];
			// The user name is upper-cased for the schema pattern, "%" matches every name, and
			// column 3 of getTables is TABLE_NAME.
			rs = conn.getMetaData().getTables(null,conn.getMetaData().getUserName().toUpperCase(), "%", types);
			while(rs.next()){
				list.add(rs.getString(3));
			}
			return (String[])list.toArray(new String[0]);
		}catch(Exception e){
			e.printStackTrace();
		}
		return new String[0];
	}
    
	public static void main(String[] args) {
	}
}
