/*
 * Map chart tag that works like the plain chart tag but also sends a map type and event handlers.
 * When the start tag is reached it builds the render URL with the container id, custom id and map
 * type. It gathers the size, data URL, params and map name, plus a nested map of the three handler
 * strings, into one map. That map is stored in the request under the container id, and the render
 * page is then included.
 */
package olqa.taglib.echartsmap;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;

import olqa.taglib.AbstractOlqaTag;

public class OlqaEchartsMapTag extends AbstractOlqaTag  {

	protected String mapName;
	protected String onClick;
	protected String onMouseover;
	protected String onMouseout;
	/**
	 * Sent only as a render URL parameter, not in the attribute map.
	 */
	protected String mapType;
	
	/**
	 * 当遇到标签结尾时，调用
	 */
	public int doEndTag() throws JspException {
		return super.doEndTag();
	}

	/**
	 * 遇到标签开始时被调用。
	 */
	public int doStartTag() throws JspException {
		String containerId = this.getContainerId();
		String customId = this.getCustomId();
		String renderPageUrl = (null == this.getRenderPageUrl()) 
				? MapReportConst.DEFAULT_RENDER_PAGE_URL : this.getRenderPageUrl();
		StringBuffer renderPageUrl2 = new StringBuffer();
		renderPageUrl2.append(renderPageUrl);
		renderPageUrl2.append("?r=" + System.currentTimeMillis());
		renderPageUrl2.append("&").append(MapReportConst.REQUEST_PARAM_OLQA_HC_PARAM_CONTAINERID).append("=").append(containerId);
		renderPageUrl2.append("&").append(MapReportConst.REQUEST_PARAM_OLQA_HC_PARAM_CUSTOMID).append("=").append(customId);
		// The map type is appended unencoded; if it is unset the URL carries OLQA_MAPTYPE=null.
		renderPageUrl2.append("&").append(MapReportConst.REQUEST_PARAM_OLQA_MAPTYPE).append("=").append(this.getMapType());
		String dataUrl = (null == this.getDataUrl()) 
				? MapReportConst.DEFAULT_DATA_URL : this.getDataUrl();
		HashMap attrMap = new HashMap();
		attrMap.put(MapReportConst.ATTRIBUTE_CONTAINERID, containerId);
		attrMap.put(MapReportConst.ATTRIBUTE_CUSTOMID, customId);
		attrMap.put(MapReportConst.ATTRIBUTE_MAPNAME, this.getMapName());
		attrMap.put(MapReportConst.ATTRIBUTE_WIDTH, this.getWidth());
		attrMap.put(MapReportConst.ATTRIBUTE_HEIGHT, this.getHeight());
		attrMap.put(MapReportConst.ATTRIBUTE_DATA_URL, dataUrl);
		attrMap.put(MapReportConst.ATTRIBUTE_PARAMS, this.getParamMap());
		// All three handler keys are always present, with null values for any handler attribute
		// that was not set.
		HashMap eventMap = new HashMap();
		eventMap.put(MapReportConst.EVENT_ONCLICK, this.getOnClick());
		eventMap.put(MapReportConst.EVENT_ONMOUSEOVER, this.getOnMouseover());
		eventMap.put(MapReportConst.EVENT_ONMOUSEOUT, this.getOnMouseout());
		attrMap.put(MapReportConst.ATTRIBUTE_EVENTS, eventMap);
		try {
			// Set before the include so the render page can look up c1_OLQA_MAP when the container
			// id is c1.
			this.getPageContext().getRequest().setAttribute(this.getContainerId() + "_" + MapReportConst.PAGECONTEXT_ATTR_KEY_SUFFIX, attrMap);
			this.pageContext.include(renderPageUrl2.toString());
		} catch (ServletException e) {
			// Errors are printed, and processing goes on with the base return value.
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

	public String getMapType() {
		return mapType;
	}

	public void setMapType(String mapType) {
		this.mapType = mapType;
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
