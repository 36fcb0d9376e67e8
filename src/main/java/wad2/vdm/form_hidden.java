package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

/**
 * The class for display a hidden element.<br>
 * This class override the toHTML method to display html source string.<br>
 * variable: <br>
 * <ul><li>name - display object name in page.</li></ul>
 * 
 */
public class form_hidden extends formObject implements Serializable{
	/**
	 *  The object's name.
	 */
	public String name = "";
	/**
	 * The display name in page.
	 */
	public String displayName = "";
	/**
	 * Decides if this object is hidden or not.
	 */
	public String hidden = "";
	/**
	 * The onclick function.
	 */
	public String function = "";
	/**
	 * Form object display grid rows.
	 */
	public String gridRows = "";
	/**
	 * The object width.
	 */
	public String objectWidth = "";
	/**
	 * The css class name definition of the input object.
	 */
	public String className = "";
	/**
	 * The object Access Id.
	 */
	public String accessId = "";
	/**
	 * Decides if this object is disabled or not.
	 */
	public String disable = "";
	/**
	 * Input width.
	 */
	public String width = "";
	/**
	 * Input height.
	 */
	public String height = "";
	/**
	 * Extend Properties.
	 */
	public String extendProperties = "";
	/**
	 * Constructs the component.
	 */
	public form_hidden()
	{
		
	}  
	/**
	 * 
    * @return Returns the html string of the object.
	 */
    public String toHTML()
    {
    	// Without a value source, only a literal "true" hides or disables, and authority 50 is
    	// used.
    	return this.toHTML(("true".equals(this.hidden))?true:false,("true".equals(this.disable))?true:false, 50);
    };

    public String toHTML(String sValue)
    {
    	return toHTML();
    };

    /**
     * Same literal rules as the no-argument form, but with the caller's authority, so DENY still
     * renders nothing.
     */
    public String toHTML(String sValue,int iFormAccessAuthority)
    {
    	return this.toHTML(("true".equals(this.hidden))?true:false,("true".equals(this.disable))?true:false, iFormAccessAuthority);
    };
    /**
     * Convert the object to a html page and use the special choose.
     * @param vsData The value source of the form.
     * @return Returns the Object html display string.
     */
    public String toHTML(ValueSource vsData)
    {
    	try
        {
    		// A missing or non-numeric formAccessAuthority falls back to 50, as does a null base
    		// value, which parses as the text "null".
    		int iFormAccessAuthority = 50;
            try
            {
            	iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
            }
        	catch(Exception ex)
        	{
        		iFormAccessAuthority = 50;
        	}
        	if (iFormAccessAuthority == AccessControlHelper.DENY)
        	{
        		return "";
        	}
    		
	    	boolean bHidden = false;
	    	// Literal "true" and "false" skip parsing, and other non-empty text is evaluated
	    	// against vsData. Returning inside this block means the disable expression is never
	    	// evaluated for a hidden object.
	    	if (hidden != null && !("".equals(hidden)))
	        {
	            if ("true".equals(hidden))
	            {
	                bHidden = true;
	            }
	            else if ("false".equals(hidden))
	            {
	            	bHidden = false;
	            }
	            else if (ExpressionParser.parseBoolExpression(vsData, hidden))
	            {
	                bHidden = true;
	            }
	            if (bHidden)
	            {
	            	return "";
	            }
	        }
	    	
	    	boolean bDisable = false;
	    	// Disable follows the same rules. Under the HTML standard, a disabled input is not
	    	// sent with the form submission.
	    	if (disable != null && !("".equals(disable)))
	        {
	            if ("true".equals(disable))
	            {
	            	bDisable = true;
	            }
	            else if ("false".equals(disable))
	            {
	            	bDisable = false;
	            }
	            else if (ExpressionParser.parseBoolExpression(vsData, disable))
	            {
	            	bDisable = true;
	            }
	        }
	    	return toHTML(bHidden,bDisable, iFormAccessAuthority);
        }
        catch(Exception e)
        {
            LogHelper.error("VDM:form_button toHTML is failed", e, this.getClass());
        }
        // Reached only after an exception, so callers get null rather than an empty string.
        return null;
    };
    
