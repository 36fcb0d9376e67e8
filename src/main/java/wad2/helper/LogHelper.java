/*
 * Gives the rest of the framework static logging and audit-record calls that forward to one
 * LogHelperAdapter chosen lazily on first use. The default is wad2.util.Log, and a class named in
 * the configuration replaces it. Every public method runs init first. The message methods (tmp,
 * debug, info, warn, error) always forward. The record methods (the log overloads, login, logout)
 * do nothing and return -1 unless an external class name is configured, and they turn adapter
 * exceptions into a logged error and -1.
 */
package wad2.helper;

import javax.servlet.http.HttpServletRequest;

import wad2.adapter.LogHelperAdapter;
import wad2.util.ConfigValue;
import wad2.util.Log;
import wad2.vdm.menu_menuItem;

/**
 * 实现Log记录的Helper，自身各方法直接代理到LogHelperAdapter的实现，默认使用wad2.util.Log，
 * 只有配置了LogHelperAdapter的实现类时才启用外部Log记录
 */
public class LogHelper {
	/**
	 * Set in the first branch of init, before the configuration is read, so the configured class
	 * is looked up at most once per class load.
	 */
	private static boolean hasInit = false;
	private static String wadLogInstanceClassName = "";
	/**
	 * Becomes true only when a non-empty class name is configured; while it is false the record
	 * methods return -1 at once.
	 */
	private static boolean enableExternalLog = false;

	/**
	 * Starts null; because every public method calls init first, it is set to a Log or to the
	 * configured adapter before any use.
	 */
	private static LogHelperAdapter logHelper = null;

	/**
	 * Instances only trigger init; all state and methods are static.
	 */
	public LogHelper() {
		init();
	}

	/**
	 * Unlike the record methods, the message methods are not gated by enableExternalLog and do not
	 * catch exceptions thrown by the adapter.
	 */
	public static void tmp(Object oContent, Class cCaller) {
		init();
		logHelper.tmp(oContent, cCaller);
	}

	public static void debug(String content, Class cCaller) {
		init();
		logHelper.debug(content, cCaller);
	}

	public static void info(String content, Class cCaller) {
		init();
		logHelper.info(content, cCaller);
	}

	public static void warn(String content, Class cCaller) {
		init();
		logHelper.warn(content, cCaller);
	}

	public static void error(String content, Class cCaller) {
		init();
		logHelper.error(content, cCaller);
	}

	public static void error(String content, Throwable t, Class cCaller) {
		init();
		logHelper.error(content, t, cCaller);
	}

	/**
	 * A null or empty class name keeps the default Log. Any other name is loaded by reflection
	 * with its no-argument constructor and cast to LogHelperAdapter. The debug message is written
	 * through the default Log before it is replaced, and a load or cast failure is reported
	 * through it as well.
	 */
	private static void init() {
		if (hasInit) {
			return;
		} else {
			logHelper = new Log();
			hasInit = true;
		}
		wadLogInstanceClassName = ConfigValue.getLoggerWadLogInstance();
		try {
			if (wadLogInstanceClassName == null
					|| "".equals(wadLogInstanceClassName)) {
				enableExternalLog = false;
				logHelper.debug(
						"no LogHelper Instance, auto to use wad2.util.Log.",
						LogHelper.class);
			} else {
				logHelper.debug("load LogHelper Instance Class:"
						+ wadLogInstanceClassName, LogHelper.class);
				enableExternalLog = true;
				logHelper = (LogHelperAdapter) Class.forName(
						wadLogInstanceClassName).newInstance();
			}
		} catch (Exception e) {
			logHelper.error("load Log Instance Class failed("
					+ wadLogInstanceClassName + ")", e, LogHelper.class);
			// hasInit is already true from the first branch, so a failed load is not retried on
			// later calls.
			return;
		}
		hasInit = true;
	}

	/**
	 * 记录通用的操作Log
	 */
	public static long log(String strUserSn, String strUserId,
			String strFullName, String strHostIp, String strFunctionType,
			String strFunction, String strFunctionId, String strAction,
			String strActionId, String strDesc, String strResult,
			String strDatabase, String strSqlType, String strTableName,
			String strSqlText, Class cCaller) {
		init();
		// With no external adapter configured there is nothing to record, so callers get -1, the
		// same value they get on failure.
		if (!enableExternalLog) {
			return -1;
		}
		try {
			return logHelper.log(strUserSn, strUserId, strFullName, strHostIp,
					strFunctionType, strFunction, strFunctionId, strAction,
					strActionId, strDesc, strResult, strDatabase, strSqlType,
					strTableName, strSqlText, cCaller);
		} catch (Exception e) {
			// Exceptions from the adapter are logged here and become -1 instead of reaching the
			// caller.
			logHelper.error("LogHelper error.", e, LogHelper.class);
			return -1L;
		}

	}

