/*
 * Keyed collection of ParamData, built on BaseStructure, where each entry is stored under its own
 * name field, so callers pass only the ParamData and never a separate key.
 */
package wad2.model;

import java.io.Serializable;

import wad2.helper.LogHelper;

public class ParamStructure extends BaseStructure implements Serializable {
	
	/**
	 * A null lookup result is logged as an error but still returned, so callers must check for
	 * null themselves.
	 */
	public ParamData getParamData(String strName){
		ParamData pData = (ParamData)super.get(strName);
		if (null == pData ){			
			LogHelper.error("paramStructure.getParamData can't find special paramData.(name="+strName+")",UIObjectType.class);
		} 
		return pData;
	}
	
	public ParamData put(ParamData pdata) {
		String key = pdata.name;
		return (ParamData)super.put(key,pdata);
	}
	
	public ParamData add(ParamData pdata) {
		String key = pdata.name;
		return (ParamData)super.add(key,pdata);
	}
	
	public ParamData add(int index,ParamData pdata) {
		String key = pdata.name;
		return (ParamData)super.add(key,index,pdata);
	}
	 
}
