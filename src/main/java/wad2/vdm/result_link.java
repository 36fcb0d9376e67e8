/*
 * Renders a result cell as an anchor whose href carries query parameters built from constants, row
 * variables and the cell's own value. When disabled it renders as plain escaped text instead.
 * toHTML(ValueSource) resolves the authority, hidden and disable rules, builds the parameter
 * string and the value, then calls the six-argument renderer, which splices the parameters into
 * href. The resulting URL is kept in strParsedHref, which every toHTML call first resets to href.
 * So getParsedHref reflects only the latest render of this instance. The READONLY level renders
 * the same as disabled.
 */
package wad2.vdm;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.ValueSource;
import wad2.util.StringProcess;
import wad2.helper.AccessControlHelper;

public class result_link extends resultObject implements Serializable{
	public result_link() {
	}
	public String name = "";
	public String displayName = "";
	public String displayWidth = "";
	public String align = "";
	public String href = "";
	public String hidden = "";
	public String disable = "";
	public String accessId = "";
	public String className = "";
	public String target = "";
	public String sourceType = "";
	public String sourceName = "";
	public String defaultValue = "";
	/**
	 * result_variable entries, whose values are read from the row and URL-encoded into the link;
	 * constant holds result_constant entries added literally.
	 */
	public BaseStructure variable = null;
	public BaseStructure constant = null;
	public String extendProperties = "";

	public String disableOrderBy = "false";

	/**
	 * The href of the latest render, with parameters spliced in when an anchor was built; the
	 * plain href otherwise.
	 */
	private String strParsedHref = "";

	// 권한 기본값은 50, 99는 데이터 권한 없음(출력 안 함), 10은 수정불가
	public String toHTML(){
		strParsedHref = href;
		return toHTML(null, "", "true".equals(hidden), "true".equals(disable),50);
	}

	public String toHTML(String sValue){
		strParsedHref = href;
		return toHTML(sValue, "", "true".equals(hidden), "true".equals(disable),50);
	}

	public String toHTML(String sValue, int iFormAccessAuthority){
		strParsedHref = href;
		return toHTML(sValue, "", "true".equals(hidden), "true".equals(disable),iFormAccessAuthority);
	}

	public String toHTML(ValueSource vsData){

		strParsedHref = href;

		try{

			int iFormAccessAuthority = 50;
			try{
				// A missing value becomes "null" and fails to parse, so the level falls back to
				// 50.
				iFormAccessAuthority = Integer.parseInt( vsData.getBaseValue("formAccessAuthority")+"" );
			}catch(Exception ex){
				iFormAccessAuthority = 50;
			}
			if(iFormAccessAuthority == AccessControlHelper.DENY){
				return "";
			}


			String sValue = null;
			boolean bHidden = false;
			if(hidden!=null && !"".equals(hidden)){
				if("true".equals(hidden)){
					bHidden = true;
				}else if("false".equals(hidden)){
				}else if(ExpressionParser.parseBoolExpression(vsData, hidden)){
					bHidden = true;
				}
			}

			//숨기기라면 출력하지 않음
			if(bHidden)		return "";


			boolean bDisable = false;

			//권한이 수정불가라면, 비활성과 같은 처리
			if(iFormAccessAuthority == AccessControlHelper.READONLY){
				bDisable = true;
			}else{
				if(disable!=null && !"".equals(disable)){
					if("true".equals(disable)){
						bDisable = true;
					}else if("false".equals(disable)){
					}else if(ExpressionParser.parseBoolExpression(vsData, disable)){
						bDisable = true;
					}
				}
			}

			//링크에 파라미터 값을 추가(변수, 상수 모두 가능)
			String sVarString = "";
			// Each constant adds "&name=value" in list order without URL encoding, so its name and
			// value must already be URL-safe.
			for(int iCons=0;constant!=null && iCons<constant.size();iCons++){
				result_constant rc = (result_constant)constant.get(iCons);
				sVarString+="&"+rc.name+"="+rc.value+"";
			}

			for(int iVar=0;variable!=null && iVar<variable.size();iVar++){
				result_variable rv = (result_variable)variable.get(iVar);

				String sVarValue = null;
				// The variable's sourceName, when set, names the field to read; otherwise its own
				// name does. The parameter is always named rv.name.
				if(rv.sourceName!=null && !"".equals(rv.sourceName)){
					sVarValue = new StringBuffer().append(vsData.getValueBySourceType(rv.sourceName,rv.sourceType)).toString();
				}else{
					sVarValue = new StringBuffer().append(vsData.getValueBySourceType(rv.name,rv.sourceType)).toString();

				}
				if(sVarValue!=null ){
					sVarString+="&"+rv.name+"="+urlEncoding(sVarValue, vsData.request)+"";
				}

			}

			//value 세팅
			if(sourceName!=null && !"".equals(sourceName)){
				sValue = vsData.getValueStringBySourceType(sourceName,sourceType);
			}else{
				sValue = vsData.getValueStringBySourceType(name,sourceType);
			}



			// Fallback order: name as a value path, then defaultValue as a path, yielding "" if
			// that path is empty. If the value is still null, the six-argument renderer uses
			// defaultValue literally.
			if(sValue==null){
				//value path 에 있는지 확인

				if(vsData.isValuePath(name)){
					sValue = vsData.getValueString(name);
				}
				if(sValue==null && vsData.isValuePath(defaultValue)){
					sValue = vsData.getValueString(defaultValue);
					//defaultValue 가 경로인 경우 값이 없으면 빈 문자열 사용
					if(sValue==null)	sValue = "";
				}
			}

			return toHTML(sValue, sVarString, bHidden, bDisable,iFormAccessAuthority,vsData.request);
		}catch(Exception e){
			LogHelper.error("VDM:result_link toHTML is failed", e, getClass());
		}
		return null;
	}

