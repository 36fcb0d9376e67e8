package olqa.admin.datasource.dao;

import gov.util.serialize.xml.Dom4jUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

import wad2.model.DatabaseProduct;
import wad2.util.ConfigValue;
import wad2.util.Log;

/**
 * <p>
 * Title: DBProductDao.java
 */
public class DBProductDao {
	private String sFileName = "olqaconfig/Database.xml";

	/**
	 * constructor using to use default config file.
	 */
	public DBProductDao() {
		// The relative path is resolved through ConfigValue. This replaces the field's initial
		// value.
		this(ConfigValue.getApplicationWadConfigXML("olqaconfig/Database.xml"));
	}

	public DBProductDao(String sFileName) {
		this.sFileName = sFileName;
	}

	/**
	 * use Document to represent Database.xml
	 * 
	 * @return the loaded config document
	 */
	public Document loadDoc() {
		Log.debug("Load Config file for Datebase!");
		return Dom4jUtil.loadXmlFile(sFileName);
	}

	/**
	 * this method is used to get an DatabaseProduct by product name return null
	 * means error or not found
	 * 
	 * @param productName
	 *            String
	 * @return DatabaseProduct
	 */
	public DatabaseProduct getDBProductConfig(String productName) {
		// The file is parsed again on every lookup, so edits to it apply without a restart.
		Document doc = loadDoc();
		org.dom4j.Element rootElement = doc.getRootElement();
		List dps = rootElement.elements("DatabaseProduct");
		for (int i = 0; i < dps.size(); i++) {
			Element tmpElement = (Element) dps.get(i);
			String handler = tmpElement.attributeValue("handler");
			// Every element is instantiated through the class named in its handler attribute, even
			// elements checked before the match.
			DatabaseProduct ds = (DatabaseProduct) Dom4jUtil
					.createFromXmlElement(tmpElement, handler);
			// The name comparison ignores case, and the first matching element wins. A null
			// productName or a null product name throws NullPointerException.
			if (ds.getName().toUpperCase().equals(productName.toUpperCase())) {
				// Only the matched product gets its romapping filled.
				List mapNodes = tmpElement.selectNodes("romapping/map");
				HashMap mapping = nodeList2HashMap(mapNodes);
				ds.setRomapping(mapping);
				return ds;
			}
		}
		Log.debug("Error!:Cannot find database product config which name is ： "
				+ productName);
		return null;
	}

	/**
	 * Maps dbtype to javatype. If a dbtype repeats, the later node overwrites the earlier one. A
	 * missing attribute becomes a null key or value.
	 */
	private HashMap nodeList2HashMap(List nodes) {
		HashMap result = new HashMap();
		for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
			Element mapNode = (Element) iterator.next();
			result.put(mapNode.attributeValue("dbtype"), mapNode
					.attributeValue("javatype"));
		}
		return result;
	}

	/**
	 * @param args
	 *            String[]
	 */
	public static void main(String[] args) {
		DBProductDao dbh = new DBProductDao(
				"D:\\project\\source\\olqa2\\src\\xml_WAD\\olqaconfig\\Database.xml");
		DatabaseProduct dp = dbh.getDBProductConfig("ORACLE");
		System.out.println(dp);
		System.out.println(dp.getJavaType("NUMBER"));
	}
}
