/*
 * Renders a form button as an HTML input of type button, or as an empty string when access rules
 * or the hidden flag suppress it. Every toHTML overload ends in the boolean overload, which builds
 * the markup. The ValueSource overload first resolves three things: the form authority, the
 * per-control authority through the inherited getObjectAccessAuthority, and the hidden and disable
 * expressions evaluated against the data. The simpler overloads skip expression evaluation and
 * treat only the exact text "true" as set. The handler and workflow fields are plain bean
 * properties carried alongside and take no part in rendering here.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

/**
 * VDM:表单提交按纽对像
 */
public class form_submitButton extends formObject implements Serializable{	
	
	/**
	 * Kept fixed so serialized instances stay readable after recompilation, as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = -1553989139679711237L;
	
	/** 控件唯一名称 */
	public String name = "";	
	/** 按纽显示名称 */
	public String displayName = "";
	/** 隐藏 */
	public String hidden = "";		
	/** js函数 */
	public String function = "";		
	/** 响应控件 */
	public String target = "";	
	/** 提交时的动作 */
	public String action = "";		
	/** 样式表 */
	public String className = "";	
	/** 权限控制对像 */
	public String AccessId = "";	
	/**不可用  true或false或一个布尔型表达式或标量*/
	public String disable = "";
	/** 宽度*/
	public String width = "";
	/** 高度*/
	public String height = "";
	/** 控件自定义属性 */
	public String extendProperties = "";
	/** 标签类型 */
	public String buttonType = "";	
	/**
	 * Unlike the fields above, these have no initializer and start as null, so readers of their
	 * getters must handle null.
	 */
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
	public String submitType ;	
	public String nextPage ;
	public String formId ;	
	public String formDataHandleClass;	
	public String workflowTemplateId;
	public String workflowNodeId;
	public String workflowActionId;	
	public String workflowActionNodeId;
	public String workflowJsonInfo;
	public String workflowResolverClass;
	
	/**
	 * 在权限50下根据隐藏和不可用属性进行显示
	 */	
	public String toHTML() {
		// Only the exact lowercase text "true" counts here. An expression such as "a>1", or
		// "TRUE", is treated as false because no ValueSource is available to evaluate it.
		return this.toHTML( "true".equals(this.hidden),
				            "true".equals(this.disable),
				            50
				          );//权限50
	}
	
	/**
	 * 在权限50下根据隐藏和不可用属性进行显示,忽略传入的值
	 */
	public String toHTML(String sValue){
		// sValue is not used, so the output is identical to toHTML().
		return this.toHTML();
	}
	
	/**
	 * 根据指定权限和隐藏、不可用属性进行显示
	 */
	public String toHTML(String sValue,int iFormAccessAuthority) {
		// sValue is ignored and only the authority varies. A value equal to
		// AccessControlHelper.DENY yields an empty string, and any other value renders normally.
		return this.toHTML( "true".equals(this.hidden),
				            "true".equals(this.disable),
				            iFormAccessAuthority);
	}
	
