/*
 * Brings a database table's columns into line with a list of PropertyModel descriptions, on Oracle
 * or SQL Server. AltTB detects the vendor and hands off to a vendor method, which checks the
 * system catalog for the table. If the table is missing, that method builds and runs CREATE TABLE
 * from the list. If the table exists, it reads the current columns from result-set metadata and
 * passes both lists to OracleModify or SQL_ServerModify, which add, rename-copy and drop columns.
 * Most statements run are appended to the shared myOut list; each method opens its own connection
 * from DB, closes it in finally, and prints exceptions instead of throwing them.
 */
package wad2.dbaccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;

import wad2.helper.LogHelper;
import wad2.tools.entity.PropertyModel;
import wad2.util.DBType;

public class DBAltTable {

	/**
	 * Shared log of SQL text and status messages that accumulates across every call on this
	 * instance; no method here clears it, so a reused instance returns the entries of earlier runs
	 * as well.
	 */
	public ArrayList myOut = null;

	public DBAltTable() {
		myOut = new ArrayList();
	}

	/**
	 * Prints each entry, then returns the live myOut list itself, so changes the caller makes to
	 * the result also change this object's log.
	 */
	public ArrayList getOut() {
		System.out.println("myOut starts here.");
		for (int i=0; i<myOut.size(); i++) {
			System.out.println(myOut.get(i));
		}
		return myOut;
	}

	/**
	 * Used only when a model's length is -1: a String field with length -1 becomes Varchar2(100)
	 * on Oracle or Varchar(100) on SQL Server, while numeric and Float fields fall back to
	 * DefaultMaxPrecision, giving for example number(38).
	 */
	public static int DefaultLength = 100;
	public static int DefaultMaxPrecision = 38;

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
	 * becomes it''s; callers check for null and empty before calling.
	 */
	private static String sqlLiteral(String value) {
		return value.replace("'", "''");
	}

   /**
    * The connection opened here is used only to detect the vendor; the vendor method then opens
    * and closes its own connection. Code 1 takes the Oracle path, code 2 the SQL Server path, and
    * any other code only prints a message.
    */
   public void AltTB(String table, ArrayList al) {
       int type = -1;
       Connection con = DB.getConnection();
			 type = DBType.parseDBType(con);
			 try {
					switch (type) {
							case 1 :
									 AltOracleTB(table, al);
									 break;
							case 2 :
									 AltSQL_ServerTB(table, al);
									 break;
							default :
									 AltOtherTB(table, al);
									 break;
					}
        }
        catch (Exception e) {
        	System.out.println(e.getMessage());
        }
        finally {
        	// Closes only the detection connection opened above; the vendor methods have already
        	// closed theirs.
        	DB.closeConnection(con);
        }
    }

