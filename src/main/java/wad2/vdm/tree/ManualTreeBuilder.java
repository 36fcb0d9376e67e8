/*
 * Builds a tree by hand, with callers attaching nodes under the root of the Tree held here. Each
 * getTree call walks the factory's default path from the root, finding each step among the current
 * node's children by comparing the factory's node properties. The walk expands each node it
 * descends from and labels the node where it stops.
 */
package wad2.vdm.tree;

import java.util.List;

public class ManualTreeBuilder extends TreeBuilder {
	/**
	 * Field initializers run after the super constructor, so getFactory already returns the
	 * factory here.
	 */
	Tree tree = new Tree(getFactory().treeName, this);

	ManualTreeBuilder(TreeFactory pFactory) {
		super(pFactory);
	}
	
	public void addTopNode(TreeNode node) {
		if (tree == null) {
			tree = new Tree(getFactory().treeName, this);
		}
		tree.addTopNode(node);
	}
	
	/**
	 * Nodes match only if each listed property is null on both or equal on both. A null node or a
	 * null property list gives false, while an empty list gives true.
	 */
	private boolean nodeEquals(TreeNode node1, TreeNode node2) {
		if (node1 == null || node2 == null) {
			return false;
		}
		boolean equals = true;
		String[] props = getFactory().getNodeProperties();
		if (props != null) {
			for (int i=0; i<props.length; i++) {
				Object val1 = node1.getInfo(props[i]);
				Object val2 = node2.getInfo(props[i]);
				if (val1 == null && val2 == null) {
					continue;
				}
				if (val1 != null && val2 != null) {
					equals = equals && val1.equals(val2);
				}
				else {
					equals = false;
				}
				if (!equals) return equals;
			}
		}
		else {
			equals = false;
		}
		return equals;
	}
	
	private void setDefaultPath() {
		if (tree == null) {
			return;
		}
		List defaultPath = this.getFactory().getDefaultPath();
		if (defaultPath == null) {
			return;
		}
		TreeNode node = tree.getRoot();
		for (int i=0; i<defaultPath.size(); i++) {
			List subNodeList = node.getSubNodeList();
			node.setExpanded();
			if (! (defaultPath.get(i) instanceof TreeNode)) {
				throw new RuntimeException("手动构造树设定默认展开路径时必须使用:TreeNode");
			} 
			if (subNodeList == null) {
				break;
			} 
			else {
				boolean find = false;
				for (int j=0; j<subNodeList.size(); j++) {
					TreeNode theNode = (TreeNode)subNodeList.get(j);
					if (nodeEquals((TreeNode)defaultPath.get(i), theNode)) {
						node = theNode;
						find = true;
						break;
					}
				}
				if (!find) {
					break;
				}
			}
		}
		// A walk that matched nothing stays on the root, which is never labeled.
		if (node!= null && node != tree.getRoot() ) {
			node.setLabeled();
		}
	}
	
	public Tree getTree() {
		if (tree == null) {
			tree = new Tree(getFactory().treeName, this);
		}
		setDefaultPath();
		return tree;
	}

	/**
	 * This calls getTree, so creating a node also reruns the default path walk.
	 */
	public TreeNode newTreeNode(String id, String name) {
		TreeNode node = new TreeNode(id, name);
		node.setTree(getTree());
		return node;
	}
	
}
