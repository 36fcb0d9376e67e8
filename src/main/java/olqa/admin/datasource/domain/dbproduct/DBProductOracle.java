/*
 * Describes Oracle tables and materialized views owned by the connected user and lists tablespace
 * usage. getDBObject runs three queries in order (comments, columns, primary key), closing each
 * statement and result set before preparing the next and closing the last pair in finally.
 * getDataSpaces opens and closes its own connection. Both return null on any exception.
 */
package olqa.admin.datasource.domain.dbproduct;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import olqa.admin.datasource.domain.DataSource;
import olqa.admin.datasource.domain.DataSpace;

import org.apache.commons.lang.StringUtils;

import wad2.dbaccess.DBField;
import wad2.dbaccess.DBObject;

public class DBProductOracle extends AbstractDatabaseProduct {

	public DBObject getDBObject(Connection data, String tableName) {
		// Upper-cased because unquoted Oracle names are stored in upper case in the dictionary
		// views queried below.
		tableName=tableName.toUpperCase();
		DBObject dbo = new DBObject();
		dbo.name = tableName;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			String sql = "select comments from USER_TAB_COMMENTS t where t.table_name=?";
			st = data.prepareStatement(sql);
			st.setString(1, tableName);
			rs = st.executeQuery();
			// A USER_TAB_COMMENTS row means a table or view of the current user; otherwise the
			// materialized view comments are tried, and a name missing from both returns null.
			if (rs.next()) {
				dbo.comments = rs.getString(1);
				if (dbo.comments == null || "".equals(dbo.comments)) {
					dbo.comments = dbo.name;
				}
			} else {
				sql = "select comments from USER_MVIEW_COMMENTS t where t.mview_name=?";
				rs.close();
				st.close();
				st = data.prepareStatement(sql);
				st.setString(1, tableName);
				rs = st.executeQuery();
				if (rs.next()) {
					dbo.comments = rs.getString(1);
					if (dbo.comments == null || "".equals(dbo.comments)) {
						dbo.comments = dbo.name;
					}
				}else{
					return null;
				}
			}
			sql = "select t.column_name,t.data_type,t.data_length," +
					"t.nullable,c.comments from all_tab_columns t,all_col_comments c " +
					"where t.column_name = c.column_name (+) and t.owner=c.owner and t.TABLE_NAME=c.table_name and " +
					"t.owner=? and t.table_name=? ";
			rs.close();
			st.close();
			st = data.prepareStatement(sql);
			// The owner is the connection's user name upper-cased, keeping the column lookup to
			// the same user's objects as the USER_ views above.
			st.setString(1, data.getMetaData().getUserName().toUpperCase());
			st.setString(2, tableName);
			rs = st.executeQuery();
			ArrayList fieldsList = new ArrayList();
			while (rs.next()) {
				DBField dbf = new DBField();
				dbf.name = rs.getString(1);
				dbf.comments = rs.getString(5);
				if(dbf.comments==null||dbf.comments.equals("")){
					dbf.comments = dbf.name;
				}
				dbf.valueType = rs.getString(2);
				dbf.length = rs.getInt(3);
				String nullable = rs.getString(4);
				// Only "Y" marks a column nullable; "N" or null means not nullable.
				if(!"Y".equals(nullable))
					dbf.allowNull = false;
				else
					dbf.allowNull = true;
				fieldsList.add(dbf);
			}
			dbo.fields = fieldsList;

			String primaryKey = "";
			// A table has at most one primary key constraint, so the subquery yields one name or
			// none; with none, primaryKey stays "", otherwise columns are joined by commas, e.g.
			// "ID,CODE".
			sql="select column_name from user_cons_columns where constraint_name = (select " +
					"constraint_name from user_constraints where table_name = ?" +
					" and constraint_type = 'P')";
			rs.close();
			st.close();
			st = data.prepareStatement(sql);
			st.setString(1, dbo.name);
			rs = st.executeQuery();
			while(rs.next()){
				if(StringUtils.isNotEmpty(rs.getString(1)))
					primaryKey+=rs.getString(1)+",";
			}
			if(primaryKey.endsWith(","))
				primaryKey=primaryKey.substring(0, primaryKey.length()-1);
			dbo.primaryKey=primaryKey;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (st != null)
					st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return dbo;
	}

	public ArrayList getDataSpaces(DataSource ds, String userName){
		ArrayList dsList=new ArrayList();
		Connection conn=null;
		PreparedStatement stm=null;
		ResultSet rs=null;
		try {
			conn = ds.fetchConnection();
			// Free space is right-joined onto allocated space, so a tablespace with no free
			// extents still appears, its free bytes taken as 0 and its used size equal to its
			// total; sizes are byte sums divided by 1024 twice.
			String sql = " select  b.b1 dsName,"+
					" b.b2/1024/1024 dsSize,"+
					" (b.b2-nvl(a.a2,0))/1024/1024 usedSize,"+
					" substr((b.b2-nvl(a.a2,0))/b.b2*100,1,5) usedPer"+
					" from (select tablespace_name a1, sum(nvl(bytes,0)) a2"+
					" from dba_free_space group by tablespace_name) a right join"+
					" (select tablespace_name b1,sum(bytes) b2"+
					" from dba_data_files group by tablespace_name) b on a.a1=b.b1,"+
					" (select tablespace_name c1,contents c2,extent_management c3"+
					" from dba_tablespaces) c"+
					" where c.c1=b.b1"+
					" and UPPER(b.b1) like UPPER(?)";
			stm = conn.prepareStatement(sql);
			// Both sides are upper-cased, so userName matches any tablespace name containing it
			// regardless of case.
			stm.setString(1, "%"+userName+"%");
			rs = stm.executeQuery();
			while (rs.next()) {
				DataSpace ds1 = new DataSpace(null);
				ds1.setName(rs.getString("dsName"));
				ds1.setSize(rs.getString("dsSize"));
				ds1.setUsedSize(rs.getDouble("usedSize")+"");
				// usedPer was cut to five characters in SQL, e.g. 45.678 becomes "45.67", which is
				// read back as 45.67 and shown as "45.67%".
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
}
