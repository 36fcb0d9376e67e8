/*
 * Turns a Matrix (row header, column header and a grid of DataGrid cells) into a JSON string for a
 * chart renderer: pie, bar, line, area, radar, combined line-and-bar, and stacked-bar charts. Each
 * chart has convenience overloads that put their arguments into a fresh OfcConfig and delegate to
 * an OfcConfig variant that does the work. That variant fills the title map, walks the selected
 * columns so that each becomes one series element (bars and lines also get a tags element for
 * number labels), builds x-axis labels from the row header and a y-axis scale from the largest
 * value, and assembles everything in createGeneralConfig before serialising it with
 * JSONObject.fromObject. Series colours come in sequence from the config's ColourHelper, and bar
 * type, alpha, legend size, pie gradient and link window options come from the ReportConfigHelper
 * singleton. The class holds no fields of its own.
 */
package wad2.report.web.ofc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import wad2.report.handler.matrix.MathHelper;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.report.util.ArrayUtil;
import wad2.report.web.ChartWebHelper;
import wad2.report.web.ofc.config.OfcConfig;
import wad2.report.web.util.WebHelper;
import wad2.tools.olqaconfig.ReportConfigHelper;

/**
 * json数据生成类，通过输入matrix对象，按照一定规则转换为json
 */
public class OfcWebHelper implements ChartWebHelper {

  /**
   * 饼图
   */
  public String toPieJsonByCol(HttpServletRequest request, Matrix matrix,
      int colIndex, HashMap titleMap) {
    // The request argument is not used, so this call gives the same result as the matrix-only
    // overload.
    return toPieJsonByCol(matrix, colIndex, titleMap);
  }

  /**
   * 饼图，支持point on click
   */
  public String toPieJsonByCol(Matrix matrix, int colIndex, HashMap titleMap) {
    // The fresh OfcConfig carries only the title map; every other option, including whether
    // numbers are shown, keeps the OfcConfig default.
    OfcConfig config = new OfcConfig();
    config.setTitleMap(titleMap);
    return toPieJsonByCol(config, matrix, colIndex);
  }

  /**
   * Builds one pie slice per entry of column colIndex, labelled with the row header name at the
   * same index. With showNumber on, each label gets the slice's rate in brackets, e.g. "North"
   * with rate grid "25.00" becomes "North(25.00)". The single pie element gets one colour per
   * slice, a fixed start angle and the global gradient setting, and no axes are added.
   */
  public String toPieJsonByCol(OfcConfig config,Matrix matrix, int colIndex) {

    HashMap titleMap = createTitleMap(config.getTitleMap(), matrix);

    ArrayList values = new ArrayList();
    // The list is indexed in step with the row header, since entry i is labelled with row i's name
    // below.
    List matrixColDGs = matrix.getLineData(colIndex, 1);
    List rateColDGs = new ArrayList();
    // Rates are worked out only when numbers are shown; otherwise the list stays empty and is
    // never read.
    if (config.isShowNumber()) {
      rateColDGs = MathHelper.rate(matrixColDGs, "0.00", false);
    }
    for (int i = 0; i < matrixColDGs.size(); i++) {
      DataGrid tmp = (DataGrid) matrixColDGs.get(i);
      HashMap tmpValue = new HashMap();
      tmpValue.put("value", tmp.getNumberValue());
      
      String label = matrix.getRowHeader().getMixedName(0,i,null);
      if (config != null && config.isShowNumber()) {
        label = label + "(";
        // If the rate list comes back null or empty, the label still gets brackets with nothing
        // inside, e.g. "North()".
        if (rateColDGs != null && rateColDGs.size() != 0) {
          DataGrid rateGrid = (DataGrid) rateColDGs.get(i);
          label = label + rateGrid.getStrValue();
        }
        label = label + ")";
      }
      tmpValue.put("label", label);
      // Legend size is a string from getLegendSize, so it is serialised as a JSON string rather
      // than a number.
      tmpValue.put("font-size", this.getLegendSize());
      
      // 指定点击行为
      setOnClick(tmpValue, tmp);
      values.add(tmpValue);
    }

    ArrayList elements = new ArrayList();
    HashMap elementsMap = new HashMap();
    elementsMap.put("type", "pie");
    elementsMap.put("values", values);
    elementsMap
        .put("tip", "#label#<br>当前值：#val#<br>总数：#total#<br>占比：#percent#");
    elementsMap
        .put("colours", config.getColourHelper().getColours(values.size()));
    elementsMap.put("animate", Boolean.TRUE);
    elementsMap.put("start-angle", new Integer(35));

    boolean pieGradient = ReportConfigHelper.getInstance().getPieGradient();
    elementsMap.put("gradient-fill", pieGradient);

    elements.add(elementsMap);

    // Pie charts take no x or y axis, so null is passed for both and createGeneralConfig leaves
    // those keys out.
    HashMap resultMap = createGeneralConfig(titleMap, elements, null, null);

    // 生成正式的json
    JSONObject jsonObj = JSONObject.fromObject(resultMap);

    // Unlike the other charts, which use toString(1), the pie JSON is written without indentation.
    return jsonObj.toString();
  }

