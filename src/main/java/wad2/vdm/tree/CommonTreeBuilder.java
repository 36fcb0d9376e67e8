/*
 * Builds a Tree from two loading strategies: topNodeMethod yields the top-level data, and
 * subNodeMethod yields the children of a given data item. loadData picks one of four build modes
 * from the factory's flags: full recursive build, default-path expansion, root only, or expansion
 * through expanded nodes. The dynamicLoad methods build a throwaway tree or a pseudo parent and
 * return the string form of each produced node, one per line, for incremental loading.
 * parameterize and recover write the settings into URL parameters under the prefixes "t" and "s"
 * and read them back from a request. Both strategies must be set before any build.
 */
package wad2.vdm.tree;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CommonTreeBuilder extends AutomaticTreeBuilder {
    /**
     * The Class object is looked up by name once and cached in commonTreeBuilderClass; a failed
     * lookup surfaces as NoClassDefFoundError.
     */
    private static final Log log = LogFactory.getLog(CommonTreeBuilder.commonTreeBuilderClass == null ? (CommonTreeBuilder.commonTreeBuilderClass = classForName("wad2.vdm.tree.CommonTreeBuilder")) : CommonTreeBuilder.commonTreeBuilderClass);

    //构造树根节点的加载策略
    LoadDataMethod topNodeMethod;

    //构造树子节点的加载策略.
    LoadDataMethod subNodeMethod;

    /**
     * The factory handed to the superclass supplies the settings later read through getFactory():
     * default path, dynamic-loading flag, tree name and display level.
     */
    CommonTreeBuilder(TreeFactory pFactory) {
        super(pFactory);
    }

    public void setLoadTopNodeMethod(LoadDataMethod method) {
        topNodeMethod = method;
    }

    //getter and setter
    public void setLoadSubNodeMethod(LoadDataMethod method) {
        subNodeMethod = method;
    }

    //把从指定类的实例中解析到的数据解析成一个列表的方法
    private List parseDataList(Object dataCollection) {
        // Normalizes whatever a loader returns into a new list. Null gives an empty list, and a
        // List is copied element by element. An object array is copied, so a String[] of length 3
        // gives 3 entries. Any other single object becomes a one-element list.
        List dataList = new ArrayList();
        if(dataCollection == null) return dataList;
        if(dataCollection instanceof List) {
            List listTmp = (List) dataCollection;
            for(int i = 0; i < listTmp.size(); i++)
                dataList.add(listTmp.get(i));
        } else
        if(dataCollection.getClass().isArray()) {
            Class prototype = dataCollection.getClass().getComponentType();
            // An int[] or other primitive array cannot be cast to Object[], so it is rejected here
            // with a RuntimeException before the cast below.
            if(prototype.isPrimitive()) throw new RuntimeException("不支持原始类型数组!");
            Object objectsTmp[] = (Object[])dataCollection;
            for(int i = 0; i < objectsTmp.length; i++)
                dataList.add(objectsTmp[i]);
        } else {
            dataList.add(dataCollection);
        }
        return dataList;
    }

    //树维护的具体方法
    private void extendNode(Object pData, TreeNode pOriginalNode) {
        // Recursive full build. The child loader's parameter source is set to the parent's data
        // before invoke, so each call fetches that parent's children. Descent continues only when
        // addSubNode accepts the new node. Depth is bounded only by the data itself.
        if(subNodeMethod.hasParameters()) subNodeMethod.setParamValueSource(pData);
        setParentStatus(pOriginalNode);
        Object subNodeCollection = subNodeMethod.invoke();
        List subNodeList = parseDataList(subNodeCollection);
        if(subNodeList.size() > 0) {
            for(int i = 0; i < subNodeList.size(); i++) {
                Object dataTmp = subNodeList.get(i);
                TreeNode subNode = createTreeNode(pOriginalNode.getTree(), dataTmp, subNodeList);
                if(pOriginalNode.addSubNode(subNode))
                    extendNode(dataTmp, subNode);
            }

        }
    }

    /**
     * Loads exactly one level: each child is created unloaded, and the parent is then marked
     * loaded, so its children are not fetched again. The result of addSubNode is not checked here.
     */
    private void extendSubNode(Object pData, TreeNode pOriginalNode) {
        if(subNodeMethod.hasParameters()) subNodeMethod.setParamValueSource(pData);
        Object subNodeCollection = subNodeMethod.invoke();
        List subNodeList = parseDataList(subNodeCollection);
        if(subNodeList.size() > 0) {
            for(int i = 0; i < subNodeList.size(); i++) {
                Object dataTmp = subNodeList.get(i);
                TreeNode subNode = createUnloadedTreeNode(pOriginalNode.getTree(), dataTmp);
                pOriginalNode.addSubNode(subNode);
            }

        }
        pOriginalNode.isLoaded = true;
    }

    private void extendNodeWithLimit(Object pData, TreeNode pOriginalNode, int limitLevel) {
        // An unexpanded node stops the descent and is flagged not loaded, so its children can be
        // fetched on demand later. Only expanded nodes have their children invoked and recursed
        // into.
        if(!pOriginalNode.isExpanded()) {
            pOriginalNode.isLoaded = false;
            return;
        }
        if(subNodeMethod.hasParameters()) subNodeMethod.setParamValueSource(pData);
        Object subNodeCollection = subNodeMethod.invoke();
        List subNodeList = parseDataList(subNodeCollection);
        if(subNodeList.size() > 0) {
            for(int i = 0; i < subNodeList.size(); i++) {
                Object dataTmp = subNodeList.get(i);
                TreeNode subNode = createTreeNode(pOriginalNode.getTree(), dataTmp, subNodeList);
                if(pOriginalNode.addSubNode(subNode))
                    extendNodeWithLimit(dataTmp, subNode, limitLevel);
            }

        }
    }

    /**
     * The path list runs from the target (index 0) back to a top node (last index), so the loop
     * walks it backwards. Each entry's id, read through nodeIdSrcProperty and compared as a
     * string, is searched among the current siblings. For [leaf, mid, top], i=2 searches the top
     * list, i=1 searches top's children, and i=0 labels leaf. Any null id, null sibling list or
     * missing match ends the walk silently.
     */
    private void labelTreeUseDefaultPath(Tree pTree, List pPathList) {
        log.debug("开始按照指定路径标记树节点");
        TreeNode nodeTmp = null;
        List sibling;
        for(int i = pPathList.size() - 1; i > -1; i--) {
            Object setObjId = TreeUtility.getFieldValue(pPathList.get(i), nodeIdSrcProperty);
            if(setObjId == null) return;
            String setStrId = setObjId.toString();
            if(i == pPathList.size() - 1) sibling = pTree.getTopNodeList();
            else sibling = nodeTmp.getSubNodeList();
            if(sibling == null) return;
            boolean finded = false;
            for(int j = 0; j < sibling.size(); j++) {
                TreeNode node = (TreeNode)sibling.get(j);
                if(setStrId.equals(node.getId())) {
                    nodeTmp = node;
                    finded = true;
                    break;
                }
            }

            if(!finded) return;
            // Expanding the parent of each matched node opens every ancestor along the path.
            nodeTmp.getParent().setExpanded();
            if(i == 0) nodeTmp.setLabeled();
        }

    }

    //从树根节点开始展开树节点到id, 并在id处标记
    private void extendTreeUseDefaultPath(Tree pTree, List pPathList) {
        // Same backward walk as labelTreeUseDefaultPath, but in dynamic mode only top nodes exist
        // at first.
        TreeNode nodeTmp = null;
        List sibling;
        for(int i = pPathList.size() - 1; i > -1; i--) {
            //从默认路径的最后一个往回找
            Object setObjId = TreeUtility.getFieldValue(pPathList.get(i), nodeIdSrcProperty);
            if(setObjId == null) return;
            String setStrId = setObjId.toString();
            if(i == pPathList.size() - 1) sibling = pTree.getTopNodeList();
            else sibling = nodeTmp.getSubNodeList();
            if(sibling == null) return;
            //这里节点集合代表同级兄弟节点，即同父亲节点的节点集合
            boolean finded = false;
            for(int j = 0; j < sibling.size(); j++) {
                TreeNode node = (TreeNode)sibling.get(j);
                if(setStrId.equals(node.getId())) {
                    nodeTmp = node;
                    finded = true;
                    break;
                }
            }

            if(!finded) return;
            nodeTmp.getParent().setExpanded();
            if(i == 0) nodeTmp.setLabeled();
            // Loading the matched node's children now is what gives the next iteration a sibling
            // list to search; without it the walk could not descend past the top level.
            extendSubNode(pPathList.get(i), nodeTmp);
        }

    }

    //标准树维护过程
    private void loadData(Tree pTree) {
        // Both loaders must be set, or a RuntimeException is thrown before any data is fetched.
        if(topNodeMethod == null || subNodeMethod == null)
            throw new RuntimeException("请设置获取树数据的方法!");
        List defaultPathList = getFactory().getDefaultPath();
        Object topNodeCollection = topNodeMethod.invoke();
        List topNodeList = parseDataList(topNodeCollection);
        log.debug((new StringBuffer()).append("getTopNodeList:").append(topNodeList.size()).toString());
        log.debug((new StringBuffer()).append("isDynamicLoading:").append(getFactory().isDynamicLoading).toString());
        // Non-dynamic mode: build the complete tree first, then only mark the default path, since
        // every node is already present.
        if(!getFactory().isDynamicLoading) {
            for(int i = 0; i < topNodeList.size(); i++) {
                Object data = topNodeList.get(i);
                TreeNode topNode = createTreeNode(pTree, data, topNodeList);
                if(pTree.addTopNode(topNode))
                    extendNode(data, topNode);
            }

            if(defaultPathList != null && defaultPathList.size() > 0)
                labelTreeUseDefaultPath(pTree, defaultPathList);
        } else
        if(defaultPathList != null && defaultPathList.size() > 0) {
            // Dynamic mode with a default path: top nodes are created unloaded, and only the
            // branch along the path is loaded.
            for(int i = 0; i < topNodeList.size(); i++) {
                Object data = topNodeList.get(i);
                TreeNode topNode = createUnloadedTreeNode(pTree, data);
                pTree.addTopNode(topNode);
            }

            if(topNodeList.size() > 0) extendTreeUseDefaultPath(pTree, defaultPathList);
        } else
        if(getFactory().onlyRootIsDisplayed()) {
            // Dynamic mode showing only the root: the fetched top data is not turned into nodes
            // here.
            pTree.setRootUnloaded();
        } else {
            // Remaining dynamic case: every top node is added and expanded through its expanded
            // descendants.
            for(int i = 0; i < topNodeList.size(); i++) {
                Object data = topNodeList.get(i);
                TreeNode topNode = createTreeNode(pTree, data, topNodeList);
                pTree.addTopNode(topNode);
                extendNodeWithLimit(data, topNode, getFactory().defaultDisplayLevel);
            }

        }
    }

    /**
     * Sets each child's level to its parent's level plus one, recursively; null children are
     * skipped.
     */
    private void resetLevel(TreeNode node) {
        if(node.getSubNodeList() == null || node.getSubNodeList().size() == 0)
            return;
        for(int i = 0; i < node.getSubNodeList().size(); i++) {
            TreeNode nodeTmp = node.getSubNode(i);
            if(nodeTmp != null) {
                nodeTmp.setLevel(node.getLevel() + 1);
                resetLevel(nodeTmp);
            }
        }

    }

    /**
     * With startLevel 3, the root gets 3, its children 4 and its grandchildren 5.
     */
    private void resetLevel(Tree tree, int startLevel) {
        if(tree == null || tree.getRoot() == null) return;
        tree.getRoot().setLevel(startLevel);
        resetLevel(tree.getRoot());
    }

    /**
     * The recursive form runs a full loadData with the child loader acting as the top loader.
     * Levels are then renumbered from that loader's load level, and each top node's string is
     * returned with a newline after it.
     */
    public String dynamicLoadNode(String pTreeId, String parentId, String parentName, boolean recursive) {
        if(recursive) {
            int startLevel = subNodeMethod.getLoadLevel();
            Tree tree = new Tree("pseudo tree", this);
            // This assignment stays in effect after the call returns, so later builds and
            // parameterize on this instance use the child loader as the top loader.
            topNodeMethod = subNodeMethod;
            tree.setId(pTreeId);
            loadData(tree);
            resetLevel(tree, startLevel);
            StringBuffer htmlCode = new StringBuffer();
            log.debug(tree.getTopNodeList());
            for(int i = 0; tree.getTopNodeList() != null && i < tree.getTopNodeList().size(); i++) {
                htmlCode.append(tree.getTopNodeList().get(i));
                htmlCode.append("\n");
            }

            return htmlCode.toString();
        } else {
            return dynamicLoadNode(pTreeId, parentId, parentName);
        }
    }

    /**
     * Invokes the child loader with whatever parameter source it already holds. Each result is
     * placed under a pseudo parent carrying the given id, name and the loader's level, and is
     * flagged not loaded, so a later request fetches its children. Two results give "a\nb\n"; no
     * results give an empty string.
     */
    public String dynamicLoadNode(String pTreeId, String parentId, String parentName) {
        Tree tree = new Tree(getFactory().treeName, this);
        tree.setId(pTreeId);
        Object subNodeCollection = subNodeMethod.invoke();
        List subNodeList = parseDataList(subNodeCollection);
        StringBuffer htmlCode = new StringBuffer();
        TreeNode pseudoParentNode = new TreeNode(tree);
        pseudoParentNode.setId(parentId);
        pseudoParentNode.setName(parentName);
        pseudoParentNode.setLevel(subNodeMethod.getLoadLevel());
        for(int i = 0; i < subNodeList.size(); i++) {
            Object data = subNodeList.get(i);
            TreeNode subNode = createTreeNode(tree, data, subNodeList);
            subNode.isLoaded = false;
            pseudoParentNode.addSubNode(subNode);
        }

        if(pseudoParentNode.getSubNodeList() != null) {
            for(int i = 0; i < pseudoParentNode.getSubNodeList().size(); i++) {
                htmlCode.append(pseudoParentNode.getSubNodeList().get(i));
                htmlCode.append("\n");
            }

        }
        return htmlCode.toString();
    }

    /**
     * Uses an empty tree id.
     */
    public String dynamicLoadNode(String parentId, String parentName) {
        return dynamicLoadNode("", parentId, parentName);
    }

    /**
     * The recursive form builds a whole pseudo tree through loadData. Unlike dynamicLoadNode, it
     * keeps the levels that loadData assigns.
     */
    public String dynamicLoadRoot(String pTreeId, String parentId, String parentName, boolean recursive) {
        if(recursive) {
            Tree tree = new Tree("pseudo tree", this);
            tree.setId(pTreeId);
            loadData(tree);
            StringBuffer htmlCode = new StringBuffer();
            log.debug(tree.getTopNodeList());
            for(int i = 0; tree.getTopNodeList() != null && i < tree.getTopNodeList().size(); i++) {
                htmlCode.append(tree.getTopNodeList().get(i));
                htmlCode.append("\n");
            }

            return htmlCode.toString();
        } else {
            return dynamicLoadRoot(pTreeId, parentId, parentName);
        }
    }

    /**
     * Mirrors the three-argument dynamicLoadNode, but takes its nodes from the top loader and its
     * level from topNodeMethod.
     */
    public String dynamicLoadRoot(String pTreeId, String parentId, String parentName) {
        Tree tree = new Tree(getFactory().treeName, this);
        tree.setId(pTreeId);
        Object topNodeCollection = topNodeMethod.invoke();
        List topNodeList = parseDataList(topNodeCollection);
        StringBuffer htmlCode = new StringBuffer();
        TreeNode pseudoParentNode = new TreeNode(tree);
        pseudoParentNode.setId(parentId);
        pseudoParentNode.setName(parentName);
        pseudoParentNode.setLevel(topNodeMethod.getLoadLevel());
        for(int i = 0; i < topNodeList.size(); i++) {
            Object data = topNodeList.get(i);
            TreeNode topNode = createTreeNode(tree, data, topNodeList);
            topNode.isLoaded = false;
            pseudoParentNode.addSubNode(topNode);
        }

        if(pseudoParentNode.getSubNodeList() != null) {
            for(int i = 0; i < pseudoParentNode.getSubNodeList().size(); i++) {
                htmlCode.append(pseudoParentNode.getSubNodeList().get(i));
                htmlCode.append("\n");
            }

        }
        return htmlCode.toString();
    }

    /**
     * Uses an empty tree id.
     */
    public String dynamicLoadRoot(String parentId, String parentName) {
        return dynamicLoadRoot("", parentId, parentName);
    }

    /**
     * Each call builds and loads a new Tree, so repeated calls invoke the loaders again.
     */
    public Tree getTree() {
        Tree tree = new Tree(getFactory().treeName, this);
        loadData(tree);
        return tree;
    }

    /**
     * The prefixes "t" and "s" match those used by parameterize and recover, which keeps the two
     * loaders' URL parameters apart.
     */
    String parameterizeTopNodeDynamicParamValues(Object data) {
        return topNodeMethod.toDynamicURLParamValues(data, "t");
    }

    String parameterizeSubNodeDynamicParamValues(Object data) {
        return subNodeMethod.toDynamicURLParamValues(data, "s");
    }

    /**
     * The output starts with the superclass's parameters, followed by idSrc, nameSrc, then the top
     * loader's and child loader's parameters, giving for example
     * "...&idSrc=code&nameSrc=title&t...&s...".
     */
    public String parameterize() {
        StringBuffer sb = new StringBuffer();
        sb.append("&idSrc").append("=").append(nodeIdSrcProperty);
        sb.append("&nameSrc").append("=").append(nodeNameSrcProperty);
        sb.append(topNodeMethod.parameterize("t"));
        sb.append(subNodeMethod.parameterize("s"));
        return (new StringBuffer()).append(super.parameterize()).append(sb.toString()).toString();
    }

    /**
     * The id and name sources change only when their parameters are present. Both loaders are
     * always rebuilt from the request, and the superclass's settings are recovered last.
     */
    public void recover(HttpServletRequest request) throws Exception {
        if(request.getParameter("idSrc") != null) setIdSource(request.getParameter("idSrc"));
        if(request.getParameter("nameSrc") != null) setNameSource(request.getParameter("nameSrc"));
        setLoadTopNodeMethod(request);
        setLoadSubNodeMethod(request);
        super.recover(request);
    }

    /**
     * The top loader's level is fixed at 1, whatever the request holds.
     */
    public void setLoadTopNodeMethod(HttpServletRequest request)
            throws Exception {
        LoadDataMethod topNodeMethodTmp = new LoadDataMethod();
        topNodeMethodTmp.recover(request, "t");
        topNodeMethodTmp.setLoadLevel(1);
        setLoadTopNodeMethod(topNodeMethodTmp);
    }

    /**
     * The "level" parameter is parsed in base 10, so a non-numeric value throws
     * NumberFormatException. If it is absent, the LoadDataMethod keeps the level it got from
     * recover.
     */
    public void setLoadSubNodeMethod(HttpServletRequest request)
            throws Exception {
        LoadDataMethod subNodeMethodTmp = new LoadDataMethod();
        subNodeMethodTmp.recover(request, "s");
        if(request.getParameter("level") != null)
            subNodeMethodTmp.setLoadLevel(Integer.parseInt(request.getParameter("level"), 10));
        setLoadSubNodeMethod(subNodeMethodTmp);
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError with the ClassNotFoundException attached
     * as its cause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch(ClassNotFoundException x) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(x);
        }
    }

    /**
     * Holds the cached Class used when the static log is created.
     */
    static Class commonTreeBuilderClass;
}
