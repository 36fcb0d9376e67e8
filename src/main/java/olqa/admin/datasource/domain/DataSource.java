/*
 * Contract for a data source: test it, open a JDBC connection, report its settings and list its
 * data spaces.
 */
package olqa.admin.datasource.domain;

import java.sql.Connection;
import java.util.ArrayList;

import olqa.admin.datasource.bo.DataSourceBo;

public interface DataSource {
	
	public boolean testConnection();
	
	public Connection fetchConnection() throws Exception;

	public DataSourceBo getBaseInfo();

	public ArrayList getDataSpaces(String userName);
}
