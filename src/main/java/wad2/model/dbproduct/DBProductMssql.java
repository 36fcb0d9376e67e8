/*
 * Supplies SQL Server specific SQL text and metadata reads for the shared DatabaseProduct base.
 * The column DDL builders return statement strings for the caller to run, and abstract type names
 * such as "String" or "Date" pass through the inherited convertColumnType. The two comment methods
 * run directly on a connection the caller supplies: they probe fn_listextendedproperty, then call
 * sp_updateextendedproperty or sp_addextendedproperty for the MS_Description property. getDBObject
 * reads columns from the system catalog, tries views when no table matches, then overlays the
 * table description and collects the primary key columns.
 */
package wad2.model.dbproduct;

import java.sql.Connection;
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

public class DBProductMssql extends DatabaseProduct {

	/**
	 * Static lookup from abstract type names to SQL Server type names, filled once by the static
	 * block at the end of the class and shared by every instance.
	 */
	private static Map map = new HashMap();

	/**
	 * Hands back the shared static map itself, so a caller that changes it changes it for all
	 * instances.
	 */
	protected Map getColumnTypeMappingMap() {
		return map;
	}

	/**
	 * Table descriptions on this product are written by updateTableComment, which runs its own
	 * statements.
	 */
	public String createCommentTableSQL(String entityName, String comment){
		return null;
	}

	// 转义 SQL 字符串字面量中的单引号
	private static String escapeSql(String value) {
		// Doubling each quote keeps the value inside a '...' literal, e.g. it's becomes it''s.
		// Null stays null, and StringBuffer.append then writes the text "null".
		return value == null ? null : value.replace("'", "''");
	}

	// 解析长度列，非数字（如 max）时返回 -1
	private static int parseLength(String value) {
		try {
			// trim accepts padded text such as " 50 " as 50. Text like "max/2G", the xml length
			// text or null fails and yields -1.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return -1;
		}
	}
	
