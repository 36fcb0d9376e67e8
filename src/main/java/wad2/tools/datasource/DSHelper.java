/*
 * Loads data source and JDBC type definitions from an XML configuration file into static caches
 * shared by every instance. It then answers lookups, table and view listings, connections and type
 * codes by data source name. Each construction refreshes the caches at most once per minute, and
 * reloads only when the file's modification time has changed. A null, empty or unknown name falls
 * back to the default connection from DB for listings and connections. saveDataSourceDoc writes a
 * document back and clears the check time, so the next construction rereads the file.
 */
package wad2.tools.datasource;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import wad2.dbaccess.DB;
import wad2.helper.DataSourceHelper;
import wad2.helper.LogHelper;
import wad2.model.DataSource;
import wad2.model.DatabaseProduct;
import wad2.model.JDBCType;
import wad2.tools.olqaconfig.DBProductHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;

public class DSHelper {
	private static String sFileName = "datasource/DataSource.xml";
	/**
	 * Built from DataSource elements and replaced on every reload; null until a file has been
	 * found.
	 */
	private static ArrayList datasources = null; //DataSourceHelper
	/**
	 * Built from JDBCType elements, with the same lifecycle as datasources.
	 */
	private static ArrayList jdbcTypes = null;
	// 缓存的文件最后更新时间
	private static long xmlModifiedTime = 0;
	/**
	 * Parsed document; null before the first load or after a parse failure.
	 */
	private static Document xmlDoc = null;

	/**
	 * Time of the last file check in milliseconds; 0 forces the next constructor to check.
	 */
	private static long lastCheckTime = 0;

	/**
	 * Returns 0 for a missing file, which the constructor treats as having no file, so whatever is
	 * cached stays.
	 */
	private long getXmlModifiedTime() {
		File file = new File(ConfigValue.getApplicationWadConfigXML(sFileName));
		if (file.exists())
			return file.lastModified();
		else
			return 0L;
	}

	public DSHelper() {
		this("datasource/DataSource.xml");
	}

	/**
	 * 从DataSource.xml里面读出所有的DataSource
	 * 
	 */
	public DSHelper(String  fileName) {
		// Serialises cache refreshes across threads, since every field it updates is static.
		synchronized (sFileName) {
			// 文件读取判断 60秒内是不需要read文件，就直接返回
			long nowTime = (new Date()).getTime();
			// Skips only after a successful load within the last 60 000 ms. Constructed at t=0 and
			// again at t=30 s, the second returns at once; at t=90 s it checks again. While
			// nothing has loaded, xmlModifiedTime stays 0, so every construction retries.
			if(xmlModifiedTime != 0 && lastCheckTime != 0 && (nowTime - lastCheckTime) < (60 * 1000)) {
				return;
			}
			
			lastCheckTime = nowTime;
			// Overwrites the shared file name used by later loads and saves from any instance; an
			// early return above leaves it unchanged.
			sFileName = fileName;
			// A reload happens only if the file exists and either nothing is parsed yet or its
			// time differs from the cached one.
			long lastTime = this.getXmlModifiedTime();
			// 如果Config文件存在
			if (lastTime != 0 && (xmlDoc == null || lastTime != xmlModifiedTime)) {
				//读取Config文件
				xmlDoc = this.loadDataSourceDoc();

				//初始化数据
				datasources = new ArrayList();
				// Both lists are reset before parsing, so a failed parse leaves them empty rather
				// than stale.
				jdbcTypes = new ArrayList();

				//如果文件没有转换成功
				if (xmlDoc == null) {
					// xmlDoc stays null, so the next check past the throttle parses again even if
					// the file time is unchanged.
					return;
				}

				//设置数据
				NodeList xmldatasources = xmlDoc.getDocumentElement().getElementsByTagName("DataSource");
				for (int i=0; i<xmldatasources.getLength(); i++) {
					// DOMEx maps each element onto a new DataSourceHelper, and getDataSource later
					// casts the entries back to that class.
					DataSource ds = (DataSource) DOMEx.transNode2Object(xmldatasources.item(i), "wad2.helper.DataSourceHelper", "wad2.helper", "Object", true, true);
					datasources.add(ds);
				}

				NodeList xmlJdbcTypes = xmlDoc.getDocumentElement().getElementsByTagName("JDBCType");
				for (int i=0; i<xmlJdbcTypes.getLength(); i++) {
					JDBCType ds = (JDBCType) DOMEx.transNode2Object(xmlJdbcTypes.item(i), "wad2.model.JDBCType", "wad2.model", "Object", true, true);
					jdbcTypes.add(ds);
				}
				//取得当前文件的最后更新时间
				xmlModifiedTime = lastTime;
			}
		}
	}

