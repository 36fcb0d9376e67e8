package olqa.admin.topic.bo;

import olqa.util.catalog.bo.NodeInfo;

/**
 * Maps an item to one attribute of an olqa function.
 */
public class ItemMappingInfo extends NodeInfo {

	public String fundId = "";
	public String funAttribute = "";

	public ItemMappingInfo() {
	}

	public String getFundId() {
		return fundId;
	}

	public String getFunAttribute() {
		return funAttribute;
	}

	/**
	 * Tag name of the XML element for this node, as NodeInfo requires.
	 */
	public String getType() {
		return "ItemMapping";
	}
}
