/*
 * Renders a dictionary-backed HTML select element as a string. The ValueSource overload resolves
 * the current value, the form access level and the hidden and readonly flags from request data,
 * then hands them to the six-argument toHTML. That overload writes the tag attributes, loads the
 * options through DicHelper and marks the option that matches the value as selected. The simpler
 * overloads skip value lookup and treat hidden and readonly as true only when they hold the
 * literal text "true". The public fields are configuration set through setters, and rendering
 * reads them without changing them.
 */
package wad2.vdm;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.DicHelper;
import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

/**
 * 下拉框
 */
public class result_select extends resultObject implements Serializable{	
	public String name = "";
	public String displayName ="";
	public String displayWidth = "";
	public String objectWidth = "";
	public String align = "";
	public String size = "";
	public String accessId = "";
	public String className = "";
	public String classNameReadonly = "";
	public String classNameNotBlank = "";
	public String width = "";
	public String enable_blank = "";
	public String hidden = "";
	public String readonly = "";
	public String function = "";
	public String functionXML = "";
	public String tcode = "";
	public String sourceType = "";
	public String sourceName = "";
	public String defaultValue = "";
	
	public String dicHelperClass;
	public String dicHelperMethod;
	public String dicValueAttr = "";
	public String dicNameAttr = "";
	
	public String disableOrderBy = "false";
	
	public String forbiddenCache = "false";
	
