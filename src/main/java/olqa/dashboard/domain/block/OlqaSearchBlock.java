/*
 * Search block over a custom topic with one flag, showCondition, kept as text and stored as a
 * custom field.
 */
package olqa.dashboard.domain.block;

import java.util.ArrayList;
import java.util.HashMap;

import olqa.custom.util.CustomItemUtil;
import olqa.dashboard.domain.Dashboard;
import olqa.util.HashMapUtil;

public class OlqaSearchBlock extends OlqaCustomBlock {
  private String showCondition = "false";

  protected OlqaSearchBlock(String blockType,String blockId,Dashboard dashboard,ArrayList customItems) {
    super(blockType,blockId,dashboard,customItems);
    HashMap tmpMap = CustomItemUtil.toMap(customItems);
    if(tmpMap!=null){
      this.showCondition = HashMapUtil.popValue(tmpMap,"showCondition");
    }
  }

  /**
   * Null or blank text counts as false; other text is parsed case-insensitively by
   * Boolean.valueOf, so only "true" in any case gives true.
   */
  public boolean doesShowCondition(){
    if(showCondition!=null && !showCondition.trim().equals("")){
      return Boolean.valueOf(showCondition).booleanValue();
    }else{
      return false;
    }
  }
  public void setShowCondition(boolean flag){
    showCondition = flag+"";
    this.setCustomField("showCondition",showCondition);
  }

}
