/*
 * Describes SQL Server tables or views and lists database file usage. getDBObject upper-cases the
 * name, picks catalog queries by server major version, falls back to a view query when no user
 * table matches, and then gathers the primary key columns. parseLength turns the text length
 * column into an int. Any exception is printed and turned into a null result.
 */
package olqa.admin.datasource.domain.dbproduct;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import olqa.admin.datasource.domain.DataSource;
import olqa.admin.datasource.domain.DataSpace;

import org.apache.commons.lang.StringUtils;

import wad2.dbaccess.DBField;
import wad2.dbaccess.DBObject;

public class DBProductMssql extends AbstractDatabaseProduct {

	public DBObject getDBObject(Connection data, String tableName) {
		// Upper-cased once here, so dbo.name and every query parameter below use the same form.
		tableName=tableName.toUpperCase();
		DBObject dbo = new DBObject();
		dbo.name = tableName;
		try {
			// 判断mssql版本
			int majorV = data.getMetaData().getDatabaseMajorVersion();// mssql2008是10
			String sql = null;
			// Version 9 and above keep descriptions in sys.extended_properties, older servers in
			// sysproperties; only those two joins differ between the queries.
			if(majorV>=9) {// 2005或以上
				// The inner join on sysobjects type 'U' limits rows to user tables; the left joins
				// keep columns that have no type or description, and isnull then falls back to the
				// column or table name.
				sql = "select "
						+ " [table_name]=c.name,"
						+ "[table_comment]=isnull(f.[value],c.[name])," //取表注释，取不到为表名
						+ "[column_name]=a.name,"
						+ "[data_type]=b.Name,"
						+ "[length]=case when a.[length]=-1 and b.Name!='xml' then 'max/2G'" // max/2G
						+ "when b.Name='xml' then ' 2^31-字节/2G'else rtrim(a.[length]) end,"
						+ "[isnullable]=case when a.isnullable=1 then 'YES' else 'NO' end,"
						+ "[column_comment]=isnull(e.[value],a.[name])"
						+ "from syscolumns a "
						+ "left join systypes b on a.xtype=b.xtype "
						+ "inner join sysobjects c on a.id=c.id and c.type='U'"
						+ "left join sys.extended_properties e on e.major_id=c.id and e.minor_id=a.colid and e.class=4 "
						+ "left join sys.extended_properties f on f.major_id=c.id and f.minor_id=0 and f.class=3 "
						+ "where c.name = ?";
			}else {// 2000
				sql = "select "
						+ " [table_name]=c.name,"
						+ "[table_comment]=isnull(f.[value],c.[name])," //取表注释，取不到为表名
						+ "[column_name]=a.name,"
						+ "[data_type]=b.Name,"
						+ "[length]=case when a.[length]=-1 and b.Name!='xml' then 'max/2G'" // max/2G
						+ "when b.Name='xml' then ' 2^31-字节/2G'else rtrim(a.[length]) end,"
						+ "[isnullable]=case when a.isnullable=1 then 'YES' else 'NO' end,"
						+ "[column_comment]=isnull(e.[value],a.[name])"
						+ "from syscolumns a "
						+ "left join systypes b on a.xtype=b.xtype "
						+ "inner join sysobjects c on a.id=c.id and c.type='U'"
						+ "left join sysproperties e on e.id=c.id and e.smallid=a.colid and e.type=4 "
						+ "left join sysproperties f on f.id=c.id and f.smallid=0 and f.type=3 "
						+ "where c.name = ?";
			}
			PreparedStatement st = data.prepareStatement(sql);
			st.setString(1, tableName);
			ResultSet rs = st.executeQuery();
			ArrayList fieldsList = new ArrayList();

			// sql结果集里第一列是表名，表注释在第二列，3、4、5、6、7列依次是字段名、字段类型、字段长度、是否可为空、字段注释
			if (rs != null && rs.next()) {
				dbo.comments = rs.getString(2);
				DBField dbf = new DBField();
				dbf.name = rs.getString(3);
				dbf.comments = rs.getString(7);
				dbf.valueType = rs.getString(4);
				// Length may be text such as 'max/2G'; such text is kept as -1, the length
				// syscolumns records for it.
				dbf.length = parseLength(rs.getString(5));

				String nullable = rs.getString(6);
				if ("YES".equals(nullable))
					dbf.allowNull = true;
				else
					dbf.allowNull = false;
				fieldsList.add(dbf);
				// The first row was consumed by the if test, so it is handled above before this
				// loop reads the rest.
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
			} else {// 可能是视图
				// Views (type 'V') get no description joins: the view's comment is its name, each
				// column's comment is its own name, and the result columns shift left by one.
				sql = "select [table_name]=c.name, [column_name]=a.name, [data_type]=b.Name, [length]=case when a.[length]=-1 and b.Name!='xml' then 'max/2G' when b.Name='xml' then ' 2^31-字节/2G' else rtrim(a.[length]) end, [isnullable]=case when a.isnullable=1 then 'YES' else 'NO' end from syscolumns a left join systypes b on a.xtype=b.xtype inner join sysobjects c on a.id=c.id and c.type='V' where c.name = ?";
				st = data.prepareStatement(sql);
				st.setString(1, tableName);
				rs = st.executeQuery();
				if (rs != null && rs.next()) {
					dbo.comments = tableName;
					DBField dbf = new DBField();
					dbf.name = rs.getString(2);
					dbf.comments = rs.getString(2);
					dbf.valueType = rs.getString(3);
					dbf.length = parseLength(rs.getString(4));
					String nullable = rs.getString(5);
					if ("YES".equals(nullable))
						dbf.allowNull = true;
					else
						dbf.allowNull = false;
					fieldsList.add(dbf);
					while (rs.next()) {
						dbf = new DBField();
						dbf.name = rs.getString(2);
						dbf.comments = rs.getString(2);
						dbf.valueType = rs.getString(3);
						dbf.length = parseLength(rs.getString(4));
						nullable = rs.getString(5);
						if ("YES".equals(nullable))
							dbf.allowNull = true;
						else
							dbf.allowNull = false;
						fieldsList.add(dbf);
					}
				} else {
					// Neither a user table nor a view matched, so no DBObject is returned.
					return null;
				}
			}
			dbo.fields = fieldsList;


			String primaryKey = "";
			// Only columns of the PRIMARY KEY constraint in KEY_COLUMN_USAGE are collected.
			sql = "SELECT k.TABLE_NAME, k.COLUMN_NAME FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE k " +
					"INNER JOIN INFORMATION_SCHEMA.TABLE_CONSTRAINTS t ON k.CONSTRAINT_NAME=t.CONSTRAINT_NAME " +
					"AND k.CONSTRAINT_SCHEMA=t.CONSTRAINT_SCHEMA AND k.TABLE_NAME=t.TABLE_NAME " +
					"WHERE t.CONSTRAINT_TYPE='PRIMARY KEY' AND k.TABLE_NAME=?";
			st = data.prepareStatement(sql);
			st.setString(1, tableName);
			rs = st.executeQuery();
			// Key columns are joined with commas, e.g. ID and CODE give "ID,CODE"; the trailing
			// comma is trimmed below, and a table without a primary key gets "".
			while(rs!=null && rs.next()){
				String primaryKeyTmp=rs.getString(2);
				if(StringUtils.isNotEmpty(primaryKeyTmp)){
					primaryKey+=primaryKeyTmp+",";
				}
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
	 * Lists each file in sysfiles, ordered by fileid; the connection is closed in finally, and any
	 * failure returns null instead of a partial list.
	 */
	public ArrayList getDataSpaces(DataSource ds, String userName){
		ArrayList dsList=new ArrayList();
		Connection conn=null;
		Statement stm=null;
		ResultSet rs=null;
		try {
			conn = ds.fetchConnection();
			stm = conn.createStatement();
			String sql = " select  fileid  file_ID,"+
					" name  dsName,"+
					" size/128.0  dsSize,"+
					" FILEPROPERTY(name,'SpaceUsed')/128.0  usedSize,"+
					" FILEPROPERTY(name,'SpaceUsed')*100.0/NULLIF(size,0)   usedPer"+
					"  from sysfiles"+
					" order by fileid";
			rs = stm.executeQuery(sql);
			while (rs.next()) {
				DataSpace ds1 = new DataSpace(null);
				ds1.setName(rs.getString("dsName"));
				ds1.setSize(rs.getString("dsSize"));
				ds1.setUsedSize(rs.getDouble("usedSize")+"");
				// NULLIF turns a zero size into SQL NULL, so the percentage is NULL rather than a
				// division error; getDouble reads NULL as 0.0, giving "0.0%".
				ds1.setUsedPer(rs.getDouble("usedPer")+"%");
				dsList.add(ds1);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}finally{
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return dsList;
	}

	/**
	 * Trims and parses the length text; any failure, including null or text such as 'max/2G',
	 * yields -1, while " 50" gives 50.
	 */
	private static int parseLength(String length) {
		try {
			return Integer.parseInt(length.trim());
		} catch (Exception e) {
			return -1;
		}
	}
}
