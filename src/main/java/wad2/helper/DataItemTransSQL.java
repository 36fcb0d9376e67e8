/*
 * Turns an action's SQL template and its input values into SQL text for select, delete, update and
 * insert. getCommonStatement and getCommonStatementOfOnce fill the %name% and %%name%% tokens of
 * actionHelper.getSql(). getSelectStatement appends AND conditions for inputs that are not
 * substituted into the template. getInsertStatement and getUpdateStatement build statements column
 * by column into an SQLStructure, whose ColumnSet and ValueSet carry large-object values for a
 * separate write. Values are escaped by filterSQLDataItemValue and turned into literals by
 * adaptValueType, and conditions come from adaptComparisonType, which expands custom, range and
 * date comparisons.
 */
package wad2.helper;

import java.util.ArrayList;
import java.util.HashMap;

import wad2.dbaccess.DB;
import wad2.dbaccess.SQLStructure;
import wad2.model.ActionType;
import wad2.model.ComparisonType;
import wad2.model.DateRangeCondition;
import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.model.OutputStructure;
import wad2.model.ValueType;
import wad2.util.DateEx;
import wad2.util.StringProcess;
import wad2.util.ustc.Tokenize;
import wad2.util.DBType;
import wad2.model.SourceType;

/**
 * Every member is static, so no state is kept between calls. Data flows through the ActionHelper
 * and its InputData objects, visited in InputStructure key order. getUpdateStatement can replace
 * an input's value list with a value read from the database.
 */
public class DataItemTransSQL{

    /**
     * 得到除了insert语句的语句(select,delete,update)
     *
     * @param actionHelper
     * @return
     */
    public static String getCommonStatement(ActionHelper actionHelper){
        try{
            LogHelper.debug("getCommonStatement", DataItemTransSQL.class);
            // The template is rewritten one input at a time, and each replacement is applied to
            // the text produced by the earlier ones.
            String strCommonSql = actionHelper.getSql();
//			替换实参
            InputStructure is = actionHelper.input;
            for(int iIn = 0;iIn < is.size();iIn++){
                InputData idata = is.getInputData(is.keyList()[iIn]);//入参

//				当需要替换时
                if(idata.replace){
//					当是creative input data
                    if(idata.sourceType == SourceType.CREATE){
                        // Creative inputs compute their own value before it is read. Row index -1
                        // is passed, which the index-taking methods in this class treat as "use
                        // the first value". A null result from the parser aborts the whole
                        // statement.
                        if(DataItemParse.parseCreativeInputData(idata, actionHelper,-1) == null){
                            throw new WADHelperException("parse Creative inputData is failed(inputName："+idata.inputName+",actionName:"+
                                    actionHelper.actionName+").");
                        }
                    }

//					当存在值时
                    if(idata.value != null && idata.value.size() > 0){
                        String strDataItemValue = "";
//						当单值时
                        if(idata.value.size() == 1){
                            //过滤后的value
                            strDataItemValue = adaptValueType(filterSQLDataItemValue(idata.value.get(0),idata, actionHelper),idata.valueType,actionHelper.getDBType());
                            //单引号换成两个单引号转义后的未加数据库类型的"'"的value
                            String strDataItemValueWithoutAdaptValueType = filterSQLDataItemValue(idata.value.get(0),idata, actionHelper);

//						    当转化后的值不为空时
                            if(strDataItemValue != null&&strDataItemValueWithoutAdaptValueType != null){
//                                WAD相关的%%usmodel:user_name%%模糊查询
                                //sql占位符中加了单引号，已经做了模糊查询，不在使用%%usmodel:user_name%%模糊查询。
                                if(strCommonSql.indexOf("'%%" + idata.name + "%%'") > 0){
                                    // The four quoted patterns are handled before %%name%% and
                                    // %name% because each one contains those shorter tokens. With
                                    // value ab and name code: '%%code%%' becomes '%ab%', '%%code%'
                                    // becomes '%ab', '%code%%' becomes 'ab%', and '%code%' becomes
                                    // 'ab'.
                                    LogHelper.warn("wad sql replacing spec WILL cancel the support as \"like '%%COLUMN_NAME%%'\" for single value",DataItemTransSQL.class);
                                    strCommonSql = StringProcess.replace(strCommonSql,"'%%" + idata.name + "%%'","'%" + strDataItemValueWithoutAdaptValueType + "%'");
                                }
                                if(strCommonSql.indexOf("'%%" + idata.name + "%'") > 0){
                                    LogHelper.warn("wad sql replacing spec WILL cancel the support as \"like '%%COLUMN_NAME%'\" for single value",DataItemTransSQL.class);
                                    strCommonSql = StringProcess.replace(strCommonSql,"'%%" + idata.name + "%'","'%" + strDataItemValueWithoutAdaptValueType + "'");
                                }
                                if(strCommonSql.indexOf("'%" + idata.name + "%%'") > 0){
                                    LogHelper.warn("wad sql replacing spec WILL cancel the support as \"like '%COLUMN_NAME%%'\" for single value",DataItemTransSQL.class);
                                    strCommonSql = StringProcess.replace(strCommonSql,"'%" + idata.name + "%%'","'" + strDataItemValueWithoutAdaptValueType + "%'");
                                }
                                if(strCommonSql.indexOf("'%" + idata.name + "%'") > 0){
                                    LogHelper.warn("wad sql replacing spec WILL cancel the support as \"like '%COLUMN_NAME%'\" for single value",DataItemTransSQL.class);
                                    strCommonSql = StringProcess.replace(strCommonSql,"'%" + idata.name + "%'","'" + strDataItemValueWithoutAdaptValueType + "'");
                                }

                                //										replace %%colname%%

                                if(strCommonSql.indexOf("%%" + idata.name + "%%") > 0){
                                    // %%name%% stands for a whole optional condition. It is
                                    // replaced by " AND " plus a clause built from this input, or
                                    // removed when the clause is empty. The template's first
                                    // keyword, after trimming and upper-casing, picks the builder.
                                    // SELECT uses the read-only builder, which handles child
                                    // inputs, date ranges and custom comparisons. Any other
                                    // statement uses the writable builder, which only covers
                                    // action keys or DELETE actions.
                                    String sWhereClause = "";
                                    //when query
                                    if(strCommonSql.trim().toUpperCase().startsWith("SELECT")){
                                        sWhereClause = getWhereClauseReadonly(idata,actionHelper);
                                    } else{
                                        //as before the getDeleteStatment and getUpdateStatment the writeble where clause
                                        sWhereClause = getWhereClauseWritable(idata,actionHelper);
                                    }
                                    if(sWhereClause != null){
//										当有条件时
                                        if(!"".equals(sWhereClause)){
                                            strCommonSql = StringProcess.replace(strCommonSql,"%%" + idata.name + "%%"," AND " + sWhereClause);
                                        } else{//当条件为空时
                                            strCommonSql = StringProcess.replace(strCommonSql,"%%" + idata.name + "%%","");
                                        }
                                    }
                                }

                                // This runs after %%name%%, because that token contains %name% and
                                // would otherwise be half consumed. Plain %name% gets the typed
                                // literal. For example, 5 for an input of valueType 2 gives 5, and
                                // an empty value of that type gives null.
                                if(strCommonSql.indexOf("%" + idata.name + "%") > 0){
                                    strCommonSql = StringProcess.replace(strCommonSql,"%" + idata.name + "%",strDataItemValue);
                                }

                            } //当转化后的值不为空


                        } //当单值时
//						当多值时
                        else{
                            // Several values are joined into one list of typed literals. For
                            // example, x and y with valueType 1 give 'x', 'y', which fits a
                            // template such as IN (%name%). substring(2) drops the leading ", ".
                            ArrayList alValue = idata.value;
                            String strMultivalue = "";
                            for(int nValue = 0;nValue < alValue.size();nValue++){
                                strMultivalue = strMultivalue + ", " + adaptValueType(filterSQLDataItemValue(alValue.get(nValue),idata, actionHelper),idata.valueType,actionHelper.getDBType());
                            }
                            strDataItemValue = strMultivalue.substring(2);
                            // A quoted LIKE pattern cannot hold a list. With several values these
                            // patterns are only logged and stay unreplaced in the SQL text.
                            if(strCommonSql.indexOf("'%%" + idata.name + "%%'") > 0){
                                LogHelper.warn("wad sql replacing spec CAN NOT support \"like '%%COLUMN_NAME%%'\" for multiple values",DataItemTransSQL.class);
                            }
                            if(strCommonSql.indexOf("'%%" + idata.name + "%'") > 0){
                                LogHelper.warn("wad sql replacing spec CAN NOT support \"like '%%COLUMN_NAME%'\" for multiple values",DataItemTransSQL.class);
                            }
                            if(strCommonSql.indexOf("'%" + idata.name + "%%'") > 0){
                                LogHelper.warn("wad sql replacing spec CAN NOT support \"like '%COLUMN_NAME%%'\" for multiple values",DataItemTransSQL.class);
                            }
                            if(strCommonSql.indexOf("'%" + idata.name + "%'") > 0){
                                LogHelper.warn("wad sql replacing spec CAN NOT support \"like '%COLUMN_NAME%'\" for multiple values",DataItemTransSQL.class);
                            }


                            //										当转化后的值不为空时
                            if(strDataItemValue != null){
                                //										replace %%colname%%
                                if(strCommonSql.indexOf("%%" + idata.name + "%%") > 0){
                                    // Same %%name%% handling as in the single-value case. The
                                    // clause builders read all of idata.value, so each value
                                    // becomes its own OR term instead of using the joined list.
                                    String sWhereClause = "";
                                    //when select
                                    if(strCommonSql.trim().toUpperCase().startsWith("SELECT")){
                                        sWhereClause = getWhereClauseReadonly(idata,actionHelper);
                                    } else{
                                        //as before the getDeleteStatment and getUpdateStatment the writeble where clause
                                        sWhereClause = getWhereClauseWritable(idata,actionHelper);
                                    }
                                    if(sWhereClause != null){
                                        //												当有条件时
                                        if(!"".equals(sWhereClause)){
                                            strCommonSql = StringProcess.replace(strCommonSql,"%%" + idata.name + "%%"," AND " + sWhereClause);
                                        } else{//当条件为空时
                                            strCommonSql = StringProcess.replace(strCommonSql,"%%" + idata.name + "%%","");
                                        }
                                    }
                                }


                                if(strCommonSql.indexOf("%" + idata.name + "%") > 0){
                                    strCommonSql = StringProcess.replace(strCommonSql,"%" + idata.name + "%",strDataItemValue);
                                }

                            } //当转化后的值不为空时



                        } //当多值时
//						当转化后的值为空时
                        if(strDataItemValue == null){
//							当不可以为空时
                            if(!idata.omitblank){
                                // A required input (omitblank false) without a usable value
                                // aborts. The catch at the end rewraps the exception with the
                                // action name.
                                throw new WADHelperException("Missing the required value(inputName："+idata.inputName+",actionName:"+
                                        actionHelper.actionName+").");
                            }//当可以为空时
                            else{
                                strDataItemValue = "";
                            }
                        }
                    } //当存在值时
//					当不存在值时
                    else{
//						当不可以为空时
                        if(!idata.omitblank){
                            // An input with no values at all is an error unless it is marked
                            // omitblank.
                            throw new WADHelperException("Missing the required value(inputName："+idata.inputName+",actionName:"+
                                    actionHelper.actionName+").");
                        }
//						当可以为空时
                        else{
//							replace %%colname%%

                            if(strCommonSql.indexOf("%%" + idata.name + "%%") > 0){
                                // For an optional empty input both tokens are deleted, so the
                                // surrounding SQL stays well formed. For example, "... WHERE 1=1
                                // %%code%%" becomes "... WHERE 1=1 ".
                                strCommonSql = StringProcess.replace(strCommonSql,"%%" + idata.name + "%%","");
                            }


                            if(strCommonSql.indexOf("%" + idata.name + "%") > 0){
                                strCommonSql = StringProcess.replace(strCommonSql,"%" + idata.name + "%","");
                            }


                        }
                    } //当不存在值时
                } //当需要替换时
            } //遍历每个输入项时
            // Inputs with replace false are left alone here. getSelectStatement adds them later as
            // extra AND conditions.
            return strCommonSql;
        } catch(Exception e){
            // Any failure, including the WADHelperException thrown above, is wrapped once more
            // with the action name as context.
            throw new WADHelperException("get CommonStatement failed(actionName:"+
                    actionHelper.actionName+").",e);
        }
    }