	public void AltSQL_ServerTB(String table, ArrayList al) {
        Connection con = DB.getConnection();
        ResultSet rs = null;
        try {
            // The name is bound as a parameter, so the match against sysobjects.name uses the
            // exact string passed in.
            String sql = " select * from sysobjects where name=?";
            PreparedStatement ps = con.prepareStatement(sql);
            ps.setString(1, table);
            // Created before the branch because both the existing-table and create-table paths run
            // statements through it.
            Statement st = con.createStatement();
            System.out.println(sql);
            rs = ps.executeQuery();
            if ( rs.next() ) {
                System.out.println("table exists.");
                sql = "select * from " + table;
                // Only the metadata of this query is read; no rows are fetched. The statement
                // works on an empty table too.
                rs = st.executeQuery(sql);
                ResultSetMetaData rsmd = rs.getMetaData();
                ArrayList DBlist = new ArrayList();
                for (int i=1; i<=rsmd.getColumnCount(); i++) {
                    PropertyModel pm = new PropertyModel();

                    pm.name = rsmd.getColumnName(i);
                    // Length comes from the display size, not the declared precision, so it may
                    // differ from the length in the incoming model.
                    pm.length = rsmd.getColumnDisplaySize(i);
                    pm.lengthOfScale = rsmd.getScale(i);
                    pm.valueType = rsmd.getColumnTypeName(i);
                    // A value of 0 is ResultSetMetaData.columnNoNulls; "nullable unknown" (2) is
                    // treated as allowing null.
                    if (rsmd.isNullable(i) == 0) pm.allowNull = false;
                    else pm.allowNull = true;

                    DBlist.add(pm);
                }
                // The current columns (DBlist) become the dest argument and the requested fields
                // (al) the src argument.
                SQL_ServerModify(table, al, DBlist);
            }
            else {
	        	// With an empty field list nothing is created or logged, even though the table
	        	// does not exist.
	        	if (al.size() > 0) {
	         		System.out.println("Table not exist.");
	            	sql = "create table " + table + " (";
	            	for (int i=0; i < al.size(); i++) {
	                	PropertyModel pm = (PropertyModel)al.get(i);
	                	sql = sql + SQL_ServerType(table, pm) + ",";
	            	}
	            	// Drops the trailing comma left by the loop before GetPK's primary key clause
	            	// and the closing parenthesis are appended.
	            	sql = sql.substring(0,sql.length()-1);
					sql = sql + " " + GetPK(table, al);
	            	sql = sql + " )";
	            	st.execute(sql);
							// Sends the word commit as a SQL statement; this method does not
							// change the connection's autocommit setting.
							st.execute("commit");
							myOut.add(sql);
	            	System.out.println(sql);
	            }
            }
            st.close();
            ps.close();
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
						e.printStackTrace();
        }
				finally {
					DB.closeConnection(con);
				}
    }

    public void AltOracleTB(String table, ArrayList al) {
        Connection con = DB.getConnection();
        ResultSet rs = null;
        try {
        	try {
        		// Autocommit is turned off so the explicit commit statement later ends the work;
        		// if the driver refuses, a warning is logged and the method carries on.
        		con.setAutoCommit(false);
        	}
        	catch (Exception e) {
        		LogHelper.warn("can't set no autoCommit to connection", this.getClass());
        	}
            // Looks the table up in the tabs view by exact name, bound as a parameter.
            String sql = "select * from tabs where table_name=?";
            PreparedStatement ps = con.prepareStatement(sql);
            ps.setString(1, table);
            Statement st = con.createStatement();
            System.out.println(sql);
            rs = ps.executeQuery();
            if ( rs.next() ) {
                System.out.println("table exists.");
                // Unlike the SQL Server path, the existence message is also recorded in myOut.
                myOut.add("table exists.");
                sql = "select * from " + table;
                rs = st.executeQuery(sql);
                ResultSetMetaData rsmd = rs.getMetaData();
                ArrayList DBlist = new ArrayList();
                for (int i=1; i<=rsmd.getColumnCount(); i++) {
                    PropertyModel pm = new PropertyModel();

                    pm.name = rsmd.getColumnName(i);
                    pm.length = rsmd.getColumnDisplaySize(i);
                    pm.lengthOfScale = rsmd.getScale(i);
                    pm.valueType = rsmd.getColumnTypeName(i);
                    if (rsmd.isNullable(i) == 0) pm.allowNull = false;
                    else pm.allowNull = true;

                    DBlist.add(pm);
                }
                // Hands the requested fields (al) as src and the columns read from the live table
                // (DBlist) as dest.
                OracleModify(table, al, DBlist);
            }
            else {
               if (al.size() > 0) {
			      System.out.println("Table not exist.");
			      myOut.add("Table not exist.");
			      // The table is created without constraints; the primary key, unique and foreign
			      // key constraints are each added afterwards by separate ALTER TABLE statements,
			      // in that order.
			      sql = "create table " + table + " (";

				  String sPkColumnStr = "";
				  String sPkName = ""; // primary key name
				  for (int i=0; i < al.size(); i++) {
					  PropertyModel pm = (PropertyModel)al.get(i);
					  sql = sql + OracleType(pm) + ",";

					  if (pm.isPrimaryKey) {
						  // Collects key column names with a trailing comma, which is removed when
						  // the constraint statement is built.
						  sPkColumnStr += pm.name + ",";                                
	                      // With one key field the name is its primaryKeyName, or
	                      // PK_<table>_<field> when that is empty. With several, each later key
	                      // field reassigns it, because sPkName is no longer empty: for table EMP
	                      // with ID (PK_EMP) then CODE, the result is PK_EMP_CODE.
	                      if (!sPkName.equals("") || pm.primaryKeyName == null || "".equals(pm.primaryKeyName))       // 第一个主键字段有约束名时采用该名，否则取 PK_表名_字段名
	                          sPkName = "PK_"+table+"_"+pm.name;
	                      else
	                          sPkName = pm.primaryKeyName;
					  }
			      }
			      sql = sql.substring(0,sql.length()-1);
			      sql = sql + " )";
            myOut.add(sql);
			      st.execute(sql);

				  // Runs only when at least one field is flagged isPrimaryKey.
				  if (sPkColumnStr.length() > 0) {
					  sql = "alter table " + table + " add constraint " + sPkName 
							+ " primary key (" + sPkColumnStr.substring(0, sPkColumnStr.length()-1) + ")";
                      myOut.add(sql);        
					  st.execute(sql);
				  }

				  for (int i=0; i < al.size(); i++) {
					  PropertyModel pm = (PropertyModel)al.get(i);
					  // Each field flagged isUnique gets its own constraint named
					  // UNQ_<table>_<field>.
					  if (pm.isUnique) {
						  sql = "alter table " + table + " add constraint UNQ_" + table + "_" + pm.name 
								+ " unique (" + pm.name + ")";
						  myOut.add(sql);
						  st.execute(sql);
					  }
              	  }

				  // 在增加unique后再增加外键
				  for (int i=0; i < al.size(); i++) {
					  PropertyModel pm = (PropertyModel)al.get(i);
					  if (pm.isForeignKey) {
	                      // The constraint name is taken from foreignKeyName exactly as given, and
	                      // the referenced table and column come from foreignEntity and
	                      // foreignProperty.
	                      sql = "alter table " + table + " add constraint " + pm.foreignKeyName 
	                          	+ " foreign key (" + pm.name + ") references " 
	                          	+ pm.foreignEntity + "(" + pm.foreignProperty + ")";
	                      myOut.add(sql);                             
	                      st.execute(sql);
					  }
				  }

                  // After the commit, the last statement built is printed and appended to myOut a
                  // second time, so the log ends with a repeated entry.
                  st.execute("commit");
                  System.out.println(sql);
                  myOut.add(sql);
               }
            }
            st.close();
            ps.close();
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
			e.printStackTrace();
        }
		finally {
			DB.closeConnection(con);
		}
    }

