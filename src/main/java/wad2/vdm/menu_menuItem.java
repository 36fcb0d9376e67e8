/*
 * Holds one node of a menu tree: its string fields hold the item's attributes, and childObjects
 * holds child menu_menuItem objects and menu_menuSplit separators, which the code tells apart by
 * runtime class name. Positions in the tree are given by menuList, an ArrayList of names that
 * starts with this item's own name. remove, getmenuItem and write2menuItem drop the head entry
 * before they recurse, so they change the caller's list. serialize puts this item into a menu XML
 * file through serializeMenu, initSSMAuthority prunes the tree against an authority table,
 * listnext renders nested HTML list markup, and isExist searches by id.
 */
package wad2.vdm;

import java.io.Serializable;
import java.util.ArrayList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.LogHelper;
import wad2.model.AccessAuthorityType;
import wad2.model.BaseStructure;
import wad2.model.OutputStructure;
import wad2.model.WADModelException;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.ObjectEx;

public class menu_menuItem implements Serializable {

    /**
     * isExist compares this value with the id it is searching for.
     */
    public String id = "";

    /**
     * Matched against the entries of menuList by every path-walking method, and shown as the link
     * text in listnext.
     */
    public String name = "";

    public String subMenuWidth = "";

    public String specialMenuWidth = "";

    public String href = "";

    public String iconImage = "";

    public String target = "";

    public String method = "";

    public String description = "";

    /**
     * An empty value leaves accessAuth untouched in initSSMAuthority. Any other value is looked up
     * in the AccessId column of the authority table.
     */
    public String accessId = "";

    public String accessDescription = "";

    /**
     * Starts as FULL. initSSMAuthority sets it to DENY and then overwrites it with the matching
     * AccessPower value, if a row matches.
     */
    public int accessAuth = AccessAuthorityType.FULL;

    /**
     * Null means a leaf. An empty but non-null structure is treated differently: initSSMAuthority
     * deletes such an item, and listnext still draws the expand icon for it.
     */
    public BaseStructure childObjects = null;

    public boolean serialize(String sDestConfigFileName,
            String sSourConfigFileName, String sMenuName) {
        // Loads the source file, or a bare <menu> root when no source is named. It replaces the
        // menuItem element whose name attribute equals sMenuName, or appends a new one, then
        // writes to the destination. Any exception is logged and turned into false.
        try {
            Document doc = null;
            if (sSourConfigFileName == null
                    || "".equals(sSourConfigFileName)) {
                LogHelper.debug("create a empty file:", this.getClass());
                doc = DOMEx.loadXMLString("<menu></menu>");
            } else {
                // load from config file
                LogHelper.debug(
                        "Load Config file:" + sSourConfigFileName,
                        this.getClass());
                doc = DOMEx.loadXMLFile(ConfigValue
                        .getApplicationWadConfigXML(
                                sSourConfigFileName));
            }
            // locate menuName and replace with new content
            NodeList nlFormConfig = doc.getDocumentElement()
                    .getElementsByTagName("menuItem");
            LogHelper.debug("locating menuItem:" + sMenuName, this
                    .getClass());
            Node nodeForm = null;
            // With no sMenuName, nodeForm stays null, so the item is always appended, even if an
            // element with the same name already exists.
            if (sMenuName != null && !"".equals(sMenuName)) {
                nodeForm = DOMEx.findNodeByAttribute(nlFormConfig,
                        "name", sMenuName);
                LogHelper.debug(nlFormConfig.getLength() + "", this
                        .getClass());
                LogHelper.debug(nodeForm + "", this.getClass());
            }
            // replace or append node
            if (nodeForm != null) {
                doc.getDocumentElement().replaceChild(
                        serializeMenu(doc), nodeForm);
            } else {
                doc.getDocumentElement().appendChild(
                        serializeMenu(doc));
            }
            // save configure
            if (sDestConfigFileName == null
                    || "".equals(sDestConfigFileName)) {
                // With no destination name, the source file is overwritten in place.
                sDestConfigFileName = sSourConfigFileName;
            }
            // check readonly
            if (!ConfigValue.getApplicationWadConfigXMLReadonly()) {
                DOMEx.saveDocument(doc, "GB2312", ConfigValue
                        .getApplicationWadConfigXML(
                                sDestConfigFileName), null,
                        "menu.dtd", true);
            }
            return true;
        } catch (DOMException e) {
            LogHelper.error(this.getClass().getName() + " is failed.", e,
                    this.getClass());
            return false;
        } catch (Exception e) {
            LogHelper.error(this.getClass().getName()
                    + ":FormConfig file serialize is failed.", e, this
                    .getClass());
            return false;
        }
    }

