/*
 * Loads, caches, edits and saves a named result-list definition held as a <result> element in an
 * XML config file, along with its child objects. The constructors normalize the file name through
 * adjustConfigFileName and check CacheHelper under the "vdmList" key. On a cache miss they parse
 * the XML, copy the parsed object's fields onto the new instance and cache it. The three-argument
 * constructor then merges each child that references a business entity's field with that field's
 * definition, and caches the merged form under a key built from all files involved. Saving
 * reverses this: referenced values are stripped, the element is replaced or appended, the file is
 * written unless config is read-only, and the matching cache entries are cleared so the next load
 * rereads the file.
 */
package wad2.vdm;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.CacheHelper;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.OutputData;
import wad2.model.OutputStructure;
import wad2.model.ValueSource;
import wad2.tools.dbmanager.BusinessEntityHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.ObjectEx;

/**
 * Holds a result form's settings as public string fields, with flags such as summaryLine stored as
 * the strings "true" or "false". It also holds its children in childObjects and a per-instance
 * cache; name and displayName come from the superclass.
 */
public class result extends ObjectAbstract implements Serializable {
	public String action = ""; //Action URL
	public String target = ""; //Window name
	public String nextPage = ""; //Next page
	public String AccessId = ""; //Access Id
	public String description = ""; //Description
	public String backButton = ""; //Back button
	public String closeButton = ""; //close button.
	public String summaryLine = "false"; // summary line
	public String summaryTitle = ""; //Summary title
	public String numberIndex = "false"; //Have number index or not.
	public String isSingleSelected = "true"; //Select rule.
	public String textValue = "";
	/**
	 * Children of the form; the code casts each to resultObject and links it back through
	 * parentResult. It stays null until a form is loaded or built.
	 */
	public BaseStructure childObjects = null;
	/**
	 * Per-instance key/value store used by putCache and getCache, separate from the shared
	 * CacheHelper entries.
	 */
	private BaseStructure cache = new BaseStructure();

	public result() {
	}

	/**
	 * Loads the form named sFormName from CacheHelper, or from disk on a miss. If the file is
	 * missing, fails to parse or has no matching <result>, the constructor returns early and the
	 * object keeps its field defaults with childObjects null.
	 */
	public result(String sConfigFileName, String sFormName) {
		// Normalizes the name, for example "orders" becomes "VDM_orders_Result.xml", so the cache
		// key and file path match those used by serialize and remove.
		sConfigFileName = this.adjustConfigFileName(sConfigFileName);
        result formCopy = null;
		formCopy = (result)CacheHelper.getCacheObjectData("vdmList",result.class,
                                                     sConfigFileName,sFormName);
		if (formCopy == null) {
            LogHelper.debug("Load vdmFormList:" + sFormName + "<-" +
                               sConfigFileName,getClass());
            Document doc = null;
            // The existence check keeps a missing file from reaching the parser; doc then stays
            // null and the next block logs and returns.
            if ( (new File(ConfigValue.getApplicationWadConfigXML(
                    sConfigFileName))).exists()) {
                doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(
                        sConfigFileName));
            }
            if (doc == null) {
                    LogHelper.debug("not exists xml file or load failed(filename:"
                             + ConfigValue.getApplicationWadConfigXML(
                             sConfigFileName)+ ").",getClass());
                return;
            }
            Element elementRoot = doc.getDocumentElement();
            // Searches every <result> element under the root, at any depth, for the one whose name
            // attribute equals sFormName.
            NodeList nlForm = elementRoot.getElementsByTagName("result");
            Element elementForm = (Element)
                                     DOMEx.findNodeByAttribute(nlForm, "name",
                sFormName);
            if (elementForm == null) {
                LogHelper.debug("Can't find the sepcial result form(" +
                        sFormName + ")",getClass());
                return;
            }
            // Builds a result from the element using package wad2.vdm and prefix "result_", the
            // same prefix serializeForm passes when writing back.
            result resultTmp = (result) DOMEx.transNode2Object(elementForm,
                    "wad2.vdm",
                    "result_", true, true);
            ObjectEx.copyObjectFields(this, resultTmp);
            // Caches this instance itself under the bare file name and form name, together with
            // the display name and child count.
            CacheHelper.setCacheObjectData("vdmList",sConfigFileName,sFormName,
                                            displayName,childObjects==null?0:childObjects.size(),
                                            this);
        }else{
            // On a cache hit, fields are copied from the cached instance instead of reparsing the
            // file.
            ObjectEx.copyObjectFields(this,formCopy);
        }

