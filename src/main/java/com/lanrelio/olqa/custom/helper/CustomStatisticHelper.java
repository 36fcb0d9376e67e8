/*
 * Stores, reads and deletes custom statistic report definitions in OLQA_CUSTOMSTATISTIC_INFO, each
 * paired with a custom query handled through CustomQueryHelper. Reads and deletes locate the
 * paired query by the report name plus the suffix filter. getCusStatistic selects report rows from
 * a map of column names to values. findReportObjById reads one row, loads the paired query, and
 * splits the comma-joined X dimension, Y dimension and measure columns back into lists.
 * addCusStatistic joins those lists with commas and inserts the report row and its query in one
 * transaction, and deleteCusStatistic removes both, each following CustomQueryHelper's isCommit
 * rule for connection ownership.
 */
package com.lanrelio.olqa.custom.helper;

import com.lanrelio.olqa.common.CustomException;
import com.lanrelio.olqa.common.CustomQueryObject;
import com.lanrelio.olqa.common.CustomStatisticObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

import wad2.dbaccess.DB;
import wad2.model.OutputStructure;
import wad2.util.Log;
import wad2.util.StringProcess;

public class CustomStatisticHelper {

    public CustomStatisticHelper() {
    }

    /**
     * 根据HashMap查询条件查找自定义报表
     * @param hmParams
     * 查询条件
     * @param isFuzzyQuery
     * 是否模糊查询
     * @param intCurrentPage
     * 当前页号
     * @param intSizePerPage
     * 每页显示记录数
     * @return
     */
    public OutputStructure getCusStatistic(HashMap hmParams, boolean isFuzzyQuery,
                                           int intCurrentPage, int intSizePerPage) {
        // Builds the select the same way as CustomQueryHelper.getCusQuery, but on the report
        // table. For example, {ST_NAME: "r1"} in exact mode gives "... where 1=1  and ST_NAME =
        // 'r1'". The connection is closed on every path.
        Connection conn = null;
        try {
            //获取数据库连接
            conn = DB.getConnection();
            String stSqlGetTreeGroup = "select * from OLQA_CUSTOMSTATISTIC_INFO where 1=1 ";
            //查询条件不为空
            if (hmParams != null && hmParams.size() > 0) {
                Iterator itr = hmParams.keySet().iterator();
                while (itr.hasNext()) {
                    String stFieldName = (String) itr.next();
                    // Null or empty values are skipped, so they do not narrow the result.
                    if (null == hmParams.get(stFieldName)
                        || "".equals((String) hmParams.get(stFieldName))) {
                        continue;
                    }
                    //模糊查询
                    if (isFuzzyQuery) {
                        // Fuzzy mode wraps the value in % for a contains match.
                        stSqlGetTreeGroup = new StringBuffer().
                                            append(stSqlGetTreeGroup).
                                            append(" and ").
                                            append(stFieldName).
                                            append(" like '%").
                                            append(CustomQueryHelper.escapeSql((String) hmParams.get(stFieldName))).
                                            append("%'").toString();
                    } else {
                        stSqlGetTreeGroup = new StringBuffer().
                                            append(stSqlGetTreeGroup).
                                            append(" and ").
                                            append(stFieldName).
                                            append(" = '").
                                            append(CustomQueryHelper.escapeSql((String) hmParams.get(stFieldName))).
                                            append("'").toString();
                    }
                }
            }
            //执行查询
            OutputStructure osTreeGroup = new OutputStructure(DB.query(conn, stSqlGetTreeGroup));
            // Returned even when the query failed, so callers must check success().
            return osTreeGroup;
        } catch (Exception e) {
            //日志记录异常信息
            Log.exp("ERROR IN CustomStatisticHelper@getCusStatistic", e);
            // On any exception the error is logged and null is returned, which is why
            // findReportObjById tests for null.
            return null;
        } finally {
            DB.closeConnection(conn);
        }
    }

