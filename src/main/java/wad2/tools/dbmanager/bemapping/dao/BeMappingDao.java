/*
 * Holds every BusinessEntity mapping from an XML configuration file in memory, both as a DOM
 * document and as a map keyed by entity id. Most public methods first call init, which reparses
 * the file when nothing is loaded or when the file's modification time differs from the one last
 * recorded. Write methods edit the DOM, write it out through saveXML, which records the new time,
 * and then bring the map into line.
 */
package wad2.tools.dbmanager.bemapping.dao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.LogHelper;
import wad2.tools.dbmanager.bemapping.domain.BusinessEntity;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;

/**
 * 
 * 
 * BEMapping保存XML的DAO类
 *
 */
public class BeMappingDao {
    
    /**
     * A relative name; every file access resolves it through
     * ConfigValue.getApplicationWadConfigXML.
     */
    private String xmlPath = "BusinessEntityMapping.xml";

    /**
     * The root tag used to build an empty document when the file does not exist.
     */
    private String rootXMLTag = "BE_MAPPING";

    private String dtd = "BusinessEntityMapping.dtd";

    /**
     * The DOM that write methods edit and saveXML writes; it is replaced wholesale on each reload.
     */
    private Document doc;

    private Element rootElement;

    /**
     * Starts at 0, so the first init() loads when the file exists. When the file is missing,
     * getXmlModifiedTime also returns 0, so init() loads as long as doc is still null.
     */
    private long xmlModifiedTime = 0;

    /**
     * Filled only from doc by initBusinessEntitise; if two elements share an id, the later one
     * wins.
     */
    private HashMap businessEntitise; // businessEntityId -> BusinessEntity

    /**
     * Loads the file at construction; BeMappingDaoFactory creates its instance through this
     * constructor.
     */
    protected BeMappingDao() {
        init();
    }

