/*
 * Creates custom topic and item objects from a fully qualified class name by reflection, using the
 * class's no-argument constructor.
 */
package olqa.custom.factory;

import olqa.custom.bo.CommonCustomItem;
import olqa.custom.domain.CustomTopic;

/**
 * 创建自定义查询结果实例的工厂方法
 * 
 */
public class CustomFactory {
	
	/**
	 * 根据className，创建自定义查询结果Bo实例
	 */
	public static CustomTopic createCustomTopicInstance(String className){
		try{
			CustomTopic ct =  (CustomTopic)
								Class.forName(className).newInstance();
			return ct;
		}catch(Exception e){
			// Any failure, such as an unknown class, no usable no-argument constructor or a class
			// that fails the cast, is printed and turned into null, so callers must check for
			// null.
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 根据className,创建自定义条目对象实例
	 */
	public static CommonCustomItem createCustomItemInstance(String className){
		try{
			CommonCustomItem ct =  (CommonCustomItem)
								Class.forName(className).newInstance();
			return ct;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}	
	}

}
