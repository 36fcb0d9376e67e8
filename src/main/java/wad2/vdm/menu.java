/*
 * Loads one named menu definition from an XML configuration file into public fields, caches it per
 * file and menu name, and can write it back, delete it, or filter its items by access rights. The
 * constructor finds a "menu" element by its name attribute, or by id if no name matches. DOMEx
 * maps that element to an object, and its fields are copied into this instance, which is then
 * stored in the "vdmMenu" cache. serialize and remove edit the loaded document, save it unless the
 * configuration is read-only, and evict the cache entry so the next construction re-reads the
 * file.
 */
package wad2.vdm;

import java.io.Serializable;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.CacheHelper;
import wad2.helper.LogHelper;
import wad2.model.AccessAuthorityType;
import wad2.model.BaseStructure;
import wad2.model.OutputStructure;
import wad2.model.WADModelException;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.ObjectEx;

/**
 * <p>Title: menu</p>
 * <p>Description: 菜单元素</p>
 */
public class menu implements Serializable
{
    public String id = "";
    public String name = "";
    public String href = "";
    public String menuWidth = "";
    public String menuSpace = "";
    public String description = "";
    public String accessId = "";
    public String accessDescription = "";
    /**
     * Holds menu_menuItem entries, as initSSMAuthority reads them. It stays null when no element
     * was found; the cache call then records a size of 0.
     */
    public BaseStructure menuItem = null;

    /**
     * 创建一个新实例
     */
    public menu()
    {
    }

