/*
 * Generates and lists the XML page configurations for entity-based screens. The generated screens
 * are an edit-form catalog (query, add, modify and view forms), a result list and a web frame.
 * Each transEntity2* builder reads an entity's properties through EntityHelper and maps every
 * property to a form or result object through transProperty2EditFormObject or
 * transProperty2ResultFormObject. The matching transEntity2VDM*File method serializes the built
 * object into a catalog document and saves it as VDM_<name>_Form.xml, VDM_<name>_Result.xml or
 * VDM_<name>_WebFrame.xml. The getAllVDM*Name methods recover <name> from those file names, and
 * the getAllVDM*FormName methods read the entries back out of a saved catalog. The generated names
 * are what link the pages to each other: modifyOne<name>, result<name> and webFrame<name>.
 */
package wad2.tools.vdm;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.tools.entity.AutoUploadFileName;
import wad2.tools.entity.EntityHelper;
import wad2.tools.entity.EntityModel;
import wad2.tools.entity.PropertyModel;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.StringProcess;
import wad2.vdm.form;
import wad2.vdm.formObject;
import wad2.vdm.form_checkbox;
import wad2.vdm.form_file;
import wad2.vdm.form_fileFromDB;
import wad2.vdm.form_image;
import wad2.vdm.form_imageFromDB;
import wad2.vdm.form_select;
import wad2.vdm.form_singleQuote;
import wad2.vdm.form_submitButton;
import wad2.vdm.form_text;
import wad2.vdm.form_textarea;
import wad2.vdm.form_variable;
import wad2.vdm.frameTab;
import wad2.vdm.frameTab_constant;
import wad2.vdm.frameTab_tab;
import wad2.vdm.frameTab_variable;
import wad2.vdm.result;
import wad2.vdm.resultObject;
import wad2.vdm.result_checkbox;
import wad2.vdm.result_content;
import wad2.vdm.result_link;
import wad2.vdm.result_submitButton;

