/*
 * Extends SimpleDateFormat with a season field written as 'a' in the pattern. The 'a' is swapped
 * for 'M' before the pattern is applied. On parse, the season digit becomes that season's first
 * month; on format, the printed month is replaced by its season number.
 */
package wad2.report.handler.dateHandler;

import java.text.DateFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ReportDateFormat extends SimpleDateFormat {

	private String originPattern;

	public ReportDateFormat() {
	}

	public ReportDateFormat(String s, DateFormatSymbols dateformatsymbols) {
		super(s, dateformatsymbols);
		init(s);
	}

	public ReportDateFormat(String s, Locale locale) {
		super(s, locale);
		init(s);
	}

	public ReportDateFormat(String s) {
		super(s);
		init(s);
	}

	private void init(String s) {
		this.originPattern = s;
		String newPattern = s.replaceAll("a", "M");
		applyPattern(newPattern);
	}

	public Date parse(String dateStr, ParsePosition parseposition) {
		String pattern = this.originPattern;
		if (pattern != null && !"".equals(pattern)) {
			int pos = pattern.indexOf("a");
			if (pos != -1) {
				// The season is one character at the same index as 'a' in the pattern, so fields
				// before it must have fixed width. Season "3" gives month (3-1)*3+1 = 7.
				String seasonStr = dateStr.substring(pos, pos + 1);
				// 把季度转换为该季度的第一个月
				try {
					Number season = numberFormat.parse(seasonStr);
					int month = (season.intValue() - 1) * 3 + 1;
					dateStr = new StringBuffer().append(
							dateStr.substring(0, pos)).append(month).append(
							dateStr.substring(pos + 1)).toString();
				} catch (Exception e) {
					return null;
				}
			}
		}
		return super.parse(dateStr, parseposition);
	}

	public StringBuffer format(Date date, StringBuffer stringbuffer,
			FieldPosition fieldposition) {
		StringBuffer sb = super.format(date, stringbuffer, fieldposition);
		int pos = originPattern.indexOf("a");
		String str = sb.toString();
		if (pos != -1) {
			int month = date.getMonth();
			int season = month / 3 + 1;
			// The month index is zero-based, so months before October print as one digit and later
			// ones as two, which must both be replaced. Index 10 gives season 10/3+1 = 4.
			if (month < 9) {
				str = new StringBuffer().append(str.substring(0, pos)).append(
						season).append(str.substring(pos + 1)).toString();
			} else {
				str = new StringBuffer().append(str.substring(0, pos)).append(
						season).append(str.substring(pos + 2)).toString();
			}

		}
		return new StringBuffer(str);
	}
}
