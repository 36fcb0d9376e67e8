/*
 * Picks node icons by tree level: folders at level 2 and level 3 get their own images, other
 * levels fall back to the inherited FolderIconSelector choice, and every leaf gets one fixed
 * image.
 */
package wad2.vdm.tree.demo;

import wad2.vdm.tree.FolderIconSelector;
import wad2.vdm.tree.TreeNode;

/**
 * 指定节点的目录图片示例
 */
public class LevelFolderIconSelector extends FolderIconSelector {

	/**
	 * @param node
	 *            TreeNode
	 * @return String
	 * 默认叶节点图标
	 */
	public String getLeafIcon(TreeNode node) {
		// The node is ignored, so all leaves share this image.
		return "/common/ctree/others/1.jpg";
	}

	/**
	 * @param node
	 *            TreeNode
	 * @return String
	 * 指定展开目录的图标
	 */
	public String getOpenFolderIcon(TreeNode node){
		if (node.getLevel()==2){
			return "/common/ctree/others/open_folder1.gif";
		}else if (node.getLevel()==3){
			return "/common/ctree/others/open_folder2.png";
		}else{
			return super.getOpenFolderIcon(node);
		}
	}

	/**
	 * @param node
	 *            TreeNode
	 * @return String
	 * 指定目录的图标
	 */
	public String getFolderIcon(TreeNode node) {
		if (node.getLevel()==2){
			return "/common/ctree/others/folder1.gif";
		}else if (node.getLevel()==3){
			return "/common/ctree/others/folder2.png";
		}else{
			return super.getFolderIcon(node);
		}
	}

	/**
	 * @param node
	 *            TreeNode
	 * @return String
	 * 指定未展开目录的图标
	 */
	public String getUnloadedFolderIcon(TreeNode node) {
		// Unloaded folders reuse the closed-folder images for levels 2 and 3, so at those levels
		// only the open state looks different.
		if (node.getLevel()==2){
			return "/common/ctree/others/folder1.gif";
		}else if (node.getLevel()==3){
			return "/common/ctree/others/folder2.png";
		}else{
			return super.getUnloadedFolderIcon(node);
		}
	}
}
