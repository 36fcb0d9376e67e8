/*
 * Lazily builds one service instance that both methods share, so whichever of createService or
 * createTestService runs first decides which DAO it holds, and every later call to either one
 * returns that same instance.
 */
package olqa.admin.datasource.factory;

import olqa.admin.datasource.dao.DataSourceDao;
import olqa.admin.datasource.service.DataSourceService;
import olqa.admin.datasource.service.impl.DefaultDataSourceService;

public class DSServiceFactory {
    private DSServiceFactory() {
    }

    private static DefaultDataSourceService service;

    public static DataSourceService createService() {
        if (service == null) {
            service = new DefaultDataSourceService();
            service.setDao(DSDaoFactory.createDataSourceDao());
        }
        return service;
    }

    public static DataSourceService createTestService() {
        if (service == null) {
            service = new DefaultDataSourceService();
            // This variant points the DAO at a fixed local file path instead of the configured
            // application location.
            service.setDao(new DataSourceDao("D:\\project\\source\\olqa2\\src\\xml_WAD\\datasource\\DataSource.xml"));
        }
        return service;
    }

}
