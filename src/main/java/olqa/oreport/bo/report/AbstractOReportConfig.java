/*
 * Base report config that stores each added data cell config, in order of addition, in a private
 * list.
 */
package olqa.oreport.bo.report;

import java.util.ArrayList;

import olqa.oreport.bo.OReportConfig;
import olqa.oreport.bo.data.DataCellConfig;

/**
 * 报表配置抽象类
 *
 */
public abstract class AbstractOReportConfig implements OReportConfig {
	
	private ArrayList dataCellConfigs = new ArrayList();
	
	public void addDataCell(DataCellConfig dataCell) {
		
		this.dataCellConfigs.add(dataCell);
		
	}

}
