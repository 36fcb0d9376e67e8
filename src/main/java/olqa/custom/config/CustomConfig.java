/*
 * Reads chart settings from Spring map beans through one shared instance. chartColourConfig maps a
 * colour type to a map with comma-separated colours and a displayName, and chartTypeConfig maps a
 * chart type to a map holding jsonLoader. Each lookup fetches the bean again. Unknown colour types
 * fall back to the ReportConfigHelper colours or to an empty name.
 */
package olqa.custom.config;

import java.util.Map;
import java.util.Set;

import olqa.util.log.LogHelper;

import wad2.tools.olqaconfig.ReportConfigHelper;
import wad2.tools.olqaconfig.spring.SpringContext;

/**
 * 通过spring来获取配置。
 */

public class CustomConfig {
	private static CustomConfig instance = new CustomConfig();
	private CustomConfig(){

	}
	public static CustomConfig getInstance(){
		return instance;
	}
	/**
	 * Logs an error and returns null when the bean is absent, so callers must check the result.
	 */
	private Map getMapConfig(String beanName){
		Object configBean = SpringContext.getBean(beanName);
		if (configBean == null){
			LogHelper.getInstance().logError(new StringBuffer().append("CustomConfig加载").append(beanName).append("失败!").toString());
			return null;
		}else{
			return (Map)configBean;
		}
	}
	public String[] findColours(String colourType){
		Map cc = this.findChartColourConfig(colourType);
		if (cc != null){
			String colours = (String)cc.get("colours");
			// Split does not trim, so "red, blue" gives " blue". Each colour entry needs a colours
			// value.
			return colours.split(",");
		}else{
			return ReportConfigHelper.getInstance().getColors();
		}	
	}
	public String findColourDisplayName(String colourType){
		Map cc = this.findChartColourConfig(colourType);
		if (cc != null){
			String displayName = (String)cc.get("displayName");
			return displayName;
		}else{
			return "";
		}
	}
	public String[] findAllColourConfigs(){
		Map totalConfig = this.getMapConfig("chartColourConfig");
		if (totalConfig == null){
			return new String[0];
		}
		Set keySet = totalConfig.keySet();
		return (String[])keySet.toArray(new String[0]);
	}
	private Map findChartColourConfig(String colourType){
		Map totalConfig = this.getMapConfig("chartColourConfig");
		if (totalConfig != null){
			Object obj = totalConfig.get(colourType);
			if (obj != null){
				return (Map)obj;
			}else{
				return null;
			}
		}else{
			return null;
		}
	}
	public String findJsonLoader(String chartType){
		Map config = this.findChartTypeConfig(chartType);
		return this.popValue(config,"jsonLoader");
	}
	private Map findChartTypeConfig(String chartType){
		// Here the bean is used without a null check, so chartTypeConfig must exist.
		Object obj = this.getMapConfig("chartTypeConfig").get(chartType);
		if (obj != null){
			return (Map)obj;
		}else{
			return null;
		}
	}
	/**
	 * Yields null for a null map, a null key or a missing entry.
	 */
	private String popValue(Map map,String key){
		if (map == null || key == null){
			return null;
		}else{
			Object obj = map.get(key);
			if (obj != null){
				return (String)obj;
			}else{
				return null;
			}
		}
	}
}