public class VDMHelper
{
	/**
	 * Lists the VDM names that have an edit-form catalog in the folder, matching file names
	 * case-insensitively but returning the name part with its original case.
	 */
	public ArrayList getAllVDMEditName(String strVDMXMLFolderPath)
	{
		try	
		{
			java.io.File f = new java.io.File(strVDMXMLFolderPath);
			java.io.File[] fs=f.listFiles();
			ArrayList alVdmNames =new ArrayList();
			// Example: VDM_User_Form.xml has length 17, which is over 9. It starts with vdm_ and
			// ends with _form.xml once lowercased, so substring(4, 17-9) returns User. Other files
			// in the folder are skipped.
			for(int i=0;i<fs.length;i++)
				if (fs[i].getName().length()>9 && fs[i].getName().toLowerCase().substring(0,4).equals("vdm_") && fs[i].getName().toLowerCase().substring(fs[i].getName().length()-9).equals("_form.xml"))
					alVdmNames.add(fs[i].getName().substring(4,fs[i].getName().length()-9));
			return alVdmNames;
		} 
		catch (Exception ex) 
		{
			// Any exception ends the whole listing with null rather than a partial list. This
			// includes a path that is not a directory, for which listFiles returns null. Callers
			// must therefore test for null as well as for an empty list.
			LogHelper.error("VDMHelper getAllVDMEditName failed.",ex,this.getClass());
			return null;
		}
	}
	/**
	 * Returns one HashMap per form element of a saved edit catalog, with the keys name,
	 * displayName, formType and description. This is the read-back of what transEntity2VDMEditFile
	 * writes.
	 */
	public ArrayList getAllVDMEditFormName(String strVDMXMLFileFullPath)
	{
		try
		{
			// The given path is first passed through ConfigValue.getApplicationWadConfigXML, the
			// same resolver the save methods use to build their target paths.
			Document doc=DOMEx.loadXMLFile (ConfigValue.getApplicationWadConfigXML(strVDMXMLFileFullPath));
			// getElementsByTagName walks all descendants of the root in document order, so nested
			// form elements are listed too.
			NodeList nlFormConfig=doc.getDocumentElement().getElementsByTagName("form");
			ArrayList alFormName = new ArrayList();
			for (int i=0;i<nlFormConfig.getLength();i++)
			{
				HashMap hm = new HashMap();
				NamedNodeMap nnm = nlFormConfig.item(i).getAttributes();
				// A missing attribute is stored as an empty string, never null, so every map holds
				// all four keys.
				hm.put("name",nnm.getNamedItem("name")==null?"":nnm.getNamedItem("name").getNodeValue());
				hm.put("displayName",nnm.getNamedItem("displayName")==null?"":nnm.getNamedItem("displayName").getNodeValue());
				hm.put("formType",nnm.getNamedItem("formType")==null?"":nnm.getNamedItem("formType").getNodeValue());
				hm.put("description",nnm.getNamedItem("description")==null?"":nnm.getNamedItem("description").getNodeValue());
				alFormName.add(hm);
			}
			return alFormName;
		}
		catch (Exception ex) 
		{
			LogHelper.error("VDMHelper getAllVDMEditFormName failed.",ex,this.getClass());
			return null;
		}
	}
	/**
	 * Same read-back as getAllVDMEditFormName, but over result elements, and with only name,
	 * displayName and description; result entries carry no formType key.
	 */
	public ArrayList getAllVDMResultFormName(String strVDMXMLFileFullPath)
	{
		try
		{
			Document doc=DOMEx.loadXMLFile (ConfigValue.getApplicationWadConfigXML(strVDMXMLFileFullPath));
			// Selects the result elements that transEntity2VDMResultFile appends under the
			// resultForm-catalog root.
			NodeList nlFormConfig=doc.getDocumentElement().getElementsByTagName("result");
			ArrayList alFormName = new ArrayList();
			for (int i=0;i<nlFormConfig.getLength();i++)
			{
				HashMap hm = new HashMap();
				NamedNodeMap nnm = nlFormConfig.item(i).getAttributes();
				hm.put("name",nnm.getNamedItem("name")==null?"":nnm.getNamedItem("name").getNodeValue());
				hm.put("displayName",nnm.getNamedItem("displayName")==null?"":nnm.getNamedItem("displayName").getNodeValue());
				hm.put("description",nnm.getNamedItem("description")==null?"":nnm.getNamedItem("description").getNodeValue());
				alFormName.add(hm);
			}
			return alFormName;
		}
		catch (Exception ex) 
		{
			LogHelper.error("VDMHelper getAllVDMResultFormName failed.",ex,this.getClass());
			return null;
		}
	}
	/**
	 * Lists the VDM names that have a result catalog. The rules are those of getAllVDMEditName,
	 * using the 11-character suffix _result.xml.
	 */
	public ArrayList getAllVDMResultName(String strVDMXMLFolderPath)
	{
		try	
		{
			java.io.File f = new java.io.File(strVDMXMLFolderPath);
			java.io.File[] fs=f.listFiles();
			ArrayList alVdmNames =new ArrayList();
			// Example: VDM_Orders_Result.xml has length 21, so substring(4, 21-11) returns Orders.
			for(int i=0;i<fs.length;i++)
				if (fs[i].getName().length()>11 && fs[i].getName().toLowerCase().substring(0,4).equals("vdm_") && fs[i].getName().toLowerCase().substring(fs[i].getName().length()-11).equals("_result.xml"))
					alVdmNames.add(fs[i].getName().substring(4,fs[i].getName().length()-11));
			return alVdmNames;
		} 
		catch (Exception ex) 
		{
			LogHelper.error("VDMHelper getAllVDMResultName failed.",ex,this.getClass());
			return null;
		}
	}
	/**
	 * Reads the frameTab entries of a saved web-frame catalog into maps holding only name and
	 * description, with an empty string for a missing attribute.
	 */
	public ArrayList getAllVDMWebFrameFormName(String strVDMWebFrameXMLFileFullPath)
	{
		try
		{
			Document doc=DOMEx.loadXMLFile (ConfigValue.getApplicationWadConfigXML(strVDMWebFrameXMLFileFullPath));
			NodeList nlFormConfig=doc.getDocumentElement().getElementsByTagName("frameTab");
			ArrayList alFormName = new ArrayList();
			for (int i=0;i<nlFormConfig.getLength();i++)
			{
				HashMap hm = new HashMap();
				NamedNodeMap nnm = nlFormConfig.item(i).getAttributes();
				hm.put("name",nnm.getNamedItem("name")==null?"":nnm.getNamedItem("name").getNodeValue());
				hm.put("description",nnm.getNamedItem("description")==null?"":nnm.getNamedItem("description").getNodeValue());
				alFormName.add(hm);
			}
			return alFormName;
		}
		catch (Exception ex) 
		{
			LogHelper.error("VDMHelper getAllVDMWebFrameFormName failed.",ex,this.getClass());
			return null;
		}
	}
	/**
	 * Lists the VDM names that have a web-frame catalog, using the 13-character suffix
	 * _webframe.xml.
	 */
	public ArrayList getAllVDMWebFrameName(String strVDMXMLFolderPath)
	{
		try	
		{
			java.io.File f = new java.io.File(strVDMXMLFolderPath);
			java.io.File[] fs=f.listFiles();
			ArrayList alVdmNames =new ArrayList();
			// Example: VDM_User_WebFrame.xml has length 21, so substring(4, 21-13) returns User.
			for(int i=0;i<fs.length;i++)
				if (fs[i].getName().length()>13 && fs[i].getName().toLowerCase().substring(0,4).equals("vdm_") && fs[i].getName().toLowerCase().substring(fs[i].getName().length()-13).equals("_webframe.xml"))
					alVdmNames.add(fs[i].getName().substring(4,fs[i].getName().length()-13));
			return alVdmNames;
		} 
		catch (Exception ex) 
		{
			LogHelper.error("VDMHelper getAllVDMWebFrameName failed.",ex,this.getClass());
			return null;
		}
	}
	/**
	 * Splits an action URL into the page before the '?' and its query parameters. Example:
	 * save.jsp?funcName=addOneUser&id=%id%&mode=1 gives actionFile save.jsp and funcName
	 * addOneUser. It also gives one variable {name id, source %id%} and one constant {name mode,
	 * value 1}.
	 */
	public HashMap parseActionURL(String sActionURL)
	{		
		HashMap hm = new HashMap();
		ArrayList alConstant = new ArrayList();
		ArrayList alVariable = new ArrayList();
		String sFileName="";
		// Every key is seeded first, so callers always find the four strings and the two lists
		// even when nothing is parsed.
		hm.put("actionFile",			"");
		hm.put("valueOfXML",			"");
		hm.put("fileNameOfXML",			"");
		hm.put("funcName",				"");
		hm.put("funcXMLName",			"");
		hm.put("constant",				alConstant);
		hm.put("variable",				alVariable);

		// The test is > 0, not >= 0. A URL without '?', or one that starts with '?', is returned
		// with only the seeded defaults.
		if (sActionURL.indexOf('?')>0)
		{
			sFileName = sActionURL.substring(0,sActionURL.indexOf('?'));
			hm.put("actionFile", sFileName);
			ArrayList alParam=StringProcess.String2ArrayList(sActionURL.substring(sActionURL.indexOf('?')+1),'&');
			for (int i=0;alParam!=null && i<alParam.size();i++)
			{
				ArrayList alPair=StringProcess.String2ArrayList(alParam.get(i)+"",'=');
				// A parameter that does not split into exactly two parts is ignored, so a bare
				// flag such as debug is dropped.
				if (alPair!=null && alPair.size()==2)
				{
					// These four keys go straight into the map as top-level entries and never
					// reach the constant or variable lists. A repeated key keeps its last value.
					if ("valueOfXML".equals(alPair.get(0)+"")||"fileNameOfXML".equals(alPair.get(0)+"")||
						"funcName".equals(alPair.get(0)+"")||"funcXMLName".equals(alPair.get(0)+""))
						hm.put(alPair.get(0),alPair.get(1));
					else if ((alPair.get(1)+"").length()>2&&"%".equals((alPair.get(1)+"").substring(0,1))&&
						"%".equals((alPair.get(1)+"").substring((alPair.get(1)+"").length()-1)))
					{
						//变量，值形如%...%
						HashMap hmParam = new HashMap();
						hmParam.put("name",	alPair.get(0));
						hmParam.put("source",	alPair.get(1));
						alVariable.add(hmParam);
					}
					else
					{
						//常数
						HashMap hmParam = new HashMap();
						hmParam.put("name",	alPair.get(0));
						hmParam.put("value",	alPair.get(1));
						alConstant.add(hmParam);
					}
				}
			}
		}
		return hm;
	}
	//将指定实体中指定的属性对象转换为编辑页中的表单对象
	public formObject transProperty2EditFormObject(form fForm, String sEntityName, String sPropertyName)
	{
		// The property is looked up by entity and property name with empty strings for the other
		// two lookup arguments. A null name on the returned model is treated as not found and
		// yields null.
		EntityHelper eh=new EntityHelper();
		PropertyModel property=eh.getProperty(sEntityName, "", sPropertyName,"");
		if (property.name==null) return null;
		return transProperty2EditFormObject(fForm, property);
	}
	/**
	 * The object type comes from the property itself, and the call passes no VDM name, no key
	 * names and an empty entity name. The imageFromDB and fileFromDB branches need all three, so
	 * those types only get a warning logged here.
	 */
	public formObject transProperty2EditFormObject(form fForm, PropertyModel property)
	{
		if ("imageFromDB".equals(property.objectType)||"fileFromDB".equals(property.objectType))
			LogHelper.warn("This method unsupports imageFromDB and fileFromDB, change to transProperty2EditFormObject(5)",this.getClass());
		return transProperty2EditFormObject(fForm, property, property.objectType, "", null, "");
	}
	//将指定实体中指定的属性对象转换为编辑页中的表单对象，形参中包含的信息是某些值无法从实体中获得
	public formObject transProperty2EditFormObject(form fForm, PropertyModel property, String objectType, String vdmName, String[] pkNames, String sEntityName)
	{
		// Picks the form object class from objectType, testing the branches in order, and copies
		// the display name and object name from the property. Because the Blob/Object value-type
		// test sits only in the fileFromDB branch, an explicit earlier type such as file or
		// textarea wins over it. Each branch assigns fObject, so the result is never null.
		formObject fObject=null;
		if ("textarea".equals(objectType))
		{
			form_textarea fo = null;
			fObject=(fo=new form_textarea());

			fo.className						= "edit"; 
			fo.classNameReadonly			= "edit_readonly"; 
			fo.classNameNotBlank			= "edit_notblank"; 
			fo.defaultValue					= property.defaultValue;				
			fo.displayName						= property.displayName;				
			// Primary keys are never blank; any other property may be blank exactly when allowNull
			// is true. Example: isPrimaryKey false with allowNull true gives "true".
			fo.enable_blank						= property.isPrimaryKey?"false":(property.allowNull?"true":"false"); 
			// -1 means no limit. Only values of 0 or more are written, so the field stays unset
			// otherwise.
			if (property.maxLength>-1)
				fo.max_length						= String.valueOf(property.maxLength);
			if (property.minLength>-1)
				fo.min_length						= String.valueOf(property.minLength);
			fo.name									= property.objectName; 

			// The layout values are strings. Textarea and imageFromDB use objectWidth 17, while
			// the other branches use 7.
			fo.displayWidth					= "3"; 
			fo.objectWidth					= "17";
			fo.gridRows							= "1"; 
			fo.width							= "100%";
			fo.height							= "100"; 
		}
		else if ("select".equals(objectType))
		{
			form_select fo = null;
			fObject=(fo=new form_select());

			fo.className						= "edit"; 
			fo.classNameReadonly			= "edit_readonly"; 
			fo.classNameNotBlank			= "edit_notblank"; 
			fo.defaultValue					= property.defaultValue;				
			fo.displayName						= property.displayName;				
			fo.enable_blank						= property.isPrimaryKey?"false":(property.allowNull?"true":"false"); 
			fo.name									= property.objectName; 

			fo.displayWidth					= "3"; 
			fo.objectWidth					= "7";
			fo.gridRows							= "1"; 
			fo.width							= "100%";
		}
		else if ("复选框".equals(objectType))
		{
			form_checkbox fo = null;
			fObject=(fo=new form_checkbox());

			fo.className						= "edit"; 
			fo.classNameReadonly			= "edit_readonly"; 
			fo.classNameNotBlank			= "edit_notblank"; 
			fo.defaultValue					= property.defaultValue;				
			fo.displayName						= property.displayName;				
			fo.enable_blank						= property.isPrimaryKey?"false":(property.allowNull?"true":"false"); 
			fo.name									= property.objectName; 

			fo.displayWidth					= "3"; 
			fo.objectWidth					= "7";
			fo.gridRows							= "1"; 
		}
		else if ("date".equals(objectType)||"text".equals(objectType)&&property.name.length()>=3&&"SD_".equalsIgnoreCase(property.name.substring(0,3)))
		{
			// The condition groups as date, or (text and a name starting with SD_ in any case). So
			// a text property named sd_birth gets this date picker, while a property named birth
			// stays a plain text field.
			form_singleQuote fo = null;
			fObject=(fo=new form_singleQuote());

			fo.className						= "edit"; 
			fo.classNameReadonly			= "edit_readonly"; 
			fo.classNameNotBlank			= "edit_notblank"; 
			fo.displayName						= property.displayName;				
			fo.name									= property.objectName; 
			if (property.maxLength>-1)
				fo.max_length						= String.valueOf(property.maxLength);
			if (property.minLength>-1)
				fo.min_length						= String.valueOf(property.minLength);

			fo.imageSrc						= ""; 
			// The picker is opened through the setDate.htm page passed to getSingleQuoteValue.
			fo.function						= "getSingleQuoteValue('setDate.htm')"; 
			fo.enable_blank						= property.isPrimaryKey?"false":(property.allowNull?"true":"false"); 

			fo.displayWidth					= "3"; 
			fo.objectWidth					= "7";
			fo.gridRows							= "1"; 
			fo.width							= "100%";
			fo.height							= "100%";
		}
		else if ("image".equals(objectType))
		{
			form_image fo = null;
			fObject=(fo=new form_image());

			fo.className						= "edit"; 
			fo.displayName						= property.displayName;				
			fo.src								= ""; 
			fo.name									= property.objectName; 
			
			// This writes to the caller's form, not to the new object, so adding any image field
			// makes the whole form submit as a binary request.
			fForm.wadBinaryRequestFlag		= "true";

			fo.displayWidth					= "3"; 
			fo.objectWidth					= "7";
			fo.gridRows							= "1"; 
		}
		else if ("file".equals(objectType))
		{
			form_file fo = null;
			fObject=(fo=new form_file());

			fo.className						= "edit"; 
			fo.displayName						= property.displayName;				
			fo.enable_blank						= property.isPrimaryKey?"false":(property.allowNull?"true":"false"); 
			fo.name									= property.objectName; 
			fo.width								=	"100%";

			fForm.wadBinaryRequestFlag		= "true";

			fo.displayWidth					= "3"; 
			fo.objectWidth					= "7";
			fo.gridRows							= "1"; 
			fo.width							= "100%";
		}
		else if ("imageFromDB".equals(objectType))
		{
			form_imageFromDB fo = null;
			fObject=(fo=new form_imageFromDB());

			fo.className						= "edit"; 
			fo.displayName						= property.displayName;				
			fo.name									= property.objectName; 
			fo.defaultFileType					= "temp.jpg"; 
			// The entity is loaded again here, so sEntityName must name an existing entity for
			// this branch.
			EntityHelper eh=new EntityHelper();
			EntityModel em=eh.getEntityByName(sEntityName);
			ArrayList alProperty=em.properties;
			for (int iProperty=0;iProperty<alProperty.size();iProperty++)
			{
				PropertyModel pFind=(PropertyModel)alProperty.get(iProperty);
				//类型6：上传文件名
				if (pFind.autoCreate!=null&&pFind.autoCreate.getCreateType()==6)
				{
					// Type-6 auto-create entries are cast to AutoUploadFileName. The first one
					// whose uploadFileObjectName equals this property's object name sets
					// defaultFileType to #output.<its object name>. If none matches, temp.jpg
					// stays.
					AutoUploadFileName as=(AutoUploadFileName)pFind.autoCreate;
					if (property.objectName.equals(as.uploadFileObjectName))
					{
						fo.defaultFileType				= "#output."+pFind.objectName; 
						break;
					}
				}
			}
			fo.function						= "getOne"+vdmName; 
			fo.functionXML					= vdmName; 
			fo.openFileTitle						= "下载"; 
			fo.removeFileTitle					= "清空"; 
			// Example: with vdmName User and objectName photo this becomes emptyUserPhoto. The
			// object name must be non-empty here, since its first character is taken.
			fo.removeFunction				= "empty"+vdmName+property.objectName.substring(0,1).toUpperCase()+property.objectName.substring(1); 
			fo.removeFunctionXML			= vdmName;

			// Each primary key becomes a variable read from the output under the same name, so the
			// download call can identify the row. A null array leaves variable unset.
			if (pkNames!=null)
			{
				fo.variable = new BaseStructure();
				for (int iPk=0;iPk<pkNames.length;iPk++)
				{
					form_variable fov = new form_variable();
					fov.name					=pkNames[iPk];
					fov.sourceName				=pkNames[iPk];
					fov.sourceType				="output";
					fo.variable.add(fov);
				}
			}

			fo.displayWidth					= "3"; 
			fo.objectWidth					= "17";
			fo.gridRows							= "1"; 
		}
		else if ("fileFromDB".equals(objectType)||"Blob".equals(property.valueType)||"Object".equals(property.valueType))
		{
			// Besides an explicit fileFromDB type, this branch takes any property whose value type
			// is Blob or Object and that no earlier branch matched. Its default file type is
			// temp.dat.
			form_fileFromDB fo = null;
			fObject=(fo=new form_fileFromDB());

			fo.className						= "edit"; 
			fo.displayName						= property.displayName;				
			fo.name									= property.objectName; 
			fo.defaultFileType					= "temp.dat"; 
			// Same upload-file-name lookup as the imageFromDB branch, with temp.dat as the
			// fallback.
			EntityHelper eh=new EntityHelper();
			EntityModel em=eh.getEntityByName(sEntityName);
			ArrayList alProperty=em.properties;
			for (int iProperty=0;iProperty<alProperty.size();iProperty++)
			{
				PropertyModel pFind=(PropertyModel)alProperty.get(iProperty);
				//类型6：上传文件名
				if (pFind.autoCreate!=null&&pFind.autoCreate.getCreateType()==6)
				{
					AutoUploadFileName as=(AutoUploadFileName)pFind.autoCreate;
					if (property.objectName.equals(as.uploadFileObjectName))
					{
						fo.defaultFileType				= "#output."+pFind.objectName; 
						break;
					}
				}
			}
			fo.function						= "getOne"+vdmName; 
			fo.functionXML					= vdmName; 
			fo.openFileTitle						= "下载"; 
			fo.removeFileTitle					= "清空"; 
			fo.removeFunction				= "empty"+vdmName+property.objectName.substring(0,1).toUpperCase()+property.objectName.substring(1); 
			fo.removeFunctionXML			= vdmName;

			if (pkNames!=null)
			{
				fo.variable = new BaseStructure();
				for (int iPk=0;iPk<pkNames.length;iPk++)
				{
					form_variable fov = new form_variable();
					fov.name					=pkNames[iPk];
					fov.sourceName				=pkNames[iPk];
					fov.sourceType				="output";
					fo.variable.add(fov);
				}
			}

			fo.displayWidth					= "3"; 
			fo.objectWidth					= "7";
			fo.gridRows							= "1"; 
		}
		else
		{
			// Fallback for every other type, including a null objectType. Validation follows the
			// value type: Number and Integer give int, Float gives float, and anything else gives
			// no.
			form_text fo = null;
			fObject=(fo=new form_text());

			fo.className						= "edit"; 
			fo.classNameReadonly			= "edit_readonly"; 
			fo.classNameNotBlank			= "edit_notblank"; 
			fo.defaultValue					= property.defaultValue;				
			fo.displayName						= property.displayName;				
			fo.enable_blank						= property.isPrimaryKey?"false":(property.allowNull?"true":"false"); 
			if (property.maxLength>-1)
				fo.max_length						= String.valueOf(property.maxLength);
			if (property.minLength>-1)
				fo.min_length						= String.valueOf(property.minLength);
			fo.name									= property.objectName; 
			//按值类型设置校验方式
			if ("Number".equals(property.valueType)||"Integer".equals(property.valueType))
				fo.validate_type					= "int";
			else if ("Float".equals(property.valueType))
				fo.validate_type					= "float";
			else
				fo.validate_type					= "no";

			fo.displayWidth					= "3"; 
			fo.objectWidth					= "7";
			fo.gridRows							= "1"; 
			fo.width							= "100%";
		}
		// The returned object has not been added to fForm; the caller decides where it goes.
		return fObject;
	}
	//将指定实体中指定的属性对象转换为浏览页中的表单对象
	public resultObject transProperty2ResultFormObject(result fResult, String sEntityName, String sPropertyName)
	{
		// Looks the property up the same way as the edit-form overload. A null name on the
		// returned model yields null.
		EntityHelper eh=new EntityHelper();
		PropertyModel property=eh.getProperty(sEntityName, "", sPropertyName,"");
		if (property.name==null) return null;
		return transProperty2ResultFormObject(fResult, property);
	}
	/**
	 * Every property becomes a plain content column that carries only its display name and object
	 * name; fResult is not used.
	 */
	public resultObject transProperty2ResultFormObject(result fResult, PropertyModel property)
	{
		resultObject fObject=null;
		result_content fo = null;
		fObject=(fo=new result_content());

		fo.displayName						= property.displayName;				
		fo.name									= property.objectName; 

		return fObject;
	}