	/**
	 * Passed to DicHelper as the first argument when the options are loaded, together with
	 * functionXML, function, tcode and the dicHelper settings.
	 */
	public BaseStructure constant = null;
	public BaseStructure variable = null;	
	/**
	 * Appended as written just before the closing ">" of the select tag, so it must already be
	 * valid attribute text.
	 */
	public String extendProperties = "";
	
	
	public String toHTML()
	{
		// 50 is the form access level used when none is given, and it is the same fallback used
		// when formAccessAuthority cannot be parsed.
		return toHTML(null,"true".equals(hidden),"true".equals(readonly),null,null,50);
	}
	public String toHTML(String sValue)
	{
		return toHTML(sValue,"true".equals(hidden),"true".equals(readonly),null,null,50);
	}
	public String toHTML(String sValue, int iFormAccessAuthority)
	{
		return toHTML(sValue,"true".equals(hidden),"true".equals(readonly),null,null,iFormAccessAuthority);
	}
	public String toHTML(ValueSource vsData)
	{
		try {
			int iFormAccessAuthority = 50;
			try{
				// Concatenating with "" turns a missing value into the text "null", which fails
				// parsing and drops into the fallback of 50.
				iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
			}catch(Exception ex_f){
				iFormAccessAuthority = 50;
			}
			
			// A denied form yields an empty string rather than null, so callers can concatenate
			// the result directly.
			if(iFormAccessAuthority==AccessControlHelper.DENY)return "";
				
			String sValue = null;
			
			// A non-empty sourceName replaces name as the lookup key, and sourceType tells
			// ValueSource how to read it.
			if(sourceName!=null && !"".equals(sourceName)){
				sValue = vsData.getValueStringBySourceType(sourceName, sourceType);
			}else{
				sValue = vsData.getValueStringBySourceType(name, sourceType);
			}
			
			// Fallbacks run in order: name read as a value path, then defaultValue read as a value
			// path. A defaultValue path that resolves to nothing becomes "", which blocks the
			// literal defaultValue substitution in the six-argument overload. If defaultValue is
			// plain text such as "ABC" and not a value path, sValue stays null and that overload
			// selects "ABC".
			if(sValue==null){
				if(vsData.isValuePath(name)){
					sValue = vsData.getValueString(name);
				}
				if(sValue==null)
				{
					if(vsData.isValuePath(defaultValue))
					{
						sValue = vsData.getValueString(defaultValue);					
						if(sValue==null) sValue = "";
					}
				}
			}
			
			boolean bHidden = false;
			// An empty or null hidden means visible, and only the exact texts "true" and "false"
			// are literal. Any other text is evaluated as a boolean expression against vsData.
			if(hidden!=null && !"".equals(hidden)){
				if("true".equals(hidden)){
					bHidden = true;
				}else if("false".equals(hidden)){
					bHidden = false;
				}else{
					bHidden = ExpressionParser.parseBoolExpression(vsData, hidden);
				}
			}
			
			boolean bReadonly = false;
			// A read-only form forces the select to be read-only, whatever the readonly field
			// says.
			if(iFormAccessAuthority==AccessControlHelper.READONLY){
				bReadonly = true;
			}else{
				if(readonly!=null && !"".equals(readonly)){
					if("true".equals(readonly)){
						bReadonly = true;
					}else if("false".equals(readonly)){
						bReadonly = false;
					}else{
						bReadonly = ExpressionParser.parseBoolExpression(vsData, readonly);
					}
				}
			}
			String sHTML = toHTML(sValue,bHidden,bReadonly,vsData.request,vsData.response,iFormAccessAuthority);		
			return sHTML;
		}catch(Exception e){
			LogHelper.error("VDM:result_select toHTML is failed",e,this.getClass());
		}
		return null;
	}
	public String toHTML(String sValue,boolean bHidden,boolean bReadonly,HttpServletRequest request,HttpServletResponse response,int iFormAccessAuthority){
		if(iFormAccessAuthority==AccessControlHelper.DENY)return "";
		
		// A null value falls back to the literal defaultValue, and to "" only when defaultValue
		// itself is null.
		if(sValue==null){
			if(defaultValue!=null){
				sValue = defaultValue;
			}else{
				sValue = "";
			}
		}
		
		//处理外观
		String sHTML = "";
		//显示标签																			
		sHTML += "<select ";
		
		//隐藏
		if(bHidden)sHTML += "style=\"display: none\" ";
		
		//宽度
		sHTML += super.getHtmlStyle("width",width);
		
		//class
		String sClassName = super.getCSSClassName(className, bReadonly, classNameReadonly, enable_blank, classNameNotBlank);
		//只读时选择改变后恢复原值
		if(bReadonly)sHTML += "onchange=\"javascript:this.value='"+escapeJsString(sValue)+"';\" ";
		
		//class属性
		sHTML += super.getHtmlTagAttribute("class",sClassName);
		
		//name，id属性
		sHTML += super.getHtmlTagAttribute("name",name);
		// The id is set to the same text as name, so two selects with the same name on one page
		// share an id.
		sHTML += super.getHtmlTagAttribute("id",name);
		
		//displayName
		sHTML += super.getHtmlTagAttribute("displayName",displayName);
		
		//enableBlank
		sHTML += super.getHtmlTagAttribute("enableBlank",enable_blank);
		
		//size个数
		sHTML += super.getHtmlTagAttribute("size",size);
		
		//end
		sHTML += extendProperties + " >";
		
		//处理数据源
		BaseStructure bsDicMap = DicHelper.getInstance().getDicNameValue(
			constant, functionXML, function, tcode, 
			request, response,
			dicHelperClass,dicHelperMethod,dicValueAttr,dicNameAttr);
		
		// Options are written only when DicHelper returns a non-empty structure. Otherwise the
		// select is emitted empty, without even the blank option.
		if(bsDicMap!=null && bsDicMap.size()>0)
		{
			
			// The blank option appears unless enable_blank is exactly "false", so an empty or null
			// value still shows it.
			if(!"false".equals(enable_blank)){//false不显示空行
				sHTML += "<option value=\"\">请选择</option>";
			}
			
			// Any exception inside the loop is logged and stops it. Options appended so far are
			// kept, and the closing </select> is still written.
			try{
				for(int j=0;j<bsDicMap.size();j++)
				{
					DicNameValue dicNameValue = (DicNameValue)bsDicMap.get(j);
					String strDicValue = dicNameValue.getValue();
					String strDicName = dicNameValue.getName();
					sHTML += "<option value=\"" + escapeHtml(strDicValue) + "\"";
					// A match is tried exactly and then after trimming both sides, so a value " A
					// " selects the option "A". Several options can carry selected if more than
					// one matches.
					if(
						strDicValue.equals(sValue)
						||
						strDicValue.trim().equals((sValue+"").trim())
					){
						 sHTML += " selected";
					}
					sHTML += ">" + escapeHtml(strDicName) + "</option>";
				}

			}catch(Exception ex){
				LogHelper.error("result_select:trans dic",ex,this.getClass());
			}
		}
		sHTML += "</select>";
		return sHTML;
	}
	/**
	 * Replaces the five HTML-special characters with entities so dictionary text cannot break out
	 * of the attribute or element. For example "a<b" becomes "a&lt;b", and null yields "".
	 */
	private static String escapeHtml(String s) {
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
	private static String escapeJsString(String s) {
		if (s == null) return "";
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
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
	public String getObjectWidth() {
		return objectWidth;
	}
	public void setObjectWidth(String objectWidth) {
		this.objectWidth = objectWidth;
	}
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public String getSize() {
		return size;
	}
	public void setSize(String size) {
		this.size = size;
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
	public String getWidth() {
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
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
	public String getFunction() {
		return function;
	}
	public void setFunction(String function) {
		this.function = function;
	}	
	public String getFunctionXML() {
		return functionXML;
	}
	public void setFunctionXML(String functionXML) {
		this.functionXML = functionXML;
	}
	public String getTcode() {
		return tcode;
	}
	public void setTcode(String tcode) {
		this.tcode = tcode;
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
	public void setDisableOrderBy(String disableOrderBy) {
		this.disableOrderBy = disableOrderBy;
	}
	public String getForbiddenCache() {
		return forbiddenCache;
	}
	public void setForbiddenCache(String forbiddenCache) {
		this.forbiddenCache = forbiddenCache;
	}
	public BaseStructure getConstant() {
		return constant;
	}
	public void setConstant(BaseStructure constant) {
		this.constant = constant;
	}
	public BaseStructure getVariable() {
		return variable;
	}
	public void setVariable(BaseStructure variable) {
		this.variable = variable;
	}
	public String getExtendProperties() {
		return extendProperties;
	}
	public void setExtendProperties(String extendProperties) {
		this.extendProperties = extendProperties;
	}
	
}
