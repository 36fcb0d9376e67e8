/*
 * Sends daily reminder mails about weekly work logs and then one summary mail to the configured
 * copy recipients. A timer calls needRun, which lets process start only when the hour string reads
 * "02" and the static today field does not yet hold the current date. process checks that the day
 * is a work day, reads the mail settings from Config and queries the users who have notice rows.
 * For each user it joins the text from the four get...Message helpers into one mail, and after
 * each send it updates that user's notice row. A failure for one user is logged and the loop goes
 * on.
 */
package com.belvalin.pmt;

import java.util.Calendar;
import java.util.Date;

import wad2.dbaccess.DB;
import wad2.helper.FunctionHelper;
import wad2.helper.LogHelper;
import wad2.helper.TimerTaskHelper;
import wad2.model.BridgeStructure;
import wad2.model.OutputStructure;
import wad2.model.Task;
import wad2.model.ValueType;
import wad2.util.Config;
import wad2.util.DateEx;
import wad2.util.NumericEx;
import wad2.util.SendMail;
import wad2.util.StringProcess;
import wad2.util.ustc.UuidGenerate;

public class TaskWeekLogMailAlert extends Task 
{
	/**
	 * Date of the last run that process treated as finished. It is static, so every instance
	 * shares it, and needRun compares it with the current date to block a second run on the same
	 * day.
	 */
	private static String today = "";
	static String msgText="This is a message body.\n"+
	                     "Here's the second line.";
	/**
	 * host, from, cc and accessUrl are overwritten in process only when their config key is
	 * non-empty, so an empty key keeps the value from an earlier run.
	 */
	static String host="";
	static String from="";
	static String[] cc=null;
	static String accessUrl="";
	private static final int DEFAULT_RUN_INTERVAL_ = 300000;//单位：ms = 5分钟 默认执行间隔期
	
