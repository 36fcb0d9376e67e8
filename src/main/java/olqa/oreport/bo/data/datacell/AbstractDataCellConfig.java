/*
 * Shared base for data cell configurations, holding id, description and an ordered list of
 * DataUnitConfig entries that addDataUnitConfig appends.
 */
package olqa.oreport.bo.data.datacell;

import java.util.ArrayList;

import olqa.oreport.bo.data.DataCellConfig;
import olqa.oreport.bo.data.DataUnitConfig;

/**
 * 数据单元容器配置抽象类；public字段由XML元素DataCell的同名属性填充
 *
 */
public abstract class AbstractDataCellConfig implements DataCellConfig {

	public String id;

	public String description;

	private ArrayList dataUnitConfigs = new ArrayList();

	/**
	 * Returns the live list, not a copy, so a caller adding or removing through it changes this
	 * configuration.
	 */
	public ArrayList getDataUnitConfigs() {
		return dataUnitConfigs;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void addDataUnitConfig(DataUnitConfig dataUnit) {
		this.dataUnitConfigs.add(dataUnit);
	}
}
