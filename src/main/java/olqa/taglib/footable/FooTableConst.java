/*
 * String constants used by OlqaFooTableTag. They cover the request-attribute key suffix, the
 * default table render and data pages, the render URL parameter names and the attribute map keys,
 * including the x and y dimension keys.
 */
package olqa.taglib.footable;

public class FooTableConst {
	
	/**
	 * The request key is containerId + "_" + OLQA_TABLE.
	 */
	public static final String PAGECONTEXT_ATTR_KEY_SUFFIX = "OLQA_TABLE";
	
	public static final String DEFAULT_RENDER_PAGE_URL = "/olqaclient/report2/taglib/widget/footable/table.jsp";
	public static final String DEFAULT_DATA_URL = "/olqaclient/report2/taglib/widget/footable/tableData.jsp";
	
	/**
	 * These parameter names differ from the chart ones, using OLQA_TABLE_ in place of OLQA_HC_.
	 */
	public static final String REQUEST_PARAM_OLQA_TABLE_PARAM_CONTAINERID = "OLQA_TABLE_PARAM_CONTAINERID";
	public static final String REQUEST_PARAM_OLQA_TABLE_PARAM_CUSTOMID = "OLQA_TABLE_PARAM_CUSTOMID";
	
	public static final String ATTRIBUTE_CONTAINERID = "containerId";
	public static final String ATTRIBUTE_CUSTOMID = "customId";
	public static final String ATTRIBUTE_WIDTH = "width";
	public static final String ATTRIBUTE_HEIGHT = "height";
	public static final String ATTRIBUTE_DATA_URL = "dataUrl";
	public static final String ATTRIBUTE_PARAMS = "params";
	public static final String ATTRIBUTE_XDIMENSIONS = "xDimensions";
	public static final String ATTRIBUTE_YDIMENSIONS = "yDimensions";
	
}
