/*
 * Builds SQL text for select, insert, update and delete actions from an ActionHelper's
 * InputStructure, walking each InputData in key order and turning its values into placeholder
 * substitutions, WHERE conditions, SET lists or VALUES lists. The entry points share helpers:
 * adaptValueByValueType formats literals, adaptNameByValueType wraps date columns, the
 * adaptComparisonType family builds conditions, and filterSQLDataItemValue passes values through
 * StringProcess.replaceCharForSQL unless the input is exempt. Insert and update return a
 * StatementStructure holding a literal statement, a "?" bind statement, their parameter lists and
 * matching SELECT statements. getSelectStatement can rewrite an input's comparison code in place,
 * so later calls see the changed code. Each public method catches any exception, logs it and
 * returns null.
 */
package wad2.helper;

import java.util.ArrayList;
import java.util.Date;

import wad2.model.ActionType;
import wad2.model.BindData;
import wad2.model.ComparisonType;
import wad2.model.ConditionStructure;
import wad2.model.DateRangeCondition;
import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.model.StatementStructure;
import wad2.util.DateEx;
import wad2.util.StringProcess;
import wad2.util.ustc.Tokenize;
import wad2.model.ValueType;
import wad2.util.DBType;
import wad2.model.SourceType;

public class SqlStatementHelper {

//***********************************************************************************************
//************************************select part sql*************************************************************
//***********************************************************************************************

	/**
	 * this method will parse the common part of sql statement.
	 *
	 * @param action - an ActionHelper instance
	 *
	 * @return common part of sql statement
	 */
	public static String getCommonStatement(ActionHelper action){
		LogHelper.debug("getCommonStatement",SqlStatementHelper.class);
		// Index -1 selects the mode where every value of an input becomes one parenthesized,
		// comma-separated list.
		return getCommonStatementOfOnce(action,-1);
	}

	/**
	 * this method will parse the common part of sql statement.
	 *
	 * @param action - an ActionHelper instance
	 * @param indexMultivalue if this value greater or equal than 0,it is the index for multi-value
	 *
	 * @return common part of sql statement
	 */
	public static String getCommonStatementOfOnce(ActionHelper action, int indexMultivalue){
		try{
			LogHelper.debug("getCommonStatementOfOnce",SqlStatementHelper.class);

			String strCommonSql="";
			// The action's SQL is the template; each replace input's "%name%" placeholder is
			// substituted in turn, in key order.
			strCommonSql=action.sql;
			InputStructure is=action.input;
			int dbType=action.getDBType();

//Loop for translating all Input parameter
			InputData idata=null;
			for(int iIn=0;iIn<is.size();iIn++){

				idata= is.getInputData(is.keyList()[iIn]);
				// Inputs without the replace flag are not placeholders; getSelectStatement turns
				// them into WHERE conditions instead.
				if(!idata.replace) continue; //only deal with the replace flag
				// With no values, a required input throws, which the catch below turns into a null
				// result, while an omitblank input has its placeholder removed.
				if(idata.value==null || idata.value.size()<=0) {
					if(!idata.omitblank)//null forbidden
						throw new WADHelperException("Missing the required value.("+idata.inputName+")");
					else{
						strCommonSql=StringProcess.replace(strCommonSql,"%"+idata.name+"%","");
						continue;
					}
				}

				String strDataItemValue="";
					// Single-index mode inserts the filtered text as it is, with no quoting by
					// value type.
					if(indexMultivalue>-1){
						strDataItemValue=filterSQLDataItemValue(idata.getValue(indexMultivalue),idata,action);
					}else{
						// All values are quoted by type and joined: STRING values "a" and "b"
						// build " ,'a' ,'b'", substring(2) drops the leading " ," and the result
						// is " ('a' ,'b') ".
						ArrayList alValue=idata.value;
						String strMultivalue="";
						for(int nValue=0;nValue<alValue.size();nValue++)
							strMultivalue=strMultivalue+" ,"+adaptValueByValueType(
								filterSQLDataItemValue(alValue.get(nValue),idata,action),idata.valueType,dbType);
						strDataItemValue=" ("+strMultivalue.substring(2)+") ";
					}

				// Guards a null from filtering with the same required-or-omit rule used for
				// missing values.
				if(strDataItemValue==null){
					if(!idata.omitblank)//null forbidden
						throw new WADHelperException("Missing the required value.("+idata.inputName+")");
					else
						strDataItemValue="";
				}
				strCommonSql=StringProcess.replace(strCommonSql,"%"+idata.name+"%",strDataItemValue);
			}
			return strCommonSql;
		 }catch(Exception e){
			LogHelper.error("getCommonStatementOfOnce is failed.",e,SqlStatementHelper.class);
			return null;
		 }
	}

	/**
	 * this method will parse select sql for select action mode.
	 *
	 * @param action - an ActionHelper instance
	 *
	 * @return the constructed sql staments
	 */
	public static String getSelectStatement(ActionHelper action){
		try{
			LogHelper.debug("getSelectStatement",SqlStatementHelper.class);
			// Conditions are gathered as " AND ( ... )" pieces and appended after the common
			// statement, so that prefix needs to end where an AND condition can follow.
			InputStructure is=action.input;
			int dbType=action.getDBType();

			String strWhereSql="";
			InputData idata=null;
			//Loop for translating all Input parameter
			for(int iIn=0;iIn<is.size();iIn++){
				idata=is.getInputData(is.keyList()[iIn]);
				// An input with a date-range condition is handled only by getDateRangeWhereClause;
				// its own value and comparison are not used here.
				if(idata.dateRangeCondition!=null) {
					String sDateRangeWhereClause=getDateRangeWhereClause(idata,action);
					if(sDateRangeWhereClause!="")
						strWhereSql=strWhereSql+" AND ( " +sDateRangeWhereClause+" ) ";
				}else if(!idata.replace){
					// For value type 1 with switchEaL set, the code flips between 1 and 9 (equal
					// and include in the comparison table) to follow action.isLike, and codes 7
					// and 8 fall back to 1 when isLike is off. The change is written back to
					// idata.
					if(1==idata.valueType && idata.switchEaL ) {
						if(action.isLike && idata.comparison==1)
								idata.comparison=9;
							else if(!action.isLike && (idata.comparison==9 || idata.comparison==7
								|| idata.comparison==8)
									) idata.comparison=1;
					}

					// An input with no values adds the always-false "(1<>1)", so the whole select
					// returns no rows.
					if(idata.value==null || idata.value.size()<=0){
						strWhereSql=strWhereSql+" AND (1<>1)";//fobiden
						continue;
					}
					// Each value becomes one condition and they are OR-joined; blank values are
					// skipped only when omitblank is set, and every value is cast to String.
					if(!idata.one2n){
						ArrayList alValue=idata.value;
						String strMultivalue="";
						for(int nValue=0;alValue!=null&&nValue<alValue.size();nValue++){
							if(((String)alValue.get(nValue)).equals("")&&idata.omitblank)
								continue;

							// The ConditionStructure returned is appended through string
							// conversion.
							strMultivalue=strMultivalue+" OR "+ adaptComparisonType(
								idata,nValue,dbType,action.isLike&&idata.switchEaL);

						}
						// Each piece starts with " OR ", so substring(3) drops " OR" and keeps one
						// leading space: " OR a = 1" becomes " a = 1". Length 3 or less means no
						// piece was added.
						if(strMultivalue.length()>3)
							strWhereSql=strWhereSql+" AND ( "+strMultivalue.substring(3)+" ) ";
					}else{
						LogHelper.debug("******Begin parse the one2n sql part:select condition",SqlStatementHelper.class);
						// A one-to-many input compares its first value against several columns,
						// OR-joined.
						String sqlOne2n=getOne2nWhereClause(idata,action);
						if(sqlOne2n.length()>3)
							strWhereSql=strWhereSql+" AND ( "+sqlOne2n.substring(3)+" ) ";
					}
				}
			}

			// The statement prefix comes from DataItemTransSQL.getCommonStatement; only the WHERE
			// pieces are built here.
			String strSelectSql=DataItemTransSQL.getCommonStatement(action);
			return strSelectSql+strWhereSql;
		 }catch(Exception e){
			LogHelper.error("getSelectStatement is failed.",e,SqlStatementHelper.class);
			return null;
		 }
	}