	/**
	 * 通过FunctionHelper记录请求的Log
	 */
	public static long log(FunctionHelper function, String strSqlText,
			boolean bSuccess, Class cCaller) {
		init();
		if (!enableExternalLog) {
			return -1;
		}
		try {
			return logHelper.log(function, strSqlText, bSuccess, cCaller);
		} catch (Exception e) {
			logHelper.error("LogHelper error.", e, LogHelper.class);
			return -1L;
		}

	}

	/**
	 * 通过ActionHelper记录请求的Log
	 */
	public static long log(ActionHelper action, String strSqlText,
			boolean bSuccess, Class cCaller) {
		init();
		if (!enableExternalLog) {
			return -1;
		}
		try {

			return logHelper.log(action, strSqlText, bSuccess, cCaller);
		} catch (Exception e) {
			logHelper.error("LogHelper error.", e, LogHelper.class);
			return -1L;
		}
	}

	/**
	 * 通过菜单来记录请求的Log
	 */
	public static long log(HttpServletRequest request, menu_menuItem menuItem,
			Class cCaller) {
		init();
		if (!enableExternalLog) {
			return -1;
		}
		try {
			return logHelper.log(request, menuItem, cCaller);
		} catch (Exception e) {
			logHelper.error("LogHelper error.", e, LogHelper.class);
			return -1L;
		}
	}

	/**
	 * 通过HttpServletRequest记录请求的一般Log
	 */
	public static long log(HttpServletRequest request,
			String strFunctionType, String strFunction, String strFunctionId,
			String strAction, String strActionId, String strDesc, Class cCaller) {
		init();
		if (!enableExternalLog) {
			return -1;
		}
		try {
			return logHelper.log(request, strFunctionType, strFunction,
					strFunctionId, strAction, strActionId, strDesc, cCaller);
		} catch (Exception e) {
			logHelper.error("LogHelper error.", e, LogHelper.class);
			return -1L;
		}
	}

	/**
	 * 通过HttpServletRequest记录请求的完整Log
	 */
	public static long log(HttpServletRequest request,
			String strFunctionType, String strFunction, String strFunctionId,
			String strAction, String strActionId, String strDesc,
			String strResult, String strDatabase, String strSqlType,
			String strTableName, String strSqlText, Class cCaller) {
		init();
		if (!enableExternalLog) {
			return -1;
		}
		try {
			return logHelper.log(request, strFunctionType, strFunction,
					strFunctionId, strAction, strActionId, strDesc, strResult,
					strDatabase, strSqlType, strTableName, strSqlText, cCaller);
		} catch (Exception e) {
			logHelper.error("LogHelper error.", e, LogHelper.class);
			return -1L;
		}
	}

	/**
	 * 记录登陆Log
	 * 
	 * @param bDoAnalyse
	 *            是否需要进行登陆分析
	 * @return 失败返回-1
	 */
	public static long login(String strUserSn, String strUserId,
			String strFullName, String strHostIp, boolean bDoAnalyse,
			Class cCaller) {
		init();
		if (!enableExternalLog) {
			return -1;
		}
		try {
			return logHelper.login(strUserSn, strUserId, strFullName,
					strHostIp, bDoAnalyse, cCaller);
		} catch (Exception e) {
			logHelper.error("LogHelper error.", e, LogHelper.class);
			return -1L;
		}
	}

	/**
	 * 记录登出Log
	 * 
	 * @return 失败返回-1
	 */
	public static long logout(String strUserSn, String strUserId,
			String strFullName, String strHostIp, long lLogSn, Class cCaller) {
		init();
		if (!enableExternalLog) {
			return -1;
		}
		try {
			return logHelper.logout(strUserSn, strUserId, strFullName,
					strHostIp, lLogSn, cCaller);
		} catch (Exception e) {
			logHelper.error("LogHelper error.", e, LogHelper.class);
			return -1L;
		}
	}
}
