/*
 * Builds a data cell whose link comes from the measure's numLink, falling back to "" when the
 * measure or its link is null.
 */
package wad2.report.handler.matrix.grid;

import wad2.vdm.ObjectReportMeasure;

public class DataGridFactory {

	public static DataGrid createCommonDataGrid(Object value,ObjectReportMeasure measure,String formatStyle){
		String url = measure==null?"":measure.numLink;
		url = url==null?"":url;
		DataGrid dg = new DataGrid(value, url,formatStyle);
		dg.setMeasure(measure);
		return dg;
	}
}
