/*
 * Sends correction notices for work logs by mail and builds a dictionary of working-week ranges.
 * sendCorrectMessage reads the rows that an earlier step put into the bridge under
 * queryCorrectProjectWorkLog. It mails each row's owner one shared correction text plus a per-mail
 * login key, then puts all the keys back into the bridge as stQuickLoginKey for later steps.
 * createWeekStartDic reads a year span and a list of swapped days from the request, may clear
 * later ZCFW rows, and inserts one ZCFW row per run of working days. Both return the helper's
 * output with a freshly initialised result set.
 */
package com.belvalin.pmt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;

import wad2.dbaccess.DB;
import wad2.helper.ActionHelper;
import wad2.helper.LogHelper;
import wad2.model.BridgeData;
import wad2.model.OutputStructure;
import wad2.model.ValueSource;
import wad2.model.ValueType;
import wad2.util.Config;
import wad2.util.DateEx;
import wad2.util.SendMail;
import wad2.util.ustc.UuidGenerate;

public class WadOutCallAction {
    
	/**
	 * Mail settings come from Config, and each one replaces its default only when it is non-empty;
	 * the mail host starts empty. Any exception, including a failed send, stops the loop and skips
	 * putting the keys into the bridge. The exception is logged and the method returns null
	 * instead of the output.
	 */
	public OutputStructure sendCorrectMessage(ActionHelper ah){
		try{
			LogHelper.debug("发送日志修正意见",this.getClass());
			
			OutputStructure osWorkLog = ah.getBridge().getOutput("queryCorrectProjectWorkLog");
			
			if(osWorkLog.success()&&osWorkLog.getAbsoluteTotalRecord()>0){
				String sSendMessage = "";
				String from = "PMT_Alert<no_reply@pmt-mail.example>";
				String mailHost = "";
				
				String accessUrl = "";
				
				String tmpConfigValue = Config.get("pmt.mailalert.mailhost");		
				if(null!=tmpConfigValue&&!"".equals(tmpConfigValue)){
					mailHost = tmpConfigValue;
				}
				tmpConfigValue = Config.get("pmt.mailalert.from");		
				if(null!=tmpConfigValue&&!"".equals(tmpConfigValue)){
					from = tmpConfigValue;
				}
				tmpConfigValue = Config.get("pmt.mailalert.cc");		
				if(null!=tmpConfigValue&&!"".equals(tmpConfigValue)){
				}
				tmpConfigValue = Config.get("pmt.mailalert.weburl");		
				if(null!=tmpConfigValue&&!"".equals(tmpConfigValue)){
					accessUrl = tmpConfigValue;
				}
				
				SendMail sendmail = new SendMail();
				sendmail.setHost(mailHost);
				
				BridgeData bd = new BridgeData();
				bd.name = "stQuickLoginKey";
				
				// The loop runs to the absolute total, so every queried row gets a mail, and the
				// keys in bd line up one-to-one with the rows in the same order.
				for(int iLog=0;iLog<osWorkLog.getAbsoluteTotalRecord();iLog++){
					sSendMessage ="";
					// The correction text is read from the same input value for every row, so all
					// recipients receive the same text.
					sSendMessage += "修正意见:"+ah.input.getInputData("stCorrectDesc").getValue(-1)+"\r\n\r\n";
					sSendMessage += "日志编号:"+osWorkLog.getSinglevalueString("nmSn",iLog)+"\r\n";
					sSendMessage += "日志周次:"+osWorkLog.getSinglevalueString("stWeekStart",iLog)+"\r\n";
					sSendMessage += "项目名称:"+osWorkLog.getSinglevalueString("stProjectName",iLog)+"\r\n";
					sSendMessage += "模块/子系统:"+osWorkLog.getSinglevalueString("stTaskName",iLog)+"\r\n";
					sSendMessage += "任务类型:"+osWorkLog.getSinglevalueString("stTaskType",iLog)+"\r\n";
					sSendMessage += "本周投入:"+osWorkLog.getSinglevalueString("nmWeekCost",iLog)+"\r\n";
					sSendMessage += "工作描述:"+osWorkLog.getSinglevalueString("stWorkDesc",iLog)+"\r\n";
					
					// A new key is made for each mail, placed in the link as qid, and kept in bd.
					String sQuickLoginKey = UuidGenerate.generatorWithout();
					bd.value.add(sQuickLoginKey);
					
					String sEmail = osWorkLog.getSinglevalueString("stEmail",iLog);
					String sUserName = osWorkLog.getSinglevalueString("stFullName",iLog);
					String sUserId = osWorkLog.getSinglevalueString("stUserId",iLog);
					String sWorkLogSn = osWorkLog.getSinglevalueString("nmSn",iLog);
					
					LogHelper.debug("发送日志修正意见 to "+sUserName+"("+sEmail+")",this.getClass());
					
					// The one SendMail instance is reused, so initMessage must run before each
					// recipient's fields are set.
					sendmail.initMessage();
					sendmail.setFrom(from);
					sendmail.setSendTo(sEmail);	
					
					sendmail.setSubject("工作日志修正意见");//主题
					sendmail.setBody(sUserName+":\r\n\r\n请按修正意见修正工作日志，以便尽快通过确认。\r\n"
						+accessUrl+"/modifyOneWorkLog.jsp?userid="+sUserId+"&worklogsn="+sWorkLogSn+"&qid="+sQuickLoginKey
						+"\r\n\r\n"+sSendMessage); //邮件内容
										
					sendmail.send();						
				}
				ah.getBridge().put(bd);
			}
			
			if(ah.output==null)	ah.output = new OutputStructure();
			ah.output.initResultSet();
			
			
			return ah.output;
		}catch(Exception e){
			LogHelper.error(this.getClass().getName()+" 发送日志修正意见失败.", e, this.getClass());
			return null;
		}
	}
	
