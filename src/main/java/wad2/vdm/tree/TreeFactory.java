package wad2.vdm.tree;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 树形控件的生产工厂,该类负责收集绝大部分编译态内容.
 **/
public class TreeFactory implements Parameterizable {
	//树形控件的显示样式
	/**
	 * 树形控件的显示样式:普通模式.
	 */
	public static final int COMMON_TREE = 1;
	/**
	 * 树形控件的显示样式:下拉框模式.
	 */
	public static final int SELECT_TREE = 2;
	/**
	 * 树形控件的显示样式:超链接模式.
	 */
	public static final int HYPERLINK_TREE = 3;

	//树形控件的名称
	String treeName = "ROOT";

	//树形控件的类型
	int treeType = COMMON_TREE;

	//是否启用动态加载的功能 
	boolean isDynamicLoading = false;

	//是否启用脚本加载的功能 
	boolean allowScriptLoading = false;

	//是否允许多选
	private boolean isMultipleSelect = false;

	//文件夹图标选择器
	FolderIconSelector folderIconSelector = new FolderIconSelector();

	//树形节点过滤器(用于禁用部分节点)
	TreeNodeFilter disableFilter;
	//树形节点过滤器(用于加亮部分节点)
	TreeNodeFilter highlightFilter;
	//树形节点过滤器(用于初始隐藏部分节点)
	TreeNodeFilter collapseFilter;
	
	//树形节点属性存取拦截器
	TreeNodeInterceptor interceptor;
	
	//默认显示到的层次
	int defaultDisplayLevel = 1;

	//不可用树形节点组件样式
	String disabledNodeStyle = "ctDisabled";
	//加亮树形节点组件样式
	String highlightedNodeStyle = "ctHighlighted";
	//标签树形节点组件样式
	String labeledNodeStyle = "ctLabeled";
	//一般树形节点样式(用于规范所有生成的树形元素)
	String commonNodeStyle = "ctCommon";

	//用户使用的自定义树形节点选中响应函数(方法名称)
	String usersResponseMethod;

	//当控件为普通模式时,选中事件响应调用的action
	String commonResponseAction;
	//当控件为普通模式时,选中事件响应调用的action的target
	String commonResponseTarget;

	//当控件为普通模式时,ROOT选中事件响应调用的action
	String rootResponseAction;
	//当控件为普通模式时,ROOT选中事件响应调用的action的target
	String rootResponseTarget;

	//节点属性进行树形元素绑定的属性列表
	String nodePropertyNames[];

	//节点属性在树形元素上显示通过对应的属性存储Key的方式区分
	String[] nodePropertyNamesParamNames;

	//加载提示信息
	String loadingAlert = TreeConst.defaultLoadingAlert;

	//默认路径列表
	List defPathList;

	//私有化无参构造函数(防止外部绕过工厂构造类)
	private TreeFactory() {
	}

	/**
	 * 新建运行时实例.
	 * @return 运行时实例
	 */
	public static TreeFactory newInstance() {
		return new TreeFactory();
	}

	/**
	 * 设置树的名称.
	 * @param pTreeName 树的名称
	 */
	public void setTreeName(String pTreeName) {
		treeName = pTreeName;
	}

	/**
	 * 设置树的类型.
	 * @param pTreeType 树的类型(HYPERLINK_TREE/COMMON_TREE/SELECT_TREE)
	 */
	public void setTreeType(int pTreeType) {
		treeType = pTreeType;
	}

	/**
	 * 设置为动态加载模式.
	 */
	public void setDynamicLoading() {
		isDynamicLoading = true;
	}

	/**
	 * 设置为脚本加载模式.
	 */
	public void setScriptLoading() {
		allowScriptLoading = true;
	}

	/**
	 * 设置为多选模式.
	 */
	public void setMultiSelect() {
		isMultipleSelect = true;
	}

