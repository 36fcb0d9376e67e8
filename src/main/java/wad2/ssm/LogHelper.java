/*
 * Writes audit rows into the SSM_LOG table through the sixteen-argument log method, which the
 * other methods call to do each insert. The wrapper overloads take the user serial, id and full
 * name from the HTTP session and the host from the request. They take the remaining columns from a
 * FunctionHelper, ActionHelper, menu item or plain strings. login can reuse the user's latest
 * login row instead of inserting one, and logout marks that row by its key and adds a separate
 * logout row. Failures are reported through error and give -1.
 */
package wad2.ssm;

import java.sql.Connection;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import wad2.adapter.LogHelperAdapter;
import wad2.dbaccess.DB;
import wad2.helper.ActionHelper;
import wad2.helper.FunctionHelper;
import wad2.model.OutputStructure;
import wad2.util.ConfigValue;
import wad2.util.DBType;
import wad2.util.DateEx;
import wad2.util.Log;
import wad2.util.StringProcess;
import wad2.vdm.menu_menuItem;

public class LogHelper extends Log implements LogHelperAdapter {

    /**
     * Returns -1 without touching the database when _SHOW_DATABASE is off, and -1 after calling
     * error when any step fails. Otherwise it returns the key it generated, or -1 on the dialect
     * that generates none. The connection opened here is closed in the finally block. Each text
     * value goes through replaceCharForSQL before being quoted, and the log date is the current
     * time formatted by DateEx.
     */
    public long log(String strUserSn, String strUserId, String strFullName, String strHostIp, String strFunctionType, String strFunction, String strFunctionId, String strAction, String strActionId, String strDesc, String strResult, String strDatabase, String strSqlType, String strTableName, String strSqlText, Class clazz) {
        if(!_SHOW_DATABASE) return(-1);
        Connection con=null;
        try {
            con=DB.getConnection();
            // A 130-character table name is stored as its first 100 characters; null is passed on
            // as null.
            String sTmpTableName=((strTableName!=null && strTableName.length()>100)?strTableName.substring(0, 100):strTableName);
            // The SQL text is cut to 4000 characters before any escaping, so the cut applies to the
            // original text. The result then goes through replaceCharForSQL in the insert.
            String sTmpSqlText=strSqlText;
            sTmpSqlText=((sTmpSqlText!=null && sTmpSqlText.length()>4000)?sTmpSqlText.substring(0, 4000):sTmpSqlText);
            String strSql="";
            long lLogSequence=-1;
            // For database type 2 the NM_SN column is left out, so lLogSequence stays -1 and the
            // method returns -1 even when the row is written.
            if(DBType.parseDBType(con)==2){
                strSql=new StringBuffer().append("INSERT INTO SSM_LOG(ST_LOG_DATE, NM_USER_SN, ST_USER_ID, ST_FULL_NAME, ST_HOST_IP,ST_FUNCTION_TYPE,ST_FUNCTION,ST_FUNCTION_ID,ST_ACTION,ST_ACTION_ID,ST_DESC,ST_RESULT,ST_DATABASE,ST_SQL_TYPE,ST_TABLE_NAME,ST_SQL) VALUES('")
                    .append(DateEx.transDate2String(new java.util.Date())).append("','")
                    .append(StringProcess.replaceCharForSQL(strUserSn)).append("','").append(StringProcess.replaceCharForSQL(strUserId)).append("','").append(StringProcess.replaceCharForSQL(strFullName)).append("','")
                    .append(StringProcess.replaceCharForSQL(strHostIp)).append("','")
                    .append(StringProcess.replaceCharForSQL(strFunctionType)).append("','").append(StringProcess.replaceCharForSQL(strFunction)).append("','").append(StringProcess.replaceCharForSQL(strFunctionId)).append("','")
                    .append(StringProcess.replaceCharForSQL(strAction)).append("','").append(StringProcess.replaceCharForSQL(strActionId)).append("','").append(StringProcess.replaceCharForSQL(strDesc)).append("','")
                    .append(StringProcess.replaceCharForSQL(strResult)).append("','").append(StringProcess.replaceCharForSQL(strDatabase)).append("','").append(StringProcess.replaceCharForSQL(strSqlType))
                    .append("','").append(StringProcess.replaceCharForSQL(sTmpTableName)).append("','").append(StringProcess.replaceCharForSQL(sTmpSqlText)).append("')")
                    .toString();
            } else {
                // 主键
                lLogSequence=DB.getSequenceNextValue(con, "WAD2_LOG_SEQUENCE");
                // Otherwise the key is drawn from WAD2_LOG_SEQUENCE, written unquoted as NM_SN and
                // returned, so login and logout can later address this row by it.
                strSql=new StringBuffer().append("INSERT INTO SSM_LOG(NM_SN, ST_LOG_DATE, NM_USER_SN, ST_USER_ID, ST_FULL_NAME, ST_HOST_IP,ST_FUNCTION_TYPE,ST_FUNCTION,ST_FUNCTION_ID,ST_ACTION,ST_ACTION_ID,ST_DESC,ST_RESULT,ST_DATABASE,ST_SQL_TYPE,ST_TABLE_NAME,ST_SQL) VALUES(")
                    .append(lLogSequence).append(",'").append(DateEx.transDate2String(new java.util.Date())).append("','")
                    .append(StringProcess.replaceCharForSQL(strUserSn)).append("','").append(StringProcess.replaceCharForSQL(strUserId)).append("','").append(StringProcess.replaceCharForSQL(strFullName)).append("','")
                    .append(StringProcess.replaceCharForSQL(strHostIp)).append("','")
                    .append(StringProcess.replaceCharForSQL(strFunctionType)).append("','").append(StringProcess.replaceCharForSQL(strFunction)).append("','").append(StringProcess.replaceCharForSQL(strFunctionId)).append("','")
                    .append(StringProcess.replaceCharForSQL(strAction)).append("','").append(StringProcess.replaceCharForSQL(strActionId)).append("','").append(StringProcess.replaceCharForSQL(strDesc)).append("','")
                    .append(StringProcess.replaceCharForSQL(strResult)).append("','").append(StringProcess.replaceCharForSQL(strDatabase)).append("','").append(StringProcess.replaceCharForSQL(strSqlType))
                    .append("','").append(StringProcess.replaceCharForSQL(sTmpTableName)).append("','").append(StringProcess.replaceCharForSQL(sTmpSqlText)).append("')")
                    .toString();
            }
            DB.command(con, strSql);
            return(lLogSequence);
        } catch(Exception e){
            error("add log failed.", e, clazz);
            return(-1);
        } finally {
            DB.closeConnection(con);
        }
    }

