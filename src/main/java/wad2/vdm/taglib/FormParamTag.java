/*
 * Writes its trimmed body text into the enclosing object tag's property named by name, or into
 * "value" when name is null or empty.
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;

import wad2.util.PropertyUtilsEx;

public class FormParamTag extends FormAbstractTag {
	private String name = "" ;

	public void setName(String value) {
		this.name = value;
	}
	public int doAfterBody2() throws JspException{	
		try{
			String strPropertyName = name;
			if (name == null || "".equals(name)){
				strPropertyName = "value";
			}
			
			// The direct parent must be an ObjectAbstractTag. A failed cast or property write is
			// printed and rethrown as a JspException.
			ObjectAbstractTag	fObject = (ObjectAbstractTag)getParent();	
			PropertyUtilsEx.setProperty(fObject, strPropertyName, this.getBodyContent().getString().trim());

			return SKIP_BODY;	
		}catch(Exception e){
			e.printStackTrace() ;
			throw new JspException(e);
		}
	}
}
