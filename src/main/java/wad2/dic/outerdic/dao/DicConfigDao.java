/*
 * Keeps a tree of dictionary directories and configs loaded from an XML file, and writes the whole
 * tree back after each change. loadXml parses the file, or an empty root element when the file is
 * absent. loadNode then walks it into rootDir and indexes every config by code in dicConfigsMap.
 * Most public reads and writes first call checkXmlModify, which reloads when the file's timestamp
 * differs from the one recorded at the last load or save. Each reload or save notifies the
 * registered listeners, and every public mutator is synchronized on the instance.
 */
package wad2.dic.outerdic.dao;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.dic.outerdic.bo.DicConfig;
import wad2.dic.outerdic.bo.DicDir;
import wad2.dic.outerdic.dao.listener.OuterConfigModifedListener;
import wad2.helper.LogHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;

public class DicConfigDao {
  /**
   * Values compared against a config's cached attribute; NOT_CACHED is the one OuterDicCache
   * checks to skip caching.
   */
  public static String CACHED = "true";
  public static String NOT_CACHED = "false";
  /**
   * Relative path, resolved through ConfigValue.getApplicationWadConfigXML for every read, write
   * and timestamp check.
   */
  private String xmlPath = "dic/OuterDic.xml";
  /**
   * Tag of the document element; loadNode treats an element with this tag as rootDir itself rather
   * than as a nested directory.
   */
  private String rootXMLTag = "OuterDic_config";
  private String dtd = "dic/OuterDic.dtd";
  private Document doc;
  private Element rootElement;

  /**
   * Code-to-DicConfig index over every config anywhere in the tree; it is rebuilt on load and on
   * remove, so lookups never walk rootDir.
   */
  private HashMap dicConfigsMap = new HashMap();

  private DicDir rootDir;

  /**
   * lastModified of the file at the last load or save, or 0 when the file was missing;
   * checkXmlModify compares against it.
   */
  private long xmlModifiedTime;

  /**
   * Listeners notified after every reload and save; none are ever removed.
   */
  private ArrayList modifiedListeners = new ArrayList();

  public DicConfigDao() {
    loadXml();
  }

  public DicConfigDao(String xmlPath) {
    this.xmlPath = xmlPath;
    loadXml();
  }

  public void addListener(final OuterConfigModifedListener listener) {
    modifiedListeners.add(listener);
  }

  private void notifyListeners() {
    Iterator iter = modifiedListeners.iterator();
    while (iter.hasNext()) {
      OuterConfigModifedListener listener = (OuterConfigModifedListener) iter.next();
      listener.doOuterModified();
    }
  }

  /**
   * Replaces doc, rootElement, the map and rootDir wholesale, so a rootDir reference taken before
   * a reload no longer follows the file. The timestamp is recorded last, after the tree is built.
   */
  private synchronized void loadXml() {
    if (doesXmlExist()) {
      doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(xmlPath));
    } else {
      doc = DOMEx.loadXMLString("<" + rootXMLTag + "></" + rootXMLTag + ">");
    }
    rootElement = doc.getDocumentElement();

    // A fresh map before loadNode refills it, so configs deleted from the file also vanish from
    // lookups.
    dicConfigsMap = new HashMap();

