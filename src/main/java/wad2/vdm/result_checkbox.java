/*
 * Renders a checkbox column as an HTML input tag. The three toHTML overloads that take no
 * ValueSource treat hidden and disable as on only for the literal text "true", and they pass
 * authority 50 unless one is given. The ValueSource overload evaluates expressions, applies the
 * form access authority and looks up the value before calling the four-argument renderer. Settings
 * stay in public fields, so resultObject's reflective getters can find them by name too.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class result_checkbox extends resultObject implements Serializable {
	public  String name = "";
	public  String displayName = "";
	public  String displayWidth = "";
	public  String align = "";
	public  String function = "";
	/**
	 * hidden and disable hold "true", "false", empty, or a boolean expression that only the
	 * ValueSource overload evaluates.
	 */
	public  String hidden = "";
	public  String disable = "";
	public  String className = "";
	public  String accessId = "";
	public  String sourceType = "";
	public  String sourceName = "";
	public  String defaultValue = "";
	public  String extendProperties = "";
	public  String disableOrderBy = "false";
	
	public String toHTML(){
		// No value is passed, so the renderer uses defaultValue as literal text.
		return toHTML(null, ("true".equals(hidden) ? true : false), ("true".equals(disable) ? true : false), 50);
	}
	
	public String toHTML(String sValue){
		return toHTML(sValue, ("true".equals(hidden) ? true : false), ("true".equals(disable) ? true : false), 50);
	}
	
	public String toHTML(String sValue, int iFormAccessAuthority){
		return toHTML(sValue, ("true".equals(hidden) ? true : false), ("true".equals(disable) ? true : false), iFormAccessAuthority);
	}
	
	public String toHTML(ValueSource vsData){
		try{
			int iFormAccessAuthority = 50;
			try{
				// A missing or non-numeric formAccessAuthority makes parseInt throw, and 50 is
				// kept.
				iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") + "");
			} catch(Exception ex){
				iFormAccessAuthority = 50;
			}
			// Denied access renders nothing, before any expression is evaluated or any value is
			// looked up.
			if(iFormAccessAuthority == AccessControlHelper.DENY)
				return "";
			String sValue = null;
			boolean bHidden = false;
			if(hidden != null && !"".equals(hidden)){
				if("true".equals(hidden)){
					bHidden = true;
				} else {
					// Any text other than empty, "true" or "false" is parsed as a boolean
					// expression against vsData.
					if(!"false".equals(hidden)){
						if(ExpressionParser.parseBoolExpression(vsData, hidden))
							bHidden = true;
					}
				}
			}
			boolean bDisable = false;
			// Read-only authority forces the box disabled and skips the disable setting, so its
			// expression is never evaluated.
			if(iFormAccessAuthority == AccessControlHelper.READONLY)
				bDisable = true;
			else{
				if(disable != null && !"".equals(disable)){
					if("true".equals(disable)){
						bDisable = true;
					} else {
						if(!"false".equals(disable)){
							if(ExpressionParser.parseBoolExpression(vsData, disable))
								bDisable = true;
						}
					}
				}
			}
			// When sourceName is set it replaces name as the lookup key; both lookups use the same
			// sourceType.
			if(sourceName != null && !"".equals(sourceName)){
				sValue = vsData.getValueStringBySourceType(sourceName, sourceType);
			} else {
				sValue = vsData.getValueStringBySourceType(name, sourceType);
			}
			if(sValue == null){
				// When the typed lookup finds nothing, name is tried as a value path before
				// defaultValue.
				if(vsData.isValuePath(name)) {
					sValue = vsData.getValueString(name);
				}
				// Here defaultValue is treated as a value path. When it resolves to nothing, an
				// empty string is used so that the fallback in the renderer below does not print
				// the path text.
				if(sValue == null && vsData.isValuePath(defaultValue)) {
					sValue = vsData.getValueString(defaultValue);
					if(sValue == null) sValue = "";
				}
			}
			return toHTML(sValue, bHidden, bDisable, iFormAccessAuthority);
		} catch(Exception e){
			LogHelper.error("VDM:result_checkbox toHTML is failed", e, this.getClass());
			return null;
		}
	}
	
	public String toHTML(String sValue, boolean bHidden, boolean bDisable, int iFormAccessAuthority){
		// Checked again because the string overloads call here directly and never reach the
		// ValueSource overload's early return.
		if(iFormAccessAuthority == AccessControlHelper.DENY)
			return "";
		// Here defaultValue is taken as literal text, unlike the ValueSource overload, which first
		// resolves it as a value path.
		if(sValue == null){
			if(defaultValue != null){
				sValue = defaultValue;
			} else {
				sValue = "";
			}
		}
		String sHTML = "";
		sHTML = "<input type=\"checkbox\" ";
		sHTML += getHtmlTagAttribute("name",name);
		
		if(bDisable)
			sHTML += "disabled ";
		
		if(bHidden)
			sHTML += "style=\"display:none\" ";
		sHTML += getHtmlTagAttribute("class",className);			 
		
		if (function != null && !"".equals(function))
			sHTML += "onclick=\"" + function + "\" ";
		// Only the value goes through escapeAttribute. Function and extendProperties are appended
		// as given. Example: name "c", value "a" and all other fields empty give <input
		// type="checkbox" name="c" value="a"  >.
		sHTML += "value=\"" + escapeAttribute(sValue) + "\" ";
			
		sHTML += extendProperties + " >";
		return sHTML;
	}	
	
	/**
	 * Escapes the five HTML-special characters, so for example a"b becomes a&quot;b. A null input
	 * throws NullPointerException.
	 */
	private static String escapeAttribute(String s) {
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
	
	/**
	 * Overrides the reflective lookup in resultObject and returns the field itself, so a null name
	 * comes back as null, not "null".
	 */
	public String getName() {
		 return this.name;
	}
		
    public void setName(String name) {
		 this.name = name;
	}
		
	public String getDisplayName() {
		 return this.displayName;
	}
		
    public void setDisplayName(String displayName) {
		 this.displayName = displayName;
	}
		
    public String getDisplayWidth() {
		 return this.displayWidth;
	}
		
    public void setDisplayWidth(String displayWidth) {
		 this.displayWidth = displayWidth;
	}
		
    public String getAlign() {
		 return this.align;
	}
		
    public void setAlign(String align) {
		 this.align = align;
	}
		
    public String getFunction() {
		 return this.function;
	}
		
    public void setFunction(String function) {
		 this.function = function;
	}
		
    /**
     * getHidden is not overridden, so resultObject.getHidden reads this field reflectively and
     * treats an expression string as false.
     */
    public void setHidden(String hidden) {
		 this.hidden = hidden;
	}
	
    public String getDisable() {
		 return this.disable;
	}
		
    public void setDisable(String disable) {
		 this.disable = disable;
	}
		
    public String getClassName() {
		 return this.className;
	}
		
    public void setClassName(String className) {
		 this.className = className;
	}
	
    public String getAccessId() {
		 return this.accessId;
	}
		
    public void setAccessId(String accessId) {
		 this.accessId = accessId;
	}
	
    public String getSourceType() {
		 return this.sourceType;
	}
		
	public void setSourceType(String sourceType) {
		 this.sourceType = sourceType;
	}
	
    public String getSourceName() {
		 return this.sourceName;
	}
		
	public void setSourceName(String sourceName) {
		 this.sourceName = sourceName;
	}
	
    public String getDefaultValue() {
		 return this.defaultValue;
	}
		
    public void setDefaultValue(String defaultValue) {
		 this.defaultValue = defaultValue;
	}
		
    public String getExtendProperties() {
		 return this.extendProperties;
	}
		
    public void setExtendProperties(String extendProperties) {
		 this.extendProperties = extendProperties;
	}
	
	/**
	 * resultObject.getDisableOrderBy reads this field reflectively; its initial "false" keeps
	 * ordering enabled until it is set.
	 */
	public void setDisableOrderBy(String disableOrderBy) {
		 this.disableOrderBy = disableOrderBy;
	}
			
}
