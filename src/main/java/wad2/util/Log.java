/*
 * Console logging backend: each level method checks a flag read from ConfigValue when the class
 * initialises, then hands a type code to finialOut. finialOut stamps the time, adds a level prefix
 * and the caller's class name, and prints the line to standard output. The long-returning log,
 * login and logout methods return -1 without writing anything. The static shortcuts at the end go
 * through LogHelper rather than calling an instance directly. The flags and the tmp counter are
 * static, so every instance and subclass shares them.
 */
package wad2.util;

import javax.servlet.http.HttpServletRequest;

import wad2.adapter.LogHelperAdapter;
import wad2.exception.WADException;
import wad2.helper.ActionHelper;
import wad2.helper.FunctionHelper;
import wad2.helper.LogHelper;
import wad2.vdm.menu_menuItem;

public class Log implements LogHelperAdapter
{
	//消息类型
	protected static final int TYPE_DEBUG = 1;
	/**
	 * Levels run 1 to 4 in order. TYPE_TMP sits apart at 9, and any other code falls to
	 * finialOut's default branch, where it is printed like debug.
	 */
	protected static final int TYPE_INFO = TYPE_DEBUG + 1;
	protected static final int TYPE_WARN = TYPE_INFO + 1;
	protected static final int TYPE_ERROR = TYPE_WARN + 1;
	protected static final int TYPE_TMP = 9;
    /**
     * Each flag is read once when the class initialises, so later configuration changes are not
     * picked up unless something assigns these fields.
     */
    protected static boolean _SHOW_DEBUG = ConfigValue.getLoggerDebugOn();		//debug信息是否输出
    protected static boolean _SHOW_WARNING = ConfigValue.getLoggerWarningOn();   //是否打印警告信息
    protected static boolean _SHOW_ERROR  = ConfigValue.getLoggerErrorOn();     //是否打印异常信息
    protected static boolean _SHOW_DATABASE = ConfigValue.getLoggerDatabaseOn();	//是否将异常信息、日志写入数据库中
    protected static boolean _SHOW_DESCRIPTION = ConfigValue.getLoggerDescriptionOn();	//是否输出日志信息
    protected static boolean _SHOW_TIME = ConfigValue.getLoggerDisplayTime();
    /**
     * Because it is static, every Log and Log4j instance shares this counter. Each tmp line takes
     * its current value and then increments it, so numbering starts at 0.
     */
    protected static int tmpCounter = 0;

    public Log(){}

	/**
	 * Builds and prints one line. For example, info("saved", a.Foo.class) with time off prints "
	 * -log- saved(a.Foo)". A null class appends nothing.
	 */
	protected void finialOut(int type, String msg, Throwable th, Class clazz) {
        if (_SHOW_TIME){
            msg = getCurrentSystemTime() + " " + msg;
        }
        String className = clazz==null?"":"("+clazz.getName()+")";
		switch(type) {
			case TYPE_DEBUG:
                System.out.println(" -dbg- " + msg+className);
				break;
			case TYPE_INFO:
                System.out.println(" -log- " + msg+className);
				break;
			case TYPE_WARN:
                System.out.println(" -war- " + msg+className);
				break;
			case TYPE_ERROR:
                // With a throwable, three things are written: the message line, the throwable's
                // toString and its stack trace. A WADException uses its own printSuperStackTrace
                // instead of the standard one.
                if (th != null){
                    System.out.println(" -err- " + msg+className);
                    System.out.println(" -err- " + th.toString());
                    if (th instanceof WADException){
                        ((WADException)th).printSuperStackTrace();
                    } else {
                        th.printStackTrace();
                    }
                } else {
                    System.out.println(" -err- " + msg+className);
                }
				break;
            case TYPE_TMP:
                System.out.println(" -tmp- **** "+(tmpCounter++)+" **** " + msg+"("+className);
                break;
			default:
                System.out.println(" -dbg- " + msg+className);
		}
	}

