/*
 * Constants for the chart tag: default render and data page addresses, the request parameter names
 * that carry the container and custom ids, and the keys of the attribute map the tag stores in the
 * request for the included page.
 */
package olqa.taglib.highchart;

public class HcReportConst {

	/**
	 *  PageContext中的属性的关键字后缀 <br>
	 *  PageContext中的属性Key前缀默认为其关联容器ID，这样可以每个容器关联一个属性(也即使用不同的后缀，可以使一个容器关联多个属性)
	 */
	public static final String PAGECONTEXT_ATTR_KEY_SUFFIX = "OLQA_HC";
	
	//chart页面地址
	public static final String DEFAULT_RENDER_PAGE_URL = "/olqaclient/report2/taglib/widget/highchart/chart.jsp";
	//数据地址
	public static final String DEFAULT_DATA_URL = "/olqaclient/report2/taglib/widget/highchart/chartData.jsp";
	
	//request中的参数名称
	public static final String REQUEST_PARAM_OLQA_HC_PARAM_CONTAINERID = "OLQA_HC_PARAM_CONTAINERID";
	
	/**
	 * Both id parameter names are added to the render page URL as query parameters, each followed
	 * by "=" and the raw id.
	 */
	public static final String REQUEST_PARAM_OLQA_HC_PARAM_CUSTOMID = "OLQA_HC_PARAM_CUSTOMID";
	
	
	//HC页面中作为参数传递的属性名称 
	public static final String ATTRIBUTE_CONTAINERID = "containerId";
	
	public static final String ATTRIBUTE_CUSTOMID = "customId";
	
	public static final String ATTRIBUTE_WIDTH = "width";
	
	public static final String ATTRIBUTE_HEIGHT = "height";
	
	public static final String ATTRIBUTE_DATA_URL = "dataUrl";
	
	public static final String ATTRIBUTE_PARAMS = "params";
	
	
}