  public String toGlassBarJson(Matrix matrix, HashMap titleMap) {
    return toGlassBarJson(matrix, titleMap, null);
  }

  public String toGlassBarJson(Matrix matrix, HashMap titleMap, int[] indexArray) {
    return toGlassBarJson(matrix, titleMap, indexArray, false);
  }

  public String toGlassBarJson(Matrix matrix, HashMap titleMap,
      int[] indexArray, boolean needVertical) {
    // Only the title map and the vertical-label switch are set; bar type and number display keep
    // the OfcConfig defaults.
    OfcConfig config = new OfcConfig();
    config.setTitleMap(titleMap);
    config.setNeedVertical(needVertical);
    return toGlassBarJson(config, matrix, indexArray);
  }

  /**
   * @param config
   * @param matrix
   * @param indexArray 从0开始，指示需要取值的列
   * @return
   */
  public String toGlassBarJson(OfcConfig config,
      Matrix matrix, int[] indexArray) {

    if (indexArray != null) {
      // The caller's array is sorted in place, so its order changes after this call.
      Arrays.sort(indexArray);
    }

    HashMap titleMap = createTitleMap(config.getTitleMap(), matrix);

    int colCount = matrix.getColHeader().getColCount();

    ArrayList elements = new ArrayList();

    ColourHelper colourHelper = config.getColourHelper();

    // pos counts only the columns that are kept, giving each bar series its slot within a group
    // for tag placement.
    int pos = 0;
    for (int i = 0; i < colCount; i++) {

      // A null or empty indexArray means every column is drawn.
      if(indexArray!=null && indexArray.length>0 && !ArrayUtil.contains(indexArray, i)){
        continue;
      }
      
      // Each kept column takes the next colour, so colours follow the order of the kept columns,
      // not their matrix indices.
      HashMap element = createBarGlass(config, matrix, i, colourHelper
          .getNextColour());
      HashMap onshow = createOnShow("grow-up");
      element.put("on-show", onshow);
      elements.add(element);

      // 生成nmun tag
      HashMap tagElement = createNumTagForBar(matrix.getLineData(i,
          1), pos++, ArrayUtil.getArraySize(indexArray,
          colCount), config);
      // A tags element is added after every bar element; when numbers are off it is an empty map,
      // so the elements array then holds empty objects.
      elements.add(tagElement);
    }

    // X labels come from the row header, one per row, matching the position of each value within a
    // series.
    HashMap labelMap = createLabel(matrix, config);

    HashMap xaxis = createXAxis(labelMap);

    // The y-axis scale uses the largest value among the kept columns only.
    HashMap yaxis = createYAxis(matrix, indexArray);

    HashMap resultMap = createGeneralConfig(titleMap, elements, xaxis, yaxis);

    JSONObject jsonObj = JSONObject.fromObject(resultMap);

    // Serialised with an indent of 1.
    return jsonObj.toString(1);
  }

  /**
   * 生成num tag
   * 
   * @param dataGrids
   * @param pos
   * @param totalCount
   * @return
   */
  private HashMap createNumTagForBar(List dataGrids, int pos, int totalCount,
      OfcConfig config) {
    // Returns an empty map when there are no series or pos is negative, so the unit below never
    // comes from dividing by zero.
    if (totalCount <= 0 || pos < 0) {
      return new HashMap();
    }

    // The bars of one x position are taken to share 0.8 of a unit; halving that gives half a bar
    // width. For 2 series, unit = 0.8 / 2 / 2 = 0.2.
    double unit = 0.8 / totalCount;
    unit = unit / 2;
    // pad = 2*pos + 1 - totalCount places tag pos at the centre of its own bar. With 2 series: pos
    // 0 gives pad -1 and offset -0.2, pos 1 gives pad 1 and offset 0.2. With 3 series (unit about
    // 0.133), offsets are about -0.267, 0 and 0.267.
    double pad = (pos + 1) * 2 - totalCount - 1;
    double offset = unit * pad;

    int rotate = 0;
    // With three or more series the bars are narrow, so the tags are turned -45 degrees.
    if (totalCount >= 3) {
      rotate = -45;
    }

    // The offset is relative to each x index; createNumTag adds it to the data position.
    return createNumTag(dataGrids, offset, unit, config, rotate);
  }

  private HashMap createNumTagForLine(List dataGrids, int pos, int totalCount,
      OfcConfig config) {
    if (totalCount <= 0 || pos < 0) {
      return new HashMap();
    }

    // Line points sit on the x index itself, so no offset and no rotation are used; totalCount and
    // pos only serve the guard above.
    return createNumTag(dataGrids, 0d, 0d, config, 0);
  }

