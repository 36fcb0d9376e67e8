/*
 * Emits a raw block of text, usually script, into the form: an HTML comment labelled with
 * displayName, then textValue unchanged. It holds no hidden or disable settings. Rendering is
 * suppressed only by a DENY access level or by flags passed straight to the boolean overload.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class form_extendScript extends formObject implements Serializable{

	
	public String displayName = "";
	public String textValue = "";
	
	
	public form_extendScript() {

	}
	

    public String toHTML() {
        return toHTML(false, false, 50);
    }
    public String toHTML(String sValue) {
        return this.toHTML();
    }
    public String toHTML(String sValue, int iFormAccessAuthority) {
        return toHTML(false, false, iFormAccessAuthority);
    }
    public String toHTML(ValueSource vsData) {
        try {
            int iFormAccessAuthority = 50;
            try {
                // Adding "" makes a null value read "null", which fails to parse, so missing data
                // leaves the default 50.
                iFormAccessAuthority = 	Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
            } catch (Exception e) {
                iFormAccessAuthority = 50;
            }
            if (iFormAccessAuthority == AccessControlHelper.DENY)
                return "";
            boolean bHidden = false;
            boolean bDisable = false;
            return toHTML(bHidden, bDisable, iFormAccessAuthority);
            
        } catch (Exception e) {
        	LogHelper.error("VDM:form_extendScript toHTML is failed", e, this.getClass());
        	return null;
        }
    }
    public String toHTML(boolean bHidden, boolean bDisable, int iFormAccessAuthority) {
    	
    	if (iFormAccessAuthority == AccessControlHelper.DENY)
            return "";
        
        // Either flag suppresses the block entirely; disabling has no partial form for raw text.
        if ((bHidden) || (bDisable))
            return "";
        
        String sHTML = "";

        
        // The comment line marks where the block starts in the page source; textValue follows with
        // no wrapping tag.
        sHTML = "<!-- extendScript:"+displayName+" -->\r\n";
       	        	
    	sHTML += textValue;
       
    	return sHTML;
    }
    
    
	/**
	 * The name is fixed, since this element has no name field.
	 */
	public String getName() { return "extendScript"; }
	
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	
	public String getTextValue() { return textValue; }
	public void setTextValue(String textValue) { this.textValue = textValue; }
	
	
	
	
}
