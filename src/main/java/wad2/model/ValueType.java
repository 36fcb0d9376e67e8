/*
 * Maps value types between integer codes and display names through two parallel arrays, valueTypes
 * and valueTypeNames, whose positions must stay aligned. parseTypeName compares names
 * case-insensitively and then checks a few aliases; getTypeName does the reverse lookup.
 * OUTPUT_STRUCTURE is not in the arrays, so it is parsed only from the "OutputStructure" alias and
 * getTypeName(7) returns UNKNOWN_NAME. The default format strings are read from ConfigValue once,
 * when the class is initialised.
 */
package wad2.model;

import java.io.Serializable;

import wad2.helper.LogHelper;
import wad2.util.ConfigValue;

public class ValueType implements Serializable{
	public static final int STRING = 1;
	public static final String STRING_NAME = "String";

	public static final int NUMBER = 2;
	public static final String NUMBER_NAME = "Number";
	public static String NUMBER_DEFAULT_FORMAT = ConfigValue.getDefaultNumberFormat();

	public static final int DATE = 3;
	public static final String DATE_NAME = "Date";
	public static String DATE_DEFAULT_FORMAT = ConfigValue.getDefaultDateFormat();

	public static final int BLOB = 4;
	public static final String BLOB_NAME = "Blob";

	public static final int CLOB = 6;
	public static final String CLOB_NAME = "Clob";

	public static final int FLOAT = 5;
	public static final String FLOAT_NAME = "Float";
	public static String FLOAT_DEFAULT_FORMAT = ConfigValue.getDefaultFloatFormat();

	public static final int OUTPUT_STRUCTURE = 7;
	public static final String OUTPUT_STRUCTURE_NAME = "Output";
	
	public static final int DATE_ONLY = 8;
	public static final String DATE_ONLY_NAME = "DateOnly";
	public static String DATE_ONLY_DEFAULT_FORMAT = ConfigValue.getDefaultDateOnlyFormat();
	
	public static final int TIME_ONLY = 9;
	public static final String TIME_ONLY_NAME = "TimeOnly";
	public static String TIME_ONLY_DEFAULT_FORMAT = ConfigValue.getDefaultTimeOnlyFormat();
	
	public static final int UNKNOWN = -1;
	public static final String UNKNOWN_NAME = "UNKNOWN";

	public static final int[] valueTypes={STRING, NUMBER,FLOAT, DATE, BLOB, CLOB, DATE_ONLY, TIME_ONLY};
	public static final String[] valueTypeNames={STRING_NAME, NUMBER_NAME,FLOAT_NAME, DATE_NAME, BLOB_NAME, CLOB_NAME, DATE_ONLY_NAME, TIME_ONLY_NAME};

	/**
	 * A null name matches nothing in the loop, then fails on the alias check; the exception is
	 * logged and UNKNOWN is returned.
	 */
	public static int parseTypeName(String strTypeName){
		try{
			for(int i = 0 ; i<valueTypeNames.length ; i++){
				if(valueTypeNames[i].equalsIgnoreCase(strTypeName))
					return valueTypes[i];
			}
			//aliases for other type names
			if(strTypeName.equalsIgnoreCase("OutputStructure")){
				return OUTPUT_STRUCTURE;
			}else if(strTypeName.equalsIgnoreCase("Integer")){
				return NUMBER;
			}else if(strTypeName.equalsIgnoreCase("Object")){
				return BLOB;
			}else if(strTypeName.equalsIgnoreCase("DateTime")){
				return DATE;
			}else if(strTypeName.equalsIgnoreCase("Time")){
				return TIME_ONLY;
			}
			return UNKNOWN;
		}catch(Exception ex){
			LogHelper.error("ValueType parseTypeName is failed!",ex,ValueType.class);
			return UNKNOWN;
		}
	}

	public static String getTypeName(int iType){
		try{
			for(int i = 0 ; i<valueTypes.length ; i++){
				if(valueTypes[i]==iType)
					return valueTypeNames[i];
			}
			return UNKNOWN_NAME;
		}catch(Exception ex){
			LogHelper.error("ValueType getTypeName is failed!",ex,ValueType.class);
			return UNKNOWN_NAME;
		}
	}
}
