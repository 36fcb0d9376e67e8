/*
 * Returns the detail, edit and add link settings from the WadConfig bean named "wadConfig", and
 * uses a DefaultWadConfig when the lookup yields null.
 */
package wad2.tools.olqaconfig;

import wad2.tools.olqaconfig.spring.SpringContext;
import wad2.tools.olqaconfig.wad.DefaultWadConfig;
import wad2.tools.olqaconfig.wad.WadConfig;

public class WadConfigHelper {
	
	private static WadConfigHelper instance = new WadConfigHelper();
	
	private static WadConfig wadConfig;
	/**
	 * 私有构造函数
	 */
	private WadConfigHelper() {
		
	}
	
	public static WadConfigHelper getInstance() {
		// The bean is re-read on every getInstance call into the static field that the getters
		// use.
		wadConfig = (WadConfig)SpringContext.getBean("wadConfig");
		if(wadConfig==null){
			wadConfig = new DefaultWadConfig();
		}
		return instance;
	}
	
	public String getResultDetailLink(){
		return wadConfig.getResultDetailLink();
	}
	
	public String getResultEditLink(){
		return wadConfig.getResultEditLink();
	}
	
	public String getAddLink(){
		return wadConfig.getAddLink();
	}
	

}
