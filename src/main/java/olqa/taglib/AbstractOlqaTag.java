/*
 * Base class for the JSP tags in this document. It holds the attribute values that the container
 * sets through the setters (ids, size, URLs, the parameter map), together with the page context
 * and the enclosing tag. Subclasses read these values through the getters inside doStartTag and
 * then return the base result.
 */
package olqa.taglib;

import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

abstract public class AbstractOlqaTag implements Tag {

	protected String containerId;
	protected String customId;
	protected String width;
	protected String height;
	protected String autoLoadData;
	protected String renderPageUrl;
	/**
	 * Set by the container through setPageContext before doStartTag runs; subclasses use it to
	 * reach the request and to include their render page.
	 */
	protected PageContext pageContext;
	protected Tag parent;
	/**
	 * Raw Map that subclasses put, as it stands, under the params key of the attribute map handed
	 * to the render page.
	 */
	protected Map paramMap;
	protected String dataUrl;

	/**
	 * 当遇到标签结尾时，调用
	 */
	public int doEndTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * 遇到标签开始时被调用。
	 */
	public int doStartTag() throws JspException {
		// EVAL_BODY_INCLUDE tells the container to evaluate the tag body into the current output,
		// after whatever the subclass has already included.
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * 获取外部标签
	 * 
	 * @return 外部Tag
	 */
	public Tag getParent() {
		return parent;
	}

	/**
	 * Clears nothing, so every attribute field keeps its value until its setter is called again.
	 */
	public void release() {
	}

	public void setPageContext(PageContext pageContext) {
		this.pageContext = pageContext;
	}

	public void setParent(Tag parent) {
		this.parent = parent;
	}

	public String getContainerId() {
		return containerId;
	}

	public void setContainerId(String containerId) {
		this.containerId = containerId;
	}

	public String getCustomId() {
		return customId;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getAutoLoadData() {
		return autoLoadData;
	}

	public void setAutoLoadData(String autoLoadData) {
		this.autoLoadData = autoLoadData;
	}

	public PageContext getPageContext() {
		return pageContext;
	}

	public String getRenderPageUrl() {
		return renderPageUrl;
	}

	public void setRenderPageUrl(String renderPageUrl) {
		this.renderPageUrl = renderPageUrl;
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
