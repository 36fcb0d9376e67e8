/*
 * Shared constants and validators for entity definitions: object type and value type names, checks
 * against the accepted lists, and the location of the entities XML file, which falls back to a
 * default when unset.
 */
package wad2.tools.entity;

import wad2.model.UIObjectType;

public class EntityBase {

	// 对象类型的定义
	final static String OBJECT_TYPE_TEXT = "text";

	final static String OBJECT_TYPE_TEXTAREA = "textarea";

	final static String OBJECT_TYPE_DATE = "date";

	final static String OBJECT_TYPE_SELECT = "select";

	final static String OBJECT_TYPE_CHECKBOX = "checkbox";
	
	final static String OBJECT_TYPE_FILE = "file";

	final static String OBJECT_TYPE_IMAGE = "image";
	// 属性值类型定义
	final static String VALUE_TYPE_STRING = "String";

	final static String VALUE_TYPE_NUMBER = "Number";

	final static String VALUE_TYPE_FLOAT = "Float";

	final static String VALUE_TYPE_BLOB = "Blob";

	final static String VALUE_TYPE_CLOB = "Clob";

	final static String VALUE_TYPE_DATE = "Date";
	final static String VALUE_TYPE_DATEONLY = "DateOnly";
	final static String VALUE_TYPE_TIMEONLY = "TimeOnly";

	final static String VALUE_TYPE_INTEGER = "Integer";
	
	final static String VALUE_TYPE_OBJECT = "Object";

	final static String VALUE_TYPE_DATETIME = "DateTime";

	final static String VALUE_TYPE_TIME = "Time";
	
	/**
	 * The same array as UIObjectType.objectTypeNames, not a copy, so the object type check follows
	 * that list.
	 */
	static String[] objectTypes = UIObjectType.objectTypeNames;

	/**
	 * The Object, DateTime and Time constants are absent here, so isValidValueTypes rejects them.
	 */
	static String[] valueTypes = { "String", "Number", "Float", "Date",
			"DateOnly", "TimeOnly", "Blob", "Clob", "Integer" };
	
	static boolean isValidObjectType(String type) {

		for (int i = 0; i < objectTypes.length; i++) {
			// Case-sensitive; a null type throws.
			if (type.equals(objectTypes[i])) {
				return true;
			}
		}
		return false;

	}

	static boolean isValidValueTypes(String type) {

		for (int i = 0; i < valueTypes.length; i++) {
			if (type.equals(valueTypes[i])) {
				return true;
			}
		}
		return false;

	}
	
	private String entitysXmlFilePath = "";
	
    public void setEntitysXmlFilePath(String filePath){
    	this.entitysXmlFilePath = filePath;
    }
    public String getEntityXmlFilePath(){
    	// An empty or whitespace-only path is replaced by the default and stored, so later calls
    	// return it directly; a null set through the setter throws here.
    	if("".equals(entitysXmlFilePath.trim())){
    		//默认的文件位置
    		this.entitysXmlFilePath = "entities/entities.xml";
    	}
    	
    	return this.entitysXmlFilePath;
    }	
}
