/*
 * Header for a measure column. Its code and text come from the report measure, whose value format
 * DataCell applies to each value.
 */
package olqa.datamining.dataProvider;

import wad2.vdm.ObjectReportMeasure;

public class MeasureTitleCell extends TitleCell {

	private ObjectReportMeasure measure;
	
	public MeasureTitleCell(ObjectReportMeasure measure) {
		setMeasure(measure);
	}
	
	public ObjectReportMeasure getMeasure() {
		return measure;
	}

	public void setMeasure(ObjectReportMeasure measure) {
		this.measure = measure;
	}
	
	/**
	 * 获取指标编码
	 */
	public String getCode() {
		// ReportDataProvider uses this name as the column key when it reads values from the result
		// set.
		return measure.getName();
	}

	/**
	 * 获取显示文字
	 */
	public String getDisplayName() {
		return measure.getDisplayName();
	}

}
