/*
 * A combobox form field created with setValueInOptions set to "true".
 */
package wad2.vdm;

import java.io.Serializable;

public class form_select extends ObjectCombobox implements
		Serializable {
	public form_select() {
		super();
		setValueInOptions("true");
	}

}
