package wad2.vdm.tree;

/**
* 拦截器接口，用来拦截树形结构中的节点。<br>
* <b>此接口一般使用匿名类去实现，一般用来控制树形结构中节点显示。</b>
*
*/
public interface TreeNodeInterceptor extends Parameterizable
{
	/**
	 * 这是一个常量，表示当前某个节点返回的是一个常规的状态。
	 */
	public static final int RESULT_COMMON = 0;
	
	/**
	 * 这是一个常量，表示当前某个节点要被废弃，将其从树形结构中剔除。
	 */
	public static final int RESULT_DISCARD = 1;
	
	/**
	 *  这是一个常量，表示当前某个节点返回的要被禁用。<br>
	 *  可以覆盖的样式：disabledNodeStyle
	 */
	public static final int RESULT_DISABLE = 2;
	
	/**
	 *  这是一个常量，表示当前某个节点返回的要被高亮显示。<br>
	 *  但是被选仍然会起作用。  可以覆盖的样式：highlightedNodeStyle
	 */
	public static final int RESULT_HIGHLIGHT = 3;


	/**
	 * 拦截树节点的方法。所有树上的节点，通过该方法的返回值，决定该节点是否被废弃，常规显示，高亮显示，禁用显示。<br>
	 * 
	 * @param node 树的节点
	 * @return 上面的四种状态的一种
	 */
	public int intercept(TreeNode node);
}
