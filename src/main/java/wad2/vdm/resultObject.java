/*
 * Renders result columns as HTML, with each subclass supplying four toHTML overloads and keeping
 * its settings in public fields. Most getters here read those fields by name through reflection,
 * so a subclass that lacks a field gets a fixed default instead of an error. The small helpers
 * build attribute, style and class text for subclass renderers. checkHrefSuffix stores its match
 * in the shared suffix field.
 */
package wad2.vdm;

import java.io.Serializable;
import java.lang.reflect.Field;

import wad2.helper.AccessControlHelper;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;

public abstract class resultObject extends ObjectAbstract implements Serializable {
	protected result parentResult;
	
	public abstract String toHTML();
	public abstract String toHTML(String sValue);
	public abstract String toHTML(String sValue, int iFormAccessAuthority);
	public abstract String toHTML(ValueSource vsData);
	
	/**
	 * Any exception from AccessControlHelper is logged with both ids, and 99 is returned in its
	 * place.
	 */
	public int getObjectAccessAuthority(String sUserSn, String sObjectAccessId) {
		try {
			return AccessControlHelper.getAuthorityByUserSnAccessId(sUserSn, sObjectAccessId);
		} catch(Exception e) {
			LogHelper.error("VDM:get object access auth(ssm) is failed(usersn=" + sUserSn + ",accessId=" + sObjectAccessId + ").", e, this.getClass());
			return 99;
		}
	}
	
	
	public String getName() {
		try {
			// getField sees only public fields, inherited ones included, so a private name field
			// counts as missing and yields an empty string. Concatenating with "" turns a null
			// value into the text "null".
			Field f = getClass().getField("name"); 
			return f.get( this ) + "";	
		} catch( NoSuchFieldException ex ){
			return "";
		} catch( Exception ex ){
			LogHelper.error("VDM:get resultObject Name failed.",ex, this.getClass());
			return null;
		}
	}
	
	public String getDisplayName() {
		try {
			Field f = getClass().getField("displayName"); 
			return f.get( this ) + "";	
		} catch( NoSuchFieldException ex ){
			return "";
		} catch( Exception ex ){
			LogHelper.error("VDM:get resultObject displayName failed.",ex, this.getClass());
			return null;
		}
	}
	
	public void setDisplayName(String displayName) {
		try {
			Field f = getClass().getField("displayName"); 
			if( f != null ){
				f.set( this , displayName );
			}
		} catch( Exception ex ){ }
	}
	
	public String getObjectWidth() {
		try {
			Field f = getClass().getField("objectWidth"); 
			return f.get( this ) + "";	
		} catch( NoSuchFieldException ex ){
			// Width and align getters fall back to "0" when the field is missing, while name and
			// displayName fall back to an empty string.
			return "0";
		} catch( Exception ex ){
			LogHelper.error("VDM:get resultObject objectWidth failed.",ex, this.getClass());
			return null;
		}
	}
	
	public String getDisplayWidth() {
		try {
			Field f = getClass().getField("displayWidth"); 
			return f.get( this ) + "";	
		} catch( NoSuchFieldException ex ){
			return "0";
		} catch( Exception ex ){
			LogHelper.error("VDM:get resultObject displayWidth failed.",ex, this.getClass());
			return null;
		}
	}
	
	public String getAlign() {
		try {
			Field f = getClass().getField("align"); 
			return f.get( this ) + "";	
		} catch( NoSuchFieldException ex ){
			return "0";
		} catch( Exception ex ){
			LogHelper.error("VDM:get resultObject align failed.",ex, this.getClass());
			return null;
		}
	}
	
	public boolean getHidden() {
		try {
			Field f = getClass().getField("hidden"); 
			// Only the exact lowercase text "true" counts, so "TRUE" or a null field gives false;
			// getDisableOrderBy and getSummary use the same rule.
			if( !"true".equals( f.get( this ) + "" ) ){
				return false;
			}
			return true;
		} catch( NoSuchFieldException ex ){
			return false;
		} catch( Exception ex ){
			LogHelper.error("VDM:get resultObject hidden failed.",ex, this.getClass());
			return false;
		}
	}
	
	public boolean getDisableOrderBy(){
		try {
			Field f = getClass().getField("disableOrderBy"); 
			if( !"true".equals( f.get( this ) + "" ) )
				return false;
			else
				return true;
		}catch( NoSuchFieldException ex ){
			return false;
		}catch(Exception ex){
			LogHelper.error("VDM:get resultObject disableOrderBy failed.",ex, this.getClass());
			return false;
		}
	}
	
	protected String getHtmlTagAttribute(String strAttriName,String strAttriValue){
		if (strAttriValue == null || "".equals(strAttriValue))
			return "";
		// Example: ("name", "c") gives name="c" plus a trailing space, so fragments can be joined
		// directly. An empty name returns the bare value, and a null or empty value returns an
		// empty string.
		if (!"".equals(strAttriName))
			return strAttriName + "=\"" + strAttriValue + "\" ";
		return strAttriValue;
	}
	
