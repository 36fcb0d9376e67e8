/*
 * Loads one named <report> element from an XML configuration file into this object's public string
 * fields and its childObjects list, and keeps a shared cache under the "vdmReport" key, the
 * normalized file name and the report name. The two-argument constructor normalizes the file name
 * with adjustConfigFileName. It then takes a cached copy or parses the XML, copies the fields into
 * itself and points each child's parentForm back at itself. The three-argument constructor also
 * fills dimensions from the report files of referenced business entities, and caches that merged
 * result under a comma-joined path list. serialize and remove write a changed document back unless
 * configuration is read-only, and then evict the cache entry for the destination and report name.
 */
package wad2.vdm;

import java.util.ArrayList;
import java.util.List;

import wad2.util.DOMEx;

/**
 *  类名: FormReport
 *  功能描述:
 *  维报表配置定义类,对应配置XML中的<report>元素
 */
public class FormReport implements java.io.Serializable {
    public String name = "";
    public String displayName = "";
    public String description = "";
    public String accessId = "";
    public String action = "";
    public String target = "";
    public String nextPage = "";
    public String backButton = "";
    public String closeButton = "";
    /**
     * summaryLine and numberIndex are plain strings that default to the text "false" rather than
     * booleans.
     */
    public String summaryLine = "false";
    public String summaryTitle = "";
    public String numberIndex = "false";
    public String textValue = "";
    /**
     * Stays null when the constructor cannot find the report; every accessor below iterates it
     * directly, so callers need a successfully loaded report.
     */
    public wad2.model.BaseStructure childObjects = null;
    //缓存机制
    private wad2.model.BaseStructure dicCache = new wad2.model.BaseStructure();

    /**
     * FormReport - 用于序列化
     */
    public FormReport() {
        // Every field keeps its default and childObjects stays null.
        super();
    }

    /**
     * FormReport - 从配置文件中加载
     * @param sConfigFileName
     * @param sFormName
     */
    public FormReport(String sConfigFileName, String sFormName) {
        super();
        // Normalizing before the cache lookup lets an absolute path, a bare name and the full
        // Report_ file name share one cache key; for example "sales/a" becomes
        // "sales/Report_a.xml" when that file exists under the configuration root.
        sConfigFileName = this.adjustConfigFileName(sConfigFileName);

        //尝试从缓存中加载该配置文件
        FormReport reportCopy =
            (FormReport)wad2.helper.CacheHelper.getCacheObjectData("vdmReport",
                                                                   FormReport.class,
                                                                   sConfigFileName,
                                                                   sFormName);
        // A cache hit skips XML parsing entirely; the cached object's field values are copied into
        // this instance in the else branch below.
        if (reportCopy ==
            null) //cache的配置没有有效地发现...
        {
            wad2.helper.LogHelper.debug("Load vdmReport:" + sFormName + "<-" +
                                        sConfigFileName, this.getClass());

            //Parse XML get the object reference.
            org.w3c.dom.Document doc =
                DOMEx.loadXMLFile(wad2.util.ConfigValue.getApplicationWadConfigXML(sConfigFileName));
            org.w3c.dom.Element elementRoot = doc.getDocumentElement();
            // getElementsByTagName searches all descendants of the root, not only its direct
            // children, so a nested <report> with a matching name attribute can also be found.
            org.w3c.dom.NodeList nlForm =
                elementRoot.getElementsByTagName("report");
            org.w3c.dom.Element elementForm =
                (org.w3c.dom.Element)DOMEx.findNodeByAttribute(nlForm, "name",
                                                               sFormName);
            if (elementForm ==
                null) //can't find the form...
            {
                wad2.helper.LogHelper.debug("Can't find the sepcial report form(" +
                                            sFormName + ")", this.getClass());
                // A missing report leaves every field at its default and childObjects null, and
                // nothing is cached, so each later request for the same name parses the file
                // again.
                return;
            }
            //Get the form from XML
            // The empty instance created just above is replaced right away by the object built
            // from the XML node. Its fields are then copied into this object.
            FormReport reportTmp = (FormReport)DOMEx.transNode2Object(elementForm, "wad2.vdm.FormReport", "wad2.vdm",
                                                      "Object", true, true);

            //Copy the value of form
            wad2.util.ObjectEx.copyObjectFields(this, reportTmp);
            //更新缓存机制
            wad2.helper.CacheHelper.setCacheObjectData("vdmReport",
                                                       sConfigFileName,
                                                       sFormName,
                                                       this.displayName,
                                                       (this.childObjects ==
                    null ? 0 : this.childObjects.size()),
                                                       this);
        } else { //重新获取缓存机制中的form
            // A constructor cannot hand back the cached instance itself, so that instance's field
            // values are copied into this one.
            wad2.util.ObjectEx.copyObjectFields(this, reportCopy);
        }
        //Modify the parentForm Object value
        ObjectReportAbstract vdmObject = null;
        // Runs after both branches, so the children point at this instance whichever branch filled
        // childObjects; the cast requires every child to be an ObjectReportAbstract.
        for (int i = 0; this != null && this.childObjects != null &&
                        i < this.childObjects.size(); i++) {
            vdmObject = (ObjectReportAbstract)this.childObjects.get(i);
            vdmObject.parentForm = this;
        }
    }

