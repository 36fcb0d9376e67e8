/*
 * Defines an integer code and a name for each way an attribute value can be created. It converts
 * between them through two arrays that run in parallel. parseTypeName scans creativeTypeNames,
 * ignoring case, and returns the code at the same index. getTypeName scans creativeTypes and
 * returns the name at the matching index. When nothing matches, both fall back to UNKNOWN (99,
 * "UNKNOWN"), which is not in the arrays.
 */
package wad2.model;

import java.io.Serializable;

import wad2.helper.LogHelper;

/**
 * 属性创建类型(此处只针对类库型创建，类库型创建DBO是自动生成时，按以下生成考虑)
 */

public class CreativeType implements Serializable{

    /**
     * 取系统当前时间方式id
     */
    public static final int GET_SYSDATE = 1;
    public static final String GET_SYSDATE_NAME = "GET_SYSDATE";

    /**
     * 类库方法调用方式id
     */
    public static final int CALL_METHOD = 2;
    public static final String CALL_METHOD_NAME = "CALL_METHOD";

    /**
     * 从主键序列自动生产方式id
     */
    public static final int AUTO_PRIMARYKEY = 3;
    public static final String AUTO_PRIMARYKEY_NAME = "AUTO_PRIMARYKEY";

    /**
     * 自动序列自动生产方式id
     */
    public static final int GET_SEQUENCE = 4;
    public static final String GET_SEQUENCE_NAME = "GET_SEQUENCE";

    /**
     * 自动生成唯一ID码自动生产方式id
     */
    public static final int GET_GUID = 5;
    public static final String GET_GUID_NAME = "GET_GUID";

    /**
     * 按主键码生成自动层次结构码方式id
     */
    public static final int AUTO_LEVELFLAG = 6;
    public static final String AUTO_LEVELFLAG_NAME = "AUTO_LEVELFLAG";

    /**
     * 取上传文件名方式id
     */
    public static final int GET_UPLOAD_FILENAME = 7;
    public static final String GET_UPLOAD_FILENAME_NAME = "GET_UPLOAD_FILENAME";

    /**
     * 取上传文件大小方式id
     */
    public static final int GET_UPLOAD_FILESIZE = 8;
    public static final String GET_UPLOAD_FILESIZE_NAME = "GET_UPLOAD_FILESIZE";

    public static final int UNKNOWN = 99;
    public static final String UNKNOWN_NAME = "UNKNOWN";

    public CreativeType() {
    }

    /**
     * Index i of this array and of creativeTypeNames describe the same type, so a new type must go
     * into both arrays at the same position.
     */
    public static final int[] creativeTypes =
        { GET_SYSDATE, CALL_METHOD, AUTO_PRIMARYKEY, GET_SEQUENCE, GET_GUID, AUTO_LEVELFLAG, GET_UPLOAD_FILENAME,GET_UPLOAD_FILESIZE };
    public static final String[] creativeTypeNames =
        { GET_SYSDATE_NAME,CALL_METHOD_NAME,AUTO_PRIMARYKEY_NAME, GET_SEQUENCE_NAME, GET_GUID_NAME, AUTO_LEVELFLAG_NAME, GET_UPLOAD_FILENAME_NAME,GET_UPLOAD_FILESIZE_NAME };

    /**
     * For example, "get_guid" matches index 4 and returns 5. A null name gives false from
     * equalsIgnoreCase on every entry and so returns UNKNOWN without throwing.
     */
    public static int parseTypeName(String strTypeName) {
        try {
            for (int i = 0; i < creativeTypeNames.length; i++) {
                if (creativeTypeNames[i].equalsIgnoreCase(strTypeName))
                {
                    return creativeTypes[i];
                }
            }
        } catch (Exception ex) {
            LogHelper.error("parse creativeType is failed!", ex, (wad2.model.CreativeType.class));
        }
        return  UNKNOWN;
    }

    /**
     * For example, 6 matches index 5 and returns "AUTO_LEVELFLAG"; 99 matches nothing and gives
     * "UNKNOWN", the same text as UNKNOWN_NAME.
     */
    public static String getTypeName(int iType) {
        try {
            for (int i = 0; i < creativeTypes.length; i++) {
                if (creativeTypes[i] == iType)
                {
                    return creativeTypeNames[i];
                }
            }
        } catch (Exception ex) {
            LogHelper.error("get creativeTypeName is failed!", ex, (wad2.model.CreativeType.class));
        }
        return "UNKNOWN";
    }

}
