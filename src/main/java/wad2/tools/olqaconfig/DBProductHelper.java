/*
 * Reads database product definitions from an XML config file and returns the one whose name
 * matches a requested product. If none matches, it falls back to a product named OTHER, or else to
 * a new DBProductOther. Each DatabaseProduct element becomes an object of the class named in its
 * handler attribute. Its map children become that product's dbtype-to-javatype mapping.
 */
package wad2.tools.olqaconfig;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import wad2.helper.LogHelper;
import wad2.model.DatabaseProduct;
import wad2.model.dbproduct.DBProductOther;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;

/**
 * loading database product config
 * 
 */
public class DBProductHelper {

	/**
	 * A path relative to the application's config location, resolved through
	 * ConfigValue.getApplicationWadConfigXML on every load.
	 */
	private String sFileName = "olqaconfig/Database.xml";

	public DBProductHelper() {

	}

	public DBProductHelper(String sFileName) {
		this.sFileName = sFileName;
	}

	public Document loadDoc() {
		LogHelper.debug("Load Config file for Datebase!", this.getClass());
		return DOMEx.loadXMLFile(ConfigValue
				.getApplicationWadConfigXML(sFileName));
	}

	/**
	 * get certain database product config with name
	 * 
	 * @param productName
	 *            product name
	 * @return certain database product config
	 */
	public DatabaseProduct getDBProductConfig(String productName) {
		// The file is parsed afresh on each call, and nothing is kept between lookups.
		Document doc = DOMEx.loadXMLFile(ConfigValue
				.getApplicationWadConfigXML(sFileName));
		NodeList dps = doc.getDocumentElement()
				.getElementsByTagName("DatabaseProduct");
		HashMap dpsMap = new HashMap();
		for (int i = 0; i < dps.getLength(); i++) {
			String handler= ((Element)dps.item(i)).getAttribute("handler");
			DatabaseProduct ds = (DatabaseProduct) DOMEx.transNode2Object(
					dps.item(i), handler, "wad2.model", "", true, false);
			dpsMap.put(ds.name.toUpperCase(), ds);

			NodeList mappingList = ((Element) dps.item(i))
					.getElementsByTagName("map");
			Map mapping = DOMEx.NodeList2HashMap(mappingList, "dbtype",
					"javatype");
			ds.romapping = mapping;

			// Matching ignores case, so "oracle" returns the ORACLE entry. The search stops at the
			// first match and leaves later entries unparsed.
			if (ds.name.toUpperCase().equals(productName.toUpperCase())) {
				return ds;
			}
		}
		// This point is reached only when no name matched, so every entry, including any one named
		// OTHER, is already in the map.
		Object other = dpsMap.get("OTHER");
		if (other != null)
			return (DatabaseProduct) other;
		LogHelper.debug(
				"Error!:Cannot find database product config which name is ： "
						+ productName, this.getClass());
		return new DBProductOther();
	}

	public static void main(String[] args) {
		DBProductHelper dbh = new DBProductHelper(
				"D:\\project\\source\\wad\\src\\wad_xml\\Database.xml");
		DatabaseProduct dp = dbh.getDBProductConfig("ORACLE");
		System.out.println(dp);
		System.out.println(dp.getJavaType("DATE"));
	}
}
