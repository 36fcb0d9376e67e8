/*
 * Stand-in for the Oracle JDBC driver, which can't be had here. It accepts URLs of the form
 * jdbc:h2oracle:<rest> and hands every call on to H2's driver with jdbc:h2:<rest> (run H2 with
 * MODE=Oracle). The connection's metadata reports the product name "Oracle", so that the
 * program's own Oracle branches (wad2.util.DBType, the product handlers of olqaconfig/Database.xml)
 * are the ones that run. Oracle functions that H2 lacks are static methods here, aliased in
 * schema.sql (empty_blob, to_number). A Blob value is handed out as Oracle's BLOB
 * (stubs/oracle/sql), which the program reads and writes in its own Oracle way: after an INSERT of
 * empty_blob() it writes the bytes through the BLOB of a SELECT ... FOR UPDATE that it hands to its
 * prepared statement; such a query runs here as an updatable one, so that the BLOB updates its row.
 */
package h2oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class Driver implements java.sql.Driver {
    public static final String PREFIX = "jdbc:h2oracle:";

    static {
        try {
            DriverManager.registerDriver(new Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Connection h2 = new org.h2.Driver().connect("jdbc:h2:" + url.substring(PREFIX.length()), info);
        return (Connection) wrap(h2, Connection.class, null);
    }

    /**
     * A proxy that passes each call to the target; the connection's metadata, statements and
     * result sets are wrapped in turn, the metadata reports the product name Oracle, and they report
     * the wrapped connection.
     */
    static Object wrap(final Object target, Class type, final Object connection) {
        return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                // Only the product name is replaced. Product version, driver name and the other
                // metadata still come from H2, unlike the Oracle driver.
                if (connection != null && "getDatabaseProductName".equals(name)) {
                    return "Oracle";
                }
                if (connection != null && "getConnection".equals(name)) {
                    return connection;
                }
                try {
                    if (target instanceof PreparedStatement && "executeQuery".equals(name) && args != null) {
                        Statement updatable = ((Statement) target).getConnection().createStatement(
                                ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_UPDATABLE);
                        return wrap(updatable.executeQuery((String) args[0]), ResultSet.class, connection);
                    }
                    Object result = method.invoke(target, args);
                    if (connection == null && "getMetaData".equals(name)) {
                        return wrap(result, DatabaseMetaData.class, proxy);
                    }
                    if (connection == null && result instanceof Statement) {
                        return wrap(result, "createStatement".equals(name) ? Statement.class : method.getReturnType(), proxy);
                    }
                    if (result instanceof ResultSet) {
                        return wrap(result, ResultSet.class, connection);
                    }
                    if (result instanceof java.sql.Blob) {
                        ResultSet row = (ResultSet) target;
                        return new oracle.sql.BLOB(row, args[0] instanceof String ? (String) args[0]
                                : row.getMetaData().getColumnLabel(((Integer) args[0]).intValue()));
                    }
                    return result;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }

    /** Oracle's empty_blob(): the empty value that a Blob column gets before its bytes are written. */
    public static byte[] emptyBlob() {
        return new byte[0];
    }

    /** Oracle's to_number(text), which H2 lacks: an alias of it in schema.sql. */
    public static java.math.BigDecimal toNumber(String text) {
        return text == null ? null : new java.math.BigDecimal(text.trim());
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    /**
     * The version is fixed at 1.0, unlike the Oracle driver, which reports its own release.
     */
    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
