/*
 * Report service that asks the OReportDao for a report's config and, when one is found, wraps it
 * with the given conditions in a DefaultOReport.
 */
package olqa.oreport.service.impl;

import olqa.oreport.bo.OReportConfig;
import olqa.oreport.dao.OReportDao;
import olqa.oreport.domain.OReport;
import olqa.oreport.domain.condition.ConditionContainer;
import olqa.oreport.domain.oreport.DefaultOReport;
import olqa.oreport.service.OReportService;

public class DefaultOReportService implements OReportService {

	private OReportDao reportDao;
	
	/**
	 * Returns null when the DAO finds no config; setReportDao must be called first, since the
	 * field starts null.
	 */
	public OReport loadReport(String reportId, ConditionContainer cons) {
		
		OReportConfig reportConfig = reportDao.findReportConfigById(reportId);
		
		if (reportConfig != null) {
			
			return new DefaultOReport(reportConfig, cons);
			
		} else {
			
			return null;
			
		}
		
	}
	
	public void setReportDao(OReportDao reportDao) {
		this.reportDao = reportDao;
	}

}
