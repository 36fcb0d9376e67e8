/*
 * Renders one form value as plain text inside a div rather than an input, with the same
 * access-level, hidden and readonly handling as the text input renderer. The ValueSource overload
 * resolves the value from value paths and then from the output value. Every overload ends in the
 * five-argument toHTML. That method applies DENY, fills a missing value from defaultValue, and
 * returns a bare non-breaking space for hidden fields. Otherwise it maps the value through
 * transDicCode2Name and writes it escaped as the div's text. The readonly flag only changes which
 * CSS class is chosen.
 */
package wad2.vdm;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class form_textOnly extends formObject implements Serializable{
    /**
     * Written to the div's name attribute and used as the first value path and the output-value
     * key in the ValueSource overload.
     */
    public String name="";
    public String displayName="";
    public String objectWidth="";
    public String readonly="";
    public String hidden="";
    /**
     * Used only to choose the CSS class; no validation is emitted for this text.
     */
    public String enable_blank="";
    public String accessId="";
    public String className="";
    public String classNameReadonly="";
    public String classNameNotBlank="";
    /**
     * Appended verbatim inside the opening div tag and never escaped, so it must be valid
     * attribute text.
     */
    public String extendProperties="";
    /**
     * Shown by the no-argument toHTML, tried as a value path in the ValueSource overload, and used
     * as literal text when a value arrives null.
     */
    public String defaultValue="";
    /**
     * This field, wadFunctionXML, wadTcode, the dic* fields and constant are only handed to
     * transDicCode2Name with the value.
     */
    public String wadFunction="";
    public String wadFunctionXML="";
    public String wadTcode="";
    public String dicHelperClass;
    public String dicHelperMethod;
    public String dicValueAttr="";
    public String dicNameAttr="";
    public BaseStructure constant = null;

    // Without data, shows defaultValue or, if that is empty, displayName
    public String toHTML(){
        String sValue = null;
        // Example: defaultValue "" and displayName "Total" render Total. toHTML(null) would
        // instead render the empty defaultValue.
        if (this.defaultValue!=null && !"".equals(this.defaultValue)) sValue = this.defaultValue;
        else sValue = displayName;

        return this.toHTML(sValue, "true".equals(this.hidden), "true".equals(this.readonly), null, 50);
    }

    public String toHTML(String sValue){
        // A null sValue shows defaultValue, or "" when it is null, never displayName.
        return this.toHTML(sValue, "true".equals(this.hidden), "true".equals(this.readonly), null, 50);
    }

    public String toHTML(String sValue, int iFormAccessAuthority){
        return this.toHTML(sValue, "true".equals(this.hidden), "true".equals(this.readonly), null, iFormAccessAuthority);
    }

    public String toHTML(ValueSource vsData){
        try{
            int iFormAccessAuthority = 50;
            try{
                // A missing entry concatenates to "null", parseInt throws, and the authority stays
                // 50.
                iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") + "");
            } catch(Exception ex){
                iFormAccessAuthority = 50;
            }

            // 99: no access, nothing is rendered
            if ( iFormAccessAuthority == AccessControlHelper.DENY ) return "";

            // There is no sourceName or sourceType lookup here, unlike the input renderer.
            String sValue = null;
            boolean bDefaultIsPath = false;
            if (sValue == null){
                if(vsData.isValuePath(this.name)){
                    sValue = vsData.getValueString(this.name);
                }
                if( sValue == null && vsData.isValuePath(this.defaultValue) ){
                    sValue = vsData.getValueString(this.defaultValue);
                    // The path itself is never shown as the value; this instance keeps it for
                    // later renders.
                    bDefaultIsPath = true;
                }

                // The output value is consulted only when both paths gave null. Any object becomes
                // text through string concatenation, so an Integer 5 shows as 5.
                if ( sValue == null ) {
                    Object oValue = vsData.getOutputValue(this.name);
                    if ( oValue != null ) sValue = oValue + "";
                }
                // If defaultValue was a path that found nothing and no output value exists, the
                // field shows "" instead of letting the final method print the path text.
                if ( sValue == null && bDefaultIsPath ) sValue = "";
            }

            // "true"/"false" literals, otherwise a boolean expression evaluated against vsData
            boolean bHidden = false;
            if( this.hidden!=null && !"".equals(this.hidden) ){
                if("true".equals(this.hidden)){
                    bHidden = true;
                } else if("false".equals(this.hidden)){
                    bHidden = false;
                }else if( ExpressionParser.parseBoolExpression( vsData, this.hidden) ){
                    bHidden = true;
                }
            }

            // 10: read-only access
            boolean bReadonly=false;
            // Access level wins, so readonly="false" has no effect at READONLY.
            if ( iFormAccessAuthority == AccessControlHelper.READONLY ) bReadonly = true;
            else if( this.readonly!=null && !"".equals(this.readonly) ){
                if("true".equals(this.readonly)){
                    bReadonly = true;
                } else if("false".equals(this.readonly)){
                    bReadonly = false;
                }else if( ExpressionParser.parseBoolExpression( vsData, this.readonly) ){
                    bReadonly = true;
                }
            }

            return this.toHTML(sValue, bHidden, bReadonly, vsData, iFormAccessAuthority);
        } catch(Exception e){
            // Any exception is logged and null is returned, not "".
            LogHelper.error("VDM:form_text toHTML is failed", e, this.getClass());
            return null;
        }
    }


    public String toHTML(String sValue, boolean bHidden, boolean bReadonly, int iFormAccessAuthority){
        return this.toHTML(sValue, bHidden, bReadonly, null, iFormAccessAuthority);
    }

    public String toHTML(String sValue, boolean bHidden, boolean bReadonly, ValueSource vs, int iFormAccessAuthority){
        // Checked again because callers can pass an authority directly.
        if ( iFormAccessAuthority == AccessControlHelper.DENY ) return "";

        // Only null falls back; an empty string from the caller stays empty.
        if (sValue == null){
            if(this.defaultValue!=null){
                sValue = this.defaultValue;
            } else{
                sValue = "";
            }
        }

        if ( bHidden ){
            // A hidden field renders only a non-breaking space entity, so neither its name nor its
            // value reaches the page. DENY, by contrast, yields "".
            return "&nbsp;";
        }

        String sObjectValue = sValue;

        // The mapped text, not the raw value, is what appears in the div.
        sObjectValue = transDicCode2Name(sObjectValue, this.constant, wadFunctionXML, wadFunction, wadTcode, vs, dicHelperClass, dicHelperMethod, dicValueAttr, dicNameAttr);

        String sHTML = "";

        sHTML += "<div ";
        // bReadonly matters only here, for the class choice, because the div has no editable
        // content either way.
        String strClassName = super.getCSSClassName(this.className, bReadonly, this.classNameReadonly, this.enable_blank, this.classNameNotBlank);
        sHTML += getHtmlTagAttribute("class", strClassName);
        sHTML += getHtmlTagAttribute("name", name);
        sHTML += extendProperties + " >";
        // Escaping makes markup in the value display as text; for example <b> becomes &lt;b&gt;.
        sHTML += escapeHtml(sObjectValue) + "</div>";

        return sHTML;
    }

    public String toHTML(String sValue, boolean bHidden, boolean bReadonly, HttpServletRequest request, HttpServletResponse response, int iFormAccessAuthority){
        // The new ValueSource only reaches transDicCode2Name, because the value and flags are
        // already given.
        return this.toHTML(sValue, bHidden, bReadonly, new ValueSource(request, response), iFormAccessAuthority);
    }

    private static String escapeHtml(String s) {
        // A null value renders as empty div text.
        if (s == null) return "";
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

    public String getObjectWidth() {
        return objectWidth;
    }

    public void setObjectWidth(String objectWidth) {
        this.objectWidth = objectWidth;
    }

    public String getReadonly() {
        return readonly;
    }

    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }

    public String getHidden() {
        return hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getEnable_blank() {
        return enable_blank;
    }

    public void setEnable_blank(String enable_blank) {
        this.enable_blank = enable_blank;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassNameReadonly() {
        return classNameReadonly;
    }

    public void setClassNameReadonly(String classNameReadonly) {
        this.classNameReadonly = classNameReadonly;
    }

    public String getClassNameNotBlank() {
        return classNameNotBlank;
    }

    public void setClassNameNotBlank(String classNameNotBlank) {
        this.classNameNotBlank = classNameNotBlank;
    }

    public String getExtendProperties() {
        return extendProperties;
    }

    public void setExtendProperties(String extendProperties) {
        this.extendProperties = extendProperties;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getWadFunction() {
        return wadFunction;
    }

    public void setWadFunction(String wadFunction) {
        this.wadFunction = wadFunction;
    }

    public String getWadFunctionXML() {
        return wadFunctionXML;
    }

    public void setWadFunctionXML(String wadFunctionXML) {
        this.wadFunctionXML = wadFunctionXML;
    }

    public String getWadTcode() {
        return wadTcode;
    }

    public void setWadTcode(String wadTcode) {
        this.wadTcode = wadTcode;
    }

    public String getDicHelperClass() {
        return dicHelperClass;
    }

    public void setDicHelperClass(String dicHelperClass) {
        this.dicHelperClass = dicHelperClass;
    }

    public String getDicHelperMethod() {
        return dicHelperMethod;
    }

    public void setDicHelperMethod(String dicHelperMethod) {
        this.dicHelperMethod = dicHelperMethod;
    }

    public String getDicValueAttr() {
        return dicValueAttr;
    }

    public void setDicValueAttr(String dicValueAttr) {
        this.dicValueAttr = dicValueAttr;
    }

    public String getDicNameAttr() {
        return dicNameAttr;
    }

    public void setDicNameAttr(String dicNameAttr) {
        this.dicNameAttr = dicNameAttr;
    }

    public BaseStructure getConstant() {
        return constant;
    }

    /**
     * null is the initial value and is allowed; the object is handed unchanged to
     * transDicCode2Name.
     */
    public void setConstant(BaseStructure constant) {
        this.constant = constant;
    }




}
