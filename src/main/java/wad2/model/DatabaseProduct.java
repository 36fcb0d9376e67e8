/*
 * Abstract base for one database's dialect: subclasses build the DDL and comment SQL text and look
 * up catalogue data, and this class runs the shared JDBC work on a Connection the caller passes
 * in. updateTableComment and updateColumnComment get their statement text from the abstract
 * comment builders and execute it. queryForOnekey and countForOnekey work as a paging pair: one
 * returns a window of rows as maps, the other counts the rows of the same query wrapped in a
 * subselect. Type names are translated two ways: getJavaType uses the romapping map given to
 * setRomapping, and convertColumnType uses the subclass's getColumnTypeMappingMap. No method here
 * closes the Connection, so the caller owns it.
 */
package wad2.model;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wad2.dbaccess.DBObject;
import wad2.helper.LogHelper;

public abstract class DatabaseProduct implements Serializable
{
    public String name="";
    /**
     * Maps an upper-cased database type name to a Java type name, with an "other" entry as the
     * fallback; it must be set through setRomapping before getJavaType is called with a non-empty
     * type, because that method reads it directly.
     */
    public Map romapping;
    public String handler="";
    public String getName()
    {
        return name;
    }
    public void setRomapping(HashMap romapping)
    {
        this.romapping=romapping;
    }
    //根据传入的数据库字段类型映射成java中的字段类型
    public String getJavaType(String dbType)
    {
        // Null or empty input returns "" without reading the map.
        if (dbType==null||"".equals(dbType))
            return "";
        // Lookups use the upper-cased name, so map keys must be stored upper case: "varchar2" is
        // looked up as "VARCHAR2".
        dbType=dbType.toUpperCase();
        Object javatypeObj=romapping.get(dbType);
        if (javatypeObj!=null)
        {
            return (String)javatypeObj;
        }
        else
        {
            // An unmatched type falls back to the "other" entry, and the result is null if that
            // entry is absent too.
            return (String)romapping.get("other");
        }
    }


