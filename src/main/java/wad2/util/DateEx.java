/*
 * Converts between Date values and strings through a small pattern language of lowercase tokens
 * such as yyyy, mm, dd, hh24, hh, mi and ss, and reports the current time or a shifted time as
 * text. Formatting reads each field from a Calendar, pads it with zeros and substitutes it into
 * the pattern. Parsing splits the input into number and separator pieces, splits the pattern by
 * those same separators, and pairs the two lists by position. The other helpers are thin wrappers
 * that fill in a default pattern and then call the formatting or parsing methods. Each method with
 * a try block logs any failure through LogHelper and returns null.
 */
package wad2.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import wad2.helper.LogHelper;
import wad2.model.ValueType;

/**
 * <p>
 * 说明：一个日期与时间操作的扩展类。
 * </p>
 *
 */
@SuppressWarnings("unchecked")
public class DateEx {

    /**
     * 年。
     */
    public static final String YEAR = "YEAR";

    /**
     * 月。
     */
    public static final String MONTH = "MONTH";

    /**
     * 周。
     */
    public static final String WEEK = "WEEK";

    /**
     * 天。
     */
    public static final String DAY = "DAY";

    /**
     * 小时。
     */
    public static final String HOUR = "HOUR";

    /**
     * 分钟。
     */
    public static final String MINUTE = "MINUTE";

    /**
     * 秒。
     */
    public static final String SECOND = "SECOND";

    /**
     * 日期格式化。
     *
     * @param date 输入日期。
     * @return 日期的字符串，格式为ValueType.DATE_DEFAULT_FORMAT。
     */
    public static String transDate2String(Date date) {
        try {
            // Applies the default full date-time pattern. An exception logs and yields null, but a
            // null date still yields "" from the two-argument overload.
            return transDate2String(date, ValueType.DATE_DEFAULT_FORMAT);
        } catch (Exception e) {
            LogHelper.error("transDate2String--date2String--", e, DateEx.class);
        }
        return null;
    }

