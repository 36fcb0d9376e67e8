/*
 * Loads one named function definition, with its actions, from an XML config file, caches it, and
 * can write it back or delete it from such a file. A file name is first normalized by
 * adjustConfigFileName and then used with the function name as the cache key under "wadFunction".
 * The four-argument constructor builds on the two-argument one: when actions point at another
 * entity's field, it loads that entity's function for the given business type and fills in missing
 * input and output entries from it, caching the merged result under a key that joins all the
 * involved file names. The serialize overloads write the function into a template or an empty
 * document, replacing any element with the same name, and evict the cache entries the change makes
 * stale; the overload with removeRefObj first strips the inherited entries again so they are not
 * saved.
 */
package wad2.model;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.CacheHelper;
import wad2.helper.LogHelper;
import wad2.tools.dbmanager.BusinessEntityHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.ObjectEx;
import wad2.vdm.OlqaFunction;
import wad2.vdm.form;

/**
 * Function Config class.<br>
 * 表示一个功能的配置信息.<br>
 */
public class Function implements Serializable
{

	/**
	 * Function所对应的配置文件信息,比如wad\WAD_cat_brand_Config.xml(包含所有Function信息)
	 */
	public String configFileName = "";
	/**
	 * Function功能名称，比如:wad_cat_spuAdd(货物增加界面)
	 */
	public String functionName = "";
	/**
	 * Function功能类型，比如:add(货物增加界面).
	 */
	public String functionType = "";
	/**
	 * Copied from the "AccessId" attribute of the function element and written back under the same
	 * attribute name by serializeFunction.
	 */
	public String AccessId = "";
	/**
	 * 功能有界面时，所对应的页面文件名称(全路径)
	 */
	public String pagefileName = "";
	/**
	 * DB配置别名
	 */
	public String dbConfigAlias = "";
	/**
	 * 是否是自动功能
	 */
	public boolean autoFunction = true;
	/**
	 * 功能说明
	 */
	public String description = "";
	/**
	 * 是否记录该功能的记录日志(默认不记录)
	 */
	public boolean enableWadLog = false;
	/**
	 * Function所对应的动作配置信息
	 */
	public ActionStructure asActions = null;

	/**
	 * Leaves every field at its declared default without touching the cache or any file; asActions
	 * stays null, so both getAction overloads throw until actions are set.
	 */
	public Function()
	{
		super();
	}

