/*
 * Loads property rules from an XML file into a map keyed by rule id, and caches that map through
 * CacheHelper so later lookups skip parsing. Each rule element names a PropertyRule class in its
 * clazz attribute. An instance of that class is created, and every other attribute is written onto
 * it through OGNL. getAllRules and getRuleById both go through getRules, so either one may trigger
 * the first load.
 */
package wad2.tools.olqaconfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

import wad2.helper.CacheHelper;
import wad2.tools.olqaconfig.entityPropRule.PropertyRule;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.OgnlEx;

public class EntityPropRuleHelper {
	private static EntityPropRuleHelper instance = null;

	private String xmlPath = "olqaconfig/PropertyRule.xml";
	private String rootXMLTag = "EntityPropertyRules";
	private String dtd = "olqaconfig/PropertyRule.dtd";
	private String cacheType = "EntityPropRule";

	/**
	 * 单例，得到一个EntityPropRuleHelper对象
	 * 
	 * @return
	 */
	public synchronized static EntityPropRuleHelper getInstance() {
		if (instance == null) {
			instance = new EntityPropRuleHelper();
		}

		return instance;
	}

	private void loadXml() {
	}

	/**
	 * 搜索创建属性规则列表
	 */
	private Map getRules() {
		// When a cached map exists for this cache type and path, parsing is skipped entirely.
		Object cacheElementObj = CacheHelper.getCacheObjectDataWithoutCopy(cacheType, HashMap.class, xmlPath,
				cacheType);
		if (cacheElementObj != null)
			return (Map) cacheElementObj;

		HashMap rules = new HashMap();

		Document doc;
		// A missing file yields a bare root element, so no rules are found and an empty map is
		// cached.
		if (!doesXmlExist()) {
			doc = DOMEx.loadXMLString("<" + rootXMLTag + "></" + rootXMLTag + ">");
		} else {
			doc = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(xmlPath));
		}

		Element rootElement = doc.getDocumentElement();

		NodeList nodeList = rootElement.getElementsByTagName("rule");
		try {
			// 遍历所有的规则记录，并解析成相应的PropertyRule对象
			for (int i = 0; i < nodeList.getLength(); i++) {
				NamedNodeMap nnmSource = nodeList.item(i).getAttributes();
				String clazz = nnmSource.getNamedItem("clazz").getNodeValue();

				PropertyRule propertyRule = (PropertyRule) Class.forName(clazz).newInstance();
				// Rules without an id attribute all go under the empty-string key, so each one
				// replaces the one before it.
				String id = "";
				// 对与每条记录，将里面的key-value存入OGNL对象中
				for (int k = 0; k < nnmSource.getLength(); k++) {
					if (!nnmSource.item(k).getNodeName().equals("clazz")) {
						if (nnmSource.item(k).getNodeName().equals("id")) {
							id = nnmSource.item(k).getNodeValue();
						}

						Object oValue = nnmSource.item(k).getNodeValue();
						// The attribute text is passed through OgnlEx.adaptValueType with the
						// rule's class name and the attribute name before it is set. For example,
						// a rule with clazz "a.B", id "r1" and size "10" sets id and size on a new
						// a.B and stores it under "r1".
						if (oValue instanceof String) {
							oValue = OgnlEx.adaptValueType(propertyRule.getClass().getName(),
									nnmSource.item(k).getNodeName(), oValue + "");
						}
						OgnlEx.setValue(nnmSource.item(k).getNodeName(), propertyRule, oValue);
					}
				}
				rules.put(id, propertyRule);
			}
			// The map is cached only after every rule has parsed. Any failure, such as a missing
			// clazz attribute or a class that cannot load, prints the trace and returns an empty
			// map that is not cached, so the next call tries again.
			CacheHelper.setCacheObjectData(cacheType, xmlPath, cacheType, "", 0, rules);
		} catch (Exception e) {
			e.printStackTrace();
			rules = new HashMap();
		}
		return rules;
	}

	/**
	 * 检查xml文件是否存在
	 * 
	 */
	private boolean doesXmlExist() {
		File file = new File(ConfigValue.getApplicationWadConfigXML(xmlPath));
		return file.exists();
	}

	/**
	 * 返回所有的属性规则
	 */
	public ArrayList getAllRules() {
		// Returns a new list of the rule objects, in no defined order.
		return new ArrayList(getRules().values());
	}

	/**
	 * 以id为标识符返回属性规则
	 * 
	 * @param id
	 * @return
	 */
	public PropertyRule getRuleById(String id) {
		Map rules = getRules();
		// An unknown id returns null.
		if (rules.containsKey(id)) {
			return (PropertyRule) rules.get(id);
		} else {
			return null;
		}
	}

}
