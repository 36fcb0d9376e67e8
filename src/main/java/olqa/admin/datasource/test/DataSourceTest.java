/*
 * Runs one data source named testDs through the test service: setUp creates it, the test looks it
 * up and checks its name, and tearDown removes it and asserts that a later lookup returns null.
 */
package olqa.admin.datasource.test;

import junit.framework.TestCase;

import olqa.admin.datasource.bo.DataSourceBo;
import olqa.admin.datasource.domain.DataSource;
import olqa.admin.datasource.factory.DSServiceFactory;
import olqa.admin.datasource.service.DataSourceService;

public class DataSourceTest extends TestCase {
    /**
     * Since the factory shares one service, this holds whichever service was created first in the
     * JVM, which may not use the test file path.
     */
    DataSourceService serivce = DSServiceFactory.createTestService();
    String dsName = "testDs";

    protected void setUp() throws Exception {
        super.setUp();
        DataSourceBo bo = new DataSourceBo();
        bo.name = dsName;
        serivce.createDataSource(bo);
    }

    protected void tearDown() throws Exception {
        super.tearDown();
        serivce.removeDataSource(dsName);
        DataSource dataSource = serivce.getDataSource(dsName);
        assertNull(dataSource);
    }

    public void test() {
        DataSource dataSource = serivce.getDataSource(dsName);
        String name=dataSource.getBaseInfo().getName();
        assertEquals(name,dsName);
        assertNotNull(dataSource);

    }
}