    /**
     * 得到一次处理的sql语句(update,delete)
     *
     * @param actionHelper
     * @param indexMultivalue
     * @return
     */
    public static String getCommonStatementOfOnce(ActionHelper actionHelper,int indexMultivalue){
        try{
            LogHelper.debug("getCommonStatementOfOnce", DataItemTransSQL.class);
            // Builds the statement for one row of a multi-row write. indexMultivalue picks which
            // value of each input fills %name%, while %%name%% still receives a clause over all of
            // the input's values.
            String strCommonSql = actionHelper.getSql();
//			替换实参
            InputStructure is = actionHelper.input;
            for(int iIn = 0;iIn < is.size();iIn++){
                InputData idata = is.getInputData(is.keyList()[iIn]);//入参
//				当是一次处理的替换时
                if(idata.replace){
//					replace %%colname%%

                    if(strCommonSql.indexOf("%%" + idata.name + "%%") > 0){
                        // %%name%% takes priority. When that token is present, a plain %name% of
                        // the same input is not replaced in this pass, because of the else-if
                        // below.
                        String sWhereClause = "";
                        //when select
                        if(strCommonSql.trim().toUpperCase().startsWith("SELECT")){
                            sWhereClause = getWhereClauseReadonly(idata,actionHelper);
                        } else{
                            //as before the getDeleteStatment and getUpdateStatment the writeble where clause
                            sWhereClause = getWhereClauseWritable(idata,actionHelper);
                        }
                        if(sWhereClause != null){
                            //												当有条件时
                            if(!"".equals(sWhereClause)){
                                strCommonSql = StringProcess.replace(strCommonSql,"%%" + idata.name + "%%"," AND " + sWhereClause);
                            } else{//当条件为空时
                                strCommonSql = StringProcess.replace(strCommonSql,"%%" + idata.name + "%%","");
                            }
                        }
                    }
//										通常的实参替换
                    else if(strCommonSql.indexOf("%" + idata.name + "%") > 0){
//						当是creative input data
                        if(idata.sourceType == SourceType.CREATE){
                            // Creative values are computed only when this input's %name% token is
                            // present. Row index -1 is used here, not indexMultivalue.
                            if(DataItemParse.parseCreativeInputData(idata, actionHelper,-1) == null){
                                throw new WADHelperException("parse Creative inputData is failed(inputName："+idata.inputName+",indexMultivalue:"+
                                        indexMultivalue+",actionName:"+
                                        actionHelper.actionName+").");
                            }
                        }

                        if(idata.value != null && idata.value.size() > 0){

                            String strDataItemValue = "";
                            // Index -1, or a list with one value, uses the first value for every
                            // row; otherwise the row's own value is taken. For example,
                            // indexMultivalue 1 with values [a,b,c] gives b. The value is only
                            // escaped, not passed through adaptValueType, so the template must
                            // supply any quotes itself.
                            if(idata.value.size() == 1 || indexMultivalue == -1){
                                strDataItemValue = filterSQLDataItemValue(idata.value.get(0),idata, actionHelper);
                            } else{
                                strDataItemValue = filterSQLDataItemValue((idata.value.get(indexMultivalue)),idata, actionHelper);
                            }

                            if(strDataItemValue != null){
                                strCommonSql = StringProcess.replace(strCommonSql,"%" + idata.name + "%",strDataItemValue);
                            }
                            else{
                                throw new WADHelperException("Missing the required value(inputName："+idata.inputName+",indexMultivalue:"+
                                        indexMultivalue+",actionName:"+
                                        actionHelper.actionName+").");
                            }
                        } else{
                            // omitblank is not consulted in this method. An empty value list for a
                            // substituted input always fails the statement.
                            throw new WADHelperException("Missing the required value(inputName："+idata.inputName+",indexMultivalue:"+
                                    indexMultivalue+",actionName:"+
                                    actionHelper.actionName+").");
                        }
                    }
                }
            }
            return strCommonSql;
        } catch(Exception e){
            throw new WADHelperException("get CommonStatementOfOnce failed(actionName:"+
                    actionHelper.actionName+",index:"+indexMultivalue+").",e);
        }
    }

    /**
     * 得到一次处理的sql语句(select)
     *
     * @param actionHelper
     * @return
     */
    public static String getSelectStatement(ActionHelper actionHelper){
        try{
            LogHelper.debug("getSelectStatement", DataItemTransSQL.class);
            // Starts from the fully substituted template. The template must therefore end where "
            // AND condition" can be appended, such as after a WHERE clause.
            String strSelectSql = getCommonStatement(actionHelper);

//			添加其他条件
            InputStructure is = actionHelper.input;
            String strAddWhereSql = "";
            for(int iIn = 0;iIn < is.size();iIn++){
                InputData idata = is.getInputData(is.keyList()[iIn]);//入参
//				不替换时
                if(!idata.replace){
                    // Each input that is not substituted contributes one read-only clause, and an
                    // empty result adds nothing. For example, a template ending in WHERE 1=1, plus
                    // inputs a=1 and b='x' with EQUALS, gets " AND ( a = 1 ) AND ( b = 'x' )"
                    // appended, give or take spacing.
                    String sWhereClause = getWhereClauseReadonly(idata,actionHelper);
                    if(sWhereClause != null && sWhereClause.length() > 0){
                        strAddWhereSql = strAddWhereSql + " AND " + sWhereClause;
                    }
                }
            }

            return strSelectSql + strAddWhereSql;
        } catch(Exception e){
            throw new WADHelperException("get SelectStatement failed(actionName:"+
                    actionHelper.actionName+").",e);
        }
    }

    /**
     * 得到一次处理的sql语句(insert)
     *
     * @param actionHelper
     * @param indexMultivalue
     * @return
     */
    public static SQLStructure getInsertStatement(ActionHelper actionHelper,int indexMultivalue){
        try{
            LogHelper.debug("start getInsertStatement...("+indexMultivalue+")", DataItemTransSQL.class);
            // isAllNullValue stays true until a non-creative, non-bridge input supplies a
            // non-empty value; for a large object, any non-null value counts. It can only turn
            // false while actionHelper.omitBlank is set. With omitBlank set and nothing real to
            // insert, the result is flagged isOmitSQL and carries no SQL.
            boolean isAllNullValue = true;
            String strColumnSql = "";
            String strValueSql = "";
            // Collects column=value pairs for non-empty simple values. These become
            // QuerySQLString, a SELECT that matches the inserted values.
            String strQueryWhereSql = "";
            SQLStructure ss = new SQLStructure();

            InputStructure is = actionHelper.input;
            int dbType=actionHelper.getDBType();

            for(int iIn = 0;iIn < is.size();iIn++){
                InputData idata = is.getInputData(is.keyList()[iIn]);//入参
                Object oValue = null;
//				当是creative input data
                if(idata.sourceType == SourceType.CREATE){
                    // Unlike the template methods, insertion passes the real row index to the
                    // creative parser, so generated values can differ per row.
                    if(DataItemParse.parseCreativeInputData(idata, actionHelper,indexMultivalue) == null){
                        throw new WADHelperException("parse Creative inputData is failed(inputName："+idata.inputName+",indexMultivalue:"+
                                indexMultivalue+",actionName:"+
                                actionHelper.actionName+").");
                    }
                }

                //当omitblank（可以修改内容为空）是空的时候 则不用加入insert
                if(idata.omitblank && (idata.value == null || idata.value.size() == 0)){
                    // Optional inputs without values are left out of both the column list and the
                    // value list, so the database default for that column applies.
                    LogHelper.debug("omitblank:omit null value when getInsertStatement(inputName:"+idata.inputName+",indexMultivalue:"
                            +indexMultivalue+
                            ",actionName:"+
                            actionHelper.actionName+").",DataItemTransSQL.class);
                    continue;
                }
                //						当indexMultivalue是-1时
                if(indexMultivalue == -1){
                    // Row selection: -1 takes the first value, and a valid index takes that value.
                    // An index past the end is allowed only when the list has exactly one value,
                    // which is then reused for every row. For example, index 2 with [a] gives a,
                    // while index 2 with [a,b] throws.
                    ArrayList alValue = idata.value;
                    //							当不可以为空时
                    if(alValue == null || alValue.size() <= 0) throw new WADHelperException("indexMultivalue is -1, but value is empty when getInsertStatement(inputName:"+idata.inputName+",indexMultivalue:"
                            +indexMultivalue+",actionName:"+
                            actionHelper.actionName+").");
                    oValue = alValue.get(0);
                }
                //											当不是-1时
                else{
                    ArrayList alValue = idata.value;
                    if(alValue == null || alValue.size() <= indexMultivalue){
                        if(alValue != null && alValue.size() == 1){
                            oValue = alValue.get(0);
                        } else{
                            throw new WADHelperException("out of multivalue's index when getInsertStatement(inputName:"+idata.inputName+"["+ indexMultivalue
                                    +"/"
                                    +(alValue==null?"null":alValue.size()+"")+"]"
                                    +",actionName:"+
                                    actionHelper.actionName+").");
                        }
                    }
                    else oValue = alValue.get(indexMultivalue);
                }

//        大对象类型且值为null时忽略
                if((idata.valueType == ValueType.BLOB || idata.valueType == ValueType.CLOB) && oValue == null){
                    // A null large-object value drops the column entirely, from both lists.
                    continue;
                }
//				不是大对象类型时
                if(!(idata.valueType == ValueType.BLOB || idata.valueType == ValueType.CLOB)){
                    //											不用过滤非creative的idata.value根据null判断
                    if(idata.sourceType != SourceType.CREATE && idata.sourceType != SourceType.BRIDGE &&
                            isAllNullValue && actionHelper.omitBlank && oValue != null && !(oValue+"").equals("")){
                        isAllNullValue = false;
                    }
                    // Escaping turns null into an empty string. An empty value is therefore kept
                    // out of the query WHERE, but is still inserted as a typed literal, such as ''
                    // for valueType 1 or null for valueType 2 and 5.
                    oValue = filterSQLDataItemValue(oValue,idata, actionHelper);
                    if(!(oValue+"").equals("")){
                        strQueryWhereSql = strQueryWhereSql + " AND " + idata.name + "=" + adaptValueType(oValue,idata.valueType,dbType);
                    }
                    //											当加和值时
                    strValueSql = strValueSql + "," + adaptValueType(oValue,idata.valueType,dbType);

                } else{
                    //不用过滤非creative的idata.value根据null判断
                    if(idata.sourceType != SourceType.CREATE && idata.sourceType != SourceType.BRIDGE &&
                            isAllNullValue && actionHelper.omitBlank){
                        isAllNullValue = false;
                    }
                    // Large objects go into ColumnSet and ValueSet, in matching order, so the
                    // caller can write the content afterwards. When the database type is 1, the
                    // statement gets empty_blob() or empty_clob(); otherwise it gets whatever
                    // adaptValueType yields for that type.
                    ss.ColumnSet.add(idata);
                    ss.ValueSet.add(oValue);
                    if(actionHelper.getDBType()== 1&&idata.valueType==ValueType.BLOB){
                        strValueSql=strValueSql+",empty_blob()";
                    }
                    else if(actionHelper.getDBType()== 1&&idata.valueType==ValueType.CLOB){
                        strValueSql=strValueSql+",empty_clob()";
                    }
                    else{
                        strValueSql = strValueSql + "," + adaptValueType(oValue,idata.valueType,dbType);
                    }
                }
                // Every column that gets this far appends one name, matching the one value
                // appended in either branch above, so columns and values stay paired.
                strColumnSql = strColumnSql + "," + idata.name;
            }//for
            // Each list was built with a leading separator. substring(1) drops the comma, and
            // substring(4) turns " AND a=1" into " a=1".
            if(!strColumnSql.equals("")) strColumnSql = strColumnSql.substring(1);
            if(!strValueSql.equals("")) strValueSql = strValueSql.substring(1);
            if(!strQueryWhereSql.equals("")) strQueryWhereSql = strQueryWhereSql.substring(4);

            //			当可以修改内容为空且内容都为空时
            if(actionHelper.omitBlank && isAllNullValue) ss.isOmitSQL = true;
            //			当不可以修改内容为空或可以修改内容为空时但内容不为空时
            else{
                // Example: table T with a=1 (valueType 2) and b=x (valueType 1) gives INSERT INTO
                // T( a,b ) VALUES( 1,'x' ). The query becomes SELECT * FROM T WHERE  a=1 AND
                // b='x'.
                String strInsertStatmentSQL = "INSERT INTO "+actionHelper.tableName+"( " + strColumnSql + " ) VALUES( " + strValueSql + " )";
                ss.CommandSQLString = strInsertStatmentSQL;
                ss.QuerySQLString = "SELECT * FROM "+actionHelper.tableName+" WHERE " + strQueryWhereSql;
                ss.TableName = actionHelper.tableName;

            }
            LogHelper.debug(ss+"",DataItemTransSQL.class);
            return ss;
        } catch(Exception e){
            throw new WADHelperException("get InsertStatement failed(actionName:"+
                    actionHelper.actionName+",index:"+indexMultivalue+").",e);
        }
    }

