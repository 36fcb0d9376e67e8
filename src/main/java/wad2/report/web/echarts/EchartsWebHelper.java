/*
 * Turns a Matrix into ECharts option JSON. Public builders assemble title, tooltip, series and
 * axis maps, with createGeneralConfig combining the common parts, then serialize the whole map
 * with json-lib. Matrix rows supply the categories (x-axis labels, pie slice names or map region
 * names), while each selected column becomes one series whose values follow row order, so labels
 * and values line up by index. Column selection is shared: a null or empty cols array means every
 * column, otherwise only the listed indexes.
 */
package wad2.report.web.echarts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import wad2.report.handler.CrossReportHandler;
import wad2.report.handler.matrix.Header;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.util.ArrayUtil;
import wad2.report.web.AbstractChartWebHelper;
import wad2.report.web.ofc.ColourHelper;
import wad2.report.web.ofc.config.OfcConfig;
import wad2.report.web.util.WebHelper;

@SuppressWarnings("unchecked")
public class EchartsWebHelper extends AbstractChartWebHelper {

	/**
	 * 
	 * @param map
	 *        已存在的标题的map，也可传null ， 新建一个map
	 * @param m
	 *        需要用到的矩阵
	 * @return 返回目前最全的标题map
	 */
	private HashMap createTitleMap(HashMap map, Matrix m) {
		// A text already in the caller's map is kept by putWithoutCover, otherwise the matrix name
		// (or "" for null) is used; x is always forced to center. E.g. a map holding text "Sales"
		// keeps "Sales".
		if (map == null)
			map = new HashMap();

		putWithoutCover(map, "text", dealNull(m.getMatrixName()));
		map.put("x", "center");

		return map;
	}

	/**
	 * 直接对五个组成部分，各是一个map（除series外），进行 封装
	 * 
	 * @param titleMap
	 * @param tooltipMap
	 * @param series
	 * @param xaxis
	 * @param yaxis
	 */
	private HashMap createGeneralConfig(
			Map titleMap,
			Map tooltipMap,
			List series,
			Map xaxis,
			Map yaxis) {

		// Null parts are left out of the result. Axes are wrapped in one-element lists because
		// ECharts accepts xAxis and yAxis as arrays.
		HashMap resultMap = new HashMap();

		if (titleMap != null) {
			resultMap.put("title", titleMap);
		}

		if (tooltipMap != null) {
			resultMap.put("tooltip", tooltipMap);
		}

		if (series != null) {
			resultMap.put("series", series);
		}

		if (xaxis != null) {
			ArrayList list2 = new ArrayList();
			list2.add(xaxis);
			resultMap.put("xAxis", list2);
		}

		if (yaxis != null) {
			ArrayList list1 = new ArrayList();
			list1.add(yaxis);
			resultMap.put("yAxis", list1);
		}

		return resultMap;
	}

	/**
	 * Builds a fresh EchartsColourHelper on each call, so ReportConfigHelper is consulted again
	 * every time.
	 */
	private List createColors(int len) {
		// 数据颜色
		EchartsColourHelper colourHelper = new EchartsColourHelper();

		// Zero or negative lengths give an empty list; otherwise there is one colour per slot, in
		// the helper's order.
		if (len <= 0) {
			return new ArrayList();
		}

		ArrayList result = new ArrayList();
		for (int i = 0; i < len; i++) {
			result.add(colourHelper.getNextColour());
		}
		return result;
	}

	public String toPieJsonByCol(OfcConfig config, Matrix matrix, int colIndex) {

		// 定义标题
		HashMap titleMap = createTitleMap(config.getTitleMap(), matrix);

		// {b}, {c} and {d} are ECharts placeholders for the slice name, value and percentage.
		HashMap tooltipMap = new HashMap();
		tooltipMap.put("trigger", "item");
		tooltipMap.put("formatter", "{b} : {c} ({d}%)");

		// seires
		HashMap series = createPieSeries(config, matrix, colIndex);

		ArrayList list = new ArrayList();
		list.add(series);

		HashMap resultMap = createGeneralConfig(titleMap, tooltipMap, list, null,
				null);

		// 数据颜色
		List colors = createColors(matrix.getRowHeader().getRowCount());
		// Sized by the row-header row count, the same rows that createPieSeries reads its slice
		// names from.
		resultMap.put("color", colors);
		JSONObject jsonObj = JSONObject.fromObject(resultMap);
		// toString(1) pretty-prints with an indent of one space.
		return jsonObj.toString(1);
	}

	// row series
	private HashMap createPieSeries(
			OfcConfig config,
			Matrix matrix,
			int colIndex) {
		HashMap element = new HashMap();
		element.put("type", "pie");
		ArrayList data = new ArrayList();
		// 各分类百分比
		List matrixColDGs = matrix.getLineData(colIndex, 1);
		// Cell i of this column is paired by position with row-header name i, so the pairing
		// relies on both having the same order and length.
		for (int i = 0; i < matrixColDGs.size(); i++) {
			DataGrid tmp = (DataGrid) matrixColDGs.get(i);

			HashMap tmpValue = new HashMap();

			String label = matrix.getRowHeader().getMixedName(0, i, null);

			tmpValue.put("name", label);
			tmpValue.put("value", tmp.getNumberValue());

			data.add(tmpValue);
		}
		element.put("data", data);

		return element;
	}