    NodeList children = rootElement.getChildNodes();
    rootDir = new DicDir();
    rootDir.setCode("rootDir");
    loadNode(rootElement, rootDir);
    freshXmlModifiedTime();
  }

  public DicDir getRootDir() {
    return rootDir;
  }

  /**
   * Recursive walk. A DicConfig element becomes a leaf that is added to dir and indexed. A DicDir
   * element becomes a new child directory, and its element children are walked into it. The root
   * tag reuses dir, so its contents attach straight to rootDir. Any other tag is skipped together
   * with its whole subtree.
   */
  private void loadNode(Element node, DicDir dir) {
    String tagName = node.getTagName();
    if ("DicConfig".equals(tagName)) {
      DicConfig tmp = (DicConfig) DOMEx.transNode2Object(node, "wad2.dic.outerdic.bo",
          "", true, true);
      dicConfigsMap.put(tmp.getCode(), tmp);
      dir.addChild(tmp);
    } else if ("DicDir".equals(tagName)||rootXMLTag.equals(tagName)) {
      DicDir tmp=null;
      if("DicDir".equals(tagName)){
        tmp = (DicDir) DOMEx.transNode2Object(node,
          "wad2.dic.outerdic.bo",
          "", true, true);
        dir.addChild(tmp);
      }else{
        tmp=dir;
      }

      NodeList childNodes = node.getChildNodes();
      for (int i = 0; i < childNodes.getLength(); i++) {
        Node item = childNodes.item(i);
        // Only elements recurse; whitespace text and comments between tags are ignored.
        if (item instanceof Element) {
          loadNode((Element) item, tmp);
        }
      }
    }
  }

  private void freshXmlModifiedTime() {
    xmlModifiedTime = getXmlModifiedTime();
  }

  /**
   * Deleting the file after a load turns a stored time into 0, so the next check reloads an empty
   * tree. A file that was missing both times compares equal and never triggers a reload.
   */
  private long getXmlModifiedTime() {
    File file = new File(ConfigValue.getApplicationWadConfigXML(xmlPath));
    if (file.exists()) {
      return file.lastModified();
    } else {
      return 0;
    }
  }

  /**
   * Reloads first, then notifies, so listeners such as OuterDicCache clear their state after the
   * new tree is in place.
   */
  private void checkXmlModify() {
    if (xmlModifiedTime != getXmlModifiedTime()) {
      loadXml();
      notifyListeners();
    }
  }

  /**
   * Ignores a config whose code is already indexed anywhere in the tree, and a dirCode that
   * matches no directory. A null or empty dirCode means the root.
   */
  public synchronized void addDicConfig(final String dirCode, final DicConfig dicConfig) {
    checkXmlModify();

    DicConfig exist = findByCode(dicConfig.getCode());
    if (exist != null) {
      return;
    }

    DicDir dir = null;
    if (dirCode == null || "".equals(dirCode)) {
      dir = this.rootDir;
    } else {
      dir = rootDir.findDir(dirCode);
    }
    if (dir != null) {
      dir.addChild(dicConfig);
      this.dicConfigsMap.put(dicConfig.getCode(), dicConfig);
      saveXML();
    }
  }

  public synchronized DicDir addDicDir(final String dirCode, final String dicName) {
    checkXmlModify();
    DicDir dir = null;
    if (dirCode == null || "".equals(dirCode)) {
      dir = this.rootDir;
    } else {
      dir = rootDir.findDir(dirCode);
    }
    if (dir != null) {
      DicDir newDir = new DicDir();
      // The new directory's code is the hash of the current time as a decimal string; callers
      // learn it from the returned DicDir.
      newDir.setCode(new Date().hashCode() + "");
      newDir.setName(dicName);

      dir.addChild(newDir);
      saveXML();
      return newDir;
    }
    return null;
  }

  /**
   * A blank code or name is a no-op. Unlike the other mutators, it does not check the file for
   * outside changes first.
   */
  public synchronized void updateDir(final String dirCode, final String dirName) {
    if (dirCode == null || "".equals(dirCode)) {
      return;
    }
    if (dirName == null || "".equals(dirName)) {
      return;
    }
    DicDir dir = rootDir.findDir(dirCode);
    dir.setName(dirName);
    this.saveXML();
  }

  /**
   * Updates the config in place when updateChild finds it in the tree, otherwise appends it under
   * the root. The map entry is overwritten either way.
   */
  public synchronized void save(final DicConfig dicConfig) {
    checkXmlModify();
    boolean updated = rootDir.updateChild(dicConfig);
    if (updated == false) { //表示这是新字典
      rootDir.addChild(dicConfig);
    }
    this.dicConfigsMap.put(dicConfig.getCode(), dicConfig);
    saveXML();
  }

  public synchronized void remove(final String dicCode) {
    checkXmlModify();
    boolean removed = rootDir.removeChild(dicCode);
    if (removed) {
      // Rebuilds the map from the remaining tree instead of dropping one key, so it holds exactly
      // the configs still reachable from rootDir.
      dicConfigsMap = new HashMap();
      collectConfigs(rootDir);
      saveXML();
    }
  }

  private void collectConfigs(DicDir dir) {
    Iterator iter = dir.getChildren().iterator();
    while (iter.hasNext()) {
      Object child = iter.next();
      if (child instanceof DicConfig) {
        dicConfigsMap.put(((DicConfig) child).getCode(), child);
      } else if (child instanceof DicDir) {
        collectConfigs((DicDir) child);
      }
    }
  }

  /**
   * May reload first. Returns null for an unknown code.
   */
  public DicConfig findByCode(final String dicCode) {
    checkXmlModify();
    Object obj = dicConfigsMap.get(dicCode);
    if (obj != null) {
      return (DicConfig) obj;
    } else {
      return null;
    }
  }

  /**
   * Copies the map's values into a new list and sorts it by DicConfig's natural ordering, so
   * callers can change the result without touching the index.
   */
  public ArrayList findAll() {
    checkXmlModify();
    ArrayList result = new ArrayList();
    Set keySet = dicConfigsMap.keySet();
    Iterator iter = keySet.iterator();
    while (iter.hasNext()) {
      String tmpKey = (String) iter.next();
      DicConfig tmp = (DicConfig) dicConfigsMap.get(tmpKey);
      result.add(tmp);
    }
    Collections.sort(result);
    return result;
  }

  private boolean doesXmlExist() {
    File file = new File(ConfigValue.getApplicationWadConfigXML(xmlPath));
    return file.exists();
  }

  /**
   * Turns a DicConfig or DicDir into an element whose attributes are the object's public fields,
   * with null written as an empty string. For a directory it recurses into the children. A child
   * of any other type, or a reflection failure, yields null and is left out.
   */
  public Node serializeObject(Object config) {
    try {
      if (config instanceof DicConfig) {
        DicConfig dicConfig = (DicConfig) config;

        Element elementDS = doc.createElement("DicConfig");

        Field[] fields = dicConfig.getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
          Object value = fields[i].get(dicConfig);
          if (value == null) {
            value = "";
          }
          elementDS.setAttribute(fields[i].getName(), value.toString());
        }

        return elementDS;
      } else if (config instanceof DicDir) {
        DicDir dicDir = (DicDir) config;
        Element elementDS = doc.createElement("DicDir");
        Field[] fields = dicDir.getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
          Object object = fields[i].get(dicDir);
          elementDS.setAttribute(fields[i].getName(), object == null ? "" : object.
              toString());
        }

        List children = dicDir.getChildren();
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
          Object child = iterator.next();
          Node childNode = serializeObject(child);
          if (childNode != null) {
            elementDS.appendChild(childNode);
          }
        }
        return elementDS;
      }
    } catch (Exception e) {
      LogHelper.error(" serializeDataSource is failed.", e, this.getClass());
    }
    return null;
  }

  private Node serializeDicConfig(final DicConfig dicConfig) {
    try {
      Element elementDS = doc.createElement("DicConfig");
      Field[] fields = dicConfig.getClass().getFields();
      for (int i = 0; i < fields.length; i++) {
        elementDS.setAttribute(fields[i].getName(), fields[i].get(dicConfig).toString());
      }

      return elementDS;
    } catch (Exception e) {
      LogHelper.error(" serializeDataSource is failed.", e, this.getClass());
    }
    return null;
  }

  /**
   * Does nothing when the configuration is marked read-only, so changes then live only in memory
   * until the next reload. Recording the new timestamp right after writing stops the next
   * checkXmlModify from reloading the file this instance just wrote.
   */
  private void saveXML() {
    if(ConfigValue.getApplicationWadConfigXMLReadonly()==false){
      rebuldRoot();
      DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(xmlPath),null, dtd, true);
      freshXmlModifiedTime();
      notifyListeners();
    }
  }

  /**
   * Empties the root element and refills it with copies of the serialized rootDir's children. The
   * serialized DicDir wrapper itself is discarded, so the document element keeps its own tag.
   */
  private void rebuldRoot() {
    NodeList childNodes = rootElement.getChildNodes();
    // Removes from the end because the NodeList is live and shrinks with each removal.
    for (int i = childNodes.getLength() - 1; i >= 0; i--) {
      rootElement.removeChild(childNodes.item(i));
    }

    Node rootNode = serializeObject(rootDir);
    childNodes = rootNode.getChildNodes();
    for (int i = 0; i < childNodes.getLength(); i++) {
      // Deep clones are appended while the originals stay under rootNode, so the list being
      // iterated keeps its length.
      rootElement.appendChild(childNodes.item(i).cloneNode(true));
    }
  }
}