    /**
     * 由value的类型转换变量为sql语法值
     *
     * @param value
     * @param type
     * @param DbType
     * @return
     */
    private static String adaptValueType(Object value,int type,int DbType){
        // Maps a value to SQL literal text by valueType code. Code 1 is single-quoted as is, so
        // callers escape first. Codes 2 and 5 are emitted bare, and an empty value becomes null.
        // Codes 3, 8 and 9 are wrapped per database type. Codes 4 and 6 become the "?" parameter
        // marker. Any other code yields an empty string. Values are concatenated, so a null value
        // is printed as the word null.
        if(type == 1){
            return "'" + value + "'";
        } else if(type == 2 || type == 5){
            if((value + "").equals("")){
                return "null";
            }
            return value + "";
        } else if(type == 3){
//		        	在目前的查询中，由于存储的都是日期类型，所以在select的条件中，不加to_date，
//		        	你无法正确匹配。当然，对于某些字符串的日期，你可以用“>”，“=”等，这类情况属于bug。 
            if(DbType==DBType.ORACLE)return "TO_DATE('" +value+ "','"+StringProcess.replace(ValueType.DATE_DEFAULT_FORMAT,"hh","hh24")+"')";
            else if(DbType==DBType.MSSQL)return "'" +value+ "'";
            else if(DbType==DBType.DB2)return "TIMESTAMP('" +value+ "')";
            else LogHelper.warn("unknown dbtype, auto deal datetype ValueType.Date:"+value.getClass(),DataItemTransSQL.class);
            // Database types other than the three named ones are logged and then given the ORACLE
            // TO_DATE form. Replacing hh with hh24 in the format makes hours read on the 24-hour
            // clock.
            return "TO_DATE('" +value+ "','"+StringProcess.replace(ValueType.DATE_DEFAULT_FORMAT,"hh","hh24")+"')";

        }
        else if(type == 8){
//		        	在目前的查询中，由于存储的都是日期类型，所以在select的条件中，不加to_date，
//		        	你无法正确匹配。当然，对于某些字符串的日期，你可以用“>”，“=”等，这类情况属于bug。 
            if(DbType==DBType.ORACLE)return "TO_DATE('" +value+ "','"+ValueType.DATE_ONLY_DEFAULT_FORMAT+"')";
            else if(DbType==DBType.MSSQL)return "'" +value+ "'";
            else if(DbType==DBType.DB2)return "DATE('" +value+ "')";
            else LogHelper.warn("unknown dbtype, auto deal datetype ValueType.DateOnly:"+value.getClass(),DataItemTransSQL.class);
            // Code 8 uses the same fallback, with the date-only format and no hour conversion.
            return "TO_DATE('" +value+ "','"+ValueType.DATE_ONLY_DEFAULT_FORMAT+"')";
        }
        else if(type == 9){
        	// Code 9 uses the time-only format with hh24 under ORACLE, and the TIME() function
        	// under DB2.
        	if(DbType==DBType.ORACLE)return "TO_DATE('" +value+ "','"+StringProcess.replace(ValueType.TIME_ONLY_DEFAULT_FORMAT,"hh","hh24")+"')";
            else if(DbType==DBType.MSSQL)return "'" +value+ "'";
            else if(DbType==DBType.DB2)return "TIME('" +value+ "')";
            else LogHelper.warn("unknown dbtype, auto deal datetype ValueType.TimeOnly:"+value.getClass(),DataItemTransSQL.class);
            return "TO_DATE('" +value+ "','"+StringProcess.replace(ValueType.DATE_DEFAULT_FORMAT,"hh","hh24")+"')";
        }
        else if(type == 4||type==6){
            return "?";
        }
        return "";
    }

