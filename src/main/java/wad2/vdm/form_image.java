/*
 * Renders a form image as an HTML img tag with an optional onclick handler. toHTML(ValueSource)
 * gets the access level and the hidden flag from the data source and passes them to
 * toHTML(boolean, int), which writes the tag. The other overloads skip the data source and treat
 * hidden as set only when it is literally "true". A hidden or denied image produces "" rather than
 * a concealed tag.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

/**
 * 表单图片文件
 *
 */

public class form_image extends formObject implements Serializable {
	public String name = "";
	public String displayName = "";
	public String displayWidth = "";
	public String gridRows = "";
	public String objectWidth = "";
	public String hidden = "";
	public String src = "";

	/**
	 * Script text written unchanged into the onclick attribute when it is not empty.
	 */
	public String function = "";

	public String accessId = "";
	public String className = "";     //样式定义
	public String width = "";         //宽度
	public String height = "";        //高度

	/**
	 * Raw markup appended after src inside the img tag.
	 */
	public String extendProperties = "";       //扩展属性


	public form_image() {
	}

	public String toHTML() {
		// There is no data source here, so an expression in hidden is not evaluated and the image
		// is shown; 50 is the default access value.
		return this.toHTML("true".equals(hidden), 50);
	}

	public String toHTML(String userId) {
		return this.toHTML("true".equals(hidden), 50);
	}

	public String toHTML(String userId, int iFormAccessAuthority) {
		return this.toHTML("true".equals(hidden), iFormAccessAuthority);
	}

	public String toHTML(ValueSource vsData) {
		try {
			int iFormAccessAuthority = 50;
			try {
				// If the base value is null, the concatenation gives "null", parsing throws, and
				// the default 50 is used.
				iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") + "");
			} catch (Exception e) {
				iFormAccessAuthority = 50;
			}
			if (iFormAccessAuthority == AccessControlHelper.DENY) {
				return "";
			}

			boolean bHidden = false;
			// Null, empty or "false" means shown and "true" means hidden; any other text is
			// evaluated as a boolean expression against vsData.
			if (hidden != null && !"".equals(hidden)) {
				if ("true".equals(hidden)) {
					bHidden = true;
				} else if (!"false".equals(hidden)) {
					if (ExpressionParser.parseBoolExpression(vsData, hidden)) {
						bHidden = true;
					}
				}
			}

			return this.toHTML(bHidden, iFormAccessAuthority);
		} catch (Exception e) {
			// Failures from the expression parser are logged and turn into a null result, not "".
			LogHelper.error("VDM:form_image toHTML is failed", e, this.getClass());
			return null;
		}
	}

	public String toHTML(boolean bHidden, int iFormAccessAuthority) {
		if (iFormAccessAuthority == AccessControlHelper.DENY) {
			return "";
		}

		// Hidden images are left out of the output entirely, so no space is kept for them on the
		// page.
		if (bHidden) {
			return "";
		}

		String sHTML = "";
		sHTML = sHTML + "<img ";

		sHTML += getHtmlTagAttribute("class", className);
		sHTML += getHtmlTagAttribute("name", name);
		sHTML += getHtmlTagAttribute("id", name);
		// function must not be null here, since equals is called on it.
		if (!function.equals("")) {
			sHTML += "onclick=\"" + function + "\" ";
		}

		sHTML += getHtmlStyle("width", width);
		sHTML += getHtmlStyle("height", height);

		sHTML += "style=\"cursor: hand\" ";
		// src and extendProperties are written exactly as stored, without encoding or escaping.
		sHTML = sHTML + "src=\"" + src + "\" " + this.extendProperties + " >";

		return sHTML;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayWidth() {
		return displayWidth;
	}

	public void setDisplayWidth(String displayWidth) {
		this.displayWidth = displayWidth;
	}

	public String getGridRows() {
		return gridRows;
	}

	public void setGridRows(String gridRows) {
		this.gridRows = gridRows;
	}

	public String getObjectWidth() {
		return objectWidth;
	}

	public void setObjectWidth(String objectWidth) {
		this.objectWidth = objectWidth;
	}

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getAccessId() {
		return accessId;
	}

	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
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

	public String getExtendProperties() {
		return extendProperties;
	}

	public void setExtendProperties(String extendProperties) {
		this.extendProperties = extendProperties;
	}
}
