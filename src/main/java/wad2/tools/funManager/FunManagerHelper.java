/*
 * Keeps the Functions.xml registry of OlqaFunction entries and drives the sibling helpers that
 * build each function's own result, form, report and WAD XML files. Reads go through
 * getAllFunConfig, which parses every function element once and caches the list. Writes reload the
 * document from disk, edit the DOM, then call saveFunctionsDoc, which clears that cache so the
 * next read parses the file again. createFun derives a unique id and fills in the file paths. It
 * then has each sibling helper generate its file, and registers the entry in Functions.xml last.
 */
package wad2.tools.funManager;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import wad2.dbaccess.DB;
import wad2.helper.CacheHelper;
import wad2.helper.LogHelper;
import wad2.model.Action;
import wad2.model.Function;
import wad2.model.OutputStructure;
import wad2.tools.datasource.DSHelper;
import wad2.tools.dbmanager.BusinessEntityHelper;
import wad2.tools.olqaDAO.BaseOlqaDAO;
import wad2.tools.pinyin.HanziHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.vdm.OlqaFunction;

/**
 * 提供Functions.xml文件的管理功能
 * 根据业务实体的变动逐个文件更新
 */
public class FunManagerHelper extends FunHelperBase
{
	/**
	 * Resolved against the config directory by ConfigValue, and also used with cacheType as the
	 * cache key for the parsed function list.
	 */
	private String sFileName = "functions/Functions.xml";
    private String cacheType = "Functions";
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static FunManagerHelper instance = new FunManagerHelper();
    
    private FunManagerHelper()
    {
    }
    
