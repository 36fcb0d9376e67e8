/*
 * Edits a function's report XML, meaning the dimensions and measures under the report element
 * named by its reportName. Most methods look the function up with getFuncConfig, load the report
 * as a FormReport, change its childObjects, and write it back through ReportDAO. removeDimension
 * works on the DOM directly instead. The link on the initial "initMeasure" is built by
 * getDefaultNumLink from the function's generated file names.
 */
package wad2.tools.funManager;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.model.BaseStructure;
import wad2.tools.dbmanager.BusinessEntityHelper;
import wad2.tools.olqaDAO.ReportDAO;
import wad2.tools.olqaconfig.ReportConfigHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.vdm.FormReport;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;
import wad2.vdm.OlqaFunction;

/**
 * 提供Report的管理功能
 */
public class FunReportHelper extends FunHelperBase
{
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static FunReportHelper instance = new FunReportHelper();
    
    private FunReportHelper()
    {}
    
    public static FunReportHelper getInstance() 
    {
        return instance;
    }
    
	/**
	 * 根据编号为funId的功能配置，删除报表维度dimName
	 */
	public void removeDimension(String funId,String dimName)
	{
		OlqaFunction func = this.getFuncConfig(funId);
		//获取当前Document对象
		String xmlPath = func.reportXML;
        Document doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(xmlPath));
        //根据function的reportName定位到报表对应的Node
        Node entityNode =  DOMEx.findNodeByAttribute(
        		doc.getElementsByTagName("report"), 
        		"name", 
        		func.reportName);
        // Dimensions are searched at any depth under the located report element.
        NodeList props = ((Element)entityNode).getElementsByTagName("reportDimension");  
        Node nodeDS = null;
        // After the loop, nodeDS holds the first match or null. With dimensions a and b and
        // dimName "b", the loop breaks at i=1 holding b. The reset on each mismatch leaves null
        // when nothing matches.
        for (int i = 0; i < props.getLength(); i++) 
        {
            nodeDS = props.item(i);
            Node nameNode = nodeDS.getAttributes().getNamedItem("name");            
            Node refNameNode = nodeDS.getAttributes().getNamedItem("refFieldObjName"); 
            // A dimension matches on either its name or its refFieldObjName attribute.
            if( (nameNode!=null && nameNode.getNodeValue().equals(dimName)) ||
            	  (refNameNode!=null && refNameNode.getNodeValue().equals(dimName)))
            {
        		break;
            }
            else
            {
            	nodeDS = null;
            }
        }
        if(nodeDS != null)
        {
        	// removeChild requires the dimension to be a direct child of the report element. When
        	// nothing matched, the file is not written.
        	entityNode.removeChild(nodeDS);        	
        	//保存到原来的XML中
        	if(!ConfigValue.getApplicationWadConfigXMLReadonly())
        	{
        		DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(xmlPath), null, "reportForm.dtd", true);
        	}
        }		
	}
	/**
	 * 获取该名为funId的function的报表
	 */
	public FormReport getReportByFunId(String funId)
	{
		OlqaFunction func = this.getFuncConfig(funId);
        String sWADXMLFileFullPath = func.reportXML;
		return new FormReport(sWADXMLFileFullPath,func.reportName,true);		
	}
	/**
	 * 从源功能配置中拷贝对应的配置项，不保留目标功能原有的配置
	 * @param sourceFunId 源功能名称
	 * @param targetFunId 目标功能名称
	 */
	public void copyReport(String sourceFunId,String targetFunId)
	{
		OlqaFunction sourceFun = getFuncConfig(sourceFunId);
		OlqaFunction targetFun = getFuncConfig(targetFunId);
		FormReport sourceReport = new FormReport(sourceFun.reportXML,sourceFun.reportName);
		FormReport targetReport = new FormReport(targetFun.reportXML,targetFun.reportName);
		// The target's children are replaced wholesale, so its own dimensions and measures are
		// discarded.
		BaseStructure newChildObjects = new BaseStructure();
		for(int i=0;i<sourceReport.childObjects.size();i++)
		{
			Object obj = sourceReport.childObjects.get(i);
			newChildObjects.add(obj);
			if(obj instanceof ObjectReportMeasure)
			{
				ObjectReportMeasure tmp = (ObjectReportMeasure)obj;
				// Only initMeasure is relinked to the target's files; every other measure keeps
				// its source link.
				if(tmp.name.equals("initMeasure"))//初始统计量指向目标功能的链接地址
					tmp.numLink= getDefaultNumLink(targetFun);
			}
		}
		targetReport.childObjects = newChildObjects;
		
        ReportDAO reportDAO = new ReportDAO(targetFun.reportXML);
        reportDAO.saveOrUpdate(targetReport);
	}
	/**
	 * 重新定义报表的纬度和统计量信息
	 * @param entityName 实体编号
	 * @param funId 功能配置编号
	 * @param filterProperties 需要保存的属性编号
	 * @param displayNames 同filterProperties，名称可以为空，如果为空，则保留原来的显示名
	 */
	public void updateReport(String entityName,String funId,String filterProperties[],String displayNames[])
	{
		OlqaFunction func = this.getFuncConfig(funId);
		updateReport(entityName,func, filterProperties,displayNames);
	}
	/**
	 * 按照给定的统计量信息更新报表的统计量
	 */
	public void updateMeasure(String funId,List measures)
	{
		OlqaFunction func = this.getFuncConfig(funId);
		FormReport fReport = new FormReport(func.reportXML,func.reportName);

		//删除所有指标信息
        BaseStructure childs = fReport.childObjects;
		// Decrementing i after remove keeps the scan on the element that shifted into slot i. With
		// measures at 1 and 2, removing 1 makes i=0, and the next pass checks slot 1, which now
		// holds the former 2.
		for(int i=0;i< childs.size();i++)
		{
			Object obj = childs.get(i);
			if(obj instanceof ObjectReportMeasure)
				{
					childs.remove(i);
					i--;
				}
		}
		//添加用户配置的统计信息
		for(int i=0;i<measures.size();i++)
			childs.add(measures.get(i));
        ReportDAO reportDAO = new ReportDAO(func.reportXML);
        reportDAO.saveOrUpdate(fReport);
	}
	/**
	 * 将名为func的功能的报表更新为和名为entityName的实体的报表相同
	 * 更新中只更新报表条件的纬度字段，而不更新其它的属性
	 */
	public void updateReport(String entityName,OlqaFunction func,String[] filterProperties,String[] displayNames)
	{
		OlqaFunction businessentity=BusinessEntityHelper.getInstance().getBusinessEntity(entityName);	
		// The entity's report serves as the template and is renamed to the function's report
		// before saving to the function's file.
		FormReport fReport = new FormReport(businessentity.reportXML, businessentity.reportName);
		//统计信息先不管，后面再处理
		fReport.name = func.reportName;
		fReport.displayName = func.displayName + "统计";//显示名
		FormReport funReport = null;
		// If the function's report file already exists, its measures are kept and the entity's
		// measures are dropped below.
		if(new ReportDAO(func.reportXML).doesXmlExist())
			funReport = new FormReport(func.reportXML, func.reportName);
		
		//删除所有和filterProperties不匹配的维度信息
        BaseStructure childs = fReport.childObjects;
		for(int i=0;i< childs.size();i++)
		{
			Object obj = childs.get(i);
			if(obj instanceof ObjectReportMeasure)
			{
				//报表已经存在时，实体报表中的统计量不使用
				if(funReport != null)
				{
					childs.remove(i);
					i--;
				}				
			}
			else//纬度处理
			{
		        // Every non-measure child is treated as a dimension; any other type would throw
		        // ClassCastException here.
		        ObjectReportDimension tmp = (ObjectReportDimension)obj;
		        String fieldName = tmp.getName();
		        if(!contains(fieldName,filterProperties))
		        {
		        	childs.remove(i);
				    i--;
		        }
		        else//有配置该字段的纬度
		        {
		        	// displayNames runs parallel to filterProperties. With filterProperties
		        	// {"age","sex"} and displayNames {null,"Gender"}, "sex" gets "Gender" unless
		        	// it already shows that, and "age" keeps its name.
		        	int pos = findFiled(fieldName,filterProperties);
					String newDN = null;
					if(pos>=0 && displayNames!=null && displayNames.length>pos)
					{
						String tmpDN = displayNames[pos];
						if(tmpDN!=null && !tmpDN.equals(tmp.getDisplayName()))
							newDN = tmpDN;//指定的字段名和原来取的不相同，以指定的字段名为准
					}
		        	//匹配，按照实际的实体信息刷新该维度信息
		        	tmp.clearValues();//清除旧的缓存数据
		        	if(newDN!=null)//只有确实不同了才设置
		        		tmp.displayName = newDN;
		        	tmp.refEntityObjName = entityName;
		        	tmp.refFieldObjName = fieldName;		        	
		        }
			}
		}
		//添加统计信息,如果已经定义过统计信息就直接使用
		if(funReport == null)
		{
			// For a new report, the entity's measures stay, and initMeasure is renamed and
			// relinked to this function.
			List measures = fReport.getMeasureList();
			for(int i=0;measures!=null&&i<measures.size();i++)//统计信息更新，以便重新链接
			{
				ObjectReportMeasure tmp = 
					(ObjectReportMeasure)measures.get(i);
				if(tmp.name.equals("initMeasure"))
				{
					tmp.displayName = "数量";
					tmp.numLink = getDefaultNumLink(func);
				}
			}
		}
		else//定义过统计信息
		{
			List measures = funReport.getMeasureList();
			for(int i=0;measures!=null&&i<measures.size();i++)
			{
				ObjectReportMeasure tmp = 
					(ObjectReportMeasure)measures.get(i);
				// Existing measures are appended after the filtered dimensions.
				childs.add(tmp);
			}
		}		
        ReportDAO reportDAO = new ReportDAO(func.reportXML);
        reportDAO.saveOrUpdate(fReport);
	}
	/**
	 * 创建一个基本的制表指标对象
	 */
	public ObjectReportMeasure createBasicMeasure(String funId)
	{
		OlqaFunction func = this.getFuncConfig(funId);
		ObjectReportMeasure measure = new ObjectReportMeasure();
		measure.numLink = getDefaultNumLink(func);
		return measure;
	}
	private String getDefaultNumLink(OlqaFunction func)
	{
		// For function abc this gives the base URL plus fileNameOfXML=VDM_abc_Result.xml,
		// valueOfXML=resultabc, funcXMLName=WAD_abc_Config.xml and funcName=queryabc. These match
		// the names createFun assigns, and the separators are the literal text "&amp;".
		return 
	        ReportConfigHelper.getInstance().getNumLinkUrl()		
	        +"&amp;fileNameOfXML=VDM_"+func.name+"_Result.xml"
	        +"&amp;valueOfXML=result"+func.name
	        +"&amp;funcXMLName=WAD_"+func.name+"_Config.xml"
	        +"&amp;funcName=query"+func.name;	
	}
}
