/*
 * Singleton holding the block type definitions: a map from block type id to that type's config
 * map, taken from the Spring bean dashboardConfig when the class loads or replaced through
 * setConfigs. Lookups wrap each config map in a BlockType on first request and cache it, so
 * repeated calls for one type return the same object.
 */
package olqa.dashboard.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import olqa.util.log.LogHelper;

import wad2.tools.olqaconfig.spring.SpringContext;

public class DashboardConfig {
  private Map blockConfigs;
  /**
   * Cache of BlockType wrappers keyed by type id, filled lazily by findConfigByType.
   */
  private Map blockTypes;
  private static DashboardConfig instance = new DashboardConfig();

  private DashboardConfig(){
    Object configBean = SpringContext.getBean("dashboardConfig")  ;
    if(configBean==null){
      LogHelper.getInstance().logError("DashboardConfig加载dashboard_setting.xml失败!");
    }else{
      blockConfigs = (Map)configBean;
      blockTypes = new HashMap();
    }
  }
  public static DashboardConfig getInstance(){
    return instance;
  }

  private Map findConfigMapByType(String blockType){
    Object object = blockConfigs.get(blockType);
    if (object != null) {
      return (Map)object;
    }
    return null;
  }

  /**
   * Returns the cached wrapper, else builds and caches one from the config map; an unknown type
   * gives null and is not cached.
   */
  public BlockType findConfigByType(String blockType){
    Object bt = blockTypes.get(blockType);
    if(bt!=null){
      return (BlockType)bt;
    }else{
      Map configMap = findConfigMapByType(blockType);
      if(configMap!=null){
        BlockType btconfig  = new BlockType(blockType, configMap);
        blockTypes.put(blockType, btconfig);
        return btconfig;
      }
    }
    return null;
  }

  public ArrayList getBlockTypeConfigs(){
    ArrayList result = new ArrayList();
    Set keySet = blockConfigs.keySet();
    for (Iterator iter = keySet.iterator(); iter.hasNext();) {
      String key = (String) iter.next();
      BlockType bt = findConfigByType(key);
      if(bt!=null){
        result.add(bt);
      }
    }
    return result;
  }

  public void setConfigs(Map map)
  {
    blockConfigs = map;
    // The cache is reset so no wrapper built from the previous map survives.
    blockTypes = new HashMap();
  }
}
