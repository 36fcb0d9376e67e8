/*
 * String constants for the form kinds, each code paired with a Chinese display name.
 */
package wad2.model;

import java.io.Serializable;

/**
 * 表单类型的枚举类
 */
public class FormType implements Serializable
{

    public static final String FORM_QUERY = "query";
    public static final String FORM_QUERY_CNNAME = "查询";

    public static final String FORM_ADD = "add";
    public static final String FORM_ADD_CNNAME = "新增";

    public static final String FORM_VIEW = "view";
    public static final String FORM_VIEW_CNNAME = "查看";

    public static final String FORM_MODIFY = "modify";
    public static final String FORM_MODIFY_CNNAME = "修改";

    public static final String FORM_RESULT_LIST = "result";
    public static final String FORM_RESULT_LIST_CNNAME = "结果列表";
    
    public static final String FORM_WEB_FRAME = "webFrame";
    public static final String FORM_WEB_FRAME_CNNAME = "属性页"; 
    
    /**
     * formTypes and formTypeCnNames are parallel arrays: index i of one matches index i of the
     * other, for example index 4 is "result" and "结果列表", so a new kind must go in at the same
     * position in both.
     */
    public static final String[] formTypes = new String[]
        {
        FORM_QUERY, FORM_ADD, FORM_VIEW, FORM_MODIFY, FORM_RESULT_LIST,FORM_WEB_FRAME
    };
    public static final String[] formTypeCnNames = new String[]
        {
        FORM_QUERY_CNNAME, FORM_ADD_CNNAME, FORM_VIEW_CNNAME, FORM_MODIFY_CNNAME, FORM_RESULT_LIST_CNNAME,FORM_WEB_FRAME_CNNAME
    };

}
