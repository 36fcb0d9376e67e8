/*
 * Holds one shared Standard built at class load from the configured topic/Topic.xml and returns it
 * on every createStandard call.
 */
package olqa.admin.standard.factory;

import olqa.admin.standard.domain.Standard;

import wad2.util.ConfigValue;

public class TopicFactory {

	private static Standard standard = 
		new Standard(ConfigValue.getApplicationWadConfigXML("topic/Topic.xml"));
	
	public static Standard createStandard() {
		return standard;
	}
	
}