  private HashMap createNumTag(List dataGrids, double offset, double unit,
      OfcConfig config, int rotate) {

    // With no config, or with numbers turned off, an empty map is returned, which serialises to an
    // empty JSON object.
    if (config == null || !config.isShowNumber()) {
      return new HashMap();
    }

    HashMap result = new HashMap();
    result.put("type", "tags");
    result.put("font", "Verdana");
    result.put("font-size", new Integer(10));
    result.put("colour", "#000000");
    result.put("align-x", "center");

    if (rotate != 0) {
      result.put("rotate", new Integer(rotate));
    }

    ArrayList values = new ArrayList();
    // Cells whose value is exactly zero get no tag, so the tag list can be shorter than the data
    // and its x values can skip indices.
    for (int i = 0; i < dataGrids.size(); i++) {
      DataGrid tmp = (DataGrid) dataGrids.get(i);

      // 不设数字为0
      if (tmp.getNumberValue().doubleValue() != 0) {
        // x is the cell's index plus the series offset, e.g. index 3 with offset -0.2 puts the tag
        // at 2.8.
        double x = i + offset;
        if (rotate != 0) {
          // Rotated text is shifted left by a quarter unit, e.g. 3 series (unit about 0.133) moves
          // it by about 0.033.
          x = x - unit / 4d;
        }
        Number y = tmp.getNumberValue();

        HashMap tag = new HashMap();
        tag.put("x", new Double(x));
        tag.put("y", y);
        // The tag text is the Number's own toString, so its format depends on the Number type the
        // grid returns.
        tag.put("text", y.toString());

        // 指定点击行为
        setOnClick(tag, tmp);

        values.add(tag);
      }
    }

    result.put("values", values);
    return result;
  }

  /**
   * 生成一行的各个结点的数值
   * 
   * @param dataGrids
   * @param needUrl
   * @return
   */
  private List createValuesForBar(List dataGrids, boolean needUrl) {
    ArrayList values = new ArrayList();
    // With needUrl, each point becomes a map under "top" so it can carry an on-click; without it
    // the raw number is added. Bars call this with true and lines and areas with false, so only
    // bar points get click links.
    for (int i = 0; i < dataGrids.size(); i++) {
      DataGrid tmp = (DataGrid) dataGrids.get(i);
      if (needUrl) {
        HashMap tmpMap = new HashMap();
        tmpMap.put("top", tmp.getNumberValue());

        // 指定点击行为
        setOnClick(tmpMap, tmp);
        values.add(tmpMap);
      }
      else {
        values.add(tmp.getNumberValue());
      }
    }
    return values;
  }

  /**
   * 设定num link
   * 
   * @param setting
   * @param dg
   */
  private void setOnClick(HashMap setting, DataGrid dg) {
    if (dg.getUrl() != null && !"".equals(dg.getUrl())) {
      // Only added when the grid has a non-empty URL; builds a window.open call whose third
      // argument is the window option string from the global config.
      setting.put("on-click", new StringBuffer().append("window.open(\"").append(dg.getUrl())
          .append("\",\"\"," + "\"")
          .append(ReportConfigHelper.getInstance().getNumLinkWinConfig())
          .append("\")").toString());
    }
  }

  /**
   * 生成x轴配置
   * 
   * @param labelMap
   * @return
   */
  private HashMap createXAxis(HashMap labelMap) {
    HashMap xaxis = new HashMap();
    // The labels argument is the map from createLabel, so the label list sits at
    // x_axis.labels.labels.
    xaxis.put("tick_height", "15");
    xaxis.put("labels", labelMap);
    xaxis.put("label_style", "{font-size:15}");
    return xaxis;
  }

  /**
   * 生成Y轴配置和确定最大值
   * 
   * @param matrix
   * @param indexArray
   * @return
   */
  private HashMap createYAxis(Matrix matrix, int[] indexArray) {

    // 取得最大值
    long max = getMatrixMaxValue(matrix, indexArray);

    return createYAxis(max);
  }

  private HashMap createYAxis(long max) {
    HashMap yaxis = new HashMap();

    // 每10个显示一个标签值（steps是按照数量算的
    long step = max / 10;

    // 小于10个做特殊处理
    if (step == 0) {
      // Values under 10 would give a step of 0, and the logarithm below needs a step of at least
      // 1.
      step = 1;
    }
    // len is the number of digits in step minus one, e.g. step 123 gives log10 of about 2.09 and
    // len 2.
    int len = (int) (Math.log(step) / Math.log(10));

    // 取整到个位数
    double doubleStep = step / Math.pow(10, len);

    // 对doubleStep做四舍五入，自然形成标签保留的位数，长度保持能匹配
    long step2 = (long) (Math.round(doubleStep) * Math.pow(10, len));

    yaxis.put("offset", new Integer(0));
    // The step is rounded to one significant digit: step 123 becomes 1.23, which rounds to 1, so
    // the step is 100; step 160 becomes 1.6, which rounds to 2, so the step is 200.
    yaxis.put("steps", new Long(step2));

    // 保证显示一个多于max的刻度
    long maxLong = (((long) Math.floor((double) max / step2) + 1) * step2);
    // The top is first set to the next whole step above max, then moved one more step up if the
    // gap is at most a step. For max 1234 and step 100, 1300 is only 66 above, so the top becomes
    // 1400. For max 0 the step is 1 and the top is 2.
    if (maxLong - max <= step2) {// 保证在最大值的坐标轴上面有多余的空间
      maxLong = maxLong + step2;
    }
    // The axis starts at offset 0 and runs up to this max in units of steps.
    yaxis.put("max", new Long(maxLong));

    return yaxis;
  }

