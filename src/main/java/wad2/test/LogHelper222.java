/*
 * Implements every log, login and logout overload of LogHelperAdapter by printing a label that
 * names the overload to standard output and returning -1. None of the methods read their
 * arguments, so null values of any kind are accepted and nothing is written anywhere except the
 * console. This lets the logging path a caller takes be traced by the printed label alone.
 */
package wad2.test;

import javax.servlet.http.HttpServletRequest;

import wad2.adapter.LogHelperAdapter;
import wad2.helper.ActionHelper;
import wad2.helper.FunctionHelper;
import wad2.util.Log;
import wad2.vdm.menu_menuItem;

public class LogHelper222 extends Log implements LogHelperAdapter {
	/**
	 * Takes 15 string fields plus the caller class, matching the "String*15" label it prints.
	 */
	public long log(
		String strUserSn,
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
		Class clazz) {
		System.out.println("LogHelper222-log with String*15");
		return -1;
	}
	public long log(
		FunctionHelper function,
		String strSqlText,
		boolean bSuccess,
		Class clazz) {
			System.out.println("LogHelper222-log with FunctionHelper");
			return -1;
	}
	public long log(
		ActionHelper action,
		String strSqlText,
		boolean bSuccess,
		Class clazz) {
			System.out.println("LogHelper222-log with ActionHelper");
			return -1;
		}
	/**
	 * The request and menu item are not read, so this works without a servlet container.
	 */
	public long log(
		HttpServletRequest request,
		menu_menuItem menuItem,
		Class clazz) {
			System.out.println("LogHelper222-log with menuItem");
			return -1;
	}
	public long log(
		HttpServletRequest request,
		String strFunctionType,
		String strFunction,
		String strFunctionId,
		String strAction,
		String strActionId,
		String strDesc,
		Class clazz) {
			System.out.println("LogHelper222-log with request(no sql)");
			return -1;
	}
	public long log(
		HttpServletRequest request,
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
		Class clazz) {
			System.out.println("LogHelper222-log with request(with sql)");
			return -1;
	}
	public long login(
		String strUserSn,
		String strUserId,
		String strFullName,
		String strHostIp,
		boolean bDoAnalyse,
		Class clazz) {
			System.out.println("LogHelper222-login");
			return -1;
	}
	/**
	 * lLogSn is ignored too; -1 is returned as from every other method.
	 */
	public long logout(
		String strUserSn,
		String strUserId,
		String strFullName,
		String strHostIp,
		long lLogSn,
		Class clazz) {
			System.out.println("LogHelper222-logout");
			return -1;
	}
}