    /**
     * Changes the live table (dest) to match the requested fields (src) in two passes. The first
     * pass adds new columns and copies data for renamed ones; the second drops every live column
     * whose name is not in src. For a rename, e.g. OriName NM and name NAME, NAME is added and
     * filled from NM, then NM is dropped in the second pass because no src field is named NM.
     */
    public void OracleModify(String table, ArrayList src, ArrayList dest) {
        Connection con = DB.getConnection();
        try {
        	try {
        		con.setAutoCommit(false);
        	}
        	catch (Exception e) {
        		LogHelper.warn("can't set no autoCommit to connection", this.getClass());
        	}
			Statement st = con.createStatement();
			String sql = "";

			// add col
			for (int i=0; i<src.size(); i++) {
				PropertyModel src_pm = (PropertyModel)src.get(i);
				// flag is set when a live column matches the field's OriName, meaning the rename
				// source exists; flag2 is set when a live column already has the field's new name.
				boolean flag = false;
                boolean flag2 = false;
				for (int j=0; j<dest.size(); j++) {
					PropertyModel temp = (PropertyModel)dest.get(j);
					if ( !src_pm.OriName.equals("") && temp.name.equals(src_pm.OriName) ) {
                        flag = true;
                    }
                    if (src_pm.name.equals(temp.name)) {
                        flag2 = true;
                    }
				}
                // A field with an empty OriName is a plain field: it is added only when no live
                // column has its name, and otherwise left unchanged. Column types of existing
                // fields are never altered here.
                if (src_pm.OriName.equals("")) {
                    if (!flag2) {
                        sql = "alter table "+table + " add  " + OracleType(src_pm);
                        System.out.println("创建新字段1.");
                        System.out.println(sql);
                        myOut.add(sql);
                        st.execute(sql);
                    }
                }
				else if ( flag ) {
					// Runs only when OriName names an existing column; a field whose OriName
					// matches no live column is skipped entirely.
					sql = "alter table "+table + " add  " + OracleType(src_pm);
					System.out.println("创建新字段2.");
                    System.out.println(sql);
					myOut.add(sql);
                    st.execute(sql);
                    System.out.println("copy数据.");
              		System.out.println(sql);
					sql = "select " + src_pm.OriName + " from " + table;
					myOut.add(sql);
					ResultSet rs = st.executeQuery(sql);
					// a separate statement keeps rs open while updating
					Statement upd = con.createStatement();
					while (rs.next()) {
                        System.out.println("更新数据库.");
						// Each update matches rows by the old value itself, so rows sharing a
						// value are all set by one update. For example, three rows with NM=5
						// produce three identical updates, each touching all three rows.
						if (src_pm.valueType.equals("Integer") || src_pm.valueType.equals("Number")) {
                           int tt = rs.getInt(src_pm.OriName);
                           sql = "update  " + table + " set " + src_pm.name + "=" + tt + " where " + src_pm.OriName + "=" + tt;
                           System.out.println(sql);
                           upd.execute(sql);
                          myOut.add(sql);
                        }
                        else {
                           String tt = rs.getString(src_pm.OriName);
                           // Quotes inside the value are doubled before it goes into both the SET
                           // and WHERE literals.
                           if (tt != null) tt = tt.replace("'", "''");
                           sql = "update  " + table + " set " + src_pm.name + "='" + tt + "' where " + src_pm.OriName + "='" + tt + "'";
                           System.out.println(sql);
                           upd.execute(sql);
                           myOut.add(sql);
                        }
					}
					upd.close();
				}
				// Commits once per requested field, after its add or copy work.
				st.execute("commit");
			}

			// drop col
			for (int i=0; i<dest.size(); i++) {
				PropertyModel dest_pm = (PropertyModel)dest.get(i);
				boolean flag = false;
				for (int j=0; j<src.size(); j++) {
					PropertyModel temp = (PropertyModel)src.get(j);
					// Names are compared with String.equals, so the match is case-sensitive
					// between the model names and the names reported by the driver.
					if ( temp.name.equals(dest_pm.name) ) flag = true;
				}
				if ( !flag ) {
					sql = "alter table " + table + " drop column " + dest_pm.name;
					System.out.println("删除字段.");
                    System.out.println(sql);
					st.execute(sql);
			        myOut.add(sql);
                    st.execute("commit");
				}
			}

			System.out.println("table:" + dest.size() + ":XML:" + src.size());
			st.close();
        }
        catch (Exception e) {
        	System.out.println(e.getMessage());
        }
        finally {
	        DB.closeConnection(con);
        }
    }