  /**
   * 生成一份总的map对象
   * 
   * @param titleMap
   * @param elements
   * @param xaxis
   * @param yaxis
   * @return
   */
  private HashMap createGeneralConfig(HashMap titleMap, ArrayList elements,
      HashMap xaxis, HashMap yaxis) {
    HashMap resultMap = new HashMap();
    // Parts passed as null are left out of the result, which is how pie and radar charts avoid the
    // x_axis and y_axis keys.
    if (titleMap != null) {
      resultMap.put("title", titleMap);
    }
    if (elements != null) {
      resultMap.put("elements", elements);
    }
    if (xaxis != null) {
      resultMap.put("x_axis", xaxis);
    }
    if (yaxis != null) {
      resultMap.put("y_axis", yaxis);
    }
    // Every chart gets a white background whatever the config says.
    resultMap.put("bg_colour", "#FFFFFF");
    return resultMap;
  }

  /**
   * 生成X轴label
   * 
   * @param matrix
   * @param config 包含是否需要纵向显示的开关
   * @return
   */
  private HashMap createLabel(Matrix matrix,
      OfcConfig config) {

    // When the vertical switch is on, each row name is rewritten by WebHelper.verticalCnStr under
    // the same config's settings.
    boolean needVertical = config.isNeedVertical();

    ArrayList labelList = new ArrayList();
    int rowCount = matrix.getRowHeader().getRowCount();

    for (int i = 0; i < rowCount; i++) {
      HashMap xlabelMap = new HashMap();
      String tmpLab = matrix.getRowHeader().getMixedName(0, i, null);
      // Label text is the level-0 row header name for row i, so labels line up with the cell order
      // of each series.
      xlabelMap.put("text", needVertical?WebHelper.verticalCnStr(tmpLab, config):tmpLab);
      xlabelMap.put("size", new Integer(12));
      labelList.add(xlabelMap);
    }

    HashMap labelMap = new HashMap();
    labelMap.put("labels", labelList);

    return labelMap;
  }

  /**
   * 生成onshow的map
   * 
   * @param onshowStyle
   * @return
   */
  private HashMap createOnShow(String onshowStyle) {
    HashMap onshow = new HashMap();
    onshow.put("type", onshowStyle);
    // Series appear after a 0.5 delay, with a 0.6 cascade between points.
    onshow.put("delay", new Double(0.5));
    onshow.put("cascade", new Double(0.6));
    return onshow;
  }

  /**
   * 取得项中最大的数值
   * 
   * @param matrix
   * @return
   */
  private long getMatrixMaxValue(Matrix matrix, int[] indexArray) {
    List gridnet = matrix.getDataGrids();

    // A null grid list gives 0, and createYAxis turns that into a 0 to 2 axis.
    if (gridnet == null) {
      return 0;
    }

    long max = 0;

    for (int i = 0; i < matrix.getRowHeader().getRowCount(); i++) {
      // The outer list holds one list per row, and each row list is indexed by column.
      List lineValue = (List) gridnet.get(i);
      for (int j = 0; j < matrix.getColHeader().getColCount(); j++) {

        // 跳过不需要考虑的值
        if (indexArray != null && indexArray.length > 0
            && !ArrayUtil.contains(indexArray, j)) {
          continue;
        }
        // Columns outside indexArray are skipped so the scale fits only the drawn series.
        Number value = ((DataGrid) lineValue.get(j)).getNumberValue();
        // Because max starts at 0, all-negative data leaves it at 0.
        if (value.doubleValue() > max) {
          // The value is compared as a double but stored as a long, so 12.7 is kept as 12, and a
          // later 12.3 then replaces it, still as 12.
          max = value.longValue();
        }
      }
    }
    return max;
  }

  /**
   * 生成标题区
   * 
   * @param titleMap
   * @param matrix
   * @return
   */
  private HashMap createTitleMap(HashMap titleMap, Matrix matrix) {
    if (titleMap == null) {
      // With no map supplied a new one is made; a supplied map keeps its own text and style keys
      // and only missing ones are added to it.
      titleMap = new HashMap();
    }
    // A null matrix name gives an empty title text instead of null.
    putWithoutCover(titleMap, "text", dealNull(matrix.getMatrixName()));
    putWithoutCover(titleMap, "style",
        "{font-size:12px; font-weight:bold; text-align: center;}");
    return titleMap;
  }

  private HashMap createLine(Matrix matrix, int i, String colour) {
    // The top value is the largest value in this column as a string, shown in every point's tip.
    String topValue = MathHelper.findMaxValue(matrix.getLineData(i,
        1));
    return createLine(matrix, i, colour, topValue);
  }

