/*
 * Renders a file-upload field as an HTML input of type file, with its size, blank-allowed flag,
 * style class, name and extra attribute text taken from public string fields. Each toHTML overload
 * works out whether to hide the field and what access level applies, then calls the two-argument
 * overload to write the markup. Only the ValueSource overload reads the access level from data and
 * evaluates a hidden string that is not literally "true" or "false". This element has no disable
 * setting.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class form_file extends formObject implements Serializable{
	
	public String name = "";
	public String displayWidth = "";
	
	public String gridRows = "";
	public String objectWidth = "";
	
	public String width = "";
	public String height = "";

	public String displayName = "";
	/**
	 * Written out as the enableBlank attribute, not under its own field name.
	 */
	public String enable_blank = "";
	public String hidden = "";

	public String accessId = "";
	public String className = "";
	public String extendProperties = "";
	
	
	public form_file() {
        
	}
	
		
	public String toHTML() {
		// Only the exact string "true" hides here, and the access level is 50. toHTML(String)
		// behaves the same and ignores its argument.
		return toHTML("true".equals(hidden), 50);
    }
    public String toHTML(String sValue) {
        return toHTML("true".equals(hidden), 50);
    }
    public String toHTML(String sValue, int iFormAccessAuthority) {
        return toHTML("true".equals(hidden), iFormAccessAuthority);
    }
    /**
     * This method has no try block, so an exception from evaluating the hidden expression reaches
     * the caller. Access is checked only afterwards, so the expression is evaluated even when
     * access is denied.
     */
    public String toHTML(ValueSource vsData) {
        
        int iFormAccessAuthority = 50;
        try {
            // A null vsData or a null, missing or non-numeric value ends in the catch, which keeps
            // 50. A null becomes the text "null" before parsing.
            iFormAccessAuthority = 	Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
        } catch (Exception e) {
            iFormAccessAuthority = 50;
        }
        boolean bHidden = false;
        if ((hidden != null) && (!("".equals(hidden)))) {
            if ("true".equals(hidden))
                bHidden = true;
            else if (!"false".equals(hidden)) {
                // Any hidden value other than empty, "true" or "false" is treated as a boolean
                // expression over vsData.
                if (ExpressionParser.parseBoolExpression(vsData, hidden))
                    bHidden = true;
            }
        }
        return toHTML(bHidden, iFormAccessAuthority);

    }
	/**
	 * A DENY level or a hidden field gives an empty string. Otherwise the tag is built with no id,
	 * and rendering errors are logged and give null.
	 */
	public String toHTML(boolean bHidden, int iFormAccessAuthority) {
		try{
			if (iFormAccessAuthority == AccessControlHelper.DENY)
	            return "";
	        if (bHidden)
	            return "";
	        
	        String sHTML = "";
	        
	        sHTML += "<input type=\"file\" ";
	        
	        
	        sHTML += this.getHtmlStyle("width", width);
	        sHTML += this.getHtmlStyle("height", height);
	        
	        
	        // The enable_blank value travels as a custom enableBlank attribute on the tag.
	        sHTML += this.getHtmlTagAttribute("enableBlank", enable_blank);
	        
	        sHTML += this.getHtmlTagAttribute("class", className);
	        sHTML += this.getHtmlTagAttribute("name", name);
	        
	        // extendProperties is appended raw before the closing bracket, and no closing tag
	        // follows.
	        sHTML += extendProperties + " >";
	        
	     	return sHTML;
		}catch(Exception e){
			LogHelper.error("VDM:form_file toHTML is failed", e, this.getClass());
			return null;
		}
		
	}
	
	
	
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	
	public String getDisplayWidth() { return displayWidth; }
	public void setDisplayWidth(String displayWidth) { this.displayWidth = displayWidth; }
	
	public String getGridRows() { return gridRows; }
	public void setGridRows(String gridRows) { this.gridRows = gridRows; }
	
	public String getObjectWidth() { return objectWidth; }
	public void setObjectWidth(String objectWidth) { this.objectWidth = objectWidth; }
	
	public String getWidth() { return width; }
	public void setWidth(String width) { this.width = width; }
	
	public String getHeight() { return height; }
	public void setHeight(String height) { this.height = height; }
	
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	
	public String getEnable_blank() { return enable_blank; }
	public void setEnable_blank(String enable_blank) { this.enable_blank = enable_blank; }
	
	public String getHidden() { return hidden; }
	public void setHidden(String hidden) { this.hidden = hidden; }
	
	public String getAccessId() { return accessId; }
	public void setAccessId(String accessId) { this.accessId = accessId; }
	
	public String getClassName() { return className; }
	public void setClassName(String className) { this.className = className; }
	
	public String getExtendProperties() { return extendProperties; }
	public void setExtendProperties(String extendProperties) { this.extendProperties = extendProperties; }
		
}
