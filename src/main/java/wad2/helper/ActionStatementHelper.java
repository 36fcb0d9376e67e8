/*
 * Builds SQL text for an action from its input items: SELECT statements with appended conditions,
 * placeholder substitution, INSERT, UPDATE and DELETE. Every public builder reads action.input in
 * keyList order. Items whose source type is CREATE get their value computed by DataItemParse
 * before use. Values then pass through filterSQLDataItemValue, adaptValueType renders them as
 * literals, and adaptComparisonType turns them into conditions. INSERT and UPDATE return an
 * SQLStructure that carries the command, a SELECT that finds the written row again, and the LOB
 * columns and values for later binding. The public builders catch every exception, log it and
 * return null.
 */
package wad2.helper;

import java.util.ArrayList;
import java.util.HashMap;

import wad2.dbaccess.SQLStructure;
import wad2.model.Action;
import wad2.model.ActionType;
import wad2.model.ComparisonType;
import wad2.model.DateRangeCondition;
import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.util.StringProcess;
import wad2.util.ustc.Tokenize;
import wad2.model.ValueType;
import wad2.util.DBType;
import wad2.model.SourceType;

/**
 * <p>
 * 描述:为Action原子操作提供语句支持的帮助类
 * </p>
 */
public class ActionStatementHelper extends ActionHelper {
  /**
   * Only forwards the owning function helper and the action model to ActionHelper; all statement
   * building in this class is static and takes the helper as an argument.
   */
  public ActionStatementHelper(FunctionHelper parentFunction,Action actionModel) {
    super(parentFunction, actionModel);
  }

  /**
   * 处理创意，获得共用的待执行SQL查询语句
   * 
   * @return String 带where标识的SELECT语句
   */
  public static String getCommonStatement(ActionHelper action) {
    // Only items flagged replace are used; each %name% in action.getSql() becomes a parenthesised,
    // comma-separated list of all the item's rendered values, suitable for an IN clause. Items
    // that are not flagged replace are left to getSelectStatement.
    try {
      LogHelper.debug("getCommonStatement", ActionStatementHelper.class);
      String strCommonSql = action.getSql();

      // 第一步 完成创意替代
      InputStructure is = action.input;
      // Items are visited in keyList order, so when one item's substituted text itself contains
      // another placeholder, the order decides whether that placeholder gets replaced.
      for (int iIn = 0; iIn < is.size(); iIn++) {
        InputData idata = is
            .getInputData(is.keyList()[iIn]);

        // Non-replace items become WHERE conditions in getSelectStatement, not substitutions.
        if (!idata.replace) {
          continue;
        }
        
				// Index -1 asks the creative parser for the item's value without picking one
				// multivalue slot; a null result aborts the whole statement, which is then
				// returned as null.
				if (idata.sourceType == SourceType.CREATE) {
					if (DataItemParse.parseCreativeInputData(idata, action, -1) == null) {
						throw new WADHelperException("parse Creative inputData is failed(name=" + idata.name);
					}					
				}        
        // With no values, an omitblank item's placeholder is removed, leaving empty text in the
        // SQL; a required item throws, so the caller gets null.
        if ((idata.value == null) || (idata.value.size() <= 0)) {
          if (idata.omitblank) {
            strCommonSql = StringProcess.replace(strCommonSql, "%"
                + idata.name + "%", "");
          }
          else {
            throw new WADHelperException("Missing the required value.("
                + idata.inputName + ")");
          }
        }
        else { // 从value中查找
          String strDataItemValue = "";
          ArrayList alValue = idata.value;
          String strMultivalue = "";
          for (int nValue = 0; nValue < alValue.size(); nValue++) {
        	  // Each value is filtered first and then rendered by type, e.g. a type 2 value ""
        	  // becomes null and a type 1 value x becomes 'x'.
        	  strMultivalue += " ," + adaptValueType(filterSQLDataItemValue(alValue.get(nValue), idata, action), idata.valueType,action.getDBType());
          }
          // Trace for type 1 values a and b: strMultivalue is " ,'a' ,'b'"; substring(2) drops the
          // leading " ," and the result is " ('a' ,'b') ".
          strDataItemValue = " (" + strMultivalue.substring(2) + ") ";//去掉最前面的","  
          if (strDataItemValue == null) {
            if (idata.omitblank) {
              strDataItemValue = "";
            }
            else {
              throw new WADHelperException(
                  "Missing the required value.(" + idata.inputName + ")");
            }
          }

          // Substitution happens on the text built so far, so earlier replacements are kept.
          strCommonSql = StringProcess.replace(strCommonSql, "%" + idata.name
              + "%", strDataItemValue);
        }
      }
      return strCommonSql;
    }
    catch(Exception e) {
      LogHelper.error("getCommonStatement is failed.", e, ActionStatementHelper.class);
      return null;
    }
  }
  
  /**
   * 处理创意与数据项间替换关系，获得共用的待执行SQL查询语句
   * 
   * @return String 带where标识的SELECT语句
   */
  public static String getCommonStatementOfOnce(ActionHelper action, int indexMultivalue) {
    // Like getCommonStatement, but each replace item contributes only its value at
    // indexMultivalue, inserted as filtered raw text without type quoting, so the SQL template
    // must supply any quotes itself. There is no omitblank handling here: an empty item throws.
    try {
      LogHelper.debug("getCommonStatementOfOnce", ActionStatementHelper.class);
      String strCommonSql = action.getSql();

      // 第一步 完成创意替代
      InputStructure is = action.input;
      for (int iIn = 0; iIn < is.size(); iIn++) {
        InputData idata = is
            .getInputData(is.keyList()[iIn]);

        // Non-replace items play no part in the substitution.
        if (!idata.replace) {
          continue;
        }
        
				if (idata.sourceType == SourceType.CREATE) {
					if (DataItemParse.parseCreativeInputData(idata, action, -1) == null) {
						throw new WADHelperException("parse Creative inputData is failed(name=" + idata.name);
					}					
				}   
        // Unlike getCommonStatement, omitblank is ignored here, so every replace item needs at
        // least one value.
        if ((idata.value == null) || (idata.value.size() <= 0)) {
            throw new WADHelperException("Missing the required value.("
                  + idata.inputName + ")");
        }
        
        String strDataItemValue = "";
        //从value中查找
        strDataItemValue = filterSQLDataItemValue(idata.value.get(indexMultivalue), idata, action);
        if (strDataItemValue == null) {
          throw new WADHelperException(
              "Missing the required value.(" + idata.inputName + ")");
        }

        strCommonSql = StringProcess.replace(strCommonSql, "%" + idata.name
              + "%", strDataItemValue);
      }
      return strCommonSql;
    }
    catch(Exception e) {
      LogHelper.error("getCommonStatementOfOnce is failed.", e, ActionStatementHelper.class);
      return null;
    }
  }