	/**
	 * <br>
	 * 通过传递的configXmlFile参数和functionName参数,获得Function值对象.<br>
	 * configXmlFile参数可以是全路径名(exp:D:/wad/wad_cat_brand_Config.xml)<br>
	 * 也可以是wad目录下的相对路径(exp:/wad_cat_brand_Config.xml)<br>
	 * 
	 * @param configXmlFile
	 *            :Function所对应的配置文件信息,如:wad\WAD_cat_brand_Config.xml
	 * @param functionName
	 *            :Function功能名称：如:wad_cat_spuAdd
	 * @return Function的值对象实例.
	 */
	public Function(String configXmlFile, String functionName)
	{
		super();
		// Normalizing first makes "brand", "WAD_brand_Config.xml" and a name with the application
		// config directory in front all map to the same cache key and file.
		configXmlFile = adjustConfigFileName(configXmlFile);
		// The cache is keyed by the normalized file name plus the function name exactly as passed.
		Function cacheObj = (Function) CacheHelper.getCacheObjectData(
				"wadFunction", Function.class, configXmlFile, functionName);
		// On a hit, no file is read and the cached instance's fields are copied into this one; on
		// a miss, the XML is parsed and the result is stored in the cache for later calls.
		if (cacheObj == null)
		{
			try
			{
				/** 装载Function配置文件 */
				Document documentFunctionConfig = null;
				// A missing file leaves the document null, and the check below turns that into a
				// WADModelException naming the file.
				if (new File(ConfigValue
						.getApplicationWadConfigXML(configXmlFile)).exists())
					documentFunctionConfig = DOMEx.loadXMLFile(ConfigValue
							.getApplicationWadConfigXML(configXmlFile));
				if (null==documentFunctionConfig)
					throw new WADModelException(
						"not exists xml file or load failed(filename:" + configXmlFile
								+ ").");
				LogHelper.debug("Load Config file:" + configXmlFile
						+ ",Function:" + functionName, this.getClass());
				NodeList nlFunctionConfig = documentFunctionConfig
						.getDocumentElement().getElementsByTagName("function");
				Node nodeFunctionConfig = null;
				// Case-insensitive match on the functionName attribute, so "WAD_CAT_SPUADD" finds
				// wad_cat_spuAdd; mismatches reset the variable so null after the loop means no
				// element matched. An element without that attribute makes getNamedItem return
				// null and fails the whole load.
				for (int i = 0; i < nlFunctionConfig.getLength(); i++)
				{
					nodeFunctionConfig = nlFunctionConfig.item(i);
					if (nodeFunctionConfig
							.getAttributes().getNamedItem("functionName")
							.getNodeValue().toUpperCase().equals(
									functionName.toUpperCase()))
					{
						break;
					} else
						nodeFunctionConfig = null;
				}
				// The not-found exception is thrown inside the try, so callers see it wrapped once
				// more by the catch below.
				if (null == nodeFunctionConfig)
				{
					LogHelper.debug("can't find the function config("
						+ functionName + ")", this.getClass());
					throw new WADModelException(
						"can't find special Function(filename:" + configXmlFile
								+ ",functionName:" + functionName + ").");
				}
				/** 装载Function信息到实例中 */
				this.configFileName = configXmlFile;
				this.functionName = functionName;
				Element elementFunction = (Element) nodeFunctionConfig;
				this.pagefileName = elementFunction
						.getAttribute("pagefileName");
				this.description = elementFunction.getAttribute("description");
				this.dbConfigAlias = elementFunction
						.getAttribute("dbConfigAlias");
				// getAttribute returns "" for a missing attribute, so a function is automatic
				// unless the attribute says "false" in any case.
				this.autoFunction = !"false".equalsIgnoreCase(elementFunction
						.getAttribute("autoFunction"));
				// Unlike autoFunction, logging is off unless the attribute is exactly "true",
				// ignoring case.
				this.enableWadLog = "true".equalsIgnoreCase(elementFunction
						.getAttribute("enableWadLog"));
				this.AccessId = elementFunction.getAttribute("AccessId");
				/** 装载Action信息到当前Function对象的对应实例种 */
				this.asActions = parseActionStructure(nodeFunctionConfig);
				// functionType is never read from the XML; it is taken from the first known type
				// that is a prefix of the function name, and stays "" when none matches.
				if(this.functionType==null || "".equals(this.functionType))
				for (int i = 0; i < FormType.formTypes.length; i++)
				{
					if(this.functionName.startsWith(FunctionType.functionTypes[i]))
					{
						this.functionType=FunctionType.functionTypes[i];
						break;
					}
				}
				// The description and action count go into the cache entry alongside the object;
				// only a fully parsed instance is stored, since any failure above leaves through
				// the catch first.
				CacheHelper.setCacheObjectData("wadFunction", configXmlFile,
						functionName, this.description,
						(this.asActions == null ? 0 : this.asActions.size()),
						this);
			} catch (Exception ex)
			{
				// Wraps every failure, including the WADModelExceptions thrown above, with the
				// function and file names.
				throw new WADModelException(
						"construct Function class failed(functionName:"
								+ functionName + ",filename:"
								+ configXmlFile + ").", ex);
			}
		} else
			ObjectEx.copyObjectFields(this, cacheObj);
	}

	/**
	 * 获得起需要的被参照项对应的功能配置文件路径(文件名,动作名之间用逗号分隔)
	 * 
	 * @param configXmlFile
	 *            当前的功能配置XML文件名,文件名(必须是相对路径,exp:wad\WAD_sys_setting_Config.xml)
	 * @param businessType
	 *            :枚举(取值范围可为:"add","view","edit","query","remove")
	 * @return 需要装载的配置文件列表,文件名(必须是相对路径,exp:wad\WAD_sys_setting_Config.xml)之间用逗号分隔<br>
	 *         重载该方法以获得本应用特殊处理
	 */
	public String getRefConfigFilePathStr(String configXmlFile, String businessType)
	{
		// Builds the comma-separated list of config files that a merged view of this function
		// depends on. With two actions referencing entities E1 and E2 for "add", the result is
		// this file, E1's add XML, E2's add XML and then the entity helper's config file; with no
		// references it is this file unchanged.
		String configFilesPathStr = "";
		HashMap hmRefEntityObjNames = new HashMap();
		// Each referenced entity is added once, keyed by its name in the map, however many actions
		// reference it.
		for (int i = 0; asActions != null && i < asActions.size(); i++)
		{
			Action action = (Action) asActions.get(i);
			if (action.refEntityObjName != null
					&& !"".equals(action.refEntityObjName)
					&& action.refFieldObjName != null
					&& !"".equals(action.refFieldObjName)
					&& !hmRefEntityObjNames
							.containsKey(action.refEntityObjName))
			{
				/** 继承对应的 BusinessEntity 的配置信息 */
				hmRefEntityObjNames.put(action.refEntityObjName,
						action.refEntityObjName);
				// An entity name unknown to the helper is not checked for here, so whatever the
				// helper returns is used directly.
				OlqaFunction formEntity = BusinessEntityHelper.getInstance()
						.getBusinessEntity(action.refEntityObjName);
				// A businessType other than the five listed adds nothing for that entity, and a
				// null businessType throws at this equals call.
				if (businessType.equals("add"))
				{
					configFilesPathStr += ("," + formEntity.wadAddXML);
				} else if (businessType.equals("view"))
				{
					configFilesPathStr += ("," + formEntity.wadViewXML);
				} else if (businessType.equals("edit"))
				{
					configFilesPathStr += ("," + formEntity.wadEditXML);
				} else if (businessType.equals("query"))
				{
					configFilesPathStr += ("," + formEntity.wadQueryXML);
				} else if (businessType.equals("remove"))
				{
					configFilesPathStr += ("," + formEntity.wadRemoveXML);
				}
			}
		}
		// Callers compare the result with the input file name to tell whether any reference was
		// found.
		if ("".equals(configFilesPathStr))
			return configXmlFile;
		else
			configFilesPathStr = configXmlFile + configFilesPathStr + ","
					+ BusinessEntityHelper.getInstance().getConfigFileName();
		return configFilesPathStr;
	}