    /**
     * Logs a function run as type WADFunction with an empty table name, building each column from
     * the function and its request and returning what the sixteen-argument log returns.
     */
    public long log(FunctionHelper function, String strSqlText, boolean bSuccess, Class clazz) {
        try {
            HttpServletRequest request=function.getRequest();
            // getSession() with no argument creates a session if none exists; with no request the
            // user fields and host become empty strings.
            HttpSession session=((request!=null)?request.getSession():null);
            // The Log-prefixed attribute wins over the plain one; if both are missing,
            // concatenating with "" yields the text "null", not an empty string.
            String strUserSn=((session!=null)?(""+(session.getAttribute("LogUserSn")!=null?session.getAttribute("LogUserSn"):session.getAttribute("UserSn"))):"");
            String strUserId=((session!=null)?(""+(session.getAttribute("LogUserId")!=null?session.getAttribute("LogUserId"):session.getAttribute("UserId"))):"");
            String strFullName=((session!=null)?(""+(session.getAttribute("LogUserFullName")!=null?session.getAttribute("LogUserFullName"):session.getAttribute("UserFullName"))):"");
            String strHostIp=((request!=null)?request.getRemoteAddr():"");
            String strFunctionType="WADFunction";
            String strFunction=function.getDescription();
            String strFunctionId=function.functionName;
            String strAction="";
            String strActionId="";
            String strDesc="";
            // Action names, ids and descriptions are joined with commas in order, so actions a and
            // b give "a,b"; with no actions all three stay empty.
            for(int iAction=0; iAction<function.asActions.size(); iAction++){
                ActionHelper action=function.getActionHelper(iAction);
                strAction=strAction+(iAction==0?"":",")+action.description;
                strActionId=strActionId+(iAction==0?"":",")+action.actionName;
                strDesc=strDesc+(iAction==0?"":",")+action.description;
            }
            // A failed run records an empty result, and a WADException adds its full message to
            // the description after an ::ERROR:: line.
            String strResult=(bSuccess?"成功":"");
            if(function.getWADException()!=null){
                strDesc=strDesc+"\r\n::ERROR::\r\n"+function.getWADException().getAllMessage();
            }
            // The configured connection name is preferred; if it is null or empty the alias itself
            // is stored.
            String strDatabase=ConfigValue.getConnectionName(function.dbConfigAlias);
            if(strDatabase==null || "".equals(strDatabase)) strDatabase=function.dbConfigAlias;
            String strSqlType="";
            String strOperation="";
            // The type comes from the first six characters of the trimmed text. "  select * from
            // t" gives SELECT and "merge into t" gives an empty type. Null or text of six
            // characters or fewer, such as "commit", gives OTHER.
            if(strSqlText!=null && strSqlText.trim().length()>6){
                strOperation=strSqlText.trim().substring(0, 6);
                if(strOperation.equalsIgnoreCase("select") || strOperation.equalsIgnoreCase("insert") || strOperation.equalsIgnoreCase("delete") || strOperation.equalsIgnoreCase("update"))
                    strSqlType=strOperation.toUpperCase();
            } else {
                strSqlType="OTHER";
            }
            String strTableName="";
            return(log(strUserSn, strUserId, strFullName, strHostIp, strFunctionType, strFunction, strFunctionId, strAction, strActionId, strDesc, strResult, strDatabase, strSqlType, strTableName, strSqlText, clazz));
        } catch(Exception e){
            error("add log by FunctionHelper failed.", e, clazz);
            return(-1);
        }
    }

