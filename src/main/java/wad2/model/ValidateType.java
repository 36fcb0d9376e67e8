/*
 * Converts validation rule kinds between integer codes and fixed names, one if-chain per
 * direction; names are compared case-insensitively and unmatched input maps to -1 or "UNKNOWN".
 */
package wad2.model;

import java.io.Serializable;

import wad2.helper.LogHelper;

public class ValidateType implements Serializable {
	
	public static int ENGLISH_NUMBER = 1;
	public static int ASCII = 2;
	public static int CHINESE = 3;
	public static int EMAIL_ADDRESS = 4;
	public static int INT = 5;
	public static int FLOAT = 6;
	public static int DATE = 7;
	public static int DATETIME = 8;
	
	public static int UNKNOWN = -1;
	
	/**
	 * A null name throws on the first equalsIgnoreCase call; the catch logs it and returns
	 * UNKNOWN. Example: "EmailAddress" gives 4.
	 */
	public static int parseTypeName(String strTypeName){
		try {
			if (strTypeName.equalsIgnoreCase("englishNumber")) return ENGLISH_NUMBER;
			if (strTypeName.equalsIgnoreCase("ascii")) return ASCII;
			if (strTypeName.equalsIgnoreCase("chinese")) return CHINESE;
			if (strTypeName.equalsIgnoreCase("emailAddress")) return EMAIL_ADDRESS;
			if (strTypeName.equalsIgnoreCase("int")) return INT;
			if (strTypeName.equalsIgnoreCase("float")) return FLOAT;
			if (strTypeName.equalsIgnoreCase("date")) return DATE;
			if (strTypeName.equalsIgnoreCase("datetime")) return DATETIME;
			return UNKNOWN;
		}catch ( Exception ex){
			LogHelper.error("parse Validate Type is failed!",ex , ValidateType.class);
			return UNKNOWN;
		}
	}
	
	
	
	/**
	 * Mirror of parseTypeName: the returned strings must match the ones tested there so a code
	 * round-trips, e.g. 7 gives "date" and back to 7.
	 */
	public static String getTypeName(int iType){
		try {
			if (iType == ENGLISH_NUMBER) return "englishNumber";
			if (iType == ASCII) return "ascii";
			if (iType == CHINESE) return "chinese";
			if (iType == EMAIL_ADDRESS) return "emailAddress";
			if (iType == INT) return "int";
			if (iType == FLOAT) return "float";
			if (iType == DATE) return "date";
			if (iType == DATETIME) return "datetime";
			return "UNKNOWN";
		}catch ( Exception ex){
			LogHelper.error("get ValidateTypeName is failed!",ex , ValidateType.class);
			return "UNKNOWN";
		}
	}
}