	public String toHTML(String sValue, String sVarString,boolean bHidden, boolean bDisable, int iFormAccessAuthority){
		return toHTML(sValue,sVarString,bHidden,bDisable,iFormAccessAuthority,null);
	}

	public String toHTML(String sValue, String sVarString,boolean bHidden, boolean bDisable, int iFormAccessAuthority, HttpServletRequest request){

		strParsedHref = href;

		// 권한처리
		if(iFormAccessAuthority == AccessControlHelper.DENY){
			return "";
		}

		if(bHidden)		return "";
		// defaultValue starts as "", so an unresolved value renders as empty text unless
		// defaultValue was set.
		if(sValue==null){
			if(defaultValue!=null){
				sValue = defaultValue;
			}else{
				sValue = "";
			}
		}

		String sHTML = "";
		if(!bDisable){
			
			// Returning true from onmouseover with an empty window.status keeps the status bar
			// empty while hovering.
			sHTML+= "<a onmouseover=\"window.status='';return true;\" ";
			
			// The cell's own value goes last and is always URL-encoded. With constant a=1, name
			// "id" and value "x y", sVarString becomes "&a=1&id=x+y".
			sVarString = sVarString+"&"+name+"="+urlEncoding(sValue, request);
			strParsedHref = href;

			// The three layouts are tested in order through inherited checkHrefSuffix. With suffix
			// s, "list.s?p=2" becomes "list.s?&a=1&id=x+y&p=2", and "list.s" becomes
			// "list.s?&a=1&id=x+y". If none of the three match, href is used unchanged and no
			// parameters are added.
			if(checkHrefSuffix(href, 0)){//suffix 끝에 파라미터가 있는경우
				strParsedHref = StringProcess.replace(
						href,
						"."+suffix+"?",
						"."+suffix+"?"+sVarString+"&",
						false
				);
			}
			else if(checkHrefSuffix(href, 1)){//suffix 끝에 파라미터가 없는경우
				strParsedHref = StringProcess.replace(
						href,
						"."+suffix+"",
						"."+suffix+"?"+sVarString,
						false
				);
			}
			else if(checkHrefSuffix(href, 2)){//? 끝에 파라미터가 있는경우
				strParsedHref = StringProcess.replace(
						href,
						"?",
						"?"+sVarString+"&",
						false
				);
			}

			sHTML+= getHtmlTagAttribute("href",strParsedHref);
			sHTML+= getHtmlTagAttribute("target",target);
			sHTML+= getHtmlTagAttribute("class",className);
			sHTML+= extendProperties+" >";
			// Only the visible text is escaped here; the href goes out through
			// getHtmlTagAttribute.
			sHTML+= escapeHtml(sValue)+"</a>";

		}else{
			sHTML+= escapeHtml(sValue);
		}

		return sHTML;
	}
	
	/**
	 * Meaningful only after a toHTML call; returns the same field as getStrParsedHref.
	 */
	public String getParsedHref(){
		return strParsedHref;
	}

	private String escapeHtml(String s){
		// Null passes through, unlike result_content's version.
		if(s==null)	return s;
		return s.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
	}

	// 요청의 문자 인코딩으로 URL 인코딩
	private String urlEncoding(String originValue, HttpServletRequest request){
		if(originValue==null)	return originValue;
		// The request's character encoding is used, with UTF-8 when there is no request (the
		// five-argument overload) or no encoding is set.
		String sEncoding = (request!=null) ? request.getCharacterEncoding() : null;
		if(sEncoding==null)	sEncoding = "UTF-8";
		try {
			return URLEncoder.encode(originValue, sEncoding);
		} catch (UnsupportedEncodingException e) {
			// On an unsupported encoding the stack trace is printed and the value is returned
			// unencoded.
			e.printStackTrace();
		}
		return originValue;
	}

	//get, set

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

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public String getDisable() {
		return disable;
	}

	public void setDisable(String disable) {
		this.disable = disable;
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

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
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

	public BaseStructure getVariable() {
		return variable;
	}

	public void setVariable(BaseStructure variable) {
		this.variable = variable;
	}

	public BaseStructure getConstant() {
		return constant;
	}

	public void setConstant(BaseStructure constant) {
		this.constant = constant;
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
    
	public String getStrParsedHref() {
		return strParsedHref;
	}

	public void setStrParsedHref(String strParsedHref) {
		this.strParsedHref = strParsedHref;
	}
}
