/*
 * Singleton giving column layout settings, read from the Spring bean named columnLayoutConfig on
 * every call rather than cached.
 */
package olqa.dashboard.config;

import java.util.HashMap;
import java.util.Map;

import olqa.util.log.LogHelper;

import wad2.tools.olqaconfig.spring.SpringContext;

public class ColumnLayoutConfig {
  private static ColumnLayoutConfig instance = new ColumnLayoutConfig();
  private ColumnLayoutConfig() {
  }

  public static ColumnLayoutConfig getInstance(){
    return instance;
  }

  /**
   * When the bean is absent an error is logged and an empty map is returned, so lookups fall back
   * to their defaults.
   */
  private Map getConfig(){
    Object configBean = SpringContext.getBean("columnLayoutConfig");
    if(configBean==null){
      LogHelper.getInstance().logError("ColumnLayoutConfig加载dashboard_setting.xml失败!");
      return new HashMap();
    }else{
      return (Map)configBean;
    }
  }

  /**
   * Falls back to "300" when the setting is missing.
   */
  public String getDefaultBlockHeight(){
    Object obj = getConfig().get("defaultBlockHeight");
    if(obj!=null) return obj.toString();
    else return "300";
  }
}
