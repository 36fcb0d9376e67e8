/*
 * Holds the settings OReportDaoXml uses to pick classes: the report config class name, and two
 * maps from an XML type attribute to a class name, one for data cells and one for data units.
 */
package olqa.oreport.dao;

import java.util.HashMap;

public class ConfigFactory {
	private HashMap dataUnitMap;

	private HashMap dataCellMap;

	private String reportConfigClass;

	public String getReportConfigClass() {
		return reportConfigClass;
	}

	public void setReportConfigClass(String reportConfigClass) {
		this.reportConfigClass = reportConfigClass;
	}

	public void setDataUnitMap(HashMap dataUnitMap) {
		this.dataUnitMap = dataUnitMap;
	}

	public void setDataCellMap(HashMap dataCellMap) {
		this.dataCellMap = dataCellMap;
	}

	/**
	 * An unknown type gives null; the matching map setter must run first, since both map fields
	 * start null.
	 */
	public String getDataCellTypeClass(String type) {
		return (String) dataCellMap.get(type);
	}

	public String getDataUnitTypeClass(String type) {
		return (String) dataUnitMap.get(type);
	}
}