	/**
	 * this method will parse insert sql for insert action mode.
	 *
	 * @param action - an ActionHelper instance
	 * @param indexMultivalue if this value greater or equal than 0,it is the index for multi-value
	 *
	 * @return the constructed sql staments
	 */
	public static StatementStructure getInsertStatement(ActionHelper action,int indexMultivalue){
		try{
			LogHelper.debug("start getInsertStatement...("+String.valueOf(indexMultivalue)+")",SqlStatementHelper.class);
			// Stays true until a non-CREATE, non-BRIDGE input supplies a non-blank value while
			// action.omitBlank is set; if it never flips, no SQL is produced and isOmitSQL is set.
			boolean isAllNullValue=true; //all input parameter is null?
			String strColumnSql="";
			String strValueSql="";
			String strWhereSql="";

			String strBindColumnSql="";
			String strBindValueSql="";
			String strBindWhereSql="";
			InputStructure is=action.input;
			int dbType=action.getDBType();

        	// Collects four SQL forms plus three parameter lists: bind values, LOB lookup values
        	// and LOB values.
        	StatementStructure ss=new StatementStructure(dbType);

			InputData idata=null;
			for(int iIn=0;iIn<is.size();iIn++){
				idata= is.getInputData(is.keyList()[iIn]);

				Object oValue=null;

				//parse by Creative module
				if(idata.sourceType==SourceType.CREATE){
					// Generated inputs receive their value for this row before it is read; a null
					// result throws and the method returns null.
					if(DataItemParse.parseCreativeInputData(idata,action,indexMultivalue)==null)
						throw new WADHelperException("parse Creative inputData is failed(name="+idata.name);
				}

				// An omitblank input with no values is left out of both the column list and the
				// values list.
				if(idata.omitblank && (idata.value==null || idata.value.size()==0)){
					LogHelper.warn("action inputData "+idata.inputName+"'s value is null(getInsertStatement).",SqlStatementHelper.class);
					continue;
				}
				// Reads the value for the row at indexMultivalue.
				oValue= idata.getValue(indexMultivalue);

				// A BLOB with no value is left out entirely, column included.
				if(idata.valueType==ValueType.BLOB && oValue==null)
					continue;
				if(idata.valueType!=ValueType.BLOB){

        	    	// Values from generated (CREATE) or BRIDGE inputs never count as real content
        	    	// for the all-blank check.
        	    	if (idata.sourceType!=SourceType.CREATE&&idata.sourceType != SourceType.BRIDGE&&
        	    			isAllNullValue&&action.omitBlank && oValue!=null && !(oValue+"").equals(""))isAllNullValue=false;

					// Only non-blank values feed the lookup WHERE that re-selects the inserted
					// row; blank values are still inserted.
					if(oValue!=null && !(oValue+"").equals("")){
						strBindWhereSql=strBindWhereSql+" AND "+idata.name+"=?";
        		    	ss.bindLobQuerySQLParamSet.add(new BindData(idata.name, oValue,idata.description,idata.valueType));

						String sValue = filterSQLDataItemValue(oValue,idata,action);
						strWhereSql=strWhereSql+" AND "+idata.name+"="+adaptValueByValueType(sValue,idata.valueType,dbType);
					}
        				// Every non-BLOB value, blank or not, gets a bind parameter in the same
        				// order as the "?" markers added below.
        				ss.bindSQLParamSet.add(new BindData(idata.name, oValue,idata.description,idata.valueType));
					// Through adaptValueByValueType, an empty NUMBER or FLOAT becomes the SQL
					// literal null.
					strValueSql=strValueSql+","+adaptValueByValueType(oValue,idata.valueType,dbType);
					strBindValueSql=strBindValueSql+",?";
				}else{
            		// A non-null BLOB from an ordinary input counts as content, whatever its
            		// bytes.
            		if(idata.sourceType!=SourceType.CREATE&& idata.sourceType != SourceType.BRIDGE&&
            				isAllNullValue&&action.omitBlank)isAllNullValue=false;

            		// BLOB values go to lobParamSet, not bindSQLParamSet, so they never fill a "?"
            		// position in the bind statement.
            		ss.lobParamSet.add(new BindData(idata.name, oValue,idata.description, idata.valueType));

					//byte stream
					switch(dbType){
						// For database type 1 the column gets empty_blob() in both forms and no
						// bind marker; other types get "?" from adaptValueByValueType and a "?"
						// marker.
						case 1:strValueSql=strValueSql+","+"empty_blob()";strBindValueSql=strBindValueSql+","+"empty_blob()";break;
						default:strValueSql=strValueSql+","+adaptValueByValueType(oValue,idata.valueType,dbType);strBindValueSql=strBindValueSql+",?";
					}
				}

				// Columns are added in the same loop step as their values, which keeps the column
				// and value lists in matching order.
				strColumnSql=strColumnSql+","+idata.name;
				strBindColumnSql=strBindColumnSql+","+idata.name;
			}

			//parse the SQL
			if(!strColumnSql.equals("")) strColumnSql=strColumnSql.substring(1);
			// Each list was built with a leading separator: the comma is stripped with
			// substring(1), and " AND" with substring(4), which leaves one leading space.
			if(!strValueSql.equals("")) strValueSql=strValueSql.substring(1);
				if(!strBindValueSql.equals("")) strBindValueSql=strBindValueSql.substring(1);
			if(!strWhereSql.equals("")) strWhereSql=strWhereSql.substring(4);
				if(!strBindWhereSql.equals("")) strBindWhereSql=strBindWhereSql.substring(4);

		    if(action.omitBlank && isAllNullValue) {
		    	//All input parameters are null, skip executing the sql
        		ss.isOmitSQL=true;
		    } else {
			    // The literal and bind forms differ only in their values list and WHERE text; the
			    // column list is the same.
			    ss.sql="INSERT INTO "+action.tableName+"( "+strColumnSql+" ) VALUES( "+strValueSql+" )";
				ss.lobQuerySQL="SELECT * FROM "+action.tableName+" WHERE "+strWhereSql;
				ss.bindSQL="INSERT INTO "+action.tableName+"( "+strBindColumnSql+" ) VALUES( "+strBindValueSql+" )";
				ss.bindLobQuerySQL="SELECT * FROM "+action.tableName+" WHERE "+strBindWhereSql;
				ss.tableName=action.tableName;
		    }
			return ss;
		 }catch(Exception e){
			LogHelper.error("getInsertStatement is failed.",e,SqlStatementHelper.class);
			return null;
		 }
	}

