/*
 * Data cell contract: its data units as a list and an HTML rendering.
 */
package olqa.oreport.domain.data;

import java.util.ArrayList;

/**
 * 数据单元容器
 *
 */
public interface DataCell {

	public String toHtml();

	public ArrayList getDataUnits();

}
