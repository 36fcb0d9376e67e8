package wad2.vdm.tree.demo;

import wad2.vdm.tree.FolderIconSelector;
import wad2.vdm.tree.TreeNode;

/**
 * 自定义目录图标选择器
 */
public class MyFolderIconSelector extends FolderIconSelector {

	/**
	 * 所有目录使用相同的图标
	 */
	public MyFolderIconSelector() {
	}

	/**
	 * @param node
	 *            TreeNode
	 * @return String 默认叶节点图标
	 */
	public String getLeafIcon(TreeNode node) {
		// Every leaf gets the same picture.
		return "/common/ctree/others/1.jpg";
	}

	/**
	 * @param node
	 *            TreeNode
	 * @return String 所有展开目录的默认图标
	 */
	public String getOpenFolderIcon(TreeNode node) {
		return "/common/ctree/others/open_folder1.gif";
	}

	/**
	 * @param node
	 *            TreeNode
	 * @return String 所有目录图标
	 */
	public String getFolderIcon(TreeNode node) {
		// getUnloadedFolderIcon is not overridden, so nodes that are not yet loaded keep the
		// parent selector's icon.
		return "/common/ctree/others/folder1.gif";
	}
}
