/*
 * Evaluates the code as an OGNL expression against the wrapped object and wraps the string form of
 * the result as a title value.
 */
package olqa.datamining.dataProvider.parser;

import ognl.OgnlException;

import wad2.report.handler.matrix.valueWrapper.ValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;
import wad2.util.OgnlEx;

public class DefaultBeanParser implements BeanParser {
	private Object bean;
	public DefaultBeanParser(Object bean) {
		this.bean = bean;
	}
	public ValueWrapper getTitleValue(String code) {
		if(bean == null || code == null || "".equals(code)) return null;
		Object tmp;
		try {
			tmp = OgnlEx.getValue(code, bean);
			if(tmp != null){
				return ValueWrapperFactory.createTitleValueWrapper(tmp.toString());
			}
		} catch (OgnlException e) {
			// An OGNL failure prints its stack trace and falls through to null, the same answer as
			// a missing value.
			e.printStackTrace();
		}
		return null;
	}
}
