/*
 * Shared settings for tree rendering, covering icon paths for the root, folder, file and connector
 * lines, default item text, link, behavior and loading message, and the markers used for
 * parameterizing and for ids.
 */
package wad2.vdm.tree;

public class TreeConst {
	
	//Const
	public static String root = "/common";
	/**
	 * These paths are concatenated once when the class initializes, so assigning TreeConst.root
	 * afterwards leaves every icon path unchanged.
	 */
	public static String rootIcon = TreeConst.root + "/ctree/images/folder.png";		//根节点图标
	public static String openRootIcon = TreeConst.root + "/ctree/images/openfolder.png";		//根节点图标
	public static String folderIcon = TreeConst.root + "/ctree/images/folder.png";	//目录图标
	public static String openFolderIcon = TreeConst.root + "/ctree/images/openfolder.png";	//目录图标
	public static String fileIcon = TreeConst.root + "/ctree/images/file.png";		//文件图标
	public static String iIcon = TreeConst.root + "/ctree/images/I.png";		//竖线图标
	public static String lIcon = TreeConst.root + "/ctree/images/L.png";		//直角图标
	public static String lMinusIcon = TreeConst.root + "/ctree/images/Lminus.png";	//直角-号图标
	public static String lPlusIcon = TreeConst.root + "/ctree/images/Lplus.png";	//直角+号图标
	public static String tIcon = TreeConst.root + "/ctree/images/T.png";		//丁字线图标
	public static String tMinusIcon = TreeConst.root + "/ctree/images/Tminus.png";	//丁字线-号图标
	public static String tPlusIcon = TreeConst.root + "/ctree/images/Tplus.png";	//丁字线+号图标
	public static String blankIcon = TreeConst.root + "/ctree/images/blank.png";	//长方形空白图标
	
	public static String defaultText = "Tree Item";
	public static String defaultAction = "javascript:void(0);";
	public static String defaultBehavior = "classic";
	public static String defaultLoadingAlert = "Loading...";
	public static String loadingNodeId = "currentLoadingNode";
	
	//参数化时使用此标记替代null值
	public static String nullValueToken = "<NULL>";

	/**
	 * This is the prefix of a link that runs client script rather than navigating.
	 */
	public static String clientFunctionHead = "javascript:";
	public static String parentAttrPrefix = "parent_";
	
	/**
	 * Unlike the other fields this one is not static, so each TreeConst object holds its own copy.
	 */
	boolean usePersistence = true;
	
	public static String unsupportedOperation = "不支持的操作";
	
	public static String rootNodeId = "CtRoot";
	
	/**
	 * Tree prepends this to its counter when no id is set, giving _T1 for the first such tree.
	 */
	public static String autoTreeIdPrefix = "_T";

}
