/*
 * Wraps one block type's configuration map and exposes its id plus the description, handler class,
 * view page and config page entries read from that map.
 */
package olqa.dashboard.config;

import java.util.Map;

public class BlockType {
  private String blockTypeId;
  private Map configMap;

  protected BlockType(String blockTypeId,Map configMap){
    this.blockTypeId = blockTypeId;
    this.configMap = configMap;
  }

  public String getTypeId() {
    return blockTypeId;
  }

  public String getDescription() {
    return getConfigValue("description");
  }

  public String getHandlerClass(){
    return getConfigValue("class");
  }
  public String getViewPage(){
    return getConfigValue("viewPage");
  }
  public String getConfigPage(){
    return getConfigValue("configPage");
  }

  /**
   * Absent keys yield an empty string instead of null; any other value is turned into text with
   * toString.
   */
  public String getConfigValue(String key){
    Object value = configMap.get(key);
    if(value==null) return "";
    else return value.toString();
  }
}
