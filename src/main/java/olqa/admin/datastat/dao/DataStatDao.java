/*
 * Reads and updates rows of the onekey_dataaccess table, and each row read becomes a DataStatBo
 * with the same six columns copied. Every method opens its own connection through getConn and
 * closes it in finally, so no connection is kept between calls. The read methods print any
 * exception and return the rows collected so far, possibly none, instead of throwing, while
 * updateComment rethrows failures as SQLException. Date bounds are bound as formatted strings, so
 * the filters rely on the database comparing ST_MODIFYTIME with text of that form.
 */
package olqa.admin.datastat.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import olqa.admin.datastat.bo.DataStatBo;

import wad2.dbaccess.DB;

public class DataStatDao {
    /**
     * Rows of one data source whose ST_DELETEFLAG is '0', newest modification first.
     */
    public ArrayList getDataStats(String dsName) throws SQLException {

        Connection conn = null;
        PreparedStatement stm = null;
        ResultSet rs = null;
        ArrayList dsList = new ArrayList();

        try {
            conn = getConn();
            String stSqlGetAccess = new StringBuffer()
                    .append("select * from onekey_dataaccess t where t.ST_DELETEFLAG='0' and ST_DATASOURCE=?").append(" order by t.st_modifytime desc").toString();
            stm = conn.prepareStatement(stSqlGetAccess);
            stm.setString(1, dsName);
            rs = stm.executeQuery();
            while (rs.next()) {
                DataStatBo bo = new DataStatBo();
                bo.setFunId(rs.getString("ST_FUNID"));
                bo.setFunName(rs.getString("ST_FUNNAME"));
                bo.setAccessNumber(rs.getString("ST_ACCESSNUM"));
                bo.setDataCount(rs.getString("ST_DATACOUNT"));
                bo.setModifyTime(rs.getString("ST_MODIFYTIME"));
                bo.setTableComment(rs.getString("ST_FUNCOMMENT"));
                
                dsList.add(bo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            DB.closeConnection(conn);
        }
        return dsList;
    }

    /**
     * For each function of the data source, returns the row whose modification time is the latest
     * one strictly before date. Example: a function with rows at 10:00 and 12:00, queried at
     * 11:00, yields the 10:00 row, and a function with no earlier row yields nothing. The subquery
     * does not filter by deleted flag or data source, rows with equal times all come back, and the
     * result has no ordering.
     */
    public ArrayList getDataStatsByTime(String dsName, Date date)
            throws SQLException {
        // This runs outside the try, so a null date throws out of the method instead of giving an
        // empty list.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(date);
        Connection conn = null;
        PreparedStatement stm = null;
        ResultSet rs = null;
        ArrayList dsList = new ArrayList();
        try {
            conn = getConn();
            String stSqlGetAccess = new StringBuffer()
                    .append("select * from onekey_dataaccess a where ST_DATASOURCE=?")
                    .append(" and a.ST_MODIFYTIME = ")
                    .append(" (select max(ST_MODIFYTIME) from onekey_dataaccess b ")
                    .append(" where a.ST_FUNID=b.ST_FUNID and b.ST_MODIFYTIME<?")
                    .append(")").toString();
            stm = conn.prepareStatement(stSqlGetAccess);
            stm.setString(1, dsName);
            stm.setString(2, dateString);
            rs = stm.executeQuery();            
            while (rs.next()) {
                DataStatBo bo = new DataStatBo();
                bo.setFunId(rs.getString("ST_FUNID"));
                bo.setFunName(rs.getString("ST_FUNNAME"));
                bo.setAccessNumber(rs.getString("ST_ACCESSNUM"));
                bo.setDataCount(rs.getString("ST_DATACOUNT"));
                bo.setModifyTime(rs.getString("ST_MODIFYTIME"));
                bo.setTableComment(rs.getString("ST_FUNCOMMENT"));                
                dsList.add(bo);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            DB.closeConnection(conn);
        }
        return dsList;            
    }

    /**
     * Sets the comment on every row with this function id, so all of that function's historical
     * rows share it.
     */
    public void updateComment(String funID, String comment) throws SQLException {

        Connection conn = null;
        PreparedStatement stm = null;
        try {
            conn = getConn();
            String stSqlUpdate = new StringBuffer()
                    .append("update onekey_dataaccess set ST_FUNCOMMENT=?")
                    .append(" where ST_FUNID=?").toString();
            stm = conn.prepareStatement(stSqlUpdate);
            stm.setString(1, comment);
            stm.setString(2, funID);
            stm.executeUpdate();
        } catch (Exception ex) {
            ex.printStackTrace();
            // The original exception is kept as the cause, so callers see the underlying database
            // failure.
            throw new SQLException(ex.getMessage(), ex);
        } finally {
            // If getConn or prepareStatement failed, stm is still null here.
            if (stm != null) {
                stm.close();
            }
            DB.closeConnection(conn);
        }
    }

    /**
     * Every row of one function, deleted-flagged ones included, newest first.
     */
    public ArrayList getgetDataStatsById(String funId) throws SQLException {

        Connection conn = null;
        PreparedStatement stm = null;
        ResultSet rs = null;
        ArrayList dsList = new ArrayList();

        try
        {
            conn = getConn();
            String stSqlGetAccess = new StringBuffer()
                    .append("select * from onekey_dataaccess t where t.ST_FUNID=?")
                    .append(" order by t.st_modifytime desc").toString();
            stm = conn.prepareStatement(stSqlGetAccess);
            stm.setString(1, funId);
            rs = stm.executeQuery();
            while (rs.next())
            {
                DataStatBo bo = new DataStatBo();

                bo.setFunId(rs.getString("ST_FUNID"));
                bo.setFunName(rs.getString("ST_FUNNAME"));
                bo.setAccessNumber(rs.getString("ST_ACCESSNUM"));
                bo.setDataCount(rs.getString("ST_DATACOUNT"));
                bo.setModifyTime(rs.getString("ST_MODIFYTIME"));
                bo.setTableComment(rs.getString("ST_FUNCOMMENT"));                
                dsList.add(bo);
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            DB.closeConnection(conn);
        }
        return dsList;
    }
    
    // records of one function modified within the date range, newest first
    public ArrayList getTopDataStatList(String funId,Date dateStart,Date dateEnd) throws SQLException {

        // Unlike getDataStatsByTime, the date formatting here sits inside the try, so a null start
        // or end date is printed and produces an empty list.
        Connection conn = null;
        PreparedStatement stm = null;
        ResultSet rs = null;
        ArrayList dsList = new ArrayList();

        try
        {
            // Dates lose their time part; the end bound is the start of the following day,
            // so every row on the end date is included.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String dateStartString = formatter.format(dateStart);
            // Both Calendar and SimpleDateFormat use the default time zone, so the day the end
            // date is moved forward from matches the day that gets formatted.
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(dateEnd);
            // Calendar.add rolls over month and year ends, so an end date on the last day of a
            // month binds the first day of the next month.
            endCal.add(Calendar.DATE, 1);
            String dateEndString = formatter.format(endCal.getTime());

            conn = getConn();
            String stSqlGetAccess = new StringBuffer()
                    .append("select * from onekey_dataaccess t where t.ST_FUNID=?")
                    .append(" and ")
                    .append(" t.st_modifytime>=?")
                    .append(" and ")
                    .append(" t.st_modifytime<?")
                    .append(" order by t.st_modifytime desc").toString();
            stm = conn.prepareStatement(stSqlGetAccess);
            stm.setString(1, funId);
            stm.setString(2, dateStartString);
            stm.setString(3, dateEndString);
            rs = stm.executeQuery();
            while (rs.next())
            {
                DataStatBo bo = new DataStatBo();
                bo.setFunId(rs.getString("ST_FUNID"));
                bo.setFunName(rs.getString("ST_FUNNAME"));
                bo.setAccessNumber(rs.getString("ST_ACCESSNUM"));
                bo.setDataCount(rs.getString("ST_DATACOUNT"));
                bo.setModifyTime(rs.getString("ST_MODIFYTIME"));
                bo.setTableComment(rs.getString("ST_FUNCOMMENT"));
                
                dsList.add(bo);
            }

        }
        catch (Exception ex)
        {
        	ex.printStackTrace();
        
        }
        finally
        {
        	DB.closeConnection(conn);
        }
        return dsList;
    }

    /**
     * Uses the no-argument DB.getConnection, so every query reads the statistics table from that
     * connection, and the dsName arguments only filter rows. A null connection makes the read
     * methods return an empty list through their catch blocks.
     */
    public Connection getConn() {
        Connection conn = null;
        conn = DB.getConnection();
        return conn;
    }

}
