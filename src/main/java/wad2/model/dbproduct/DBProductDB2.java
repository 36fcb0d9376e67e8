/*
 * Reads DB2 catalog and snapshot data for one data source: table and column metadata into
 * DBObject/DBField, table-space usage into maps, and sequence names or details for the connected
 * user's schema. getDBObject works on a connection the caller supplies and does not close it.
 * getDataSpaces, getSequences and getSequencesDetail open their own connection through DSHelper by
 * data-source name and close it in finally. On failure the metadata and table-space methods print
 * the trace and return null, while the sequence methods rethrow a plain Exception. The type-map
 * and SQL-building overrides all return null.
 */
package wad2.model.dbproduct;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wad2.dbaccess.DB;
import wad2.dbaccess.DBField;
import wad2.dbaccess.DBObject;
import wad2.model.DatabaseProduct;
import wad2.tools.datasource.DSHelper;

/**
 * 此类似于类DatabaseProduct的子类，实现了操作大型服务器数据库产品的DB2 操作的相关SQL语句
 *
 */
public class DBProductDB2 extends DatabaseProduct {

    /**
     * @see wad2.model.DatabaseProduct#getColumnTypeMappingMap()
     */
    protected Map getColumnTypeMappingMap() {
        return null;
    }

    /**
     * @see wad2.model.DatabaseProduct#createCommentTableSQL(String, String)
     */
    public String createCommentTableSQL(String entityName, String comment) {
        return null;
    }

    /**
     * @see wad2.model.DatabaseProduct#createExportDDLSql(String)
     */
    public String createExportDDLSql(String entityName) {
        return null;
    }

    /**
     * @see wad2.model.DatabaseProduct#createCreateDBTableSQL(String, String)
     */
    public String createCreateDBTableSQL(String entityName, String idField) {
        return null;
    }

    /**
     * @see wad2.model.DatabaseProduct#createAddColumnSql(String, String, String)
     */
    public String createAddColumnSql(String entityName, String oldColumnName,
            String columnType) {
        return null;
    }

    /**
     * @see wad2.model.DatabaseProduct#createAlertColumnSql(String, String, String)
     */
    public String createAlertColumnSql(String entityName, String oldColumnName,
            String columnType) {
        return null;
    }

    /**
     * @see wad2.model.DatabaseProduct#createCommentColumnSql(String, String, String)
     */
    public String createCommentColumnSql(String entityName,
            String oldColumnName, String comment) {
        return null;
    }

    /**
     * @see wad2.model.DatabaseProduct#createDeleteColumnSql(String, String)
     */
    public String createDeleteColumnSql(String entityName, String oldColumnName) {
        return null;
    }

    /**
     * @see wad2.model.DatabaseProduct#createRenameColumnSql(String, String, String)
     */
    public String createRenameColumnSql(String entityName,
            String oldColumnName, String newColumnName) {
        return null;
    }