  private HashMap createLine(Matrix matrix, int i, String colour,
      String topValue) {
    HashMap element = new HashMap();
    element.put("type", "line");
    element.put("tip", new StringBuffer()
        .append("当前值=#val#, 最高值=").append(topValue).toString());
    // Points are plain numbers, so line points carry no click links.
    element.put("values", createValuesForBar(matrix.getLineData(i,
        1), false));
    // The series legend text is the level-1 column header name for column i.
    element.put("text", matrix.getColHeader().getMixedName(1, i, null));
    element.put("colour", colour);
    element.put("width", new Integer(2));
    element.put("font-size", this.getLegendSize());
    element.put("dot-size", new Integer(4));

    HashMap dotType = new HashMap();
    dotType.put("type", "solid-dot");
    // The dot tip shows the series name and the point value; radar charts later replace this whole
    // dot style.
    dotType.put("tip", new StringBuffer().append(
        matrix.getColHeader().getMixedName(1, i, null)).append("<br>#val#").toString());
    element.put("dot-style", dotType);

    return element;
  }

  /**
   * 生成 bar glass 对switch bar style 提供支持
   * 
   * @param config 包含bar style开关选择
   * @param matrix
   * @param i
   * @param colour
   * @return
   */
  private HashMap createBarGlass(OfcConfig config, Matrix matrix, int i,
      String colour) {
    String topValue = MathHelper.findMaxValue(matrix.getLineData(i,
        1));
    return createBarGlass(config, matrix, i, colour, topValue);
  }

  private HashMap createBarGlass(OfcConfig config, Matrix matrix, int i,
      String colour, String topValue) {
    HashMap element = new HashMap();
    // Bar type comes from the config if non-empty, else from the global setting, else "bar_glass".
    String barType = ReportConfigHelper.getInstance().getBarType();
    if (barType == null) {
      barType = "bar_glass";
    }
    if (config.getBarType() != null && !"".equals(config.getBarType())) {
      barType = config.getBarType();
    }
    element.put("type", barType);
    element.put("alpha", getAlpha());
    element.put("values", createValuesForBar(matrix.getLineData(i,
        1), true));
    // The legend text is set before the tip is extended, so the legend shows only the column name.
    String text = matrix.getColHeader().getMixedName(1, i, null);
    element.put("text", text);
    element.put("font-size", this.getLegendSize());
    
    // When number tags are shown, the tip is just the series name, since the value already appears
    // on the tag.
    if(!config.isShowNumber()){
      text = text + "<br>当前值=#val#, 最高值="+topValue;
    }
    element.put("tip", text);
    
    element.put("colour", colour);
    return element;
  }

  private Double getAlpha() {
    // Falls back to an alpha of 0.5 when the global config has none.
    Double alpha = ReportConfigHelper.getInstance().getAlpha();
    if (alpha == null) {
      return new Double(0.5);
    }
    return alpha;
  }

  private void putWithoutCover(HashMap map, String key, String value) {
    // Keys already in the map are kept, so caller-supplied title settings win over the defaults.
    if (!map.containsKey(key)) {
      map.put(key, value);
    }
  }

  private String dealNull(String str) {
    return (str == null) ? "" : str;
  }

  /**
   * 折线图
   */
  public String toLinesJson(Matrix matrix, HashMap titleMap) {
    return toLinesJson(matrix, titleMap, null);
  }

  /**
   * 折线图
   * 
   * @param matrix
   * @param titleMap
   * @param indexArray 需要取值的列，null 代表全部
   * @return
   */
  public String toLinesJson(Matrix matrix, HashMap titleMap, int[] indexArray) {

    return toLinesJson(matrix, titleMap, indexArray, false);
  }

  public String toLinesJson(Matrix matrix, HashMap titleMap,
      int[] indexArray, boolean needVertical) {
    OfcConfig config = new OfcConfig();
    config.setTitleMap(titleMap);
    config.setNeedVertical(needVertical);
    // Follows the same column, colour and tag flow as the bar chart, but uses mid-slide animation
    // and tags placed on the x index.
    return toLinesJson(config, matrix, indexArray);
  }

  public String toLinesJson(OfcConfig config,
      Matrix matrix, int[] indexArray) {

    if (indexArray != null) {
      // Sorts the caller's array in place.
      Arrays.sort(indexArray);
    }

    HashMap titleMap = createTitleMap(config.getTitleMap(), matrix);

    ArrayList elements = new ArrayList();

    int colCount = matrix.getColHeader().getColCount();

    ColourHelper colourHelper = config.getColourHelper();

    int pos = 0;
    for (int i = 0; i < colCount; i++) {

      if (indexArray != null && indexArray.length > 0
          && !ArrayUtil.contains(indexArray, i)) {
        continue;
      }

      // Each line takes the next colour from the config's ColourHelper.
      HashMap element = createLine(matrix, i, colourHelper.getNextColour());
      HashMap onshow = createOnShow("mid-slide");
      element.put("on-show", onshow);
      elements.add(element);

      // 生成nmun tag
      element = createNumTagForLine(matrix.getLineData(i,
          1), pos++, ArrayUtil.getArraySize(indexArray,
          colCount), config);
      // Number tags for lines sit exactly at each point, whatever the number of series.
      elements.add(element);
    }

    HashMap labelMap = createLabel(matrix, config);

    HashMap xaxis = createXAxis(labelMap);

    // The y scale is taken from the kept columns only.
    HashMap yaxis = createYAxis(matrix, indexArray);

    HashMap resultMap = createGeneralConfig(titleMap, elements, xaxis, yaxis);

    JSONObject jsonObj = JSONObject.fromObject(resultMap);

    return jsonObj.toString(1);
  }

