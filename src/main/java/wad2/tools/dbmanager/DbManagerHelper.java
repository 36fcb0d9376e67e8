/*
 * Keeps three things in step: entity definitions in the WAD entity XML file, the VDM form, result
 * and report files and WAD function files generated from them, and the database objects behind
 * them (tables, columns, keys, indexes, sequences). In createBusinessEntity, each table's column
 * metadata becomes an entity node, VDM files are optionally generated, and an OlqaFunction record
 * naming every generated file and form is saved after the WAD functions. Methods that edit entity
 * XML reload it, change the DOM, save only when the config is not read-only, then evict the
 * entity's cache entry. DDL methods each open their own DSHelper connection and close it in
 * finally.
 */
package wad2.tools.dbmanager;

import java.io.File;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.dbaccess.DB;
import wad2.dbaccess.DBField;
import wad2.dbaccess.DBIndex;
import wad2.dbaccess.DBObject;
import wad2.helper.CacheHelper;
import wad2.helper.LogHelper;
import wad2.model.Action;
import wad2.model.BaseStructure;
import wad2.model.DatabaseProduct;
import wad2.model.Function;
import wad2.model.InputData;
import wad2.tools.datasource.DSHelper;
import wad2.tools.entity.EntityBase;
import wad2.tools.entity.EntityHelper;
import wad2.tools.entity.EntityModel;
import wad2.tools.entity.EntityWebImpl;
import wad2.tools.entity.PropertyModel;
import wad2.tools.olqaDAO.FormDAO;
import wad2.tools.olqaDAO.ReportDAO;
import wad2.tools.olqaDAO.ResultDAO;
import wad2.tools.olqaDAO.WadFunctionDAO;
import wad2.tools.olqaconfig.DBProductHelper;
import wad2.tools.vdm.VDMHelper;
import wad2.tools.wad.WADHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.StringProcess;
import wad2.vdm.FormReport;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;
import wad2.vdm.OlqaFunction;
import wad2.vdm.form;
import wad2.vdm.formObject;
import wad2.vdm.result;
import wad2.vdm.resultObject;

/**
 * 一些简单的操作
 */
public class DbManagerHelper
{
    /**
     * Used only by alterDBDropColumn to log the generated SQL; the other methods log through
     * LogHelper or print to standard output.
     */
    private static Log log = LogFactory.getLog(DbManagerHelper.class);
    
    /**
     * Created eagerly when the class loads; the class has no instance fields, so all callers share
     * this stateless instance.
     */
    private static DbManagerHelper instance = new DbManagerHelper();
    
    private DbManagerHelper(){}
    
    /**
     * The only way to get an instance, because the constructor is private.
     */
    public static DbManagerHelper getInstance(){
    	return instance;
    }
    
    //获取配置信息
    public FormReport getReportByEntity(String entityName){
	    // A null or empty name returns null before any lookup. Otherwise the business entity
	    // record supplies the file and the report name inside it that FormReport loads.
	    if( entityName==null || "".equals(entityName)){
	        return null;
	    }
	    OlqaFunction be = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
	    return new FormReport(be.reportXML,be.reportName);
	}
    /**
     * For entities made by createBusinessEntity, view, add, edit and query all point to the same
     * VDM_<Obj>_Form.xml. The four getters differ only in the form name they pass: viewOne,
     * addOne, modifyOne or query followed by the object name.
     */
    public form getViewFormByEntity(String entityName){
	    if( entityName==null || "".equals(entityName)){
	        return null;
	    }
	    OlqaFunction be = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
	    return new form(be.viewXML,be.viewForm);
	}
	public form getAddFormByEntity(String entityName){
	    if( entityName==null || "".equals(entityName)){
	        return null;
	    }
	    OlqaFunction be = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
	    return new form(be.addXML,be.addForm);
	}
	public form getEditFormByEntity(String entityName){
	    if( entityName==null || "".equals(entityName)){
	        return null;
	    }
	    OlqaFunction be = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
	    return new form(be.editXML,be.editForm);
	}
	public form getQueryFormByEntity(String entityName){
	    if( entityName==null || "".equals(entityName)){
	        return null;
	    }
	    OlqaFunction be = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
	    return new form(be.queryXML,be.queryForm);
	}
	/**
	 * The result form lives in its own VDM_<Obj>_Result.xml, separate from the shared form file.
	 */
	public result getResultByEntity(String entityName){
	    if( entityName==null || "".equals(entityName)){
	        return null;
	    }
	    OlqaFunction be = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
	    return new result(be.resultXML,be.resultForm);
	}
	/**
	 * Deletes the entity node whose name attribute matches. If none matches, the loaded document
	 * is still written back unchanged when writable, and the cache entry is still removed.
	 */
	public void removeEntity(String entityName){
	    LogHelper.debug("remove entity which name is '"+entityName+"'",this.getClass());
	    // EntityBase is created only to learn the entity XML path; the same path is used for
	    // loading, saving and the cache key.
	    String xmlFile = new EntityBase().getEntityXmlFilePath();
        Document doc = DOMEx.loadXMLFile(ConfigValue
                .getApplicationWadConfigXML(xmlFile));
        if (null != doc) {
            NodeList entities = doc.getElementsByTagName("entity");
            Node namedEntityNode = DOMEx.findNodeByAttribute(entities,
                    "name", entityName);
            // removeChild is called on the document element, so this works for entity nodes that
            // are direct children of the root, which is where insertEntityModel appends them.
            if(namedEntityNode!=null)
                doc.getDocumentElement().removeChild(namedEntityNode);

            // When the config is read-only the DOM change is discarded. The cache is left alone
            // too, because nothing on disk changed.
            if (ConfigValue.getApplicationWadConfigXMLReadonly() == false) {
                DOMEx.saveDocument(doc, "utf-8", ConfigValue
                        .getApplicationWadConfigXML(xmlFile), null, "entities.dtd",true);
            
                // Evicting the cached EntityModel makes the next lookup by name reread the saved
                // file instead of returning the deleted entity.
                CacheHelper.removeCacheObjectData("entity",
	                    EntityModel.class, new EntityBase().getEntityXmlFilePath(),
	                    entityName);
           }
        }
	}
	//编辑实体的中文名称
	public void editEntityDisplayName(String entityName,String displayName){
	    // Updates the display name in two places: the entity XML node and the business entity
	    // record.
	    String xmlFile = new EntityBase().getEntityXmlFilePath();
        Document doc = DOMEx.loadXMLFile(ConfigValue
                .getApplicationWadConfigXML(xmlFile));
        if (null != doc) {
            NodeList entities = doc.getElementsByTagName("entity");
            Node namedEntityNode = DOMEx.findNodeByAttribute(entities,
                    "name", entityName);
            
            if(namedEntityNode!=null)
                namedEntityNode.getAttributes().getNamedItem("displayName").setNodeValue(displayName);

            if (ConfigValue.getApplicationWadConfigXMLReadonly() == false) {
                DOMEx.saveDocument(doc, "utf-8", ConfigValue
                        .getApplicationWadConfigXML(xmlFile), null, "entities.dtd",true);
                
                //移除在entity的数据缓存
	            CacheHelper.removeCacheObjectData("entity",
	                    EntityModel.class, new EntityBase().getEntityXmlFilePath(),
	                    entityName);
            }
             // The record update runs whenever the XML loaded, even when the read-only flag kept
             // the XML change from being saved.
             OlqaFunction be = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
             be.displayName = displayName;
             BusinessEntityHelper.getInstance().saveOrUpdateBEConfig(be);
        }
	}
    //在实体entityName中添加属性
    public boolean insertProperty(String entityName,PropertyModel pm){
    	// Delegates to EntityWebImpl; note that its argument order is property first, then entity
    	// name.
    	return new EntityWebImpl().insertProperty(pm, entityName);
    }
	//删除业务实体
	public void removeBusinessEntity(String entityname){
	    
	    // The record must be read before anything is removed, because it is the only source of the
	    // file names. Files go first, then the record, then the entity node.
	    OlqaFunction be = BusinessEntityHelper.getInstance().getBusinessEntity(entityname);
	    
	    //移除业务实体相关的所有配置文件
	    removeFile(be.queryXML);
	    // Several fields name the same file; for example the four form XMLs share one VDM form
	    // file. The exists check in removeFile makes the repeated deletions harmless.
	    removeFile(be.viewXML);
	    removeFile(be.addXML);
	    removeFile(be.editXML);
	    removeFile(be.resultXML);
	    removeFile(be.reportXML);
	    removeFile(be.wadQueryXML);
	    removeFile(be.wadViewXML);
	    removeFile(be.wadAddXML);
	    removeFile(be.wadEditXML);
	    removeFile(be.wadRemoveXML);
	    //移除业务实体的配置信息
	    BusinessEntityHelper.getInstance().removeBEConfig(entityname);
	    
	    //移除实体
	    this.removeEntity(entityname);
	}
	/**
	 * Resolves the path against the WAD config location through ConfigValue; a missing file is
	 * skipped, and the delete result is not checked.
	 */
	protected void removeFile(String path){
	    File file = new File(ConfigValue
                .getApplicationWadConfigXML(path));
        if (file.exists())
            file.delete();
	}
	//从数据库导入表创建实体
	public boolean[] createBusinessEntity(String dsName,String[] tableNames){
	    // Defaults to generating the VDM form, result and report files as well.
	    return createBusinessEntity(dsName,tableNames,true);
	}
	
