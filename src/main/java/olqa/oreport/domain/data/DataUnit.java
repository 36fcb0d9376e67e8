/*
 * Data unit contract: a single value wrapped in a DataValueWrapper.
 */
package olqa.oreport.domain.data;

import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;

/**
 * 数据元单
 *
 */
public interface DataUnit {
	public DataValueWrapper getValue();
}
