/*
 * Monthly date handler: the previous relative period is one month back and each step is one month
 * forward. Calendar's leniency carries both across years, so January steps back to the previous
 * December.
 */
package wad2.report.handler.dateHandler;

import java.util.Calendar;
import java.util.Date;

import wad2.vdm.ObjectReportDimension;

public class ReportMonthHandler extends AbstractDateHandler {

	public ReportMonthHandler(ObjectReportDimension dimension) {
		super(dimension);
	}

	public String getLastRelativeDate(String currentDate) {
		Date date = parse2Date(currentDate);
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int month = calendar.get(Calendar.MONTH);
			calendar.set(Calendar.MONTH, month - 1);
			return parse2DateStr(calendar.getTime());
		}
		return null;
	}

	protected Date getNextStepDate(Date curDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		int month = calendar.get(Calendar.MONTH);
		calendar.set(Calendar.MONTH, month + 1);
		return calendar.getTime();
	}

}
