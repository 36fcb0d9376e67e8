/*
 * Base for report column objects whose settings live in public fields of the subclass, read back
 * by name through reflection. Each getter calls getClass().getField, so it finds only public
 * fields, whether declared or inherited. It turns the value into text by appending it to a
 * StringBuffer, and falls back to "", "0" or false when the subclass has no such field. Other
 * reflection failures are logged and give null, or false for the boolean getters. The remaining
 * helpers build HTML attribute and style text with default values and choose a CSS class name.
 */
package wad2.vdm;

import java.io.Serializable;
import java.lang.reflect.Field;

import wad2.helper.AccessControlHelper;
import wad2.helper.LogHelper;

public abstract class ObjectReportAbstract extends RefObject implements Serializable {

	protected Object parentForm;

	/**
	 * Asks AccessControlHelper for this user's authority on this access id. If that call throws,
	 * the failure is logged and the initial 99 is returned, so callers never see the exception.
	 */
	public int getObjectAccessAuthority(String sUserSn, String sObjectAccessId) {
		int nAuthority = 99;
		try {
			nAuthority = AccessControlHelper.getAuthorityByUserSnAccessId(sUserSn, sObjectAccessId);
		} catch (Exception e) {
			LogHelper.error("VDM:get object access auth(ssm) is failed(usersn=" + sUserSn + ",accessId=" + sObjectAccessId + ").", e, this
					.getClass());
		}
		return nAuthority;
	}

	public String getName() {
		try {
			Field f = getClass().getField("name");
			// Appending to a StringBuffer turns any field type into text, so a null field value
			// comes back as the string "null", not as null.
			String strValue = new StringBuffer().append(f.get(this)).append("").toString();
			return strValue;
		} catch (NoSuchFieldException ex) {
			return "";
		} catch (Exception ex) {
			LogHelper.error("VDM:get formObject Name failed.", ex, this.getClass());
			return null;
		}
	}

	public String getDisplayName() {
		try {
			Field f = getClass().getField("displayName");
			String strValue = new StringBuffer().append(f.get(this)).append("").toString();
			return strValue;
		} catch (NoSuchFieldException ex) {
			return "";
		} catch (Exception ex) {
			LogHelper.error("VDM:get formObject displayName failed.", ex, this.getClass());
			return null;
		}
	}

	/**
	 * ObjectReportDimension declares no objectWidth or gridRows field, so it gets "0" from this
	 * getter and from getGridRows.
	 */
	public String getObjectWidth() {
		try {
			Field f = getClass().getField("objectWidth");
			String strValue = new StringBuffer().append(f.get(this)).append("").toString();
			return strValue;
		} catch (NoSuchFieldException ex) {
			return "0";
		} catch (Exception ex) {
			LogHelper.error("VDM:get formObject objectWidth failed.", ex, this.getClass());
			return null;
		}
	}

	public String getDisplayWidth() {
		try {
			Field f = getClass().getField("displayWidth");
			String strValue = new StringBuffer().append(f.get(this)).append("").toString();
			return strValue;
		} catch (NoSuchFieldException ex) {
			return "0";
		} catch (Exception ex) {
			LogHelper.error("VDM:get formObject displayWidth failed.", ex, this.getClass());
			return null;
		}
	}

	public String getGridRows() {
		try {
			Field f = getClass().getField("gridRows");
			String strValue = new StringBuffer().append(f.get(this)).append("").toString();
			return strValue;
		} catch (NoSuchFieldException ex) {
			return "0";
		} catch (Exception ex) {
			LogHelper.error("VDM:get formObject gridRows failed.", ex, this.getClass());
			return null;
		}
	}

	/**
	 * General form of the getters above for any public field, e.g. "sqlCluster" on a dimension
	 * returns that field's text. A missing field logs a warning and returns "", and a failed read
	 * logs an error and returns null.
	 */
	public String getFieldValueByName(String sFieldName) {
		try {
			Field f = getClass().getField(sFieldName);
			String strValue = new StringBuffer().append(f.get(this)).append("").toString();
			return strValue;
		} catch (NoSuchFieldException ex) {
			LogHelper.warn("VDM:No such field(" + getClass().getName() + "@" + sFieldName + ".", this.getClass());
			return "";
		} catch (Exception ex) {
			LogHelper.error("VDM:get formObject Name failed(" + sFieldName + ").", ex, this.getClass());
			return null;
		}
	}

	/**
	 * The value must fit the field's type. Passing a String for the BaseStructure field constant
	 * makes Field.set throw, which is logged and leaves the field unchanged; a missing field only
	 * logs a warning.
	 */
	public void setFieldValueByName(String sFieldName, Object objFieldValue) {
		try {
			Field f = getClass().getField(sFieldName);
			f.set(this, objFieldValue);
		} catch (NoSuchFieldException ex) {
			LogHelper.warn("VDM:No such field(" + getClass().getName() + "@" + sFieldName + ".", this.getClass());
		} catch (Exception ex) {
			LogHelper.error("VDM:set formObject value failed(" + sFieldName + ").", ex, this.getClass());
		}
	}

	public String getAlign() {
		try {
			Field f = getClass().getField("align");
			String strValue = new StringBuffer().append(f.get(this)).append("").toString();
			return strValue;
		} catch (NoSuchFieldException ex) {
			return "0";
		} catch (Exception ex) {
			LogHelper.error("VDM:get ObjectReportAbstract align failed.", ex, this.getClass());
			return null;
		}
	}

