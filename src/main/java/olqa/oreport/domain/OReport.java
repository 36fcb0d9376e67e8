/*
 * Loaded report contract: data cells are fetched by cell id.
 */
package olqa.oreport.domain;

import olqa.oreport.domain.data.DataCell;

/**
 * 信息报表数据接口
 * 
 *
 */
public interface OReport {
	
	public DataCell getCellById(String cellId);
	
}