    // 序列化当前对象
    public Node serializeMenu(Document doc) {
        try {
            // Fields are mapped into a node with the menuItem_ prefix. On failure the caller
            // receives null rather than an exception.
            return (DOMEx.transObject2Node(doc, this, "menuItem_", true,
                    true));
        } catch (Exception e) {
            LogHelper.error("menuItem serializeForm is failed.", e, this
                    .getClass());
            return null;
        }
    }

    // 根据menuList路径删除对应的子menuItem
    public boolean remove(ArrayList menuList) {
        // Example: called on root R with [R, A, B], size 3 drops R and recurses into child A with
        // [A, B]. There, size 2 drops A and deletes A's direct child named B.
        try {
            menu_menuItem mMenuItemTmp;
            boolean isSuccess = false;
            // 根据menuList定位，当前对象
            if (!this.name.equals(menuList.get(0).toString())) {
                throw new WADModelException(
                        "给出的menuList路径出错：当前menu_menuItem.name="
                                + this.name + "不正确");
            }
            // 根据menuList定位，修改子对象
            if (menuList.size() == 2) {
                menuList.remove(0);
                // This branch does not check childObjects for null, so a leaf throws here. The
                // catch below turns that into false.
                for (int iChild = 0; iChild < this.childObjects.size(); iChild++) {
                    if (this.childObjects.get(iChild).getClass().getName()
                            .equals("wad2.vdm.menu_menuItem")) {
                        mMenuItemTmp = (menu_menuItem) this.childObjects
                                .get(iChild);
                        if (mMenuItemTmp.name.equals(menuList.get(0)
                                .toString())) {
                            this.childObjects.remove(iChild);
                            isSuccess = true;
                        }
                    }
                }
            } else if (menuList.size() > 2) {
                if (this.childObjects != null) {
                    menuList.remove(0);
                    for (int iMenuItem = 0; iMenuItem < this.childObjects
                            .size(); iMenuItem++) {
                        if (this.childObjects.get(iMenuItem).getClass()
                                .getName().equals(
                                        "wad2.vdm.menu_menuItem")) {
                            mMenuItemTmp = (menu_menuItem) this.childObjects
                                    .get(iMenuItem);
                            if (mMenuItemTmp.name.equals(menuList.get(0)
                                    .toString())) {
                                // 子对象找到，看子对象子子孙孙是否有匹配的menuName
                                isSuccess = mMenuItemTmp.remove(menuList);
                                // Only the first child with a matching name is searched.
                                break;
                            }
                        }
                    }
                }
            } else {
                // Reached only with a one-entry list: an item cannot remove itself, only its
                // descendants.
                throw new WADModelException("给出的menuList为空");
            }
            if (!isSuccess) {
                // A path that matches nothing is raised as an exception so that it is logged by
                // the catch and reported as false.
                throw new WADModelException("根据给出的menuList无法找到子menu_menuItem");
            }
            return isSuccess;
        } catch (Exception e) {
            LogHelper.error(this.getClass().getName()
                    + ":remove form then serialize is failed.", e, this
                    .getClass());
            return false;
        }
    }