	/**
	 * formats a value as an sql literal according to its value type and the database type.
	 */
	private static String adaptValueByValueType(Object value, int valueType, int dbType){

		// NUMBER and FLOAT values go in unquoted. Both a null value and an empty string become the
		// unquoted word null, because null+"" is "null".
		if(valueType==ValueType.NUMBER||valueType==ValueType.FLOAT){
			String strReturn = value+"";
			if(strReturn.equals("")) strReturn="null";
			else strReturn=value+"";
			return strReturn;
		}

		// STRING values are wrapped in single quotes with no escaping here; escaping happens
		// earlier in filterSQLDataItemValue. An empty string becomes "''", which
		// adaptComparisonType checks for.
		if(valueType==ValueType.STRING){

			return "'" +value+"'";

		}

		// Dates are passed in as text: type 1 and any unlisted type use TO_DATE with a yyyy/mm/dd
		// hh24:mi:ss mask, type 2 uses plain quotes and type 3 uses TIMESTAMP(...).
		if(valueType==ValueType.DATE){
			if(1 == dbType)
				return "TO_DATE('" +value+"','yyyy/mm/dd hh24:mi:ss')";
			else if(2 == dbType)
				return "'" +value+"'";
			else if(3 == dbType)
				return "TIMESTAMP('" +value+"')";
			else
			{LogHelper.debug("ValueType.Date:"+value.getClass(),SqlStatementHelper.class);
				return "TO_DATE('" +value+"','yyyy/mm/dd hh24:mi:ss')";}
		}

		// BLOB data is never written as a literal; the "?" marks the spot for a bound stream.
		if(valueType==ValueType.BLOB){
			return "?";
		   }

		// Any other value type yields an empty string, so its value drops out of the statement
		// text.
		return "";
	}

