/*
 * Declares the logging service. It covers level-based messages tagged with the sending class, and
 * audit records of user actions, page visits, logins and logouts, each of which returns a long.
 */
package wad2.adapter;

import javax.servlet.http.HttpServletRequest;

import wad2.helper.ActionHelper;
import wad2.helper.FunctionHelper;
import wad2.vdm.menu_menuItem;

public interface LogHelperAdapter {

	public void error(String as_errormsg, Class a_sender);

	public void warn(String as_errormsg, Class a_sender);

	public void info(String as_errormsg, Class a_sender);

	/**
	 * Unlike the other level methods, this one accepts any Object as the message.
	 */
	public void tmp(Object as_errormsg, Class a_sender);

	public void debug(String as_errormsg, Class a_sender);

	/**
	 * Error variant that also carries the Throwable behind the message.
	 */
	public void error(String as_errormsg, Throwable throwable, Class a_sender);

	/**
	 * Fully explicit audit record in which every user, page, action, client and remark field is
	 * passed as a separate string.
	 */
	public long log(String as_userid, String as_username, String as_action, String as_page_code, String as_page_name,
		String as_action_code, String as_action_name, String as_action_doing, String as_ip_name, String as_ip_address,
		String as_jsen_code, String as_jsen_name, String as_eventdesc, String as_remark_1, String as_remark_2,
		Class a_sender);

	/**
	 * Records a message against a FunctionHelper context with a boolean a_need_db flag; the next
	 * overload takes an ActionHelper instead.
	 */
	public long log(FunctionHelper a_fun, String as_errormsg, boolean a_need_db, Class a_sender);

	public long log(ActionHelper a_dba, String as_errormsg, boolean a_need_db, Class a_sender);

	/**
	 * Request-based records: a page visit given as a menu item here, or in the next two overloads
	 * an action with id, name and one or six remark strings.
	 */
	public long log(HttpServletRequest ao_req, menu_menuItem ad_page, Class a_sender);

	public long log(HttpServletRequest ao_req, String as_action, String as_action_name, String as_action_doing,
		String as_id, String as_name, String as_remark, Class a_sender);

	public long log(HttpServletRequest ao_req, String as_action, String as_action_name, String as_action_doing,
		String as_id, String as_name, String as_remark, String as_remark_1, String as_remark_2, String as_remark_3,
		String as_remark_4, String as_remark_5, Class a_sender);

	/**
	 * Login takes a success flag, and logout takes al_logintimes as a long; both return a long.
	 */
	public long login(String as_ip_name, String as_ip_address, String as_jsen_code, String as_jsen_name,
		boolean a_success, Class a_sender);

	public long logout(String as_ip_name, String as_ip_address, String as_jsen_code, String as_jsen_name,
		long al_logintimes, Class a_sender);

}
