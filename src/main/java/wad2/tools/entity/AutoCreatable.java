/*
 * Declares the contract for ways of filling a value automatically: each implementation reports its
 * type code, a label and the created value. The TYPE_ constants name the ways, and the SOURCE_
 * constants name where a custom part takes its input. Each code has a Chinese display label. The
 * arrays pair codes with labels by index for listing and lookup.
 */
package wad2.tools.entity;

/** Interface for auto-create */
public interface AutoCreatable {
    /** 不进行自创建的标志 */
    public static final int TYPE_DENY = -1;

    /** 未知类型的自创建的标志*/
    public static final int TYPE_UNKNOWN = 0;

    /** 序列类型的自创建的标志*/
    public static final int TYPE_SEQUENCE = 1;

    /** 系统时间类型的自创建的标志*/
    public static final int TYPE_SYSDATE = 2;

    /** 自定义类型的自创建的标志*/
    public static final int TYPE_CUSTOM = 3;

    /** GUID类型的自创建的标志*/
    public static final int TYPE_GUID = 4;

    /** 回调方法类型的自创建的标志*/
    public static final int TYPE_CALL_METHOD = 5;

    /** 上传文件名类型的自创建的标志*/
    public static final int TYPE_UPLOAD_FILENAME = 6;
    
    /** 上传文件大小类型的自创建的标志*/
    public static final int TYPE_UPLOAD_FILESIZE = 7;

    /**
     * Display label for TYPE_DENY, the first entry in typesCn.
     */
    public static final String TYPE_DENY_CN = "拒绝";

    /** 未知类型的自创建的CN*/
    public static final String TYPE_UNKNOWN_CN = "未知";
    
    /** 序列类型的自创建的CN*/
    public static final String TYPE_SEQUENCE_CN = "序列";
    
    /** 系统时间类型的自创建的CN*/
    public static final String TYPE_SYSDATE_CN = "系统日期";
    
    /** 自定义类型的自创建的CN*/
    public static final String TYPE_CUSTOM_CN = "自定义";
    
    /** GUID类型的自创建的CN*/
    public static final String TYPE_GUID_CN = "GUID";
    
    /** 回调方法类型的自创建的CN*/
    public static final String TYPE_CALL_METHOD_CN = "回调方法";
    
    /** 上传文件名类型的自创建的CN*/
    public static final String TYPE_UPLOAD_FILENAME_CN = "上传文件名";
    
    /** 上传文件大小类型的自创建的CN*/
    public static final String TYPE_UPLOAD_FILESIZE_CN = "上传文件大小";

    /** 自定义时未知自创建数值来源的标志*/
    public static final int SOURCE_UNKNOWN = 0;

    /** 自定义时指定自创建数值来源由GET方式传入的标志*/
    public static final int SOURCE_GET = 1;

    /** 自定义时指定自创建数值来源由POST方式传入的标志*/
    public static final int SOURCE_POST = 2;

    /** 自定义时指定自创建数值来源由SESSION会话传入的标志*/
    public static final int SOURCE_SESSION = 3;

    /** 自定义时指定自创建数值来源由Bridge传入的标志*/
    public static final int SOURCE_BRIDGE = 4;

    /** 自定义时指定自创建数值来源由APPLICATION会话传入的标志*/
    public static final int SOURCE_APPLICATION = 5;

    /** 自定义时指定自创建数值来源为常量的标志*/
    public static final int SOURCE_CONSTANT = 6;

    /** 自定义时指定自创建数值来源为当前时间的标志*/
    public static final int SOURCE_NOWTIME = 7;

    /** 自定义时未知自创建数值来源的CN*/
    public static final String SOURCE_UNKNOWN_CN = "未知";

    /** 自定义时指定自创建数值来源由GET方式传入的CN*/
    public static final String SOURCE_GET_CN = "请求Get方式";

    /** 自定义时指定自创建数值来源由POST方式传入的CN*/
    public static final String SOURCE_POST_CN = "请求Post方式";

    /** 自定义时指定自创建数值来源由SESSION会话传入的CN*/
    public static final String SOURCE_SESSION_CN = "Session会话";

    /** 自定义时指定自创建数值来源由Bridge传入的CN*/
    public static final String SOURCE_BRIDGE_CN = "Bridge";

    /** 自定义时指定自创建数值来源由APPLICATION会话传入的CN*/
    public static final String SOURCE_APPLICATION_CN = "应用会话";

    /** 自定义时指定自创建数值来源为常量的CN*/
    public static final String SOURCE_CONSTANT_CN = "常量";

    /** 自定义时指定自创建数值来源为当前时间的CN*/
    public static final String SOURCE_NOWTIME_CN = "当前时间";

    /**
     * Source codes run from 0 to 7 in order, so sources[i] equals i and sourcesCn can be indexed
     * by a code directly; for example, sourcesCn[SOURCE_POST] is the POST label.
     */
    public static final int[] sources = {SOURCE_UNKNOWN, SOURCE_GET, SOURCE_POST, SOURCE_SESSION, SOURCE_BRIDGE, SOURCE_APPLICATION, SOURCE_CONSTANT, SOURCE_NOWTIME};

    /**
     * Must keep the same order and length as sources.
     */
    public static final String[] sourcesCn = {SOURCE_UNKNOWN_CN, SOURCE_GET_CN, SOURCE_POST_CN, SOURCE_SESSION_CN, SOURCE_BRIDGE_CN, SOURCE_APPLICATION_CN, SOURCE_CONSTANT_CN, SOURCE_NOWTIME_CN};

    /**
     * Type codes start at TYPE_DENY, which is -1, so types[i] equals i - 1 and the label for code
     * t sits at typesCn[t + 1]; TYPE_GUID, which is 4, is at index 5.
     */
    public static final int[] types = {TYPE_DENY, TYPE_UNKNOWN, TYPE_SEQUENCE, TYPE_SYSDATE, TYPE_CUSTOM, TYPE_GUID, TYPE_CALL_METHOD, TYPE_UPLOAD_FILENAME, TYPE_UPLOAD_FILESIZE};
    
    /**
     * Must keep the same order and length as types. Indexing with a code and no +1 shift gives the
     * next type's label; for example, typesCn[TYPE_GUID] is the call-method label.
     */
    public static final String[] typesCn = {TYPE_DENY_CN, TYPE_UNKNOWN_CN, TYPE_SEQUENCE_CN, TYPE_SYSDATE_CN, TYPE_CUSTOM_CN, TYPE_GUID_CN, TYPE_CALL_METHOD_CN, TYPE_UPLOAD_FILENAME_CN, TYPE_UPLOAD_FILESIZE_CN};
    
    /**
     * 得到自创建数值。<br>
     * @return 自创建数值
     */
    public String createValue();

    /**
     * 得到自动创建的类型。
     * @return 自动创建的类型
     */
    public int getCreateType();

    /**
     * 得到自动创建的名称。
     * @return 自动创建的名称
     */
    public String getMessage();
}