    /**
     * The SQL text comes from the subclass's createCommentTableSQL; the statement is closed in
     * finally whether or not execution succeeds, and errors while closing are only printed.
     */
    public void updateTableComment(Connection conn ,String entityName, String comment) throws Exception
    {
        Statement stm = null;
        String sql = createCommentTableSQL(entityName, comment);
        try
        {
            stm = conn.createStatement();
            stm.execute(sql);
        }
        catch(SQLException e)
        {
            System.out.println("更新表["+entityName+"]中文名出错！");
            e.printStackTrace();
            // The SQLException is rethrown as a plain Exception that carries the driver message,
            // so callers cannot catch SQLException specifically.
            throw new Exception("更新表["+entityName+"]中文名出错："+e.getMessage());
        }
        finally
        {
            if(stm != null)
            {
                try
                {
                    stm.close();
                }
                catch(SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Same flow as updateTableComment, but the text comes from createCommentColumnSql and the
     * messages name both the table and the column.
     */
    public void updateColumnComment(Connection conn ,String entityName, String columnName, String comment) throws Exception
    {
        Statement stm = null;
        String sql = createCommentColumnSql(entityName, columnName, comment);
        try
        {
            stm = conn.createStatement();
            stm.execute(sql);
        }
        catch(SQLException e)
        {
            System.out.println("更新表["+entityName+"].["+columnName+"]中文名出错！");
            e.printStackTrace();
            throw new Exception("更新表["+entityName+"].["+columnName+"]中文名出错："+e.getMessage());
        }
        finally
        {
            if(stm != null)
            {
                try
                {
                    stm.close();
                }
                catch(SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    
    /**
     * Returns the names of objects in the connecting user's schema whose kind is in type, for
     * example {"TABLE","VIEW"}, as DatabaseMetaData.getTables reports them; a null connection or
     * any failure yields an empty array instead of an exception.
     */
    public String[] listDBObjects(Connection conn,String[] type)
    {
    	ArrayList list = new ArrayList();
    	ResultSet rs = null;
		try
		{
			if(conn == null)
				return new String[]{};
			// The catalog is null so it plays no part in the filter, the schema pattern is the
			// user name upper-cased, and "%" matches every object name.
			rs = conn.getMetaData().getTables(
					null, 
					conn.getMetaData().getUserName().toUpperCase(),//获得当前用户
					"%", 
					type);

			while(rs.next()) 
			{
				// Column 3 of a getTables result is TABLE_NAME in JDBC.
				list.add(rs.getString(3));
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return new String[]{};
		}
		finally
		{
			if(rs != null)
			{
				try
				{
					rs.close();
				}
				catch(SQLException e)
				{
					e.printStackTrace();
				}
			}
		}
		// Passing a typed array makes toArray return a String[] rather than an Object[].
		return (String[])list.toArray(new String[]{});
    }

    public abstract DBObject getDBObject(Connection conn,String entityName);
    public abstract ArrayList getDataSpaces(String username,String types);

    /**
     * Returns one HashMap per row keyed by upper-cased column name, with SQL NULL stored as "".
     * Returns null for non-SELECT text and on error.
     */
    public List queryForOnekey(Connection con, String strSQL, int start, int limit) {
        strSQL = strSQL.trim();
        ArrayList alReturn = new ArrayList();
        ResultSet rs = null;
        ResultSetMetaData rsmd = null;
        int numberOfColumns;
        PreparedStatement ps = null;

        try {
            // Needs at least six characters after trimming; shorter text throws
            // StringIndexOutOfBoundsException, which the catch below turns into null.
            if (!strSQL.substring(0, 6).toUpperCase().equals("SELECT")) {
                //不是查询语句。
                return null;
            }
            LogHelper.debug(strSQL,this.getClass());
            // prepareStatement returns null if both of its attempts fail; the next call on ps then
            // throws, and the catch below turns that into a null result.
            ps = prepareStatement(con,strSQL);
            
            if (limit>-1){
                // The driver caps the rows at start + limit: start 20 and limit 10 fetch at most
                // 30 rows, and rows 21 to 30 are kept after the skip below; a negative limit
                // leaves the query uncapped.
                ps.setMaxRows(start + limit);
            }
            try {
                // The fetch size is only a hint, so a driver that rejects it gets a warning and
                // the query still runs.
                ps.setFetchSize(100);
            }
            catch (Exception e) {
                LogHelper.warn("setfetchsize failed.",this.getClass());
            }
            ps.executeQuery();
            rs = ps.getResultSet();
            rsmd = rs.getMetaData();
            numberOfColumns = rsmd.getColumnCount();
            
            // absolute(start) puts the cursor on row start, so the first next() lands on row start
            // + 1: start 20 returns rows from the 21st on. This needs a scrollable result set, and
            // JDBC makes absolute throw on a forward-only one, which ends in the null return.
            if(start>0){
                rs.absolute(start);
            }

            while (rs.next()) {
                HashMap hmCol = new HashMap();
                for (int i = 0; i < numberOfColumns; i++) {
                        Object objColumnValue = rs.getObject(i + 1);
                        if (objColumnValue == null) {
                            // Keys come from getColumnName, not the column label, and are
                            // upper-cased, so two columns whose names differ only by case share
                            // one key and the later column's value wins.
                            hmCol.put(rsmd.getColumnName(i + 1).toUpperCase(), "");
                        }
                        else {
                            hmCol.put(rsmd.getColumnName(i + 1).toUpperCase(), objColumnValue);
                        }
                }
                alReturn.add(hmCol);
            }
            // On the error path only ps is closed in the catch; in JDBC, closing a statement also
            // closes its current result set.
            rs.close();
            ps.close();
        }
        catch (Exception e) {
            try {
                if (ps != null) {
                    ps.close();
                }
            }
            catch (Exception ee) {
                LogHelper.error("close ps (query with paginal process --refer connection)", ee,this.getClass());
            }

            LogHelper.error("execute query(query with paginal process --refer connection)", e,this.getClass());
            // Failure returns null rather than an empty list, so callers must tell the two apart.
            return null;
        }

        return alReturn;

    }

    /**
     * Tries a scrollable, read-only statement so that queryForOnekey can jump with absolute; if
     * the driver rejects that with SQLException or UnsupportedOperationException it falls back to
     * a default statement, and it returns null if the fallback also fails.
     */
    private PreparedStatement prepareStatement(Connection con,String strSQL){
        PreparedStatement ps = null;
        try{
            try{
                ps = con.prepareStatement(strSQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }
            catch(SQLException se){
                LogHelper.warn("prepareStatement(sql,type,concurrency) exception(SQLException)",this.getClass());
                ps = con.prepareStatement(strSQL);
            }
            catch(UnsupportedOperationException uoe){
                LogHelper.warn("prepareStatement(sql,type,concurrency) exception(UnsupportedOperationException)",this.getClass());
                ps = con.prepareStatement(strSQL);
            }
            return ps;
        }
        catch(Exception e){
            LogHelper.error("DB.prepareStatement is failed", e,this.getClass());
            return null;
        }
    }

    /**
     * 为oneKey数据源中，获得当前查询结果记录数
     * 
     * @param sql SQL语句。
     * @param con Connection对象。
     * @param countNum 返回记录数最大限制，大于0时生效。
     * @return int，查询结果记录数；如果在执行查询时出现错误或查询条件不符合要求，则返回-1。
     */
    public int countForOnekey(Connection con, String sql,int countNum)
    {
        sql = sql.trim();
        // The query becomes a derived table: "select a from t" turns into "select count(*) as cnt
        // from (select a from t) olqatmp", so sql must be valid as a subquery.
        String countSql = "select count(*) as cnt from (" + sql + ") olqatmp";
        LogHelper.debug(countSql , this.getClass());
        Statement st = null;

        try
        {
            st = con.createStatement();

            ResultSet rs = st.executeQuery(countSql);
            if (rs.next())
            {
                // The count is read by its alias cnt, which is set in countSql.
                int resultCount = rs.getInt("cnt");
                //当设置了countNum>0时，表示只显示countNum个记录数
                if(countNum>0 && resultCount>countNum)
                {
                	return countNum; 
                }
                else
                {
                	return resultCount;
                }
            }
            else
            {
                return -1;
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
            return -1;
        }
        finally
        {
            if(st != null)
            {
                try
                {
                    // Closing the statement also closes the ResultSet opened from it, since JDBC
                    // ties the two together.
                    st.close();
                }
                catch(SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * 根据实体名(表名,view名),和实体中文名(表注释,view注释),创建实体的创建脚本
     * 
     * @param entityName 实体名(表名,view名)
     * @param entityMemo 实体中文名(表注释,view注释)
     * @return String SQL脚本
     */
    public abstract String createCreateDBTableSQL(String entityName, String entityMemo);
    /**
     * 根据实体名(表名,view名),和实体中文名(表注释,view注释),创建实体的注释脚本
     * 
     * @param entityName 实体名(表名,view名)
     * @param entityMemo 实体中文名(表注释,view注释)
     * @return String  SQL脚本
     */
    public abstract String createCommentTableSQL(String entityName, String entityMemo);
    /**
     * 根据实体名(表名,view名),和实体字段名(列名),创建实体字段删除脚本
     * 
     * @param entityName 实体名(表名,view名)
     * @param fieldName  实体字段名(列名)
     * @return String  SQL脚本
     */
    public abstract String createDeleteColumnSql(String entityName, String fieldName);
    /**
     * 根据实体名(表名,view名),和实体字段名(列名),字段类型和字段大小创建字段新增脚本
     * 
     * @param entityName 实体名(表名,view名)
     * @param fieldName 实体字段名(列名)
     * @param datatype 字段的数据类型及大小
     * @return String   SQL脚本
     */
    public abstract String createAddColumnSql(String entityName, String fieldName, String datatype);
    /**
     * 根据实体名(表名,view名),和实体字段名(列名),字段类型和字段大小创建字段修改脚本
     * 
     * @param entityName 实体名(表名,view名)
     * @param fieldName 实体字段名(列名)
     * @param datatype 字段的数据类型及大小
     * @return String   SQL脚本
     */
    public abstract String createAlertColumnSql(String entityName, String fieldName, String datatype);
    /**
     * 根据实体名(表名,view名),和实体字段名(列名),字段中文名(字段注释)创建字段的注释脚本
     * 
     * @param entityName 实体名(表名,view名)
     * @param fieldName 实体字段名(列名)
     * @param fieldMemo 字段中文名(字段注释)
     * @return String   SQL脚本
     */     
    public abstract String createCommentColumnSql(String entityName, String fieldName, String fieldMemo);
    /**
     * 根据实体名(表名,view名),和实体字段名(列名),新字段名创建字段改名脚本
     * 
     * @param entityName 实体名(表名,view名)
     * @param oldFieldName 旧实体字段名
     * @param newFieldName 新实体字段名
     * @return String  SQL脚本
     */     
    public abstract String createRenameColumnSql(String entityName, String oldFieldName, String newFieldName);
    /**
     * 根据实体名(表名,view名)创建导出实体表结构脚本
     * 
     * @param entityName 实体名(表名,view名)
     * @return SQL脚本
     */
    public abstract String createExportDDLSql(String entityName);
    /**
     * Subclass-supplied map from a source type name to a target type name, with an optional
     * "UNKNOWN" key as the default, read by convertColumnType.
     */
    protected abstract Map getColumnTypeMappingMap();
    /**
     * 根据源数据库字段类型,转换为目标数据库字段类型
     * @param columnType  源类型名
     * @return 字段类型
     */
    public String convertColumnType(String columnType)
    {
        // The map is fetched anew on every conversion; nothing is cached here.
        Map map = getColumnTypeMappingMap();
        Iterator it = map.keySet().iterator();
        while(it.hasNext())
        {
            Object key = it.next();
            // A linear, case-insensitive scan in the map's iteration order; a key that matches but
            // holds a null value does not stop the scan, so a later key that also matches can
            // still win.
            if(key.toString().equalsIgnoreCase(columnType))
            {
                Object valObj = map.get(key);
                if(null!=valObj)
                {
                    return valObj.toString();
                }
            }
        }
        
        // The default is looked up with an exact, case-sensitive key: an unmapped type such as
        // "xml" returns the value stored under "UNKNOWN", or null if there is none.
        Object defValObj = map.get("UNKNOWN");
        if(null!=defValObj)
        {
            return defValObj.toString();
        }
        
        return null;
    }
    
    
    /**
     * 根据数据库用户名获取对应的主键生成子对象
     * @param dbUserName 数据库用户名
     * @return List
     */
    public abstract List getSequences(String dbUserName) throws Exception;
    
    /**
     * 获取Sequences详细信息
     * @param dbUserName 数据库用户名
     * @return List 返回详细信息记录对象
     * @throws Exception
     */
    public abstract List getSequencesDetail(String dbUserName) throws Exception;
}
