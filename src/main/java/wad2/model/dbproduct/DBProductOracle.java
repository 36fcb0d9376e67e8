/*
 * Supplies Oracle-specific SQL and metadata queries to the shared DatabaseProduct base. The create
 * methods only build DDL and comment statements as strings for the caller to run. getDBObject,
 * getDataSpaces, queryForOnekey, countForOnekey and the two sequence methods run queries
 * themselves. Paging wraps a caller's SELECT in two nested rownum layers, and counting wraps it in
 * a count(*) subquery with an optional row cap. Failures in the query methods are printed or
 * logged and turned into null or -1, except the sequence methods, which rethrow.
 */
package wad2.model.dbproduct;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import wad2.dbaccess.DB;
import wad2.dbaccess.DBField;
import wad2.dbaccess.DBObject;
import wad2.helper.LogHelper;
import wad2.model.DatabaseProduct;
import wad2.tools.datasource.DSHelper;
import wad2.tools.olqaconfig.OnekeyConfigHelper;

public class DBProductOracle extends DatabaseProduct {

	/**
	 * Maps logical type names to Oracle column types; DateOnly, TimeOnly and Date all become date,
	 * and UNKNOWN falls back to varchar2. It is static and filled once by the class initializer,
	 * so every instance shares it.
	 */
	private static Map map = new HashMap();
	static {
		map.put("String", "varchar2");
		map.put("Blob", "blob");
		map.put("Clob", "clob");

		map.put("Float", "number");
		map.put("Number", "number");
		map.put("DateOnly", "date");
		map.put("TimeOnly", "date");
		map.put("Date", "date");
		map.put("Integer", "Integer");
		map.put("UNKNOWN", "varchar2");
	}
	/**
	 * Prints the paging SQL for start=10 and limit=10 with a fixed step of 500: rn>10 and rn<=20,
	 * with the inner cap ((10+10)/500+1)*500 = 500, around the inner text "select from dual".
	 */
	public static void main(String[] args) {

        int start=10;
        int limit=10;
 
        String lg ="rn>"+start;
        String lt ="rn<="+(start+limit);
        String step = "rownum<="+((start + limit) / 500 + 1) * 500;
        String strSQL = "select olqaout.* from (select olqatmp.*,rownum rn from (select from dual) olqatmp where "+step+") olqaout where "+lg+" and "+lt;
        System.out.println(strSQL);
	}

	protected Map getColumnTypeMappingMap() {
		return map;
	}