    /**
     * Same steps as the FunctionHelper overload for a single action: type WADAction, action fields
     * from the action itself, and the table name from action.tableName.
     */
    public long log(ActionHelper action, String strSqlText, boolean bSuccess, Class clazz) {
        try {
            HttpServletRequest request=action.request;
            HttpSession session=((request!=null)?request.getSession():null);
            String strUserSn=((session!=null)?(""+(session.getAttribute("LogUserSn")!=null?session.getAttribute("LogUserSn"):session.getAttribute("UserSn"))):"");
            String strUserId=((session!=null)?(""+(session.getAttribute("LogUserId")!=null?session.getAttribute("LogUserId"):session.getAttribute("UserId"))):"");
            String strFullName=((session!=null)?(""+(session.getAttribute("LogUserFullName")!=null?session.getAttribute("LogUserFullName"):session.getAttribute("UserFullName"))):"");
            String strHostIp=((request!=null)?request.getRemoteAddr():"");
            String strFunctionType="WADAction";
            String strFunction=action.functionDescription;
            String strFunctionId=action.functionName;
            String strAction=action.description;
            String strActionId=action.actionName;
            String strDesc=action.description;
            String strResult=(bSuccess?"成功":"");
            if(action.getWADException()!=null){
                strDesc=strDesc+"\r\n::ERROR::\r\n"+action.getWADException().getAllMessage();
            }
            String strDatabase=ConfigValue.getConnectionName(action.dbConfigAlias);
            if(strDatabase==null || "".equals(strDatabase)) strDatabase=action.dbConfigAlias;
            String strSqlType="";
            String strOperation="";
            if(strSqlText!=null && strSqlText.trim().length()>6){
                strOperation=strSqlText.trim().substring(0, 6);
                if(strOperation.equalsIgnoreCase("select") || strOperation.equalsIgnoreCase("insert") || strOperation.equalsIgnoreCase("delete") || strOperation.equalsIgnoreCase("update"))
                    strSqlType=strOperation.toUpperCase();
            } else {
                strSqlType="OTHER";
            }
            String strTableName=action.tableName;
            return(log(strUserSn, strUserId, strFullName, strHostIp, strFunctionType, strFunction, strFunctionId, strAction, strActionId, strDesc, strResult, strDatabase, strSqlType, strTableName, strSqlText, clazz));
        } catch(Exception e){
            error("add log by ActionHelper failed.", e, clazz);
            return(-1);
        }
    }

    /**
     * Logs a menu item as MenuFunction, using its name for both function and action and its id for
     * both ids. The result is always the success text, and the database and SQL columns are empty.
     * A null menuItem ends in -1 through the catch.
     */
    public long log(HttpServletRequest request, menu_menuItem menuItem, Class clazz) {
        try {
            HttpSession session=((request!=null)?request.getSession():null);
            String strUserSn=((session!=null)?(""+(session.getAttribute("LogUserSn")!=null?session.getAttribute("LogUserSn"):session.getAttribute("UserSn"))):"");
            String strUserId=((session!=null)?(""+(session.getAttribute("LogUserId")!=null?session.getAttribute("LogUserId"):session.getAttribute("UserId"))):"");
            String strFullName=((session!=null)?(""+(session.getAttribute("LogUserFullName")!=null?session.getAttribute("LogUserFullName"):session.getAttribute("UserFullName"))):"");
            String strHostIp=((request!=null)?request.getRemoteAddr():"");
            String strFunctionType="MenuFunction";
            String strFunction=menuItem.name;
            String strFunctionId=menuItem.id;
            String strAction=menuItem.name;
            String strActionId=menuItem.id;
            String strDesc=menuItem.description;
            String strResult="成功";
            String strDatabase="";
            String strSqlType="";
            String strTableName="";
            String strSqlText="";
            return(log(strUserSn, strUserId, strFullName, strHostIp, strFunctionType, strFunction, strFunctionId, strAction, strActionId, strDesc, strResult, strDatabase, strSqlType, strTableName, strSqlText, clazz));
        } catch(Exception e){
            error("add log by MenuItem failed.", e, clazz);
            return(-1);
        }
    }

