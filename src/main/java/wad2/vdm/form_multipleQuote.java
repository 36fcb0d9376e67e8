/*
 * Renders a span whose text is displayName, carrying class, name, id and displayName attributes
 * and an optional width style. Every toHTML overload delegates to toHTML(), so the value, access
 * authority and ValueSource passed in have no effect on the output. The hidden setting counts only
 * as the exact text "true", never as an expression.
 */
package wad2.vdm;

import java.io.Serializable;
import java.util.ArrayList;

import wad2.model.ValueSource;

/**
 * VDM form.
 */
public class form_multipleQuote extends formObject implements Serializable {
    public String name = "";
    public String displayName = "";
    public String hidden = "";
    public String displayWidth = "";
    public String gridRows = "";
    public String objectWidth = "";
    /**
     * Written as the width style of the span through getHtmlStyle.
     */
    public String width = "";
    public String accessId = "";
    public String className = "";
    public String defaultValue = "";
    public String sourceType = "";
    public String sourceName = "";
    public ArrayList children = new ArrayList();

    public String toHTML() {
        String sHTML = "";
        // init object
        sHTML += "<span ";
        sHTML += this.getHtmlTagAttribute("class", this.className);
        sHTML += this.getHtmlTagAttribute("name", this.name);
        sHTML += this.getHtmlTagAttribute("id", this.name);
        sHTML += this.getHtmlTagAttribute("displayName", this.displayName);
        // Display none is added only for the exact text "true"; "false", empty or any expression
        // leave the span visible.
        if(this.hidden.equals("true")){ sHTML += "style=\"display: none\" "; }
        sHTML += this.getHtmlStyle("width", this.width);
        // displayName is written both as an attribute and as the visible text of the span.
        sHTML += ">"+this.displayName+"</span>";
        return sHTML;
    }
    @Override
    public String toHTML(String sValue){ return toHTML(); }
    @Override
    public String toHTML(String sValue, int iFormAccessAuthority){ return toHTML(); }
    /**
     * The ValueSource is ignored, so no expression in hidden is evaluated and no data value
     * appears in the output.
     */
    @Override
    public String toHTML(ValueSource vsData){ return toHTML(); }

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

    public String getDisplayWidth() {
        return this.displayWidth;
    }

    public void setDisplayWidth(String displayWidth) {
        this.displayWidth = displayWidth;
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

    public String getWidth() {
        return this.width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getAccessId() {
        return this.accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public ArrayList getChildren() {
        return this.children;
    }

    public void setChildren(ArrayList children) {
        this.children = children;
    }

}
