/*
 * Renders a button input as an HTML string whose action attribute carries request values as query
 * parameters. The ValueSource overload checks form-level and field-level access, evaluates hidden
 * and disable, and URL-encodes each configured variable into a run of "&name=value" pairs. It then
 * hands that string to the four-argument toHTML, which writes the tag and stores the finished
 * action in strParsedAction. getParsedAction returns that stored action, so it reflects the last
 * toHTML call on this instance.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.AccessControlHelper;
import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.ValueSource;

/**
 * submit按钮
 */
public class result_submitButton extends resultObject implements Serializable{
	
	public String name = "";
	public String displayName ="";
	public String hidden = "";
	public String disable = "";
	public String function = "";
	public String target ="";
	public String action ="";
	public String className = "";
	/**
	 * When non-empty, this turns on the field-level access check in the ValueSource overload,
	 * which can hide the button.
	 */
	public String AccessId = "";
	public String width = "";
	public String height = "";
	
	/**
	 * Holds result_variable entries whose looked-up values become query parameters appended to the
	 * action.
	 */
	public BaseStructure variable = null;
	
	public String extendProperties = "";

	//解析后的action，在toHTML中拼接变量参数后生成
	private String strParsedAction = "";

	public String actionType;
	public String preHandleChoiceType;
	public String preHandleJs;

	public String btnType;
	public String handleChoiceType;
	public String handleCode;
	public String injectCodeType;
	public String injectCodeVariables;
	
	
	public String finishHandleChoiceType;
	public String finishHandleJs;
	public String submitType;
	public String nextPage;
	public String formId;
	
	
	
	public String toHTML()
	{
		// Resets the parsed action so it starts from the configured action before rendering.
		strParsedAction = action;
		return toHTML("","true".equals(hidden),"true".equals(disable),50);
	}
	public String toHTML(String sValue)
	{
		strParsedAction = action;
		return toHTML();
	}
	public String toHTML(String sValue, int iFormAccessAuthority)
	{
		strParsedAction = action;
		return toHTML("","true".equals(hidden),"true".equals(disable),iFormAccessAuthority);
	}
	public String toHTML(ValueSource vsData)
	{
		strParsedAction = action;
		try {
			int iFormAccessAuthority = 50;
			try{
				// A missing value becomes the text "null", fails parsing and falls back to 50.
				iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
			}catch(Exception ex){
				iFormAccessAuthority = 50;
			}
			if(iFormAccessAuthority==AccessControlHelper.DENY)return "";
			
			//字段级权限控制：取字段权限与表单权限中较大者，只有可编辑(50)时才显示按钮
			if(AccessId!=null && !"".equals(AccessId)){
				// The field's level is looked up for the accessUser value and raised to the form
				// level if it is lower, so the larger of the two wins. The button is rendered only
				// when the result is exactly 50; any other level returns "". For example, a field
				// level below a form level of 50 becomes 50, and the button shows.
				int iObjectAccessAuthority = getObjectAccessAuthority(vsData.getBaseValue("accessUser")+"",AccessId);
				if(iObjectAccessAuthority<iFormAccessAuthority){
					iObjectAccessAuthority = iFormAccessAuthority;
				}
				LogHelper.debug("VDM:ObjectAccessAuthority settings, "+name+" = "+AccessControlHelper.getPowerName(iObjectAccessAuthority),this.getClass());
				
				if(iObjectAccessAuthority==50){//可以编辑
					//do nothing
				}
				else{
					return "";
				}
			}
			
			boolean bHidden = false;
			if(hidden!=null && !"".equals(hidden)){
				if("true".equals(hidden)){
					bHidden = true;
				}else if("false".equals(hidden)){
					bHidden = false;
				}else{
					bHidden = ExpressionParser.parseBoolExpression(vsData, hidden);
				}
				// A hidden button returns an empty string at once rather than being written with
				// display:none.
				if(bHidden){
					return "";
				}
			}
			
			// Follows the same rule as hidden: literal "true" or "false", otherwise an expression.
			// True adds the disabled attribute.
			boolean bDisable = false;
			if(disable!=null && !"".equals(disable)){
				if("true".equals(disable)){
					bDisable = true;
				}else if("false".equals(disable)){
					bDisable = false;
				}else{
					bDisable = ExpressionParser.parseBoolExpression(vsData, disable);
				}
			}
			
			//=======处理variable START===========			
			String strVariable = "";
			// A null variable structure skips the loop and leaves the parameter string empty.
			for (int iVar = 0; variable != null && iVar < variable.size(); iVar++) {
				result_variable rv = (result_variable) variable.get(iVar);
				String sVarValue = null;
				
				if(rv.sourceName!=null && !"".equals(rv.sourceName)){
					// A missing value stays null and is left out. Each pair is URL-encoded as
					// UTF-8 and prefixed with "&".
					sVarValue = toStringOrNull(vsData.getValueBySourceType(rv.sourceName,rv.sourceType));
				}else{
					// Without a sourceName, the variable's own name is the lookup key.
					sVarValue = toStringOrNull(vsData.getValueBySourceType(rv.name,rv.sourceType));
				} 
				
				if (sVarValue != null) {					
					// The value is encoded with URLEncoder, so a variable id with value "a b" adds
					// "&id=a+b".
					strVariable += "&" + rv.name + "=" + java.net.URLEncoder.encode(sVarValue, "UTF-8") + "";
				}
			}

			//=======处理variable END===========
			String sHTML = toHTML(strVariable,bHidden,bDisable,iFormAccessAuthority);		
			return sHTML;
		}catch(Exception e){
			LogHelper.error("VDM:result_submitButton toHTML is failed",e,this.getClass());
		}
		return null;
	}
	