    /**
     * 由name和value的类型转换成相应的sql语句对值的判断：name与value比较
     *
     * @param strName
     * @param objValue
     * @param iValueType
     * @param iComparison
     * @param dbType
     * @param iDefaultCustomComparisonnType
     * @return
     */
    private static String adaptComparisonType(String strName,Object objValue,int iValueType,int iComparison,
                                              int dbType,int iDefaultCustomComparisonnType,String sOmitCustomChars){
        try{
//			当数值类型时
            String strValueClause = adaptValueType(objValue,iValueType,dbType);
            if(strValueClause.equals("null")){
                if(iComparison == ComparisonType.EQUALS){
                    return strName + " is null ";
                } else if(iComparison == ComparisonType.UNEQUALS){
                    return strName + " is not null ";
                }
            }
            // For a quoted type, equality with an empty value matches both null and the empty
            // string. For example, column c gives ( c is null OR c='').
            if(strValueClause.equals("''")){
                if(iComparison == ComparisonType.EQUALS){
                    return " (" + strName + " is null OR " + strName + "='') ";
                } else if(iComparison == ComparisonType.UNEQUALS){
                    // Oracle stores '' as null, so there <>'' matches no row
                    if(dbType == DBType.ORACLE){
                        return strName + " is not null ";
                    }
                    return " (" + strName + " is not null AND " + strName + "<>'') ";
                }
            }
            if(iComparison == ComparisonType.EQUALS){
//			当数据库是oracle且数据类型是Date型时
                if(dbType==DBType.ORACLE&&(iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)){
                    // On ORACLE, equality with a date matches the whole span of the given value.
                    // Passing "v-v" makes adaptBetweenDateType bound the column from v at 00:00:00
                    // to v at 23:59:59 when v has no time part.
                    return adaptBetweenDateType(strName,objValue + "-" + objValue,iValueType,dbType);
                }
                return strName + " = " + adaptValueType(objValue,iValueType,dbType);
            } else if(iComparison == ComparisonType.GREATE){
//			当数据库是oracle且数据类型是Date型时：晚于该日（或该时刻）的结束，即不满足 <= 该日结束
                if(dbType==DBType.ORACLE&&(iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)){
                    // Strict comparisons are written as negated ranges. "Greater than D" becomes
                    // "not at or before the end of D", so no moment of day D itself matches.
                    return " NOT (" + adaptBetweenDateType(strName,"-"+objValue,iValueType,dbType) + ") ";
                }
                return strName + " > " + adaptValueType(objValue,iValueType,dbType);
            } else if(iComparison == ComparisonType.LITTLE){
//			当数据库是oracle且数据类型是Date型时：早于该日（或该时刻）的开始，即不满足 >= 该日开始
                if(dbType==DBType.ORACLE&&(iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)){
                    // In the same way, "less than D" becomes NOT (c >= start of D), which excludes
                    // all of day D.
                    return " NOT (" + adaptBetweenDateType(strName,objValue + "-",iValueType,dbType) + ") ";
                }
                return strName + " < " + adaptValueType(objValue,iValueType,dbType);
            } else if(iComparison == ComparisonType.GREATE_EQUALS){
//			当数据库是oracle且数据类型是Date型时
                if(dbType==DBType.ORACLE&&(iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)){
                    // For >= and <=, the open-ended strings "v-" and "-v" give one-sided bounds.
                    // That makes <= D include the whole of day D, and >= D start at its first
                    // moment.
                    return adaptBetweenDateType(strName,objValue + "-",iValueType,dbType);
                }
                return strName + " >= " + adaptValueType(objValue,iValueType,dbType);
            } else if(iComparison == ComparisonType.LITTLE_EQUALS){
//			当数据库是oracle且数据类型是Date型时
                if(dbType==DBType.ORACLE&&(iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)){
                    return adaptBetweenDateType(strName,"-"+objValue,iValueType,dbType);
                }
                return strName + " <= " + adaptValueType(objValue,iValueType,dbType);
            } else if(iComparison == ComparisonType.UNEQUALS){
               // With a non-null value, rows whose column is null are kept as well, because <>
               // alone is never true for null in SQL.
               if(objValue!=null){
                   return " ("+strName + " is null OR " +strName+ " <> " + adaptValueType(objValue,iValueType,dbType) +") " ;
               }
                return strName + " <> " + adaptValueType(objValue,iValueType,dbType);
            } else if(iComparison == ComparisonType.LEFT_LIKE){
                // For date types the column is first turned into text by getDifferentDateClause,
                // so the pattern applies to the formatted date. The value goes inside the quotes
                // as given; callers pass it already filtered.
                if(iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)strName=getDifferentDateClause(strName, dbType);
                
                return strName + " LIKE '" + objValue + "%'";
            } else if(iComparison == ComparisonType.RIGHT_LIKE){
                if(iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)strName=getDifferentDateClause(strName, dbType);
                
                return strName + " LIKE '%" + objValue + "'";
            } else if(iComparison == ComparisonType.LIKE){
                if(iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)strName=getDifferentDateClause(strName, dbType);
                
                return strName + " LIKE '%" + objValue + "%'";
            } else if(iComparison == ComparisonType.NOT_LEFT_LIKE){
                if(iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)strName=getDifferentDateClause(strName, dbType);

                // The negated LIKE forms also accept null columns, because NOT LIKE on a null
                // column is not true in SQL.
                return " (" + strName + " is null OR " + strName + " NOT LIKE '" + objValue + "%') ";
            } else if(iComparison == ComparisonType.NOT_RIGHT_LIKE){
                if(iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)strName=getDifferentDateClause(strName, dbType);
                
                return " (" + strName + " is null OR " + strName + " NOT LIKE '%" + objValue + "') ";
            } else if(iComparison == ComparisonType.NOT_LIKE){
                if(iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)strName=getDifferentDateClause(strName, dbType);

                return " (" + strName + " is null OR " + strName + " NOT LIKE '%" + objValue + "%') ";
            } else if(iComparison == ComparisonType.CHAR_LIKE){
                if(iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)strName=getDifferentDateClause(strName, dbType);
                
                // The value itself is used as the pattern, so any % or _ it contains acts as a
                // wildcard.
                return strName + " LIKE '" + objValue + "' ";
            }
            else if(iComparison == ComparisonType.BETWEEN){
                // BETWEEN dispatch: non-date types use the comma and dash list syntax of
                // adaptBetweenComparisonType. ORACLE dates use TO_DATE bounds. Dates on other
                // databases compare the column's text form against padded date strings.
                if(iValueType!=ValueType.DATE&&iValueType!=ValueType.DATE_ONLY)return adaptBetweenComparisonType(strName,objValue,iValueType,dbType);
                if(dbType==DBType.ORACLE&&(iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY))return adaptBetweenDateType(strName,objValue,iValueType,dbType);
                //如果是db2 mysql ，则视为strDate来处理
                strName=getDifferentDateClause(strName, dbType);
                return adaptBetweenStringDateType(strName,objValue,iValueType,dbType);
            }
            else if(iComparison == ComparisonType.BETWEEN_BY_DATE && (iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)){
                // This branch applies only to date types. A BETWEEN_BY_DATE comparison on any
                // other type reaches the unknown-type error below.
                return adaptBetweenDateType(strName,objValue,iValueType,dbType);
            }
            else if(iComparison == ComparisonType.CUSTOM){
                // CUSTOM reads operator prefixes from the value text and calls back into this
                // method once for each part.
                return adaptCustomComparisonType(strName, objValue, iValueType, dbType, iDefaultCustomComparisonnType,sOmitCustomChars);
            }
            else{
                // The exception is caught just below and rewrapped with every argument in the
                // message.
                throw new WADHelperException("ComparisonType is UNKNOWN");
            }
        } catch(Exception e){
            throw new WADHelperException("adapt ComparisonType failed(name:"+strName+",value:"+objValue+",valueType:"+iValueType+
                    ",comparison:"+iComparison+",dbType:"+dbType+",defaultCustomComparisonnType:"+iDefaultCustomComparisonnType+",omitCustomChars:"+sOmitCustomChars+").",e);
        }
    }

