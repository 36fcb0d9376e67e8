/*
 * Renders a dictionary-backed set of checkboxes, or a single checkbox when no dictionary entries
 * are found. toHTML(ValueSource) resolves the access level and looks up the current value from
 * sourceName or name, then from value paths. It also evaluates hidden and readonly. The public
 * six-argument overload passes everything to the private builder with a ValueSource built from
 * request and response. The builder fetches entries through the inherited getDicNameValue and
 * checks those that match the value, comparing one value or a comma-separated list depending on
 * multiple. Dictionary names, dictionary values and the bound value are HTML-escaped by
 * escapeAttribute.
 */
package wad2.vdm;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.model.ValueSource;
import wad2.util.StringProcess;
import wad2.helper.AccessControlHelper;

public class form_checkbox extends formObject implements Serializable {
	public String name="";
	public String displayName="";
	public String multiple="";
	public String enable_blank="";
	public String hidden="";
	public String readonly="";
	public String displayWidth="";
	public String gridRows="";
	public String objectWidth="";
	public String function="";
	public String functionXML="";
	public String accessId="";
	public String className="";
	public String classNameReadonly="";
	public String classNameNotBlank="";
	/**
	 * Unlike most fields, these two default to null; both are passed unchanged to getDicNameValue.
	 */
	public String dicHelperClass;
	public String dicHelperMethod;
	public String onchange="";
	public String tcode="";
	public String sourceType="";
    public String sourceName = "";
	public String defaultValue="";
	public String dicValueAttr="";
	public String dicNameAttr="";
	/**
	 * Passed to getDicNameValue as its first argument; null by default.
	 */
	public BaseStructure constant=null;
	public String extendProperties="";
    /**
     * The convenience overloads treat only the literal "true" as hidden or readonly and use access
     * level 50. They pass null request and response, so the dictionary lookup receives a
     * ValueSource built from nulls.
     */
    public String toHTML(){
    	return toHTML(null,"true".equals(this.hidden),"true".equals(this.readonly),null,null,50);
    }
    
	public String toHTML(String sValue){
		return this.toHTML(sValue,"true".equals(this.hidden),"true".equals(this.readonly),null,null,50);
	}
	
	public String toHTML(String sValue,int iFormAccessAuthority){
		return this.toHTML(sValue,"true".equals(this.hidden),"true".equals(this.readonly),null,null,iFormAccessAuthority);
	}
    public String toHTML(ValueSource vsData) {
      try {
		//读取form_checkbox的权限
		int iFormAccessAuthority = 50;
		try{
			iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") + "");
		}catch(Exception ex){
			iFormAccessAuthority = 50;
		}
		if(iFormAccessAuthority == AccessControlHelper.DENY){
			return "";
		}
		String sValue = null;
		// When sourceName is set, it overrides name as the key looked up under sourceType.
		if(this.sourceName != null && !"".equals(this.sourceName)){
			sValue = vsData.getValueStringBySourceType(this.sourceName,this.sourceType);
		}
		else{
			sValue = vsData.getValueStringBySourceType(this.name,this.sourceType);
		}
		// Fallback order when the source lookup gives null: name read as a value path, then
		// defaultValue read as a value path.
		if(sValue == null){
			//看是否以值类型定义
			if(vsData.isValuePath(this.name)){
				sValue = vsData.getValueString(this.name);
			}
			if(sValue == null ){
				// If defaultValue is a value path that resolves to nothing, the value becomes ""
				// and the literal default text is not used. If defaultValue is not a value path,
				// the value stays null and the builder later substitutes defaultValue itself.
				if(vsData.isValuePath(this.defaultValue)){
		    		//看defaultValue是否为一个有意义的值类型
		    		sValue = vsData.getValueString(this.defaultValue);
		    		//取不到值时置为空串，不使用defaultValue
		    		if(sValue == null) sValue = "";
				}
			}
		}

		//读取hidden属性
		boolean bHidden = false;
      	// Unlike form_button, hidden does not return early; the markup is still produced, with
      	// display none.
      	if(this.hidden != null && !"".equals(this.hidden)){
        	if("true".equals(this.hidden))
        		bHidden = true;
        	else if("false".equals(this.hidden))
        		bHidden = false;
        	else{
        		 bHidden = ExpressionParser.parseBoolExpression(vsData, this.hidden);
        	}
      	}
		//读取readonly属性
      	boolean bReadonly = false;
		// A READONLY access level forces readonly and wins over the readonly setting, which is
		// then not evaluated.
		if(iFormAccessAuthority == AccessControlHelper.READONLY){
			 bReadonly = true;
		}
        else if(this.readonly != null && !"".equals(this.readonly)){
        	if("true".equals(this.readonly))
        		bReadonly = true;
        	else if("false".equals(this.readonly))
        		bReadonly = false;
        	else{
        		 bReadonly = ExpressionParser.parseBoolExpression(vsData, this.readonly);
        	}
        }
      	return toHTML(sValue, bHidden, bReadonly,vsData.request,vsData.response,iFormAccessAuthority);
      }
      catch (Exception e) {
        LogHelper.error("VDM:form_checkbox toHTML is failed", e, this.getClass());
        return null;
      }
    }

