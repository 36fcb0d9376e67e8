/*
 * Base for a chain of report item handlers. Each title grid is tagged with the handler that
 * configured it, and handlers are ranked by handlerOrders before being chained. A handler that
 * cannot produce a cell hands the request to nextHandler. The shared createDataGrid gathers the
 * dimension codes of a cell's title grids, finds the measure, fetches the value through the
 * configured dictionary handler and attaches a link.
 */
package wad2.report.handler.itemHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import wad2.helper.LogHelper;
import wad2.model.ComparisonType;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.DataGridFactory;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.report.handler.matrix.valueWrapper.SpecialDataValueWrapper;
import wad2.report.handler.req.ReportRequest;
import wad2.report.util.ReportLinkUtil;
import wad2.tools.olqaconfig.ReportConfigHelper;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;

public abstract class AbstractItemHandler implements ReportItemHandler {

	/**
	 * Position in this array is a handler's rank. Because matching uses isInstance, a subclass
	 * takes its parent's rank, and a handler of no listed type gets -1 and sorts first.
	 */
	protected Class[] handlerOrders = new Class[] { DimItemHandler.class,
			DataMeasureItemHandler.class,
			MeasureItemHandler.class,
			RatioItemHandler.class };

	protected ReportItemHandler nextHandler;
	
	/**
	 * 有操作TitleGrid的是：
	 * ReportCode
	 * ItemHandler
	 */
	public void configTitleGrid(TitleGrid tg, ReportRequest reportRequest) {
		tg.setItemHandler(this);
		configReportCode(tg);
	}
	
	protected abstract void configReportCode(TitleGrid tg);

	public void appendNextHandler(ReportItemHandler nextHandler) {
		this.nextHandler = nextHandler;
	}

	/**
	 * 功能：按handlerOrders指定处理器的排列顺序。<br>
	 */
	public int compareTo(Object input) {
		if (input == null)
			return 1;
		if (ReportItemHandler.class.isInstance(input)) {
			ReportItemHandler inputHandler = (ReportItemHandler) input;
			int inputOrder = findOrderByClass(inputHandler);
			int thisOrder = findOrderByClass(this);
			// Example: a DimItemHandler (0) compared with a RatioItemHandler (3) returns -3, while
			// null or non-handler input returns 1.
			return thisOrder - inputOrder;
		} else {
			return 1;
		}
	}
	private int findOrderByClass(ReportItemHandler ih){
		for(int i=0;i<this.handlerOrders.length;i++){
			if(this.handlerOrders[i].isInstance(ih))
				return i;
		}
		return -1;
	}
	
	public ObjectReportDimension getDimension(){
		// Null marks a title grid as carrying no dimension; DimItemHandler overrides this.
		return null;
	}

	protected DataGrid createDataGridByNextHandler(ArrayList titleGrids,
			ReportRequest reportReq) {
		if (nextHandler != null)
			return nextHandler.createDataGrid(titleGrids, reportReq);
		return null;
	}
	/**
	 * 功能1：根据表头的维度与编码确定取数的参数，取值并生成DataGrid。<br>
	 * <br>
	 * 功能2：当measure为null时，从属于本环节的表头中查找measure，<br>
	 * 这个过程中还伴随一个对measure的重新赋值的过程。<br>
	 * 
	 * @param titleGrids
	 * @param reportReq
	 * @param measure
	 * @return
	 */
	protected DataGrid createDataGrid(ArrayList titleGrids,
			ReportRequest reportReq, ObjectReportMeasure measure) {
		ArrayList codes = new ArrayList();
		ArrayList dims = new ArrayList();
		String measureCode = (measure == null) ? null : measure.name;
		for (Iterator iterator = titleGrids.iterator(); iterator.hasNext();) {
			TitleGrid tg = (TitleGrid) iterator.next();
			ReportItemHandler itemHandler = tg.getItemHandler();
			ObjectReportDimension dimension = itemHandler.getDimension();
			// Dimension grids add to codes and dims together, so the two lists stay parallel for
			// the value lookup and the link.
			if (dimension != null) {
				dims.add(dimension);
				codes.add(tg.getCode());
			} else if (itemHandler == this && measure == null) {
				/*
				 * 找到当前的Measure，如果之前没有找到的话。
				 */
				measureCode = tg.getCode();
				// Once measure is non-null, later grids owned by this handler no longer reach this
				// branch.
				measure = reportReq.getFormReport().getMeasureByName(
						measureCode);
			}
		}
		Object value = ReportConfigHelper.getInstance().getDicHandler().getValueFromData((String[]) codes
				.toArray(new String[0]), dims, measureCode, reportReq.getData());
		DataGrid dg = createDataGridForMeasure(value, measure);
		DataValueWrapper dvw = (DataValueWrapper) dg.getValue();
		if (value != null && dg != null) {
			dg.setUrl(ReportLinkUtil.concatNumLink((String[]) codes
					.toArray(new String[0]), dims,
					measure == null ? null : measure.numLink,
					reportReq == null ? null : reportReq.getRequestCons()));
		}
		return dg;
	}

	protected DataGrid createDataGridForMeasure(Object value,
			ObjectReportMeasure measure) {
		// Null, empty or special wrapped values become the measure's defaultBlankValue, or "" when
		// there is no measure.
		if (value == null || "".equals(value)
				|| value instanceof SpecialDataValueWrapper) {
			String blankValue = (measure == null) ? "" : measure.defaultBlankValue;
			value = blankValue;
		}
		return DataGridFactory.createCommonDataGrid(value, measure,
				(measure == null) ? null : measure.valueFormat);
	}

	/*
	 * Util Method
	 */

	/**
	 * 功能：判断关键字是否是维度配置的wadName，<br>
	 * 如果匹配上了，就不再拼接进这个参数。<br>
	 * 以防产生匹配多值。<br>
	 */
	protected String concatDrillLink(String code, ObjectReportDimension dim,
			Map cons) {
		StringBuffer result = new StringBuffer();
		String wadName = dim.wadName;
		// 动态传递当前的值给下一级的Report
		if (!"".equals(dim.wadName)) {
			result.append("&").append(dim.wadName).append("=").append(
					code);
			if (!dim.wadCMP.equals("")) {
				result.append("&").append("wadCMP").append(dim.wadName).append(
						"=").append(ComparisonType.parseTypeName(dim.wadCMP));
			}
		} else {
			LogHelper.debug(
						new StringBuffer().append(
								"report错误：").append(dim.name).append(
								"未配置wadName属性！").toString(),
					this.getClass());
		}

		// 把原request的参数引入到下一级的Report中
		if (cons != null) {
			Set keys = cons.keySet();
			String conPartUrl = "";
			for (Iterator akey = keys.iterator(); akey.hasNext();) {
				String keyStr = (String) akey.next();
				// The request's own value under this wadName is dropped so the next report gets
				// only the clicked code. Other keys pass on their first value only, and empty
				// first values are skipped.
				if (keyStr.equals(wadName))
					continue;
				String[] tmpary = (String[]) cons.get(keyStr);
				if (tmpary.length > 0 && !"".equals(tmpary[0])) {
					conPartUrl = new StringBuffer().append(conPartUrl).append(
							"&").append(keyStr).append("=").append(tmpary[0])
							.toString();
				}
			}
			// Request parameters are appended only when the dimension part was written, so a
			// missing wadName yields an empty string.
			if (!"".equals(result.toString()))
				result.append(conPartUrl);
		}
		return result.toString();
	}
}
