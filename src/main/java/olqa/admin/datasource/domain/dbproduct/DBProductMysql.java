/*
 * Describes a MySQL table: the table comment is cut out of the SHOW CREATE TABLE output, while the
 * columns and the primary key come from JDBC DatabaseMetaData. Failures print the stack trace and
 * return null.
 */
package olqa.admin.datasource.domain.dbproduct;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import olqa.admin.datasource.domain.DataSource;

import org.apache.commons.lang.StringUtils;

import wad2.dbaccess.DBField;
import wad2.dbaccess.DBObject;

public class DBProductMysql extends AbstractDatabaseProduct {

	public DBObject getDBObject(Connection data, String tableName) {
		// Only the returned name is upper-cased; SHOW CREATE TABLE and the metadata lookups use the
		// name as given, which matters where table names are case sensitive.
		DBObject dbo = new DBObject();
		dbo.name = tableName.toUpperCase();
		try {
			// The name is backtick-quoted because an identifier cannot be passed as a statement
			// parameter.
			String sql = "SHOW CREATE TABLE " + quoteIdentifier(tableName);
			Statement st = data.createStatement();
			ResultSet rs = st.executeQuery(sql);
			if (rs == null || !rs.next()) {
				return null;
			}
			String create = rs.getString(2);
			dbo.comments = parse(create);
			if (dbo.comments == null || "".equals(dbo.comments)) {
				dbo.comments = dbo.name;
			}
			// Null catalog and schema leave the scope to the connection and driver; "%" matches
			// every column.
			rs = data.getMetaData().getColumns(null, null, tableName, "%");
			ArrayList fieldsList = new ArrayList();
			while (rs != null && rs.next()) {
				DBField dbf = new DBField();
				dbf.name = rs.getString("COLUMN_NAME");
				dbf.comments = rs.getString("REMARKS");
				if (dbf.comments == null || dbf.comments.equals(""))
					dbf.comments = dbf.name;
				dbf.valueType = rs.getString("TYPE_NAME");
				dbf.length = rs.getInt("COLUMN_SIZE");
				String nullable = rs.getString("IS_NULLABLE");
				// Only "NO" marks a column non-nullable; "YES" or an empty, unknown answer both
				// count as nullable.
				if ("NO".equals(nullable))
					dbf.allowNull = false;
				else
					dbf.allowNull = true;
				fieldsList.add(dbf);
			}
			dbo.fields = fieldsList;

			String primaryKey = "";
			rs = data.getMetaData().getPrimaryKeys(null, null, tableName);
			while(rs.next()){
				String primaryKeyTmp=rs.getString("COLUMN_NAME");
				if(StringUtils.isNotEmpty(primaryKeyTmp))
					primaryKey+=primaryKeyTmp+",";
			}
			if(primaryKey.endsWith(","))
				primaryKey=primaryKey.substring(0, primaryKey.length()-1);
			dbo.primaryKey=primaryKey;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return dbo;
	}

	/**
	 * Doubles each backtick inside the name, e.g. a`b becomes `a``b`.
	 */
	private String quoteIdentifier(String name) {
		return "`" + StringUtils.replace(name, "`", "``") + "`";
	}

	private String parse(String all) {
		// create table test (id int (100) not null auto_increment, age int(100),
		// primary key(id)) engine=InnoDB auto_increment=1 default charset=utf8 comment='我是表注释';

		String comment = null;
		// Assumes the table comment ends the statement: everything after COMMENT=' is kept and
		// only its last character, the closing quote, is dropped, e.g. ...COMMENT='orders' gives
		// orders; no comment clause gives "", which the caller replaces with the name.
		int index = all.indexOf("COMMENT='");
		if (index < 0) {
			return "";
		}
		comment = all.substring(index + 9);
		comment = comment.substring(0, comment.length() - 1);
		System.out.println(comment);
		return comment;
	}
	
	/**
	 * Always returns a new empty list, never null.
	 */
	public ArrayList getDataSpaces(DataSource ds, String userName){
		ArrayList dsList=new ArrayList();
		return dsList;
	}
}
