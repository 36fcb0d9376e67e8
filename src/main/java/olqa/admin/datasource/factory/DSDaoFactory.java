/*
 * Builds one shared product DAO and one data source DAO when the class is first loaded, the latter
 * reading the application's configured DataSource.xml, and returns those same instances on every
 * call despite the create prefix.
 */
package olqa.admin.datasource.factory;

import olqa.admin.datasource.dao.DBProductDao;
import olqa.admin.datasource.dao.DataSourceDao;

import wad2.util.ConfigValue;

public class DSDaoFactory {
    private DSDaoFactory() {
    }

    private static DBProductDao dbProductDao = new DBProductDao();

    private static DataSourceDao dsDao = new DataSourceDao(ConfigValue.getApplicationWadConfigXML("datasource/DataSource.xml"));

    public static DBProductDao createDBProductDao() {
        return dbProductDao;
    }

    public static DataSourceDao createDataSourceDao() {
        return dsDao;
    }
}
