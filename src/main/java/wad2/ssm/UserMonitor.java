/*
 * Keeps an application-wide list of logged-in users current as this listener is bound to and
 * unbound from HTTP sessions. Under a lock on the ServletContext, valueBound reads the
 * "ActiveUsers" attribute, builds a row of session details and formatted times, and appends it or
 * replaces the user's earlier row. valueUnbound deletes the row carrying the ending session's id.
 * Both rewrite the "RetData" list and a "RetOther" summary whose TotalRecord is the list size.
 * Rows are found by UserSn on bind and by SessionId on unbind, and isOverTime decides whether an
 * existing row may be replaced.
 */
package wad2.ssm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

public class UserMonitor implements HttpSessionBindingListener, Serializable{
	/**
	 * Application scope that holds the shared "ActiveUsers" map; both callbacks also synchronize
	 * on it.
	 */
	ServletContext scApplication=null;
	public UserMonitor() {}
	/**
	 * Result of the latest isOverTime check made in valueBound, read back through isOverTime().
	 */
	private boolean isOverTime=false;
	/**
	 * Both callbacks lock on and read scApplication, so listeners are expected to be built here;
	 * with the no-argument constructor they only log the resulting exception.
	 */
	public UserMonitor(ServletContext application) {
		this.scApplication=application;
	}
	/**
	 * Runs when this object is bound as a session attribute, so the session is expected to already
	 * carry UserSn and the user, department and computer attributes copied below.
	 */
	public void valueBound(HttpSessionBindingEvent event){
		try	{
			HttpSession hsSession=event.getSession();

			// The read, change and setAttribute steps share one lock, so two sessions binding at
			// once cannot each write back a list missing the other's row.
			synchronized(scApplication){
			HashMap hmReturn=(HashMap)scApplication.getAttribute("ActiveUsers");

			if(hmReturn==null){
				hmReturn=new HashMap();
			}

			ArrayList alActiveUsers=(ArrayList)hmReturn.get("RetData");
			if(alActiveUsers==null){
				alActiveUsers=new ArrayList();
			}

			int intWhere=whereIsSession(alActiveUsers,(String)hsSession.getAttribute("UserSn"));
			boolean isTimeOut=isOverTime(alActiveUsers,hsSession.getLastAccessedTime(),(String)hsSession.getAttribute("UserSn"));

			// Each row is a map with a single "Col" entry holding the column values;
			// whereIsSession and isOverTime read rows in this shape.
			HashMap hmCol=new HashMap();
			hmCol.put("UserSn",hsSession.getAttribute("UserSn"));
			hmCol.put("UserId",hsSession.getAttribute("ST_SU_USER_ID"));
			hmCol.put("UserFullName",hsSession.getAttribute("ST_SU_FULL_NAME"));
			hmCol.put("DeptId",hsSession.getAttribute("ST_SD_DEPT_ID"));
			hmCol.put("DeptName",hsSession.getAttribute("ST_SD_NAME"));
			hmCol.put("CreationTime",standardTime(new Date(hsSession.getCreationTime())));
			hmCol.put("CreationDate",standardDate(new Date(hsSession.getCreationTime())));
			hmCol.put("LastAccessedDate",standardDate(new Date(hsSession.getLastAccessedTime())));
			hmCol.put("LastAccessedTime",standardTime(new Date(hsSession.getLastAccessedTime())));
			hmCol.put("ComputerIp",hsSession.getAttribute("COMPUTER_IP"));
			hmCol.put("ComputerHost",hsSession.getAttribute("COMPUTER_HOST"));
			hmCol.put("SessionId",hsSession.getId());
			HashMap hmSet=new HashMap();
			hmSet.put("Col",hmCol);

			// A listed user keeps the old row unless it is stale: if the listed last access is 3
			// minutes before this session's, isTimeOut is false and the new session is not
			// recorded.
			if(intWhere==-1){
				alActiveUsers.add(hmSet);
			}
			else{
				if(isTimeOut){
					alActiveUsers.set(intWhere,hmSet);
				}
			}


			hmReturn.put("RetData",alActiveUsers);
			HashMap hmRetOther=new HashMap();
			hmRetOther.put("result","1");
			hmRetOther.put("return","1");
			hmRetOther.put("TotalRecord",String.valueOf(alActiveUsers.size()));
			hmReturn.put("RetOther",hmRetOther);

			// Stores the map when it was just created; otherwise it is the same object the context
			// already holds.
			scApplication.setAttribute("ActiveUsers",hmReturn);
			}

		}
		catch(Exception e) {
			wad2.helper.LogHelper.error(e.toString(), e, this.getClass());
		}
	}
	/**
	 * Runs when this object leaves a session or the session ends. It matches by SessionId, so if a
	 * later session of the same user already replaced this session's row, nothing is removed.
	 */
	public void valueUnbound(HttpSessionBindingEvent event){
		try	{
			HttpSession hsSession=event.getSession();
			synchronized(scApplication){
			HashMap hmReturn=(HashMap)scApplication.getAttribute("ActiveUsers");
			if(hmReturn==null)
				return;
			ArrayList alActiveUsers=(ArrayList)hmReturn.get("RetData");
			int intWhere=whereIsSessionBySessionId(alActiveUsers,hsSession.getId());
			if(intWhere==-1)
				return;
			alActiveUsers.remove(intWhere);
			hmReturn.put("RetData",alActiveUsers);
			HashMap hmRetOther=new HashMap();
			hmRetOther.put("result","1");
			hmRetOther.put("return","1");
			hmRetOther.put("TotalRecord",String.valueOf(alActiveUsers.size()));
			hmReturn.put("RetOther",hmRetOther);

			scApplication.setAttribute("ActiveUsers",hmReturn);
			}
		} catch (Exception e)	{
			wad2.helper.LogHelper.error(e.toString(), e, this.getClass());
		}
	}
	/**
	 * Formats as yyyy/MM/dd/HH:mm:ss, padding the year to four digits and every other field to
	 * two, so month 3 becomes "03"; isOverTime parses this same layout back. Returns null if
	 * anything throws.
	 */
	private String standardDate(Date date){
		String strTemp="";
		try{
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(date);
			String strYear=String.valueOf(calendar.get(calendar.YEAR));

			strTemp="";
			for(int i=0;i<4-strYear.length();i++)
				strTemp+="0";
			strYear=strTemp+strYear;

			String strMonth=String.valueOf(calendar.get(calendar.MONTH)+1);
			strTemp="";
			for(int i=0;i<2-strMonth.length();i++)
				strTemp+="0";
			strMonth=strTemp+strMonth;

			String strDay=String.valueOf(calendar.get(calendar.DAY_OF_MONTH));
			strTemp="";
			for(int i=0;i<2-strDay.length();i++)
				strTemp+="0";
			strDay=strTemp+strDay;

			String strHour=String.valueOf(calendar.get(calendar.HOUR_OF_DAY));
			strTemp="";
			for(int i=0;i<2-strHour.length();i++)
				strTemp+="0";
			strHour=strTemp+strHour;

			String strMinute=String.valueOf(calendar.get(calendar.MINUTE));
			strTemp="";
			for(int i=0;i<2-strMinute.length();i++)
				strTemp+="0";
			strMinute=strTemp+strMinute;

			String strSecond=String.valueOf(calendar.get(calendar.SECOND));
			strTemp="";
			for(int i=0;i<2-strSecond.length();i++)
				strTemp+="0";
			strSecond=strTemp+strSecond;

			return strYear+"/"+strMonth+"/"+strDay+"/"+strHour+":"+strMinute+":"+strSecond;
		}
		catch(Exception e){
			return null;
		}
	}
	/**
	 * Same padding as standardDate but only HH:mm:ss, using the default time zone of
	 * Calendar.getInstance().
	 */
	private String standardTime(Date date){
		String strTemp="";
		try{
			Calendar calendar=Calendar.getInstance();
			calendar.setTime(date);

			String strHour=String.valueOf(calendar.get(calendar.HOUR_OF_DAY));
			strTemp="";
			for(int i=0;i<2-strHour.length();i++)
				strTemp+="0";
			strHour=strTemp+strHour;

			String strMinute=String.valueOf(calendar.get(calendar.MINUTE));
			strTemp="";
			for(int i=0;i<2-strMinute.length();i++)
				strTemp+="0";
			strMinute=strTemp+strMinute;

			String strSecond=String.valueOf(calendar.get(calendar.SECOND));
			strTemp="";
			for(int i=0;i<2-strSecond.length();i++)
				strTemp+="0";
			strSecond=strTemp+strSecond;

			return strHour+":"+strMinute+":"+strSecond;
		}
		catch(Exception e){
			return null;
		}
	}
	/**
	 * Returns the index of the first row whose UserSn equals the second argument, or -1 when the
	 * list is null, nothing matches or the scan throws; null rows and rows without a UserSn key
	 * are skipped.
	 */
	private int whereIsSession(ArrayList ActiveUsers,String SessionId){
		try{
			if(ActiveUsers==null)
				return -1;
			for(int i=0;i<ActiveUsers.size();i++){
				HashMap hmSet=(HashMap)ActiveUsers.get(i);
				if(hmSet==null)
					continue;
				HashMap hmCol=(HashMap)hmSet.get("Col");
				if(hmCol.containsKey("UserSn")==false)
					continue;
				String strUserSn=(String)hmCol.get("UserSn");
				if(strUserSn.equals(SessionId)==false)
					continue;
				return i;
			}
			return -1;
		}
		catch(Exception e){
			wad2.helper.LogHelper.error(e.toString(), e, this.getClass());
			return -1;
		}
	}
	/**
	 * Same scan as whereIsSession but on the SessionId column.
	 */
	private int whereIsSessionBySessionId(ArrayList ActiveUsers,String SessionId){
		try{
			if(ActiveUsers==null)
				return -1;
			for(int i=0;i<ActiveUsers.size();i++){
				HashMap hmSet=(HashMap)ActiveUsers.get(i);
				if(hmSet==null)
					continue;
				HashMap hmCol=(HashMap)hmSet.get("Col");
				if(hmCol.containsKey("SessionId")==false)
					continue;
				String strUserSn=(String)hmCol.get("SessionId");
				if(strUserSn.equals(SessionId)==false)
					continue;
				return i;
			}
			return -1;
		}
		catch(Exception e){
			wad2.helper.LogHelper.error(e.toString(), e, this.getClass());
			return -1;
		}
	}
	/**
	 * Returns false only when a row for UserSn exists whose last access is under five minutes before
	 * SessionTime; a missing user counts as timed out, and the result is also cached in the
	 * isOverTime field.
	 */
	private boolean isOverTime(ArrayList ActiveUsers,long SessionTime,String UserSn){
		try{
			if(ActiveUsers==null){
				isOverTime=true;
				return true;
			}
			// Only a recent row returns false early; a stale row for the same user lets the scan
			// continue to later rows.
			for(int i=0;i<ActiveUsers.size();i++){
				HashMap hmSet=(HashMap)ActiveUsers.get(i);
				
				if(hmSet==null){
					continue;
				}
				HashMap hmCol=(HashMap)hmSet.get("Col");
				if(hmCol.containsKey("UserSn")==false){
					continue;
				}
				String strUserSn=(String)hmCol.get("UserSn");
				
				if(strUserSn.equals(UserSn)==false){
					continue;
				}
				// the listed session's last access (as standardDate wrote it), not the new session's
				Date DateTmp=new java.text.SimpleDateFormat("yyyy/MM/dd/HH:mm:ss").parse((String)hmCol.get("LastAccessedDate"));
				// less than five minutes from the listed session's last access to this session's
				if((SessionTime-DateTmp.getTime())/1000/60/5<1){
					isOverTime=false;
					return false;
				}
			}
			isOverTime=true;
			return true;
		}
		catch(Exception e){
			wad2.helper.LogHelper.error(e.toString(), e, this.getClass());
			isOverTime=true;
			return true;
		}
	}
	public boolean isOverTime(){
		return isOverTime;
	}
}
