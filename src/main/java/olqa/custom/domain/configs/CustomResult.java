/*
 * Stores an ordered list of result fields given as one comma-separated string. The list is rebuilt
 * each time, and each item's order is its position.
 */
package olqa.custom.domain.configs;

import java.util.ArrayList;

import olqa.custom.domain.CustomTopic;

import wad2.util.StringProcess;

public class CustomResult extends DefaultCustomConfig
{
  public CustomResult(String customId, ArrayList customItems)
  {
    super(customId, customItems);
    configType = CustomTopic.CUSTOM_RESULT;
  }

  /**
   * Replaces all items: for keys a and b the items get empty values and orders "0" and "1". A null
   * result from the splitter leaves the list empty.
   */
  public void addCustomItems(String aryStr)
  {
    String[] keys = StringProcess.String2StringArray(aryStr, ",");
    clearCustomItems();
    for (int i = 0; keys != null && i < keys.length; i++)
      addCustomItem(keys[i], "", i + "");
  }
}