	/**
	 * The returned array is parallel to tableNames. An entry is true only when an entity was built
	 * and inserted. A table whose entity name already exists in the XML yields false, because
	 * insertEntityModel refuses duplicates and transDBTable2Entity then returns null.
	 */
	public boolean[] createBusinessEntity(String dsName,String[] tableNames,boolean createEntity){
		LogHelper.debug("create business entities from database!",getClass());
	    boolean[] result = new boolean[tableNames.length];
	    for(int i=0;i<tableNames.length;i++){
	        EntityModel em = transDBTable2Entity(dsName,tableNames[i]);
	        if(em!=null){
	        	// With createEntity false, the VDM files are not generated, but the record below
	        	// still names them.
	        	if (createEntity ) {
	        		transEntity2Vdm(tableNames[i]);
	        	}
	            OlqaFunction be = new OlqaFunction();
	            // Every generated file and form name below is derived from this object name. For
	            // an object name Foo: queryXML is VDM_Foo_Form.xml with form queryFoo, resultXML
	            // is VDM_Foo_Result.xml with resultFoo, reportXML is Report_Foo.xml, and all WAD
	            // entries use WAD_Foo_Config.xml.
	            String objName = StringProcess.ColumnName2ObjectName(tableNames[i]);
	            be.name = em.name;
	            be.displayName = em.displayName;
		        // The form prefixes query, viewOne, addOne and modifyOne match the kinds
		        // createFormXml passes to VDMHelper, so the record names forms that exist in the
		        // generated file.
		        be.queryXML = "VDM_"+objName+"_Form.xml";
		        be.queryForm = "query"+objName;
		        be.resultXML = "VDM_"+objName+"_Result.xml";
		        be.resultForm = "result"+objName;
		        be.viewXML = "VDM_"+objName+"_Form.xml";
		        be.viewForm = "viewOne"+objName;
		        be.addXML = "VDM_"+objName+"_Form.xml";
		        be.addForm = "addOne"+objName;
		        be.editXML = "VDM_"+objName+"_Form.xml";
		        be.editForm = "modifyOne"+objName;
		        be.reportXML = "Report_"+objName+".xml";
		        be.reportName = objName;
		        be.editable = "true";
		        //数据源
		        be.datasource = dsName;
		        //wad基本配置
		        be.wadQueryXML = "WAD_"+objName+"_Config.xml";
		        // The WAD prefixes query, getOne, addOne, modify and remove match the function
		        // kinds createWadConfig passes to WADHelper.
		        be.wadQueryFunc = "query"+objName;
		        be.wadViewXML = "WAD_"+objName+"_Config.xml";
		        be.wadViewFunc = "getOne"+objName;
		        be.wadAddXML = "WAD_"+objName+"_Config.xml";
		        be.wadAddFunc = "addOne"+objName;
		        be.wadEditXML = "WAD_"+objName+"_Config.xml";
		        be.wadEditFunc = "modify"+objName;
		        be.wadRemoveXML = "WAD_"+objName+"_Config.xml";
		        be.wadRemoveFunc = "remove"+objName;
	            
	            //生成wad基本配置
	            this.createWadConfig(tableNames[i],be);
	            //保存业务实体配置
	            BusinessEntityHelper.getInstance().saveOrUpdateBEConfig(be);
	            result[i] = true;
	        }else{
	            result[i] = false;
	        }
	    }
	    return result;
	}
	//生成wad的请求函数的配置文件
	public void createWadConfig(String entityName,OlqaFunction be){
	    WADHelper wadHelper=new WADHelper();
	    // Entity names are stored upper-cased by transDBTable2Entity, so the upper-cased name is
	    // what WADHelper and EntityHelper look up.
	    String sEntityName = entityName.toUpperCase();
	    String sWadName = StringProcess.ColumnName2ObjectName(entityName);
	    
	    Function queryFunction=wadHelper.transEntity2Function(sWadName,"query",sEntityName);
	    //将omitblank改为true
	    this.updateInputDataOmitBlank(queryFunction);
	    Function viewFunction=wadHelper.transEntity2Function(sWadName,"getOne",sEntityName);
	    this.updateInputDataOmitBlank(viewFunction);
	    Function addFunction=wadHelper.transEntity2Function(sWadName,"addOne",sEntityName);
	    this.updateInputDataOmitBlank(addFunction);
	    Function editFunction=wadHelper.transEntity2Function(sWadName,"modify",sEntityName);
	    this.updateInputDataOmitBlank(editFunction);
	    Function removeFunction=wadHelper.transEntity2Function(sWadName,"remove",sEntityName);
	    this.updateInputDataOmitBlank(removeFunction);
	    
	    // Each function is written through a DAO bound to the file named in the record; for
	    // generated entities all five go into the same WAD config file.
	    new WadFunctionDAO(be.wadQueryXML).saveOrUpdate(queryFunction);
	    new WadFunctionDAO(be.wadViewXML).saveOrUpdate(viewFunction);
	    new WadFunctionDAO(be.wadAddXML).saveOrUpdate(addFunction);
	    new WadFunctionDAO(be.wadEditXML).saveOrUpdate(editFunction);
	    new WadFunctionDAO(be.wadRemoveXML).saveOrUpdate(removeFunction);
	    
	    //在EDIT配置文件中增加blob字段的清空函数
	    EntityHelper eh = new EntityHelper();
        // Reads the entity back from the entity XML, so this method needs insertEntityModel to
        // have run first. createBusinessEntity keeps that order.
        EntityModel em = eh.getEntityByName(sEntityName);

        ArrayList alProperty = em.properties;
        if(alProperty.size()>0){
        	for(int s_i=0;s_i<alProperty.size();s_i++){
        		PropertyModel p = (PropertyModel) alProperty.get(s_i);
        		// Each Blob property adds one "empty" function to the edit config. For example, an
        		// entity with two Blob columns gets two extra functions in that file.
        		if("Blob".equals(p.valueType)){
        			Function emptyFunction=wadHelper.transEntity2EmptyBlobFunction(sWadName,"empty",sEntityName,p.objectName);
        			this.updateInputDataOmitBlank(emptyFunction);
        			new WadFunctionDAO(be.wadEditXML).saveOrUpdate(emptyFunction);
        		}
        	}
        }
	}
	//将输入参数中的omitblank改为true
	private void updateInputDataOmitBlank(Function function){
	    // The action is looked up under the function's own name. Every input key in that action is
	    // then set to omitblank.
	    Action action = function.getAction(function.functionName);
        String[] keys = action.input.keyList();
        for(int i=0;i<keys.length;i++){
             InputData tmp = (InputData)action.input.get(keys[i]);
                 tmp.omitblank = true;
        }
	}
	//获取数据表的结构
	public ArrayList getDBTableStruct(String dsName,String tableName){
	    LogHelper.debug("creating DB Table "+tableName+"'s Struct from database",getClass());
	    Connection conn = null;
	    ArrayList dbList = new ArrayList();
	    try {
	        DSHelper dsHelper = new DSHelper();
	          
	        conn = dsHelper.getConnection(dsName);
	
	        // The JDBC product name selects the matching product entry. That entry supplies table
	        // metadata and the mapping from database types to Java type names.
	        String dbProductName = conn.getMetaData().getDatabaseProductName();   
	        DBProductHelper dbProductHelper = new DBProductHelper();
	        DatabaseProduct dbProductConfig = dbProductHelper.getDBProductConfig(dbProductName);      
	        if (dbProductConfig == null) {
	            LogHelper.debug("Error!(Database.xml):cannot find config for the database product which name is '"+conn.getMetaData().getDatabaseProductName()+"'",getClass()); 
	            return null;
	        }   
	
	        // The table name is upper-cased before the metadata lookup.
	        DBObject dbo = dbProductConfig.getDBObject(conn,tableName.toUpperCase());
	        
	        List fieldsList = dbo.fields;

	        // primaryKey is a comma-separated column list; null yields no keys. For example,
	        // "ID,CODE" marks both columns, matched case-insensitively.
	        String[] primaryKeys = dbo.primaryKey==null?new String[0]:dbo.primaryKey.split(",");

	        for (int j = 0; j < fieldsList.size(); j++) {
	            DBField dbf = (DBField) fieldsList.get(j);
	            
	            PropertyModel pm = new PropertyModel();
	            pm.name = dbf.name;
	            pm.description = dbf.comments;
	            pm.displayName = dbf.comments;
	            pm.length = dbf.length;
	            pm.lengthOfScale = dbf.lengthOfScale;
	            // The property name keeps the column name, while objectName is the derived
	            // Java-style name that form, WAD and report entries use.
	            pm.objectName = StringProcess.ColumnName2ObjectName(pm.name);
	            pm.valueType = dbProductConfig.getJavaType(dbf.valueType);
	            // The widget type follows the Java type: Date uses date, Clob uses textarea, Blob
	            // uses file, and every other type, including DateTime and Time, uses text.
	            if("Date".equals(pm.valueType))pm.objectType="date";
	            else if("Clob".equals(pm.valueType))pm.objectType = "textarea";
	            else if("Blob".equals(pm.valueType))pm.objectType = "file";
	            else pm.objectType = "text";
	            
	            // The validation rule is chosen separately from the widget. For example, a
	            // DateTime column gets widget text but rule date, and an Integer gets rule number.
	            if("Date".equals(pm.valueType) || "DateTime".equals(pm.valueType) || "Time".equals(pm.valueType))pm.propRule = "date";
	            else if("Integer".equals(pm.valueType) || "Float".equals(pm.valueType))pm.propRule = "number";
	            else pm.propRule = "notDate";
	            
	            pm.allowNull = dbf.allowNull;
	            
	            // The loop stops at the first key that matches, so each property is checked
	            // against at most every listed key once.
	            for(int i=0;i<primaryKeys.length;i++){
	                if(pm.name.equalsIgnoreCase(primaryKeys[i])){
	                    pm.isPrimaryKey = true;
	                    break;
	                }
	            }
	            
	            dbList.add(pm);
	        }
	
	    } catch (Exception e){
	        // Any exception, not only SQLException, is printed and turned into null. The finally
	        // block still closes the connection.
	        e.printStackTrace();
	        return null;
	    }finally{
	    	DB.closeConnection(conn);
	    }
	    return dbList;
	}
	//将数据表中的数据结构转变为实体
	private EntityModel transDBTable2Entity(String dsName,String tableName){
	    LogHelper.debug("creating entities from database",getClass());
	    Connection conn = null;
	    try {
	        //获取表结构
	        ArrayList dbList = this.getDBTableStruct(dsName,tableName);
	        
	        //获取表的注释
	        DSHelper dsHelper = new DSHelper();
	          
	        conn = dsHelper.getConnection(dsName);
	
	        String dbProductName = conn.getMetaData().getDatabaseProductName();   
	        DBProductHelper dbProductHelper = new DBProductHelper();
	        DatabaseProduct dbProductConfig = dbProductHelper.getDBProductConfig(dbProductName);      
	        if (dbProductConfig == null) {
	            LogHelper.debug("Error!(Database.xml):cannot find config for the database product which name is '"+conn.getMetaData().getDatabaseProductName()+"'",getClass()); 
	            return null;
	        }   
	        DBObject dbo = dbProductConfig.getDBObject(conn,tableName.toUpperCase());
	        
	        
	        EntityModel entityModel = new EntityModel(tableName.toUpperCase(),dbo.comments,"","","");
    		entityModel.properties = dbList;
    		// A false insert, because of a duplicate name or an unreadable XML file, makes this
    		// method return null, so createBusinessEntity records false.
    		if(!this.insertEntityModel(entityModel))return null;
    		return entityModel;
	    }catch(Exception e){
	    	e.printStackTrace();
	        return null;
	    }finally{
	    	DB.closeConnection(conn);
	    }
	}
	//保存实体
	public boolean insertEntityModel(EntityModel entityModel){
	    // Appends a new entity node with its property children. Returns false when the XML cannot
	    // be loaded or an entity with the same name already exists, and leaves the file untouched
	    // in that case.
	    String xmlFile = new EntityBase().getEntityXmlFilePath();
        Document doc = DOMEx.loadXMLFile(ConfigValue
                .getApplicationWadConfigXML(xmlFile));
        if (null != doc) {
            NodeList entities = doc.getElementsByTagName("entity");
            Node namedEntityNode = DOMEx.findNodeByAttribute(entities,
                    "name", entityModel.name);
            if(namedEntityNode==null){
                Element namedEnityElm = doc.createElement("entity");
                namedEnityElm.setAttribute("displayName",entityModel.displayName);
                namedEnityElm.setAttribute("name",entityModel.name);
                namedEnityElm.setAttribute("package",entityModel.packageName);
                namedEnityElm.setAttribute("className",entityModel.className);
                
                ArrayList pmList = entityModel.properties;
                for(int i=0;i<pmList.size();i++){
                    PropertyModel pm = (PropertyModel) pmList.get(i);
                    // PropertyModel serializes itself into a property element owned by this
                    // document, so it can be appended directly.
                    Node propertyElement = pm.serializePropertyModel(doc);
                    namedEnityElm.appendChild(propertyElement);
                }
                doc.getDocumentElement().appendChild(namedEnityElm);
            }else return false;

            // Returns true even when the read-only flag stops the save, so a true result does not
            // mean the file changed.
            if (ConfigValue.getApplicationWadConfigXMLReadonly() == false) {
                DOMEx.saveDocument(doc, "utf-8", ConfigValue
                        .getApplicationWadConfigXML(xmlFile), null, "entities.dtd",true);
               
                //移除在entity的数据缓存
                CacheHelper.removeCacheObjectData("entity",
                        EntityModel.class, xmlFile,
                        entityModel.name);
            }
            return true;
        }
        return false;
	}
	
	
	