	public TaskWeekLogMailAlert() 
	{
		super();
		setInterval(DEFAULT_RUN_INTERVAL_);
	}
	/**
	 * All three conditions must hold: the base class allows a run, the stored date differs from
	 * today, and the hour string is "02". With the 300000 ms interval, that hour gives up to
	 * twelve chances, so a run that returns without recording the date is retried within the same
	 * hour.
	 */
	public boolean needRun()
	{
		if (super.needRun() && ! DateEx.getToday(ValueType.DATE_ONLY_DEFAULT_FORMAT).equals(today))
		{
			if ("02".equals(DateEx.getNowTime("hh")))
			{
				return true;	
			} else {
				return false;
			}
		}
		else
		{
			return false;
		}
	}
	public boolean process() 
	{
		String sToday = DateEx.getToday(ValueType.DATE_ONLY_DEFAULT_FORMAT);
		
		LogHelper.debug("自动处理（频率:"+getInterval()+"）工作周报提醒："+sToday, getClass());
		
		try{
			
			//*判断当前日期是否为工作日
			FunctionHelper fhelper = new FunctionHelper("WAD_Pmt_Config.xml", "judgeTodayIsWorkDay");
			OutputStructure osIsWorkDay = fhelper.process2(null);
			// A failed or missing work-day answer returns without setting today, so the check
			// repeats on the next interval.
			if (osIsWorkDay == null || ! osIsWorkDay.success()){
				return true;
			}
			
			// Zero rows means it is not a work day. The date is recorded so no mail goes out and
			// needRun stays false for the rest of the day.
			if (osIsWorkDay.getAbsoluteTotalRecord() == 0) 
			{
				today = sToday;
				return true;
			}
			
			boolean bIsDutyWeek = false;
			String sThisWeek = "";
			sThisWeek = osIsWorkDay.getSinglevalueString("stName", 0);	
			
			// The length check keeps the substrings in range. It is a duty week when characters
			// 8–10 of the week name compare at most "20", characters 19–21 compare at least "20",
			// and the first seven characters plus "/20" are not before today. It is also a duty
			// week when today's characters 8–10 lie between "17" and "20". These are string
			// comparisons of two-character fields. For example, "15" and "21" pass the first test
			// because "15" <= "20" <= "21".
			if (sThisWeek != null && sThisWeek.length() >= 21){
				if ((sThisWeek.substring(8,10).compareTo("20") <= 0
						 && sThisWeek.substring(19,21).compareTo("20") >= 0
						 && (sThisWeek.substring(0, 7) + "/20").compareTo(sToday) >= 0)
					|| (sToday.substring(8, 10).compareTo("17") >= 0 && sToday.substring(8, 10).compareTo("20") <= 0)){
					bIsDutyWeek = true;
				}
			}
			
			String tmpConfigValue = Config.get("pmt.mailalert.mailhost");
			if (null != tmpConfigValue && ! "".equals(tmpConfigValue))
				host = tmpConfigValue;

			tmpConfigValue = Config.get("pmt.mailalert.from");
			if (null != tmpConfigValue && ! "".equals(tmpConfigValue))
				from = tmpConfigValue;
			
			tmpConfigValue = Config.get("pmt.mailalert.cc");
			if (null != tmpConfigValue && ! "".equals(tmpConfigValue))
			{
				tmpConfigValue = tmpConfigValue.trim();
				// Semicolon is checked before colon. A value with neither separator becomes a
				// one-element array.
				if (tmpConfigValue.indexOf(";") >= 0)
				{
					tmpConfigValue = StringProcess.trim(tmpConfigValue, ";");
					cc = StringProcess.String2StringArray(tmpConfigValue, ";");
				} 
				else if (tmpConfigValue.indexOf(":") >= 0)
				{
					tmpConfigValue = StringProcess.trim(tmpConfigValue, ":");
					cc = StringProcess.String2StringArray(tmpConfigValue, ":");
				}
				else
				{
					cc = new String[1];
					cc[0] = tmpConfigValue;
				}
			}
					
			tmpConfigValue = Config.get("pmt.mailalert.weburl");
			if (null != tmpConfigValue && ! "".equals(tmpConfigValue))
				accessUrl = tmpConfigValue;
			
			String sMessageSummary = "";
			String sDeptIdSet = Config.get("pmt.system.deptid");
			// Selects enabled users (ST_DISABLE=0) that belong to at least one group and have a
			// PMT_INPUT_NOTICE row, ordered by NM_SN. That order also sets the order of the
			// summary mail.
			String sUserSql = "SELECT SU.*,PIN.ST_DEPT_ID,PIN.ST_QUICK_LOGIN,PIN.NM_NOTICE_COUNT FROM SSM_USER SU,PMT_INPUT_NOTICE PIN WHERE SU.NM_SN = PIN.NM_USER_SN AND SU.ST_DISABLE=0 AND SU.NM_SN IN (SELECT NM_USER_SN FROM SSM_USER_GROUP) ORDER BY SU.NM_SN";
			OutputStructure osUser = new OutputStructure(DB.query(sUserSql));
			
			// A failed query leaves today unset so the next interval retries. An empty result
			// records the date and ends the run.
			if (osUser == null || ! osUser.success()){
			} else if (osUser.getAbsoluteTotalRecord() <= 0) {
				today = DateEx.getToday(ValueType.DATE_ONLY_DEFAULT_FORMAT);
				LogHelper.debug("结束处理工作周报提醒(无用户信息)："+today, getClass());
			} else {
				try {
				
					// One SendMail object serves every mail, with initMessage called before each
					// one is filled.
					SendMail sendmail = new SendMail();
					sendmail.setHost(host);
					for(int i=0; osUser != null && i < osUser.getAbsoluteTotalRecord(); i++)
					{
						try {
						String sUserName = osUser.getSinglevalueString("ST_FULL_NAME", i);
						String sUserSn = osUser.getSinglevalueString("NM_SN", i);
						String sEmail = osUser.getSinglevalueString("ST_EMAIL", i);
						String sQuickLoginKey = osUser.getSinglevalueString("ST_QUICK_LOGIN", i);
						String sNoticeCount = osUser.getSinglevalueString("NM_NOTICE_COUNT", i);
						String sDeptId = osUser.getSinglevalueString("ST_DEPT_ID", i);
						
						// A new quick-login key is generated only when the row has none. The key
						// goes into the links and is written back by the update below, so later
						// runs reuse it.
						if (sQuickLoginKey == null || "".equals(sQuickLoginKey))
							sQuickLoginKey = UuidGenerate.generatorWithout();
						
						// Users without an email are skipped with no update, so their date, count
						// and key stay unchanged.
						if (sEmail == null || "".equals(sEmail)) continue;
						String sMessage = "";
						boolean bExistWorkLogLost = false;
						
						// Users get the full set of checks when the first ten characters of their
						// department id occur anywhere in the pmt.system.deptid string. Everyone
						// else receives only the approval section.
						if (sDeptId != null && sDeptId.length() >= 10 && 
								sDeptIdSet.indexOf(sDeptId.substring(0, 10)) >= 0)
						{
							sMessage = getWorkLogCheckMessage(sUserSn, sQuickLoginKey);
							// A non-blank work-log section is the only thing that marks missing
							// logs. That flag gates the duty section, the count increment and the
							// greeting form.
							bExistWorkLogLost = sMessage != null && ! sMessage.trim().equals("");						
							if (sMessage != null && ! "".equals(sMessage) && bIsDutyWeek)
							{
								sMessage += getDutyCheckMessage(sUserSn);
							}
							sMessage += getApproveCheckMessage(sUserSn, sQuickLoginKey);
							sMessage += getCorrectCheckMessage(sUserSn, sQuickLoginKey);
						} 
						else
						{// 其他部门
							sMessage += getApproveCheckMessage(sUserSn, sQuickLoginKey);
						}
						
						// When there is nothing to report, no mail is sent and the notice row is
						// not touched.
						if (sMessage == null || "".equals(sMessage)) continue;

						LogHelper.debug("发送工作周报提醒 to "+sUserName+"("+sEmail+"),"+sThisWeek, getClass());
						
						try
						{
							// The count is raised locally so the mail shows the value the update
							// stores through NM_NOTICE_COUNT+1; a stored 3 is shown as 4. A count
							// that cannot be parsed prints a stack trace and the old text is
							// shown.
							try {
								if (bExistWorkLogLost)
									sNoticeCount = String.valueOf(Integer.parseInt(sNoticeCount) + 1);								
							} catch (RuntimeException re){
								re.printStackTrace();
							}	
						
							if (bExistWorkLogLost)
								sMessage= sUserName+":\r\n\r\n你已被自动提醒 "+ sNoticeCount + " 次，请及时填报工作日志。"+sMessage;
							else
								sMessage= sUserName+":"+sMessage;
							
							// The summary entry is taken before the explanatory footer is
							// appended, so the footer is not repeated for each user.
							sMessageSummary += sEmail+"\r\n"+sMessage+"\r\n\r\n**************************************\r\n\r\n";
							sMessage +="\r\n\r\n为什么收到该邮件？";
							sMessage +="\r\n收到邮件是因为你有待补填的日志，或待修正的日志，或待确认的日志。提醒规则为：";
							sMessage +="\r\n  1. 日志若有缺失，从下周第一天开始天天提醒，直到补填完整";
							sMessage +="\r\n  2. 提醒自动计数，用于反映是否及时填报日志";
							sMessage +="\r\n  3. 对于日志未确认和日志待修正的情况，系统只提醒，不计数";
							
							sendmail.initMessage();
							sendmail.setFrom(from);
							sendmail.setSendTo(sEmail);
							sendmail.setSubject("工作周报提醒");
							sendmail.setBody(sMessage);
							// send comes before the notice update, so a send exception skips the
							// update and goes to the catch below.
							sendmail.send();
		
		
							//*更新提醒日期和快捷登录码，日志有缺失时提醒次数加1
							DB.command("update PMT_INPUT_NOTICE set ST_LAST_NOTICE = '" + DateEx.getToday(ValueType.DATE_ONLY_DEFAULT_FORMAT) +	"'" + 
									(bExistWorkLogLost ? ",NM_NOTICE_COUNT = NM_NOTICE_COUNT+1" : "") + 
									",ST_QUICK_LOGIN = '" + sQuickLoginKey +	"'" + 							
									"where nm_user_sn = " + sUserSn													
							);
						
						} catch (Exception e){
							LogHelper.error("发送工作周报提醒失败("+sUserName+"("+sEmail+","+host+","+from+"),"+sThisWeek+"", e, getClass());
						}//end inner try
						} catch (Exception e) {
							// Catches errors raised while the message is built, such as a value
							// that getDutyCheckMessage cannot parse, so the loop moves on to the
							// next user.
							LogHelper.error("处理工作周报提醒失败（用户序号 "+i+"）", e, getClass());
						}
					} 
					
					//发给管理员
					try
					{
						// The summary is sent only if at least one user's text was added.
						// Recipients are set only when cc is non-null.
						if (sMessageSummary != null && ! sMessageSummary.trim().equals(""))
						{
							sendmail.initMessage();
							sendmail.setFrom(from);
							if (cc != null)	sendmail.setSendTo(cc);
							sendmail.setSubject("工作周报提醒（summary） to "+StringProcess.StringArray2String(cc));
							sendmail.setBody(sMessageSummary);
							sendmail.send();
						}
					} catch (Exception e){
						LogHelper.error("发送工作周报提醒失败（summary）", e, getClass());
					}				
					
					// The date is recorded after the loop even when some users or the summary
					// failed, so those cases are not retried that day.
					today = DateEx.getToday(ValueType.DATE_ONLY_DEFAULT_FORMAT);
				} catch (Exception e) {
					LogHelper.error("发送工作周报提醒失败", e, getClass());
				}//end outer try
			}	
			
		} catch (Exception e) {
			LogHelper.error("处理工作周报提醒失败", e, getClass());
		}
		
		return true;
	}
	/**
	 * Returns an empty string when the call fails or finds no rows. Otherwise it returns a header
	 * with an edit link, then one line per erroneous week giving needed days, actual days and any
	 * overtime hours. The caller treats a non-blank result as "logs missing".
	 */
	private String getWorkLogCheckMessage(String sUserSn,String sQuickLoginKey){
		FunctionHelper fhelper = new FunctionHelper("WAD_WorkLog_Config.xml", "getErrorLogAlertListByUser");
		
		BridgeStructure bs = new BridgeStructure();
		bs.putString("nmUserSn", sUserSn);
		OutputStructure osErrorLog = fhelper.process2(null,bs);
		if (osErrorLog != null && osErrorLog.success()) {
			if (osErrorLog.getAbsoluteTotalRecord() > 0) {
				// The user id for the link comes from the first row, since the query is filtered
				// to one nmUserSn.
				String sUserId = osErrorLog.getSinglevalueString("stUserId", 0);
				
				String sReturn ="\r\n\r\n"+
								"==个人周报错误信息================\r\n" +
								"以下周报有误，请尽快修改。（加班时间按小时另计，不再计入实际投入中。）"+"\r\n"+
								accessUrl+"/addPersonWorkLog.jsp?userid="+sUserId+"&qid="+sQuickLoginKey+"\r\n";
				
				for (int i=0;osErrorLog != null && i<osErrorLog.getAbsoluteTotalRecord();i++) {
					sReturn   +="\r\n"+
							    osErrorLog.getSinglevalueString("stWeekStart", i)+"，工作日"+
							    osErrorLog.getSinglevalueString("nmNeedCost", i)+"天，实际投入"+
							    osErrorLog.getSinglevalueString("nmWeekCost", i)+"天";
					
					if (!"0".equals(osErrorLog.getSinglevalueString("nmOvertimeWork", i))) {
						sReturn +="，加班"+osErrorLog.getSinglevalueString("nmOvertimeWork", i)+"小时。";
					}
				}											
				
				return sReturn;
			} else {
				LogHelper.debug("无错误日志。",getClass());
				return "";
			}
		}
		
		return "";
	}
	/**
	 * 个人月考勤错误信息
	 * @param sUserSn
	 * @return
	 */
	private String getDutyCheckMessage(String sUserSn){
		// Covers the period from the 21st of last month to the 20th of this month, built from the
		// first seven characters of each formatted date.
		FunctionHelper fHelper = new FunctionHelper("WAD_WorkLogStat_Config.xml", "statDutyByUser");
		
		BridgeStructure bs = new BridgeStructure();
		bs.putString("nmUserSn", sUserSn);
		//上月21日-本月20日
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Calendar rolls the year back as well, so in January the start falls in December of the
		// previous year.
		cal.add(Calendar.MONTH, -1);
		String sLastMonth = DateEx.transDate2String(cal.getTime(), ValueType.DATE_ONLY_DEFAULT_FORMAT);
		bs.putString("sdStartDate", sLastMonth.substring(0, 7)+"/21");
		bs.putString("sdEndDate", DateEx.getToday().substring(0, 7)+"/20");
		
		OutputStructure osReturn = fHelper.process2(null, bs);
		
		String sReturn = "\r\n\r\n"+
						"==个人考勤错误信息================\r\n";
		sReturn += "本周为月考勤所在周，请提前补齐考勤到本月20日。\r\n"+ 
				   "目前日志填报为出勤和休假共";	
		
		// Sums nmCost and nmOvertimeWork over all rows. For example, costs 5, 4.5 and 0.5 give 10
		// days. Without rows, or when the call fails, the text ends with zero days.
		if (osReturn != null && osReturn.success() && osReturn.getAbsoluteTotalRecord() > 0)
		{
			double dblRecordDays = 0;
			double dblOvertimeWorkHours = 0;
			for (int i=0;i<osReturn.getAbsoluteTotalRecord() ;i++ ) 
			{
				dblRecordDays += Double.parseDouble(osReturn.getSinglevalueString("nmCost", i));
				dblOvertimeWorkHours += Double.parseDouble(osReturn.getSinglevalueString("nmOvertimeWork", i));
			}
			sReturn += NumericEx.transNumeric2String(dblRecordDays, "#.###")+"天，";
			sReturn += "加班" + NumericEx.transNumeric2String(dblOvertimeWorkHours, "#.#")+"小时。";
		}
		else
		{
			sReturn += "0天。";
		}
		return sReturn;
	}
	/**
	 * 个人待确认项目日志信息
	 * @param sUserSn
	 * @return
	 */
	private String getApproveCheckMessage(String sUserSn,String sQuickLoginKey){
		// Lists each project log awaiting this user's approval as project name, person and days,
		// under a link to the approval page. It returns an empty string on failure or when there
		// are no rows.
		FunctionHelper fHelper = new FunctionHelper("WAD_WorkLog_Config.xml", "getUnapprovedProjectWorkLogStatByUser");
		
		BridgeStructure bs = new BridgeStructure();
		bs.putString("nmUserSn", sUserSn);
		OutputStructure osUnapproveLog = fHelper.process2(null, bs);
		
		if (osUnapproveLog != null && osUnapproveLog.success()) {
			if (osUnapproveLog.getAbsoluteTotalRecord() > 0) {
				String sUserId = osUnapproveLog.getSinglevalueString("stUserId", 0);
				String sReturn ="\r\n\r\n"+
							    "==项目日志待确认情况================\r\n" +
								"以下项目日志待确认，请尽快确认。"+"\r\n"+
								accessUrl+"/approveProjectWorkLog.jsp?userid="+sUserId+"&qid="+sQuickLoginKey+"\r\n";
				
				for (int i=0;osUnapproveLog != null && i<osUnapproveLog.getAbsoluteTotalRecord();i++) {
					sReturn   +=osUnapproveLog.getSinglevalueString("stProjectName", i)+"，"+
								osUnapproveLog.getSinglevalueString("stFullName", i)+"，"+
								osUnapproveLog.getSinglevalueString("nmWeekCost", i)+"天"+"\r\n";
				}											
				
				return sReturn;
			} else {
				LogHelper.debug("无未确认日志。",getClass());
				return "";
			}
		}
		
		return "";
	}
	/**
	 * 个人待修正项目日志信息
	 * @param sUserSn
	 * @return
	 */
	private String getCorrectCheckMessage(String sUserSn,String sQuickLoginKey){
		// Same shape as the approval check, but its link opens the uncorrected-log tab and each
		// line holds only project name and days.
		FunctionHelper fHelper = new FunctionHelper("WAD_WorkLog_Config.xml", "getUncorrectProjectWorkLogStatByUser");
		
		BridgeStructure bs = new BridgeStructure();
		bs.putString("nmUserSn", sUserSn);
		OutputStructure osUncorrectLog = fHelper.process2(null, bs);
		
		if (osUncorrectLog != null && osUncorrectLog.success()) {
			if (osUncorrectLog.getAbsoluteTotalRecord() > 0){
				String sUserId = osUncorrectLog.getSinglevalueString("stUserId", 0);
				String sReturn ="\r\n\r\n"+
							    "==项目日志待修正情况================\r\n" +
								"以下项目日志待修正，请尽快修正。"+"\r\n"+
								accessUrl+"/addPersonWorkLog.jsp?userid="+sUserId+"&qid="+sQuickLoginKey+"&wadSpecialTabName=tabListUncorrectLog"+"\r\n";

				for (int i=0;osUncorrectLog != null && i<osUncorrectLog.getAbsoluteTotalRecord();i++) {
					sReturn   +=osUncorrectLog.getSinglevalueString("stProjectName", i)+"，"+
								osUncorrectLog.getSinglevalueString("nmWeekCost", i)+"天"+"\r\n";
				}											
				
				return sReturn;
			} else {
				LogHelper.debug("无未修正日志。",getClass());
				return "";
			}
		}
		
		return "";
	}
	public void register(){
		// Hands this task to TimerTaskHelper under a display name, which lets the timer call
		// needRun and process.
		TimerTaskHelper.register("工作周报提醒", this);				
	}
	
