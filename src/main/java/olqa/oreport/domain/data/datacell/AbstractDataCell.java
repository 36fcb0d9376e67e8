/*
 * Base data cell implementation; getDataUnits and toHtml each return null unless overridden.
 */
package olqa.oreport.domain.data.datacell;

import java.util.ArrayList;

import olqa.oreport.domain.data.DataCell;

public class AbstractDataCell implements DataCell {

	public ArrayList getDataUnits() {
		return null;
	}

	public String toHtml() {
		return null;
	}

}