    /**
     * 取得参考配置文件
     * @param sConfigFileName
     * @return 以逗号分隔的配置文件路径串,没有引用时为原配置文件名
     */
    public String getRefConfigFilePathStr(String sConfigFileName) {
        // Builds a comma-separated path list. Example: for file "a.xml" with dimensions
        // referencing entities E1, E1 and E2, whose report files are e1.xml and e2.xml, the loop
        // gives ",e1.xml,e2.xml" and the method returns "a.xml,e1.xml,e2.xml," followed by the
        // entity helper's configuration file name.
        String sConfigFilesPathStr = "";
        //遍历所有的ObjectReportDimension,获取实体定义的配置文件地址(key是避免重复加入)
        java.util.HashMap hmRefEntityObjNames = new java.util.HashMap();
        // childObjects must be non-null here; the three-argument constructor checks this before it
        // calls.
        for (int i = 0; i < this.childObjects.size(); i++) {
            Object tmpObj = this.childObjects.get(i);
            //如果类型为维定义
            if (tmpObj instanceof ObjectReportDimension) {
                ObjectReportDimension ordTmp =
                    (ObjectReportDimension)tmpObj;
                //如果引用实体对象名与引用字段名不为空的情况下
                if (ordTmp.refEntityObjName !=
                    null &&
                    !ordTmp.refEntityObjName.equals("") &&
                    ordTmp.refFieldObjName !=
                    null &&
                    !ordTmp.refFieldObjName.equals("")) {
                    //如果KEY中没有这个实体定义的配置XML
                    if (!hmRefEntityObjNames.containsKey(ordTmp.
                                                         refEntityObjName)) {
                        // The HashMap serves as a set of entity names, so an entity referenced by
                        // several dimensions adds its report path only once, in order of first
                        // appearance.
                        hmRefEntityObjNames.put(ordTmp.refEntityObjName,
                                                ordTmp.refEntityObjName);
                        //将实体的配置XML地址加入到返回字符串中
                        OlqaFunction businessentity =
                            wad2.tools.dbmanager.BusinessEntityHelper.
                            getInstance().
                            getBusinessEntity(ordTmp.refEntityObjName);
                        // Each path is added with a leading comma, and that comma becomes the
                        // separator after sConfigFileName when the final string is assembled.
                        sConfigFilesPathStr =
                                sConfigFilesPathStr + "," +
                                businessentity.reportXML;
                    }
                }
            }
        }
        //如果没有什么引用,将直接返回原配置文件路径
        if ("".equals(sConfigFilesPathStr)) {
            // With no references the input name comes back unchanged, and the constructor relies
            // on that equality to skip merging.
            return sConfigFileName;
        }

        //如果字符串有引用,将元报表的配置文档也加入到其中
        sConfigFilesPathStr = sConfigFileName + sConfigFilesPathStr + "," +
                wad2.tools.dbmanager.BusinessEntityHelper.getInstance().
                getConfigFileName();
        // The order is the report's own file, then the referenced entity report files, then the
        // entity helper's configuration file.
        return sConfigFilesPathStr;
    }