	//实体到vdm的转换
	private void transEntity2Vdm(String entityName){
		LogHelper.debug("create vdm config from entity!",getClass());
		String sEntityName = entityName.toUpperCase();
		createFormXml(sEntityName);
	    createResultXml(sEntityName);
	    createReportXml(sEntityName);
	}

	
	/**
	 * Builds the result form and removes children whose runtime class is wad2.vdm.result_checkbox
	 * before saving. Children with a null name are kept.
	 */
	private void createResultXml(String sEntityName){
		String objName = StringProcess.ColumnName2ObjectName(sEntityName);
		LogHelper.debug("create vdm result form(VDM_"+objName+"_Result.xml) config from entity!",getClass());
		VDMHelper vdmh = new VDMHelper();
		result fResult=vdmh.transEntity2ResultForm(objName,sEntityName);
	    String sFileName = "VDM_"+objName+"_Result.xml";
	    
	    BaseStructure childObjects = fResult.childObjects;
		for(int i=0;i<childObjects.size();i++){
			resultObject tmp= (resultObject) childObjects.get(i);
			if(tmp.getName()!=null)
		 		if( tmp.getClass().getName().equals("wad2.vdm.result_checkbox")){
		 			childObjects.remove(i);
		 		}
		 }
	    new ResultDAO(sFileName).saveOrUpdate(fResult);
	}
	/**
	 * All four forms go into one file in this order: query, view, edit, add. The names match those
	 * recorded by createBusinessEntity.
	 */
	private void createFormXml(String sEntityName) {
		String objName = StringProcess.ColumnName2ObjectName(sEntityName);
		LogHelper.debug("create vdm form(VDM_"+objName+"_Form.xml) config from entity!",getClass());
		VDMHelper vdmh = new VDMHelper();
		form queryForm = vdmh.transEntity2EditForm(objName,"query",sEntityName);
		form viewForm = vdmh.transEntity2EditForm(objName,"viewOne",sEntityName);
		form editForm = vdmh.transEntity2EditForm(objName,"modifyOne",sEntityName);
		form addForm = vdmh.transEntity2EditForm(objName,"addOne",sEntityName);
		
		String sFileName = "VDM_"+objName+"_Form.xml";
		
		form[] forms = {queryForm,viewForm,editForm,addForm};
		new FormDAO(sFileName).saveOrUpdate(forms);
	}
	
