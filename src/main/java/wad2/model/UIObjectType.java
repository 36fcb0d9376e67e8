/*
 * Translates UI control kinds between integer codes, lowercase names and Chinese display labels,
 * through three parallel arrays searched by linear scan. Every lookup falls back to UNKNOWN,
 * UNKNOWN_NAME or UNKNOWN_CNNAME when nothing matches.
 */
package wad2.model;

import java.io.Serializable;

import wad2.helper.LogHelper;

public class UIObjectType implements Serializable {
	
	public static final int TEXT = 1;
	public static final String TEXT_NAME = "text";
	public static final String TEXT_CNNAME = "文本框";
	
	public static final int TEXTAREA = 2;
	public static final String TEXTAREA_NAME = "textarea";
	public static final String TEXTAREA_CNNAME = "多行文本框";
	
	public static final int DATE = 3;
	public static final String DATE_NAME = "date";
	public static final String DATE_CNNAME = "日期框";
	
	public static final int SELECT = 4;
	public static final String SELECT_NAME = "select";
	public static final String SELECT_CNNAME = "下拉选择框";
	
	public static final int CHECKBOX = 5;
	public static final String CHECKBOX_NAME = "checkbox";
	public static final String CHECKBOX_CNNAME = "复选框";
	
	public static final int FILE = 6;
	public static final String FILE_NAME = "file";
	public static final String FILE_CNNAME = "文件上传框";
	
	public static final int IMAGE = 7;
	public static final String IMAGE_NAME = "image";
	public static final String IMAGE_CNNAME = "图片显示";
	
	public static final int UNKNOWN = -1;
	public static final String UNKNOWN_NAME = "UNKNOWN";
	public static final String UNKNOWN_CNNAME = "未知对象";
	
	/**
	 * These three arrays are parallel: entry i in each describes the same control, which is why
	 * IMAGE precedes FILE in all of them; add or reorder entries in all three at once.
	 */
	public static final int[] objectTypes = new int[]{TEXT,TEXTAREA,DATE,SELECT,CHECKBOX,IMAGE,FILE};
	public static final String[] objectTypeNames = new String[]{TEXT_NAME,TEXTAREA_NAME,DATE_NAME,SELECT_NAME,CHECKBOX_NAME,IMAGE_NAME,FILE_NAME};
	public static final String[] objectTypeCnNames = new String[]{TEXT_CNNAME,TEXTAREA_CNNAME,DATE_CNNAME,SELECT_CNNAME,CHECKBOX_CNNAME,IMAGE_CNNAME,FILE_CNNAME};
	
	/**
	 * Case-insensitive, e.g. "Select" gives 4; a null argument matches no entry, since
	 * equalsIgnoreCase(null) is false, so it returns UNKNOWN without reaching the catch.
	 */
	public static int parseTypeName(String strTypeName){
		try {
			for (int i=0;i<objectTypeNames.length;i++){
				if (objectTypeNames[i].equalsIgnoreCase(strTypeName)) return objectTypes[i];
			}
			return UNKNOWN;
		} catch ( Exception ex){
			LogHelper.error("UIObjectType parseTypeName is failed!",ex , UIObjectType.class);
			return UNKNOWN;
		}
	}
	
	/**
	 * Finds the index of iType in objectTypes and returns the name at that index; -1 and any
	 * unlisted code give UNKNOWN_NAME.
	 */
	public static String getTypeName(int iType){
		try {
			for (int i=0;i<objectTypes.length;i++){
				if (objectTypes[i] == iType) return objectTypeNames[i];
			}
			return UNKNOWN_NAME;
		} catch ( Exception ex){
			LogHelper.error("UIObject getTypeName is failed!",ex , UIObjectType.class);
			return UNKNOWN_NAME;
		}
	}
	
	/**
	 * Same index lookup as getTypeName but into objectTypeCnNames, e.g. 6 gives the file-upload
	 * label.
	 */
	public static String getTypeCnName(int iType){
		try {
			for (int i=0;i<objectTypes.length;i++){
				if (objectTypes[i] == iType) return objectTypeCnNames[i];
			}
			return UNKNOWN_CNNAME;
		}catch ( Exception ex){
			LogHelper.error("UIObject getTypeCnName is failed!",ex , UIObjectType.class);
			return UNKNOWN_CNNAME;
		}
	}
}