    /**
     * FormReport - 从配置文件中加载,并按需解析引用实体的维定义
     * @param sConfigFileName
     * @param sFormName
     * @param bParseRef
     */
    public FormReport(String sConfigFileName, String sFormName,
                      boolean bParseRef) {
        // The complete single-file load, including cache use and parentForm links, runs first;
        // merging only refines that result.
        this(sConfigFileName, sFormName);
        // Stops when references are not wanted or the report was not found.
        if (!bParseRef || this.childObjects == null) {
            return;
        } //不需要解析引用的情况..
        // Normalization inside this(...) stayed local to that constructor, so it is repeated here
        // to match the first entry of the path list compared below.
        sConfigFileName = this.adjustConfigFileName(sConfigFileName);
        //取得解析时要考虑的配置文件(有引用的情况下,会对多个配置文件进行考察)...
        String sConfigFilesPathStr = getRefConfigFilePathStr(sConfigFileName);
        // Equality means that no dimension references another entity.
        if (sConfigFileName.equals(sConfigFilesPathStr)) {
            return; //如果取到的配置文件只有自身,则不需要在解析一次了..
        }
        //尝试从缓存中加载该配置文件
        FormReport reportDeepCopy =
            (FormReport)wad2.helper.CacheHelper.getCacheObjectData("vdmReport",FormReport.class,
                                                  sConfigFilesPathStr,
                                                  sFormName);
        // The merged report is cached under the comma-joined path list, a different key from the
        // single-file entry, so the plain and merged versions of a report are cached apart.
        if (reportDeepCopy == null) {
            wad2.helper.LogHelper.debug("Load refObj of vdmReport:" +
                                        sFormName + "<-" +
                                        sConfigFilesPathStr, this.getClass());
            // These hold the most recently loaded entity report, so adjacent dimensions that
            // reference the same entity reuse it; a non-adjacent repeat loads it again through the
            // constructor and its cache.
            String sRefEntityObjName = null;
            FormReport frOriginReport = null;
            //将引用实体的维定义复制到当前的维定义中
            for (int i = 0; i < this.childObjects.size(); i++) {
                Object tmpObj = this.childObjects.get(i);
                //如果类型为维定义
                if (tmpObj instanceof ObjectReportDimension) {
                    ObjectReportDimension ordTmp =
                        (ObjectReportDimension)tmpObj;
                    //如果引用实体对象名与引用字段名不为空的情况下
                    if (ordTmp.refEntityObjName !=
                        null &&
                        !ordTmp.refEntityObjName.equals("") &&
                        ordTmp.refFieldObjName !=
                        null &&
                        !ordTmp.refFieldObjName.equals("")) {
                        //如果引用实体定义与前面的定义不同,那么需要重新加载
                        if (sRefEntityObjName == null ||
                            !sRefEntityObjName.equals(ordTmp.
                                                      refEntityObjName)) {
                            OlqaFunction businessentity =
                                wad2.tools.dbmanager.BusinessEntityHelper.
                                getInstance().
                                getBusinessEntity(ordTmp.refEntityObjName);
                            // The two-argument constructor is used, so the entity's own report is
                            // not merged in turn; when its report element is missing, childObjects
                            // stays null and the check below skips copying.
                            frOriginReport =
                                    new FormReport(businessentity.reportXML,
                                                   businessentity.reportName);
                            sRefEntityObjName = ordTmp.refEntityObjName;
                        }
                        //如果有该实体的报表定义,那么需要将其copy到当前的Form中
                        if (frOriginReport != null && frOriginReport.childObjects != null) {
                            // The source dimension is the one in the entity's report whose name
                            // equals this dimension's refFieldObjName.
                            ObjectReportDimension ordOrigin =
                                    frOriginReport.getDimensionByName(ordTmp.
                                    refFieldObjName);
                            if (ordOrigin != null) {
                                ordTmp.copyValuesWithoutExisting(ordOrigin);
                            }else{
                                //如果引用的字段已经不存在,那么需要把这个定义去掉.
                                this.childObjects.remove(i);
                                i=i-1;
                            }
                        }
                    }
                }
            }
            //更新缓存机制
            wad2.helper.CacheHelper.setCacheObjectData("vdmReport",
                                                       sConfigFilesPathStr,
                                                       sFormName,
                                                       this.displayName,
                                                       (this.childObjects ==
                    null ? 0 : this.childObjects.size()),
                                                       this);
        } else { //重新获取缓存机制中的form
            // A cache hit copies the already merged report, so no entity reports are loaded.
            wad2.util.ObjectEx.copyObjectFields(this, reportDeepCopy);
        }
        //Modify the parentForm Object value
        ObjectReportAbstract vdmObject = null;
        // Relinks parentForm after the merge or copy so that every remaining child points at this
        // instance.
        for (int i = 0; this != null && this.childObjects != null &&
                        i < this.childObjects.size(); i++) {
            vdmObject = (ObjectReportAbstract)this.childObjects.get(i);
            vdmObject.parentForm = this;
        }
    }

