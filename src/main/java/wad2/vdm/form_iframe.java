/*
 * Renders an iframe form element as an HTML string, with optional query parameters built from form
 * variables. toHTML(ValueSource) gets the access level, the variable values and the hidden flag
 * from the data source. It passes them to toHTML(String, boolean, int), which writes the tag. The
 * other overloads skip the data source and treat hidden as set only when it is literally "true".
 * Each variable value goes through encodeQueryValue and then escapeAttributeValue before it is
 * added to src.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

/**
 * 表单嵌入窗口
 *
 */
public class form_iframe extends formObject implements Serializable {
	public String name = "";
	public String displayName = "";
	public String src = "";
	public String hidden = "";
	public String width = "";
	public String height = "";
	public String displayWidth = "";
	public String gridRows = "";
	public String objectWidth = "";

	public String accessId = "";
	public String className = "";                                //样式定义

	/**
	 * Holds form_variable entries, and each one becomes a query parameter in toHTML(ValueSource);
	 * null means no parameters.
	 */
	public BaseStructure variable = null;

	/**
	 * Appended as raw markup inside the iframe tag, just before its closing bracket.
	 */
	public String extendProperties = "";                    //扩展属性

	public form_iframe() {
	}

	public String toHTML() {
		// Passes a null parameter string, which the three-argument overload turns into "",
		// together with the default access value 50.
		return this.toHTML(null, "true".equals(hidden), 50);
	}

	public String toHTML(String userId) {
		return this.toHTML(null, "true".equals(hidden), 50);
	}

	/**
	 * userId is not used; only the given access value and the literal "true" check of hidden reach
	 * the renderer.
	 */
	public String toHTML(String userId, int iFormAccessAuthority) {
		return this.toHTML("", "true".equals(hidden), iFormAccessAuthority);
	}

	public String toHTML(ValueSource vsData) {
		try {
			int iFormAccessAuthority = 50;
			try {
				// A missing base value becomes the text "null", which fails to parse, so the catch
				// falls back to 50 as well.
				iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") + "");
			} catch (Exception e) {
				iFormAccessAuthority = 50;
			}
			// DENY is checked before any variable lookup or expression evaluation, so a denied
			// form yields "" without touching the data source further.
			if (iFormAccessAuthority == AccessControlHelper.DENY) {
				return "";
			}

			String sVarString = "";
			// The loop condition also guards a null variable list, which gives zero parameters.
			for (int iVar = 0; variable != null && iVar < variable.size(); iVar++) {
				form_variable fv = (form_variable) variable.get(iVar);
				Object oVarValue = null;
				if (fv.sourceName != null && !"".equals(fv.sourceName)) {
					// A variable without a value in the data source is skipped below.
					oVarValue = vsData.getValueBySourceType(fv.sourceName, fv.sourceType);
				} else {
					oVarValue = vsData.getValueBySourceType(fv.name, fv.sourceType);
				}
				if (oVarValue != null) {
					// Percent-encoding runs before HTML escaping, so a literal '&' in a value
					// becomes %26 and cannot start a new parameter once the browser decodes the
					// attribute. For example, "a b&c" gives "&name=a%20b%26c". The parameter name
					// is appended as it stands. Each entry begins with '&', so the string can
					// follow an existing query.
					sVarString = sVarString + "&" + fv.name + "=" + escapeAttributeValue(encodeQueryValue(oVarValue + "")) + "";
				}
			}


			boolean bHidden = false;
			// Null, empty or "false" means visible and "true" means hidden; any other text is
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
			return this.toHTML(sVarString, bHidden, iFormAccessAuthority);
		} catch (Exception e) {
			// Any failure in a lookup or an expression evaluation is logged and null is returned,
			// so callers get null rather than "".
			LogHelper.error("VDM:form_iframe toHTML is failed", e, this.getClass());
			return null;
		}
	}

	public String toHTML(String sVarString, boolean bHidden, int iFormAccessAuthority) {
		if (iFormAccessAuthority == AccessControlHelper.DENY) {
			return "";
		}

		String sHTML = "";

		sHTML += "<iframe ";

		sHTML += getHtmlTagAttribute("class", className);
		sHTML += getHtmlTagAttribute("name", name);
		sHTML += getHtmlTagAttribute("id", name);
		sHTML += getHtmlTagAttribute("displayName", displayName);

		// Unlike form_image, a hidden iframe is still emitted and only kept out of view with
		// display: none.
		if (bHidden) {
			sHTML += "style=\"display: none\" ";
		}

		sHTML += getHtmlStyle("width", width);
		sHTML += getHtmlStyle("height", height);

		if (sVarString == null) {
			sVarString = "";
		}
		// With src "page.jsp" and parameters "&a=1" the result is "page.jsp?&a=1"; with src
		// "page.jsp?x=1" it is "page.jsp?x=1&a=1". A src whose '?' is at index 0 fails the > 0
		// test and gets another '?'.
		if (src.indexOf("?") > 0) {
			sHTML += "src=\"" + src + sVarString + "\" ";
		} else {
			sHTML += "src=\"" + src + "?" + sVarString + "\" ";
		}

		sHTML += this.extendProperties + " >";


		sHTML += "</iframe>";

		return sHTML;
	}

	/**
	 * Percent-encodes only '%', '&', '#', '=', '+' and space, one character at a time so nothing
	 * is encoded twice. For example, "50% off" becomes "50%25%20off", and every other character,
	 * including non-ASCII, passes through unchanged.
	 */
	private static String encodeQueryValue(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '%': sb.append("%25"); break;
				case '&': sb.append("%26"); break;
				case '#': sb.append("%23"); break;
				case '=': sb.append("%3D"); break;
				case '+': sb.append("%2B"); break;
				case ' ': sb.append("%20"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Replaces the five characters that can end or break a quoted HTML attribute with entities;
	 * null input returns null.
	 */
	private static String escapeAttributeValue(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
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

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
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

	public BaseStructure getVariable() {
		return variable;
	}

	public void setVariable(BaseStructure variable) {
		this.variable = variable;
	}

	public String getExtendProperties() {
		return extendProperties;
	}

	public void setExtendProperties(String extendProperties) {
		this.extendProperties = extendProperties;
	}
}
