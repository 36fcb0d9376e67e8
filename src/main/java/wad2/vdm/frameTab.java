/*
 * Loads, caches, writes back and deletes one named "frameTab" element of an XML config file. The
 * constructor normalises the config name, tries the cache keyed by that name and the form name,
 * and on a miss parses the file and maps the matching element onto a temporary frameTab whose
 * fields it copies into itself before caching. serialize and remove change that element inside a
 * loaded document, save it unless the config is read-only, and then evict the cache entry so the
 * next constructor call rereads the file. adjustConfigFileName produces the normalised name that
 * every cache read, write and eviction uses as its key.
 */
package wad2.vdm;

import java.io.File;
import java.io.Serializable;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.CacheHelper;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.WADModelException;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.ObjectEx;

/**
 * WEB 框架(封装index.html或者包含包条框目录)<br>。
 */
public class frameTab
    implements Serializable {

  /** Field name */
  public String name = "";

  /** Field description */
  public String description = "";

  /** Field closeButton */
  public String closeButton = "";

  /** Field accessId */
  public String accessId = "";

  /** Field tab */
  public BaseStructure tab = new BaseStructure();

  /**
   * Constructor
   *
   */
  public frameTab() {
  }

  /**
   * Constructor
   *
   *
   * @param sConfigFileName
   * @param sFormName
   *
   */
  public frameTab(String sConfigFileName, String sFormName) {
    // The normalised name serves as the cache key and is passed to
    // ConfigValue.getApplicationWadConfigXML to locate the file, so "orders" and
    // "VDM_orders_WebFrame.xml" reach the same entry.
    sConfigFileName = adjustConfigFileName(sConfigFileName);

    /** 检查缓存 */
    frameTab formCopy =
        (frameTab) CacheHelper.getCacheObjectData("vdmWebframe", frameTab.class, sConfigFileName,
                                                  sFormName);
    // A cache miss falls through to reading the XML file from disk.
    if (formCopy == null) {
      Document doc = null;
      // The file is parsed only if it exists; otherwise doc stays null and the check below covers
      // both a missing file and a failed parse.
      if (new File(ConfigValue.getApplicationWadConfigXML(sConfigFileName)).exists()) {
        doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(sConfigFileName));
      }
      if (doc == null) {
        LogHelper.debug("not exists xml file or load failed(filename:" +
                        ConfigValue.getApplicationWadConfigXML(sConfigFileName) + ").", this.getClass());
        // Returning here leaves the default field values (empty strings and an empty tab
        // structure), and the caller gets no exception.
        return;
      }
      Element elementRoot = doc.getDocumentElement();
      // getElementsByTagName matches frameTab elements at any depth under the root, not only
      // direct children.
      NodeList nlForm = elementRoot.getElementsByTagName("frameTab");
      // Selects the frameTab element whose name attribute equals sFormName.
      Element elementForm = (Element) DOMEx.findNodeByAttribute(nlForm, "name", sFormName);
      if (elementForm == null) {
        LogHelper.debug("Can't find the sepcial frameTab form(" + sFormName + ")",
                        this.getClass());
        return;
      }
      // Uses the same package, prefix and flags that serializeForm passes to transObject2Node, so
      // reading and writing share one mapping.
      frameTab frameTabTmp = (frameTab)DOMEx.transNode2Object(elementForm, "wad2.vdm", "frameTab_", true, true);
      // A constructor cannot return the mapped object itself, so its fields are copied into this
      // instance.
      ObjectEx.copyObjectFields(this, frameTabTmp);

      // Stores this instance under the file and form name, passing the description and the tab
      // count (0 when tab is null) as extra arguments.
      CacheHelper.setCacheObjectData("vdmWebframe", sConfigFileName, sFormName, this.description,
                                     this.tab == null ? 0 : this.tab.size(),
                                     this);
    } else {
      // On a cache hit the fields come from the cached copy and the file is not read.
      ObjectEx.copyObjectFields(this, formCopy);
    }
  }

  /**
   * serializeForm
   *
   *
   * @param doc
   *
   * @return
   *
   */
  public Node serializeForm(Document doc) {
    try {
      // The new node is created by doc, so it can be inserted into that document; any failure is
      // logged and gives null.
      return DOMEx.transObject2Node(doc, this, "frameTab_", true, true);
    } catch (Exception e) {
      LogHelper.error("frameTab serializeForm is failed.", e, this.getClass());
      return null;
    }

  }
