/*
 * Edits the property definitions of entities kept in an XML configuration file from web requests,
 * and renders option lists and JSON text for the editing forms. Each mutating method builds a
 * Localizer of attribute conditions (entity name/id, then property name/id) and a '>'-separated
 * SignPost path, and has XMLModifyTool update, insert or delete the matching element. It then
 * evicts the cached entity data for that entity name, so later readers reload it. The static
 * manipulatorClass is loaded on the first eviction and reused after that. parseProperty turns
 * request parameters into a PropertyModel, mapping a numeric autoCreate code to a generator
 * object; autoCreate2HTML emits the same codes.
 */
package wad2.tools.entity;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import wad2.helper.CacheHelper;
import wad2.helper.LogHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.StringProcess;

public class EntityWebImpl {

	/**
	 * Class passed to CacheHelper as part of the eviction key. It is shared by all instances and
	 * assigned the first time any mutating method evicts.
	 */
	static Class manipulatorClass;

	/**
	 * Replaces one property of one entity with a property rebuilt from the request. The old
	 * element is found by "oldName" and "oldId" under the entity matched by "entityName" and
	 * "entityID", while the new element carries the new values, so a rename still finds its
	 * target. Returns XMLModifyTool's result.
	 */
	public boolean updateProperty(HttpServletRequest request) {
		PropertyModel p = parseProperty(request);
		// The document is loaded from the path ConfigValue resolves; the unresolved relative path
		// is what the tool is given for writing back.
		Document doc = DOMEx.loadXMLFile(ConfigValue
				.getApplicationWadConfigXML(new EntityBase()
						.getEntityXmlFilePath()));
		XMLModifyTool xmt = new XMLModifyTool();
		XMLModifyTool.Localizer locate = new XMLModifyTool.Localizer();
		ArrayList condEntity = new ArrayList();
		HashMap hmEntity = new HashMap();
		String sEntityName = request.getParameter("entityName");
		hmEntity.put("name", sEntityName);
		hmEntity.put("id", request.getParameter("entityID"));
		condEntity.add(hmEntity);
		locate.put("entity", condEntity);
		ArrayList condProperty = new ArrayList();
		HashMap hmProperty = new HashMap();
		hmProperty.put("name", request.getParameter("oldName"));// to match the
		// old property
		// name for
		// getting
		// update
		hmProperty.put("id", request.getParameter("oldId"));// the same as name.
		condProperty.add(hmProperty);
		locate.put("property", condProperty);
		// "entities>entity>property" split on '>' names the element levels, and the Localizer keys
		// "entity" and "property" give the conditions for those levels.
		boolean bReturn = xmt.updateElement(doc,
				createPropertyElement(doc, p), new XMLModifyTool.SignPost(
						"entities>entity>property", '>'), locate,
				new EntityBase().getEntityXmlFilePath());
		// Eviction runs whether or not the update succeeded and is keyed by entity name; the
		// ternary loads the class once and stores it in the static field.
		CacheHelper.removeCacheObjectData("entity", manipulatorClass == null ? (manipulatorClass = loadClass("wad2.tools.entity.EntityModel")) : manipulatorClass, new EntityBase()
				.getEntityXmlFilePath(), sEntityName);
		return bReturn;
	}