    /**
     * Builds a DBObject for the named table from SYSIBM.SYSTABLES and SYSIBM.SYSCOLUMNS. Returns
     * null when no SYSTABLES row matches the name or when any query throws, so callers must check
     * for null rather than expect an object with empty fields.
     */
    public DBObject getDBObject(Connection conn, String name) {
        DBObject dbo = new DBObject();
        dbo.name = name;

        try {
            String sql;

            //get table comment
            sql = "select REMARKS from SYSIBM.SYSTABLES t where t.name=?";

            PreparedStatement st = conn.prepareStatement(sql);
            st.setString(1, name);
            ResultSet rs = st.executeQuery();
            if (rs == null) {
                return null;
            }
            if (!rs.next()) {
                return null;
            }
            dbo.comments = rs.getString(1);
            // A null or empty REMARKS falls back to the table name, e.g. a table ORDERS with no
            // remark gets comments "ORDERS", so comments is never null on a returned object.
            if ((dbo.comments == null) || "".equals(dbo.comments)) {
                dbo.comments = dbo.name;
            }

            //get table's fields
            sql = "select t.NAME,t.REMARKS,t.COLTYPE,t.LENGTH,t.\"NULLS\" from SYSIBM.SYSCOLUMNS t where t.TBNAME = ?";
            st = conn.prepareStatement(sql);
            st.setString(1, name);
            rs = st.executeQuery();
            ArrayList fieldsList = new ArrayList();
            if (rs == null) {
                return null;
            }

            // One DBField per SYSCOLUMNS row, in result order; a table with no column rows still
            // returns a DBObject whose fields list is empty.
            while (rs.next()) {
                DBField dbf = new DBField();
                dbf.name = rs.getString(1);
                dbf.comments = rs.getString(2);
                if ((dbf.comments == null) || dbf.comments.equals("")) {
                    dbf.comments = dbf.name;
                }
                dbf.valueType = rs.getString(3);
                dbf.length = rs.getInt(4);
                String nullable = rs.getString(5);
                // Only the exact value "Y" makes the column nullable; any other value, including
                // null, gives allowNull false.
                if ("Y".equals(nullable)) {
                    dbf.allowNull = true;
                } else {
                    dbf.allowNull = false;
                }
                fieldsList.add(dbf);
            }
            dbo.fields = fieldsList;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return dbo;
    }

    /**
     * Returns one map per table space whose name contains queryName, each holding name, size,
     * usedSize and usedPer. Returns null on any failure, and the connection is closed in finally
     * in both cases.
     */
    public ArrayList getDataSpaces(String dsName, String queryName) {
        ArrayList dsList = new ArrayList();
        Connection conn = null;
        PreparedStatement stm = null;
        ResultSet rs = null;
        try {
        	conn = new DSHelper().getConnection(dsName);
            // Page counts are divided by 1024 twice. usedPer is USED_PAGES*100/TOTAL_PAGES with
            // '%' appended, e.g. 30 used of 120 total pages gives 25%.
            String sql = " select tablespace_name as dsName,TOTAL_PAGES/1024/1024 as dsSize,"
            		+"USED_PAGES/1024/1024 as usedSize," +
            		" rtrim(char(USED_PAGES*100/TOTAL_PAGES))||'%' as usedPer"
            		+" FROM TABLE( SNAPSHOT_TBS_CFG( CAST(NULL AS VARCHAR(128)), -1 )) where tablespace_name like ?";
            stm = conn.prepareStatement(sql);
            // The term is wrapped in % wildcards, so the LIKE is a substring match; a null
            // queryName becomes the literal text "null" through Java string concatenation.
            stm.setString(1, "%" + queryName + "%");
            rs = stm.executeQuery();
            while (rs.next()) {
                Map ds = new HashMap();
                ds.put("name", rs.getString("dsName"));
                ds.put("size", rs.getString("dsSize"));
                // usedSize is read as a double and turned into text, so a value of 3 is stored as
                // "3.0", unlike size, which keeps the driver's string form.
                ds.put("usedSize",rs.getDouble("usedSize")+"");
                ds.put("usedPer", rs.getString("usedPer"));
                dsList.add(ds);
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        	return null;
        }finally{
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
     * 查询DB2数据库的SEQUENCE列表信息
     * @return
     */
    public List getSequences(String dsName) throws Exception
    {

    	// The connection is opened before the try, so a failure here propagates directly and the
    	// finally block does not run.
    	Connection conn = new DSHelper().getConnection(dsName);
        Statement stm = null;
        ResultSet rs = null;
        List seqs = new ArrayList();
        try {
            stm = conn.createStatement();
            // Limits the list to sequences whose schema equals the connection's user name in upper
            // case, e.g. user db2inst1 reads schema DB2INST1.
            String sql = "select * from SYSIBM.SYSSEQUENCES where SEQSCHEMA='" + conn.getMetaData().getUserName().toUpperCase() +"'";
            rs = stm.executeQuery(sql);
            while (rs.next()) {
                seqs.add(rs.getString("SEQNAME"));
            }
        } catch (SQLException e) {
            System.out.println("查询SEQUENCE出错！");
            e.printStackTrace();
            // The SQLException is wrapped in a plain Exception carrying its message; the finally
            // block still closes the result set, statement and connection.
            throw new Exception("查询SEQUENCE出错："+e.getMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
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
            DB.closeConnection(conn);
        }
        return seqs;
    }

    /**
     * 查询DB2数据库的SEQUENCE详细信息
     * @return List
     * @throws Exception
     */
    public List getSequencesDetail(String dsName) throws Exception
    {
    	// Runs the same query as getSequences, but each row becomes a map with name, incrementBy
    	// and lastNumber, all kept as strings.
    	Connection conn = new DSHelper().getConnection(dsName);
        Statement stm = null;
        ResultSet rs = null;
        List seqs = new ArrayList();
        HashMap map = null;

        try {
            stm = conn.createStatement();
            String sql = "select * from SYSIBM.SYSSEQUENCES where SEQSCHEMA='" + conn.getMetaData().getUserName().toUpperCase() +"'";
            rs = stm.executeQuery(sql);
            while (rs.next()) {
                map = new HashMap();
                // SEQUENCE名称
                map.put("name", rs.getString("SEQNAME"));
                // 步进值
                map.put("incrementBy", rs.getString("INCREMENT"));
                // 最新序列值
                map.put("lastNumber", rs.getString("LASTASSIGNEDVAL"));
                seqs.add(map);
            }
        } catch (SQLException e) {
            System.out.println("锟斤拷询SEQUENCE锟斤拷?");
            e.printStackTrace();
            // As in getSequences, the SQLException is rethrown as a plain Exception with its
            // message appended, after the resources are closed in finally.
            throw new Exception("锟斤拷询SEQUENCE锟斤拷?"+e.getMessage());
        } finally {
            if (rs != null) {
                try {
                    rs.close();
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
            DB.closeConnection(conn);
        }
        return seqs;
    }

}
