/*
 * Renders a push button whose label is displayName and whose onclick runs the function text, or
 * renders nothing when the field is hidden or access is denied. The ValueSource overload reads the
 * access authority and resolves hidden and disable, which may be literals or boolean expressions,
 * then calls the three-argument overload that writes the markup. The shorter overloads accept only
 * the exact text "true" for either flag and use a fixed authority of 50, except toHTML(String,
 * int), which passes its authority through.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

/**
 * vdm form.
 */
public class form_link extends formObject implements Serializable {
    public String name = "";
    public String displayName = "";
    /**
     * Holds "true", "false", empty, or a boolean expression; when it resolves to true, the button
     * is left out entirely rather than styled hidden.
     */
    public String hidden = "";
    /**
     * Written as the onclick attribute exactly as stored.
     */
    public String function = "";

    public String gridRows = "";
    public String objectWidth = "";
    public String className = "";
    public String accessId = "";
    /**
     * Resolved the same way as hidden; true adds the disabled attribute to the button.
     */
    public String disable = "";
    public String width = "";
    public String height = "";
    /**
     * Appended as written inside the tag just before its closing bracket, so it can carry any
     * extra attributes.
     */
    public String extendProperties = "";

    public String toHTML() {
        return toHTML("true".equals(hidden), "true".equals(disable), 50);
    }

    @Override
    public String toHTML(String sValue){
        // The button takes no value from data, so sValue is ignored and the authority is fixed at
        // 50.
        return toHTML();
    }

    @Override
    public String toHTML(String sValue, int iFormAccessAuthority) {
        return toHTML("true".equals(hidden), "true".equals(disable), iFormAccessAuthority);
    }

    @Override
    public String toHTML(ValueSource vsData) {
        try{
            int iFormAccessAuthority = 50;
            try{
                // The value is concatenated with "", so a missing authority becomes the text
                // "null", fails to parse and falls back to 50.
                iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") + "");
            }catch(Exception Ex){
                iFormAccessAuthority = 50;
            }
            if(iFormAccessAuthority == AccessControlHelper.DENY) return "";
            boolean bHidden = false;
            if(this.hidden != null && !"".equals(this.hidden)) {
                if("true".equals(this.hidden)){
                    bHidden = true;
                }else if("false".equals(this.hidden)) {
                    //nothing to do
                }else{
                    if(ExpressionParser.parseBoolExpression(vsData, this.hidden)){
                        bHidden = true;
                    }
                }
                // A hidden button returns an empty string at once, so disable is never evaluated
                // for it.
                if(bHidden) return "";
            }
            boolean bDisable = false;
            if(this.disable != null && !"".equals(this.disable)) {
                if("true".equals(this.disable)){
                    bDisable = true;
                }else if("false".equals(this.disable)) {
                    //nothing to do
                }else{
                    if(ExpressionParser.parseBoolExpression(vsData, this.disable)){
                        bDisable = true;
                    }
                }
            }
            return toHTML(bHidden, bDisable, iFormAccessAuthority);
        }catch(Exception e){
            // Errors, including a failed expression, are logged and null is returned instead of
            // markup.
            LogHelper.error("VDM:form_button toHTML is failed", e, this.getClass());
        }
        return null;
    }

    /**
     * Returns an empty string for DENY or when hidden; otherwise returns a single input element,
     * which needs no closing tag.
     */
    public String toHTML(boolean bHidden, boolean bDisable, int iFormAccessAuthority){
        if(iFormAccessAuthority == AccessControlHelper.DENY) return "";
        String sHTML = "";
        // init object
        if(bHidden) return "";
        sHTML += "<input type=\"button\" ";
        sHTML += this.getHtmlTagAttribute("class", this.className);
        sHTML += this.getHtmlTagAttribute("name", this.name);
        sHTML += this.getHtmlTagAttribute("id", this.name);
        sHTML += this.getHtmlTagAttribute("displayName", this.displayName);
        sHTML += this.getHtmlStyle("width", this.width);
        sHTML += this.getHtmlStyle("height", this.height);
        if(bDisable){ sHTML += "disabled "; }
        // displayName appears both as the displayName attribute and as the button text, and
        // function is inserted as written into onclick.
        sHTML += "value=\""+this.displayName+"\" onclick=\""+this.function+"\" ";
        sHTML += this.extendProperties+" >";
        return sHTML;
    }

    ////////////////////////////////////////////////////////////
    // property method
    ////////////////////////////////////////////////////////////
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

    public String getHidden() {
        return this.hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getFunction() {
        return this.function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getGridRows() {
        return this.gridRows;
    }

    public void setGridRows(String gridRows) {
        this.gridRows = gridRows;
    }

    public String getObjectWidth() {
        return this.objectWidth;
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

}