  /**
   * 处理创意与数据项间替换关系，获得待执行SQL查询语句
   * 
   * @return String WHERE子句 
   */
  public static String getSelectStatement(ActionHelper action) {
    // Collects one condition group per input item, each prefixed with " AND ", and appends them to
    // the base SQL from DataItemTransSQL.getCommonStatement. The base must therefore already end
    // where further AND conditions can follow. Replace items are skipped because they were
    // substituted into the base.
    try {
      LogHelper.debug("getSelectStatement", ActionStatementHelper.class);
      InputStructure is = action.input;
      String strWhereSql = "";

      // 第二步 处理各非替代Value值
      for (int iIn = 0; iIn < is.size(); iIn++) {
        InputData idata = is
            .getInputData(is.keyList()[iIn]);
        // A date-range item is handled here even when it is also flagged replace, because this
        // branch is tested first.
        if(idata.dateRangeCondition!=null){
          String sDateRangeWhereClause = getDateRangeWhereClause(idata,action);
          if(sDateRangeWhereClause!=""){
            strWhereSql += " AND ( " + sDateRangeWhereClause + " ) ";
          }
        }
        else if (idata.replace) { // 已处理
          continue;
        }
        else { // 非替换值
					if (idata.sourceType == SourceType.CREATE) {
						if (DataItemParse.parseCreativeInputData(idata, action,
								-1) == null) {
							throw new WADHelperException(
									"parse Creative inputData is failed(name="
											+ idata.name);
						}
					}
          // An empty required item adds "1<>1", which no row satisfies, so the query returns
          // nothing instead of ignoring the condition; an empty omitblank item adds no condition
          // at all.
          if ((idata.value == null) || (idata.value.size() <= 0)) {
            if (!idata.omitblank) { // 不允许空值
              strWhereSql += " AND (1<>1)";
            }
          }
          else { // 从value中查找
            if (!idata.one2n) { // 不是一对多条件
              ArrayList alValue = idata.value;
              String strMultivalue = "";
              // The values are cast to String for the blank test, so this branch expects string
              // values; a non-string value throws and the whole method returns null.
              for (int nValue = 0; (alValue != null) && (nValue < alValue.size()); nValue++) {
                if (((String) alValue.get(nValue)).equals("") && idata.omitblank){
                  continue;
                }
                String sValue = "";
                sValue = filterSQLDataItemValue(idata.value.get(nValue), idata, action);
                
                // The last argument only matters for CUSTOM comparisons, where it makes a plain
                // value without operator symbols match by containment.
                strMultivalue += " OR "
                    + adaptComparisonType(idata.name, sValue,
                        idata.valueType, idata.comparison, action
                            .getDBType(), (action.isLike && idata.switchEaL)?true:false);
              }
              // Trace for values 1 and 2 on numeric column id with EQUALS: strMultivalue is " OR
              // id = 1 OR id = 2"; substring(3) keeps the space after OR, so the group becomes "
              // AND (  id = 1 OR id = 2 ) ".
              if (strMultivalue.length() > 3) {
                strWhereSql += " AND ( " + strMultivalue.substring(3) + " ) ";//去掉最前面的" OR " 
              }
            }
            else{ //是一对多条件
              LogHelper.debug("******Begin parse the one2n sql part:select condition",
                  ActionStatementHelper.class);
              // A one-to-many item compares its single value against several columns, OR-joined;
              // the result also starts with " OR ", which the substring(3) below strips.
              String sqlOne2n = getOne2nWhereClause(idata,action);
              if(sqlOne2n.length()>3){
                strWhereSql += " AND ( "
                    + sqlOne2n.substring(3) + " ) ";   

              }
            }
          }
        }
      }
      // Conditions are built before the base is fetched, but appending happens only here, so a
      // failed base yields "null" followed by the conditions.
      String strSelectSql = DataItemTransSQL.getCommonStatement(action);
      return strSelectSql + strWhereSql;
    }
    catch(Exception e) {
      LogHelper.error("getSelectStatement is failed.", e, ActionStatementHelper.class);
      return null;
    }
  }


  /**
   * Builds one INSERT for the row at indexMultivalue, where -1 means the first value of every
   * item. Non-LOB values are also collected as column=value terms for a SELECT that finds the
   * inserted row again. LOB items go into ColumnSet/ValueSet so their data can be written after
   * the statement. When action.omitBlank is set and no ordinary item carries data, only isOmitSQL
   * is set and no SQL is produced.
   */
  public static SQLStructure getInsertStatement(ActionHelper action, int indexMultivalue){
    try{
      LogHelper.debug("start getInsertStatement...(" + String.valueOf(indexMultivalue) + ")",
          ActionStatementHelper.class);
      // Stays true until some non-CREATE, non-BRIDGE item shows real data, so generated or bridged
      // values alone never cause an insert under omitBlank.
      boolean isAllNullValue = true;
      //全部值是否为空
      String strColumnSql = "";
      String strValueSql = "";
      String strWhereSql = "";
      SQLStructure ss = new SQLStructure();
      
      InputStructure is = action.input;
      Object oValue = null;
      int dbType = action.getDBType();
      for (int iIn = 0; iIn < is.size(); iIn++) {
        InputData idata = is.getInputData(is.keyList()[iIn]);
        oValue = null;
        if(idata.sourceType == SourceType.CREATE){
          if(DataItemParse.parseCreativeInputData(idata, action, indexMultivalue)==null){
            throw new WADHelperException("parse Creative inputData is failed(name="+idata.name);
          }
        }
        // An omitblank item without values is left out of both the column list and the values
        // list.
        if((idata.omitblank)&&((idata.value==null) || (idata.value.size()==0))){
          LogHelper.warn("action inputData " + idata.inputName + "'s value is null(getInsertStatement).",
              ActionStatementHelper.class);
          continue;
        }

        // With -1 the first value is used, so single-row callers need not pass an index.
        if(indexMultivalue==-1){
          ArrayList alValue = idata.value;
          if((alValue == null)||(alValue.size()<=0)){
            throw new WADHelperException("multivalue's count is 0(getInsertStatement)(name="+idata.name+")");
          }
          oValue = alValue.get(0);
        }
        else{
          ArrayList alValue = idata.value;
          // Every item that is not skipped must have a value at this index; a shorter list aborts
          // the insert with a null result.
          if((alValue == null)||(alValue.size()<=indexMultivalue)){
            throw new WADHelperException("out of multivalue's index(getInsertStatement).(name="+idata.name+")");
          }
          oValue = alValue.get(indexMultivalue);
        }
        
        if((idata.valueType == ValueType.CLOB)&&(idata.valueType == ValueType.BLOB)&&(oValue==null)){
            continue;
        }
        
        // 4: BLOB, 6: CLOB
        if ((idata.valueType == ValueType.BLOB)||
            (idata.valueType == ValueType.CLOB)) {
          // A LOB item counts as data whenever it is present, whatever its content.
          if((idata.sourceType != SourceType.CREATE)&&
              (idata.sourceType != SourceType.BRIDGE)&&
              (isAllNullValue)&&
              action.omitBlank
          ){
            isAllNullValue = false;
          }  
          ss.ColumnSet.add(idata);
          ss.ValueSet.add(oValue);
          
          // For database type 1 the LOB column is inserted as an empty locator and filled
          // afterwards from ValueSet.
          if((action.getDBType()==1)&&(idata.valueType == ValueType.BLOB)){
              strValueSql += ",empty_blob()";
          }
          else if((action.getDBType()==1)&&(idata.valueType == ValueType.CLOB)){
            strValueSql += ",empty_clob()";
          }
          else{
            // For other database types adaptValueType returns a "?" parameter marker for value
            // types 4 and 6, which is bound later from ValueSet in the same order as ColumnSet.
            strValueSql += "," + adaptValueType(oValue,idata.valueType,dbType);
          }
          strColumnSql += "," + idata.name;  
        }
        else{
          // An ordinary item counts as data only when its value is non-null and not empty.
          if((idata.sourceType != SourceType.CREATE)&&
              (idata.sourceType != SourceType.BRIDGE)&&
              (isAllNullValue)&&
              (action.omitBlank)&&
              (oValue!=null && !(oValue+"").equals(""))
          ){
            isAllNullValue = false;
          }
          strColumnSql += "," + idata.name;
          // Empty values are still inserted, but they are left out of the re-query WHERE, and only
          // non-empty values pass through the SQL filter.
          if((oValue != null) && !((oValue + "").equals(""))){
            oValue = filterSQLDataItemValue(oValue, idata, action);
            // Trace: item code with string value A adds " AND code='A'" to the WHERE text.
            strWhereSql += " AND " + idata.name + "=" + adaptValueType(oValue,idata.valueType,dbType);
          }
          strValueSql += ","  + adaptValueType(oValue,idata.valueType,dbType);
        }
      }
      
      if(!strColumnSql.equals("")){
        strColumnSql = strColumnSql.substring(1);
      }

      if(!strValueSql.equals("")){
        strValueSql = strValueSql.substring(1);
      }
      
      if(!strWhereSql.equals("")){
        // substring(4) removes the leading " AND", leaving one leading space before the first
        // term.
        strWhereSql = strWhereSql.substring(4);
      }
      
      // Callers must check isOmitSQL, because in this case CommandSQLString and QuerySQLString
      // stay unset.
      if(action.omitBlank && isAllNullValue){  //全空
        ss.isOmitSQL = true;
      }
      else{
        String strInsertStatmentSQL =
          "INSERT INTO " + action.tableName + "( " 
          + strColumnSql + " ) VALUES( " + strValueSql + " )";
        ss.CommandSQLString = strInsertStatmentSQL;
        // The SELECT reuses the column=value terms of the inserted row to find it again, e.g. for
        // writing LOB data.
        ss.QuerySQLString = "SELECT * FROM " + action.tableName + " WHERE " + strWhereSql;
        ss.TableName = action.tableName;
      }
      LogHelper.debug(ss + "", ActionStatementHelper.class);
      return ss;
    }
    catch(Exception e){
      LogHelper.error("getInsertStatement is failed.", e, ActionStatementHelper.class);
      return null;
    }
  }


