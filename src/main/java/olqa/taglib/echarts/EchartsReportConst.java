/*
 * String constants used by OlqaEchartsTag: the request-attribute key suffix, the default render
 * and data page paths, the query parameter names on the render URL, and the keys of the attribute
 * map.
 */
package olqa.taglib.echarts;

public class EchartsReportConst {
	
	/**
	 * Joined as containerId + "_" + suffix to form the request attribute key, so a container id of
	 * c1 gives c1_OLQA_ECHARTS.
	 */
	public static final String PAGECONTEXT_ATTR_KEY_SUFFIX = "OLQA_ECHARTS";
	
	public static final String DEFAULT_RENDER_PAGE_URL = "/olqaclient/report2/taglib/widget/echarts/chart.jsp";
	public static final String DEFAULT_DATA_URL = "/olqaclient/report2/taglib/widget/echarts/chartData.jsp";
	
	public static final String REQUEST_PARAM_OLQA_HC_PARAM_CONTAINERID = "OLQA_HC_PARAM_CONTAINERID";
	public static final String REQUEST_PARAM_OLQA_HC_PARAM_CUSTOMID = "OLQA_HC_PARAM_CUSTOMID";
	
	public static final String ATTRIBUTE_CONTAINERID = "containerId";
	public static final String ATTRIBUTE_CUSTOMID = "customId";
	public static final String ATTRIBUTE_WIDTH = "width";
	public static final String ATTRIBUTE_HEIGHT = "height";
	public static final String ATTRIBUTE_DATA_URL = "dataUrl";
	public static final String ATTRIBUTE_PARAMS = "params";
	
}
