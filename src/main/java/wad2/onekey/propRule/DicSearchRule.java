/*
 * Decides whether a value matches a dictionary-backed property of a function. It compares the
 * value's string form with each display name in the property's dictionary, and with the formal
 * name of any binder found for the select field's tcode.
 */
package wad2.onekey.propRule;

import java.util.Iterator;
import java.util.Set;

import wad2.dic.dicbind.domain.DicBinder;
import wad2.dic.dicbind.factory.DicBindServiceFactory;
import wad2.dic.dicbind.service.DicBindService;
import wad2.model.BaseStructure;
import wad2.onekey.search.adapter.OlqaFunAdapter;
import wad2.vdm.OlqaFunction;
import wad2.vdm.form_simulateSelect;

/**
 * 字典属性匹配规则
 * 
 */
public class DicSearchRule extends AbstractSearchRule {
	
	private DicBindService bindService=DicBindServiceFactory.createDefaultBindService();

	/**
	 * @see wad2.onekey.propRule.PropSearchRule#satisfied(wad2.vdm.OlqaFunction, java.lang.String, java.lang.Object)
	 */
	public boolean satisfied(OlqaFunction fun, String prop, Object value) {
		
		BaseStructure propDic=OlqaFunAdapter.getPropDic(fun, prop);
		form_simulateSelect selectObject=OlqaFunAdapter.getSelectFormObject(fun, prop);
		// A property with no dictionary never matches, and an empty dictionary falls through to
		// false as well.
		if(propDic!=null){
			Set keySet=propDic.keySet();
			Iterator iter=keySet.iterator();
			while(iter.hasNext()){
				String key=(String)iter.next();
				String name=(String)propDic.get(key);
				String formalName=null;
				// The lookup uses only tcode, not the current key, so every entry sees the same
				// formalName; for example, tcode "A:B" queries mount point "A" and dictionary id
				// "B".
				DicBinder binder=bindService.findBindByOuterDic(getMountPointCode(selectObject.tcode),getOuterDicId(selectObject.tcode));
				if(binder!=null){
					formalName=binder.getFormalDic().getBaseInfo().name;
				}
				if(name.equals(value.toString())||value.toString().equals(formalName)){
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Splits at the first colon, so "A:B:C" gives "A"; a tcode with no colon is returned whole.
	 */
	private String getMountPointCode(String tcode){
		int pos=tcode.indexOf(":");
		if(pos==-1){
			return tcode;
		}else{
			return tcode.substring(0,pos);
		}
		
	}
	/**
	 * Takes everything after the first colon, so "A:B:C" gives "B:C"; with no colon the whole
	 * tcode is returned, the same value as the mount point code.
	 */
	private String getOuterDicId(String tcode){
		int pos=tcode.indexOf(":");
		if(pos==-1){
			return tcode;
		}else{
			return tcode.substring(pos+1);
		}
	}

}
