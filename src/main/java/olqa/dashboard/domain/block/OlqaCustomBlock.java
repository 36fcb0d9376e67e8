/*
 * Block that refers to a custom topic by id, stored in the customTopicId field and loaded on
 * demand.
 */
package olqa.dashboard.domain.block;

import java.util.ArrayList;

import olqa.custom.bo.CommonCustomItem;
import olqa.custom.domain.DefaultCustomTopic;
import olqa.dashboard.domain.Dashboard;

public class OlqaCustomBlock extends AbstractBlock {
  private String customTopicId;

  protected OlqaCustomBlock(String blockType,String blockId,Dashboard dashboard,ArrayList customItems) {
    super(blockType,blockId,dashboard,customItems);
    initCustomTopicId(customItems);
  }

  private void initCustomTopicId(ArrayList customItems){
    CommonCustomItem item = this.findItemByField("customTopicId");
    if(item!=null){
      this.customTopicId = item.getValue();
    }
  }
  public void setTopicId(String customTopicId) {
    this.setCustomField("customTopicId",customTopicId);
    // The cached id is refreshed by looking the field up again rather than by assigning the
    // argument.
    initCustomTopicId(customItems);
  }

  public String getTopicId() {
    return customTopicId;
  }

  /**
   * Loads the topic anew on every call, with no caching.
   */
  public DefaultCustomTopic getTopic() {
    String topicId = getTopicId();
    return DefaultCustomTopic.loadById(topicId);
  }

}