    /**
     * 自定义查询条件：按分隔符拆分后，逐个按前后缀符号确定比较方式
     * @param strName
     * @param objValue
     * @param iValueType
     * @param dbType
     * @return
     */
    private static String adaptCustomComparisonType(String strName,Object objValue,int iValueType,int dbType,int iDefaultCustomComparisonnType,String sOmitCustomChars){
    	try{
            // Empty input yields an empty clause, which callers treat as no condition at all.
            if(objValue==null||(objValue + "").equals("")) return "";

            String strValue=(objValue+"");
            
            // The words IS NULL and IS NOT NULL, in any letter case, go straight to null-or-empty
            // tests before any splitting.
            if("IS NULL".equalsIgnoreCase(strValue)||"IS NOT NULL".equalsIgnoreCase(strValue)){
                if("IS NULL".equalsIgnoreCase(strValue)){
                	return " ("+strName + " IS NULL OR " +strName+ "='' ) ";
                	}
                else return " ("+strName + " IS NOT NULL OR " +strName+ "<>'' ) ";
                }

            // Separator characters are stripped from both ends so they cannot create empty parts.
            // A character listed in sOmitCustomChars counts as ordinary text and is kept. The
            // comma is stripped in every case.
            strValue = strValue.trim();
            if(sOmitCustomChars.indexOf(";")<0)  strValue=StringProcess.trim(strValue,";");
            if(sOmitCustomChars.indexOf(":")<0)  strValue=StringProcess.trim(strValue,":");
            if(sOmitCustomChars.indexOf("\r\n")<0)  strValue=StringProcess.trim(strValue,"\r\n");
            if(sOmitCustomChars.indexOf("\r")<0)  strValue=StringProcess.trim(strValue,"\r");
            if(sOmitCustomChars.indexOf("\n")<0)  strValue=StringProcess.trim(strValue,"\n");
            if(sOmitCustomChars.indexOf("+")<0)  strValue=StringProcess.trim(strValue,"+");
            strValue=StringProcess.trim(strValue,",");
            boolean bIsMultiOr=true;
            String strSplitStr="";
            //先把双引号的内容替换一次，避免双引号内的内容被拆分
            String strValueNoQuote =strValue;
            // Quoted phrases: text between double quotes is copied without the quotes, and each
            // space inside is replaced by the marker <}[{]>, so splitting on spaces keeps the
            // phrase whole. A doubled quote inside a phrase yields one literal quote. For example,
            // "a b" c becomes a<}[{]>b c. Only spaces are protected this way, so a ; inside quotes
            // still splits.
            if(strValue.indexOf("\"")>=0){
                //处理双引号内的内容：把双引号内的空格转换掉
                StringBuffer sb=new StringBuffer();
                boolean bQuoteStart=false;
                boolean bQuoteInQuoteStart=false;
                for(int iChar=0;iChar<strValue.length();iChar++){
                    char cCurrent =strValue.charAt(iChar);
                    char cNext =iChar<strValue.length()-1?strValue.charAt(iChar+1):'\0';
                    if(!bQuoteStart){
                       if(cCurrent =='"') bQuoteStart=true;
                       else sb.append(cCurrent);
                    }
                    else{
                        if(cCurrent =='"'){
                            if(cNext != '"'){
                                //当前是双引号,且非双引号嵌套（双引号字符）
                                if(bQuoteInQuoteStart){
                                    //双引号嵌套（双引号字符）的第二个'"'符号
                                    sb.append(cCurrent);
                                    bQuoteInQuoteStart=false;
                                }else{
                                    //双引号关闭
                                    bQuoteStart=false;
                                    bQuoteInQuoteStart=false;
                                }
                            } else{
                                //双引号嵌套（双引号字符）
                                if(bQuoteInQuoteStart){
                                    //双引号嵌套（双引号字符）的第二个'"'符号
                                    sb.append(cCurrent);
                                    bQuoteInQuoteStart=false;
                                }else{
                                    //双引号嵌套（双引号字符）的第一个'"'符号
                                    bQuoteInQuoteStart=true;
                                }
                            }
                        }else{
                            if(cCurrent ==' ') sb.append("<}[{]>");
                            else sb.append(cCurrent);
                        }
                    }
                }
                strValueNoQuote=sb.toString();
            }
            // Exactly one separator is chosen, in the priority ;, then :, then space, then the
            // line breaks, then +. A separator counts only if it occurs in the quote-processed
            // text and is not listed in sOmitCustomChars. Parts split by + are ANDed; every other
            // separator ORs them. For example, a;b c splits on ; into a and b c.
            if(sOmitCustomChars.indexOf(";")<0&&strValueNoQuote.indexOf(";")>=0){
                strSplitStr=";";
            }else if(sOmitCustomChars.indexOf(":")<0&&strValueNoQuote.indexOf(":")>=0){
                strSplitStr=":";
            }
            //			在关键词里加入空格分隔符
            else if(sOmitCustomChars.indexOf(" ")<0&&strValueNoQuote.indexOf(" ")>=0){
                strSplitStr=" ";
            }
            else if(sOmitCustomChars.indexOf("\r\n")<0&&strValueNoQuote.indexOf("\r\n")>=0){
                strSplitStr="\r\n";
            }
            else if(sOmitCustomChars.indexOf("\r")<0&&strValueNoQuote.indexOf("\r")>=0){
                strSplitStr="\r";
            }
            else if(sOmitCustomChars.indexOf("\n")<0&&strValueNoQuote.indexOf("\n")>=0){
                strSplitStr="\n";
            }
            else if(sOmitCustomChars.indexOf("+")<0&&strValueNoQuote.indexOf("+")>=0){
                bIsMultiOr=false;
                strSplitStr="+";
            }
//      按分隔符拆分出所有条件值
            ArrayList alValue= StringProcess.String2ArrayList(strValueNoQuote, strSplitStr);
            //还原双引号内的内容
            if(strValue.indexOf("\"")>=0){
                ArrayList alValueNoQuote=new ArrayList();
                for(int i=0;i<alValue.size();i++){
                    // Markers are turned back into spaces. This is done only when the original
                    // text contained a quote, which is also the only case in which markers were
                    // inserted.
                    alValueNoQuote.add(StringProcess.replace(alValue.get(i)+"", "<}[{]>", " "));
                }
                alValue=alValueNoQuote;
            }

            // Parts are trimmed, and empty or repeated parts are skipped, so x;x;; produces a
            // single condition.
            HashMap hmValueForJudgeRepeat=new HashMap();
            String strReturn="";
            for(int iValue=0;iValue<alValue.size();iValue++){
                String strSubReturn="";
                strValue=alValue.get(iValue)+"";
                //				把一个strValue变成trim后的
                strValue=strValue.trim();
                if(sOmitCustomChars.indexOf("\r\n")<0)  strValue=StringProcess.trim(strValue,"\r\n");
                if(sOmitCustomChars.indexOf("\r")<0)  strValue=StringProcess.trim(strValue,"\r");
                if(sOmitCustomChars.indexOf("\n")<0)  strValue=StringProcess.trim(strValue,"\n");

//                if empty or same,omit
                if("".equals(strValue)||hmValueForJudgeRepeat.containsKey(strValue)) continue;
                hmValueForJudgeRepeat.put(strValue, "");

                // Operator prefixes are tested longest first, so >= is not read as > followed by
                // =. Each recognised prefix or pattern is removed, and the rest is passed to
                // adaptComparisonType with the code described in the trailing comment. A prefix is
                // ignored when it is listed in sOmitCustomChars. For example, >=10 compares the
                // column with 10.
                String strFirstOneChar=strValue.length()>0?strValue.substring(0,1):"";
                String strFirstTwoChar=strValue.length()>1?strValue.substring(0,2):"";
                String strLastOneChar=strValue.length()>0?strValue.substring(strValue.length()-1):"";
                if((
                        (sOmitCustomChars.indexOf("<>")<0&&strFirstTwoChar.equals("<>"))
                        ||(sOmitCustomChars.indexOf("!=")<0&&strFirstTwoChar.equals("!="))
                )){
                    strSubReturn=adaptComparisonType(strName,strValue.substring(2),iValueType,
                            6,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  <>或!=表示不等于
                else if(
                        (sOmitCustomChars.indexOf(">=")<0&&strFirstTwoChar.equals(">="))
                ){
                    strSubReturn=adaptComparisonType(strName,strValue.substring(2),iValueType,
                            4,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  >=表示大于等于
                else if(
                        (sOmitCustomChars.indexOf("<=")<0&&strFirstTwoChar.equals("<="))
                ){
                    strSubReturn=adaptComparisonType(strName,strValue.substring(2),iValueType,
                            5,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  <=表示小于等于


                else if(
                        (sOmitCustomChars.indexOf(">")<0&&strFirstOneChar.equals(">"))
                ){
                    strSubReturn=adaptComparisonType(strName,strValue.substring(1),iValueType,
                            2,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  >表示大于
                else if(
                        (sOmitCustomChars.indexOf("<")<0&&strFirstOneChar.equals("<"))
                ){
                    strSubReturn=adaptComparisonType(strName,strValue.substring(1),iValueType,
                            3,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  <表示小于

                else if(
                        (sOmitCustomChars.indexOf("!%")<0&&strFirstTwoChar.equals("!%")&&strLastOneChar.equals("%"))
                ){
                    // !%a% and !a% need the closing %. !%a is also accepted without it. A plain !a
                    // falls through to the later checks with the ! still in place.
                    strSubReturn=adaptComparisonType(strName,strValue.substring(2,strValue.length()-1),iValueType,
                            14,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  !%aaa%表示不包含aaa
                else if(
                        (sOmitCustomChars.indexOf("!")<0&&strFirstOneChar.equals("!")&&strLastOneChar.equals("%"))
                ){
                    strSubReturn=adaptComparisonType(strName,strValue.substring(1,strValue.length()-1),iValueType,
                            12,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  !aaa%表示不以aaa开始
                else if(
                        (sOmitCustomChars.indexOf("!%")<0&&strFirstTwoChar.equals("!%"))
                ){
                    strSubReturn=adaptComparisonType(strName,strValue.substring(2,strValue.length()),iValueType,
                            13,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  !%aaa表示不以aaa结尾

                else if(
                        (sOmitCustomChars.indexOf("%")<0&&strFirstOneChar.equals("%")&&strLastOneChar.equals("%"))
                ){
                    strSubReturn=adaptComparisonType(strName,strValue.substring(1,strValue.length()-1),iValueType,
                            9,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  %aaa%表示包含aaa
                else if(
                        (sOmitCustomChars.indexOf("%")<0&&strFirstOneChar.equals("%"))
                ){
                    strSubReturn=adaptComparisonType(strName,strValue.substring(1),iValueType,
                            8,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  %表示以aaa结尾
                else if(
                        (sOmitCustomChars.indexOf("%")<0&&strLastOneChar.equals("%"))
                ){
                    strSubReturn=adaptComparisonType(strName,strValue.substring(0,strValue.length()-1),iValueType,
                            7,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  %表示以aaa开始
                else if(
                        (sOmitCustomChars.indexOf("_")<0&&strValue.indexOf("_")>=0)
                ){
                    // Any underscore, unless _ is omitted, sends the whole text to the LIKE code
                    // unchanged, so _ works as the single-character wildcard. This test comes
                    // before == and =, so =a_b is also matched as a pattern that includes the =.
                    strSubReturn=adaptComparisonType(strName,strValue,iValueType,
                            15,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  含有下划线的值用like匹配
                else if(
                        (sOmitCustomChars.indexOf("==")<0&&strFirstTwoChar.equals("=="))
                ){
                    strSubReturn=adaptComparisonType(strName,strValue.substring(2),iValueType,
                            1,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  ==或=表示等于
                else if(
                        (sOmitCustomChars.indexOf("=")<0&&strFirstOneChar.equals("="))
                ){
                    strSubReturn=adaptComparisonType(strName,strValue.substring(1),iValueType,
                            1,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  ==或=表示等于
                else if(
                        (strValue.indexOf(",")>=0)||
                                ((sOmitCustomChars.indexOf("-")<0)&&(strValue.indexOf("-")>=0))

                ){
                    // A comma anywhere, or a dash when - is not omitted, selects the range code
                    // and passes the whole text, as in 10-20 or 1,5-9.
                    strSubReturn=adaptComparisonType(strName,strValue,iValueType,
                            10,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }//  between  example  money='10,-money2,-money3,money4-'
                else{
                    // Anything else, such as a bare word, uses the caller's default comparison
                    // code.
                    strSubReturn=adaptComparisonType(strName,strValue,iValueType,
                            iDefaultCustomComparisonnType,dbType,iDefaultCustomComparisonnType,sOmitCustomChars);
                }
                // Each part is prefixed with a five-character joiner, either "  OR " or " AND ".
                // substring(4) below removes the joiner up to its last space.
                if(bIsMultiOr) strReturn+="  OR "+strSubReturn;
                else strReturn+=" AND "+strSubReturn;
            }
            // Parentheses are added whenever more than one part was split off, even if duplicates
            // reduced the result to one condition. For example, >=10;<20 on a numeric column gives
            // roughly ( c >= 10 OR c < 20), while >=10+<20 joins the same tests with AND.
            if(strReturn.length()>4){
                //多语句时需要加小括号
                if (alValue.size()>1) strReturn="("+strReturn.substring(4)+")";
                else strReturn=strReturn.substring(4);
            }
            return strReturn;
		} catch(Exception e){
			throw new WADHelperException("adapt ComparisonType failed(name:"+strName+",value:"+objValue+",valueType:"+iValueType+
					",dbType:"+dbType+",defaultCustomComparisonnType:"+iDefaultCustomComparisonnType+",omitCustomChars:"+sOmitCustomChars+").",e);
		}
    }


    //<<between 专用>>
    private static String adaptBetweenComparisonType(String strName,Object objValue,int iValueType,int dbType){
        //==between      =money1,10-money2,-money3,money4-
        try{
            // Parses a range list of comma-separated items. An item with a dash is a range, and an
            // empty side of the range is left open. Any other item joins one IN list. For example,
            // with code 2, 10,20-30 gives (c IN (10)  OR (c>=20 AND c<=30)).
            if(objValue == null || (objValue + "").equals("")) return "";
            String strValue=(objValue+"");
            String strReturn="";
            String strInClause="";

            //按逗号拆分出所有值
            ArrayList alValue= StringProcess.String2ArrayList(strValue, ",");
            for(int i=0;alValue!=null&&i<alValue.size();i++){
                String strValueOne="";
                strValueOne=(alValue.get(i)) + "";
                if(strValueOne.indexOf("-")>=0){
                    ArrayList alBetweenValue= StringProcess.String2ArrayList(strValueOne, "-");
                    // Only the first and the last dash-separated pieces are used as the bounds.
                    String strBetweenLeft=(alBetweenValue.get(0)) + "";
                    String strBetweenRight=(alBetweenValue.get(alBetweenValue.size()-1)) + "";
                    strReturn+=" OR (";
                    if(strBetweenLeft!=null&&!strBetweenLeft.trim().equals("")){
                        strReturn+=strName + ">=" + adaptValueType(strBetweenLeft.trim(),iValueType,dbType);
                    }
                    if(strBetweenRight!=null&&!strBetweenRight.trim().equals("")){
                        if (!strReturn.equals(" OR (")) strReturn +=" AND ";
                        strReturn+=strName + "<=" + adaptValueType(strBetweenRight.trim(),iValueType,dbType);
                    }
                    strReturn+=")";
                }else{
                    strInClause += "," +adaptValueType(strValueOne.trim(),iValueType,dbType);
                }
            }  //end for
            if(strInClause.length()>1){
                strInClause =strName+" IN ("+strInClause.substring(1)+") ";
            }
            // Without an IN list, the leading " OR " is cut. With one, the ranges follow it inside
            // one pair of parentheses. With no ranges, the IN list alone is returned, and empty
            // input gives an empty string.
            if(strReturn.length()>4){
                if(strInClause.length()>1){
                    strReturn="("+strInClause+strReturn+")";
                }else{
                    strReturn="("+strReturn.substring(4)+")";
                }

            }else{
                strReturn=strInClause;
            }
            return strReturn;
        } catch(Exception e){
            throw new WADHelperException("adapt BetweenComparisonType failed(name:"+strName+",value:"+objValue+",valueType:"+iValueType+
                    ",dbType:"+dbType+").",e);
        }
    }


    //<<字符串型日期 专用>>
    private static String adaptBetweenStringDateType(String strName,Object objValue,int iValueType,int dbType){
        // Builds string comparisons for a date range written as start-end. Each side is padded by
        // parseDate and compared as quoted text against the column, which the BETWEEN branch has
        // already converted with getDifferentDateClause. An end with no time gets the end-of-day
        // time appended in the configured time format, so the whole end day is included.
        String resultDate="";

        String strValue=(objValue+"");
        LogHelper.debug("adaptBetweenDataType Begin:"+strValue,DataItemTransSQL.class);
        String beforeDate=Tokenize.tokenizeBefore(strValue,'-');
        if(beforeDate!=null&&!beforeDate.trim().equals("")){
            if(beforeDate.trim().indexOf(" ")<0){
              resultDate+=strName + ">=" + "'"+parseDate(beforeDate, '/')+"'";
            }else{
                resultDate+=strName + ">=" +"'"+ parseDate(beforeDate, '/')+"'";
            }
        }
        String afterDate=Tokenize.tokenizeAfter(strValue,'-');
        if(afterDate!=null&&!afterDate.trim().equals("")){
            String resultDateOfRight="";
            if(afterDate.trim().indexOf(" ")>=0){
                resultDateOfRight=strName + "<=" +"'"+ parseDate(afterDate, '/')+"'";
            }else{
                //不含时间时补上23:59:59
                resultDateOfRight=strName + "<=" + "'"+parseDate(afterDate+" "+DateEx.transDateStringFormat("23:59:59","hh:mi:ss",ValueType.TIME_ONLY_DEFAULT_FORMAT), '/')+"'";
            }
            if(!resultDate.equals("")){
                resultDate= "(" + resultDate + " AND " + resultDateOfRight +")";
            }else{
                resultDate=resultDateOfRight;
            }
        }

        LogHelper.debug("adaptBetweenStringDateType："+resultDate, DataItemTransSQL.class);
        return resultDate;
    }

    private static String adaptBetweenDateType(String strName,Object objValue,int iValueType,int dbType){
        //objValue形如 起始日期-结束日期，任意一边可为空
        String resultDate="";
        if((iValueType==ValueType.DATE||iValueType==ValueType.DATE_ONLY)){
            String strValue=(objValue+"");
        LogHelper.debug("adaptBetweenDataType Begin:"+strValue,DataItemTransSQL.class);
        String beforeDate=Tokenize.tokenizeBefore(strValue,'-');
        if(beforeDate!=null&&!beforeDate.trim().equals("")){
            if(beforeDate.trim().indexOf(" ")>=0){
              resultDate+=strName + ">=" +adaptValueType(parseDate(beforeDate, '/'),3,dbType);
            }else{
                //不含时间时补上00:00:00
                resultDate+=strName + ">=" +adaptValueType(parseDate(beforeDate+" "+DateEx.transDateStringFormat("00:00:00","hh:mi:ss",ValueType.TIME_ONLY_DEFAULT_FORMAT), '/'),3,dbType);
            }
        }
        // Either side may be missing: "D-" gives only the lower bound and "-D" only the upper one.
        // This is how the GREATE and LITTLE branches of adaptComparisonType get their one-sided
        // tests.
        String afterDate=Tokenize.tokenizeAfter(strValue,'-');
        if(afterDate!=null&&!afterDate.trim().equals("")){
            String resultDateOfRight="";
            if(afterDate.trim().indexOf(" ")>=0){
                resultDateOfRight=strName + "<=" +adaptValueType(parseDate(afterDate, '/'),3,dbType);
            }else{
                //不含时间时补上23:59:59
                resultDateOfRight=strName + "<=" + adaptValueType(parseDate(afterDate+" "+DateEx.transDateStringFormat("23:59:59","hh:mi:ss",ValueType.TIME_ONLY_DEFAULT_FORMAT), '/'),3,dbType);
            }
            if(!resultDate.equals("")){
                resultDate= "(" + resultDate + " AND " + resultDateOfRight +")";
            }else{
                resultDate=resultDateOfRight;
            }
        }
            
        LogHelper.debug("adaptBetweenDateType end："+resultDate, DataItemTransSQL.class);
            strName=getDifferentDateClause(strName, dbType);
        }
        return resultDate;
    }
    
    private static String getDifferentDateClause(String strName,int dbType) {
        // Renders a date column as text, so it can be compared with LIKE or with string bounds.
        // Database code 2 uses convert(VARCHAR(11), column, 111). Every other code, including 1
        // and 3, uses to_char with DATE_ONLY_DEFAULT_FORMAT.
        String result = "";
//        for yyyy/mm/dd
        LogHelper.debug("before:DataItemTransSQL.getDifferentDateClause()"+strName, DataItemTransSQL.class);
        if(1 == dbType) {
            result = "to_char(" + strName + ",'" + ValueType.DATE_ONLY_DEFAULT_FORMAT + "') ";
        } else if(2 == dbType) {
            result = "convert(VARCHAR(11)," + strName + ",111) ";
        } else if(3 == dbType) {
            result = "to_char(" + strName + ",'" + ValueType.DATE_ONLY_DEFAULT_FORMAT + "') ";
        }
        else{
            result = "to_char(" + strName + ",'" + ValueType.DATE_ONLY_DEFAULT_FORMAT + "') ";
        }
        LogHelper.debug("after:DataItemTransSQL.getDifferentDateClause()"+result, DataItemTransSQL.class);
        return result;
    }
    private static String parseDate(String  qualified,char between){
    	//补全传入的日期值
    	//例如有1980/12/12、 1980/12、 1980
    	//要缺省处理为    1980/12/12、 1980/12/01、 1980/01/01
        
    	String strValue=qualified+"";
    	// Counts separators by cutting at the last one until none remain. Two separators, or eight
    	// or more characters, leave the text as is. One separator, or exactly six characters, adds
    	// "separator 01" for the day. Exactly four characters add first month and first day. Any
    	// other length without separators is returned unchanged.
    	String resultParse=""+strValue;
    	LogHelper.debug("parseDate:"+strValue, DataItemTransSQL.class);
    	int lastDot=strValue.lastIndexOf(between);
    	int iBetween=0;
    	while(lastDot!=-1){
    		strValue=strValue.substring(0,lastDot);
    		lastDot=strValue.lastIndexOf(between);
    		iBetween++;
    	}
        if(iBetween==2||qualified.length()>=8){
        	resultParse+="";
        }
        else if(iBetween==1||qualified.length()==6){
        	resultParse+=between+"01";
        }
        else if(qualified.length()==4){
        	resultParse+=between+"01"+between+"01";
        }
    	return resultParse;
    }



    /**
     *  得到一次处理的sql语句
     * @param actionHelper
     * @param indexMultivalue
     * @return
     */
    public static SQLStructure getUpdateStatement(ActionHelper actionHelper,int indexMultivalue){
        try{
            LogHelper.debug("start doUpdate...", DataItemTransSQL.class);
            String strTableName=actionHelper.tableName;
            SQLStructure ssSQL = new SQLStructure();
            String strSetSql="";
            InputStructure is=actionHelper.input;
            String strUpdateWhereClause="";
            // First pass: the action-key inputs build this row's WHERE clause, ANDed together.
            for(int iIn=0;iIn<is.size();iIn++){
                InputData idata=is.getInputData(is.keyList()[iIn]);//入参
                //				when actionKey,add where clause
                if(idata.actionKey){
                    String sWhereClause=getWhereClauseWritable(idata, actionHelper,indexMultivalue);
                    if(sWhereClause!=null&&sWhereClause.length()>0){
                        strUpdateWhereClause=strUpdateWhereClause+" AND "+sWhereClause;
                    }

                }

            }
            // The leading " AND" is cut only when a clause exists. With no action keys, the WHERE
            // part stays empty.
            if(strUpdateWhereClause!=null&&strUpdateWhereClause.length()>4){
                strUpdateWhereClause=strUpdateWhereClause.substring(4);
            }
            ssSQL.QuerySQLString="SELECT * FROM " +
                    strTableName+" WHERE "+
                    strUpdateWhereClause;
            // The current row is read with the same WHERE before SET is built, so creative inputs
            // can see the existing column values. Only the first returned row, index 0, is
            // consulted.
            OutputStructure osTestData= new OutputStructure(DB.query(actionHelper.getConnection(), ssSQL.QuerySQLString));   //得到数据值对象
            for(int iIn=0;iIn<is.size();iIn++){
                InputData idata=is.getInputData(is.keyList()[iIn]);//入参
                Object oValue=null;
                // Second pass, which builds SET: insert-only inputs and action keys are never
                // written.
                if(idata.onlySetValAtIns) continue;
                //				when actionKey,ignore
                if(idata.actionKey) continue;
                //				当是creative input data
                if(idata.sourceType == SourceType.CREATE){
                    if(DataItemParse.parseCreativeInputData(idata, actionHelper,indexMultivalue) == null){
                        throw new WADHelperException("parse Creative inputData failed when getUpdateStatement(inputName:"+idata.inputName+",indexMultivalue:"+
                                indexMultivalue+",actionName:"+
                                actionHelper.actionName+").");
                    }
                    // dbValue takes the stored column value, trying the name as given, then in
                    // upper case, then in lower case, so the lookup works whichever case the
                    // result uses; lookup errors are ignored. If the column already holds a value
                    // and the input is marked notToCreateWithValue, the generated value is
                    // replaced by the stored one, and the update writes it back unchanged.
                    String dbValue = "";
                    try{
                        if("".equals(dbValue)&&osTestData.containsKey(idata.name)) dbValue=osTestData.getSinglevalueString(idata.name, 0);
                    } catch(Exception ex1){
                    }
                    try{
                        if("".equals(dbValue)&&osTestData.containsKey(idata.name.toUpperCase())) dbValue=osTestData.getSinglevalueString(idata.name.toUpperCase(), 0);
                    } catch(Exception ex2){
                    }
                    try{
                        if("".equals(dbValue)&&osTestData.containsKey(idata.name.toLowerCase())) dbValue=osTestData.getSinglevalueString(idata.name.toLowerCase(), 0);
                    } catch(Exception ex3){
                    }
                    if(!"".equals(dbValue)
                            &&null!=idata.create
                            &&idata.create.notToCreateWithValue){
                        idata.value=new ArrayList<>();
                        idata.value.add(dbValue);
                    }
                }
                //当omitblank（可以修改内容为空）是空的时候 则不用加入update；BLOB为空时也不加入
                if((idata.value==null||idata.value.size()==0)){
                	// Empty optional inputs are left out of SET and keep the column's current
                	// content. Empty BLOB inputs are left out as well, even when required.
                	if(idata.omitblank){
	                    LogHelper.debug("omitblank:omit null value when getUpdateStatement(inputName:"+idata.inputName+",indexMultivalue:"
	                            +indexMultivalue+
	                            ",actionName:"+
	                            actionHelper.actionName+").",DataItemTransSQL.class);
	                    continue;
                	}
                	else if(idata.valueType==ValueType.BLOB){
	                    LogHelper.debug("BLOB force to omitBlank:omit null value when getUpdateStatement(inputName:"+idata.inputName+",indexMultivalue:"
	                            +indexMultivalue+
	                            ",actionName:"+
	                            actionHelper.actionName+").",DataItemTransSQL.class);
	                    continue;
                	}
                }
         //						当indexMultivalue是-1时
                if(indexMultivalue==-1){
                    // Same row selection as getInsertStatement: the first value for -1, the
                    // indexed value when present, or a single value reused for every row.
                    ArrayList alValue=idata.value;
                    //							当不可以为空时
                    if(alValue.size()<=0) throw new WADHelperException("indexMultivalue is -1, but value is empty when getUpdateStatement(inputName:"+idata.inputName+",indexMultivalue:"
                            +indexMultivalue+
                            ",actionName:"+
                            actionHelper.actionName+").");
                    oValue=(alValue.get(0));
                }
                //											当不是-1时
                else{
                    ArrayList alValue=idata.value;
                    //							当数组长度ok时
                    if(alValue.size()>indexMultivalue){
                        oValue=(alValue.get(indexMultivalue));
                    }
                    else if(alValue==null||alValue.size()!=1){
                        throw new WADHelperException("out of multivalue's index when getUpdateStatement(inputName:"+idata.inputName+"["+ indexMultivalue
                                +"/"
                                +(alValue==null?"null":alValue.size()+"")+"]"
                                +",actionName:"+
                                actionHelper.actionName+").");
                    }
                    //		    	只有一个值时
                    else oValue=(alValue.get(0));
                }

//				大对象类型且值为null时不Update
                if((idata.valueType==ValueType.BLOB||idata.valueType==ValueType.CLOB)&&oValue==null){
                    // Null large objects keep their stored content.
                    continue;
                }
                if(!(idata.valueType==ValueType.BLOB||idata.valueType==ValueType.CLOB)){
                    // For example, name=x with valueType 1 adds ,name='x', and count=5 with
                    // valueType 2 adds ,count=5.
                    oValue=filterSQLDataItemValue(oValue,idata, actionHelper);
                    strSetSql=strSetSql+","+idata.name+"="+adaptValueType(oValue,idata.valueType,actionHelper.getDBType());
                }
                else{
                    //Oracle下大型对象类型用empty_blob()/empty_clob()填充update语句
                    ssSQL.ColumnSet.add(idata);
                    // As in inserts, ColumnSet and ValueSet carry the large-object content in
                    // matching order for a later write.
                    ssSQL.ValueSet.add(oValue);
                    if(actionHelper.getDBType()==1&&idata.valueType==ValueType.BLOB){
                        strSetSql += ","+idata.name+"=empty_blob()";
                    }
                    else if(actionHelper.getDBType()==1&&idata.valueType==ValueType.CLOB){
                        strSetSql += ","+idata.name+"=empty_clob()";
                    }
                    else{
                        strSetSql+=","+idata.name+"="+adaptValueType(oValue,idata.valueType,actionHelper.getDBType());
                    }
                }

            }
            if(!strSetSql.equals("")) strSetSql=strSetSql.substring(1);
            // Example: key id=7 with inputs name=x and count=5 gives UPDATE T SET name='x',count=5
            // WHERE  id = 7. QuerySQLString keeps the SELECT used above.
            String strUpdateStatmentSQL = "UPDATE "+strTableName+" SET "+strSetSql+" WHERE "+strUpdateWhereClause;
            ssSQL.CommandSQLString=strUpdateStatmentSQL;
            ssSQL.TableName=actionHelper.tableName;
            return ssSQL;
        } catch(Exception e){
            throw new WADHelperException("get UpdateStatement failed(actionName:"+
                    actionHelper.actionName+",index:"+indexMultivalue+").",e);
        }

    }

    //修改条件要用到model关键字的情况，按indexMultivalue取值
	private static String getWhereClauseWritable(InputData idata, ActionHelper actionHelper,int indexMultivalue){
		try{
			LogHelper.debug("getWhereClauseWritable by indexMultivalue("+indexMultivalue+")", DataItemTransSQL.class);
			// Gives a clause only for action-key inputs; every other input gets an empty string.
			// The value is picked by row index as in the statement builders, then escaped, then
			// compared using the input's comparison, with 1 as the default custom code.
			String sWhereClause="";
			//				when actionKey,add where clause
			Object oValue=null;
			if(idata.actionKey){
				//			如果不存在值时
				if(idata.value==null||idata.value.size()<=0){
					throw new WADHelperException("Missing the required value(inputName："+idata.inputName+
							",indexMultivalue:"+indexMultivalue+
							",actionName:"+actionHelper.actionName+").");
				}
				//			当不是一对多时
				if(!idata.one2n){
		//		        	当indexMultivalue是-1时
					if(indexMultivalue==-1){
						ArrayList alValue=idata.value;
						//						当不可以为空时
						if(alValue.size()<=0) throw new WADHelperException("indexMultivalue is -1, but value is empty when getWhereClauseWritable(inputName:"+idata.inputName+",indexMultivalue:"
								 	+indexMultivalue+
		                           ",actionName:"+
		                           actionHelper.actionName+").");
						oValue=(alValue.get(0));
					}
					//		        		当不是-1时
					else{
						ArrayList alValue=idata.value;
						if(alValue.size()>indexMultivalue){
							oValue=(alValue.get(indexMultivalue));
						}
						else if(alValue==null||alValue.size()!=1){
							  throw new WADHelperException("out of multivalue's index when getWhereClauseWritable(inputName:"+idata.inputName+"["+ indexMultivalue
								  	+"/"
								  	+(alValue==null?"null":alValue.size()+"")+"]"
								  		+",actionName:"+
								  		actionHelper.actionName+").");
						}
						//		    	只有一个值时
						else oValue=(alValue.get(0));
					}
					
    					String sValue="";
    					sValue=filterSQLDataItemValue(oValue,idata, actionHelper);
    					sWhereClause=adaptComparisonType(idata.name,sValue,idata.valueType,idata.comparison,
    							actionHelper.getDBType(),1,idata.omitCustomChars);
				}else{
					LogHelper.debug("******Begin parse the one2n sql part:update writable where clause",DataItemTransSQL.class);
					// For one-to-many keys the first value is compared against every field in
					// one2nSet, whatever indexMultivalue is.
					String sqlOne2n=getWhereClauseOne2n(idata, actionHelper);
					if(sqlOne2n.length()>3){
						//多语句时需要加小括号
						sWhereClause+="( "+sqlOne2n.substring(3)+" ) ";
					}
				}
			}
			return sWhereClause;
		} catch(Exception e){
			throw new WADHelperException("get WhereClauseWritable failed(inputName:"+idata.inputName+",actionName:"+actionHelper.actionName+",index:"+indexMultivalue+").",e);
		}
	}    
    
	//这个函数用于delete和update不用到index，用到的
	//是此入参的全部值
	private static String getWhereClauseWritable(InputData idata, ActionHelper actionHelper){
		try{
		    LogHelper.debug("getWhereClauseWritable single", DataItemTransSQL.class);
		    // Applies to action keys, and to every input when the action type is DELETE. All of
		    // the input's values are ORed. For example, id values 1 and 2 with EQUALS give about (
		    // id = 1 OR id = 2 ). Empty values are skipped when omitblank is set, and an input
		    // with no values at all is an error.
		    String sWhereClause="";
		    //				when actionKey,add where clause
              if(idata.actionKey||actionHelper.actionType==ActionType.DELETE){
                    //			如果不存在值时
                    if(idata.value==null||idata.value.size()<=0){
                        throw new WADHelperException("Missing the required value(inputName:"+idata.inputName+
                                ",actionName:"+actionHelper.actionName+").");
                    }
                    if(!idata.one2n){
                        //OR的语句
                        String strMultivalue="";
                        ArrayList alValue=idata.value;
                        for(int nValue=0;alValue!=null&&nValue<alValue.size();nValue++){
                            //							可以为空时忽略空值
                            if((alValue.get(nValue)).equals("")&&idata.omitblank) continue;

                            String sValue="";
                            sValue=filterSQLDataItemValue(alValue.get(nValue),idata, actionHelper);
                            strMultivalue=strMultivalue+" OR "+adaptComparisonType(idata.name,sValue,idata.valueType,idata.comparison,
                                    actionHelper.getDBType(),1,idata.omitCustomChars);
                        }
                        if(strMultivalue.length()>3){
                            //多语句时需要加小括号
                            sWhereClause="( "+strMultivalue.substring(3)+" ) ";
                        }
                    }else{
    	                LogHelper.debug("******Begin parse the one2n sql part:update writable where clause(inputName："+idata.inputName+",actionName:"+actionHelper.actionName+").",DataItemTransSQL.class);
    	                String sqlOne2n=getWhereClauseOne2n(idata, actionHelper);
    	                if(sqlOne2n.length()>3){
    	                    //多语句时需要加小括号
    	                    sWhereClause="( "+sqlOne2n.substring(3)+" ) ";
    	                }
    	            }
    	        }
    	        return sWhereClause;
    	    } catch(Exception e){
    	        throw new WADHelperException("get WhereClauseWritable failed(inputName:"+idata.inputName+",actionName:"+
    	                actionHelper.actionName+").",e);
    	    }
    	}
    	/*
            对全部内容或一个值删除
         */
    	public static String getDeleteStatement(ActionHelper actionHelper){
            try{
                LogHelper.debug("start getDeleteStatement...", DataItemTransSQL.class);
                // Each qualifying input contributes one ORed clause over its values, and those
                // clauses are ANDed. For example, keys a with values 1 and 2, and b with value 3,
                // give about DELETE FROM T WHERE ( a = 1 OR a = 2 ) AND ( b = 3 ).
                InputStructure is=actionHelper.input;
                String strDeleteWhereClause="";
                for(int iIn=0;iIn<is.size();iIn++){
                    InputData idata=is.getInputData(is.keyList()[iIn]);//入参
                    //                when actionKey,add where clause
                    if(idata.actionKey||actionHelper.actionType==ActionType.DELETE){
                        String sWhereClause=getWhereClauseWritable(idata, actionHelper);
                        if(sWhereClause!=null&&sWhereClause.length()>0){
                            strDeleteWhereClause=strDeleteWhereClause+" AND "+sWhereClause;
                        }

                    }

                }
                    if(strDeleteWhereClause!=null&&strDeleteWhereClause.length()>4){
                        strDeleteWhereClause=strDeleteWhereClause.substring(4);
                    }
                    String strTableName=actionHelper.tableName;
                    String strDeleteStatmentSQL = "DELETE FROM "+strTableName+" WHERE "+strDeleteWhereClause;
                    return strDeleteStatmentSQL;
                } catch(Exception e){
                    throw new WADHelperException("get DeleteStatement failed(actionName:"+
                            actionHelper.actionName+").",e);
                }
        	
    	}
    	/**	
    	 *  return the sql part of OrVal
    	 * @param idata
    	 * @return
    	 */
    	private static String getWhereClauseOne2n(InputData idata, ActionHelper actionHelper){
    		int iDbType=actionHelper.getDBType();
    		// Runs when the first value is non-empty, or when the input is required; otherwise it
    		// returns an empty string. Only the first value is used.
    		if(!((idata.value.get(0))==null||(idata.value.get(0)).equals(""))||!idata.omitblank){
    			String oneValue="";
    			oneValue=filterSQLDataItemValue(idata.value.get(0),idata, actionHelper);
    			ArrayList one2nSet=idata.one2nSet;     //one2nSet 保存需要与该值比较的字段名
    			String sSQLOne2n="";
    			int iDefaultCustomComparisonnType=idata.defaultCustomComparison;
    			// Applies to a valueType 1 input with switchEaL set. When the action's likeQuery
    			// is an equals-or-like mode, and so is the input's comparison (or, for comparison
    			// 11, its default custom comparison), likeQuery replaces the default custom code
    			// passed down.
    			if(1==idata.valueType&&idata.switchEaL&&
    					(ComparisonType.isEqualsOrLikeMode(actionHelper.likeQuery))&&
    						(ComparisonType.isEqualsOrLikeMode(idata.comparison)||
    								(idata.comparison==11&&ComparisonType.isEqualsOrLikeMode(idata.defaultCustomComparison))
    						)){
    					iDefaultCustomComparisonnType=actionHelper.likeQuery;
    				}
    			// One comparison per field name in one2nSet, ORed together. For example, value x
    			// over fields a and b with EQUALS gives about ( a = 'x' OR b = 'x' ).
    			for(int nOne2n=0;nOne2n<one2nSet.size();nOne2n++){
    				String fieldName = (String)one2nSet.get(nOne2n);
    				sSQLOne2n +=" OR "+adaptComparisonType(fieldName,oneValue,idata.valueType,
    						idata.comparison,iDbType,iDefaultCustomComparisonnType,idata.omitCustomChars);
    			}
    			if(sSQLOne2n.length()>3)   //多语句时需要加小括号.
    				sSQLOne2n="( "+sSQLOne2n.substring(3)+" )";
    			return sSQLOne2n;
    		}
    		return "";
    	}
    	/**
    	 * fit parse the Date
    	 * @param idata
    	 * @param actionHelper
    	 * @return
    	 */
    	private static String getWhereClauseDateRange(InputData idata, ActionHelper actionHelper) {
    		
    		// Builds a condition for records that store a range in two columns, leftName and
    		// rightName. The requested bounds come from separately referenced inputs, resolved by
    		// DataItemParse.parseReferencedInputData.
    		DateRangeCondition drc= idata.dateRangeCondition;
    		String sSql="";
    		
    		LogHelper.debug("start parse DateRangeCondition where clause", DataItemTransSQL.class);
    		try{
    			if(drc!=null){
    				//set left
    				InputData left= new InputData();
    				left.name=drc.leftName;
    				left.inputName=drc.leftInputName;
    				left.sourceType=drc.leftSourceType;
    				left.omitblank=drc.leftOmitBlank;
    				//set right
    				InputData right= new InputData();
    				right.name=drc.rightName;
    				right.inputName=drc.rightInputName;
    				right.sourceType=drc.rightSourceType;
    				right.omitblank=drc.rightOmitBlank;
    				//parse left
    				DataItemParse.parseReferencedInputData(left, actionHelper);
    				//parse right
    				DataItemParse.parseReferencedInputData(right, actionHelper);
    				String sLeftValue="";
    				String sRightValue="";
    				String sLeftName=drc.leftName;
    				String sRightName=drc.rightName;
    				// Each side is escaped with the settings of the owning input; an empty side
    				// stays empty.
    				if(left.value.size()>0&&!((left.value.get(0))+"").equals("")){
    					sLeftValue="";
    					sLeftValue=filterSQLDataItemValue(left.value.get(0),idata, actionHelper);
    				}
    				if(right.value.size()>0&&!((right.value.get(0))+"").equals("")){
    					sRightValue="";
    					sRightValue=filterSQLDataItemValue(right.value.get(0),idata, actionHelper);
    				}
    				// If either side is given, the missing one becomes a fixed far-past or
    				// far-future literal. A row matches when its stored left or right value lies
    				// inside the requested range, or when both are set and the stored range
    				// contains either requested endpoint, so the two ranges overlap. The
    				// comparisons are on plain strings, so the values must sort as text in one
    				// format.
    				if(!sLeftValue.equals("")||!sRightValue.equals("")){
    					if(sLeftValue.equals("")) sLeftValue="0000/01/01";
    					if(sRightValue.equals("")) sRightValue="9999/12/31";
    					sSql ="((" 
    							+ sLeftName  + "<>'' and '"+ sLeftValue+"'<=" + sLeftName 
    							+ " and "+sLeftName+"<='"+ sRightValue+"')";
    					sSql +=" or (" 
    							+ sRightName  + "<>'' and '"+ sLeftValue+"'<=" + sRightName 
    							+ " and "+sRightName+"<='"+ sRightValue+"')";
    					sSql +=" or (" 
	    						+ sLeftName  + "<>'' and " + sRightName + "<>''"
	    						+ " and ( ("+ sLeftName + "<='"+sLeftValue+"'"
	    						+ "         and '"+sLeftValue+"'<=" + sRightName +")"
    							+ "    or ("+sLeftName + "<='"+ sRightValue+"'"
    							+ "         and '"+ sRightValue+"'<=" + sRightName+")" 
    							+ "     )"
    							+ "  )" + ")";
    				}
    			}
    			LogHelper.debug("DateRangeCondition where clause is "+sSql+"(inputName："+idata.inputName+",actionName:"+
                        actionHelper.actionName+").",DataItemTransSQL.class);
    			return sSql;
    		} catch(Exception e){
    			throw new WADHelperException("get WhereClauseDateRange failed(inputName:"+idata.inputName+
                		",actionName:"+actionHelper.actionName+").",e);
    		}
    	}
    	/**
    	 * 这个函数有可能是级联查询里的递归函数
    	 * @param idata
    	 * @param actionHelper
    	 * @return
    	 */
private static String getWhereClauseReadonly(InputData idata, ActionHelper actionHelper)
			throws WADHelperException {
		String sWhereClause="";
		// Same likeQuery override as in getWhereClauseOne2n.
		int iDefaultCustomComparisonnType=idata.defaultCustomComparison;
		if(1==idata.valueType&&idata.switchEaL&&(ComparisonType.isEqualsOrLikeMode(actionHelper.likeQuery))&&
				(ComparisonType.isEqualsOrLikeMode(idata.comparison)||(idata.comparison==11&&ComparisonType.isEqualsOrLikeMode(idata.defaultCustomComparison)))){
			iDefaultCustomComparisonnType=actionHelper.likeQuery;
		}
		//			如果有级联字段存在
		if(idata.childInput!=null&&idata.childInput.size()>0){
			//		    	遍历每个级联字段
			for(int iIn=0;iIn<idata.childInput.size();iIn++){
				// Child inputs are resolved recursively and combined: childInputCombinationType 2
				// joins them with OR, and any other value with AND. The parent's own value is not
				// used once there are children. Both joiners are five characters long, so
				// substring(4) removes either one.
				InputData idataSub=idata.childInput.getInputData(idata.childInput.keyList()[iIn]);//级联入参
				String sSubWhereClause=getWhereClauseReadonly(idataSub,actionHelper);
				if(sSubWhereClause!=null&&sSubWhereClause.length()>0){
					switch(idata.childInputCombinationType){
					 case 2:
						 sWhereClause+=" OR  "+sSubWhereClause;
						 break;
					 default :
						 sWhereClause+=" AND "+sSubWhereClause;
					 	 break;
					}
				}
			}
			if(sWhereClause.length()>4){
				sWhereClause="( "+sWhereClause.substring(4)+" )";
			}
			return sWhereClause;
		}
		//		    	当有日期范围条件时
		if(idata.dateRangeCondition!=null){
			// A date-range condition replaces the normal value comparison entirely.
			sWhereClause=getWhereClauseDateRange(idata, actionHelper);
		}
		else{
			//				当是creative input data
			if(idata.sourceType==SourceType.CREATE){
				if(DataItemParse.parseCreativeInputData(idata, actionHelper,-1)==null){
					throw new WADHelperException("parse Creative inputData is failed(inputName："+idata.inputName+",actionName:"+
								actionHelper.actionName+").");
				}
			}
			//				如果存在值时
			if(idata.value!=null&&idata.value.size()>0){
//					当不是一对多时
				if(!idata.one2n){
					ArrayList alValue=idata.value;
						String strMultivalue="";
						// Each value becomes one comparison, and all of them are ORed. Null or
						// empty values are skipped for optional inputs, so values [a, ''] on an
						// optional input give only the test for a.
						for(int nValue=0;alValue!=null&&nValue<alValue.size();nValue++){
							//							可以为空时忽略空值
							if((alValue.get(nValue)==null||(alValue.get(nValue)).equals(""))&&idata.omitblank) continue;
							String sValue="";	                    
							sValue=filterSQLDataItemValue(alValue.get(nValue),idata,
									actionHelper);
							strMultivalue=strMultivalue+" OR "+
							adaptComparisonType(idata.name,sValue,idata.valueType,
									idata.comparison,
								actionHelper.getDBType(),iDefaultCustomComparisonnType,idata.omitCustomChars);
						}
						if(strMultivalue.length()>3){
							sWhereClause="( "+strMultivalue.substring(3)+" )";
						}
				}else{
					LogHelper.debug("******Begin parse the one2n sql part:select condition",DataItemTransSQL.class);
					sWhereClause=getWhereClauseOne2n(idata, actionHelper);
				}
			}
			else {//能走到此处，则 idata.value==null||idata.value.size()<=0
//					如果不可以为空时
				if(!idata.omitblank){
					// A required input without values is an error; an optional one contributes no
					// condition.
					throw new WADHelperException("missing the required value(inputName:"+idata.inputName+",actionName:"+
							actionHelper.actionName+").");
				}
			}
		}//end if when dateRangeCondition
		// Returns an empty string when nothing applies. Every caller checks for that before adding
		// " AND ".
		return sWhereClause;
	}

	private static String filterSQLDataItemValue(Object objValue,
	    		InputData idata, ActionHelper actionHelper)
	    {
	    	// A null value becomes an empty string. When needFilter is set, the text goes through
	    	// StringProcess.replaceCharForSQL. The exception is a BRIDGE input with replace set
	    	// whose %name% appears after the first position of the action SQL; that value is
	    	// substituted unchanged.
	    	String sReturnValue="";
	
	      try
	      {
	    	  if (objValue == null) sReturnValue="";       //当空值时，不用考虑
	          else sReturnValue=objValue+"";
	
	          String sSql=actionHelper.getSql();
	          //常量入参直接替换到sql中的%name%时不过滤，其余需要过滤时过滤sql特殊字符
	          if((idata.sourceType!=SourceType.BRIDGE
	                 ||!idata.replace
	                 ||sSql==null
	                 ||sSql.length()<=0
	                 ||sSql.indexOf(""+"%"+idata.name+"%")<=0)&&idata.needFilter){
	              sReturnValue=StringProcess.replaceCharForSQL(sReturnValue);
	          }
	      }
	      catch(Exception e)
	      {
	    	  throw new WADHelperException("filter SQLDataItemValue failed(value:"+objValue+",inputName:"+
	                  idata.inputName+",actionName:"+
	                  actionHelper.actionName+").", e);
	      }
	      return sReturnValue;
	    }
    
}
