/*
 * Data set contract: a data set carries a settable DataSetConfig.
 */
package olqa.oreport.domain.dataset;

import olqa.oreport.bo.dataset.DataSetConfig;

public interface DataSet {

	public void setConfig(DataSetConfig config);

	public DataSetConfig getConfig();

}
