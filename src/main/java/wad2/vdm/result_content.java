/*
 * Renders one result-grid cell as HTML text from a column value. The ValueSource entry reads the
 * form authority level and the hidden rule from the row data, and looks up the value by name. It
 * then hands off to the five-argument renderer, which maps codes to names through DicHelper using
 * the constant, wadFunction, tcode and dic* fields. The lighter String overloads skip both the
 * dictionary and the escaping. Every renderer returns "" at the DENY level and "&nbsp;" when
 * hidden, and wraps the text in a font tag only when className is set.
 */
package wad2.vdm;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.DicHelper;
import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class result_content extends resultObject implements Serializable{
	public result_content() {
	}
	/**
	 * Key used to read the cell value from the ValueSource, also written as the font tag's name
	 * attribute.
	 */
	public String name = "";
	public String displayName = "";
	public String displayWidth = "";
	public String width = "";
	public String align = "";
	public String accessId = "";
	/**
	 * "true", "false", or any other text, which toHTML(ValueSource) evaluates as a boolean
	 * expression against the row; the String overloads only test for the literal "true".
	 */
	public String hidden = "";
	public String className = "";
	public String extendProperties = "";
	/**
	 * Passed as is to DicHelper as part of the code-to-name lookup.
	 */
	public BaseStructure constant = null;

	public String wadFunction = "";
	public String wadFunctionXML = "";
	public String tcode = "";
	/**
	 * Unlike the other strings these start as null; together with dicValueAttr and dicNameAttr
	 * they are handed to DicHelper for the lookup.
	 */
	public String dicHelperClass;
	public String dicHelperMethod;
	public String dicValueAttr="";
	public String dicNameAttr="";

	public String forbiddenCache = "false";

	public String disableOrderBy = "false";

	public String summary = "false";

	// 권한 기본값은 50, 99는 데이터 권한 없음(출력 안 함)
	public String toHTML(){
		return toHTML(null, "true".equals(hidden), 50);
	}

	public String toHTML(String sValue){
		return toHTML(sValue, "true".equals(hidden), 50);
	}

	public String toHTML(String sValue, int iFormAccessAuthority){
		return toHTML(sValue, "true".equals(hidden), iFormAccessAuthority);
	}

	public String toHTML(ValueSource vsData) {
		try {
			int iFormAccessAuthority = 50;
			try{
				// Appending "" turns a missing value into the text "null", which fails to parse,
				// so a missing or non-numeric level falls back to 50 like any other parse error.
				iFormAccessAuthority = Integer.parseInt( vsData.getBaseValue("formAccessAuthority")+"" );
			}catch(Exception ex){
				iFormAccessAuthority = 50;
			}
			if(iFormAccessAuthority == AccessControlHelper.DENY){
				//결과컬럼 출력시에는 권한 L에 대해서 처리 필요없음
				return "";
			}

			String sValue = null;

			boolean bHidden = false;
			// An empty or null hidden leaves the cell shown, and "false" skips expression
			// evaluation.
			if(hidden!=null && !"".equals(hidden)){
				if("true".equals(hidden)){
					bHidden = true;
				}else if("false".equals(hidden)){
				}else if(ExpressionParser.parseBoolExpression(vsData, hidden)){
					bHidden = true;
				}
			}
			sValue = vsData.getValueString(name);

			return toHTML(sValue, bHidden, vsData.request, vsData.response, iFormAccessAuthority);
		}catch(Exception e){
			// Any failure, including in the dictionary lookup, is logged and null is returned, so
			// callers must accept null.
			LogHelper.error("VDM:result_content toHTML is failed", e, getClass());
		}
		return null;
	}

	/**
	 * No dictionary lookup and no escaping here: "" becomes "&nbsp;", and without className the
	 * value string is returned exactly as passed.
	 */
	public String toHTML(String sValue, boolean bHidden, int iFormAccessAuthority) {

		if(iFormAccessAuthority == AccessControlHelper.DENY){
			//결과컬럼 출력시에는 권한 L에 대해서 처리 필요없음
			return "";
		}

		// 숨기기인 경우 '&nbsp;'만 출력
		if(bHidden){
			return "&nbsp;";
		}

		String sHTML = "";

		if("".equals(sValue)) //공백문자열에 대한 처리
			sValue = "&nbsp;";

		sHTML = sValue;
		if(className!=null && !"".equals(className)){
			sHTML = "<font name=\""+name+"\" class=\""+className+"\" ";
			sHTML += getHtmlStyle("width",width);
			sHTML+= getHtmlTagAttribute("",extendProperties);
			sHTML+= ">"+sValue+"</font>";
		}
		return sHTML;

	}

	public String toHTML(String sValue, boolean bHidden, HttpServletRequest request, HttpServletResponse response, int iFormAccessAuthority) {

		if(iFormAccessAuthority == AccessControlHelper.DENY){
			//결과컬럼 출력시에는 권한 L에 대해서 처리 필요없음
			return "";
		}

		// 숨기기인 경우 '&nbsp;'만 출력
		if(bHidden){
			return "&nbsp;";
		}

		// null인 경우는 ""로 변환.
		if(sValue == null){
			sValue = "";
		}

		String sDicValue = sValue;
		// 코드값을 사전의 이름으로 변환
		sDicValue = DicHelper.getInstance().transDicCode2Name(
			sValue,
			constant,
			wadFunctionXML,
			wadFunction,
			tcode,
			request, response,
			dicHelperClass, dicHelperMethod, dicValueAttr, dicNameAttr);

		String sHTML = "";

		// Escaping applies only when the dictionary handed back the value unchanged; a translated
		// name is inserted as returned. For example, an untranslated "a<b" becomes "a&lt;b".
		sValue = (sDicValue != null && sDicValue.equals(sValue)) ? escapeHtml(sDicValue) : sDicValue;
		// This comes after escaping, so the ampersand of "&nbsp;" is not turned into "&amp;".
		if("".equals(sValue)) //공백문자열에 대한 처리
			sValue = "&nbsp;";

		sHTML = sValue;
		// Without className the bare text is returned; with it, width and extendProperties are
		// added through inherited helpers.
		if(className!=null && !"".equals(className)){
			sHTML = "<font name=\""+name+"\" class=\""+className+"\" ";
			sHTML += getHtmlStyle("width",width);
			sHTML+= getHtmlTagAttribute("",extendProperties);
			sHTML+= ">"+sValue+"</font>";
		}
		return sHTML;

	}




	private static String escapeHtml(String s) {
		// "&" is replaced first, so the entities produced by the later replacements are not
		// escaped a second time.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	//get , set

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
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public String getAccessId() {
		return accessId;
	}
	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}


	public String getClassName() {
		return className;
	}


	public void setClassName(String className) {
		this.className = className;
	}


	public String getExtendProperties() {
		return extendProperties;
	}


	public void setExtendProperties(String extendProperties) {
		this.extendProperties = extendProperties;
	}


	public BaseStructure getConstant() {
		return constant;
	}


	public void setConstant(BaseStructure constant) {
		this.constant = constant;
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


	public String getTcode() {
		return tcode;
	}


	public void setTcode(String tcode) {
		this.tcode = tcode;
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


	public String getForbiddenCache() {
		return forbiddenCache;
	}


	public void setForbiddenCache(String forbiddenCache) {
		this.forbiddenCache = forbiddenCache;
	}

    public void setDisableOrderBy(String disableOrderBy) {
        this.disableOrderBy = disableOrderBy;
    }

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