    public String toHTML(String sValue, boolean bHidden, boolean bReadonly,HttpServletRequest request,HttpServletResponse response,int iFormAccessAuthority) {
        // The private builder receives a ValueSource constructed from request and response alone,
        // not the caller's ValueSource.
        return toHTML(sValue,bHidden,bReadonly,new ValueSource(request,response),iFormAccessAuthority);
    }
    private String toHTML(String sValue, boolean bHidden, boolean bReadonly,ValueSource vs,int iFormAccessAuthority) {
		if(iFormAccessAuthority == AccessControlHelper.DENY){
			return "";
		}

		//如果为值定义中的值，如果为null则取defaultValue
		if(sValue == null){
			// A null value means nothing was bound. defaultValue is used as literal text, or "" if
			// defaultValue is null.
			if(this.defaultValue != null){
				sValue = this.defaultValue;	
			}	
			else
				sValue = "";	
		}
	    String sHTML = "";

	    // getDicNameValue receives constant, functionXML, function, tcode, the helper class and
	    // method, and the two attribute names. A null or empty result selects the single-checkbox
	    // branch below.
	    BaseStructure bsDicMap = this.getDicNameValue(this.constant, this.functionXML, this.function, this.tcode, vs, this.dicHelperClass, this.dicHelperMethod, this.dicValueAttr, this.dicNameAttr);
	    if(bsDicMap!= null && bsDicMap.size() > 0){
	    	
	    	try {
		    	// One span wraps all boxes. When hidden, both the span and each input get display
		    	// none.
		    	sHTML += "<span ";
			    if (bHidden) {
		            sHTML += "style=\"display: none\" ";
			    }
			    sHTML += ">";
	    	
		    String sClassName = super.getCSSClassName(this.className,
		        bReadonly, this.classNameReadonly, this.enable_blank,
		        this.classNameNotBlank);
	                for(int i=0;i<bsDicMap.size();i++){
	                    // Each entry is cast to DicNameValue; an entry of another type throws and
	                    // is handled by the catch below.
	                    DicNameValue dicNameValue = (DicNameValue)bsDicMap.get(i);
	                    String strDicValue = dicNameValue.getValue();
	                    String strDicName = dicNameValue.getName();
	                    
	                    sHTML += "<input type=\"checkbox\" ";
			            sHTML += this.getHtmlTagAttribute("class", sClassName);
	                    if(bHidden){
	                        sHTML += "style=\"display: none\" ";
	                    }
	                    // Readonly boxes get onclick return(false) to block changes. Editable
	                    // single-select boxes call onlyCheckOne(), and editable multi-select boxes
	                    // get no onclick.
	                    if((!"true".equals(this.multiple)) || bReadonly){
	                        sHTML += "onclick=\"javascript:";
	                         if(bReadonly)
	                             sHTML += "return(false);";
	                         else if(!"true".equals(this.multiple))
	                             sHTML += "onlyCheckOne();";
	                        sHTML += "\" ";
	                    }
	                     sHTML += this.getHtmlTagAttribute("name", this.name);	                    
	                     sHTML += this.getHtmlTagAttribute("displayName", this.displayName);	                     
	                     sHTML += "value=\"" + escapeAttribute(strDicValue) + "\" ";
	                     if(!"true".equals(this.multiple)){
	                     	// Single-select: a box is checked when the entry value equals the
	                     	// bound value exactly or after trimming both. For value " 2" and entry
	                     	// "2", the trimmed comparison matches.
	                     	if(strDicValue.equals(sValue) || strDicValue.trim().equals((""+sValue).trim())){      	
	                            sHTML += " checked ";
	                          }
	                     }
	                     else{
							 //当为多选制择框时，把逗号分隔的各个值分开，比较后做特殊加强
						  	 ArrayList alTempValue = StringProcess.String2ArrayList(sValue,",");
							 for(int iValue = 0;alTempValue!=null && iValue < alTempValue.size();iValue ++){
							 	 alTempValue.set(iValue,(alTempValue.get(iValue)+"").trim());
							 }
						  	 // Multi-select: the bound value is split on commas, each part
						  	 // trimmed, rejoined and wrapped in commas, so only whole items match.
						  	 // With the parts joined by commas, "A, B" gives ",A,B,", so entry "B"
						  	 // finds ",B," while entry "AB" does not.
						  	 String strTempValue =  "," + StringProcess.ArrayList2String(alTempValue,",") + ",";
	                         if(strTempValue.indexOf("," + strDicValue.trim() + ",") >= 0){
	                           sHTML += " checked ";
	                         }                        	
	                     }
	                     // enableBlank carries enable_blank to the page as a custom attribute; the
	                     // same value also feeds the CSS class choice.
	                     sHTML += this.getHtmlTagAttribute("enableBlank", this.enable_blank);
		                 sHTML += extendProperties + " >";
	                     sHTML += escapeAttribute(strDicName) + "&nbsp;";
	                }//for
                  	sHTML += "</span>";
		} catch (Exception ex) {
			// A failure mid-loop is logged, and the markup built up to that point is returned.
			LogHelper.error("checkbox." , ex , this.getClass());
		}
	    }else{
	    	// Fallback when no entries exist: one checkbox whose value and title are both the
	    	// bound value.
	    	sHTML = "<input type=\"checkbox\" ";
	    	sHTML += this.getHtmlTagAttribute("name", this.name);
		    String sClassName = super.getCSSClassName(this.className,
		        bReadonly, this.classNameReadonly, this.enable_blank,
		        this.classNameNotBlank);
		    sHTML += this.getHtmlTagAttribute("class", sClassName);
		    if (bHidden) {
		      sHTML += "style=\"display:none\" ";
		    }
		    if (bReadonly) {
				// A readonly single box is always rendered checked, whatever the bound value, and
				// its clicks are cancelled.
				sHTML += "checked onclick=\"javascript:return(false);\" ";
			}
	        // onchange is written as an onclick handler, and only in this branch; the dictionary
	        // branch ignores it.
	        if(onchange != null && !"".equals(onchange))
	        	sHTML += "onclick=\"" + onchange + "\" ";
		    sHTML += "value=\"" + escapeAttribute(sValue) + "\" ";
	        sHTML += "title=\"" + escapeAttribute(sValue) + "\" ";
		    sHTML += extendProperties + " >";	    	
	    }
	    return sHTML;
	  }

