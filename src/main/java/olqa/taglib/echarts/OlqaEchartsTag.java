/*
 * Chart tag that, when its start tag is reached, builds an include URL for a render page and
 * gathers its attributes into a map. It stores that map as a request attribute keyed by container
 * id, then includes the render page into the response. The render and data URLs fall back to the
 * defaults in EchartsReportConst when unset.
 */
package olqa.taglib.echarts;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;

import olqa.taglib.AbstractOlqaTag;

public class OlqaEchartsTag extends AbstractOlqaTag  {

	/**
	 * Hides the base dataUrl; the setter and getter below use this field, so the base field stays
	 * unset for this tag.
	 */
	protected String dataUrl;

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
				? EchartsReportConst.DEFAULT_RENDER_PAGE_URL : this.getRenderPageUrl();
		StringBuffer renderPageUrl2 = new StringBuffer();
		renderPageUrl2.append(renderPageUrl);
		// The current time in milliseconds is added as r, so each include URL differs from the
		// last.
		renderPageUrl2.append("?r=" + System.currentTimeMillis());
		// Values are appended without encoding, and a null id appends the text null. For example
		// c1 and x give
		// ...chart.jsp?r=<millis>&OLQA_HC_PARAM_CONTAINERID=c1&OLQA_HC_PARAM_CUSTOMID=x.
		renderPageUrl2.append("&").append(EchartsReportConst.REQUEST_PARAM_OLQA_HC_PARAM_CONTAINERID).append("=").append(containerId);
		renderPageUrl2.append("&").append(EchartsReportConst.REQUEST_PARAM_OLQA_HC_PARAM_CUSTOMID).append("=").append(customId);
		String dataUrl = (null == this.getDataUrl()) 
				? EchartsReportConst.DEFAULT_DATA_URL : this.getDataUrl();
		HashMap attrMap = new HashMap();
		attrMap.put(EchartsReportConst.ATTRIBUTE_CONTAINERID, containerId);
		attrMap.put(EchartsReportConst.ATTRIBUTE_CUSTOMID, customId);
		attrMap.put(EchartsReportConst.ATTRIBUTE_WIDTH, this.getWidth());
		attrMap.put(EchartsReportConst.ATTRIBUTE_HEIGHT, this.getHeight());
		attrMap.put(EchartsReportConst.ATTRIBUTE_DATA_URL, dataUrl);
		attrMap.put(EchartsReportConst.ATTRIBUTE_PARAMS, this.getParamMap());
		try {
			// The attribute must be set before the include so that the included page can read it.
			// Keying it by container id keeps each tag's map separate within one request.
			this.getPageContext().getRequest().setAttribute(this.getContainerId() + "_" + EchartsReportConst.PAGECONTEXT_ATTR_KEY_SUFFIX, attrMap);
			this.pageContext.include(renderPageUrl2.toString());
		} catch (ServletException e) {
			// Include failures are only printed, and the method still returns the base result.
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
