/*
 * Builds Highcharts option objects from a Matrix as nested HashMaps, then serialises them with
 * json-lib's JSONObject using one-space indentation. Column, spline and glass-bar charts make one
 * series per selected column from createCommonSeries. Their x-axis categories come from the row
 * header names, in row order. The pie chart builds one series from a single column, with a custom
 * tooltip and no axes. createGeneralConfig puts the pieces together, leaves out any null part and
 * sets credits to disabled.
 */
package wad2.report.web.highchart;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import wad2.report.handler.CrossReportHandler;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.util.ArrayUtil;
import wad2.report.web.AbstractChartWebHelper;
import wad2.report.web.ofc.config.OfcConfig;
import wad2.report.web.util.WebHelper;

public class HighchartWebHelper extends AbstractChartWebHelper {

  /**
   * Builds the single pie series for one column: one point per value from getLineData(colIndex,
   * 1), named after the row at the same position.
   */
  private HashMap createPieSeries(OfcConfig config, Matrix matrix, int colIndex) {
    HashMap element = new HashMap();
    element.put("type", "pie");
    element.put("allowPointSelect", Boolean.TRUE);
    element.put("cursor", "pointer");

    HashMap dataLabels = new HashMap();
    dataLabels.put("enabled", Boolean.TRUE);
    dataLabels.put("color", "#000000");
    dataLabels.put("connectorColor", "#000000");

    // The braces are Highcharts format placeholders. With showNumber on, a slice label reads like
    // "North: 25.0 %".
    String format = "<b>{point.name}</b>";
    if (config.isShowNumber()) {
      format = new StringBuffer().append(format)
          .append(": {point.percentage:.1f} %").toString();
    }
    dataLabels.put("format", format);

    element.put("dataLabels", dataLabels);

    ArrayList data = new ArrayList();
    List matrixColDGs = matrix.getLineData(colIndex, 1);
    for (int i = 0; i < matrixColDGs.size(); i++) {
      DataGrid tmp = (DataGrid) matrixColDGs.get(i);
      HashMap tmpValue = new HashMap();
      String label = matrix.getRowHeader().getMixedName(0, i, null);
      tmpValue.put("name", label);
      tmpValue.put("y", tmp.getNumberValue());
      // With five points, index 3 is pulled out and selected. With a single point, size-2 is -1,
      // so no slice gets the flag.
      if (i == matrixColDGs.size() - 2) { // 倒数第二个画标记
        tmpValue.put("sliced", Boolean.TRUE);
        tmpValue.put("selected", Boolean.TRUE);
      }
      data.add(tmpValue);
    }
    element.put("data", data);
    return element;
  }

  /**
   * Builds one series for column i. The column header name at level 1 becomes the series name, and
   * the column's values, in row order, become its data. The values line up by position with the
   * categories from createXAxis.
   */
  private HashMap createCommonSeries(String type, OfcConfig config,
      Matrix matrix, int i) {
    // 创建一列的数据
    HashMap element = new HashMap();
    element.put("name", matrix.getColHeader().getMixedName(1, i, null));
    element.put("type", type);
    element.put("enableMouseTracking", Boolean.TRUE);
    List dataGrids = matrix.getLineData(i, 1);
    ArrayList values = new ArrayList();
    for (int idx = 0; idx < dataGrids.size(); idx++) {
      DataGrid tmp = (DataGrid) dataGrids.get(idx);
      values.add(tmp.getNumberValue());
    }
    element.put("data", values);
    HashMap dataLabels = new HashMap(); // 显示数据
    dataLabels.put("enabled", Boolean.TRUE);
    element.put("dataLabels", dataLabels);
    return element;
  }

  /**
   * Makes one category label per row header row, in row order. When needVertical is set, each
   * label first passes through WebHelper.verticalCnStr with the config.
   */
  private HashMap createXAxis(Matrix matrix, OfcConfig config) {
    boolean needVertical = config.isNeedVertical();
    ArrayList labelList = new ArrayList();
    int rowCount = matrix.getRowHeader().getRowCount();
    for (int i = 0; i < rowCount; i++) {
      String tmpLab = matrix.getRowHeader().getMixedName(0, i, null);
      labelList.add(needVertical ? WebHelper.verticalCnStr(tmpLab, config)
          : tmpLab);
    }

    HashMap labelMap = new HashMap();
    labelMap.put("categories", labelList);
    return labelMap;
  }

  /**
   * Holds the axis title and a single plot line at value 0, width 1, in grey #808080.
   */
  private HashMap createYAxis(String yAxisTitle) {
    HashMap result = new HashMap();
    Map titleMap = WebHelper.createMap("text", yAxisTitle);
    result.put("title", titleMap);
    Map plotLines = WebHelper.createMap(new Object[][] { { "value", "0" },
        { "width", "1" }, { "color", "#808080" } });
    ArrayList list = new ArrayList();
    list.add(plotLines);
    result.put("plotLines", list);
    return result;
  }

