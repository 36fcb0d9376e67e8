/*
 * Header for a dimension column. Its code and text come from the report dimension, and it maps
 * value codes to names through a list of dictionary entries. It also collects every code that
 * OlqaDataTable.addDimDataCell stores in its column.
 */
package olqa.datamining.dataProvider;

import java.util.HashSet;
import java.util.Set;

import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.vdm.ObjectReportDimension;

public class DimensionTitleCell extends TitleCell {
	private ObjectReportDimension dim;
	private BaseStructure dics;
	/**
	 * A HashSet, so each distinct code, including null, is kept once.
	 */
	private Set realDics = new HashSet();
	
	
	public DimensionTitleCell(ObjectReportDimension dim, BaseStructure dics) {
		this.dim = dim;
		this.dics = dics;
	}
	public void addRealDic(String code) {
		realDics.add(code);
	}
	
	public Set getRealDics() {
		return realDics;
	}

	public ObjectReportDimension getDimension() {
		return this.dim;
	}
	public String getCode() {
		return dim.getName();
	}

	public String getDisplayName() {
		return dim.getDisplayName();
	}
	
	/**
	 * 根据编码获取名字
	 * @param code
	 */
	public String getNameByCode(String code) {
		if(dics != null && code != null) {
			// Linear scan: the first entry whose value equals the code wins. A null dictionary, a
			// null code or no match returns the code unchanged.
			for(int j=0;j<dics.size();j++) {
				DicNameValue dnv = (DicNameValue)dics.get(j);
				if(code.equals(dnv.getValue())) {
					return dnv.getName();
				}
			}
		}
		return code;
		
	}

}
