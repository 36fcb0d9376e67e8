/*
 * Renders a text input paired with a clickable image that runs a configured script, all inside a
 * span and a one-row table. The value-source overload first resolves the access level and then the
 * field value through a fallback chain. It then resolves the hidden and readonly flags and hands
 * off to the four-argument toHTML. That method fills any remaining null value from defaultValue,
 * escapes it into the input, and adds validation attributes for client-side checks. Readonly
 * output drops the keyboard, context-menu and click handlers.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.util.ConfigValue;
import wad2.helper.AccessControlHelper;

public class result_popupDialog extends resultObject implements Serializable{
	public result_popupDialog(){
		
	}
	public String name = "";
	public String displayName = "";
	public String displayWidth = "";
	public String align = "";
	public String max_value = "";
	public String min_value = "";
	public String max_length = "";
	public String min_length = "";
	public String validate_type = "";
	public String enable_blank = "";
	public String hidden = "";
	public String accessId = "";
	public String readonly = "";
	public String className = "";
	public String classNameReadonly = "";
	public String classNameNotBlank = "";
	public String width = "";
	public String height = "";
	/**
	 * sourceType, together with sourceName, or name when sourceName is empty, selects where the
	 * value is read from in the value source.
	 */
	public String sourceType = "";
	public String sourceName = "";
	public String defaultValue = "";
	public String imageSrc = "";
	/**
	 * Written unescaped into the image's onclick attribute, so it must be valid script that
	 * contains no double quote.
	 */
	public String function = "";
	
	/**
	 * Overloads without a value source treat hidden and readonly only as the literal "true"; a
	 * null value later falls back to defaultValue.
	 */
	public String toHTML(){
		return toHTML(null, ("true".equals(hidden))? true: false, ("true".equals(readonly)) ? true : false, 50);
	}
	public String toHTML(String sValue){
		return toHTML(sValue, ("true".equals(hidden))? true: false, ("true".equals(readonly)) ? true : false, 50);
	}
	public String toHTML(String sValue,int iFormAccessAuthority){
		return toHTML(sValue, ("true".equals(hidden))? true: false, ("true".equals(readonly)) ? true : false, iFormAccessAuthority);
	}
	public String toHTML(ValueSource vsData){
		try{
			int iFormAccessAuthority = 50;
			try{
			 	// If the value is missing or not numeric, the authority stays at the default of
			 	// 50.
			 	iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
			}catch(Exception ex){
				iFormAccessAuthority = 50;
			}

			if (iFormAccessAuthority == AccessControlHelper.DENY) return "";
			
			/**
			 * 1:get value from value==>  data ==>default value
			 */
			String sValue=null;
			// The value is resolved in order: lookup by source type, then name as a value path,
			// then defaultValue as a value path.
			if(sourceName != null && !"".equals(sourceName))
				sValue = vsData.getValueStringBySourceType(sourceName,sourceType);
			else			
				sValue = vsData.getValueStringBySourceType(name,sourceType);
			
			//get by example:$result/REPORT,get by example:$form/textbox
			if(sValue == null){
				// The name is resolved as a path, such as $form/textbox, only when the source type
				// lookup gave nothing.
				if(vsData.isValuePath(name))
					sValue = vsData.getValueString(name);
				// When defaultValue is a path that resolves to nothing, the value becomes ""
				// rather than null. The path text is therefore never shown as a literal default.
				if(sValue == null && vsData.isValuePath(defaultValue)){
					sValue = vsData.getValueString(defaultValue);
					if(sValue == null)
						sValue = "";
				}
			}		
			
			/**
			 * 2:check hidden
			 */
			boolean bHidden=false;
			// Unlike readonly, hidden is not forced by authority; any text other than "true" or
			// "false" is evaluated as a boolean expression.
			if (hidden != null && !"".equals(hidden)){
				if ("true".equals(hidden))
					bHidden = true;
				else if ("false".equals(hidden))
					bHidden = false;
				else if (ExpressionParser.parseBoolExpression(vsData,hidden))
					bHidden = true;
			}
			
			/**
			 * 3:check readonly
			 */
			boolean bReadonly=false;
			// READONLY authority overrides the readonly setting completely.
			if (iFormAccessAuthority == AccessControlHelper.READONLY)
				bReadonly = true;
			else if (readonly != null && !"".equals(readonly)){
				if ("true".equals(readonly))
					bReadonly = true;
				else if ("false".equals(readonly))
					bReadonly = false;
				else if (ExpressionParser.parseBoolExpression(vsData,readonly))
					bReadonly = true;
			}
			return toHTML(sValue, bHidden, bReadonly, iFormAccessAuthority);
		}catch(Exception e){
			LogHelper.error("VDM:form_singleQuote toHTML is failed",e,this.getClass());
			return null;
		}
	}
	
	/**
	 * Hidden output still emits the full markup, including the value, and only adds display:none.
	 * DENY authority is the only case that returns empty.
	 */
	public String toHTML(String sValue,boolean bHidden,boolean bReadonly,int iFormAccessAuthority){
		if (iFormAccessAuthority == AccessControlHelper.DENY)
			return "";

		// A literal default applies only when no value was found. For example, with defaultValue
		// "abc", which is not a path, a missing value renders as "abc".
		if (sValue == null) {
			if(defaultValue != null)
				sValue=defaultValue;
			else
				sValue="";
		}
		
		String sHTML="";
		//content span
		sHTML +="<span ";
		sHTML +=getHtmlTagAttribute("class",className);
		sHTML +=getHtmlTagAttribute("displayName",displayName);
		if(bHidden) 
			sHTML += "style=\"display: none\" ";
		sHTML +=getHtmlStyle("width",width);
		sHTML +=getHtmlStyle("height",height);
		sHTML +=">";
		
		sHTML +="<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>";
		
		//text box
		sHTML +="<td style=\"width:100%\">";
		// The value is escaped because it comes from data. For example, He said "a<b" becomes He
		// said &quot;a&lt;b&quot;.
		sHTML +="<input type=\"text\" value=\""+escapeAttribute(sValue)+"\" "; 
		sHTML +="style=\"width:100%;height:100%\" ";
		sHTML +=getHtmlTagAttribute("name",name);
		sHTML +=getHtmlTagAttribute("id",name);
		sHTML +=getHtmlTagAttribute("enableBlank", enable_blank);
		sHTML +=getHtmlTagAttribute("validate_type", validate_type);
		sHTML +=getHtmlTagAttribute("max_value", max_value);
		sHTML +=getHtmlTagAttribute("min_value", min_value);
		sHTML +=getHtmlTagAttribute("displayName", displayName);
		sHTML +=getHtmlTagAttribute("max_length", max_length);
		// The length is written twice: as max_length for the validation attributes and as the
		// standard maxlength, which the browser enforces on typing.
		sHTML +=getHtmlTagAttribute("maxlength", max_length);
		sHTML +=getHtmlTagAttribute("min_length", min_length);
		if(bHidden)
			sHTML +="style=\"display:none\" ";
		
		// The CSS class is chosen from the base, readonly and not-blank class names according to
		// the readonly flag and enable_blank.
		String sClassName = super.getCSSClassName(className, bReadonly, classNameReadonly, enable_blank, classNameNotBlank);
		if(bReadonly)
			sHTML += "readonly ";
		sHTML +=getHtmlTagAttribute("class",sClassName);
		// Editable fields block the context menu and route key presses to keyDownOfSingleQuote.
		if(!bReadonly){
			sHTML +=" oncontextmenu=\"return false;\" ";
			sHTML +=" onkeydown=\"keyDownOfSingleQuote()\" ";
		}		
		sHTML += ">";
		sHTML +="</td>";
		
		//image
		sHTML +="<td>";
		// The default image URL is stored back into the field, so later renders of this instance
		// keep it even if the configured URL changes.
		if(imageSrc == null || "".equals(imageSrc))
			imageSrc = ConfigValue.getApplicationWebAccessUrl() + "wad/images/down_arrow.gif";
		
		sHTML += "<img src=\""+imageSrc+"\" ";		
		// A readonly field shows the image without any click handler, so the popup cannot be
		// opened.
		if(!bReadonly){
			sHTML += " onclick=\""+function+"\" oncontextmenu=\"return false;\" ";
			sHTML += " onkeydown=\"keyDownOfSingleQuote()\" ";
		}		
		sHTML += ">";		
		sHTML +="</td>";
		
		sHTML +="</tr></table></span>";

		return sHTML;
	}
	/**
	 * Replaces the five characters that could break out of a quoted attribute; the input must not
	 * be null.
	 */
	private static String escapeAttribute(String s) {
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
	public String getAccessId() {
		return accessId;
	}
	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}
	public String getReadonly() {
		return readonly;
	}
	public void setReadonly(String readonly) {
		this.readonly = readonly;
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
	public String getImageSrc() {
		return imageSrc;
	}
	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}
	public String getFunction() {
		return function;
	}
	public void setFunction(String function) {
		this.function = function;
	}
}