	/**
	 * use for test function on run time.
	 */
	public static void main(String[] args) 
	{
		// Fills cc and the database settings by hand, then calls process directly. This bypasses
		// needRun, so the hour and date checks do not apply.
		cc = new String[2];
		cc[0] = "aaa";
		cc[1] = "bbb";
		LogHelper.tmp(cc,TaskWeekLogMailAlert.class);
		
		TaskWeekLogMailAlert twma = new TaskWeekLogMailAlert();
		
		Config.set("wad.applicationWadConfigXML", "//10.1.10.26/d$/worklog/jboss-4.0.2/server/default/deploy/wad2.ear/wad2.war/wad_xml");
		Config.set("wad.databaseConnectionMode", "1");
		Config.set("wad.databaseJdbcDriver", "com.microsoft.jdbc.sqlserver.SQLServerDriver");
		Config.set("wad.databaseConnectionString", "jdbc:microsoft:sqlserver://10.1.10.26:1433;DatabaseName=PMT_JICHENG;SelectMethod=Cursor");
		Config.set("wad.databaseConnectionUser", "pmt_jicheng_sa");
		Config.set("wad.databaseConnectionPassword", "DB_PASSWORD");
		Config.getProperties().put("pmt.system.deptid", "0000000009");
		twma.process();
	}
	/**
	 * Constant answers read by the scheduler: run repeatedly, single-threaded, and start as soon
	 * as registered.
	 */
	public boolean isRunOnce() {
		return false;
	}
	public boolean isMutipleThread() {
		return false;
	}
	public boolean isRunWhenRegister() {
		return true;
	}

}