	public Document loadDataSourceDoc() {
		LogHelper.debug("Load Config file for DataSource!", this.getClass());
		return DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(sFileName));
	}

	public void saveDataSourceDoc(Document doc) {
		// Nothing is written when the configuration is marked read-only.
		if (!ConfigValue.getApplicationWadConfigXMLReadonly()) {
			LogHelper.debug("Save Config file for DataSource!", this.getClass());
			DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sFileName), null,"datasource/DataSource.dtd",true);
			// Clearing the check time makes the next constructor bypass the 60-second skip and
			// reload if the file time changed.
			lastCheckTime = 0;
		}
	}

	public ArrayList getDataSources() {
		return this.datasources;
	}
	
	/**
	 * Returns the first source whose name equals dsName, or null when none matches or nothing is
	 * loaded.
	 */
	public DataSourceHelper getDataSource(String dsName) {
		if (datasources == null)
			return null;
		for (int i=0; i<datasources .size(); i++) {
			DataSourceHelper ds = (DataSourceHelper) datasources.get(i);
			if (ds.name.equals(dsName)) {
				return ds;
			}
		}
		return null;
	}

	public ArrayList getAllJDBCTypes() {
		return this.jdbcTypes;
	}

	/****************************************************************************
	 * listTables
	 */
	public String[] listTables(String dsName) {
		DataSourceHelper dsh = null;
		if (dsName != null && !"".equals(dsName)) {
			dsh = this.getDataSource(dsName);
		}

		if (dsh != null) {
			return dsh.listTables();
		}
		else {
			// With no named source, the default connection's product name selects a
			// DBProductHelper configuration that lists TABLE objects. Any failure yields an empty
			// array, and the connection is closed in every case.
			Connection conn = DB.getConnection();
			try {
				DatabaseProduct dbProductConfig = new DBProductHelper()	.getDBProductConfig(conn.getMetaData()	.getDatabaseProductName());
				return dbProductConfig.listDBObjects(conn, new String[] { "TABLE" });
			}catch(Exception e) {
				return new String[0];
			}finally {
				DB.closeConnection(conn);
			}
		}
	}
	
	/****************************************************************************
	 * listViews
	 */
	public String[] listViews(String dsName) {
		DataSourceHelper dsh = null;
		if (dsName != null && !"".equals(dsName)) {
			dsh = this.getDataSource(dsName);
		}

		if (dsh != null) {
			return dsh.listViews();
		}
		else {
			// Same fallback as listTables, but listing VIEW objects.
			Connection conn = DB.getConnection();
			try {
				DatabaseProduct dbProductConfig = new DBProductHelper()	.getDBProductConfig(conn.getMetaData()	.getDatabaseProductName());
				return dbProductConfig.listDBObjects(conn, new String[] { "VIEW" });
			}catch(Exception e) {
				return new String[0];
			}finally {
				DB.closeConnection(conn);
			}
		}
	}
	
	/****************************************************************************
	 * getConnection
	 */
	public Connection getConnection(String dsName) {
		DataSourceHelper dsh = null;
		Connection conn = null;
		if (dsName != null && !"".equals(dsName)) {
			dsh = this.getDataSource(dsName);
		}
		if (dsh != null) {
			try {
				// The caller must close the returned connection; a failing fetch gives null
				// instead of throwing.
				conn = dsh.fetchConnection();
			}catch(Exception e){
				DB.closeConnection(conn);
				return null;
			}
		}else {
			// An unknown or empty name falls back to the default connection.
			return DB.getConnection();	
		}
		return conn;
	}

	/****************************************************************************
	 * getWadDbType
	 */
	public int getWadDbType(String dsName) {
		DataSourceHelper dsh = null;
		if (dsName != null && !"".equals(dsName)) {
			dsh = this.getDataSource(dsName);
		}
		if (dsh != null) {
			return dsh.getWadDbType();
		}
		// -1 means no named source matched.
		return -1;
	}
	
	/****************************************************************************
	 * 测试代码
	 */
	public static void main(String[] args) {
		// Manual check: loads the given file, prints the type of the oracle source, and prints the
		// column names (column 4 of getColumns) of one table.
		DSHelper dsHelper = new DSHelper("D:\\project\\source\\trunk\\src\\wad_xml\\DataSource.xml");
		DataSourceHelper ds = dsHelper.getDataSource("oracle");
		System.out.println(ds.dbType);
		
		Connection conn = null;
		try {
			conn = dsHelper.getConnection("oracle");
			ResultSet rs = conn.getMetaData().getColumns(null, null, "yz_consultation".toUpperCase(), "%");
			while ( rs.next() ) {
				System.out.println(rs.getString(4));
			}				
		}catch(Exception e) {
			DB.closeConnection(conn);
			e.printStackTrace();
		}
	}

}