    /**
     * serializeForm 将表单内容序列化为XML
     * @param doc Document
     * @return Node
     */
    public org.w3c.dom.Node serializeForm(org.w3c.dom.Document doc) {
        try {
            // Maps this object's fields into a new <report> element owned by doc; on any exception
            // it logs and returns null.
            return DOMEx.transObject2Node(doc, this, "report", "Object", true, true);
        } catch (Exception e) {
            wad2.helper.LogHelper.error("report serializeForm is failed.", e,
                                        this.getClass());
            return null;
        }
    }

    /**
     * serialize 将表单对象序列化为XML配置文档,并保存到指定的XML地址
     * @param sDestConfigFileName String:目标配置XML文档
     * @param sSourConfigFileName String:源配置文档或者样本配置文档
     * @param sFormName String:Form名称
     * @return boolean:是否保存成功
     */
    public boolean serialize(String sDestConfigFileName,
                             String sSourConfigFileName, String sFormName) {
        try {
            org.w3c.dom.Document doc = null;
            // When a source file is given, its existing reports are kept and this one is replaced
            // or added among them; otherwise a new document with root <reportForm-catalog> is
            // started.
            if (sSourConfigFileName != null &&
                !"".equals(sSourConfigFileName)) { //如果有源文件名称,首先加载配置文档
                wad2.helper.LogHelper.debug("Load Config file:" +
                                            sSourConfigFileName, this.getClass());
                doc =
                        DOMEx.loadXMLFile(wad2.util.ConfigValue.getApplicationWadConfigXML(sSourConfigFileName));
            } else {
                wad2.helper.LogHelper.debug("create a empty file:", this.getClass());
                doc =
                        DOMEx.loadXMLString("<reportForm-catalog></reportForm-catalog>");
            }
            //取得所有的report,以便判断替换
            org.w3c.dom.NodeList nlFormConfig =
                    doc.getDocumentElement().getElementsByTagName("report");
            //Locate the Form to be replace
            wad2.helper.LogHelper.debug("locating report:" + sFormName,
                                        this.getClass());
            org.w3c.dom.Node nodeForm = null;
            // A null or empty form name never matches, so the report is appended.
            if (sFormName != null && !"".equals(sFormName)) { //如果源名称不为空,那么寻找XML地址...
                nodeForm = DOMEx.findNodeByAttribute(nlFormConfig, "name",
                        sFormName);
            }
            if (nodeForm != null) { //如果历史有同名,那么替换
                // replaceChild on the root requires nodeForm to be a direct child of it; a nested
                // match raises DOMException, which makes the method return false.
                doc.getDocumentElement().replaceChild(serializeForm(doc),
                        nodeForm);
            } else {
                doc.getDocumentElement().appendChild(serializeForm(doc));
            }
            //save document
            if (sDestConfigFileName == null || "".equals(sDestConfigFileName)) {
                // Without a destination, the document is written back over the source file.
                sDestConfigFileName = sSourConfigFileName;
            }
            //需要根据判断当前的XML是否只读,如果只读,那么不需要进行保护（修改）文件内容..
            if (!wad2.util.ConfigValue.getApplicationWadConfigXMLReadonly()) {
                // Saved in GB2312 encoding with the DTD reference "reportForm.dtd".
                wad2.util.DOMEx.saveDocument(doc, "GB2312",
                                        wad2.util.ConfigValue.getApplicationWadConfigXML(
                        sDestConfigFileName), null, "reportForm.dtd",
                                        true);
            }
            //清空当前的缓存机制中的定义..
            sDestConfigFileName = adjustConfigFileName(sDestConfigFileName);
            // Eviction uses the normalized destination name and the form name, which is the
            // single-file key the constructor uses; the merged entry keyed by a path list is a
            // separate key.
            wad2.helper.CacheHelper.removeCacheObjectData("vdmReport",wad2.vdm.FormReport.class,
                                                 sDestConfigFileName,
                                                 sFormName);
        } catch (org.w3c.dom.DOMException e) {
            wad2.helper.LogHelper.error(this.getClass().getName() +
                                        " is failed.", e, this.getClass());
            // DOM errors and every other exception both end in a logged error and a false result.
            return false;
        } catch (Exception e) {
            wad2.helper.LogHelper.error(this.getClass().getName() +
                                        ":FormConfig file serialize is failed.",
                                        e, this.getClass());
            return false;
        }
        return true;
    }

