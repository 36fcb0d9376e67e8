/*
 * Adds plain list operations to the shared config base: replacing the list, appending an item
 * built from itemClassName, and reading a value by field.
 */
package olqa.custom.domain.configs;

import java.util.ArrayList;

import olqa.custom.bo.CommonCustomItem;
import olqa.custom.util.CustomItemUtil;

public class DefaultCustomConfig extends AbstractCustomConfig
{
  public DefaultCustomConfig(String customId, ArrayList customItems)
  {
    super(customId, customItems);
  }

  /**
   * Swaps in a new list rather than emptying the old one, so the list passed to the constructor
   * keeps its contents. The store still holds its rows until save() runs.
   */
  public void clearCustomItems()
  {
    customItems = new ArrayList();
  }

  /**
   * Relies on createItemObject returning an instance; if itemClassName cannot be instantiated,
   * this fails on the null item. Existing items with the same field are not replaced.
   */
  public void addCustomItem(String field, String value, String order)
  {
    CommonCustomItem newItem = this.createItemObject();
    newItem.customId = this.customId;
    newItem.configType = configType;
    newItem.field = field;
    newItem.value = value;
    newItem.order = order;
    customItems.add(newItem);
  }

  /**
   * 获取指定配置项的配置值
   * @param field： 配置项名称
   */
  public String getItemValue(String field)
  {
    // A null or blank name returns null without searching the list.
    if (field == null || field.trim().equals(""))
    {
      return null;
    }
    CommonCustomItem item = CustomItemUtil.findItemByField(customItems, field);
    if (item != null)
    {
      return item.getValue();
    }
    return null;
  }

}
