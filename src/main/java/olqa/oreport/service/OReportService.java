/*
 * Business contract for loading a report by id under a set of query conditions.
 */
package olqa.oreport.service;

import olqa.oreport.domain.OReport;
import olqa.oreport.domain.condition.ConditionContainer;

/**
 * 报表业务接口
 * 
 * 
 */
public interface OReportService {

	public OReport loadReport(String reportId, ConditionContainer cons);

}
