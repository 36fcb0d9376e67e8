package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

/**
 * Despite the class name, this renders a button input whose onclick runs function. It does not
 * read a value.
 */
public class form_content extends formObject implements Serializable
{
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
	public String tcode = "";
	public String defaultValue;
	
	public String toHTML()
	{
		return toHTML("true".equals(hidden), "true".equals(disable), 50);
	}
	
	public String toHTML(String sValue)
	{
		// The value is ignored because the button shows only displayName.
		return toHTML();
	}
	
	public String toHTML(String sValue, int iFormAccessAuthority)
	{
		return toHTML("true".equals(hidden), "true".equals(disable), iFormAccessAuthority);
	}
	
	public String toHTML(ValueSource vsData)
	{
		try{
			int iFormAccessAuthority = 50;
			// As in the other form controls, unparsable authority falls back to 50 and 99
			// suppresses output. No read-only level applies here.
			try{iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");}
			catch(Exception ex){iFormAccessAuthority = 50;}
			if(iFormAccessAuthority == AccessControlHelper.DENY) return "";
			
			boolean bHidden = false;
			if(hidden != null && !"".equals(hidden)){
				if("true".equals(hidden)){
					bHidden = true;
				}else if(!"false".equals(hidden)){
					if(ExpressionParser.parseBoolExpression(vsData,hidden)) bHidden = true;
				}
				// A hidden button is omitted from the page rather than styled invisible, so its
				// disable expression is never evaluated.
				if(bHidden) return "";
			}
			
			boolean bDisable = false;
			if(disable != null && !"".equals(disable)){
				if("true".equals(disable)){
					bDisable = true;
				}else if(!"false".equals(disable)){
					if(ExpressionParser.parseBoolExpression(vsData,disable)) bDisable = true;
				}
			}
			return toHTML(bHidden, bDisable, iFormAccessAuthority);					
		} catch(Exception e){
			LogHelper.error("VDM:form_button toHTML is failed",e,this.getClass());
			return null;
		}		
	}
	
	public String toHTML(boolean bHidden, boolean bDisable, int iFormAccessAuthority)
	{
		if(iFormAccessAuthority == AccessControlHelper.DENY)
			return "";
		
		String sHTML = "";
		if(bHidden) return "";
		
		sHTML += "<input type=\"button\" ";
		sHTML += getHtmlTagAttribute("class",className);
		sHTML += getHtmlTagAttribute("name",name);
		sHTML += getHtmlTagAttribute("id",name);
		sHTML += getHtmlTagAttribute("displayName",displayName);
		sHTML += getHtmlStyle("width",width);
		sHTML += getHtmlStyle("height",height);
		
		if(bDisable) sHTML += "disabled ";	
			
		// displayName and function are inserted verbatim, so a double quote inside either one ends
		// the attribute early.
		sHTML += "value=\"" + displayName + "\" onclick=\"" + function + "\" ";
		sHTML += extendProperties + " >";
		
		return sHTML;
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the displayName.
	 */
	public String getDisplayName() {
		return displayName;
	}
	/**
	 * @param displayName The displayName to set.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * @return Returns the hidden.
	 */
	public String getHidden() {
		return hidden;
	}
	/**
	 * @param hidden The hidden to set.
	 */
	public void setHidden(String hidden) {
		this.hidden = hidden;
	}
	/**
	 * @return Returns the function.
	 */
	public String getFunction() {
		return function;
	}
	/**
	 * @param function The function to set.
	 */
	public void setFunction(String function) {
		this.function = function;
	}
	/**
	 * @return Returns the gridRows.
	 */
	public String getGridRows() {
		return gridRows;
	}
	/**
	 * @param gridRows The gridRows to set.
	 */
	public void setGridRows(String gridRows) {
		this.gridRows = gridRows;
	}
	/**
	 * @return Returns the objectWidth.
	 */
	public String getObjectWidth() {
		return objectWidth;
	}
	/**
	 * @param objectWidth The objectWidth to set.
	 */
	public void setObjectWidth(String objectWidth) {
		this.objectWidth = objectWidth;
	}
	/**
	 * @return Returns the className.
	 */
	public String getClassName() {
		return className;
	}
	/**
	 * @param className The className to set.
	 */
	public void setClassName(String className) {
		this.className = className;
	}
	/**
	 * @return Returns the accessId.
	 */
	public String getAccessId() {
		return accessId;
	}
	/**
	 * @param accessId The accessId to set.
	 */
	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}
	/**
	 * @return Returns the disable.
	 */
	public String getDisable() {
		return disable;
	}
	/**
	 * @param disable The disable to set.
	 */
	public void setDisable(String disable) {
		this.disable = disable;
	}
	/**
	 * @return Returns the width.
	 */
	public String getWidth() {
		return width;
	}
	/**
	 * @param width The width to set.
	 */
	public void setWidth(String width) {
		this.width = width;
	}
	/**
	 * @return Returns the height.
	 */
	public String getHeight() {
		return height;
	}
	/**
	 * @param height The height to set.
	 */
	public void setHeight(String height) {
		this.height = height;
	}
	/**
	 * @return Returns the extendProperties.
	 */
	public String getExtendProperties() {
		return extendProperties;
	}
	/**
	 * @param extendProperties The extendProperties to set.
	 */
	public void setExtendProperties(String extendProperties) {
		this.extendProperties = extendProperties;
	}
	/**
	 * @return Returns the tcode.
	 */
	public String getTcode() {
		return tcode;
	}
	/**
	 * @param tcode The tcode to set.
	 */
	public void setTcode(String tcode) {
		this.tcode = tcode;
	}
	/**
	 * @return Returns the defaultValue.
	 */
	public String getDefaultValue() {
		return defaultValue;
	}
	/**
	 * @param defaultValue The defaultValue to set.
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