    /**
     * remove 删除配置信息
     * @param sDestConfigFileName String
     * @param sSourConfigFileName String
     * @param sFormName String
     * @return boolean
     */
    public boolean remove(String sDestConfigFileName,
                          String sSourConfigFileName, String sFormName) {
        try {
            // Unlike serialize, the source file is always loaded here, so a source name is
            // required.
            org.w3c.dom.Document doc =
                    DOMEx.loadXMLFile(wad2.util.ConfigValue.getApplicationWadConfigXML(sSourConfigFileName));
            wad2.helper.LogHelper.debug("Load Config file:" +
                                        sSourConfigFileName, FormReport.class);
            //取得所有的report,以便查找删除
            org.w3c.dom.NodeList nlFormConfig =
                    doc.getDocumentElement().getElementsByTagName("report");
            //Locate the Form to be removed
            wad2.helper.LogHelper.debug("locating report:" + sFormName,
                                        FormReport.class);
            org.w3c.dom.Node nodeForm = null;
            if (sFormName != null && !"".equals(sFormName)) { //如果源名称不为空,那么寻找XML地址...
                nodeForm = DOMEx.findNodeByAttribute(nlFormConfig, "name",
                        sFormName);
            }
            if (nodeForm != null) { //如果历史有同名的结果,那么删除
                // Removing through the node's own parent works for nested report elements as well.
                nodeForm.getParentNode().removeChild(nodeForm);
            } else {
                // Thrown inside the try, so the generic handler logs it and returns false without
                // saving or evicting.
                throw new VDMException("Can't find the report config");
            }
            //save document
            if (sDestConfigFileName == null || "".equals(sDestConfigFileName)) {
                sDestConfigFileName = sSourConfigFileName;
            }
            //需要根据判断当前的XML是否只读,如果只读,那么不需要进行保护（修改）文件内容..
            if (!wad2.util.ConfigValue.getApplicationWadConfigXMLReadonly()) {
                wad2.util.DOMEx.saveDocument(doc, "GB2312",
                                        wad2.util.ConfigValue.getApplicationWadConfigXML(
                        sDestConfigFileName), null, "reportForm.dtd",
                                        true);
            }
            //移除缓存机制中的配置文件信息..
            sDestConfigFileName = adjustConfigFileName(sDestConfigFileName);
            // Evicts only after the document is built, and also when saving is skipped because
            // configuration is read-only.
            wad2.helper.CacheHelper.removeCacheObjectData("vdmReport",wad2.vdm.FormReport.class,
                                                 sDestConfigFileName,
                                                 sFormName);
        } catch (org.w3c.dom.DOMException e) {
            wad2.helper.LogHelper.error(this.getClass().getName() +
                                        " is failed.", e, FormReport.class);
            return false;
        } catch (Exception e) {
            wad2.helper.LogHelper.error(this.getClass().getName() +
                                        ":remove form then serialize is failed.",
                                        e, FormReport.class);
            return false;
        }
        return true;
    }

