/*
 * Maps the sources a parameter can come from between integer codes and lowercase names, with -1
 * and "UNKNOWN" as the fallback in both directions.
 */
package wad2.model;

import java.io.Serializable;

public class SourceType implements Serializable {
	public static final int REQUEST = 0;
	public static final String REQUEST_NAME = "request";
	
	public static final int POST = 1;
	public static final String POST_NAME = "post";
	
	public static final int GET = 2;
	public static final String GET_NAME = "get";
	
	public static final int SESSION = 3;
	public static final String SESSION_NAME = "session";
	
	public static final int CONSTANT = 4;
	public static final String CONSTANT_NAME = "constant";
	
	public static final int APPLICATION = 5;
	public static final String APPLICATION_NAME = "application";
	
	public static final int BRIDGE = 6;
	public static final String BRIDGE_NAME = "bridge";
	
	public static final int CREATE = 7;
	public static final String CREATE_NAME = "create";
	
	//父action的信息
	public static final int PARENT = 8;
	public static final String PARENT_NAME = "parent";
	
	//本action已经输出的param信息
	public static final int OUTPUT_STRUCTURE = 9;
	public static final String OUTPUT_STRUCTURE_NAME = "output";
	
	//进入Action之前，全部 paramStrucutre
	public static final int BASE = 10;
	public static final String BASE_NAME = "base";
	
	//系统变量
	public static final int PROPERTIES = 11;
	public static final String PROPERTIES_NAME  = "properties";
	 
	public static final int UNKNOWN = -1;
	public static final String UNKNOWN_NAME = "UNKNOWN";
	
	/**
	 * Parallel to sourceTypeNames: index i of each array describes the same source, so both arrays
	 * must be edited together; the order is not numeric, e.g. APPLICATION (5) sits before CONSTANT
	 * (4) in both.
	 */
	public static final int[] sourceTypes = new int[]{REQUEST,POST,GET,SESSION,APPLICATION,CONSTANT,BRIDGE,CREATE,PROPERTIES,PARENT,OUTPUT_STRUCTURE,BASE};
	public static final String[] sourceTypeNames = new String[]{REQUEST_NAME,POST_NAME,GET_NAME,SESSION_NAME,APPLICATION_NAME,CONSTANT_NAME,BRIDGE_NAME,CREATE_NAME,PROPERTIES_NAME,PARENT_NAME,OUTPUT_STRUCTURE_NAME,BASE_NAME};
	
	/**
	 * Linear, case-insensitive match against sourceTypeNames, e.g. "POST" gives 1; null or an
	 * unlisted name matches no entry and yields UNKNOWN.
	 */
	public static int parseTypeName(String strTypeName){
		for (int i=0;i<sourceTypeNames.length;i++){
			if (sourceTypeNames[i].equalsIgnoreCase(strTypeName)) return sourceTypes[i];
		}
		return UNKNOWN;
	}
	
	/**
	 * UNKNOWN itself is not in sourceTypes, so -1, like any unlisted code, falls through to
	 * UNKNOWN_NAME.
	 */
	public static String getTypeName(int iType){
		for (int i=0;i<sourceTypes.length;i++){
			if (sourceTypes[i] == iType) return sourceTypeNames[i];
		}
		return UNKNOWN_NAME;
	}
}