	private static ConditionStructure adaptComparisonType(InputData idata,int indexMultivalue,int dbType,boolean bDefaultLike){
		try{
	        	// Takes the value at the given index and runs replaceCharForSQL on strings when
	        	// needFilter is set, then builds the condition from the input's own name,
	        	// comparison and type.
	        	Object objValue=idata.getValue(indexMultivalue);
	        	if(objValue instanceof String && idata.needFilter) objValue=StringProcess.replaceCharForSQL(objValue+"");
		return adaptComparisonType(idata.name,objValue,idata.description,idata.comparison,idata.valueType,dbType,bDefaultLike);
		}catch(Exception e){
			LogHelper.error("adaptComparisonType is failed",e,SqlStatementHelper.class);
			return null;
		}
	}
	/*
	parse the comparison type between the sql parameters values
		comparisonType: EQUAL:"="	1
						MORE:">"	2
						LESS:"<"	3
						EQUALMORE:">=" 4
						EQUALLESS:"<=" 5
						NOEQUAL:"<>"  6
						STARTWITH:" like '..%'" 7
						ENDWITH:" like '%..'" 8
						INCLUDE:" like '%%' " 9
	 */
	private static ConditionStructure adaptComparisonType(String strName,Object objValue,String description,int iComparison,int iValueType,int dbType,boolean bDefaultLike){
		// setWhere carries the condition with literal values; andBindWhere carries the same
		// condition with "?" and its BindData, or null when there is nothing to bind.
		try{ConditionStructure csWhere = new ConditionStructure(dbType);
			LogHelper.tmp("Comparison"
						+":value="+objValue
						+",comparetype="+ComparisonType.getTypeName(iComparison),SqlStatementHelper.class);

			// The value is formatted first so that SQL-null and empty-string values can be caught
			// before any operator is applied.
			String strValueClause = adaptValueByValueType(objValue,iValueType,dbType);

			// The literal "null" comes from an empty or null NUMBER or FLOAT. Equality becomes "is
			// null" and inequality "is not null"; other codes fall through to the normal
			// operators.
			if(strValueClause.equals("null")){
				if(iComparison == ComparisonType.EQUALS){
					csWhere.setWhere(strName+" is null ");
					csWhere.andBindWhere(strName+" is null ",null);
					return csWhere;
				}else if(iComparison == ComparisonType.UNEQUALS){
					csWhere.setWhere(strName+" is not null ");
					csWhere.andBindWhere(strName+" is not null ",null);
					return  csWhere;
				}
			}

			// An empty STRING with equality matches rows that are null or empty.
			if(strValueClause.equals("''")){
				if(iComparison == ComparisonType.EQUALS){
					csWhere.setWhere(" ("+strName+" is null OR "+strName+"='') ");
					csWhere.andBindWhere(" ("+strName+" is null OR "+strName+"='') ",null);
					return  csWhere;
				}else if(iComparison == ComparisonType.UNEQUALS){
					// Oracle stores '' as null, so there <>'' matches no row
					csWhere.setWhere(" ("+strName+" is not null "+(dbType==DBType.ORACLE?"OR ":"AND ")+strName+"<>'') ");
					csWhere.andBindWhere(" ("+strName+" is not null "+(dbType==DBType.ORACLE?"OR ":"AND ")+strName+"<>'') ",null);
					return  csWhere;
				}
			}

			// A single BindData with the raw value serves every plain operator below.
			BindData bindData=new BindData(strName,objValue,description,iValueType);

		 	// The literal form wraps DATE columns through adaptNameByValueType, while the bind
		 	// form uses the bare column name.
		 	if ( iComparison == ComparisonType.EQUALS){ csWhere.setWhere(adaptNameByValueType(strName,iValueType,dbType)+" = "+adaptValueByValueType(objValue,iValueType,dbType)); csWhere.andBindWhere(strName+" = ?",bindData); return csWhere;}
		 	if ( iComparison == ComparisonType.GREATE){ csWhere.setWhere(adaptNameByValueType(strName,iValueType,dbType)+" > "+adaptValueByValueType(objValue,iValueType,dbType)); csWhere.andBindWhere(strName+" > ?",bindData); return csWhere;}
		 	if ( iComparison == ComparisonType.LITTLE){ csWhere.setWhere(adaptNameByValueType(strName,iValueType,dbType)+" < "+adaptValueByValueType(objValue,iValueType,dbType)); csWhere.andBindWhere(strName+" < ?",bindData); return csWhere;}
		 	if ( iComparison == ComparisonType.GREATE_EQUALS){ csWhere.setWhere(adaptNameByValueType(strName,iValueType,dbType)+" >= "+adaptValueByValueType(objValue,iValueType,dbType)); csWhere.andBindWhere(strName+" >= ?",bindData); return csWhere;}
		 	if ( iComparison == ComparisonType.LITTLE_EQUALS){ csWhere.setWhere(adaptNameByValueType(strName,iValueType,dbType)+" <= "+adaptValueByValueType(objValue,iValueType,dbType)); csWhere.andBindWhere(strName+" <= ?",bindData); return csWhere;}
		 	// With a non-null value, inequality also accepts null columns, since "col <> v" is
		 	// never true when col is null in SQL.
		 	if ( iComparison == ComparisonType.UNEQUALS){
		 		if(objValue!=null){ csWhere.setWhere(" ("+strName+" is null OR "+adaptNameByValueType(strName,iValueType,dbType)+" <> "+adaptValueByValueType(objValue,iValueType,dbType)+") "); csWhere.andBindWhere(" ("+strName+" is null OR "+strName+" <> ?) ",bindData); return csWhere;}
		 		csWhere.setWhere(adaptNameByValueType(strName,iValueType,dbType)+" <> "+adaptValueByValueType(objValue,iValueType,dbType)); csWhere.andBindWhere(strName+" <> ?",bindData); return csWhere;
		 	}

			// For the LIKE family, Date values are first turned into text with the pattern
			// "yyyy/mm/dd". The literal form embeds the wildcard in the SQL and the bind form puts
			// it into the bound value: "ab" becomes "LIKE 'ab%'" and the bound value "ab%".
			if(iComparison ==ComparisonType.LEFT_LIKE) {
				String sValue = objValue+"";
				if(objValue instanceof Date) {
				sValue=DateEx.transDate2String((Date)objValue,"yyyy/mm/dd");
				}

			 	csWhere.setWhere(adaptNameByValueType(strName,iValueType,dbType)+" LIKE '"+sValue+"%'");
			 	csWhere.andBindWhere(adaptNameByValueType(strName,iValueType,dbType)+" LIKE ?",new BindData(strName,sValue+"%",description,iValueType));
			 	return csWhere;}

			if(iComparison ==ComparisonType.RIGHT_LIKE) {
				String sValue = objValue+"";
				if(objValue instanceof Date) {
					sValue=DateEx.transDate2String((Date)objValue,"yyyy/mm/dd");
				}

			 	csWhere.setWhere(adaptNameByValueType(strName,iValueType,dbType)+" LIKE '%"+sValue+"'");
			 	csWhere.andBindWhere(adaptNameByValueType(strName,iValueType,dbType)+" LIKE ?",new BindData(strName,"%"+sValue,description,iValueType));
			 	return csWhere;}

			if(iComparison ==ComparisonType.LIKE) {
				String sValue = objValue+"";
				if(objValue instanceof Date) {
				sValue=DateEx.transDate2String((Date)objValue,"yyyy/mm/dd");
				}

			 	csWhere.setWhere(adaptNameByValueType(strName,iValueType,dbType)+" LIKE '%"+sValue+"%'");
			 	csWhere.andBindWhere(adaptNameByValueType(strName,iValueType,dbType)+" LIKE ?",new BindData(strName,"%"+sValue+"%",description,iValueType));
			 	return csWhere;}

			// The NOT LIKE variants also accept null columns, because NOT LIKE is not true for
			// null.
			if(iComparison ==ComparisonType.NOT_LEFT_LIKE) {
				String sValue = objValue+"";
				if(objValue instanceof Date) {
				sValue=DateEx.transDate2String((Date)objValue,"yyyy/mm/dd");
				}

			 	csWhere.setWhere(" ("+strName+" is null OR "+adaptNameByValueType(strName,iValueType,dbType)+" NOT LIKE '"+sValue+"%') ");
			 	csWhere.andBindWhere(" ("+strName+" is null OR "+adaptNameByValueType(strName,iValueType,dbType)+" NOT LIKE ?) ",new BindData(strName,sValue+"%",description,iValueType));
			 	return csWhere;}

			if(iComparison ==ComparisonType.NOT_RIGHT_LIKE) {
				String sValue = objValue+"";
				if(objValue instanceof Date) {
				sValue=DateEx.transDate2String((Date)objValue,"yyyy/mm/dd");
				}

			 	csWhere.setWhere(" ("+strName+" is null OR "+adaptNameByValueType(strName,iValueType,dbType)+" NOT LIKE '%"+sValue+"') ");
			 	csWhere.andBindWhere(" ("+strName+" is null OR "+adaptNameByValueType(strName,iValueType,dbType)+" NOT LIKE ?) ",new BindData(strName,"%"+sValue,description,iValueType));
			 	return csWhere;}

			if(iComparison ==ComparisonType.NOT_LIKE) {
				String sValue = objValue+"";
				if(objValue instanceof Date) {
				sValue=DateEx.transDate2String((Date)objValue,"yyyy/mm/dd");
				}

			 	csWhere.setWhere(" ("+strName+" is null OR "+adaptNameByValueType(strName,iValueType,dbType)+" NOT LIKE '%"+sValue+"%') ");
			 	csWhere.andBindWhere(" ("+strName+" is null OR "+adaptNameByValueType(strName,iValueType,dbType)+" NOT LIKE ?) ",new BindData(strName,"%"+sValue+"%",description,iValueType));
			 	return csWhere;}

			// The value itself is the pattern, so any "_" or "%" it holds act as wildcards; null
			// columns also match.
			if(iComparison ==ComparisonType.CHAR_LIKE) {
				String sValue = objValue+"";
				if(objValue instanceof Date) {
				sValue=DateEx.transDate2String((Date)objValue,"yyyy/mm/dd");
				}

			 	csWhere.setWhere(" ("+strName+" is null OR "+adaptNameByValueType(strName,iValueType,dbType)+" LIKE '"+sValue+"') ");
			 	csWhere.andBindWhere(" ("+strName+" is null OR "+adaptNameByValueType(strName,iValueType,dbType)+" LIKE ?) ",new BindData(strName,sValue,description,iValueType));
			 	return csWhere;
			}

	 		// Between and custom codes get their own parsers, which build the whole condition text
	 		// themselves.
	 		if (iComparison == ComparisonType.BETWEEN) return adaptBetweenComparisonType(strName,objValue,description,iComparison,iValueType,dbType);

	 		if (iComparison == ComparisonType.CUSTOM) return adaptCustomComparisonType(strName,objValue,description,iComparison,iValueType,dbType,bDefaultLike);

			// An unmatched code is thrown and caught just below, so the caller gets null.
			throw new WADHelperException("ComparisonType is UNKNOWN");

		}catch(Exception e){
			LogHelper.error("adaptComparisonType is failed",e,SqlStatementHelper.class);
			return null;
		}
	}

