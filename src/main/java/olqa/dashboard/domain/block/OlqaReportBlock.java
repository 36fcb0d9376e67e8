/*
 * Report block that shows a custom topic's matrix through the dashboard's shared report
 * datasource, with flags for whether a table and a chart are shown.
 */
package olqa.dashboard.domain.block;

import java.util.ArrayList;
import java.util.HashMap;

import olqa.custom.util.CustomItemUtil;
import olqa.dashboard.domain.Dashboard;
import olqa.dashboard.domain.datasource.ReportDatasource;
import olqa.util.HashMapUtil;

import wad2.report.handler.matrix.Matrix;

public class OlqaReportBlock extends OlqaCustomBlock {
  private String showTable = "false";
  private String showChart = "false";

  private ReportDatasource datasource;
  protected OlqaReportBlock(String blockType,String blockId,Dashboard dashboard,ArrayList customItems) {
    super(blockType, blockId, dashboard,customItems);
    datasource = dashboard.getReportDatasource();
    // The flag texts come from the stored items and replace the false defaults; the does methods
    // handle a missing or blank value.
    HashMap tmpMap = CustomItemUtil.toMap(customItems);
    if(tmpMap!=null){
      this.showTable = HashMapUtil.popValue(tmpMap,"showTable");
      this.showChart = HashMapUtil.popValue(tmpMap,"showChart");
    }
  }

  public void setDatasource(ReportDatasource datasource) {
    this.datasource = datasource;
  }

  public Matrix getMatrix(){
    return datasource.getMatrixByCustomTopic(this.getTopic());
  }

  /**
   * Null or blank means false; otherwise Boolean.valueOf applies, so "TRUE" gives true and "yes"
   * gives false.
   */
  public boolean doesShowTable() {
    if(showTable!=null && !showTable.trim().equals("")){
      return Boolean.valueOf(showTable).booleanValue();
    }else{
      return false;
    }

  }
  /**
   * Stores the flag as "true" or "false" in both the field and the custom items.
   */
  public void setShowTable(boolean flag){
    showTable = flag+"";
    this.setCustomField("showTable",showTable);
  }

  public boolean doesShowChart() {
    if(showChart!=null && !showChart.trim().equals("")){
      return Boolean.valueOf(showChart).booleanValue();
    }else{
      return false;
    }
  }

  public void setShowChart(boolean flag){
    showChart = flag+"";
    this.setCustomField("showChart",showChart);
  }

}
