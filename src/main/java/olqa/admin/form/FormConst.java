package olqa.admin.form;

/**
 * 录入表单模块常量
 */
public class FormConst {

	/**显示方式——添加表单*/
	public static final String	GADP_FORM_MODE_ADD = "add";
	/**显示方式——编辑表单*/
	public static final String	GADP_FORM_MODE_EDIT = "edit";
	/**显示方式——查看表单*/
	public static final String	GADP_FORM_MODE_VIEW = "view";
	/**显示方式——查询表单*/
	public static final String GADP_FORM_MODE_QUERY = "query";
	/**显示方式——查询结果列表*/
	public static final String GADP_FORM_MODE_RESULT = "result";
	/**显示方式——统计结果列表*/
	public static final String GADP_FORM_MODE_STATICIS = "staticis";
	
	/**表单元素显示类型——文本框*/
	public static final String	GADP_FORM_ELEMENT_TYPE_TEXT	= "text";

	/**表单元素显示类型——下拉框*/
	public static final String	GADP_FORM_ELEMENT_TYPE_COMBOBOX	= "combobox";

	/**表单元素显示类型——日期*/
	public static final String	GADP_FORM_ELEMENT_TYPE_DATE = "date";

	/**表单元素显示类型——文本域*/
	public static final String	GADP_FORM_ELEMENT_TYPE_TEXTAREA	= "textarea";

	/**表单元素显示类型——树形*/
	public static final String	GADP_FORM_ELEMENT_TYPE_COMBOTREE = "combotree";

	/**表单元素显示类型——文件*/
	public static final String	GADP_FORM_ELEMENT_TYPE_FILE	= "file";

	/**表单元素显示类型——日期区间*/
	public static final String	GADP_FORM_ELEMENT_TYPE_DATERANGE = "dateRange";
	
	/**表单元素显示类型——隐藏*/
	public static final String	GADP_FORM_ELEMENT_TYPE_HIDDEN = "hidden";
}
