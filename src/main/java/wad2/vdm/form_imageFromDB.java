/*
 * Renders an image whose bytes come from the data source, wrapped in a link to form_fileServlet;
 * under full access it can add a link that runs a removal function. Only toHTML(ValueSource)
 * produces markup. It works out the access, hidden and read-only state and builds a query string
 * from the variables. It then emits either the linked image or a plain notice text. name serves
 * both as the key for the image bytes and as the servlet's outputName. function, AccessId and
 * variable are redeclared here and hide the fields of the same name in form_image, while the
 * remaining fields are inherited.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.model.BaseStructure;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

/**
 * 表单数据库图片
 *
 */

public class form_imageFromDB extends form_image implements Serializable {
	/**
	 * Hides form_image.function: the getter and setter below use this field, while code in
	 * form_image reads its own.
	 */
	public String function = "";
	public String functionXML = "";
	public String openFileTitle = "";
	public String defaultFileType = "";
	public String removeFileTitle = "";
	public String removeFunction = "";
	public String removeFunctionXML = "";
	/**
	 * Distinct from the inherited accessId field; only this one is used for the per-object access
	 * check below.
	 */
	public String AccessId = "";
	public String readonly = "";
	/**
	 * form_variable entries turned into query parameters for the servlet and removal URLs this
	 * class builds.
	 */
	public BaseStructure variable = null;        //链接参数


	public form_imageFromDB() {
	}

	public String toHTML() {
		// With no data source there are no image bytes to show, so the plain overloads all return
		// "".
		return "";
	}

	public String toHTML(String userId) {
		return this.toHTML();
	}

	public String toHTML(String userId, int iFormAccessAuthority) {
		return this.toHTML();
	}