    /**
     * 根据一个XML配置文件与菜单名或ID号创建一个新实例
     *
     * @param sConfigFileName xml文件名
     * @param sMenuName 菜单名或ID号
     */
    public menu(String sConfigFileName, String sMenuName)
    {
        // The name is normalised before the cache lookup, so an absolute path and the relative
        // name of the same file share one cache key. serialize and remove normalise the same way
        // before they evict.
        sConfigFileName = adjustConfigFileName(sConfigFileName);
        // A cache hit skips XML parsing entirely. Its fields are copied in the else branch below.
        menu menuCopy = (menu)CacheHelper.getCacheObjectData("vdmMenu", menu.class, sConfigFileName, sMenuName);
        if (menuCopy == null)
        {
            Document doc = null;
            Element elementRoot = null;
            NodeList nlMenu = null;
            Element elementMenu = null;
            doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(sConfigFileName));
            elementRoot = doc.getDocumentElement();
            nlMenu = elementRoot.getElementsByTagName("menu");
            elementMenu = (Element)DOMEx.findNodeByAttribute(nlMenu, "name", sMenuName);
            if (elementMenu == null)
            {
                elementMenu = (Element)DOMEx.findNodeByAttribute(nlMenu, "id", sMenuName);
            }
            if (elementMenu == null)
            {
                LogHelper.debug("Can't find the sepcial edit form(" + sMenuName + ")", this.getClass());
                // If neither attribute matches, the instance keeps its default field values (empty
                // strings, null menuItem) and nothing is cached.
                return;
            }
            // The "menu_" prefix matches the menu_menuItem type that initSSMAuthority casts items
            // to.
            menu menuTmp = (menu)DOMEx.transNode2Object(elementMenu, "wad2.vdm", "menu_", true, true);
            // A constructor cannot return the built object, so its fields are copied into this
            // instance instead.
            ObjectEx.copyObjectFields(this, menuTmp);//移植对象所有数据
            // The cached object is this instance itself. The description pair and the item count
            // are passed as extra data alongside it.
            CacheHelper.setCacheObjectData("vdmMenu", sConfigFileName, sMenuName, accessDescription + "." + description,
                    (menuItem == null ? 0 : menuItem.size()), this);
        }
        else
        {
            ObjectEx.copyObjectFields(this, menuCopy);//移植对象所有数据
        }
        return;
    }

    /**
     * 将本对象转换成XML格式
     * @param doc 新XML文档
     * @return 对应的XML对象树表示形式
     */
    public Node serializeMenu(Document doc)
    {
        try
        {
            // This uses the same prefix and flags as the constructor's transNode2Object call, so
            // the written node can be read back by a later construction. It returns null after
            // logging any failure.
            return DOMEx.transObject2Node(doc, this, "menu_", true, true);
        }catch (Exception e){
            LogHelper.error("menu serializeForm is failed." , e, this.getClass());
            return null;
        }
    }

    /**
     * 将本对象转换成XML格式并追加到原配置文件上
     *
     * @param sDestConfigFileName 新生成文件文件名
     * @param sSourConfigFileName 源Template文件名
     * @param sMenuName 新增菜单名
     * @return 是否成功
     */
    public boolean serialize(String sDestConfigFileName, String sSourConfigFileName, String sMenuName)
    {
        try
        {
            Document doc = null;
            if (sSourConfigFileName == null || "".equals(sSourConfigFileName))
            {
                //无Menu文件则创建
                LogHelper.debug("create a empty file:", this.getClass());
                // With no source file, this starts a new document whose root is "menu-catalog",
                // and the menu is appended to it.
                doc = DOMEx.loadXMLString("<menu-catalog></menu-catalog>");
            }
            else
            {
                LogHelper.debug("Load Config file:" + sSourConfigFileName,
                                this.getClass());
                doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(sSourConfigFileName));
            }
            //在源文件上根据sMenuName找到元素
            NodeList nlFormConfig = doc.getDocumentElement()
                                     .getElementsByTagName("menu");
            LogHelper.debug("locating menu:" + sMenuName, this.getClass());
            Node nodeForm = null;
            // The lookup is by name only, unlike the constructor, which also tries id. A menu
            // stored with only id="m1" and saved as "m1" is therefore appended as a second element
            // rather than replaced.
            if (sMenuName != null && !"".equals(sMenuName))
            {
                nodeForm = DOMEx.findNodeByAttribute(nlFormConfig, "name",
                        sMenuName);
            }
            if (nodeForm != null)
            {
                //替换原有对象
                doc.getDocumentElement().replaceChild(serializeMenu(doc),
                        nodeForm);
            }
            else
            {
                //建立新对象
                doc.getDocumentElement().appendChild(serializeMenu(doc));
            }
            //存盘
            if (sDestConfigFileName == null || "".equals(sDestConfigFileName))
            {
                // An empty destination means the source file is overwritten.
                sDestConfigFileName = sSourConfigFileName;
            }
            // In read-only mode nothing is written, but the cache is still evicted and true is
            // returned.
            if (!ConfigValue.getApplicationWadConfigXMLReadonly())
            {
                DOMEx.saveDocument(doc, "GB2312",
                        ConfigValue.getApplicationWadConfigXML(sDestConfigFileName), null,
                        "menu.dtd", true);
            }
            //更新Cache
            sDestConfigFileName = adjustConfigFileName(sDestConfigFileName);
            // Eviction uses the destination name, so a cache entry for a different source name
            // stays in place.
            CacheHelper.removeCacheObjectData("vdmMenu", menu.class, sDestConfigFileName, sMenuName);
            return true;
        }catch (DOMException e){
            LogHelper.error(this.getClass().getName() + " is failed." , e, this.getClass());
            return false;
        }catch (Exception e1){
            LogHelper.error(this.getClass().getName() +
                            ":FormConfig file serialize is failed." , e1, this.getClass());
            return false;
        }
    }

    /**
     * 将本对象删除
     *
     * @param sDestConfigFileName 新生成文件文件名
     * @param sSourConfigFileName 源Template文件名
     * @param sMenuName 删除菜单名
     * @return 是否成功
     */
    public boolean remove(String sDestConfigFileName, String sSourConfigFileName, String sMenuName)
    {
        try
        {
            Document doc = null;
            //在源文件上根据sMenuName找到元素
            doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(sSourConfigFileName));
            LogHelper.debug("Load Config file:" + sSourConfigFileName,
                            this.getClass());
            NodeList nlFormConfig = doc.getDocumentElement()
                                     .getElementsByTagName("menu");
            LogHelper.debug("locating menu:" + sMenuName, this.getClass());
            Node nodeForm = null;
            if (sMenuName != null && !"".equals(sMenuName))
            {
                nodeForm = DOMEx.findNodeByAttribute(nlFormConfig, "name",
                        sMenuName);
            }
            if (nodeForm == null)
            {
                // This is caught by the general handler below, so a missing menu yields false
                // after logging.
                throw new WADModelException("Can't find the menu config");
            }
            //删除
            nodeForm.getParentNode().removeChild(nodeForm);
            //存盘
            if (sDestConfigFileName == null || "".equals(sDestConfigFileName))
            {
                sDestConfigFileName = sSourConfigFileName;
            }
            if (!ConfigValue.getApplicationWadConfigXMLReadonly())
            {
                DOMEx.saveDocument(doc, "GB2312",
                        ConfigValue.getApplicationWadConfigXML(sDestConfigFileName), null,
                        "menu.dtd", true);
            }
            //更新Cache
            sDestConfigFileName = adjustConfigFileName(sDestConfigFileName);
            CacheHelper.removeCacheObjectData("vdmMenu", menu.class, sDestConfigFileName, sMenuName);
            return true;
        }catch (DOMException e){
            LogHelper.error(this.getClass().getName() + " is failed." , e, this.getClass());
            return false;
        }catch (Exception e1){
            LogHelper.error(this.getClass().getName() +
                            ":remove form then serialize is failed." , e1, this.getClass());
            return false;
        }
    }

    /**
     * 调整文件名(去掉配置目录前缀)
     *
     * @param sConfigFileName String
     * @return String
     */
    protected String adjustConfigFileName(String sConfigFileName)
    {
        // This looks for the configuration directory without regard to case. With directory
        // "C:/wad/config" and input "c:/WAD/config/menu.xml", the index is 0; substring(13) gives
        // "/menu.xml", and the leading slash is stripped to give "menu.xml". A name that does not
        // contain the directory is returned unchanged.
        int iSubPathIndex = sConfigFileName.toUpperCase().indexOf(ConfigValue.
                getApplicationWadConfigXML().toUpperCase());
        if (iSubPathIndex >= 0)
        {
            sConfigFileName = sConfigFileName.substring(iSubPathIndex +
                    ConfigValue.getApplicationWadConfigXML().length());
            if (sConfigFileName.startsWith("/") || sConfigFileName.startsWith("\\"))
            {
                sConfigFileName = sConfigFileName.substring(1);
            }
        }
        return sConfigFileName;
    }

    /**
     * Returns false after logging if anything throws, including a null menuItem or a non-numeric
     * AccessPower. Items already processed keep their changes.
     */
    public boolean initSSMAuthority(OutputStructure osAuthority, boolean bDeleteDenyItem)
    {
        try
        {
            // The loop runs backwards so that removing index iLevelOne does not shift the items
            // still to be visited.
            for (int iLevelOne = this.menuItem.size() - 1; iLevelOne >= 0 ; iLevelOne--)
            {
                menu_menuItem mi = (menu_menuItem)this.menuItem.get(iLevelOne);
                //初始化权限属性
                if (mi.accessId != null && ! "".equals(mi.accessId))
                {
                    // An item with an accessId starts as DENY and takes the AccessPower of the
                    // first row whose AccessId matches it. With a null or empty osAuthority, every
                    // such item stays DENY. Items without an accessId keep their current
                    // accessAuth.
                    mi.accessAuth = (AccessAuthorityType.DENY);
                    for (int i=0; osAuthority != null && i<osAuthority.getTotalRecord(); i++)
                    {
                        if (mi.accessId.equals(osAuthority.getSinglevalueString("AccessId", i)))
                        {
                            //根据权限ID进行权限赋值
                            mi.accessAuth = (Integer.parseInt(osAuthority.getSinglevalueString("AccessPower", i) ) );
                            break;
                        }
                    }
                }
                //初始化子菜单的权限
                if (mi.childObjects != null && mi.childObjects.size() > 0
                    && !(mi.accessAuth == AccessAuthorityType.DENY && bDeleteDenyItem) )
                {
                    mi.initSSMAuthority(osAuthority, bDeleteDenyItem);
                }
                //删除没有权限的菜单
                if (bDeleteDenyItem && (mi.accessAuth == AccessAuthorityType.DENY
                        || mi.childObjects == null || mi.childObjects.size() == 0) )
                {
                    LogHelper.debug("delete deny menuitem:" + mi.name, this.getClass());
                    menuItem.remove(iLevelOne);
                }
            }

            return true;
        }catch (DOMException e){
            LogHelper.error(this.getClass().getName() + " is failed." , e, this.getClass());
            return false;
        }catch (Exception e1){
            LogHelper.error(this.getClass().getName() +
                            ":initSSMAuthority failed." , e1, this.getClass());
            return false;
        }
    }

    /**
     * A manual check that loads "mainMenu" from a fixed path and logs the outcome.
     */
    public static void main(String[] args)
    {
        try
        {
            menu m = new menu("C:/jboss/xmlAMS/menu.xml", "mainMenu");
            if (m != null)
            {
                LogHelper.debug("ok", menu.class);
            }
            else
            {
                LogHelper.error("error", menu.class);
            }

        }catch (Exception ex){
            LogHelper.error("error:", ex, menu.class);
        }
    }

    /**
     * These are bean accessors over the public fields; they add no checks or conversion.
     */
    public String getId()
    {
        return this.id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getHref()
    {
        return this.href;
    }

    public void setHref(String href)
    {
        this.href = href;
    }

    public String getMenuWidth()
    {
        return this.menuWidth;
    }

    public void setMenuWidth(String menuWidth)
    {
        this.menuWidth = menuWidth;
    }

    public String getMenuSpace()
    {
        return this.menuSpace;
    }

    public void setMenuSpace(String menuSpace)
    {
        this.menuSpace = menuSpace;
    }

    public String getDescription()
    {
        return this.description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getAccessId()
    {
        return this.accessId;
    }

    public void setAccessId(String accessId)
    {
        this.accessId = accessId;
    }

    public String getAccessDescription()
    {
        return this.accessDescription;
    }

    public void setAccessDescription(String accessDescription)
    {
        this.accessDescription = accessDescription;
    }

    public BaseStructure getMenuItem()
    {
        return this.menuItem;
    }

    public void setMenuItem(BaseStructure menuItem)
    {
        this.menuItem = menuItem;
    }
}
