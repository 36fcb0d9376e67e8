/*
 * Holds a tree as a root node plus its builder, and renders it as an HTML unordered list. The
 * constructor makes a root from the tree name, and top nodes added later sit under it at level 2.
 * Dynamic loading, script loading and the root link are read from the builder's factory, so the
 * builder needs a factory before the tree is built.
 */
package wad2.vdm.tree;

import java.io.Writer;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Tree {
	private static final Log log = LogFactory.getLog(Tree.class);
	/**
	 * The counter is shared by all Tree instances, so successive auto ids come out as _T1, then
	 * _T2.
	 */
	private static long count = 0;
	
	private TreeBuilder builder;
	private String treeName;	//树名称
	private TreeNode root; //根节点数据
	private String id;
	private String autoId;
	
	protected Tree(String pTreeName, TreeBuilder pBuilder) {
		builder = pBuilder;
		treeName = pTreeName;
		overrideRoot( new TreeNode(null, treeName) );
	}
	
	/**
	 * If the factory lets the user control the root's response, the root gets the factory's action
	 * and target as its link.
	 */
	void overrideRoot(TreeNode node) {
		node.setRoot();
		node.setLevel(1);
		node.setTree(this);
		root = node;
		TreeFactory factory = getBuilder().getFactory();
		if (factory.isUserControlRootResponse()) {
			root.setLink(factory.rootResponseAction, factory.rootResponseTarget);
		}
	}
	
	protected void setRootUnloaded() {
		root.isLoaded = false;
	}
	
	protected void setRootExpanded() {
		root.setExpanded();
	}
	
	protected List getTopNodeList() {
		if (root!=null) {
			return root.getSubNodeList();
		}
		return null;
	}
	
	/**
	 * Level 2 is fixed because the root is level 1. The result is whatever root.addSubNode
	 * reports.
	 */
	protected boolean addTopNode(TreeNode node) {
		node.setTree(this);
		node.setLevel(2);
		return root.addSubNode(node);
	}
	
	public TreeBuilder getBuilder() {
		return builder;
	}
	
	/**
	 * Any write failure is printed to System.out and rethrown as a RuntimeException, without the
	 * original exception as its cause.
	 */
	public void output(Writer writer) {
		try {
			writer.write(this.toString());
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
			throw new RuntimeException("输出异常!");
		}
	}

	public boolean isDynamicLoading() {
		return getBuilder().getFactory().isDynamicLoading;
	}
	
	public boolean allowScriptLoading() {
		return getBuilder().getFactory().allowScriptLoading;
	}
	
	public String getTreeName() {
		return treeName;
	}
	
	/**
	 * An explicit id wins. Otherwise an id is generated once and cached, so it stays the same for
	 * this tree.
	 */
	public String getId() {
		if (id != null) {
			return id;
		}
		if (autoId == null) {
			autoId = TreeConst.autoTreeIdPrefix + (++count);
		}
		return autoId;
	}
	
	public void setId(String pId) {
		if (pId == null) {
			throw new NullPointerException("树的ID不能为空");
		}
		id = pId;
	}
	
	public String toString() {
		StringBuffer sbHTMLCode = new StringBuffer();
		sbHTMLCode.append("<ul id='ulRoot' class='ctRootUL'>\n");
		// The root node's own string form supplies the nested markup.
		sbHTMLCode.append(root);
		sbHTMLCode.append("</ul>\n");
		return sbHTMLCode.toString();
	}

	public void addRootProperty(String propertyName, Object value) {
		if (root!=null) {
			root.putInfo(propertyName, value);
		}
	}
	
	TreeNode getRoot() {
		return root;
	}
	
}
