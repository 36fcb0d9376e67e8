/*
 * Builds a tree of custom items in which a node's key is its field, its parent's key is in
 * remark1, and its icon is in remark2. Each node keeps its children in a list sorted by order, and
 * addChild and removeNode re-sort and renumber that list through refreshChildrenOrder. Lookups
 * walk the tree depth-first through getSubTree.
 */
package olqa.custom.bo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 支持树状目录
 * 属性：Icon
 *       Children
 * 
 **/

public class CatalogCustomItem extends CommonCustomItem{
	/**
	 * Holds CatalogCustomItem nodes; getChildren returns this same list, so changing that list
	 * changes the tree.
	 */
	private ArrayList children = new ArrayList();
	private OrderComparator oc = new OrderComparator();
	public CatalogCustomItem(){
		
	}
	public CatalogCustomItem(String customId,String configType,String field,String value,String order){
		super(customId,configType,field,value,order);
	}			
	public void clearChildren() {
		children.clear();
	}
	/**
	 * 返回是否有子节点
	 * @return true/false
	 */
	public boolean hasChildren(){
		return children.size() != 0;
	}

	public ArrayList getChildren() {
		return children;
	}

	public void setIcon(String icon){
		this.setRemark2(icon);
	}
	public String getIcon(){
		return this.getRemark2();
	}
	public boolean isParentTo(CatalogCustomItem child){
		return this.isKey(child.remark1);
	}
	/**
	 * Null and empty count as the same key, so a node with an empty field matches a null or empty
	 * key.
	 */
	private boolean isKey(String key){
		if (field == null || "".equals(field)){
			if (key == null || "".equals(key)){
				return true;
			}else{
				return false;
			}
		}else{
			if (field.equals(key)){
				return true;
			}else{
				return false;
			}
		}
	}
	public void addChild(CatalogCustomItem child) {
		//如果没有指定order,那默认插入到末尾，通过每次refresh来保证正确性
		//如果有指定order,那就这个order小0.5的插入到指定位置
		if (child.order == null || child.order.equals("")){
			child.order = String.valueOf(children.size());
		}
		// Example: with orders 0,1,2, a child given order "1" becomes "0.5", sorts between 0 and
		// 1, and after renumbering sits at index 1. With no order it gets "3", then "2.5", and
		// lands last. A non-integer order throws NumberFormatException here.
		child.order = String.valueOf(Integer.parseInt(child.order) - 0.5);
		children.add(child);
		this.refreshChildrenOrder();
	}
	/**
	 * 根据key删除某个子树
	 * @param key 要删除的子树的root
	 * @return 被删除的子树
	 */
	public CatalogCustomItem removeNode(String key) {
		CatalogCustomItem item = this.getSubTree(key);
		// The key must name a node in this tree, because the result is used directly. Its parent
		// is found by its remark1, and this node is used when no node matches.
		CatalogCustomItem parent = this.getSubTree(item.remark1);
		parent = parent == null ? this : parent;
		parent.children.remove(item);
		parent.refreshChildrenOrder();
		return item;
	}
	/**
	 * 获得一个子树
	 * @param parentKey 子树的key
	 * @return 该子树的根节点
	 */
	public CatalogCustomItem getSubTree(String parentKey) {
		if (this.isKey(parentKey)){
			return this;
		}else{
			for(int i=0;i<children.size();i++){
				CatalogCustomItem item = (CatalogCustomItem)children.get(i);
				if (item.isKey(parentKey)){
					return item;
				}else{
					CatalogCustomItem tmp = item.getSubTree(parentKey);
					if (tmp != null){
						return tmp;
					}
				}
			}
			return null;
		}
	}

	/**
	 * 获取包括自身节点以及所有子节点（包括所有层的子节点）的列表
	 * @return 
	 */
	public ArrayList getAllNodes() {
		ArrayList allChildren = this.getAllChildren();
		allChildren.add(this);
		return allChildren;
	}
	/**
	 * 获取所有子节点（包括所有层的子节点）列表
	 * @return 
	 */
	public ArrayList getAllChildren() {
		// Direct children come first, then each child's descendants in turn, so the list is not in
		// tree pre-order.
		ArrayList result = new ArrayList();
		result.addAll(children);
		for(int i=0;i<children.size();i++){
			CatalogCustomItem item = (CatalogCustomItem)children.get(i);
			result.addAll(item.getAllChildren());
		}
		return result;
	}
	public void refreshChildrenOrder() {
		// Renumbering to 0..n-1 drops the half-step values that addChild sets.
		Collections.sort(children,oc);
		for(int i=0;i<children.size();i++){
			CatalogCustomItem item = (CatalogCustomItem)children.get(i);
			item.order = String.valueOf(i);
		}
	}
}