  /**
   * 面积图
   * 
   * @param matrix
   * @param titleMap
   * @return
   */
  public String toAreaJson(Matrix matrix, HashMap titleMap) {
    return toAreaJson(matrix, titleMap, null);
  }

  /**
   * Returns the area element unchanged; a subclass can override it to adjust each area element
   * before it is added.
   */
  protected HashMap doAreaElement(HashMap elements) {
    return elements;
  }

  /**
   * 面积图
   * 
   * @param matrix
   * @param titleMap
   * @param indexArray 需要取值的列，null 代表全部
   * @return
   */
  public String toAreaJson(Matrix matrix, HashMap titleMap, int[] indexArray) {
    // Vertical x labels are off in this overload.
    return toAreaJson(matrix, titleMap, indexArray, false);
  }

  public String toAreaJson(Matrix matrix, HashMap titleMap,
      int[] indexArray, boolean needVertical) {
    OfcConfig config = new OfcConfig();
    config.setTitleMap(titleMap);
    config.setNeedVertical(needVertical);
    return toAreaJson(config, matrix, indexArray);
  }

  public String toAreaJson(OfcConfig config, Matrix matrix,
      int[] indexArray) {

    if (indexArray != null) {
      Arrays.sort(indexArray);
    }

    HashMap titleMap = createTitleMap(config.getTitleMap(), matrix);

    ArrayList elements = new ArrayList();

    int colCount = matrix.getColHeader().getColCount();

    ColourHelper colourHelper = config.getColourHelper();

    int pos = 0;
    for (int i = 0; i < colCount; i++) {

      if (indexArray != null && indexArray.length > 0
          && !ArrayUtil.contains(indexArray, i)) {
        continue;
      }

      String topValue = MathHelper.findMaxValue(matrix.getLineData(i,
          1));

      // Area series are built inline with the same keys as createLine but with type "area" and no
      // dot style.
      HashMap element = new HashMap();
      element.put("type", "area");
      element.put("tip", new StringBuffer()
          .append("当前值=#val#, 最高值=").append(topValue).toString());
      element.put("values", createValuesForBar(matrix.getLineData(i,
          1), false));
      element.put("text", matrix.getColHeader().getMixedName(1, i, null));
      element.put("colour", colourHelper.getNextColour());
      element.put("width", new Integer(2));
      element.put("font-size", this.getLegendSize());
      element.put("dot-size", new Integer(4));

      HashMap onshow = createOnShow("pop-up");
      element.put("on-show", onshow);
      // The element is passed through doAreaElement before being added to the chart.
      elements.add(doAreaElement(element));

      // 生成nmun tag
      element = createNumTagForLine(matrix.getLineData(i,
          1), pos++, colCount, config);
      // colCount is passed here as the total, but line tags use it only in the positive-count
      // guard.
      elements.add(element);
    }

    HashMap labelMap = createLabel(matrix, config);

    HashMap xaxis = createXAxis(labelMap);

    HashMap yaxis = createYAxis(matrix, indexArray);

    HashMap resultMap = createGeneralConfig(titleMap, elements, xaxis, yaxis);

    JSONObject jsonObj = JSONObject.fromObject(resultMap);

    return jsonObj.toString(1);
  }

  /**
   * 雷达图
   * 
   * @param matrix
   * @param titleMap
   * @return
   */
  public String toRadarJson(Matrix matrix, HashMap titleMap) {
    return toRadarJson(matrix, titleMap, null);
  }

  /**
   * 雷达图
   * 
   * @param matrix
   * @param titleMap
   * @param indexArray 需要取值的列，null 代表全部
   * @return
   */
  public String toRadarJson(Matrix matrix, HashMap titleMap, int[] indexArray) {
    OfcConfig config = new OfcConfig();
    config.setTitleMap(titleMap);
    return toRadarJson(config, matrix, indexArray);
  }

