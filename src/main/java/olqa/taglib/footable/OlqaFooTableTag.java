/*
 * Table tag with the same flow as the chart tags. On start it builds the render URL with the
 * container and custom ids and gathers size, data URL and params into a map. It stores the map in
 * the request under containerId_OLQA_TABLE and includes the table render page. Defaults come from
 * FooTableConst.
 */
package olqa.taglib.footable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;

import olqa.taglib.AbstractOlqaTag;

public class OlqaFooTableTag extends AbstractOlqaTag {

	/**
	 * Both fields hide the base ones, and the overriding accessors below use them, so the
	 * attribute map reads these values.
	 */
	protected Map paramMap;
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
				? FooTableConst.DEFAULT_RENDER_PAGE_URL : this.getRenderPageUrl();
		StringBuffer renderPageUrl2 = new StringBuffer();
		renderPageUrl2.append(renderPageUrl);
		// A timestamp parameter makes each include URL distinct.
		renderPageUrl2.append("?r=" + System.currentTimeMillis());
		// Ids are appended unencoded, and a null id appears as the text null.
		renderPageUrl2.append("&").append(FooTableConst.REQUEST_PARAM_OLQA_TABLE_PARAM_CONTAINERID).append("=").append(containerId);
		renderPageUrl2.append("&").append(FooTableConst.REQUEST_PARAM_OLQA_TABLE_PARAM_CUSTOMID).append("=").append(customId);
		String dataUrl = (null == this.getDataUrl()) 
				? FooTableConst.DEFAULT_DATA_URL : this.getDataUrl();
		HashMap attrMap = new HashMap();
		attrMap.put(FooTableConst.ATTRIBUTE_CONTAINERID, containerId);
		attrMap.put(FooTableConst.ATTRIBUTE_CUSTOMID, customId);
		attrMap.put(FooTableConst.ATTRIBUTE_WIDTH, this.getWidth());
		attrMap.put(FooTableConst.ATTRIBUTE_HEIGHT, this.getHeight());
		attrMap.put(FooTableConst.ATTRIBUTE_DATA_URL, dataUrl);
		attrMap.put(FooTableConst.ATTRIBUTE_PARAMS, this.getParamMap());
		try {
			// Must come before the include so that the table page finds its map in the request.
			this.getPageContext().getRequest().setAttribute(this.getContainerId() + "_" + FooTableConst.PAGECONTEXT_ATTR_KEY_SUFFIX, attrMap);
			this.pageContext.include(renderPageUrl2.toString());
		} catch (ServletException e) {
			// Failures are printed only, and doStartTag still returns the base result.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return super.doStartTag();
	}
	
	public Map getParamMap() {
		return paramMap;
	}

	public void setParamMap(Map paramMap) {
		this.paramMap = paramMap;
	}

	public String getDataUrl() {
		return dataUrl;
	}

	public void setDataUrl(String dataUrl) {
		this.dataUrl = dataUrl;
	}


}
