/*
 * String constants used by OlqaEchartsMapTag. They cover the request-attribute key suffix, the
 * default render and data pages, the render URL parameter names and the attribute map keys. They
 * also name the keys of the nested event map.
 */
package olqa.taglib.echartsmap;

public class MapReportConst {

	/**
	 * Forms the request key containerId + "_" + OLQA_MAP.
	 */
	public static final String PAGECONTEXT_ATTR_KEY_SUFFIX = "OLQA_MAP";

	public static final String DEFAULT_RENDER_PAGE_URL = "/olqaclient/report2/taglib/widget/echartsmap/chart.jsp";
	public static final String DEFAULT_DATA_URL = "/olqaclient/report2/taglib/widget/echartsmap/chartData.jsp";

	public static final String REQUEST_PARAM_OLQA_HC_PARAM_CONTAINERID = "OLQA_HC_PARAM_CONTAINERID";
	public static final String REQUEST_PARAM_OLQA_HC_PARAM_CUSTOMID = "OLQA_HC_PARAM_CUSTOMID";
	/**
	 * Carries the tag's mapType on the render URL, next to the container and custom ids.
	 */
	public static final String REQUEST_PARAM_OLQA_MAPTYPE = "OLQA_MAPTYPE";

	public static final String ATTRIBUTE_CONTAINERID = "containerId";
	public static final String ATTRIBUTE_CUSTOMID = "customId";
	public static final String ATTRIBUTE_MAPNAME= "mapName";
	public static final String ATTRIBUTE_WIDTH = "width";
	public static final String ATTRIBUTE_HEIGHT = "height";
	public static final String ATTRIBUTE_DATA_URL = "dataUrl";
	public static final String ATTRIBUTE_PARAMS = "params";
	/**
	 * Key under which the attribute map holds the nested map of event handler strings.
	 */
	public static final String ATTRIBUTE_EVENTS = "events";
	
	/**
	 * Keys of that nested event map, one for each handler attribute of the tag.
	 */
	public static final String EVENT_ONCLICK = "onClick";
	public static final String EVENT_ONMOUSEOVER = "onMouseover";
	public static final String EVENT_ONMOUSEOUT = "onMouseout";
	
}
