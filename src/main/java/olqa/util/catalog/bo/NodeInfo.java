/*
 * Abstract base for catalog nodes with public id and displayName; each subclass supplies getType,
 * which in the shown subclasses is a fixed string such as "Topic".
 */
package olqa.util.catalog.bo;

/**
 * 目录结点信息：public字段即XML元素的属性，getType()为XML元素的标签名
 */
public abstract class NodeInfo {

	public String id;
	public String displayName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public abstract String getType();
}
