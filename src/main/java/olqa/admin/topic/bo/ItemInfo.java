/*
 * Node data for a topic item, marked by getType as "Item". Its key and hidden flags are stored as
 * the strings "true" or "false" and read back case-insensitively.
 */
package olqa.admin.topic.bo;

import olqa.util.catalog.bo.NodeInfo;

public class ItemInfo extends NodeInfo{

	public String isKey = "false";
	public String hidden = "false";
	public String keyGroup = "";
	public String order = "";

	public ItemInfo() {
	}

	public boolean isKeyItem() {
		return this.isKey.equalsIgnoreCase("true");
	}

	/**
	 * Concatenation turns the boolean into "true" or "false", which isKeyItem reads back.
	 */
	public void setKeyItem(boolean key) {
		this.isKey = key + "";
	}

	/**
	 * A null hidden reads as false. Any other text except "true", in any letter case, also reads
	 * as false.
	 */
	public boolean isHidden() {
		if (this.hidden == null)
			return false;
		return this.hidden.equalsIgnoreCase("true");
	}

	public void setIsHidden(boolean hide) {
		this.hidden = hide + "";
	}

	public String getKeyGroup() {
		return keyGroup;
	}

	public void setKeyGroup(String group) {
		this.keyGroup = group;
	}
	
	public String getOrder() {
		return this.order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getType() {
		return "Item";
	}

}
