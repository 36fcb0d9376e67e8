/*
 * Holds one user's settings of a single config type as an in-memory list of CommonCustomItem and
 * writes them through a DAO shared by every instance. Setters change only the list, and nothing
 * reaches the store until save(). save() first deletes every stored item for this customId and
 * configType, then inserts each item in the list. configType is null while this constructor runs,
 * so each subclass sets it right after calling super. List edits and saves lock the shared DAO, so
 * they run one at a time across all instances in a JVM.
 */
package olqa.custom.domain.configs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import olqa.custom.bo.CommonCustomItem;
import olqa.custom.dao.CustomDAO;
import olqa.custom.domain.CustomConfig;
import olqa.custom.factory.CustomDAOFactory;
import olqa.custom.util.CustomItemUtil;

public abstract class AbstractCustomConfig implements CustomConfig
{
  protected String customId;
  protected ArrayList customItems;
  protected String configType;
  protected String itemClassName = "olqa.custom.bo.CommonCustomItem";
  /**
   * Static, so every config of every type locks on and writes through the same object.
   */
  protected static CustomDAO dao = CustomDAOFactory.createDAO();

  /**
   * Re-stamps every held item with the new id, so that a later save() writes them under it;
   * customItems must be non-null here.
   */
  public void setCustomId(String newCustomId)
  {
    this.customId = newCustomId;
    Iterator iter = customItems.iterator();
    while(iter.hasNext())
    {
      CommonCustomItem tmp = (CommonCustomItem)iter.next();
      tmp.setCustomId(newCustomId);
    }
  }
  public AbstractCustomConfig(String customId, ArrayList customItems)
  {
    this.customId = customId;
    this.customItems = customItems;
  }

  /**
   * <p>
   * 功能描述： 返回配置对象中的全部配置项
   * </p>
   */
  public ArrayList getCustomItems()
  {
    return customItems;
  }

  /**
   * <p>
   * 功能描述：保存配置
   * </p>
   */
  public void save()
  {
    // Deleting first means items dropped from the list also vanish from the store. Holding the
    // lock keeps setCustomField from changing the list while it is being iterated.
    synchronized (dao)
    {
      this.destroy();
      // With a null list, save() still removes the stored items and inserts nothing.
      if (customItems != null)
      {
        Iterator iter = customItems.iterator();
        while (iter.hasNext())
        {
          CommonCustomItem item = (CommonCustomItem)iter.next();
          dao.insertItem(item);
        }
      }
    }
  }

  /**
   * <p>
   * 功能描述：删除自身的所有配置项
   * </p>
   */
  public void destroy()
  {
    dao.removeItmesByType(customId, configType);
  }

  /**
   * Builds an item with order "0" and hands it to CustomItemUtil.updateItem keyed by field name,
   * returning whatever that call yields.
   */
  public CommonCustomItem setCustomField(String filedName, String value)
  {
    synchronized (dao)
    {
      CommonCustomItem newItem = new CommonCustomItem(customId, configType, filedName, value, "0");
      return CustomItemUtil.updateItem(customItems, filedName, newItem);
    }
  }

  /**
   * Keys must be Strings; null values are skipped, and other values are stored through toString(),
   * e.g. Boolean.TRUE becomes "true".
   */
  public void setCustomFields(Map values)
  {
    if (values == null)
    {
      return;
    }
    Set keySet = values.keySet();
    Iterator iterator = keySet.iterator();

    while (iterator.hasNext())
    {
      String key = (String)iterator.next();
      Object value = values.get(key);
      if (value != null)
      {
        setCustomField(key, value.toString());
      }
    }
  }

  /**
   * Keys on field plus remark1, so the same field may appear once for each remark1 value; a null
   * or empty order is stored as "0".
   */
  protected CommonCustomItem setCustomField(CommonCustomItem item)
  {
    synchronized (dao)
    {
      item.setConfigType(configType);
      if (item.getOrder() == null || "".equals(item.getOrder()))
         item.setOrder("0");
      item.setCustomId(customId);
      return CustomItemUtil.updateItem(customItems, item.getField(), item.getRemark1(), item);
    }
  }

  public boolean customFieldExist(String fieldName)
  {
    CommonCustomItem item = findItemByField(fieldName);
    return item != null;
  }

  /**
   * <p>
   * 功能描述：获取配置类名
   * </p>
   */
  public String getItemClassName()
  {
    return itemClassName;
  }

  /**
   * <p>
   * 功能描述：设定配置类名
   * </p>
   */
  public void setItemClassName(String className)
  {
    this.itemClassName = className;
  }

  /**
   * Uses the no-argument constructor of itemClassName; any failure prints the stack trace and
   * returns null. The cast sits outside the try, so a class that is not a CommonCustomItem throws
   * ClassCastException.
   */
  protected CommonCustomItem createItemObject()
  {
    Object obj = null;
    try
    {
      obj = Class.forName(getItemClassName()).newInstance();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return null;
    }
    return (CommonCustomItem)obj;
  }

  public CommonCustomItem findItemByField(String fieldName)
  {
    CommonCustomItem item = CustomItemUtil.findItemByField(customItems, fieldName);
    return item;
  }

  /**
   * Returns null both when no item has this field and when the item's value is null.
   */
  public String getCustomFieldValue(String fieldName)
  {
    CommonCustomItem item = findItemByField(fieldName);
    if (item != null)
      return item.getValue();
    return null;
  }

}