	public String toHTML(String sVarString,boolean bHidden,boolean bDisable,int iFormAccessAuthority){
		// Resetting here keeps repeated calls from stacking variable strings onto the same action.
		strParsedAction = action;
		if(iFormAccessAuthority==AccessControlHelper.DENY)return "";
		
		if(bHidden){
			return "";
		}
		
		String sHTML = "";
		//显示标签																			
		sHTML += "<input type=\"button\" ";

		//class属性
		sHTML += super.getHtmlTagAttribute("class",className);

		sHTML += super.getHtmlTagAttribute("name",name);
		sHTML += super.getHtmlTagAttribute("id",name);
		sHTML += super.getHtmlTagAttribute("displayName",displayName);
		sHTML += super.getHtmlTagAttribute("target",target);
		sHTML += super.getHtmlStyle("width",width);
		sHTML += super.getHtmlStyle("height",height);
		// A "?" after the first character means parameters are appended directly: "save.do?x=1"
		// with "&id=5" gives "save.do?x=1&id=5". Otherwise "?" is inserted first, so "save.do"
		// gives "save.do?&id=5". A "?" at index 0 counts as absent.
		if(action.indexOf("?")>0){
			strParsedAction += sVarString;
		}else{
			strParsedAction += "?" + sVarString;
		}
		sHTML += super.getHtmlTagAttribute("action",strParsedAction);
		if(bDisable){
			sHTML += "disabled ";
		}
		// displayName and function are written into value and onclick exactly as configured.
		sHTML += "value=\"" + displayName
				 + "\" onclick=\"" + function + "\" ";
		//end
		sHTML += extendProperties + " >";

		return sHTML;
	}
	
	
	/**
	 * Returns the action built by the most recent toHTML call, or "" before any call.
	 */
	public String getParsedAction() {
		return strParsedAction;
	}

	private static String toStringOrNull(Object oValue) {
		// Null stays null so the caller can drop the parameter. Any other object is turned into
		// text through string concatenation.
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
	public void setHidden(String hidden) {
		this.hidden = hidden;
	}
	public String getDisable() {
		return disable;
	}
	public void setDisable(String disable) {
		this.disable = disable;
	}
	public String getFunction() {
		return function;
	}
	public void setFunction(String function) {
		this.function = function;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getAccessId() {
		return AccessId;
	}
	public void setAccessId(String accessId) {
		AccessId = accessId;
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
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public String getPreHandleChoiceType() {
		return preHandleChoiceType;
	}
	public void setPreHandleChoiceType(String preHandleChoiceType) {
		this.preHandleChoiceType = preHandleChoiceType;
	}
	public String getPreHandleJs() {
		return preHandleJs;
	}
	public void setPreHandleJs(String preHandleJs) {
		this.preHandleJs = preHandleJs;
	}
	public String getBtnType() {
		return btnType;
	}
	public void setBtnType(String btnType) {
		this.btnType = btnType;
	}
	public String getHandleChoiceType() {
		return handleChoiceType;
	}
	public void setHandleChoiceType(String handleChoiceType) {
		this.handleChoiceType = handleChoiceType;
	}
	public String getHandleCode() {
		return handleCode;
	}
	public void setHandleCode(String handleCode) {
		this.handleCode = handleCode;
	}
	public String getInjectCodeType() {
		return injectCodeType;
	}
	public void setInjectCodeType(String injectCodeType) {
		this.injectCodeType = injectCodeType;
	}
	public String getInjectCodeVariables() {
		return injectCodeVariables;
	}
	public void setInjectCodeVariables(String injectCodeVariables) {
		this.injectCodeVariables = injectCodeVariables;
	}
	public String getFinishHandleChoiceType() {
		return finishHandleChoiceType;
	}
	public void setFinishHandleChoiceType(String finishHandleChoiceType) {
		this.finishHandleChoiceType = finishHandleChoiceType;
	}
	public String getFinishHandleJs() {
		return finishHandleJs;
	}
	public void setFinishHandleJs(String finishHandleJs) {
		this.finishHandleJs = finishHandleJs;
	}
	public String getSubmitType() {
		return submitType;
	}
	public void setSubmitType(String submitType) {
		this.submitType = submitType;
	}
	public String getNextPage() {
		return nextPage;
	}
	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}
	public String getFormId() {
		return formId;
	}
	public void setFormId(String formId) {
		this.formId = formId;
	}
	public String getStrParsedAction() {
		return strParsedAction;
	}
	/**
	 * Any value set here is overwritten by the next toHTML call.
	 */
	public void setStrParsedAction(String strParsedAction) {
		this.strParsedAction = strParsedAction;
	}

	
}
