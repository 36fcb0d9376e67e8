/*
 * Pairs a name with a list of values, the form in which BridgeStructure stores and returns named
 * data.
 */
package wad2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BridgeData
        implements Serializable {
    public String name = "";
    public ArrayList value = new ArrayList();

    public BridgeData() {
    }

    public BridgeData(String strName, ArrayList alValue) {
        this.name = strName;
        this.value = alValue;
    }

    public String toString() {
    	String strValue = "";
    	if(this.value == null){
    		strValue = "@null";
    	}else{
    		strValue = this.value.toString();
    	}
    	return "{name=" + this.name + ",value=" + strValue + "}";
    }
}
