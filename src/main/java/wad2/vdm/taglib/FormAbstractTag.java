package wad2.vdm.taglib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

import wad2.model.ValueSource;
import wad2.util.StringProcess;

/**
 * Base for the form-family tags: each setting falls back to the nearest enclosing FormAbstractTag
 * when this tag leaves it unset, so nested tags inherit readonly, not-blank and CSS settings.
 */
public abstract class FormAbstractTag extends BodyTagSupport {
	private ValueSource valueSource = null;

	private String readonly = "false";

	private Map       readonlyObjects = new HashMap();
	private Map       notBlankObjects = new HashMap();

	private String    cssClassName    = null;         //normal style
	private String    cssClassReadonly= null;         //readonly style
	private String    cssClassNotBlank= null;         //not blank style

	/**
	 * recursive check for parent
	 * @return current object's valuesource
	 * 返回当前对象的eXtraS接入点

	*/
	public ValueSource findValueSource() {
		// A locally set source wins; otherwise the nearest enclosing form tag's source is used,
		// and null comes back when no ancestor has one.
		if (valueSource!= null) return valueSource;
		Object objParent  = getParentForm();
		if (objParent == null) return null;
		FormAbstractTag ftParent = (FormAbstractTag)objParent;
		try{
			return ftParent.findValueSource();
		}catch(Exception e ){
			return null;
		}
	}

	public void setValueSource(Object value)
		throws JspException{
		// The attribute is evaluated as an EL expression against the page, so a null attribute
		// value throws here before any evaluation.
		valueSource = (ValueSource)ExpressionEvaluatorManager.evaluate(
			"valueSource", value.toString(), Object.class,
			    this, pageContext);
	}

	/**
	* set readonly property 设置只读属性值
	*/
	public void setReadonly(String value) {
		readonly = value;
	}
	
	public void setReadonlyObjects(String value){
		//change string to array
		//按","分割把数据放到 HashMap
		if( value != null ) {
			ArrayList alObject = StringProcess.String2ArrayList(value, ",") ;
			// Only the names matter as keys; the stored index is unused by the lookups, and a
			// repeated name keeps its last index.
			for(int i = 0; alObject!= null && i < alObject.size(); i++)
				readonlyObjects.put(("" + alObject.get(i)).trim(), String.valueOf(i));
		}
	}

	/**
	 * recursive check for parent
	 * @return current tag or parent tag readonly status
	 * 递归查询父JSP的只读属性, 以当前对象优先
	*/
	public String findReadonly() {
		//current readonly优先
		if("true".equalsIgnoreCase(readonly)) return "true";
		Object objParent  = getParentForm();
		// An empty string, not "false", means no tag in the chain set readonly; callers should
		// test for "true" only.
		if (objParent == null) return "";
		FormAbstractTag ftParent = (FormAbstractTag)objParent;
		try{
			return ftParent.findReadonly();
		}catch(Exception e ){
			return "" ;
		}
	}

	/**
	 * Readonly applies to objName when this tag or any ancestor is wholly readonly or lists the
	 * name in readonlyObjects.
	 */
	public String findReadonly(String objName) {
		//current
		//如果当前对象readonly, 返回
		if("true".equalsIgnoreCase(readonly))    return "true";
		//如果当前对象readonlyObjects内有该objName, 返回
		if(this.readonlyObjects.containsKey(objName)) return "true";

		Object objParent  = getParentForm();
		if (objParent == null) return "";
		FormAbstractTag ftParent = (FormAbstractTag)objParent;
		try{
			return ftParent.findReadonly(objName);
		}catch(Exception e ){
			return "" ;
		}
	}

	/*
	 * 取非空字段
	 */
	public void setNotBlankObjects(String value){
		//change string to array
		if( value!= null ) {
			ArrayList alObject = StringProcess.String2ArrayList(value ,",");
			for(int i = 0; alObject!= null && i < alObject.size(); i++)
				notBlankObjects.put( ("" + alObject.get(i)).trim(), String.valueOf(i));
		}
	}

