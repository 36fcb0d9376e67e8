/*
 * Renders a map by including a page when the tag starts, following the same steps as the chart tag
 * but with map values. doStartTag adds the map name and a nested map of three event handler
 * strings to the attribute map. It stores the map in the request under the container id plus
 * "_OLQA_MAP". It then includes the render page with a timestamp and the ids in its query string.
 */
package olqa.taglib.map;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;

import olqa.taglib.AbstractOlqaTag;

public class OlqaMapChartTag extends AbstractOlqaTag{
	
	//地图名称
	protected String mapName;
	
    /**
     * Handler values are kept as plain strings; any unset one is stored in the event map as null,
     * which HashMap accepts.
     */
    protected String onClick;
	
	protected String onMouseover;
	
	protected String onMouseout;
	
	
	
	public int doEndTag() throws JspException {
		return super.doEndTag();
	}
	@SuppressWarnings({ "deprecation", "unchecked" })
	public int doStartTag() throws JspException {
		
		String containerId = this.getContainerId();
		String customId = this.getCustomId();
		
		String renderPageUrl = null==this.getRenderPageUrl()?MapReportConst.DEFAULT_RENDER_PAGE_URL:this.getRenderPageUrl();
		// For containerId m1 and customId u7 this gives
		// "...map/chart.jsp?r=<millis>&OLQA_HC_PARAM_CONTAINERID=m1&OLQA_HC_PARAM_CUSTOMID=u7",
		// with ids left unencoded.
		String newUrl = renderPageUrl + "?r=" + System.currentTimeMillis() + "&" + MapReportConst.REQUEST_PARAM_OLQA_HC_PARAM_CONTAINERID + "=" + containerId + "&" + MapReportConst.REQUEST_PARAM_OLQA_HC_PARAM_CUSTOMID + "=" + customId;
		
		// When no data URL is set, the map data page is used rather than the chart one.
		String dataUrl = null==this.getDataUrl()? MapReportConst.DEFAULT_DATA_URL:this.getDataUrl();
		Map attrMap = new HashMap();
		attrMap.put(MapReportConst.ATTRIBUTE_CONTAINERID, containerId);
		attrMap.put(MapReportConst.ATTRIBUTE_CUSTOMID, customId);
		attrMap.put(MapReportConst.ATTRIBUTE_MAPNAME, this.getMapName());
		attrMap.put(MapReportConst.ATTRIBUTE_WIDTH, this.getWidth());
		attrMap.put(MapReportConst.ATTRIBUTE_HEIGHT, this.getHeight());
		attrMap.put(MapReportConst.ATTRIBUTE_DATA_URL, dataUrl);
		attrMap.put(MapReportConst.ATTRIBUTE_PARAMS, this.getParamMap());
		
		// The three handlers are grouped in their own map and stored under the events key, not as
		// top-level entries.
		Map eventMap = new HashMap();
		eventMap.put(MapReportConst.EVENT_ONCLICK, this.getOnClick());
		eventMap.put(MapReportConst.EVENT_ONMOUSEOVER, this.getOnMouseover());
		eventMap.put(MapReportConst.EVENT_ONMOUSEOUT, this.getOnMouseout());
		
		attrMap.put(MapReportConst.ATTRIBUTE_EVENTS, eventMap);
		
		try {
			// Set before the include so the included page sees it, under a key such as
			// m1_OLQA_MAP.
			pageContext.getRequest().setAttribute(containerId+"_"+MapReportConst.PAGECONTEXT_ATTR_KEY_SUFFIX, attrMap);
			pageContext.include(newUrl);
		} catch (ServletException e) {
			// Errors are printed and swallowed, and the superclass result is returned either way.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return super.doStartTag();
	}
	
	
	public String getMapName() {
		return mapName;
	}
	public void setMapName(String mapName) {
		this.mapName = mapName;
	}
	public String getOnClick() {
		return onClick;
	}
	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}
	public String getOnMouseover() {
		return onMouseover;
	}
	public void setOnMouseover(String onMouseover) {
		this.onMouseover = onMouseover;
	}
	public String getOnMouseout() {
		return onMouseout;
	}
	public void setOnMouseout(String onMouseout) {
		this.onMouseout = onMouseout;
	}
	
	

}
