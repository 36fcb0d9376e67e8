/*
 * Builds the SQL text for one action. SELECT actions get a generated select statement, and SQL
 * actions get their common statement with every input flagged for replacement. Any statement
 * beginning with SELECT gets the order-by clause. Other action types yield an empty string.
 */
package wad2.helper;

import wad2.model.Action;
import wad2.model.ActionType;
import wad2.model.InputData;

public class ActionSQLHelper extends ActionHelper {
    public ActionSQLHelper(FunctionHelper pParentFunction, Action pActionModel){
        super(pParentFunction,pActionModel);
    }

    public String constructSQLStatement() {
        try {            
            //1.预解析通用Input部分，为了可能出现的sql嵌入
            parseInputStructure(false);
            String strSQL="";
            //构造select Statement
            if(actionType==ActionType.SELECT){
                strSQL=DataItemTransSQL.getSelectStatement(this);
                strSQL=applyOrderByClause(strSQL);
            }else if(actionType==ActionType.SQL){
                // The replace flag is set on every input before getCommonStatement reads them.
                for(int iIn=0;iIn<input.size();iIn++){
                    InputData idata=input.getInputData(input.keyList()[iIn]);
                    idata.replace=true;
                }
                strSQL=DataItemTransSQL.getCommonStatement(this);
                // Text shorter than six characters after trimming is rejected; like every other
                // failure, it is rewrapped below with the action, function and config file names.
                if(strSQL.trim().length()<6){
                    throw new WADHelperException("the Common SQL is abnormal!<"+strSQL+">");
                }
                if(strSQL.length()>6&&strSQL.trim().substring(0, 6).equalsIgnoreCase("SELECT")){
                    strSQL=applyOrderByClause(strSQL);
                }
            }
            return strSQL;
        }catch (Exception ex){
            throw new WADHelperException("construct SQLStatement failed(actionName:"+actionName+",functionName:"+functionName+",filename:"+configFileName+").",ex);
        }
    }
}