		private static ConditionStructure adaptCustomComparisonType(String strName, Object objValue, String description, int iComparison,int iValueType,int dbType,boolean bDefaultLike){
		try{
		iComparison+=0;
		ConditionStructure csWhere = new ConditionStructure(dbType);
	// A blank custom value gives null rather than an empty condition.
	if(objValue==null || (objValue+"").equals("") ) return  null;

		String strValue=objValue+"";
		// The keywords "IS NULL" and "IS NOT NULL", in any case, are checked against the whole
		// value before any splitting.
		if("IS NULL".equalsIgnoreCase(strValue)){
			csWhere.setWhere(" ("+strName+" IS NULL OR "+strName+"='' ) ");
			csWhere.andBindWhere(" ("+strName+" IS NULL OR "+strName+"='' ) ",null);
			return  csWhere;
		}else if("IS NOT NULL".equalsIgnoreCase(strValue)){
			csWhere.setWhere(" ("+strName+" IS NOT NULL OR "+strName+"<>'' ) ");
			csWhere.andBindWhere(" ("+strName+" IS NOT NULL OR "+strName+"<>'' ) ",null);
			return  csWhere;
		}

		// ";" separates OR alternatives. Only when there is no ";" but a "+" is present does "+"
		// separate AND terms, so "a;b+c" splits only at ";".
		boolean bIsMultiOr=true;
		String strSplitStr=";";
		if(strValue.indexOf(";")<0 && strValue.indexOf("+")>=0) {
			bIsMultiOr=false;
			strSplitStr="+";
		}
		ArrayList alValue = StringProcess.String2ArrayList(strValue,strSplitStr);

		String strReturn="";
		for(int iValue=0;iValue<alValue.size();iValue++){
		ConditionStructure csSubReturn = new ConditionStructure(dbType);
		strValue=(alValue.get(iValue))+"";
		// Short values fall back to empty prefix and suffix strings, so the checks below never
		// index past the end.
		String strFirstOneChar=strValue.length()>0?strValue.substring(0,1):"";
		String strFirstTwoChar=strValue.length()>1?strValue.substring(0,2):"";
		String strLastOneChar=strValue.length()>0?strValue.substring(strValue.length()-1):"";

			LogHelper.tmp("CustomComparison"
						+":value="+strValue,SqlStatementHelper.class);


	// The order matters: two-character operators are tested before one-character ones, and "!"
	// means not-equal only when the value is not a pattern. For example ">=10" passes code 4 with
	// "10", "%abc%" passes code 9 with "abc", and "abc%" passes code 7 with "abc", following the
	// comparison table above.
	if(strFirstTwoChar.equals("<>")||strFirstTwoChar.equals("!=")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(2),description,6,iValueType,dbType,bDefaultLike);
	}else if(strFirstOneChar.equals("!") && !strFirstTwoChar.equals("!%") && !strLastOneChar.equals("%")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(1),description,6,iValueType,dbType,bDefaultLike);
	}else if( strFirstTwoChar.equals(">=")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(2),description,4,iValueType,dbType,bDefaultLike);
	}else if( strFirstTwoChar.equals("<=")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(2),description,5,iValueType,dbType,bDefaultLike);
	}else if(strFirstOneChar.equals(">")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(1),description,2,iValueType,dbType,bDefaultLike);
	}else if(strFirstOneChar.equals("<")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(1),description,3,iValueType,dbType,bDefaultLike);
	}else if(strFirstTwoChar.equals("!%")&&strLastOneChar.equals("%")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(2,strValue.length()-1),description,14,iValueType,dbType,bDefaultLike);
	}else if(strFirstOneChar.equals("!")&&strLastOneChar.equals("%")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(1,strValue.length()-1),description,12,iValueType,dbType,bDefaultLike);
	}else if(strFirstTwoChar.equals("!%")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(2,strValue.length()),description,13,iValueType,dbType,bDefaultLike);
	}else if(strFirstOneChar.equals("%")&&strLastOneChar.equals("%")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(1,strValue.length()-1),description,9,iValueType,dbType,bDefaultLike);
	}else if(strFirstOneChar.equals("%")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(1),description,8,iValueType,dbType,bDefaultLike);
	}else if(strLastOneChar.equals("%")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(0,strValue.length()-1),description,7,iValueType,dbType,bDefaultLike);
	}else if(strValue.indexOf("_")>=0){
		csSubReturn=adaptComparisonType(strName,strValue,description,15,iValueType,dbType,bDefaultLike);
	}else if(strFirstTwoChar.equals("==")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(2),description,1,iValueType,dbType,bDefaultLike);
	}else if(strFirstOneChar.equals("=")){
		csSubReturn=adaptComparisonType(strName,strValue.substring(1),description,1,iValueType,dbType,bDefaultLike);
	}else if(strValue.indexOf(",")<0 && strValue.indexOf("-")<0 ) { //a plain value compares by equality, or by LIKE when bDefaultLike is set
		if(bDefaultLike)
		csSubReturn=adaptComparisonType(strName,strValue,description,9,iValueType,dbType,bDefaultLike);
		else
		csSubReturn=adaptComparisonType(strName,strValue,description,1,iValueType,dbType,bDefaultLike);
	}else{
		// Values holding "," or "-" are passed whole with code 10.
		csSubReturn=adaptComparisonType(strName,strValue,description,10,iValueType,dbType,bDefaultLike);
	}

		// OR uses a two-space "  OR " so that both separators are five characters long and the
		// substring(4) below strips either, leaving one space.
		if(bIsMultiOr)
		strReturn=strReturn+"  OR "+csSubReturn;
		else
		strReturn=strReturn+" AND "+csSubReturn;
		}

		// Two or more terms are wrapped in parentheses: "a;b" becomes "(" + first condition + "
		// OR " + second condition + ")".
		if(strReturn.length()>4){
		if(alValue.size()>1)
		strReturn="("+strReturn.substring(4)+")";
		else
		strReturn=strReturn.substring(4);
		}

		// The bind form repeats the literal text with no BindData, so custom conditions keep their
		// values inline even in bind statements.
		csWhere.setWhere(strReturn);
		csWhere.andBindWhere(strReturn,null);
		return  csWhere;
		}catch(Exception e){
			LogHelper.error("adaptCustomComparisonType is failed",e,SqlStatementHelper.class);
			return null;
		}
	}


	private static ConditionStructure adaptBetweenComparisonType(String strName,Object objValue,String description,int iComparison,int iValueType,int dbType){
		try{

	// Blank input gives null; DATE values go to the date-range parser instead of the list logic
	// below.
	if(objValue==null || (objValue+"").equals("") ) return  null;
	if(iValueType == ValueType.DATE)
			return adaptBetweenDateType(strName,objValue,description,iComparison,iValueType,dbType);

		ConditionStructure csWhere = new ConditionStructure(dbType);

		String strValue=objValue+"";
		String strReturn="";
		String strInClause="";

		// Comma-separated items: items with "-" become ranges and plain items go to an IN list.
		// For NUMBER, "1,3-5" gives "(name IN (1)  OR (name>=3 AND name<=5) )".
		ArrayList alValue = StringProcess.String2ArrayList(strValue,",");
		for(int i=0;alValue!=null&&i<alValue.size();i++){
			String strValueOne="";
			strValueOne=""+alValue.get(i);
			ConditionStructure csSubWhere = new ConditionStructure(dbType);

		if(strValueOne.indexOf("-")>=0){
			ArrayList alBetweenValue = StringProcess.String2ArrayList(strValueOne,"-");
		String strBetweenLeft=(alBetweenValue.get(0))+"";
		// Only the first and last pieces bound the range, so "1-2-3" covers 1 to 3.
		String strBetweenRight=(alBetweenValue.get(alBetweenValue.size()-1))+"";
		strReturn=strReturn+" OR ("+adaptNameByValueType(strName,iValueType,dbType)+">="+adaptValueByValueType(strBetweenLeft.trim(),iValueType,dbType)+" AND "+adaptNameByValueType(strName,iValueType,dbType)+"<="+adaptValueByValueType(strBetweenRight.trim(),iValueType,dbType)+") ";

			csSubWhere.andBindWhere(strName+">=?",new BindData(strName,strBetweenLeft,description,iValueType,iComparison));
			csSubWhere.andBindWhere(strName+"<=?",new BindData(strName,strBetweenRight,description,iValueType,iComparison));

		}else{
		strInClause=strInClause+","+adaptValueByValueType(strValueOne.trim(),iValueType,dbType);

			csSubWhere.andBindWhere(strName+"=?",new BindData(strName,strValueOne.trim(),description,iValueType,iComparison));

		}
		}
		if(strInClause.length()>1)
		strInClause=adaptNameByValueType(strName,iValueType,dbType)+" IN ("+strInClause.substring(1)+") ";

		if(strReturn.length()>4){
		if(strInClause.length()>1)
		strReturn="("+strInClause+strReturn+")";
		else
		strReturn="("+strReturn.substring(4)+")";
		}else{
		strReturn=strInClause;
		}

		// As with custom conditions, the bind form is the literal text with no bound values.
		csWhere.setWhere(strReturn);
		csWhere.andBindWhere(strReturn,null);
		return  csWhere;
		}catch(Exception e){
			LogHelper.error("adaptBetweenComparisonType is failed",e,SqlStatementHelper.class);
			return null;
		}
	}


	private static ConditionStructure adaptBetweenDateType(String strName, Object objValue, String description, int iComparison,
			int iValueType,int dbType) {

		iComparison+=0;

		// The value is split by Tokenize at "-" into a start and an end, each completed by
		// parseDate and compared with >= and <= against the column as adapted for its date type.
		description=description+"";
		String resultDate = "";
		resultDate=resultDate+adaptNameByValueType(strName,iValueType,dbType)+" >=";
		String strValue = objValue+"";
		LogHelper.debug("adaptBetweenDataType Begin:"+strValue,SqlStatementHelper.class);
		resultDate=resultDate+parseDate(Tokenize.tokenizeBefore(strValue,'-'),'/');
		resultDate=resultDate+" and "+adaptNameByValueType(strName,iValueType,dbType)+" <=";
		resultDate=resultDate+parseDate(Tokenize.tokenizeAfter(strValue,'-'),'/');
		LogHelper.debug("adaptBetweenDateType"+resultDate,SqlStatementHelper.class);
		ConditionStructure csWhere = new ConditionStructure(dbType);
		csWhere.setWhere(resultDate);
		csWhere.andBindWhere(resultDate,null);
		return csWhere;
	}



	private static String adaptNameByValueType(String name, int valueType,int dbType)
	{
		// Only DATE columns change: type 1 wraps them in to_char with yyyy/mm/dd and type 2 in
		// convert style 111, so they compare as text. Other types return the name unchanged.
		String result = name;

		if(valueType == ValueType.DATE)
		{
		LogHelper.debug("before:DataItemTransSQL.adaptNameByValueType()"+name,SqlStatementHelper.class);

			if(1 == dbType)
				result = "to_char("+name+",'yyyy/mm/dd') ";

			else if(2 == dbType)
			result = "convert(VARCHAR(11),"+name+",111) ";

			    }
			return result;
		}

		private static String parseDate(
			String qualified, char between)
		{
			// Counts separators by trimming at the last one until none is left. Two separators
			// leave the text as it is, one adds "/01" and any other count adds "/01/01": "a"
			// becomes "'a/01/01'" and "a/b" becomes "'a/b/01'". The result is always
			// single-quoted.
			String strValue=qualified+"";
		String resultParse = "'"+strValue;
		LogHelper.debug("parseDate:"+strValue, SqlStatementHelper.class);
		int lastDot = strValue.lastIndexOf(between);
		int iBetween = 0;

		for(;lastDot!=-1;lastDot=strValue.lastIndexOf(between))
		{
			strValue = strValue.substring(0,lastDot);
			iBetween++;
		}
		if(iBetween == 2)
			resultParse = resultParse+"'";
		else if(iBetween == 1)
			resultParse = resultParse+between+"01'";
		else
			resultParse = resultParse+between+"01"+between+"01'";
		return resultParse;
	}