    /**
     * Builds one Oracle column definition: the name and type, then " not null " when allowNull is
     * false, then a default clause. String maps to Varchar2, Integer and Number to number(p),
     * Float to number(p,s), Clob to clob, and the four date kinds to date; Blob, Object and any
     * unrecognised type map to blob. Example: AGE, Integer, length -1, not null, default "0" gives
     * "AGE number(38) not null  default 0 ".
     */
    public String OracleType(PropertyModel src_type) {
        String type = "";
		String sql_constraint = "";
        if (src_type.valueType.equals("String")) {
			int length = (src_type.length==-1?DBAltTable.DefaultLength:src_type.length);
            type = src_type.name + " Varchar2("+length + ") ";
			if (!src_type.allowNull) {
				sql_constraint += " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " default '" + sqlLiteral(src_type.defaultValue) + "'";
			}
        }
        else if (src_type.valueType.equals("Integer")
                 || src_type.valueType.equals("Number")) {
			int length = (src_type.length==-1?DBAltTable.DefaultMaxPrecision:src_type.length);
            type = src_type.name + " number(" + length + ")";
			if (!src_type.allowNull) {
				sql_constraint += " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				// Numeric defaults are inserted without quotes and without sqlLiteral, so the text
				// must already be a valid SQL expression.
				sql_constraint += " default " + src_type.defaultValue + " ";
			}
        }
        else if (src_type.valueType.equals("Float")) {
			int length = (src_type.length==-1?DBAltTable.DefaultMaxPrecision:src_type.length);
			// A scale of -1 becomes 0: length 10 with scale -1 gives number(10,0).
			int lengthOfScale = (src_type.lengthOfScale==-1?0:src_type.lengthOfScale);
            type = src_type.name + " number("+length+","+lengthOfScale+")";
			if (!src_type.allowNull) {
				sql_constraint += " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " default " + src_type.defaultValue + " ";
			}
        }
		else if (src_type.valueType.equals("Blob")) {
            type = src_type.name + " blob";
			if (!src_type.allowNull) {
				sql_constraint += " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " default '" + sqlLiteral(src_type.defaultValue) + "'";
			}
        }
		else if (src_type.valueType.equals("Clob")) {
            type = src_type.name + " clob";
			if (!src_type.allowNull) {
				sql_constraint += " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " default '" + sqlLiteral(src_type.defaultValue) + "'";
			}
        }
		else if (src_type.valueType.equals("Object")) {
            type = src_type.name + " blob";
			if (!src_type.allowNull) {
				sql_constraint += " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " default '" + sqlLiteral(src_type.defaultValue) + "'";
			}
        }
        else if ((src_type.valueType.equals("Date"))
        		|| (src_type.valueType.equals("DateOnly"))
        		|| (src_type.valueType.equals("TimeOnly"))
        		|| (src_type.valueType.equals("Datetime"))
        ){
            type = src_type.name + " date";
			if (!src_type.allowNull) {
				sql_constraint += " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " default '" + sqlLiteral(src_type.defaultValue) + "'";
			}
        }
        else {
            // Any valueType not matched above falls through to a blob column.
            type = src_type.name + " blob ";
			if (!src_type.allowNull) {
				sql_constraint += " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " default '" + sqlLiteral(src_type.defaultValue) + "'";
			}
        }

        return type + sql_constraint;
    }