  public String toRadarJson(OfcConfig config, Matrix matrix,
      int[] indexArray) {
    // Sorts the caller's array in place.
    if (indexArray != null) {
      Arrays.sort(indexArray);
    }

    HashMap titleMap = createTitleMap(config.getTitleMap(), matrix);

    ArrayList elements = new ArrayList();

    int colCount = matrix.getColHeader().getColCount();

    ColourHelper colourHelper = config.getColourHelper();

    // Radar series get no on-show animation and no number tags.
    for (int i = 0; i < colCount; i++) {

      if (indexArray != null && indexArray.length > 0
          && !ArrayUtil.contains(indexArray, i)) {
        continue;
      }

      HashMap element = createLine(matrix, i, colourHelper.getNextColour());
      HashMap dotMap = new HashMap();
      dotMap.put("type", "hollow-dot");
      dotMap.put("colour", "#FBB829");
      dotMap.put("dot-size", new Integer(4));
      // This replaces the solid-dot style set by createLine with a hollow dot in one fixed colour
      // for every series.
      element.put("dot-style", dotMap);
      elements.add(element);
    }

    ArrayList labelList = new ArrayList();
    int rowCount = matrix.getRowHeader().getRowCount();

    // Spoke labels are one per row, like x labels elsewhere, but never turned vertical and with
    // the legend font size added.
    for (int i = 0; i < rowCount; i++) {
      HashMap xlabelMap = new HashMap();
      xlabelMap.put("text", matrix.getRowHeader().getMixedName(0, i, null));
      xlabelMap.put("size", new Integer(12));
      xlabelMap.put("font-size", this.getLegendSize());
      labelList.add(xlabelMap);
    }

    HashMap spokeLabels = new HashMap();
    spokeLabels.put("colour", "#d000d0");
    spokeLabels.put("grid_colour", "#00ff00");
    spokeLabels.put("tick_height", "15");
    spokeLabels.put("labels", labelList);
    spokeLabels.put("label_style", "{font-size:15}");

    // The y-axis map, with its offset, steps and max, is reused as the radar axis and then given
    // colours and spoke labels.
    HashMap radarAxis = createYAxis(matrix, indexArray);
    radarAxis.put("colour", "#DAD5E0");
    radarAxis.put("grid_colour", "#DAD5E0");

    radarAxis.put("spoke-labels", spokeLabels);

    // Radar charts have no x or y axis; their scale sits under radar_axis instead.
    HashMap resultMap = createGeneralConfig(titleMap, elements, null, null);
    resultMap.put("radar_axis", radarAxis);

    JSONObject jsonObj = JSONObject.fromObject(resultMap);

    return jsonObj.toString(1);
  }

  /**
   * 综合图
   * 
   * @param matrix
   * @param titleMap
   * @return
   */
  public String toComplexJson(Matrix matrix, HashMap titleMap) {
    return toComplexJson(matrix, titleMap, null);
  }

  /**
   * 综合图
   * 
   * @param matrix
   * @param titleMap
   * @param indexArray 需要取值的列，null 代表全部
   * @return
   */
  public String toComplexJson(Matrix matrix, HashMap titleMap, int[] indexArray) {

    return toComplexJson(matrix, titleMap, indexArray, false);
  }

  public String toComplexJson(Matrix matrix, HashMap titleMap,
      int[] indexArray, boolean needVertical) {
    OfcConfig config = new OfcConfig();
    config.setTitleMap(titleMap);
    config.setNeedVertical(needVertical);
    return toComplexJson(config, matrix, indexArray);
  }

  public String toComplexJson(OfcConfig config, Matrix matrix,
      int[] indexArray) {

    if (indexArray != null) {
      Arrays.sort(indexArray);
    }

    HashMap titleMap = createTitleMap(config.getTitleMap(), matrix);

    ArrayList elements = new ArrayList();

    int colCount = matrix.getColHeader().getColCount();

    ColourHelper colourHelper = config.getColourHelper();

    int pos = 0;
    for (int i = 0; i < colCount; i++) {

      if (indexArray != null && indexArray.length > 0
          && !ArrayUtil.contains(indexArray, i)) {
        continue;
      }

      String topValue = MathHelper.findMaxValue(matrix.getLineData(i,
          1));
      // The line and the bar for one column share one colour and one top value, so each column is
      // drawn in a single colour.
      String colour = colourHelper.getNextColour();

      // 先用折线图做一次铺底
      HashMap element = createLine(matrix, i, colour, topValue);
      HashMap onshow = createOnShow("mid-slide");
      element.put("on-show", onshow);
      elements.add(element);

      // 再用柱状图覆盖
      element = createBarGlass(config, matrix, i, colour, topValue);
      // Removing text keeps the legend from listing the column twice, since the line already
      // carries the name.
      element.remove("text");// 避免重复
      onshow = createOnShow("grow-up");
      element.put("on-show", onshow);
      elements.add(element);

      // 生成nmun tag（用柱状图）
      element = createNumTagForBar(matrix.getLineData(i,
          1), pos++, ArrayUtil.getArraySize(indexArray,
          colCount), config);
      // Tags use the bar offsets, so they sit over the bars rather than on the line points.
      elements.add(element);
    }

    HashMap labelMap = createLabel(matrix, config);

    HashMap xaxis = createXAxis(labelMap);

    HashMap yaxis = createYAxis(matrix, indexArray);

    HashMap resultMap = createGeneralConfig(titleMap, elements, xaxis, yaxis);

    JSONObject jsonObj = JSONObject.fromObject(resultMap);

    return jsonObj.toString(1);
  }

  /**
   * 堆叠柱图
   * 
   * @param matrix
   * @param titleMap
   * @return
   */
  public String toStackJson(Matrix matrix, HashMap titleMap) {
    return toStackJson(matrix, titleMap, null);
  }

  public String toStackJson(Matrix matrix, HashMap titleMap, int[] indexArray) {

    return toStackJson(matrix, titleMap, indexArray, false);
  }

