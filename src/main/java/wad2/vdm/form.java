/*
 * Loads one named form definition from a VDM form XML catalog, keeps it in the shared "vdmEdit"
 * cache, and can write it back or delete it. The basic constructor normalizes the config file
 * name, takes fields from the cache or parses the matching form element, then points each child
 * formObject back at this form. The reference-aware constructor and serialize overload handle
 * children that name a referenced entity field: loading pulls attributes from that entity's form,
 * and saving strips them out again. They cache under a composite key made of the file name plus
 * each referenced config file. The request-aware constructor runs a configured function whose
 * ST_NAME rows decide which children stay visible. Each successful write or remove evicts the
 * cache entry, so the next construction rereads the file.
 */
package wad2.vdm;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.CacheHelper;
import wad2.helper.FunctionHelper;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.FormType;
import wad2.model.OutputStructure;
import wad2.model.ValueSource;
import wad2.model.WADModelException;
import wad2.tools.dbmanager.BusinessEntityHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.ObjectEx;
import wad2.util.StringProcess;

/**
 * One form read from a VDM form XML file: its attributes, its child form objects and a
 * per-instance cache. Loaded instances are kept as copies in CacheHelper under the "vdmEdit" pool,
 * keyed by config file name plus form name.
 */
public class form extends ObjectAbstract implements Serializable {

    public String target = "";
    /**
     * Form kind; when the XML leaves it empty, the loading constructor fills it with the first
     * FormType.formTypes entry that the form name starts with.
     */
    public String formType = "";


    public String action = "";
    public String nextPage = "";
    public String AccessId = "";
    public String function = "";

    /**
     * Holds a path that setHttpServlet prefixes in place with the application real path before
     * passing it, with function, to FunctionHelper.
     */
    public String functionXML = "";
    public String initFunction = "";

    public String description = "";

    public String showEaL = "";

    /**
     * Starts as the string "false" rather than empty, so a form whose XML omits the attribute
     * still carries an explicit value.
     */
    public String showPageSize = "false";

    public String submitButton = "";
    public String resetButton = "";
    public String closeButton = "";

    /**
     * Compared against "true" only once, at load time, where it decides whether the flag is
     * appended to action.
     */
    public String wadBinaryRequestFlag = "";

    public String textValue = "";


    /**
     * Stays null until setHttpServlet or setRequest is called; the plain and reference-aware
     * constructors never set it.
     */
    private HttpServletRequest request = null;
    private HttpServletResponse response = null;

    /**
     * List of formObject children; every constructor path ends by setting each child's parentForm
     * to this instance, and getObject searches it by name.
     */
    public BaseStructure childObjects = null;

    // function传过来的函数会保存在这里，用于判断显示页面的元素是否显示
    private ArrayList arrPrintElement = new ArrayList();

    public String queryFormDataHandleClass; //查询表单专用类，特别处理

    public String formDataHandleClass;


    /**
     * Per-instance key/value store reached through putCache and getCache; it is separate from the
     * shared CacheHelper pool used for whole forms.
     */
    private BaseStructure cache = new BaseStructure();




    /**
     * Leaves every field at its declared default and touches neither the XML nor the cache.
     */
    public form() {
    }


    /**
     * Fills this instance from the shared cache or from the XML file, in that order, and returns
     * early with default fields if the file or the named form is missing.
     */
    public form(String sConfigFileName, String sFormName) {

        //ConfigFileName: 标准:{path}/VDM_{VDMName}_Form.XML，此处处理{path}/{VDMName}也可以。
        sConfigFileName = form.adjustConfigFileName(sConfigFileName);

        {
            // get from common pool
            form formCopy = (form) CacheHelper.getCacheObjectData("vdmEdit", form.class, sConfigFileName, sFormName);

            // A cache miss leads to parsing the file; a hit skips straight to copying the cached
            // fields.
            if (formCopy == null) {
                LogHelper.debug("Load vdmFormEdit:" + sFormName + "<-" + sConfigFileName, this.getClass());

                Document doc = null;
                // The existence check comes first so a missing file ends in the debug log and
                // early return instead of a load attempt.
                if (new File(ConfigValue.getApplicationWadConfigXML(sConfigFileName)).exists()) {
                    doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(sConfigFileName));
                }

                // Reaching here with no document means either the file is absent or DOMEx could
                // not parse it; both leave this form empty and uncached.
                if (doc == null) {
                    LogHelper.debug("not exists xml file or load failed(filename:" + ConfigValue.getApplicationWadConfigXML(sConfigFileName) + ").", this.getClass());
                    return;
                }

                Element elementRoot = doc.getDocumentElement();

                // Every element named form under the root is searched, and the one whose name
                // attribute equals sFormName is taken.
                NodeList nlForm = elementRoot.getElementsByTagName("form");
                Element elementForm = (Element) DOMEx.findNodeByAttribute(nlForm, "name", sFormName);

                if (elementForm == null) {
                    LogHelper.debug("Can't find the sepcial edit form(" + sFormName + ")", this.getClass());
                    return;
                }

                // DOMEx builds a form from the element, mapping child elements to classes in
                // wad2.vdm with the "form_" prefix.
                form formTmp = (form) DOMEx.transNode2Object(elementForm, "wad2.vdm", "form_", true, true);

                // The binary flag is folded into the action URL once, at load time. For example
                // "save.do" becomes "save.do?wadBinaryRequestFlag=true" and "save.do?x=1" becomes
                // "save.do?x=1&wadBinaryRequestFlag=true". A '?' at index 0 does not count as present,
                // so "?" is appended again.
                if ((formTmp.wadBinaryRequestFlag).equals("true")) {
                    // indexOf must be greater than zero, so "?a=1" still counts as having no query
                    // string.
                    if (formTmp.action.indexOf("?") > 0) {
                        formTmp.action = formTmp.action + "&wadBinaryRequestFlag=true";
                    } else {
                        formTmp.action = formTmp.action + "?wadBinaryRequestFlag=true";
                    }
                }
                // Fields are copied into this; the cache below keeps its own copy of this instance.
                ObjectEx.copyObjectFields(this, formTmp);

                // 如果没有formType配置的话，由名称来判断,它是在formTypes的字符串数组里面，则把它设成这个值
                if (this.formType == null || "".equals(this.formType)) {
                    // Array order matters: the first prefix that matches wins, so a shorter type
                    // placed before a longer one with the same start takes precedence.
                    for (int i = 0; i < FormType.formTypes.length; i++) {
                        if (this.name.startsWith(FormType.formTypes[i])) {
                            this.formType = FormType.formTypes[i];
                            break;
                        }
                    }
                }

                // The cache entry is keyed by the adjusted file name and form name, and also
                // records the display name and child count.
                CacheHelper.setCacheObjectData("vdmEdit", sConfigFileName, sFormName, this.displayName, this.childObjects == null ? 0 : this.childObjects.size(), this);
            } else {
                // On a cache hit the cached form's fields are copied into this instance, which
                // then has its parentForm links reset below.
                ObjectEx.copyObjectFields(this, formCopy);
            }
        }