	/**
	 * Builds a PropertyModel from request parameters: numbers go through StringProcess.parseInt
	 * and flags through parseBoolean. Foreign-entity fields are read only when isForeignKey is
	 * true, and primaryKeyName and foreignKeyName both copy the property's own name.
	 */
	private PropertyModel parseProperty(HttpServletRequest request) {
		PropertyModel p = new PropertyModel();
		p.id = request.getParameter("id");
		p.description = request.getParameter("description");
		p.name = request.getParameter("name");
		p.displayName = request.getParameter("displayName");
		p.objectName = request.getParameter("objectName");
		request.getParameter("objectName");
		p.valueType = request.getParameter("valueType");
		p.objectType = request.getParameter("objectType");
		p.length = StringProcess.parseInt(request.getParameter("length"));
		p.lengthOfScale = StringProcess.parseInt(request
				.getParameter("lengthOfScale"));
		p.maxLength = StringProcess.parseInt(request.getParameter("maxLength"));
		p.minLength = StringProcess.parseInt(request.getParameter("minLength"));
		p.defaultValue = request.getParameter("default");
		p.isUnique = StringProcess.parseBoolean(request.getParameter("unique"));
		p.allowNull = StringProcess.parseBoolean(request
				.getParameter("allowNull"));

		p.isPrimaryKey = StringProcess.parseBoolean(request
				.getParameter("isPrimaryKey"));
		if (p.isPrimaryKey) {
			p.primaryKeyName = p.name;
		}

		p.isForeignKey = StringProcess.parseBoolean(request
				.getParameter("isForeignKey"));
		if (p.isForeignKey) {
			p.foreignEntity = request
					.getParameter("foreignEntity");
			p.foreignProperty = request
					.getParameter("foreignProperty");
			p.foreignKeyName = p.name;
		}

		// The code picks the generator: -1 deny, 1 sequence (name and length), 2 system date with
		// "format", 3 custom parts, 4 GUID, 6 and 7 upload file name and size from
		// "uploadFileObjectName". Any other value, such as 5, falls back to AutoDeny.
		int autoCreateType = StringProcess.parseInt(request
				.getParameter("autoCreate"));
		switch (autoCreateType) {
		case -1:
			p.autoCreate = new AutoDeny();
			break;
		case 1:
			p.autoCreate = new AutoSequence(request
					.getParameter("sequenceName"), StringProcess
					.parseInt(request.getParameter("sequenceLength")));
			break;
		case 2:
			p.autoCreate = new AutoSystemDate(request.getParameter("format"));
			break;
		case 3:
			// The three parameter arrays are parallel: entry i of each forms one part, appended in
			// request order. With three values in each, three parts are added; if "groupBy" has
			// only two, no part is added and the AutoCustom keeps only its length.
			AutoCustom ac = new AutoCustom(StringProcess.parseInt(request
					.getParameter("customLength")));
			String[] sourceTypes = request.getParameterValues("sourceType");
			String[] configItems = request.getParameterValues("configItem");
			String[] groupBys = request.getParameterValues("groupBy");
			int part_size;
			// parts are only added when all three lists have the same length
			if ((part_size = sourceTypes.length) == configItems.length
					&& configItems.length == groupBys.length) {
				for (int s_i = 0; s_i < part_size; s_i++) {
					LogHelper.debug(sourceTypes[s_i] + ":" + configItems[s_i]
							+ ":" + groupBys[s_i], getClass());
					AutoCustom.CustomPart part = new AutoCustom.CustomPart(
							sourceTypes[s_i], configItems[s_i], groupBys[s_i]);
					ac.appendPart(part);
				}
			}
			p.autoCreate = ac;
			break;
		case 4:
			p.autoCreate = new AutoGuid();
			break;
		case 6:
			p.autoCreate = new AutoUploadFileName(request
					.getParameter("uploadFileObjectName"));
			break;
		case 7:
			p.autoCreate = new AutoUploadFileSize(request
					.getParameter("uploadFileObjectName"));
			break;
		default:
			p.autoCreate = new AutoDeny();
			break;
		}
		return p;
	}

	/**
	 * Adds a property built from the request as a child of the entity matched by "entityName" and
	 * "entityID". The path stops at "entities>entity" because the new element is inserted under
	 * that entity rather than matched against existing properties.
	 */
	public boolean insertProperty(HttpServletRequest request) {
		PropertyModel p = parseProperty(request);
		Document doc = DOMEx.loadXMLFile(ConfigValue
				.getApplicationWadConfigXML(new EntityBase()
						.getEntityXmlFilePath()));
		XMLModifyTool xmt = new XMLModifyTool();
		XMLModifyTool.Localizer locate = new XMLModifyTool.Localizer();
		ArrayList condEntity = new ArrayList();
		HashMap hmEntity = new HashMap();
		String sEntityName = request.getParameter("entityName");
		hmEntity.put("name", sEntityName);
		hmEntity.put("id", request.getParameter("entityID"));
		condEntity.add(hmEntity);
		locate.put("entity", condEntity);
		boolean bReturn = xmt.insertElement(doc,
				createPropertyElement(doc, p), new XMLModifyTool.SignPost(
						"entities>entity", '>'), locate,
				new EntityBase().getEntityXmlFilePath());
		CacheHelper.removeCacheObjectData("entity", manipulatorClass == null ? (manipulatorClass = loadClass("wad2.tools.entity.EntityModel")) : manipulatorClass, new EntityBase()
				.getEntityXmlFilePath(), sEntityName);
		return bReturn;
	}

