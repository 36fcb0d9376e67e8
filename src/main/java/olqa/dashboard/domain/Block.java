/*
 * Contract for one dashboard block: an id, an editable title, its configured type and a sort
 * order.
 */
package olqa.dashboard.domain;

import olqa.custom.domain.CustomConfig;
import olqa.dashboard.config.BlockType;

public interface Block extends CustomConfig, Comparable {
  String getId();
  void setTitle(String title);
  String getTitle();
  BlockType getBlockType();
  void setOrder(int order);
  int getOrder();
}