    /**
     * 根据自定义报表名称和创建者删除相应的自定义报表
     * @param stCustomStatName
     * 自定义报表名称
     * @param stCreator
     * 自定义报表创建者
     * @param isCommit
     * 与其他方法是否组成事务
     */
    public void deleteCusStatistic(String stCustomStatName, String stCreator, boolean isCommit,Connection conn) throws
            SQLException {
        //处理提交
        if (isCommit) {
            // With isCommit true the method opens, commits and closes its own connection. With
            // false it uses the caller's connection and transaction.
            conn = DB.getConnection();
        }
        conn.setAutoCommit(false);
        // Removes the report row by name and creator, then the paired query. For a report named
        // sales, that paired query is salesfilter, deleted together with its filter and result
        // rows.
        try {
            //删除自定义报表表中相应信息
            String stSqlDelCusQuery = new StringBuffer().
                                      append(
                                      "delete from olqa_customstatistic_info where st_name = '").
                                      append(CustomQueryHelper.escapeSql(stCustomStatName)).
                                      append("' and st_creator = '").
                                      append(CustomQueryHelper.escapeSql(stCreator)).
                                      append("'").toString();
            //执行删除并将结果存入OutputStructure对象
            OutputStructure osDel = new OutputStructure(DB.command(conn, stSqlDelCusQuery));
            // A failed report delete rolls back before the paired query is touched.
            if (!osDel.success()) {
                conn.rollback();
                throw new CustomException("ERROR DELETE CusQuery",
                                          "CustomQueryHelper@deleteCusQuery");
            }
            //如果成功删除则继续调用CustomQuery类的删除方法删除与报表关联的过滤条件查询
                CustomQueryHelper customQueryHelper = new CustomQueryHelper();
                // The nested delete uses isCommit false, so it neither commits nor closes this
                // connection. Its own failures are rolled back and raised, and stop the commit
                // below.
                customQueryHelper.deleteCusQuery(new StringBuffer().
                                                 append(stCustomStatName).append("filter").toString(),
                                                 stCreator, false, conn);
            // Commits the report delete and the nested query delete together.
            if (isCommit) {
                conn.commit();
            }
        } catch (Exception e) {
            conn.rollback();
            // Only the exception's text is carried into the new SQLException.
            throw new SQLException(e.toString());
        } finally {
            if (isCommit) {
                // Closes only a connection this method opened.
                DB.closeConnection(conn);
            }
        }
    }

    /**
     * 增加一个自定义报表
     * @param newCusStatObj
     * 自定义报表对象
     * @param isCommit
     * 与其他方法是否组成事务
     */
    public void addCusStatistic(CustomStatisticObject newCusStatObj, boolean isCommit,Connection conn) throws
            SQLException {
        //处理提交
        if (isCommit) {
            // The same connection ownership rule applies as in deleteCusStatistic.
            conn = DB.getConnection();
        }
        //设置事务为手动提交
        conn.setAutoCommit(false);
        // The counter i is reused by all three join loops below.
        int i = 0; //临时变量
        String xDimension = ""; //X维度
        try {
            //获取X维度的值
            for (i = 0; i < newCusStatObj.xDimensionList.size(); i++) {
                xDimension = new StringBuffer().append(xDimension).append( (String)
                        newCusStatObj.xDimensionList.get(i)).toString();
                if (i != newCusStatObj.xDimensionList.size() - 1) {
                    xDimension = new StringBuffer().append(xDimension).append(",").toString();
                }

            }
            // Joined the same way as the X dimension list.
            String yDimension = ""; //Y维度
            //获取Y维度的值
            for (i = 0; i < newCusStatObj.yDimensionList.size(); i++) {
                yDimension = new StringBuffer().append(yDimension).append( (String)
                        newCusStatObj.yDimensionList.get(i)).toString();
                if (i != newCusStatObj.yDimensionList.size() - 1) {
                    yDimension = new StringBuffer().append(yDimension).append(",").toString();
                }
            }
            // Measures are joined the same way, with a comma between items and none after the
            // last.
            String measure = ""; //度量
            //获取度量的值
            for (i = 0; i < newCusStatObj.measureList.size(); i++) {
                measure = new StringBuffer().append(measure).append( (String)
                        newCusStatObj.measureList.get(i)).toString();
                if (i != newCusStatObj.measureList.size() - 1) {
                    measure = new StringBuffer().append(measure).append(",").toString();
                }
            }

            //插入自定义报表表
            String stSqlInsertCusStat = new StringBuffer().
                                        append(
                                        "insert into olqa_customstatistic_info (st_name,st_displayname,st_formname,st_creator,st_defaultpic,st_issysdefine,st_accessid,st_description,st_groupname,ST_XDIMENSION,ST_YDIMENSION,ST_MEASURE)").
                                        append("values").
                                        append("('").
                                        append(CustomQueryHelper.escapeSql(newCusStatObj.name)).
                                        append("','").
                                        append(CustomQueryHelper.escapeSql(newCusStatObj.displayName)).
                                        append("','").
                                        append(CustomQueryHelper.escapeSql(newCusStatObj.formName)).
                                        append("','").
                                        append(CustomQueryHelper.escapeSql(newCusStatObj.creator)).
                                        append("','").
                                        append(CustomQueryHelper.escapeSql(newCusStatObj.defaultPicture)).
                                        append("','").
                                        append(CustomQueryHelper.escapeSql(newCusStatObj.isSysDefine)).
                                        append("','").
                                        append(CustomQueryHelper.escapeSql(newCusStatObj.accessId)).
                                        append("','").
                                        append(CustomQueryHelper.escapeSql(newCusStatObj.description)).
                                        append("','").
                                        append(CustomQueryHelper.escapeSql(newCusStatObj.groupName)).
                                        append("','").
                                        append(CustomQueryHelper.escapeSql(xDimension)).
                                        append("','").
                                        append(CustomQueryHelper.escapeSql(yDimension)).
                                        append("','").
                                        append(CustomQueryHelper.escapeSql(measure)).
                                        append("')").toString();
            // Fields are escaped but not null-defaulted, so a null field is stored as the text
            // null.
            OutputStructure osAddCusStat = new OutputStructure(DB.command(conn, stSqlInsertCusStat));
            //如果添加成功则继续调用CustomQueryHelper类的插入操作，将与自定义报表关联的过滤条件先加入
            //数据库表
            if (!osAddCusStat.success()) {
                // Rolls back the report insert before the filter query is attempted.
                conn.rollback();
                throw new CustomException("ERROE IN ADD CUSTOMSTAT",
                                          "CustomStatisticHelper@addCusStatistic");
            }
                // The filter object's own name is used when it is stored. findReportObjById and
                // deleteCusStatistic look for the report name plus filter, so the caller must give
                // the filter that name.
                CustomQueryHelper customQueryHelper = new CustomQueryHelper();
                // A failed filter insert has already rolled back this connection, including the
                // report row, so it is raised here and the commit below is skipped.
                if (!customQueryHelper.addCustomQuery(newCusStatObj.filter, false,conn)) {
                    throw new CustomException("ERROE IN ADD CUSTOMSTAT",
                                              "CustomStatisticHelper@addCusStatistic");
                }
            if (isCommit) {
                // One commit makes the report row and its filter query permanent together.
                conn.commit();
            }
        } catch (Exception e) {
            // Exceptions are logged and passed on to the caller.
            conn.rollback();
            // Logged here before being rethrown, unlike deleteCusStatistic, which only rethrows.
            Log.exp("error in addCusStat", e);
            throw new SQLException(e.toString());
        } finally {
            if (isCommit) {
                // Closes only a connection opened in this method.
                DB.closeConnection(conn);
            }
        }
    }