	/**
	 * Splits the days from stYearStartDay up to, but not including, stYearEndDay into runs of
	 * consecutive working days. Each run becomes a ZCFW dictionary row named first-last and
	 * numbered after the current maximum order. Both days must parse with the default date-only
	 * format.
	 */
	public OutputStructure createWeekStartDic(ActionHelper ah){
		ValueSource vsData = new ValueSource(ah.getBridge(),-1,null,-1,ah.request,ah.response,null);
		ArrayList alSwitchWorkDay = null;
		// The value may be a list or a single String; a String is wrapped in a one-item list, and
		// anything else leaves the list null.
		Object objTmp = vsData.getValue("#request.stSwitchWorkDay");		
		if(objTmp instanceof ArrayList) alSwitchWorkDay = (ArrayList)objTmp;
		else if(objTmp instanceof String){ 
			alSwitchWorkDay = new ArrayList();
			alSwitchWorkDay.add(objTmp);
		}
			
		
		String stStartDay = vsData.getValueString("#request.stYearStartDay");
		String stEndDay = vsData.getValueString("#request.stYearEndDay");
				
		Calendar cldStart = Calendar.getInstance();
		cldStart.setTime(DateEx.transString2Date(stStartDay,ValueType.DATE_ONLY_DEFAULT_FORMAT));
		
		Calendar cldEnd = Calendar.getInstance();
		cldEnd.setTime(DateEx.transString2Date(stEndDay,ValueType.DATE_ONLY_DEFAULT_FORMAT));
		
		Connection conn = ah.getConnection();
		// the request value is bound as a statement parameter
		String sSql = "delete from ssm_usercode where st_tcode = 'ZCFW' and st_name > ?";
		// Both sides are dates in the same format compared as text. Only a start day after today
		// deletes the ZCFW rows whose name sorts after it, so rows up to the start day are kept.
		if(stStartDay.compareTo(DateEx.getToday(ValueType.DATE_ONLY_DEFAULT_FORMAT))>0){
			PreparedStatement psDelete = null;
			try{
				psDelete = conn.prepareStatement(sSql);
				psDelete.setString(1, stStartDay);
				psDelete.executeUpdate();
			}catch(SQLException e){
				LogHelper.error(this.getClass().getName()+" "+sSql, e, this.getClass());
			}finally{
				if(psDelete!=null){
					try{ psDelete.close(); }catch(SQLException e){}
				}
			}
		}
		
		// The next order number follows the current maximum. It stays 1 when the dictionary is
		// still empty.
		int iBase = 1;
		sSql = "select max(nm_order+1) MAX_ID from ssm_usercode where st_tcode = 'ZCFW'";
		OutputStructure osReturn = new OutputStructure(DB.query(conn, sSql));
		if(osReturn.success()&&osReturn.getTotalRecord()==1&&!"".equals(osReturn.getSinglevalueString("MAX_ID", 0))){
			iBase = Integer.parseInt(osReturn.getSinglevalueString("MAX_ID", 0));
		}
		
		
		LogHelper.debug("Order number start with "+iBase,PMTTools.class);
		
		String sFirstWeekDay = null;
		String sLastDay = null;
		// The end day is exclusive, and a run still open when the loop ends is written after it.
		for(Calendar cld = cldStart ; cld.before(cldEnd) ; cld.add(Calendar.DATE,1)){
			
			// A working day is a weekday not listed in stSwitchWorkDay, or a weekend day that is
			// listed.
			if(((cld.get(Calendar.DAY_OF_WEEK)!=Calendar.SATURDAY)&&(cld.get(Calendar.DAY_OF_WEEK)!=Calendar.SUNDAY)||alSwitchWorkDay!=null&&alSwitchWorkDay.contains(DateEx.transDate2String(cld.getTime(),ValueType.DATE_ONLY_DEFAULT_FORMAT)))
				&&((cld.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY)||(cld.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)||alSwitchWorkDay==null||!alSwitchWorkDay.contains(DateEx.transDate2String(cld.getTime(),ValueType.DATE_ONLY_DEFAULT_FORMAT)))
			){
				if(sFirstWeekDay==null)
					sFirstWeekDay = DateEx.transDate2String(cld.getTime(),ValueType.DATE_ONLY_DEFAULT_FORMAT);
			}else{
				// A non-working day closes the open run, and sLastDay still holds the previous day
				// because it is only updated at the end of each pass. Example: from a Monday with
				// Saturday non-working, Monday-Friday is written when the loop reaches Saturday,
				// and Sunday then finds no open run.
				if(sFirstWeekDay!=null&&sLastDay!=null){
					String sWeek = sFirstWeekDay+"-"+sLastDay;
					// Each row uses iBase as nm_order and iBase followed by x as st_code, so 5
					// gives code 5x and order 5. The range text fills the name, display code and
					// full name.
					String sql = "insert into ssm_usercode(st_tcode,st_code,st_name,st_display_code,st_full_name,st_disable,st_description,nm_order,nm_level) values('ZCFW','"+iBase+"x','"+sWeek+"','"+sWeek+"','"+sWeek+"','0','',"+iBase+",1)";
					DB.command(conn, sql);
					iBase++;
					sFirstWeekDay = null;
				}
			}
			sLastDay = DateEx.transDate2String(cld.getTime(),ValueType.DATE_ONLY_DEFAULT_FORMAT);
		}		
		// Writes the run still open when the loop ends, using the same numbering.
		if(sFirstWeekDay!=null&&sLastDay!=null){
			String sWeek = sFirstWeekDay+"-"+sLastDay;
			String sql = "insert into ssm_usercode(st_tcode,st_code,st_name,st_display_code,st_full_name,st_disable,st_description,nm_order,nm_level) values('ZCFW','"+iBase+"x','"+sWeek+"','"+sWeek+"','"+sWeek+"','0','',"+iBase+",1)";
			DB.command(conn, sql);
			iBase++;
		}
		
		// The output carries only an empty initialised result set, because the rows go straight to
		// the database.
		if(ah.output==null)	ah.output = new OutputStructure();
		ah.output.initResultSet();
		
		return ah.output;
		
	}
}
