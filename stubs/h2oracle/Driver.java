/*
 * Stand-in for the Oracle JDBC driver, which can't be had here. It accepts URLs of the form
 * jdbc:h2oracle:<rest> and hands every call on to H2's driver with jdbc:h2:<rest> (run H2 with
 * MODE=Oracle). The only thing it changes is the product name the connection's metadata reports,
 * "Oracle", so that the program's own Oracle branches (wad2.util.DBType, the product handlers of
 * olqaconfig/Database.xml) are the ones that run.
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
     * A proxy that passes each call to the target; the connection's metadata is wrapped in turn,
     * and the metadata reports the product name Oracle and the wrapped connection.
     */
    static Object wrap(final Object target, Class type, final Object connection) {
        return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class[] {type}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                String name = method.getName();
                if (connection != null && "getDatabaseProductName".equals(name)) {
                    return "Oracle";
                }
                if (connection != null && "getConnection".equals(name)) {
                    return connection;
                }
                try {
                    Object result = method.invoke(target, args);
                    if (connection == null && "getMetaData".equals(name)) {
                        return wrap(result, DatabaseMetaData.class, proxy);
                    }
                    return result;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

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