	/**
	 * True only when the field's text is exactly "true", case-sensitive. "TRUE", "1", "" or null
	 * all give false, as do a missing field and any reflection failure.
	 */
	public boolean getHidden() {
		try {
			Field f = getClass().getField("hidden");
			String strValue = new StringBuffer().append(f.get(this)).append("").toString();
			if (!"true".equals(strValue))
				return false;
			else
				return true;
		} catch (NoSuchFieldException ex) {
			return false;
		} catch (Exception ex) {
			LogHelper.error("VDM:get ObjectReportAbstract hidden failed.", ex, this.getClass());
			return false;
		}
	}

	public boolean getDisableOrderBy() {
		try {
			Field f = getClass().getField("disableOrderBy");
			String strValue = new StringBuffer().append(f.get(this)).append("").toString();
			if (!"true".equals(strValue))
				return false;
			else
				return true;
		} catch (NoSuchFieldException ex) {
			return false;
		} catch (Exception ex) {
			LogHelper.error("VDM:get ObjectReportAbstract disableOrderBy failed.", ex, this.getClass());
			return false;
		}
	}

	/**
	 * ObjectReportDimension declares summary but ObjectReportMeasure does not, so a plain measure
	 * always gets false here.
	 */
	public boolean getSummary() {
		try {
			Field f = getClass().getField("summary");
			String strValue = new StringBuffer().append(f.get(this)).append("").toString();
			if (!"true".equals(strValue))
				return false;
			else
				return true;
		} catch (NoSuchFieldException ex) {
			return false;
		} catch (Exception ex) {
			LogHelper.error("VDM:get ObjectReportAbstract summary failed.", ex, this.getClass());
			return false;
		}
	}

	protected String getHtmlTagAttribute(String strAttriName, String strAttriValue) {
		return getHtmlTagAttribute(strAttriName, strAttriValue, "");
	}

	/**
	 * Builds name="value" followed by a space, using strDefaultValue when the value is null or
	 * empty, e.g. ("width", "", "100") gives width="100" and a space. Nothing is emitted when both
	 * are empty, and with an empty name only the chosen value is returned.
	 */
	protected String getHtmlTagAttribute(String strAttriName, String strAttriValue, String strDefaultValue) {
		String strTempValue = strAttriValue;
		if (strTempValue == null || "".equals(strTempValue)) {
			strTempValue = strDefaultValue;
		}

		if (strTempValue == null || "".equals(strTempValue)) {
			return "";
		}

		if (!"".equals(strAttriName)) {
			return new StringBuffer().append(strAttriName).append("=\"").append(strTempValue).append("\" ").toString();
		}
		return strTempValue;
	}

	protected String getHtmlStyleAttribute(String strAttriName, String strAttriValue) {
		return getHtmlStyleAttribute(strAttriName, strAttriValue, "");
	}

	/**
	 * Same fallback rules, but builds a CSS declaration ending in a semicolon, e.g. ("text-align",
	 * "right") gives text-align:right; so results can be concatenated.
	 */
	protected String getHtmlStyleAttribute(String strAttriName, String strAttriValue, String strDefaultValue) {
		String strTempValue = strAttriValue;
		if (strTempValue == null || "".equals(strTempValue)) {
			strTempValue = strDefaultValue;
		}

		if (strTempValue == null || "".equals(strTempValue)) {
			return "";
		}

		if (!"".equals(strAttriName)) {
			return new StringBuffer().append(strAttriName).append(":").append(strTempValue).append(";").toString();
		}
		return strTempValue;
	}

	protected String getHtmlStyle(String strAttriName, String strAttriValue) {
		return getHtmlStyle(strAttriName, strAttriValue, "");
	}

	/**
	 * Wraps a single declaration in a whole style attribute with no semicolon, e.g. ("width",
	 * null, "80px") gives style="width:80px" and a space. With an empty name the value is wrapped
	 * as it is.
	 */
	protected String getHtmlStyle(String strAttriName, String strAttriValue, String strDefaultValue) {
		String strTempValue = strAttriValue;
		if (strTempValue == null || "".equals(strTempValue)) {
			strTempValue = strDefaultValue;
		}

		if (strTempValue == null || "".equals(strTempValue)) {
			return "";
		}

		if (!"".equals(strAttriName)) {
			return new StringBuffer().append("style=\"").append(strAttriName).append(":").append(strTempValue).append("\" ").toString();
		}
		return new StringBuffer().append("style=\"").append(strTempValue).append("\" ").toString();
	}

	/**
	 * The read-only class wins: if bReadonly is set and strClassReadonly has text, it is returned
	 * even when strEnableBlank is "false". strEnableBlank is compared ignoring case, so "FALSE"
	 * selects strClassNotBlank, while null or any other text falls through to strClass.
	 */
	protected String getCSSClassName(String strClass, boolean bReadonly, String strClassReadonly, String strEnableBlank, String strClassNotBlank) {
		if (bReadonly && strClassReadonly != null && !"".equals(strClassReadonly)) {
			return strClassReadonly;
		}

		if ("false".equalsIgnoreCase(strEnableBlank) && strClassNotBlank != null && !"".equals(strClassNotBlank)) {
			return strClassNotBlank;
		}

		return strClass;
	}

}