    /**
     * 根据ID获得报表信息
     * @param reportId
     * 报表名称
     * @return
     */
    public CustomStatisticObject findReportObjById(String reportId) {
        // Returns null for a null or empty id, for a failed lookup, or when no row matches.
        // Otherwise it builds the object from row 0.
        OutputStructure osCusReport = new OutputStructure();
        CustomStatisticObject customStatisticObject = null;
        HashMap param = new HashMap();
        if (null == reportId || "".equals(reportId)) {
            return null;
        }
        param.put("ST_NAME", reportId);
        // Exact match on ST_NAME. The two page arguments are passed as -1.
        osCusReport = getCusStatistic(param, false, -1, -1);

        // The null check covers getCusStatistic returning null after an exception.
        if (osCusReport != null && osCusReport.success()) {
            if (osCusReport.getTotalRecord() > 0) {
                customStatisticObject = new CustomStatisticObject();
                customStatisticObject.accessId = osCusReport.getSinglevalueString("ST_ACCESSID", 0);
                customStatisticObject.creator = osCusReport.getSinglevalueString("ST_CREATOR", 0);
                customStatisticObject.defaultPicture = osCusReport.getSinglevalueString(
                        "ST_DEFAULTPIC", 0);
                customStatisticObject.description = osCusReport.getSinglevalueString(
                        "ST_DESCRIPTION", 0);
                customStatisticObject.displayName = osCusReport.getSinglevalueString(
                        "ST_DISPLAYNAME", 0);
                customStatisticObject.formName = osCusReport.getSinglevalueString("ST_FORMNAME", 0);
                customStatisticObject.groupName = osCusReport.getSinglevalueString("ST_GROUPNAME", 0);
                customStatisticObject.isSysDefine = osCusReport.getSinglevalueString("ST_ISSYSDEFINE", 0);
                customStatisticObject.name = osCusReport.getSinglevalueString("ST_NAME", 0);
                // 取得过滤条件
                CustomQueryHelper customQueryHelper = new CustomQueryHelper();
                // The single-argument getCustomQueryInfo matches on name only. It returns an
                // object even when no such query exists, so filter is never null here.
                CustomQueryObject customQueryObject = customQueryHelper.getCustomQueryInfo(new StringBuffer()
                        .append(customStatisticObject.name).append("filter").toString());
                customStatisticObject.filter = customQueryObject;

                // X维度
                String xDim = osCusReport.getSinglevalueString("ST_XDIMENSION", 0);
                // Y维度
                String yDim = osCusReport.getSinglevalueString("ST_YDIMENSION", 0);
                // 度量
                String measure = osCusReport.getSinglevalueString("ST_MEASURE", 0);

                // 将X维度转化成链表形式
                customStatisticObject.xDimensionList = StringProcess.String2ArrayList(xDim, ",");
                // 将Y维度转化成链表形式
                customStatisticObject.yDimensionList = StringProcess.String2ArrayList(yDim, ",");
                // 将度量转化成链表形式
                customStatisticObject.measureList = StringProcess.String2ArrayList(measure, ",");
            }
        }
        // This is null unless a row was found and the object was built.
        return customStatisticObject;
    }

    public static void main(String[] args) {
    }
}
