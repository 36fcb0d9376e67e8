/*
 * Makes a key from a display name's pinyin that clashes with none of the given keys, appending 1,
 * 2, ... until it is free.
 */
package wad2.tools.funManager;

import wad2.tools.pinyin.HanziHelper;

public class KeyGenUtil {
	
	public static String createKey(String[] keys,String displayName){
		String key = HanziHelper.toPinyin(displayName);
		boolean flag = doesExist(keys,key);
		if(flag){
			for(int i=1;;i++){
				String tempKey = key+i;
				flag = doesExist(keys,tempKey);
				if(!flag){
					return tempKey;
				}
			}
		}else{
			return key;
		}
	}
	
	/**
	 * Exact, case-sensitive match against every entry.
	 */
	public static boolean doesExist(String[] keys,String key){
		for(int i=0;i<keys.length;i++){
			if(key.equals(keys[i])){
				return true;
			}
		}
		return false;
	}
	
}
