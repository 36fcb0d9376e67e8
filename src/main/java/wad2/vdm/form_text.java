/*
 * Renders one form field as an HTML text input whose value, visibility and editability come either
 * from the caller or from a ValueSource. The ValueSource overload finds the form access level,
 * looks up the value, and evaluates the hidden and readonly settings. Every overload ends in the
 * five-argument toHTML. That method fills a missing value from defaultValue, maps it through the
 * inherited transDicCode2Name, escapes it, and appends attributes, styles, validation handlers and
 * the CSS class. The public fields hold the field's settings and are read on every render, so
 * changing them between calls changes the next output.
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

public class form_text extends formObject implements Serializable
{
    /**
     * Written to the name attribute. In the ValueSource overload it is also the lookup key when
     * sourceName is blank, and the first value path tried.
     */
    public String name="";

    public String displayName="";
    public String max_value="";
    public String min_value="";
    public String max_length="";
    public String min_length="";
    /**
     * Written as an attribute and passed to the inherited validation helpers, which are called
     * only for fields that are neither hidden nor read-only.
     */
    public String validate_type="";
    /**
     * Written as the enableBlank attribute, used by the on-blur validation, and passed to
     * getCSSClassName when the class is chosen.
     */
    public String enable_blank="";
    /**
     * Holds "true", "false" or, for the ValueSource overload only, a boolean expression. The other
     * overloads treat anything but the exact text "true" as visible, so an expression there never
     * hides the field.
     */
    public String hidden="";
    /**
     * Takes the same three forms as hidden. READONLY form access overrides it in the ValueSource
     * overload.
     */
    public String readonly="";
    public String displayWidth="";
    public String gridRows="";
    public String objectWidth="";
    /**
     * Emitted as CSS width inside the single style attribute, together with height.
     */
    public String width="";
    public String height="";
    public String accessId="";

    public String className="";
    public String classNameReadonly="";
    public String disable="";
    public String classNameNotBlank="";

    /**
     * Passed to getValueStringBySourceType with sourceName, or with name when sourceName is null
     * or empty.
     */
    public String sourceType="";
    public String sourceName="";
    /**
     * Used in two ways. First it is tried as a value path when isValuePath accepts it. Then, if
     * the value is still null in the five-argument toHTML, it is shown as literal text.
     */
    public String defaultValue="";
    /**
     * Appended verbatim before the tag closes and never escaped, so it must already be valid
     * attribute text.
     */
    public String extendProperties="";

    /**
     * This field, wadFunctionXML, wadTcode, the dic* fields and constant are only handed to
     * transDicCode2Name together with the value.
     */
    public String wadFunction="";
    public String wadFunctionXML="";
    public String wadTcode="";
    public String dicHelperClass;
    public String dicHelperMethod;
    public String dicValueAttr="";
    public String dicNameAttr="";
    public BaseStructure constant = null;

    public String prefixLabel;
    public String suffixLabel;

    public String toHTML(){
        // Renders without data at authority 50. hidden and readonly count here only when they are
        // exactly "true".
        return this.toHTML(null, "true".equals(this.hidden), "true".equals(this.readonly), null, 50);
    }

    /**
     * A null sValue shows defaultValue as literal text, or "" when defaultValue is null.
     */
    public String toHTML(String sValue){
        return this.toHTML(sValue, "true".equals(this.hidden), "true".equals(this.readonly), null, 50);
    }

    public String toHTML(String sValue, int iFormAccessAuthority){
        return this.toHTML(sValue, "true".equals(this.hidden), "true".equals(this.readonly), null, iFormAccessAuthority);
    }

    /**
     * Resolves the value and flags from vsData. Any exception is logged and null is returned
     * instead of HTML, so callers can get null as well as the "" returned on DENY.
     */
    public String toHTML(ValueSource vsData){
        try{
            int iFormAccessAuthority = 50;
            try{
                // A missing entry makes getBaseValue's null concatenate to the text "null", so
                // parseInt throws and the authority stays 50. A stored "10" parses to 10.
                iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") + "");
            } catch(Exception ex){
                iFormAccessAuthority = 50;
            }

            // 99: no access, nothing is rendered
            if ( iFormAccessAuthority == AccessControlHelper.DENY ) return "";

            String sValue = null;

            // sourceName takes priority over name as the key; both are paired with sourceType.
            if(sourceName!=null && !"".equals(sourceName)){
                sValue = vsData.getValueStringBySourceType(sourceName, sourceType);
            } else{
                sValue = vsData.getValueStringBySourceType(this.name, sourceType);
            }

            // name and then defaultValue are tried as value paths only when the source-type lookup
            // gave null, in that order.
            if(sValue == null){
                if(vsData.isValuePath(this.name)){
                    sValue = vsData.getValueString(this.name);
                }
                // If isValuePath rejects defaultValue, sValue stays null here, and the
                // five-argument toHTML later shows defaultValue as literal text.
                if( sValue == null && vsData.isValuePath(this.defaultValue) ){
                    sValue = vsData.getValueString(this.defaultValue);
                    // An unresolved defaultValue path renders as an empty value rather than the
                    // path text itself.
                    if( sValue == null ) sValue = "";
                }
            }

            // "true"/"false" literals, otherwise a boolean expression evaluated against vsData
            boolean bHidden = false;
            // A null or empty setting leaves the field visible. The expression is evaluated only
            // when the text is neither "true" nor "false".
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
            // Access level wins over the setting, so readonly="false" cannot make the field
            // editable at READONLY.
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
            LogHelper.error("VDM:form_text toHTML is failed", e, this.getClass());
            return null;
        }
    }

    public String toHTML(String sValue, boolean bHidden, boolean bReadonly, int iFormAccessAuthority){
        return this.toHTML(sValue, bHidden, bReadonly, null, iFormAccessAuthority);
    }

    /**
     * Every overload arrives here. DENY is checked again because callers can pass an authority
     * directly without the ValueSource overload.
     */
    public String toHTML(String sValue, boolean bHidden, boolean bReadonly, ValueSource vs, int iFormAccessAuthority){
        if ( iFormAccessAuthority == AccessControlHelper.DENY ) return "";

        // Only null falls back. An empty string from the caller is kept and shown empty, even when
        // defaultValue is set.
        if (sValue == null){
            if(this.defaultValue!=null){
                sValue = this.defaultValue;
            } else{
                sValue = "";
            }
        }

        String sObjectValue = sValue;

        // The mapped text, not the raw value, is what gets escaped into the value attribute.
        sObjectValue = transDicCode2Name(sObjectValue, this.constant, wadFunctionXML, wadFunction, wadTcode, vs, dicHelperClass, dicHelperMethod, dicValueAttr, dicNameAttr);
        String sHTML = "";

        // Escaping keeps a value such as x"y from closing the quoted attribute early.
        sHTML += "<input type=\"text\" value=\"" + escapeHtml(sObjectValue) + "\" " ;
        sHTML += getHtmlTagAttribute("name", this.name);
        sHTML += getHtmlTagAttribute("displayName", this.displayName );
        sHTML += getHtmlTagAttribute("enableBlank", this.enable_blank );
        sHTML += getHtmlTagAttribute("validate_type", this.validate_type );
        sHTML += getHtmlTagAttribute("max_value", this.max_value );
        sHTML += getHtmlTagAttribute("min_value", this.min_value );
        // max_length is written twice: once as the standard maxlength attribute, which the browser
        // enforces while typing, and once under its own name.
        sHTML += getHtmlTagAttribute("maxlength", this.max_length );
        sHTML += getHtmlTagAttribute("max_length", this.max_length );
        sHTML += getHtmlTagAttribute("min_length", this.min_length );
        // A hidden field is still emitted with display:none so its name and value remain in the
        // form; width, height and display:none share one style attribute, as a browser reads only
        // the first.
        sHTML += getHtmlStyle("", getHtmlStyleAttribute("width", this.width ) + getHtmlStyleAttribute("height", this.height )
                + ( bHidden ? "display:none" : "" ));

        // Computed here but written after the handlers. It receives the three class names, the
        // readonly flag and enable_blank.
        String sClassName = super.getCSSClassName(this.className, bReadonly, this.classNameReadonly, this.enable_blank, this.classNameNotBlank);

        // tabindex -1 takes the read-only input out of Tab order. The readonly attribute stops
        // edits but still submits the value.
        if ( bReadonly ) sHTML += "readonly tabindex=\"-1\" ";
        // Validation scripts are attached only when the user can both see and edit the field.
        if ( !bHidden && !bReadonly ) {
            sHTML += getHTMLValidateJIT(this.validate_type);
            sHTML += getHTMLValidateOnBlur(this.validate_type, this.enable_blank, this.max_length, this.min_length, this.max_value, this.min_value);
        }
        // Enter key acts like Tab
        if ( !bHidden ) sHTML += "onkeydown=\"if(event.keyCode==13)event.keyCode=9\" ";
        sHTML += getHtmlTagAttribute("class", sClassName);
        // The tag is closed without a slash, as plain HTML.
        sHTML += extendProperties + " >";

        return sHTML;
    }

    public String toHTML(String sValue, boolean bHidden, boolean bReadonly, HttpServletRequest request, HttpServletResponse response, int iFormAccessAuthority){

        // A new ValueSource is built on each call. Because the value and flags are already given,
        // it only reaches transDicCode2Name.
        return this.toHTML(sValue, bHidden, bReadonly, new ValueSource(request, response), iFormAccessAuthority);
    }

    /**
     * Escapes the five characters that could end a quoted attribute value or start markup; for
     * example a"b becomes a&quot;b.
     */
    private static String escapeHtml(String s) {
        // A null value becomes an empty attribute value.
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

    public String getMax_value() {
        return max_value;
    }

    public void setMax_value(String max_value) {
        this.max_value = max_value;
    }

    public String getMin_value() {
        return min_value;
    }

    public void setMin_value(String min_value) {
        this.min_value = min_value;
    }

    public String getMax_length() {
        return max_length;
    }

    public void setMax_length(String max_length) {
        this.max_length = max_length;
    }

    public String getMin_length() {
        return min_length;
    }

    public void setMin_length(String min_length) {
        this.min_length = min_length;
    }

    public String getValidate_type() {
        return validate_type;
    }

    public void setValidate_type(String validate_type) {
        this.validate_type = validate_type;
    }

    public String getEnable_blank() {
        return enable_blank;
    }

    public void setEnable_blank(String enable_blank) {
        this.enable_blank = enable_blank;
    }

    public String getHidden() {
        return hidden;
    }

    /**
     * No parsing happens here; the text is read at render time in one of the forms described on
     * the field.
     */
    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getReadonly() {
        return readonly;
    }

    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }

    public String getDisplayWidth() {
        return displayWidth;
    }

    public void setDisplayWidth(String displayWidth) {
        this.displayWidth = displayWidth;
    }

    public String getGridRows() {
        return gridRows;
    }

    public void setGridRows(String gridRows) {
        this.gridRows = gridRows;
    }

    public String getObjectWidth() {
        return objectWidth;
    }

    public void setObjectWidth(String objectWidth) {
        this.objectWidth = objectWidth;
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

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getExtendProperties() {
        return extendProperties;
    }

    public void setExtendProperties(String extendProperties) {
        this.extendProperties = extendProperties;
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

    public String getPrefixLabel() {
        return this.prefixLabel;
    }

    public void setPrefixLabel(String prefixLabel) {
        this.prefixLabel = prefixLabel;
    }

    public String getSuffixLabel() {
        return this.suffixLabel;
    }

    public void setSuffixLabel(String suffixLabel) {
        this.suffixLabel = suffixLabel;
    }


}
