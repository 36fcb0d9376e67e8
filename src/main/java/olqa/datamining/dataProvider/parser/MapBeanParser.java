/*
 * Looks the code up as a key in the wrapped map and wraps the string form of the entry as a title
 * value.
 */
package olqa.datamining.dataProvider.parser;

import java.util.Map;

import wad2.report.handler.matrix.valueWrapper.ValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;

public class MapBeanParser implements BeanParser {
	private Map bean;
	public MapBeanParser(Map bean) {
		this.bean = bean;
	}
	public ValueWrapper getTitleValue(String code) {
		if(bean == null || code == null || "".equals(code)) return null;
		Object obj = bean.get(code);
		// An absent key or a null entry gives null.
		if(obj==null) return null;
		return ValueWrapperFactory.createTitleValueWrapper(obj.toString());
	}
}