//根据sSourConfigFileName与strFormName查找NODE,如果没有找到则新增NODE，如果找到则将实例信息写在这个NODE里
  /**
   * serialize
   *
   * @param sDestConfigFileName String
   * @param sSourConfigFileName String
   * @param strFormName String
   * @param sPublic String
   * @param sSystem String
   * @return boolean
   */
  public boolean serialize(String sDestConfigFileName, String sSourConfigFileName,
                           String strFormName, String sPublic, String sSystem) {
    try {
      Document doc = null;
      // With no source name, or a source file that does not exist, the form is written into a
      // fresh document whose root is webFrame-catalog.
      if (sSourConfigFileName != null && !"".equals(sSourConfigFileName) &&
          new File(ConfigValue.getApplicationWadConfigXML(sSourConfigFileName)).exists()) {
        LogHelper.debug("Load Config file:" + sSourConfigFileName, this.getClass());
        doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(sSourConfigFileName));
      } else {
        LogHelper.debug("create a empty file:", this.getClass());
        doc = DOMEx.loadXMLString("<webFrame-catalog></webFrame-catalog>");
      }
      NodeList nlFormConfig = doc.getDocumentElement().getElementsByTagName("frameTab");
      LogHelper.debug("locating frameTab:" + strFormName, this.getClass());
      Node nodeForm = null;
      // A null or empty form name skips the lookup, so the form is always appended as a new node.
      if (strFormName != null && !"".equals(strFormName)) {
        nodeForm = DOMEx.findNodeByAttribute(nlFormConfig, "name", strFormName);
        }
      if (nodeForm != null) {
        // replaceChild works only when the found node is a direct child of the root; a nested
        // match raises DOMException, which the catch below returns as false.
        doc.getDocumentElement().replaceChild(serializeForm(doc), nodeForm);
      } else {
        doc.getDocumentElement().appendChild(serializeForm(doc));
      }

      // Without a destination name, the result overwrites the source file.
      if (sDestConfigFileName == null || "".equals(sDestConfigFileName)) {
        sDestConfigFileName = sSourConfigFileName;
      }
      // When the config is read-only nothing is written, yet the cache is still evicted and true
      // is returned.
      if (!ConfigValue.getApplicationWadConfigXMLReadonly()) {
        // Written in GB2312 with the given public and system identifiers for the document type.
        DOMEx.saveDocument(doc, "GB2312",
                           ConfigValue.getApplicationWadConfigXML(sDestConfigFileName),
                           sPublic,
                           sSystem, true);
      }
      // Normalised the same way as in the constructor, so the evicted key matches the stored one.
      sDestConfigFileName = adjustConfigFileName(sDestConfigFileName);
      CacheHelper.removeCacheObjectData("vdmWebframe", frameTab.class, sDestConfigFileName,
                                        strFormName);
      return true;
    } catch (DOMException e) {
      LogHelper.error(this.getClass().getName() + " is failed.", e, this.getClass());
      return false;
    } catch (Exception e) {
      LogHelper.error(this.getClass().getName() + ":FormConfig file serialize is failed.", e, this.getClass());
      return false;
    }
  }

  /**
   * serialize
   *
   * @param sDestConfigFileName String
   * @param sSourConfigFileName String
   * @param strFormName String
   * @return boolean
   */
  public boolean serialize(String sDestConfigFileName, String sSourConfigFileName,
                           String strFormName) {
    // Defaults to no public identifier and the system identifier "webFrame.dtd".
    return serialize(sDestConfigFileName, sSourConfigFileName, strFormName, null,
                     "webFrame.dtd");
  }

  /**
   * remove
   *
   *
   * @param sDestConfigFileName
   * @param sSourConfigFileName
   * @param sFormName
   * @param sPublic
   * @param sSystem
   *
   * @return
   *
   */
  public static boolean remove(String sDestConfigFileName, String sSourConfigFileName,
                               String sFormName, String sPublic, String sSystem) {
    try {
      // Unlike serialize, there is no existence check and no empty-document fallback; a missing or
      // unreadable source ends in the catch blocks and returns false.
      Document doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(
          sSourConfigFileName));
      LogHelper.debug("Load Config file:" + sSourConfigFileName, frameTab.class);
      NodeList nlFormConfig = doc.getDocumentElement().getElementsByTagName("frameTab");

      LogHelper.debug("locating frameTab:" + sFormName, frameTab.class);
      Node nodeForm = null;
      if (sFormName != null && !"".equals(sFormName)) {
        nodeForm = DOMEx.findNodeByAttribute(nlFormConfig, "name", sFormName);
      }
      // A null or empty form name, or no element with that name, aborts before anything is saved.
      if (nodeForm == null) {
        throw new WADModelException("Can't find the webFrame config");
      }
      // Removing through the parent node also works for a frameTab nested below the root.
      nodeForm.getParentNode().removeChild(nodeForm);

      // Without a destination name, the reduced document overwrites the source file.
      if (sDestConfigFileName == null || "".equals(sDestConfigFileName)) {
        sDestConfigFileName = sSourConfigFileName;
      }
      if (!ConfigValue.getApplicationWadConfigXMLReadonly()) {
        DOMEx.saveDocument(doc, "GB2312",
                           ConfigValue.getApplicationWadConfigXML(sDestConfigFileName),
                           sPublic,
                           sSystem, true);
      }
      // Normalised so the evicted key matches the one the constructor cached.
      sDestConfigFileName = adjustConfigFileName(sDestConfigFileName);
      CacheHelper.removeCacheObjectData("vdmWebframe", frameTab.class, sDestConfigFileName,
                                        sFormName);
      return true;
    } catch (DOMException e) {
      LogHelper.error(frameTab.class.getName() + " is failed.", e, frameTab.class);
      return false;
    } catch (Exception e) {
      LogHelper.error(frameTab.class.getName() +
                      ":remove webFrame then serialize is failed.", e, frameTab.class);
      return false;
    }
  }

  /**
   * remove
   *
   * @param sDestConfigFileName String
   * @param sSourConfigFileName String
   * @param sFormName String
   * @return boolean
   */
  public static boolean remove(String sDestConfigFileName, String sSourConfigFileName,
                               String sFormName) {
    // Uses the same document-type defaults as the short serialize.
    return remove(sDestConfigFileName, sSourConfigFileName, sFormName, null, "webFrame.dtd");
  }

 /**
  * adjustConfigFileName
  *
  *
  * @param sConfigFileName
  *
  * @return
  *
  */
  protected static String adjustConfigFileName(String sConfigFileName) {
    // Case-insensitive search for the string returned by ConfigValue.getApplicationWadConfigXML();
    // sConfigFileName must not be null. If that string is "/wad/config" and the input is
    // "/app/wad/config/sub/orders", the index is 4 and the cut gives "/sub/orders".
    int iSubPathIndex = sConfigFileName.toUpperCase().indexOf(ConfigValue.
        getApplicationWadConfigXML().
        toUpperCase());
    if (iSubPathIndex >= 0) {
      sConfigFileName = sConfigFileName.substring(iSubPathIndex +
                                                  ConfigValue.getApplicationWadConfigXML().length());
      // Drops one leading separator, so "/sub/orders" becomes "sub/orders".
      if (sConfigFileName.startsWith("/") || sConfigFileName.startsWith("\\")) {
        sConfigFileName = sConfigFileName.substring(1);
      }
    }

    // A name already ending in .xml in any case is used as it stands, after only the directory
    // prefix is stripped.
    if (sConfigFileName.toUpperCase().endsWith(".XML")) {
      return sConfigFileName;
    }

    // The prefix and suffix go around the last path segment only: "sub/orders" becomes
    // "sub/VDM_orders_WebFrame.xml". A forward slash is checked before a backslash.
    if (sConfigFileName.lastIndexOf("/") >= 0) {
      return sConfigFileName.substring(0, sConfigFileName.lastIndexOf("/") + 1) + "VDM_" +
          sConfigFileName.substring(sConfigFileName.lastIndexOf("/") + 1) + "_WebFrame.xml";
    } else if (sConfigFileName.lastIndexOf("\\") >= 0) {
      return sConfigFileName.substring(0, sConfigFileName.lastIndexOf("\\") + 1) + "VDM_" +
          sConfigFileName.substring(sConfigFileName.lastIndexOf("\\") + 1) + "_WebFrame.xml";
    } else {
      // A bare name such as "orders" becomes "VDM_orders_WebFrame.xml".
      return "VDM_" + sConfigFileName + "_WebFrame.xml";
    }
  }
}