	/**
	 * <br>
	 * 通过传递的configXmlFile参数和functionName参数,获得Function值对象,并装载其参照对象的相关信息.<br>
	 * configXmlFile参数可以是全路径名(exp:D:/wad/wad_cat_brand_Config.xml)<br>
	 * 也可以是wad目录下的相对路径(exp:/wad_cat_brand_Config.xml)<br>
	 * 
	 * @param configXmlFile
	 *            :Function所对应的配置文件信息,如:wad\WAD_cat_brand_Config.xml
	 * @param functionName
	 *            :Function功能名称：如:wad_cat_spuAdd
	 * @return Function的值对象实例.
	 */
	public Function(String configXmlFile, String functionName,
			boolean refForms, String businessType)
	{
		// Builds and caches the plain function first; the merge below works on that result's
		// actions.
		this(configXmlFile, functionName);
		if (!refForms)
			return;
		// Normalized again because the parameter still holds the caller's raw value after the
		// delegated constructor.
		configXmlFile = adjustConfigFileName(configXmlFile);
		/** 装载需要的被参照项对应的表单配置文件 */
		String configFilesPathStr = getRefConfigFilePathStr(configXmlFile,businessType);
		// No referencing actions means nothing to merge, so the plain object is the final result.
		if (configXmlFile.equals(configFilesPathStr))
			return;
		// The merged form is cached under the combined file list, so it never collides with the
		// plain entry under the single file name.
		Function cacheObj = (Function) CacheHelper.getCacheObjectData(
				"wadFunction", Function.class,configFilesPathStr, functionName);
		if (cacheObj == null)
		{
			LogHelper.debug("Load refObj of wadFunction:" + functionName
					+ "<-" + configFilesPathStr, this.getClass());
			Function function = null;
			// Every qualifying action is merged, even repeats of the same entity; the referenced
			// Function loads go through the plain constructor and its cache.
			for (int i = 0; asActions != null && i < asActions.size(); i++)
			{
				Action action = (Action) asActions.get(i);
				if (action.refEntityObjName != null
						&& !"".equals(action.refEntityObjName)
						&& action.refFieldObjName != null
						&& !"".equals(action.refFieldObjName))
				{
					OlqaFunction formEntity = BusinessEntityHelper
							.getInstance().getBusinessEntity(
									action.refEntityObjName);
					if (businessType.equals("add"))
					{
						function = new Function(formEntity.wadAddXML,
								action.refFieldObjName);
					} else if (businessType.equals("view"))
					{
						function = new Function(formEntity.wadViewXML,
								action.refFieldObjName);
					} else if (businessType.equals("edit"))
					{
						function = new Function(formEntity.wadEditXML,
								action.refFieldObjName);
					} else if (businessType.equals("query"))
					{
						function = new Function(formEntity.wadQueryXML,
								action.refFieldObjName);
					} else if (businessType.equals("remove"))
					{
						function = new Function(formEntity.wadRemoveXML,
								action.refFieldObjName);
					}
					// function keeps the value from an earlier iteration when businessType matches
					// none of the five branches.
					if (function != null)
					{
						Action baseAction = function.getAction(action.refFieldObjName);
						// With no local inputs the referenced action's input collection object
						// itself is assigned; otherwise only keys absent locally are added, so
						// local definitions win over inherited ones.
						if (action.input == null || action.input.size() == 0)
							action.input = baseAction.input;
						else
						{
							// The key array is taken before any put, so adding entries does not
							// disturb the loop.
							String[] inputKeys = baseAction.input.keyList();
							for ( int iKey = 0 ; iKey < inputKeys.length; iKey++ )
							{
								if(!action.input.containsKey(inputKeys[iKey])){
									action.input.put(baseAction.input
											.getInputData(inputKeys[iKey]));
								}
							}
						}
						// Outputs follow the same rule as inputs: take the referenced collection
						// whole when empty, else add only the missing keys.
						if (action.output == null || action.output.size() == 0)
							action.output = baseAction.output;
						else
						{
							String[] outputKeys = baseAction.output.keyList();
							for (int iKey = 0; iKey < outputKeys.length; iKey++)
							{
								if (!action.output.containsKey(outputKeys[iKey]))
								{
									action.output.put(baseAction.output
											.getOutputData(outputKeys[iKey]));
								}
							}
						}
					}
				}
			}
			// Stores the merged object so the next call with the same file list and function name
			// skips all the loading above.
			CacheHelper.setCacheObjectData("wadFunction", configFilesPathStr,
					functionName, this.description,
					(this.asActions == null ? 0 : this.asActions.size()), this);
		} else
			ObjectEx.copyObjectFields(this, cacheObj);
	}