    private static String escapeAttribute(String s) {
        // String.valueOf turns null into the text "null", so this never fails on null input.
        String str = String.valueOf(s);
        StringBuffer sb = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Escapes the five characters that can end a quoted attribute or open a tag or entity.
            // For a"b&c, the result is a&quot;b&amp;c.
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

/**
 * @return Returns the name.
 */
public java.lang.String getName() {
	return name;
}
/**
 * @param name The name to set.
 */
public void setName(java.lang.String name) {
	this.name = name;
}
/**
 * @return Returns the displayName.
 */
public java.lang.String getDisplayName() {
	return displayName;
}
/**
 * @param displayName The displayName to set.
 */
public void setDisplayName(java.lang.String displayName) {
	this.displayName = displayName;
}
/**
 * @return Returns the multiple.
 */
public java.lang.String getMultiple() {
	return multiple;
}
/**
 * @param multiple The multiple to set.
 */
public void setMultiple(java.lang.String multiple) {
	this.multiple = multiple;
}
/**
 * @return Returns the enable_blank.
 */
public java.lang.String getEnable_blank() {
	return enable_blank;
}
/**
 * @param enable_blank The enable_blank to set.
 */
public void setEnable_blank(java.lang.String enable_blank) {
	this.enable_blank = enable_blank;
}
/**
 * @return Returns the hidden.
 */
public java.lang.String getHidden() {
	return hidden;
}
/**
 * @param hidden The hidden to set.
 */
public void setHidden(java.lang.String hidden) {
	this.hidden = hidden;
}
/**
 * @return Returns the readonly.
 */
public java.lang.String getReadonly() {
	return readonly;
}
/**
 * @param readonly The readonly to set.
 */
public void setReadonly(java.lang.String readonly) {
	this.readonly = readonly;
}
/**
 * @return Returns the displayWidth.
 */
public java.lang.String getDisplayWidth() {
	return displayWidth;
}
/**
 * @param displayWidth The displayWidth to set.
 */
public void setDisplayWidth(java.lang.String displayWidth) {
	this.displayWidth = displayWidth;
}
/**
 * @return Returns the gridRows.
 */
public java.lang.String getGridRows() {
	return gridRows;
}
/**
 * @param gridRows The gridRows to set.
 */
public void setGridRows(java.lang.String gridRows) {
	this.gridRows = gridRows;
}
/**
 * @return Returns the objectWidth.
 */
public java.lang.String getObjectWidth() {
	return objectWidth;
}
/**
 * @param objectWidth The objectWidth to set.
 */
public void setObjectWidth(java.lang.String objectWidth) {
	this.objectWidth = objectWidth;
}
/**
 * @return Returns the function.
 */
public java.lang.String getFunction() {
	return function;
}
/**
 * @param function The function to set.
 */
public void setFunction(java.lang.String function) {
	this.function = function;
}
/**
 * @return Returns the functionXML.
 */
public java.lang.String getFunctionXML() {
	return functionXML;
}
/**
 * @param functionXML The functionXML to set.
 */
public void setFunctionXML(java.lang.String functionXML) {
	this.functionXML = functionXML;
}
/**
 * @return Returns the accessId.
 */
public java.lang.String getAccessId() {
	return accessId;
}
/**
 * @param accessId The accessId to set.
 */
public void setAccessId(java.lang.String accessId) {
	this.accessId = accessId;
}
/**
 * @return Returns the className.
 */
public java.lang.String getClassName() {
	return className;
}
/**
 * @param className The className to set.
 */
public void setClassName(java.lang.String className) {
	this.className = className;
}
/**
 * @return Returns the classNameReadonly.
 */
public java.lang.String getClassNameReadonly() {
	return classNameReadonly;
}
/**
 * @param classNameReadonly The classNameReadonly to set.
 */
public void setClassNameReadonly(java.lang.String classNameReadonly) {
	this.classNameReadonly = classNameReadonly;
}
/**
 * @return Returns the classNameNotBlank.
 */
public java.lang.String getClassNameNotBlank() {
	return classNameNotBlank;
}
/**
 * @param classNameNotBlank The classNameNotBlank to set.
 */
public void setClassNameNotBlank(java.lang.String classNameNotBlank) {
	this.classNameNotBlank = classNameNotBlank;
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
 * @return Returns the onchange.
 */
public java.lang.String getOnchange() {
	return onchange;
}
/**
 * @param onchange The onchange to set.
 */
public void setOnchange(java.lang.String onchange) {
	this.onchange = onchange;
}
/**
 * @return Returns the tcode.
 */
public java.lang.String getTcode() {
	return tcode;
}
/**
 * @param tcode The tcode to set.
 */
public void setTcode(java.lang.String tcode) {
	this.tcode = tcode;
}
/**
 * @return Returns the sourceType.
 */
public java.lang.String getSourceType() {
	return sourceType;
}
/**
 * @param sourceType The sourceType to set.
 */
public void setSourceType(java.lang.String sourceType) {
	this.sourceType = sourceType;
}
    public java.lang.String getSourceName()
    {
      return sourceName;
    }

    public void setSourceName(java.lang.String sourceName)
    {
      this.sourceName=sourceName;
    }

/**
 * @return Returns the defaultValue.
 */
public java.lang.String getDefaultValue() {
	return defaultValue;
}
/**
 * @param defaultValue The defaultValue to set.
 */
public void setDefaultValue(java.lang.String defaultValue) {
	this.defaultValue = defaultValue;
}
/**
 * @return Returns the dicValueAttr.
 */
public java.lang.String getDicValueAttr() {
	return dicValueAttr;
}
/**
 * @param dicValueAttr The dicValueAttr to set.
 */
public void setDicValueAttr(java.lang.String dicValueAttr) {
	this.dicValueAttr = dicValueAttr;
}
/**
 * @return Returns the dicNameAttr.
 */
public java.lang.String getDicNameAttr() {
	return dicNameAttr;
}
/**
 * @param dicNameAttr The dicNameAttr to set.
 */
public void setDicNameAttr(java.lang.String dicNameAttr) {
	this.dicNameAttr = dicNameAttr;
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
public java.lang.String getExtendProperties() {
	return extendProperties;
}
/**
 * @param extendProperties The extendProperties to set.
 */
public void setExtendProperties(java.lang.String extendProperties) {
	this.extendProperties = extendProperties;
}
}