	// commen series
	private HashMap createCommonSeries(
			String type,
			OfcConfig config,
			Matrix matrix,
			int i) {

		HashMap element = new HashMap();

		// The series name uses the same getMixedName call as the legend entries, which keeps each
		// legend entry linked to its series.
		element.put("name", matrix.getColHeader().getMixedName(1, i, null));
		element.put("type", type);

		// When numbers are shown this yields itemStyle.normal.label.show = true, which draws each
		// value on its bar or point.
		if (config.isShowNumber()) {
			Map show = WebHelper.createMap("show", Boolean.TRUE);
			Map label = WebHelper.createMap("label", show);
			Map normal = WebHelper.createMap("normal", label);

			element.put("itemStyle", normal);
		}

		// Values stay in row order, so value idx lines up with x-axis label idx from createXAxis.
		List dataGrids = matrix.getLineData(i, 1);
		ArrayList values = new ArrayList();
		for (int idx = 0; idx < dataGrids.size(); idx++) {
			DataGrid tmp = (DataGrid) dataGrids.get(idx);
			values.add(tmp.getNumberValue());
		}

		element.put("data", values);

		return element;
	}

	private HashMap createXAxis(Matrix matrix, OfcConfig config) {

		boolean needVertical = config.isNeedVertical();

		// xaxis labels
		ArrayList labelList = new ArrayList();
		int rowCount = matrix.getRowHeader().getRowCount();
		for (int i = 0; i < rowCount; i++) {
			String tmpLab = matrix.getRowHeader().getMixedName(0, i, null);
			// Each label is rewritten through WebHelper.verticalCnStr only when the config asks
			// for vertical labels; category order is the row order.
			labelList.add(needVertical
					? WebHelper.verticalCnStr(tmpLab, config)
					: tmpLab);
		}

		HashMap labelMap = new HashMap();
		labelMap.put("data", labelList);
		labelMap.put("type", "category");

		return labelMap;
	}

	private Map createYAxis(String yAxisTitle) {
		HashMap result = new HashMap();
		// 如果可以变化，yaxis可以替代
		
		Map titleMap = WebHelper.createMap("text", yAxisTitle);
		result.put("title", titleMap);

		Map splitArea = WebHelper.createMap( 
				new Object[][] {
				{"show",Boolean.TRUE}
				});

		// The returned map is a value axis whose split areas are shown.
		Map plotLines = WebHelper.createMap(  
				new Object[][] { 
				{"type","value"},
				{"splitArea",splitArea}
				});
		
		return plotLines;

	}

	public String toGlassBarJson(OfcConfig config, Matrix matrix, int[] cols) {
		// Sorting reorders the caller's array in place. Series still follow ascending column index
		// because the loop runs over i; e.g. {2, 0} gives series for columns 0 and 2.
		if (cols != null) {
			Arrays.sort(cols);
		}

		// 定义标题
		HashMap titleMap = createTitleMap(config.getTitleMap(), matrix);

		Map tooltipMap = WebHelper.createMap("trigger", "axis");

		int colCount = matrix.getColHeader().getColCount();

		ArrayList elements = new ArrayList();
		ArrayList legendData = new ArrayList();
		for (int i = 0; i < colCount; i++) {
			// A null or empty cols means every column is charted.
			if (cols == null || cols.length == 0
					|| ArrayUtil.contains(cols, i)) {
				HashMap element = createCommonSeries("bar", config, matrix, i);
				elements.add(element);
				legendData.add(matrix.getColHeader().getMixedName(1, i, null));
			}
		}

		HashMap xaxis = createXAxis(matrix, config);
		Map yaxis = createYAxis("");

		HashMap resultMap = createGeneralConfig(
				titleMap,
				tooltipMap,
				elements,
				xaxis,
				yaxis);

		// 点位置与文字
		Map legendMap = WebHelper.createMap("data", legendData);
		// The legend sits at the right; its entries are the same names as the series.
		legendMap.put("x", "right");

		resultMap.put("legend", legendMap);

		JSONObject jsonObj = JSONObject.fromObject(resultMap);
		return jsonObj.toString(1);
	}

	/**
	 * Same assembly as toGlassBarJson, differing only in the series type "line".
	 */
	public String toLinesJson(OfcConfig config, Matrix matrix, int[] cols) {
		if (cols != null) {
			Arrays.sort(cols);
		}

		// 定义标题
		HashMap titleMap = createTitleMap(config.getTitleMap(), matrix);

		Map tooltipMap = WebHelper.createMap("trigger", "axis");

		int colCount = matrix.getColHeader().getColCount();

		ArrayList elements = new ArrayList();
		ArrayList legendData = new ArrayList();

		for (int i = 0; i < colCount; i++) {
			if (cols == null || cols.length == 0
					|| ArrayUtil.contains(cols, i)) {
				HashMap element = createCommonSeries("line", config, matrix, i);
				elements.add(element);
				legendData.add(matrix.getColHeader().getMixedName(1, i, null));

			}
		}

		HashMap xaxis = createXAxis(matrix, config);
		Map yaxis = createYAxis("");

		HashMap resultMap = createGeneralConfig(
				titleMap,
				tooltipMap,
				elements,
				xaxis,
				yaxis);

		// 点位置与文字
		Map legendMap = WebHelper.createMap("data", legendData);
		legendMap.put("x", "right");
		resultMap.put("legend", legendMap);

		JSONObject jsonObj = JSONObject.fromObject(resultMap);
		return jsonObj.toString(1);
	}