	/**
	 * 装载该Function节点下所有的Action配置信息到acionStructure实例中
	 * 
	 * @param nodeFunction
	 *            Function对应的配置节点<function>
	 * @return 装载得到的ActionStructure实例
	 */
	private ActionStructure parseActionStructure(Node nodeFunction)
	{
		try
		{
			// getElementsByTagName collects every descendant action element, not only direct
			// children, in document order.
			ActionStructure actions = new ActionStructure();
			NodeList nlAction = ((Element) nodeFunction)
					.getElementsByTagName("action");
			int count = nlAction.getLength();
			for (int i = 0; i < count; i++)
			{
				Action action = new Action(nlAction.item(i));
				// An action without its own dbConfigAlias inherits the function's alias, so saving
				// it later writes the inherited value.
				if (action.dbConfigAlias == null
						|| "".equals(action.dbConfigAlias))
					action.dbConfigAlias = this.dbConfigAlias;
				actions.put(action);
			}
			return actions;
		} catch (Exception ex)
		{
			throw new WADModelException(
					"parse ActionStructure failed(functionName:" + functionName
							+ ",filename:" + configFileName + ").", ex);
		}
	}

	/**
	 * <br>
	 * 序列化Action对象为xml
	 * 
	 * @param documentFunctionConfig
	 *            Function对应的Document对象
	 * @param elementFunction
	 *            Function对应的Element对象
	 * @param asActions
	 *            Function对象相关的Action类集合
	 * @return Function对象所对应的xml节点<function>
	 */
	private Node serializeActionStructure(Document documentFunctionConfig,
			Element elementFunction, ActionStructure asActions)
	{
		try
		{
			LogHelper.debug("start serialize Action config items",
					this.getClass());
			// Actions are appended in their collection order; a null collection yields a function
			// element with no action children.
			for (int iAction = 0; asActions != null
					&& iAction < asActions.size(); iAction++)
			{
				Action action = (Action) asActions.get(iAction);
				Node nodeAction = action.serialize(documentFunctionConfig);
				elementFunction.appendChild(nodeAction);
			}
		} catch (Exception ex)
		{
			throw new WADModelException(
					"serialize ActionStructure failed(functionName:"
							+ functionName + ",filename:" + configFileName
							+ ").", ex);
		}
		return elementFunction;
	}

	/**
	 * <br>
	 * 序列化Function对象为xml节点<br>
	 * 
	 * @param documentFunctionConfig
	 *          Function对应的Document对象
	 * @return Function对象所对应的xml节点<function>
	 */
	public Node serializeFunction(Document documentFunctionConfig)
	{
		// Builds a fresh element owned by the given document, so the caller can insert it into
		// that document directly.
		Node nodeFunction = null;
		try
		{
			Element elementFunction = documentFunctionConfig
					.createElement("function");
			// Appending "" writes the literal text "null" for any field set to null through a
			// setter instead of failing.
			elementFunction.setAttribute("functionName", this.functionName
					+ "");
			elementFunction.setAttribute("functionType", this.functionType
					+ "");
			elementFunction.setAttribute("pagefileName", this.pagefileName
					+ "");
			elementFunction.setAttribute("dbConfigAlias", this.dbConfigAlias
					+ "");
			// Booleans are written as "true"/"false", which the loading constructor reads back to
			// the same values.
			elementFunction.setAttribute("autoFunction", this.autoFunction?"true":"false");
			elementFunction.setAttribute("enableWadLog", this.enableWadLog?"true":"false");
			elementFunction.setAttribute("description", this.description + "");
			elementFunction.setAttribute("AccessId", this.AccessId + "");
			// The returned node is the same element filled with action children, not a copy.
			nodeFunction = serializeActionStructure(documentFunctionConfig,
					elementFunction, this.asActions);
		} catch (Exception ex)
		{
			throw new WADModelException(
					"serialize Function failed(functionName:" + functionName
							+ ",filename:" + configFileName + ").", ex);
		}
		return nodeFunction;
	}

