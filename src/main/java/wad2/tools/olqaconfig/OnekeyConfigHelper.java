/*
 * Reads search, pool, timeout and dictionary settings from the OnekeyConfig bean named
 * "onekeyConfig". getInstance refreshes the shared static config on every call, and all getters
 * read that field.
 */
package wad2.tools.olqaconfig;

import wad2.tools.olqaconfig.onekey.OnekeyConfig;
import wad2.tools.olqaconfig.spring.SpringContext;

public class OnekeyConfigHelper {

	private static OnekeyConfigHelper instance = new OnekeyConfigHelper();

	private static OnekeyConfig onekeyConfig;

	private OnekeyConfigHelper() {

	}

	public static OnekeyConfigHelper getInstance() {
		// A null lookup is kept as it is. Only needOutDicCached and needDicConvert test for it,
		// and both answer true in that case.
		onekeyConfig = (OnekeyConfig) SpringContext
				.getBean("onekeyConfig");

		return instance;
	}

	public int getSearchStep() {
		return onekeyConfig.getSearchStep();
	}

	public int getPoolSize() {
		return onekeyConfig.getPoolSize();
	}

	public int getFirstSearchStep() {
		return onekeyConfig.getFirstSearchStep();
	}

	public int getRownumStep() {
		return onekeyConfig.getRownumStep();
	}

	public boolean needOutDicCached() {
		if (onekeyConfig == null) {
			return true;
		}
		return onekeyConfig.needOutDicCached();

	}
	
	public int getEndSearchTimeout(){
		return onekeyConfig.getEndSearchTimeout();
	}
	
	public boolean needDicConvert() {
		if(onekeyConfig == null){
			return true;
		}
		return onekeyConfig.needDicConvert();
	}

}
