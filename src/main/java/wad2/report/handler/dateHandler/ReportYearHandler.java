/*
 * Yearly date handler: period-on-period equals year-on-year here, so the previous relative date is
 * one year earlier and each step adds one year.
 */
package wad2.report.handler.dateHandler;

import java.util.Calendar;
import java.util.Date;

import wad2.vdm.ObjectReportDimension;

public class ReportYearHandler extends AbstractDateHandler {

	public ReportYearHandler(ObjectReportDimension dimension) {
		super(dimension);
	}

	public String getLastRelativeDate(String currentDate) {
		return getLastYearDate(currentDate);
	}

	protected Date getNextStepDate(Date curDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		int year = calendar.get(Calendar.YEAR);
		calendar.set(Calendar.YEAR, year + 1);
		return calendar.getTime();
	}
}
