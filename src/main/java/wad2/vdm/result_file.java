/*
 * Builds an HTML file-upload input for a result area. The ValueSource entry resolves the authority
 * level and the hidden rule from row data, then calls the two-argument renderer. The String
 * overloads ignore their value and only test hidden for the literal "true". Output is "" at the
 * DENY level or when hidden. Otherwise it is an input tag whose enableBlank, class, name, width
 * and height come from the fields through inherited attribute helpers.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class result_file extends resultObject implements Serializable{
	public result_file() {
	}
	public String name = "";
	public String displayWidth="";
	public String width="";
	public String height="";
	public String align="";
	public String displayName="";
	/**
	 * Emitted as a custom enableBlank attribute on the input tag.
	 */
	public String enable_blank = "";
	public String hidden = "";
	public String accessId = "";
	public String className = "";
	public String extendProperties = "";

	// 권한 기본값은 50, 99는 데이터 권한 없음(출력 안 함)
	public String toHTML(){
		return toHTML("true".equals(hidden), 50);
	}

	public String toHTML(String sValue){
		return toHTML("true".equals(hidden), 50);
	}

	public String toHTML(String sValue, int iFormAccessAuthority){
		return toHTML("true".equals(hidden), iFormAccessAuthority);
	}

	public String toHTML(ValueSource vsData) {

		int iFormAccessAuthority = 50;
		try{
			// Appending "" turns a missing value into "null", so a missing or non-numeric level
			// falls back to 50.
			iFormAccessAuthority = Integer.parseInt( vsData.getBaseValue("formAccessAuthority")+"" );
		}catch(Exception ex){
			iFormAccessAuthority = 50;
		}

		boolean bHidden=false;

		// "true" hides and "false" shows; any other non-empty text is evaluated as a boolean
		// expression against vsData. Null or empty leaves the input shown.
		if(hidden!=null && !"".equals(hidden)){
			if("true".equals(hidden)){
				bHidden = true;
			}else if("false".equals(hidden)){
			}else if(ExpressionParser.parseBoolExpression(vsData, hidden)){
				bHidden = true;
			}
		}
		return toHTML(bHidden, iFormAccessAuthority);
	}

	public String toHTML(boolean bHidden, int iFormAccessAuthority) {
		try{
			// 권한처리
			if(iFormAccessAuthority == AccessControlHelper.DENY){
				return "";
			}

			// Unlike result_content, a hidden file field yields "" rather than "&nbsp;".
			if(bHidden)		return "";

			String sHTML = "";
			sHTML += "<input type=\"file\" ";
			sHTML += getHtmlTagAttribute("enableBlank",enable_blank);
			sHTML += getHtmlTagAttribute("class",className);
			sHTML += getHtmlTagAttribute("name",name);
			sHTML += getHtmlStyle("width",width);
			sHTML += getHtmlStyle("height",height);
			// extendProperties is appended raw just before the closing bracket, so it must already
			// be valid attribute text.
			sHTML += extendProperties+" >";

			return sHTML;
		}catch(Exception e){
			// Any failure while building the tag is logged and null is returned.
			LogHelper.error("VDM:result_file toHTML is failed", e, getClass());
		}
		return null;

	}

	//get , set

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getAlign() {
		return align;
	}
	public void setAlign(String align) {
		this.align = align;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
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





}
