/*
 * Base data unit holding one DataValueWrapper set by the constructor; getValue returns that same
 * reference, null included.
 */
package olqa.oreport.domain.data.dataunit;

import olqa.oreport.domain.data.DataUnit;

import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;

/**
 * 抽象的数据单元。
 *
 */
public abstract class AbstractDataUnit implements DataUnit {

	private DataValueWrapper value;

	public AbstractDataUnit(DataValueWrapper value) {
		this.value = value;
	}

	public DataValueWrapper getValue() {
		return value;
	}

}
