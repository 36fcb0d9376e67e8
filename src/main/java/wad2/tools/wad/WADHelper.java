/*
 * Builds WAD function configurations for database entities and reads back the ones already on
 * disk. Entity and property metadata from EntityHelper are turned into InputData and OutputData,
 * then into one Action per operation, then into a Function that wraps that action.
 * transEntity2WADFile drives this chain to create query, add, remove, get and modify functions,
 * plus one clear function per Blob property, in a single functionConfig DOM that is written to
 * disk unless the config location is read-only. getAllWADName and getAllFunctionName list existing
 * config files and the function attributes stored in them.
 */
package wad2.tools.wad;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.helper.LogHelper;
import wad2.model.Action;
import wad2.model.ActionStructure;
import wad2.model.ActionType;
import wad2.model.CreativeData;
import wad2.model.CustomizePKPart;
import wad2.model.CustomizePKPartType;
import wad2.model.Function;
import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.model.OutputData;
import wad2.model.OutputStructure;
import wad2.model.ValueType;
import wad2.tools.entity.AutoCustom;
import wad2.tools.entity.AutoSequence;
import wad2.tools.entity.AutoSystemDate;
import wad2.tools.entity.AutoUploadFileName;
import wad2.tools.entity.AutoUploadFileSize;
import wad2.tools.entity.EntityHelper;
import wad2.tools.entity.EntityModel;
import wad2.tools.entity.PropertyModel;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.StringProcess;
import wad2.model.SourceType;

/**
 * transform object to config xml file.
 *
 */
public class WADHelper {

	/**
	 * retrieve all exists wad files.
	 * 
	 * @param strWADXMLFolderPath
	 *            String, file full path
	 * @return ArrayList, arraylist of wad names
	 */
	public ArrayList getAllWADName(String strWADXMLFolderPath) {
		// Any exception in this block is logged, and null is returned instead of a list.
		try {
			// retrieve all files
			java.io.File f = new java.io.File(strWADXMLFolderPath);
			// listFiles returns null when the path is not a readable directory; the loop then
			// throws, and the catch returns null.
			java.io.File[] fs = f.listFiles();
			ArrayList alWadNames = new ArrayList();

			for (int i = 0; i < fs.length; i++) {
				// The name must be longer than 11 characters, start with "wad_" and end with
				// "_config.xml"; both checks ignore case. For example, "WAD_Orders_Config.xml" (21
				// characters) matches.
				if (fs[i].getName().length() > 11
						&& fs[i].getName().toLowerCase().substring(0, 4).equals("wad_")
						&& fs[i].getName().toLowerCase().substring(fs[i].getName().length() - 11).equals(
								"_config.xml")) {
					// The name is cut between the 4-character prefix and the 11-character suffix,
					// keeping its original case: substring(4, 21 - 11) of "WAD_Orders_Config.xml"
					// gives "Orders".
					alWadNames.add(fs[i].getName().substring(4, fs[i].getName().length() - 11));
				}
			}

			return alWadNames;
		} catch (Exception ex) {
			LogHelper.error("WADHelper getAllWadName failed.", ex, this.getClass());
			return null;
		}
	}