    /**
     * Convert the object to a html string.
     * @param bHidden True or False hide the object or not.
     * @param bDisable True or False disable the object or not.
     * @param iFormAccessAuthority The form access authority; 99 renders nothing.
     * @return Returns object html string.
     */
    public String toHTML(boolean bHidden,boolean bDisable,int iFormAccessAuthority)
    {
    	// The check is repeated here because the other overloads call this method directly without
    	// checking authority.
    	if (iFormAccessAuthority == AccessControlHelper.DENY)
    	{
    		return "";
    	}
    	String sHTML = "";
        // Hidden means nothing is written at all, not an input with a hidden style.
        if (bHidden)
            return "";
        sHTML += "<input type=\"hidden\" ";
        sHTML += getHtmlTagAttribute("class", className);
        sHTML += getHtmlTagAttribute("name", name);
        sHTML += getHtmlTagAttribute("id", name);
        sHTML += getHtmlTagAttribute("displayName", displayName);
        sHTML += getHtmlStyle("width", width);
        sHTML += getHtmlStyle("height", height);
        if (bDisable)
        	sHTML += "disabled ";
        // displayName, not a bound value, becomes the submitted value. The function field is
        // written as the onclick handler.
        sHTML += "value=\"" + displayName + "\" onclick=\"" + function  + "\" ";
        // extendProperties is appended verbatim just before the closing bracket.
        sHTML += extendProperties + " >";
        return sHTML;
    };
	/**
	 * Gets the name.
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * Sets the name.
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Gets the display name.
	 * @return Returns the displayName.
	 */
	public String getDisplayName() {
		return displayName;
	}
	/**
	 * Sets the display name.
	 * @param displayName The displayName to set.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * Gets the element is hidden or not.
	 * @return Returns the hidden.
	 */
	public String getHidden() {
		return hidden;
	}
	/**
	 * Sets the element is hidden or not.
	 * @param hidden The hidden to set.
	 */
	public void setHidden(String hidden) {
		this.hidden = hidden;
	}
	/**
	 * Gets the onclick function in page.
	 * @return Returns the function.
	 */
	public String getFunction() {
		return function;
	}
	/**
	 * Sets the onclick function in page.
	 * @param function The function to set.
	 */
	public void setFunction(String function) {
		this.function = function;
	}
	/**
	 * Gets the grid rows.
	 * @return Returns the gridRows.
	 */
	public String getGridRows() {
		return gridRows;
	}
	/**
	 * Sets the grid rows.
	 * @param gridRows The gridRows to set.
	 */
	public void setGridRows(String gridRows) {
		this.gridRows = gridRows;
	}

	/**
	 * Gets the object width.
	 * @return Returns the objectWidth.
	 */
	public String getObjectWidth() {
		return objectWidth;
	}
	/**
	 * Sets the object width.
	 * @param objectWidth The objectWidth to set.
	 */
	public void setObjectWidth(String objectWidth) {
		this.objectWidth = objectWidth;
	}

    /**
     *  Get the css class name.
     * @return Returns the css class name.
     */
    public String getClassName()
    {
        return className;
    };
    /**
     *  Set the css class name.
     * @param _className The css class name.
     */
    public void setClassName(String _className)
    {
        this.className = _className;
    };
	/**
	 * @return the accessId
	 */
	public String getAccessId() {
		return accessId;
	}
	/**
	 * @param Id the accessId to set
	 */
	public void setAccessId(String Id) {
		this.accessId = Id;
	}
	/**
	 * @return the disable
	 */
	public String getDisable() {
		return disable;
	}
	/**
	 * @param disable the disable to set
	 */
	public void setDisable(String disable) {
		this.disable = disable;
	}

    /**
     * Get the width of the object.
     * @return Returns the width of the object.
     */
    public String getWidth()
    {
        return width;
    };
    /**
     * Set the width of the object.
     * 
     * @param width The width to set.
     */
    public void setWidth(String width)
    {
        this.width = width;
    };
    /**
     * Get the height of the object.
     * @return Returns the height of the object.
     */
    public String getHeight()
    {
        return height;
    };
    /**
     * Set the height of the object.
     * @param height The height to set.
     */
    public void setHeight(String height)
    {
        this.height = height;
    };
    /**
     * Gets HTML object Extend Properties that would be added into <input...>
     * @return Returns HTML object Extend Properties that would be added into <input...>.
     */
    public String getExtendProperties()
    {
        return extendProperties;
    };
    /**
     * Sets HTML object Extend Properties that would be added into <input...>.
     * @param _extendProperties The HTML object Extend Properties that would be added into <input...>.
     */
    public void setExtendProperties(String _extendProperties)
    {
        this.extendProperties = _extendProperties;
    };

}