    /**
     * 日期格式化。
     *
     * @param date    输入日期。
     * @param sFormat 日期时间的格式。 格式 含义 yyyy 年的四个数字。 mm 月的两个数字。 dd 日的两个数字。 hh24 或 hh 小时的两个数字。 mi 分钟的两个数字。 ss 秒的两个数字。
     * @return 日期的字符串表示形式。
     */
    public static String transDate2String(Date date, String sFormat) {
        Calendar calendar = null;
        String strTemp = null;
        String strYear = null;
        String strMonth = null;
        String strDay = null;
        String strHour = null;
        String strMinute = null;
        String strSecond = null;
        String sValue = null;
        // An empty or null pattern falls back to the default, so the blank-pattern branch further
        // down only ever sees a whitespace-only pattern.
        if (sFormat == null || "".equals(sFormat)) {
            sFormat = ValueType.DATE_DEFAULT_FORMAT;
        }
        // A null date returns an empty string rather than null. Callers that format a failed
        // parse, such as transDateStringFormat, therefore get "" back.
        if (date == null) {
            return "";
        }
        try {
            // The Calendar uses the default time zone, so every field is read in local time.
            calendar = Calendar.getInstance();
            calendar.setTime(date);
            strYear = String.valueOf(calendar.get(Calendar.YEAR));
            // The empty loop adds one '0' for each digit the year lacks from four. For example,
            // year 987 has 3 digits, so strTemp becomes "0" and the result is "0987". The loops
            // for the other fields pad in the same way to two digits.
            for (strTemp = ""; strTemp.length() < 4 - strYear.length(); strTemp += '0') {
                ;
            }
            strYear = strTemp + strYear;
            // Calendar.MONTH counts from 0, so 1 is added to get 1 to 12.
            strMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            for (strTemp = ""; strTemp.length() < 2 - strMonth.length(); strTemp += '0') {
                ;
            }
            strMonth = strTemp + strMonth;
            strDay = String.valueOf(calendar.get(Calendar.DATE));
            for (strTemp = ""; strTemp.length() < 2 - strDay.length(); strTemp += '0') {
                ;
            }
            strDay = strTemp + strDay;
            // HOUR_OF_DAY gives 0 to 23, so both hh and hh24 produce 24-hour values.
            strHour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
            for (strTemp = ""; strTemp.length() < 2 - strHour.length(); strTemp += '0') {
                ;
            }
            strHour = strTemp + strHour;
            strMinute = String.valueOf(calendar.get(Calendar.MINUTE));
            for (strTemp = ""; strTemp.length() < 2 - strMinute.length(); strTemp += '0') {
                ;
            }
            strMinute = strTemp + strMinute;
            strSecond = String.valueOf(calendar.get(Calendar.SECOND));
            for (strTemp = ""; strTemp.length() < 2 - strSecond.length(); strTemp += '0') {
                ;
            }
            strSecond = strTemp + strSecond;
            sValue = "";
            // Only a pattern of spaces can reach this branch. It yields the fixed layout
            // year/month/day hour:minute:second.
            if (sFormat == null || sFormat.trim().equals("")) {
                return strYear + '/' + strMonth + '/' + strDay + ' ' + strHour + ':' + strMinute + ':' + strSecond;
            } else {
                sValue = sFormat;
                // Each token is swapped for its padded value in turn. For example, 2008-09-05
                // 07:03:09 with "yyyy-mm-dd hh24:mi:ss" gives "2008-09-05 07:03:09". Here mm means
                // month; minutes must be written as mi.
                sValue = StringProcess.replace(sValue, "yyyy", strYear);
                sValue = StringProcess.replace(sValue, "mm", strMonth);
                sValue = StringProcess.replace(sValue, "dd", strDay);
                // hh24 is replaced before hh. In the reverse order, hh would consume the first two
                // letters and leave a stray "24" in the output.
                sValue = StringProcess.replace(sValue, "hh24", strHour);
                sValue = StringProcess.replace(sValue, "hh", strHour);
                sValue = StringProcess.replace(sValue, "mi", strMinute);
                sValue = StringProcess.replace(sValue, "ss", strSecond);
                return sValue;
            }
        } catch (Exception e) {
            // Any failure while building the string is logged and turns into null.
            LogHelper.error("DateEx--transDate2String--", e, DateEx.class);
        }
        return null;
    }

    /**
     * 字符串转成日期类型。
     *
     * @param sDate 日期的字符串表示；含空格时按ValueType.DATE_DEFAULT_FORMAT解析，否则按ValueType.DATE_ONLY_DEFAULT_FORMAT解析。
     * @return java.util.Date 具体日期。
     */
    public static Date transString2Date(String sDate) {
        try {
            // A space at any index after the first character selects the full date-time default.
            // No space, or a space only at index 0, selects the date-only default. A null input
            // takes the date-only path, and that parse then returns null.
            if (sDate != null && sDate.indexOf(" ") > 0) {
                return transString2Date(sDate, ValueType.DATE_DEFAULT_FORMAT);
            } else {
                return transString2Date(sDate, ValueType.DATE_ONLY_DEFAULT_FORMAT);
            }
        } catch (Exception e) {
            LogHelper.error("transString2Date--string2Date--", e, DateEx.class);
        }
        return null;
    }