	//DAO方式获取form中的某个formObject
	public formObject getFormObject(String fileName,String formName,String objectName){
	    form loadedForm = new form(fileName,formName);
	    BaseStructure childs = loadedForm.childObjects;
	    
	    for(int i=0;i<childs.size();i++){
	    	formObject tmp = (formObject) childs.get(i);
	        if(tmp.getName().equals(objectName))
	            return tmp;
	    }
	    return null;
	}
    
	//DAO方式获取result中的某个resultObject
	public resultObject getResultObject(String fileName,String formName,String objectName){
	    result loadedResult = new result(fileName,formName);
	    return this.getResultObject(loadedResult,objectName);
	}
	//DAO方式获取result中的某个resultObject
	public resultObject getResultObject(result resultForm,String objectName){
	    BaseStructure childs = resultForm.childObjects;

        for (int i = 0; i < childs.size(); i++) {
            resultObject tmp = (resultObject) childs.get(i);
            if (tmp.getName().equals(objectName)
            		&& tmp.getDisplayName()!=null 
            		&& !"".equals(tmp.getDisplayName())){
                return tmp;
            }
        }
	    return null;
	}
	
	//DAO方式获取主键
	public PropertyModel getPrimaryKey(String entityName){
	    EntityModel em = new EntityHelper().getEntityByName(entityName);
	    
	    ArrayList properties = em.properties;
	    
	    for(int i=0;i<properties.size();i++){
	    	PropertyModel pm = (PropertyModel) properties.get(i);
	        if(pm.isPrimaryKey)
	            return pm;
	    }
	    return null;
	}
	
	/**
	 * Names are compared after lower-casing both, so "Region" matches "REGION".
	 */
	public ObjectReportDimension getReportDimension(String fileName,String formName,String dimName){
	    FormReport report = new FormReport(fileName,formName);
	    List dims = report.getDimensionList();
	    for(int i=0;i<dims.size();i++){
	    	ObjectReportDimension tmp = (ObjectReportDimension) dims.get(i);
	        if(tmp.getName().toLowerCase().equals(dimName.toLowerCase())){
	            return tmp;
	        }
	    }
	    return null;
	}

    /**
     * Replaces an existing property element whose name equals pm.name exactly. A property that
     * does not exist is not added; the method returns false instead.
     */
    public boolean saveProperty(String entityName,PropertyModel pm){
	    
        
        Document doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(new EntityBase().getEntityXmlFilePath()));
        Node entityNode = DOMEx.findNodeByAttribute(doc.getElementsByTagName("entity"),"name",entityName);
        LogHelper.debug("saving property(name='"+pm.name+"') in the entity named '"+entityName+"'",getClass());
        NodeList props = ((Element) entityNode).getElementsByTagName("property");
        
