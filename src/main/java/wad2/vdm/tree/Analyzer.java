/*
 * Builds a Tree from a flat list of business objects, reading each object's id and parent id by
 * property name. Without a parent-id property every non-null item becomes a top node. With one,
 * analyze groups items by parent id and extend recursively attaches children beneath the chosen
 * top nodes. The data list, property names and optional root parent id have to be set before
 * getTree is called.
 */
package wad2.vdm.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 该类主要用于自动分析业务对象列表，形成树结构
 */
public class Analyzer extends AutomaticTreeBuilder {
	private List dataList;
	private String parentIdSrcProperty;
	private Object rootParentId;
	private boolean usePseduoRoot;
	
	Analyzer(TreeFactory pFactory) {
		super(pFactory);
	}
	
	List getDataList() {
		return dataList;
	}
	
	/**
	 * Hierarchy analysis is switched on only by setParentIdSource; without it the list is treated
	 * as flat.
	 */
	boolean needAnalysis() {
		return parentIdSrcProperty != null;
	}
	
	public void setDataList(List pDataList) {
		dataList = pDataList;
	}
	
	public void setParentIdSource(String pPropertyName) {
		parentIdSrcProperty = pPropertyName;
	}
	
	public Object getRootParentId() {
		return rootParentId;
	}
	
	public void setRootParentId(Object pRootParentId) {
		rootParentId = pRootParentId;
	}
	
	/**
	 * rootParentId is compared with equals against the raw id field value, so an Integer root id
	 * does not match a String id. If no item matches, a synthetic root named after the tree and
	 * carrying rootParentId as its id is returned.
	 */
	public TreeNode getRoot(Tree tree) {
		if (rootParentId == null)
			return null;
		// 根节点数据
		for (int i=0; i<dataList.size(); i++) {
			Object data = dataList.get(i); 
			if ( rootParentId.equals( TreeUtility.getFieldValue(data,nodeIdSrcProperty) ) )
				return createTreeNode(tree, data);
		}
		TreeNode tNode = new TreeNode(tree);
		tNode.setName(tree.getTreeName());
		tNode.setId(rootParentId.toString());
		return tNode;
	}

	/**
	 * A child is extended further only when addSubNode accepts it. Example: with items A (id 1,
	 * parent 0) and B (id 2, parent 1), extending A looks up key "1" and attaches B.
	 */
	private void extend(Tree tree, Map map, TreeNode startNode)  {
		setParentStatus(startNode);
		// 生成子树
		if (map.containsKey(startNode.getId()) ) {
			List subNodeList = (List) map.get(startNode.getId());
			for (int i = 0; i < subNodeList.size(); i++) {
				Object data = subNodeList.get(i);
				TreeNode node =  createTreeNode(tree, data);
				if(startNode.addSubNode(node))
					extend(tree, map, node);
			}
		}
	}

	private void analyze(Tree tree) {
		TreeNode root = getRoot(tree);
		if(root!=null)
			tree.overrideRoot(root);
		// 树节点对应子列表容器
		Map pcMap = new HashMap();
		// 根节点数据(对应顶层列表)
		ArrayList topNodeList = new ArrayList();
		for (int i=0; i<dataList.size(); i++) {
			Object data = dataList.get(i);
			Object oId = TreeUtility.getFieldValue(data,nodeIdSrcProperty);
			Object oPid = TreeUtility.getFieldValue(data,parentIdSrcProperty);
			String id = (oId == null) ? null : oId.toString();
			String pid = (oPid == null) ? null : oPid.toString();
			// 父ID为根节点ID的元素作为顶层元素
			if (root!=null && root.getId().equals(pid)) {
				topNodeList.add(data);
			}
			// Every item, top-level or not, is indexed under its parent id; a null parent id
			// becomes a null key, which HashMap accepts.
			List subNodeList;
			if ( !pcMap.containsKey(pid) ) {
				subNodeList = new ArrayList();
			} else {
				subNodeList = (List) pcMap.get(pid);
			}
			subNodeList.add(data);
			pcMap.put(pid,subNodeList);
		}
		if(root==null){
			// 没有根节点时，使用父节点未在列表中出现过的列表项作为顶层元素
			Map cpMap = new HashMap();
			for (int i=0; i<dataList.size(); i++) {
				Object data = dataList.get(i);
				Object oId = TreeUtility.getFieldValue(data,nodeIdSrcProperty);
				Object oPid = TreeUtility.getFieldValue(data,parentIdSrcProperty);
				String id = (oId == null) ? null : oId.toString();
				String pid = (oPid == null) ? null : oPid.toString();
				cpMap.put(id,pid);
			}
			for (int i=0; i<dataList.size(); i++) {
				Object data = dataList.get(i);
				Object oPid = TreeUtility.getFieldValue(data,parentIdSrcProperty);
				String pid = (oPid == null) ? null : oPid.toString();
				// Top nodes are items whose parent id is null or not the id of any item; for ids 1
				// and 2 with parents 9 and 1, only the item with parent 9 qualifies.
				if(pid==null || !cpMap.containsKey(pid))
					topNodeList.add(data);
			}
		}

		for (int i = 0; i < topNodeList.size(); i++) {
			TreeNode topNode = createTreeNode(tree, topNodeList.get(i));
			if(tree.addTopNode(topNode))
				extend(tree, pcMap, topNode);
		}
	}

	private void createSimpleTree(Tree tree) {
		if (dataList != null) {
			for (int i=0; i<dataList.size(); i++) {
				Object data = dataList.get(i);
				if (data != null) {
					TreeNode node = createTreeNode(tree, data);
					tree.addTopNode(node);
				}
			}
		}
	}
	
	/**
	 * 根据业务数据(dataList)和数据和节点之间的Mapping生成Tree
	 */
	public Tree getTree() {
		Tree tree = new Tree(getFactory().treeName,this);
		if (dataList != null && dataList.size() > 0) {
			if (needAnalysis()) {
				System.out.println(">>开始分析树结构");
				analyze(tree);
				System.out.println(">>成功分析树结构");
			} else {
				createSimpleTree(tree);
			}
		}
		return tree;
	}
	
}