	/**
	 * recursive check for parent
	 * @return current tag or parent tag notBlank property
	 * 递归查询父JSP的notBlank属性,query upper tags if not exist,以当前对象优先
	 * Query upper tag until objName existed in upper tag input's notBlankObjects,
	 * if not found, return ""
	*/
	public String findEnableBlank(String objName) {
		//current notBlankObjects 优先
		if( notBlankObjects.containsKey(objName)) return "false";

		Object objParent  = getParentForm();
		if (objParent == null) return "";
		FormAbstractTag ftParent = (FormAbstractTag)objParent;
		try{
			return ftParent.findEnableBlank(objName);
		}catch(Exception e ){
			return "" ;
		}
	}

	/**
	 * set css class property
	 * @param value class name
	 * 赋予 CSS class属性值, 与setClassName等同
	 * tag class property
	*/
	public void setClass(String value) {
		setClassName(value);
	}
	/**
	 * set css class property
	 * @param value class name
	 * 赋予 CSS class属性值
	 * set className of input
	*/
	public void setClassName(String value) {
		cssClassName = value;
	}
	/**
	 * recursive check for parent
	 * @return if input's classname propery is set, return its content, or query upper form tag until find it.
	 * 返回CSS class名字
	 * get tag's or its super tag's classname property
	*/
	public String findClassName() {
		//current 优先
		if(cssClassName!= null && !cssClassName.trim().equals(""))   
			return cssClassName;
		
		Object objParent  = getParentForm();
		if (objParent == null)  {
			return "";
		}
		FormAbstractTag ftParent = (FormAbstractTag)objParent;
		try{
			return ftParent.findClassName();
		}catch(Exception e ){
			return "" ;
		}
	}
	/**
	 * set css readonly class property
	 * @param value readonly class name
	 * 赋予 只读属性CSS class值
	 * set class Name if readonly
	*/
	public void setClassReadonly(String value) {
		cssClassReadonly = value;
	}

	/**
	 * recursive check for parent
	 * @return current tag or parent tag readonly class status
	 * 递归查询父JSP的只读CSS Class属性, 以当前对象优先
	*/
	public String findClassReadonly() {
		//current优先
		if(cssClassReadonly!= null && !cssClassReadonly.trim().equals(""))   
			return cssClassReadonly;
		
		Object objParent  = getParentForm();
		if (objParent == null) return "";
		FormAbstractTag ftParent = (FormAbstractTag)objParent;
		try{
			return ftParent.findClassReadonly();
		}catch(Exception e ){
			return "" ;
		}
	}

	/**
	 * set css not blank class property
	 * @param value not blank class name
	 * 赋予 非空属性CSS class值
	 * set className if not blank
	*/
	public void setClassNotBlank(String value) {
		cssClassNotBlank = value;
	}
	/**
	 * recursive check for parent
	 * @return current tag or parent tag not blank class
	 * 递归查询父JSP的notBlank Class属性, 以当前对象优先
	 * query upper tags the notBlankClassName property
	*/
	public String findClassNotBlank() {
		//current 优先
		if(cssClassNotBlank!= null && !cssClassNotBlank.trim().equals(""))  
			return cssClassNotBlank;
		
		Object objParent  = getParentForm();
		if (objParent == null) return "";
		FormAbstractTag ftParent = (FormAbstractTag)objParent;
		try{
			return ftParent.findClassNotBlank();
		}catch(Exception e ){
			return "" ;
		}
	}

	/**
	 * find this html element's upper form html element, fo readonly or class
	 * @return found form element
	 * 得到源当前页面所在的form表单(有可能不是直接父表单！)
	*/
	private Tag getParentForm() {
		// Walks past non-form tags, so the returned tag may be several levels up rather than the
		// direct parent.
		Tag tagSource = this;
		Tag tagParent ;

		for( ; tagSource.getParent() != null ;
			 tagSource = tagParent){ 
			//loop for found 
			tagParent = tagSource.getParent() ; 
			if(tagParent instanceof FormAbstractTag) 
				return tagParent; 
		} 
		return null; 
	}
	
	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
		// Tag handlers may be pooled and reused, so the name maps are emptied at the end to keep
		// one use's names out of the next; scalar attributes are not reset.
		readonlyObjects.clear();
		notBlankObjects.clear();
		return EVAL_PAGE;
	}
}
