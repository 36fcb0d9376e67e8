/*
 * Maps the six action kinds and an unset marker between integer codes, upper-case English names
 * and Chinese display names. parseTypeName turns a name into a code and getTypeName turns a code
 * into a name. Two parallel arrays list the English and Chinese names in the same order, so one
 * index refers to the same kind in both. The English array is filled by calling getTypeName while
 * the class loads, which works because every code is declared and assigned above it; placed
 * earlier, each code would still read 0 and every slot would become "SELECT".
 */
package wad2.model;

import java.io.Serializable;

import wad2.helper.LogHelper;

/**
 * 动作类型
 * <p/>
 * 查询（select）、更新（update）、删除（delete）、新增（insert）、SQL语句(sql)、外部类调用(out_call)
 */
public class ActionType
        implements Serializable {
    /*
     * 定义各类动作对应的值
     */

    /**
     * 动作类型-查询
     */
    public static int SELECT = 1;
    /**
     * Display name for SELECT; each *_CNNAME sits at the same index in actionTypeCnNames as its
     * kind's English name in actionTypes, e.g. index 4 holds "SQL" and "SQL语句".
     */
    public static String SELECT_CNNAME = "查询";
    /**
     * 动作类型-更新
     */
    public static int UPDATE = 2;
    public static String UPDATE_CNNAME = "更新";
    /**
     * 动作类型-删除
     */
    public static int DELETE = 3;
    public static String DELETE_CNNAME = "删除";
    /**
     * 动作类型-新增
     */
    public static int INSERT = 4;
    public static String INSERT_CNNAME = "新增";
    /**
     * 动作类型-SQL语句
     */
    public static int SQL = 5;
    public static String SQL_CNNAME = "SQL语句";
    /**
     * 动作类型-外部类调用
     */
    public static int OUT_CALL = 6;
    public static String OUT_CALL_CNNAME = "外部类调用";
    /**
     * 动作类型-未设置
     */
    public static int UNKNOWN = -1;
    public static String UNKNOWN_CNNAME = "不设置";
    /*
     * 定义动作类型表
     */
    /**
     * 动作类型表(英文)
     */
    public static final String actionTypes[] = {getTypeName(SELECT), getTypeName(UPDATE), getTypeName(DELETE),
            getTypeName(INSERT), getTypeName(SQL), getTypeName(OUT_CALL), getTypeName(UNKNOWN)
    };
    /**
     * 动作类型表(中文)
     */
    public static final String actionTypeCnNames[] = {SELECT_CNNAME, UPDATE_CNNAME, DELETE_CNNAME, INSERT_CNNAME,
            SQL_CNNAME, OUT_CALL_CNNAME, UNKNOWN_CNNAME
    };
    /**
     * Holds ActionType.class for LogHelper.error; it is filled on the first logged failure and
     * reused after that.
     */
    static Class actionTypeClass;

    /**
     * 通过字符串，取值类型
     *
     * @param strTypeName 字符串
     * @return 取值类型
     */
    public static int parseTypeName(String strTypeName) {
        // A null argument throws NullPointerException at the first equalsIgnoreCase call; the
        // catch logs it and returns UNKNOWN, the same result as an unrecognised name.
        try {
            // Matching ignores case but does not trim, so "select" gives SELECT (1) while "
            // select" gives UNKNOWN.
            if (strTypeName.equalsIgnoreCase("SELECT")) {
                return SELECT;
            } else if (strTypeName.equalsIgnoreCase("UPDATE")) {
                return UPDATE;
            } else if (strTypeName.equalsIgnoreCase("DELETE")) {
                return DELETE;
            } else if (strTypeName.equalsIgnoreCase("INSERT")) {
                return INSERT;
            } else if (strTypeName.equalsIgnoreCase("SQL")) {
                return SQL;
            } else if (strTypeName.equalsIgnoreCase("OUT_CALL")) {
                return OUT_CALL;
            } else {
                return UNKNOWN;
            }
        } catch (Exception ex) {
            LogHelper.error("parse actionType is failed!", ex,
                    actionTypeClass == null ? (actionTypeClass = ActionType.class) : actionTypeClass);
            return UNKNOWN;
        }
    }

    /**
     * 通过取值类型，翻译成字符串
     *
     * @param iType 取值类型
     * @return 字符串
     */
    public static String getTypeName(int iType) {
        // Inverse of parseTypeName: 5 gives "SQL", and any undefined code such as 0 or 7 gives
        // "UNKNOWN", which parseTypeName maps back to UNKNOWN (-1).
        try {
            if (iType == SELECT)
                return "SELECT";
            else if (iType == UPDATE)
                return "UPDATE";
            else if (iType == DELETE)
                return "DELETE";
            else if (iType == INSERT)
                return "INSERT";
            else if (iType == SQL)
                return "SQL";
            else if (iType == OUT_CALL)
                return "OUT_CALL";
            else
                return "UNKNOWN";
        } catch (Exception ex) {
            LogHelper.error("get ActionTypeName is failed!", ex,
                    actionTypeClass == null ? (actionTypeClass = ActionType.class) : actionTypeClass);
            return "UNKNOWN";
        }
    }
}
