/*
 * Fallback DatabaseProduct for databases without specific support. The SQL builders and the type
 * map return null, data spaces and sequences return empty lists, and getDBObject reads columns
 * through standard JDBC metadata. main connects with fixed settings and loads one table's columns
 * as a manual check.
 */
package wad2.model.dbproduct;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wad2.dbaccess.DBField;
import wad2.dbaccess.DBObject;
import wad2.model.DatabaseProduct;

public class DBProductOther extends DatabaseProduct {

	protected Map getColumnTypeMappingMap() {
		return null;
	}

	public String createCommentTableSQL(String entityName, String comment) {
		return null;
	}

	public String createCreateDBTableSQL(String entityName, String idField) {
		return null;
	}

	public String createExportDDLSql(String entityName) {
		return null;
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

	public String createDeleteColumnSql(String entityName, String oldColumnName) {
		return null;
	}

	public String createRenameColumnSql(String entityName,
			String oldColumnName, String newColumnName) {
		return null;
	}

	/**
	 * Builds the DBObject from DatabaseMetaData.getColumns. Column comments fall back to names
	 * because REMARKS is not read, and primaryKey is left unset. The name is uppercased, so the
	 * match suits databases that store unquoted names in upper case.
	 */
	public DBObject getDBObject(Connection conn, String sName) {

		sName = sName.toUpperCase();
		DBObject dbo = new DBObject();
		dbo.name = sName;
		dbo.comments = sName;
		ArrayList fieldsList = new ArrayList();

		try {
			// The name is passed as a pattern, so _ or % in it act as wildcards; the name check
			// below drops rows from other tables that match the pattern.
			ResultSet colRet = conn.getMetaData().getColumns(null, "%", sName,
					"%");
			String tableSchema = null;
			boolean schemaSeen = false;
			for (; colRet.next();) {
				if (!sName.equalsIgnoreCase(colRet.getString("TABLE_NAME"))) {
					continue;
				}
				String rowSchema = colRet.getString("TABLE_SCHEM");
				// When the table exists in several schemas, only columns from the first schema
				// seen are kept; two null schemas count as equal.
				if (!schemaSeen) {
					tableSchema = rowSchema;
					schemaSeen = true;
				} else if (tableSchema == null ? rowSchema != null
						: !tableSchema.equals(rowSchema)) {
					continue;
				}
				DBField dbf = new DBField();
				dbf.name = colRet.getString("COLUMN_NAME");
				dbf.comments = dbf.name;
				dbf.valueType = colRet.getString("TYPE_NAME");
				dbf.length = colRet.getInt("COLUMN_SIZE");
				int nullable = colRet.getInt("NULLABLE");
				// Only columnNullable (1) allows nulls; columnNoNulls and columnNullableUnknown
				// both count as not null.
				if (nullable == 1) {
					dbf.allowNull = true;
				} else {
					dbf.allowNull = false;
				}
				fieldsList.add(dbf);
				System.out.println(dbf.name + " " + dbf.valueType + " "
						+ dbf.length + " " + nullable);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// This empty list is replaced by fieldsList after the catch, so any columns read
			// before the failure are still returned.
			dbo.fields = new ArrayList();
		} 
		
		dbo.fields = fieldsList;
		return dbo;
	}
	
	public ArrayList getDataSpaces(String dsName,String queryName) {
		return new ArrayList();
	}

	/**
	 * Manual check that prints the columns of one table through getDBObject.
	 */
	public static void main(String[] args) {
		Connection connection = null;
		try {

			String userName = "demo_user";
			String userPasswd = "<password>";
			String dbName = "orcl";
			String url = "jdbc:oracle:thin:@203.0.113.10:1521:" + dbName;

			Class.forName("oracle.jdbc.driver.OracleDriver");

			connection = DriverManager.getConnection(url, userName, userPasswd);
			Statement statement = connection.createStatement();
			
			DBProductOther dbp = new DBProductOther();
			dbp.getDBObject(connection, "gov_history");

			statement.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

	}

	public List getSequences(String dsName) throws Exception {
		return new ArrayList();
	}

	public List getSequencesDetail(String dsName) throws Exception {
		return new ArrayList();
	}

}