    /**
     * 初始化数据表的业务实体映射数据
     */
    private void initBusinessEntitise() {
        // Reloading discards any DOM or map edits that were not saved.
        if (doesXmlExist(xmlPath)) {
            doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(xmlPath));
        } else {
            doc = DOMEx.loadXMLString(new StringBuffer().append("<").append(rootXMLTag).append("></").append(
                    rootXMLTag).append(">").toString());
        }
        rootElement = doc.getDocumentElement();
        businessEntitise = new HashMap();
        NodeList nodeList = rootElement.getElementsByTagName("BusinessEntity");
        for (int i = 0; i < nodeList.getLength(); i++) {
            // Each BusinessEntity element anywhere under the root is converted to an object and
            // keyed by its id.
            BusinessEntity tmp = (BusinessEntity) DOMEx.transNode2Object(nodeList.item(i), "wad2.tools.dbmanager.bemapping.domain", "",
                    true, true);
            businessEntitise.put(tmp.id, tmp);
        }
    }
    /**
     * 刷新当前文件的最新修改时间
     */
    private void freshXmlModifiedTime() {
        xmlModifiedTime = getXmlModifiedTime();
    }
    /**
     * 获取XML配置文件修改时间
     * @return
     */
    private long getXmlModifiedTime() {
        File file = new File(ConfigValue.getApplicationWadConfigXML(xmlPath));
        if (file.exists()) {
            return (file.lastModified());
        } else {
            // A missing file reports 0, the same value as the initial xmlModifiedTime.
            return 0;
        }
    }
    /**
     * 如果xml有修改过，重启加载数据
     */
    private void init() {
        // Example: the file was loaded when its time was 1000. An outside edit moves the time to
        // 2000, so the next call reloads and records 2000.
        if (doc == null || xmlModifiedTime != getXmlModifiedTime()) {
            initBusinessEntitise();
            freshXmlModifiedTime();
        }
    }
    /**
     * 
     * 获取所有业务数据文件映射对象列表
     * @return
     */
    public ArrayList getEntities() {
        init();
        ArrayList result = new ArrayList();
        Set keySet = businessEntitise.keySet();
        Iterator iter = keySet.iterator();
        while (iter.hasNext()) {
            String tmpKey = (String) iter.next();
            BusinessEntity topic = (BusinessEntity) businessEntitise.get(tmpKey);
            result.add(topic);
        }
        // Returns a new list in BusinessEntity's natural order. The entities in it are the cached
        // objects, so changing them alters the cache without saving.
        Collections.sort(result);
        return result;
    }
    /**
     * 
     * 根据BEnID ,查找数据表映射对象
     * @param beId
     * @return
     */
    public BusinessEntity findEntityById(String beId) {
        init();
        return (BusinessEntity) businessEntitise.get(beId);
    }
    /**
     * 
     * 保存所有数据文件映射到到XML中
     * @return
     */
    private synchronized boolean saveAllBusinessEntites() {
        // Rewrites the element of every cached entity from its object, then saves once.
        Set keySet = businessEntitise.keySet();
        try {
            Iterator iter = keySet.iterator();
            while (iter.hasNext()) {
                String tmpKey = (String) iter.next();
                BusinessEntity be = (BusinessEntity) businessEntitise.get(tmpKey);
                Node topicNode = DOMEx.findNodeByAttribute(rootElement.getElementsByTagName("BusinessEntity"),
                        "id", be.id);
                if (topicNode != null) {
                    rootElement.removeChild(topicNode);
                }
                rootElement.appendChild(serializeBusinessEntity(be));
            }
            saveXML();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 
     * 保存或者更新一个业务数据文件映射对象到XML文件中
     * @param be
     * @return
     */
    public synchronized boolean saveOrUpdate(BusinessEntity be) {
        init();
        // 如果存在了，就替换，没有则直接新增
        if (be == null)
            return false;
        try {
            // An element with the same id is replaced, otherwise the new one is appended. The
            // cache is updated only after saveXML returns without throwing.
            Node topicNode = DOMEx.findNodeByAttribute(
                    rootElement.getElementsByTagName("BusinessEntity"), "id", be.id);
            if (topicNode != null) {
                rootElement.removeChild(topicNode);
            }
            rootElement.appendChild(serializeBusinessEntity(be));
            saveXML();
            businessEntitise.put(be.id, be);
            return true;
        } catch (Exception e) {
            // Any failure is printed and reported as false, and DOM edits already made stay in
            // place.
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 
     * 根据业务实体ID删除业务实体映射
     * @param beId
     * @return
     */
    public synchronized boolean removeTopic(String beId) {
        init();
        if (beId == null || beId.equals(""))
            return false;
        try {
            Node topicNode = DOMEx.findNodeByAttribute(rootElement.getElementsByTagName("BusinessEntity"),
                    "id", beId);
            // An id with no matching element still returns true, and nothing is written.
            if (topicNode != null) {
                rootElement.removeChild(topicNode);
                saveXML();
                businessEntitise.remove(beId);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 根据子表Id删除业务实体中的子表
     * @param beId
     * @return
     */
    public synchronized boolean removeSubTable(String beId) {
        if (beId == null || beId.equals(""))
            return false;
        init();
        try {
            NodeList beList = rootElement.getElementsByTagName("BusinessEntity");
            for (int i = 0; i < beList.getLength(); ++i) {
                // When a removal leaves the entity with no SubTable elements at all, the entity
                // itself is removed. The live NodeList then shifts down, so the index steps back.
                if (removeSubTable((Element)beList.item(i), beId)
                        && ((Element)beList.item(i)).getElementsByTagName("SubTable").getLength() == 0) {
                    rootElement.removeChild(beList.item(i));
                    --i;
                }
            }
            // The map is rebuilt from the edited DOM instead of patched, since whole entities may
            // have been dropped.
            saveXML();
            initBusinessEntitise();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 根据子表Id递归删除业务实体中的子表
     * @param element
     * @param beId
     * @return
     */
    private boolean removeSubTable(Element element, String beId) {
        // Any isGroup value other than "false", including a missing attribute, makes the element a
        // container. getElementsByTagName returns all descendant SubTables, not only direct
        // children, and the search stops at the first removal, so one call removes at most one
        // table.
        if (!"false".equals(element.getAttribute("isGroup"))) {
            NodeList subTableList = element.getElementsByTagName("SubTable");
            for (int i = 0; i < subTableList.getLength(); ++i) {
                if (removeSubTable((Element)subTableList.item(i), beId)) {
                    return true;
                }
            }
            return false;
        }
        if (beId.equals(element.getAttribute("beId"))) {
            element.getParentNode().removeChild(element);
            return true;
        }
        return false;
    }
    /**
     * Object 转换为 Node
     * @param be
     * @return
     */
    private Node serializeBusinessEntity(BusinessEntity be) {
        try {
            // On failure the error is logged and null is returned.
            return DOMEx.transObject2Node(doc, be, "", true, true);
        } catch (Exception e) {
            LogHelper.error(" serializeDataSource is failed.", e, getClass());
            return null;
        }
    }
    /**
     * 保存XML
     */
    private void saveXML() {
        // In read-only mode nothing is written and the recorded time is left as is. Edits then
        // live only in memory until a change to the file triggers a reload.
        if (!ConfigValue.getApplicationWadConfigXMLReadonly()) {
            DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(xmlPath), null,
                    dtd, true);
            // Recording the new time stops the next init from reloading the file just written.
            freshXmlModifiedTime();
        }
    }
    /**
     * 查看xml 是否存在
     * @param path
     * @return
     */
    private boolean doesXmlExist(String path) {
        File file = new File(ConfigValue.getApplicationWadConfigXML(path));
        return file.exists();
    }
}
