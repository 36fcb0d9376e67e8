/*
 * Data access contract that loads a report's configuration by report id.
 */
package olqa.oreport.dao;

import olqa.oreport.bo.OReportConfig;

/**
 * 报表配置数据访问
 * 
 * 
 */
public interface OReportDao {

	public OReportConfig findReportConfigById(String reportId);

}