	/**
	 * 序列化Function对象为xml节点并保存到配置文件中
	 * 
	 * @param destConfigFile
	 *            要保存到的目标配置文件名,文件名(必须是相对路径,如:wad\\user\\wad_cat_brand.wad)
	 * @param srcConfigFile
	 *            配置文件所对应的模板文件,文件名(必须是相对路径,如:wad\\user\\wad_cat_brand.wad)
	 * @param functionName
	 *            要保存到配置文件中的functionName
	 * @param publicId
	 *            配置文件所对应的DTD公共标识
	 * @param dtdFile
	 *            配置文件所对应的DTD约定文件名称，一般只要填文件名称或文件的相对路径即可
	 * @return true 保存成功
	 */
	private boolean serialize(String destConfigFile, String srcConfigFile,
			String functionName, String publicId, String dtdFile)
	{
		try
		{
			/** 装载Function配置文件 */
			Document documentFunctionConfig = null;
			// A template that is null, empty or missing on disk falls back to a new document with
			// an empty functionConfig root.
			if (srcConfigFile != null
					&& !"".equals(srcConfigFile)
					&& new File(ConfigValue
							.getApplicationWadConfigXML(srcConfigFile)).exists())
			{
				LogHelper.debug("Load Config file:" + srcConfigFile,
						this.getClass());
				documentFunctionConfig = DOMEx.loadXMLFile(ConfigValue
						.getApplicationWadConfigXML(srcConfigFile));
			} else
			{
				LogHelper.debug("create a empty file:", this.getClass());
				// Starting from the template keeps every other function already in it, so only the
				// one with this name is replaced or added.
				documentFunctionConfig = DOMEx
						.loadXMLString("<functionConfig></functionConfig>");
			}
			NodeList nlFunctionConfig = documentFunctionConfig
					.getDocumentElement().getElementsByTagName("function");
			Node nodeFunction = null;
			LogHelper.debug("locating Function:" + functionName, this
					.getClass());
			// Same case-insensitive name lookup as the loading constructor.
			for (int i = 0; i < nlFunctionConfig.getLength(); i++)
			{
				nodeFunction = nlFunctionConfig.item(i);
				if (nodeFunction
						.getAttributes().getNamedItem("functionName")
						.getNodeValue().toUpperCase().equals(
								functionName.toUpperCase()))
				{
					break;
				} else
					nodeFunction = null;
			}
			// Replacing in place keeps the function's position in the file; a new function goes at
			// the end of the root.
			if (nodeFunction != null)
			{
				documentFunctionConfig.getDocumentElement().replaceChild(
						this.serializeFunction(documentFunctionConfig),
						nodeFunction);
			} else
			{
				documentFunctionConfig.getDocumentElement().appendChild(
						this.serializeFunction(documentFunctionConfig));
			}

			// With no destination given, the result overwrites the template file.
			if (destConfigFile == null || "".equals(destConfigFile))
			{
				destConfigFile = srcConfigFile;
			}
			// In read-only mode nothing is written but true is still returned and the cache entry
			// is still removed.
			if (!ConfigValue.getApplicationWadConfigXMLReadonly())
				DOMEx
						.saveDocument(
								documentFunctionConfig,
								"GB2312",
								ConfigValue
										.getApplicationWadConfigXML(destConfigFile),
								publicId, dtdFile,true);
			// Normalized only after saving, because the save needs the caller's path while the
			// cache key needs the normalized name the constructor uses.
			destConfigFile = adjustConfigFileName(destConfigFile);
			CacheHelper.removeCacheObjectData("wadFunction", Function.class,
					destConfigFile, functionName);
			return true;
		} catch (Exception ex)
		{
			throw new WADModelException(
					"serialize FunctionConfig file failed(functionName:"
							+ this.functionName + ",filename:" + configFileName
							+ ").", ex);
		}
	}

	/**
	 * 序列化Function对象为xml节点并保存到配置文件中
	 * 
	 * @param destConfigFile
	 *            要保存到的目标配置文件名,文件名(必须是相对路径,如:wad\\user\\wad_cat_brand.wad)
	 * @param srcConfigFile
	 *            配置文件所对应的模板文件,文件名(必须是相对路径,如:wad\\user\\wad_cat_brand.wad)
	 * @param functionName
	 *            要保存到配置文件中的functionName
	 * @return true 保存成功
	 */
	public boolean serialize(String destConfigFile, String srcConfigFile,
			String functionName)
	{
		return serialize(destConfigFile, srcConfigFile, functionName, null,
				"wadFunction.dtd");
	}