	public String toHTML(ValueSource vsData) {
		int iFormAccessAuthority = 50;
		try {
			// A null base value becomes "null", fails to parse, and leaves the default 50. This
			// method has no outer catch, so failures after this point reach the caller.
			iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") + "");
		} catch (Exception e) {
			iFormAccessAuthority = 50;
		}
		if (iFormAccessAuthority == AccessControlHelper.DENY) {
			return "";
		}

		boolean bHidden = false;
		if (hidden != null && !"".equals(hidden)) {
			if ("true".equals(hidden)) {
				bHidden = true;
			} else if (!"false".equals(hidden)) {
				if (ExpressionParser.parseBoolExpression(vsData, hidden)) {
					bHidden = true;
				}
			}
		}
		if (bHidden) {
			return "";
		}

		boolean bReadonly = false;
		// READONLY access forces read-only whatever the readonly field says. Otherwise readonly is
		// read like hidden: "true", "false", or a boolean expression over vsData.
		if (iFormAccessAuthority == AccessControlHelper.READONLY) {
			bReadonly = true;
		} else if (readonly != null && !"".equals(readonly)) {
			if ("true".equals(readonly)) {
				bReadonly = true;
			} else if (!"false".equals(readonly)) {
				if (ExpressionParser.parseBoolExpression(vsData, readonly)) {
					bReadonly = true;
				}
			}
		}

		String sHTML = "";

		String sVarString = "";
		for (int iVar = 0; variable != null && iVar < variable.size(); iVar++) {
			form_variable fv = (form_variable) variable.get(iVar);
			String sVarValue = null;
			if (fv.sourceName != null && !"".equals(fv.sourceName)) {
				// A null lookup stays null, so that variable is left out.
				sVarValue = toStringOrNull(vsData.getValueBySourceType(fv.sourceName, fv.sourceType));
			} else {
				sVarValue = toStringOrNull(vsData.getValueBySourceType(fv.name, fv.sourceType));
			}
			if (sVarValue != null) {
				// Values are percent-encoded and then HTML-escaped, the same order form_iframe
				// uses, so a '&' inside a value cannot split the query.
				sVarString = sVarString + "&" + fv.name + "=" + escapeAttributeValue(encodeUrlValue(sVarValue)) + "";
			}
		}

		Object objImg = vsData.getOutputValue(name);
		// The output value named by name is treated as a byte array. The string check keeps an
		// empty string away from the cast, and a zero-length array also falls through to the
		// notice text.
		if (objImg != null && !"".equals(objImg + "") && ((byte[]) objImg).length != 0) {

			String sFileName = "temp";
			// With "#field" the name is that field's value, encoded and escaped. "report.pdf" is
			// used as is, ".png" and "png" both give "temp.png", and an empty type keeps "temp".
			if (defaultFileType != null && !"".equals(defaultFileType)) {
				if (defaultFileType.startsWith("#")) {
					sFileName = escapeAttributeValue(encodeUrlValue(vsData.getValueString(defaultFileType)));
				} else if (defaultFileType.indexOf('.') > 0) {
					sFileName = defaultFileType;
				} else if (defaultFileType.indexOf('.') == 0) {
					sFileName = sFileName + defaultFileType;
				} else {
					sFileName = sFileName + "." + defaultFileType;
				}
			}

			// The link carries fileName so the servlet can name the file; the img src below
			// repeats the same query without it.
			sHTML += "<a target=\"submitFrame\" href=\"servlet/form_fileServlet?funcName=" +
					function + "&funcXMLName=" + functionXML + "&fileName=" + sFileName + "&outputName=" + name + sVarString + "\"";
			if (openFileTitle != null && !"".equals(openFileTitle)) {
				sHTML += " title=\"" + openFileTitle + "\"";
			}

			sHTML += ">";

			sHTML += "<img border=\"0\"";
			sHTML += getHtmlTagAttribute("class", className);
			sHTML += getHtmlTagAttribute("name", name);
			sHTML += getHtmlTagAttribute("id", name);
			sHTML += getHtmlStyle("width", width);
			sHTML += getHtmlStyle("height", height);


			sHTML = sHTML + "src=\"servlet/form_fileServlet?funcName=" +
					function + "&funcXMLName=" + functionXML + "&outputName=" + name + sVarString + "\"";
			sHTML = sHTML + "></a>";

			// The removal link needs both an editable state and FULL form access.
			if (!bReadonly && iFormAccessAuthority == AccessControlHelper.FULL) {
				int iObjectAccessAuthority = iFormAccessAuthority;
				if (AccessId != null && !"".equals(AccessId)) {
					// The per-object value is raised to at least the form value, so a lower object
					// level never narrows what the form already grants.
					iObjectAccessAuthority = this.getObjectAccessAuthority(vsData.getBaseValue("accessUser") + "", AccessId);
					if (iObjectAccessAuthority < iFormAccessAuthority) {
						iObjectAccessAuthority = iFormAccessAuthority;
					}
				}
				// The default title is written back into the field, so it stays on this object for
				// later renders.
				if (removeFileTitle == null || "".equals(removeFileTitle)) {
					removeFileTitle = "清空";
				}

				// The link appears only when both removal names are set and the object value is
				// exactly 50, the same value used as the parse default.
				if (removeFunctionXML != null && !"".equals(removeFunctionXML) &&
						removeFunction != null && !"".equals(removeFunction) && iObjectAccessAuthority == 50) {
					sHTML += "<BR><a ";

					sHTML += this.getHtmlTagAttribute("class", className);

					// The href does nothing by itself: clicking calls form_askSubmit with a
					// confirmation question. The removal request, with the variable parameters, is
					// carried in the action attribute.
					sHTML += "target=\"submitFrame\" " +
							"action=\"submitSubmitOpenerParentAndSelfReloadWhenSuccess.jsp?" +
							"funcName=" + removeFunction + "&funcXMLName=" + removeFunctionXML + sVarString + "\" " +
							"href=\"javascript:void(0)\" " +
							" onclick=\"form_askSubmit('真的要清空吗？')\">" + removeFileTitle + "</a>";
				}
			}
		} else {
			sHTML += "图片不存在";
		}

		return sHTML;
	}

	/**
	 * Entity-escapes the same five characters as form_iframe does; null input returns null.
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

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getFunctionXML() {
		return functionXML;
	}

	public void setFunctionXML(String functionXML) {
		this.functionXML = functionXML;
	}

	public String getOpenFileTitle() {
		return openFileTitle;
	}

	public void setOpenFileTitle(String openFileTitle) {
		this.openFileTitle = openFileTitle;
	}

	public String getDefaultFileType() {
		return defaultFileType;
	}

	public void setDefaultFileType(String defaultFileType) {
		this.defaultFileType = defaultFileType;
	}

	public String getRemoveFileTitle() {
		return removeFileTitle;
	}

	public void setRemoveFileTitle(String removeFileTitle) {
		this.removeFileTitle = removeFileTitle;
	}

	public String getRemoveFunction() {
		return removeFunction;
	}

	public void setRemoveFunction(String removeFunction) {
		this.removeFunction = removeFunction;
	}

	public String getRemoveFunctionXML() {
		return removeFunctionXML;
	}

	public void setRemoveFunctionXML(String removeFunctionXML) {
		this.removeFunctionXML = removeFunctionXML;
	}

	public String getAccessId() {
		return AccessId;
	}

	public void setAccessId(String accessId) {
		AccessId = accessId;
	}

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	public BaseStructure getVariable() {
		return variable;
	}

	public void setVariable(BaseStructure variable) {
		this.variable = variable;
	}

	/**
	 * Keeps null distinct from the text "null", so that variables without a value can be dropped
	 * from the query.
	 */
	private static String toStringOrNull(Object oValue) {
		return (oValue == null) ? null : oValue + "";
	}
}
