/*
 * Holds shared string constants for the button library. They cover where its XML lives and the
 * values that name action, submit, button and handle kinds. They also cover backend handle types,
 * injection languages, default client actions and form settings, a default Java snippet, and the
 * keys of the returned map. Every member is a public static final String, so the class only
 * supplies values and has no behaviour.
 */
package olqa.admin.button;

/**
 * The default Java snippet asks HandleServiceFactory for the HANDLE_TYPE_WAD service and stores
 * its result in a variable named returnVal. That is the same text as
 * RETURN_HASHMAP_WAD_RETURN_KEY, unlike the other map keys, whose values equal their own names.
 */
public class ButtonConst {
    //存储按钮库的xml文件位置
    public static final String XML_BUTTON_LIBS_PATH = "olqaconfig/button_libs.xml";
    
    //按钮操作的种类
    //提交直接走wad
    public static final String BUTTON_ACTION_TYPE_SUBMIT = "submit";
    //提交自定义方法
    public static final String BUTTON_ACTION_TYPE_DEFINED_SUBMIT = "defined_submit";
    //跳转到新窗口
    public static final String BUTTON_ACTION_TYPE_WINDOW = "window";
    //跳转到指定url
    public static final String BUTTON_ACTION_TYPE_URL = "url";
    
    // 提交的种类
    // 同步模式
    public static final String BUTTON_SUBMIT_TYPE_SYNC = "sync";
    // 异步模式
    public static final String BUTTON_SUBMIT_TYPE_ASYNC = "async";
    
    //按钮的操作类型，如添加，修改，查询
    public static final String BUTTON_TYPE_ADD = "add";
    public static final String BUTTON_TYPE_EDIT = "edit";
    public static final String BUTTON_TYPE_QUERY = "query";
    public static final String BUTTON_TYPE_VIEW = "view";
    public static final String BUTTON_TYPE_REMOVE = "remove";
    public static final String BUTTON_TYPE_REMOVE_ROW = "remove_row";
    public static final String BUTTON_TYPE_OTHER = "other";
    
    //替换按钮action中的代码块{{handle}}，默认为普通提交
    public static final String HANDLE_CHOICE_TYPE_DEFAULT = "default";
    //替换按钮action中的代码块{{handle}}，定制模式
    public static final String HANDLE_CHOICE_TYPE_DEFINED = "defined"; 
    //默认表单的前置处理函数{{handle_type}}
    public static final String HANDLE_CHOICE_TYPE_PREVIOUS_FUNC = "default_previous_submit_handle";
    //默认表单的后置处理函数{{handle_type}}
    public static final String HANDLE_CHOICE_TYPE_FINISH_FUNC = "default_finish_submit_handle";

    
    //系统后端处理return的方式：wad和gov
    public static final String HANDLE_TYPE_WAD = "wad";
    /**
     * Together with wad, these are the two values that select a handle service; the default
     * snippet always requests the wad one.
     */
    public static final String HANDLE_TYPE_GOV = "gov";

    //注入代码类型
    public static final String INJECT_CODE_TYPE_JAVA = "java";
    /**
     * Names of the languages code can be injected in; a default snippet is defined here only for
     * Java.
     */
    public static final String INJECT_CODE_TYPE_PYTHON = "python";
    public static final String INJECT_CODE_TYPE_RUBY = "ruby";
    public static final String INJECT_CODE_TYPE_GROOVY = "groovy";
    
    //默认按钮click触发函数
    public static final String DEFAULT_CLICK_FUNCTION = "form_submit()";
    //进行异步提交时候的默认action
    public static final String DEFAULT_ASYNC_ACTION = "/olqaclient2/basic/action/formOperation.jsp";
    //进行同步提交时候的默认action
    public static final String DEFAULT_SYNC_ACTION = "/olqaclient2/basic/action/formSyncOperation.jsp";
    //默认跳转页面
    public static final String DEFAULT_NEXTPAGE = "/olqaclient2/basic/easyuiForm.jsp?mode=query";
    //默认表单的ID
    public static final String DEFAULT_FORM_ID = "default_form";
    //默认注入java后端代码
    public static final String DEFAULT_INJECT_JAVA_CODE = "wad2.model.BridgeStructure bs = new wad2.model.BridgeStructure();"
    		+ "olqa.admin.button.service.handle.HandleService handleService = olqa.admin.button.service.handle.HandleServiceFactory.getService(olqa.admin.button.ButtonConst.HANDLE_TYPE_WAD);"
    		+ "java.lang.Object returnVal = handleService.handle(request,response,bs);";
    
    //保存button钮的整体key
    public static final String RETURN_HASHMAP_BUTTON_KEY = "RETURN_HASHMAP_BUTTON_KEY";
    //保存requestParam的整体key
    public static final String RETURN_HASHMAP_REQUEST_PARAM_KEY = "RETURN_HASHMAP_REQUEST_PARAM_KEY";
    //保存resultMsg整体
    public static final String RETURN_HASHMAP_RESULT_MSG_KEY = "RETURN_HASHMAP_RESULT_MSG_KEY";
    //保存返回的返回值
    public static final String RETURN_HASHMAP_WAD_RETURN_KEY = "returnVal";
    
}