    // 当前菜单项递归所有子节点后序遍历
    // 被拒绝的菜单节点及子菜单已全部删除的菜单节点都会被删除
    public boolean initSSMAuthority(
            OutputStructure osAuthority, boolean bDeleteDenyItem) {
        // Pruning works bottom-up. Each child's subtree is settled before the child itself is
        // judged, so a parent left with no children can be removed in the same pass.
        try {
            if (this.childObjects != null && this.childObjects.size() > 0) {
                int iLevelTwo;
                // The loop runs backwards so that removing index i does not shift the entries
                // still to be visited.
                for (iLevelTwo = this.childObjects.size() - 1; iLevelTwo >= 0; iLevelTwo--) {
                    Object objChild = this.childObjects.get(iLevelTwo);
                    if (objChild.getClass().getName().equals(
                            "wad2.vdm.menu_menuItem")) {
                        menu_menuItem mi = (menu_menuItem) this.childObjects
                                .get(iLevelTwo);
                        // Items without an accessId keep their current accessAuth, which is FULL
                        // unless it was set earlier.
                        if (mi.accessId != null
                                && !"".equals(mi.accessId)) {
                            // The item is denied by default; it stays DENY if no table row has its
                            // accessId.
                            mi
                                    .setAccessAuth(AccessAuthorityType.DENY);
                            // 有权限对应ID，则查找授权表
                            for (int i = 0; osAuthority != null
                                    && i < osAuthority.getTotalRecord(); i++) {
                                // A linear scan where the first matching AccessId row wins. A
                                // non-numeric AccessPower throws NumberFormatException, which
                                // leaves the tree partly pruned and makes the method return false.
                                if (mi.accessId.equals(osAuthority
                                        .getSinglevalueString(
                                                "AccessId", i))) {
                                    mi
                                            .setAccessAuth(Integer
                                                    .parseInt(osAuthority
                                                            .getSinglevalueString(
                                                                    "AccessPower",
                                                                    i)));
                                    break;
                                }
                            }
                        }
                        // 更新该菜单的子菜单
                        if (mi.accessAuth != AccessAuthorityType.DENY
                                || !bDeleteDenyItem) {
                            mi
                                    .initSSMAuthority(osAuthority,
                                            bDeleteDenyItem);
                        }
                        // Example: P has the single child X, and X is denied. X is removed, so
                        // P.childObjects becomes empty, and P's parent then removes P here. Leaves
                        // whose childObjects is null are kept.
                        if (bDeleteDenyItem
                                && (mi.accessAuth == AccessAuthorityType.DENY || (mi
                                        .getChildObjects() != null && mi
                                        .getChildObjects().size() == 0))) {
                            LogHelper.debug("delete deny menuitem:"
                                    + mi.name, this.getClass());
                            // 删除子项
                            this.childObjects.remove(iLevelTwo);
                        }
                    }
                }
            }
            // 删除无用的分隔线
            if (bDeleteDenyItem && this.childObjects != null
                    && this.childObjects.size() > 0) {
                int iLevelTwo;
                for (iLevelTwo = this.childObjects.size() - 1; iLevelTwo >= 0; iLevelTwo--) {
                    Object objChild = this.childObjects.get(iLevelTwo);
                    if (objChild.getClass().getName().equals(
                            "wad2.vdm.menu_menuSplit")) {
                        // A trailing separator is removed. The next index then becomes the new
                        // last one, so a run such as [A, S, S] shrinks to [A].
                        if (iLevelTwo == this.childObjects.size() - 1) {
                            // 删除尾部split
                            this.childObjects.remove(iLevelTwo);
                        } else if (iLevelTwo == 0) {
                            // 删除头部split
                            this.childObjects.remove(iLevelTwo);
                        } else {
                            // 删除连续两个split
                            Object objNextChild = this.childObjects
                                    .get(iLevelTwo + 1);
                            // Example: [A, S, S, B] becomes [A, S, B]. At index 1 the next entry
                            // is also a separator, so index 1 is removed.
                            if (objNextChild.getClass().getName()
                                    .equals("wad2.vdm.menu_menuSplit")) {
                                this.childObjects.remove(iLevelTwo);
                            }
                        }
                    }
                }
            }
            return true;
        } catch (DOMException e) {
            LogHelper.error(this.getClass().getName() + " is failed.", e,
                    this.getClass());
            return false;
        } catch (Exception e) {
            LogHelper.error(this.getClass().getName()
                    + ":initSSMAuthority failed.", e, this.getClass());
            return false;
        }
    }

