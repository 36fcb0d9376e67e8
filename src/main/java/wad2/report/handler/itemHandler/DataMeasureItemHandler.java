/*
 * Item handler for one fixed measure. Its title grids carry the measure name as report code, and
 * it builds data cells through the shared createDataGrid, handing over to the next handler when
 * that returns null.
 */
package wad2.report.handler.itemHandler;

import java.util.ArrayList;

import wad2.model.BaseStructure;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.handler.req.ReportRequest;
import wad2.vdm.FormReport;
import wad2.vdm.ObjectReportMeasure;

public class DataMeasureItemHandler extends AbstractItemHandler {

	private ObjectReportMeasure measure;

	public DataMeasureItemHandler(ObjectReportMeasure measure) {
		this.measure = measure;
	}

	public DataMeasureItemHandler(FormReport report, String measureName) {
		// An unknown name leaves measure null, so isValid is false and createDataGrid returns null
		// without trying the chain.
		this(report.getMeasureByName(measureName));
	}

	public void configReportCode(TitleGrid tg) {
		tg.setReportCode(measure.name);
	}

	public BaseStructure getReportFeilds(ReportRequest reportReq) {
		return null;
	}

	public boolean isValid() {
		return measure != null;
	}

	/*
	 * 查询出相应的DataGrid，从而有值与ReportCode<br>
	 * 配置了Measure的DataGrid，有MeasureUrl。<br>
	 * 如果没有找到，就要需要交由下一处理，进行处理。<br>
	 */
	public DataGrid createDataGrid(ArrayList titleGrids, ReportRequest reportReq) {
		if (!isValid())
			return null;
		// Passing a non-null measure skips the base method's search for a measure among the title
		// grids.
		DataGrid tmp = createDataGrid(titleGrids, reportReq, measure);
		if (tmp == null)
			return createDataGridByNextHandler(titleGrids, reportReq);
		return tmp;
	}

	public void configTitleGrid(TitleGrid tg, ReportRequest reportRequest) {
		super.configTitleGrid(tg, reportRequest);
	}
}