    /**
     * Runs no SQL and records nothing in myOut; it only prints a message.
     */
    public void AltOtherTB(String table, ArrayList al) {
        try {
            System.out.println("Unknow Database.");
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Only builds the ALTER TABLE text and does not run it; if building the definition throws, the
     * exception is printed and an empty string is returned.
     */
    public  String AddSQL_ServerCol(String table, PropertyModel src) {
        String sql = "";
        try {
            String sql_cnstr = SQL_ServerType(table, src);
            sql = "ALTER TABLE " + table + " add " + sql_cnstr;
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return sql;
    }

    /**
     * Drops one column straight away on its own connection and commits; the statement is logged
     * only after it succeeds.
     */
    public void DelCol(String table, PropertyModel src) {
    	Connection con = DB.getConnection();
    	try {
        	try {
        		con.setAutoCommit(false);
        	}
        	catch (Exception e) {
        		LogHelper.warn("can't set no autoCommit to connection", this.getClass());
        	}
            Statement st = con.createStatement();
            String sql = "alter table " + table + " drop column " + src.name;
            System.out.println(sql);
            st.execute(sql);
            myOut.add(sql);
            st.execute("commit");
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
        finally {
        	DB.closeConnection(con);
        }
    }

    /**
     * Builds one SQL Server column definition with named constraints: <table>_NULL_<field> for not
     * null and <table>_default_<field> for the default. Example: table EMP, field NAME, String,
     * length 20, not null gives "NAME Varchar(20)  constraint EMP_NULL_NAME not null ". Integer
     * and Number become Int with no length, Float becomes numeric(p,s), Clob becomes Text, Date
     * becomes Datetime, and everything else becomes Image.
     */
    public String SQL_ServerType(String table, PropertyModel src_type) {
        String type = "";
		String sql_constraint = "";
        if (src_type.valueType.equals("String")) {
			int length = (src_type.length==-1?DBAltTable.DefaultLength:src_type.length);
            type = src_type.name + " Varchar("+length +") ";
			if (!src_type.allowNull) {
				sql_constraint += " constraint " + table + "_NULL_" + src_type.name + " not null ";
			}

			if (src_type.defaultValue!=null && !src_type.defaultValue.equals("")) {
				sql_constraint += " constraint " + table + "_default_" + src_type.name + " default '" + sqlLiteral(src_type.defaultValue) + "'";
			}
        }
        else if (src_type.valueType.equals("Integer")
                 || src_type.valueType.equals("Number")) {
            type = src_type.name + " Int";
			if (!src_type.allowNull) {
				sql_constraint += " constraint " + table + "_NULL_" + src_type.name + " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " constraint " + table + "_default_" + src_type.name + " default " + src_type.defaultValue + " ";
			}
        }
        else if (src_type.valueType.equals("Float")) {
			int length = (src_type.length==-1?DBAltTable.DefaultMaxPrecision:src_type.length);
			int lengthOfScale = (src_type.lengthOfScale==-1?0:src_type.lengthOfScale);
            type = src_type.name + " numeric("+length+","+lengthOfScale+")";
			if (!src_type.allowNull) {
				sql_constraint += " constraint " + table + "_NULL_" + src_type.name + " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " constraint " + table + "_default_" + src_type.name + " default " + src_type.defaultValue + " ";
			}
        }
		else if (src_type.valueType.equals("Blob")) {
            type = src_type.name + " Image";
			if (!src_type.allowNull) {
				sql_constraint += " constraint " + table + "_NULL_" + src_type.name + " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " constraint " + table + "_default_" + src_type.name + " default '" + sqlLiteral(src_type.defaultValue) + "'";
			}
        }
		else if (src_type.valueType.equals("Clob")) {
            type = src_type.name + " Text";
			if (!src_type.allowNull) {
				sql_constraint += " constraint " + table + "_NULL_" + src_type.name + " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " constraint " + table + "_default_" + src_type.name + " default '" + sqlLiteral(src_type.defaultValue) + "'";
			}
        }
		else if (src_type.valueType.equals("Object")) {
            type = src_type.name + " Image";
			if (!src_type.allowNull) {
				sql_constraint += " constraint " + table + "_NULL_" + src_type.name + " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " constraint " + table + "_default_" + src_type.name + " default '" + sqlLiteral(src_type.defaultValue) + "'";
			}
        }
        else if (src_type.valueType.equals("Date")) {
            type = src_type.name + " Datetime";
			if (!src_type.allowNull) {
				sql_constraint += " constraint " + table + "_NULL_" + src_type.name + " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " constraint " + table + "_default_" + src_type.name + " default '" + sqlLiteral(src_type.defaultValue) + "'";
			}
        }
        else {
            type = src_type.name + " Image ";
			if (!src_type.allowNull) {
				sql_constraint += " constraint " + table + "_NULL_" + src_type.name + " not null ";
			}
			if (src_type.defaultValue != null && !src_type.defaultValue.equals("")) {
				sql_constraint += " constraint " + table + "_default_" + src_type.name + " default '" + sqlLiteral(src_type.defaultValue) + "'";
			}
        }

		if (!src_type.isPrimaryKey) {		// 主键字段不再加唯一约束
			if (src_type.isUnique) {
				sql_constraint += " constraint " + table + "_unique_" + src_type.name + " unique ";
			}
		}

		// An inline foreign key is added only when both the referenced table and the referenced
		// column are non-empty; otherwise the flag is silently ignored.
		if (src_type.isForeignKey) {
			String foreigntable = src_type.foreignEntity;
			String foreigncol = src_type.foreignProperty;
			if ( foreigncol!=null && !foreigncol.equals("")
					 && foreigntable!=null && !foreigntable.equals("") ) {
				sql_constraint += " constraint " + src_type.foreignKeyName
					 + " foreign key (" + src_type.name + ")"
					 + " references " + foreigntable + " ("
				   	 + foreigncol + ") ";
			}
		}

        return type + sql_constraint;
    }

    /**
     * Builds the primary key clause that AltSQL_ServerTB appends to CREATE TABLE, with key columns
     * in list order. The constraint name comes from the last key field, since each key field
     * overwrites PK_String. Example: ID (named PK_EMP) then CODE (no name) gives " primary key
     * (ID,CODE )". With no key fields it returns "".
     */
    public String GetPK(String table, ArrayList enty_al) {
        ArrayList al = new ArrayList();
        String PK_String = "";
		String PK_CST = " ";
        try {
            for (int i=0; i<enty_al.size(); i++) {
                PropertyModel pm = (PropertyModel)enty_al.get(i);
                if (pm.isPrimaryKey) {
                    PK_String = pm.primaryKeyName;
                    al.add(pm.name);
                }
            }
            if (al.size() == 0) return "";

			// A null or empty name leaves out the constraint keyword, and the database then picks
			// the constraint name.
			PK_CST = (PK_String == null || "".equals(PK_String) ? "" : " constraint "+PK_String) + " primary key (";
			for (int i=0; i<al.size(); i++) {
				String temp = (String)al.get(i);
				PK_CST += temp + ",";
			}
			PK_CST = PK_CST.substring(0,PK_CST.length()-1);
			PK_CST += " )";
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return PK_CST;
    }

    /**
     * Mirrors OracleModify: an add pass, including rename copies, then a drop pass. The difference
     * is that it commits after every added column, every copied row and every dropped column.
     */
    public void SQL_ServerModify(String table, ArrayList src, ArrayList dest) {
        Connection con = DB.getConnection();
        try {
         	try {
        		con.setAutoCommit(false);
        	}
        	catch (Exception e) {
        		LogHelper.warn("can't set autoCommit to connection", this.getClass());
        	}
			Statement st = con.createStatement();
			String sql = "";

			// add col
			for (int i=0; i<src.size(); i++) {
				PropertyModel src_pm = (PropertyModel)src.get(i);
				boolean flag = false;
                boolean flag2 = false;
				for (int j=0; j<dest.size(); j++) {
					PropertyModel temp = (PropertyModel)dest.get(j);
					if (!src_pm.OriName.equals("") && temp.name.equals(src_pm.OriName) ) {
                        flag = true;
                    }
                    if (src_pm.name.equals(temp.name)) {
                        flag2 = true;
                    }
				}
                if (src_pm.OriName.equals("")) {
                    if (!flag2) {
                        sql = "alter table "+table + " add  " + SQL_ServerType(table, src_pm);
                        System.out.println("创建新字段1.");
                        System.out.println(sql);
                        st.execute(sql);
                        myOut.add(sql);
                        st.execute("commit");
                    }
                }
				else if ( flag ) {
					sql = "alter table "+table + " add  " + SQL_ServerType(table, src_pm);
					System.out.println("创建新字段2.");
                    System.out.println(sql);
                    st.execute(sql);
                    myOut.add(sql);
                    st.execute("commit");
					System.out.println("copy数据.");
              		System.out.println(sql);
					// This read of the old column is not recorded in myOut, unlike in the Oracle
					// path.
					sql = "select " + src_pm.OriName + " from " + table;
					ResultSet rs = st.executeQuery(sql);
					// a separate statement keeps rs open while updating
					Statement upd = con.createStatement();
					while (rs.next()) {
                        System.out.println("更新数据库.");
						if (src_pm.valueType.equals("Integer") || src_pm.valueType.equals("Number")) {
                           int tt = rs.getInt(src_pm.OriName);
                           sql = "update  " + table + " set " + src_pm.name + "=" + tt + " where " + src_pm.OriName + "=" + tt;
                           System.out.println(sql);
                           upd.execute(sql);
                           myOut.add(sql);
                           upd.execute("commit");
                        }
                        else {
                           String tt = rs.getString(src_pm.OriName);
                           if (tt != null) tt = tt.replace("'", "''");
                          sql = "update  " + table + " set " + src_pm.name + "='" + tt + "' where " + src_pm.OriName + "='" + tt + "'";
                          System.out.println(sql);
                           upd.execute(sql);
                           myOut.add(sql);
                           upd.execute("commit");
                        }
					}
					upd.close();
				}
			}

			// drop col
			for (int i=0; i<dest.size(); i++) {
				PropertyModel dest_pm = (PropertyModel)dest.get(i);
				boolean flag = false;
				for (int j=0; j<src.size(); j++) {
					PropertyModel temp = (PropertyModel)src.get(j);
					if ( temp.name.equals(dest_pm.name) ) flag = true;
				}
				if ( !flag ) {
					sql = "alter table " + table + " drop column " + dest_pm.name;
					System.out.println("删除字段.");
                    System.out.println(sql);
					st.execute(sql);
					myOut.add(sql);
			        st.execute("commit");
				}
			}

			System.out.println("table:" + dest.size() + ":XML:" + src.size());
			System.out.println("commit");
			st.close();
        }
        catch (Exception e) {
        	System.out.println(e.getMessage());
        }
		finally {
			DB.closeConnection(con);
		}
    }

    /**
     * Returns true only when both names are equal, with case counting. If either model or src's
     * name is null, the resulting exception is caught and printed, and false is returned.
     */
    public boolean ComparePM(PropertyModel src, PropertyModel dest) {
        boolean rtn = false;
        try {
            if (!src.name.equals(dest.name)) {
                return rtn;
            }
            else {
            	return true;
            }
        }
        catch (Exception e) {
        	System.out.println(e.getMessage());
        }
		return rtn;
    }

    /**
     * Reads column metadata the same way as the vendor methods. If the query fails, it returns
     * whatever has been collected so far, which is an empty list when the select itself fails.
     */
    public ArrayList getDBInfo(String table) {
        Connection con = DB.getConnection();
        ArrayList al = new ArrayList();
        try {
            Statement st = con.createStatement();
            String sql = "select * from " + table;
            ResultSet rs = st.executeQuery(sql);
            ResultSetMetaData rsmd = rs.getMetaData();
            for (int i=1; i<=rsmd.getColumnCount(); i++) {
                PropertyModel pm = new PropertyModel();

                pm.name = rsmd.getColumnName(i);
                pm.length = rsmd.getColumnDisplaySize(i);
                pm.lengthOfScale = rsmd.getScale(i);
                pm.valueType = rsmd.getColumnTypeName(i);
                if (rsmd.isNullable(i) == 0) pm.allowNull = false;
                else pm.allowNull = true;

                al.add(pm);
            }
			rs.close();
            st.close();
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
        }
        finally {
        	try {
				DB.closeConnection(con);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return al;
    }

	public ArrayList getSQL_ServerTBN() {
        ArrayList al = new ArrayList();
        Connection con = DB.getConnection();
        try {
            // xtype 'u' restricts the sysobjects rows to user tables.
            String sql = "select [name] from sysobjects where xtype='u'";
            Statement st = con.createStatement();
            ResultSet rs = st.executeQuery(sql);
            while (rs.next()) {
                String temp = rs.getString(1);
                al.add(temp);
            }
			rs.close();
            st.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
        	try {
				DB.closeConnection(con);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
		return al;
    }

    public ArrayList getOracleTBN() {
        ArrayList al = new ArrayList();
        Connection con = DB.getConnection();
        try {
            // The tabs view lists the tables of the connected schema.
            String sql = "select table_name from tabs";
            Statement st = con.createStatement();
            ResultSet rs = st.executeQuery(sql);
            while (rs.next()) {
                String temp = rs.getString(1);
                al.add(temp);
            }
			rs.close();
            st.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
        	try {
				DB.closeConnection(con);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return al;
    }

	/**
	 * Returns null for a vendor code other than 1 or 2. The detection connection stays open while
	 * the helper opens and closes a second one.
	 */
	public ArrayList getDBTBN() {
        int type = -1;
		Connection con = DB.getConnection();
		type = DBType.parseDBType(con);
        ArrayList al = new ArrayList();
       try {
           switch (type) {
               case 1 :
                    al = getOracleTBN();
                       break;
               case 2 :
                    al = getSQL_ServerTBN();
                       break;
               default :
                    al = null;
                       break;
           	}
       	}
       catch (Exception e) {
       		System.out.println(e.getMessage());
       }
       finally {
       	DB.closeConnection(con);
       }
       return al;
	}
}