	/**
	 * Matches the entity by name alone, with no id condition, and inserts the given model instead
	 * of parsing a request.
	 */
	public boolean insertProperty(PropertyModel p, String entityName) {
		Document doc = DOMEx.loadXMLFile(ConfigValue
				.getApplicationWadConfigXML(new EntityBase()
						.getEntityXmlFilePath()));
		XMLModifyTool xmt = new XMLModifyTool();
		XMLModifyTool.Localizer locate = new XMLModifyTool.Localizer();
		ArrayList condEntity = new ArrayList();
		HashMap hmEntity = new HashMap();
		hmEntity.put("name", entityName);
		condEntity.add(hmEntity);
		locate.put("entity", condEntity);
		boolean bReturn = xmt.insertElement(doc,
				createPropertyElement(doc, p), new XMLModifyTool.SignPost(
						"entities>entity", '>'), locate,
				new EntityBase().getEntityXmlFilePath());
		CacheHelper.removeCacheObjectData("entity", manipulatorClass == null ? (manipulatorClass = loadClass("wad2.tools.entity.EntityModel")) : manipulatorClass, new EntityBase()
				.getEntityXmlFilePath(), entityName);
		return bReturn;
	}

	/**
	 * The node comes from PropertyModel.serializePropertyModel for the given document; the cast
	 * requires it to be an Element.
	 */
	public Element createPropertyElement(Document doc, PropertyModel p) {
		return (Element) p.serializePropertyModel(doc);
	}

	/**
	 * Deletes a property matched by entity name and property name only. deleteElement receives the
	 * file path and loads the file itself, unlike insert and update, which load the document here.
	 */
	public boolean deleteProperty(String entityName, String propertyName) {
		XMLModifyTool.Localizer locate = new XMLModifyTool.Localizer();
		ArrayList condEntity = new ArrayList();
		HashMap hmEntity = new HashMap();
		hmEntity.put("name", entityName);
		condEntity.add(hmEntity);
		locate.put("entity", condEntity);
		ArrayList condProperty = new ArrayList();
		HashMap hmProperty = new HashMap();
		hmProperty.put("name", propertyName);
		condProperty.add(hmProperty);
		locate.put("property", condProperty);
		XMLModifyTool xmt = new XMLModifyTool();
		boolean bReturn = xmt.deleteElement(new EntityBase()
				.getEntityXmlFilePath(), new XMLModifyTool.SignPost(
				"entities>entity>property", '>'), locate);
		CacheHelper.removeCacheObjectData("entity", manipulatorClass == null ? (manipulatorClass = loadClass("wad2.tools.entity.EntityModel")) : manipulatorClass, new EntityBase()
				.getEntityXmlFilePath(), entityName);
		return bReturn;
	}

	/**
	 * Bulk delete of the rows chosen on a form. WebIndexedParam reads the "cb" values and the
	 * matching "params<value>" strings, and each resulting map adds one name/id condition to the
	 * property list. For example, cb=0 and cb=2 with params0="propertyName=a&propertyID=1" give
	 * conditions from params0 and params2. Returns false without touching the file when nothing
	 * was selected.
	 */
	public boolean deleteProperty(HttpServletRequest request) {
		WebIndexedParam parameters = new WebIndexedParam(request, "cb", "params");
		HashMap[] params = parameters.getParameters();
		if (null == params || 0 == params.length) {
			return false;
		}

		XMLModifyTool.Localizer locate = new XMLModifyTool.Localizer();
		ArrayList condEntity = new ArrayList();
		HashMap hmEntity = new HashMap();
		String sEntityName = request.getParameter("entityName");
		hmEntity.put("name", sEntityName);
		hmEntity.put("id", request.getParameter("entityID"));
		condEntity.add(hmEntity);
		locate.put("entity", condEntity);
		ArrayList condProperty = new ArrayList();
		for (int p_i = 0; p_i < params.length; p_i++) {
			HashMap hmProperty = new HashMap();
			hmProperty.put("name", params[p_i].get("propertyName"));
			hmProperty.put("id", params[p_i].get("propertyID"));
			condProperty.add(hmProperty);
		}
		locate.put("property", condProperty);
		XMLModifyTool xmt = new XMLModifyTool();
		boolean bReturn = xmt.deleteElement(new EntityBase()
				.getEntityXmlFilePath(), new XMLModifyTool.SignPost(
				"entities>entity>property", '>'), locate);
		CacheHelper.removeCacheObjectData("entity", manipulatorClass == null ? (manipulatorClass = loadClass("wad2.tools.entity.EntityModel")) : manipulatorClass, new EntityBase()
				.getEntityXmlFilePath(), sEntityName);
		return bReturn;
	}