    /**
     * 字符串转成日期类型。
     *
     * @param sDate   日期的字符串表示。
     * @param sFormat 输入的格式。
     * @return java.util.Date 具体日期。
     */
    public static Date transString2Date(String sDate, String sFormat) {
        Calendar calendar = null;
        int iYear = 0;
        int iMonth = 0;
        int iDay = 0;
        int iHour = 0;
        int iMinute = 0;
        int iSecond = 0;
        int iNumber;

        boolean bYear = false;
        boolean bMonth = false;
        boolean bHour = false;
        boolean bMinute = false;
        ArrayList alDate = null;
        ArrayList alFormat = null;
        // Collects, in input order, the pieces of the date string that are not numbers. These are
        // then used to split the pattern.
        ArrayList alDateSepeartor = new ArrayList();
        String strFormatPart;
        try {
            // A null or blank input returns null without logging anything.
            if (sDate == null || "".equals(sDate.trim())) {
                return null;
            }
            if (sFormat == null || "".equals(sFormat)) {
                sFormat = ValueType.DATE_DEFAULT_FORMAT;
            }
            alDate = StringProcess.splitStringByNumber(sDate);
            // Any piece that Double.parseDouble rejects is treated as a separator.
            for (int i = 0; alDate != null && i < alDate.size(); i++) {
                try {
                    Double.parseDouble("" + alDate.get(i));
                } catch (Exception ex) {
                    alDateSepeartor.add(alDate.get(i));
                }
            }
            // Splitting the pattern by the input's own separators is meant to make the i-th
            // pattern piece line up with the i-th input piece.
            alFormat = StringProcess.String2ArrayListWithSeperator(sFormat, alDateSepeartor);
            // Pairing stops at the shorter list, so extra pieces on either side are ignored.
            for (int i = 0; alFormat != null && alDate != null && i < alDate.size() && i < alFormat.size(); i++) {
                try {
                    // A separator piece fails parseInt here and is checked in the catch block
                    // instead.
                    iNumber = Integer.parseInt("" + alDate.get(i));
                    strFormatPart = "" + alFormat.get(i);
                    // Year letters match in any case. The number is used as written, so "98" gives
                    // year 98, not 1998.
                    if (strFormatPart.equalsIgnoreCase("YYYY") || strFormatPart.equalsIgnoreCase("YYY") || strFormatPart.equalsIgnoreCase("YY")
                            || strFormatPart.equalsIgnoreCase("Y")) {
                        iYear = iNumber;
                        bYear = true;
                    } else if (strFormatPart.equals("MM") || strFormatPart.equals("M")) {
                        iMonth = iNumber;
                        bMonth = true;
                    } else if (strFormatPart.equalsIgnoreCase("DD") || strFormatPart.equalsIgnoreCase("D")) {
                        // Day needs no flag, because the second pass looks only at year, month,
                        // hour and minute.
                        iDay = iNumber;
                    } else if (strFormatPart.equalsIgnoreCase("HH") || strFormatPart.equalsIgnoreCase("H") || strFormatPart.equalsIgnoreCase("HH24")) {
                        iHour = iNumber;
                        bHour = true;
                    } else if (strFormatPart.equalsIgnoreCase("MI")) {
                        iMinute = iNumber;
                        bMinute = true;
                    } else if (strFormatPart.equalsIgnoreCase("SS") || strFormatPart.equalsIgnoreCase("S")) {
                        iSecond = iNumber;
                    }
                } catch (Exception ex) {
                    // A non-numeric input piece must equal its pattern piece exactly. Otherwise
                    // the mismatch exception is caught by the outer handler, which logs it and
                    // returns null.
                    if (!alDate.get(i).equals(alFormat.get(i))) {
                        throw new Exception("格式不匹配。(" + alDate.get(i) + "," + alFormat.get(i) + ")", ex);
                    }
                }
            }
            // 小写的 mm / m 根据已解析的部分判定为月或分钟。
            for (int i = 0; alDate != null && alFormat != null && i < alDate.size() && i < alFormat.size(); i++) {
                try {
                    strFormatPart = "" + alFormat.get(i);
                    // Lowercase m or mm becomes a minute if a month is already known. It becomes a
                    // month if a minute is known, otherwise a month if a year is known, otherwise
                    // a minute if an hour is known. If none of these is known, the piece is
                    // ignored.
                    if (strFormatPart.equals("mm") || strFormatPart.equals("m")) {
                        iNumber = Integer.parseInt("" + alDate.get(i));
                        if (bMonth) {
                            iMinute = iNumber;
                            bMinute = true;
                            // The break means that only the first lowercase mm assigned to a
                            // minute is used.
                            break;
                        } else if (bMinute) {
                            iMonth = iNumber;
                            // This case does not break, so the loop keeps scanning the remaining
                            // pieces.
                            bMonth = true;
                        } else if (bYear) {
                            iMonth = iNumber;
                            bMonth = true;
                            break;
                        } else if (bHour) {
                            iMinute = iNumber;
                            bMinute = true;
                            break;
                        }
                    }
                } catch (Exception ex) {
                    if (!alDate.get(i).equals(alFormat.get(i))) {
                        throw new Exception("格式不匹配。(" + alDate.get(i) + "," + alFormat.get(i) + ")", ex);
                    }
                }
            }
            calendar = Calendar.getInstance();
            // Calendar is lenient by default, so fields left at 0 roll over. For example, with
            // only year 2008 filled, set(2008, -1, 0) normalizes to 2007-11-30. A day of 31 in
            // November rolls to December 1.
            calendar.set(iYear, iMonth - 1, iDay, iHour, iMinute, iSecond);
            // set() with six fields leaves the current milliseconds in place. Clearing them makes
            // equal inputs give equal Dates, which diffDays relies on.
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTime();
        } catch (Exception e) {
            LogHelper.error("DateEx--transString2Date--", e, DateEx.class);
        }
        return null;
    }

