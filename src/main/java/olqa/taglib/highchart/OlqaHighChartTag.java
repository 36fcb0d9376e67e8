/*
 * Renders a chart by including a page into the JSP output when the tag starts. doStartTag builds
 * the render URL from a timestamp and the container and custom ids. It puts width, height, data
 * URL and parameters into a map and stores that map as a request attribute keyed by the container
 * id. It then includes the page, which shares the request and can read the map.
 */
package olqa.taglib.highchart;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;

import olqa.taglib.AbstractOlqaTag;

public class OlqaHighChartTag extends AbstractOlqaTag{
	
	/**
	 * When null, doStartTag uses the default chart data page instead.
	 */
	protected String dataUrl;
	
	
	public int doEndTag() throws JspException {
		return super.doEndTag();
	}
	@SuppressWarnings({ "deprecation", "unchecked" })
	public int doStartTag() throws JspException {
		
		String containerId = this.getContainerId();
		String customId = this.getCustomId();
		
		String renderPageUrl = null==this.getRenderPageUrl()?HcReportConst.DEFAULT_RENDER_PAGE_URL:this.getRenderPageUrl();
		// Ids are joined without encoding, so containerId c1 and customId u7 give
		// "...chart.jsp?r=<millis>&OLQA_HC_PARAM_CONTAINERID=c1&OLQA_HC_PARAM_CUSTOMID=u7". The
		// millisecond value differs on each call, and a null id appears as the text null.
		String newUrl = renderPageUrl + "?r=" + System.currentTimeMillis() + "&" + HcReportConst.REQUEST_PARAM_OLQA_HC_PARAM_CONTAINERID + "=" + containerId + "&" + HcReportConst.REQUEST_PARAM_OLQA_HC_PARAM_CUSTOMID + "=" + customId;
		
		String dataUrl = null==this.getDataUrl()?HcReportConst.DEFAULT_DATA_URL:this.getDataUrl();
		Map attrMap = new HashMap();
		attrMap.put(HcReportConst.ATTRIBUTE_CONTAINERID, containerId);
		attrMap.put(HcReportConst.ATTRIBUTE_CUSTOMID, customId);
		attrMap.put(HcReportConst.ATTRIBUTE_WIDTH, this.getWidth());
		attrMap.put(HcReportConst.ATTRIBUTE_HEIGHT, this.getHeight());
		attrMap.put(HcReportConst.ATTRIBUTE_DATA_URL, dataUrl);
		attrMap.put(HcReportConst.ATTRIBUTE_PARAMS, this.getParamMap());
		
		try {
			// The key is the container id plus "_OLQA_HC", for example c1_OLQA_HC, so each chart
			// on one request keeps its own map; it is set before the include so the included page
			// can find it.
			pageContext.getRequest().setAttribute(containerId+"_"+HcReportConst.PAGECONTEXT_ATTR_KEY_SUFFIX, attrMap);
			pageContext.include(newUrl);
		} catch (ServletException e) {
			// An error from the include is only printed; the tag still returns the superclass
			// result.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return super.doStartTag();
	}
	
	
	public String getDataUrl() {
		return dataUrl;
	}
	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}
	
	
	
	

}