	protected String getHtmlStyleAttribute(String strAttriName,String strAttriValue){
		if (strAttriValue == null || "".equals(strAttriValue))
			return "";
		if (!"".equals(strAttriName))
			return strAttriName + ":" + strAttriValue+";";
		return strAttriValue;
	}
	
	protected String getHtmlStyle(String strAttriName, String strAttriValue){
		if(null == strAttriValue||"".equals(strAttriValue))
			return "";
		// Unlike getHtmlStyleAttribute, which gives width:10px; for joining, this wraps the pair
		// in a whole attribute such as style="width:10px" with no semicolon.
		if (!"".equals(strAttriName))
			return "style=\""+strAttriName+":"+strAttriValue+"\" ";
		return "style=\""+strAttriValue+"\" ";
	}
	
	protected String getCSSClassName(String strClass, boolean bReadonly, String strClassReadonly, 
							String strEnableBlank, String strClassNotBlank){
		// The readonly class wins first, then the not-blank class when strEnableBlank is "false"
		// in any case. A null or empty override falls through to the next choice and finally to
		// strClass.
		if (bReadonly){
			if (strClassReadonly != null && !"".equals(strClassReadonly))
				return strClassReadonly;
		}
		if ("false".equalsIgnoreCase(strEnableBlank)){
			if (strClassNotBlank != null && !"".equals(strClassNotBlank))
				return strClassNotBlank;
		}
		return strClass;
	}
	
	public boolean getSummary() {
		try {
			Field f = getClass().getField("summary"); 
			if( !"true".equals( f.get( this ) + "" ) )
				return false;
			return true;
		} catch( NoSuchFieldException ex ){
			return false;
		} catch( Exception ex ){
			LogHelper.error("VDM:get resultObject summary failed.",ex, this.getClass());
			return false;
		}
	}
	
	/**
	 * Written by checkHrefSuffix with the first suffixArray entry that matches, in array order; it
	 * keeps its previous value when nothing matches.
	 */
	public String suffix = "";
	public String[] suffixArray = {"jsp","do","action","htm","html","shtml","xhtml","dhtml","asp","aspx","php","ww","jsf","cgi"};
	// flag 0: known suffix followed by "?", flag 1: known suffix anywhere, flag 2: href has a query string
	public boolean checkHrefSuffix(String href,int flag){
		boolean result = false;
		String mark = "";
		switch (flag) {
		case 0:
			mark = "?";
			break;				
		case 1:
			mark = "";
			break;
		case 2:
			// Flag 2 ignores suffixArray and leaves suffix untouched. Any flag other than 0, 1 or
			// 2 leaves mark empty, so it acts like flag 1.
			return href.toLowerCase().indexOf("?") > 0 ? true : false;
		}
		for(int i=0;i<suffixArray.length;i++){
			String s = suffixArray[i];			
			// indexOf must be above zero, so a match at the very start of href is not counted.
			// Example with flag 0: "page.jsp?id=1" has ".jsp?" at index 4, so the method returns
			// true and suffix becomes "jsp".
			if(href.toLowerCase().indexOf("."+s+mark) > 0){
				result = true;
				suffix = s;
				break;
			}
		}			
		return result;
	}
	
	public String getFieldValueByName(String sFieldName){
		Object object = getFieldObjectByName(sFieldName);
		// The cast assumes a String field; a field of another type throws ClassCastException here,
		// which is not caught.
		if(object != null)
			return (String)object;
		return null;
	}
	
	/**
	 * A missing field is logged as a warning and other failures as errors. Both return null, the
	 * same as a field that holds null.
	 */
	public Object getFieldObjectByName(String sFieldName){
		try {
			Field f = getClass().getField(sFieldName); 
			return f.get( this );	
		} catch( NoSuchFieldException ex ){
			LogHelper.warn("VDM:No such field(" + getClass().getName() + "@" + sFieldName + ".",this.getClass());
			return null;
		} catch( Exception ex ){
			LogHelper.error("VDM:get resultObject failed(" + sFieldName + ").",ex, this.getClass());
			return null;
		}
	}
	
	public void setFieldValueByName(String sFieldName, Object objFieldValue) {
		try {
			Field f = getClass().getField(sFieldName); 
			// A value of the wrong type or a final field makes set throw; that is logged and the
			// field keeps its value.
			f.set( this , objFieldValue);	
		} catch( NoSuchFieldException ex ){
			LogHelper.warn("VDM:No such field(" + getClass().getName() + "@" + sFieldName + ".",this.getClass());
		} catch( Exception ex ){
			LogHelper.error("VDM:set resultObject value failed(" + sFieldName + ").",ex, this.getClass());
		}
	}	
}