    // 递归生成菜单节点的HTML列表
    public String listnext(ArrayList menuList) {
        // Produces one <li> for this item and nests a hidden <ul> for its children. The caller
        // passes the ancestor names in menuList, usually an empty list for the root.
        StringBuffer sbHTMLCode = new StringBuffer();
        sbHTMLCode.append("<li>");
        if (this.childObjects != null) {
            // The expand icon depends only on childObjects being non-null, so an empty structure
            // still shows it even though no <ul> is rendered.
            sbHTMLCode.append("<img onclick='drop(2)' src='./images/plus.gif'>");
        } else {
            sbHTMLCode.append("<img src='./images/blank.gif'>");
        }
        // 根据menuList坐标生成点击后的调用程序
        menuList.add(this.name);
        sbHTMLCode
                .append("<a onclick=\"showRightDetail('./menuItemDetail.jsp?");
        for (int iMenuList = 0; iMenuList < menuList.size(); iMenuList++) {
            // Names are JS-escaped for the single-quoted string and then HTML-escaped for the
            // attribute. For example, a name a'b becomes a\&#39;b. They are not URL-encoded, so &
            // or = in a name still splits the query.
            sbHTMLCode.append("&menulevel" + iMenuList + "="
                    + escapeHtml(escapeJs(menuList.get(iMenuList).toString())));
        }
        // level is the depth of this item. Example: for child C of root R, the query is
        // menulevel0=R&menulevel1=C&level=1.
        sbHTMLCode.append("&level=" + (menuList.size() - 1));
        // Here the name is only HTML-escaped, because it is the anchor's text content and not part
        // of the script string.
        sbHTMLCode.append("');\">" + escapeHtml(this.name) + "</a>");
        // 添加孩子菜单
        if (this.childObjects != null && !this.childObjects.isEmpty()) {
            sbHTMLCode.append("<ul style='display:none'>");
            for (int iMenuItem = 0; iMenuItem < this.childObjects.size(); iMenuItem++) {
                if (this.childObjects.get(iMenuItem).getClass().getName()
                        .equals("wad2.vdm.menu_menuItem")) {
                    menu_menuItem menuItemTmp = (menu_menuItem) this.childObjects
                            .get(iMenuItem);
                    sbHTMLCode.append(menuItemTmp.listnext(menuList));
                } else {
                    // Any child that is not a menu_menuItem, in practice a menu_menuSplit, is
                    // drawn as a fixed placeholder with no link.
                    sbHTMLCode.append("<li>");
                    sbHTMLCode.append("<img src='./images/blank.gif'>");
                    sbHTMLCode
                            .append("<a>&lt;menuSplit&gt;</a>");
                    sbHTMLCode.append("</li>");
                }
            }
            sbHTMLCode.append("</ul>");
        }
        menuList.remove(menuList.size() - 1);
        sbHTMLCode.append("</li>");
        return sbHTMLCode + "";
    }

