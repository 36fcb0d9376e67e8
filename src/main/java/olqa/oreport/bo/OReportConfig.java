/*
 * Report configuration contract; callers add data cell configs to a report.
 */
package olqa.oreport.bo;

import olqa.oreport.bo.data.DataCellConfig;

/**
 * 报表配置对象抽象表示
 *
 */
public interface OReportConfig {

	public void addDataCell(DataCellConfig dataCell);
	
}
