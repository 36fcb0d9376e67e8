/*
 * Base data set that keeps the DataSetConfig given to setConfig and returns it from getConfig; the
 * config is null until set.
 */
package olqa.oreport.domain.dataset;

import olqa.oreport.bo.dataset.DataSetConfig;

/**
 * 数据集抽象类
 *
 */
public abstract class AbstractDateSet implements DataSet {

	private DataSetConfig config;

	public void setConfig(DataSetConfig config) {
		this.config = config;
	}

	public DataSetConfig getConfig() {
		return this.config;
	}

}
