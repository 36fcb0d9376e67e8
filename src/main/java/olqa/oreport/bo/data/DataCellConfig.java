/*
 * Data cell config: an id, a description and a list of data unit configs, which OReportDaoXml
 * fills while reading XML.
 */
package olqa.oreport.bo.data;

import java.util.ArrayList;

/**
 * 数据单元容器配置
 *
 */
public interface DataCellConfig {

	public ArrayList getDataUnitConfigs();
	
	public String getId();

	public void setId(String id);
	
	public String getDescription();

	public void setDescription(String description);

	public void addDataUnitConfig(DataUnitConfig dataUnit);
	
}
