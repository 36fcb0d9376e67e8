/*
 * Renames report header titles according to the stored settings. Each item maps a code, in field,
 * and a report code, in remark1, to a replacement title in value. setConfig records such a rename,
 * and operateMatrixByConfig applies every recorded rename to the given matrix.
 */
package olqa.custom.domain.configs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import olqa.custom.bo.CommonCustomItem;
import olqa.custom.domain.CustomTopic;

import wad2.report.handler.matrix.Header;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.TitleGrid;

public class CustomReportHeader extends DefaultCustomConfig
{
  public CustomReportHeader(String customId, ArrayList customItems)
  {
    super(customId, customItems);
    configType = CustomTopic.CUSTOM_REPORT_HEADER;
  }

  /**
   * Changes the header grids of the passed matrix in place and returns the same matrix; the same
   * item is applied to both the row and column headers.
   */
  public Matrix operateMatrixByConfig(Matrix matrix)
  {
    //-----HEADER
    Header rowHeader = matrix.getRowHeader();
    Header colHeader = matrix.getColHeader();
    if (customItems != null)
    {
      Iterator iter = customItems.iterator();
      while (iter.hasNext())
      {
        CommonCustomItem item = (CommonCustomItem)iter.next();
        //ROWHEADER处理
        List tgs = rowHeader.getGridsByReportCode(item.field, item.remark1);
        changeTitleGridWithConfig(tgs, item);

        //COLHEADER处理
        tgs = colHeader.getGridsByReportCode(item.field, item.remark1);
        changeTitleGridWithConfig(tgs, item);
      }
    }
    return matrix;
  }

  /**
   * The field plus report code act as the key, so setting a rename for the same pair again
   * replaces the earlier one.
   */
  public void setConfig(String code, String reportCode, String newName)
  {
    CommonCustomItem newItem = new CommonCustomItem(customId, configType, code, newName, "0");
    newItem.setRemark1(reportCode);
    this.setCustomField(newItem);
  }

  /**
   * Sets the grid's text to the item's value when the grid is non-null, and returns the grid
   * either way.
   */
  private TitleGrid changeTitleGridWithConfig(TitleGrid tg, CommonCustomItem item)
  {
    if (tg != null)
    {
      tg.setStrValue(item.getValue());
    }
    return tg;
  }

  private void changeTitleGridWithConfig(List tg, CommonCustomItem item)
  {
    if (tg != null)
    {
      Iterator iterator = tg.iterator();
      while (iterator.hasNext())
      {
        TitleGrid tmp = (TitleGrid)iterator.next();
        tmp.setStrValue(item.getValue());
      }
    }
  }

}
