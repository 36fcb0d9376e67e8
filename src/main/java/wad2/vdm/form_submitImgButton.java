/*
 * Renders a clickable image as an HTML img tag, using the same access, hidden and disable
 * resolution as the text submit button. The ValueSource overload resolves the form authority, the
 * control authority and the hidden and disable expressions, then passes plain booleans to the
 * boolean overload, which builds the tag. The other overloads skip expression evaluation and
 * accept only the literal "true". Disabling swaps in disableSrc when it is set and drops the click
 * handler and cursor style.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class form_submitImgButton extends formObject implements Serializable{	
	
	/** 控件唯一名称 */
	public String name = "";		
	/** 控件图片名称 */
	public String src = "";	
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
	/**不可用的图片 */
	public String disableSrc = "";	
	/** 宽度*/
	public String width = "";
	/** 高度*/
	public String height = "";
	/** 控件自定义属性 */
	public String extendProperties = "";
	
	/**
	 * 在权限50下根据隐藏和不可用属性进行显示
	 */	
	public String toHTML() {
				
		// Hidden and disable count only when they are exactly "true"; expressions are not
		// evaluated without a ValueSource.
		return this.toHTML(	"true".equals(this.hidden),
            				"true".equals(this.disable),
				            50
				          );//权限50

	}
	
	/**
	 * 在权限50下根据隐藏和不可用属性进行显示,忽略传入的值
	 */
	public String toHTML(String sValue){
		// The value argument is ignored, so the output is identical to toHTML().
		return this.toHTML();
	}
	
	/**
	 * 根据指定权限和隐藏、不可用属性进行显示
	 */
	public String toHTML(String sValue,int iFormAccessAuthority) {
		return this.toHTML( "true".equals(this.hidden),
				            "true".equals(this.disable),
				            iFormAccessAuthority);
	}
	
	public String toHTML(ValueSource vsData) {
				
		try{

			int iFormAccessAuthority = 50;
			try{
				// A null base value becomes the text "null" and, like any other unparseable text,
				// falls back to authority 50.
				iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
			}catch(Exception ex){
				iFormAccessAuthority = 50;
			}
			if(iFormAccessAuthority==AccessControlHelper.DENY){
				return "";//隐藏不进行控件的创建
			}

			//查看权限表达式
			if(AccessId!=null&&!"".equals(AccessId)){
				
				int iObjectAccessAuthority = 50;
				String sConfigUser = vsData.getBaseValue("accessUser") + "";
						
				iObjectAccessAuthority = getObjectAccessAuthority(sConfigUser,AccessId);
		    	
		    	//如果控件权限包含于表单权限,则使用表单权限
		    	if(iObjectAccessAuthority < iFormAccessAuthority) {
		    		// The effective authority is the larger of the object and form authority. With
		    		// object 30 and form 50 the image renders; with form 60 it is suppressed,
		    		// since only 50 passes the next check.
		    		iObjectAccessAuthority = iFormAccessAuthority;
		    	}
		    	
		    	if(iObjectAccessAuthority!=50){
		    		return "";//隐藏不进行控件的创建
		    	}
			}
			
	    	//查看隐藏表达式
			boolean isHidden = false;
			if(hidden!=null&&!"".equals(hidden)){
		    	// Literal "true" and "false" bypass ExpressionParser. Any other non-empty text is
		    	// evaluated against vsData.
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
		    	
		    	if(isHidden){
		    		return "";
		    	}
			}			    	

	    	//查看不可用属性
			boolean isDisabel = false;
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
			return this.toHTML(isHidden,
   				               isDisabel,
   				               iFormAccessAuthority 
   				               );
		
    	} catch(Exception e) {
    		// Errors are logged and null is returned, unlike the empty string returned for a
    		// suppressed image.
    		LogHelper.error("VDM:form_submitImgButton toHTML is failed", e,getClass());
    		return null;
    	}
	}
	
	
	/**
	 * Only DENY and isHidden stop output here. Any other authority level leaves the tag unchanged.
	 */
	public String toHTML(boolean isHidden,boolean isDisable,int iFormAccessAuthority){
		if(iFormAccessAuthority==AccessControlHelper.DENY){
			return "";//隐藏不进行控件的创建
		}
		if(isHidden){
			return "";//隐藏不进行控件的创建
		}

		String sHTML = "";
	    sHTML = sHTML + "<img ";
	    sHTML = sHTML + getHtmlTagAttribute("class",className);
	    sHTML = sHTML + getHtmlTagAttribute("name",name);
	    sHTML = sHTML + getHtmlTagAttribute("id",name);
	    sHTML = sHTML + getHtmlTagAttribute("target",target);
	    sHTML = sHTML + getHtmlTagAttribute("action",action);
	    
	    sHTML = sHTML + getHtmlStyle("width",width);
	    sHTML = sHTML + getHtmlStyle("height",height);

	    if(isDisable) {
	    	// A disabled image uses src when no disableSrc is set. It gets neither an onclick nor
	    	// the hand cursor, so clicking it does nothing.
	    	if(disableSrc!=null&&!"".equals(disableSrc)){
	    	   sHTML = sHTML + "src=\""+this.disableSrc+"\" ";
	    	}else{
	    	   sHTML = sHTML + "src=\""+this.src+"\" ";
	    	}
	    	
	    }else{
	    	// onclick is written only for a non-empty function, so an enabled image with no
	    	// function still shows the hand cursor.
	    	if(!function.equals("")){
	    	   sHTML = sHTML + "onclick=\""+function+"\" ";
	    	}
	    	sHTML = sHTML + "style=\"cursor: hand\" ";
	    	sHTML = sHTML + "src=\""+this.src+"\" ";
	    }
	    
	    
	    // extendProperties is appended unescaped just before the closing bracket, letting callers
	    // add any extra attributes.
	    sHTML = sHTML + this.extendProperties+" >";
	    
	    return sHTML;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public String getSrc() {
		return src;
	}



	public void setSrc(String src) {
		this.src = src;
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



	public String getDisableSrc() {
		return disableSrc;
	}



	public void setDisableSrc(String disableSrc) {
		this.disableSrc = disableSrc;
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
}
