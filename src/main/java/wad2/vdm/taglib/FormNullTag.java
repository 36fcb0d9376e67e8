/*
 * Adds nothing to FormAbstractTag and serves as a plain form container.
 */
package wad2.vdm.taglib;

public class FormNullTag extends FormAbstractTag{
	public FormNullTag(){
	}

}
