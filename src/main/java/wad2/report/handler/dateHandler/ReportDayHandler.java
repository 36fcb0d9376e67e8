package wad2.report.handler.dateHandler;

import java.util.Calendar;
import java.util.Date;

import wad2.vdm.ObjectReportDimension;

/**
 * Date handler whose step and relative period are one calendar day.
 */
public class ReportDayHandler extends AbstractDateHandler {

	public ReportDayHandler(ObjectReportDimension dimension) {
		super(dimension);
	}

	/**
	 * Previous day; Calendar normalises day 0 to the last day of the month before.
	 */
	public String getLastRelativeDate(String currentDate) {
		Date date = parse2Date(currentDate);
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// Example: day 1 of March becomes the last day of February. A date parse2Date cannot
			// read gives null.
			calendar.set(Calendar.DAY_OF_MONTH, day - 1);
			return parse2DateStr(calendar.getTime());
		}
		return null;
	}

	/**
	 * Step of one day used to enumerate periods in getDics and to find a period's end.
	 */
	protected Date getNextStepDate(Date curDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Rolls over the month end: day 31 of January becomes day 1 of February, and the year
		// turns likewise.
		calendar.set(Calendar.DAY_OF_MONTH, day + 1);
		return calendar.getTime();
	}

}
