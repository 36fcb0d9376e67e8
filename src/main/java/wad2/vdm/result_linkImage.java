/*
 * Renders a configured image as a hyperlink, or as a plain image when disabled, and adds
 * parameters resolved from a value source to the link target. The value-source overload first
 * resolves the access level, the hidden flag and the disabled flag. It then builds an
 * "&name=value" parameter string from the constants and the variables and passes everything to the
 * four-argument toHTML. That method splices the parameters into href and writes the markup.
 * strParsedHref holds the rewritten link between these steps and is reset to href on every render.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.ValueSource;
import wad2.util.StringProcess;
import wad2.helper.AccessControlHelper;

public class result_linkImage extends resultObject implements Serializable{
	
	public result_linkImage(){
		
	}
	public String name = "";
	public String displayName = "";
	public String displayWidth = "";
	public String align = "";
	public String width = "";
	public String height = "";
	public String accessId = "";
	public String className = "";
	public String hidden = "";
	public String disable = "";
	public String disableSrc = "";
	public String src = "";
	public String href = "";
	public String target = "";
	/**
	 * Entries are cast to result_variable; each one is looked up in the value source by its
	 * sourceName, or by its name when sourceName is empty.
	 */
	public BaseStructure variable = null;
	/**
	 * Entries are cast to result_constant; their name and value are appended to the query string
	 * as they are, without lookup or encoding.
	 */
	public BaseStructure constant = null;
	public String extendProperties = "";
	/**
	 * Reset to href at the start of every render, so a rewrite from an earlier call never carries
	 * over.
	 */
	private String strParsedHref = "";
	
	/**
	 * Without a value source, hidden and disable count only when they are the literal "true";
	 * expressions are not evaluated and no parameters are added.
	 */
	public String toHTML(){
		strParsedHref = href;
		return toHTML("",("true".equals(hidden))? true: false,("true".equals(disable))? true: false,50);
	}
	public String toHTML(String sValue){
		strParsedHref = href;
		return toHTML("",("true".equals(hidden))? true: false,("true".equals(disable))? true: false,50);
	}
	public String toHTML(String sValue,int iFormAccessAuthority){
		strParsedHref = href;
		return toHTML("",("true".equals(hidden))? true: false,("true".equals(disable))? true: false,iFormAccessAuthority);
	}
	public String toHTML(ValueSource vsData){
		strParsedHref = href;
		int iFormAccessAuthority=50;
		try{
			try{
			 	// Any parse failure, including a missing value that concatenates to "null", falls
			 	// back to the default of 50.
			 	iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
			}catch(Exception ex){
				iFormAccessAuthority=50;
			}

			// A DENY authority suppresses all output before any expression is evaluated.
			if(iFormAccessAuthority==AccessControlHelper.DENY) return "";

			/**
			 * 2:check hidden
			 */
			boolean bHidden=false;
			// Only the literals "true" and "false" are taken directly; any other non-empty text is
			// evaluated as a boolean expression against vsData.
			if (hidden != null && !"".equals(hidden)){
				if ("true".equals(hidden))
					bHidden = true;
				else if ("false".equals(hidden))
					bHidden = false;
				else if (ExpressionParser.parseBoolExpression(vsData,hidden))
					bHidden = true;
			}

			if(bHidden) return "";
			
			/**
			 * 3:check disable
			 */
			boolean bDisable=false;
			// READONLY authority forces the disabled rendering whatever the disable setting says.
			if (iFormAccessAuthority == AccessControlHelper.READONLY)
				bDisable = true;
			else if (disable != null && !"".equals(disable)){
				if ("true".equals(disable))
					bDisable = true;
				else if ("false".equals(disable))
					bDisable = false;
				else if (ExpressionParser.parseBoolExpression(vsData,disable))
					bDisable = true;
			}
			
			/**
			 * 4: get constant and variable value, construct HTML OBJ string
			 */
			String sVarString = "";
			String sVarValue = null;
			
			// Each pair is prefixed with "&", so two constants a=1 and b=2 give "&a=1&b=2".
			for(int iCons=0;constant != null && iCons<constant.size();iCons++){
				result_constant rc = (result_constant)constant.get(iCons);
				sVarString = sVarString  +"&"+rc.name+"="+rc.value+"";				
			}

			for(int iVar=0;variable != null && iVar<variable.size();iVar++){
				result_variable rv = (result_variable)variable.get(iVar);
				
				sVarValue = null;
				// A variable with no value is skipped entirely instead of being appended as
				// "name=null".
				if(rv.sourceName != null && !"".equals(rv.sourceName))
					sVarValue = toStringOrNull(vsData.getValueBySourceType(rv.sourceName,rv.sourceType));
				else
					sVarValue = toStringOrNull(vsData.getValueBySourceType(rv.name,rv.sourceType));

				if(sVarValue != null)
					sVarString = sVarString + "&"+rv.name+"="+sVarValue+"";
			}

			return toHTML(sVarString, bHidden, bDisable, iFormAccessAuthority);
		}catch(Exception e){
			LogHelper.error("VDM:result_linkImage toHTML is failed",e,this.getClass());
			return null;
		}			
	}
	
	/**
	 * build HTML String
	 * @param sVarString -- link url's parameters 
	 * @param bHidden -- result is hidden
	 * @param bDisable -- result is disabled
	 * @param iFormAccessAuthority -- result is forbid produce html
	 */
	public String toHTML(String sVarString, boolean bHidden, boolean bDisable, int iFormAccessAuthority){
		// The flags are checked again here because this overload is also called directly with
		// precomputed flags.
		strParsedHref = href;

		if (iFormAccessAuthority == AccessControlHelper.DENY)
			return "";

		if (bHidden)
			return "";
		
		String sHTML="";
		if(!bDisable){
			//fire mouseover
			sHTML += "<a onmouseover=\"window.status='';return true;\" ";
			
			// Three modes are tried in order, and the first match wins. For mode 0 with suffix
			// "do", the params "&a=1" and href "page.do?x=2", the href becomes "page.do?&a=1&x=2".
			// Mode 1 puts the params right after ".suffix". Mode 2 inserts them after the first
			// "?". If none match, href is used unchanged.
			if(checkHrefSuffix(strParsedHref, 0)){
				strParsedHref = StringProcess.replace(href, "."+suffix+"?", "."+suffix+"?"+sVarString+"&", false);
			}else if(checkHrefSuffix(href, 1)){
				strParsedHref = StringProcess.replace(href, "."+suffix+"", "."+suffix+""+sVarString+"", false);
			}else if(checkHrefSuffix(href, 2)){
				strParsedHref = StringProcess.replace(href, "?", "?"+sVarString+"&", false);
			}
			
			sHTML += getHtmlTagAttribute("href", strParsedHref);
			sHTML += getHtmlTagAttribute("class", className);
			sHTML += getHtmlStyle("cursor", "hand");
			sHTML += getHtmlTagAttribute("target", target);
			// extendProperties is written raw into the tag, so it must already be valid attribute
			// markup.
			sHTML += extendProperties + " >";
			
			//content image
			sHTML += "<img border=\"0\" ";
			sHTML += getHtmlTagAttribute("class", className);
			sHTML += getHtmlStyle("width", width);
			sHTML += getHtmlStyle("height", height);
			sHTML += getHtmlTagAttribute("src", src);			
			sHTML += "></a>";
		}else{
			// The disabled form drops the anchor, the border attribute and the parameter splicing,
			// and shows only the image.
			sHTML += "<img ";
			sHTML += getHtmlTagAttribute("class", className);
			sHTML += getHtmlStyle("width", width);
			sHTML += getHtmlStyle("height", height);
			// disableSrc is used when it is set; otherwise the normal src is shown.
			if (disableSrc != null && !"".equals(disableSrc))
				sHTML += "src=\"" + disableSrc + "\" ";
			else
				sHTML += "src=\"" + src + "\" ";
			sHTML += extendProperties + " >";			
		}
		return sHTML;
	}
	/**
	 * Keeps null distinct from the text "null", which concatenating a null would produce.
	 */
	private static String toStringOrNull(Object oValue) {
		return (oValue == null) ? null : oValue + "";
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
	public void setHidden(String hidden) {
		this.hidden = hidden;
	}
	public String getDisable() {
		return disable;
	}
	public void setDisable(String disable) {
		this.disable = disable;
	}
	public String getDisableSrc() {
		return disableSrc;
	}
	public void setDisableSrc(String disableSrc) {
		this.disableSrc = disableSrc;
	}
	public String getSrc() {
		return src;
	}
	public void setSrc(String src) {
		this.src = src;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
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
	public String getStrParsedHref() {
		return strParsedHref;
	}
	public void setStrParsedHref(String strParsedHref) {
		this.strParsedHref = strParsedHref;
	}

}
