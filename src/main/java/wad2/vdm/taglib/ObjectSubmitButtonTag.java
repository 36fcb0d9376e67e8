/*
 * Custom JSP tag that collects its attribute values into a form_submitButton and hands it to
 * ObjectAbstractTag through getVdmObject. Each plain setter writes one field of the held object.
 * setVdmObject instead swaps the whole object for one resolved from an expression, so values
 * written by earlier setters on the old instance are dropped.
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

import wad2.vdm.ObjectAbstract;
import wad2.vdm.form_submitButton;

public class ObjectSubmitButtonTag extends ObjectAbstractTag {
	private form_submitButton fObject;
	
	{
		fObject = new form_submitButton();
	}

	public void setName(java.lang.String value) {
		fObject.name = value;
	}

	public void setValue(java.lang.String value) {
		fObject.displayName = value;
	}
	
	public void setHidden(java.lang.String value) {
		fObject.hidden = value;
	}
	
	public void setOnclick(java.lang.String value) {
		fObject.function = value;
	}
	
	public void setTarget(java.lang.String value) {
		fObject.target = value;
	}
	
	public void setAction(java.lang.String value) {
		fObject.action = value;
	}
	
	/**
	 * The class attribute is routed to setClassName, so both spellings fill the same field.
	 */
	public void setClass(java.lang.String value) {
		setClassName(value);
	}
	
	public void setClassName(java.lang.String value) {
		fObject.className = value;
	}
	
	public void setAccessId(java.lang.String value) {
		fObject.AccessId = value;
	}
	
	public void setDisable(java.lang.String value) {
		fObject.disable = value;
	}
	
	public void setWidth(java.lang.String value) {
		fObject.width = value;
	}
	
	public void setHeight(java.lang.String value) {
		fObject.height = value;
	}

	public void setOthers(java.lang.String value) {
		fObject.extendProperties = value;
	}

	/**
	 * The attribute text is evaluated as an expression against this tag's page context with Object
	 * as the expected type, then cast; a result of another type fails with ClassCastException.
	 */
	public void setVdmObject(Object value) throws JspException {
		this.fObject = (form_submitButton)ExpressionEvaluatorManager.evaluate(
				"fObject", 
				value.toString(),
				(objectClass == null) ? (objectClass=classForName("java.lang.Object")) : objectClass, 
				this,
				this.pageContext);
	}

	@Override
	protected ObjectAbstract getVdmObject() {
		return fObject;
	}
	
	static private Class objectClass;
	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError, keeping it as the cause, so callers
	 * need no checked-exception handling; objectClass caches the result for all instances.
	 */
	static Class classForName(String pClass) {
		try{return Class.forName(pClass);}
		catch (ClassNotFoundException ex){throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);}
	}
	
}
