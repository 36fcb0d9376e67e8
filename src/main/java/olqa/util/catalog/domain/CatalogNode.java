/*
 * Defines the operations a catalog tree node offers: reading its info and children, and finding or
 * removing descendants by id.
 */
package olqa.util.catalog.domain;

import java.util.ArrayList;

import olqa.util.catalog.bo.NodeInfo;

public interface CatalogNode {

	public NodeInfo getNodeInfo();

	public ArrayList getChildren();

	// 删除子结点（包括所有下一级结点）
	public boolean removeChildDeep(String id);

	// 删除下一级子结点
	public boolean removeChild(String id);

	// 递归查找子结点
	public CatalogNode findChildDeep(String id);

	// 查找下一级子结点
	public CatalogNode findChild(String id);
}