    /**
     * 向缓存机制中添加临时对象
     * @param sKey String - 缓存KEY
     * @param oCacheItem Object - 缓存对象
     * @return boolean
     */
    public boolean putCache(String sKey, Object oCacheItem) {
        // Stores into this instance's own dicCache, not the shared CacheHelper; a repeated key
        // replaces the stored value, and the result is always true.
        this.dicCache.put(sKey, oCacheItem);
        return true;
    }

    /**
     * 获取缓存机制中的缓存对象
     * @param sKey String
     * @return Object
     */
    public Object getCache(String sKey) {
        // Returns what putCache stored under the key.
        return this.dicCache.get(sKey);
    }

    /**
     * 获取ReportObject-By名称
     * @param sName String
     * @return ObjectReportAbstract
     */
    public ObjectReportAbstract getReportObject(String sName) {
        // Linear scan that returns the first child whose getName() equals sName, or null if none
        // matches.
        for (int iObject = 0; iObject < this.childObjects.size();
             iObject++) {
            ObjectReportAbstract obj =
                    (ObjectReportAbstract)this.childObjects.get(iObject);
            if (sName.equals(obj.getName())) {
                return obj;
            }
        }
        return null;
    }

    /**
     * 返回本配置文件描述的维对象列表
     * @return List
     */
    public List getDimensionList() {
        ArrayList alDimension = new ArrayList();
        for (int iObject = 0; iObject < this.childObjects.size();iObject++) {
            Object obj = childObjects.get(iObject);
            // Compares the exact class name, so subclasses of ObjectReportDimension are left out,
            // unlike the instanceof checks in the constructor.
            if (obj.getClass().getName().equals("wad2.vdm.ObjectReportDimension")) {
                alDimension.add(obj);
            }
        }
        return alDimension;
    }

    /**
     * 返回维对象
     * @param dimName String
     * @return ObjectReportDimension
     */
    public ObjectReportDimension getDimensionByName(String dimName){
        // Builds a fresh dimension list on every call and returns the first dimension with an
        // equal name, or null.
        List dims = getDimensionList();
        for (int i=0;i<dims.size();i=i+1){
            ObjectReportDimension dim = (ObjectReportDimension)dims.get(i);
            if (dim.name.equals(dimName)){
                return dim;
            }
        }
        return null;
    }

    /**
     * 返回本配置文件描述的度量对象列表
     * @return List
     */
    public List getMeasureList() {
        ArrayList alMeasure = new ArrayList();
        for (int iObject = 0; iObject < this.childObjects.size();iObject++) {
            Object obj = childObjects.get(iObject);
            // Exact class-name match, as in getDimensionList.
            if (obj.getClass().getName().equals("wad2.vdm.ObjectReportMeasure")) {
                alMeasure.add(obj);
            }
        }
        return alMeasure;
    }

    /**
     * 返回度量对象
     * @param mName String
     * @return ObjectReportMeasure
     */
    public ObjectReportMeasure getMeasureByName(String mName){
        // Returns the first measure with an equal name, or null.
        List ms = getMeasureList();
        for (int i=0;i<ms.size();i=i+1){
            ObjectReportMeasure tmp = (ObjectReportMeasure)ms.get(i);
            if (tmp.name.equals(mName)){
                return tmp;
            }
        }
        return null;
    }

