package olqa.custom.domain;

import olqa.custom.bo.CommonCustomItem;

/**
 * <p>自定义配置配置项接口。
 */
public interface CustomConfig {
  /**
   * 保存对象。
   */
  public void save();
  /**
   * 将对象从数据库中删除。
   */
  public void destroy();
  /**
   * 设置配置项归属。
   * @param customId 归属的自定义配置id。
   */
  public void setCustomId(String customId);
  /**
   * 获取配置项bo类名。
   */
  public String getItemClassName();
  
  /**
   * 设置配置项bo类名。
   * @param name 类名。
   */
  public void setItemClassName(String name);
  /**
   * 根据字段名查询配置项。
   * @param fieldName 字段名。
   * 
   * @return 对应的配置项，如果不存在，返回null。
   */
  public CommonCustomItem findItemByField(String fieldName);
  /**
   * 根据字段名查询字段值。
   * @param fieldName 字段名。
   * 
   * @return 对应的字段值，如果不存在，返回null。
   */
  public String getCustomFieldValue(String fieldName);
  /**
   * 根据字段名设置字段值。
   * @param fieldName 字段名。
   * @param fieldValue 字段值。
   * 
   * @return CommonCustomItem。
   */
  public CommonCustomItem setCustomField(String fieldName,String fieldValue);
  
}
