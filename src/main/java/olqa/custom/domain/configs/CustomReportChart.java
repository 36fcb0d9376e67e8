/*
 * Holds a chart's settings: type, view type, number display, colour set, bar style and which row
 * dimensions to plot. The constructor reads each from the item list once and caches it in a field.
 * Each setter writes both the cache and the item list through setCustomField, so a later save()
 * persists it. The dimension methods convert between row codes, which are stored, and row-header
 * indices, which callers use, by reading the header of the given matrix.
 */
package olqa.custom.domain.configs;

import java.util.ArrayList;
import java.util.HashMap;

import olqa.custom.config.CustomConfig;
import olqa.custom.domain.CustomTopic;
import olqa.custom.util.CustomItemUtil;
import olqa.util.HashMapUtil;

import wad2.report.handler.matrix.ClearRateMatrix;
import wad2.report.handler.matrix.Header;
import wad2.report.handler.matrix.Matrix;
import wad2.tools.olqaconfig.ReportConfigHelper;
import wad2.util.StringProcess;

public class CustomReportChart extends AbstractCustomConfig
{
  private String chartType;
  private String displayDimension;
  private String chartViewType;
  private String showNumber;
  private String colourConfig;
  private String barType;

  public CustomReportChart(String customId, ArrayList customItems)
  {
    super(customId, customItems);
    configType = CustomTopic.CUSTOM_REPORT_CHART;

    HashMap tmpMap = CustomItemUtil.toMap(customItems);
    if (tmpMap != null)
    {
      chartType = HashMapUtil.popValue(tmpMap, "chartType");
      displayDimension = HashMapUtil.popValue(tmpMap, "displayDimension");
      chartViewType = HashMapUtil.popValue(tmpMap, "chartViewType");
      showNumber = HashMapUtil.popValue(tmpMap, "showNumber");
      colourConfig = HashMapUtil.popValue(tmpMap, "colourConfig");
      barType = HashMapUtil.popValue(tmpMap, "barType");
    }
  }

  public String getChartType()
  {
    return chartType;
  }

  /**
   * A null or empty stored view type falls back to the default from ReportConfigHelper.
   */
  public String getChartViewType()
  {
    if (chartViewType != null && !"".equals(chartViewType))
    {
      return chartViewType;
    }
    return ReportConfigHelper.getInstance().getChartViewType();
  }

  public void setChartViewType(String chartViewType)
  {
    setCustomField("chartViewType", chartViewType);
    this.chartViewType = chartViewType;
  }

  public void setChartType(String chartType)
  {
    setCustomField("chartType", chartType);
    this.chartType = chartType;
  }

  /**
   * Only a value Boolean.valueOf accepts, "true" in any case, yields true; a missing or blank
   * value yields false.
   */
  public boolean isShowNumber()
  {
    if (showNumber == null || showNumber.trim().equals(""))
    {
      return false;
    }
    return Boolean.valueOf(showNumber).booleanValue();
  }

  public void setShowNumber(boolean showNumber)
  {
    this.showNumber = showNumber + "";
    setCustomField("showNumber", this.showNumber);
  }

  /**
   * Any string other than exactly "true" or "false" is ignored and leaves the setting unchanged.
   */
  public void setShowNumber(String showNumber)
  {
    if ("true".equals(showNumber) || "false".equals(showNumber))
    {
      this.showNumber = showNumber + "";
      setCustomField("showNumber", this.showNumber);
    }

  }

  public String getColourConfig()
  {
    return colourConfig;
  }

  /**
   * Resolves the colour set name through the CustomConfig singleton from olqa.custom.config, not
   * the interface of the same name, and returns null when no name is set.
   */
  public String[] getColours()
  {
    if (colourConfig != null)
    {
      return CustomConfig.getInstance().findColours(colourConfig);
    }
    else
    {
      return null;
    }
  }

  public void setColourConfig(String colourConfig)
  {
    if (colourConfig != null)
    {
      this.colourConfig = colourConfig;
      setCustomField("colourConfig", this.colourConfig);
    }
  }

  /**
   * <p>
   * 功能描述：获取柱图柱形风格配置
   * </p>
   *
   * @return：返回柱图柱形风格配置
   */
  public String getBarType()
  {
    return barType;
  }

  /**
   * <p>
   * 功能描述：柱图柱形风格配置
   * </p>
   *
   * @param：barType 柱图柱形风格配置
   */
  public void setBarType(String barType)
  {
    if (barType != null)
    {
      this.barType = barType;
      setCustomField("barType", this.barType);
    }
  }

  /**
   * The stored value is a ";"-joined list of row codes. When the matrix's decorator history
   * contains RATE, the row header is read through a ClearRateMatrix. Each code becomes its header
   * index, and unknown codes are dropped. For example, codes A;C found at 0 and 2 give "0;2". An
   * unset value, or one where no code is found, gives "0".
   */
  public String getDisplayDimension(Matrix depandMatrix)
  {
    String history = depandMatrix.getDecoratorHistory().getStrHistory();
    Matrix temp = (Matrix)depandMatrix.clone();
    if (history.indexOf("RATE") != -1)
    {
      temp = new ClearRateMatrix(temp);
    }
    Header rowHeader = temp.getRowHeader();
    if (displayDimension == null || "".equals(displayDimension))
    {
      return "0";
    }
    String[] returnDim = StringProcess.String2StringArray(displayDimension, ";");
    String stDimension = "";
    for (int i = 0; i < returnDim.length; i++)
    {
      int dimIndex = rowHeader.getIndexByCode(returnDim[i], 0);
      if (dimIndex != -1)
      {
        stDimension = stDimension + String.valueOf(dimIndex) + ";";
      }
    }
    return "".equals(stDimension) ? "0" : stDimension.substring(0, stDimension.length() - 1);
  }

  /**
   * The reverse of getDisplayDimension: ";"-joined indices such as "0;2" become their row codes. A
   * non-numeric index throws NumberFormatException, and a null or empty argument changes nothing.
   */
  public void setDisplayDimension(String displayDimension, Matrix depandMatrix)
  {
    if (displayDimension != null && !"".equals(displayDimension))
    {
      String history = depandMatrix.getDecoratorHistory().getStrHistory();
      Matrix temp = (Matrix)depandMatrix.clone();
      if (history.indexOf("RATE") != -1)
      {
        temp = new ClearRateMatrix(temp);
      }
      String stDem = "";
      Header rowHeader = temp.getRowHeader();
      String[] stDim = StringProcess.String2StringArray(displayDimension, ";");
      for (int i = 0; i < stDim.length; i++)
      {
        String dimCode = rowHeader.getRowCode(Integer.parseInt(stDim[i]));
        stDem += dimCode + ";";
      }
      stDem = "".equals(stDem) ? "" : stDem.substring(0, stDem.length() - 1);
      setCustomField("displayDimension", stDem);
      this.displayDimension = stDem;
    }
  }

}
