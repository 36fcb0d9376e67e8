package wad2.vdm.tree;

/**
* 过滤接口，用来过滤树树结构的节点。<br>
* <b>此接口一般使用匿名类去实现。</b>
* 
*/
public interface TreeNodeFilter
{

    /**
     * 判断指定树节点是否被接受，例如是否被禁用或者被高亮显示。
     * 
     * @param node
     *            树节点
     * @return 接受返回为true，否则返回为false
     */
    public boolean accept(TreeNode node);
}