	/**
	 * List of maps parsed lazily from indexed request parameters. Each value of the index
	 * parameter is appended to the base name to find a parameter holding "k=v&k=v" text. Parsing
	 * runs once, on the first getParameters call.
	 */
	public class WebIndexedParam extends ArrayList {
		/**
		 * Leaves the fields null, so parsing returns false and getParameters returns null.
		 */
		private WebIndexedParam() {

		};

		public WebIndexedParam(HttpServletRequest req, String indexName,
				String baseName) {
			request = req;
			indexParamName = indexName;
			basicParamName = baseName;
		}

		HttpServletRequest request;
		String indexParamName;
		String basicParamName;
		boolean parsed = false;

		private boolean parseParams() {
			// Set before any check, so a failed parse is not retried on a later call.
			parsed = true;
			if (null == request || null == indexParamName
					|| null == basicParamName)
				return false;

			/*
			 * parse index basic on "indexName" in request object and parse
			 * parameters from request object. Key-value pairs in
			 * parameters are separated by '=', and pairs are separated by '&'.
			 */
			try {
				// getParameterValues gives null when the index parameter is absent. That
				// exception, or one from a pair without '=' at pair.get(1), is caught and returns
				// false, and maps already added stay in the list.
				String[] pointers = request.getParameterValues(indexParamName);
				if (0 == pointers.length)
					return false;

				for (int point_i = 0; pointers.length > point_i; point_i++) {
					String oneParam = basicParamName + pointers[point_i];
					String paramValue = request.getParameter(oneParam);
					HashMap param = new HashMap();
					ArrayList params = StringProcess.String2ArrayList(
							paramValue, '&');
					for (int param_i = 0; params.size() > param_i; param_i++) {
						ArrayList pair = StringProcess.String2ArrayList(
								(String) params.get(param_i), '=');
						// A repeated key within one parameter string overwrites the earlier value
						// in that map.
						param.put(pair.get(0), pair.get(1));
					}
					super.add(param);
				}

			} catch (Exception ex) {
				return false;
			}
			return true;
		}

		/**
		 * Returns null rather than an empty array when no map was parsed; deleteProperty checks
		 * for both.
		 */
		public HashMap[] getParameters() {
			if (!parsed)
				parseParams();
			if (0 == super.size()) {
				return null;
			}
			HashMap[] rtn = new HashMap[super.size()];
			for (int i = 0; i < super.size(); i++) {
				rtn[i] = (HashMap) super.get(i);
			}
			return rtn;
		}

	}

	/**
	 * One option per EntityBase.valueTypes entry in array order, with the entry equal to def
	 * marked selected; a null def selects none. Type names are written as they are, while entity
	 * and property names below go through escapeHtml.
	 */
	public String valueType2Html(String def) {
		String rtn = "\n";
		String[] valueTypes = EntityBase.valueTypes;
		for (int v_i = 0; v_i < valueTypes.length; v_i++) {
			rtn += "<option value=\"" + valueTypes[v_i] + "\""
					+ (valueTypes[v_i].equals(def) ? " selected" : "") + ">"
					+ valueTypes[v_i] + "</option>\n";
		}
		return rtn;
	}

	/**
	 * Array of [index, name] pairs in single quotes, so types "x" and "y" give
	 * [['0','x'],['1','y']]. The trailing comma is cut only when at least one pair was added, and
	 * an empty list gives [].
	 */
	public String valueType2Json() {
		String strJson = "[";
		String[] valueTypes = EntityBase.valueTypes;
		for (int v_i = 0; v_i < valueTypes.length; v_i++) {
			strJson += "['" + v_i + "','" + valueTypes[v_i] + "'],";
		}
		if (0 != valueTypes.length)
			strJson = strJson.substring(0, strJson.length() - 1);
		strJson += "]";
		return strJson;
	}

	public String objectType2Html(String def) {
		String rtn = "\n";
		String[] objectTypes = EntityBase.objectTypes;
		for (int o_i = 0; o_i < objectTypes.length; o_i++) {
			rtn += "<option value=\"" + objectTypes[o_i] + "\""
					+ (objectTypes[o_i].equals(def) ? " selected" : "") + ">"
					+ objectTypes[o_i] + "</option>\n";
		}
		return rtn;
	}

	/**
	 * Lists each entity from EntityHelper as name(displayName), escaped, and selects the one named
	 * def; a null list yields just "\n".
	 */
	public String entities2Html(String def) {
		String rtn = "\n";
		ArrayList entities = new EntityHelper().getEntities();
		for (int e_i = 0; null != entities && e_i < entities.size(); e_i++) {
			EntityModel entity = (EntityModel) entities.get(e_i);
			rtn += "<option value=\"" + escapeHtml(entity.name) + "\""
					+ (entity.name.equals(def) ? " selected" : "") + ">"
					+ escapeHtml(entity.name) + "("
					+ escapeHtml(entity.displayName) + ")"
					+ "</option>\n";
		}
		return rtn;
	}

