/*
 * Renders a single-line text input as an HTML input element, filling its value from a data source
 * and applying hidden, readonly and access rules. toHTML(ValueSource) reads the form access level,
 * resolves the value, evaluates the hidden and readonly settings, then passes these to the
 * four-argument toHTML, which builds the tag and falls back to defaultValue when no value was
 * found. The shorter overloads skip the data source and treat hidden and readonly as set only by
 * the literal "true". The value is HTML-escaped before it goes into the attribute, and the CSS
 * class comes from the inherited getCSSClassName.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class result_text extends resultObject
    implements Serializable
{
    public String name = "";
    public String displayName = "";
    public String displayWidth = "";
	public String width = "";
	public String height = "";
	public String accessId = "";
	public String className = "";
	public String classNameReadonly = "";
    public String classNameNotBlank = "";
	public String align = "";
	public String max_value = "";
	public String min_value = "";
	public String max_length = "";
	public String min_length = "";
	public String validate_type = "";
	public String enable_blank = "";
	/**
	 * hidden and readonly accept "true", "false", empty, or any other text, which is evaluated as
	 * a boolean expression against the data source when one is given.
	 */
	public String hidden = "";
	public String readonly = "";
	/**
	 * sourceName, when non-empty, replaces name as the lookup key; sourceType is passed along with
	 * it to the data source lookup.
	 */
	public String sourceType = "";
	public String sourceName = "";
	/**
	 * Used as literal text when no value is found, or, in toHTML(ValueSource), as a path into the
	 * data source when isValuePath accepts it.
	 */
	public String defaultValue = "";
	public String extendProperties = "";
	public String disableOrderBy = "false";

	public String toHTML(){
	        // Without a data source only "true" hides or makes readonly; expression strings count
	        // as false, and the value comes from defaultValue.
	        boolean bHidden = "true".equals(hidden)?true:false;
		return toHTML(null, bHidden, "true".equals(readonly) ? true:false, 50 );
	}
	public String toHTML(String sValue){
	        boolean bHidden = "true".equals(hidden)?true:false;
		return toHTML(sValue, bHidden, "true".equals(readonly)?true:false, 50 );
	}
	public String toHTML(String sValue, int iFormAccessAuthority){
	        boolean bHidden = "true".equals(hidden)?true:false;
		return toHTML(sValue, bHidden, "true".equals(readonly) ? true:false, iFormAccessAuthority);
	}
	
	public String toHTML(ValueSource vsData){
		try{
			
			int iFormAccessAuthority = 50;
			try{
				// A null base value becomes "null", fails to parse and leaves the level at 50.
				iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
			}
			catch(Exception temp){
				iFormAccessAuthority = 50;
			}

			if( iFormAccessAuthority == AccessControlHelper.DENY )
				return "";
			
			String sValue = null;
			if( sourceName != null && !"".equals(sourceName) )
				sValue = vsData.getValueStringBySourceType(sourceName, sourceType);
			else
				sValue = vsData.getValueStringBySourceType(name, sourceType);
			// Fallback chain: first name itself as a path, then defaultValue as a path. When
			// defaultValue is a path that yields nothing, the value becomes "", so the path text
			// is never shown; when it is not a path, sValue stays null and the four-argument
			// toHTML uses the literal defaultValue.
			if( sValue == null ){
				// Let assume this string may be a full path, try to get it
				if( vsData.isValuePath(name) )
					sValue = vsData.getValueString(name);
				if( (sValue==null) && vsData.isValuePath(defaultValue) ){
					sValue = vsData.getValueString(defaultValue);
					if( sValue == null ) sValue = "";
				}
			}
			boolean bHidden = false;
			if( hidden != null && !"".equals(hidden) ){
				if("true".equals(hidden))
					bHidden = true;
				else if("false".equals(hidden)==false
					&&ExpressionParser.parseBoolExpression(vsData, hidden))
					bHidden = true;
			}
			boolean bReadonly = false;
			// A READONLY form level forces the field readonly regardless of the readonly setting.
			if( iFormAccessAuthority == AccessControlHelper.READONLY )
				bReadonly = true;
			else if( readonly != null && !"".equals(readonly) ){
				if("true".equals(readonly))
					bReadonly = true;
				else if("false".equals(readonly)==false
					&&ExpressionParser.parseBoolExpression(vsData, readonly))
					bReadonly = true;
			}
			
			
			return toHTML(sValue, bHidden, bReadonly, iFormAccessAuthority);
		}catch(Exception e){
			// Any exception is logged and null is returned, not an empty string.
			LogHelper.error("VDM:result_text toHTML is failed", e, getClass());
		}
		return null;
	}

	public String toHTML(String sValue,  boolean bHidden, boolean bReadonly, int iFormAccessAuthority ){
		if( iFormAccessAuthority == AccessControlHelper.DENY )
			return "";
		
		if( sValue == null ){
			// Only a null value is replaced; an empty string is kept and shown as empty, not
			// swapped for defaultValue.
			if( defaultValue != null ) sValue = defaultValue;
			else sValue = "";
		}
		String sHTML = "";
		// Escaping keeps quotes and angle brackets in the value from ending the attribute; a value
		// of x"y renders as value="x&quot;y".
		sHTML += "<input type=\"text\" value=\"" + escapeHtml(sValue) + "\" ";
		sHTML += getHtmlTagAttribute("name", name);
		sHTML += getHtmlTagAttribute("id", name );
		sHTML += getHtmlTagAttribute("enableBlank", enable_blank);
		sHTML += getHtmlTagAttribute("validate_type", validate_type);								
		sHTML += getHtmlTagAttribute("max_value", max_value);
		sHTML += getHtmlTagAttribute("min_value", min_value);
		sHTML += getHtmlTagAttribute( "displayName", displayName );
		// Written twice: maxlength is the standard browser limit on typed characters, and
		// max_length repeats the same value under a custom name.
		sHTML += getHtmlTagAttribute( "maxlength", max_length );
		sHTML += getHtmlTagAttribute( "max_length", max_length );
		sHTML += getHtmlTagAttribute( "min_length", min_length );
		sHTML += getHtmlStyle( "width", width );
		sHTML += getHtmlStyle( "height", height );
		// A hidden field still emits the input, only styled display:none, so the element stays in
		// the form.
		if( bHidden )
			sHTML += "style=\"display:none\" ";
        
		// The inherited helper picks the class from the readonly state and enable_blank, given all
		// three class names.
		String sClassName = super.getCSSClassName(className, bReadonly, classNameReadonly, enable_blank, classNameNotBlank);
        
		if( bReadonly )
			sHTML += "readonly ";
		sHTML += getHtmlTagAttribute("class", sClassName);
		
		sHTML +=  extendProperties+(" >");
		return sHTML;
	}

	/**
	 * Replaces the five characters significant in HTML markup and attribute values, so a&b becomes
	 * a&amp;b; s must be non-null, which the four-argument toHTML ensures by defaulting it first.
	 */
	private static String escapeHtml(String s) {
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
	public String getDisplayWidth() {
		return displayWidth;
	}
	public void setDisplayWidth(String displayWidth) {
		this.displayWidth = displayWidth;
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
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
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
	
	public void setHidden(String hidden) {
		this.hidden = hidden;
	}
	
	public String getReadonly() {
		return readonly;
	}
	public void setReadonly(String readonly) {
		this.readonly = readonly;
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
	public void setDisableOrderBy(String disableOrderBy) {
		this.disableOrderBy = disableOrderBy;
	}
}