	/**
	 * 序列化Function对象为xml节点并保存到配置文件中(去除参照项中可以通过LoadRefObjectXML获得数据)
	 * 
	 * @param destConfigFile
	 *            要保存到的目标配置文件名,文件名(必须是相对路径,如:wad\\user\\wad_cat_brand.wad)
	 * @param srcConfigFile
	 *            配置文件所对应的模板文件,文件名(必须是相对路径,如:wad\\user\\wad_cat_brand.wad)
	 * @param functionName
	 *            要保存到配置文件中的functionName
	 * @param removeRefObj
	 *            是否处理参照项(如果参照项中含有参照实体的对应设置,则将参照的属性相关保存项去除,反之,则全部保存)
	 * @param businessType
	 *            :枚举(取值范围可为:"add","view","edit","query","remove")
	 * @return true 保存成功
	 */
	public boolean serialize(String destConfigFile, String srcConfigFile,
			String functionName, boolean removeRefObj, String businessType)
	{
		try
		{
			// Undoes the merge done by the four-argument constructor: inherited keys are removed
			// from this object's actions before saving, so only locally defined entries reach the
			// file.
			if (removeRefObj)
			{
				/** 重新额外装载需要的被参照项对应的表单配置文件 */
				LogHelper.debug("Load refObj of wadFunction:" + functionName,
						this.getClass());
				Function function = null;
				String tmpEntityObjName = null;
				String tmpRefFieldObjName = null;
				for (int i = 0; asActions != null && i < asActions.size(); i++)
				{
					Action action = (Action) asActions.get(i);
					if (action.refEntityObjName != null
							&& !"".equals(action.refEntityObjName)
							&& action.refFieldObjName != null
							&& !"".equals(action.refFieldObjName))
					{
						// The referenced Function is reloaded only when the entity or field differs
						// from the previous qualifying action's. Consecutive actions on the same
						// entity and field reuse the one already loaded.
						if (tmpEntityObjName == null
								|| !tmpEntityObjName
										.equals(action.refEntityObjName)
								|| !action.refFieldObjName.equals(tmpRefFieldObjName))
						{
							/** 判断是否可以重用的form */
							OlqaFunction formEntity = BusinessEntityHelper
									.getInstance().getBusinessEntity(
											action.refEntityObjName);
							if (businessType.equals("add"))
							{
								function = new Function(formEntity.wadAddXML,
										action.refFieldObjName);
							} else if (businessType.equals("view"))
							{
								function = new Function(formEntity.wadViewXML,
										action.refFieldObjName);
							} else if (businessType.equals("edit"))
							{
								function = new Function(formEntity.wadEditXML,
										action.refFieldObjName);
							} else if (businessType.equals("query"))
							{
								function = new Function(formEntity.wadQueryXML,
										action.refFieldObjName);
							} else if (businessType.equals("remove"))
							{
								function = new Function(
										formEntity.wadRemoveXML,
										action.refFieldObjName);
							}
							tmpEntityObjName = action.refEntityObjName;
							tmpRefFieldObjName = action.refFieldObjName;
						}
						// Keys are removed only when the referenced action has them and the
						// freshly loaded own definition does not, so an entry defined both locally
						// and in the reference is kept.
						if (function != null)
						{
							Action refAction = function
									.getAction(action.refFieldObjName);
							try
							{
								// Reloads this function by its stored file and name through the
								// plain constructor to learn which keys its own definition holds.
								Function cFunction = new Function(
										this.configFileName, this.functionName);
								Action cAction = cFunction
										.getAction(action.actionName);
								// 只对存在共同项进行过滤处理
								if (action.input != null
										&& action.input.size() > 0)
								{
									// The key array is taken before the loop, so removing entries
									// inside it does not skip any key.
									String[] features = action.input.keyList();
									for (int iKey = 0; iKey < features.length; iKey++)
									{
										if (!cAction.input
												.containsKey(features[iKey])
												&& refAction.input
														.containsKey(features[iKey]))
										{
											action.input.remove(features[iKey]);
										}
									}
								}
								if (action.output != null
										&& action.output.size() > 0)
								{
									String[] features = action.output.keyList();
									for (int iKey = 0; iKey < features.length; iKey++)
									{
										if (!cAction.output
												.containsKey(features[iKey])
												&& refAction.output
														.containsKey(features[iKey]))
										{
											action.output.remove(features[iKey]);
										}
									}
								}
							} catch (Exception ex)
							{
								// When the own definition cannot be loaded or compared, every key
								// the referenced action has is removed from inputs and outputs,
								// including ones that might also be local.
								ex.printStackTrace();
								if (action.input != null
										&& action.input.size() > 0)
								{
									String[] features = refAction.input
											.keyList();
									for (int iKey = 0; iKey < features.length; iKey++)
									{
										action.input.remove(features[iKey]);
									}
								}
								if (action.output != null
										&& action.output.size() > 0)
								{
									String[] features = refAction.output
											.keyList();
									for (int iKey = 0; iKey < features.length; iKey++)
									{
										action.output.remove(features[iKey]);
									}
								}
							}
						}
					}
				}
			}
			/** 保存配置文件 */
			boolean result = serialize(destConfigFile, srcConfigFile,
					functionName, null, null);
			// After a successful save, the merged cache entry under the combined file list is
			// evicted as well, so the next merged load reflects the new file.
			if (result && removeRefObj)
			{
				destConfigFile = adjustConfigFileName(destConfigFile);
				String configFilesPathStr = getRefConfigFilePathStr(
						destConfigFile,businessType);
				if (!destConfigFile.equals(configFilesPathStr))
				{
					CacheHelper.removeCacheObjectData("wadFunction",
							Function.class, configFilesPathStr, functionName);
				}
			}
			return result;
		} catch (Exception ex)
		{
			throw new WADModelException(
					"serialize FunctionConfig file(clean ref attributes) failed(functionName:"
							+ this.functionName + ",filename:" + configFileName
							+ ").", ex);
		}
	}

