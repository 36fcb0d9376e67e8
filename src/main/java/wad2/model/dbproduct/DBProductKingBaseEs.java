/*
 * Reads KingBase catalog data for one table, lists table names and table spaces, and supplies a
 * Java-type to column-type map. getDBObject uses the caller's connection for three kinds of query:
 * columns from USER_TAB_COLS, primary-key column ids from SYS_CONSTRAINT, and one name lookup per
 * id. It joins those names into a comma-separated primaryKey. getDataSpaces opens and closes its
 * own connection through DSHelper. The SQL-building overrides return null, the sequence methods
 * return empty lists, and main is a standalone demo that reads one table.
 */
package wad2.model.dbproduct;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import wad2.dbaccess.DBField;
import wad2.dbaccess.DBObject;
import wad2.model.DatabaseProduct;
import wad2.tools.datasource.DSHelper;

public class DBProductKingBaseEs extends DatabaseProduct {

	  /**
	   * Built once in the static block and shared by all instances; getColumnTypeMappingMap hands
	   * out this same mutable map, so a change made by any caller is seen everywhere.
	   */
	  private static Map map;

	  static {
	    map = new HashMap();
	    map.put("String", "VARCHAR");
	    map.put("Blob", "BLOB");
	    map.put("Clob", "CLOB");
	    map.put("Float", "NUMERIC");
	    map.put("Number", "NUMERIC");
	    map.put("DateOnly", "DATE");
	    // DateOnly, TimeOnly and Date all map to DATE, and String and UNKNOWN both map to VARCHAR,
	    // so the mapping cannot be reversed to a unique type name.
	    map.put("TimeOnly", "DATE");
	    map.put("Date", "DATE");
	    map.put("Integer", "INT");
	    map.put("UNKNOWN", "VARCHAR");
	  }

	  protected Map getColumnTypeMappingMap() {
	    return map;
	  }

	  public String createCommentTableSQL(String entityName, String comment) {
	    return null;
	  }

	  public DBObject getDBObject(Connection conn, String name) {
		  // The name is upper-cased before it is stored and bound in every query, so
		  // "report_floor" is looked up as REPORT_FLOOR.
		  name = name.toUpperCase();
	    DBObject dbo = new DBObject();
	    dbo.name = name;

	    try {
	      String sql;
	      //get table comment
	      dbo.comments = dbo.name;
	      Statement st = conn.createStatement();
	      ResultSet rs = null;
	      //get table's fields
	      sql = "select  COLUMN_NAME,DATA_TYPE,DATA_LENGTH,NULLABLE,CHARACTER_SET_NAME from USER_TAB_COLS where TABLE_NAME = ?";
	      PreparedStatement pst = conn.prepareStatement(sql);
	      pst.setString(1, name);
	      rs = pst.executeQuery();
	      ArrayList fieldsList = new ArrayList();

	      while (rs.next()) {
	        DBField dbf = new DBField();
	        dbf.name = rs.getString(1);
	        // Column comments are taken from CHARACTER_SET_NAME, falling back to the column name
	        // when that value is null or empty.
	        dbf.comments = rs.getString(5);
	        if ( (dbf.comments == null) || dbf.comments.equals("")) {
	          dbf.comments = dbf.name;
	        }
	        dbf.valueType = rs.getString(2);
	        dbf.length = rs.getInt(3);
	        String nullable = rs.getString(4);
	        // Only "Y" marks a column nullable; any other value, including null, gives false.
	        if ("Y".equals(nullable)) {
	          dbf.allowNull = true;
	        }
	        else {
	          dbf.allowNull = false;
	        }

	        fieldsList.add(dbf);
	      }
	      dbo.fields = fieldsList;

	      String primaryKey = "";
	      //get primary keys
	      sql = "select CONKEY from SYS_CONSTRAINT " +
	              "where CONNAME = (select constraint_name from USER_CONSTRAINTS where table_name = ?" +
	              " and constraint_type = 'P') ";
	      pst = conn.prepareStatement(sql);
	      pst.setString(1, name);
	      rs = pst.executeQuery();
	      while (rs.next()) {
	    	  String key = rs.getString("CONKEY");
	    	  if(key!=null && !"".equals(key)){
	    		  // strip the enclosing brackets of the column id list
	    		  key = key.substring(1, key.length()-1);
	    		  // Dropping the first and last characters turns "[1,3]" into "1,3", which splits
	    		  // into the ids 1 and 3; each id is then matched against INTERNAL_COLUMN_ID.
	    		  String[] array=key.split(",");
	    		  for(int i = 0 ;i<array.length;i++){
	    			  String search_columns_sql = "select column_name from user_tab_cols  where TABLE_NAME = ?" +
	    	    	       " and INTERNAL_COLUMN_ID = ?  ";
	    			  PreparedStatement st_colunms = conn.prepareStatement(search_columns_sql);
	    			  st_colunms.setString(1, name);
	    			  st_colunms.setString(2, array[i]);
					  ResultSet rs_columns = st_colunms.executeQuery();
					  while(rs_columns.next()){
						  // Each non-empty name is appended with a trailing comma, e.g. ID then
						  // CODE gives "ID,CODE,", and the final comma is trimmed below.
						  if(StringUtils.isNotEmpty(rs_columns.getString(1)))
							  primaryKey +=rs_columns.getString(1)+",";
					  }
	    		  }
	    	  }
	      }
	      //remove the extra ','
	      if (primaryKey.endsWith(",")) {
	    	  // With no primary-key row, or ids that match no column name, primaryKey stays the
	    	  // empty string.
	    	  primaryKey = primaryKey.substring(0, primaryKey.length() - 1);
	      }
	      dbo.primaryKey = primaryKey;
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	      return null;
	    }

	    return dbo;
	  }

