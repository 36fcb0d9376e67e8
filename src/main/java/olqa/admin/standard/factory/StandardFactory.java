/*
 * createStandard returns one shared Standard built at class load from the configured Standard.xml;
 * createTestStandard builds a new instance from a fixed local file on each call.
 */
package olqa.admin.standard.factory;

import olqa.admin.standard.domain.Standard;

import wad2.util.ConfigValue;

public class StandardFactory {

	private static Standard standard = 
		new Standard(ConfigValue.getApplicationWadConfigXML("standard/Standard.xml"));
	
	public static Standard createStandard() {
		return standard;
	}
	
	public static Standard createTestStandard() {
		return new Standard("D:\\project\\source\\olqa2\\src\\xml_WAD\\standard\\StandardTopic.xml");
	}
}