	/**
	 * 从配置文件中删除该功能，并序列化到xml配置文件中
	 * 
	 * @param destConfigFile
	 *            要保存到的目标配置文件名,文件名(必须是相对路径,如:wad\\user\\wad_cat_brand.wad)
	 * @param srcConfigFile
	 *            配置文件所对应的模板文件,文件名(必须是相对路径,如:wad\\user\\wad_cat_brand.wad)
	 * @param functionName
	 *            要保存到配置文件中的functionName
	 * @param publicId
	 *            配置文件所对应的DTD公共标识
	 * @param dtdFile
	 *            配置文件所对应的DTD约定文件名称，一般只要填文件名称或文件的相对路径即可
	 * @return true 保存成功
	 */
	public static boolean remove(String destConfigFile, String srcConfigFile,
			String functionName, String publicId, String dtdFile)
	{
		// Kept separately so the error message names the file actually written when the
		// destination was empty.
		String tmpDestFile = destConfigFile;
		try
		{
			/** 装载Function配置文件 */
			Document documentFunctionConfig = DOMEx.loadXMLFile(ConfigValue
					.getApplicationWadConfigXML(srcConfigFile));
			LogHelper.debug("Load Config file:" + srcConfigFile,
					Function.class);
			NodeList nlFunctionConfig = documentFunctionConfig
					.getDocumentElement().getElementsByTagName("function");
			Node nodeFunction = null;
			LogHelper.debug("locating Function:" + functionName, Function.class);
			// Same case-insensitive name lookup as the other methods; the source file must exist,
			// unlike in serialize.
			for (int i = 0; i < nlFunctionConfig.getLength(); i++)
			{
				nodeFunction = nlFunctionConfig.item(i);
				if (nodeFunction
						.getAttributes().getNamedItem("functionName")
						.getNodeValue().toUpperCase().equals(
								functionName.toUpperCase()))
				{
					break;
				} else
					nodeFunction = null;
			}
			// A missing function raises an exception here instead of returning false, so true is
			// the only value ever returned.
			if (nodeFunction != null)
			{
				/** 删除Function配置 ,添加时保存配置 */
				nodeFunction.getParentNode().removeChild(nodeFunction);
				if (destConfigFile == null || "".equals(destConfigFile))
				{
					tmpDestFile = srcConfigFile;
				}
				/** 序列化文件,添加时保存文件 */
				if (!ConfigValue.getApplicationWadConfigXMLReadonly())
					DOMEx
							.saveDocument(
									documentFunctionConfig,
									"GB2312",
									ConfigValue
											.getApplicationWadConfigXML(tmpDestFile),
									publicId, dtdFile,true);
				// The plain cache entry for the destination is evicted; an entry under a combined
				// file list is left in place.
				destConfigFile = adjustConfigFileName(tmpDestFile);
				CacheHelper.removeCacheObjectData("wadFunction",
						Function.class, destConfigFile, functionName);
				return true;
			} else
				throw new WADModelException("Can't find the function config");
		} catch (Exception ex)
		{
			throw new WADModelException(
					"remove Function and serialize failed(functionName:"
							+ functionName + ",filename:" + tmpDestFile + ").",
					ex);
		}
	}

	/**
	 * 从配置文件中删除该功能，并序列化到xml配置文件中
	 * 
	 * @param destConfigFile
	 *            要保存到的目标配置文件名,文件名(必须是相对路径,如:wad\\user\\wad_cat_brand.wad)
	 * @param srcConfigFile
	 *            配置文件所对应的模板文件,文件名(必须是相对路径,如:wad\\user\\wad_cat_brand.wad)
	 * @param functionName
	 *            要保存到配置文件中的functionName
	 * @return true 保存成功
	 */
	public static boolean remove(String destConfigFile, String srcConfigFile,
			String functionName)
	{
		return remove(destConfigFile, srcConfigFile, functionName, null,
				"wadFunction.dtd");
	}

