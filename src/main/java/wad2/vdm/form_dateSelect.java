/*
 * Renders a date-selection form element as one HTML input of type button. It also holds a date
 * format pattern and a default value as plain properties. The public toHTML overloads settle three
 * inputs: whether to hide, whether to disable, and the access level. They then hand these to the
 * boolean overload, which writes the markup. Hidden and disable strings are evaluated as
 * expressions only when a ValueSource is supplied.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class form_dateSelect extends formObject implements Serializable{

	public String name = "";
	public String format = "yyyy-MM-dd";

	public String displayName = "";
	/**
	 * Accepts "true", "false", empty, or a boolean expression over the data in
	 * toHTML(ValueSource); disable uses the same convention.
	 */
	public String hidden = "";

	public String function = "";
	public String gridRows = "";
	public String objectWidth = "";

	public String className = "";
	public String accessId = "";
	public String disable = "";

	public String width = "";
	public String height = "";

	public String extendProperties = "";
	
	public String defaultValue = "";			

	public form_dateSelect() {

	}

    /**
     * Without data, an expression in hidden or disable cannot be evaluated and counts as false.
     * The access level here is 50.
     */
    public String toHTML() {
        return toHTML("true".equals(hidden), "true".equals(disable), 50);
    }
    /**
     * Ignores sValue and renders exactly as toHTML().
     */
    public String toHTML(String sValue) {
        return this.toHTML();
    }
    public String toHTML(String sValue, int iFormAccessAuthority) {
        return toHTML("true".equals(hidden), "true".equals(disable), iFormAccessAuthority);
    }
    public String toHTML(ValueSource vsData) {
        try {
            int iFormAccessAuthority = 50;
            try {
                // Concatenation with "" turns null into "null", which fails parsing. A missing or
                // non-numeric level, or a null vsData, therefore ends at the default 50.
                iFormAccessAuthority = 	Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
            } catch (Exception e) {
                iFormAccessAuthority = 50;
            }
            if (iFormAccessAuthority == AccessControlHelper.DENY)
                return "";
            boolean bHidden = false;
            // Returning early for a hidden element means the disable string below is not evaluated
            // in that case.
            if ((hidden != null) && (!("".equals(hidden)))) {
                if ("true".equals(hidden))
                    bHidden = true;
                else if (!"false".equals(hidden)) {
                    if (ExpressionParser.parseBoolExpression(vsData, hidden))
                        bHidden = true;
                }
                if (bHidden)
                    return "";
            }
            boolean bDisable = false;
            if ((disable != null) && (!("".equals(disable)))) {
                if ("true".equals(disable))
                    bDisable = true;
                else if (!"false".equals(disable)) {
                    if (ExpressionParser.parseBoolExpression(vsData, disable))
                        bDisable = true;
                }
            }
            return toHTML(bHidden, bDisable, iFormAccessAuthority);

        } catch (Exception e) {
        	// Exceptions from expression parsing or rendering are logged and turn into null,
        	// unlike the empty string returned for hidden or denied elements.
        	LogHelper.error("VDM:form_button toHTML is failed", e, this.getClass());
        	return null;
        }
    }
    /**
     * DENY is checked first, then hidden; each yields an empty string. Otherwise an unclosed input
     * tag is assembled field by field.
     */
    public String toHTML(boolean bHidden, boolean bDisable, int iFormAccessAuthority) {

    	if (iFormAccessAuthority == AccessControlHelper.DENY)
            return "";
        String sHTML = "";

        if (bHidden)
            return "";

        sHTML += "<input type=\"button\" ";
        sHTML += this.getHtmlTagAttribute("class", className);
        sHTML += this.getHtmlTagAttribute("name", name);
        // name supplies both the name and the id attribute.
        sHTML += this.getHtmlTagAttribute("id", name);
        sHTML += this.getHtmlTagAttribute("displayName", displayName);
        sHTML += this.getHtmlStyle("width", width);
        sHTML += this.getHtmlStyle("height", height);
        if (bDisable)
            sHTML += "disabled ";
        // displayName is used as the visible label in value as well as its own attribute, and
        // function is placed in onclick unchanged.
        sHTML += "value=\""+displayName+"\" onclick=\""+function+"\" ";

        // extendProperties is written verbatim, so it may contain several attributes.
        sHTML += extendProperties + " >";


		return sHTML;
	}

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public String getFormat() { return format; }
	public void setFormat(String format) { this.format = format; }

	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }

	public String getHidden() { return hidden; }
	public void setHidden(String hidden) { this.hidden = hidden; }

	public String getFunction() { return function; }
	public void setFunction(String function) { this.function = function; }

	public String getGridRows() { return gridRows; }
	public void setGridRows(String gridRows) { this.gridRows = gridRows; }

	public String getObjectWidth() { return objectWidth; }
	public void setObjectWidth(String objectWidth) { this.objectWidth = objectWidth; }

	public String getClassName() { return className; }
	public void setClassName(String className) { this.className = className; }

	public String getAccessId() { return accessId; }
	public void setAccessId(String accessId) { this.accessId = accessId; }

	public String getDisable() { return disable; }
	public void setDisable(String disable) { this.disable = disable; }

	public String getWidth() { return width; }
	public void setWidth(String width) { this.width = width; }

	public String getHeight() { return height; }
	public void setHeight(String height) { this.height = height; }

	public String getExtendProperties() { return extendProperties; }
	public void setExtendProperties(String extendProperties) { this.extendProperties = extendProperties; }

	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	

}
