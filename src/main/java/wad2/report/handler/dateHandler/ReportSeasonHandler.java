/*
 * Quarterly date handler: the previous relative period and the next step are both three months
 * apart. A date on a quarter's first month, as ReportDateFormat parses it, therefore stays on
 * quarter starts, and Calendar's leniency carries the shift across years.
 */
package wad2.report.handler.dateHandler;

import java.util.Calendar;
import java.util.Date;

import wad2.vdm.ObjectReportDimension;

public class ReportSeasonHandler extends AbstractDateHandler {

	public ReportSeasonHandler(ObjectReportDimension dimension) {
		super(dimension);
	}

	public String getLastRelativeDate(String currentDate) {
		Date date = parse2Date(currentDate);
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int month = calendar.get(Calendar.MONTH);
			calendar.set(Calendar.MONTH, month - 3);
			return parse2DateStr(calendar.getTime());
		}
		return null;
	}

	protected Date getNextStepDate(Date curDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		int month = calendar.get(Calendar.MONTH);
		calendar.set(Calendar.MONTH, month + 3);
		return calendar.getTime();
	}

}