  /**
   * Renders a value as an SQL literal by value type: 1 is quoted as-is, 2 and 5 are numbers, 3, 8
   * and 9 are date-time, date and time with per-database wrapping, 4 and 6 become the "?" marker,
   * and any other type gives an empty string. Database types other than 1, 2 and 3 fall back to
   * the TO_DATE form.
   */
  private static String adaptValueType(Object value, int type, int DbType){
    if(type==1){ // 字符
      return "'" + value + "'";
    }
    else if((type==2)||(type==5)){ // 数值
      // An empty numeric value becomes SQL null; trace: "12" gives 12 and "" gives null.
      if((value+"").equals("")){
        return "null";
      }
      else{
        return value+"";
      }
    }
    else if(type==3){ // 日期时间
      // The value text must already match the format mask or literal form that the chosen database
      // function expects; nothing is reformatted here.
      if (1 == DbType) {
        return "TO_DATE('" + value + "','yyyy/mm/dd hh24:mi:ss')";
      }
      else if (2 == DbType) {
        return "'" + value + "'";
      }
      else if (3 == DbType) {
        return "TIMESTAMP('" + value + "')";
      }
      else {
        LogHelper.debug("undeal datetype ValueType.Date:" + value.getClass(), ActionStatementHelper.class);
        return "TO_DATE('" + value + "','yyyy/mm/dd hh24:mi:ss')";
      }
    }
    else if(type==8){ // 日期
      if (1 == DbType) {
        return "TO_DATE('" + value + "','yyyy/mm/dd')";
      }
      else if (2 == DbType) {
        return "'" + value + "'";
      }
      else if (3 == DbType) {
        return "DATE('" + value + "')";
      }
      else {
        LogHelper.debug("undeal datetype ValueType.Date:" + value.getClass(), ActionStatementHelper.class);
        return "TO_DATE('" + value + "','yyyy/mm/dd hh24:mi:ss')";
      }
    }
    else if(type==9){ // 时间
      if (1 == DbType) {
        return "TO_DATE('" + value + "','hh24:mi:ss')";
      }
      else if (2 == DbType) {
        return "'" + value + "'";
      }
      else if (3 == DbType) {
        return "TIME('" + value + "')";
      }
      else {
        LogHelper.debug("undeal datetype ValueType.Date:" + value.getClass(), ActionStatementHelper.class);
        return "TO_DATE('" + value + "','hh24:mi:ss')";
      }
    }
    else if((type == 4)||
        (type == 6)
    ){ // 大对象,以参数方式写入
      // Large-object values are never inlined; they are bound as parameters later.
      return "?";
    }
    // An empty string for an unknown type produces statements such as "col=" that callers cannot
    // detect here.
    return "";
    
  }

