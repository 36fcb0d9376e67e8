/*
 * Represents one node of a tree that renders itself as an HTML fragment. Nodes link through
 * parentNode and subNodeList. addSubNode runs the factory's interceptor before it attaches a
 * child, and toString emits this node's markup and then each child's toString, nested inside a
 * table and ul. Several fields use -1 to mean "not computed yet" and cache the answer on first use
 * (level, last-sibling, disabled, highlighted), so they reflect the tree as it was when first
 * asked. The owning Tree is found lazily from the topmost ancestor, and through its builder's
 * factory it supplies styles, filters, icons and the default display depth.
 */
package wad2.vdm.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* 这是是树的一个节点类。
* 是树结构的一个 Composite 对象。<br>
* 此类也可以单独作为一个容器对象，放在页面中显示，
* 你可以添加自己的属性，并通过本类的toString方法生成页面片段，
* 将其加入你自己的页面中。<br>
* 
*/
public class TreeNode
{
    /**
     * Owning tree. It stays null for nodes built with the public constructors until getTree copies
     * it from the topmost ancestor.
     */
    private Tree dTree;
    /**
     * -1 means the level has not been worked out yet; getLevel computes and caches it, and
     * setLevel can preset it.
     */
    private int dLevel = -1;
    /**
     * The root node gets a computed id, level 1, no branch connector image and its own CSS classes
     * and click handlers.
     */
    private boolean dIsRoot = false;
    /**
     * Tri-state cache: -1 not evaluated, 1 disabled, 0 enabled. addSubNode sets it to 1 for
     * RESULT_DISABLE; otherwise isDisabled fills it from disableFilter on first use.
     */
    private int dIsDisabled = -1;
    /**
     * Same tri-state as the disabled flag. addSubNode sets 1 for RESULT_HIGHLIGHT; otherwise
     * isHighlighted asks highlightFilter once.
     */
    private int dIsHighlighted = -1;
    private boolean dIsLabeled = false;
    /**
     * Only read when writing the dPValues attribute in createNodeAttributes, and only while it is
     * non-null.
     */
    private Object dData;
    /**
     * Tri-state cache filled by isLast on first call, so siblings added later do not change a node
     * that was already asked.
     */
    private int dIsLast = -1;
    private String sysId;
    
    /**
     * False marks a node whose children are fetched later. Such a node shows plus icons with
     * loadNode or loadRoot handlers, shows the unloaded folder icon, and always gets a (hidden)
     * child table.
     */
    protected boolean isLoaded = true;

    /**
     * Explicit expansion flag; isExpanded() also reports true for nodes shallower than the
     * factory's defaultDisplayLevel.
     */
    private boolean isExpanded = false;
    /**
     * 节点ID
     */
    private String id;

    /**
     * 节点Name
     */
    private String name;

    /**
     * 该节点的下级子节点列表
     */
    protected List subNodeList;

    /**
     * 资料兄弟节点列表
     */
    private List dataSibling;

    /**
     * Leaves id, name and tree all null; the tree is only found later through setTree or through a
     * parent.
     */
    TreeNode()
    {

    }

    /**
     * 该节点的父节点
     */
    private TreeNode parentNode;

    /**
     * Created lazily by putInfo; every reader handles the null case.
     */
    protected Map extendsInfoMap = null;

    /**
     * dTree stays null here, so a node made this way gets its tree only after it is attached under
     * a node that has one.
     */
    public TreeNode(String pId, String pName, String pSysId)
    {
        setId(pId);
        setName(pName);
        sysId = pSysId;

    }

    public TreeNode(String pId, String pName)
    {
        this(pId, pName, null);
    }

    /**
     * For nodes tied to a tree directly; a null tree is rejected at once rather than failing later
     * during rendering.
     */
    TreeNode(Tree pTree)
    {
        if (pTree == null)
        {
            throw new RuntimeException("所属树不能为NULL");
        }
        setTree(pTree);
    }