//***********************************************************************************************
//************************************update part sql*************************************************************
//***********************************************************************************************

	/**
	 * this method will parse update sql for update action mode.
	 *
	 * @param action - an ActionHelper instance
	 * @param indexMultivalue if this value greater or equal than 0,it is the index for multi-value
	 *
	 * @return the constructed sql staments
	 */
	public static StatementStructure getUpdateStatement(ActionHelper action,int indexMultivalue){
		try{
			LogHelper.debug("start doUpdate...",SqlStatementHelper.class);
			// Non-key inputs build the SET list; key inputs form the WHERE clause through
			// parseCondition.
			String strTableName=action.tableName;
			int dbType=action.getDBType();

			StatementStructure ssSQL=new StatementStructure(dbType);
			ssSQL.tableName=action.tableName;

			String strSetSql="";
			String strBindSetSql="";
			InputStructure is=action.input;
			InputData idata=null;
			//Loop for translating all Input parameter
			for(int iIn=0;iIn<is.size();iIn++){
				idata = is.getInputData(is.keyList()[iIn]);
				Object oValue=null;

				// Inputs flagged actionKey are skipped here and used only in the WHERE clause.
				if(!idata.actionKey)	{ //update set part sql

				//parse by Creative module
				if(idata.sourceType==SourceType.CREATE){
					if( DataItemParse.parseCreativeInputData(idata,action,indexMultivalue) == null)
						throw new WADHelperException("parse Creative inputData is failed(name="+ idata.name);
				}

				// An omitblank input with no values is left out of SET, so that column keeps its
				// stored value.
				if(idata.omitblank && (idata.value==null || idata.value.size()==0)){
					LogHelper.warn("action inputData "+idata.inputName+"'s value is null(getUpdateStatement).",SqlStatementHelper.class);
					continue;
				}
				oValue=idata.getValue(indexMultivalue);

				// A BLOB with no value is left out, so its column keeps its stored value.
				if(idata.valueType==ValueType.BLOB && oValue==null)
					continue;

				if(idata.valueType!=ValueType.BLOB){
					// Unlike insert, the filtered text is used both for the literal and for the
					// bound parameter.
					oValue = filterSQLDataItemValue(oValue,idata,action);
					strSetSql=strSetSql+","+idata.name+"="+adaptValueByValueType(oValue,idata.valueType,dbType);
					strBindSetSql=strBindSetSql+","+idata.name+"=?";
    				ssSQL.bindSQLParamSet.add(new BindData(idata.name, oValue,idata.description,idata.valueType));
				}else{

	            	ssSQL.lobParamSet.add(new BindData(idata.name, oValue,idata.description, idata.valueType));
					//byte stream
					switch(dbType){
						// For type 1 the BLOB column is reset to empty_blob() without a bind
						// marker, matching the insert handling; its bytes stay in lobParamSet.
						case 1:strSetSql=strSetSql+","+idata.name+"=empty_blob()";
						strBindSetSql=strBindSetSql+","+idata.name+"=empty_blob()";
						break;
						default:strSetSql=strSetSql+","+idata.name+"="+adaptValueByValueType(oValue,idata.valueType,dbType);
							strBindSetSql=strBindSetSql+","+idata.name+"=?";
					}

				}
			}
		}

			//parse the SQL
			if(!strSetSql.equals("")) strSetSql=strSetSql.substring(1);
				if(!strBindSetSql.equals("")) strBindSetSql=strBindSetSql.substring(1);

			// If parseCondition fails it returns null, the getWhere call below throws, and this
			// method also returns null.
			ConditionStructure csWhere=parseCondition( action, indexMultivalue);

			// All four forms share the same key condition, so the lookup queries select exactly
			// the rows this update targets.
			ssSQL.sql="UPDATE "+strTableName+" SET "+strSetSql+" WHERE "+csWhere.getWhere();
			ssSQL.bindSQL="UPDATE "+strTableName+" SET "+strBindSetSql+" WHERE "+csWhere.getBindWhere();
			ssSQL.lobQuerySQL="SELECT * FROM "+strTableName+" WHERE "+csWhere.getWhere();
			ssSQL.bindLobQuerySQL="SELECT * FROM "+strTableName+" WHERE "+csWhere.getBindWhere();
			ssSQL.tableName=action.tableName;

			return ssSQL;
		 }catch(Exception e){
			LogHelper.error("getUpdateStatement is failed.",e,SqlStatementHelper.class);
			return null;
		 }
	}

	private static ConditionStructure parseCondition(ActionHelper action, int indexMultivalue){
		try{
			// Builds the key condition for a single row: each actionKey input adds one AND-joined
			// condition using its value at indexMultivalue.
			LogHelper.debug("parseCondition by SQLStructure(with indexMultivalue)",SqlStatementHelper.class);
			int dbType=action.getDBType();
			String strWhereSql="";
			String strBindWhereSql="";
			ConditionStructure csWhere=new ConditionStructure(dbType);

			InputStructure is=action.input;
			InputData idata=null;
			//Loop for translating all Input parameter
			for(int iIn=0;iIn<is.size();iIn++){
				idata = is.getInputData(is.keyList()[iIn]);

				Object oValue=null;

				if(!idata.actionKey)	continue; //only parse the actionKey

				// A key input with no values throws, so the update is never built without its key.
				if(idata.value==null || idata.value.size()<=0){
					throw new WADHelperException("Missing the required value.("+idata.inputName+")");
				}

				if(!idata.one2n)	{
					oValue = idata.getValue(indexMultivalue);
					String sValue="";
					sValue = filterSQLDataItemValue(oValue,idata,action);
					// Both strings receive the literal condition text, so the bind WHERE carries
					// inline values rather than "?" markers.
					strWhereSql=strWhereSql+" AND "+ adaptComparisonType(idata.name,sValue,idata.description,idata.comparison,idata.valueType, dbType,false);
					strBindWhereSql=strBindWhereSql+" AND "+ adaptComparisonType(idata.name,sValue,idata.description,idata.comparison,idata.valueType, dbType,false);
				}else{
			LogHelper.debug("******Begin parse the one2n sql part:update writable where clause",SqlStatementHelper.class);
				String sqlOne2n=getOne2nWhereClause(idata,action);
				// The one-to-many clause starts with " OR"; substring(3) strips it and the result
				// is wrapped as one AND term.
				if(sqlOne2n.length()>3){
					strWhereSql=strWhereSql+" AND ( "+sqlOne2n.substring(3)+" ) ";
					strBindWhereSql=strBindWhereSql+" AND ( "+sqlOne2n.substring(3)+" ) ";
				}
			}
			}

			// " AND" is four characters; stripping it leaves a leading space.
			if(!strWhereSql.equals("")) strWhereSql=strWhereSql.substring(4);
			if(!strBindWhereSql.equals("")) strBindWhereSql=strBindWhereSql.substring(4);

			csWhere.setWhere(strWhereSql);
			// No BindData is attached because the text already holds the values.
			csWhere.andBindWhere(strBindWhereSql,null);
			return csWhere;
		}catch(Exception e){
			LogHelper.error("getWriteWhereClause(by indexMultivalue) is failed.",e,SqlStatementHelper.class);
			return null;
		}
	}

	private static String getWritableWhereClause(ActionHelper action){
		try{
			// Builds the delete WHERE clause: in DELETE mode every input acts as a key, otherwise
			// only actionKey inputs do. The values of each input are OR-joined, and inputs are
			// AND-joined.
			LogHelper.debug("getWriteWhereClause",SqlStatementHelper.class);
			String strWhereSql="";
			int dbType=action.getDBType();
			InputStructure is=action.input;
			InputData idata=null;
			//Loop for translating all Input parameter
			for(int iIn=0;iIn<is.size();iIn++){
				idata = is.getInputData(is.keyList()[iIn]);

				if(idata.actionKey || action.actionType==ActionType.DELETE){
					if(idata.value==null || idata.value.size()<=0){
						throw new WADHelperException("Missing the required value.("+idata.inputName+")");
					}

					if(!idata.one2n){
						String strMultivalue="";
						ArrayList alValue=idata.value;
						for(int nValue=0;alValue!=null&&nValue<alValue.size();nValue++){
							// Values are cast to String, and blank ones are skipped only for
							// omitblank inputs.
							if(((String)alValue.get(nValue)).equals("")&&idata.omitblank) continue;
							String sValue = "";
							sValue = filterSQLDataItemValue(alValue.get(nValue),idata,action);
							strMultivalue=strMultivalue+" OR "+ adaptComparisonType(idata.name,sValue,idata.description,idata.comparison,idata.valueType, dbType,false);
						}
							if(strMultivalue.length()>3)
						strWhereSql=strWhereSql+" AND ( "+strMultivalue.substring(3)+" ) ";
					}else{
			LogHelper.debug("******Begin parse the one2n sql part:update writable where clause",SqlStatementHelper.class);
				String sqlOne2n=getOne2nWhereClause(idata,action);
				if(sqlOne2n.length()>3)
					strWhereSql=strWhereSql+" AND ( "+sqlOne2n.substring(3)+" ) ";
			}
			}
			}

			// When no condition was added, the result is an empty string.
			if(!strWhereSql.equals("")) strWhereSql=strWhereSql.substring(4);
			return strWhereSql;
		}catch(Exception e){
			LogHelper.error("getWriteWhereClause is failed.",e,SqlStatementHelper.class);
			return null;
		}
	}