  /**
   * Turns one column/value/comparison triple into a condition. Empty values under EQUALS and
   * UNEQUALS first become null checks. Other comparisons are dispatched by code. LIKE variants
   * embed the raw value, with date columns first converted to text. BETWEEN and CUSTOM are
   * delegated to their helpers. An unknown code throws, and the method returns null.
   */
  private static String adaptComparisonType(String strName, Object objValue,
      int iValueType, int iComparison, int dbType, boolean bDefaultLike) {
    try {
      LogHelper.tmp("CustomComparison:value=" + objValue + ",comparetype=" + ComparisonType.getTypeName(iComparison), 
          ActionStatementHelper.class);
      String strValueClause = adaptValueType(objValue,iValueType,dbType);
      // "null" here comes from an empty numeric value, so EQUALS becomes "is null" and UNEQUALS
      // "is not null" instead of an always-unknown comparison with null.
      if(strValueClause.equals("null")){
        if(iComparison==ComparisonType.EQUALS){
          return strName + " is null ";
        }
        if(iComparison==ComparisonType.UNEQUALS){
          return strName + " is not null ";
        }
      }
      // "''" comes from an empty string value; EQUALS then matches both null and empty columns.
      if(strValueClause.equals("''")){
        if(iComparison==ComparisonType.EQUALS){
          return " (" + strName + " is null OR " + strName + "='') ";
        }
        if(iComparison==ComparisonType.UNEQUALS){
          // Oracle stores '' as null, so there <>'' matches no row
          if(dbType==DBType.ORACLE){
            return strName + " is not null ";
          }
          return " (" + strName + " is not null AND " + strName + "<>'') ";
        }
      }

      // Past the empty-value cases the value is rendered again by adaptValueType, so e.g. name =
      // 'x' or amount > 5.
      if(iComparison == ComparisonType.EQUALS){
        return strName + " = " + adaptValueType(objValue,iValueType,dbType);
      }
      else if(iComparison == ComparisonType.GREATE){
        return strName + " > " + adaptValueType(objValue,iValueType,dbType);
      } 
      else if(iComparison == ComparisonType.LITTLE){
        return strName + " < " + adaptValueType(objValue,iValueType,dbType);
      }
      else if(iComparison == ComparisonType.GREATE_EQUALS){
        return strName + " >= " + adaptValueType(objValue,iValueType,dbType);
      }
      else if(iComparison == ComparisonType.LITTLE_EQUALS){
        return strName + " <= " + adaptValueType(objValue,iValueType,dbType);
      }
      else if(iComparison == ComparisonType.UNEQUALS){
        // A non-null value also matches rows where the column is null, because "<>" alone would
        // leave those rows out.
        if(objValue != null){
          return " ("
          + strName + " is null OR "
          + strName + " <> "
          + adaptValueType(objValue,iValueType,dbType)
          + ") ";
        }
        return strName + " <> " 
          + adaptValueType(objValue,iValueType,dbType);
      }
      else if(iComparison == ComparisonType.LEFT_LIKE){
        // Date columns are compared as text, so a pattern such as a year prefix can match them.
        if(iValueType==ValueType.DATE_ONLY || iValueType ==ValueType.DATE){
          strName = getDifferentDateClause(strName,dbType);
        }
        return strName + " LIKE '" + objValue + "%'";
      }
      else if(iComparison == ComparisonType.RIGHT_LIKE){
        if(iValueType==ValueType.DATE_ONLY || iValueType ==ValueType.DATE){
          strName = getDifferentDateClause(strName,dbType);
        }
        return strName + " LIKE '%" + objValue + "'";
      }
      else if(iComparison == ComparisonType.LIKE){
        if(iValueType==ValueType.DATE_ONLY || iValueType ==ValueType.DATE){
          strName = getDifferentDateClause(strName,dbType);
        }
        return strName + " LIKE '%" + objValue + "%'";
      }
      else if(iComparison == ComparisonType.NOT_LEFT_LIKE){
        if(iValueType==ValueType.DATE_ONLY || iValueType ==ValueType.DATE){
          strName = getDifferentDateClause(strName,dbType);
        }
        return " (" + strName + " is null OR " + strName + " NOT LIKE '" + objValue + "%') ";
      }
      else if(iComparison == ComparisonType.NOT_RIGHT_LIKE){
        if(iValueType==ValueType.DATE_ONLY || iValueType ==ValueType.DATE){
          strName = getDifferentDateClause(strName,dbType);
        }
        return " (" + strName + " is null OR " + strName + " NOT LIKE '%" + objValue + "') ";
      }
      else if(iComparison == ComparisonType.NOT_LIKE){
        if(iValueType==ValueType.DATE_ONLY || iValueType ==ValueType.DATE){
          strName = getDifferentDateClause(strName,dbType);
        }
        return " (" + strName + " is null OR " + strName + " NOT LIKE '%" + objValue + "%') ";
      }
      else if(iComparison == ComparisonType.CHAR_LIKE){
        if(iValueType==ValueType.DATE_ONLY || iValueType ==ValueType.DATE){
          strName = getDifferentDateClause(strName,dbType);
        }
        return " (" + strName + " is null OR " + strName + " LIKE '" + objValue + "') ";
      }
      else if(iComparison == ComparisonType.BETWEEN){
        if(iValueType==ValueType.DATE_ONLY || iValueType ==ValueType.DATE){
          strName = getDifferentDateClause(strName,dbType);
        }
        // The column name handed on may already be wrapped by getDifferentDateClause for date
        // types.
        return adaptBetweenComparisonType(strName,objValue,iValueType,dbType);
      }
      else if(iComparison == ComparisonType.CUSTOM){
        return adaptCustomComparisonType(strName,objValue,iValueType,dbType,bDefaultLike);
      }
      else{
        // Caught immediately below, so an unknown comparison yields null instead of propagating.
        throw new WADHelperException("ComparisonType is UNKNOWN");
      }
    }
    catch(Exception e) {
      LogHelper.error("adaptComparisonType is failed", e, ActionStatementHelper.class);
      return null;
    } 
  }

