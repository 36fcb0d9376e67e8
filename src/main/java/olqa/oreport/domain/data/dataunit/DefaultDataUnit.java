/*
 * Concrete data unit; its constructor only passes the wrapped value to AbstractDataUnit.
 */
package olqa.oreport.domain.data.dataunit;

import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;

/**
 * 默认的数据元单。
 *
 */
public class DefaultDataUnit extends AbstractDataUnit {

	public DefaultDataUnit(DataValueWrapper value) {
		super(value);
	}

}
