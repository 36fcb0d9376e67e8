/*
 * Renders a table by including a page when the tag starts. doStartTag builds the render URL from
 * the table defaults, the ids and a timestamp. It stores a map of ids, size, data URL and
 * parameters in the request under the container id plus "_OLQA_TABLE". It then includes the page,
 * which shares the request.
 */
package olqa.taglib.rtptable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;

import olqa.taglib.AbstractOlqaTag;

public class OlqaTableTag extends AbstractOlqaTag{
	
	/**
	 * getParamMap in this class returns this field, so the params entry comes only from
	 * setParamMap here and is null if that setter was never called.
	 */
	protected Map paramMap;
	
	//数据地址
	protected String dataUrl;
	
	@SuppressWarnings({ "deprecation"})
	public int doEndTag() throws JspException {
		return super.doEndTag();
	}
	
	@SuppressWarnings("unchecked")
	public int doStartTag() throws JspException {
		String containerId = this.getContainerId();
		String customId = this.getCustomId();
		
		String renderPageUrl = null==this.getRenderPageUrl()?RtpTableConst.DEFAULT_RENDER_PAGE_URL:this.getRenderPageUrl();
		// For containerId t1 and customId u7 this gives
		// "...table.jsp?r=<millis>&OLQA_TABLE_PARAM_CONTAINERID=t1&OLQA_TABLE_PARAM_CUSTOMID=u7".
		String newUrl = renderPageUrl + "?r=" + System.currentTimeMillis() + "&" + RtpTableConst.REQUEST_PARAM_OLQA_TABLE_PARAM_CONTAINERID + "=" + containerId + "&" + RtpTableConst.REQUEST_PARAM_OLQA_TABLE_PARAM_CUSTOMID + "=" + customId;
		
		String dataUrl = null==this.getDataUrl()?RtpTableConst.DEFAULT_DATA_URL:this.getDataUrl();
		Map attrMap = new HashMap();
		
		attrMap.put(RtpTableConst.ATTRIBUTE_CONTAINERID, containerId);
		attrMap.put(RtpTableConst.ATTRIBUTE_CUSTOMID, customId);
		attrMap.put(RtpTableConst.ATTRIBUTE_WIDTH, this.getWidth());
		attrMap.put(RtpTableConst.ATTRIBUTE_HEIGHT, this.getHeight());
		attrMap.put(RtpTableConst.ATTRIBUTE_DATA_URL, dataUrl);
		attrMap.put(RtpTableConst.ATTRIBUTE_PARAMS, this.getParamMap());
		
		try {
			// The attribute, for example t1_OLQA_TABLE, must be stored before the include or the
			// included page would not find it.
			pageContext.getRequest().setAttribute(containerId+"_"+RtpTableConst.PAGECONTEXT_ATTR_KEY_SUFFIX, attrMap);
			pageContext.include(newUrl);
		} catch (ServletException e) {
			// Failures are printed only; the superclass result is still returned.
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