  /**
   * 获得自定义查询条件的sql部分
   * 
   * @param strName
   *            数据库表中的字段名, 如: table1.name
   * @param objValue
   *            字段的值，可以带有自定义比较方式的符号,如: &lt;&gt;, !=, &gt;=, &lt;=, &gt;, &lt;,
   *            !%, %, ==, = 等; 多个值可用 ; : 空格 换行 分隔(以OR合并), 或用 + 分隔(以AND合并)
   * @param iValueType
   *            值类型
   * @param dbType
   *            数据库类型
   * @param bDefaultLike
   *            不带比较符号的单个值是否按包含方式模糊查询
   * @return String 返回合法的SQL语句
   */
  private static String adaptCustomComparisonType(String strName,
      Object objValue, int iValueType, int dbType, boolean bDefaultLike) {
    // Splits the value on the first separator found (priority ; : space CRLF CR LF, then +), trims
    // each piece, drops blanks and duplicates, and maps each piece's leading or trailing symbols
    // to a comparison code passed back into adaptComparisonType. Pieces are OR-joined, except with
    // + where they are AND-joined.
    boolean bIsMultiOr = true; //是否多条or合并，false表示合并时用and
    String strSplitStr = ";";
    try {
      if (objValue == null||objValue.toString().equals("")) {
        return "";
      }
      String strValue = objValue + "";
      
      // These checks run before trimming, so only the exact text (case aside) selects the null
      // tests.
      if("IS NULL".equalsIgnoreCase(strValue)){
        return " (" + strName + " IS NULL OR " 
                + strName + "='' ) ";
      }
      if("IS NOT NULL".equalsIgnoreCase(strValue)){
        return " (" + strName + " IS NOT NULL OR " 
        + strName + "<>'' ) ";
      }
      
      // Trimming separators from both ends prevents empty first or last pieces, e.g. ";a;b;"
      // becomes "a;b".
      strValue = strValue.trim();        //去掉空格
      strValue = StringProcess.trim(strValue, ";");  //去除首尾的;
      strValue = StringProcess.trim(strValue, ":");
      strValue = StringProcess.trim(strValue, "\r\n");
      strValue = StringProcess.trim(strValue, "\r");
      strValue = StringProcess.trim(strValue, "\n");
      strValue = StringProcess.trim(strValue, "+");
      strValue = StringProcess.trim(strValue, ",");
      strValue = StringProcess.trim(strValue, "-");

      
      // Only one separator kind is used; in "a b;c" the split is on ";" and "a b" stays one piece.
      if(strValue.indexOf(";")>=0){
        bIsMultiOr = true;
        strSplitStr = ";";
      }
      else if(strValue.indexOf(":")>=0){
        bIsMultiOr = true;
        strSplitStr = ":";
      }
      else if(strValue.indexOf(" ")>=0){
        bIsMultiOr = true;
        strSplitStr = " ";
      }
      else if(strValue.indexOf("\r\n")>=0){
        bIsMultiOr = true;
        strSplitStr = "\r\n";
      }
      else if(strValue.indexOf("\r")>=0){
        bIsMultiOr = true;
        strSplitStr = "\r";
      }
      else if(strValue.indexOf("\n")>=0){
        bIsMultiOr = true;
        strSplitStr = "\n";
      }
      else if(strValue.indexOf("+")>=0){
        bIsMultiOr = false;
        strSplitStr = "+";
      }

      
      // 按分隔符分解值
      ArrayList alValue = StringProcess.String2ArrayList(strValue, strSplitStr);
      //用于过滤重复项
      HashMap hmValueForJudgeRepeat = new HashMap();
      String strReturn = "";
      // Pieces are processed in split order, and the first occurrence of a repeated value wins.
      for (int iValue = 0; iValue < alValue.size(); iValue++) {
        String strSubReturn = "";
        strValue = alValue.get(iValue) + "";
        strValue = strValue.trim(); //每项绝对去空格
        strValue = StringProcess.trim(strValue, "\r\n");
        strValue = StringProcess.trim(strValue, "\r");
        strValue = StringProcess.trim(strValue, "\n");

        if("".equals(strValue)){
          continue;
        }
        //过滤重复项处理
        if(hmValueForJudgeRepeat.containsKey(strValue)){
          continue;
        }
        else{
          hmValueForJudgeRepeat.put(strValue,"");
        }
        
        /*
         * 判断每个值的模糊查询方式的关键符号
         */
        String strFirstOneChar = strValue.length()>0 
            ? strValue.substring(0, 1):"";    //第一个字符
        String strFirstTwoChar = strValue.length()>1 
            ? strValue.substring(0, 2):"";    //第一个和第二个字符
        String strLastOneChar = strValue.length()>0 
          ? strValue.substring(strValue.length() - 1):"";    //最后一个字符
        
        LogHelper.tmp("CustomComparison:value=" + strValue, ActionStatementHelper.class);

        // Two-character operators are tested before their one-character prefixes; otherwise "<>5"
        // would be read as "<" with value ">5".
        if(strFirstTwoChar.equals("<>")||strFirstTwoChar.equals("!=")){
          strSubReturn = adaptComparisonType(strName,strValue.substring(2),iValueType,6,dbType, bDefaultLike);
        }
        else if(strFirstTwoChar.equals(">=")){
          strSubReturn = adaptComparisonType(strName,strValue.substring(2),iValueType,4,dbType, bDefaultLike);
        }
        else if(strFirstTwoChar.equals("<=")){
          strSubReturn = adaptComparisonType(strName,strValue.substring(2),iValueType,5,dbType, bDefaultLike);
        }
        else if(strFirstOneChar.equals(">")){
          strSubReturn = adaptComparisonType(strName,strValue.substring(1),iValueType,2,dbType, bDefaultLike);
        }
        else if(strFirstOneChar.equals("<")){
          strSubReturn = adaptComparisonType(strName,strValue.substring(1),iValueType,3,dbType, bDefaultLike);
        }
        else if(strFirstTwoChar.equals("!%")&&strLastOneChar.equals("%")){
          strSubReturn = adaptComparisonType(strName,strValue.substring(2,strValue.length()-1),iValueType,14,dbType,bDefaultLike);
        }
        else if(strFirstOneChar.equals("!")&&strLastOneChar.equals("%")){ 
          strSubReturn = adaptComparisonType(strName,strValue.substring(1,strValue.length()-1),iValueType,12,dbType, bDefaultLike);
        }
        else if(strFirstTwoChar.equals("!%")){
          strSubReturn = adaptComparisonType(strName,strValue.substring(2,strValue.length()),iValueType,13,dbType,bDefaultLike);
        }
        else if(strFirstOneChar.equals("%")&&strLastOneChar.equals("%")){
          strSubReturn = adaptComparisonType(strName,strValue.substring(1,strValue.length()-1),iValueType,9,dbType,bDefaultLike);
        }
        else if(strFirstOneChar.equals("%")){
          strSubReturn = adaptComparisonType(strName,strValue.substring(1),iValueType,8,dbType,bDefaultLike);
        }
        else if(strLastOneChar.equals("%")){
          strSubReturn = adaptComparisonType(strName,strValue.substring(0,strValue.length()-1),iValueType,7,dbType,bDefaultLike);
        }
        else if(strValue.indexOf("_")>=0){ //处理like包含
          strSubReturn = adaptComparisonType(strName,strValue,iValueType,15,dbType,bDefaultLike);
        }
        else if(strFirstTwoChar.equals("==")){
          strSubReturn = adaptComparisonType(strName,strValue.substring(2),iValueType,1,dbType, bDefaultLike);
        }
        else if(strFirstOneChar.equals("=")){
          strSubReturn = adaptComparisonType(strName,strValue.substring(1),iValueType,1,dbType, bDefaultLike);
        }
        else if((strValue.indexOf(",")<0)&&(strValue.indexOf("-")<0)) {
          if(bDefaultLike){//默认按包含方式模糊查询
            strSubReturn = adaptComparisonType(strName,strValue,iValueType,9,dbType,bDefaultLike);
          }else{
            strSubReturn = adaptComparisonType(strName,strValue,iValueType,1,dbType, bDefaultLike);
          }
        }
        else{
          // Values containing a comma or hyphen are passed whole with code 10.
          strSubReturn = adaptComparisonType(strName,strValue,iValueType,10,dbType, bDefaultLike);
        }
        // Each sub-clause gets a five-character prefix, "  OR " or " AND ".
        if(bIsMultiOr){
          strReturn += "  OR " + strSubReturn;
        }
        else{
          strReturn += " AND " + strSubReturn;
        }
      } //for alValue end

      // Parentheses are added when the split produced more than one piece, counting skipped blanks
      // and duplicates, e.g. ">=1;<9" becomes "( ... OR ... )".
      if (strReturn.length() > 4) {
        if(alValue.size()>1){
          strReturn = "(" + strReturn.substring(4) + ")"; //所有查询合并后的结果放在()里
        }
        else{
          strReturn = strReturn.substring(4);
        }
      }
      return strReturn;
    }
    catch(Exception e) {
      LogHelper.error("adaptCustomComparisonType is failed", e, ActionStatementHelper.class);
      return null;
    } 
  }