	//将指定实体中的属性对象转换为编辑页
	public form transEntity2EditForm(String sVdmName,String sFormType,String sEntityName)
	{
		// The entity is read once and its properties drive every branch. A form type matching none
		// of the four prefixes returns a form with no fields set.
		form fForm = new form();
		EntityHelper eh=new EntityHelper();
		EntityModel em=eh.getEntityByName(sEntityName);
		// The prefix picks the branch, but the full type becomes part of the name. Example: addOne
		// with VDM name User gives form name addOneUser.
		if (sFormType.startsWith("add"))
		{
			//生成表单部分
			fForm.name				=sFormType+sVdmName;
			fForm.formType			="add";
			fForm.displayName		="新增"+em.displayName;
			fForm.description		=fForm.displayName;
			fForm.closeButton		="关闭窗口";
			// After a save the page moves to the web frame, opening tab0 of webFrame<name>. This
			// is the frame that transEntity2WebFrame builds.
			fForm.nextPage			="webFrame.jsp?fileNameOfXML="+sVdmName+"&valueOfXML="+"webFrame"+sVdmName+"&wadSpecialTabName=tab0";
				ArrayList alProperty=em.properties;
				if (alProperty.size()>0)
				{
					fForm.childObjects =new BaseStructure();
					for (int iProperty=0; iProperty<alProperty.size(); iProperty++)
					{
						PropertyModel p = (PropertyModel)alProperty.get(iProperty);
						// Blob and Object properties are forced to a plain file upload field here,
						// because a new row has nothing to download yet.
						formObject fObject = null;
						if ("Blob".equals(p.valueType)||"Object".equals(p.valueType))
							fObject = transProperty2EditFormObject(fForm, p, "file", sVdmName, null, sEntityName);
						else
							fObject = transProperty2EditFormObject(fForm, p);
						// Properties whose auto-create type is neither -1 nor 0 are filled in
						// automatically, so their fields are made read-only.
						if (p.autoCreate!=null&&p.autoCreate.getCreateType()!=-1
							&&p.autoCreate.getCreateType()!=0)
							fObject.setFieldValueByName("readonly","true");
						//生成表单对象
						fForm.childObjects.add(fObject);
						// Clob also switches the form to binary submission, even though a Clob
						// property is built as a normal field.
						if ("Blob".equals(p.valueType)||"Clob".equals(p.valueType)||"Object".equals(p.valueType))
							fForm.wadBinaryRequestFlag		= "true";	//请求是多部分分布
					}
				}
			//生成按钮部分
			form_submitButton fo = new form_submitButton();
			fo.name				= "addButton";
			fo.displayName		= "新增";
			fo.className		= "button";
			fo.function			= "form_submit()";
			// Example: for User the action is submit…?funcXMLName=User&funcName=addOneUser, posted
			// into detailSubmitFrame.
			fo.action			= "submitSubmitOpenerParentAndRedirectWhenSuccess.jsp?funcXMLName="+sVdmName+"&funcName="+"add"+"One"+sVdmName;
			fo.target			= "detailSubmitFrame";
			fForm.childObjects.add(fo);
		}
		else if (sFormType.startsWith("modify"))
		{
			//生成表单部分
			fForm.name				=sFormType+sVdmName;
			fForm.formType			="modify";
			fForm.displayName		="修改"+em.displayName;
			fForm.description		=fForm.displayName;
			fForm.closeButton		="关闭窗口";
				// The modify branch lays out its fields with the add branch's rules, plus
				// primary-key handling and download fields for binary columns.
				ArrayList alProperty=em.properties;
				if (alProperty.size()>0)
				{
					fForm.childObjects =new BaseStructure();
					// All primary-key object names are collected before any field is built, so
					// every download field gets the full key list whatever the property order.
					ArrayList alPkNames = new ArrayList();
					for (int iProperty=0; iProperty<alProperty.size(); iProperty++)
					{
						PropertyModel p = (PropertyModel)alProperty.get(iProperty);
						if (p.isPrimaryKey)
							alPkNames.add(p.objectName);
					}
					for (int iProperty=0; iProperty<alProperty.size(); iProperty++)
					{
						PropertyModel p = (PropertyModel)alProperty.get(iProperty);
						// A binary property yields two fields: an imageFromDB or fileFromDB field
						// that shows or downloads the stored value and clears it, followed by a
						// file field that uploads a replacement.
						if ("Blob".equals(p.valueType)||"Object".equals(p.valueType))
						{
							if ("image".equals(p.objectType))
							{
								fForm.childObjects.add(transProperty2EditFormObject(fForm, p, "imageFromDB", sVdmName, StringProcess.ArrayList2StringArray(alPkNames), sEntityName));
								fForm.childObjects.add(transProperty2EditFormObject(fForm, p, "file", sVdmName, null, sEntityName));
							}
							else
							{
								fForm.childObjects.add(transProperty2EditFormObject(fForm, p, "fileFromDB", sVdmName, StringProcess.ArrayList2StringArray(alPkNames), sEntityName));
								fForm.childObjects.add(transProperty2EditFormObject(fForm, p, "file", sVdmName, null, sEntityName));
							}
						}
						else
						{
							formObject fObject = null;
							fObject = transProperty2EditFormObject(fForm, p);
							//生成表单对象
							if (p.isPrimaryKey)
								fObject.setFieldValueByName("readonly","true");
							// Primary keys and auto-created properties are read-only on modify, so
							// the key of the edited row cannot change.
							if (p.autoCreate!=null&&p.autoCreate.getCreateType()!=-1
								&&p.autoCreate.getCreateType()!=0)
								fObject.setFieldValueByName("readonly","true");
							fForm.childObjects.add(fObject);
						}
						if ("Blob".equals(p.valueType)||"Clob".equals(p.valueType)||"Object".equals(p.valueType))
						{
							fForm.wadBinaryRequestFlag		= "true";	//请求是多部分分布
						}
					}
				}
			//生成按钮部分
			form_submitButton fo = new form_submitButton();
			fo.name				= "modifyButton";
			fo.displayName		= "保存";
			fo.className		= "button";
			fo.function			= "form_submit()";
			// Save calls modify<name>, and delete calls remove<name> through form_delsubmit. Both
			// post to detailSubmitFrame and differ only in the page that reacts to success.
			fo.action			= "submitSubmitOpenerParentAndSelfReloadWhenSuccess.jsp?funcXMLName="+sVdmName+"&funcName="+"modify"+sVdmName;
			fo.target			= "detailSubmitFrame";
			fForm.childObjects.add(fo);
	
			fo = new form_submitButton();
			fo.name				= "removeButton";
			fo.displayName		= "删除";
			fo.className		= "button";
			fo.function			= "form_delsubmit()";
			fo.action			= "submitSubmitOpenerParentAndSelfCloseWhenSuccess.jsp?funcXMLName="+sVdmName+"&funcName="+"remove"+sVdmName;
			fo.target			= "detailSubmitFrame";
			fForm.childObjects.add(fo);
		}
		else if (sFormType.startsWith("query"))
		{
			//生成表单部分
			fForm.name				=sFormType+sVdmName;
			fForm.formType			="query";
			fForm.displayName		="查询"+em.displayName;
			fForm.description		=fForm.displayName;
			// Query results load result<name> from the result catalog into resultFrame and run
			// query<name>. Example: for User they load valueOfXML=resultUser with
			// funcName=queryUser.
			fForm.action			="vdmResult.jsp?fileNameOfXML="+sVdmName+"&valueOfXML="+"result"+sVdmName+"&funcXMLName="+sVdmName+"&funcName="+"query"+sVdmName;
			fForm.target			="resultFrame";
			fForm.submitButton		="查询";
			fForm.resetButton		="重置";
			fForm.showEaL			="true";
			fForm.showPageSize		="true";

				ArrayList alProperty=em.properties;
				if (alProperty.size()>0)
				{
					fForm.childObjects =new BaseStructure();
					for (int iProperty=0; iProperty<alProperty.size(); iProperty++)
					{
						PropertyModel p = (PropertyModel)alProperty.get(iProperty);
						//去除复杂类型的属性，与转换ResultForm的过程保持一致
						if (!("Blob".equals(p.valueType)||"Clob".equals(p.valueType)||"Object".equals(p.valueType)))
						{
							formObject fObject = null;
							// Every query field is made optional, since an empty field means no
							// filter. Binary and Clob properties are left out, matching the result
							// list built by transEntity2ResultForm.
							fObject = transProperty2EditFormObject(fForm, p);
							//生成表单对象
							fObject.setFieldValueByName("enable_blank", "true");
							fForm.childObjects.add(fObject);
						}
					}
				}
		}
		else if (sFormType.startsWith("view"))
		{
			//生成表单部分
			fForm.name				=sFormType+sVdmName;
			fForm.formType			="view";
			fForm.displayName		="查看"+em.displayName;
			fForm.description		=fForm.displayName;
			fForm.closeButton		="关闭窗口";
				// The view branch shows every property read-only. Binary properties get only the
				// download field, with no upload field.
				ArrayList alProperty=em.properties;
				if (alProperty.size()>0)
				{
					fForm.childObjects =new BaseStructure();
					ArrayList alPkNames = new ArrayList();
					for (int iProperty=0; iProperty<alProperty.size(); iProperty++)
					{
						PropertyModel p = (PropertyModel)alProperty.get(iProperty);
						if (p.isPrimaryKey)
							alPkNames.add(p.objectName);
					}
					for (int iProperty=0; iProperty<alProperty.size(); iProperty++)
					{
						PropertyModel p = (PropertyModel)alProperty.get(iProperty);
						formObject fObject = null;
						// The casts only restate the class that the imageFromDB and fileFromDB
						// branches create.
						if ("Blob".equals(p.valueType)||"Object".equals(p.valueType))
						{
							if ("image".equals(p.objectType))
								fObject = (form_imageFromDB)transProperty2EditFormObject(fForm, p, "imageFromDB", sVdmName, StringProcess.ArrayList2StringArray(alPkNames), sEntityName);
							else
								fObject = (form_fileFromDB)transProperty2EditFormObject(fForm, p, "fileFromDB", sVdmName, StringProcess.ArrayList2StringArray(alPkNames), sEntityName);
						}
						else
							fObject = transProperty2EditFormObject(fForm, p);
						//生成表单对象
						fObject.setFieldValueByName("readonly","true");
						fForm.childObjects.add(fObject);
					}
				}
		}
			
		return fForm;
	}
	//将指定的实体转换为编辑表单配置文件
	public String transEntity2VDMEditFile(String sVdmName,String sEntityName)
	{
		// A VDM name may carry a folder. Example: sub/User splits into folder sub and name User,
		// and only User goes into form and file names.
		String sXmlPath="";
		if (sVdmName.lastIndexOf("/")>=0)
		{
			sXmlPath=sVdmName.substring(0,sVdmName.lastIndexOf("/"));
			sVdmName=sVdmName.substring(sVdmName.lastIndexOf("/")+1);
		}

		EntityHelper eh=new EntityHelper();
		eh.getEntityByName(sEntityName);
		form fForm=null;
		// All four forms are appended to one vdmForm-catalog root, in the order query, addOne,
		// modifyOne, viewOne.
		Document doc=DOMEx.loadXMLString("<vdmForm-catalog></vdmForm-catalog>");
		Node nodeRoot=doc.getDocumentElement();
		//生成查询、新增、修改、查看共四个表单，存入同一个配置XML文件

		//生成查询表单
		fForm=transEntity2EditForm(sVdmName, "query", sEntityName);
		//序列化为XML文档对象
		nodeRoot.appendChild(fForm.serializeForm(doc));
		//生成新增表单
		fForm=transEntity2EditForm(sVdmName, "addOne", sEntityName);
		//序列化为XML文档对象
		nodeRoot.appendChild(fForm.serializeForm(doc));
		//生成修改表单
		fForm=transEntity2EditForm(sVdmName, "modifyOne", sEntityName);
		//序列化为XML文档对象
		nodeRoot.appendChild(fForm.serializeForm(doc));
		//生成查看表单
		fForm=transEntity2EditForm(sVdmName, "viewOne", sEntityName);
		//序列化为XML文档对象
		nodeRoot.appendChild(fForm.serializeForm(doc));
		//保存XML文件
		String sFileName="VDM_"+sVdmName+"_Form.xml";
		// Nothing is written when the config XML is marked read-only. The DTD reference is added
		// only when no folder was given.
		if (!ConfigValue.getApplicationWadConfigXMLReadonly())
		{
			if (sXmlPath!=null&&!"".equals(sXmlPath))
				DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sXmlPath)+"/"+sFileName, null, null, true);
			else
				DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sXmlPath)+"/"+sFileName, null, "vdmForm.dtd", true);
		}
		// The file name is returned even when nothing was saved. Example: VDM_User_Form.xml, which
		// getAllVDMEditName later lists as User.
		return sFileName;
	}

	//将指定实体中的属性对象转换为浏览结果集页面
	public result transEntity2ResultForm(String sVdmName,String sEntityName)
	{
		// Builds the result list in this order: a selection checkbox and a link on the key, then
		// content columns, then the add and delete buttons.
		result fResult = new result();
		EntityHelper eh=new EntityHelper();
		EntityModel em=eh.getEntityByName(sEntityName);
		//生成表单部分
		fResult.name					="result"+sVdmName;
		fResult.displayName			=em.displayName+"结果列表";
		fResult.description			=fResult.displayName;
		fResult.backButton			="返回查询";
			ArrayList alProperty=em.properties;
			// When several properties are primary keys, the last one wins. When there are none,
			// the default model's object and display names are used.
			PropertyModel pPrimaryKey = new PropertyModel();
			if (alProperty.size()>0)
			{
				fResult.childObjects =new BaseStructure();
				for (int iProperty=0; iProperty<alProperty.size(); iProperty++)
				{
					PropertyModel p = (PropertyModel)alProperty.get(iProperty);
					if (p.isPrimaryKey)
						pPrimaryKey=p;
				}
			}

			// The checkbox and the link both use the key's object name; the link opens the web
			// frame for the clicked row.
			result_checkbox rc = new result_checkbox();
			rc.name				=pPrimaryKey.objectName;
			rc.displayName		="";
			fResult.childObjects.add(rc);

			result_link rl = new result_link();
			rl.name				=pPrimaryKey.objectName;
			rl.displayName		=pPrimaryKey.displayName;
			rl.href				="javascript:openwindowwithoutbar('webFrame.jsp?fileNameOfXML="+sVdmName+"&valueOfXML="+"webFrame"+sVdmName+"','_blank')";
			fResult.childObjects.add(rl);

				if (alProperty.size()>0)
				{
					// Keeps childObjects non-null before the content columns are added.
					if (fResult.childObjects==null)
						fResult.childObjects =new BaseStructure();
					for (int iProperty=0; iProperty<alProperty.size(); iProperty++)
					{
						PropertyModel p = (PropertyModel)alProperty.get(iProperty);
						// The key already appears as the link column, and binary and Clob values
						// are not listed.
						if (!p.isPrimaryKey && !("Blob".equals(p.valueType)||"Clob".equals(p.valueType)||"Object".equals(p.valueType)))
						{
							resultObject fObject = null;
							fObject = transProperty2ResultFormObject(fResult, p);
							//生成表单对象
							fResult.childObjects.add(fObject);
						}
					}
				}
			//生成按钮部分
			result_submitButton fo = new result_submitButton();
			fo.name				= "addButton";
			fo.displayName		= "新增";
			fo.className		= "button";
			// A blank window named add<name> is opened first. The form then posts to vdmEdit.jsp
			// with valueOfXML addOne<name>, targeting that window.
			fo.function			= "openwindowwithoutbar('','add"+sVdmName+"');form_addsubmit()";
			fo.action			= "vdmEdit.jsp?&fileNameOfXML="+sVdmName+"&valueOfXML="+"add"+"One"+sVdmName;
			fo.target			= "add"+sVdmName;
			fResult.childObjects.add(fo);
	
			fo = new result_submitButton();
			fo.name				= "deleteButton";
			fo.displayName		= "删除";
			fo.className		= "button";
			// The delete script receives the key's object name. It posts to remove<name> through
			// resultSubmitFrame.
			fo.function			= "form_delsubmit('"+pPrimaryKey.objectName+"')";
			fo.action			= "submitGrandParentSubmitWhenSuccess.jsp?funcXMLName="+sVdmName+"&funcName="+"remove"+sVdmName;
			fo.target			= "resultSubmitFrame";
			fResult.childObjects.add(fo);

		return fResult;
	}
	//将指定实体转换为浏览页面配置文件
	public String transEntity2VDMResultFile(String sVdmName,String sEntityName)
	{
		// Splits a folder prefix off the name, as in transEntity2VDMEditFile.
		String sXmlPath="";
		if (sVdmName.lastIndexOf("/")>=0)
		{
			sXmlPath=sVdmName.substring(0,sVdmName.lastIndexOf("/"));
			sVdmName=sVdmName.substring(sVdmName.lastIndexOf("/")+1);
		}

		EntityHelper eh=new EntityHelper();
		eh.getEntityByName(sEntityName);
		result fResult = new result();
		//生成浏览表单
		Document doc=DOMEx.loadXMLString("<resultForm-catalog></resultForm-catalog>");
		Node nodeRoot=doc.getDocumentElement();
		// The result object created above is replaced by the one built here; the catalog holds
		// just this one result entry.
		fResult = transEntity2ResultForm(sVdmName, sEntityName);
		//序列化为XML文档对象
		nodeRoot.appendChild(fResult.serializeForm(doc));
		//保存XML文件
		String sFileName="VDM_"+sVdmName+"_Result.xml";
		if (!ConfigValue.getApplicationWadConfigXMLReadonly())
		{
			if (sXmlPath!=null&&!"".equals(sXmlPath))
				DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sXmlPath)+"/"+sFileName, null, null, true);
			else
				DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sXmlPath)+"/"+sFileName, null, "resultForm.dtd", true);
		}
		return sFileName;
	}

	/**
	 * Builds a frame with a single tab that loads vdmEdit.jsp on the modifyOne<name> form and
	 * fetches the row with getOne<name>. The primary keys are passed through as request variables.
	 */
	public frameTab transEntity2WebFrame(String sVdmName,String sEntityName)
	{
		frameTab fFrame = new frameTab();
		fFrame.tab				= new BaseStructure();
		EntityHelper eh=new EntityHelper();
		EntityModel em=eh.getEntityByName(sEntityName);
		
		//增加Frame的相关属性
		fFrame.name				= "webFrame"+sVdmName;
		fFrame.description		= em.displayName;
		fFrame.closeButton		= "关闭窗口";
		//增加tab
		frameTab_tab ftt = new frameTab_tab();
		// The frame name webFrame<name> is the value used by the add form's nextPage and by the
		// result link.
		ftt.displayName			= em.displayName;
		ftt.src					= "vdmEdit.jsp";
		fFrame.tab.add(ftt);
		//增加常量
		frameTab_constant ftc = new frameTab_constant();
		// These four constants are the same parameter names that parseActionURL treats as reserved
		// keys.
		ftc.name				= "fileNameOfXML";
		ftc.value				= sVdmName;
		ftt.constant			= new BaseStructure();
		ftt.constant.add(ftc);

		ftc = new frameTab_constant();
		ftc.name				= "valueOfXML";
		ftc.value				= "modifyOne"+sVdmName;
		ftt.constant.add(ftc);

		ftc = new frameTab_constant();
		ftc.name				= "funcXMLName";
		ftc.value				= sVdmName;
		ftt.constant.add(ftc);

		ftc = new frameTab_constant();
		ftc.name				= "funcName";
		ftc.value				= "getOne"+sVdmName;
		ftt.constant.add(ftc);

		ArrayList alProperty=em.properties;
		// Each primary key becomes a variable named after its object name, read with the source
		// type get under the same name.
		if (alProperty.size()>0)
		{
			ftt.variable =new BaseStructure();
			for (int iProperty=0; iProperty<alProperty.size(); iProperty++)
			{
				PropertyModel p = (PropertyModel)alProperty.get(iProperty);
				if (p.isPrimaryKey)
				{
					//添加变量
					frameTab_variable ftv = new frameTab_variable(p.objectName, "get", p.objectName);
					// With no primary key the variable list stays empty, so the tab opens without
					// row identifiers.
					ftt.variable.add(ftv);
				}
			}
		}			
		
		return fFrame;
	}
	//将指定实体转换为WebFrame配置文件
	public String transEntity2VDMWebFrameFile(String sVdmName,String sEntityName)
	{
		// Splits a folder prefix off the name, as in the other save methods.
		String sXmlPath="";
		if (sVdmName.lastIndexOf("/")>=0)
		{
			sXmlPath=sVdmName.substring(0,sVdmName.lastIndexOf("/"));
			sVdmName=sVdmName.substring(sVdmName.lastIndexOf("/")+1);
		}

		EntityHelper eh=new EntityHelper();
		eh.getEntityByName(sEntityName);
		frameTab fFrame = null;
		Document doc=DOMEx.loadXMLString("<webFrame-catalog></webFrame-catalog>");
		Node nodeRoot=doc.getDocumentElement();
		// The catalog holds just this one frameTab entry under the webFrame-catalog root.
		fFrame = transEntity2WebFrame(sVdmName, sEntityName);
		//序列化为XML文档对象
		nodeRoot.appendChild(fFrame.serializeForm(doc));
		//保存XML文件
		String sFileName="VDM_"+sVdmName+"_WebFrame.xml";
		if (!ConfigValue.getApplicationWadConfigXMLReadonly())
		{
			if (sXmlPath!=null&&!"".equals(sXmlPath))
				DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sXmlPath)+"/"+sFileName, null, null, true);
			else
				DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sXmlPath)+"/"+sFileName, null, "webFrame.dtd", true);
		}
		// Example: VDM_User_WebFrame.xml, which getAllVDMWebFrameName lists as User. The name is
		// returned even when the read-only setting prevented saving.
		return sFileName;
	}

	/**
	 * Empty entry point; running the class does nothing.
	 */
	public static void main(String[] args)
	{
	}
}
