/*
 * Converts date strings between the dimension's request/display pattern (getOriginDateFormat) and
 * its internal pattern (dateFormat). On that it builds four jobs: find the previous period for a
 * year-on-year or period-on-period ratio, widen a "start-end" search range back to that period,
 * turn one internal date back into the displayed span of its period, and list every period between
 * two dates. Subclasses set the period length through getNextStepDate and getLastRelativeDate.
 * Ranges are split and joined on "-", so neither pattern may itself contain "-".
 */
package wad2.report.handler.dateHandler;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.report.handler.req.ReportRequest;
import wad2.util.StringProcess;
import wad2.vdm.ObjectReportDimension;

public abstract class AbstractDateHandler implements ReportDateHandler {

	protected ObjectReportDimension dimension;

	public AbstractDateHandler(ObjectReportDimension dimension) {
		this.dimension = dimension;
	}

	public void setDimension(ObjectReportDimension dimension) {
		this.dimension = dimension;
	}

	/**
	 * 根据日期本身和同比\环比得到上期的日期。
	 */
	public String getLastDate(String currentDate, String ratioType) {

		if (ratioType == null)
			return null;
		if (ReportRequest.RATIO_TYPE_RELATIVE.equals(ratioType))
			return getLastRelativeDate(currentDate);
		if (ReportRequest.RATIO_TYPE_YEAR.equals(ratioType))
			return getLastYearDate(currentDate);
		return null;
	}

	public String computeSearchRange(String originRange, String ratioType) {
		if (originRange == null || ratioType == null)
			return null;
		String[] ary = new String[0];
		// 如果查询时间范围包含"-"，则按"-"作为split条件，否则开始和结束是一样的。
		if (originRange.indexOf("-") != -1) {
			ary = StringProcess.String2StringArray(originRange, "-");
		} else if (!"".equals(originRange) || !"-".equals(originRange)) {
			// A single value serves as both start and end, so "X" comes back as "<previous X>-X".
			ary = new String[2];
			ary[0] = originRange;
			ary[1] = originRange;
		}
		if (ary.length <= 0 || ary[0] == null || "".equals(ary[0]))
			return originRange;

		// The start goes from the origin pattern to an internal string, to the previous period's
		// internal string, to a Date, and back to the origin pattern. Only the start moves, so the
		// search covers both the comparison period and the requested one.
		Date starndardDate = parse2StandardDate(ary[0]);
		if (starndardDate == null)
			return originRange;
		String dateStr = parse2DateStr(starndardDate);
		String lastDateStr = getLastDate(dateStr, ratioType);
		Date lastDate = parse2Date(lastDateStr);
		if (lastDate == null)
			return originRange;
		ary[0] = parse2StandardDateStr(lastDate);
		return StringProcess.StringArray2String(ary, "-");

	}

	public String convertToOriginRange(String currentDate) {
		if (currentDate == null)
			return null;
		try {
			// Takes an internal-pattern date and returns the origin-pattern span of its period,
			// from its first day up to the day before the next period starts.
			Date beginDate = parse2Date(currentDate);
			String beginDateStr = parse2StandardDateStr(beginDate);
			Date nextStepBeginDate = getNextStepDate(beginDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(nextStepBeginDate);
			int day = calendar.get(Calendar.DATE);
			// On the first of a month, day - 1 relies on Calendar's default leniency to roll back
			// to the previous month's last day. A monthly step therefore ends on the last day of
			// the starting month.
			calendar.set(Calendar.DATE, day - 1);
			Date endDate = calendar.getTime();
			String endDateStr = parse2StandardDateStr(endDate);
			if (beginDateStr.equals(endDateStr)) {
				return beginDateStr;
			} else {
				return new StringBuffer().append(beginDateStr).append("-")
						.append(endDateStr).toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return currentDate;
		}
	}

	public BaseStructure getDics(String condition) {
		if (condition == null || "".equals(condition))
			return null;
		if (condition.indexOf("-") == -1)
			condition = new StringBuffer().append(condition).append("-").append(
					condition).toString();
		String[] ary = StringProcess.String2StringArray(condition, "-");
		if (ary.length != 2 || "".equals(ary[0]) || "".equals(ary[1]))
			return null;
		Date startDate = parse2StandardDate(ary[0]);
		Date endDate = parse2StandardDate(ary[1]);
		if (startDate == null || endDate == null)
			return null;
		BaseStructure bs = new BaseStructure();
		Date curDate = startDate;
		// Walks from start to end inclusive in the subclass's step, using the internal string as
		// both name and value. A start later than the end gives an empty structure. Example: a
		// monthly handler given March-May yields three entries.
		while (curDate.getTime() - endDate.getTime() <= 0) {
			String dic = parse2DateStr(curDate);
			DicNameValue dicNameValue = new DicNameValue(dic, dic);
			bs.add(dicNameValue);
			curDate = getNextStepDate(curDate);
		}
		return bs;
	}

	protected abstract Date getNextStepDate(Date curDate);

	/**
	 * 对于不规则字符串的转换。
	 */
	private Date parse2StandardDate(String dateStr) {
		// Round-trips through the internal pattern so fields it lacks are dropped, e.g. a
		// day-level origin date on a monthly dimension comes back as the first of its month.
		Date date = parse2Date(dateStr, dimension.getOriginDateFormat());
		if (date == null)
			return null;
		String newDateStr = parse2DateStr(date);
		return parse2Date(newDateStr);
	}

	private String parse2StandardDateStr(Date curDate) {
		return parse2DateStr(curDate, this.dimension.getOriginDateFormat());
	}

	public String getLastYearDate(String currentDate) {
		Date date = parse2Date(currentDate);
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			int year = calendar.get(Calendar.YEAR);
			calendar.set(Calendar.YEAR, year - 1);
			return parse2DateStr(calendar.getTime());
		}
		return null;
	}

	protected abstract String getLastRelativeDate(String currentDate);

	protected Date parse2Date(String dateStr) {
		return parse2Date(dateStr, dimension.dateFormat);
	}

	protected Date parse2Date(String dateStr, String formatterStr) {
		Date date = null;
		// A null string gives null, and a parse failure is logged and also gives null, so callers
		// test for null instead of catching.
		if (dateStr != null) {
			ReportDateFormat formatter = new ReportDateFormat(formatterStr);
			try {
				date = formatter.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
		}
		return date;
	}

	protected String parse2DateStr(Date date) {
		return parse2DateStr(date, dimension.dateFormat);
	}

	protected String parse2DateStr(Date date, String formatterStr) {
		String dateStr = null;
		ReportDateFormat formatter = new ReportDateFormat(formatterStr);
		dateStr = formatter.format(date);
		return dateStr;
	}
}
