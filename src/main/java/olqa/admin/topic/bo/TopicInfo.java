package olqa.admin.topic.bo;

import olqa.util.catalog.bo.NodeInfo;

public class TopicInfo extends NodeInfo {

	/**
	 * Compared as a string; an empty order sorts after a set one.
	 */
	public String order = "";

	public TopicInfo() {
	}

	public String getOrder() {
		return this.order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * Tag name of the XML element for a topic node.
	 */
	public String getType() {
		return "Topic";
	}
}