	/**
	 * Reads only the row for the SYSTEM table space, and queryName filters nothing. The size,
	 * usedSize and usedPer entries are fixed strings rather than values from the row. Returns null
	 * on failure, and the connection is closed in finally either way.
	 */
	public ArrayList getDataSpaces(String dsName, String queryName) {
		ArrayList dsList = new ArrayList();
		Connection conn = null;
		Statement stm = null;
		ResultSet rs = null;
		try {
			conn = new DSHelper().getConnection(dsName);
			stm = conn.createStatement();
			String sql = "select * from SYS_TABLESPACE where SPCNAME = 'SYSTEM';";
			rs = stm.executeQuery(sql);
			while (rs.next()) {
				Map ds = new HashMap();
				ds.put("name", rs.getString("SPCNAME"));
				ds.put("size", "4700");
				ds.put("usedSize","4000");
				ds.put("usedPer", "80%");
				dsList.add(ds);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dsList;
	}

	/**
	 * 查询可以访问的表名
	 * 
	 * @param conn
	 *            数据库链接
	 * @param types
	 *            表类型
	 * @return 表名的字符串数组
	 */
	public String[] listDBObjects(Connection conn, String[] types) {
		// Lists names (getTables column 3, TABLE_NAME) from every schema. A null types array
		// means all types. A null connection and any failure both return an empty array.
		ArrayList list = new ArrayList();
		ResultSet rs = null;
		try {
			if (conn != null) {
				rs = conn.getMetaData().getTables(null,null,"%",types);
				while (rs.next()) {
					list.add(rs.getString(3));
				}
				return (String[]) list.toArray(new String[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return new String[0];
		}
		return new String[0];
	}
	
	  /**
	   * Loads the KingBase JDBC driver, connects through DriverManager, builds a DBObject for
	   * report_floor and discards it, then closes the statement and the connection.
	   */
	  public static void main(String[] args){
		  Connection connection = null;
		  try {
		       String userName ="demo_user"; 
		       String userPasswd ="<password>";
		       String dbName = "sampledb";
		       //建立连接
		       String url = "jdbc:kingbase://203.0.113.10:54321/" + dbName;
		       Class.forName("com.kingbase.Driver");
		       connection = DriverManager.getConnection(url,userName,userPasswd);
		       //创建statement类对象，用来执行SQL语句！！
		       Statement statement = connection.createStatement();		
		     
				DBProductKingBaseEs dpk = new DBProductKingBaseEs();
				DBObject dobj = dpk.getDBObject(connection, "report_floor");
				
				statement.close();
			    connection.close();
		  } catch(Exception e) {
		       e.printStackTrace();
		  } finally {
		      try {
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		  }
	  }

	public String createAddColumnSql(String entityName, String oldColumnName,
			String columnType) {
		return null;
	}

	public String createAlertColumnSql(String entityName, String oldColumnName,
			String columnType) {
		return null;
	}

	public String createCommentColumnSql(String entityName,
			String oldColumnName, String comment) {
		return null;
	}

	public String createCreateDBTableSQL(String entityName, String idField) {
		return null;
	}

	public String createDeleteColumnSql(String entityName, String oldColumnName) {
		return null;
	}

	public String createExportDDLSql(String entityName) {
		return null;
	}

	public String createRenameColumnSql(String entityName,
			String oldColumnName, String newColumnName) {
		return null;
	}

	/**
	 * 查询KINGBASE数据库的SEQUENCE列表信息
	 * @param dsName (String)数据源名称
	 * @return List
	 * @throws Exception
	 */
	public List getSequences(String dsName) throws Exception
	{
		// Sequences are not queried for KingBase; both sequence methods return a new empty list,
		// never null.
		return new ArrayList();
	}
	
	/**
	 * 查询KINGBASE数据库的SEQUENCE详细信息
	 * @param dsName (String)数据源名称
	 * @return List
	 * @throws Exception
	 */
	public List getSequencesDetail(String dsName) throws Exception
	{
		return new ArrayList();
	}	
}
