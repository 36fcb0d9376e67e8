/*
 * Recognises eight-digit yyyyMMdd dates, and ranges of two such dates joined by a dash, then
 * rewrites them as yyyy/MM/dd. Each check first strips slashes and backslashes through
 * fomateDateStr, so "1980/01/01" and "1980\01\01" are both tested as "19800101".
 */
package wad2.onekey.search.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtil {
	
	/**
	 * Matches a year starting with 19 or 20, a month whose first digit is 0 or 1, and a day whose
	 * first digit is 0 to 3.
	 */
	private static String dateRegx = "(((19){1}|(20){1})\\d{2})[01]{1}\\d{1}[0-3]{1}\\d{1}";
	
	/**
	 * 判断输入是否为yyyyMMdd形式的日期（可用“/”或“\”分隔）
	 * @param value
	 * @return boolean
	 */
	public static boolean isDate(String value){
		if(null != value){
			value = fomateDateStr(value);
			Pattern p = Pattern.compile("^" + dateRegx + "$");
			Matcher m = p.matcher(value);
			return m.find();
		}
		return false;
	}
	
	public static boolean isBetweenDate(String value){
		if(null != value){
			value = fomateDateStr(value);
			// The character class accepts '-', '|' or the full-width '－' between the two dates.
			Pattern p = Pattern.compile("^" + dateRegx + "[-|－]" + dateRegx + "$");
			Matcher m = p.matcher(value);
			return m.find();
		}
		return false;
	}
	
	/**
	 * 将日期转换为用“/”分隔的字符串
	 * @param value
	 * @return String
	 */
	public static String convertToWadDate(String value){
		if(isDate(value)){
			value = fomateDateStr(value);
			String tmp;
			Pattern p = Pattern.compile("^" + dateRegx + "$");
			Matcher m = p.matcher(value);
			if(m.find()){
				tmp = m.group();
				// SimpleDateFormat parses leniently by default, so "19801301" rolls over and is
				// formatted as "1981/01/01".
				SimpleDateFormat df =new SimpleDateFormat("yyyyMMdd"); 
				try {
					Date date = df.parse(tmp);
					df =new SimpleDateFormat("yyyy/MM/dd"); 
					return df.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		// Input that is not a date comes back exactly as given, with its slashes still in place.
		return value;
	}
	
	public static String converToWadBetweenDate(String value){
		value = fomateDateStr(value);
		if(isBetweenDate(value)){
			// The pattern has no anchors, so the two find calls return the first and second dates
			// in order. For example, "19820202－19810101" becomes "1982/02/02-1981/01/01", with an
			// ASCII dash.
			Pattern p = Pattern.compile(dateRegx);
			Matcher m = p.matcher(value);
			String d1 = "";
			String d2 = "";
			String tmp;
			if(m.find()){
				tmp = m.group();
				d1 = convertToWadDate(tmp);
			}
			if(m.find()){
				tmp = m.group();
				d2 = convertToWadDate(tmp);
			}
			return new StringBuffer().append(d1).append("-").append(d2).toString();
		}
		return value;
	}
	
	/**
	 * Null input gives null; in converToWadBetweenDate that null then fails isBetweenDate and is
	 * returned.
	 */
	public static String fomateDateStr(String inputStr){
		if(null != inputStr){
			inputStr = inputStr.replaceAll("/", "");
			inputStr = inputStr.replaceAll("\\\\", "");
			return inputStr;
		}
		return null;
	}
	
	public static void main(String[] args){
		String value = "19820202－19810101";
		System.out.println(isBetweenDate(value));
		System.out.println(converToWadBetweenDate(value));
		System.out.println(fomateDateStr("1980\\01\\01"));
		System.out.println(fomateDateStr("1980/01/01"));
	}
	
}
