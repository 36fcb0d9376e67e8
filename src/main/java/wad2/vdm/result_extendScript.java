/*
 * Emits a configured script or markup block for a result area as raw text, preceded by an HTML
 * comment naming it. Every path funnels into the three-argument toHTML. The String overloads
 * ignore their value, and the ValueSource entry only reads the authority level and passes hidden
 * and disable as false. So in practice only the DENY level suppresses output.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class result_extendScript extends resultObject implements Serializable{
	public result_extendScript() {
	}
	public String displayName="";
	/**
	 * Written out verbatim, with no escaping.
	 */
	public String textValue="";

	// 권한 기본값은 50, 99는 데이터 권한 없음(출력 안 함)
	public String toHTML(){
		return toHTML(false, false, 50);
	}

	public String toHTML(String sValue){
		return this.toHTML();
	}

	public String toHTML(String sValue, int iFormAccessAuthority){
		return toHTML(false, false, iFormAccessAuthority);
	}

	public String toHTML(ValueSource vsData) {
		try {

			int iFormAccessAuthority = 50;
			try{
				// A missing value becomes "null" and fails to parse, so the level falls back to
				// 50.
				iFormAccessAuthority = Integer.parseInt( vsData.getBaseValue("formAccessAuthority")+"");
			}catch(Exception ex){
				iFormAccessAuthority = 50;
			}
			if(iFormAccessAuthority == AccessControlHelper.DENY){
				return "";
			}

			boolean bHidden=false;
			boolean bDisable=false;

			return toHTML(bHidden, bDisable, iFormAccessAuthority);
		}catch(Exception e){
			LogHelper.error("VDM:result_extendScript toHTML is failed", e, getClass());
		}
		return null;
	}

	public String toHTML(boolean bHidden, boolean bDisable, int iFormAccessAuthority) {

		// 권한처리
		if(iFormAccessAuthority == AccessControlHelper.DENY){
			return "";
		}

		if(bHidden||bDisable)	return "";

		// For example, displayName "init" gives "<!-- extendScript:init -->", a CRLF, then
		// textValue unchanged.
		return "<!-- extendScript:"+displayName+" -->\r\n"+textValue;
	}

	//get, set

	public String getName() {
		// The name is fixed because the class holds no name field.
		return "extendScript";
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getTextValue() {
		return textValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}


}