	/**
	 * <br>
	 * 通过传递的actionName参数,获得Action值对象.<br>
	 * 
	 * @param actionName
	 *            Action名称：如:wad_editLogon
	 * @return Action值对象
	 */
	public Action getAction(String actionName)
	{
		// Throws when no actions are loaded; otherwise the result for an unknown name is whatever
		// ActionStructure.getAction returns.
		if (asActions != null && !(asActions.size() <= 0))
		{
			return asActions.getAction(actionName);
		}
		throw new WADModelException(
				"can't find special action((actionName:" + actionName
						+ ",functionName:" + functionName + ",filename:"
						+ configFileName + ").");
	}

	/**
	 * <br>
	 * 通过传递的index参数,获得Action值对象.<br>
	 * 
	 * @param index
	 *            Action在集合中的序号
	 * @return Action值对象
	 */
	public Action getAction(int index)
	{
		// Throws only when no actions exist; an index out of range is handled by
		// ActionStructure.get.
		if (asActions != null && !(asActions.size() <= 0))
		{
			return (Action) asActions.get(index);
		}
		throw new WADModelException(
				"can't find special action((index:" + index + ",functionName:"
						+ functionName + ",filename:" + configFileName + ").");
	}

	/**
	 * Turns a caller's config name into the key form used for cache and lookup. "brand" becomes
	 * "WAD_brand_Config.xml" and "sub/brand" becomes "sub/WAD_brand_Config.xml"; a name already
	 * ending in .xml in any case is kept after the directory part is stripped.
	 */
	protected static String adjustConfigFileName(String configFileName)
	{
		// If the application config directory appears anywhere in the name (ignoring case), it and
		// everything before it are cut off, together with one leading slash or backslash.
		int subPathIndex = configFileName.toUpperCase().indexOf(
				ConfigValue.getApplicationWadConfigXML().toUpperCase());
		if (subPathIndex >= 0)
		{
			configFileName = configFileName.substring(subPathIndex
					+ ConfigValue.getApplicationWadConfigXML().length());
			if (configFileName.startsWith("/")
					|| configFileName.startsWith("\\")
					)
				configFileName = configFileName.substring(1);
		}
		if (configFileName.toUpperCase().endsWith(".XML"))
		{
			return configFileName;
		}
		else
		{
			// Forward slash is tried first, so a path with both separators gets the prefix after
			// its last forward slash.
			if (configFileName.lastIndexOf("/") >= 0)
			{
				return configFileName.substring(0, configFileName
						.lastIndexOf("/") + 1)
						+ "WAD_"
						+ configFileName.substring(configFileName
								.lastIndexOf("/") + 1) + "_Config.xml";
			} else if (configFileName.lastIndexOf("\\") >= 0)
			{
				return configFileName.substring(0, configFileName
						.lastIndexOf("\\") + 1)
						+ "WAD_"
						+ configFileName.substring(configFileName
								.lastIndexOf("\\") + 1) + "_Config.xml";
			}
			// A bare name with no separator gets the prefix and suffix directly.
			return "WAD_" + configFileName + "_Config.xml";
		}
	}

	public String getConfigFileName() {
		return configFileName;
	}

	/**
	 * Assigns the field only; the cache entry for the old name stays, and serialize with
	 * removeRefObj later reloads the function by this name.
	 */
	public void setConfigFileName(String configFileName) {
		this.configFileName = configFileName;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	public String getFunctionType() {
		return functionType;
	}

	public void setFunctionType(String functionType) {
		this.functionType = functionType;
	}

	public String getAccessId() {
		return AccessId;
	}

	public void setAccessId(String accessId) {
		AccessId = accessId;
	}

	public String getPagefileName() {
		return pagefileName;
	}

	public void setPagefileName(String pagefileName) {
		this.pagefileName = pagefileName;
	}

	public String getDbConfigAlias() {
		return dbConfigAlias;
	}

	public void setDbConfigAlias(String dbConfigAlias) {
		this.dbConfigAlias = dbConfigAlias;
	}

	public boolean isAutoFunction() {
		return autoFunction;
	}

	public void setAutoFunction(boolean autoFunction) {
		this.autoFunction = autoFunction;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isEnableWadLog() {
		return enableWadLog;
	}

	public void setEnableWadLog(boolean enableWadLog) {
		this.enableWadLog = enableWadLog;
	}

	public ActionStructure getAsActions() {
		return asActions;
	}

	/**
	 * Replaces the action collection without filling in dbConfigAlias, which only
	 * parseActionStructure does.
	 */
	public void setAsActions(ActionStructure asActions) {
		this.asActions = asActions;
	}

}