  /**
   * For non-date types, splits the value on commas; pieces containing a hyphen become inclusive
   * ranges, and the others form one IN list. Trace for "1,3-5" on numeric column n: IN list "n IN
   * (1) " and range " OR (n>=3 AND n<=5) ", combined as "(n IN (1)  OR (n>=3 AND n<=5) )".
   */
  private static String adaptBetweenComparisonType(String strName,
      Object objValue, int iValueType,int dbType) {
    try {
      if (objValue == null||objValue.toString().equals("")) {
        return "";
      }
      if(iValueType==ValueType.DATE_ONLY || iValueType ==ValueType.DATE){
        return adaptBetweenDateType(strName,objValue,iValueType,dbType);
      }
      String strValue = objValue + "";
      String strReturn = "";
      String strInClause = "";
      // Any hyphen in a piece is read as a range separator.
      ArrayList alValue = StringProcess.String2ArrayList(strValue, ",");
      for (int i = 0; (alValue != null) && (i < alValue.size()); i++) {
        String strValueOne = "";
        strValueOne = "" + alValue.get(i);
        // Only the first and last parts of a hyphen split are used, so "1-2-3" means 1 to 3.
        if(strValueOne.indexOf("-")>=0){
          ArrayList alBetweenValue = StringProcess.String2ArrayList(strValueOne, "-");
          String strBetweenLeft = alBetweenValue.get(0) + "";
          String strBetweenRight = alBetweenValue.get(alBetweenValue.size()-1) + "";
          strReturn += " OR (" + strName + ">=" 
          + adaptValueType(strBetweenLeft.trim(),iValueType,dbType)
          + " AND " + strName + "<=" 
          + adaptValueType(strBetweenRight.trim(),iValueType,dbType)
          + ") ";
        }
        else{
          strInClause += "," + adaptValueType(strValueOne.trim(),iValueType,dbType);
        }
      }

      // The IN list comes first and the ranges are OR-joined after it, inside one pair of
      // parentheses.
      if(strInClause.length()>1){
        strInClause = strName + " IN ("+ strInClause.substring(1) +") ";
      }
      
      // With ranges only, substring(4) drops the leading " OR" and the result is still
      // parenthesised; with only IN items, the bare IN clause is returned.
      if (strReturn.length() > 4) {
        if(strInClause.length()>1){
          strReturn = "(" + strInClause + strReturn + ")";
        }
        else{
          strReturn = "(" + strReturn.substring(4) + ")"; //所有查询OR合并后的结果放在()里
        }
      }
      else{
        strReturn = strInClause;
      }
      return strReturn;
    }
    catch(Exception e) {
      LogHelper.error("adaptBetweenComparisonType is failed", e, ActionStatementHelper.class);
      return null;
    } 
  }

  /**
   * Builds "name >= lower and name <= upper" from a hyphen-separated pair, each side completed by
   * parseDate into a quoted slash-separated text literal. Because adaptComparisonType has usually
   * already wrapped the column via getDifferentDateClause, the comparison is between text values.
   */
  private static String adaptBetweenDateType(String strName,
      Object objValue, int iValueType,int dbType) {
    String resultDate = "";
    resultDate += strName + " >=";
    String strValue = objValue + "";	
    LogHelper.debug("adaptBetweenDataType Begin:"+strValue, ActionStatementHelper.class);
    // Tokenize.tokenizeBefore and tokenizeAfter split the value at '-' to get the lower and upper
    // bound.
    resultDate += parseDate(Tokenize.tokenizeBefore(strValue,'-'),'/');
    resultDate += " and " + strName + " <=";
    resultDate += parseDate(Tokenize.tokenizeAfter(strValue,'-'),'/');
    LogHelper.debug("adaptBetweenDateType"+resultDate, ActionStatementHelper.class);
    return resultDate;
  }
  
  /**
   * Converts a date column to yyyy/mm/dd text for database types 1 and 3 with to_char, for type 2
   * with convert style 111, and leaves it unchanged for other types. This lets LIKE patterns and
   * text bounds compare against it.
   */
  private static String getDifferentDateClause(String strName, int dbType){
    String result = "";
    LogHelper.debug("before:DataItemTransSQL.getDifferentDateClause()" + strName, ActionStatementHelper.class);
    if (1 == dbType) {
      result = "to_char(" + strName + ",'yyyy/mm/dd') ";
    }
    else if (2 == dbType) {
      result = "convert(VARCHAR(11)," + strName + ",111) ";
    }
    else if (3 == dbType) {
      result = "to_char(" + strName + ",'yyyy/mm/dd') ";
    }
    else {
      result = strName;
    }
    LogHelper.debug("after:DataItemTransSQL.getDifferentDateClause()" + result, ActionStatementHelper.class);
    return result;
  }
  