    /**
     * The caller supplies the labels; the result is fixed to the success text and the database,
     * SQL type, table and SQL text columns are empty.
     */
    public long log(HttpServletRequest request, String strFunctionType, String strFunction, String strFunctionId, String strAction, String strActionId, String strDesc, Class clazz) {
        try {
            HttpSession session=((request!=null)?request.getSession():null);
            String strUserSn=((session!=null)?(""+(session.getAttribute("LogUserSn")!=null?session.getAttribute("LogUserSn"):session.getAttribute("UserSn"))):"");
            String strUserId=((session!=null)?(""+(session.getAttribute("LogUserId")!=null?session.getAttribute("LogUserId"):session.getAttribute("UserId"))):"");
            String strFullName=((session!=null)?(""+(session.getAttribute("LogUserFullName")!=null?session.getAttribute("LogUserFullName"):session.getAttribute("UserFullName"))):"");
            String strHostIp=((request!=null)?request.getRemoteAddr():"");
            String strResult="成功";
            String strDatabase="";
            String strSqlType="";
            String strTableName="";
            String strSqlText="";
            return(log(strUserSn, strUserId, strFullName, strHostIp, strFunctionType, strFunction, strFunctionId, strAction, strActionId, strDesc, strResult, strDatabase, strSqlType, strTableName, strSqlText, clazz));
        } catch(Exception e){
            error("add log by HttpServletRequest failed.", e, clazz);
            return(-1);
        }
    }

    /**
     * Every column except the user and host fields is passed through from the caller unchanged.
     */
    public long log(HttpServletRequest request, String strFunctionType, String strFunction, String strFunctionId, String strAction, String strActionId, String strDesc, String strResult, String strDatabase, String strSqlType, String strTableName, String strSqlText, Class clazz) {
        try {
            HttpSession session=((request!=null)?request.getSession():null);
            String strUserSn=((session!=null)?(""+(session.getAttribute("LogUserSn")!=null?session.getAttribute("LogUserSn"):session.getAttribute("UserSn"))):"");
            String strUserId=((session!=null)?(""+(session.getAttribute("LogUserId")!=null?session.getAttribute("LogUserId"):session.getAttribute("UserId"))):"");
            String strFullName=((session!=null)?(""+(session.getAttribute("LogUserFullName")!=null?session.getAttribute("LogUserFullName"):session.getAttribute("UserFullName"))):"");
            String strHostIp=((request!=null)?request.getRemoteAddr():"");
            return(log(strUserSn, strUserId, strFullName, strHostIp, strFunctionType, strFunction, strFunctionId, strAction, strActionId, strDesc, strResult, strDatabase, strSqlType, strTableName, strSqlText, clazz));
        } catch(Exception e){
            error("add log by HttpServletRequest failed.", e, clazz);
            return(-1);
        }
    }