        // parentForm is set again on every construction, whether loaded or copied from the cache,
        // so each child points back at this form.
        formObject fObject = null;
        // The this != null test is always true; the loop is bounded only by childObjects being
        // non-null and its size.
        for (int i = 0; this != null && this.childObjects != null && i < this.childObjects.size(); i++) {

            fObject = (formObject) childObjects.get(i);
            //设置 formObject 中 parentForm 属性
            fObject.parentForm = this;

        }
    }

    //得到ref相关的配置文件
    public String getRefConfigFilePathStr(String sConfigFileName, String sBusinessType) {
        // Builds a comma-joined list: the base file name, then one config file per distinct
        // referenced entity, then the business entity helper's own config file. For example, base
        // "VDM_a_Form.xml" with children referring to entities X and Y in "edit" mode gives
        // "VDM_a_Form.xml,<X editXML>,<Y editXML>,<helper config>". With no reference children,
        // the base name comes back unchanged. That equality is what callers test to skip the
        // reference step.
        String sConfigFilesPathStr = "";
        //Key/Value - refEntityObjName
        HashMap hmRefEntityObjNames = new HashMap();
        formObject fObject;
        for (int i = 0; this.childObjects != null && i < this.childObjects.size(); i++) {
            fObject = (formObject) this.childObjects.get(i);

            // Only children with both a referenced entity name and a referenced field name count;
            // a child with just one of them is ignored.
            if (fObject.refEntityObjName != null && !fObject.refEntityObjName.equals("") &&
                    fObject.refFieldObjName != null && !fObject.refFieldObjName.equals("")) {
                // The map only deduplicates entity names, so two children pointing at the same
                // entity add its file once.
                if (!hmRefEntityObjNames.containsKey(fObject.refEntityObjName)) {
                    hmRefEntityObjNames.put(fObject.refEntityObjName, fObject.refEntityObjName);
                    OlqaFunction businessentity = BusinessEntityHelper.getInstance().getBusinessEntity(fObject.refEntityObjName);

                    // A business type other than add, view, edit or query appends nothing, and the
                    // result can then stay equal to the base name.
                    if (sBusinessType.equals("add")) {
                        sConfigFilesPathStr += "," + businessentity.addXML;
                    } else if (sBusinessType.equals("view")) {
                        sConfigFilesPathStr += "," + businessentity.viewXML;
                    } else if (sBusinessType.equals("edit")) {
                        sConfigFilesPathStr += "," + businessentity.editXML;
                    } else if (sBusinessType.equals("query")) {
                        sConfigFilesPathStr += "," + businessentity.queryXML;
                    }
                }
            }
        }

        // An empty accumulator means no file was appended, so the plain name is returned and no
        // helper config file is added.
        if (("").equals(sConfigFilesPathStr)) {
            return sConfigFileName;
        } else {
            sConfigFilesPathStr = sConfigFileName + sConfigFilesPathStr +
                    "," + BusinessEntityHelper.getInstance().
                    getConfigFileName();
            return sConfigFilesPathStr;
        }

    }

    /**
     * Runs the basic constructor first, then, only when bParseRef is true and references exist,
     * merges attributes from each referenced entity's form into the matching children.
     */
    public form(String sConfigFileName, String sFormName, boolean bParseRef, String sBusinessType) {
        //一般构造
        this(sConfigFileName, sFormName);
        // With bParseRef false the result is the same as the two-argument constructor.
        if (!bParseRef) {
            return;
        }

        //ConfigFileName: 标准:{path}/VDM_{VDMName}_Form.XML，此处处理{path}/{VDMName}也可以。
        sConfigFileName = form.adjustConfigFileName(sConfigFileName);
        // This composite string is both the test for whether references exist and the cache key
        // for the merged form.
        String sConfigFilesPathStr = getRefConfigFilePathStr(sConfigFileName, sBusinessType);
        //如果qe 配置文件中没有引用其它配置文件，则不再下面的步骤
        if (sConfigFileName.equals(sConfigFilesPathStr)) {
            return;
        }
        //如果在缓冲池中有的话，直接拷贝过来。
        form formDeepCopy = (form) CacheHelper.getCacheObjectData("vdmEdit", form.class, sConfigFilesPathStr, sFormName);
        // The merged form is cached separately from the plain one, so both views of the same form
        // can coexist in the pool.
        if (formDeepCopy == null) {
            //如果缓冲池中没有
            LogHelper.debug("Load refObj of vdmFormEdit:" + sFormName + "<-" + sConfigFilesPathStr, this.getClass());
            //如果以前读过配置文件，就不在读了。否则，就得读这个文件
            form fOriginForm = null;
            String sRefEntityObjName = null;
            formObject fObject = null;

            // This loop changes childObjects in place on this instance; the cache keeps its own
            // copy under the plain key.
            for (int i = 0; this.childObjects != null && i < this.childObjects.size(); i++) {

                fObject = (formObject) this.childObjects.get(i);
                if (fObject.refEntityObjName != null && !(fObject.refEntityObjName).equals("") &&
                        fObject.refFieldObjName != null && !fObject.refFieldObjName.equals("")) {

                    // The source form is rebuilt only when the entity name differs from the
                    // previous reference child; consecutive children for the same entity share one
                    // loaded form.
                    if (sRefEntityObjName == null || !sRefEntityObjName.equals(fObject.refEntityObjName)) {

                        OlqaFunction businessentity = BusinessEntityHelper.getInstance().getBusinessEntity(fObject.refEntityObjName);
                        //取得各XML配置文件的名称
                        if (sBusinessType.equals("add")) {
                            fOriginForm = new form(businessentity.addXML, businessentity.addForm);
                        } else if (sBusinessType.equals("view")) {
                            fOriginForm = new form(businessentity.viewXML, businessentity.viewForm);
                        } else if (sBusinessType.equals("edit")) {
                            fOriginForm = new form(businessentity.editXML, businessentity.editForm);
                        } else if (sBusinessType.equals("query")) {
                            fOriginForm = new form(businessentity.queryXML, businessentity.queryForm);
                        }

                        sRefEntityObjName = fObject.refEntityObjName;
                    }
                    // The source field is looked up by the child's refFieldObjName,
                    // case-insensitively, through getObject.
                    formObject foOrigin = fOriginForm.getObject(fObject.refFieldObjName);

                    if (foOrigin != null) {
                        // When the source field has a different class, a new instance of the
                        // source class is created and given this child's values, so the child
                        // takes on the source's element type. If creating the instance fails, the
                        // stack trace is printed and the original child is kept.
                        if (!(fObject.getClass().getName().equals(foOrigin.getClass().getName()))) {
                            formObject foTmpNew;
                            try {
                                foTmpNew = (formObject) foOrigin.getClass().newInstance();
                                foTmpNew.copyValuesWithoutExisting(fObject);
                                fObject = foTmpNew;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // The quote's function is blanked before the source field's values are
                        // copied in.
                        if (fObject instanceof form_singleQuote) {
                            ((form_singleQuote) fObject).function = "";
                        }
                        // Copies from the source field into this child, after any class swap and
                        // function reset above.
                        fObject.copyValuesWithoutExisting(foOrigin);

                        //首先把本来的删除，然后再加入到原来的位置上去
                        this.childObjects.remove(i);
                        this.childObjects.add(i, fObject);
                    } else {
                        // A reference child whose source field cannot be found is dropped, and i
                        // is stepped back so the element that shifts into slot i is still visited.
                        this.childObjects.remove(i);
                        i--;
                    }
                }
            }

            // Stores the merged form under the composite key, so the next construction with the
            // same references skips the merge.
            CacheHelper.setCacheObjectData("vdmEdit", sConfigFilesPathStr, sFormName, this.displayName
                    , this.childObjects == null ? 0 : this.childObjects.size(), this);

        } else {
            // On a cache hit the merged fields replace everything the basic constructor set.
            ObjectEx.copyObjectFields(this, formDeepCopy);
        }

        formObject fObject = null;
        // Relinks children after either branch, since a merged or copied child may still point at
        // another form instance.
        for (int i = 0; this != null && this.childObjects != null && i < this.childObjects.size(); i++) {

            fObject = (formObject) childObjects.get(i);
            //设置 formObject 中 parentForm 属性
            fObject.parentForm = this;

        } //for

    }

    /**
     * 具有访问控制的构造函数。
     * @param sConfigFileName String
     * @param sFormName String
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @param sAppRealPath String
     */
    public form(String sConfigFileName, String sFormName, HttpServletRequest request, HttpServletResponse response, String sAppRealPath) {
        // Builds the form normally, then loads the visibility list and hides the children it does
        // not name.
        this(sConfigFileName, sFormName);
        sConfigFileName = form.adjustConfigFileName(sConfigFileName);

        //赋值
        this.setHttpServlet(request, response, sAppRealPath);

        LogHelper.debug("Load arrPrintElement of vdmFormEdit:" + sFormName + "<-" + sConfigFileName, this.getClass());

        // Visibility edits apply directly to this instance's children, after the cache lookup or
        // load.
        if (this.childObjects != null) {
            //根据arrPrintElement，将不需要显示的进行处理（本身就不显示的，不需要处理）
            for (int i = 0; this.childObjects != null && i < this.childObjects.size(); i++) {
                // Each child is handled in its own try, so a failure on one child is logged and
                // the loop goes on to the next.
                try {
                    formObject fObject = (formObject) this.childObjects.get(i);

                    // An empty list means the function gave no names, and in that case nothing is
                    // hidden.
                    if (arrPrintElement != null && arrPrintElement.size() > 0) {
                        // Element type is the class name after the first underscore, for example
                        // "wad2.vdm.form_text" gives "text"; the package name contains no
                        // underscore, so the cut lands on the "form_" prefix.
                        String sObjectType = (fObject.getClass().getName()).substring((fObject.getClass().getName()).indexOf("_") + 1);

                        // Text, password, checkbox, select, textarea, iframe, fullDate, quote,
                        // inputbox and simulateSelect children are hidden by zero display and
                        // object widths plus hidden set to "true".
                        if ("text".equals(sObjectType)) {
                            if (!arrPrintElement.contains(((form_text) fObject).name)) {
                                ((form_text) fObject).displayWidth = "0";
                                ((form_text) fObject).objectWidth = "0";
                                ((form_text) fObject).hidden = "true";
                            }
                        } else if ("password".equals(sObjectType)) {
                            if (!arrPrintElement.contains(((form_password)fObject).name)){
                                ((form_password)fObject).displayWidth = "0";
                                ((form_password)fObject).objectWidth = "0";
                                ((form_password)fObject).hidden = "true";
                            }
                        } else if ("checkbox".equals(sObjectType)) {
                            if (!arrPrintElement.contains(((form_checkbox) fObject).name)) {
                                ((form_checkbox) fObject).displayWidth = "0";
                                ((form_checkbox) fObject).objectWidth = "0";
                                ((form_checkbox) fObject).hidden = "true";
                            }
                        } else if ("button".equals(sObjectType)) {
                            // Buttons have no label width here, so only objectWidth and hidden are
                            // changed.
                            if (!arrPrintElement.contains(((form_button) fObject).name)) {
                                ((form_button) fObject).objectWidth = "0";
                                ((form_button) fObject).hidden = "true";
                            }
                        } else if ("select".equals(sObjectType)) {
                            if (!arrPrintElement.contains(((form_select) fObject).name)) {
                                ((form_select) fObject).displayWidth = "0";
                                ((form_select) fObject).objectWidth = "0";
                                ((form_select) fObject).hidden = "true";
                            }
                        } else if ("textarea".equals(sObjectType)) {
                            if (!arrPrintElement.contains(((form_textarea) fObject).name)) {
                                ((form_textarea) fObject).displayWidth = "0";
                                ((form_textarea) fObject).objectWidth = "0";
                                ((form_textarea) fObject).hidden = "true";
                            }
                        } else if ("iframe".equals(sObjectType)) {
                            if (!arrPrintElement.contains(((form_iframe) fObject).name)) {
                                ((form_iframe) fObject).displayWidth = "0";
                                ((form_iframe) fObject).objectWidth = "0";
                                ((form_iframe) fObject).hidden = "true";
                            }
                        } else if ("fullDate".equals(sObjectType)) {
                            if (!arrPrintElement.contains(((form_fullDate) fObject).name)) {
                                ((form_fullDate) fObject).displayWidth = "0";
                                ((form_fullDate) fObject).objectWidth = "0";
                                ((form_fullDate) fObject).hidden = "true";
                            }
                        } else if ("singleQuote".equals(sObjectType)) {
                            if (!arrPrintElement.contains(((form_singleQuote) fObject).name)) {
                                ((form_singleQuote) fObject).displayWidth = "0";
                                ((form_singleQuote) fObject).objectWidth = "0";
                                ((form_singleQuote) fObject).hidden = "true";
                            }
                        } else if ("multipleQuote".equals(sObjectType)) {
                            if (!arrPrintElement.contains(((form_multipleQuote) fObject).name)) {
                                ((form_multipleQuote) fObject).displayWidth = "0";
                                ((form_multipleQuote) fObject).objectWidth = "0";
                                ((form_multipleQuote) fObject).hidden = "true";
                            }
                        } else if ("lineBreak".equals(sObjectType)) {
                            //如果是"lineBreak"元素,则不处理
                        } else if ("textOnly".equals(sObjectType)) {
                            // textOnly children only get a zero objectWidth; their hidden flag is
                            // left as it was.
                            if (!arrPrintElement.contains(((form_textOnly) fObject).name)) {
                                ((form_textOnly) fObject).objectWidth = "0";
                            }
                        } else if ("image".equals(sObjectType)) {
                            // Images get a zero objectWidth and hidden "true" but keep their
                            // display width.
                            if (!arrPrintElement.contains(((form_image) fObject).name)) {
                                ((form_image) fObject).objectWidth = "0";
                                ((form_image) fObject).hidden = "true";
                            }
                        } else if ("submitButton".equals(sObjectType)) {
                            //如果是"submitButton"元素,则不处理
                        } else if ("inputbox".equals(sObjectType)) { //inputbox元素
                            if (!arrPrintElement.contains(((form_inputbox) fObject).name)) {
                                ((form_inputbox) fObject).displayWidth = "0";
                                ((form_inputbox) fObject).objectWidth = "0";
                                ((form_inputbox) fObject).hidden = "true";
                            }
                        } else if ("submitImgButton".equals(sObjectType)) { //submitImgButton元素
                            //如果是"submitImgButton"元素,则不处理
                        } else if ("simulateSelect".equals(sObjectType)) { //simulateSelect元素 <wad_simulate_select>
                            if (!arrPrintElement.contains(((form_simulateSelect) fObject).name)) {
                                ((form_simulateSelect) fObject).displayWidth = "0";
                                ((form_simulateSelect) fObject).objectWidth = "0";
                                ((form_simulateSelect) fObject).hidden = "true";
                            }
                        } else if ("file".equals(sObjectType)) { //file类型 <wad_file>
                           // File and database image/file children get zero widths only, with
                           // hidden left unchanged; types not listed in this chain are left
                           // untouched.
                           if (!arrPrintElement.contains(((form_file) fObject).name)) {
                               ((form_file) fObject).displayWidth = "0";
                               ((form_file) fObject).objectWidth = "0";
                           }
                        } else if ("imageFromDB".equals(sObjectType)) { //imageFromDB类型 <wad_imageDB>
                            if (!arrPrintElement.contains(((form_imageFromDB) fObject).name)) {
                                ((form_imageFromDB) fObject).displayWidth = "0";
                                ((form_imageFromDB) fObject).objectWidth = "0";
                            }
                        } else if ("fileFromDB".equals(sObjectType)) { //fileFromDB类型 <wad_fileDB>
                            if (!arrPrintElement.contains(((form_fileFromDB) fObject).name)) {
                                ((form_fileFromDB) fObject).displayWidth = "0";
                                ((form_fileFromDB) fObject).objectWidth = "0";
                            }
                        }

                    }
                } catch (Exception e) {
                    LogHelper.error(this.getClass().getName() + " is failed----", e, this.getClass());
                }

            }
        }
    }

    /**
     * Stores the request and response, rewrites functionXML as appRealPath plus its current value,
     * runs the form's function, and appends each result row's converted ST_NAME to
     * arrPrintElement. Because functionXML is rewritten in place and the list is only appended to,
     * call this once per instance.
     */
    public void setHttpServlet(HttpServletRequest request, HttpServletResponse response, String appRealPath) {
        this.request = request;
        this.response = response;

        functionXML = appRealPath + this.functionXML;
        FunctionHelper fnc = new FunctionHelper(functionXML, this.function);
        OutputStructure osReturn = fnc.process(request, response);

        // A null or unsuccessful result adds nothing, which leaves all children visible in the
        // request-aware constructor.
        if (osReturn != null && osReturn.success()) {
            for (int i = 0; i < osReturn.getTotalRecord(); i++) {
                // Each ST_NAME value is converted with ColumnName2ObjectName so it can be compared
                // with child object names.
                arrPrintElement.add(StringProcess.ColumnName2ObjectName("" + osReturn.getSinglevalueString("ST_NAME", i)));
            }
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    //
    //                          XML Struction
    //
    ///////////////////////////////////////////////////////////////////////////
    public Node serializeForm(Document doc) {
        // Converts this form and its children to a DOM node for the given document, using the same
        // "form_" class prefix as loading; any failure is logged and null is returned.
        try {
            return DOMEx.transObject2Node(doc, this, "form_", true, true);
        } catch (Exception e) {
            LogHelper.error("form serializeForm is failed.", e, this.getClass());
        }
        return null;
    }

    /**
     * Writes this form into a catalog: it loads the source file, or starts an empty
     * vdmForm-catalog root when the source name is empty or the file is absent. It replaces a form
     * element of the same name, or appends one when none exists. The document is saved to the
     * destination, which defaults to the source, and the plain cache entry is evicted.
     */
    private boolean serialize(String sDestConfigFileName, String sSourConfigFileName, String sFormName, String strPublic, String strSystem) {
        try {
            Document doc = null;

            if (!(sSourConfigFileName == null || "".equals(sSourConfigFileName)) &&
                    new File(ConfigValue.getApplicationWadConfigXML(sSourConfigFileName)).exists()) {
                LogHelper.debug("Load Config file:" + sSourConfigFileName, this.getClass());
                doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(sSourConfigFileName));
            } else {
                LogHelper.debug("create a empty file:", this.getClass());
                doc = DOMEx.loadXMLString("<vdmForm-catalog></vdmForm-catalog>");
            }

            NodeList nlFormConfig = doc.getDocumentElement().getElementsByTagName("form");

            LogHelper.debug("locating form:" + sFormName, this.getClass());

            Node nodeForm = null;
            // An empty or null form name skips the lookup, so the serialized form is appended
            // instead of replacing an existing one.
            if (!(sFormName == null || "".equals(sFormName))) {
                nodeForm = (Element) DOMEx.findNodeByAttribute(nlFormConfig, "name", sFormName);
            }

            if (nodeForm != null) {
                doc.getDocumentElement().replaceChild(this.serializeForm(doc), nodeForm);
            } else {
                doc.getDocumentElement().appendChild(this.serializeForm(doc));
            }

            if (sDestConfigFileName == null || "".equals(sDestConfigFileName)) {
                sDestConfigFileName = sSourConfigFileName;
            }

            // In read-only mode nothing is written, yet the method still evicts the cache entry
            // and returns true.
            if (!(ConfigValue.getApplicationWadConfigXMLReadonly())) {
                // The file is written as GB2312, with the given public and system identifiers
                // passed to DOMEx.
                DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sDestConfigFileName), strPublic, strSystem, true);
            }

            // delete old in cache
            sDestConfigFileName = form.adjustConfigFileName(sDestConfigFileName);
            // Only the plain key is evicted here; the composite reference key is handled by the
            // reference-aware overload.
            CacheHelper.removeCacheObjectData("vdmEdit", form.class, sDestConfigFileName, sFormName);

            return true;
        } catch (DOMException e) {
            LogHelper.error(this.getClass().getName() + " is failed.", e, this.getClass());
        } catch (Exception e) {
            LogHelper.error(this.getClass().getName() + ":FormConfig file serialize is failed.", e, this.getClass());
        }

        return false;
    }

    /**
     * Writes with no public identifier and "vdmForm.dtd" as the system identifier.
     */
    public boolean serialize(String sDestConfigFileName, String sSourConfigFileName, String sFormName) {
        return this.serialize(sDestConfigFileName, sSourConfigFileName, sFormName, null, "vdmForm.dtd");

    }

    /**
     * Before saving, reference children are reduced with cleanSameValues against their source
     * fields, and children whose source field is missing are removed. This mirrors the merge the
     * reference-aware constructor performs. The save itself passes null for both public and system
     * identifiers. On success the composite cache key is evicted too.
     */
    public boolean serialize(String sDestConfigFileName, String sSourConfigFileName, String sFormName, boolean bIsRefObject, String sBusinessType) {
        boolean bResult;
        try {
            form fParentForm = null;
            //是否视图显示引用对象，如果是，则进行处理
            if (bIsRefObject) {
                LogHelper.debug("Load refObj of vdmFormEdit:" + sFormName, this.getClass());
                //如果以前读过配置文件，就不在读了。否则，就得读这个文件
                formObject fObject;
                formObject foParent;
                String sRefEntityObjName = null;

                for (int i = 0; this.childObjects != null && i < this.childObjects.size(); i++) {

                    fObject = (formObject) this.childObjects.get(i);
                    //仅处理引用对象
                    if (fObject.refEntityObjName != null && !(fObject.refEntityObjName).equals("") &&
                            fObject.refFieldObjName != null && !fObject.refFieldObjName.equals("")) {

                        // As in the loading constructor, the entity's form is reloaded only when
                        // the entity name changes from the previous reference child.
                        if (sRefEntityObjName == null || !sRefEntityObjName.equals(fObject.refEntityObjName)) {

                            OlqaFunction businessentity = BusinessEntityHelper.getInstance().getBusinessEntity(fObject.refEntityObjName);
                            //取得各XML配置文件的名称
                            if (sBusinessType.equals("add")) {
                                fParentForm = new form(businessentity.addXML, businessentity.addForm);
                            } else if (sBusinessType.equals("view")) {
                                fParentForm = new form(businessentity.viewXML, businessentity.viewForm);
                            } else if (sBusinessType.equals("edit")) {
                                fParentForm = new form(businessentity.editXML, businessentity.editForm);
                            } else if (sBusinessType.equals("query")) {
                                fParentForm = new form(businessentity.queryXML, businessentity.queryForm);
                            }

                            sRefEntityObjName = fObject.refEntityObjName;
                        }
                        foParent = fParentForm.getObject(fObject.refFieldObjName);

                        if (foParent != null) {
                            // Classes are compared by object here, where the constructor compares
                            // class names; for classes from one loader the outcome is the same.
                            if (!(fObject.getClass().equals(foParent.getClass()))) {
                                formObject foTmpNew;
                                try {
                                    foTmpNew = (formObject) foParent.getClass().newInstance();
                                    foTmpNew.copyValuesWithoutExisting(fObject);
                                    fObject = foTmpNew;
                                    // Here the quote's function is blanked only when the class was
                                    // swapped, not for every quote child as on load.
                                    if (fObject instanceof form_singleQuote) {
                                        ((form_singleQuote) fObject).function = "";
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Runs after any class swap, so the comparison is made between objects
                            // of the same class.
                            fObject.cleanSameValues(foParent);
                            //首先把本来的删除，然后再加入到原来的位置上去
                            this.childObjects.remove(i);
                            this.childObjects.add(i, fObject);
                        } else {
                            // Stepping i back keeps the next child, now shifted into slot i, from
                            // being skipped.
                            this.childObjects.remove(i);
                            i--;
                        }
                    }

                }
            }

            bResult = this.serialize(sDestConfigFileName, sSourConfigFileName, sFormName, null, null);

            if (bResult && bIsRefObject) {
                // delete old in cache
                sDestConfigFileName = form.adjustConfigFileName(sDestConfigFileName);

                // The composite key is rebuilt from the children as they are after the clean-up,
                // then evicted if it differs from the plain name.
                String sConfigFilesPathStr = getRefConfigFilePathStr(sDestConfigFileName, sBusinessType);

                if (!sDestConfigFileName.equals(sConfigFilesPathStr)) {
                    CacheHelper.removeCacheObjectData("vdmEdit", form.class, sConfigFilesPathStr, sFormName);
                }
            }
            return bResult;
        } catch (Exception e) {
            LogHelper.error(this.getClass().getName() + " clean ref attirbutes failed.", e, this.getClass());
            return false;
        }

    }

    /**
     * Deletes the named form element from the source catalog, saves to the destination (defaulting
     * to the source) unless read-only, and evicts the plain cache entry. A missing form, an empty
     * name or any load failure is logged and returns false.
     */
    public static boolean remove(String sDestConfigFileName, String sSourConfigFileName, String sFormName, String sPublic, String sSystem) {
        try {
            Document doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(sSourConfigFileName));

            LogHelper.debug("Load Config file:" + sSourConfigFileName, form.class);
            NodeList nlFormConfig = doc.getDocumentElement().getElementsByTagName("form");
            LogHelper.debug("locating form:" + sFormName, form.class);

            Node nodeForm = null;
            if (!(sFormName == null || "".equals(sFormName))) {
                nodeForm = (Element) DOMEx.findNodeByAttribute(nlFormConfig, "name", sFormName);
            }

            // Throwing here routes a missing form to the general catch, so the caller sees false
            // and nothing is saved or evicted.
            if (nodeForm == null) {
                throw new WADModelException("Can't find the form config");
            }

            // Removal goes through the found node's parent, so it works even when the form element
            // is not a direct child of the root.
            nodeForm.getParentNode().removeChild(nodeForm);

            if (sDestConfigFileName == null || "".equals(sDestConfigFileName)) {
                sDestConfigFileName = sSourConfigFileName;
            }

            if (!(ConfigValue.getApplicationWadConfigXMLReadonly())) {
                DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sDestConfigFileName), sPublic, sSystem, true);
            }

            // delete old in cache
            sDestConfigFileName = form.adjustConfigFileName(sDestConfigFileName);
            // The cache key uses the adjusted destination name, matching how the constructors
            // store entries.
            CacheHelper.removeCacheObjectData("vdmEdit", form.class, sDestConfigFileName, sFormName);

            return true;
        } catch (DOMException e) {
            LogHelper.error(form.class.getName() + ":remove is failed.", e, form.class);
        } catch (Exception e) {
            LogHelper.error(form.class.getName() + ":remove form then serialize is failed.", e, form.class);
        }

        return false;
    }

    /**
     * Same removal with no public identifier and "vdmForm.dtd" as the system identifier.
     */
    public static boolean remove(String sDestConfigFileName, String sSourConfigFileName, String sFormName) {
        return form.remove(sDestConfigFileName, sSourConfigFileName, sFormName, null, "vdmForm.dtd");
    }


    /**
     * Returns the first child whose name matches sName ignoring case, or null. Both a miss and
     * duplicate names are logged as errors. For example, children named "Code" and "CODE" searched
     * with "code" return "Code" and log a count of 2.
     */
    public formObject getObject(String sName) {
        boolean bFound = false;
        formObject fObject = null;

        int iCountByName = 0;

        for (int i = 0; this.childObjects != null && i < this.childObjects.size(); i++) {
            formObject foTmp = (formObject) this.childObjects.get(i);

            // Null entries are skipped, and every match is counted even after the first one is
            // kept.
            if (foTmp != null && (foTmp.getName()).equalsIgnoreCase(sName)) {
                iCountByName++;

                if (!bFound) {
                    fObject = foTmp;
                }
                bFound = true;
            }
        }

        if (fObject == null) {
            LogHelper.error("VDM:Can't find the special object(name=" + sName + ")", this.getClass());
        }

        if (iCountByName > 1) {
            LogHelper.error("VDM:Find " + iCountByName + " objects(name=" + sName + "),return the first object.", this.getClass());
        }

        return fObject;
    }

    /**
     * Overwrites any value already stored under the same key; the return value is always true.
     */
    public boolean putCache(String sKey, Object oCacheItem) {
        this.cache.put(sKey, oCacheItem);
        return true;
    }

    public Object getCache(String sKey) {
        return this.cache.get(sKey);
    }

    /**
     * Turns a full path or a short VDM name into the file name used for loading and as a cache
     * key. sConfigFileName must not be null. Anything up to and including the configured config
     * root is removed, case-insensitively, together with one leading slash or backslash. A name
     * ending in .xml in any case is kept. Otherwise the last path segment is wrapped: "c:/cc/aaa"
     * becomes "c:/cc/VDM_aaa_Form.xml" and "aaa" becomes "VDM_aaa_Form.xml".
     */
    protected static String adjustConfigFileName(String sConfigFileName) {
        int iSubPathIndex = sConfigFileName.toUpperCase().indexOf(ConfigValue.getApplicationWadConfigXML().toUpperCase());
        if (iSubPathIndex >= 0) {
            sConfigFileName = sConfigFileName.substring(iSubPathIndex + ConfigValue.getApplicationWadConfigXML().length());

            // Only one leading separator is removed, so "root//x.xml" would keep its second slash.
            if (sConfigFileName.startsWith("/") || sConfigFileName.startsWith("\\")) {
                sConfigFileName = sConfigFileName.substring(1);
            }

        }

        if (sConfigFileName.toUpperCase().endsWith(".XML")) {
            return sConfigFileName;
        } else {
            // The forward slash is checked first, so in a mixed path such as "a\\b/c" the wrap is
            // applied after the last "/".
            if (sConfigFileName.lastIndexOf("/") >= 0) {
                return sConfigFileName.substring(0, sConfigFileName.lastIndexOf("/") + 1) + "VDM_" + sConfigFileName.substring(sConfigFileName.lastIndexOf("/") + 1) + "_Form.xml";
            } else if (sConfigFileName.lastIndexOf("\\") >= 0) {
                return sConfigFileName.substring(0, sConfigFileName.lastIndexOf("\\") + 1) + "VDM_" + sConfigFileName.substring(sConfigFileName.lastIndexOf("\\") + 1) + "_Form.xml";
            } else {
                return "VDM_" + sConfigFileName + "_Form.xml";
            }
        }

    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * name and displayName are inherited fields; this class reads and writes them without
     * declaring them.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public String getAccessId() {
        return super.getAccessId();
    }

    public void setAccessId(String accessId) {
        AccessId = accessId;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getFunctionXML() {
        return functionXML;
    }

    public void setFunctionXML(String functionXML) {
        this.functionXML = functionXML;
    }

    public String getInitFunction() {
        return initFunction;
    }

    public void setInitFunction(String initFunction) {
        this.initFunction = initFunction;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShowEaL() {
        return showEaL;
    }

    public void setShowEaL(String showEaL) {
        this.showEaL = showEaL;
    }

    public String getShowPageSize() {
        return showPageSize;
    }

    public void setShowPageSize(String showPageSize) {
        this.showPageSize = showPageSize;
    }

    public String getSubmitButton() {
        return submitButton;
    }

    public void setSubmitButton(String submitButton) {
        this.submitButton = submitButton;
    }

    public String getResetButton() {
        return resetButton;
    }

    public void setResetButton(String resetButton) {
        this.resetButton = resetButton;
    }

    public String getCloseButton() {
        return closeButton;
    }

    public void setCloseButton(String closeButton) {
        this.closeButton = closeButton;
    }

    public String getWadBinaryRequestFlag() {
        return wadBinaryRequestFlag;
    }

    public void setWadBinaryRequestFlag(String wadBinaryRequestFlag) {
        this.wadBinaryRequestFlag = wadBinaryRequestFlag;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    public BaseStructure getChildObjects() {
        return childObjects;
    }

    public void setChildObjects(BaseStructure childObjects) {
        this.childObjects = childObjects;
    }

    public ArrayList getArrPrintElement() {
        return arrPrintElement;
    }

    public void setArrPrintElement(ArrayList arrPrintElement) {
        this.arrPrintElement = arrPrintElement;
    }

    public String getQueryFormDataHandleClass() {
        return queryFormDataHandleClass;
    }

    public void setQueryFormDataHandleClass(String queryFormDataHandleClass) {
        this.queryFormDataHandleClass = queryFormDataHandleClass;
    }

    public String getFormDataHandleClass() {
        return formDataHandleClass;
    }

    public void setFormDataHandleClass(String formDataHandleClass) {
        this.formDataHandleClass = formDataHandleClass;
    }

    public BaseStructure getCache() {
        return cache;
    }

    public void setCache(BaseStructure cache) {
        this.cache = cache;
    }

    /**
     * Every toHTML overload returns null.
     */
    public String toHTML() {
        return null;
    }

    public String toHTML(String sValue) {
        return null;
    }

    public String toHTML(String sValue, int iFormAccessAuthority) {
        return null;
    }

    public String toHTML(ValueSource vsData) {
        return null;
    }

    /**
     * Logs adjustConfigFileName for six samples: two bare names and four paths, each in both slash
     * styles, with and without the .xml ending.
     */
    public static void main(String[] args) throws Exception {
        try {
            form vdm = new form();
            LogHelper.debug(vdm.adjustConfigFileName("aaaa"), vdm.getClass());
            LogHelper.debug(vdm.adjustConfigFileName("vdm_aaa_form.xml"), vdm.getClass());
            LogHelper.debug(vdm.adjustConfigFileName("c:\\cc\\vdm_aaa_form.xml"), vdm.getClass());
            LogHelper.debug(vdm.adjustConfigFileName("c:/cc/vdm_aaa_form.xml"), vdm.getClass());
            LogHelper.debug(vdm.adjustConfigFileName("c:\\cc\\aaa"), vdm.getClass());
            LogHelper.debug(vdm.adjustConfigFileName("c:/cc/aaa"), vdm.getClass());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