	public String toStackJson(OfcConfig config, Matrix matrix, int[] cols) {

		return null;
	}

	public String toComplexJson(OfcConfig config, Matrix matrix, int[] cols) {
		return null;
	}

	public String toRadarJson(OfcConfig config, Matrix matrix, int[] cols) {
		return null;
	}

	public String toAreaJson(OfcConfig config, Matrix matrix, int[] cols) {

		return null;
	}

	public String toMapJson(String mapType,String maxRange,Matrix matrix, int[] cols) {
		if (cols != null) {
			Arrays.sort(cols);
		}

		// 定义标题
		HashMap titleMap = createTitleMap(null, matrix);

		Map tooltipMap = WebHelper.createMap("trigger", "item");

		// 自己的颜色获取helper
		ColourHelper colourHelper = new ColourHelper();

		int rowCount = matrix.getRowHeader().getRowCount();
		int colCount = matrix.getColHeader().getColCount();

		ArrayList legendData = new ArrayList();
		ArrayList seriesList = new ArrayList();
		// Each selected column becomes a map series with its own label colour, taken in selection
		// order from the base ColourHelper, not the configured EchartsColourHelper.
		for (int i = 0; i < colCount; i++) {
			if (cols == null || cols.length == 0
					|| ArrayUtil.contains(cols, i)) {

				String colName = matrix.getColHeader().getMixedName(Header.VERTICAL,
						i, "-");
				legendData.add(colName);

				HashMap seriesMap = new HashMap();
				seriesMap.put("name", colName);
				seriesMap.put("type", "map");
				seriesMap.put("mapType", mapType);

				Map show = WebHelper.createMap("show", Boolean.TRUE);
				Map label = WebHelper.createMap(new Object[][] {
						{ "label", show }, { "color", colourHelper.getNextColour() } });
				Map itemStyle = WebHelper.createMap("normal", label);
				itemStyle.put("emphasis", WebHelper.createMap("label", show));

				seriesMap.put("itemStyle", itemStyle);

				// 数据
				List dataList = new ArrayList();
				List matrixColDGs = matrix.getLineData(i, 1);
				// Loops over the row-header count and reads cell j from the column's line, so that
				// line needs at least rowCount cells; each region name is the row name.
				for (int j = 0; j < rowCount; j++) {
					HashMap tmp = new HashMap();
					String rowName = matrix.getRowHeader().getMixedName(Header.HORIZONTAL, j,
							"-");
					tmp.put("name", rowName);

					DataGrid dg = (DataGrid) matrixColDGs.get(j);
					tmp.put("value", dg.getNumberValue());
					dataList.add(tmp);
				}


				seriesMap.put("data", dataList);
				seriesList.add(seriesMap);
			}
		}

		HashMap resultMap = new HashMap();

		// 点位置与文字
		Map legendMap = WebHelper
				.createMap(new Object[][] {
						{ "data", legendData },
						{ "x", "right" },
						{ "orient", "vertical" }
				});

		resultMap.put("legend", legendMap);

		resultMap.put("title", titleMap);
		resultMap.put("tooltip", tooltipMap);
		resultMap.put("series", seriesList);

		
		// A null or blank maxRange leaves out dataRange. Otherwise it must parse as an int: "500"
		// gives a scale from 0 to 500 with the two end labels, while "abc" throws
		// NumberFormatException, which is caught and printed, so the JSON is still returned
		// without dataRange.
		if(maxRange!=null && !"".equals(maxRange)){
			try {
				ArrayList rangeTxt = new ArrayList();
				rangeTxt.add("高");
				rangeTxt.add("低");
				
				Map color = WebHelper.createMap(new Object[][] {
						{"color","orange"}
				});
				
				Map rangeMap = WebHelper.createMap(
						new Object[][]{
								{"min",new Integer(0)},
								{"max",new Integer(maxRange)},
								{"text",rangeTxt},
								{"calculable",Boolean.TRUE},
								{"textStyle",color}
						});
				
				resultMap.put("dataRange", rangeMap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		JSONObject jsonObj = JSONObject.fromObject(resultMap);
		return jsonObj.toString(1);
	}

	/**
	 * Prints line-chart JSON for every column of the handler's raw matrix, with numbers shown on
	 * the points.
	 */
	public static void main(String[] args) {
		Matrix matrix = new CrossReportHandler().getRawMatrix();
		EchartsWebHelper helper = new EchartsWebHelper();
		OfcConfig config = new OfcConfig();
		config.setShowNumber(true);

		System.out.println(helper.toLinesJson(config, matrix, null));
	}
}