	public String toHTML(ValueSource vsData) {
				
		try{

			int iFormAccessAuthority = 50;
			try{
				// The base value is concatenated with "" so a null becomes the text "null". That
				// text fails parseInt and falls back to 50, as any other non-numeric text does.
				iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
			}catch(Exception ex){
				iFormAccessAuthority = 50;
			}
			// Checked before AccessId so a denied form never reaches the per-control authority
			// lookup.
			if(iFormAccessAuthority==AccessControlHelper.DENY){
				return "";//隐藏不进行控件的创建
			}
			
	    	//查看权限表达式
			if(AccessId!=null&&!"".equals(AccessId)){
				
				int iObjectAccessAuthority = 50;
				String sConfigUser = vsData.getBaseValue("accessUser") + "";
						
				// The control's own authority comes from the inherited lookup, keyed by the
				// configured user text and AccessId.
				iObjectAccessAuthority = getObjectAccessAuthority(sConfigUser,AccessId);
		    	
		    	//如果控件权限包含于表单权限,则使用表单权限
		    	if(iObjectAccessAuthority < iFormAccessAuthority) {
		    		// The effective authority is the larger of the two. For example, object 30
		    		// with form 50 becomes 50 and renders, while object 50 with form 60 becomes 60
		    		// and is suppressed.
		    		iObjectAccessAuthority = iFormAccessAuthority;
		    	}
		    	
		    	// Only an effective authority of exactly 50 renders the button. Any other value,
		    	// higher or lower, hides it.
		    	if(iObjectAccessAuthority!=50){
		    		return "";//隐藏不进行控件的创建
		    	}
			}
			
	    	//查看隐藏表达式
			boolean isHidden = false;
			if(hidden!=null&&!"".equals(hidden)){
		    	// Literal "true" and "false" skip the parser. Any other non-empty text is
		    	// evaluated as a boolean expression over vsData.
		    	if("true".equals(hidden)) {
		    		isHidden = true;
		    	} else
		    	if("false".equals(hidden)) {
		    		isHidden = false;
		    	} else
		    	if(ExpressionParser.parseBoolExpression(vsData, hidden)) {
		    		isHidden = true;
		    	} else {
		    		isHidden = false;
		    	}
		    	
		    	// Returning here means disable is never evaluated for a hidden control.
		    	if(isHidden){
		    		return "";
		    	}
			}			    	

	    	//查看不可用属性
			boolean isDisabel = false;
			// A null or empty disable leaves the button enabled.
			if(disable!=null&&!"".equals(disable)){
		    	if("true".equals(disable)) {
		    		isDisabel = true;
		    	} else
		    	if("false".equals(disable)) {
		    		isDisabel = false;
		    	} else
		    	if(ExpressionParser.parseBoolExpression(vsData, disable)) {
		    		isDisabel = true;
		    	} else {
		    		isDisabel = false;
		    	}
			}
			// isHidden is always false when this point is reached. The form authority is passed
			// rather than the object authority, because the boolean overload only compares it
			// against DENY.
			return this.toHTML(isHidden,
   				               isDisabel,
   				               iFormAccessAuthority 
   				               );
    	} catch(Exception e) {
    		// Any failure, including an expression parse error, is logged and yields null rather
    		// than an empty string, so callers must tell null apart from a suppressed control.
    		LogHelper.error("VDM:form_submitButton toHTML is failed", e,getClass());
    		return null;
    	}
	}
	
	
	/**
	 * Does no expression evaluation and no AccessId check. It stops only on DENY or isHidden and
	 * otherwise builds exactly one input tag.
	 */
	public String toHTML(boolean isHidden,boolean isDisable,int iFormAccessAuthority){
		if(iFormAccessAuthority==AccessControlHelper.DENY){
			return "";//隐藏不进行控件的创建
		}
		if(isHidden){
				return "";//隐藏不进行控件的创建
		}

		String sHTML = "";
	    sHTML = sHTML + "<input type=\"button\" ";
	    sHTML = sHTML + getHtmlTagAttribute("class",className);
	    sHTML = sHTML + getHtmlTagAttribute("name",name);
	    // The same name is used for both name and id, so names must be unique within the page for
	    // id lookups to find the right button.
	    sHTML = sHTML + getHtmlTagAttribute("id",name);
	    // displayName is written twice: once as a custom attribute through the helper, and again
	    // as the value below.
	    sHTML = sHTML + getHtmlTagAttribute("displayName",displayName);
	    sHTML = sHTML + getHtmlStyle("width",width);
	    sHTML = sHTML + getHtmlStyle("height",height);
	    sHTML = sHTML + getHtmlTagAttribute("target",target);
	    sHTML = sHTML + getHtmlTagAttribute("action",action);
	    
	    if(isDisable) {
	       sHTML = sHTML + "disabled ";	
	    }    
	    
	    // displayName and function go inside quotes as they stand, without passing through
	    // getHtmlTagAttribute. A null field produces the text "null" through string concatenation.
	    sHTML = sHTML + "value=\""+displayName+"\" onclick=\""+function+"\" ";
	    // extendProperties is appended raw just before the closing bracket, so callers can add any
	    // extra attributes. The tag stays unclosed, which HTML input syntax allows.
	    sHTML = sHTML + this.extendProperties+" >";
	    
	    return sHTML;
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

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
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

	public String getDisable() {
		return disable;
	}

	public void setDisable(String disable) {
		this.disable = disable;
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

	public String getInjectCodeType() {
		return injectCodeType;
	}

	public void setInjectCodeType(String injectCodeType) {
		this.injectCodeType = injectCodeType;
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

	public String getBtnType() {
		return btnType;
	}

	public void setBtnType(String btnType) {
		this.btnType = btnType;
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

	public String getInjectCodeVariables() {
		return injectCodeVariables;
	}

	public void setInjectCodeVariables(String injectCodeVariables) {
		this.injectCodeVariables = injectCodeVariables;
	}

	public String getFormId() {
		return formId;
	}

	public void setFormId(String formId) {
		this.formId = formId;
	}

	public String getFormDataHandleClass() {
		return formDataHandleClass;
	}

	public void setFormDataHandleClass(String formDataHandleClass) {
		this.formDataHandleClass = formDataHandleClass;
	}

	public String getWorkflowTemplateId() {
		return workflowTemplateId;
	}

	public void setWorkflowTemplateId(String workflowTemplateId) {
		this.workflowTemplateId = workflowTemplateId;
	}

	public String getWorkflowNodeId() {
		return workflowNodeId;
	}

	public void setWorkflowNodeId(String workflowNodeId) {
		this.workflowNodeId = workflowNodeId;
	}

	public String getWorkflowActionId() {
		return workflowActionId;
	}

	public void setWorkflowActionId(String workflowActionId) {
		this.workflowActionId = workflowActionId;
	}

	public String getWorkflowActionNodeId() {
		return workflowActionNodeId;
	}

	public void setWorkflowActionNodeId(String workflowActionNodeId) {
		this.workflowActionNodeId = workflowActionNodeId;
	}

	public String getWorkflowJsonInfo() {
		return workflowJsonInfo;
	}

	public void setWorkflowJsonInfo(String workflowJsonInfo) {
		this.workflowJsonInfo = workflowJsonInfo;
	}

	public String getWorkflowResolverClass() {
		return workflowResolverClass;
	}

	public void setWorkflowResolverClass(String workflowResolverClass) {
		this.workflowResolverClass = workflowResolverClass;
	}

	public String getButtonType() {
		return buttonType;
	}

	public void setButtonType(String buttonType) {
		this.buttonType = buttonType;
	}
}
