/*
 * Opens JDBC connections either from a JNDI DataSource or through DriverManager, and wraps every
 * failure in RuntimeException, so a caller gets an open connection or an unchecked exception,
 * never null. The default variants take their arguments from Const. The commit, rollback and close
 * helpers swallow errors and report success as a boolean, treating a null argument as success.
 */
package wad2.vdm.tree.data;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DBHelper {
  public DBHelper() {
  }

  public static Connection getConnection(String dsName) {
    Connection conn = null;
    DataSource ds = null;
    try {
      Context context = new InitialContext();
      // Names are resolved under java:comp/env, so Const.DS_NAME resolves to
      // java:comp/env/amsPool.
      Context envCtx = (Context)context.lookup("java:comp/env");
      ds = (DataSource)envCtx.lookup(dsName);

      if(ds != null) {
        conn = ds.getConnection();
      }
      // This covers both a missing DataSource and a null connection; the RuntimeException thrown
      // here is caught just below and wrapped once more.
      if (conn == null) {
        throw new RuntimeException("无法获取数据库连接");
      }
      return conn ;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  public static Connection getConnection(String url, String driverName, String userName, String password) {
    Connection conn = null;
    try {
      // Loading the driver class by name runs its static setup so that DriverManager can find it;
      // the new instance itself is discarded.
      Class.forName(driverName).newInstance();
      conn = DriverManager.getConnection(url, userName, password);
      if (conn == null) {
        System.out.println("#无法获取数据库连接!");
        throw new RuntimeException("无法获取数据库连接");
      }
      return conn;
    } catch (Exception ex) {
      // Failures are logged to standard output before being rethrown.
      System.out.println("#获取数据库连接时发生异常!");
      ex.printStackTrace(System.out);
      throw new RuntimeException(ex);
    }
  }

   public static Connection getDefaultPoolConnection() {
     return getConnection(Const.DS_NAME);
   }
   public static Connection getDefaultConnection() {
    return getConnection(Const.CONNECT_URL,
                         Const.JDBC_DRIVER,
                         Const.USER,
                         Const.PASSWORD);
   }

   /**
    * A null connection, or one whose state cannot be read, counts as closed.
    */
   public static boolean isClosed(Connection conn) {
     try {
        if(conn == null) {
            return true;
        }
        return conn.isClosed();
     } catch(SQLException ex) {
        return true;
     }
   }

   /**
    * Returns true when there is nothing to close, including null or an already closed connection.
    */
   public static boolean closeConnection(Connection con) {
    try {
      if (con != null) {
        if(!isClosed(con)) {
          con.close();
        }
      }
      return true;
    } catch (SQLException ex) {
      return false;
    } catch (Exception ex) {
      return false;
    }
  }

  /**
   * Rolls back regardless of the auto-commit mode, and any failure is reported as false.
   */
  public static boolean rollback (Connection con) {
    try {
      if (con != null) {
        con.rollback();
      }
      return true;

    } catch (Exception e) {
      return false;
    }
  }


  /**
   * In auto-commit mode nothing is done and true is still returned.
   */
  public static boolean commit (Connection con) {
    try {
      if (con != null) {
          if (!con.getAutoCommit()) {
              con.commit();
          }
      }
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * These close helpers all treat null as success and any exception as false.
   */
  public static boolean closeStatement(Statement stmt) {
    try {
      if (stmt != null) {
        stmt.close();
      }
      return true;
    } catch (SQLException ex) {
      return false;
    } catch (Exception ex) {
      return false;
    }
  }

  public static boolean closePStatement(PreparedStatement pStmt) {
    try {

      if (pStmt != null) {
        pStmt.close();
      }
      return true;
    } catch (SQLException ex) {
      return false;
    } catch (Exception ex) {
      return false;
    }
  }

  public static boolean closeResultSet(ResultSet rs) {
    try {
      if (rs != null) {
        rs.close();
      }
      return true;
    } catch (SQLException ex) {
      return false;
    } catch (Exception ex) {
      return false;
    }
  }

}
