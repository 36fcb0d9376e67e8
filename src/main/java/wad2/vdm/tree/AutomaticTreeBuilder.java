/*
 * Base for builders that turn arbitrary data objects into TreeNode instances by reading named
 * properties, id and name by default, plus any extra properties the factory lists. setParentStatus
 * uses the factory's default path to pre-expand the parents of nodes found on that path.
 */
package wad2.vdm.tree;

import java.util.List;

public abstract class AutomaticTreeBuilder extends TreeBuilder {
	String nodeIdSrcProperty = "id";
	String nodeNameSrcProperty = "name";
	
	AutomaticTreeBuilder(TreeFactory pFactory) {
		super(pFactory);
	}
	
	/**
	 * 数据节点和树节点ID的对应关系
	 * @param propertyName
	 */
	public void setIdSource(String propertyName) {
		nodeIdSrcProperty = propertyName;
	}
	
	/**
	 * 数据节点和树节点名称的对应关系
	 * @param propertyName
	 */
	public void setNameSource(String propertyName) {
		nodeNameSrcProperty = propertyName;
	}
	
	/**
	 * Each data object must yield non-null id and name values, since both are converted with
	 * toString; extra properties are copied unconverted into the node's info under their own
	 * names.
	 */
	private void mappingData(TreeNode node, Object pData) {
		node.setData(pData);
		node.setId(TreeUtility.getFieldValue(pData,nodeIdSrcProperty).toString());
		node.setName(TreeUtility.getFieldValue(pData,nodeNameSrcProperty).toString());
		TreeFactory factory = getFactory();
		if (factory.getNodeProperties() != null) {
			for (int i = 0; i < factory.getNodeProperties().length; i++) {
				Object oValue = TreeUtility.getFieldValue(pData, factory.getNodeProperties()[i]);
				node.putInfo(factory.getNodeProperties()[i],oValue);
			}
		}
	}

	protected TreeNode createTreeNode(Tree pTree, Object pData) {
		TreeNode node;
		if(pTree!=null)
			node = new TreeNode(pTree);
		else
			node = new TreeNode();
		mappingData(node, pData);
		return node;
	}

	protected TreeNode createTreeNode(Tree pTree, Object pData, List sibling) {
		TreeNode node = createTreeNode(pTree, pData);
		node.setDataSibling(sibling);
		return node;
	}

	protected TreeNode createUnloadedTreeNode(Tree pTree, Object pData) {
		TreeNode node = createTreeNode(pTree, pData);
		node.isLoaded = false;
		return node;
	}
	
	/**
	 * The path is indexed from the end by level: for a path of three items, a level-2 node is
	 * checked against index 2 and a level-4 node against index 0, which also labels the node; any
	 * match expands the parent.
	 */
	protected void setParentStatus(TreeNode node) {
		if (node.getParent().isExpanded())
			return;
		int currentLevel = node.getLevel();
		List pathList = getFactory().getDefaultPath();
		if (pathList != null && pathList.size() > 0 && currentLevel <= (pathList.size() + 1)) {
			Object objIdTmp = TreeUtility.getFieldValue(pathList.get(pathList.size() - currentLevel + 1),nodeIdSrcProperty);
			if (objIdTmp != null && objIdTmp.toString().equals(node.getId())) {
				if ((pathList.size() - currentLevel + 1) == 0)
					node.setLabeled();
				node.getParent().setExpanded();
			}
		}
	}
	
}