        Element nodeDS = null;
        //loop over NodeList to find the right node 
        for (int i = 0; i < props.getLength(); i++) {
            	// nodeDS is reset to null after each miss, so after the loop it is non-null only
            	// when a match caused the break.
            	nodeDS = (Element) props.item(i);
            	if (nodeDS.getAttributes().getNamedItem("name").getNodeValue().equals(pm.name)) {
                	break;
            	}
                nodeDS = null;
        	}
        //replace current node(s) by new node.
        if (nodeDS != null) {
        	// getElementsByTagName searches all descendants, but replaceChild is called on the
        	// entity node, so the matched property must be a direct child of it.
        	entityNode.replaceChild(pm.serializePropertyModel(doc), nodeDS);
        	if (ConfigValue.getApplicationWadConfigXMLReadonly() == false) {

                DOMEx.saveDocument(doc, "utf-8", ConfigValue
                        .getApplicationWadConfigXML(new EntityBase().getEntityXmlFilePath()), null, "entities.dtd",true);
               
                //移除在entity的数据缓存
                CacheHelper.removeCacheObjectData("entity",
                        EntityModel.class, new EntityBase().getEntityXmlFilePath(),
                        entityName);
            }
            return true;
        } 
        return false;
	}
    /**
     * Matches the existing element by the old name, ignoring case, and swaps in pm. This allows a
     * rename, since pm.name may differ from oldPropertyName.
     */
    public boolean saveProperty(String entityName,String oldPropertyName,PropertyModel pm){
        
        
        Document doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(new EntityBase().getEntityXmlFilePath()));
        Node entityNode = DOMEx.findNodeByAttribute(doc.getElementsByTagName("entity"),"name",entityName);
        LogHelper.debug("saving property(oldName='"+oldPropertyName+"') in the entity named '"+entityName+"'",getClass());
        NodeList props = ((Element) entityNode).getElementsByTagName("property");
        
        Element nodeDS = null;
        //loop over NodeList to find the right node 
        for (int i = 0; i < props.getLength(); i++) {
            	nodeDS = (Element) props.item(i);
            	if (nodeDS.getAttributes().getNamedItem("name").getNodeValue().equalsIgnoreCase(oldPropertyName)) {
                	break;
            	}
                nodeDS = null;
        	}
        //replace current node(s) by new node.
        if (nodeDS != null) {
        	entityNode.replaceChild(pm.serializePropertyModel(doc), nodeDS);
        	if (ConfigValue.getApplicationWadConfigXMLReadonly() == false) {

                DOMEx.saveDocument(doc, "utf-8", ConfigValue
                        .getApplicationWadConfigXML(new EntityBase().getEntityXmlFilePath()), null, "entities.dtd",true);
               
                //移除在entity的数据缓存
                CacheHelper.removeCacheObjectData("entity",
                        EntityModel.class, new EntityBase().getEntityXmlFilePath(),
                        entityName);
            }
            return true;
        } 
        return false;
    }
    
    
    /**
     * Searches every descendant of the named result form for an element whose name attribute
     * matches. It replaces that element or appends a new one, so the method returns true on every
     * path that does not throw. Unlike the entity methods, it saves in GB2312 and evicts no cache
     * entry.
     */
    public boolean saveResultObject(String vdmName,String resultFormName,resultObject formObj){
    	
        Document doc = DOMEx.loadXMLFile(ConfigValue
                .getApplicationWadConfigXML(vdmName));
        Node entityNode = DOMEx.findNodeByAttribute(doc
                .getElementsByTagName("result"), "name", resultFormName);
        NodeList props = ((Element) entityNode).getElementsByTagName("*");

        Node nodeDS = null;
        // loop over NodeList to find the right node
        for (int i = 0; i < props.getLength(); i++) {
            nodeDS = props.item(i);
            // Descendants without a name attribute are skipped instead of failing the lookup.
            Node nameNode = nodeDS.getAttributes().getNamedItem("name");
            if (nameNode != null && nameNode.getNodeValue().equals(formObj.getName())) {
                break;
            }
            nodeDS = null;
        }
        // replace current node(s) by new node.
        if (nodeDS != null) {
            // The object is turned into a DOM node by DOMEx using the result_ prefix. This is the
            // same conversion used for appending below.
            entityNode.replaceChild(DOMEx.transObject2Node(doc, formObj,
                    "result_", false, true), nodeDS);
        } else {
            entityNode.appendChild(DOMEx.transObject2Node(doc, formObj,
                        "result_", false, true));
        }
        	if (ConfigValue.getApplicationWadConfigXMLReadonly() == false) {
	            DOMEx.saveDocument(doc, "GB2312", ConfigValue
	                    .getApplicationWadConfigXML(vdmName), null,
	                    "resultForm.dtd",true);
	        }
        return true;
    }
    //删除结果执行结果表中的属性
    public boolean deleteResultObject(String vdmName,String name){
    	
        // The result form is looked up as "result" plus vdmName. For example, passing Foo searches
        // for a result named resultFoo in the file resolved from Foo.
        Document doc = DOMEx.loadXMLFile(ConfigValue
                .getApplicationWadConfigXML(vdmName));
        Node entityNode = DOMEx.findNodeByAttribute(doc
                .getElementsByTagName("result"), "name",
                "result" + vdmName);
        // Only direct children are scanned; the node-type check skips text and comment nodes
        // before their attributes are read.
        NodeList props = entityNode.getChildNodes();

        Node nodeDS = null;
        // loop over NodeList to find the right node
        for (int i = 0; i < props.getLength(); i++) {

            nodeDS = props.item(i);
            if (nodeDS.getNodeType() == Node.ELEMENT_NODE && nodeDS.getAttributes().getNamedItem("name").getNodeValue().equals(name)) {
            	// The first matching element is removed and the file is saved at once; the loop
            	// then stops. The method returns true whether or not anything was removed.
            	entityNode.removeChild(nodeDS);
            	if (ConfigValue.getApplicationWadConfigXMLReadonly() == false) {
                    DOMEx.saveDocument(doc, "GB2312", ConfigValue
                            .getApplicationWadConfigXML(vdmName), null,
                            "resultForm.dtd",true);
                }
                break;
            }
            
        }
        return true;
    }
    /**
     * Follows the same search-then-replace-or-append logic as saveResultObject, but on form
     * elements, with the form_ prefix and the VDM form DTD.
     */
    public boolean saveFormObject(String vdmName,String formName,formObject formObj){

        Document doc = DOMEx.loadXMLFile(ConfigValue
                .getApplicationWadConfigXML(vdmName));
        Node entityNode = DOMEx.findNodeByAttribute(doc
                .getElementsByTagName("form"), "name", formName);
        NodeList props = ((Element) entityNode).getElementsByTagName("*");

        Node nodeDS = null;
        // loop over NodeList to find the right node
        for (int i = 0; i < props.getLength(); i++) {
            nodeDS = props.item(i);
            Node nameNode = nodeDS.getAttributes().getNamedItem("name");
            if (nameNode != null && nameNode.getNodeValue().equals(formObj.getName())) {
                break;
            }
            nodeDS = null;
        }
        // replace current node(s) by new node.
        if (nodeDS != null) {
            entityNode.replaceChild(DOMEx.transObject2Node(doc, formObj,
                    "form_", false, true), nodeDS);
        } else {
            entityNode.appendChild(DOMEx.transObject2Node(doc, formObj,
                        "form_", false, true));
        }
        if (ConfigValue.getApplicationWadConfigXMLReadonly() == false) {
        	DOMEx.saveDocument(doc, "GB2312", ConfigValue
            .getApplicationWadConfigXML(vdmName), null,
            "vdmForm.dtd",true);
        }
        return true;
    }
    //创建报表的vdm配置文件
	private boolean createReportXml(String entityName){
		EntityModel entityModel = new EntityHelper().getEntityByName(entityName);
		String objName = StringProcess.ColumnName2ObjectName(entityModel.name);
		LogHelper.debug("create vdm report form(Report_"+objName+".xml) config from entity!",getClass());
		// Produces the same Report_<Obj>.xml name that createBusinessEntity records in reportXML.
		String sFileName = "Report_"+StringProcess.ColumnName2ObjectName(entityModel.name)+".xml";

		FormReport formReport = new FormReport();
		
		// The description and display name are both the entity's display name followed by a fixed
		// suffix.
		formReport.description = entityModel.displayName+"统计";
		formReport.name = objName;
		formReport.displayName = entityModel.displayName+"统计";
		formReport.childObjects = new BaseStructure();

		ArrayList props = entityModel.properties;
		for(int i=0;i<props.size();i++){
			ObjectReportDimension dim = this.createDimensionNode((PropertyModel) props.get(i));
			formReport.childObjects.add(dim);
		}
		formReport.childObjects.add(this.createMeasureNode(entityModel));
	    new ReportDAO(sFileName).saveOrUpdate(formReport);
		return true;
	}
	//---------------------------------------------统计页面下面的createNode方法---------------------------------------------
	public ObjectReportDimension createDimensionNode(PropertyModel prop) {
        ObjectReportDimension objectReportDimension = new ObjectReportDimension();
        objectReportDimension.name = prop.objectName;
        objectReportDimension.wadName = prop.objectName;
        objectReportDimension.displayName = prop.displayName;
        objectReportDimension.wadCMP="EQUALS";
        objectReportDimension.sqlCluster = prop.name;
        return objectReportDimension;
    }
	//该方法为生成统计的Measure
	private ObjectReportMeasure createMeasureNode(EntityModel entityModel) {
        ObjectReportMeasure objectReportMeasure = new ObjectReportMeasure();
        objectReportMeasure.name="initMeasure";
        objectReportMeasure.displayName = entityModel.name +"数量";
        objectReportMeasure.defaultBlankValue = "0";
        objectReportMeasure.sqlCluster = "count(*)";
        objectReportMeasure.numLink = "";
        return objectReportMeasure;
    }

	
	/**
	 * 创建数据表
	 * @param dsName
	 * @param entityName
	 * @throws Exception 
	 */
	public void createDBTable(String dsName,String entityName,String entityComment,String idField,String idFieldName) throws Exception{
		// The product config produces CREATE TABLE SQL for the given id column. A null or empty
		// SQL string skips execution, but the table and id column comments are still updated. A
		// SQLException is rethrown as a plain Exception carrying its message.
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;
		DatabaseProduct dbProductConfig = new DBProductHelper().getDBProductConfig(conn.getMetaData().getDatabaseProductName());

    	try {
    		stm = conn.createStatement();
    		
    		String sql = dbProductConfig.createCreateDBTableSQL(entityName,idField);
    		if(null!=sql && !"".equals(sql)){
    			stm.execute(sql);
    		}
    		
    		//更新表的注释
    		dbProductConfig.updateTableComment(conn,entityName,entityComment);
    		
    		//更新主键的注释
    		dbProductConfig.updateColumnComment(conn,entityName,idField,idFieldName);
		} catch (SQLException e) {
			System.out.println("创建表出错！");
			e.printStackTrace();
			throw new Exception("创建表出错："+e.getMessage());	
		}finally {
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
	
	}
	
	
	/**
	 * 创建数据表
	 * @param dsName
	 * @param entityName
	 * @throws Exception 
	 */
	public void createDBTable(String dsName,String entityName,String entityComment) throws Exception{
		// Same as the overload above, with the id column fixed as id and its comment fixed in
		// code.
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;
		DatabaseProduct dbProductConfig = new DBProductHelper().getDBProductConfig(conn.getMetaData().getDatabaseProductName());

    	try {
    		stm = conn.createStatement();
    		
    		String sql = dbProductConfig.createCreateDBTableSQL(entityName,"id");
    		if(null!=sql && !"".equals(sql)){
    			stm.execute(sql);
    		}
    		
    		//更新表的注释
    		dbProductConfig.updateTableComment(conn,entityName,entityComment);
    		
    		//更新主键的注释
    		dbProductConfig.updateColumnComment(conn,entityName,"id", "主键");
		} catch (SQLException e) {
			System.out.println("创建表出错！");
			e.printStackTrace();
			throw new Exception("创建表出错："+e.getMessage());	
		}finally {
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
	
	}
	
	/**
	 * Builds the DROP statement directly from the name, without the product config.
	 */
	public void dropDBTable(String dsName,String entityName) throws Exception{
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;

    	try {
    		stm = conn.createStatement();
			String sql = "drop table "+entityName;
			stm.execute(sql);
		} catch (SQLException e) {
			System.out.println("删除表出错！");
			e.printStackTrace();
			throw new Exception("删除表出错："+e.getMessage());	
		}finally {
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
	
	}
	
	/**
	 * 更新表中文名
	 * @param dsName
	 * @param entityName
	 * @throws Exception 
	 */
	public void updateCommentOnTable(String dsName,String entityName,String comment) throws Exception{
		// Runs a COMMENT ON TABLE statement. Single quotes in the comment are doubled, so O'Brien
		// is written as 'O''Brien'.
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;
		DatabaseProduct dbProductConfig = new DBProductHelper().getDBProductConfig(conn.getMetaData().getDatabaseProductName());

    	try {
    		stm = conn.createStatement();
    		
    		//转义注释中的单引号
			String sql = "comment on table "+entityName+" is '"+StringUtils.replace(comment, "'", "''")+"'";
			stm.execute(sql);
		} catch (SQLException e) {
			System.out.println("更新表中文名出错！");
			e.printStackTrace();
			throw new Exception("更新表中文名出错："+e.getMessage());	
		}finally {
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
	
	}
	
	
	/**
	 * 增加字段
	 * @param dsName
	 * @param entityName
	 * @throws Exception 
	 */
	public void alterDBAddColumn(String dsName,String dbType,String entityName,
								 String columnName,String columnType,String length,
								 String defaultValue,String nullable,String comment) throws Exception{
		// Appends length, default and nullability clauses to the product's ADD COLUMN SQL. For
		// example, length "20", default "abc" and nullable "false" give " (20) default 'abc' not
		// null". Length "10,2" gives " (10,2)", and any part after the second comma is ignored.
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;
		DatabaseProduct dbProductConfig = new DBProductHelper().getDBProductConfig(conn.getMetaData().getDatabaseProductName());
		
    	try {
    		stm = conn.createStatement();
    		
    		String sql = dbProductConfig.createAddColumnSql(entityName,columnName,columnType);
    		String suffix = " ";
    		
    		// Mapping null to an empty string lets the blank check below drop the length clause.
    		length = null==length?"":length;
    		if(length!=null && length.indexOf(",")>-1){
    			String[] arr = length.split(",");
    			suffix+="("+arr[0]+","+arr[1]+")";
    		}else{
    			suffix+= StringUtils.isBlank(length)?"":"("+length+")";    			
    		}
			suffix+=StringUtils.isBlank(defaultValue)?"":" default '"+StringProcess.replaceCharForSQL(defaultValue)+"'";
			// Any nullable value other than the exact string "true" adds NOT NULL, including null.
			suffix+="true".equals(nullable)?"":" not null";
			
    		stm.execute(sql+suffix);
    		
    		//更新字段注释
    		dbProductConfig.updateColumnComment(conn,entityName,columnName, comment);
		} catch (SQLException e) {
			System.out.println("新增字段出错！");
			e.printStackTrace();
			throw new Exception("新增字段出错："+e.getMessage());	
		}finally {
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
	}
	
	
	
	/**
	 * 删除字段
	 * @param dsName
	 * @param entityName
	 * @throws Exception 
	 */
	public void alterDBDropColumn(String dsName,String entityName,String columnName) throws Exception{
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;
		
		DatabaseProduct dbProductConfig = new DBProductHelper().getDBProductConfig(conn.getMetaData().getDatabaseProductName());
		
    	try {
    		stm = conn.createStatement();
    		
    		String sql = dbProductConfig.createDeleteColumnSql(entityName, columnName);
    		log.info("..........alter DB Drop Column sql is ["+sql+"]..........");
    		stm.execute(sql);
		} catch (SQLException e) {
			System.out.println("删除字段出错！");
			e.printStackTrace();
			throw new Exception("删除字段出错："+e.getMessage());	
		}finally {
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
	}
	
	
	
	/**
	 * 修改字段
	 * @param dsName
	 * @param entityName
	 * @throws Exception 
	 */
	public void alterDBAlterColumn(String dsName,String entityName,
								   String oldColumnName,String newColumnName,String columnType,
								   String length,String defaultValue,
								   String nullable,String comment) throws Exception{
		// Alters type, length, default and nullability first, then sets the comment, then renames
		// last. Each earlier step therefore still refers to the old column name, which is
		// upper-cased up front.
		Connection conn = new DSHelper().getConnection(dsName);
		DatabaseProduct dbProductConfig = new DBProductHelper().getDBProductConfig(conn.getMetaData().getDatabaseProductName());
		Statement stm = null;
		ResultSet rs = null;
		
		oldColumnName = oldColumnName.toUpperCase();
		
    	try {
    		stm = conn.createStatement();
    		
    		String sql = "";
	
    		//修改字段类型
    		sql = dbProductConfig.createAlertColumnSql(entityName, oldColumnName, columnType);
    		
    		String suffix = "";
    		
    		// The length clause has no leading space, unlike alterDBAddColumn. For example, "10,2"
    		// becomes "(10,2)".
    		if(length!=null && length.indexOf(",")>-1){
    			String[] arr = length.split(",");
    			suffix+="("+arr[0]+","+arr[1]+")";
    		}else{
    			suffix+= StringUtils.isBlank(length)?"":"("+length+")";
    		}
    		
    		//长度的处理
    		//数值长度为22，或者不是数值、varchar2、varchar类型时，不写长度
    		if(("NUMBER".equalsIgnoreCase(columnType) && "22".equals(length)) || 
    		   !("NUMBER".equalsIgnoreCase(columnType) || "VARCHAR2".equalsIgnoreCase(columnType) || "VARCHAR".equalsIgnoreCase(columnType))){
    			suffix="";
    		}
					
    		suffix+=StringUtils.isBlank(defaultValue)?"":" default '"+StringProcess.replaceCharForSQL(defaultValue)+"'";
    		//nullable为null时不修改可空性
    		suffix+=nullable==null?"":"true".equals(nullable)?" null":" not null";
			
			//执行更新字段的操作
    		stm.execute(sql+suffix);
			
    		// A comment failure is printed and swallowed, so the rename below still runs.
    		try{
            	if(StringUtils.isNotBlank(comment)){
            		//修改表（视图）的comment
            		dbProductConfig.updateColumnComment(conn,entityName,oldColumnName, comment);
            	}    			
    		}catch(Exception e){
    			System.out.println("修改表（视图）的comment出错！");
    			e.printStackTrace();
    		}
    		
    		//更换字段的名称
    		if(StringUtils.isNotBlank(oldColumnName) && StringUtils.isNotBlank(newColumnName) && !oldColumnName.equalsIgnoreCase(newColumnName)){
        		sql = dbProductConfig.createRenameColumnSql(entityName,  oldColumnName, newColumnName);
    			stm.execute(sql);
    		}
    		
    		
		} catch (SQLException e) {
			System.out.println("修改字段出错！");
			e.printStackTrace();
			throw new Exception("修改字段出错："+e.getMessage());	
		} finally {
			if(rs!=null){
				try{rs.close();}catch(SQLException e){
					e.printStackTrace();
				}
			}	    	
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
	}
	
	/**
	 * 查询序列
	 * @param dsName
	 * @return
	 * @throws Exception
	 */
	public List getSequences(String dsName) throws Exception{
		// The connection is used only to identify the database product and is closed before
		// delegating. The product config then receives the data source name, not this connection.
		Connection conn = new DSHelper().getConnection(dsName);
		DatabaseProduct dbProductConfig;
		try {
			dbProductConfig = new DBProductHelper().getDBProductConfig(conn.getMetaData().getDatabaseProductName());
		} finally {
			DB.closeConnection(conn);
		}

		return dbProductConfig.getSequences(dsName);
	}
	/**
	 * Same product lookup as getSequences, delegating to the detailed listing.
	 */
	public List getSequencesDetail(String dsName) throws Exception{
		Connection conn = new DSHelper().getConnection(dsName);
		DatabaseProduct dbProductConfig;
		try {
			dbProductConfig = new DBProductHelper().getDBProductConfig(conn.getMetaData().getDatabaseProductName());
		} finally {
			DB.closeConnection(conn);
		}

		return dbProductConfig.getSequencesDetail(dsName);
	}
	/**
	 * 创建SEQUENCE
	 * @param dsName
	 * @param seqName
	 * @param start
	 * @throws Exception
	 */
	public void createSeq(String dsName,String seqName,String start) throws Exception{
		// The START WITH clause is added only for a non-blank start. For example, seqName S with
		// start 100 gives "create sequence S start with 100".
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;
		
    	try {
    		stm = conn.createStatement();
    		String sql = "create sequence "+seqName;
    		if(StringUtils.isNotBlank(start)){
    			sql+=" start with "+start;
    		}
			stm.execute(sql);
		} catch (SQLException e) {
			System.out.println("增加SEQUENCE出错！");
			e.printStackTrace();
			throw new Exception("增加SEQUENCE出错："+e.getMessage());	
		}finally {
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
	
	}
	
	
	/**
	 * 删除SEQUENCE
	 * @param dsName
	 * @param seqName
	 * @throws Exception
	 */
	public void dropSeq(String dsName,String seqName) throws Exception{
		// Builds the DROP SEQUENCE statement directly from the given name.
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;
		
    	try {
    		stm = conn.createStatement();
    		String sql = "drop sequence "+seqName;
    		
			stm.execute(sql);
		} catch (SQLException e) {
			System.out.println("删除SEQUENCE出错！");
			e.printStackTrace();
			throw new Exception("删除SEQUENCE出错："+e.getMessage());	
		}finally {
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
	
	}
	
	
	
	/**
	 * 增加主键
	 * @param dsName
	 * @param entityName
	 * @param columnName
	 * @throws Exception
	 */
	public void addConstraint(String dsName,String entityName,String columnName) throws Exception{
		// The column name is upper-cased, and the constraint name is "PK_" followed by the current
		// time in milliseconds.
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;
		columnName = columnName.toUpperCase();
		String constraintName = "PK_"+System.currentTimeMillis();
		
    	try {
    		stm = conn.createStatement(); 
    		String sql = "alter table "+entityName+" add constraint "+constraintName+" primary key ("+columnName+")";
    		stm.execute(sql);
		} catch (SQLException e) {
			System.out.println("增加主键出错！");
			e.printStackTrace();
			throw new Exception("增加主键出错："+e.getMessage());	
		}finally {
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
	
	}
	
	
	
	/**
	 * 删除主键
	 * @param dsName
	 * @param entityName
	 * @param columnName
	 * @throws Exception
	 */
	public void dropConstraint(String dsName,String entityName,String columnName) throws Exception{
		// Finds the constraint through the user_cons_columns dictionary view, taking the first row
		// for the table and upper-cased column that has a position. It then drops that constraint
		// with CASCADE. The table name is bound as given, so its case must match the dictionary's.
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;
		ResultSet rs = null;
		columnName = columnName.toUpperCase();
		String constraintName = "";
		PreparedStatement ps = null;
    	try {
    		stm = conn.createStatement();
    		
    		//取得主键名
    		String sql = "select t.constraint_name from user_cons_columns t where t.table_name=?" +
    				     " and t.column_name=?" +
    				     " and t.position is not null";
    		ps = conn.prepareStatement(sql);
    		ps.setString(1, entityName);
    		ps.setString(2, columnName);
    		rs = ps.executeQuery();
    		if(rs.next()){
    			constraintName = rs.getString("CONSTRAINT_NAME");
    		}
    		
    		//删除主键
    		sql = "alter table "+entityName+" drop constraint "+constraintName+" cascade";
    		stm.execute(sql);
		} catch (SQLException e) {
			System.out.println("删除主键出错！");
			e.printStackTrace();
			throw new Exception("删除主键出错："+e.getMessage());	
		}finally {
    		if(rs!=null){
    			try{rs.close();}catch(SQLException e){
    				e.printStackTrace();
    			}
    		}
    		if(ps!=null){
    			try{ps.close();}catch(SQLException e){
    				e.printStackTrace();
    			}
    		}
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
	
	}
	
	
	
	/**
	 * 取得索引
	 * @param dsName
	 * @param entityName
	 * @return
	 * @throws Exception
	 */
	public ArrayList getIndexes(String dsName,String entityName) throws Exception{
		// Returns one DBIndex per index and column pair from the user index dictionary views, so a
		// two-column index yields two entries. The table name is upper-cased to match the
		// dictionary.
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;
		ResultSet rs = null;
		entityName = entityName.toUpperCase();
		ArrayList result = new ArrayList();
    	try {
    		String sql = "SELECT t.COLUMN_NAME,i.INDEX_NAME,i.INDEX_TYPE,i.TABLE_OWNER,i.TABLE_NAME,i.TABLE_TYPE,i.TABLESPACE_NAME "+ 
						 " FROM USER_IND_COLUMNS t,USER_INDEXES i "+ 
						 " WHERE 1=1 "+ 
						 " AND t.INDEX_NAME = i.INDEX_NAME "+
						 "AND t.TABLE_NAME = i.TABLE_NAME "+ 
						 "AND i.TABLE_NAME = ?";
    		PreparedStatement ps = conn.prepareStatement(sql);
    		// The prepared statement is kept in stm so the finally block closes it.
    		stm = ps;
    		ps.setString(1, entityName);
    		rs = ps.executeQuery();
    		while(rs.next()){
    			DBIndex index = new DBIndex();
    			index.setIndexName(rs.getString("INDEX_NAME"));
    			index.setColumnName(rs.getString("COLUMN_NAME"));
    			index.setIndexType(rs.getString("INDEX_TYPE"));
    			index.setTableName(rs.getString("TABLE_NAME"));
    			index.setTableOwner(rs.getString("TABLE_OWNER"));
    			index.setTablespace(rs.getString("TABLESPACE_NAME"));
    			index.setTableType(rs.getString("TABLE_TYPE"));
    			result.add(index);
    		}

		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception("查找索引出错："+e.getMessage());	
		}finally {
    		if(rs!=null){
    			try{rs.close();}catch(SQLException e){
    				e.printStackTrace();
    			}
    		}
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
		return result;
	}
	
	
	
	/**
	 * 删除索引
	 * @param dsName
	 * @param idxName
	 * @throws Exception
	 */
	public void dropIndex(String dsName,String idxName) throws Exception{
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;
		idxName = idxName.toUpperCase();
    	try {
    		stm = conn.createStatement();
    		String sql = "DROP INDEX "+idxName;
    		stm.execute(sql);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception("删除索引出错："+e.getMessage());	
		}finally {
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
	}
	
	
	
	/**
	 * 创建索引
	 * @param dsName
	 * @param entityName
	 * @param indexName
	 * @param columnNames
	 * @param tablespace
	 * @throws Exception
	 */
	public void createIndex(String dsName,String entityName,String indexName,String columnNames,String tablespace) throws Exception{
		// Upper-cases every identifier, then creates the index only if no index with this name
		// exists on this table in this tablespace. For example, columns "a,b" become "(A,B)".
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;
		ResultSet rs = null;
		indexName = indexName.toUpperCase();
		tablespace = tablespace.toUpperCase();
		columnNames = columnNames.toUpperCase();
		entityName = entityName.toUpperCase();
		PreparedStatement ps = null;
    	try {
    		stm = conn.createStatement();

    		//检测要创建的索引，在数据库中是否已经存在
    		String sql = "SELECT * FROM USER_INDEXES t "+
						 " WHERE 1=1"+ 
						 " AND t.INDEX_NAME = ?"+
						 " AND t.TABLE_NAME = ?"+
						 " AND t.TABLESPACE_NAME = ?";
    		ps = conn.prepareStatement(sql);
    		ps.setString(1, indexName);
    		ps.setString(2, entityName);
    		ps.setString(3, tablespace);
    		rs = ps.executeQuery();
    		//如果该表上不存在该索引
    		if(!rs.next()){
    			sql = "CREATE INDEX "+indexName+" ON "+entityName.toUpperCase()+" ("+columnNames.toUpperCase()+") TABLESPACE "+tablespace;
    			stm.execute(sql);
    		}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception("创建索引出错："+e.getMessage());	
		}finally {
    		if(rs!=null){
    			try{rs.close();}catch(SQLException e){
    				e.printStackTrace();
    			}
    		}
    		if(ps!=null){
    			try{ps.close();}catch(SQLException e){
    				e.printStackTrace();
    			}
    		}
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
	
	}

	
	
	
	/**
	 * 复制表
	 * @param dsName
	 * @param newEntityName
	 * @param srcEntityName
	 * @throws Exception
	 */
	public boolean copyTable(String dsName,String newEntityName,String srcEntityName) throws Exception{
		// Copies a table by rerunning the source table's DDL with the table name swapped. The
		// regex replaces each ."SRC" with ."NEW"; for example, "S"."EMP" becomes "S"."EMP2" when
		// copying EMP to EMP2.
		boolean result = false;
		Connection conn = new DSHelper().getConnection(dsName);
		Statement stm = null;

		newEntityName = newEntityName.toUpperCase();
		srcEntityName = srcEntityName.toUpperCase();
    	try {
    		String srcCreateSql = this.getTableCreateSql(dsName, srcEntityName);
    		String newCreateSql = srcCreateSql.replaceAll("\\.\""+srcEntityName+"\"", "\\.\""+newEntityName+"\"");
    		stm = conn.createStatement();
    		stm.execute(newCreateSql);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception("复制表出错："+e.getMessage());	
		}finally {
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
			result = true;
		}
		return result;
	}
	
	
	
	/**
	 * 返回表创建的sql语句
	 * @param dsName
	 * @param entityName
	 * @return
	 * @throws Exception
	 */
	public String getTableCreateSql(String dsName,String entityName) throws Exception{
		// Runs the product's DDL export query and reads the first column of the first row as a
		// Clob. Returns an empty string when no row comes back.
		String result = "";
		Connection conn = new DSHelper().getConnection(dsName);
		DatabaseProduct dbProductConfig = new DBProductHelper().getDBProductConfig(conn.getMetaData().getDatabaseProductName());
		Statement stm = null;
		ResultSet rs = null;
		entityName = entityName.toUpperCase();
    	try {
    		stm = conn.createStatement();

    		String sql = dbProductConfig.createExportDDLSql(entityName);
    		rs = stm.executeQuery(sql);
    		if(rs.next()){
    			Clob clob = rs.getClob(1);
    			Reader inStreamDoc = clob.getCharacterStream();
    			// The buffer is sized from the Clob length cast to int, and the text is read into
    			// it in one call.
    			char[] tempDoc = new char[(int) clob.length()];
    			inStreamDoc.read(tempDoc);
    			inStreamDoc.close();
    			result = new String(tempDoc);
    		}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception("获取表创建SQL语句出错："+e.getMessage());	
		}finally {
    		if(rs!=null){
    			try{rs.close();}catch(SQLException e){
    				e.printStackTrace();
    			}
    		}
			if (stm != null) {
				try {
					stm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			DB.closeConnection(conn);
		}
		return result;
	}
	
	
	public static void main(String[] args) {
	}

}