	/**
	 * Only the comment is escaped; entityName is concatenated unchanged, so it must already be a
	 * usable table identifier.
	 */
	public String createCommentTableSQL(String entityName, String comment) {
		return "comment on table " + entityName + " is '" + escapeLiteral(comment)
				+ "'";
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
	 * becomes it''s.
	 */
	private static String escapeLiteral(String value) {
		return StringUtils.replace(value, "'", "''");
	}

	/**
	 * The id column is always varchar2(64) and the primary key; entityName and idField go in
	 * unchanged.
	 */
	public String createCreateDBTableSQL(String entityName, String idField) {
		return "create table " + entityName + " (" + idField
				+ " varchar2(64) primary key)";
	}

	// 导出表结构数据的SQL语句，返回一个CLOB类型的字段
	public String createExportDDLSql(String entityName) {
		// The table name is escaped here because it sits inside a string literal, unlike the
		// identifiers in the other builders.
		return "SELECT Dbms_Metadata.Get_Ddl('TABLE', '" + escapeLiteral(entityName)
				+ "')  FROM Dual";
	}

	public String createDeleteColumnSql(String entityName, String oldColumnName) {
		return "alter table " + entityName + "  drop column " + oldColumnName;
	}

	public String createAddColumnSql(String entityName, String oldColumnName,
			String columnType) {
		// The logical columnType is converted by convertColumnType from DatabaseProduct;
		// oldColumnName is the name of the column being added.
		return "alter table " + entityName + " add " + oldColumnName + " "
				+ convertColumnType(columnType);
	}

	public String createAlertColumnSql(String entityName, String oldColumnName,
			String columnType) {
		// modify changes the type of an existing column, using the same type conversion as
		// createAddColumnSql.
		return "alter table " + entityName + " modify " + oldColumnName + " "
				+ convertColumnType(columnType);
	}

	public String createCommentColumnSql(String entityName,
			String oldColumnName, String comment) {
		return "comment on column " + entityName + "." + oldColumnName
				+ " is '" + escapeLiteral(comment) + "'";
	}

	public String createRenameColumnSql(String entityName,
			String oldColumnName, String newColumnName) {
		return "alter table " + entityName + " rename column " + oldColumnName
				+ " to " + newColumnName;
	}

	/**
	 * Returns null when the name has no row in either the table or the materialized-view comment
	 * view, or when any query throws. The name is uppercased first, since Oracle's dictionary
	 * stores unquoted names in upper case.
	 */
	public DBObject getDBObject(Connection conn, String objectName) {
		objectName = objectName.toUpperCase();
		DBObject dbo = new DBObject();
		dbo.name = objectName;

		PreparedStatement st = null;
		try {
			String sql = "select comments from USER_TAB_COMMENTS t where t.table_name=?";
			st = conn.prepareStatement(sql);
			st.setString(1, objectName);
			ResultSet rs = st.executeQuery();
			// A null or empty comment falls back to the object's name, so the label is never
			// blank.
			if (rs.next()) {
				dbo.comments = rs.getString(1);
				if (dbo.comments == null || "".equals(dbo.comments)) {
					dbo.comments = dbo.name;
				}
			} else {
				// No table row was found, so materialized views are tried next; the first
				// statement is closed before its variable is reused.
				sql = "select comments from USER_MVIEW_COMMENTS t where t.mview_name=?";
				st.close();
				st = conn.prepareStatement(sql);
				st.setString(1, objectName);
				rs = st.executeQuery();
				if (rs.next()) {
					dbo.comments = rs.getString(1);
					if (dbo.comments == null || "".equals(dbo.comments)) {
						dbo.comments = dbo.name;
					}
				} else {
					return null;
				}
			}

			// Owner is the connection's user name in upper case, and ordering by COLUMN_ID keeps
			// the fields in declaration order.
			sql = "select t.column_name,t.data_type,t.data_length,t.nullable,c.comments from all_tab_columns t,all_col_comments c where t.column_name = c.column_name (+) and t.owner=c.owner and t.TABLE_NAME=c.table_name and t.owner=?"
					+ " and t.table_name=?"
					+ " order by t.COLUMN_ID";
			st.close();
			st = conn.prepareStatement(sql);
			st.setString(1, conn.getMetaData().getUserName().toUpperCase());
			st.setString(2, objectName);
			rs = st.executeQuery();
			ArrayList fieldsList = new ArrayList();
			for (; rs.next();) {
				DBField dbf = new DBField();
				dbf.name = rs.getString(1);
				dbf.comments = rs.getString(5);
				if (dbf.comments == null || dbf.comments.equals("")) {
					dbf.comments = dbf.name;
				}

				dbf.valueType = rs.getString(2);
				dbf.length = rs.getInt(3);
				String nullable = rs.getString(4);
				// The nullable column holds Y or N; any other value is treated as not null.
				if ("Y".equals(nullable)) {
					dbf.allowNull = true;
				} else {
					dbf.allowNull = false;
				}
				fieldsList.add(dbf);
			}
			dbo.fields = fieldsList;
			String primaryKey = "";
			// Primary key columns come from the table's constraint of type P and are joined with
			// commas, e.g. ID and CODE give ID,CODE; a table with no such constraint gets an empty
			// string.
			sql = "select column_name from user_cons_columns where constraint_name = (select constraint_name from user_constraints where table_name = ? and constraint_type = 'P')";
			st.close();
			st = conn.prepareStatement(sql);
			st.setString(1, dbo.name);
			rs = st.executeQuery();
			while (rs.next()) {
				if (StringUtils.isNotEmpty(rs.getString(1)))
					primaryKey += rs.getString(1) + ",";
			}
			// Removes the trailing comma left by the loop.
			if (primaryKey.endsWith(","))
				primaryKey = primaryKey.substring(0, primaryKey.length() - 1);
			dbo.primaryKey = primaryKey;

			return dbo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Lists tablespaces whose name contains queryName, case-insensitively, with sizes in
	 * megabytes. Total size comes from dba_data_files. Used size is the total minus the free bytes
	 * from dba_free_space, with nvl treating a tablespace that has no free rows as fully used. The
	 * used share is a percentage cut to five characters by substr. The login must be able to read
	 * the dba_ views; any error returns null.
	 */
	public ArrayList getDataSpaces(String dsName,String queryName) {
		ArrayList dsList=new ArrayList();
		Connection conn=null;
		PreparedStatement stm = null;
		ResultSet rs = null;
		try {
			conn = new DSHelper().getConnection(dsName);
			String sql =" select  b.b1 dsName, b.b2/1024/1024 dsSize, (b.b2-nvl(a.a2,0))/1024/1024 usedSize, substr((b.b2-nvl(a.a2,0))/b.b2*100,1,5) usedPer from (select tablespace_name a1, sum(nvl(bytes,0)) a2 from dba_free_space group by tablespace_name) a right join (select tablespace_name b1,sum(bytes) b2 from dba_data_files group by tablespace_name) b on a.a1=b.b1, (select tablespace_name c1,contents c2,extent_management c3 from dba_tablespaces) c where c.c1=b.b1 and UPPER(b.b1) like UPPER(?)"; 
			stm = conn.prepareStatement(sql);
			// Wrapping in % gives a contains match; an empty queryName matches every tablespace.
			stm.setString(1, "%" + queryName + "%");
			rs = stm.executeQuery();
			while (rs.next()) {
				Map ds=new HashMap();
				ds.put("name", rs.getString("dsName"));
				ds.put("size", rs.getString("dsSize"));
				ds.put("usedSize", rs.getDouble("usedSize")+"");
				// A percent sign is appended to the text, e.g. 45.67 becomes 45.67%.
				ds.put("usedPer",rs.getString("usedPer")+"%" );
				dsList.add(ds);
			}
			return dsList;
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
	}
	
	/**
	 * Returns one page of a caller's SELECT as a list of maps keyed by upper-case column name, or
	 * null when the text does not start with SELECT or the query fails. start is the number of
	 * rows skipped and limit is the page size.
	 */
	public List queryForOnekey(Connection con, String strSQL, int start, int limit) {
		strSQL = strSQL.trim();
        List alReturn = new ArrayList();
        Statement st = null;
        int rnStep = OnekeyConfigHelper.getInstance().getRownumStep();
        try {
            // Text shorter than six characters makes substring throw, which the catch turns into
            // null; the earlier trim means leading spaces do not block the check.
            if (!strSQL.substring(0, 6).toUpperCase().equals("SELECT")) {
                return null;
            }
            //添加RowNum，实现分页
            String lg = "rn>" + start;
            String lt = "rn<=" + (start + limit);

            /*
             * 为了提高大数据量分页的性能，用几个临界点来逐步加解决问题。
             */
            String step = "rownum<=" + ((start + limit) / rnStep + 1)*rnStep;
            // The middle layer caps rownum at the next multiple of rnStep above start+limit. For
            // example, start=1000, limit=20 and rnStep=500 give (1020/500+1)*500 = 1500, and the
            // outer layer keeps rn 1001 through 1020. rownum is aliased as rn in the middle layer
            // so that the outer layer can filter it with >.
            strSQL = "select olqaout.* from (select olqatmp.*,rownum rn from ("
                    + strSQL + ") olqatmp where " + step
                    + ") olqaout where " + lg + " and " + lt;

            LogHelper.debug(strSQL,this.getClass());
            st = con.createStatement();
            ResultSet rs = st.executeQuery(strSQL);
            ResultSetMetaData rsmd = rs.getMetaData();
            for (int numberOfColumns = rsmd.getColumnCount(); rs.next();) {
                HashMap hmCol = new HashMap();
                for (int i = 0; i < numberOfColumns; i++) {
                    Object objColumnValue = rs.getObject(i + 1);
                    // SQL NULL is stored as an empty string, so every column key is present; the
                    // helper column RN also appears in each row map.
                    if (objColumnValue == null) {
                        hmCol.put(rsmd.getColumnName(i + 1)
                                .toUpperCase(), "");
                    } else {
                        hmCol.put(rsmd.getColumnName(i + 1)
                                .toUpperCase(), objColumnValue);
                    }
                }
                alReturn.add(hmCol);
            }

            rs.close();
            st.close();
        } catch (Exception e) {
            try {
                if (st != null) {
                	st.close();
                }
            } catch (Exception ee) {
                LogHelper.error("close ps (query with paginal process --refer connection)",ee,this.getClass());
            }
            LogHelper.error("execute query(query with paginal process --refer connection)",e,this.getClass());
            return null;
        }
        return alReturn;
	}
	
	/**
	 * Counts the rows the query would return, or returns -1 when it fails or yields no row. With
	 * countNum=1000 the inner query stops at rownum<=1000, so the count is at most 1000; zero or a
	 * negative value counts all rows.
	 */
	public int countForOnekey(Connection con, String sql,int countNum) {
		sql = sql.trim();
        String countSql = "select count(*) as cnt from (select olqatmp.* from "
                	+ " (" + sql + ") olqatmp";
        // 开启了截取功能
        if (countNum > 0) {
        	countSql += " where rownum<=" + countNum;
        }
        countSql += ") olqaout";
        
        LogHelper.debug(countSql,this.getClass());
        Statement st = null;
        try {
        	st = con.createStatement();
            ResultSet rs = st.executeQuery(countSql);
            if (rs.next()) {
                return rs.getInt("cnt");
            }
        } catch (Exception e) {
                e.printStackTrace();
        }finally{
        	if(st!=null){
        		try {
					st.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
        	}
        }
        return -1;
	}
	
	/**
	 * Returns the sequence names owned by the data source's user. A connection failure propagates
	 * as is, an SQL failure is rethrown as a plain Exception, and the finally block hands the
	 * connection to DB.closeConnection.
	 */
	public List getSequences(String dsName) throws Exception {
		Connection conn=new DSHelper().getConnection(dsName);
		Statement stm = null;
		ResultSet rs = null;
		List seqs=new ArrayList();
		try {
			stm = conn.createStatement();
			String sql = "select * from user_sequences";
			rs = stm.executeQuery(sql);
			while (rs.next()) {
				seqs.add(rs.getString("SEQUENCE_NAME"));
			}
			return seqs;
		} catch (SQLException e) {
			System.out.println("查询SEQUENCE出错！");
			e.printStackTrace();
			throw new Exception("查询SEQUENCE出错："+e.getMessage());
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			if (stm != null)
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			DB.closeConnection(conn);
		}
	}

	/**
	 * Runs the same query as getSequences, but each entry is a map with keys name, incrementBy and
	 * lastNumber, all read as strings.
	 */
	public List getSequencesDetail(String dsName) throws Exception {
		Connection conn=new DSHelper().getConnection(dsName);
		Statement stm = null;
		ResultSet rs = null;
		List seqs=new ArrayList();
		HashMap map=null;
		try {
			stm = conn.createStatement();
			String sql = "select * from user_sequences";
			rs = stm.executeQuery(sql);
			while (rs.next()) {
				map=new HashMap();
				map.put("name", rs.getString("SEQUENCE_NAME"));
				map.put("incrementBy", rs.getString("INCREMENT_BY"));
				map.put("lastNumber", rs.getString("LAST_NUMBER"));
				seqs.add(map);
			}
			return seqs;
		} catch (SQLException e) {
			System.out.println("\u951f\u65a4\u62f7\u8be2SEQUENCE\u951f\u65a4\u62f7?");
			e.printStackTrace();
			throw new Exception("\u951f\u65a4\u62f7\u8be2SEQUENCE\u951f\u65a4\u62f7?"+e.getMessage());
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			if (stm != null)
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			DB.closeConnection(conn);
		}
	}
}