	/**
	 * 更新表中文名
	 * 
	 * @param conn
	 * @param entityName
	 * @param comment
	 * @throws Exception 
	 */
	public void updateTableComment(Connection conn, String entityName, String comment) throws Exception{
 
		// Lists the extended properties set on dbo.<entityName> itself; the two trailing defaults
		// leave out column level properties.
		String queryC = new StringBuffer().append("SELECT   * ")
				.append("FROM   ::fn_listextendedproperty (NULL, 'user', 'dbo', 'table', '").append( escapeSql(entityName) )
				.append("', default, default)  ").toString();
		String addC = new StringBuffer()
				.append("EXEC sp_addextendedproperty 'MS_Description','").append( escapeSql(comment) )
				.append("','user',   'dbo',   'table',   '")
				.append( escapeSql(entityName) )
				.append("'").toString();
		String editC = new StringBuffer()
				.append("EXEC sp_updateextendedproperty 'MS_Description','").append( escapeSql(comment) )
				.append("','user','dbo','table','")
				.append( escapeSql(entityName) )
				.append("'").toString();
		
		Statement stm = null;
		ResultSet rs = null;
		try {
			stm = conn.createStatement();
			rs = stm.executeQuery( queryC );
			// Only the first row's name is checked. An existing MS_Description has to be updated,
			// because sp_addextendedproperty fails when the property already exists.
			if( null != rs && rs.next() && "MS_Description".equalsIgnoreCase(rs.getString("name"))   ){
				// 执行更新中文名
				stm.execute( editC );
			}else{
				// 执行添加中文名
				stm.execute( addC );
			} 
		}catch (SQLException e) {
			// Logs, then rethrows as a plain Exception whose message carries the table name and
			// the driver message; the SQLException is not attached as a cause.
			System.out.println( new StringBuffer().append("更新表[").append(entityName ).append("]中文名出错！").toString() );
			e.printStackTrace();
			throw new Exception( new StringBuffer().append("更新表[").append(entityName ).append("]中文名出错：").append(e.getMessage()).toString() );
		} finally {
			// Result set closes before its statement, each in its own try so a failed first close
			// still lets the second run. The connection stays open for the caller.
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 更新表字段中文名
	 * 
	 * @param conn
	 * @param entityName
	 * @param columnName
	 * @param comment
	 * @throws Exception 
	 */
	public void updateColumnComment(Connection conn, String entityName, String columnName, String comment ) throws Exception{

		// Fetches the column level properties of every column of the table, then keeps only rows
		// whose objname equals columnName.
		String queryC = new StringBuffer().append("SELECT * FROM   ::fn_listextendedproperty (NULL, 'user', 'dbo', 'table', '")
				.append( escapeSql(entityName) )
				.append("', 'column', default) where objname='").append( escapeSql(columnName) ).append("'").toString();
		String addC = new StringBuffer()
				.append("EXEC sp_addextendedproperty 'MS_Description','").append( escapeSql(comment) )
				.append("','user',   'dbo',   'table',   '")
				.append( escapeSql(entityName) ).append("','column','").append( escapeSql(columnName) )
				.append("'").toString();
		String editC = new StringBuffer()
				.append("EXEC sp_updateextendedproperty 'MS_Description','").append( escapeSql(comment) )
				.append("','user','dbo','table','")
				.append( escapeSql(entityName) ).append("','column','").append( escapeSql(columnName) )
				.append("'").toString();
		
		Statement stm = null;
		ResultSet rs = null;
		try {
			stm = conn.createStatement();
			rs = stm.executeQuery( queryC );
			// Same update-or-add choice as for tables, applied to the single column's
			// MS_Description.
			if( null != rs && rs.next() && "MS_Description".equalsIgnoreCase(rs.getString("name")) ){
				// 执行更新中文名
				stm.execute( editC );
			}else{
				// 执行添加中文名
				stm.execute( addC );
			}
		} catch (SQLException e) {
			System.out.println( new StringBuffer().append("更新表字段[").append(entityName ).append("].[").append(columnName ).append("]中文名出错！").toString() );
			e.printStackTrace();
			throw new Exception( new StringBuffer().append("更新表字段[").append(entityName ).append("].[").append(columnName ).append("]中文名出错：").append(e.getMessage()).toString() );
		} finally {
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	
	}

	
	/**
	 * Runs the stored procedure sp_wad_generate_ddl with the table name as its only argument, so
	 * that procedure has to exist in the target database.
	 */
	public String createExportDDLSql(String entityName) {
		return new StringBuffer()
			.append("EXEC sp_wad_generate_ddl '")
			.append( escapeSql(entityName) )
			.append("'").toString();
	}

	/**
	 * Example: ("T_USER", "ID") gives create table T_USER (ID varchar(64) primary key). Both names
	 * are inserted exactly as given, without quoting.
	 */
	public String createCreateDBTableSQL(String entityName, String idField) {
		return new StringBuffer()
			.append("create table ")
			.append(entityName)
			.append(" (")
			.append(idField)
			.append(" varchar(64) primary key)").toString();  
	}
	
	public String createDeleteColumnSql(String entityName, String oldColumnName){
		return new StringBuffer()
			.append("alter table ")
			.append( entityName )
			.append(" drop column ")
			.append(oldColumnName).toString();
	}
	
	/**
	 * Example: ("T", "NAME", "String") gives alter table T add NAME followed by whatever
	 * convertColumnType returns for "String".
	 */
	public String createAddColumnSql(String entityName, String oldColumnName, String columnType) {
		return new StringBuffer()
			.append("alter table ")
			.append( entityName )
			.append(" add ")
			.append(oldColumnName)
			.append(" ").append(convertColumnType(columnType) ).toString();
	}
	/**
	 * SQL Server changes a column's type in place with alter column.
	 */
	public String createAlertColumnSql(String entityName, String oldColumnName, String columnType) {
		return new StringBuffer()
			.append("alter table ")
			.append( entityName )
			.append(" alter column ")
			.append( oldColumnName )
			.append(" ").append(convertColumnType(columnType) ).toString();
	}
	public String createCommentColumnSql(String entityName, String oldColumnName, String comment) {
		return null;
	}

	/**
	 * Example: ("T", "A", "B") gives EXEC sp_rename 'T.[A]','B','COLUMN'; the new name stays
	 * unbracketed because sp_rename takes it as the literal new name.
	 */
	public String createRenameColumnSql(String entityName, String oldColumnName, String newColumnName) {
		return new StringBuffer()
		.append("EXEC sp_rename '")
		.append(escapeSql(entityName) )
		.append(".[").append(escapeSql(oldColumnName))
		.append("]','").append( escapeSql(newColumnName) )
		.append("','COLUMN';").toString();
	}

	public DBObject getDBObject(Connection conn, String name) {
		// The upper-cased name is used in every query below, so matching against c.name depends on
		// the server's collation.
		name = name.toUpperCase();
		DBObject dbo = new DBObject();
		dbo.name = name;
		String sql = null;
		try {
			
			int majorV = conn.getMetaData().getDatabaseMajorVersion();
			// Both branches return the same seven columns; they differ only in the description
			// joins and in the sysname filter.
			if(majorV>=9){
				// Result positions are 1 table_name, 2 table_comment, 3 column_name, 4 data_type,
				// 5 length, 6 isnullable, 7 column_comment. isnull falls back to the table or
				// column name when no description exists.
				sql = new StringBuffer()
				.append("select ")
				.append(" [table_name]=c.name,")
				.append("[table_comment]=isnull(f.[value],c.[name]),")
				//列名
				.append("[column_name]=a.name,")
				.append("[data_type]=b.Name,")
				.append("[length]=case ")
				.append("when a.[length]=-1 and b.Name!='xml' then 'max/2G'")
				.append("when b.Name='xml' then ' 2^31-\u951f\u8857\u65a4\u62f7/2G'")
				//这个长度 是字节数 不一定是字符数
				.append("else rtrim(a.[length]) end,")
				//是否可空
				.append("[isnullable]=case when a.isnullable=1 then 'YES' else 'NO' end,")
				//注释
				.append("[column_comment]=isnull(e.[value],a.[name])")
				//数据类型
				.append("from syscolumns a left join systypes b on a.xtype=b.xtype ")
				.append("inner join sysobjects c on a.id=c.id ") 
				//是表
				.append("and c.type='U'") 
				.append("left join sys.extended_properties e on e.major_id=c.id and e.minor_id=a.colid ")//字段备注
				.append("left join sys.extended_properties f on f.major_id=c.id and f.minor_id=0 and f.class=3 ")//表备注
				.append("where c.name = '").append(escapeSql(name)).append("'")
				.append(" and b.name<>'sysname'").toString();
			}else{
				// SQL Server 2005 之前的版本使用 sysproperties
				sql = new StringBuffer()
				.append("select ")
				.append(" [table_name]=c.name,")
				.append("[table_comment]=isnull(f.[value],c.[name]),")
				//列名
				.append("[column_name]=a.name,")
				.append("[data_type]=b.Name,")
				.append("[length]=case ")
				.append("when a.[length]=-1 and b.Name!='xml' then 'max/2G'")
				.append("when b.Name='xml' then ' 2^31-\u701b\u6944\u59ad/2G'")
				//这个长度 是字节数 不一定是字符数
				.append("else rtrim(a.[length]) end,")
				//是否可空
				.append("[isnullable]=case when a.isnullable=1 then 'YES' else 'NO' end,")
				//注释
				.append("[column_comment]=isnull(e.[value],a.[name])")
				//数据类型
				.append("from syscolumns a left join systypes b on a.xtype=b.xtype ")
				.append("inner join sysobjects c on a.id=c.id ") 
				//是表
				.append("and c.type='U'") 
				.append("left join sysproperties e on e.id=c.id and e.smallid=a.colid and e.type=4 ")//字段备注
				.append("left join sysproperties f on f.id=c.id and f.smallid=0 and f.type=3 ")//表备注
				.append("where c.name = '").append(escapeSql(name)).append("'").toString();
			}
			
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery(sql);
			ArrayList fieldsList = new ArrayList();
			// The first row also supplies the table description from column 2. Each row, including
			// the first, becomes one DBField.
			if (rs != null && rs.next()) {
				dbo.comments = rs.getString(2);
				DBField dbf = new DBField();
				dbf.name = rs.getString(3);
				dbf.comments = rs.getString(7);
				dbf.valueType = rs.getString(4);
				// The length text is a byte count; numeric text parses, while "max/2G" and the xml
				// text become -1.
				dbf.length = parseLength(rs.getString(5));
				String nullable = rs.getString(6);
				// Only the exact text "YES" marks a column nullable; anything else, null included,
				// means not nullable.
				if ("YES".equals(nullable))
					dbf.allowNull = true;
				else
					dbf.allowNull = false;
				
				fieldsList.add(dbf);

				while (rs.next()) {
					dbf = new DBField();
					dbf.name = rs.getString(3);
					dbf.comments = rs.getString(7);
					dbf.valueType = rs.getString(4);
					dbf.length = parseLength(rs.getString(5));
					nullable = rs.getString(6);
					if ("YES".equals(nullable))
						dbf.allowNull = true;
					else
						dbf.allowNull = false;
					fieldsList.add(dbf);
				}
			}else{
				// 不是表时按视图查询
				sql = new StringBuffer()
				.append("select ")
				.append("[table_name]=c.name, ")
				.append("[column_name]=a.name, ")//列名
				.append("[data_type]=b.Name, ")
				.append("[length]=case ")
				.append("when a.[length]=-1 and b.Name!='xml' then 'max/2G' ")
				.append("when b.Name='xml' then ' 2^31-\u951f\u8857\u65a4\u62f7/2G' ")
				//这个长度 是字节数 不一定是字符数
				.append("else rtrim(a.[length]) end, ")
				//是否可空
				.append("[isnullable]=case when a.isnullable=1 then 'YES' else 'NO' end ")
				.append("from syscolumns a left join systypes b on a.xtype=b.xtype ")//数据类型
				.append("inner join sysobjects c on a.id=c.id ")
				.append("and c.type='V' ") //是视图
				.append("where c.name = '").append(escapeSql(name)).append("'").toString();
			
				// The view query has no description columns, so the positions shift down by one: 2
				// name, 3 type, 4 length, 5 nullable. The column name also serves as its comment.
				st = conn.createStatement();
				rs = st.executeQuery(sql);
				// A name that matches neither a table nor a view returns null.
				if (rs == null || !rs.next()) 
					return null;
				
				dbo.comments = name;
				DBField dbf = new DBField();
				dbf.name = rs.getString(2);//字段ID名
				dbf.comments = rs.getString(2);// 注释中文名
				dbf.valueType = rs.getString(3);// 数据类型
				dbf.length = parseLength(rs.getString(4));//长度
				String nullable = rs.getString(5);// 是否可空
				if ("YES".equals(nullable))
					dbf.allowNull = true;
				else
					dbf.allowNull = false;
				
				fieldsList.add(dbf);

				while (rs.next()) {
					dbf = new DBField();
					dbf.name = rs.getString(2);// 字段ID名
					dbf.comments = rs.getString(2);//注释中文名
					dbf.valueType = rs.getString(3);//数据类型
					dbf.length = parseLength(rs.getString(4));//长度
					nullable = rs.getString(5);// 是否可空
					if ("YES".equals(nullable))
						dbf.allowNull = true;
					else
						dbf.allowNull = false;
					fieldsList.add(dbf);
				}
			}
			dbo.fields = fieldsList;
			
			String queryC = new StringBuffer().append("SELECT   * ")
					.append("FROM   ::fn_listextendedproperty (NULL, 'user', 'dbo', 'table', '").append( escapeSql(name) )
					.append("', default, default)  ").toString();
			st = conn.createStatement();
			rs = st.executeQuery( queryC );
			// Overwrites the description with the value of the first table level property,
			// whichever property that is. With no properties the earlier value stays.
			if( rs != null && rs.next() ){
			      String MS_Description = rs.getString("value");  
			      dbo.comments = MS_Description;
			}
					
			// 查询主键
			String primaryKey = "";
			// Primary key columns are found by matching the table name alone, with no schema
			// condition.
			sql = new StringBuffer()
					.append("SELECT k.TABLE_NAME, k.COLUMN_NAME FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE k INNER JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS t ON k.CONSTRAINT_SCHEMA=t.CONSTRAINT_SCHEMA AND k.CONSTRAINT_NAME=t.CONSTRAINT_NAME WHERE t.CONSTRAINT_TYPE='PRIMARY KEY' AND k.TABLE_NAME='")
					.append(escapeSql(name)).append("'").toString();

			st = conn.createStatement();
			rs = st.executeQuery(sql);

			// Example: key columns A and B build "A,B,", and the trim below leaves "A,B". With no
			// key the result is "".
			while (rs != null && rs.next()) {
				String primaryKeyTmp = rs.getString(2);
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
 
	public ArrayList getDataSpaces(String dsName, String queryName) {
		ArrayList dsList = new ArrayList();

		Connection conn = null;
		Statement stm = null;
		ResultSet rs = null;

		try {
			// Opens its own connection by data source name and closes it in the finally block.
			conn = new DSHelper().getConnection(dsName);
			stm = conn.createStatement();
			// sysfiles sizes count 8 KB pages, so dividing by 128.0 gives MB, e.g. 1280 pages
			// gives 10.0. NULLIF turns a zero size into NULL, which yields a NULL percentage
			// instead of a divide by zero error.
			String sql = " select "
					+ " fileid  file_ID,"
					+ " name  dsName,"
					+ " size/128.0  dsSize,"
					+ " FILEPROPERTY(name,'SpaceUsed')/128.0  usedSize,"
					+ " FILEPROPERTY(name,'SpaceUsed')*100.0/NULLIF(size,0)   usedPer "
					+ " from sysfiles"
					+ " order by fileid"; 

			rs = stm.executeQuery(sql);
			while (rs.next()) {
				Map ds = new HashMap();
				ds.put("name", rs.getString("dsName"));
				ds.put("size", rs.getString("dsSize"));
				ds.put("usedSize", new StringBuffer().append(
						rs.getDouble("usedSize")).append("").toString());
				// A NULL percentage reads as null and is stored as "null%".
				ds.put("usedPer", new StringBuffer().append(
						rs.getString("usedPer")).append("%").toString());

				dsList.add(ds);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			try {
				// Closing the connection also releases the statement and result set opened on it.
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return dsList;
	}
	
	
	public String[] listDBObjects(Connection conn, String[] types) {
		ArrayList list = new ArrayList();
		ResultSet rs = null;
		try {
			if( conn != null ){
				// "%" matches every table name, and types narrows the kinds, e.g. {"TABLE",
				// "VIEW"}. Column 3 of getTables is TABLE_NAME.
				rs = conn.getMetaData().getTables(null, null, "%", types);
			
				while (rs.next()) {
					list.add(rs.getString(3));
				}
				return (String[]) list.toArray(new String[0]);
			} 
		} catch (Exception e) {
			e.printStackTrace();
			// A null connection and any error both give an empty array rather than null.
			return new String[0];
		}
		return new String[0];
	}

	/**
	 * Two empty rows, returned as they are by getColumnTypeMap.
	 */
	protected String[][] columnTypeMap = new String[][] { new String[0], new String[0] }; 
	

	protected String[][] getColumnTypeMap() {
		return columnTypeMap;
	}

	/**
	 * Default clause text per abstract type, e.g. "Number" gives " default  0 " and "Date" gives "
	 * default  getdate() ". Types not listed, and "Blob", give "".
	 */
	private String createDefaultString(String columnType ){
		String result = "";
		if("String".equals(columnType)){
			result = " default  ";
		}else if( "Float".equals(columnType) || "Number".equals(columnType) ){
			result = " default  0 ";
		}else if( "Date".equals(columnType) || "DateOnly".equals(columnType) ){
			result = " default  getdate() ";
		}else if( "Blob".equals(columnType) ){
			result = "";
		}else if( "Clob".equals(columnType) ){
			result = " default  '' ";
		}
		
		return result;
	}

	/**
	 * This product has no sequences, so each call returns a new empty list.
	 */
	public List getSequences(String dsName) throws Exception {
		List seqList = new ArrayList();
		return seqList;
	}
	
	public List getSequencesDetail(String dsName) throws Exception {
		List seqList = new ArrayList();
		return seqList;
	}

	static {
		// Static blocks run in text order at class load; map is declared above, so it already
		// exists here. "UNKNOWN" falls back to varchar, like "String".
		map.put("String", "varchar");
		map.put("Blob", "varbinary");
		map.put("Clob", "text"); 
		map.put("Float", "decimal"); 
		map.put("Number", "decimal");
		map.put("Date", "datetime");
		map.put("DateOnly", "date");
		map.put("TimeOnly", "time");
		map.put("Integer", "int");
		map.put("UNKNOWN", "varchar");
	}
}
