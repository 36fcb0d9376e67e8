/*
 * Renders the element as an HTML input of type button, honoring the hidden flag, the disable flag
 * and an access authority level. The ValueSource overload reads formAccessAuthority from the data.
 * It then resolves hidden and disable either as the literal "true"/"false" or as boolean
 * expressions through ExpressionParser, and hands the results to the boolean overload, which
 * builds the markup. The simpler overloads treat only the exact text "true" as set.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class form_combotree extends formObject implements Serializable{
	/**
	 * These fields start as an empty string, while codeField, textField and tcode stay null until
	 * set. Of these fields, only name, displayName, width, height, className, function and
	 * extendProperties reach the markup, and hidden and disable act as the flags.
	 */
	public String name = "";
	public String displayName = "";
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

	public String codeField;
	public String textField;
	public String tcode;

	public String getTcode() {
		return tcode;
	}

	public void setTcode(String tcode) {
		this.tcode = tcode;
	}



	public String toHTML() {
		// An expression in hidden or disable counts as false here, and 50 is used as the
		// authority.
		return this.toHTML("true".equals(hidden), "true".equals(disable), 50);
	}

	public String toHTML(String sValue) {
		// The value argument is ignored, so the result equals toHTML().
		return this.toHTML();
	}

	public String toHTML(String sValue, int iFormAccessAuthority) {
		// The caller's authority is used as it is, so passing AccessControlHelper.DENY yields an
		// empty string.
		return this.toHTML("true".equals(hidden), "true".equals(disable), iFormAccessAuthority);
	}

	/**
	 * Builds the HTML, evaluating the hidden and disable expressions against the given data.
	 */
	public String toHTML(ValueSource vsData) {
		try {
			
			// falls back to 50 when the authority is missing or not a number
			int iFormAccessAuthority = 50;
			try {
	            // A missing key makes the concatenation give the text "null", which
	            // Integer.parseInt rejects with NumberFormatException. Null data throws instead.
	            // In both cases the catch keeps 50.
	            iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") + "");
	        } catch (Exception ex) {
	        	iFormAccessAuthority = 50;
	        }
			
			// Checked before any expression is parsed, so denied access returns an empty string
			// without evaluating hidden or disable.
			if (iFormAccessAuthority == AccessControlHelper.DENY) {
				return "";
			}
			
			// "true"/"false" literals, otherwise a boolean expression
	        boolean bHidden = false;
	        if (this.hidden != null && !"".equals(this.hidden)) {
	            if ("true".equals(this.hidden)) {
	                bHidden = true;
	            } else if ("false".equals(this.hidden)) {
	                bHidden = false;
	            } else {
	                // Any other text is evaluated against vsData, and a false result leaves
	                // bHidden false.
	                boolean bHiddenTemp = ExpressionParser.parseBoolExpression(vsData, this.hidden);
	                if (bHiddenTemp) {
	                    bHidden = true;
	                }
	            }
	            
	            // Returning here means the disable setting is never evaluated for a hidden
	            // element.
	            if (bHidden){
	            	return "";
	            }
	        }
	       
	        
	        boolean bDisable = false;
	        if (this.disable != null && !"".equals(this.disable)) {
	            if ("true".equals(this.disable)) {
	                bDisable = true;
	            } else if ("false".equals(this.disable)) {
	                bDisable = false;
	            } else {
	                boolean bDisableTemp = ExpressionParser.parseBoolExpression(vsData, this.disable);
	                if (bDisableTemp) {
	                    bDisable = true;
	                }
	            }
	        }
	        
	        return this.toHTML(bHidden, bDisable, iFormAccessAuthority);
	    } catch (Exception e) {
	        // Any exception from parsing or rendering is logged and null is returned, so callers
	        // may receive null as well as "".
	        LogHelper.error("VDM:form_button toHTML is failed", e, this.getClass());
	        return null;
	    }

	}

	
	public String toHTML(boolean bHidden, boolean bDisable, int iFormAccessAuthority){
		if (iFormAccessAuthority == AccessControlHelper.DENY) {
			return "";
		}
		
		String sHTML = "";
		if (bHidden){
			return "";
		}
		
		// The inherited attribute and style helpers are appended in this fixed order, followed by
		// disabled when that flag is set.
		sHTML += "<input type=\"button\" ";
		sHTML += getHtmlTagAttribute("class", this.className);
		sHTML += getHtmlTagAttribute("name", this.name);
		sHTML += getHtmlTagAttribute("id", this.name);
		sHTML += getHtmlTagAttribute("displayName", this.displayName);
		sHTML += getHtmlStyle("width", this.width);
		sHTML += getHtmlStyle("height", this.height);
		if (bDisable) {
			sHTML += "disabled ";
		}
		// displayName fills both the displayName attribute and the value. Like function and
		// extendProperties, it is concatenated verbatim, so a field set to null shows up as the
		// text "null".
		sHTML += "value=\"" + this.displayName + "\" ";		
		sHTML += "onclick=\"" + this.function + "\" ";
		// With the default empty extendProperties, the tag ends in " >".
		sHTML += this.extendProperties + " >";
		return sHTML;
	}

	/*****************GETTER and SETTER*******************/
	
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

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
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

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getAccessId() {
		return accessId;
	}

	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public String getDisable() {
		return disable;
	}

	public void setDisable(String disable) {
		this.disable = disable;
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
	
	

	public String getTextField() {
		return textField;
	}

	public void setTextField(String textField) {
		this.textField = textField;
	}

	public String getCodeField() {
		return codeField;
	}

	public void setCodeField(String codeField) {
		this.codeField = codeField;
	}

	
}
