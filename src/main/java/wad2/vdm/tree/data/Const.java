/*
 * Fixed settings read by DBHelper's default methods: a pool name and the URL, driver and account
 * for a direct JDBC connection.
 */
package wad2.vdm.tree.data;

public class Const {
      public static final String DS_NAME = "amsPool";
      public static final String CONNECT_URL = "jdbc:microsoft:sqlserver://172.16.1.189:1433;DatabaseName=CPM;SelectMethod=cursor";
      public static final String JDBC_DRIVER = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
      public static final String USER = "app_user";
      public static final String PASSWORD = "<password>";
}
