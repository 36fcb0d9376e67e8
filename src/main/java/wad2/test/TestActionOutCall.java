/*
 * Takes the first value of the CHINESE_NAME input of an ActionHelper, converts it with
 * PYUtil.getFirstPyList, and stores the result in the helper's bridge under PINYIN_NAME. It
 * returns the helper's output after initResultSet, or null if any step throws.
 */
package wad2.test;

import wad2.helper.ActionHelper;
import wad2.helper.LogHelper;
import wad2.model.InputData;
import wad2.model.OutputStructure;
import wad2.util.PYUtil;

public class TestActionOutCall {
	ActionHelper actionHelper = null;
	public OutputStructure transChinese2PY(ActionHelper action){
		String KEY_CHINESE_NAME = "CHINESE_NAME";
		String KEY_PINYIN_NAME = "PINYIN_NAME";
		
		String chinese = "";
		String pinyin = "";
		// Stored in a field, so this instance keeps the last helper it was given.
		actionHelper = action;
		try{

			LogHelper.debug("transChinese2PY 翻译汉字到拼音...",this.getClass());			
			// 解析输入结构
			actionHelper.parseInputStructure(true);

			if(actionHelper != null && actionHelper.input != null){
				for(int i=0;i<actionHelper.input.size();i++){
					// Inputs are read by position through keyList, and the loop stops at the first
					// input named CHINESE_NAME, taking only its first value.
					InputData idata = (InputData) actionHelper.input.get(actionHelper.input.keyList()[i]);
					if(KEY_CHINESE_NAME.equals(idata.name)){
						chinese = "" + idata.value.get(0);
						break;
					}
				}
			}
			// When no CHINESE_NAME input is found, chinese stays empty, conversion is skipped and
			// an empty PINYIN_NAME is stored.
			if(chinese != null && !"".equals(chinese)){
				PYUtil pyUtil = PYUtil.getInstance();
				pinyin = pyUtil.getFirstPyList(chinese);
			}
			actionHelper.getBridge().putString(KEY_PINYIN_NAME,pinyin);
			LogHelper.debug("翻译汉字到拼音:" + chinese + "-->" + pinyin,this.getClass());

			actionHelper.output.initResultSet();
			
			return actionHelper.output;
		} catch(Exception e){
			
			LogHelper.error(this.getClass().getName()+" transChinese2PY 翻译汉字到拼音 is failed.", e,this.getClass());
			return null;
		}
	}
	

}
