/*
 * Loads a named form definition from a WAD XML config file into this object's public fields, keeps
 * it in a shared cache, and can write it back or delete it. Each constructor that takes arguments
 * starts from the two-argument one. That constructor normalizes the config file name, takes the
 * form from the cache or parses the matching form element, then sets each child object's
 * parentForm to this instance. The ref-parsing constructor then merges each child that names a
 * referenced entity with the matching object of that entity's add, view, edit or query form, and
 * caches the result under a combined key of every file involved. The request constructor calls
 * setHttpServlet to load a list of permitted names and zeroes or hides children missing from it.
 * The serialize and remove methods rewrite the file unless config is read-only, then drop the
 * matching cache entry so the next load reads the file again.
 */
package wad2.vdm;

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
import wad2.model.WADModelException;
import wad2.tools.dbmanager.BusinessEntityHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.ObjectEx;
import wad2.util.StringProcess;

/**
 * <p>
 * 页面定义的表单信息
 * </p>
 * 
 */
public class FormCommon
    implements Serializable
{
    public String target = "";

    public String name = "";

    /**
     * Filled by the two-argument constructor from the first FormType.formTypes prefix of name when
     * the parsed definition leaves it null or empty.
     */
    public String formType = ""; // 窗口类型

    public String action = "";

    public String displayName = "";

    public String nextPage = "";

    public String AccessId = "";

    /**
     * Name of the function that setHttpServlet runs through FunctionHelper to fetch the permitted
     * object names.
     */
    public String function = "";

    /**
     * Path of the XML file that holds that function; setHttpServlet prepends the application's
     * real path to it, overwriting this field.
     */
    public String functionXML = "";

    public String initFunction = "";

    public String description = "";

    public String showEaL = "";

    /**
     * Defaults to the string "false" rather than to an empty string like the other fields.
     */
    public String showPageSize = "false";

    public String submitButton = "";

    public String resetButton = "";

    public String closeButton = "";

    /**
     * When the parsed definition sets this to "true", the loading constructor appends
     * wadBinaryRequestFlag=true to action before caching.
     */
    public String wadBinaryRequestFlag = "";
    
    public String textValue="";

    /**
     * Set by setHttpServlet, together with the response below.
     */
    private HttpServletRequest request = null;

    private HttpServletResponse response = null;

    /**
     * List of formObject children. The constructors set each one's parentForm to this form, the
     * ref paths replace or remove entries in place, and getObject searches it by name. Stays null
     * when no definition was found.
     */
    public BaseStructure childObjects = null;

    /** 控制可见对象的列表 */
    private ArrayList arrPrintElement = new ArrayList();

    /** CACHE对象 */
    private BaseStructure cache = new BaseStructure();

    // ******************************************************************************
    // 方法
    // ******************************************************************************
    // 初始化
    public FormCommon()
    {
    }

    /**
     * 用name属性 作为表单的唯一检索标识 从指定的数据字典XML文件中获取表单的定义
     * 
     * 
     * @param sConfigFileName
     *            指定数据字典XML文件路径标识 配置文件名称，相对ConfigValue.getApplicationWadConfigXML()的相对路径
     * @param sFormName
     *            定义表单的name属性
     */
    public FormCommon( String sConfigFileName, String sFormName )
    {
        // 缓存机制
        sConfigFileName = adjustConfigFileName( sConfigFileName );
        // The parsed form is cached per config file and form name, and its fields are copied into
        // this instance. The cache hands out a copy, so edits to a FormCommon never reach it.
        form formCopy = (form) CacheHelper.getCacheObjectData(
            "vdmEdit",
            form.class,
            sConfigFileName,
            sFormName );
        // Cache miss: parse the file, build the form, and store this instance under the (file,
        // form name) key; the else branch copies the cached fields instead and reads no file.
        if ( formCopy == null )
        {
            LogHelper.debug( "Load vdmFormEdit:" + sFormName + "<-" + sConfigFileName, getClass() );

            /*
             * 装载配置文件 定位节点 新建对象 序列化对象
             */
            Document doc = DOMEx.loadXMLFile( ConfigValue.getApplicationWadConfigXML( sConfigFileName ) );
            Element elementRoot = doc.getDocumentElement();
            // getElementsByTagName returns every form element below the root at any depth, and
            // findNodeByAttribute picks the one whose name attribute equals sFormName.
            NodeList nlForm = elementRoot.getElementsByTagName( "form" );
            Element elementForm = (Element) DOMEx.findNodeByAttribute( nlForm, "name", sFormName );
            // No such form: return with all fields at their defaults and childObjects null.
            // Nothing is cached, so each later call with the same name parses the file again.
            if ( elementForm == null )
            {
                LogHelper.debug( "Can't find the sepcial edit form(" + sFormName + ")", getClass() );
                return;
            }

            // Builds the object tree from the element, passing the wad2.vdm package and the form_
            // prefix, the same prefix the child classes such as form_text carry.
            form formTmp = (form) DOMEx.transNode2Object( elementForm, "wad2.vdm", "form_", true, true );

            // Binary-request forms get the flag as a query parameter: an action of save.do becomes
            // save.do?wadBinaryRequestFlag=true, while save.do?id=1 becomes
            // save.do?id=1&wadBinaryRequestFlag=true.
            if ( formTmp.wadBinaryRequestFlag.equals( "true" ) )
            {
                if ( formTmp.action.indexOf( "?" ) > 0 )
                {
                    formTmp.action = formTmp.action + "&wadBinaryRequestFlag=true";
                } else
                {
                    formTmp.action = formTmp.action + "?wadBinaryRequestFlag=true";
                }

            }

            // Copies the parsed object's fields onto this instance, so the formType check and the
            // cache entry below see the parsed values.
            ObjectEx.copyObjectFields( this, formTmp );

            /* Initialize Exist startting variables */
            if ( this.formType == null || "".equals( this.formType ) )
            {
                // Infers the type from the name. The first entry of FormType.formTypes that name
                // starts with wins, so when two entries are both prefixes the earlier one in the
                // array is used; with no match formType stays empty.
                for ( int i = 0; i < FormType.formTypes.length; i++ )
                {
                    if ( this.name.startsWith( FormType.formTypes[i] ) )
                    {
                        this.formType = FormType.formTypes[i];
                        break;
                    }
                }
            }
            // Caches this instance under the normalized file name and form name, with displayName
            // and the child count (0 when there are no children) as extra data.
            CacheHelper.setCacheObjectData(
                "vdmEdit",
                sConfigFileName,
                sFormName,
                this.displayName,
                this.childObjects == null ? 0 : this.childObjects.size(),
                this );
        } else
        {
            ObjectEx.copyObjectFields( this, formCopy );
        }

        formObject fObject = null;
        // Runs after both branches, so every child in childObjects has parentForm set to this
        // instance on the load path and the cache path alike.
        for ( int i = 0; this != null && this.childObjects != null && i < this.childObjects.size(); i++ )
        {
            fObject = (formObject) this.childObjects.get( i );
            fObject.parentForm = this;
        }
    }

    /**
     * 根据group的定义 加载被引用实体的定义文件
     * 
     * 
     * @param sBusinessType
     *            equals add/view/edit/query
     * 
     * @return 没有引用实体时返回配置文件本身; 否则返回当前文件、各引用实体的定义文件及业务实体配置文件, 用 , 分隔
     */
    public String getRefConfigFilePathStr( String sConfigFileName, String sBusinessType )
    {
        // Collects one comma-prefixed file entry per referenced entity, in child order.
        String sConfigFilesPathStr = "";
        // Records entity names already added, so two children that reference the same entity add
        // its file only once.
        HashMap hmRefEntityObjNames = new HashMap();

        for ( int i = 0; this.childObjects != null && i < this.childObjects.size(); i++ )
        {
            formObject fObject = (formObject) this.childObjects.get( i );

            // Only children with both a non-empty refEntityObjName and a non-empty refFieldObjName
            // count as references.
            if ( fObject.refEntityObjName != null
                && !fObject.refEntityObjName.equals( "" )
                && fObject.refFieldObjName != null
                && !fObject.refFieldObjName.equals( "" )
                && !hmRefEntityObjNames.containsKey( fObject.refEntityObjName ) )
            {
                hmRefEntityObjNames.put( fObject.refEntityObjName, fObject.refEntityObjName );

                // The entity definition supplies a separate file for each business type.
                OlqaFunction businessentity = BusinessEntityHelper.getInstance().getBusinessEntity(
                    fObject.refEntityObjName );

                // Picks the entity's file for the business type; any other type string adds
                // nothing for this entity.
                if ( sBusinessType.equals( "add" ) )
                {
                    sConfigFilesPathStr += "," + businessentity.addXML;
                } else if ( sBusinessType.equals( "view" ) )
                {
                    sConfigFilesPathStr += "," + businessentity.viewXML;
                } else if ( sBusinessType.equals( "edit" ) )
                {
                    sConfigFilesPathStr += "," + businessentity.editXML;
                } else if ( sBusinessType.equals( "query" ) )
                {
                    sConfigFilesPathStr += "," + businessentity.queryXML;
                }
            }
        }

        // No references, or no recognized type: the plain file name is returned, and callers
        // compare against it to detect that case.
        if ( "".equals( sConfigFilesPathStr ) ) return sConfigFileName;
        // Example: for VDM_a_Form.xml whose children reference entities with edit files x.xml and
        // y.xml, the type edit gives VDM_a_Form.xml,x.xml,y.xml followed by the business-entity
        // config file name. The ref constructor and the ref serialize both use this string as a
        // cache key.
        sConfigFilesPathStr = sConfigFileName + sConfigFilesPathStr + ","
            + BusinessEntityHelper.getInstance().getConfigFileName();
        return sConfigFilesPathStr;
    }

    /**
     * 用name属性 作为表单的唯一检索标识 从指定的数据字典XML文件中获取表单的定义
     * 
     * 
     * @param sConfigFileName
     *            指定数据字典XML文件路径标识 配置文件名称，相对ConfigValue.getApplicationWadConfigXML()的相对路径
     * @param sFormName
     *            定义表单的name属性
     * @param bParseRef
     *            如果为true则按formobject中的refEntityObjName初始化
     * @param sBusinessType
     *            equals add/view/edit/query
     */
    public FormCommon( String sConfigFileName, String sFormName, boolean bParseRef, String sBusinessType )
    {
        // Loads the plain form first; with bParseRef false the object is exactly the two-argument
        // result.
        this( sConfigFileName, sFormName );
        if ( !bParseRef ) return;
        // Normalized again because the delegated constructor changed only its own copy of the
        // parameter.
        sConfigFileName = adjustConfigFileName( sConfigFileName );
        // The combined file list doubles as the cache key, so any change in the referenced file
        // names gives a different entry.
        String sConfigFilesPathStr = getRefConfigFilePathStr( sConfigFileName, sBusinessType );

        // Equal strings mean no child has a usable reference, so the plain form is already the
        // result.
        if ( sConfigFileName.equals( sConfigFilesPathStr ) ) return;

        // 缓存机制
        form formDeepCopy = (form) CacheHelper.getCacheObjectData(
            "vdmEdit",
            form.class,
            sConfigFilesPathStr,
            sFormName );
        // Cache miss: merge each referencing child with its entity's object, then cache. On a hit
        // the merged fields are copied instead.
        if ( formDeepCopy == null )
        {
            LogHelper.debug( "Load refObj of vdmFormEdit:" + sFormName + "<-" + sConfigFilesPathStr, getClass() );

            // 按如下机制初始化每个对象
            // 1. 有引用属性的,按refEntityObjName新建form,然后从form中按refFieldObjName.找到相应的引用对象
            //		 a. 成功则将初始化类对象的类型
            //				初始化本对象的没有的属性的值
            //		 b. 失败则将删除对象
            // 2. 没有引用属性的对象,不处理

            formObject fObject = null;
            // Name of the entity whose form is held in fOriginForm. A new form is built only when
            // the entity changes between consecutive referencing children, so entities A, A, B
            // load two forms but A, B, A load three.
            String sRefEntityObjName = null;
            form fOriginForm = null;

            for ( int i = 0; this.childObjects != null && i < this.childObjects.size(); i++ )
            {
                fObject = (formObject) this.childObjects.get( i );

                // 引用对象被找到,则用其初始化值
                if ( fObject.refEntityObjName != null
                    && !fObject.refEntityObjName.equals( "" )
                    && fObject.refFieldObjName != null
                    && !fObject.refFieldObjName.equals( "" ) )
                {
                    if ( sRefEntityObjName == null || !sRefEntityObjName.equals( fObject.refEntityObjName ) )
                    {
                        OlqaFunction businessentity = BusinessEntityHelper.getInstance().getBusinessEntity(
                            fObject.refEntityObjName );

                        // Builds the entity's form for the requested business type from that
                        // entity's file and form name.
                        if ( sBusinessType.equals( "add" ) )
                        {
                            fOriginForm = new form( businessentity.addXML, businessentity.addForm );
                        } else if ( sBusinessType.equals( "view" ) )
                        {
                            fOriginForm = new form( businessentity.viewXML, businessentity.viewForm );
                        } else if ( sBusinessType.equals( "edit" ) )
                        {
                            fOriginForm = new form( businessentity.editXML, businessentity.editForm );
                        } else if ( sBusinessType.equals( "query" ) )
                        {
                            fOriginForm = new form( businessentity.queryXML, businessentity.queryForm );
                        }
                        sRefEntityObjName = fObject.refEntityObjName;
                    }

                    //根据最新的引用对象重新来修正配置文件的定义
                    formObject foOrigin = fOriginForm.getObject( fObject.refFieldObjName );
                    // foOrigin is the object named by refFieldObjName in the entity's form, found
                    // by getObject, which matches case-insensitively and returns the first match.
                    if ( foOrigin != null )
                    {

                        // 类型与引用对象不一致时,按引用对象的类型新建
                        if ( !fObject.getClass().getName().equals( foOrigin.getClass().getName() ) )
                        {
                            try
                            {
                                formObject foTmpNew = (formObject) foOrigin.getClass().newInstance();
                                foTmpNew.copyValuesWithoutExisting( fObject );
                                fObject = foTmpNew; // 自身的值优先
                            } catch ( Exception e )
                            {
                                // If instantiation fails, the stack trace is printed and the child
                                // keeps its original class.
                                e.printStackTrace();
                            }
                        }

                        // A form_singleQuote child has its function emptied before the referenced
                        // values are added.
                        if ( fObject instanceof form_singleQuote )
                        {
                            ((form_singleQuote) fObject).function = "";
                        }
                        
                        //补充属性
                        fObject.copyValuesWithoutExisting( foOrigin );

                        // Puts the possibly new object back at the same index, so child order is
                        // unchanged.
                        this.childObjects.remove( i );
                        this.childObjects.add( i, fObject );
                    }
                    // 找不到实体对象,则删除这个对象的定义
                    else
                    {
                        // No matching object in the entity's form: the child is dropped, and i is
                        // decremented so the element shifted into index i is not skipped. Removing
                        // index 2 of five moves the old index 3 to index 2, which the next pass
                        // visits.
                        this.childObjects.remove( i );
                        i--;
                    }
                }
            }

            // Caches the merged form under the combined file list rather than the plain file name,
            // so the plain and merged versions are kept apart.
            CacheHelper.setCacheObjectData(
                "vdmEdit",
                sConfigFilesPathStr,
                sFormName,
                this.displayName,
                this.childObjects == null ? 0 : this.childObjects.size(),
                this );
        } else
        {
            ObjectEx.copyObjectFields( this, formDeepCopy );
        }

        formObject fObject = null;
        // Merged or cached children, including replacements made above, get parentForm set to this
        // instance.
        for ( int i = 0; this != null && this.childObjects != null && i < this.childObjects.size(); i++ )
        {
            fObject = (formObject) this.childObjects.get( i );
            fObject.parentForm = this;
        }

    }

    /**
     * 用name属性 作为表单的唯一检索标识 从指定的数据字典XML文件中获取表单的定义 根据打印权限来确定可见的对象列表
     * 
     * @param sConfigFileName
     *            指定数据字典XML文件路径标识 配置文件名称，相对ConfigValue.getApplicationWadConfigXML()的相对路径
     * @param sFormName
     *            定义表单的name属性
     * @param request
     *            HttpServletRequest对象
     * @param response
     *            HttpServletResponse对象
     * @param sAppRealPath
     *            项目实际运行路径
     */
    public FormCommon( String sConfigFileName, String sFormName, HttpServletRequest request,
        HttpServletResponse response, String sAppRealPath )
    {
        // Loads the plain cached form, then applies the permission list that setHttpServlet fills.
        this( sConfigFileName, sFormName );
        // The normalized name is used only in the debug message below.
        sConfigFileName = adjustConfigFileName( sConfigFileName );

        // 加载打印权限
        setHttpServlet( request, response, sAppRealPath );

        LogHelper.debug( "Load arrPrintElement of vdmFormEdit:" + sFormName + "<-" + sConfigFileName, getClass() );

        // 隐藏打印权限中不存在的对象
        if ( childObjects != null )
            for ( int i = 0; this.childObjects != null && i < this.childObjects.size(); i++ )
            {
                try
                {
                    formObject fObject = (formObject) this.childObjects.get( i );
                    // An empty permission list leaves every child unchanged; only a non-empty list
                    // hides the children whose names it lacks.
                    if ( this.arrPrintElement != null && this.arrPrintElement.size() > 0 )
                    {
                        // The type key is the class name after its first underscore, e.g.
                        // wad2.vdm.form_text gives text and wad2.vdm.form_fullDate gives fullDate.
                        String sObjectType = fObject.getClass().getName().substring(
                            fObject.getClass().getName().indexOf( "_" ) + 1 );
                        // Most types get displayWidth and objectWidth set to 0 and hidden set to
                        // true. lineBreak, submitButton and submitImgButton are left as they are,
                        // and a class whose suffix matches no branch is skipped.
                        if ( "text".equals( sObjectType ) )
                        {
                            if ( !this.arrPrintElement.contains( ((form_text) fObject).name ) )
                            {
                                ((form_text) fObject).displayWidth = "0";
                                ((form_text) fObject).objectWidth = "0";
                                ((form_text) fObject).hidden = "true";
                            }
                        } else if ( "password".equals( sObjectType ) )
                        {
                            if ( !this.arrPrintElement.contains( ((form_password) fObject).name ) )
                            {
                                ((form_password) fObject).displayWidth = "0";
                                ((form_password) fObject).objectWidth = "0";
                                ((form_password) fObject).hidden = "true";
                            }
                        } else if ( "checkbox".equals( sObjectType ) )
                        {
                            if ( !this.arrPrintElement.contains( ((form_checkbox) fObject).name ) )
                            {
                                ((form_checkbox) fObject).displayWidth = "0";
                                ((form_checkbox) fObject).objectWidth = "0";
                                ((form_checkbox) fObject).hidden = "true";
                            }
                        } else if ( "button".equals( sObjectType ) )
                        {
                            // Buttons have only objectWidth zeroed and are marked hidden;
                            // displayWidth is not set.
                            if ( !this.arrPrintElement.contains( ((form_button) fObject).name ) )
                            {
                                ((form_button) fObject).objectWidth = "0";
                                ((form_button) fObject).hidden = "true";
                            }
                        } else if ( "select".equals( sObjectType ) )
                        {
                            if ( !this.arrPrintElement.contains( ((form_select) fObject).name ) )
                            {
                                ((form_select) fObject).displayWidth = "0";
                                ((form_select) fObject).objectWidth = "0";
                                ((form_select) fObject).hidden = "true";
                            }
                        } else if ( "textarea".equals( sObjectType ) )
                        {
                            if ( !this.arrPrintElement.contains( ((form_textarea) fObject).name ) )
                            {
                                ((form_textarea) fObject).displayWidth = "0";
                                ((form_textarea) fObject).objectWidth = "0";
                                ((form_textarea) fObject).hidden = "true";
                            }
                        } else if ( "iframe".equals( sObjectType ) )
                        {
                            if ( !this.arrPrintElement.contains( ((form_iframe) fObject).name ) )
                            {
                                ((form_iframe) fObject).displayWidth = "0";
                                ((form_iframe) fObject).objectWidth = "0";
                                ((form_iframe) fObject).hidden = "true";
                            }
                        } else if ( "fullDate".equals( sObjectType ) )
                        {
                            if ( !this.arrPrintElement.contains( ((form_fullDate) fObject).name ) )
                            {
                                ((form_fullDate) fObject).displayWidth = "0";
                                ((form_fullDate) fObject).objectWidth = "0";
                                ((form_fullDate) fObject).hidden = "true";
                            }
                        } else if ( "singleQuote".equals( sObjectType ) )
                        {
                            if ( !this.arrPrintElement.contains( ((form_singleQuote) fObject).name ) )
                            {
                                ((form_singleQuote) fObject).displayWidth = "0";
                                ((form_singleQuote) fObject).objectWidth = "0";
                                ((form_singleQuote) fObject).hidden = "true";
                            }
                        } else if ( "multipleQuote".equals( sObjectType ) )
                        {
                            if ( !this.arrPrintElement.contains( ((form_multipleQuote) fObject).name ) )
                            {
                                ((form_multipleQuote) fObject).displayWidth = "0";
                                ((form_multipleQuote) fObject).objectWidth = "0";
                                ((form_multipleQuote) fObject).hidden = "true";
                            }
                        } else if ( "lineBreak".equals( sObjectType ) )
                        {
                        } else if ( "textOnly".equals( sObjectType ) )
                        {
                            // textOnly has only objectWidth zeroed and is not marked hidden.
                            if ( !this.arrPrintElement.contains( ((form_textOnly) fObject).name ) )
                            {
                                ((form_textOnly) fObject).objectWidth = "0";
                            }
                        } else if ( "image".equals( sObjectType ) )
                        {
                            // image gets objectWidth 0 and hidden, without any change to
                            // displayWidth.
                            if ( !this.arrPrintElement.contains( ((form_image) fObject).name ) )
                            {
                                ((form_image) fObject).objectWidth = "0";
                                ((form_image) fObject).hidden = "true";
                            }
                        } else if ( "submitButton".equals( sObjectType ) )
                        {
                        } else if ( "inputbox".equals( sObjectType ) )
                        {
                            if ( !this.arrPrintElement.contains( ((form_inputbox) fObject).name ) )
                            {
                                ((form_inputbox) fObject).displayWidth = "0";
                                ((form_inputbox) fObject).objectWidth = "0";
                                ((form_inputbox) fObject).hidden = "true";
                            }
                        } else if ( "submitImgButton".equals( sObjectType ) )
                        {
                        } else if ( "simulateSelect".equals( sObjectType ) )
                        {
                            if ( !this.arrPrintElement.contains( ((form_simulateSelect) fObject).name ) )
                            {
                                ((form_simulateSelect) fObject).displayWidth = "0";
                                ((form_simulateSelect) fObject).objectWidth = "0";
                                ((form_simulateSelect) fObject).hidden = "true";
                            }
                        } else if ( "file".equals( sObjectType ) )
                        {
                            // file, imageFromDB and fileFromDB get both widths zeroed but keep
                            // their hidden value.
                            if ( !this.arrPrintElement.contains( ((form_file) fObject).name ) )
                            {
                                ((form_file) fObject).displayWidth = "0";
                                ((form_file) fObject).objectWidth = "0";
                            }
                        } else if ( "imageFromDB".equals( sObjectType ) )
                        {
                            if ( !this.arrPrintElement.contains( ((form_imageFromDB) fObject).name ) )
                            {
                                ((form_imageFromDB) fObject).displayWidth = "0";
                                ((form_imageFromDB) fObject).objectWidth = "0";
                            }
                        } else if ( "fileFromDB".equals( sObjectType ) )
                        {                           
                            if ( !this.arrPrintElement.contains( ((form_fileFromDB) fObject).name ) )
                            {
                                ((form_fileFromDB) fObject).displayWidth = "0";
                                ((form_fileFromDB) fObject).objectWidth = "0";
                            }
                        }
                    }

                } catch ( Exception e )
                {
                    // A failure on one child is logged and the loop moves on, so one bad child
                    // does not stop the rest.
                    LogHelper.error( this.getClass().getName() + " is failed----", e, this.getClass() );
                }
            }

    }

    /**
     * 设置HttpServletRequest、HttpServletResponse 并加载表单的打印权限
     * 
     * @param request
     *            HttpServletRequest对象
     * @param response
     *            HttpServletResponse对象
     * @param appRealPath
     *            项目实际运行路径
     */
    public void setHttpServlet( HttpServletRequest request, HttpServletResponse response, String appRealPath )
    {
        this.request = request;
        this.response = response;

        // 加载打印权限控制

        this.functionXML = appRealPath + this.functionXML;
        String adaptor = "";
        // functionXML has just had appRealPath prepended to its current value, so a second call
        // prepends it again. FunctionHelper runs the named function from that file.
        FunctionHelper fnc = new FunctionHelper( this.functionXML, this.function );

        OutputStructure osReturn = fnc.process( request, response );
        // Only a non-null, successful result adds names; otherwise the list stays as it was, and
        // the request constructor treats an empty list as no restriction.
        if ( osReturn != null && osReturn.success() )
        {
            for ( int i = 0; i < osReturn.getTotalRecord(); i++ )
            {
                // Each record's ST_NAME column is converted by ColumnName2ObjectName so it can be
                // compared with child object names; the "" + concatenation turns a null value into
                // the text null. Names build up in arrPrintElement across calls.
                adaptor = StringProcess.ColumnName2ObjectName( "" + osReturn.getSinglevalueString( "ST_NAME", i ) );
                this.arrPrintElement.add( adaptor );
            }
        }

    }

    /**
     * Turns this form into a DOM node of doc using the same form_ prefix the loading constructor
     * parses with; logs and returns null if the conversion fails.
     */
    public Node serializeForm( Document doc )
    {
        try
        {
            return DOMEx.transObject2Node( doc, this, "form_", true, true );
        } catch ( Exception e )
        {
            LogHelper.error( "form serializeForm is failed.", e, getClass() );
            return null;
        }
    }

    /**
     * 序列化成XML文件
     * 
     * @param sDestConfigFileName
     *            目标配置文件名称，相对ConfigValue.getApplicationWadConfigXML()的相对路径
     * @param sSourConfigFileName
     *            源配置文件名称，相对ConfigValue.getApplicationWadConfigXML()的相对路径，设置sFormName对象定义的文件
     * @param sFormName
     *            定义表单的name属性
     * @param strPublic
     *            public名称
     * @param strSystem
     *            system名称
     * 
     * @return 序列化成功则返回true,失败则返回false
     */
    private boolean serialize( String sDestConfigFileName, String sSourConfigFileName, String sFormName,
        String strPublic, String strSystem )
    {
        try
        {
            Document doc = null;
            // With a source file, the existing document is edited; without one, a new document
            // with an empty vdmForm-catalog root is used.
            if ( sSourConfigFileName != null && !sSourConfigFileName.equals( "" ) )
            {
                LogHelper.debug( "Load Config file:" + sSourConfigFileName, getClass() );

                doc = DOMEx.loadXMLFile( ConfigValue.getApplicationWadConfigXML( sSourConfigFileName ) );
            } else
            {
                LogHelper.debug( "create a empty file:", getClass() );
                doc = DOMEx.loadXMLString( "<vdmForm-catalog></vdmForm-catalog>" );
            }
            NodeList nlFormConfig = doc.getDocumentElement().getElementsByTagName( "form" );
            LogHelper.debug( "locating form:" + sFormName, getClass() );
            Node nodeForm = null;
            // An empty or null form name skips the lookup, so the form is always appended.
            if ( sFormName != null && !sFormName.equals( "" ) )
                nodeForm = (Element) DOMEx.findNodeByAttribute( nlFormConfig, "name", sFormName );

            // An existing form of that name is replaced by the new node; otherwise the new node is
            // added at the end of the root.
            if ( nodeForm != null )
            {
                doc.getDocumentElement().replaceChild( serializeForm( doc ), nodeForm );
            } else
            {
                doc.getDocumentElement().appendChild( serializeForm( doc ) );
            }

            // An empty destination means writing back to the source file.
            if ( sDestConfigFileName == null || sDestConfigFileName.equals( "" ) )
            {
                sDestConfigFileName = sSourConfigFileName;
            }
            // In read-only config mode nothing is written, yet the cache entry below is still
            // removed and true is returned.
            if ( !ConfigValue.getApplicationWadConfigXMLReadonly() )
            {   	
                // Saved in GB2312 with the given public and system identifiers.
                DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sDestConfigFileName),strPublic, strSystem, true);

            }
            // Normalizing gives the same key the constructors cache under, so the next load of
            // this form reads the file again.
            sDestConfigFileName = adjustConfigFileName( sDestConfigFileName );
            CacheHelper.removeCacheObjectData( "vdmEdit", form.class, sDestConfigFileName, sFormName );
            return true;
        } catch ( DOMException e )
        {
            // DOM errors and any other failure are logged and reported as false, and the cache
            // entry is then left in place.
            LogHelper.error( this.getClass().getName() + " is failed.", e, getClass() );
            return false;
        } catch ( Exception e )
        {
            LogHelper.error( this.getClass().getName() + ":FormConfig file serialize is failed.", e, getClass() );
            return false;
        }

    }

    /**
     * 序列化成XML文件, public名称为null, system名称为vdmForm.dtd
     * 
     * @param sDestConfigFileName
     *            目标配置文件名称，相对ConfigValue.getApplicationWadConfigXML()的相对路径
     * @param sSourConfigFileName
     *            源配置文件名称，相对ConfigValue.getApplicationWadConfigXML()的相对路径，设置sFormName对象定义的文件
     * @param sFormName
     *            定义表单的name属性
     * 
     * @return 序列化成功则返回true,失败则返回false
     */
    public boolean serialize( String sDestConfigFileName, String sSourConfigFileName, String sFormName )
    {
        // Uses a null public identifier and vdmForm.dtd as the system identifier.
        return serialize( sDestConfigFileName, sSourConfigFileName, sFormName, null, "vdmForm.dtd" );
    }

    /**
     * 序列化主实体对象的定义.
     * 
     * @param sDestConfigFileName
     *            目标配置文件名称，相对ConfigValue.getApplicationWadConfigXML()的相对路径
     * @param sSourConfigFileName
     *            源配置文件名称，相对ConfigValue.getApplicationWadConfigXML()的相对路径，设置sFormName对象定义的文件
     * @param sFormName
     *            定义表单的name属性
     * @param bIsRefObject
     *            从定义的对象类型中初始化
     * @param sBusinessType
     *            equals add/view/edit/query
     * 
     * @return 序列化成功则返回true,失败则返回false
     */
    public boolean serialize( String sDestConfigFileName, String sSourConfigFileName, String sFormName,
        boolean bIsRefObject, String sBusinessType )
    {
        try
        {
            // 如果是ref对像定义,则清除与引用对象相同的属性值
            if ( bIsRefObject )
            {
                LogHelper.debug( "Load refObj of vdmFormEdit:" + sFormName, getClass() );

                // Same entity-form reuse as the ref constructor: fParentForm is rebuilt only when
                // the entity name changes between consecutive referencing children.
                formObject fObject = null;
                String sRefEntityObjName = null;
                form fParentForm = null;
                for ( int i = 0; this.childObjects != null && i < this.childObjects.size(); i++ )
                {
                    fObject = (formObject) this.childObjects.get( i );

                    // 引用对象被找到则清除与其相同的属性值
                    if ( fObject.refEntityObjName != null
                        && !fObject.refEntityObjName.equals( "" )
                        && fObject.refFieldObjName != null
                        && !fObject.refFieldObjName.equals( "" ) )
                    {
                        if ( sRefEntityObjName == null || !sRefEntityObjName.equals( fObject.refEntityObjName ) )
                        {
                            OlqaFunction businessentity = BusinessEntityHelper.getInstance().getBusinessEntity(
                                fObject.refEntityObjName );

                            if ( sBusinessType.equals( "add" ) )
                            {
                                fParentForm = new form( businessentity.addXML, businessentity.addForm );
                            } else if ( sBusinessType.equals( "view" ) )
                            {
                                fParentForm = new form( businessentity.viewXML, businessentity.viewForm );
                            } else if ( sBusinessType.equals( "edit" ) )
                            {
                                fParentForm = new form( businessentity.editXML, businessentity.editForm );
                            } else if ( sBusinessType.equals( "query" ) )
                            {
                                fParentForm = new form( businessentity.queryXML, businessentity.queryForm );
                            }

                            sRefEntityObjName = fObject.refEntityObjName;
                        }

                        // foParent is the object the child refers to in the entity's form.
                        formObject foParent = fParentForm.getObject( fObject.refFieldObjName );

                        if ( foParent != null )
                        {
                            // 需要考虑其类型
                            if ( !fObject.getClass().equals( foParent.getClass() ) )
                            {
                                try
                                {
                                    formObject foTmpNew = (formObject) foParent.getClass().newInstance();
                                    foTmpNew.copyValuesWithoutExisting( fObject );

                                    fObject = foTmpNew;

                                    if ( fObject instanceof form_singleQuote )
                                    {
                                        ((form_singleQuote) fObject).function = "";
                                    }
                                } catch ( Exception e )
                                {
                                    // On failure the child keeps its class and still has its
                                    // shared values cleaned.
                                    e.printStackTrace();
                                }
                            }

                            // Strips from the child the values it shares with the referenced
                            // object, so the file keeps the child's own differences; the ref
                            // constructor adds the referenced values back when loading.
                            fObject.cleanSameValues( foParent );

                            this.childObjects.remove( i );
                            this.childObjects.add( i, fObject );
                        }
                        // 找不到实体对象,则删除这个对象的定义
                        else
                        {
                            // Children whose referenced object is missing are removed, with i
                            // stepped back as in the ref constructor, and so are not written.
                            this.childObjects.remove( i );
                            i--;
                        }
                    }
                }
            }

            // Writes through the private serialize with both identifiers null, unlike the
            // three-argument overload, which uses vdmForm.dtd.
            boolean bResult = serialize( sDestConfigFileName, sSourConfigFileName, sFormName, null, null );

            // After a successful ref write, the merged-form cache entry keyed by the combined file
            // list is dropped as well. That key is computed from the children as they are now.
            if ( bResult && bIsRefObject )
            {
                sDestConfigFileName = adjustConfigFileName( sDestConfigFileName );
                String sConfigFilesPathStr = getRefConfigFilePathStr( sDestConfigFileName, sBusinessType );
                if ( !sDestConfigFileName.equals( sConfigFilesPathStr ) )
                {
                    CacheHelper.removeCacheObjectData( "vdmEdit", form.class, sConfigFilesPathStr, sFormName );
                }
            }
            return bResult;
        } catch ( Exception e )
        {
            // Any failure during cleaning or writing is logged and returns false; children already
            // changed stay changed on this instance.
            LogHelper.error( this.getClass().getName() + " clean ref attirbutes failed.", e, getClass() );
            return false;
        }
    }

    /**
     * 删除XML文件中的页面表单元素
     * 
     * @param sDestConfigFileName
     *            目标配置文件名称，相对ConfigValue.getApplicationWadConfigXML()的相对路径
     * @param sSourConfigFileName
     *            源配置文件名称，相对ConfigValue.getApplicationWadConfigXML()的相对路径，设置sFormName对象名称的文件
     * @param sFormName
     *            定义表单的name属性
     * @param strPublic
     *            public名称
     * @param strSystem
     *            system名称
     * 
     * @return 删除成功则返回true,失败则返回false
     */
    public static boolean remove( String sDestConfigFileName, String sSourConfigFileName, String sFormName,
        String strPublic, String strSystem )
    {
        try
        {
            // Unlike serialize, a source file is required here; it is loaded and edited directly.
            Document doc = DOMEx.loadXMLFile( ConfigValue.getApplicationWadConfigXML( sSourConfigFileName ) );
            LogHelper.debug( "Load Config file:" + sSourConfigFileName, form.class );
            NodeList nlFormConfig = doc.getDocumentElement().getElementsByTagName( "form" );
            LogHelper.debug( "locating form:" + sFormName, form.class );
            Node nodeForm = null;
            if ( sFormName != null && !sFormName.equals( "" ) )
                nodeForm = (Element) DOMEx.findNodeByAttribute( nlFormConfig, "name", sFormName );
            // A missing name or a missing form raises WADModelException, which the catch below
            // reports as false.
            if ( nodeForm == null )
            {
                throw new WADModelException( "Can't find the form config" );
            }
            // Removes the node from its own parent, so a form nested below the root is removed
            // too.
            nodeForm.getParentNode().removeChild( nodeForm );
            if ( sDestConfigFileName == null || sDestConfigFileName.equals( "" ) )
            {
                sDestConfigFileName = sSourConfigFileName;
            }
            // Read-only config skips the write but still clears the cache entry and returns true.
            if ( !ConfigValue.getApplicationWadConfigXMLReadonly() )
            {
                DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sDestConfigFileName),strPublic, strSystem, true);

            }
            sDestConfigFileName = adjustConfigFileName( sDestConfigFileName );
            // Drops only the cached plain form for the normalized destination name; merged entries
            // under combined keys are not touched here.
            CacheHelper.removeCacheObjectData( "vdmEdit", form.class, sDestConfigFileName, sFormName );
            return true;
        } catch ( DOMException e )
        {
            LogHelper.error( form.class.getName() + ":remove is failed.", e, form.class );
            return false;
        } catch ( Exception e )
        {
            LogHelper.error( form.class.getName() + ":remove form then serialize is failed.", e, form.class );
            return false;
        }
    }

    /**
     * 删除XML文件中的页面表单元素, public名称为null, system名称为vdmForm.dtd
     * 
     * @param sDestConfigFileName
     *            目标配置文件名称，相对ConfigValue.getApplicationWadConfigXML()的相对路径
     * @param sSourConfigFileName
     *            源配置文件名称，相对ConfigValue.getApplicationWadConfigXML()的相对路径，设置sFormName对象名称的文件
     * @param sFormName
     *            定义表单的name属性
     * 
     * @return 删除成功则返回true,失败则返回false
     */
    public static boolean remove( String sDestConfigFileName, String sSourConfigFileName, String sFormName )
    {
        // Delegates to the five-argument version through the form class, with vdmForm.dtd as the
        // system identifier.
        return form.remove( sDestConfigFileName, sSourConfigFileName, sFormName, null, "vdmForm.dtd" );
    }

    /**
     * 得到一个对象引用
     * 
     * @param sName
     *            对象名称(不区分大小写)
     * 
     * @return 名称相符的第一个对象,找不到则返回null
     */
    public formObject getObject( String sName )
    {
        boolean bFound = false;
        formObject fObject = null;
        formObject foTmp = null;

        int iCountByName = 0;

        for ( int i = 0; this.childObjects != null && i < this.childObjects.size(); i++ )
        {
            foTmp = (formObject) this.childObjects.get( i );

            // Names compare ignoring case, so Name and NAME match the same child; null entries are
            // skipped.
            if ( foTmp != null && foTmp.getName().equalsIgnoreCase( sName ) )
            {
                iCountByName++;

                // Keeps the first match but goes on counting, so duplicates can be reported.
                if ( !bFound )
                {
                    fObject = foTmp;
                }
                bFound = true;
            }
        }

        // A missing name is logged as an error and null is returned; the ref paths treat null as a
        // reference to drop.
        if ( fObject == null )
        {
            LogHelper.error( "VDM:Can't find the special object(name=" + sName + ")", this.getClass() );
        }

        // Example: with three children named code, Find 3 objects is logged and the first one in
        // list order is returned.
        if ( iCountByName > 1 )
        {
            LogHelper.error( "VDM:Find " + iCountByName + " objects(name=" + sName + "),"
                + "return the first object.", this.getClass() );
        }

        return fObject;
    }

    /**
     * 初始化值对
     * 
     * @param sKey
     *            主键值
     * @param oCacheItem
     *            内容
     * 
     * @return 总是返回true
     */
    public boolean putCache( String sKey, Object oCacheItem )
    {
        // Stores the item in this instance's own BaseStructure, separate from the shared
        // CacheHelper cache; always returns true.
        this.cache.put( sKey, oCacheItem );
        return true;
    }

    /**
     * 获取值对
     * 
     * @param sKey
     *            主键值
     * 
     * @return 获取的特定值对
     */
    public Object getCache( String sKey )
    {
        // Reads back what putCache stored under sKey.
        return this.cache.get( sKey );
    }

    /**
     * 调整配置文件标识名称
     */
    protected static String adjustConfigFileName( String sConfigFileName )
    {
        // Finds the configured root path anywhere in the name, ignoring case, and cuts everything
        // up to its end. If the root were /app/conf, /APP/CONF/sub/a.xml would become sub/a.xml
        // once the leading slash is removed.
        int iSubPathIndex = sConfigFileName.toUpperCase().indexOf( ConfigValue.getApplicationWadConfigXML().toUpperCase() );
        if ( iSubPathIndex >= 0 )
        {
            sConfigFileName = sConfigFileName.substring( iSubPathIndex
                + ConfigValue.getApplicationWadConfigXML().length() );
            if ( sConfigFileName.startsWith( "/" ) || sConfigFileName.startsWith( "\\" ) )
            {
                sConfigFileName = sConfigFileName.substring( 1 );
            }
        }

        // 以.xml结尾则视为完整文件名,否则按 VDM_名称_Form.xml 补全(保留路径部分)
        if ( sConfigFileName.toUpperCase().endsWith( ".XML" ) )
        {
            // A name ending in .xml in any letter case is complete and returned as it is, e.g.
            // vdm_aaa_form.xml.
            return sConfigFileName;
        } else if ( sConfigFileName.lastIndexOf( "/" ) >= 0 )
        {
            // Paths with / keep the directory and wrap the last segment: c:/cc/aaa becomes
            // c:/cc/VDM_aaa_Form.xml. / is checked before a backslash, so a mixed path splits at
            // its last /.
            return sConfigFileName.substring( 0, sConfigFileName.lastIndexOf( "/" ) + 1 ) + "VDM_"
                + sConfigFileName.substring( sConfigFileName.lastIndexOf( "/" ) + 1 ) + "_Form.xml";
        } else if ( sConfigFileName.lastIndexOf( "\\" ) >= 0 )
        {
            // Backslash paths work the same way: c:\cc\aaa becomes c:\cc\VDM_aaa_Form.xml.
            return sConfigFileName.substring( 0, sConfigFileName.lastIndexOf( "\\" ) + 1 ) + "VDM_"
                + sConfigFileName.substring( sConfigFileName.lastIndexOf( "\\" ) + 1 ) + "_Form.xml";
        }
        // A bare name is wrapped: aaaa becomes VDM_aaaa_Form.xml.
        return "VDM_" + sConfigFileName + "_Form.xml";
    }

    // 测试向量
    public static void main( String[] args ) throws Exception
    {
        // Logs adjustConfigFileName results for bare names, .xml names and both separator styles.
        // When the configured root does not appear in them, the .xml inputs come back unchanged
        // and c:/cc/aaa gives c:/cc/VDM_aaa_Form.xml.
        try
        {
            // Builds a form with no arguments before the name checks; any exception is printed
            // below.
            new form();
            LogHelper.debug( form.adjustConfigFileName( "aaaa" ), form.class );
            LogHelper.debug( form.adjustConfigFileName( "vdm_aaa_form.xml" ), form.class );
            LogHelper.debug( form.adjustConfigFileName( "c:\\cc\\vdm_aaa_form.xml" ), form.class );
            LogHelper.debug( form.adjustConfigFileName( "c:/cc/vdm_aaa_form.xml" ), form.class );
            LogHelper.debug( form.adjustConfigFileName( "c:\\cc\\aaa" ), form.class );
            LogHelper.debug( form.adjustConfigFileName( "c:/cc/aaa" ), form.class );

        } catch ( Exception e )
        {
            e.printStackTrace();
        }

    }

}
