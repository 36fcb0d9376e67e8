/*
 * Renders a configured form button as an HTML input tag. toHTML(ValueSource) resolves the form
 * access level and evaluates hidden and disable, either as literal true/false or as expressions
 * over the value source. It then passes the flags to the boolean overload that builds the markup.
 * The simpler overloads skip evaluation, check only for literal "true", and use access level 50. A
 * DENY level or a hidden result yields an empty string.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class form_button extends formObject implements Serializable {
	public String name = "";
    public String displayName = "";
    public String hidden = "";
    public String function = "";
	public String gridRows="";
    public String objectWidth = "";
    public String className = "";
    public String accessId = "";
    public String disable = "";
    public String width = "";
    public String height = "";
    public String extendProperties = "";
    
    /**
     * Only the exact text "true" counts here; an expression in hidden or disable is treated as
     * false because nothing evaluates it.
     */
    public String toHTML(){
        return toHTML("true".equals(this.hidden),"true".equals(this.disable),50);
    	
    }
    /**
     * The value argument is ignored; the button shows displayName instead.
     */
    public String toHTML(String sValue){
        return this.toHTML();
    }
	
	public String toHTML(String sValue,int iFormAccessAuthority){
	    return this.toHTML("true".equals(this.hidden),"true".equals(this.disable),iFormAccessAuthority);
	}
    public String toHTML(ValueSource vsData) {
      try {
    	//读取form_button的权限
    	
    	int iFormAccessAuthority = 50;
		try{
			// A missing key concatenates to "null" and fails parseInt, as does any non-numeric
			// text, so the level falls back to 50.
			iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") + "");
		}catch(Exception ex){
			iFormAccessAuthority = 50;
		}

    	if(iFormAccessAuthority == AccessControlHelper.DENY){
    		return "";
    	}

        //读取hidden属性
        boolean bHidden = false;
        // A null or empty hidden means visible. Any text other than true or false is evaluated as
        // a boolean expression against vsData.
        if(this.hidden != null && !"".equals(this.hidden)){
        	if("true".equals(this.hidden))
        		bHidden = true;
        	else if("false".equals(this.hidden))
        		bHidden = false;
        	else{
        		 bHidden = ExpressionParser.parseBoolExpression(vsData, this.hidden);
        	}
        	// Returns before disable is read, so a hidden button never evaluates its disable
        	// expression.
        	if(bHidden){return "";}
        }
        
        //读取disable属性
        boolean bDisable = false;
        if(this.disable != null && !"".equals(this.disable)){
        	if("true".equals(this.disable))
        		bDisable = true;
        	else if("false".equals(this.disable))
        		bDisable = false;
        	else{
        		bDisable = ExpressionParser.parseBoolExpression(vsData, this.disable);
        	}
        }
        
        //生成form_button
        return toHTML(bHidden, bDisable,iFormAccessAuthority);
      }
      catch (Exception e) {
        // Any failure in parsing or evaluation is logged and null is returned, not an empty
        // string, so callers must handle null.
        LogHelper.error("VDM:form_button toHTML is failed", e, this.getClass());
        return null;
      }

    }
    
    public String toHTML(boolean bHidden, boolean bDisable,int iFormAccessAuthority) {
        // Checked again here because this public overload can be called directly with any level.
        if(iFormAccessAuthority == AccessControlHelper.DENY){
        	return "";
        }
	    String sHTML = "";
	    if (bHidden)
	      return "";
	    sHTML += "<input type=\"button\" ";
	    sHTML += this.getHtmlTagAttribute("class", className);
	    sHTML += this.getHtmlTagAttribute("name", name);
	    sHTML += this.getHtmlTagAttribute("id", name);
	    sHTML += this.getHtmlTagAttribute("displayName", displayName);
	    sHTML += this.getHtmlStyle("width", width);
	    sHTML += this.getHtmlStyle("height", height);
	    if (bDisable)
	      sHTML += "disabled ";
        // displayName is written both as a custom attribute and as the visible value, and function
        // goes into onclick as given. For displayName "Save" and function "doSave()", this adds
        // value="Save" onclick="doSave()".
        sHTML += "value=\"" + displayName + "\" onclick=\"" + function + "\" ";
        // extendProperties is inserted as given just before the closing bracket, so it can carry
        // extra attributes.
        sHTML += extendProperties + " >";
	    return sHTML;
	  }

	public java.lang.String getName()
	{
		return name;
	}

	public void setName(java.lang.String name)
	{
		this.name=name;
	}

	public java.lang.String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(java.lang.String displayName)
	{
		this.displayName=displayName;
	}

	public java.lang.String getHidden()
	{
		return hidden;
	}

	public void setHidden(java.lang.String hidden)
	{
		this.hidden=hidden;
	}

	public java.lang.String getFunction()
	{
		return function;
	}

	public void setFunction(java.lang.String function)
	{
		this.function=function;
	}

	public java.lang.String getGridRows()
	{
		return gridRows;
	}

	public void setGridRows(java.lang.String gridRows)
	{
		this.gridRows=gridRows;
	}

	public java.lang.String getObjectWidth()
	{
		return objectWidth;
	}

	public void setObjectWidth(java.lang.String objectWidth)
	{
		this.objectWidth=objectWidth;
	}

	public java.lang.String getClassName()
	{
		return className;
	}

	public void setClassName(java.lang.String className)
	{
		this.className=className;
	}

	public java.lang.String getAccessId()
	{
		return accessId;
	}

	public void setAccessId(java.lang.String accessId)
	{
		this.accessId=accessId;
	}

	public java.lang.String getDisable()
	{
		return disable;
	}

	public void setDisable(java.lang.String disable)
	{
		this.disable=disable;
	}

	public java.lang.String getWidth()
	{
		return width;
	}

	public void setWidth(java.lang.String width)
	{
		this.width=width;
	}

	public java.lang.String getHeight()
	{
		return height;
	}

	public void setHeight(java.lang.String height)
	{
		this.height=height;
	}

	public java.lang.String getExtendProperties()
	{
		return extendProperties;
	}

	public void setExtendProperties(java.lang.String extendProperties)
	{
		this.extendProperties=extendProperties;
	}

}
