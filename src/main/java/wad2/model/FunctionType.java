/*
 * String constants for the function kinds, each code paired with a Chinese display name.
 */
package wad2.model;

import java.io.Serializable;

/**
 * Function类型的枚举类
 */
public class FunctionType implements Serializable
{
    public static final String FUNCTION_QUERY = "query";
    public static final String FUNCTION_QUERY_CNNAME = "查询";

    public static final String FUNCTION_ADD = "add";
    public static final String FUNCTION_ADD_CNNAME = "新增";

    public static final String FUNCTION_GET = "get";
    public static final String FUNCTION_GET_CNNAME = "获取";

    public static final String FUNCTION_MODIFY = "modify";
    public static final String FUNCTION_MODIFY_CNNAME = "修改";

    public static final String FUNCTION_REMOVE = "remove";
    public static final String FUNCTION_REMOVE_CNNAME = "删除";

    public static final String FUNCTION_EMPTY_BLOB = "empty";
    public static final String FUNCTION_EMPTY_BLOB_CNNAME = "清空";
        
    /**
     * functionTypes and functionTypeCnNames are parallel arrays matched by index, for example
     * index 5 is "empty" and "清空", so a new kind must go in at the same position in both.
     */
    public static final String[] functionTypes = new String[]
        {
        FUNCTION_QUERY, FUNCTION_ADD, FUNCTION_GET, FUNCTION_MODIFY, FUNCTION_REMOVE, FUNCTION_EMPTY_BLOB
    };
    public static final String[] functionTypeCnNames = new String[]
        {
        FUNCTION_QUERY_CNNAME, FUNCTION_ADD_CNNAME, FUNCTION_GET_CNNAME, FUNCTION_MODIFY_CNNAME, FUNCTION_REMOVE_CNNAME, FUNCTION_EMPTY_BLOB_CNNAME
    };

}