	/**
	 * Gated by the debug flag rather than a flag of its own. msg + "" turns a null argument into
	 * the text "null" instead of failing.
	 */
	public void tmp(Object msg, Class clazz){
        if (_SHOW_DEBUG) {
            finialOut(TYPE_TMP, msg + "", null, clazz);
        }
    }
	
	public void debug(String msg, Class clazz){
        if (_SHOW_DEBUG) {
            finialOut(TYPE_DEBUG,msg,null,clazz);
        }
    }

    /**
     * Info output is controlled by the description flag, not a separate info flag.
     */
    public void info(String msg, Class clazz) {
        if (_SHOW_DESCRIPTION){
            finialOut(TYPE_INFO,msg,null,clazz);
        }
    }

    public void warn(String msg, Class clazz) {
        if (_SHOW_WARNING){
            finialOut(TYPE_WARN,msg,null,clazz);
        }
    }

    public void error(String msg, Class clazz) {
        if (_SHOW_ERROR){
            finialOut(TYPE_ERROR,msg,null,clazz);
        }
    }
	
	public void error(String msg, Throwable th, Class clazz) {
        if (_SHOW_ERROR){
            finialOut(TYPE_ERROR,msg,th,clazz);
        }
    }

    /**
     * Returns an empty string when time display is off, although finialOut only calls it when the
     * flag is on.
     */
    protected String getCurrentSystemTime() {
        return _SHOW_TIME ? DateEx.getTodayNow() : "";
    }

	/**
	 * Returns -1L for every input and writes nothing. The same holds for the other log overloads,
	 * login and logout below.
	 */
	public long log(String strUserSn,
                String strUserId,
                String strFullName,
                String strHostIp,
                String strFunctionType,
                String strFunction,
                String strFunctionId,
                String strAction,
                String strActionId,
                String strDesc,
                String strResult,
                String strDatabase,
                String strSqlType,
                String strTableName,
                String strSqlText,
                Class clazz){
        return -1L;
    }
	
	public long log(FunctionHelper function, String strSqlText, boolean bSuccess, Class clazz){
        return -1L;
    }
	
	public long log(ActionHelper action, String strSqlText, boolean bSuccess, Class clazz){
        return -1L;
    }

    public long log(HttpServletRequest request, menu_menuItem menuItem, Class clazz) {
        return -1L;
    }


	public long log(HttpServletRequest request,
                String strFunctionType,
                String strFunction,
                String strFunctionId,
                String strAction,
                String strActionId,
                String strDesc,
                String strResult,
                String strDatabase,
                String strSqlType,
                String strTableName,
                String strSqlText,
                Class clazz){
        return -1L;
    }
	
	public long log(HttpServletRequest request,
                String strFunctionType,
                String strFunction,
                String strFunctionId,
                String strAction,
                String strActionId,
                String strDesc,
                Class clazz){
        return -1L;
    }

	public long login(String strUserSn,
                String strUserId,
                String strFullName,
                String strHostIp,
                boolean bDoAnalyse,
                Class clazz){
        return -1L;
    }

	public long logout(String strUserSn,
                String strUserId,
                String strFullName,
                String strHostIp,
                long lLogSn,
                Class clazz){
        return -1L;
    }
	
	//提供外界调用
	public static void debug(String msg){
		// The static shortcuts pass null as the class.
		LogHelper.debug(msg, null);
	}
	
	/**
	 * Accepts only Exception, not any Throwable, and forwards it as the error's cause.
	 */
	public static void exp(String msg, Exception e){
		LogHelper.error(msg, e, null);
	}
	
	public static void err(String msg){
		LogHelper.error(msg, null);
	}

	public static void war(String msg){
		LogHelper.warn(msg, null);
	}

	/**
	 * A single String argument selects this static overload, not any of the instance log methods.
	 */
	public static void log(String msg){
		LogHelper.info(msg, null);
	}

    public static void tmp(Object msg){
        LogHelper.tmp(msg, null);
    }

}
