/*
 * Base block that keeps its title, order and type as custom fields of a config owned by the
 * dashboard, using the block id as the config type. Blocks sort by ascending order.
 */
package olqa.dashboard.domain.block;

import java.util.ArrayList;

import olqa.custom.bo.CommonCustomItem;
import olqa.custom.domain.configs.AbstractCustomConfig;
import olqa.dashboard.config.BlockType;
import olqa.dashboard.config.DashboardConfig;
import olqa.dashboard.domain.Block;
import olqa.dashboard.domain.Dashboard;

public class AbstractBlock extends AbstractCustomConfig implements Block {
  private int order;
  private Dashboard dashboard;
  private String blockType;
  private String title = "";

  protected AbstractBlock(String blockType,String blockId,Dashboard dashboard,ArrayList customItems) {
    super(dashboard.getId(),customItems);
    this.dashboard = dashboard;
    this.configType = blockId;
    this.blockType = blockType;
    this.setCustomField("blockType",this.blockType);
    initOrder(customItems);
    initTitle(customItems);
  }

  /**
   * Without a stored order the block gets -1, also written back as a field, which
   * DefaultDashboard.addBlock then replaces with a position.
   */
  private void initOrder(ArrayList customItems){
    CommonCustomItem item = this.findItemByField("order");
    if(item!=null){
      this.order = Integer.parseInt(item.getValue());
    }else{
      this.order = -1;
      setOrder(this.order);
    }

  }
  private void initTitle(ArrayList customItems){
    CommonCustomItem item = this.findItemByField("title");
    if(item!=null){
      this.title = item.getValue();
    }
  }
  public void setOrder(int order) {
    this.order = order;
    this.setCustomField("order",order+"");
  }
  public int getOrder() {
    return order;
  }

  protected Dashboard getDashboard() {
    return dashboard;
  }

  /**
   * Resolved on each call through the DashboardConfig singleton, so it reflects setConfigs
   * changes; null for an unknown type.
   */
  public BlockType getBlockType() {
    return DashboardConfig.getInstance().findConfigByType(blockType);
  }

  public String getId() {
    return configType;
  }

  /**
   * Ascending by order: a block with order 2 compared with one with order 5 gives -3, so it sorts
   * first.
   */
  public int compareTo(Object o) {
    Block input = (Block)o;
    return order-input.getOrder();
  }

  public String getTitle(){
    return this.title;
  }

  public void setTitle(String title){
    this.title = title;
    this.setCustomField("title",title);
  }

}
