/*
 * Report built from a loaded report config and the caller's query conditions, both stored by the
 * constructor and never replaced afterwards; null arguments are kept as given.
 */
package olqa.oreport.domain.oreport;

import olqa.oreport.bo.OReportConfig;
import olqa.oreport.domain.OReport;
import olqa.oreport.domain.condition.ConditionContainer;
import olqa.oreport.domain.data.DataCell;

public class DefaultOReport implements OReport {

	private OReportConfig reportConfig;

	private ConditionContainer conditions;

	public DefaultOReport(OReportConfig reportConfig, ConditionContainer cons) {
		this.reportConfig = reportConfig;
		this.conditions = cons;
	}

	public DataCell getCellById(String cellId) {
		return null;
	}

}
