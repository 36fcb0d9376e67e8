/*
 * Item handler for a dimension title. It exposes its dimension so the shared createDataGrid
 * collects its codes, and it lists the dimension's members from a date range in the request or
 * from the dictionary handler. When a next dimension is configured, it gives the title grid a
 * JavaScript drill-down URL. It builds no data cell and always defers to the next handler.
 */
package wad2.report.handler.itemHandler;

import java.util.ArrayList;
import java.util.Map;

import wad2.model.BaseStructure;
import wad2.report.dic.ReportDicHandler;
import wad2.report.handler.dateHandler.ReportDateHandler;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.handler.req.DimItemRequest;
import wad2.report.handler.req.ReportRequest;
import wad2.tools.olqaconfig.ReportConfigHelper;
import wad2.vdm.ObjectReportDimension;

public class DimItemHandler extends AbstractItemHandler {

	private ObjectReportDimension dimension;

	public DimItemHandler(DimItemRequest itemRequest) {
		this.dimension = itemRequest.getDimension();
	}

	public boolean isValid() {
		return dimension != null;
	}

	public BaseStructure getReportFeilds(ReportRequest reportReq) {
		if (!isValid())
			return new BaseStructure();
		// A date dictionary built from the request's range takes precedence over the configured
		// dictionary.
		BaseStructure bsDate = getReportFeildsForDate(reportReq);
		if (bsDate != null)
			return bsDate;
		ReportDicHandler dicHandler = ReportConfigHelper.getInstance().getDicHandler();
		return dicHandler.getDimDicNameValue(dimension, reportReq.getData(),
				reportReq.getRequestCons());
	}
	/**
	 * 根据请求中日期维度的查询条件得到日期字典。<br>
	 * 不是日期维度或没有查询条件时返回null。<br>
	 * 
	 * @param reportReq
	 * @return
	 */
	private BaseStructure getReportFeildsForDate(ReportRequest reportReq) {

		ReportDateHandler dateHandler = dimension.getDateHandler();
		if (dateHandler == null || reportReq.getRequestCons() == null)
			return null;
		// 首先确定是否应该处理查询时间范围
		Map requestCons = reportReq.getRequestCons();
		// The condition is looked up under the dimension's wadName and only its first value is
		// used, e.g. "A-B" on a monthly dimension lists each month from A to B.
		Object tmpObj = requestCons.get(dimension.wadName);
		if (tmpObj != null) {
			String[] value = (String[]) tmpObj;
			if (value.length > 0) {
				String condition = value[0];
				return dateHandler.getDics(condition);
			}
		}
		return null;
	}

	public void configReportCode(TitleGrid tg) {
		tg.setReportCode(dimension.getName());
	}

	/**
	 * 功能：用于DrillLink相关公式<br>
	 * 
	 */
	public void configTitleGrid(TitleGrid tg, ReportRequest reportRequest) {
		super.configTitleGrid(tg, reportRequest);
		if (dimension == null || dimension.nextDim == null
				|| "".equals(dimension.nextDim)) {
			return;
		}
		// Each argument is escaped before going into the single-quoted JavaScript call, so quotes,
		// backslashes or markup characters in codes and request values cannot end the literal
		// early.
		tg.setUrl(new StringBuffer().append("javascript:drillDown('").append(
				escapeJsString(concatDrillLink(tg.getCode(), dimension, reportRequest
						.getRequestCons()))).append("','").append(
				escapeJsString(dimension.name)).append("','").append(
				escapeJsString(dimension.nextDim)).append(
				"')").toString());
	}

	/**
	 * 把字符串转换为可放入单引号JavaScript字符串字面量的形式。<br>
	 */
	private static String escapeJsString(String s) {
		if (s == null)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
					|| c == '&' || c == '%' || c < 0x20 || c == 0x2028
					|| c == 0x2029) {
				sb.append("\\u").append(
						Integer.toHexString(c | 0x10000).substring(1));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public DataGrid createDataGrid(ArrayList titleGrids, ReportRequest reportReq) {
		return createDataGridByNextHandler(titleGrids, reportReq);
	}

	public ObjectReportDimension getDimension() {
		return dimension;
	}

}