  /**
   * Pads a partial date to year/month/day and quotes it: "Y" becomes 'Y/01/01', "Y/M" becomes
   * 'Y/M/01', and a value with two separators is only quoted.
   */
  private static String parseDate(String qualified,char between){
    String strValue = qualified + "";	
    String resultParse = "'" + strValue;
    
    LogHelper.debug("parseDate:"+strValue, ActionStatementHelper.class);
    // Each loop pass cuts the text at the last separator, so iBetween ends up as the number of
    // separators.
    int lastDot = strValue.lastIndexOf(between);
    int iBetween = 0;
    while(lastDot!=-1){
      strValue = strValue.substring(0,lastDot);
      lastDot = strValue.lastIndexOf(between);
      iBetween++;
    }
    
    // Any count other than 1 or 2, including three or more, gets both "/01" parts appended.
    if(iBetween==2){
      resultParse += "'";
    }
    else if(iBetween==1){
      resultParse += between + "01'";
    }
    else{
      resultParse += between + "01" + between + "01'";
    }
    
    return resultParse;    
  }
  
  
  
  
  /**
   * SET terms come from every non-key item and the WHERE from key items via getWritableWhereClause
   * at the same index, so one call updates one row of a multivalue set. LOBs are handled as in
   * getInsertStatement, and QuerySQLString reuses the WHERE clause to find the updated rows again.
   */
  public static SQLStructure getUpdateStatement(ActionHelper action, int indexMultivalue) {
    try {
      //第一步 取得Table
      LogHelper.debug("start doUpdate...", ActionStatementHelper.class);
      String strTableName = action.tableName;
      SQLStructure ssSQL = new SQLStructure();
      //第二步 构造UPDAET SET部分
      String strSetSql = "";
      InputStructure is = action.input;
      Object oValue = null;

      for (int iIn = 0; iIn < is.size(); iIn++) {
        InputData idata = is
            .getInputData(is.keyList()[iIn]);
        oValue = null;
        // Key items are excluded from SET; they only identify the row.
        if (!idata.actionKey) { //非主键数据项
         if(idata.sourceType == SourceType.CREATE){
            if(DataItemParse.parseCreativeInputData(idata,action, indexMultivalue)==null){
              throw new WADHelperException("parse Creative inputData is failed(name="+idata.name);
            }
          }
         if((idata.omitblank)&&((idata.value==null) || (idata.value.size()==0))){
           LogHelper.warn("action inputData " + idata.inputName + "'s value is null(getUpdateStatement).",
               ActionStatementHelper.class);
           continue;
         }
         // As in insert, -1 selects the first value of each item.
         if(indexMultivalue==-1){
           ArrayList alValue = idata.value;
           if(alValue.size()<=0){
             throw new WADHelperException("multivalue's count is 0(getUpdateStatement)(name="+idata.name+")");
           }
           oValue = alValue.get(0);
         }
         else{
           ArrayList alValue = idata.value;
           if(alValue.size()<=indexMultivalue){
             throw new WADHelperException("out of multivalue's index(getInsertStatement).(name="+idata.name+")");
           }
           oValue = alValue.get(indexMultivalue);
         }
         
         // A null LOB value leaves the column untouched, because the item is skipped entirely.
         if(((idata.valueType == ValueType.CLOB)||(idata.valueType == ValueType.BLOB))&&(oValue==null)){
             continue;
         }

         
         // 4: BLOB, 6: CLOB
         if((idata.valueType == ValueType.CLOB)||
           (idata.valueType == ValueType.BLOB)    
         ){
           ssSQL.ColumnSet.add(idata);
           ssSQL.ValueSet.add(oValue);

           // For database type 1 the LOB is reset to an empty locator and written afterwards from
           // ValueSet; for other types the "?" marker is bound from ValueSet.
           if((action.getDBType()==1)&&(idata.valueType == ValueType.BLOB)){
             strSetSql += "," + idata.name + "=empty_blob()";
           }
           else if((action.getDBType()==1)&&(idata.valueType == ValueType.CLOB)){
             strSetSql += "," + idata.name + "=empty_clob()";
           }
           else{
             strSetSql += "," + idata.name + "=" + 
             adaptValueType(oValue, idata.valueType, action.getDBType());
           }          
         }
         else{
           // Only non-LOB values pass through the SQL filter; an empty numeric value becomes null
           // via adaptValueType, clearing the column.
           oValue = filterSQLDataItemValue(oValue, idata, action);
           strSetSql += "," + idata.name + "=" + 
           adaptValueType(oValue, idata.valueType, action.getDBType());           
         }

        }
      }
      
      if(!strSetSql.equals("")){
        strSetSql = strSetSql.substring(1);
      }
      
      //加入原始值所需where内容
      String strUpdateWhereClause = getWritableWhereClause(action, indexMultivalue);
      String strUpdateStatmentSQL = "UPDATE " + strTableName + " SET "
          + strSetSql + " WHERE "
          + strUpdateWhereClause;

      ssSQL.CommandSQLString = strUpdateStatmentSQL;
      ssSQL.QuerySQLString = "SELECT * FROM " + strTableName + " WHERE " + strUpdateWhereClause;
      ssSQL.TableName = action.tableName;
      return ssSQL;
    }
    catch(Exception e) {
      LogHelper.error("getUpdateStatement is failed.", e, ActionStatementHelper.class);
      return null;
    }
    
  }
  
  
  /**
   * Builds the WHERE clause from key items only, using each key's value at indexMultivalue (first
   * value for -1) with its configured comparison, AND-joined. bDefaultLike is false, so a CUSTOM
   * value without symbols is an equality, not a containment match.
   */
  private static String getWritableWhereClause(ActionHelper action, int indexMultivalue) {
    try {
      LogHelper.debug("getWriteWhereClause by indexMultivalue", ActionStatementHelper.class);
      String strWhereSql = "";

      // 第二步 处理各非替代Value值
      InputStructure is = action.input;
      Object oValue = null;

      for (int iIn = 0; iIn < is.size(); iIn++) {
        InputData idata = is.getInputData(is.keyList()[iIn]);
        oValue = null;
        
        // Only key items identify the row to update.
        if (!idata.actionKey) {
          continue;
        }
        if ((idata.value == null) || (idata.value.size() <= 0)) {
          throw new WADHelperException("Missing the required value.("
              + idata.inputName + ")");
        }
        // One-to-many keys always use their first value, whatever the index.
        if(!idata.one2n){//不是一对多条件(不是一对多条件的情况)
          if(indexMultivalue==-1){
            ArrayList alValue = idata.value;
            if(alValue.size()<=0){
              throw new WADHelperException("multivalue's count is 0(getWritableWhereClause)(name="+idata.name+")");
            }
            oValue = alValue.get(0);
          }
          else{
            ArrayList alValue = idata.value;
            if(alValue.size()<=indexMultivalue){
              throw new WADHelperException("out of multivalue's index(getWritableWhereClause).(name="+idata.name+")");
            }
            oValue = alValue.get(indexMultivalue);
          }
          String sValue = "";
          // Trace for key id with value 7, numeric, EQUALS: the clause gets " AND id = 7", and the
          // final substring(4) leaves " id = 7".
          sValue = filterSQLDataItemValue(oValue, idata, action);
          strWhereSql += " AND "
            + adaptComparisonType(idata.name, sValue,
                idata.valueType, idata.comparison, action.getDBType(), false);
        }
        else{ //是一对多条件的情况
          LogHelper.debug("******Begin parse the one2n sql part:update writable where clause",
              ActionStatementHelper.class);
          // The one-to-many fragment starts with " OR", which substring(3) removes before
          // wrapping.
          String sqlOne2n = getOne2nWhereClause(idata,action);
          if(sqlOne2n.length()>3){
            strWhereSql += " AND ( "
                + sqlOne2n.substring(3) + " ) ";   
          }

        }
      }
      
      if(!strWhereSql.equals("")){
        strWhereSql = strWhereSql.substring(4);
      }
      
      return strWhereSql;
    }
    catch(Exception e) {
      LogHelper.error("getWriteWhereClause(by indexMultivalue) is failed.", e, 
          ActionStatementHelper.class);
      return null;
    }    
  }
  /**
   * Delete variant: for a DELETE action every item becomes a condition, and for other action types
   * only key items do. All values of an item are OR-joined inside one group, and the groups are
   * AND-joined.
   */
  private static String getWritableWhereClause(ActionHelper action) {
    try {
      LogHelper.debug("getWriteWhereClause", ActionStatementHelper.class);
      String strWhereSql = "";

      // 第二步 处理各非替代Value值
      InputStructure is = action.input;
      for (int iIn = 0; iIn < is.size(); iIn++) {
        InputData idata = is.getInputData(is.keyList()[iIn]);
        // For DELETE actions every input item must have a value, since an empty one throws below.
        if ((!idata.actionKey)&&(action.actionType!=ActionType.DELETE)) {
          continue;
        }
        if ((idata.value == null) || (idata.value.size() <= 0)) {
          throw new WADHelperException("Missing the required value.("
              + idata.inputName + ")");
        }
        if(!idata.one2n){//不是一对多条件(不是一对多条件的情况)
          // 从value中查找
          String strMultivalue = "";
          ArrayList alValue = idata.value;
          for (int nValue = 0; (alValue != null)
              && (nValue < alValue.size()); nValue++) {
            // Values are cast to String for the blank test, and blank omitblank values add no
            // term.
            if (((String) alValue.get(nValue)).equals("") && idata.omitblank)
              continue;
            String sValue = "";
            sValue = filterSQLDataItemValue(alValue.get(nValue), idata, action);
            strMultivalue += " OR "
                + adaptComparisonType(idata.name, sValue,
                    idata.valueType, idata.comparison, action.getDBType(), false);
          }
          if (strMultivalue.length() > 3) {
            strWhereSql += " AND ( " + strMultivalue.substring(3) + " ) ";
          }
        }
        else{ //是一对多条件的情况
          LogHelper.debug("******Begin parse the one2n sql part:update writable where clause",
              ActionStatementHelper.class);
          String sqlOne2n = getOne2nWhereClause(idata,action);
          if(sqlOne2n.length()>3){
            strWhereSql += " AND ( "
                + sqlOne2n.substring(3) + " ) ";   
          }

        }
        
      } //for
      if(!strWhereSql.equals("")){
        strWhereSql = strWhereSql.substring(4);
      }
      
      return strWhereSql;
    }
    catch(Exception e) {
      LogHelper.error("getWriteWhereClause is failed.", e, ActionStatementHelper.class);
      return null;
    }
  }  
  