    /**
     * 日期字符串格式化。
     *
     * @param sValue      字符串日期。
     * @param sSourFormat 源字符串日期格式（yyyy/mm/dd hh24:mi:ss）。
     * @param sDestFormat 目标字符串日期格式（yyyy-mm-dd hh24:mi:ss）。
     * @return String 格式化后的字符串日期。
     */
    public static String transDateStringFormat(String sValue, String sSourFormat, String sDestFormat) {
        String strDate0 = null;
        Date date0 = null;
        try {
            if (sSourFormat == null || "".equals(sSourFormat)) {
                sSourFormat = ValueType.DATE_DEFAULT_FORMAT;
            }
            if (sDestFormat == null || "".equals(sDestFormat)) {
                sDestFormat = ValueType.DATE_DEFAULT_FORMAT;
            }
            // If parsing fails, date0 is null and the formatter returns "". A failed conversion
            // therefore yields an empty string, not null.
            date0 = DateEx.transString2Date(sValue, sSourFormat);
            strDate0 = DateEx.transDate2String(date0, sDestFormat);
            return strDate0;
        } catch (Exception e) {
            LogHelper.error("transDateStringFormat is failed.", e, DateEx.class);
        }
        return null;
    }

    /**
     * 获取当前日期。
     *
     * @param sFormat 日期格式。
     * @return String 日期字符串。
     */
    public static String getToday(String sFormat) {
        try {
            if (sFormat == null || "".equals(sFormat)) {
                // With no pattern given, only the date part is formatted.
                sFormat = ValueType.DATE_ONLY_DEFAULT_FORMAT;
            }
            Date dtToday = new Date();
            return transDate2String(dtToday, sFormat);
        } catch (Exception e) {
            LogHelper.error("DateEx--getToday--", e, DateEx.class);
        }
        return null;
    }

    /**
     * 获取当前日期。
     *
     * @return String 日期字符串。
     */
    public static String getToday() {
        // Passing "" makes the one-argument overload apply the date-only default.
        return getToday("");
    }

    /**
     * 获取相对当前时间偏移后的日期。
     *
     * @param sOffsetType YEAR。 MONTH。 DAY。 HOUR。 MINUTE。 SECOND。
     * @param iOffset     偏移量（-为减~+为加）。
     * @param sFormat     日期格式。
     * @return String 日期字符串。
     */
    public static String getDayByOffset(String sOffsetType, int iOffset, String sFormat) {
        try {
            if (sFormat == null || "".equals(sFormat)) {
                sFormat = ValueType.DATE_ONLY_DEFAULT_FORMAT;
            }
            Calendar cld = Calendar.getInstance();
            cld.setTime(new Date());
            // The offset type is matched case-insensitively. An unknown type, WEEK included,
            // applies no shift and formats the current time unchanged.
            if (YEAR.equalsIgnoreCase(sOffsetType)) {
                cld.add(Calendar.YEAR, iOffset);
            } else if (MONTH.equalsIgnoreCase(sOffsetType)) {
                // Calendar.add keeps the result a valid date. Adding one month to January 31 lands
                // on the last day of February.
                cld.add(Calendar.MONTH, iOffset);
            } else if (DAY.equalsIgnoreCase(sOffsetType)) {
                cld.add(Calendar.DATE, iOffset);
            } else if (HOUR.equalsIgnoreCase(sOffsetType)) {
                // For add, Calendar.HOUR moves the time by whole hours, just as HOUR_OF_DAY would.
                cld.add(Calendar.HOUR, iOffset);
            } else if (MINUTE.equalsIgnoreCase(sOffsetType)) {
                cld.add(Calendar.MINUTE, iOffset);
            } else if (SECOND.equalsIgnoreCase(sOffsetType)) {
                cld.add(Calendar.SECOND, iOffset);
            }
            return transDate2String(cld.getTime(), sFormat);
        } catch (Exception e) {
            LogHelper.error("DateEx--getDayByOffset--", e, DateEx.class);
        }
        return null;
    }