    public static FunManagerHelper getInstance() 
    {
        return instance;
    }
    
	
	/**
	 * 直接加载Functions.xml文件，返回该文件的Document对象
	 */
    public Document loadFunctionsDoc()
    {
    	LogHelper.debug("Load Config file for Functions!", this.getClass());
        return DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(sFileName)); 
    }   
	
	/**
	 * 直接保存传入的Document对象，覆盖保存到Functions.xml文件中
	 */
    public void saveFunctionsDoc(Document doc)
    {
    	// When the config is read-only nothing is written and the cache is not cleared, so the
    	// caller's DOM edits are dropped.
    	if(!ConfigValue.getApplicationWadConfigXMLReadonly())
    	{
    		LogHelper.debug("Save Config file for Functions!", this.getClass());
	        // The write must come before reloadFunConfigs so the cleared cache is refilled from
	        // the new file content.
	        DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sFileName), null, "functions/Functions.dtd", true);
	        //强制更新缓存
	        reloadFunConfigs();
    	}
    }
       
    /**
     * 给定编号为entityName的业务实体，把它对应的查询功能中的属性(attribute)
     * 前台显示名更新为des
     */
    public void updateAttributeDes(String entityName, String attribute, String des) 
    {
        ArrayList funcs = getAllFunConfig();
        Iterator iter = funcs.iterator();
        while (iter.hasNext()) 
        {
            OlqaFunction tmp = (OlqaFunction) iter.next();
            // Entity matching ignores case, and every function of that entity is updated; if none
            // match, nothing happens.
            if (entityName.equalsIgnoreCase(tmp.entity)) 
            {
            	FunWadHelper.getInstance().updateAttributeDes(tmp.name, attribute, des);
            }
        }
    }
    /**
     * 从源功能中拷贝配置对应到目标功能中
     */
    public void copyFunction(String sourceFunId, String targetFunId)
    {
    	FunResultHelper.getInstance().copyResult(sourceFunId, targetFunId);
    	FunFormHelper.getInstance().copyQueryForm(sourceFunId, targetFunId);
    	FunFormHelper.getInstance().copyViewForm(sourceFunId, targetFunId);
    	FunReportHelper.getInstance().copyReport(sourceFunId, targetFunId);
    	FunWadHelper.getInstance().copyWadConfig(sourceFunId, targetFunId);
    }
    /**
     * 获取名为funId的OlqaFunction
     */
    public OlqaFunction getFuncConfig(String funId) 
    {
        // This is a linear scan of the cached list; the first exact, case-sensitive name match
        // wins, and null is returned (after logging) when no entry has that name.
        ArrayList funcs = getAllFunConfig();
        for (int i=0; i<funcs.size(); i++) 
        {
            OlqaFunction func = (OlqaFunction)funcs.get(i);
            if (func!=null && func.name.equals(funId)) 
            {
                return func;
            }   
        }
        LogHelper.debug("错误：找不到编号为"+funId+"的OlqaFunction！", this.getClass());
        return null;
    }
    /**
     * 返回Functions.xml配置的所有OlqaFunction
     */
    public ArrayList getAllFunConfig() 
    {
        // On a cache hit the cached list object itself is the result.
        Object cacheFunsObj = CacheHelper.getCacheObjectDataWithoutCopy(cacheType,
                ArrayList.class,sFileName,cacheType);
        if(cacheFunsObj!=null)
        {
            return (ArrayList)cacheFunsObj;
        }
        ArrayList result = new ArrayList();
        Document doc = loadFunctionsDoc();
        // This collects function elements at any depth below the root, in document order.
        NodeList functions = doc.getDocumentElement().getElementsByTagName("function");
        for (int i=0; i<functions.getLength(); i++) 
        {
            OlqaFunction func = (OlqaFunction)DOMEx.transNode2Object(functions.item(i), 
                    "wad2.vdm.OlqaFunction", "wad2.vdm", "Object", true, true);
            result.add(func);
        }
        CacheHelper.setCacheObjectData(cacheType,sFileName,cacheType,"", result.size(), result);
        return result;
    }
    
    /**
     * 清除缓存，以便重新缓存Functions.xml里所有的类对象
     */
    public void reloadFunConfigs()
    {
        CacheHelper.removeCacheObjectData(cacheType, ArrayList.class,sFileName,cacheType);
    }
    
    /**
     * 保存或更新一个OlqaFunction到Functions.xml中
     */
    public void saveOrUpdateFuncConfig(OlqaFunction func) 
    {
        Document doc = loadFunctionsDoc();
        NodeList functions = doc.getDocumentElement().getElementsByTagName("function");
        // i is declared outside the loop because the append branch below tests it. Since a match
        // returns from inside the loop, i always equals the length whenever that test is reached.
        int i=0;
        //将id为func.name的结点删除，并且在doc上创建新的function的结点，最后建立关联关系。
        for (i=0; i<functions.getLength(); i++) 
        {
            OlqaFunction tmp = (OlqaFunction)DOMEx.transNode2Object(functions.item(i), 
                    "wad2.vdm.OlqaFunction", "wad2.vdm", "Object", true, true);
            // Each node is converted to an OlqaFunction only to compare its name, exactly and
            // case-sensitively.
            if (tmp!=null && tmp.name.equals(func.name)) 
            {
                // The old element is removed and the new one appended, so an updated entry moves
                // to the end of the file. removeChild requires the element to be a direct child of
                // the root.
                doc.getDocumentElement().removeChild(functions.item(i));
                doc.getDocumentElement().appendChild(func.serialize(doc));
                saveFunctionsDoc(doc);
                return;
            }
        }
        //如果该OlqaFunction不存在的就新建配置功能
        if(i==functions.getLength()) 
        {
            doc.getDocumentElement().appendChild(func.serialize(doc));
            saveFunctionsDoc(doc);
        }
    }
    /**
     * 根据OlqaFunction成员中的ID，把对应的Functions删除
     */
    public void removeFuncConfig(String funId) 
    {
    	Document doc = loadFunctionsDoc();
        NodeList functions = doc.getDocumentElement().getElementsByTagName("function");
        // This iterates a live NodeList. Returning right after the removal avoids the index shift
        // the removal would cause.
        for (int i=0; i<functions.getLength(); i++) 
        {
            OlqaFunction tmp = (OlqaFunction)DOMEx.transNode2Object(functions.item(i), 
                    "wad2.vdm.OlqaFunction", "wad2.vdm", "Object", true, true);
            if (tmp!=null && tmp.name.equals(funId)) 
            {
            	doc.getDocumentElement().removeChild(functions.item(i));
            	saveFunctionsDoc(doc);
                return;
            }
        }
    }
    /**
     * 根据编号，删除相应的功能
     */
    public void removeFun(String funId) 
    {
        // For functions built by createFun, the view, add and edit forms share the query form
        // file. The WAD view, add, edit and remove configs share the WAD query file. So these four
        // paths cover every file createFun generates. The files are deleted before the registry
        // entry.
        OlqaFunction func = getFuncConfig(funId);
        String[] filePaths = new String[4];
        filePaths[0] = func.queryXML;
        filePaths[1] = func.resultXML;
        filePaths[2] = func.reportXML;
        filePaths[3] = func.wadQueryXML;
        BaseOlqaDAO.deleteXMLFiles(filePaths);
        removeFuncConfig(funId);
    }
    
    /**
     * 给定一个编号，判断是否能在Functions.xml里找到相应的OlqaFunction，如果找到，返回true；否则返回false
     */
    private boolean doesFunExist(String funId) 
    {
        OlqaFunction func = this.getFuncConfig(funId);
        if (func!=null)
        {
            return true;
        }
        return false;
    }
    
    /**
     * 根据业务实体的编号和要的功能的编号创建功能，生成通用功能（query,report等）配置表
     * 并保存到config目录中的functions文件夹以及该文件夹中的Functions.xml文件中
     */
    public String createFun(String entityName,String newFunNameCN,String wadDatasource,String needOptimizedOnekey) 
    {
        // A null name throws NullPointerException here, before anything is written.
        newFunNameCN = newFunNameCN.trim();//去掉前后空格
        OlqaFunction businessEntity = BusinessEntityHelper.getInstance().getBusinessEntity(entityName);
        LogHelper.debug("create a function named '"+newFunNameCN+"'",this.getClass());
        
        //新建功能的编号由名称转换为拼音得到
        String newFunNamePinyin = HanziHelper.toPinyin(newFunNameCN);
        // If the name cannot be converted to pinyin, null is returned and nothing is created.
        if(newFunNamePinyin==null){
        	return null;
        }
        boolean flag=doesFunExist(newFunNamePinyin);
        if(flag)//判断有没有这个编号了
        {
        	int i=1;
            //如果已经拥有相同的编号，就在编号后面加数字来区分
            	while(true){
            		// Suffixes build on each other. If "abc" is taken, "abc1" is tried; if that is
            		// taken too, the next try is "abc12" and then "abc123", not "abc2".
            		newFunNamePinyin=newFunNamePinyin + i;
            		if(!doesFunExist(newFunNamePinyin))
                		break;
            		i++;
            	}
        }
        //生产一个新的功能，创建通用功能（query,report等）配置表 
        OlqaFunction func = new OlqaFunction();
        //1.FunctionConfig
        func.name = newFunNamePinyin;
        // The display name keeps the trimmed original name, while the id is the pinyin form.
        func.displayName = newFunNameCN;
        func.entity = entityName;
        func.editable = "true";
        func.datasource = wadDatasource;
        //2.Query
        func.queryXML = "functions/VDM_"+func.name+"_Form.xml";
        func.queryForm = "query"+func.name;
        //3.Result
        func.resultXML = "functions/VDM_"+func.name+"_Result.xml";
        func.resultForm = "result"+func.name;
        //4.ViewOne
        func.viewXML = "functions/VDM_"+func.name+"_Form.xml";
        func.viewForm = "viewOne"+func.name;
        //5.Report
        func.reportXML = "functions/Report_"+func.name+".xml";
        func.reportName = func.name;
        //6.WADQuery
        func.wadQueryXML = "functions/WAD_"+func.name+"_Config.xml";
        func.wadQueryFunc = "query"+func.name;
        //7.WADGetOne
        func.wadViewXML = "functions/WAD_"+func.name+"_Config.xml";
        func.wadViewFunc = "getOne"+func.name;
        //8.ViewOneConfig
        func.needOptimizedOnekey=needOptimizedOnekey;
        //9.AddOne
        func.addXML = "functions/VDM_"+func.name+"_Form.xml";
        func.addForm = "addOne"+func.name;
        //10.ModifyOne
        func.editXML = "functions/VDM_"+func.name+"_Form.xml";
        func.editForm = "modifyOne"+func.name;
        //11.WADAddOne
        func.wadAddXML = "functions/WAD_"+func.name+"_Config.xml";
        func.wadAddFunc = "addOne"+func.name;
        //12.WADEditOne
        func.wadEditXML = "functions/WAD_"+func.name+"_Config.xml";
        func.wadEditFunc = "modify"+func.name;
        //13.WADDeleteOne
        func.wadRemoveXML = "functions/WAD_"+func.name+"_Config.xml";
        func.wadRemoveFunc = "remove"+func.name;
        //14.导出相关信息
        func.exportable = businessEntity.exportable;
        
        // func is passed as an object because it is not yet in Functions.xml. It is registered
        // only at the end, by saveOrUpdateFuncConfig.
        FunResultHelper.getInstance().updateResult(entityName, func, null);
        FunFormHelper.getInstance().updateQueryForm(entityName, func, null, null);
        FunFormHelper.getInstance().updateViewForm(entityName, func, null, null);
        FunFormHelper.getInstance().updateAddForm(entityName, func, null, null);
        FunFormHelper.getInstance().updateEditForm(entityName, func, null, null);
        FunReportHelper.getInstance().updateReport(entityName, func, null, null);
        FunWadHelper.getInstance().updateWadConfig(entityName, func, null, null);
        saveOrUpdateFuncConfig(func);
        return newFunNamePinyin;
    }
    /**
     * 清除所有不相关的function文件
     * @return 清理的文件名列表
     */
    public String[] cleanFunFold()
    {
    	// If the directory does not exist, listFiles returns null and the array length access
    	// below throws.
    	File funDir = new File(ConfigValue.getApplicationWadConfigXML()+"/functions");
    	File files[] = funDir.listFiles();
    	boolean deleteFlag[] = new boolean[files.length];
    	//可能是要删除的文件
    	for(int i=0;i<deleteFlag.length;i++)
    	{
    		String fileName = files[i].getName();
    		// Only Report_, VDM_ and WAD_ files are candidates; anything else in the folder is
    		// always kept.
    		if(fileName.startsWith("Report_")||
    				fileName.startsWith("VDM_")||
    				fileName.startsWith("WAD_"))
    			deleteFlag[i] = true;
    		else
    			deleteFlag[i] = false;
    	}
    	//需要保留的文件设置成不删除
    	ArrayList funs = getAllFunConfig();
    	for(Iterator iter = funs.iterator();iter.hasNext();)
    	{
    		OlqaFunction func = (OlqaFunction)iter.next();
    		for(int i=0;i<deleteFlag.length;i++)
    		{
    			if(!deleteFlag[i])
    				continue;
    			String fileName = files[i].getName();
    			// For function abc this keeps Report_abc.xml, VDM_abc_Form.xml and
    			// WAD_abc_Config.xml. The trailing "." or "_" stops abc from also protecting
    			// Report_abcd.xml.
    			if(fileName.startsWith("Report_"+func.getName()+".")||//报表文件
    					fileName.startsWith("VDM_"+func.getName()+"_")||//VDM文件
    					fileName.startsWith("WAD_"+func.getName()+"_"))//WAD文件
    			{
    				//是可以保存的文件
    				deleteFlag[i] = false;
    			}
    		}
    	}
    	//删除不需要的文件
    	ArrayList result = new ArrayList();
    	for(int i=0;i<deleteFlag.length;i++)
    	{
    		if(!deleteFlag[i])
    			continue;
    		// The file is listed in the result whether or not delete succeeded.
    		files[i].delete();
    		result.add("删除文件"+files[i].getAbsolutePath());
    	}
    	return (String[])result.toArray(new String[0]);
    }
	/**
	 * 找出与实体entityName关联的所有function配置
	 */
	public OlqaFunction[] entityRelativeFuncs(String entityName)
	{
		ArrayList funcs = getAllFunConfig();
		ArrayList result = new ArrayList();
		for(Iterator iterator = funcs.iterator();iterator.hasNext();)
		{
			OlqaFunction afunc = (OlqaFunction)iterator.next();
			// This matches the entity exactly and case-sensitively, unlike the case-insensitive
			// match in updateAttributeDes.
			if(afunc.getEntity().equals(entityName))
				result.add(afunc);
		}
		return (OlqaFunction[])result.toArray(new OlqaFunction[0]);
	}
	
	/**
	 * 按照名为funId的function的配置，执行querySql
	 */
	public OutputStructure queryByFun(String funId, String querySql)
	{
		Connection conn=null;
		try
		{
			OlqaFunction func = this.getFuncConfig(funId);
			if(func==null)
				return null;
			String datasource = func.datasource;
			// A null or empty datasource uses DB's default query path. conn then stays null and is
			// passed as null to closeConnection in finally.
			if(datasource==null||datasource.equals(""))
			{
				return new OutputStructure(DB.query(querySql));
			}
			else{
				conn=new DSHelper().getConnection(datasource);
				OutputStructure osReturn=null;
				osReturn=new OutputStructure(DB.query(conn,querySql));
				
				// Only the datasource branch renames output columns, using the output of the first
				// action of the function's WAD query function.
				Function wadFun = FunWadHelper.getInstance().getWadFunction(
						ConfigValue.getApplicationWadConfigXML(func.wadQueryXML), 
						func.wadQueryFunc);
				OutputStructure outputConfig = ((Action)wadFun.asActions.get(0)).output;
				osReturn.coverOutputName(outputConfig);
			    return osReturn;
			}
		}catch(Exception e){
			LogHelper.debug("FunManagerHelper.queryByFun()执行错误:",this.getClass());
			LogHelper.debug("    SQL:"+querySql,this.getClass());
			LogHelper.debug("    OlqaFunction:"+funId,this.getClass());
			e.printStackTrace();
			return null;
		}finally{
			DB.closeConnection(conn);
		}
	}
}