    /**
     * Replaces the five characters that are significant in HTML text and quoted attributes; null
     * becomes an empty string.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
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
     * Backslash-escapes backslash, both quote characters, newline and carriage return, so the
     * value can sit inside a quoted script string; null becomes an empty string.
     */
    private static String escapeJs(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '\\': sb.append("\\\\"); break;
            case '\'': sb.append("\\'"); break;
            case '"': sb.append("\\\""); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public menu_menuItem getmenuItem(ArrayList menuList) {
        try {
            // Returned as is only if this level has no child menu_menuItem at all.
            menu_menuItem mMenuItem = new menu_menuItem();
            //根据menuList定位，当前对象
            if (!this.name.equals(menuList.get(0).toString())) {
                throw new WADModelException(
                        "给出的menuList路径出错：当前menu_menuItem.name=" + this.name + "不正确");
            }
            //根据menuList定位，修改子对象
            if (menuList.size() == 1) {
                // A one-entry path returns a field copy of this item instead of this item itself.
                ObjectEx.copyObjectFields(mMenuItem, this);
            } else if (menuList.size() > 1) {
                menuList.remove(0);
                if (this.childObjects != null) {
                    for (int iMenuItem = 0; iMenuItem < this.childObjects.size(); iMenuItem++) {
                        if (this.childObjects.get(iMenuItem).getClass().getName()
                                .equals("wad2.vdm.menu_menuItem")) {
                            mMenuItem = (menu_menuItem) this.childObjects
                                    .get(iMenuItem);
                            if (mMenuItem.name.equals(menuList.get(0).toString())) {
                                // The child's result is returned directly, so the copy made at the
                                // final level reaches the original caller.
                                mMenuItem = mMenuItem.getmenuItem(menuList);
                                return mMenuItem;
                            }
                        }
                    }
                }
            } else {
                throw new WADModelException("给出的menuList为空");
            }

            // If no child name matched, mMenuItem holds the last menu_menuItem child examined, and
            // that is what is returned.
            return mMenuItem;
        } catch (Exception e) {
            LogHelper.error(this.getClass().getName()
                    + ":add/modfiy menu_menuItem is failed.", e, this
                    .getClass());
            return null;
        }
    }

    // 替换menuList对应的menuItem 
    public boolean write2menuItem(menu_menuItem mMenuItem, ArrayList menuList) {
        // Example: called on R with [R, A], child A matches, so A gets [A]. That size-1 call
        // copies mMenuItem's fields into A. The result is false when nothing is written.
        boolean isFound = false;
        try {
            menu_menuItem mMenuItemTmp;
            // 根据menuList定位，当前对象
            if (!this.name.equals(menuList.get(0).toString())) {
                throw new WADModelException(
                        "给出的menuList路径出错：当前menu_menuItem不符合");
            }
            // 根据menuList定位，修改子对象
            if (menuList.size() > 1) {
                boolean isExist = false;
                if (this.childObjects != null) {
                    for (int iMenuItem = 0; iMenuItem < this.childObjects.size(); iMenuItem++) {
                        if (this.childObjects.get(iMenuItem).getClass().getName()
                                .equals("wad2.vdm.menu_menuItem")) {
                            mMenuItemTmp = (menu_menuItem) this.childObjects
                                    .get(iMenuItem);
                            // The second entry is compared before the head is dropped, unlike
                            // remove and getmenuItem, which drop the head first.
                            if (mMenuItemTmp.name.equals(menuList.get(1).toString())) {
                                menuList.remove(0);
                                isExist = true;
                                isFound = mMenuItemTmp.write2menuItem(mMenuItem, menuList);
                            }
                        }
                    }
                } else {
                    // 子对象为空，增加menuItem为子对象
                    if (menuList.size() == 2 && !isExist) {
                        try {
                            this.childObjects = new BaseStructure();
                            this.childObjects.add(mMenuItem);
                            menuList.remove(0);
                            isFound = true;
                        } catch (Exception e) {
                            // 添加失败
                            LogHelper.error(this.getClass().getName()
                                    + " 添加menu_menuItem 失败.", e, this.getClass());
                        }
                    } else {
                        throw new WADModelException("给出的menuList路径出错：子menu_menuItem为空");
                    }
                }
            } else if (menuList.size() == 1) {
                // Overwrites this item in place with the supplied item's fields.
                ObjectEx.copyObjectFields(this, mMenuItem);
                isFound = true;
            } else {
                throw new WADModelException("给出的menuList为空");
            }
        } catch (Exception e) {
            LogHelper.error(this.getClass().getName() + " is failed.", e,
                    this.getClass());
        }
        return isFound;
    }

    // 递归查询当前对象是否存在
    public boolean isExist(menu_menuItem mMenuItem, String mMenuId) {
        // Searches the given item and its descendants depth-first, not this object, and stops at
        // the first item whose id equals mMenuId.
        boolean isExist = false;
        menu_menuItem mMenuItemTmp;
        if (mMenuItem == null) {
            return false;
        } else {
            if (mMenuId.equals(mMenuItem.getId())) {
                return true;
            }
            mMenuItemTmp = mMenuItem;
            // Children are reached through the argument, so the receiver object plays no part in
            // the search.
            BaseStructure bs = mMenuItemTmp.getChildObjects();
            if (null == bs) {
                return false;
            }
            for (int i = 0; i < bs.size(); i++) {
                if (bs.get(i).getClass().getName().equals(
                        "wad2.vdm.menu_menuItem")) {
                    mMenuItemTmp = (menu_menuItem) bs.get(i);
                    isExist = isExist(mMenuItemTmp, mMenuId);
                    if (isExist) {
                        return true;
                    }
                }
            }
            return isExist;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubMenuWidth() {
        return subMenuWidth;
    }

    public void setSubMenuWidth(String subMenuWidth) {
        this.subMenuWidth = subMenuWidth;
    }

    public String getSpecialMenuWidth() {
        return specialMenuWidth;
    }

    public void setSpecialMenuWidth(String specialMenuWidth) {
        this.specialMenuWidth = specialMenuWidth;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getIconImage() {
        return iconImage;
    }

    public void setIconImage(String iconImage) {
        this.iconImage = iconImage;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getAccessDescription() {
        return accessDescription;
    }

    public void setAccessDescription(String accessDescription) {
        this.accessDescription = accessDescription;
    }

    public int getAccessAuth() {
        return accessAuth;
    }

    /**
     * Any int is accepted here; initSSMAuthority only compares the value with
     * AccessAuthorityType.DENY.
     */
    public void setAccessAuth(int accessAuth) {
        this.accessAuth = accessAuth;
    }

    public BaseStructure getChildObjects() {
        return childObjects;
    }

    public void setChildObjects(BaseStructure childObjects) {
        // Passing null makes this item a leaf: initSSMAuthority will not remove it for being
        // childless, and listnext draws a blank icon.
        this.childObjects = childObjects;
    }
}
