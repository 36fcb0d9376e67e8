/*
 * Reads a value by code from an object, wrapped as a title value.
 */
package olqa.datamining.dataProvider.parser;

import wad2.report.handler.matrix.valueWrapper.ValueWrapper;

public interface BeanParser {
	public ValueWrapper getTitleValue(String dimCode);
}