  public String toStackJson(Matrix matrix, HashMap titleMap,
      int[] indexArray, boolean needVertical) {
    OfcConfig config = new OfcConfig();
    config.setTitleMap(titleMap);
    config.setNeedVertical(needVertical);
    return toStackJson(config, matrix, indexArray);
  }

  public String toStackJson(OfcConfig config,
      Matrix matrix, int[] indexArray) {

    // Sorts the caller's array in place.
    if (indexArray != null) {
      Arrays.sort(indexArray);
    }

    HashMap titleMap = createTitleMap(config.getTitleMap(), matrix);

    ArrayList elements = new ArrayList();

    int colCount = matrix.getColHeader().getColCount();

    int rowCount = matrix.getRowHeader().getRowCount();

    ColourHelper colourHelper = config.getColourHelper();

    // The whole stack is one element; it is added to elements now and filled in later through the
    // same reference.
    HashMap element = new HashMap();
    element.put("type", "bar_stack");
    element.put("alpha", getAlpha());
    elements.add(element);
    HashMap onshow = createOnShow("pop");
    element.put("on-show", onshow);

    // values[j] is the stack at row j, holding one segment per kept column in column order;
    // datagrids[j] keeps the matching cells for the row sums.
    ArrayList[] values = new ArrayList[rowCount];
    ArrayList[] datagrids = new ArrayList[rowCount];
    for (int i = 0; i < rowCount; i++) {
      values[i] = new ArrayList();
      datagrids[i] = new ArrayList();
    }
    // keys holds one legend entry per kept column, in the same colour as its segments.
    ArrayList keys = new ArrayList();
    for (int i = 0; i < colCount; i++) {

      if (indexArray != null && indexArray.length > 0
          && !ArrayUtil.contains(indexArray, i)) {
        continue;
      }

      String colTxt = matrix.getColHeader().getMixedName(1, i, null);
      String colour = colourHelper.getNextColour();

      // 设置key
      HashMap akey = new HashMap();
      akey.put("colour", colour);
      akey.put("font-size", this.getLegendSize());
      akey.put("text", colTxt);
      keys.add(akey);
      for (int j = 0; j < rowCount; j++) {
        // 设置单值
        HashMap avalue = new HashMap();
        avalue.put("colour", colour);
        // Cells are read as getDataGrid(row, column), so each stack sums one row across the kept
        // columns.
        avalue.put("val", matrix.getDataGrid(j, i).getNumberValue());
        avalue.put("tip", new StringBuffer()
            .append(colTxt).append("<br>当前值=#val#").toString());
        values[j].add(avalue);
        datagrids[j].add(matrix.getDataGrid(j, i));
      }

    }
    // The array of lists is written as a JSON array of arrays, one inner array per x position.
    element.put("values", values);
    element.put("keys", keys);

    HashMap labelMap = createLabel(matrix, config);

    HashMap xaxis = createXAxis(labelMap);

    // 根据最多的列总值来确定y轴最大值
    ArrayList tmpDG = new ArrayList();
    // Each row's kept cells are summed, so the y-axis fits the tallest stack instead of the
    // largest single cell.
    for (int i = 0; i < datagrids.length; i++) {
      DataGrid sum = MathHelper.sum(datagrids[i]);
      tmpDG.add(sum);
    }
    // A null result, e.g. when nothing was summed, gives a max of 0 when the y-axis is built.
    DataValueWrapper maxValue = MathHelper.findMaxValueWrapper(tmpDG);

    // 生成y轴
    HashMap yaxis = createYAxis(maxValue == null ? 0 : maxValue
        .convert2Number().longValue());

    // Tooltip settings are added only to the stacked chart.
    HashMap tooltip = new HashMap();
    tooltip.put("mouse", new Integer(2));
    tooltip.put("stroke", new Integer(1));

    HashMap resultMap = createGeneralConfig(titleMap, elements, xaxis, yaxis);
    resultMap.put("tooltip", tooltip);

    JSONObject jsonObj = JSONObject.fromObject(resultMap);

    return jsonObj.toString(1);
  }

  // ***************单元测试**************

  public static void main(String[] args) {
    // Prints the words WebHelper.getWholeWords finds in a sample string, then that string as made
    // vertical by verticalCnStr.
    String str = "北京欢迎你";
    List words = WebHelper.getWholeWords(str);
    Iterator iterator = words.iterator();
    while (iterator.hasNext()) {
      String tmp = (String) iterator.next();
      System.out.println(tmp);
    }

    OfcConfig config = new OfcConfig();
    // Both vertical settings are set to 0 for this run.
    config.setVerticalCols(0);
    config.setVerticalLimit(0);
    String cnstr = WebHelper.verticalCnStr(str, config);
    System.out.println(cnstr);
  }

  protected String getLegendSize() {
    // Legend font size comes from the global config and defaults to "12" when null or empty;
    // subclasses may override it.
    String legendSize = ReportConfigHelper.getInstance().getLegendSize();
    if (legendSize == null || "".equals(legendSize)) {
      return "12";
    }
    return legendSize;
  }

}