    /**
     * For the root, the stored id is recomputed and overwritten on every call, so setId has no
     * lasting effect on a root. The id is rootNodeId followed by the tree id, or rootNodeId alone
     * when the tree id starts with autoTreeIdPrefix; a tree with id "menu" gives rootNodeId +
     * "menu".
     */
    public String getId()
    {
        if (dIsRoot)
        {
            id = new StringBuffer().append(TreeConst.rootNodeId).append(
                    getTree().getId().startsWith(TreeConst.autoTreeIdPrefix) ? ""
                            : getTree().getId())
                    .toString();
        }
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    void setTree(Tree pTree)
    {
        this.dTree = pTree;
    }

    void setData(Object pData)
    {
        this.dData = pData;
    }

    void setRoot()
    {
        this.dIsRoot = true;
    }
    
    /**
     * Returns null when the node has no tree or the tree has no builder. addSubNode checks for
     * that, but the rendering methods dereference the result directly, so rendering needs a tree
     * with a builder.
     */
    protected TreeFactory getFactory()
    {
        if (getTree() == null)
        {
            return null;
        }
        if (getTree().getBuilder() == null)
        {
            return null;
        }
        return getTree().getBuilder().getFactory();
    }

    // 得到当前节点图标选择器
    protected FolderIconSelector getFolderIconSelector()
    {
        // Creates at most one selector per factory and stores it there, so all nodes of trees
        // built by that factory share it.
        if (getFactory().folderIconSelector == null)
        {
            getFactory().folderIconSelector = new FolderIconSelector();
        }
        return getFactory().folderIconSelector;
    }

    /**
     * When no tree is set, climbs to the topmost ancestor and caches that node's tree. If that is
     * still null, nothing is cached and the climb repeats on the next call.
     */
    Tree getTree()
    {
        if (dTree == null)
        {
            TreeNode tmp = this;
            while (tmp.getParent() != null)
            {
                tmp = tmp.getParent();
            }
            dTree = tmp.dTree;
        }
        return dTree;
    }

    /**
     * 快速根据参数创建一个子节点，并将健放入该节点.增加节点，动态增加节点的时候使用 这个
     * */
    public TreeNode createSubNode(String pId, String pName)
    {
        // Returns the new node whether or not addSubNode accepted it; a node the interceptor
        // discarded comes back with no parent.
        TreeNode node = new TreeNode(pId, pName);
        addSubNode(node);
        return node;
    }
    /**
     * 快速根据参数创建一个子节点，并将健放入该节点
     * */
    public TreeNode createSubNode(String pId, String pName, String pSysId)
    {
        TreeNode node = new TreeNode(pId, pName, pSysId);
        addSubNode(node);
        return node;
    }

    /**
     * 这是向本节点添加子节点的方法。<br>
     * 
     * @param node
     *            要添加的子节点
     */
    public boolean addSubNode(TreeNode node)
    {
        // The cycle check comes first, so a node is never attached beneath itself or beneath one
        // of its own descendants.
        if (detectDeadLoop(node))
        {
            return false;
        }

        // The parent is linked before interception so that the interceptor can call getParent,
        // getLevel or getTree on the candidate. The old parent is kept for rollback.
        TreeNode oldParent = node.parentNode;
        node.parentNode = this;
        int result = TreeNodeInterceptor.RESULT_COMMON;
        int discard = TreeNodeInterceptor.RESULT_DISCARD;
        int disable = TreeNodeInterceptor.RESULT_DISABLE;
        int highlight = TreeNodeInterceptor.RESULT_HIGHLIGHT;
        // With no factory or no interceptor the verdict stays RESULT_COMMON and the node is simply
        // added.
        if (getFactory() != null && getFactory().interceptor != null)
        {
            result = getFactory().interceptor.intercept(node);
        }

        // Discard restores the previous parent and returns false without touching the child list.
        // Disable and highlight preset the cached flag to 1, so the filters are never asked for
        // that flag. A single verdict can set only one of the two flags.
        if (result == discard)
        {
            node.parentNode = oldParent;
            return false;
        }
        else if (result == disable)
        {
            // 标记当前节点无法选择
            node.dIsDisabled = 1;

        }
        else if (result == highlight)
        {
            // 标记当前节点为高亮
            node.dIsHighlighted = 1; 
        }

        // The list is created on first add. Insertion order is render order, and the same node
        // added twice appears twice.
        if (this.subNodeList == null)
        {
            this.subNodeList = new ArrayList();
        }
        this.subNodeList.add(node);
        return true;
    }

    /**
     * 这是获得子节点列表的方法。<br>
     * 
     * @return 子节点列表
     */
    public List getSubNodeList()
    {
        // Returns the live internal list, or null if no child was ever added.
        return this.subNodeList;
    }

    /**
     * 这是得到某一个子节点的方法。<br>
     * 
     * @param index
     *            该子节点的索引
     * @return 指定索引的子节点。
     */
    public TreeNode getSubNode(int index)
    {
        // Out-of-range or empty access yields null instead of an exception; with two children,
        // index 2 or -1 returns null.
        if ((getSubNodeList() == null) || (getSubNodeList().size() == 0))
        {
            return null;
        }
        if ((index < 0) || (index >= getSubNodeList().size()))
        {
            return null;
        }
        return (TreeNode) getSubNodeList().get(index);
    }

    /**
     * 设置该节点的资料兄弟节点列表。<br>
     * 
     * @param dataSibling
     *            该节点的资料兄弟节点列表
     */
    protected void setDataSibling(List dataSibling)
    {
        this.dataSibling = dataSibling;
    }

    public List getDataSibling()
    {
        return this.dataSibling;
    }

    /**
     * 这是获得父节点的方法。<br>
     * 
     * @return 父节点对象。
     */
    public TreeNode getParent()
    {
        return this.parentNode;
    }

    /**
     * 这是根据节点属性名获得节点属性值的方法。
     * 
     * <br>
     * 
     * @param name
     *            属性名。该属性名字不能有空格，建议不要有引号，其中如果包含 SId则不能包含引号
     * @return 字符串属性值。
     */
    public String getInfo(String name)
    {
        // Missing keys and keys mapped to null both give null. Other values are converted with
        // their own toString at read time.
        if (extendsInfoMap == null)
        {
            return null;
        }
        Object valueObj = extendsInfoMap.get(name);
        if (valueObj != null)
        {
            return valueObj.toString();
        }
        return null;
    }

    /**
     * 根据属性名返回原始形态的属性值对象
     * 
     * @param name
     * @return
     */
    public Object getObjectInfo(String name)
    {
        if (extendsInfoMap == null)
        {
            return null;
        }
        return extendsInfoMap.get(name);
    }

    /**
     * 这是保存一个节点属性的方法。
     * 
     * <br>
     * <b>注意：</b> 1.该属性名字不能有空格，建议不要有引号，其中如果包含 SId则不能包含引号；<br>
     * 2.切记不要出现SUrl等这些参数名，它们已经用作其它用途，可能会产生难以发现的错误；<br>
     * 3.关于SUrl参数，请参照“setLink”方法。虽然putInfo也能设置SUrl，但是不推荐使用。
     * <br>
     * 
     * @param pName
     *            属性名。
     * @param pValue
     *            属性值，该值一旦被放入到节点中，就变成字符串格式，如果有特殊要求，请使用
     *            getObjectInfo方法来获得原始形态的对象。
     * @return 返回该子节点本身，便于书写。
     */
    public TreeNode putInfo(String pName, Object pValue)
    {
        // The value is stored as the object itself and a repeated key replaces the old value.
        // Returning this allows chained calls such as node.putInfo("a", x).putInfo("b", y).
        if (extendsInfoMap == null)
        {
            extendsInfoMap = new HashMap();
        }
        extendsInfoMap.put(pName, pValue);
        return this;
    }

    /**
     * 设置节点链接，当点击节点时，将激活打开该链接。<br>
     * 
     * @param url
     *            节点链接
     * @param target
     *            目标窗口。参数可选。这些参数的用法同A标签。
     */
    public void setLink(String url, String target)
    {

        // A null target is stored as an empty string, so after setLink both SUrl and STarget are
        // always present among the rendered attributes.
        if (url == null)
        {
            throw new RuntimeException("不能设置空的链接");
        }
        putInfo("SUrl", url);
        if (target == null)
        {
            target = "";
        }
        putInfo("STarget", target);
    }

    /**
     * 这是使用map来保存一批节点属性的方法。
     * 
     * <br>
     * <b>注意：</b> 1.该属性名字不能有空格，建议不要有引号，其中如果包含 SId则不能包含引号；<br>
     * 2.切记不要出现SUrl等这些参数名，它们已经用作其它用途，可能会产生难以发现的错误；<br>
     * 3.关于SUrl参数，请参照“setLink”方法。虽然putInfo也能设置SUrl，但是不推荐使用。
     * <br>
     * 
     * @param map
     *            需要传入的属性对 ，该值一旦被放入到节点中，就变成字符串格式，如果有特殊要求，请使用
     *            getObjectInfo方法来获得原始形态的对象。
     * @return 返回该子节点本身，便于书写。
     */
    public TreeNode putInfo(Map map)
    {
        if (extendsInfoMap == null)
        {
            extendsInfoMap = new HashMap();
        }
        // Keys are copied to an array first, and each pair is stored through putInfo with the key
        // turned into text by String.valueOf. An Integer key 1 is stored under "1", and a null key
        // under "null".
        Object[] keys = map.keySet().toArray();
        for (int i = 0; i < keys.length; i++)
        {
            putInfo(String.valueOf(keys[i]), map.get(keys[i]));
        }
        return this;
    }
    /**
     * 参数化节点属性的方法。
     */
    String parameterizeInfo()
    {
        // Returns null for no attributes so createNodeAttributes can skip them. Each entry becomes
        // key='value' plus a space, with the value escaped and the key written as is. A null value
        // is written as an empty string rather than "null", and null keys are skipped. For
        // example, SUrl mapped to a'b gives SUrl='a&#39;b' . The order follows HashMap iteration,
        // not insertion.
        if (extendsInfoMap == null || extendsInfoMap.size() == 0)
        {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        Object[] keys = extendsInfoMap.keySet().toArray();
        for (int i = 0; i < keys.length; i++)
        {
            if (keys[i] == null)
            {
                continue;
            }
            sb.append(keys[i]);
            sb.append("='");
            Object value = extendsInfoMap.get(keys[i]);
            if (value == null)
            {
                value = "";
            }
            sb.append(htmlEscape(value));
            sb.append("' ");
        }
        return sb.toString();
    }
    /**
     * Turns the value into text with String.valueOf, so null becomes "null", then escapes the five
     * HTML-special characters. For example, a'b becomes a&#39;b.
     */
    private static String htmlEscape(Object value)
    {
        String s = String.valueOf(value);
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 这是判断该节点是否包含子节点的方法。<br>
     * 
     * @return 包含为true，否则为false。
     */
    public boolean hasChildren()
    {
        // An empty but non-null list counts as no children, the same as a null list.
        if (this.subNodeList != null && this.subNodeList.size() > 0)
        {
            return true;
        }
        return false;
    }

    /**
     * A preset value stops getLevel from computing its own.
     */
    void setLevel(int pLevel)
    {
        dLevel = pLevel;
    }

    public int getLevel()
    {

        // Root is 1, and a node whose parent has a cached level takes parent + 1. Otherwise the
        // loop climbs past ancestors whose level is not cached yet, counting steps, and adds the
        // count to the first cached ancestor level, or uses the count alone at the top. Example:
        // root R cached at 1, B uncached, C asking: the count reaches 2 at B, R is cached, so C
        // becomes 1 + 2 = 3. Only the asking node caches its result.
        if (dLevel == -1)
        {
            if (dIsRoot)
            {
                dLevel = 1;
            }
            else if (getParent() == null || getParent().dLevel == -1)
            {

                int level = 1;

                TreeNode tmp = this;

                while (tmp.getParent() != null
                        && tmp.getParent().dLevel == -1)
                {
                    level++;
                    tmp = tmp.getParent();
                }

                if (tmp.getParent() != null)
                {

                    dLevel = tmp.getParent().dLevel + level;
                }
                else
                {
                    dLevel = level;
                }

            }
            else
            {
                dLevel = getParent().dLevel + 1;
            }

        }
        return dLevel;
    }

    /**
     * One-way: nothing in this class clears the flag again.
     */
    public void setExpanded()
    {
        isExpanded = true;
    }

    /**
     * With defaultDisplayLevel 2, the level-1 root reports expanded and level-2 nodes do not
     * unless setExpanded was called.
     */
    boolean isExpanded()
    {

        if (isExpanded)
        {
            return true;
        }

        int defDisplayLevel = getFactory().defaultDisplayLevel;

        if ((getLevel()) < defDisplayLevel)
        {
            return true;
        }

        return false;

    }

    /**
     * Ancestors are compared by identity and through equals, which only matches under an
     * AutomaticTreeBuilder with the same id.
     */
    private boolean detectDeadLoop(TreeNode node)
    {
        // Starts at this node itself and walks up through every ancestor, stopping at the first
        // match. True means attaching node here would form a cycle.
        TreeNode tmpNode = this;
        boolean hasLoop = false;
        while (tmpNode != null)
        {
            hasLoop = hasLoop || tmpNode == node || tmpNode.equals(node);
            tmpNode = tmpNode.getParent();
            if (hasLoop)
            {
                break;
            }
        }
        return hasLoop;
    }

    private void setLast()
    {
        dIsLast = 1;
    }

    /**
     * The position is found by identity in the parent's list, and only the final index counts as
     * last. With three siblings, the third sits at i = 2 = 3 - 1. A node without a parent, or one
     * absent from its parent's list, is cached as not last.
     */
    private boolean isLast()
    {
        if (dIsLast == -1)
        {
            if (getParent() == null)
            {
                dIsLast = 0;
            }
            else
            {
                List siblingList = getParent().getSubNodeList();
                int i = 0;
                for (; i < siblingList.size(); i++)
                {
                    if (siblingList.get(i) == this)
                    {
                        break;
                    }
                }
                if (i == siblingList.size() - 1)
                {
                    setLast();
                }
                else
                {
                    dIsLast = 0;
                }
            }
        }
        return (dIsLast == 1);
    }

    /**
     * Chooses the connector image before the folder icon. The root gets none. A loaded node with
     * children gets L or T minus/plus icons (L for the last sibling, minus when expanded) plus an
     * expand() handler. A loaded leaf gets a plain L or T. An unloaded node gets a plus icon with
     * a loadNode<treeId>() handler, e.g. loadNodet1() in tree t1. The attributes are then wrapped
     * in an img tag.
     */
    private String judgeBranchImg()
    {
        String branchImg;
        if (isLoaded)
        {
            if (hasChildren())
            {
                if (dIsRoot)
                {
                    return "";
                }
                else
                {
                    if (isLast())
                    {
                        if (isExpanded())
                        {
                            branchImg = new StringBuffer().append("src='")
                                    .append(TreeConst.lMinusIcon).append("'")
                                    .toString();
                        }
                        else
                        {
                            branchImg = new StringBuffer().append("src='")
                                    .append(TreeConst.lPlusIcon).append("'")
                                    .toString();
                        }
                    }
                    else
                    {
                        if (isExpanded())
                        {
                            branchImg = new StringBuffer().append("src='")
                                    .append(TreeConst.tMinusIcon).append("'")
                                    .toString();
                        }
                        else
                        {
                            branchImg = new StringBuffer().append("src='")
                                    .append(TreeConst.tPlusIcon).append("'")
                                    .toString();
                        }

                    }
                }

                branchImg = new StringBuffer().append(branchImg).append(
                        " onclick='expand()' style='cursor:hand'").toString();
            }
            else
            {
                if (dIsRoot)
                {
                    return "";
                }
                if (isLast())
                {
                    branchImg = new StringBuffer().append("src='").append(
                            TreeConst.lIcon).append("'").toString();
                }
                else
                {
                    branchImg = new StringBuffer().append("src='").append(
                            TreeConst.tIcon).append("'").toString();
                }
            }
        }
        else
        {
            if (dIsRoot)
            {
                return "";
            }
            if (isLast())
            {
                branchImg = new StringBuffer().append("src='").append(
                        TreeConst.lPlusIcon).append("'").toString();
            }
            else
            {
                branchImg = new StringBuffer().append("src='").append(
                        TreeConst.tPlusIcon).append("'").toString();
            }
            branchImg = new StringBuffer().append(branchImg).append(
                    " onclick='loadNode").append(getTree().getId()).append(
                    "()' style='cursor:hand'").toString();
        }
        branchImg = new StringBuffer().append("<img ").append(branchImg)
                .append(" align='absmiddle' border='0'>").toString();
        return branchImg;
    }

    /**
     * Draws the vertical line behind the child column for non-root nodes that are either not the
     * last sibling or are loaded leaves. A last sibling with pending or actual children gets none,
     * so the line ends at the last branch.
     */
    private String judgeBranchBackground()
    {
        String branchBackground;
        if (!dIsRoot && ((!hasChildren() && isLoaded) || !isLast()))
        {
            branchBackground = new StringBuffer().append("background='").append(
                    TreeConst.iIcon).append("'").toString();
        }
        else
        {
            branchBackground = "";
        }
        return branchBackground;
    }

    /**
     * The child table is visible only when there are children and the node counts as expanded, so
     * an unloaded node's table starts hidden. The class differs for the root.
     */
    private String judgeTabFeature()
    {
        String tabFeature = "style='display:none'";
        if (hasChildren() && isExpanded())
        {
            tabFeature = "style='display:block'";
        }
        if (dIsRoot)
        {
            tabFeature = new StringBuffer().append(tabFeature).append(
                    " class='ctRootTab'").toString();
        }
        else
        {
            tabFeature = new StringBuffer().append(tabFeature).append(
                    " class='ctTab'").toString();
        }
        return tabFeature;
    }

    /**
     * The loading placeholder and the root never get a checkbox, and others get one only in
     * multiple-select mode. The disabled attribute comes from disableFilter alone, not from the
     * cached flag an interceptor may have set. The checkbox id is "cb" plus the escaped node id.
     */
    private String judgeCheckbox()
    {

        if (TreeConst.loadingNodeId.equals(getId()))
        {
            return "";
        }

        TreeFactory factory = getFactory();

        if (getFactory().isMultipleSelect() && !dIsRoot)
        {
            String disableProperty = "";
            if (factory.disableFilter != null)
            {
                if (factory.disableFilter.accept(this))
                {
                    disableProperty = "disabled";
                }
            }
            return new StringBuffer().append("<input type='checkbox' ").append(
                    "onclick='multipleCheck").append(getTree().getId()).append(
                    "()' id='cb").append(htmlEscape(getId())).append("' ").append(
                    disableProperty).append(">").toString();
        }
        return "";
    }

    /**
     * Emits nodeId, isLoaded, level and isLast, then the extended info attributes. Calling
     * getLevel and isLast here also caches them. dPValues is added when the node carries data and
     * either awaits dynamic loading or the tree allows script loading, and only under a
     * CommonTreeBuilder. The root uses the top-node parameters and the others use the sub-node
     * parameters.
     */
    private String createNodeAttributes()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(" nodeId='").append(htmlEscape(getId())).append("'");

        sb.append(" isLoaded='").append(isLoaded).append("'");
        sb.append(" level='").append(getLevel()).append("'");
        sb.append(" isLast='").append(isLast()).append("'");
        String extendAttributes = parameterizeInfo();
        if (extendAttributes != null)
        {
            sb.append(" ").append(extendAttributes);
        }

        if ((getTree().isDynamicLoading() && dData != null && !isLoaded)
                || (getTree().allowScriptLoading() && dData != null))
        {
            if (getTree().getBuilder() instanceof CommonTreeBuilder)
            {

                CommonTreeBuilder cb = (CommonTreeBuilder) getTree()
                        .getBuilder();
                if (dIsRoot)
                {
                    sb.append(" dPValues='").append(
                            htmlEscape(cb.parameterizeTopNodeDynamicParamValues(dData)))
                            .append("'");
                }
                else
                {
                    sb.append(" dPValues='").append(
                            htmlEscape(cb.parameterizeSubNodeDynamicParamValues(dData)))
                            .append("'");
                }
            }
        }

        return sb.toString();
    }

    /**
     * A preset 1 from the interceptor wins. Otherwise the filter is asked once, and no filter
     * caches as enabled.
     */
    private boolean isDisabled()
    {

        if (dIsDisabled == -1)
        {
            TreeFactory factory = getFactory();
            boolean disabled = false;
            if (factory.disableFilter != null)
            {
                disabled = factory.disableFilter.accept(this);
            }
            dIsDisabled = disabled ? 1 : 0;
        }
        return dIsDisabled == 1;
    }

    /**
     * Works like isDisabled, with highlightFilter and the interceptor's RESULT_HIGHLIGHT preset.
     */
    private boolean isHighlighted()
    {
        if (dIsHighlighted == -1)
        {
            TreeFactory factory = getFactory();
            boolean hightlighted = false;
            if (factory.highlightFilter != null)
            {
                hightlighted = factory.highlightFilter.accept(this);
            }
            dIsHighlighted = hightlighted ? 1 : 0;
        }
        return dIsHighlighted == 1;
    }

    void setLabeled()
    {
        dIsLabeled = true;
    }

    private boolean isLabeled()
    {
        return dIsLabeled;
    }

    /**
     * The class precedence is labeled, then highlighted, then disabled, then common, while the
     * hand cursor depends only on not being disabled. A node highlighted by the interceptor and
     * also accepted by disableFilter gets the highlighted class but no hand cursor.
     */
    private String judgeNodeFeature()
    {

        String strNodeFeature = "";
        strNodeFeature = new StringBuffer().append(strNodeFeature).append(
                createNodeAttributes()).toString();

        TreeFactory factory = getFactory();

        // 可选的节点，才需要加这个CSS
        if (!isDisabled())
        {
            strNodeFeature = new StringBuffer().append(strNodeFeature).append(
                    " style='cursor:hand;'").toString();
        }

        // 被标记的节点，覆盖设置为这个样式
        if (isLabeled())
        {
            strNodeFeature = new StringBuffer().append(strNodeFeature).append(
                    " class='").append(factory.labeledNodeStyle).append("'")
                    .toString();
        }
        // 高亮，覆盖设置为这个样式
        else if (isHighlighted())
        {
            strNodeFeature = new StringBuffer().append(strNodeFeature).append(
                    " class='").append(factory.highlightedNodeStyle).append("'")
                    .toString();
        }
        else if (isDisabled())
        {
            strNodeFeature = new StringBuffer().append(strNodeFeature).append(
                    " class='").append(factory.disabledNodeStyle).append("'")
                    .toString();
        }
        else
        {
            strNodeFeature = new StringBuffer().append(strNodeFeature).append(
                    " class='").append(factory.commonNodeStyle).append("'")
                    .toString();
        }

        return strNodeFeature;

    }

    /**
     * For the root, a loaded root with children shows the open or closed root icon with
     * expandRoot(), a childless root shows the isolated icon, and an unloaded root shows the
     * unloaded icon with loadRoot<treeId>() plus attributes naming the isolated, open and closed
     * icons. Other nodes carry a nextSrc with the opposite expansion icon, or
     * leafSrc/openNodeSrc/nodeSrc when unloaded. Icon values are inserted without escaping.
     */
    private String judgeFolderImg()
    {
        String clientEvent = "";
        String otherFeature = "";
        String imgSrc;
        if (dIsRoot)
        {
            if (isLoaded)
            {
                if (hasChildren())
                {

                    if (isExpanded())
                    {
                        imgSrc = getFolderIconSelector().getOpenRootIcon();
                    }
                    else
                    {
                        imgSrc = getFolderIconSelector().getRootIcon();
                    }
                    clientEvent = "onclick='expandRoot()'";
                }
                else
                {
                    imgSrc = getFolderIconSelector().getIsolatedRootIcon();
                    clientEvent = "";
                }
            }
            else
            {
                imgSrc = getFolderIconSelector().getUnloadedRootIcon();
                otherFeature = new StringBuffer()
                        .append(otherFeature)
                        .append(" isolatedRootSrc='")
                        .append(getFolderIconSelector().getIsolatedRootIcon())
                        .append("' ")
                        .append("openRootSrc='")
                        .append(getFolderIconSelector().getOpenRootIcon())
                        .append("' ").append("rootSrc='")
                        .append(getFolderIconSelector().getRootIcon())
                        .append("'").toString();
                clientEvent = new StringBuffer().append("onclick='loadRoot")
                        .append(getTree().getId()).append("()'").toString();
            }
        }
        else
        {
            if (isLoaded)
            {
                if (hasChildren())
                {
                    if (isExpanded())
                    {
                        imgSrc = getFolderIconSelector().getOpenFolderIcon(
                                this);
                        otherFeature = new StringBuffer().append(otherFeature)
                                .append(" nextSrc='").append(
                                        getFolderIconSelector().getFolderIcon(
                                                this)).append("'").toString();
                    }
                    else
                    {
                        imgSrc = getFolderIconSelector().getFolderIcon(this);
                        otherFeature = new StringBuffer().append(otherFeature)
                                .append(" nextSrc='").append(
                                        getFolderIconSelector()
                                                .getOpenFolderIcon(this))
                                .append("'").toString();
                    }
                }
                else
                {
                    imgSrc = getFolderIconSelector().getLeafIcon(this);
                }
            }
            else
            {
                imgSrc = getFolderIconSelector().getUnloadedFolderIcon(this);
                otherFeature = new StringBuffer().append(otherFeature).append(
                        " leafSrc='").append(
                        getFolderIconSelector().getLeafIcon(this)).append("' ")
                        .append("openNodeSrc='").append(
                                getFolderIconSelector().getOpenFolderIcon(this))
                        .append("' ").append("nodeSrc='").append(
                                getFolderIconSelector().getFolderIcon(this))
                        .append("'").toString();
            }
        }

        return new StringBuffer().append("<img class='folder' src='").append(
                imgSrc).append("' ").append(clientEvent).append(" ").append(
                "border='0' align='absmiddle'").append(otherFeature).append(">")
                .toString();
    }

    /**
     * For the root, a user-controlled action that starts with clientFunctionHead has that prefix
     * removed and becomes the onclick body, so head + "go()" gives onclick='go()'. Any other
     * user-controlled action calls nodeOnClick<treeId>(), and otherwise the root expands or loads.
     * An enabled non-root node calls nodeOnCheck or nodeOnClick depending on multiple selection,
     * and a disabled one gets no handler. The id and name are escaped.
     */
    private String judgeNodeText()
    {

        TreeFactory factory = getFactory();
        String nodeFeature = judgeNodeFeature();

        String clientEvent = "";
        if (dIsRoot)
        {
            if (factory.isUserControlRootResponse())
            {
                if (factory.rootResponseAction.toLowerCase().startsWith(
                        TreeConst.clientFunctionHead))
                {
                    clientEvent = new StringBuffer().append("onclick='")
                            .append(
                                    factory.rootResponseAction
                                            .substring(TreeConst.clientFunctionHead
                                                    .length())).append("'")
                            .toString();
                }
                else
                {
                    clientEvent = new StringBuffer().append(" onclick='")
                            .append("nodeOnClick").append(
                            		getTree().getId())
                            .append("()'").toString();
                }
            }
            else if (isLoaded)
            {
                clientEvent = "onclick='expandRoot()'";
            }
            else
            {
                clientEvent = new StringBuffer().append("onclick='loadRoot")
                        .append(getTree().getId()).append("()'").toString();
            }
        }
        else if (!isDisabled())
        {
            if (factory.isMultipleSelect())
            {
                clientEvent = new StringBuffer().append(" onclick='").append(
                        "nodeOnCheck").append(
                        getTree().getId()).append("()'").toString();
            }
            else
            {
                clientEvent = new StringBuffer().append(" onclick='").append(
                        "nodeOnClick").append(
                        getTree().getId()).append("()'").toString();
            }
        }

        return new StringBuffer().append("<code id='cd").append(htmlEscape(getId()))
                .append("' ").append(nodeFeature).append(" ").append(
                        clientEvent).append(">").append(htmlEscape(getName())).append(
                        "</code>").toString();
    }

    /**
     * Only the root gets the ctRootLI class; judgeTdFeature below makes the same root/other split
     * for the cell.
     */
    private String judgeLiFeature()
    {
        String liFeature = "class='ctLI'";
        if (dIsRoot)
        {
            liFeature = "class='ctRootLI'";
        }
        return liFeature;
    }

    private String judgeTdFeature()
    {

        String tdFeature = "class='ctTD'";
        if (dIsRoot)
        {
            tdFeature = "class='ctRootTD'";
        }
        return tdFeature;
    }

    /**
     * All parts are computed before any output, which also fills the level, last and disabled
     * caches. The markup is an li with a nobr line (branch image, folder image, checkbox, text),
     * then an optional child table.
     */
    public String toString()
    {
        int level = getLevel();
        StringBuffer sbHTMLCode = new StringBuffer();
        // The indentation grows with depth, so a level-3 node's lines are indented further than
        // its parent's.
        String prefix = TreeUtility.duplicate(" ", level);// 前导空格
        String liFeature = judgeLiFeature();
        String branchImg = judgeBranchImg();
        String branchBackground = judgeBranchBackground();
        String tabFeature = judgeTabFeature();
        String checkbox = judgeCheckbox();
        String folderImage = judgeFolderImg();
        String nodeText = judgeNodeText();
        String tdFeature = judgeTdFeature();

        sbHTMLCode.append(new StringBuffer().append(prefix).append("<li id='li")
                .append(htmlEscape(getId())).append("' ").append(liFeature).append(">\n")
                .toString());
        sbHTMLCode.append(new StringBuffer().append(prefix).append("<nobr>")
                .toString());
        sbHTMLCode.append(branchImg);
        sbHTMLCode.append(folderImage);
        sbHTMLCode.append(checkbox);
        sbHTMLCode.append(nodeText);
        sbHTMLCode.append("</nobr>\n");

        // 有子节点或者是动态加载节点，才开辟这个子树
        if (hasChildren() || !isLoaded
                || getTree().allowScriptLoading())
        {
            // The child table is also written for unloaded nodes and under script loading, so the
            // page has a ul with id "ul" plus the node id ready to receive children even when none
            // exist yet.
            sbHTMLCode
                    .append(new StringBuffer()
                            .append(prefix)
                            .append(
                                    "  <table border='0' cellspacing='0' cellspacing='0' width='100%' ")
                            .append(tabFeature).append(">\n").toString());
            sbHTMLCode.append(new StringBuffer().append(prefix)
                    .append("  <tr>\n").toString());
            sbHTMLCode
                    .append(new StringBuffer().append(prefix).append(
                            "    <td width='19' ").append(branchBackground)
                            .append(
                                    "><div style='width:19px;margin-left:0px;margin-right:0px'></div></td>\n")
                            .toString());
            sbHTMLCode.append(new StringBuffer().append(prefix).append(
                    "    <td ").append(tdFeature).append(">\n").toString());
            sbHTMLCode.append(new StringBuffer().append(prefix).append(
                    "      <ul id='ul").append(htmlEscape(getId())).append(
                    "' class='ctUL'>\n").toString());
            // Each child is appended through StringBuffer.append(Object), which calls the child's
            // toString, so rendering the root produces the whole tree recursively.
            if (getSubNodeList() != null)
            {
                for (int i = 0; i < getSubNodeList().size(); i++)
                {
                    sbHTMLCode.append("\n");
                    sbHTMLCode.append(getSubNodeList().get(i));
                    sbHTMLCode.append("\n");
                }
            }
            sbHTMLCode.append(new StringBuffer().append(prefix).append(
                    "      </ul>\n").toString());
            sbHTMLCode.append(new StringBuffer().append(prefix).append(
                    "    </td>\n").toString());
            sbHTMLCode.append(new StringBuffer().append(prefix).append(
                    "  </tr>\n").toString());
            sbHTMLCode.append(new StringBuffer().append(prefix).append(
                    "  </table>\n").toString());
        }

        sbHTMLCode.append(new StringBuffer().append(prefix).append("</li>\n")
                .toString());

        return sbHTMLCode.toString();
    }

    /**
     * A placeholder child named with the factory's loading message. It is marked loaded and last
     * so it draws as a plain L leaf, and judgeCheckbox recognises its id and omits the checkbox.
     * The tree must have a builder.
     */
    public static TreeNode getLoadingNode(Tree tree)
    {

        TreeNode node = new TreeNode(TreeConst.loadingNodeId, tree.getBuilder()
                .getFactory().getLoadingAlert());
        node.isLoaded = true;
        node.setLast();
        node.setTree(tree);
        return node;
    }

    /**
     * Returns true only when the tree's builder is an AutomaticTreeBuilder and both ids are equal
     * and non-null. Under any other builder, or with no tree, even a node compared with itself
     * returns false.
     */
    public boolean equals(Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        if (!(obj instanceof TreeNode))
        {
            return false;
        }
        if (getTree() == null)
        {
            return false;
        }
        TreeNode nodeCompared = (TreeNode) obj;
        TreeBuilder builder = getTree().getBuilder();
        if (builder instanceof AutomaticTreeBuilder)
        {
            if (getId() != null && getId().equals(nodeCompared.getId()))
            {
                return true;
            }
        }
        return false;
    }

}
