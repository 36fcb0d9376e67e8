/*
 * Implements DatabaseProduct for MySQL where the SQL building methods return null and the work
 * lies in getDBObject. That method takes the table comment from SHOW CREATE TABLE and the columns
 * and primary key from JDBC DatabaseMetaData. The helpers match the identifier case the server
 * stores and quote names with backticks.
 */
package wad2.model.dbproduct;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import wad2.dbaccess.DBField;
import wad2.dbaccess.DBObject;
import wad2.model.DatabaseProduct;

public class DBProductMysql extends DatabaseProduct {

	protected Map getColumnTypeMappingMap() {
		return null;
	}

	public String createCommentTableSQL(String entityName, String comment){
		return null;
	}
	
	public String createExportDDLSql(String entityName) {
		return null;
	}


	public String createCreateDBTableSQL(String entityName, String idField) {
		return null;
	}

	public String createAddColumnSql(String entityName, String oldColumnName, String columnType) {
		return null;
	}
	public String createAlertColumnSql(String entityName, String oldColumnName, String columnType) {
		return null;
	}
	public String createCommentColumnSql(String entityName, String oldColumnName, String comment) {
		return null;
	}

	public String createDeleteColumnSql(String entityName, String oldColumnName) {
		return null;
	}

	public String createRenameColumnSql(String entityName, String oldColumnName, String newColumnName) {
		return null;
	}

	public DBObject getDBObject(Connection conn, String name) {
		// Upper-cases only when the driver reports upper-case storage, so the metadata lookups
		// below match the stored name.
		if (storesUpperCaseNames(conn)) {
			name = name.toUpperCase();
		}
		DBObject dbo = new DBObject();
		dbo.name = name;
		try {

			String sql = new StringBuffer().append("SHOW CREATE TABLE ").append(quoteIdentifier(name)).toString();

			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery(sql);
			// A missing table normally makes the driver throw, which the catch below also turns
			// into null.
			if (rs == null || !rs.next()) {
				return null;
			} else {
				// Column 2 of SHOW CREATE TABLE holds the full CREATE statement.
				String create = rs.getString(2);
				dbo.comments = parse(create);
				if (dbo.comments == null || "".equals(dbo.comments)) {
					dbo.comments = dbo.name; // 没有注释时显示table名称
				}
			}

			// The table name acts as a JDBC pattern, so "_" in it matches any single character;
			// "%" selects all columns.
			rs = conn.getMetaData().getColumns(null, null, name, "%");
			ArrayList fieldsList = new ArrayList();
			while (rs != null && rs.next()) {

				DBField dbf = new DBField();
				dbf.name = rs.getString("COLUMN_NAME");
				dbf.comments = rs.getString("REMARKS");
				if( dbf.comments == null || dbf.comments.equals("") ){
					dbf.comments = dbf.name; // 没有注释时显示字段名称
				}

				dbf.valueType = rs.getString("TYPE_NAME");
				dbf.length = rs.getInt("COLUMN_SIZE");
				String nullable = rs.getString("IS_NULLABLE");

				// Any value other than "NO", including the empty string JDBC uses for unknown,
				// counts as nullable.
				if ("NO".equals(nullable))
					dbf.allowNull = false;
				else
					dbf.allowNull = true;

				fieldsList.add(dbf);

			}
			dbo.fields = fieldsList;

			String primaryKey = "";
			
			// Several key columns are joined with commas, e.g. "ID,CODE".
			rs = conn.getMetaData().getPrimaryKeys(null, null, name);
			while (rs.next()) {
				String primaryKeyTmp = rs.getString("COLUMN_NAME");
				if (StringUtils.isNotEmpty(primaryKeyTmp)) {
					primaryKey = new StringBuffer().append(primaryKey).append(
							primaryKeyTmp).append(",").toString();
				}
			}
			if (primaryKey.endsWith(","))
				primaryKey = primaryKey.substring(0, primaryKey.length() - 1);

			dbo.primaryKey = primaryKey;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return dbo;
	}

	private static boolean storesUpperCaseNames(Connection conn) {
		try {
			return conn.getMetaData().storesUpperCaseIdentifiers();
		} catch (Exception e) {
			return false;
		}
	}

	private static String quoteIdentifier(String identifier) {
		// Doubling embedded backticks keeps the name whole, e.g. a`b becomes `a``b`.
		return "`" + identifier.replace("`", "``") + "`";
	}

	/**
	 * Takes the text after COMMENT=' and drops the final character of the statement. Example: "...
	 * CHARSET=utf8 COMMENT='Users'" gives Users. Without that marker it returns "", and the caller
	 * then uses the table name.
	 */
	private String parse(String all) {
		String comment = null;
		int index = all.indexOf("COMMENT='");
		if (index < 0) { return ""; }
		comment = all.substring(index + 9);
		comment = comment.substring(0, comment.length() - 1);
		System.out.println(comment);
		return comment;
	}

	/**
	 * Returns a new empty list; data file usage is not read for this product.
	 */
	public ArrayList getDataSpaces(String dsName, String queryName) {
		return new ArrayList();
	}

	 
	public List getSequences(String dsName) throws Exception {
		List seqList = new ArrayList();
		return seqList;
	}
	
	public List getSequencesDetail(String dsName) throws Exception {
		List seqList = new ArrayList();
		return seqList;
	}

}