    /**
     * 获取相对当前时间偏移后的时间。
     *
     * @param sOffsetType YEAR。 MONTH。 DAY。 HOUR。 MINUTE。 SECOND。
     * @param iOffset     偏移量（-为减~+为加）。
     * @param sFormat     日期格式。
     * @return String 时间字符串。
     */
    public static String getTimeByOffset(String sOffsetType, int iOffset, String sFormat) {
        try {
            if (sFormat == null || "".equals(sFormat)) {
                // This matches getDayByOffset except that the default pattern is time-only.
                sFormat = ValueType.TIME_ONLY_DEFAULT_FORMAT;
            }
            Calendar cld = Calendar.getInstance();
            cld.setTime(new Date());
            if (YEAR.equalsIgnoreCase(sOffsetType)) {
                cld.add(Calendar.YEAR, iOffset);
            } else if (MONTH.equalsIgnoreCase(sOffsetType)) {
                cld.add(Calendar.MONTH, iOffset);
            } else if (DAY.equalsIgnoreCase(sOffsetType)) {
                cld.add(Calendar.DATE, iOffset);
            } else if (HOUR.equalsIgnoreCase(sOffsetType)) {
                cld.add(Calendar.HOUR, iOffset);
            } else if (MINUTE.equalsIgnoreCase(sOffsetType)) {
                cld.add(Calendar.MINUTE, iOffset);
            } else if (SECOND.equalsIgnoreCase(sOffsetType)) {
                cld.add(Calendar.SECOND, iOffset);
            }
            return transDate2String(cld.getTime(), sFormat);
        } catch (Exception e) {
            LogHelper.error("DateEx--getTimeByOffset--", e, DateEx.class);
        }
        return null;
    }

    /**
     * 获取当前日期与时间。
     *
     * @param sFormat 日期格式。
     * @return String 日期字符串。
     */
    public static String getTodayNow(String sFormat) {
        try {
            if (sFormat == null || "".equals(sFormat)) {
                // The default here is the full date-time pattern.
                sFormat = ValueType.DATE_DEFAULT_FORMAT;
            }
            Date dtToday = new Date();
            return transDate2String(dtToday, sFormat);
        } catch (Exception e) {
            LogHelper.error("DateEx--getTodayNow--", e, DateEx.class);
        }
        return null;
    }

    /**
     * 获取当前日期与时间。
     *
     * @return String 日期字符串。
     */
    public static String getTodayNow() {
        // An empty string selects the date-time default.
        return getTodayNow("");
    }

    /**
     * 获取当前时间。
     *
     * @param sFormat 日期格式。
     * @return String 时间字符串。
     */
    public static String getNowTime(String sFormat) {
        try {
            if (sFormat == null || "".equals(sFormat)) {
                // The default here is time-only.
                sFormat = ValueType.TIME_ONLY_DEFAULT_FORMAT;
            }
            Date dtToday = new Date();
            return transDate2String(dtToday, sFormat);
        } catch (Exception e) {
            LogHelper.error("DateEx--getNowTime--", e, DateEx.class);
        }
        return null;
    }

    /**
     * 获取当前时间。
     *
     * @return String 时间字符串。
     */
    public static String getNowTime() {
        // An empty string selects the time-only default.
        return getNowTime("");
    }