    /**
     * With bDoAnalyse false it just inserts a login row. Otherwise it finds the user's newest
     * earlier login row and either inserts a new row or refreshes that one, so logins within three
     * hours of it share one row. The returned key is what logout expects.
     */
    public long login(String strUserSn, String strUserId, String strFullName, String strHostIp, boolean bDoAnalyse, Class clazz) {
        // This debug line runs before the _SHOW_DATABASE check, so it appears even when database
        // logging is off.
        debug("用户正常登录(userSn:"+strUserSn+",userId:"+strUserId+",fullName:"+strFullName+",hostIp:"+strHostIp+").", clazz);
        if(!_SHOW_DATABASE) return(-1);
        try {
            if(!bDoAnalyse){
                return(log(strUserSn, strUserId, strFullName, strHostIp, "LOGIN", "用户登录", "LOGIN", "正常登录", "", "用户"+strUserId+"("+strFullName+")正常登录", "成功", "", "", "", "", clazz));
            }
            debug("1: 未退出 再次登录", clazz);
            // Only rows with function type and id LOGIN and an empty action id count, newest
            // first, so row 0 is the latest login.
            String strLogSql="SELECT * FROM SSM_LOG WHERE NM_USER_SN = '"+StringProcess.replaceCharForSQL(strUserSn)+"' AND ST_FUNCTION_TYPE = 'LOGIN' "
                +" AND ST_FUNCTION_ID = 'LOGIN' AND ST_ACTION_ID = ''"
                +" ORDER BY ST_LOG_DATE DESC"; // 按时间降序排列
            OutputStructure osReturn=new OutputStructure(DB.query(strLogSql,1));
            if(osReturn==null || osReturn.getAbsoluteTotalRecord()<=0){
                debug("2: 在正常退出前再次登录", clazz);
                return(log(strUserSn, strUserId, strFullName, strHostIp,
                    /*functionType*/"LOGIN", /*functionName*/"用户登录", /*functionId*/"LOGIN",
                    /*actionName*/"正常登录", /*actionId*/"", /*description*/"用户"+strUserId+"("+strFullName+")在正常退出前再次登录"
                    , /*result*/"成功", /*database*/"", /*sqlType*/"", /*tableName*/"", /*sqlText*/"", clazz));
            } else { // 找到前一次登录记录, 判断上次登录时间与当前时间的间隔时间, 如果时间小于某个值则不记录本次日志, 直接使用上次日志
                debug("1.1: 找到前一次登录记录", clazz);
                Date dateLastLogin=DateEx.transString2Date(osReturn.getSinglevalueString("ST_LOG_DATE", 0));
                String logID=osReturn.getSinglevalueString("NM_SN", 0);
                Date dateCurTime=new Date();
                long lSubTime=dateCurTime.getTime()-dateLastLogin.getTime();
                // The limit is 3*60*60*1000 = 10,800,000 ms. A login 2 hours after the last
                // (7,200,000 ms) reuses the old row; one after 4 hours inserts a new row.
                if(lSubTime>3*60*60*1000){
                    debug("1.2: 时间间隔已超过　"+(lSubTime/1000)+"秒　 重新记录登录日志", clazz);
                    return(log(strUserSn, strUserId, strFullName, strHostIp, "LOGIN", "用户登录", "LOGIN", "正常登录", "", "用户"+strUserId+"("+strFullName+")在正常退出前再次登录", "成功", "", "", "", "", clazz));
                } else {
                    debug("1.2: 时间间隔　＝　"+(lSubTime/1000)+"秒　不记录登录日志 使用前一次的日志 ", clazz);
                    // 更新日志时间
                    strLogSql="UPDATE SSM_LOG SET ST_LOG_DATE = '"+DateEx.transDate2String(new java.util.Date())+"' WHERE NM_SN = '"+logID+"'";
                    DB.command(strLogSql);
                    // A key that is not a number throws NumberFormatException, which the catch
                    // turns into -1.
                    return(Long.parseLong(logID));
                }
            }
        } catch(Exception e){
            error("add login log failed.", e, clazz);
            return(-1);
        }
    }

    /**
     * lLogSn should be the key login returned. That row gets a suffix appended to ST_ACTION and
     * ST_DESC with the SQL || operator, and ST_LOGOUT_DATE set to now. A separate LOGOUT row is
     * then inserted, and lLogSn is returned unchanged unless the update throws.
     */
    public long logout(String strUserSn, String strUserId, String strFullName, String strHostIp, long lLogSn, Class clazz) {
        debug("用户正常退出(userSn:"+strUserSn+",userId:"+strUserId+",fullName:"+strFullName+",hostIp:"+strHostIp+").", clazz);
        if(!_SHOW_DATABASE) return(-1);
        try {
            // 更新登录记录
            debug("用户"+strUserId+"("+strFullName+")正常退出", clazz);
            String strLogSql="UPDATE SSM_LOG SET ST_ACTION = ST_ACTION || ',正常退出',ST_DESC = ST_DESC || ',正常退出',ST_LOGOUT_DATE='"+DateEx.transDate2String(new java.util.Date())+"' WHERE NM_SN = '"+lLogSn+"'";
            DB.command(strLogSql);
            // This insert's result is discarded; if it fails, log reports the error itself and
            // logout still returns lLogSn.
            log(strUserSn, strUserId, strFullName, strHostIp,
                /*functionType*/"LOGIN", /*functionName*/"用户退出", /*functionId*/"LOGOUT",
                /*actionName*/"正常退出", /*actionId*/"", /*description*/"用户"+strUserId+"("+strFullName+")正常退出"
                , /*result*/"成功", /*database*/"", /*sqlType*/"", /*tableName*/"", /*sqlText*/"", clazz);
            return(lLogSn);
        } catch(Exception e){
            error("add logout log failed.", e, clazz);
            return(-1);
        }
    }
}
