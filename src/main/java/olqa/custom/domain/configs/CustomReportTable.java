/*
 * Holds a cross-table report's layout: row and column dimensions, measures, subtotal, rate,
 * zero-clearing and rotation. It reads them from the item list at construction and writes each
 * setter through setCustomField. operateMatrixByConfig wraps a matrix in decorators in a fixed
 * order: zero-clearing, removing old subtotals, adding subtotals, then rates. The list-valued
 * settings are split into arrays by convertStrToAry, with "," as the default separator.
 */
package olqa.custom.domain.configs;

import java.util.ArrayList;
import java.util.HashMap;

import olqa.custom.domain.CustomTopic;
import olqa.custom.util.CustomItemUtil;
import olqa.util.HashMapUtil;

import wad2.report.handler.matrix.ClearRateMatrix;
import wad2.report.handler.matrix.ClearSubtotalMatrix;
import wad2.report.handler.matrix.ClearZeroMatrix;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.RateMatrix;
import wad2.report.handler.matrix.SubtotalMatrix;
import wad2.report.util.MatrixUtil;
import wad2.util.StringProcess;

public class CustomReportTable extends AbstractCustomConfig
{
  private static String reportType = "REPORT_TYPE_CROSS";
  private String rowHeader;
  private String colHeader;
  private String measure;
  private String subtotal;
  private String rateConfig;
  private String clearZero;
  private String rotate;

  public CustomReportTable(String customId, ArrayList customItems)
  {
    super(customId, customItems);
    configType = CustomTopic.CUSTOM_REPORT_TABLE;

    HashMap tmpMap = CustomItemUtil.toMap(customItems);
    if (tmpMap != null)
    {
      rowHeader = HashMapUtil.popValue(tmpMap, "rowHeader");
      colHeader = HashMapUtil.popValue(tmpMap, "colHeader");
      measure = HashMapUtil.popValue(tmpMap, "measure");
      subtotal = HashMapUtil.popValue(tmpMap, "subtotal");
      rateConfig = HashMapUtil.popValue(tmpMap, "rateConfig");
      clearZero = HashMapUtil.popValue(tmpMap, "clearZero");
      rotate = HashMapUtil.popValue(tmpMap, "rotate");
    }
  }

  /**
   * A value of "true" applies to all axes; any other value is resolved by
   * MatrixUtil.getAxisIntName, and -1 means skip. Old subtotals are always cleared before new ones
   * are added, so they are not counted twice. Rates come last so they are computed over the
   * subtotals.
   */
  public Matrix operateMatrixByConfig(Matrix matrix)
  {
    //去除0值
    if ("true".equals(getClearZero()))
    {
      matrix = new ClearZeroMatrix(matrix);
    }
    else
    {
      int axis = MatrixUtil.getAxisIntName(getClearZero());
      if (axis != -1)
      {
        matrix = new ClearZeroMatrix(matrix, axis);
      }
    }
    matrix = new ClearSubtotalMatrix(matrix);
    //小计
    if ("true".equals(getSubtotal()))
    {
      matrix = new SubtotalMatrix(matrix);
    }
    else
    {
      int axis = MatrixUtil.getAxisIntName(getSubtotal());
      if (axis != -1)
      {
        matrix = new SubtotalMatrix(matrix, axis, true);
      }
    }

    // An empty string still counts as set here, and setRateConfig stores null as "", so
    // ClearRateMatrix is applied. RateMatrix, using pattern "0.00", is added only for axis 0 or 1.
    if (this.getRateConfig() != null)
    {
      matrix = new ClearRateMatrix(matrix);
      int rateAxis = MatrixUtil.getAxisIntName(this.getRateConfig());
      if (rateAxis == 1
          || rateAxis == 0)
      {
        matrix = new RateMatrix(matrix, rateAxis, "0.00");
      }
    }
    return matrix;

  }

  public void setRowHeader(String str)
  {
    this.rowHeader = str;
    setCustomField("rowHeader", str);
  }

  public void setColHeader(String str)
  {
    this.colHeader = str;
    setCustomField("colHeader", str);
  }

  public void setMeasure(String str)
  {
    this.measure = str;
    setCustomField("measure", str);
  }

  public String getColHeader()
  {
    return colHeader;
  }

  public String[] getColDims()
  {
    return convertStrToAry(getColHeader(), ",");
  }

  public String[] getColDims(String split)
  {
    return convertStrToAry(getColHeader(), split);
  }

  /**
   * Returns an empty array for null or blank input without calling the splitter, so callers never
   * receive null from it.
   */
  public String[] convertStrToAry(String dimsStr, String split)
  {
    if (dimsStr == null || dimsStr.trim().equals(""))
    {
      return new String[0];
    }
    return StringProcess.String2StringArray(dimsStr, split);
  }

  public String[] getRowDims()
  {
    return convertStrToAry(getRowHeader(), ",");
  }

  public String[] getRowDims(String split)
  {
    return convertStrToAry(getRowHeader(), split);
  }

  public String getMeasure()
  {
    return measure;
  }

  public String[] getMeasureAry(String split)
  {
    return convertStrToAry(getMeasure(), split);
  }

  public String getRowHeader()
  {
    return rowHeader;
  }

  public void setSubtotal(boolean needSubtotal)
  {
    subtotal = needSubtotal + "";
    setCustomField("subtotal", subtotal);
  }

  public void setSubtotal(String subtotalConfig)
  {
    subtotal = subtotalConfig;
    setCustomField("subtotal", subtotal);
  }

  public String getSubtotal()
  {
    return subtotal;
  }

  /**
   * True for any non-blank value other than "false", such as "true" or an axis name;
   * operateMatrixByConfig matches only "true" or a resolvable axis.
   */
  public boolean needSubtotal()
  {
    if (subtotal == null || subtotal.trim().equals("") || "false".equals(subtotal.trim()))
    {
      return false;
    }
    return true;
  }

  public void setRateConfig(String rateConfig)
  {
    if (rateConfig == null)
    {
      rateConfig = "";
    }
    this.rateConfig = rateConfig;
    setCustomField("rateConfig", this.rateConfig);
  }

  public String getRateConfig()
  {
    return rateConfig;
  }

  public void setClearZero(boolean needClearZero)
  {
    clearZero = needClearZero + "";
    setCustomField("clearZero", clearZero);
  }

  /**
   * Uses the same rule as needSubtotal: any non-blank value other than "false" counts as on.
   */
  public boolean needClearZero()
  {
    if (clearZero == null || clearZero.trim().equals("") || "false".equals(clearZero.trim()))
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  public void setClearZero(String config)
  {
    clearZero = config;
    setCustomField("clearZero", clearZero);
  }

  public String getClearZero()
  {
    return clearZero;
  }

  public void setRotate(boolean needRotate)
  {
    this.rotate = needRotate + "";
    setCustomField("rotate", rotate);
  }

  /**
   * Only "true", in any case, enables rotation; a blank or other value does not.
   */
  public boolean needRotate()
  {
    if (rotate == null || rotate.trim().equals(""))
    {
      return false;
    }
    else
    {
      return Boolean.valueOf(this.rotate).booleanValue();
    }
  }
}