        resultObject rObject = null;
        // Runs on both paths, so each child's parentResult becomes this instance whichever object
        // it was copied from.
        for (int i = 0; this != null && this.childObjects != null &&
                         i < this.childObjects.size(); i++) {
            rObject = (resultObject)childObjects.get(i);
            rObject.parentResult = this;
        }
	}

    // Appends the resultXML of every referenced entity; an entity already seen is not
    // loaded again.
    public String getRefConfigFilePathStr(String sConfigFileName){
        // Builds the comma-joined list of files a resolved form depends on; it doubles as the
        // cache key of the ref-resolved copy. Example: file "VDM_a_Result.xml" with children
        // referencing entity E1 (resultXML x1) twice and E2 (x2) once gives
        // "VDM_a_Result.xml,x1,x2," followed by BusinessEntityHelper's config file name.
        String sConfigFilesPathStr = "";
        HashMap hmRefEntityObjNames = new HashMap();
        for (int i=0;childObjects!=null && i<childObjects.size(); i++){
            resultObject rObject = (resultObject)childObjects.get(i);
            // Only children naming both a referenced entity and a referenced field count.
            if (rObject.refEntityObjName == null ||
                rObject.refEntityObjName.equals("")||
                rObject.refFieldObjName == null||
                rObject.refFieldObjName.equals(""))  {
                continue;
            }
            if ( hmRefEntityObjNames.containsKey(rObject.refEntityObjName)){
               continue;
            }
            hmRefEntityObjNames.put(rObject.refEntityObjName,rObject.refEntityObjName);
            OlqaFunction businessentity =
                BusinessEntityHelper.getInstance().getBusinessEntity(rObject.refEntityObjName);
             sConfigFilesPathStr += ","+businessentity.resultXML;
        }
        // With no references the input comes back unchanged; callers compare the result with their
        // input to detect this case.
        if ("".equals(sConfigFilesPathStr)){
            return sConfigFileName;
        }
        sConfigFilesPathStr = sConfigFileName+sConfigFilesPathStr+","+BusinessEntityHelper.
                         getInstance().getConfigFileName();
        return sConfigFilesPathStr;
    }


    /**
     * Loads the plain form first. If bParseRef is true and some child references a business-entity
     * field, it then merges those children with the referenced definitions. The merged copy is
     * cached under the key from getRefConfigFilePathStr, so the plain form stays cached under the
     * bare file name.
     */
    public result(String sConfigFileName, String sFormName,boolean bParseRef){
        this(sConfigFileName,sFormName);
        if (!bParseRef){
            return;
        }
        // this(...) normalized only its own copy of the argument, so the name is normalized again
        // here to build the combined key.
        sConfigFileName = this.adjustConfigFileName(sConfigFileName);
        String sConfigFilesPathStr = this.getRefConfigFilePathStr(sConfigFileName);
        if (sConfigFileName.equals(sConfigFilesPathStr)){
           return;
        }

        result resultDeepCopy = null;
        // Looks for an already merged copy under the combined key.
        resultDeepCopy = (result)CacheHelper.getCacheObjectData("vdmList",result.class,
                                                     sConfigFilesPathStr,sFormName);

        if (resultDeepCopy == null){
            LogHelper.debug("Load refObj of vdmFormList:" + sFormName + "<-" +
                                   sConfigFilesPathStr,getClass());
            resultObject rObject = null;
            String sRefEntityObjName = null;
            result rOriginResult = null;
            // The index is adjusted by hand because children are removed from the list while
            // looping.
            for (int i=0;this.childObjects!=null && i<this.childObjects.size(); i++){
                if (!(this.childObjects.get(i) instanceof resultObject)){
                    continue;
                }
                rObject = (resultObject)this.childObjects.get(i);
                if (rObject.refEntityObjName != null &&
                        !rObject.refEntityObjName.equals("") &&
                        rObject.refFieldObjName != null &&
                        !rObject.refFieldObjName.equals(""))  {

                    // A referenced entity's form is loaded only when its entity differs from the
                    // previous referencing child's, so consecutive children of one entity share
                    // one load.
                    if (sRefEntityObjName == null || !sRefEntityObjName.equals(
                            rObject.refEntityObjName)){
                       OlqaFunction businessentity = BusinessEntityHelper.getInstance().
                         getBusinessEntity(rObject.refEntityObjName);
                       // Plain load, without reference parsing, of the entity's own result form;
                       // it also goes through CacheHelper.
                       rOriginResult = new result(businessentity.resultXML, businessentity.resultForm);
                       sRefEntityObjName = rObject.refEntityObjName;
                    }
                    // getObject returns the first child with that name, or null after logging an
                    // error.
                    resultObject roOrigin = rOriginResult.getObject(rObject.refFieldObjName);
                    if (roOrigin != null){
                        //Check whether the same type result object or not.
                        if (! rObject.getClass().getName().equals(roOrigin.getClass().getName())){
                            try{
                              //If return a new object then use the new one.
                                resultObject roTmpNew = (resultObject)roOrigin.getClass().newInstance();
                                roTmpNew.copyValuesWithoutExisting(rObject);
                                rObject = roTmpNew;
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                        // Merges the referenced definition into the child, then puts the child
                        // back at the same index so the children keep their order.
                        rObject.copyValuesWithoutExisting(roOrigin);
                        this.childObjects.remove(i); //remove the old one
                        this.childObjects.add(i,rObject);//insert the new one
                    }else{
                        // A child whose referenced field is not found is dropped; i-- makes the
                        // next iteration read the element that moved into slot i.
                        this.childObjects.remove(i); //remove the old one
                        i--;
                        continue;
                    }
                }
                // Children with a blank name are also dropped, whether or not they carried a
                // reference.
                if (rObject.getName().trim().equals("")){
                    this.childObjects.remove(i);
                    i--;
                }
            }
            // Caches the merged form under the combined key, leaving the plain entry as it was.
            CacheHelper.setCacheObjectData("vdmList",sConfigFilesPathStr,sFormName,displayName,
                                            childObjects==null?0:childObjects.size(),
                                            this);
        }else{
            ObjectEx.copyObjectFields(this,resultDeepCopy);
        }

        resultObject rObject = null;
        // Needed again because merging put new or swapped children into the list, and a cache hit
        // copied children from another instance.
        for (int i = 0; this != null && this.childObjects != null &&
                         i < this.childObjects.size(); i++) {
            rObject = (resultObject)this.childObjects.get(i);
            rObject.parentResult = this;
        }

    }

	/**
	 * Builds a form in memory from an output description, without reading any file, with summary
	 * line and numbering on and single selection. Each output becomes one visible result_content
	 * child. Its display name is the output's description, or its outputName when the description
	 * is null or empty; a null output leaves childObjects empty.
	 */
	public result(OutputStructure output) {
		name = "autoResult";
		displayName = "结果列表";
		description = "自动结果列表";
		summaryLine = "true";
		summaryTitle = "合计";
		numberIndex = "true";
		isSingleSelected = "true";
		childObjects = new BaseStructure();
		for (int iOut=0;output!=null && iOut<output.size();iOut++){
			OutputData odata = (OutputData)output.get(iOut);
			result_content content = new result_content();
			content.name = odata.outputName;
			if (odata.description == null || "".equals(odata.description)){
				content.displayName = odata.outputName;
			}else{
				content.displayName = odata.description;
			}
			content.hidden = "false";
			content.parentResult = this;
			this.childObjects.add(content);
		}		
	}


	//Converts this result into a node of the given document.
	public Node serializeForm(Document doc) {
		// On any conversion failure this logs and returns null.
		try {
                    return DOMEx.transObject2Node(doc, this,
                            "result_",
                            true, true);
		} catch (Exception e) {
                    LogHelper.error("result serializeForm is failed.",e,getClass());
                    return null;
		}
	}

	/**
	 * Writes this form into a config document and clears its plain cache entry. The source file is
	 * loaded when it is named and present; otherwise an empty <resultForm-catalog> root is used. A
	 * <result> with the same name is replaced, otherwise the new node is appended to the root. Any
	 * exception is logged and gives false.
	 */
	private boolean serialize(String sDestConfigFileName,
                                   String sSourConfigFileName, String sFormName,
                                   String strPublic, String strSystem) {
		try {
			Document doc = null;
			if ((sSourConfigFileName != null && !"".equals(sSourConfigFileName))
                             && (new File(ConfigValue.getApplicationWadConfigXML(sSourConfigFileName))).
                                     exists()){
                          LogHelper.debug("Load Config file:" +
                                                     sSourConfigFileName,getClass());
                          doc = DOMEx.loadXMLFile(ConfigValue.
                              getApplicationWadConfigXML(sSourConfigFileName));
			}else{
                          LogHelper.debug("create a empty file:",getClass());
                          doc = DOMEx.loadXMLString(
                                    "<resultForm-catalog></resultForm-catalog>");
			}
			NodeList nlFormConfig = doc.getDocumentElement().
											getElementsByTagName("result");
						LogHelper.debug("locating result:" + sFormName,getClass());
			Node nodeForm = null;
			if (sFormName != null && !"".equals(sFormName)){
				nodeForm = DOMEx.findNodeByAttribute(nlFormConfig,"name",sFormName);
			}
			if (nodeForm != null) {
				// Replacing keeps the form at its existing position among its siblings.
				doc.getDocumentElement().replaceChild(this.serializeForm(doc),nodeForm);
			} else {
				doc.getDocumentElement().appendChild(this.serializeForm(doc));
			}
			// The destination defaults to the source file name.
			if (sDestConfigFileName == null || "".equals(sDestConfigFileName))
				sDestConfigFileName = sSourConfigFileName;
			// In read-only mode nothing is written, yet the cache entry is still removed below and
			// true is returned.
			if (!ConfigValue.getApplicationWadConfigXMLReadonly())
                          DOMEx.saveDocument(doc,"GB2312",
                                  ConfigValue.getApplicationWadConfigXML(
                                          sDestConfigFileName),
                                  strPublic,
                                  strSystem,true);
                        
                        // The key is normalized as in the constructor, so the entry for the form
                        // just written is the one evicted.
                        sDestConfigFileName = this.adjustConfigFileName(sDestConfigFileName);
                        CacheHelper.removeCacheObjectData("vdmList",result.class,
                                                     sDestConfigFileName,sFormName);
                        return true;
		} catch (org.w3c.dom.DOMException e) {
                        LogHelper.error(this.getClass().getName() + " is failed.", e,getClass());
                        return false;
		} catch (Exception e) {
                        LogHelper.error(this.getClass().getName() +
					  ":FormConfig file serialize is failed.",e,getClass());
                        return false;
		}
	}

	/**
	 * Default save: passes null as strPublic and "resultForm.dtd" as strSystem.
	 */
	public boolean serialize(String sDestConfigFileName,
								   String sSourConfigFileName, String sFormName) {
		return serialize(sDestConfigFileName,sSourConfigFileName,sFormName,null,"resultForm.dtd");
	}

	/**
	 * Saves this form. When bIsRefObject is true, it first reduces each referencing child against
	 * the referenced entity's field with cleanSameValues, the counterpart of the merge in the
	 * ref-parsing constructor. This changes childObjects in place: children whose referenced field
	 * is missing, and children with blank names, leave this instance as well as the saved file.
	 */
	public boolean serialize(String sDestConfigFileName,
                                   String sSourConfigFileName, String sFormName,boolean bIsRefObject) {
          try {
            //Clean the Ref(special for the result xml) attribute.
              if (bIsRefObject){
                      LogHelper.debug("Load refObj of vdmFormList:" + sFormName,getClass());
                      result rParentResult = null;
                      String sRefEntityObjName = null;
                      for (int i=0;this.childObjects!=null && i<this.childObjects.size(); i++){
                              if (!(this.childObjects.get(i) instanceof resultObject)){
                                  continue;
                              }
                              resultObject rObject = (resultObject)this.childObjects.get(i);
                              if (rObject.refEntityObjName != null &&
                                          !rObject.refEntityObjName.equals("") &&
                                          rObject.refFieldObjName != null &&
                                          !rObject.refFieldObjName.equals(""))  {

                                  // As in the ref-parsing constructor, an entity's form is loaded
                                  // only when the entity changes between consecutive referencing
                                  // children.
                                  if (sRefEntityObjName == null || !sRefEntityObjName.equals(
                                          rObject.refEntityObjName)){
                                     OlqaFunction businessentity = BusinessEntityHelper.getInstance().
                                             getBusinessEntity(rObject.refEntityObjName);
                                     rParentResult = new result(businessentity.resultXML, businessentity.resultForm);
                                     sRefEntityObjName = rObject.refEntityObjName;
                                  }
                                  resultObject roParent = rParentResult.getObject(rObject.refFieldObjName);
                                  if (roParent != null){
                                      //Check whether the same type result object or not.
                                      if (! rObject.getClass().getName().equals(roParent.getClass().getName())){
                                          try{
                                            //If return a new object then use the new one.
                                              resultObject roTmpNew = (resultObject)roParent.getClass().newInstance();
                                              roTmpNew.copyValuesWithoutExisting(rObject);
                                              rObject = roTmpNew;
                                          }catch(Exception e){
                                              e.printStackTrace();
                                          }
                                      }
                                      rObject.cleanSameValues(roParent);
                                      this.childObjects.remove(i); //remove the old one
                                      this.childObjects.add(i,rObject);
                                  }else{
                                      // A missing referenced field drops the child; i-- keeps the
                                      // next element from being skipped.
                                      this.childObjects.remove(i);
                                      i--;
                                      continue;
                                  }
                              }
                              if (rObject.getName().trim().equals("")){
                                  this.childObjects.remove(i);
                                  i--;
                              }
                        }
              }

              if (sDestConfigFileName == null || "".equals(sDestConfigFileName))
                  sDestConfigFileName = sSourConfigFileName;
              sDestConfigFileName = this.adjustConfigFileName(sDestConfigFileName);
              // Unlike the three-argument overload, null is passed for both strPublic and
              // strSystem.
              boolean bResult = this.serialize(sDestConfigFileName, sSourConfigFileName,sFormName,null,null);

              //After save the result object then clean the uri from cache and reload when it once call.
              if (bResult && bIsRefObject){
                  sDestConfigFileName = this.adjustConfigFileName(sDestConfigFileName);
                  String sConfigFilesPathStr = this.getRefConfigFilePathStr(sDestConfigFileName);
                  // Equal strings mean no child has a reference, so no combined entry exists.
                  if (!sDestConfigFileName.equals(sConfigFilesPathStr)){
                      CacheHelper.removeCacheObjectData("vdmList",result.class,
                                                   sConfigFilesPathStr,sFormName);
                  }
              }
              return bResult;

          }catch (Exception e){
               LogHelper.error(this.getClass().getName() + " clean ref attirbutes failed.",e,
                                   getClass());
               return false;
          }
    }


	/**
	 * Deletes the named <result> element from the source file, saves the document to the
	 * destination, which defaults to the source, and evicts the plain cache entry. The source is
	 * loaded without an existence check. An unknown or empty form name throws VDMException inside
	 * the try, so it is logged and false is returned like any other failure.
	 */
	public static boolean remove(String sDestConfigFileName,
									   String sSourConfigFileName, String sFormName,
									   String sPublic,
									   String sSystem) {
		try {
                    Document doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(
                            sSourConfigFileName));
                    LogHelper.debug("Load Config file:" + sSourConfigFileName,result.class);
                    NodeList nlFormConfig = doc.getDocumentElement().
                            getElementsByTagName("result");
                    LogHelper.debug("locating result:" + sFormName,result.class);
                    Node nodeForm = null;
                    if (sFormName != null && !"".equals(sFormName)) {
                            nodeForm = DOMEx.findNodeByAttribute(nlFormConfig, "name", sFormName);
                    }
                    if (nodeForm == null)
                            throw new VDMException("Can't find the result config");
                    // Removing through the parent works at any nesting depth, matching the
                    // descendant search above.
                    nodeForm.getParentNode().removeChild(nodeForm);
                    if (sDestConfigFileName == null || "".equals(sDestConfigFileName))
                            sDestConfigFileName = sSourConfigFileName;
                    // In read-only mode the file is left untouched, but the cache entry is still
                    // evicted and true is returned.
                    if (!ConfigValue.getApplicationWadConfigXMLReadonly())
                            DOMEx.
                                    saveDocument(doc, "GB2312",
                                                                  ConfigValue.getApplicationWadConfigXML(
                            sDestConfigFileName),
                                                                  sPublic, sSystem,true);
                    sDestConfigFileName = adjustConfigFileName(sDestConfigFileName);
                    CacheHelper.removeCacheObjectData("vdmList",result.class,
                                             sDestConfigFileName,sFormName);
                    return true;
		} catch (org.w3c.dom.DOMException e) {
                        LogHelper.error(result.class.getName()+ " is failed.", e,result.class);
			return false;
		} catch (Exception e) {
                        LogHelper.error(result.class.getName() +
					  ":remove form then serialize is failed.",e,result.class);
			return false;
		}
	}

        /**
         * Default removal: passes null as sPublic and "resultForm.dtd" as sSystem.
         */
        public static boolean remove(String sDestConfigFileName,String sSourConfigFileName, String sFormName) {
		return remove(sDestConfigFileName,sSourConfigFileName,sFormName,null,"resultForm.dtd");
	}

        /**
         * Scans the children in order and returns the first whose getName equals sName, skipping
         * null entries. When nothing matches it logs an error and returns null. When several
         * match, for example three children named "amt", it logs the count 3 and still returns the
         * first.
         */
        public resultObject getObject(String sName) {
            boolean bFound = false;
            resultObject rObject = null;
            int iCountByName = 0;

            for (int i = 0; this.childObjects != null && i < this.childObjects.size(); i++) {
                resultObject roTmp = (resultObject) this.childObjects.get(i);
                if (roTmp == null) {
                    continue;
                }
                if (roTmp.getName().equals(sName)) {
                    // Counting goes on after the first hit only so that duplicates can be
                    // reported.
                    iCountByName++;
                    if (!bFound) {
                        rObject = roTmp;
                    }
                    bFound = true;
                }
            }
            if (rObject == null) {
				LogHelper.error("VDM:Can't find the special object(name=" + sName + ")",getClass());
			}
            if (iCountByName > 1) {
                LogHelper.error("VDM:Find " + iCountByName + " objects(name=" + sName +
                                   "),return the first object.",getClass());
            }
            return rObject;
	}

	/**
	 * Stores the item in the per-instance cache and always reports true.
	 */
	public boolean putCache(String sKey,Object oCacheItem){
		cache.put(sKey,oCacheItem);
		return true;
	}

	public Object getCache(String sKey){
		return cache.get(sKey);
	}

    /**
     * Makes a path relative to the application's WAD config directory, and builds the standard
     * file name when the name lacks a .xml extension. The directory match ignores case: if
     * ConfigValue.getApplicationWadConfigXML() returns "/app/wad", then "/APP/WAD/sub/x.xml"
     * becomes "sub/x.xml". A name without .xml keeps its directory and has its last segment
     * wrapped, so "orders" gives "VDM_orders_Result.xml" and "sub/orders" gives
     * "sub/VDM_orders_Result.xml".
     */
    protected static String adjustConfigFileName(String sConfigFileName){
		int iSubPathIndex = sConfigFileName.toUpperCase().indexOf(ConfigValue.getApplicationWadConfigXML().toUpperCase());
		if (iSubPathIndex >= 0) {
			sConfigFileName = sConfigFileName.substring(iSubPathIndex + ConfigValue.getApplicationWadConfigXML().length());
			// Drops the separator left after the directory prefix so the result is relative.
			if (sConfigFileName.startsWith("/") || sConfigFileName.startsWith("\\")){
				sConfigFileName = sConfigFileName.substring(1);
			}
		}
        if (sConfigFileName.toUpperCase().endsWith(".XML")){
            return sConfigFileName;
        }else{
            // Forward slashes are checked before backslashes when locating the last path segment.
            if (sConfigFileName.lastIndexOf("/")>=0){
                return sConfigFileName.substring(0,sConfigFileName.lastIndexOf("/") + 1) +
                        "VDM_" +
                        sConfigFileName.substring(sConfigFileName.lastIndexOf("/") + 1) +
                        "_Result.xml";
            }else if (sConfigFileName.lastIndexOf("\\")>=0){
                return sConfigFileName.substring(0,sConfigFileName.lastIndexOf(
                        "\\") +
                         1) + "VDM_" +
                        sConfigFileName.substring(sConfigFileName.lastIndexOf(
                        "\\")
                         + 1) + "_Result.xml";
            }else{
                return "VDM_" + sConfigFileName + "_Result.xml";
            }
        }
    }

	/**
	 * All four toHTML overloads return null.
	 */
	public String toHTML(){
		return null;
	}

	public String toHTML(String sValue){
		return null;
	}

	public String toHTML(String sValue,int iFormAccessAuthority){
		return null;
	}

	public String toHTML(ValueSource vsData){
		return null;
	}

	/**
	 * name and displayName are inherited, not declared in this class.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAccessId() {
		return AccessId;
	}

	public void setAccessId(String accessId) {
		AccessId = accessId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBackButton() {
		return backButton;
	}

	public void setBackButton(String backButton) {
		this.backButton = backButton;
	}

	public String getCloseButton() {
		return closeButton;
	}

	public void setCloseButton(String closeButton) {
		this.closeButton = closeButton;
	}

	public String getSummaryLine() {
		return summaryLine;
	}

	public void setSummaryLine(String summaryLine) {
		this.summaryLine = summaryLine;
	}

	public String getSummaryTitle() {
		return summaryTitle;
	}

	public void setSummaryTitle(String summaryTitle) {
		this.summaryTitle = summaryTitle;
	}

	public String getNumberIndex() {
		return numberIndex;
	}

	public void setNumberIndex(String numberIndex) {
		this.numberIndex = numberIndex;
	}

	public String getIsSingleSelected() {
		return isSingleSelected;
	}

	public void setIsSingleSelected(String isSingleSelected) {
		this.isSingleSelected = isSingleSelected;
	}

	public String getTextValue() {
		return textValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	public BaseStructure getChildObjects() {
		return childObjects;
	}

	/**
	 * Replacing the list does not set parentResult on the new children, unlike the constructors.
	 */
	public void setChildObjects(BaseStructure childObjects) {
		this.childObjects = childObjects;
	}

	/**
	 * Returns the live per-instance map that putCache and getCache use.
	 */
	public BaseStructure getCache() {
		return cache;
	}

	public void setCache(BaseStructure cache) {
		this.cache = cache;
	}

}