  /**
   * Arrays.sort reorders the caller's indexArray in place. A null or empty array selects every
   * column. For example, with colCount 4 and indexArray {2,0}, the array becomes {0,2} and only
   * columns 0 and 2 become series.
   */
  public String toColumnJson(OfcConfig config, Matrix matrix, int[] indexArray) {
    if (indexArray != null) {
      Arrays.sort(indexArray);
    }
    HashMap titleMap = createTitleMap(config.getTitleMap(), matrix);

    int colCount = matrix.getColHeader().getColCount();
    ArrayList elements = new ArrayList();
    for (int i = 0; i < colCount; i++) {
      if (indexArray == null || indexArray.length == 0
          || ArrayUtil.contains(indexArray, i)) {
        HashMap element = createCommonSeries("column", config, matrix, i);
        elements.add(element);
      }
    }
    HashMap xaxis = createXAxis(matrix, config);
    HashMap yaxis = createYAxis("");
    // No tooltip map is passed, so the output has no tooltip key.
    HashMap resultMap = createGeneralConfig(titleMap, null, elements, xaxis,
        yaxis);
    // Places the legend as a borderless vertical list, centred on the right.
    Map legend = WebHelper.createMap(new Object[][] { { "layout", "vertical" },
        { "align", "right" }, { "verticalAlign", "middle" },
        { "borderWidth", "0" } });
    resultMap.put("legend", legend);
    JSONObject jsonObj = JSONObject.fromObject(resultMap);
    return jsonObj.toString(1);
  }

  public String toStackJson(OfcConfig config, Matrix matrix, int[] indexArray) {
    return null;
  }

  public String toComplexJson(OfcConfig config, Matrix matrix, int[] indexArray) {
    return null;
  }

  /**
   * Same selection and layout as toColumnJson, except each series has the type "spline".
   */
  public String toLinesJson(OfcConfig config, Matrix matrix, int[] indexArray) {
    if (indexArray != null) {
      Arrays.sort(indexArray);
    }
    HashMap titleMap = createTitleMap(config.getTitleMap(), matrix);

    ArrayList elements = new ArrayList();
    int colCount = matrix.getColHeader().getColCount();
    for (int i = 0; i < colCount; i++) {
      if (indexArray == null || indexArray.length == 0
          || ArrayUtil.contains(indexArray, i)) {
        HashMap element = createCommonSeries("spline", config, matrix, i);
        elements.add(element);
      }
    }
    HashMap xaxis = createXAxis(matrix, config);
    HashMap yaxis = createYAxis("");
    HashMap resultMap = createGeneralConfig(titleMap, null, elements, xaxis,
        yaxis);

    Map legend = WebHelper.createMap(new Object[][] { { "layout", "vertical" },
        { "align", "right" }, { "verticalAlign", "middle" },
        { "borderWidth", "0" } });
    resultMap.put("legend", legend);
    JSONObject jsonObj = JSONObject.fromObject(resultMap);
    return jsonObj.toString(1);
  }

  public String toRadarJson(OfcConfig config, Matrix matrix, int[] indexArray) {
    return null;
  }

  public String toAreaJson(OfcConfig config, Matrix matrix, int[] indexArray) {
    return null;
  }

  /**
   * Returns exactly what toColumnJson returns, including the in-place sort of indexArray.
   */
  public String toGlassBarJson(OfcConfig config, Matrix matrix, int[] indexArray) {
    // 3D Bar (Bars with glass effect)和HighCharts通用
    return toColumnJson(config, matrix, indexArray);
  }

  /**
   * Sets the tooltip to the column's name plus the point's percentage. For a column named Sales,
   * this gives "Sales: <b>{point.percentage:.1f}%</b>". Axes are passed as null, so the pie output
   * has neither xAxis nor yAxis.
   */
  public String toPieJsonByCol(OfcConfig config, Matrix matrix, int colIndex) {
    HashMap titleMap = createTitleMap(config.getTitleMap(), matrix);
    HashMap tooltipMap = new HashMap();
    String name = matrix.getColHeader().getMixedName(1, colIndex, null);
    tooltipMap.put("pointFormat", new StringBuffer().append(name)
        .append(": <b>{point.percentage:.1f}%</b>").toString());

    HashMap series = createPieSeries(config, matrix, colIndex);
    ArrayList list = new ArrayList();
    list.add(series);
    HashMap resultMap = createGeneralConfig(titleMap, tooltipMap, list, null,
        null);
    JSONObject jsonObj = JSONObject.fromObject(resultMap);
    return jsonObj.toString(1);
  }

  /**
   * Writes each argument into the result under its Highcharts key only when the argument is not
   * null. The credits entry is added every time, with enabled false.
   */
  private HashMap createGeneralConfig(HashMap titleMap, HashMap tooltipMap,
      List series, HashMap xaxis, HashMap yaxis) {
    // 综合处理属性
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
      resultMap.put("xAxis", xaxis);
    }
    if (yaxis != null) {
      resultMap.put("yAxis", yaxis);
    }

    HashMap credits = new HashMap();
    credits.put("enabled", Boolean.FALSE);
    resultMap.put("credits", credits);
    return resultMap;
  }

  /**
   * Uses a new map when the config has none. Otherwise the same map object it received is passed
   * to putWithoutCover and returned.
   */
  private HashMap createTitleMap(HashMap titleMap, Matrix matrix) {
    if (titleMap == null) {
      titleMap = new HashMap();
    }
    putWithoutCover(titleMap, "text", dealNull(matrix.getMatrixName()));
    return titleMap;
  }

  /**
   * Prints column-chart JSON for a CrossReportHandler raw matrix, with showNumber on and every
   * column selected.
   */
  public static void main(String[] args) {
    Matrix matrix = new CrossReportHandler().getRawMatrix();
    HighchartWebHelper helper = new HighchartWebHelper();
    OfcConfig config = new OfcConfig();
    config.setShowNumber(true);
    System.out.println(helper.toColumnJson(config, matrix, null));
  }
}
