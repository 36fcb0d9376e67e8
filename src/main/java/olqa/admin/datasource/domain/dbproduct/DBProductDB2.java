/*
 * Reads DB2 table and column descriptions from the SYSIBM catalog and lists tablespace usage
 * through the SNAPSHOT_TBS_CFG table function. Both methods report failure by printing the stack
 * trace and returning null.
 */
package olqa.admin.datasource.domain.dbproduct;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import olqa.admin.datasource.domain.DataSource;
import olqa.admin.datasource.domain.DataSpace;

import wad2.dbaccess.DBField;
import wad2.dbaccess.DBObject;

public class DBProductDB2 extends AbstractDatabaseProduct {

	/**
	 * Matches tableName exactly as given, with no case change, and returns null when the table has
	 * no SYSTABLES row; no primary key is filled in here.
	 */
	public DBObject getDBObject(Connection data, String tableName) {		
		DBObject dbo = new DBObject();
		dbo.name = tableName;
		try{
			String sql = "select REMARKS from SYSIBM.SYSTABLES t where t.name=?";
			PreparedStatement st = data.prepareStatement(sql);
			st.setString(1, tableName);
			ResultSet rs = st.executeQuery();
			if (rs == null){
				return null;
			}
			if(!rs.next()){
				return null;
			}
			dbo.comments = rs.getString(1);
			// A blank table remark falls back to the table name, as each blank column remark falls
			// back to the column name below.
			if(dbo.comments==null || "".equals(dbo.comments)){
				dbo.comments = dbo.name;
			}
			sql = "select t.NAME,t.REMARKS,t.COLTYPE,t.LENGTH,t.\"NULLS\" from SYSIBM.SYSCOLUMNS t where t.TBNAME = ?";
			st = data.prepareStatement(sql);
			st.setString(1, tableName);
			rs = st.executeQuery();
			ArrayList fieldsList = new ArrayList();
			if(rs == null){
				return null;
			}
			while (rs.next()) {
				DBField dbf = new DBField();
				dbf.name = rs.getString(1);
				dbf.comments = rs.getString(2);
				if(dbf.comments==null||dbf.comments.equals("")){
					dbf.comments = dbf.name;
				}
				dbf.valueType = rs.getString(3);
				dbf.length = rs.getInt(4);
				String nullable = rs.getString(5);
				// Only the catalog value "Y" marks a column nullable; anything else, including
				// null, means not nullable.
				if(!"Y".equals(nullable))
					dbf.allowNull = false;
				else
					dbf.allowNull = true;
				fieldsList.add(dbf);
			}
			dbo.fields = fieldsList;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return dbo;
	}
	
	/**
	 * Opens its own connection from ds and closes it in finally whatever happens; a failure midway
	 * returns null, not a partial list.
	 */
	public ArrayList getDataSpaces(DataSource ds, String userName){
		ArrayList dsList=new ArrayList();
		Connection conn=null;
		PreparedStatement stm=null;
		ResultSet rs=null;
		try {
			conn = ds.fetchConnection();
			// usedPer is an integer percentage built in SQL with "%" appended, e.g. 37 used of 200
			// total pages gives 3700/200 = "18%".
			String sql = " select tablespace_name as dsName," +
					"TOTAL_PAGES/1024/1024 as dsSize," +
					"USED_PAGES/1024/1024 as usedSize, " +
					"rtrim(char(USED_PAGES*100/TOTAL_PAGES))||'%' as usedPer " +
					"FROM TABLE( SNAPSHOT_TBS_CFG( CAST(NULL AS VARCHAR(128)), -1 )) where tablespace_name like ?";
			stm = conn.prepareStatement(sql);
			// A tablespace matches when userName appears anywhere in its name, e.g. "APP" matches
			// both "APPDATA" and "TS_APP".
			stm.setString(1, "%"+userName+"%");
			rs = stm.executeQuery();
			while (rs.next()) {
				DataSpace ds1 = new DataSpace(null);
				ds1.setName(rs.getString("dsName"));
				ds1.setSize(rs.getString("dsSize"));
				ds1.setUsedSize(rs.getDouble("usedSize")+"");
				ds1.setUsedPer(rs.getString("usedPer"));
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
