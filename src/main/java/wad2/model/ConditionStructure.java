/*
 * Holds one SQL WHERE condition: a table name, a plain where string, and a bound-where string with
 * its parameter values. andBindWhere and orBindWhere each append a fragment to bindWhere and, in
 * the same call, add its value to bindWhereParamSet, so the values stay in call order. dbType is
 * stored as given and not used here.
 */
package wad2.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用于SQL语句解析中的WHERE条件解析类
 */
public class ConditionStructure implements Serializable {

    private int dbType = 1;

    private String tableName = "";  //表名

    private String where = "";  //条件

    private String bindWhere = "";  //绑定条件

    /**
     * Parameter values for bindWhere in call order; null values are skipped, so the list can be
     * shorter than the number of fragments.
     */
    private ArrayList bindWhereParamSet = new ArrayList();
    /**
     * 构造函数
     */
    public ConditionStructure(int dbType) {
        super();
        this.dbType = dbType;
    }

    public int getDbType() {
        return dbType;
    }

    public void setDbType(int dbType) {
        this.dbType = dbType;
    }

    /**
     * 属性：TableName
     */
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * 属性：Where
     */
    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    /**
     * 属性：BindWhere
     */
    public String getBindWhere() {
        return bindWhere;
    }

    /**
     * Starting empty, ("a=?", 1) gives "a=?" and [1]; then ("b=?", 2) gives "a=? AND b=?" and [1,
     * 2].
     */
    public void andBindWhere(String subBindWhere, Object obj) {
        // The first fragment gets no connector. Fragments are joined without parentheses, so
        // mixing AND and OR calls leaves grouping to SQL precedence.
        if (bindWhere == null || bindWhere.equals(""))
            this.bindWhere = new StringBuffer().append(this.bindWhere).append(subBindWhere).toString();
        else
            this.bindWhere = new StringBuffer().append(this.bindWhere).append(" AND ").append(subBindWhere).
            toString();
        if (obj != null)
            bindWhereParamSet.add(obj);
    }

    public void orBindWhere(String subBindWhere, Object obj) {
        if (bindWhere == null || bindWhere.equals(""))
            this.bindWhere = new StringBuffer().append(this.bindWhere).append(subBindWhere).toString();
        else
            this.bindWhere = new StringBuffer().append(this.bindWhere).append(" OR ").append(subBindWhere).
                    toString();
        if (obj != null)
            bindWhereParamSet.add(obj);
    }

    public ArrayList getBindWhereParamSet() {
        return bindWhereParamSet;
    }

    public void setBindWhereParamSet(ArrayList bindWhereParamSet) {
        this.bindWhereParamSet = bindWhereParamSet;
    }
}
