/*
 * Reads, creates, replaces and deletes saved custom query definitions held in three tables. A
 * header row in OLQA_CUSTOMQUERY_INFO is keyed by name and creator, while filter rows in
 * olqa_cusqueryedit_info and display-column rows in olqa_cusqueryresult_info are linked to it by
 * the query name alone. getCusQuery builds a select on the header table from a map of column names
 * to values, and both getCustomQueryInfo overloads use it for the header before reading the child
 * rows into lists of maps. The write methods take an isCommit flag: true opens, commits and closes
 * their own connection, and false works inside the caller's connection and transaction.
 * modifyCusQuery uses the false form to chain a delete and an add into one commit. The SQL is
 * built by string concatenation, with every value passed through escapeSql.
 */
package com.lanrelio.olqa.custom.helper;

import com.lanrelio.olqa.common.CustomException;
import com.lanrelio.olqa.common.CustomQueryObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import wad2.dbaccess.DB;
import wad2.model.OutputStructure;
import wad2.util.Log;

/**
 * 实现自定义查询功能的辅助类
 */
public class CustomQueryHelper {

    public CustomQueryHelper() {
    }

    /**
     * 转义SQL字符串常量中的单引号
     * @param value
     * 要拼接到SQL语句中的值
     * @return
     */
    static String escapeSql(Object value) {
        // String.valueOf turns a null value into the four-letter text null, so it is stored as
        // that text rather than as SQL NULL. Each single quote is doubled, so it's becomes it''s,
        // and the value stays inside one quoted literal.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 获得自定义查询方案的信息
     * @param stCustomQueryName
     * @param stUserSn
     * @return
     */
    public CustomQueryObject getCustomQueryInfo(String stCustomQueryName, String stUserSn) {
        // Looks up the header by both name and creator, so only that user's query matches, but the
        // filter and result rows below are read by name alone. A CustomQueryObject is returned in
        // every case: when no header matches, its header fields keep their defaults while the
        // child lists are still filled.
        HashMap hmParams = new HashMap();
        CustomQueryObject cusQuery = new CustomQueryObject();
        //设置"按名称"查询字段
        hmParams.put("ST_NAME", stCustomQueryName);
        hmParams.put("ST_CREATOR", stUserSn);
        //按名称查询自定义查询方案流水
        OutputStructure osCustomQuery = getCusQuery(hmParams, false, 0, 0);
        // Only row 0 is read. The creator is copied from the argument, because it was already part
        // of the match.
        if (osCustomQuery.success() && osCustomQuery.getAbsoluteTotalRecord() > 0) {
            cusQuery.creator = stUserSn;
            cusQuery.formName = osCustomQuery.getSinglevalueString("ST_FORMNAME", 0);
            cusQuery.groupName = osCustomQuery.getSinglevalueString("ST_GROUPNAME", 0);
            cusQuery.id = osCustomQuery.getSinglevalueString("ST_SERIAL", 0);
            cusQuery.name = stCustomQueryName;
        }

        //取出自定义查询的过滤条件，一个自定义查询拥有多个过滤条件

        ArrayList alFormObject = new ArrayList();
        //按名称查询过滤条件
        String stGetFormObject = new StringBuffer().
                                 append("select * from olqa_cusqueryedit_info t where t.st_cusqueryname = '").
                                 append(escapeSql(stCustomQueryName)).append("'").toString();
        // This is a second connection, separate from the one getCusQuery opened and closed. Both
        // child queries share it, and it is closed before the return.
        Connection conn = DB.getConnection();
        //根据SQL语句查询过滤条件并将查询结果信息存入OutputStructure对象当中
        OutputStructure osFormObject = new OutputStructure(DB.query(conn, stGetFormObject));
        // The filter rows load when the header lookup succeeded and the filter query returned
        // rows, so a successful header lookup that found no header still lets filters load.
        if (osCustomQuery.success() && osFormObject.getAbsoluteTotalRecord() > 0) {
            //遍历查询结果
            for (int i = 0; i < osFormObject.getAbsoluteTotalRecord(); i++) {
                // Each filter row becomes a map with the keys fieldname, fieldvalue and order.
                // addCustomQuery reads these same keys when writing, so the two methods must keep
                // the key names in step.
                HashMap hmOneForm = new HashMap();
                hmOneForm.put("fieldname", osFormObject.getSinglevalueString("ST_FIELD", i));
                hmOneForm.put("fieldvalue", osFormObject.getSinglevalueString("ST_FIELDVALUE", i));
                hmOneForm.put("order", osFormObject.getSinglevalueString("ST_ORDER", i));
                alFormObject.add(hmOneForm);
            }
        }


        //取出自定义查询的结果显示
        //按名称查询结果信息
        String stResultObject = new StringBuffer().
                                append(
                                "select * from olqa_cusqueryresult_info t where t.st_cusqueryname = '").append(
                                escapeSql(stCustomQueryName)).
                                append("'").toString();
        OutputStructure osResultObject = new OutputStructure(DB.query(conn, stResultObject));
        ArrayList alResultObject = new ArrayList();
        if (osResultObject.success() && osResultObject.getAbsoluteTotalRecord() > 0) {
            //遍历查询结果
            for (int i = 0; i < osResultObject.getAbsoluteTotalRecord(); i++) {
                // The keys fieldname, order and width mirror what addCustomQuery reads from
                // resultObject.
                HashMap hmOneResult = new HashMap();
                hmOneResult.put("fieldname", osResultObject.getSinglevalueString("ST_FIELDNAME", i));
                hmOneResult.put("order", osResultObject.getSinglevalueString("ST_ORDER", i));
                hmOneResult.put("width", osResultObject.getSinglevalueString("ST_WIDTH", i));
                alResultObject.add(hmOneResult);
            }
        }

        // Both lists are assigned even when empty, so callers receive empty lists rather than
        // null.
        cusQuery.formEditObject = alFormObject;
        cusQuery.resultObject = alResultObject;

        DB.closeConnection(conn);

        return cusQuery;
    }

    /**
     * Matches on name only, with no creator filter, and takes the creator from row 0 of the
     * result. If several creators saved the same name, whichever row the database returns first
     * supplies the header. The child rows are gathered the same way as in the other overload.
     */
    public CustomQueryObject getCustomQueryInfo(String stCustomQueryName) {
        //根据名称获得自定义查询方案信息，存入CustomQueryObject对象
        HashMap hmParams = new HashMap();
        CustomQueryObject cusQuery = new CustomQueryObject();
        //设置"按名称"查询字段
        hmParams.put("ST_NAME", stCustomQueryName);
        //按名称查询自定义查询方案流水
        OutputStructure osCustomQuery = getCusQuery(hmParams, false, 0, 0);
        if (osCustomQuery.success() && osCustomQuery.getAbsoluteTotalRecord() > 0) {
            // The creator comes from the stored row here, because it was not part of the lookup.
            cusQuery.creator = osCustomQuery.getSinglevalueString("ST_CREATOR", 0);
            cusQuery.formName = osCustomQuery.getSinglevalueString("ST_FORMNAME", 0);
            cusQuery.groupName = osCustomQuery.getSinglevalueString("ST_GROUPNAME", 0);
            cusQuery.id = osCustomQuery.getSinglevalueString("ST_SERIAL", 0);
            cusQuery.name = stCustomQueryName;
        }

        //取出自定义查询的过滤条件，一个自定义查询拥有多个过滤条件
        //是一个链表
        ArrayList alFormObject = new ArrayList();
        //按名称查询过滤条件
        String stGetFormObject = new StringBuffer().
                                 append("select * from olqa_cusqueryedit_info t where t.st_cusqueryname = '").
                                 append(escapeSql(stCustomQueryName)).append("'").toString();
        Connection conn = DB.getConnection();
        //根据SQL语句查询过滤条件并将查询结果信息存入OutputStructure对象当中
        OutputStructure osFormObject = new OutputStructure(DB.query(conn, stGetFormObject));
        if (osCustomQuery.success() && osFormObject.getAbsoluteTotalRecord() > 0) {
            //遍历查询结果，遍历是要获得不同查询条件各自信息，制定OLQA中每个自定义查询可以设置多个过滤条件
            for (int i = 0; i < osFormObject.getAbsoluteTotalRecord(); i++) {
                HashMap hmOneForm = new HashMap();
                hmOneForm.put("fieldname", osFormObject.getSinglevalueString("ST_FIELD", i));
                hmOneForm.put("fieldvalue", osFormObject.getSinglevalueString("ST_FIELDVALUE", i));
                hmOneForm.put("order", osFormObject.getSinglevalueString("ST_ORDER", i));
                alFormObject.add(hmOneForm);
            }
        }


        //取出自定义查询的结果显示，一个自定义查询拥有多个结果显示项，是一个链表
        //按名称查询结果信息
        String stResultObject = new StringBuffer().
                                append(
                                "select * from olqa_cusqueryresult_info t where t.st_cusqueryname = '").append(
                                escapeSql(stCustomQueryName)).
                                append("'").toString();
        OutputStructure osResultObject = new OutputStructure(DB.query(conn, stResultObject));
        ArrayList alResultObject = new ArrayList();
        if (osResultObject.success() && osResultObject.getAbsoluteTotalRecord() > 0) {
            //遍历查询结果
            for (int i = 0; i < osResultObject.getAbsoluteTotalRecord(); i++) {
                HashMap hmOneResult = new HashMap();
                hmOneResult.put("fieldname", osResultObject.getSinglevalueString("ST_FIELDNAME", i));
                hmOneResult.put("order", osResultObject.getSinglevalueString("ST_ORDER", i));
                hmOneResult.put("width", osResultObject.getSinglevalueString("ST_WIDTH", i));
                alResultObject.add(hmOneResult);
            }
        }

        cusQuery.formEditObject = alFormObject;
        cusQuery.resultObject = alResultObject;

        DB.closeConnection(conn);

        return cusQuery;
    }

    /**
     * 获得自定义查询表中的流水
     * @param hmParams
     * 设置过滤条件的HashMap
     * @param isFuzzyQuery
     * 是否模糊查询
     * @param intCurrentPage
     * @param intSizePerPage
     * @return
     */
    public OutputStructure getCusQuery(HashMap hmParams, boolean isFuzzyQuery, int intCurrentPage,
                                       int intSizePerPage) {
        // The query starts from "where 1=1" so that every filter can be appended as " and ...".
        // For example, {ST_NAME: "q1", ST_CREATOR: "u7"} in exact mode gives "... where 1=1  and
        // ST_NAME = 'q1' and ST_CREATOR = 'u7'", with the clause order following HashMap
        // iteration. In fuzzy mode the same map gives ST_NAME like '%q1%'.
        Connection conn = null;
        try {
            conn = DB.getConnection();
            String stSqlGetTreeGroup = "select * from OLQA_CUSTOMQUERY_INFO where 1=1 ";
            // A null or empty map adds no clauses, so every header row is returned.
            if (hmParams != null && hmParams.size() > 0) {
                Iterator itr = hmParams.keySet().iterator();
                //遍历过滤条件并拼接SQL语句中的where语句
                while (itr.hasNext()) {
                    // Keys are written into the SQL as given, so they must be column names. Only
                    // the values go through escapeSql, and those values are cast to String.
                    String stFieldName = (String) itr.next();
                    // A null or empty value drops that filter entirely instead of matching an
                    // empty column.
                    if (null == hmParams.get(stFieldName)
                        || "".equals((String) hmParams.get(stFieldName))) {
                        continue;
                    }
                    // Fuzzy mode is a contains match. escapeSql only doubles quotes, so % and _
                    // inside a value still act as wildcards.
                    if (isFuzzyQuery) {
                        stSqlGetTreeGroup = new StringBuffer().
                                            append(stSqlGetTreeGroup).
                                            append(" and ").
                                            append(stFieldName).
                                            append(" like '%").
                                            append(escapeSql((String) hmParams.get(stFieldName))).
                                            append("%'").toString();
                    } else {
                        stSqlGetTreeGroup = new StringBuffer().
                                            append(stSqlGetTreeGroup).
                                            append(" and ").
                                            append(stFieldName).
                                            append(" = '").
                                            append(escapeSql((String) hmParams.get(stFieldName))).
                                            append("'").toString();
                    }
                }
            }

            //执行SQL语句，将结果存入OutputStructure对象当中
            OutputStructure osTreeGroup = new OutputStructure(DB.query(conn, stSqlGetTreeGroup));
            // The result is returned even when the database reports failure, so callers test
            // success() themselves.
            return osTreeGroup;
        } catch (Exception e) {
            Log.exp("ERROR IN CustomQueryHelper@getCusQuery", e);
            // Any exception is logged, and null is returned instead of an OutputStructure.
            return null;
        } finally {
            // Runs on every path, including after either return above.
            DB.closeConnection(conn);
        }

    }

    /**
     * 自定义查询方案实现操作类
     * @param newCusQueryObj
     * 需要增加的自定义查询方案
     * @param isCommit
     * @return
     * 如果成功，则返回true，否则返回false
     */
    public boolean addCustomQuery(CustomQueryObject newCusQueryObj, boolean isCommit,
                                  Connection conn) throws SQLException {
        //处理是否独立提交
        //获得连接对象
        if (isCommit) {
            // With isCommit true, the passed connection is replaced by a fresh one. With false,
            // the caller must supply an open connection and owns its commit and close.
            conn = DB.getConnection();
        }

        // Inserts the header row, then one row per filter, then one row per result column, all in
        // one transaction. Any failed statement rolls back and throws a CustomException, which the
        // catch turns into a false return.
        try {

            //设置事务为不自动提交,这样的话，所有增加的事务，我们都可以根绝返回结果对象的success()值来判断
            //当成功完成所有事务时！commit，否则rollback；
            conn.setAutoCommit(false);
            //判断值是否为空，如果是则设置字符串值为长度为零的字符串
            String name = newCusQueryObj.name == null ? "" : newCusQueryObj.name;
            // Only the header fields get null defaulted to an empty string. Child map values and
            // the name used in the child rows reach escapeSql as they are.
            String formName = newCusQueryObj.formName == null ? "" : newCusQueryObj.formName;
            String creator = newCusQueryObj.creator == null ? "" : newCusQueryObj.creator;
            String groupName = newCusQueryObj.groupName == null ? "" : newCusQueryObj.groupName;
            String isSysDefine = newCusQueryObj.isSysDefine == null ? "" : newCusQueryObj.isSysDefine;
            String displayName = newCusQueryObj.displayName == null ? "" :
                                 newCusQueryObj.displayName;
            String description = newCusQueryObj.description == null ? "" : newCusQueryObj.description;
            String accessId = newCusQueryObj.accessId == null ? "" : newCusQueryObj.accessId;
            String isFuzzyQuery = newCusQueryObj.isFuzzyQuery == null ? "" :
                                  newCusQueryObj.isFuzzyQuery;
            //插入SQL语句
            String stSqlInsertQuery = new StringBuffer().
                                      append(
                                      "insert into olqa_customquery_info (st_name,st_formname,st_creator,st_groupname,st_issysdefine,st_displayname,st_description,st_accessid,st_fuzzyquery)").
                                      append("values").
                                      append("('").
                                      append(escapeSql(name)).
                                      append("','").
                                      append(escapeSql(formName)).
                                      append("','").
                                      append(escapeSql(creator)).
                                      append("','").
                                      append(escapeSql(groupName)).
                                      append("','").
                                      append(escapeSql(isSysDefine)).
                                      append("','").
                                      append(escapeSql(displayName)).
                                      append("','").
                                      append(escapeSql(description)).
                                      append("','").
                                      append(escapeSql(accessId)).
                                      append("','").
                                      append(escapeSql(isFuzzyQuery)).
                                      append("')").toString();
            //执行SQL语句
            OutputStructure osInsertQuery = new OutputStructure(DB.command(conn, stSqlInsertQuery));
            if(!osInsertQuery.success()){
            	conn.rollback();
            	// Thrown inside the try, so it lands in the catch below, which logs it and returns
            	// false.
            	throw new CustomException("ERROR ADD CUSTOMQUERY","CustomQueryHelper@addCustomQuery");
            }
                //取出过滤条件
                ArrayList alCusQueryEdit = newCusQueryObj.formEditObject;
                //遍历过滤条件
                for (int i = 0; i < alCusQueryEdit.size(); i++) {
                    //取得一个过滤条件
                    HashMap hmOneEdit = (HashMap) alCusQueryEdit.get(i);
                    //插入过滤条件表，多个过滤条件逐次进行插入操作
                    String stSqlInsertEdit = new StringBuffer().
                        append(
                            "insert into olqa_cusqueryedit_info (st_field,st_cusqueryname,st_fieldvalue,st_order)").
                        append("values").
                        append("('").
                        append(escapeSql((String) hmOneEdit.get("fieldname"))).
                        append("','").
                        append(escapeSql(newCusQueryObj.name)).
                        append("','").
                        append(escapeSql((String) hmOneEdit.get("fieldvalue"))).
                        append("','").
                        append(escapeSql((String) hmOneEdit.get("order"))).
                        append("')").toString();
                   // Filter rows are tied to the header only by newCusQueryObj.name. An empty
                   // formEditObject list inserts no filter rows.
                   OutputStructure osEdit = new OutputStructure(DB.command(conn,stSqlInsertEdit));
                   if(!osEdit.success()){
                   	conn.rollback();
                   	throw new CustomException("ERROR ADD CUSTOMQUERY","CustomQueryHelper@addCustomQuery");
                   }
                   }

                //取出结果显示
                ArrayList alCusQueryResult = newCusQueryObj.resultObject;
                //遍历结果显示
                for (int i = 0; i < alCusQueryResult.size(); i++) {
                    // Entries are read as maps with fieldname, order and width, the same keys
                    // getCustomQueryInfo produces. These are passed to escapeSql as Objects
                    // without a String cast.
                    HashMap hmOneResult = (HashMap) alCusQueryResult.get(i);
                    //插入结果显示表，多个显示项逐次插入
                    String stSqlInsertResult = new StringBuffer().append(
                        "insert into olqa_cusqueryresult_info (st_cusqueryname,st_fieldname,st_order,st_width)").
                        append("values").
                        append("('").
                        append(escapeSql(newCusQueryObj.name)).
                        append("','").
                        append(escapeSql(hmOneResult.get("fieldname"))).
                        append("','").
                        append(escapeSql(hmOneResult.get("order"))).
                        append("','").
                        append(escapeSql(hmOneResult.get("width"))).
                        append("')").toString();
                    OutputStructure osResult = new OutputStructure(DB.command(conn,stSqlInsertResult));
                    if(!osResult.success()){
                    	conn.rollback();
                    	throw new CustomException("ERROR ADD CUSTOMQUERY","CustomQueryHelper@addCustomQuery");
                    }
                }
            // Commits only when this method owns the connection. With false, the rows stay pending
            // in the caller's transaction.
            if (isCommit) {
                conn.commit();
            }
            return true;
        } catch (Exception e) {
            Log.exp("ERROR in Add", e);
            // Rolls back the whole connection, so on a shared connection it also undoes whatever
            // the caller had done in the same transaction before the call.
            conn.rollback();
            return false;
        } finally {
            if (isCommit) {
                // Closes only a connection this method opened itself.
                DB.closeConnection(conn);
            }
        }
    }


    /**
     * 自定义查询方案修改操作类
     * @param newCusQueryObj
     * 需要修改的自定义查询方案
     * @return
     * 如果成功，则返回true，否则返回false
     */
    public boolean modifyCusQuery(CustomQueryObject newCusQueryObj, String stCreator) throws
            SQLException {
        // This connection is closed in the finally block at the end of this method.
        Connection conn = DB.getConnection();
        // The existence check goes through getCusQuery on its own connection, so it sees only
        // committed data. The delete and the re-add both run uncommitted on conn and are made
        // permanent together by one commit.
        try {
        //设置事务为不自动提交
        conn.setAutoCommit(false);
        //判断自定义查询是否存在
        HashMap hmParams = new HashMap();
        //设置要查询的条件
        hmParams.put("ST_NAME", newCusQueryObj.name);
        // Existence is judged by name plus creator, the same pair that deleteCusQuery uses to
        // remove the header.
        hmParams.put("ST_CREATOR", stCreator);
        //查询满足条件的自定义查询方案
        OutputStructure osIsExist = getCusQuery(hmParams, false, 0, 0);
        //如果存在，则先进行删除，然后重新增加
        if (osIsExist.success() && osIsExist.getAbsoluteTotalRecord() > 0) {
            //调用删除方法
            deleteCusQuery(newCusQueryObj.name, stCreator, false,conn);
        }
        //重新添加
        if (addCustomQuery(newCusQueryObj, false,conn)) {
            // If the add fails it has already rolled back, which also undoes the delete. The
            // method then returns false.
            conn.commit();
            return true;
        }
        // Nothing has been committed at this point, and conn is still closed in the finally.
        return false;
        } finally {
            // An SQLException thrown by deleteCusQuery leaves the method before the add and still
            // reaches this close.
            DB.closeConnection(conn);
        }
    }


    /**
     * 自定义查询方案删除
     * @param stCustomQueryName
     * 自定义查询名称
     * @param stCreator
     * 自定义查询创建者
     * @param isCommit
     * 在方法中是否独立提交还是与其他方法一起提交,相当与事务
     */
    public void deleteCusQuery(String stCustomQueryName, String stCreator, boolean isCommit) throws
            SQLException {
        // Every call passes true and a null connection, so the four-argument method runs as its
        // own standalone transaction.
        deleteCusQuery(stCustomQueryName,stCreator,true,null);
    }

    /**
     * 自定义查询方案删除操作类
     * @param stCustomQueryName
     * 自定义查询名称
     * @param stCreator
     * 自定义查询创建者
     * @param isCommit
     * 在方法中是否独立提交还是与其他方法一起提交,相当与事务
     */
    public void deleteCusQuery(String stCustomQueryName, String stCreator, boolean isCommit,Connection conn) throws
        SQLException {
        //处理提交
        if (isCommit) {
            // The same connection rule as addCustomQuery applies here. With false, conn must be
            // the caller's open connection.
            conn = DB.getConnection();
        }
        // Auto-commit is turned off before the try, so the three deletes form a single unit.
        conn.setAutoCommit(false);
        // Deletes the header by name and creator, then the filter rows and result rows by name
        // alone, in that order. A failed step rolls back and throws, and the catch rolls back
        // again before rethrowing.
        try {
            //删除sql语句
            String stSqlDelCusQuery = new StringBuffer().
                                      append(
                                      "delete from olqa_customquery_info where st_name = '").
                                      append(escapeSql(stCustomQueryName)).
                                      append("' and st_creator = '").
                                      append(escapeSql(stCreator)).
                                      append("'").toString();
            //执行删除并取出执行结果
            OutputStructure osDel = new OutputStructure(DB.command(conn, stSqlDelCusQuery));
            if(!osDel.success()){
            	conn.rollback();
            	throw new CustomException("ERROR DELETE CusQuery","CustomQueryHelper@deleteCusQuery");
            }
                //删除过滤条件表中的相关信息------------------------------------------
                String stSqlDelCusEdit = new StringBuffer().
                                         append(
                                         "delete from olqa_cusqueryedit_info  where st_cusqueryname = '").
                                         append(escapeSql(stCustomQueryName)).
                                         append("'").toString();
                //执行删除并取出执行结果
                osDel = new OutputStructure(DB.command(conn, stSqlDelCusEdit));
                // The child deletes ignore the creator, so they remove every row stored under this
                // query name.
                if(!osDel.success()){
                	conn.rollback();
                	throw new CustomException("ERROR DELETE CusEdit","CustomQueryHelper@deleteCusQuery");
                }
                    //删除结果显示表中的相关信息-------------------------------------------------------------
                    String stSqlDelCusResult = new StringBuffer().
                                               append(
                                               "delete from olqa_cusqueryresult_info where st_cusqueryname = '").
                                               append(escapeSql(stCustomQueryName)).
                                               append("'").toString();
                    //执行删除并取出执行结果
                    osDel = new OutputStructure(DB.command(conn, stSqlDelCusResult));

                    if(!osDel.success()){
                    	conn.rollback();
                    	throw new CustomException("ERROR DELETE CusResult","CustomQueryHelper@deleteCusQuery");
                    }

            if (isCommit) {
                // Commits all three deletes at once, and only when this method opened the
                // connection.
                conn.commit();
            }
        } catch (Exception e) {
            conn.rollback();
            // Any exception, including the CustomExceptions above, reaches the caller as an
            // SQLException that keeps the original as its cause.
            throw new SQLException(e.getMessage(), e);
        } finally {
            if (isCommit) {
                // Closes only a connection opened in this method.
                DB.closeConnection(conn);
            }
        }
    }

    public static void main(String[] args) {
    }
}
