/*
 * Wraps one value of a table column and derives a code and display text from the kind of header it
 * sits under. Dimension values are kept as text and shown under their dictionary name. Measure
 * values are formatted with the measure's value format. A null value, or any other header type,
 * gives a dash for both.
 */
package olqa.datamining.dataProvider;

import wad2.report.handler.matrix.valueWrapper.ValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;

public class DataCell extends Cell {

	private TitleCell titleCell;
	private ValueWrapper code;
	private ValueWrapper displayName;
	

	public DataCell(TitleCell titleCell, Object code) {
		this.titleCell = titleCell;
		if((this.titleCell instanceof DimensionTitleCell) && code != null) {
			DimensionTitleCell mtc = (DimensionTitleCell)this.titleCell;
			this.code = ValueWrapperFactory.createTitleValueWrapper(code.toString());
			// Example: for code "01" with a dictionary entry whose value is "01", the entry's name
			// is shown; with no match, "01" itself is shown.
			this.displayName = ValueWrapperFactory.createTitleValueWrapper(mtc.getNameByCode(code.toString()));

		} else if((this.titleCell instanceof MeasureTitleCell) && code != null) {
			MeasureTitleCell mtc = (MeasureTitleCell)this.titleCell;
			this.displayName = ValueWrapperFactory.createDataValueWrapper(code, mtc.getMeasure().valueFormat);
			// Code and display share one data wrapper, so getCodeObject returns the formatted
			// value that OlqaDataTable.getSum adds up.
			this.code = this.displayName;

		} else {
			// A null measure value lands here too, so its code object is a title wrapper and not a
			// DataValueWrapper.
			this.displayName = ValueWrapperFactory.createTitleValueWrapper("-");
			this.code = this.displayName;

		}
	}

	/**
	 * 获取显示文字
	 */
	public String getDisplayName() {
		return displayName.toString();
	}

	/**
	 * 获取编码
	 */
	public String getCode() {
		return code.toString();
	}

	public ValueWrapper getCodeObject() {
		return code;
	}

}