    /**
     * 参数的调整
     * @param sConfigFileName
     * @return 相对于配置XML根路径的报表配置文件名
     */
    protected String adjustConfigFileName(String sConfigFileName) {
        //如果名字中含有配置XML的根路径,那么需要优先去掉
        int iSubPathIndex =
                sConfigFileName.
                toUpperCase().
                indexOf(wad2.util.ConfigValue.getApplicationWadConfigXML().
                        toUpperCase());
        // The configuration root is found anywhere in the name, ignoring case, and everything up
        // to its end is dropped. Example: with root "C:/wad_xml", the name "c:/WAD_XML/sales/a"
        // becomes "/sales/a" and then "sales/a".
        if (iSubPathIndex >= 0) { //如果取到了此配置XML
            sConfigFileName = sConfigFileName.substring(iSubPathIndex +
                                                        wad2.util.ConfigValue.
                                                        getApplicationWadConfigXML().
                                                        length());
            if (sConfigFileName.startsWith("/") ||
                sConfigFileName.startsWith("\\")) { //开头为/的时候去掉
                sConfigFileName = sConfigFileName.substring(1);
            }
        }
        // A name that already ends in ".xml", in any case, is returned without checking that the
        // file exists.
        if (sConfigFileName.toUpperCase().endsWith(".XML")) {
            return sConfigFileName;
        }
        if (sConfigFileName.toUpperCase().indexOf("REPORT_") >= 0 &&
            sConfigFileName.toUpperCase().endsWith(".XML")) {
            return sConfigFileName;
        }
        //如果有路径的情况下
        if (sConfigFileName.lastIndexOf("/") >= 0) {
            String sTmpPath =
                    sConfigFileName.substring(0,
                                              sConfigFileName.lastIndexOf("/") +
                                              1) + "Report_"+
                    sConfigFileName.substring(sConfigFileName.lastIndexOf("/") + 1) +
                    ".xml";
            if (wad2.util.FileEx.isFile(wad2.util.ConfigValue.getApplicationWadConfigXML(sTmpPath))) {
                return sTmpPath;
            }
            sTmpPath = sConfigFileName.substring(0, sConfigFileName.lastIndexOf("/") + 1) +
                       "VDM_" +
                       sConfigFileName.substring(sConfigFileName.lastIndexOf("/") + 1) +
                       "_Report.xml";
            if (wad2.util.FileEx.isFile(wad2.util.ConfigValue.getApplicationWadConfigXML(sTmpPath))) {
                return sTmpPath;
            }
        }
        // The same two candidates are tried when the name uses backslash separators.
        if (sConfigFileName.lastIndexOf("\\") >= 0) {
            String sTmpPath =
                    sConfigFileName.substring(0,
                                              sConfigFileName.lastIndexOf("\\") +
                                              1) + "Report_" +
                    sConfigFileName.substring(sConfigFileName.lastIndexOf("\\") +
                                              1) + ".xml";
            if (wad2.util.FileEx.isFile(
                    wad2.util.ConfigValue.getApplicationWadConfigXML(sTmpPath))) {
                return sTmpPath;
            }
            sTmpPath = sConfigFileName.substring(0, sConfigFileName.lastIndexOf("\\") + 1) +
                       "VDM_" +
                       sConfigFileName.substring(sConfigFileName.lastIndexOf("\\") + 1) +
                       "_Report.xml";
            if (wad2.util.FileEx.isFile(wad2.util.ConfigValue.getApplicationWadConfigXML(sTmpPath))) {
                return sTmpPath;
            }
        }
        // The prefix goes in front of the whole name, so "sales/a" gives "Report_sales/a.xml"
        // here.
        String sTmpPath = "Report_"+ sConfigFileName+ ".xml";
        if (wad2.util.FileEx.isFile(wad2.util.ConfigValue.getApplicationWadConfigXML(sTmpPath))) {
            return sTmpPath;
        }
        // Last resort, returned without an existence check; for "sales/a" with no candidate file
        // present, the result is "VDM_sales/a_Report.xml".
        return "VDM_" + sConfigFileName + "_Report.xml";
    }

    /**
     * Loads "report1" from a fixed absolute path and prints the resulting object's fields; if the
     * report is not found, the printed fields are the defaults.
     */
    public static void main(String[] args) throws Exception {
        try {
            FormReport fReport =
                    new FormReport("x:\\devuser\\program\\java\\wad2\\src\\wad_xml\\vdm_0test_report.xml", "report1");
            wad2.util.Debug.printObject(fReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
