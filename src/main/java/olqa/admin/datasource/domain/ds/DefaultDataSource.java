/*
 * Wraps one data source description and opens JDBC connections from it, either through a driver,
 * URL, user and password or through a JNDI name, as chosen by the description's type string.
 * getDataSpaces and testConnection each open a connection with fetchConnection, use it and close
 * it in a finally block, so they never leave a connection open. A caller of fetchConnection itself
 * gets an open connection and must close it. getDataSpaces uses the database product name from the
 * connection metadata to pick a product configuration, and that configuration lists the data
 * spaces.
 */
package olqa.admin.datasource.domain.ds;

import java.sql.Connection;
import java.util.ArrayList;

import olqa.admin.datasource.bo.DataSourceBo;
import olqa.admin.datasource.dao.DBProductDao;
import olqa.admin.datasource.domain.DataSource;
import olqa.admin.datasource.factory.DSDaoFactory;

import wad2.dbaccess.DB;
import wad2.model.DatabaseProduct;
import wad2.util.Log;

public class DefaultDataSource implements DataSource {
    private DataSourceBo dsBo;
    private DBProductDao dbProductDao;
    public DefaultDataSource(DataSourceBo dsBo){
        this.dsBo=dsBo;
        // The product DAO is the single shared instance held by DSDaoFactory, not one per data
        // source.
        dbProductDao=DSDaoFactory.createDBProductDao();
    }
    public DataSourceBo getBaseInfo() {
        return dsBo;
    }

    /**
     * Never returns null: a missing connection, an unknown product name or any exception each give
     * an empty list.
     */
    public ArrayList getDataSpaces(String queryName) {
        Connection conn = null;
        try {
            conn = fetchConnection();
            if (conn != null) {
                DatabaseProduct dbProductConfig = dbProductDao.getDBProductConfig(conn.getMetaData().getDatabaseProductName());
                if (dbProductConfig != null) {
                    return dbProductConfig.getDataSpaces(dsBo.getName(), queryName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList();
        } finally {
            DB.closeConnection(conn);
        }
        return new ArrayList();
    }


    /**
     * True only when a connection was actually obtained; an exception is printed and counts as
     * false.
     */
    public boolean testConnection() {
        Connection conn = null;
        boolean ret=false;
        try {
            conn = fetchConnection();
            if (conn != null) {
                ret= true;
            }else{
                ret= false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret=false;
        }finally{
            DB.closeConnection(conn);
        }
        return ret;
    }
    
    public Connection fetchConnection() throws Exception {
        Connection conn = null;
        // The comparison is case-sensitive, and any type other than "jdbc" or "jndi" leaves conn
        // null without throwing, so callers see null rather than an error.
        if (dsBo.getDsType().equals("jdbc")) {
            conn = fetchConnByJdbc();
        } else if (dsBo.getDsType().equals("jndi")) {
            conn = fetchConnByJndi();
        }
        if (conn != null) {
            try {
                // Failing to set autocommit is only logged, and the connection is still returned
                // to the caller.
                conn.setAutoCommit(true);
            } catch (Exception e) {
                Log.war("can't set autoCommit to connection");
            }
        }
        return conn;
    }
    private Connection fetchConnByJndi() throws Exception{
        Log.debug(new StringBuffer().append("connecting to jndi url:").append(dsBo.getJndiName()).toString());
        return DB.getConnection("", "", dsBo.getJndiName(), "", "");
    }
    private Connection fetchConnByJdbc() throws Exception{
        Log.debug(new StringBuffer().append("connecting to jdbc url:").append(dsBo.getJdbcUrl()).toString());
        return DB.getConnection(dsBo.jdbcDriver,dsBo.jdbcUrl,dsBo.jdbcUser,dsBo.jdbcPassword);
    }
}