	/**
	 * Same format as entities2Html, for the properties of the entity named entityName.
	 */
	public String properties2HTML(String entityName, String def) {
		String rtn = "\n";
		ArrayList properties = (new EntityHelper()).getEntityByName(entityName)
				.getProperties();
		for (int p_i = 0; null != properties && p_i < properties.size(); p_i++) {
			PropertyModel property = (PropertyModel) properties.get(p_i);
			rtn += "<option value=\"" + escapeHtml(property.name)
					+ "\""
					+ (property.name.equals(def) ? " selected" : "")
					+ ">"
					+ escapeHtml(property.name)
					+ "("
					+ escapeHtml(property.displayName) + ")" + "</option>\n";
		}
		return rtn;
	}

	/**
	 * Option order is fixed, and the values match parseProperty's switch codes, so a posted choice
	 * maps back to the same generator. The default is marked by inserting "selected " right before
	 * the first value="N" text, where N is def.getCreateType(); for type 3 that gives <option
	 * selected value="3">. A type with no option here leaves nothing selected.
	 */
	public String autoCreate2HTML(AutoCreatable def) {
		String rtn = "\n";
		rtn += "<option value=\"" + -1 + "\">"
				+ new AutoDeny().getMessage() + "</option>\n";
		rtn += "<option value=\"" + 4 + "\">"
				+ new AutoGuid().getMessage() + "</option>\n";
		rtn += "<option value=\"" + 3 + "\">"
				+ new AutoCustom().getMessage() + "</option>\n";
		rtn += "<option value=\"" + 1 + "\">"
				+ new AutoSequence().getMessage() + "</option>\n";
		rtn += "<option value=\"" + 2 + "\">"
				+ new AutoSystemDate().getMessage() + "</option>\n";
		rtn += "<option value=\"" + 6 + "\">"
				+ new AutoUploadFileName().getMessage() + "</option>\n";
		rtn += "<option value=\"" + 7 + "\">"
				+ new AutoUploadFileSize().getMessage() + "</option>\n";

		if (null != def) {
			int posDefOpt = rtn.indexOf("value=\"" + def.getCreateType()
					+ "\"");
			if (-1 < posDefOpt) {
				rtn = rtn.substring(0, posDefOpt) + "selected "
						+ rtn.substring(posDefOpt);
			}
		}

		return rtn;
	}

	/**
	 * Same insertion technique for custom part source types, listed as 1, 2, 3, 5, 4, 6, 7 with
	 * labels from CustomPart.getMessage.
	 */
	public String sourceType2HTML(int def) {
		String rtn = "\n";
		rtn += "<option value=\"" + 1 + "\">"
				+ AutoCustom.CustomPart.getMessage(1) + "</option>\n";
		rtn += "<option value=\"" + 2 + "\">"
				+ AutoCustom.CustomPart.getMessage(2) + "</option>\n";
		rtn += "<option value=\"" + 3 + "\">"
				+ AutoCustom.CustomPart.getMessage(3) + "</option>\n";
		rtn += "<option value=\"" + 5 + "\">"
				+ AutoCustom.CustomPart.getMessage(5) + "</option>\n";
		rtn += "<option value=\"" + 4 + "\">"
				+ AutoCustom.CustomPart.getMessage(4) + "</option>\n";
		rtn += "<option value=\"" + 6 + "\">"
				+ AutoCustom.CustomPart.getMessage(6) + "</option>\n";
		rtn += "<option value=\"" + 7 + "\">"
				+ AutoCustom.CustomPart.getMessage(7) + "</option>\n";

		int posDefOpt = rtn.indexOf("value=\"" + def + "\"");
		if (-1 < posDefOpt) {
			rtn = rtn.substring(0, posDefOpt) + "selected "
					+ rtn.substring(posDefOpt);
		}

		return rtn;
	}

	/**
	 * String.valueOf turns null into the text "null", so a missing display name renders as "null"
	 * instead of throwing. Only the five characters below are replaced.
	 */
	private static String escapeHtml(String s) {
		String str = String.valueOf(s);
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError with its cause, so
	 * callers can use it inside an expression. When thrown, it leaves the mutating method after
	 * the XML change has already been made.
	 */
	static Class loadClass(String className) {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
	
}