	/**
	 * 是否是为多选模式.
	 * @return 布尔值
	 */
	public boolean isMultipleSelect() {
		return isMultipleSelect;
	}

	/**
	 * 设置树形模块的文件夹图标选择器.
	 * @param folderIconSelector 树形模块的文件夹图标选择器
	 */
	public void setFolderIconSelector(FolderIconSelector folderIconSelector) {
		this.folderIconSelector = folderIconSelector;
	}

	/**
	 * 获取树形模块的文件夹图标选择器.
	 * @return 树形模块的文件夹图标选择器
	 */
	public FolderIconSelector getFolderIconSelector() {
		return folderIconSelector;
	}

	/**
	 * 禁用部分不可选择性节点.
	 * @param filter 筛选器
	 */
	public void disableSomeNode(TreeNodeFilter filter) {
		disableFilter = filter;
	}

	/**
	 * 加亮部分节点.
	 * @param filter 筛选器
	 */
	public void highlightSomeNode(TreeNodeFilter filter) {
		highlightFilter = filter;
	}

	/**
	 * 删减部分节点.
	 * @param filter 筛选器
	 */
	public void collapseSomeNode(TreeNodeFilter filter) {
		collapseFilter = filter;
	}

	/**
	 * 设置树形节点属性存取拦截器.
	 * @param interceptor 树形节点属性存取拦截器
	 */
	public void setInterceptor(TreeNodeInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	/**
	 * 设置默认显示的级别(最小为1).
	 * @param level 级别
	 */
	public void setDefaultDisplayLevel(int level) {
		defaultDisplayLevel = level < 1 ? 1 : level;
	}

	/**
	 * 修改不可用时节点组件使用的样式.
	 * @param className 替代的样式名
	 */
	public void setDisabledNodeStyle(String className) {
		disabledNodeStyle = className;
	}

	/**
	 * 设置树形节点加亮显示样式.
	 * @param className 替代的样式名
	 */
	public void setHighlightedNodeStyle(String className) {
		highlightedNodeStyle = className;
	}

	/**
	 * 设置树形节点普遍样式,它可自定义规范整个树中各节点的基本外观.
	 * @param className 替代的样式名
	 */
	public void setCommonNodeStyle(String className) {
		commonNodeStyle = className;
	}

	/**
	 * 修改标签节点组件使用的样式.
	 * @param className 替代的样式名
	 */
	public void setLabeledNodeStyle(String className) {
		labeledNodeStyle = className;
	}

	/**
	 * 重载节点选中响应方法.
	 * @param methodName 自定义的用于响应树形节点选中事件的回调方法
	 */
	public void overrideResponseMethod(String methodName) {
		usersResponseMethod = methodName;
	}

	/**
	 * 获取树形节点选中自定义响应方法名.
	 * @return 响应方法名
	 */
	public String getOveridedResponseMethod() {
		return usersResponseMethod;
	}

	/**
	 * 获取树的普通模式的实例响应action信息.这个响应节点被选中事件
	 * @return 响应action
	 */
	public String getCommonResponseAction() {
		return commonResponseAction;
	}

	/**
	 * 设置树的普通模式的实例响应action信息.这个响应节点被选中事件
	 * @param pAction 响应action
	 */
	public void setCommonResponseAction(String pAction) {
		commonResponseAction = pAction;
	}

	/**
	 * 获取树的普通模式的实例响应action的target信息.这个响应节点被选中事件
	 * @return 响应action的target信息
	 */
	public String getCommonResponseTarget() {
		return commonResponseTarget;
	}

	/**
	 * 设置树的普通模式的实例响应action的target信息.这个响应节点被选中事件
	 * @param pTarget 响应action的target信息
	 */
	public void setCommonResponseTarget(String pTarget) {
		commonResponseTarget = pTarget;
	}

	/**
	 * 获取树的普通模式的动态加载信息.通常为加载进度信息
	 * @return 动态加载信息
	 */
	public String getLoadingAlert() {
		return loadingAlert;
	}

	/**
	 * 设置树的普通模式的动态加载信息属性.通常为加载进度信息
	 * @param pLoadingAlert 动态加载信息
	 */
	public void setLoadingAlert(String pLoadingAlert) {
		loadingAlert = pLoadingAlert;
	}

	/**
	 * 获取Node属性.
	 * @return Node属性
	 */
	public String[] getNodeProperties() {
		return nodePropertyNames;
	}

	/**
	 * 设置Node属性.
	 * 如果面向属性有多个参数,那么就应该传入一个数组
	 * @param pPropertyNames Node属性
	 */
	public void setNodeProperties(String[] pPropertyNames) {
		nodePropertyNames = pPropertyNames;
	}

	/**
	 * 设置Node属性.
	 * 如果面向属性有多个参数,那么就应该传入一个数组
	 * @param pPropertyNames Node属性
	 * @param pParammeterNames 与属性对应的参数名
	 */
	public void setNodeProperties(String[] pPropertyNames,
			String[] pParammeterNames) {
		if (pPropertyNames.length != pParammeterNames.length) {
			throw new RuntimeException("\u5c5e\u6027\u540d\u79f0\u6570\u7ec4\u548c\u53c2\u6570\u540d\u79f0\u6570\u7ec4\u957f\u5ea6\u4e0d\u4e00\u81f4!");
		}
		setNodeProperties(pPropertyNames);

		nodePropertyNamesParamNames = pParammeterNames;
	}

	/**
	 * 获得某项内部属性对应的参数名.
	 * 如果在构建树时,用户预先指定了属性名称与参数名的对应关系,则
	 * 获取此关系的方法就是本方法
	 * @param pNodePropertyName 预先指定的属性名称
	 * @return 此项属性对应的参数名,未找到时为null
	 */
	public String getNodePropertyNamesParamName(String pNodePropertyName) {
		if (nodePropertyNames == null || nodePropertyNamesParamNames == null) {//未设置属性或参数名时返回null
			return null;
		}
		for (int i = 0; i < nodePropertyNames.length; i++) {
			if (nodePropertyNames[i].equals(pNodePropertyName)) {
				return nodePropertyNamesParamNames[i];
			}
		}
		return null;
	}

	/**
	 * 获得所有内部属性对应的参数名.
	 * 参见本方法之@see getNodePropertyNamesParamName.
	 * 不同的是,此处返回的是所有通过setNodeProperties()设置的属性的参数名
	 * 如果没有设置,自然也就返回了之前的setNodeProperties()的内容
	 * @return 参数名数组
	 */
	public String[] getNodePropertyNamesParamNames() {
		if (nodePropertyNamesParamNames != null) {
			return nodePropertyNamesParamNames;
		}
		return nodePropertyNames;
	}

	/**
	 * 预设根节点选中后的回调action.
	 * @param pAction 响应action
	 * @param pTarget 响应action的target信息
	 */
	public void setRootResponse(String pAction, String pTarget) {
		rootResponseAction = pAction;
		rootResponseTarget = pTarget;
	}

	/**
	 * 预设普通节点选中后的回调action.
	 * @param pAction 响应action
	 * @param pTarget 响应action的target信息
	 */
	public void setCommonResponse(String pAction, String pTarget) {
		commonResponseAction = pAction;
		commonResponseTarget = pTarget;
	}

	/**
	 * 获取当前构造树形控件所需的缺省参数对组列表.
	 * @return 缺省参数对组列表
	 */
	List getDefaultPath() {
		return defPathList;
	}

	/**
	 * 设置当前构造树形控件所需的缺省参数对组列表.
	 * @param pDefPathList 缺省参数对组列表
	 */
	public void setDefaultPath(List pDefPathList) {
		defPathList = pDefPathList;
	}

	/**
	 * 是否由用户指定了根节点选中时的响应action.
	 * @return 是否指定了根节点响应action
	 */
	boolean isUserControlRootResponse() {
		return rootResponseAction != null;
	}

	/**
	 * 参数序列化.
	 * @param prefix 参数前缀
	 * @return 参数序列化
	 */
	public String parameterize(String prefix) {
		StringBuffer sb = new StringBuffer();

		//当有自定义的属性名时,将他们加入管理
		if (getNodeProperties() != null) {
			for (int i = 0; i < getNodeProperties().length; i++) {
				sb.append("&" + prefix + "tfPropName" + "=");
				sb.append(getNodeProperties()[i]);
			}
		}
		//如果用户采用了自定义的选中响应函数
		if (usersResponseMethod != null) {
			sb.append("&" + prefix + "repMethod" + "=" + usersResponseMethod);
		}
		if (isMultipleSelect) {
			sb.append("&" + prefix + "tfMultiple" + "=true");
		}
		if (folderIconSelector != null) {
			sb.append(folderIconSelector.parameterize(prefix));
		}
		if (interceptor != null) {
			sb.append(interceptor.parameterize(prefix));
		}
		return sb.toString();
	}

	/**
	 * 使用默认前缀参数序列化该实例中的参数.
	 * @return 参数序列化
	 */
	public String parameterize() {
		return parameterize("");
	}

	/**
	 * 从request中恢复参数化该实例中的参数.
	 * 使用默认前缀,就是什么都不加
	 * @param request 请求对象
	 * @throws Exception 异常信息
	 */
	public void recover(HttpServletRequest request) throws Exception {
		if (request.getParameterValues("tfMultiple") != null) {
			setMultiSelect();
		}
		if (request.getParameterValues("tfPropName") != null) {
			setNodeProperties(request.getParameterValues("tfPropName"));
		}
		if (request.getParameter("repMethod") != null) {
			overrideResponseMethod(request.getParameter("repMethod"));
		}
		if(request.getParameter("fisClass") != null){
			//只实例化FolderIconSelector的子类,避免按请求参数加载任意类
			FolderIconSelector fis = (FolderIconSelector)TreeUtility.classOfType(request.getParameter("fisClass"), FolderIconSelector.class).newInstance();
			fis.recover(request);
			folderIconSelector = fis;
		}
		if(request.getParameter("tniClass") != null){
			//只实例化TreeNodeInterceptor的实现类,避免按请求参数加载任意类
			TreeNodeInterceptor icp = (TreeNodeInterceptor)TreeUtility.classOfType(request.getParameter("tniClass"), TreeNodeInterceptor.class).newInstance();
			icp.recover(request);
			interceptor = icp;
		}
	}

	/**
	 * 从request中恢复参数化该实例中的参数.
	 * 使用特殊前缀
	 * 暂不实现,调用时抛出UnsupportedOperationException
	 * @param request 请求对象
	 * @param prefix 前缀
	 */
	public void recover(HttpServletRequest request, String prefix) {
		throw new UnsupportedOperationException(TreeConst.unsupportedOperation);
	}

	/**
	 * 是否只显示了根节点.
	 * @return 是否只显示了根节点
	 */
	public boolean onlyRootIsDisplayed() {
		return defaultDisplayLevel == 1;
	}

	/**
	 * 返回构建此工厂的预设树的构建器.
	 * @return 树形构建器对象
	 */
	public ManualTreeBuilder newManualBuilder() {
		return new ManualTreeBuilder(this);
	}

	/**
	 * 返回构建此工厂的默认分析的树形分析对象
	 * @return 树形分析对象
	 */
	public Analyzer newAnalyzer() {
		return new Analyzer(this);
	}

	/**
	 * 返回构建此工厂的默认树形构建器.
	 * @return 树形构建器
	 */
	public CommonTreeBuilder newCommonBuilder() {
		return new CommonTreeBuilder(this);
	}

}
