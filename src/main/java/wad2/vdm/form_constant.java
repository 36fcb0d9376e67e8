/*
 * Form-level named constant that only adds constructors to ObjectConstant.
 */
package wad2.vdm;

import java.io.Serializable;

public class form_constant extends ObjectConstant implements Serializable
{
	
	public form_constant()
	{}
		
	public form_constant(String sName, String sValue)
	{
		super(sName, sValue);
	}
}