    /**
     * 日期之间的间隔天数相差（结果=afterDate-beforeDate）。
     *
     * @param afterDate  日期对象1
     * @param beforeDate 日期对象2
     * @return 日期对象1与日期对象2间隔的天数，afterDate-beforeDate。
     */
    public static long diffDays(Date afterDate, Date beforeDate) {
        // Both dates are round-tripped through the date-only format to drop the time of day before
        // subtracting. The difference is then divided by 86,400,000 ms per day and rounded. For
        // example, 2008/09/10 against 2008/09/09 gives 1, and a later beforeDate gives a negative
        // result.
        return Math.round((DateEx.transString2Date(DateEx.transDate2String(afterDate, ValueType.DATE_ONLY_DEFAULT_FORMAT),
                ValueType.DATE_ONLY_DEFAULT_FORMAT).getTime() - DateEx.transString2Date(
                        DateEx.transDate2String(beforeDate, ValueType.DATE_ONLY_DEFAULT_FORMAT), ValueType.DATE_ONLY_DEFAULT_FORMAT).getTime())
                / (double) (24 * 60 * 60 * 1000));
    }

    /**
     * 本类调试Main函数。
     *
     * @param args String[] 主函数参数。
     */
    public static void main(String[] args) {
        // Each call shifts the current time by one unit and logs the result, using a date pattern
        // for year, month and day.
        LogHelper.debug(getDayByOffset(DateEx.YEAR, 1, "yyyy-mm-dd"), DateEx.class);

        LogHelper.debug(getDayByOffset(DateEx.MONTH, 1, "yyyy-mm-dd"), DateEx.class);

        LogHelper.debug(getDayByOffset(DateEx.DAY, 1, "yyyy-mm-dd"), DateEx.class);

        // Hour, minute and second shifts are printed through the time pattern hh-mi-ss.
        LogHelper.debug(getTimeByOffset(DateEx.HOUR, 1, "hh-mi-ss"), DateEx.class);

        LogHelper.debug(getTimeByOffset(DateEx.MINUTE, 1, "hh-mi-ss"), DateEx.class);

        LogHelper.debug(getTimeByOffset(DateEx.SECOND, 1, "hh-mi-ss"), DateEx.class);

        // Formats now with the default pattern, parses it back and formats it again, so both
        // directions of the default pattern are exercised.
        LogHelper.debug(transDate2String(transString2Date(transDate2String(new Date(), ""))), DateEx.class);

        // Uppercase MM is taken as month in the first pass. Because a month is then known, the
        // lowercase mm becomes the minute.
        LogHelper.debug(transDate2String(transString2Date("1998年年1月1日 1时2分3秒", "yyyy年年MM月dd日 hh时mm分ss秒")), DateEx.class);

        // Converts a value with dashes to slashes by parsing with the source pattern and
        // formatting with the target pattern.
        LogHelper.debug(DateEx.transDateStringFormat("2007-10-9 0:00:00", "yyyy-mm-dd", "yyyy/mm/dd"), DateEx.class);

        // Both arguments are date-only values one day apart, so the logged difference is 1.
        LogHelper.tmp("" + DateEx.diffDays(transString2Date("2008/09/10"), transString2Date("2008/09/09")) + "", DateEx.class);

        // These calls feed partial dates, different separators and an out-of-range day through the
        // single-argument parser.
        LogHelper.tmp("" + DateEx.transString2Date("2008") + "", DateEx.class);
        LogHelper.tmp("" + DateEx.transString2Date("2008/11") + "", DateEx.class);
        LogHelper.tmp("" + DateEx.transString2Date("2008-11") + "", DateEx.class);
        LogHelper.tmp("" + DateEx.transString2Date("200811") + "", DateEx.class);
        LogHelper.tmp("" + DateEx.transString2Date("2008/11/11") + "", DateEx.class);
        LogHelper.tmp("" + DateEx.transString2Date("2008-11-31") + "", DateEx.class);
        LogHelper.tmp("" + DateEx.transString2Date("200811/11") + "", DateEx.class);

    }

}