//***********************************************************************************************
//************************************delete part sql*************************************************************
//***********************************************************************************************

	/**
	 * this method will parse the delete sql for delete action mode.
	 *
	 * @param action - an ActionHelper instance
	 *
	 * @return the constructed sql staments
	 */
	public static String getDeleteStatement(ActionHelper action){
		try{
			LogHelper.debug("start getDeleteStatement...",SqlStatementHelper.class);

			// A non-DELETE action type only logs a warning; the statement is still built, with
			// only actionKey inputs as conditions.
			if(ActionType.DELETE != action.actionType)
				LogHelper.warn("actionType don't equals DELETE!",SqlStatementHelper.class);

			String strTableName=action.tableName;
			// If the WHERE builder fails it returns null, which is concatenated into the statement
			// text as it is.
			String strDeleteWhereClause=SqlStatementHelper.getWritableWhereClause(action);
			String strDeleteStatmentSQL="DELETE FROM "+strTableName+" WHERE "+strDeleteWhereClause;
			return strDeleteStatmentSQL;
		 }catch(Exception e){
			LogHelper.error("getDeleteStatement is failed.",e,SqlStatementHelper.class);
			return null;
		 }
	}


	private static String getOne2nWhereClause(InputData idata,ActionHelper action){
		// Only the first value is used. A blank first value with omitblank returns "" so callers
		// add nothing; without omitblank the blank value is still compared.
		int iDbType=action.getDBType();
		if(idata.value.get(0)==null || ((String)idata.value.get(0)).equals("") ) {
			if(idata.omitblank) return "";
		}
		String oneValue="";
		oneValue=filterSQLDataItemValue(idata.value.get(0),idata,action);

		ArrayList one2nSet=idata.one2nSet;
		String sqlOne2n="";
		// Each column in one2nSet gets the same comparison and value, joined with a leading " OR "
		// that callers strip with substring(3).
		for(int nOne2n=0;nOne2n<one2nSet.size();nOne2n++){
			String fieldName=(String)one2nSet.get(nOne2n);
			sqlOne2n=sqlOne2n+" OR "+ adaptComparisonType(fieldName,oneValue,idata.description,idata.comparison,idata.valueType, iDbType,action.isLike&&idata.switchEaL);
		}
		return sqlOne2n;
	}

	private static String getDateRangeWhereClause(InputData idata, ActionHelper action) {
		// Builds a condition that matches rows whose stored range, held in a start column and an
		// end column, overlaps the requested range.
		DateRangeCondition drc = idata.dateRangeCondition;
		String sSql="";
		LogHelper.debug("start parse DateRangeCondition where clause",SqlStatementHelper.class);
		try {
			if(drc != null) {
				// Temporary inputs carry the start and end references so
				// DataItemParse.parseReferencedInputData can fill their values from the action.
				InputData left = new InputData();
				left.name=drc.leftName;
				left.inputName=drc.leftInputName;
				left.sourceType=drc.leftSourceType;
				left.omitblank=drc.leftOmitBlank;

				InputData right = new InputData();
				right.name=drc.rightName;
			right.inputName=drc.rightInputName;
			right.sourceType=drc.rightSourceType;
			right.omitblank=drc.rightOmitBlank;

			DataItemParse.parseReferencedInputData(left,action);
			DataItemParse.parseReferencedInputData(right,action);

		String sLeftValue="";
	String sRightValue="";
		String sLeftName=drc.leftName;
		String sRightName=drc.rightName;

		// Only the first value of each side is used, and it is filtered with the owning input's
		// settings, not those of the temporary inputs.
		if(left.value.size()>0 && !(left.value.get(0)+"").equals(""))
		{
			sLeftValue="";
		sLeftValue=filterSQLDataItemValue(left.value.get(0),idata,action);
		}
		if(right.value.size()>0 && !(right.value.get(0)+"").equals(""))
		{
			sRightValue="";
		sRightValue=filterSQLDataItemValue(right.value.get(0),idata,action);
		}

		// If either bound is given, the missing one becomes a lowest or highest sentinel string;
		// if neither is given, the result is "" and no condition is added.
		if(!sLeftValue.equals("")||!sRightValue.equals("")) {
			if(sLeftValue.equals("")) {
				sLeftValue="0000/01/01";
			}
			if(sRightValue.equals("")) {
				sRightValue="9999/12/31";
			}
			// A row matches when its start column lies in the range, when its end column lies in
			// the range, or when both are non-empty and the row's span contains either requested
			// bound. All values are compared as quoted literals.
			sSql="("+sLeftName+"<>'' and '"+sLeftValue+"'<="+sLeftName+" and "+sLeftName+"<='"+sRightValue+"')";
			sSql=sSql+" or ("+sRightName+"<>'' and '"+sLeftValue+"'<="+sRightName+" and "+sRightName+"<='"+sRightValue+"')";
			sSql=sSql+" or (";
			sSql=sSql+   sLeftName+"<>''"+" and "+sRightName+"<>''" +" and ( (";
			sSql=sSql+        sLeftName+"<='"+sLeftValue+"'"+"         and '"+sLeftValue+"'<="+sRightName+")"+"    or (";
			sSql=sSql+        sLeftName+"<='"+sRightValue+"'"+"         and '"+sRightValue+"'<="+sRightName+")"+"     )";
			sSql=sSql+"  )";
		}
			}
			LogHelper.debug("DateRangeCondition where clause is "+sSql,SqlStatementHelper.class);
			return sSql;
		}catch(Exception e){
			// Failures give "" so the select simply adds no range condition.
			LogHelper.error("getDateRangeWhereClause is failed",e,SqlStatementHelper.class);
			return "";
		}
	}

	private static String filterSQLDataItemValue(Object objValue,InputData idata,ActionHelper action){

		// A null value becomes the empty string before any filtering.
		String sReturnValue="";
		try{
			if(objValue == null)
				sReturnValue="";
			else
				sReturnValue=""+objValue;
			// Filtering is skipped for inputs with needFilter off, and for BRIDGE replace inputs
			// whose "%name%" placeholder appears in action.sql after its first character;
			// indexOf>0 means a placeholder at position 0 does not count.
			if((idata.sourceType==SourceType.BRIDGE && idata.replace && action.sql!=null && action.sql.length()>0
					&&action.sql.indexOf("%"+idata.name+"%")>0) || !idata.needFilter )
				return sReturnValue;
			else return StringProcess.replaceCharForSQL(sReturnValue);
		}catch(Exception e){
			// On failure the unfiltered text is returned rather than null.
			LogHelper.error("filterSQLDataItemValue is failed(objValue="+objValue+")",e,SqlStatementHelper.class);
			return sReturnValue;
		}
	}
}
