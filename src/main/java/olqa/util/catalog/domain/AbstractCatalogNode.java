/*
 * Base for catalog tree nodes that load their children lazily through a CatalogDao and cache them.
 * Lookups and removals walk the cached child list, recursing for the deep variants. Every DAO call
 * that changes this node's children clears the cache, so the next getChildren call reloads them.
 * Subclasses decide how raw DAO rows become child node objects by implementing initChildren.
 */
package olqa.util.catalog.domain;

import java.util.ArrayList;
import java.util.Iterator;

import olqa.util.catalog.bo.NodeInfo;
import olqa.util.catalog.dao.CatalogDao;

public abstract class AbstractCatalogNode implements CatalogNode {

	private NodeInfo nodeInfo;
	private CatalogDao dao;
	/**
	 * Cached child list; it stays null until first read and is set back to null after a successful
	 * add or remove.
	 */
	private ArrayList children;

	public AbstractCatalogNode(NodeInfo nodeInfo, CatalogDao dao) {
		this.dao = dao;
		this.nodeInfo = nodeInfo;
	}

	protected CatalogDao getCatalogDao() {
		return dao;
	}

	public String getId() {
		return getNodeInfo().getId();
	}

	// 更新NodeInfo
	public void updateNodeInfo(NodeInfo nodeInfo) {
		// The DAO is written before the local copy, so if updateNode throws, the in-memory info
		// keeps its old value.
		dao.updateNode(nodeInfo);
		this.nodeInfo = nodeInfo;
	}

	// 递归查找结点
	public CatalogNode findChildDeep(String id) {
		// Searches depth-first: each direct child is checked, then its subtree, before moving to
		// the next sibling, and the first match wins.
		if (id == null || "".equals(id))
			return null;
		ArrayList children = getChildren();
		Iterator iterator = children.iterator();

		while (iterator.hasNext()) {
			CatalogNode child = (CatalogNode) iterator.next();
			if (child.getNodeInfo().getId().equals(id)) {
				return child;
			} else {
				CatalogNode childDeep = child.findChildDeep(id);
				if (childDeep != null&&id.equals(childDeep.getNodeInfo().getId())) {
					return childDeep;
				}
			}
		}
		return null;
	}

	public NodeInfo getNodeInfo() {
		return nodeInfo;
	}

	// 删除子结点
	public boolean removeChild(String id) {
		if (id == null || "".equals(id))
			return false;
		// Success depends only on the DAO result; the cache is dropped only then, so a failed
		// removal keeps the current list.
		boolean flag = dao.removeNodeByParent(nodeInfo.getId(), id);
		if (flag) {
			children = null;
		}
		return flag;
	}

	// 递归删除子结点
	public boolean removeChildDeep(String id) {
		if (id == null || "".equals(id))
			return false;
		// The direct removal is tried first. Only if it fails does each child try its own subtree,
		// and the search stops at the first child that reports success.
		boolean flag = removeChild(id);
		if (!flag) {
			ArrayList children = getChildren();
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				CatalogNode child = (CatalogNode) iterator.next();
				boolean flag2 = child.removeChildDeep(id);
				if (flag2) {
					return true;
				}
			}
		}
		return flag;
	}

	// 查找下一级子结点
	public CatalogNode findChild(String id) {
		if (id == null || "".equals(id))
			return null;
		ArrayList children = getChildren();
		Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			CatalogNode cn = (CatalogNode) iterator.next();
			if (cn.getNodeInfo().getId().equals(id)) {
				return cn;
			}
		}
		return null;
	}

	// 查找下一级子结点 限定类型
	public CatalogNode findChildByClass(String id, Class childClass) {
		if (id == null || "".equals(id))
			return null;
		ArrayList children = getChildren();
		Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			CatalogNode cn = (CatalogNode) iterator.next();
			if (cn.getNodeInfo().getId().equals(id)) {
				// A null class accepts any type. A matching id of the wrong type is skipped, and
				// the search goes on.
				if (childClass == null || childClass.isInstance(cn)) {
					return cn;
				}
			}
		}
		return null;
	}

	/**
	 * Synchronized so two threads cannot load the cache at the same time; the list is built from
	 * this node's id.
	 */
	public synchronized ArrayList getChildren() {
		if (children == null) {
			children = initChildren(dao.findChildrenByParent(getId()));
		}
		return children;
	}

	public synchronized ArrayList getChildrenByClass(Class childClass) {
		ArrayList result = new ArrayList();
		ArrayList children = getChildren();
		Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			// Each child is cast to AbstractCatalogNode, so initChildren must return only that
			// type.
			AbstractCatalogNode child = (AbstractCatalogNode) iterator.next();
			if (childClass.isInstance(child)) {
				result.add(child);
			}
		}
		return result;
	}

	/**
	 * Turns the DAO's raw child list into the node objects that are cached and returned.
	 */
	protected abstract ArrayList initChildren(ArrayList children);

	protected NodeInfo getParentNodeInfo() {
		return dao.findParentNode(nodeInfo);
	}

	protected NodeInfo appendChildNodeInfo(NodeInfo nodeInfo) {
		NodeInfo ni = dao.addChildNode(this.nodeInfo.getId(), nodeInfo);
		// Clears the cache so the newly added child appears on the next read.
		children = null;
		return ni;
	}
}
