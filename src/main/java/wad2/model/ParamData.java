/*
 * Holds one named parameter: a string name paired with an arbitrary object value.
 */
package wad2.model;

import java.io.Serializable;

public class ParamData implements Serializable {
	
	public String name = "";
	public Object value = new Object();
	
	public ParamData() {
	}
	
	public ParamData(String strName, Object oValue) {
		this.name = strName;
		this.value = oValue;
	}
}
