/*
 * Turns the stored query settings into report inputs. Each item's field becomes a key and its
 * value the entry, either in a HashMap or in a BridgeStructure.
 */
package olqa.custom.domain.configs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import olqa.custom.bo.CommonCustomItem;
import olqa.custom.domain.CustomTopic;

import wad2.model.BridgeStructure;

public class CustomQuery extends DefaultCustomConfig
{
  public CustomQuery(String customId, ArrayList customItems)
  {
    super(customId, customItems);
    configType = CustomTopic.CUSTOM_QUERY;
  }

  /**
   * Each value is wrapped in a one-element String[]; if two items share a field, the later one in
   * the list wins.
   */
  public HashMap toReportCons()
  {
    HashMap cons = new HashMap();
    Iterator iter = customItems.iterator();
    while (iter.hasNext())
    {
      CommonCustomItem item = (CommonCustomItem)iter.next();
      cons.put(item.getField(), new String[]
               {item.getValue()});
    }
    return cons;
  }

  public BridgeStructure toReportBS()
  {
    BridgeStructure bs = new BridgeStructure();
    Iterator iter = customItems.iterator();
    while (iter.hasNext())
    {
      CommonCustomItem item = (CommonCustomItem)iter.next();
      bs.putString(item.getField(), item.getValue());
    }
    return bs;
  }

}