  /**
   * Combines the table with the conditions from getWritableWhereClause(action), which for DELETE
   * actions covers every input item.
   */
  public static String getDeleteStatement(ActionHelper action) {
    try {
      //第一步 取得Table
      LogHelper.debug("start getDeleteStatement...", ActionStatementHelper.class);
      String strTableName = action.tableName;
      //加入原始值所需where内容
      String strDeleteWhereClause = getWritableWhereClause(action);
      String strDeleteStatmentSQL = "DELETE FROM " + strTableName + 
          " WHERE " + strDeleteWhereClause;

      return strDeleteStatmentSQL;
    }
    catch(Exception e) {
      LogHelper.error("getDeleteStatement is failed.", e, ActionStatementHelper.class);
      return null;
    }
  }  
  


  /**
   * Uses only the first value, compares it with each column in one2nSet using the item's
   * comparison, and returns the terms each prefixed with " OR ". Trace for columns a and b, string
   * value x, EQUALS: " OR a = 'x' OR b = 'x'". An empty or null first value returns "" when
   * omitblank is set.
   */
  private static String getOne2nWhereClause(InputData idata, ActionHelper action) {
    int iDbType = action.getDBType();
    // When omitblank is not set, an empty first value is still compared, e.g. as null or empty
    // checks under EQUALS.
    if(!(idata.value.get(0) != null && !(((String) idata.value.get(0)).equals(""))) && idata.omitblank){
      return "";
    }
    
    String oneValue = "";   //one2n的条件只有一个值
    oneValue = filterSQLDataItemValue(idata.value.get(0), idata, action);
    ArrayList one2nSet = idata.one2nSet;
    String sqlOne2n = "";
    // An empty one2nSet gives "", which callers skip because they require more than three
    // characters.
    for(int nOne2n=0;nOne2n<one2nSet.size();nOne2n++){
      String fieldName = (String)one2nSet.get(nOne2n);
      sqlOne2n += " OR " +
        adaptComparisonType(fieldName,oneValue,
              idata.valueType, idata.comparison, iDbType, (action.isLike && idata.switchEaL)?true:false);
    }
	
    return sqlOne2n;
  }
  
  /**
   * 获得一段时间段式的日期查询条件SQL。
   * left_date1<>'' and left_date2<=right_date1<=right_date2
   * left_date1<=right_date1<=left_date2
   * left_date1<=right_date2<=left_date2
   * left_date1<=right_date1 and right_date2<=left_date2
   */
  private static String getDateRangeWhereClause(InputData idata,ActionHelper action) {
    // Resolves the referenced left and right inputs into temporary items and takes their first
    // values as the requested start and end. It matches rows whose left or right column lies in
    // that span, or whose own span contains either bound. A missing bound is replaced by the fixed
    // extreme strings in the code; if both are missing, no condition is produced. Errors return ""
    // instead of null.
    DateRangeCondition drc = idata.dateRangeCondition;
    String sSql = "";
    LogHelper.debug("start parse DateRangeCondition where clause", ActionStatementHelper.class);
    try{
      if(drc!=null){
        // The temporary items copy only name, input name, source type and omitblank from the
        // condition, which is what parseReferencedInputData needs to fill their values.
        InputData left = new InputData();
        left.name = drc.leftName;
        left.inputName = drc.leftInputName;
        left.sourceType = drc.leftSourceType;
        left.omitblank = drc.leftOmitBlank;
        
        InputData right = new InputData();
        right.name = drc.rightName;
        right.inputName = drc.rightInputName;
        right.sourceType = drc.rightSourceType;
        right.omitblank = drc.rightOmitBlank;
        
        //解析左右数据项的值
        DataItemParse.parseReferencedInputData(left,action);
        DataItemParse.parseReferencedInputData(right,action);
        
        String sLeftValue = "";
        String sRightValue = "";
        String sLeftName = drc.leftName;
        String sRightName = drc.rightName;
        
        // Filtering uses the outer item's settings, e.g. needFilter, not those of the temporary
        // items.
        if(left.value.size()>0 && !((left.value.get(0)+"").equals(""))){
          sLeftValue = "";
          sLeftValue = filterSQLDataItemValue(left.value.get(0), idata, action);
        }
        if(right.value.size()>0 && !((right.value.get(0)+"").equals(""))){
          sRightValue = "";
          sRightValue = filterSQLDataItemValue(right.value.get(0), idata, action);
        }
        
        // Both values are quoted and compared with the columns as text, so the columns and the
        // bound strings must sort the same way as text.
        if(!(sLeftValue.equals("")&& sRightValue.equals(""))){  //左右值至少有一个有效
          if(sLeftValue.equals("")){
            sLeftValue = "0000/01/01";
          }
          if(sRightValue.equals("")){
            sRightValue = "9999/12/31";
          }
          
          // The first two groups match a stored left or right column that is non-empty and inside
          // the requested span.
          sSql = "("+sLeftName+"<>''"
              + " and '"+sLeftValue+"'<="+sLeftName
              + " and "+sLeftName+"<='"+sRightValue+"')";
          
          sSql += " or ("+sRightName+"<>''"
          + " and '"+sLeftValue+"'<="+sRightName
          + " and "+sRightName+"<='"+sRightValue+"')";

          // The third group matches stored spans that contain the requested start or the requested
          // end, which covers spans longer than the request.
          sSql += " or ("+sLeftName+"<>''"
          + " and "+sRightName+"<>''"
          + " and ( "
          + "("+sLeftName+"<='"+sLeftValue+"'"
          + "         and '"+sLeftValue+"'<="+sRightName+")"
          + "    or ("+sLeftName+"<='"+sRightValue+"'"
          + "         and '"+sRightValue+"'<="+sRightName+")"
          + "     )"
          + "  )";
        }
      }
      LogHelper.debug("DateRangeCondition where clause is "+sSql, ActionStatementHelper.class);
      return sSql;
    }
    catch(Exception e) {
      LogHelper.error("getDateRangeWhereClause is failed", e, ActionStatementHelper.class);
      return "";
    }
    
  }
  
  /**
   * Converts a value to text, with null giving "", and applies StringProcess.replaceCharForSQL
   * when the item has needFilter. The exception is a BRIDGE replace item whose %name% appears in
   * action.sql after position 0: it is returned unfiltered. On failure the text built so far is
   * returned.
   */
  private static String filterSQLDataItemValue(Object objValue, InputData idata, 
      ActionHelper action) {
      String sReturnValue = "";
    try {
      
      if(objValue==null){
        sReturnValue = "";
      }
      else{
        sReturnValue = objValue + "";
      }
      
      //作为%name%替换进SQL语句的值不过滤
      if(idata.sourceType == SourceType.BRIDGE){
        // Only replace items with a non-null SQL template can skip filtering.
        if ((idata.replace) && (action.sql != null)) {
          if (action.sql.length() > 0) {  
            int i = -1; 
            i = action.sql.indexOf("%" + idata.name + "%");
            // A placeholder at position 0 gives i == 0, so that value is still filtered.
            if(i>0){
              return sReturnValue;

            }
          }
        }
      }
      
      // Without needFilter the text goes into the SQL unchanged.
      if(idata.needFilter){
        sReturnValue = StringProcess.replaceCharForSQL(sReturnValue);
      }
      return sReturnValue;
    }
    catch(Exception e) {
      LogHelper.error("filterSQLDataItemValue is failed" + 
          "(objValue=" + objValue + ")", e, ActionStatementHelper.class);
      return sReturnValue;
    }
  }
}
