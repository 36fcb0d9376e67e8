/*
 * Form tag that collects form attributes. Name, target, action and nextPage are written into a
 * form object, while method, enctype and className stay on the tag. setVdmObject replaces that
 * form object with the result of evaluating an expression, so values set on the old object before
 * it runs are lost.
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

import wad2.vdm.form;

public class FormEditTag extends FormAbstractTag {
	private form     form = new form();
	private String value = null;
	private String method          = "get";
	private String enctype         = "" ;
	private String className       = "" ;
	public String displayName		= "" ;
	public String AccessId 			= "";
	public String function 			= "";
	public String functionXML 		= "";
	public String initFunction 		= "";
	public String description 		= "";
	public String showEaL 			= "";
	public String showPageSize	 	= "false";
	public String submitButton		= "";
	public String resetButton		= "";
	public String closeButton		= "";
	public String wadBinaryRequestFlag = ""; //request use to transfer binary data

	public String textValue = "";
	public FormEditTag() {
	}

	public void setName(String value) {
		form.name = value;
	}

	public void setMethod(String value){
		this.method = value;
	}
	public void setTarget(String value){
		form.target = value;
	}
	public void setAction(String value){
		form.action = value;
	}
	/**
	 * Overriding this setter sends both className and the inherited class attribute to this field.
	 * The inherited findClassName never sees them and looks only at enclosing form tags.
	 */
	public void setClassName(String value){
		className = value;
	}
	public void setEnctype(String value){
		this.enctype=value;
	}
	public void setNextPage(String value){
		form.nextPage=value;
	}
	
	/**
	 * 设置VDM对象
	 * @param value VDM对象名
	*/
	public void setVdmObject(Object value)
		throws JspException{
		form = (form)ExpressionEvaluatorManager.evaluate(
			"form", value.toString(), Object.class,
			    this, pageContext);
	}
}
