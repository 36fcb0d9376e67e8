/*
 * Renders a configurable HTML select for a form, or a read-only text view of its value, with
 * options taken from the dictionary that the inherited getDicNameValue builds from the constant,
 * function, tcode and helper settings. Public string fields hold the configuration; flags such as
 * hidden and readonly are "true", "false" or an expression evaluated against a ValueSource. The
 * ValueSource overload reads the access level and current value, resolves those flags, and then
 * delegates to the five-argument toHTML. That method either hands off to toHTMLReadonly or builds
 * the option markup and the select tag. When isLinkage is "true", a second hidden select carries
 * the full option list, and layerOneChildrenName wires the select to a linked child select.
 */
package wad2.vdm;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class form_commonSelect extends formObject implements Serializable
{
	public String name = "";
	public String displayName = "";
	/**
	 * Any value other than "false" adds a leading empty-value option when the dictionary is
	 * non-empty; it is also passed to getCSSClassName and emitted as the enableBlank attribute.
	 */
	public String enable_blank = "";
	public String hidden = "";
	/**
	 * "true", "false", or any other text that the ValueSource overload evaluates as a boolean
	 * expression; the plain overloads only test for "true".
	 */
	public String readonly = "";
	public String size = "";
	/**
	 * Read with multiple.equals, so it must not be null; "true" adds the multiple attribute and
	 * keeps a read-only select from being turned into text.
	 */
	public String multiple = "";
	public String displayWidth = "";
	public String gridRows = "";
	public String objectWidth = "";
	public String function = "";
	public String functionXML = "";
	public String width = "";
	public String height = "";
	public String accessId = "";
	public String className = "";
	public String classNameReadonly = "";
	public String classNameNotBlank = "";
	public String tcode = "";
	public String sourceType = "";
	/**
	 * When non-empty, this is used instead of name as the key for reading the current value.
	 */
	public String sourceName = "";
	public String dicHelperClass;
	public String dicHelperMethod;
	/**
	 * Tried first as a value path in the ValueSource overload, then used literally when no value
	 * was found.
	 */
	public String defaultValue = "";
	public BaseStructure constant = null;
	public String extendProperties = "";
	public String onchange = "";
	public String dicValueAttr = "";
	public String dicNameAttr = "";
	
	/**
	 * When set, this select's onchange calls getLinkageValue_CommonSelect with this name, and a
	 * startup script fires that onchange once.
	 */
	public String layerOneChildrenName;
    /**
     * "true" marks this select as a linked child: its options are filtered by parentValue and a
     * hidden copy of all options is emitted.
     */
    public String isLinkage;
    /**
     * Substring that option names must contain to be shown when isLinkage is "true"; null or empty
     * shows every value with an empty label.
     */
    public String parentValue;
    
    
    public String getLayerOneChildrenName() {
        return layerOneChildrenName;
    }
    public void setLayerOneChildrenName(String layerOneChildrenName) {
        this.layerOneChildrenName = layerOneChildrenName;
    }
    
    
    public String getIsLinkage() {
        return isLinkage;
    }
    public void setIsLinkage(String isLinkage) {
        this.isLinkage = isLinkage;
    }
    
    
    public String getParentValue() {
        return parentValue;
    }
    public void setParentValue(String parentValue) {
        this.parentValue = parentValue;
    }

	
	/**
	 * Only the literal "true" counts for hidden and readonly here; with no ValueSource, the access
	 * level defaults to 50, as it does throughout this class.
	 */
	public String toHTML()
	{
		return toHTML(null, "true".equals(hidden), "true".equals(readonly), null, 50);
	}
	
	public String toHTML(String sValue)
	{
		return toHTML(sValue, "true".equals(hidden), "true".equals(readonly), null, 50);
	}
	
	public String toHTML(String sValue, int iFormAccessAuthority)
	{
		return toHTML(sValue, "true".equals(hidden), "true".equals(readonly), null, iFormAccessAuthority);
	}
	
	public String toHTML(ValueSource vsData)
	{
				try {
			int iFormAccessAuthority = 50;
			// A missing base value becomes the text "null", which fails to parse and falls back to
			// 50; DENY renders nothing.
			try{iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");}
			catch(Exception ex){iFormAccessAuthority = 50;}
			if(iFormAccessAuthority == AccessControlHelper.DENY) return "";
			
			String sValue = null;
			
			if(sourceName != null && !"".equals(sourceName)){
				sValue = vsData.getValueStringBySourceType(sourceName,sourceType);
			}else{
				sValue = vsData.getValueStringBySourceType(name,sourceType);
			}
			// Fallback order is the value path in name, then defaultValue as a path; if both are
			// missing, the five-argument toHTML uses defaultValue literally.
			if(sValue == null)
			{
				if(vsData.isValuePath(name))
					sValue = vsData.getValueString(name);
				if(sValue == null && vsData.isValuePath(defaultValue))
				{
					sValue = vsData.getValueString(defaultValue);
					// An unresolved path yields the empty string, which stops the later fallback
					// from using the path text itself as the value.
					if(sValue == null) sValue = "";
				}
			}

			
			boolean bHidden = false;
			// A null or empty value means visible, and "true" or "false" are taken literally; any
			// other text is evaluated as an expression against vsData.
			if(hidden != null && !"".equals(hidden)){
				if("true".equals(hidden)){
					bHidden = true;
				}else if(!"false".equals(hidden)){
					if(ExpressionParser.parseBoolExpression(vsData,hidden)) bHidden = true;
				}
			}

			boolean bReadonly = false;
			// READONLY access forces read-only no matter what the readonly field says.
			if(iFormAccessAuthority == AccessControlHelper.READONLY)
				bReadonly = true;
			else if(readonly != null && !"".equals(readonly)){
				if("true".equals(readonly)){
					bReadonly = true;
				}else if(!"false".equals(readonly)){
					if(ExpressionParser.parseBoolExpression(vsData,readonly)) bReadonly = true;
				}
			}
			
			return toHTML(sValue, bHidden, bReadonly, vsData, iFormAccessAuthority);			
		} catch(Exception e){
			LogHelper.error("VDM:form_select toHTML is failed",e,this.getClass());
			return null;
		}
	}
	
	
	public String toHTML(String sValue, boolean bHidden, boolean bReadonly, ValueSource vs, int iFormAccessAuthority)
	{
		
		if(iFormAccessAuthority == AccessControlHelper.DENY)
			return "";
		
		
		// Here defaultValue is used literally, not resolved as a path.
		if(sValue == null)
		{
			if(defaultValue != null)
				sValue = defaultValue;
			else
				sValue = "";
		}
		
		// A visible single-choice read-only select becomes text plus a hidden input; hidden or
		// multiple read-only selects stay selects and are locked by tabindex and onchange below.
		if(bReadonly && !bHidden && !multiple.equals("true"))
		{
			return toHTMLReadonly(sValue, vs);
		}
		
		
		BaseStructure bsDicMap = getDicNameValue(constant, functionXML, function, tcode, vs, dicHelperClass, dicHelperMethod, dicValueAttr, dicNameAttr);
		
	       
		String hiddenOptionHTML = "" ;
		String optionHTML = "";
		
               
        // Each entry is cast to DicNameValue; if an entry fails, the error is logged and the
        // options built before it are kept.
        if(bsDicMap!=null && bsDicMap.size()>0)
		{
			try
			{
				for(int j=0; j<bsDicMap.size(); j++)
                {
                	DicNameValue dicNameValue = (DicNameValue)bsDicMap.get(j);
                    String strDicValue = dicNameValue.getValue();
                    String strDicName = dicNameValue.getName();
                    
                    // In linkage mode, every entry goes into hiddenOptionHTML with its full name,
                    // so the hidden select always holds the complete list for client-side
                    // refiltering.
                    if("true".equals(isLinkage)){
                        hiddenOptionHTML += "<option value=\"" + escapeHtml(strDicValue) + "\">" + escapeHtml(strDicName) + "</option>";
                       if(null != parentValue && !"".equals(parentValue)){
                           // Entries whose name lacks parentValue are skipped; the label shown is
                           // the text after the first colon, so "A1:North" shows "North", and a
                           // name without a colon is shown whole (indexOf gives -1, plus 1 is 0).
                           if(strDicName.indexOf(parentValue)==-1) continue;
                           optionHTML += "<option value=\"" + escapeHtml(strDicValue) + "\"";
    	                   // The match also succeeds after trimming both sides, so a stored " 01"
    	                   // selects the option "01".
    	                   if (strDicValue.equals(sValue) || strDicValue.trim().equals((""+sValue).trim())) {
                               optionHTML += " selected";
                           }
                           optionHTML += ">";
                           optionHTML += escapeHtml(strDicName.substring(strDicName.indexOf(':')+1));
                           optionHTML += "</option>";
                       }else{
                           // Without a parentValue, the options carry values and selection but
                           // empty labels.
                           optionHTML += "<option value=\"" + escapeHtml(strDicValue) + "\"";
    	                   if (strDicValue.equals(sValue) || strDicValue.trim().equals((""+sValue).trim())) {
                               optionHTML += " selected";
                           }
                           optionHTML += "></option>";
                       }
                    }else{
                       // Outside linkage mode, hiddenOptionHTML only serves as scratch space for
                       // one option and is cleared after being appended, so no hidden select is
                       // produced.
                       hiddenOptionHTML += "<option value=\"" + escapeHtml(strDicValue) + "\"";
    	               if (strDicValue.equals(sValue) || strDicValue.trim().equals((""+sValue).trim())) {
                           hiddenOptionHTML += " selected";
                       }
                       hiddenOptionHTML += ">";
                       hiddenOptionHTML += escapeHtml(strDicName);
                       hiddenOptionHTML +="</option>";
                       optionHTML += hiddenOptionHTML;
                       hiddenOptionHTML = "";
                    }
				} 	
			}catch(Exception ex){
				LogHelper.error("select.",ex,this.getClass());
			}
		}
        
        String sHTML = "";
		sHTML += "<select ";

		// Hiding uses inline style, so the select stays in the form and is still submitted.
		if(bHidden) sHTML += "style=\"display: none\" ";
        
		sHTML += getHtmlStyle("width",width);
		
		String sClassName = super.getCSSClassName(className, bReadonly, classNameReadonly, enable_blank, classNameNotBlank);
		
		// tabindex -1 takes the locked select out of the tab order, and onchange resets it to
		// sValue. The value is escaped for the JavaScript string first and for the HTML attribute
		// last, because the browser decodes entities before running the script: O'Neil becomes
		// O\'Neil and then O\&#39;Neil.
		if(bReadonly){
			sHTML += "tabindex=\"-1\" ";
			sHTML += "onchange=\"javascript:this.value='"+escapeHtml(escapeJsString(sValue))+"';\" ";
		}else if(null != layerOneChildrenName && !"".equals(layerOneChildrenName)){
		    // The child-refresh call runs first, and the configured onchange is appended after it.
		    sHTML += getHtmlTagAttribute("onchange","getLinkageValue_CommonSelect("+"this,'"+layerOneChildrenName+"');"+onchange);
		}else{
			sHTML += getHtmlTagAttribute("onchange",onchange);
		}
		
	    sHTML += getHtmlTagAttribute("class",sClassName);
	
	    if(multiple.equals("true")) sHTML += "multiple ";
	   
	    sHTML += getHtmlTagAttribute("name",name);
	    sHTML += getHtmlTagAttribute("displayName",displayName);
	    sHTML += getHtmlTagAttribute("enableBlank", enable_blank);
	    sHTML += getHtmlTagAttribute("size", size);


	    // For visible selects, the keydown handler rewrites key code 13 (Enter) to 9 (Tab).
	    if(!bHidden)
	      sHTML += "onkeydown=\"if(event.keyCode==13)event.keyCode=9\" ";
            
	    // extendProperties is inserted as raw attribute text.
	    sHTML += extendProperties + " >";

	    
		if(bsDicMap != null && bsDicMap.size() > 0)
		{
			// The placeholder option has an empty value and appears only when the dictionary is
			// non-empty.
			if(!"false".equals(enable_blank))
				sHTML += "<option value=\"\">请选择</option>";

			sHTML += optionHTML;
		}
		sHTML += "</select>";

		//判断是否需要级联
		if ("true".equals(isLinkage)) {
			// The hidden select carries every dictionary option with its full name, for the
			// linkage script to filter.
			sHTML += "<select style=\"display:none\">"+hiddenOptionHTML+"</select>";
		}
		
		// After 100 ms, the script fires onchange on this select, found by name through
		// document.all and the IE-style fireEvent and createEventObject, so the linked child list
		// is filled on page load.
		if(null != layerOneChildrenName && !"".equals(layerOneChildrenName)){
		    //初始化页面时，联动下面的下拉框
		    sHTML += "<script language=\"JavaScript\"><!--\r\n" + 
			"window.setTimeout(\"document.all.";
	    	sHTML += name + ".fireEvent('onchange',document.createEventObject())\",100);\r\n" + 
			"--></script>";
		}
		return sHTML;		
	}

	/**
	 * The stored code is translated to its dictionary name by the inherited transDicCode2Name. The
	 * name is shown in a form_text called "wadReadonly" plus name, and the raw code is sent under
	 * the real name in a hidden input, so submission still carries the code.
	 */
	public String toHTMLReadonly(String sValue, ValueSource vs)
	{				
		String sDicValue = sValue;
		
		sDicValue = transDicCode2Name(sValue, constant, functionXML, function, tcode, vs, dicHelperClass, dicHelperMethod, dicValueAttr, dicNameAttr);

		// Layout, class and source settings are copied, and validation limits are cleared; hidden
		// and readonly are copied as raw field strings, not as the resolved flags.
		form_text fmText = new form_text();
		fmText.name = "wadReadonly" + name;
		fmText.displayName = displayName;
		fmText.max_value = "";
		fmText.min_value = "";
		fmText.max_length = "";
		fmText.min_length = "";
		fmText.validate_type = "";
		fmText.enable_blank = enable_blank;
		fmText.hidden = hidden;
		fmText.readonly = readonly;
		fmText.displayWidth = displayWidth;
		fmText.gridRows = gridRows;
		fmText.objectWidth = objectWidth;
		fmText.width = width;
		fmText.height = height;
		fmText.className = className;
		fmText.classNameReadonly = classNameReadonly;
		fmText.classNameNotBlank = classNameNotBlank;
		fmText.sourceType = sourceType;
		fmText.sourceName = sourceName;
		fmText.defaultValue = defaultValue;
		fmText.extendProperties = extendProperties;

		String sHTML = fmText.toHTML(sDicValue);
		sHTML += "<input type=\"hidden\" name=\"" + name + "\"" + " value=\"" + escapeHtml(sValue) + "\">";

		return sHTML;
	}

	/**
	 * String.valueOf turns null into the text "null"; the five markup-significant characters
	 * become entities, so a<b gives a&lt;b.
	 */
	private static String escapeHtml(String s)
	{
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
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

	private static String escapeJsString(String s)
	{
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\r': sb.append("\\r"); break;
				case '\n': sb.append("\\n"); break;
				case '<': sb.append("\\u003c"); break;
				case '>': sb.append("\\u003e"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Wraps the request and response in a new ValueSource; the flags are used as given, without
	 * expression evaluation or access lookup.
	 */
	public String toHTML(String sValue, boolean bHidden, boolean bReadonly, HttpServletRequest request, HttpServletResponse response, int iFormAccessAuthority)
	{
		return toHTML(sValue, bHidden, bReadonly, new ValueSource(request, response), iFormAccessAuthority); 
	}
	
	public String toHTMLReadonly(String sValue, HttpServletRequest request, HttpServletResponse response)
	{
		return toHTMLReadonly(sValue, new ValueSource(request, response));
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the displayName.
	 */
	public String getDisplayName() {
		return displayName;
	}
	/**
	 * @param displayName The displayName to set.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * @return Returns the enable_blank.
	 */
	public String getEnable_blank() {
		return enable_blank;
	}
	/**
	 * @param enable_blank The enable_blank to set.
	 */
	public void setEnable_blank(String enable_blank) {
		this.enable_blank = enable_blank;
	}
	/**
	 * @return Returns the hidden.
	 */
	public String getHidden() {
		return hidden;
	}
	/**
	 * @param hidden The hidden to set.
	 */
	public void setHidden(String hidden) {
		this.hidden = hidden;
	}
	/**
	 * @return Returns the readonly.
	 */
	public String getReadonly() {
		return readonly;
	}
	/**
	 * @param readonly The readonly to set.
	 */
	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}
	/**
	 * @return Returns the size.
	 */
	public String getSize() {
		return size;
	}
	/**
	 * @param size The size to set.
	 */
	public void setSize(String size) {
		this.size = size;
	}
	/**
	 * @return Returns the multiple.
	 */
	public String getMultiple() {
		return multiple;
	}
	/**
	 * @param multiple The multiple to set.
	 */
	public void setMultiple(String multiple) {
		// Setting null makes the multiple.equals checks in toHTML throw.
		this.multiple = multiple;
	}
	/**
	 * @return Returns the displayWidth.
	 */
	public String getDisplayWidth() {
		return displayWidth;
	}
	/**
	 * @param displayWidth The displayWidth to set.
	 */
	public void setDisplayWidth(String displayWidth) {
		this.displayWidth = displayWidth;
	}
	/**
	 * @return Returns the gridRows.
	 */
	public String getGridRows() {
		return gridRows;
	}
	/**
	 * @param gridRows The gridRows to set.
	 */
	public void setGridRows(String gridRows) {
		this.gridRows = gridRows;
	}
	/**
	 * @return Returns the objectWidth.
	 */
	public String getObjectWidth() {
		return objectWidth;
	}
	/**
	 * @param objectWidth The objectWidth to set.
	 */
	public void setObjectWidth(String objectWidth) {
		this.objectWidth = objectWidth;
	}
	/**
	 * @return Returns the function.
	 */
	public String getFunction() {
		return function;
	}
	/**
	 * @param function The function to set.
	 */
	public void setFunction(String function) {
		this.function = function;
	}
	/**
	 * @return Returns the functionXML.
	 */
	public String getFunctionXML() {
		return functionXML;
	}
	/**
	 * @param functionXML The functionXML to set.
	 */
	public void setFunctionXML(String functionXML) {
		this.functionXML = functionXML;
	}
	/**
	 * @return Returns the width.
	 */
	public String getWidth() {
		return width;
	}
	/**
	 * @param width The width to set.
	 */
	public void setWidth(String width) {
		this.width = width;
	}
	/**
	 * @return Returns the height.
	 */
	public String getHeight() {
		return height;
	}
	/**
	 * @param height The height to set.
	 */
	public void setHeight(String height) {
		this.height = height;
	}
	/**
	 * @return Returns the accessId.
	 */
	public String getAccessId() {
		return accessId;
	}
	/**
	 * @param accessId The accessId to set.
	 */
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
	/**
	 * @return Returns the classNameNotBlank.
	 */
	public String getClassNameNotBlank() {
		return classNameNotBlank;
	}
	/**
	 * @param classNameNotBlank The classNameNotBlank to set.
	 */
	public void setClassNameNotBlank(String classNameNotBlank) {
		this.classNameNotBlank = classNameNotBlank;
	}

	
	
	
	/**
	 * @return Returns the tcode.
	 */
	public String getTcode() {
		return tcode;
	}
	/**
	 * @param tcode The tcode to set.
	 */
	public void setTcode(String tcode) {
		this.tcode = tcode;
	}
	/**
	 * @return Returns the sourceType.
	 */
	public String getSourceType() {
		return sourceType;
	}
	/**
	 * @param sourceType The sourceType to set.
	 */
	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}
	/**
	 * @return Returns the sourceName.
	 */
	public String getSourceName() {
		return sourceName;
	}
	/**
	 * @param sourceName The sourceName to set.
	 */
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	/**
	 * @return Returns the dicHelperClass.
	 */
	public String getDicHelperClass() {
		return dicHelperClass;
	}
	/**
	 * @param dicHelperClass The dicHelperClass to set.
	 */
	public void setDicHelperClass(String dicHelperClass) {
		this.dicHelperClass = dicHelperClass;
	}
	/**
	 * @return Returns the dicHelperMethod.
	 */
	public String getDicHelperMethod() {
		return dicHelperMethod;
	}
	/**
	 * @param dicHelperMethod The dicHelperMethod to set.
	 */
	public void setDicHelperMethod(String dicHelperMethod) {
		this.dicHelperMethod = dicHelperMethod;
	}
	/**
	 * @return Returns the defaultValue.
	 */
	public String getDefaultValue() {
		return defaultValue;
	}
	/**
	 * @param defaultValue The defaultValue to set.
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	/**
	 * @return Returns the constant.
	 */
	public BaseStructure getConstant() {
		return constant;
	}
	/**
	 * @param constant The constant to set.
	 */
	public void setConstant(BaseStructure constant) {
		this.constant = constant;
	}
	
	/**
	 * @return Returns the extendProperties.
	 */
	public String getExtendProperties() {
		return extendProperties;
	}
	/**
	 * @param extendProperties The extendProperties to set.
	 */
	public void setExtendProperties(String extendProperties) {
		this.extendProperties = extendProperties;
	}
	/**
	 * @return Returns the onchange.
	 */
	public String getOnchange() {
		return onchange;
	}
	/**
	 * @param onchange The onchange to set.
	 */
	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}
	/**
	 * @return the dicValueAttr
	 */
	public String getDicValueAttr() {
		return dicValueAttr;
	}
	/**
	 * @param dicValueAttr the dicValueAttr to set
	 */
	public void setDicValueAttr(String dicValueAttr) {
		this.dicValueAttr = dicValueAttr;
	}
	/**
	 * @return the dicNameAttr
	 */
	public String getDicNameAttr() {
		return dicNameAttr;
	}
	/**
	 * @param dicNameAttr the dicNameAttr to set
	 */
	public void setDicNameAttr(String dicNameAttr) {
		this.dicNameAttr = dicNameAttr;
	}
}