	/**
	 * retrieve all function names of wad.
	 * 
	 * @param strWADXMLFileFullPath
	 *            String, The full path of wad.xml file
	 * @return ArrayList, arraylist is a String-Map object
	 */
	public ArrayList getAllFunctionName(String strWADXMLFileFullPath) {
		try {
			// The argument passes through ConfigValue.getApplicationWadConfigXML before loading,
			// so callers pass a path that this resolves rather than an absolute file name.
			Document doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(strWADXMLFileFullPath));

			// getElementsByTagName finds every function element at any depth, in document order,
			// so nested function elements are listed as well.
			NodeList nlFunctionConfig = doc.getDocumentElement().getElementsByTagName("function");
			ArrayList alFunctionName = new ArrayList();

			for (int i = 0; i < nlFunctionConfig.getLength(); i++) {
				HashMap hm = new HashMap();
				NamedNodeMap nnm = nlFunctionConfig.item(i).getAttributes();
				// Each map always holds the keys functionName, functionType and description; a
				// missing attribute is stored as an empty string, not null.
				hm.put("functionName", nnm.getNamedItem("functionName") == null ? "" : nnm
						.getNamedItem("functionName").getNodeValue());
				hm.put("functionType", nnm.getNamedItem("functionType") == null ? "" : nnm
						.getNamedItem("functionType").getNodeValue());
				hm.put("description", nnm.getNamedItem("description") == null ? "" : nnm.getNamedItem("description")
						.getNodeValue());
				alFunctionName.add(hm);
			}

			return alFunctionName;
		} catch (Exception ex) {
			LogHelper.error("WADHelper getAllFunctionName failed.", ex, this.getClass());
			return null;
		}
	}

	/**
	 * transform property to input data.
	 * 
	 * @param sEntityName
	 *            String , entity name.
	 * @param sPropertyName
	 *            String, prooerty name.
	 * @return InputData instance of <code>wad2.model.InputData</code>.
	 */
	public InputData transProperty2InputData(Action action, String sEntityName, String sPropertyName) {
		EntityHelper eh = new EntityHelper();
		// look up the property of the entity
		PropertyModel property = eh.getProperty(sEntityName, "", sPropertyName, "");
		// A property with a null name means the lookup found nothing, so null is returned instead
		// of an InputData.
		if (property.name == null) {
			return null;
		}
		return transProperty2InputData(action, property);
	}

	/**
	 * transform property to input data.
	 * 
	 * @param property
	 *            PropertyModel , this value can do not retrieve from entity.xml, this value contains entity and property
	 *            object
	 * @return InputData instance of <code>wad2.model.InputData</code>.
	 */
	public InputData transProperty2InputData(Action action, PropertyModel property) {
		InputData id = new InputData();
		id.inputName = property.objectName;
		id.name = property.name;
		id.switchEaL = false;
		id.needFilter = true;
		id.replace = false;
		id.description = property.displayName;
		id.one2n = false;
		id.one2nSet = null;
		id.sourceType = 1;
		// The type parsed from the name is kept unless one of the four names below matches; that
		// override wins, and later checks such as the BLOB test read this final value.
		id.valueType = ValueType.parseTypeName(property.valueType);
		if ("Object".equals(property.valueType)) {
			id.valueType = 4;
		} else if ("Integer".equals(property.valueType)) {
			id.valueType = 2;
		} else if ("DateTime".equals(property.valueType)) {
			id.valueType = 3;
		} else if ("Time".equals(property.valueType)) {
			id.valueType = 9;
		}
		id.forceSinglevalue = false;

		// Only a primary key on DELETE, UPDATE or INSERT becomes an action key; on SELECT a
		// primary key is not an action key.
		if (property.isPrimaryKey
				&& (action.actionType == ActionType.DELETE || action.actionType == ActionType.UPDATE || action.actionType == ActionType.INSERT)) {
			id.actionKey = true;
			id.omitblank = false;
			id.forceSinglevalue = false;
		} else {
			id.actionKey = false;
		}
		// is primary key resolved to 'bridge' property
		if (property.isPrimaryKey) {
			// bridge depends only on the key flag, whatever the action type.
			id.bridge = true;
		} else {
			id.bridge = false;
		}

		// Every SELECT input gets comparison 11 and switchEaL true, so query and get inputs share
		// the same comparison.
		if (action.actionType == ActionType.SELECT) {
			id.comparison = 11;
			id.switchEaL = true;
		}

		// This runs after the action-key block and overwrites its omitblank. A primary key in a
		// SELECT, or a BLOB primary key in a write, ends up with true, which is why the modify,
		// get and clear-blob builders set it back to false for keys.
		if (action.actionType == ActionType.SELECT || id.valueType == ValueType.BLOB) {
			id.omitblank = true;
		} else {
			id.omitblank = false;
		}
		id.value = null;

		// parse createType to input data create type and create create data object
		if ((action.actionType == ActionType.INSERT || (action.actionType == ActionType.UPDATE && !property.isPrimaryKey))
				&& property.autoCreate != null && property.autoCreate.getCreateType() != -1) {
			// Create data is built only for INSERT, or for UPDATE on a non-key property, when
			// autoCreate exists and its type is not -1. A key on UPDATE keeps sourceType 1, so its
			// value comes from the input and is not generated.
			id.sourceType = 7;

			id.create = new CreativeData();
			// parse custom create type
			if (property.autoCreate.getCreateType() == 3) {
				// The entity create types map to different model numbers: 3 to 3, 4 to 5, 1 to 4,
				// 2 to 1, 6 to 7, 7 to 8 and 5 to 2. Any other type leaves create with no
				// createType assigned here.
				id.create.createType = 3;
				AutoCustom ac = (AutoCustom) property.autoCreate;
				id.create.length = ac.length;
				// parse advanced custom
				if (ac.isAdvancedCustom()) {
					// instance object of customizePKStructure with empty arraylist
					id.create.customizePKStructure = new ArrayList();
					// Each custom part becomes one CustomizePKPart, in the same order as
					// queryParts returns them.
					for (int i = 0; i < ac.queryParts().size(); i++) {
						CustomizePKPart cpp = new CustomizePKPart();
						AutoCustom.CustomPart accp = (AutoCustom.CustomPart) ac.queryParts().get(i);
						cpp.sourceType = CustomizePKPartType.parseTypeName(accp.getEnglishSymbol());
						cpp.groupBy = accp.isGroup;

						// parameter type
						if (accp.isParameterType()) {
							// Parameter parts take their value from the named input. Constant
							// parts put the config item into both format and value. Time parts use
							// it only as the format.
							cpp.inputName = accp.getConfigItem();
						} else if (accp.isConstantType()) {
							cpp.format = accp.getConfigItem();
							cpp.setValue(accp.getConfigItem());
						} else if (accp.isTimeType()) {
							cpp.format = accp.getConfigItem();
						}
						id.create.customizePKStructure.add(cpp);
					}
				}
			}
			// parse create type 4
			else if (property.autoCreate.getCreateType() == 4) {
				id.create.createType = 5;
			}
			// parse sequence type
			else if (property.autoCreate.getCreateType() == 1) {
				// Sequence creation copies its length and sequence name, so the generated value
				// follows the sequence settings stored on the entity.
				id.create.createType = 4;
				AutoSequence as = (AutoSequence) property.autoCreate;
				id.create.length = as.sequenceLength;
				id.create.sequenceName = as.sequenceName;
			}
			// parse system date type
			else if (property.autoCreate.getCreateType() == 2) {
				id.create.createType = 1;
				AutoSystemDate as = (AutoSystemDate) property.autoCreate;
				id.create.datatimeFormat = as.format;
			}
			// parse upload file name type
			else if (property.autoCreate.getCreateType() == 6) {
				// Upload name and size creation, types 7 and 8, record which upload object they
				// describe; transEntity2EmptyBlobAction uses this link to find the fields tied to
				// a Blob.
				id.create.createType = 7;
				AutoUploadFileName as = (AutoUploadFileName) property.autoCreate;
				id.create.uploadFileObjectName = as.uploadFileObjectName;
			}
			// parse upload file size type
			else if (property.autoCreate.getCreateType() == 7) {
				id.create.createType = 8;
				AutoUploadFileSize as = (AutoUploadFileSize) property.autoCreate;
				id.create.uploadFileObjectName = as.uploadFileObjectName;
			}
			// parse create type 5
			else if (property.autoCreate.getCreateType() == 5) {
				id.create.createType = 2;
			}
		}
		// No date range is ever set here, whatever the action type.
		id.dateRangeCondition = null;
		return id;
	}

	/**
	 * transform property to output data.
	 * 
	 * @param sEntityName
	 *            String, entity name.
	 * @param sPropertyName
	 *            String, prooerty name.
	 * @return OutputData instance of <code>wad2.model.OutputData</code>.
	 */
	public OutputData transProperty2OutputData(Action action, String sEntityName, String sPropertyName) {
		EntityHelper eh = new EntityHelper();
		PropertyModel property = eh.getProperty(sEntityName, "", sPropertyName, "");
		// As in the input variant, a null name means the property was not found and null is
		// returned.
		if (property.name == null) {
			return null;
		}
		return transProperty2OutputData(action, property);
	}

	/**
	 * transform property to output data.
	 * 
	 * @param property
	 *            PropertyModel , this value can do not retrieve from entity.xml, this value contains entity and property
	 *            object
	 * @return OutputData instance of <code>wad2.model.OutputData</code>.
	 */
	public OutputData transProperty2OutputData(Action action, PropertyModel property) {
		OutputData od = new OutputData();
		od.outputName = property.objectName;
		od.name = property.name;
		od.description = property.displayName;
		// get value type object
		od.valueType = ValueType.parseTypeName(property.valueType);
		// override value type for some special type names
		if ("Object".equals(property.valueType)) {
			od.valueType = 4;
		} else if ("Integer".equals(property.valueType)) {
			od.valueType = 2;
		} else if ("DateTime".equals(property.valueType)) {
			od.valueType = 3;
		} else if ("Time".equals(property.valueType)) {
			od.valueType = 9;
		}

		// NUMBER values get a fixed pattern with up to eight optional fraction digits.
		if (od.valueType == ValueType.NUMBER) {
			od.outputFormat = "#.########";
		}
		if (od.valueType == ValueType.FLOAT) {

			// FLOAT values with a positive scale get "#." followed by what fillString builds from
			// "#" and that scale; a scale of zero or less falls back to
			// ValueType.FLOAT_DEFAULT_FORMAT.
			if (property.lengthOfScale > 0) {
				od.outputFormat = "#." + StringProcess.fillString("#", property.lengthOfScale);
			} else {
				od.outputFormat = ValueType.FLOAT_DEFAULT_FORMAT;
			}
		}

		return od;
	}

	/**
	 * transform Entity to action data.
	 * 
	 * @param sWadName
	 *            String, wad file name.
	 * @param sActionType
	 *            String, action type .
	 * @param sEntityName
	 *            String, entity name.
	 * @return action instance of <code>wad2.model.Action</code>.
	 */
	public Action transEntity2Action(String sWadName, String sActionType, String sEntityName) {
		// Every action targets the entity's table name and runs in a transaction. The action type
		// is always set before any property is converted, because transProperty2InputData branches
		// on it.
		Action action = new Action();
		EntityHelper eh = new EntityHelper();
		EntityModel em = eh.getEntityByName(sEntityName);
		action.tableName = em.name;
		action.transaction = true;

		// The type is matched by prefix in this order, so "addOne" selects the add branch. The
		// name is the full type plus the WAD name: "addOne" and "Orders" give "addOneOrders". A
		// type matching no prefix returns an action with only the table and transaction set.
		if (sActionType.startsWith("remove")) {
			action.actionType = ActionType.DELETE;
			action.actionName = sActionType + sWadName;
			// The description is a fixed Chinese verb joined to the entity's display name.
			action.description = "删除" + em.displayName;
			ArrayList alProperty = em.properties;
			if (alProperty.size() > 0) {
				action.input = new InputStructure();
				for (int s_i = 0; s_i < alProperty.size(); s_i++) {
					PropertyModel p = (PropertyModel) alProperty.get(s_i);
					// A delete takes only primary-key inputs, each of which is an action key.
					if (p.isPrimaryKey) {
						InputData id = this.transProperty2InputData(action, p);
						action.input.put(id);
					}
				}
			}
		} else if (sActionType.startsWith("add")) {
			action.actionType = ActionType.INSERT;
			action.actionName = sActionType + sWadName;
			action.description = "新增" + em.displayName;
			ArrayList alProperty = em.properties;
			if (alProperty.size() > 0) {
				action.input = new InputStructure();
				for (int s_i = 0; s_i < alProperty.size(); s_i++) {
					PropertyModel p = (PropertyModel) alProperty.get(s_i);
					// An insert takes every property as input, including Blob and auto-created
					// ones.
					action.input.put(this.transProperty2InputData(action, p));
				}
			}
		} else if (sActionType.startsWith("query")) {
			action.actionType = ActionType.SELECT;
			action.actionName = sActionType + sWadName;
			action.description = "查询" + em.displayName;
			// Queries page their results and start from a SELECT with a WHERE 1=1 base, so later
			// conditions can be appended with AND.
			action.paging = true;
			action.setSqls(new String[] { "SELECT * FROM " + action.tableName + " WHERE 1=1" });
			ArrayList alProperty = em.properties;
			if (alProperty.size() > 0) {
				action.input = new InputStructure();
				action.output = new OutputStructure();

				for (int s_i = 0; s_i < alProperty.size(); s_i++) {
					PropertyModel p = (PropertyModel) alProperty.get(s_i);
					// ignored blob field by default
					if (!"Blob".equals(p.valueType) && !"Clob".equals(p.valueType) && !"Object".equals(p.valueType)) {
						// Blob, Clob and Object properties are left out of both the query inputs
						// and the query outputs.
						action.input.put(this.transProperty2InputData(action, p));
						action.output.put(this.transProperty2OutputData(action, p));
					}
				}
			}
		} else if (sActionType.startsWith("modify")) {
			action.actionType = ActionType.UPDATE;
			action.actionName = sActionType + sWadName;
			action.description = "修改" + em.displayName;
			ArrayList alProperty = em.properties;
			if (alProperty.size() > 0) {
				action.input = new InputStructure();
				for (int s_i = 0; s_i < alProperty.size(); s_i++) {
					PropertyModel p = (PropertyModel) alProperty.get(s_i);
					InputData id = this.transProperty2InputData(action, p);
					// Keys are forced back to action key with omitblank false, because the BLOB
					// rule in the converter can set omitblank to true.
					if (p.isPrimaryKey) {
						id.actionKey = true;
						id.omitblank = false;
					}
					action.input.put(id);
				}
			}
		} else if (sActionType.startsWith("get")) {
			action.actionType = ActionType.SELECT;
			action.actionName = sActionType + sWadName;
			action.description = "获取" + em.displayName + "明细信息";
			action.setSqls(new String[] { "SELECT * FROM " + action.tableName + " WHERE 1=1" });
			ArrayList alProperty = em.properties;
			if (alProperty.size() > 0) {
				action.input = new InputStructure();
				action.output = new OutputStructure();
				for (int s_i = 0; s_i < alProperty.size(); s_i++) {
					PropertyModel p = (PropertyModel) alProperty.get(s_i);
					// ignored blob field by default
					if (!"Blob".equals(p.valueType) && !"Clob".equals(p.valueType) && !"Object".equals(p.valueType)) {
						InputData id = this.transProperty2InputData(action, p);
						// In a SELECT the converter leaves keys as non-action keys with omitblank
						// true, so get turns keys into required action keys to fetch one row.
						if (p.isPrimaryKey) {
							id.actionKey = true;
							id.omitblank = false;
						}
						action.input.put(id);
					}
					// The output is added outside the type filter, so get returns Blob, Clob and
					// Object columns that its inputs exclude.
					action.output.put(this.transProperty2OutputData(action, p));
				}
			}
		} else if (sActionType.startsWith("empty")) {
			// The empty type only logs a warning and returns an action with the table and
			// transaction set.
			LogHelper.warn("This method unsupports empty, change to transEntity2EmptyBlobAction(4)", this.getClass());
		}
		return action;
	}

	/**
	 * transform Entity to action data in empty blob field action.
	 * 
	 * @param sWadName
	 *            String, wad name.
	 * @param sActionType
	 *            String, action type .
	 * @param sEntityName
	 *            String, entity name.
	 * @param sBlobName
	 *            String, blob resolved entity property name.
	 * @return action instance of <code>wad2.model.Action</code>.
	 */
	public Action transEntity2EmptyBlobAction(String sWadName, String sActionType, String sEntityName, String sBlobName) {
		Action action = new Action();
		EntityHelper eh = new EntityHelper();
		EntityModel em = eh.getEntityByName(sEntityName);

		action.tableName = em.name;
		action.transaction = true;
		// The clear action is an UPDATE, so the converter builds create data only for non-key
		// properties.
		if (sActionType.startsWith("empty")) {
			action.actionType = ActionType.UPDATE;
			action.actionName = sActionType + sWadName + "??";
			action.description = "清空" + em.displayName + "的??";
			ArrayList alProperty = em.properties;
			if (alProperty.size() > 0) {
				action.input = new InputStructure();
				for (int s_i = 0; s_i < alProperty.size(); s_i++) {
					PropertyModel p = (PropertyModel) alProperty.get(s_i);
					InputData id = this.transProperty2InputData(action, p);
					// clear blob field only and its fileid or filename
					if (p.isPrimaryKey) {
						// Keys stay as required action keys and identify the row to update.
						id.actionKey = true;
						id.omitblank = false;
					}
					// clear blob criteria and method name
					else if (p.objectName.equals(sBlobName) && "Blob".equals(p.valueType)) {
						// The chosen Blob column gets sourceType 4 and a one-element list holding
						// an empty string as its value. The name is then rebuilt with the blob
						// name capitalised: "empty", "Orders" and "photo" give "emptyOrdersPhoto".
						id.sourceType = 4;
						id.value = new ArrayList();
						id.value.add("");
						action.actionName = sActionType + sWadName + sBlobName.substring(0, 1).toUpperCase()
								+ sBlobName.substring(1);
						action.description = "清空" + em.displayName + "的" + p.displayName;
					}
					// set blob resolved property value to empty
					else if (id.sourceType == SourceType.CREATE && sBlobName.equals(id.create.uploadFileObjectName)
							&& (id.create.createType == 7 || id.create.createType == 8)) {
						// Upload name or size fields (create types 7 and 8) linked to the same
						// blob are also set to an empty string, so they are cleared together with
						// it.
						id.sourceType = 4;
						id.value = new ArrayList();
						id.value.add("");
					} else {
						// Every other property is skipped, so the update touches only the keys,
						// the Blob and its linked fields.
						continue;
					}
					action.input.put(id);
				}
			}
		}
		return action;
	}

	/**
	 * transform Entity to function data.
	 * 
	 * @param sWadName
	 *            String, wad name.
	 * @param sFunctionType
	 *            String, function type .
	 * @param sEntityName
	 *            String, entity name.
	 * @return function instance of <code>wad2.model.Function</code>.
	 */
	public Function transEntity2Function(String sWadName, String sFunctionType, String sEntityName) {
		Function function = new Function();
		EntityHelper eh = new EntityHelper();
		EntityModel em = eh.getEntityByName(sEntityName);
		Action action = null;

		// Each prefix fixes a plain functionType, while the name keeps the full type; the action
		// comes from transEntity2Action with the same arguments.
		if (sFunctionType.startsWith("remove")) {
			function.functionName = sFunctionType + sWadName;
			function.description = "删除" + em.displayName;
			function.functionType = "remove";
			action = this.transEntity2Action(sWadName, sFunctionType, sEntityName);
		} else if (sFunctionType.startsWith("add")) {
			function.functionName = sFunctionType + sWadName;
			function.description = "新增" + em.displayName;
			function.functionType = "add";
			action = this.transEntity2Action(sWadName, sFunctionType, sEntityName);
		} else if (sFunctionType.startsWith("query")) {
			function.functionName = sFunctionType + sWadName;
			function.description = "查询" + em.displayName;
			function.functionType = "query";
			action = this.transEntity2Action(sWadName, sFunctionType, sEntityName);
		} else if (sFunctionType.startsWith("modify")) {
			function.functionName = sFunctionType + sWadName;
			function.description = "修改" + em.displayName;
			function.functionType = "modify";
			action = this.transEntity2Action(sWadName, sFunctionType, sEntityName);
		} else if (sFunctionType.startsWith("get")) {
			function.functionName = sFunctionType + sWadName;
			function.description = "获取" + em.displayName + "明细信息";
			function.functionType = "get";
			action = this.transEntity2Action(sWadName, sFunctionType, sEntityName);
		} else if (sFunctionType.startsWith("empty")) {
			LogHelper.warn("This method unsupports empty, change to transEntity2EmptyBlobFunction(4)", this.getClass());
		}

		// Every result is marked as an auto function, and its single action is wrapped in a new
		// ActionStructure.
		function.autoFunction = true;
		function.asActions = new ActionStructure();
		function.asActions.put(action);

		return function;
	}

	/**
	 * transform Entity to function data in empty blob field
	 * 
	 * @param sWadName
	 *            String, wad name.
	 * @param sFunctionType
	 *            String, function type .
	 * @param sEntityName
	 *            String, entity name.
	 * @param sBlobName
	 *            String, blob resolved entity property name.
	 * @return function instance of <code>wad2.model.Function</code>.
	 */
	public Function transEntity2EmptyBlobFunction(String sWadName, String sFunctionType, String sEntityName, String sBlobName) {
		Function function = new Function();
		EntityHelper eh = new EntityHelper();
		EntityModel em = eh.getEntityByName(sEntityName);
		Action action = null;

		// Only an "empty" type gets a name, description and action; for any other type the action
		// added below is null.
		if (sFunctionType.startsWith("empty")) {
			function.functionName = sFunctionType + sWadName + "??";
			function.description = "清空" + em.displayName + "的??";
			function.functionType = "empty";
			ArrayList alProperty = em.properties;
			if (alProperty.size() > 0) {
				for (int s_i = 0; s_i < alProperty.size(); s_i++) {
					PropertyModel p = (PropertyModel) alProperty.get(s_i);
					// The name and description are rebuilt in the same way as in
					// transEntity2EmptyBlobAction, so the function and its action carry the same
					// name for a matching Blob.
					if (p.objectName.equals(sBlobName) && "Blob".equals(p.valueType)) {
						function.functionName = sFunctionType + sWadName + sBlobName.substring(0, 1).toUpperCase()
								+ sBlobName.substring(1);
						function.description = "清空" + em.displayName + "的" + p.displayName;
						break;
					}
				}
			}
			action = this.transEntity2EmptyBlobAction(sWadName, sFunctionType, sEntityName, sBlobName);
		}
		function.autoFunction = true;
		function.asActions = new ActionStructure();
		function.asActions.put(action);
		return function;
	}

	/**
	 * transform Entity to wad file.
	 * 
	 * @param sWadName
	 *            String, wad name.
	 * @param sEntityName
	 *            String, entity name.
	 * @return string wad file name.
	 */
	public String transEntity2WADFile(String sWadName, String sEntityName) {
		String sXmlPath = "";
		// A path in the WAD name is split at the last slash: "sub/Orders" gives folder "sub" and
		// WAD name "Orders". Without a slash the folder stays empty.
		if (sWadName.lastIndexOf("/") >= 0) {
			sXmlPath = sWadName.substring(0, sWadName.lastIndexOf("/"));
			sWadName = sWadName.substring(sWadName.lastIndexOf("/") + 1);
		}

		Function function = new Function();

		Document doc = DOMEx.loadXMLString("<functionConfig></functionConfig>");
		Node nodeRoot = doc.getDocumentElement();

		// Functions are appended in a fixed order: query, addOne, remove, getOne and modify. These
		// types name them "queryOrders", "addOneOrders" and so on.
		function = this.transEntity2Function(sWadName, "query", sEntityName);
		nodeRoot.appendChild(function.serializeFunction(doc));

		function = this.transEntity2Function(sWadName, "addOne", sEntityName);
		nodeRoot.appendChild(function.serializeFunction(doc));

		function = this.transEntity2Function(sWadName, "remove", sEntityName);
		nodeRoot.appendChild(function.serializeFunction(doc));

		function = this.transEntity2Function(sWadName, "getOne", sEntityName);
		nodeRoot.appendChild(function.serializeFunction(doc));

		function = this.transEntity2Function(sWadName, "modify", sEntityName);
		nodeRoot.appendChild(function.serializeFunction(doc));

		EntityHelper eh = new EntityHelper();
		EntityModel em = eh.getEntityByName(sEntityName);
		ArrayList alProperty = em.properties;
		// filter blob field
		if (alProperty.size() > 0) {
			for (int s_i = 0; s_i < alProperty.size(); s_i++) {
				PropertyModel p = (PropertyModel) alProperty.get(s_i);
				// Each Blob property adds one clear function, named after that property.
				if ("Blob".equals(p.valueType)) {
					function = this.transEntity2EmptyBlobFunction(sWadName, "empty", sEntityName, p.objectName);
					nodeRoot.appendChild(function.serializeFunction(doc));
				}
			}
		}

		// The file name rebuilds the pattern that getAllWADName recognises, so the new WAD is
		// listed on the next scan.
		String sFileName = "WAD_" + sWadName + "_Config.xml";
		// Nothing is written when the config location is read-only, but the file name is still
		// returned. The document is saved as GB2312, and the wadFunction.dtd reference is added
		// only when no subfolder was given.
		if (!ConfigValue.getApplicationWadConfigXMLReadonly()) {
			// no using dtd
			if (sXmlPath != null && !"".equals(sXmlPath))
				DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sXmlPath) + "/" + sFileName, null, null, true);
			else
				DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(sXmlPath) + "/" + sFileName, null, "wadFunction.dtd", true);
		}
		return sFileName;
	}
	
	
	public static void main(String[] args)
	{
	
	}
}
