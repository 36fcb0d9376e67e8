package wad2.vdm;

import java.io.Serializable;
import java.util.ArrayList;

import wad2.model.ValueSource;

/**
 * The class for display a full date element.<br>
 * This class override the toHTML method to display html source string.<br>
 * variable: <br>
 * <ul><li>name - display object name in page.</li></ul>
 * 
 */
public class form_fullDate extends formObject implements Serializable{
	/**
	 *  The object's name.
	 */
	public String name = "";
	/**
	 * The display name in page.
	 */
	public String displayName = "";
	/**
	 * Object hidden in page: yes or no.
	 */
	public String hidden = "";
	/**
	 * Display width in page(X).
	 */
	public String displayWidth = "";
	/**
	 * The object width(X).
	 */
	public String objectWidth = "";
	/**
	 * The object Access Id.
	 */
	public String accessId = "";
	/**
	 * The css class name definition of the input object
	 */
	public String className = "";
	/**
	 * The child objects.
	 */
	public ArrayList children = new ArrayList();
	
	
	/**
	 * Constructs a FullDate component.
	 */
	public form_fullDate()
	{
		
	}  
	/**
    *
    * @return Returns the html string of the object.
    */
    public String toHTML()
    {
    	// Renders a span whose text is displayName. No value or input element is produced, and the
    	// children list is not rendered.
    	String sHTML = "";
    	
    	sHTML += "<span ";
        sHTML += getHtmlTagAttribute("class", className);
        sHTML += getHtmlTagAttribute("name", name);
        sHTML += getHtmlTagAttribute("id", name);
        sHTML += getHtmlTagAttribute("displayName", displayName);
        // Only the exact string "true" hides, and expressions are not evaluated. A hidden span is
        // still emitted with display none rather than left out.
        if (hidden.equals("true"))
        	sHTML += "style=\"display: none\" ";
		sHTML += ">";
		
		sHTML += displayName  +"</span>";
	
    	return sHTML;
    };

    /**
     * The value and access authority are ignored, so all overloads render the same span.
     */
    public String toHTML(String sValue)
    {
    	return toHTML();
    };

    public String toHTML(String sValue,int iFormAccessAuthority)
    {
    	return toHTML();
    };
    /**
     * Convert the object to a html page.
     * @param vsData The value source of the form.
     * @return Returns the Object html display string.
     */
    public String toHTML(ValueSource vsData)
    {
    	// The value source is not consulted, so form access authority and hidden expressions have
    	// no effect on this object.
    	return toHTML(); 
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
	 * Gets the displayWidth.
	 * @return Returns the displayWidth.
	 */
	public String getDisplayWidth() {
		return displayWidth;
	}
	/**
	 * Sets the displayWidth.
	 * @param displayWidth The displayWidth to set.
	 */
	public void setDisplayWidth(String displayWidth) {
		this.displayWidth = displayWidth;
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
	 * @return the children
	 */
	public ArrayList getChildren() {
		return children;
	}
	/**
	 * @param children the children to set
	 */
	public void setChildren(ArrayList children) {
		this.children = children;
	}
	
}
