/*
 * Holds string constants for the template module: the charset used when a new template list file
 * is created, markers for hot content, form element modes and types, and the tag and attribute
 * names of tpList.xml. TemplateDao joins the root and template tag names into the path
 * /templates/template and filters it by the id, name, description and path attribute names.
 */
package olqa.admin.template;

/**
 * All members are public static final Strings; the class has no behavior.
 */
public class TemplateConst {

	//模板的编码形式
	public static final String GADP_FORM_TEMPLATE_CHARSET = "gb2312";
	
	//模板热点内容标识
	public static final String GADP_HOTMARKID_FLAG = "hotmarkid";
	//热点按钮标识
	public static final String GADP_HOTMARKBTN_FLAG = "hotmarkbtn";

	/**
	 * 模板元素操作模式
	 */
	public static final String GADP_FORM_MODE_BASIC = "basic";
	public static final String GADP_FORM_MODE_ADD = "add";
	public static final String GADP_FORM_MODE_EDIT = "edit";
	public static final String GADP_FORM_MODE_VIEW = "view";
	public static final String GADP_FORM_MODE_QUERY = "query";
	public static final String GADP_FORM_MODE_RESULT = "result";
	public static final String GADP_FORM_MODE_STATICIS = "staticis";
	
	
	/**
	 * 模板元素类型
	 * text 文本框
	 * hidden 隐藏框
	 * combobox 组合框
	 * date 日期框
	 * textarea 文本框
	 */
	public static final String GADP_FORM_ELEMENT_TYPE_TEXT="text";
	public static final String GADP_FORM_ELEMENT_TYPE_HIDDEN="hidden";
	public static final String GADP_FORM_ELEMENT_TYPE_COMBOBOX="combobox";
	public static final String GADP_FORM_ELEMENT_TYPE_DATE="date";
	public static final String GADP_FORM_ELEMENT_TYPE_TEXTAREA="textarea";
	/**
	 * combotree, file and dateRange are element types beyond the five listed above.
	 */
	public static final String GADP_FORM_ELEMENT_TYPE_COMBOTREE="combotree";
	public static final String GADP_FORM_ELEMENT_TYPE_FILE="file";
	public static final String GADP_FORM_ELEMENT_TYPE_DATERANGE="dateRange";
	/**
	 * tpList.xml(模板列表文件)中元素常量
	 */
	//模板列表根节点
	public static final String GADP_TEMPLATE_ROOT_NAME = "templates";
	//模板列表中模板节点
	public static final String GADP_TEMPLATE_TAG_NAME = "template";
	//模板元素id
	public static final String GADP_TEMPLATE_NODE_ATTRIBUTE_ID = "id";
	//模板元素name
	public static final String GADP_TEMPLATE_NODE_ATTRIBUTE_NAME = "name";
	//模板元素描述
	public static final String GADP_TEMPLATE_NODE_ATTRIBUTE_DESCRIPTION = "description";
	//模板元素页面路径
	public static final String GADP_TEMPLATE_NODE_ATTRIBUTE_PATH = "path";
}
