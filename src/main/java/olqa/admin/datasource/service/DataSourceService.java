/*
 * Declares listing, lookup by name, creation, update and removal of data sources, returning either
 * the stored descriptions or DataSource wrappers that can open connections.
 */
package olqa.admin.datasource.service;

import java.util.ArrayList;

import olqa.admin.datasource.bo.DataSourceBo;
import olqa.admin.datasource.domain.DataSource;

public interface DataSourceService {
    public ArrayList getAllDataSources();

    public ArrayList getAllDataSourceBos();

    public DataSource getDataSource(String dsName);

    public void removeDataSource(String dsName);

    public DataSource createDataSource(DataSourceBo bo);

    public DataSource updateDataSource(DataSourceBo bo);
}
