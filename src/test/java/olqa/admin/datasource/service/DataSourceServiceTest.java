/*
 * Uses the service from DSServiceFactory to create, test, update and remove an extra JDBC data
 * source named second on an in-memory database. It then reads the tablespace use of the configured
 * wad source. The admin configuration is started inside the test, and teardown restores the
 * webapp's own.
 */
package olqa.admin.datasource.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import olqa.ReportTestSupport;
import olqa.admin.AdminTestSupport;
import olqa.admin.datasource.bo.DataSourceBo;
import olqa.admin.datasource.factory.DSServiceFactory;

import org.junit.After;
import org.junit.Test;

public class DataSourceServiceTest {
    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }


    @Test
    public void addsTestsAndRemovesADataSourceAndReadsTheTablespaceUse() throws Exception {
        AdminTestSupport.start();
        DataSourceService service = DSServiceFactory.createService();
        DataSourceBo bo = new DataSourceBo();
        bo.name = "second";
        bo.dsType = "jdbc";
        bo.jdbcDriver = "h2oracle.Driver";
        bo.jdbcUrl = "jdbc:h2oracle:mem:second;MODE=Oracle";
        // The removal in finally keeps second from outliving a failed assertion, and lets the
        // assertNull that follows hold.
        try {
            assertTrue(service.createDataSource(bo).testConnection());
            // A URL with an unknown JDBC scheme makes the updated source's connection test false.
            bo.jdbcUrl = "jdbc:nosuch:second";
            assertFalse(service.updateDataSource(bo).testConnection());
        } finally {
            service.removeDataSource("second");
        }
        assertNull(service.getDataSource("second"));

        // Asked with "wa", the wad source lists a single space, WAD, whose usedPer is text ending
        // in a percent sign.
        List spaces = service.getDataSource("wad").getDataSpaces("wa");
        assertEquals(1, spaces.size());
        assertEquals("WAD", ((Map) spaces.get(0)).get("name"));
        assertTrue(((String) ((Map) spaces.get(0)).get("usedPer")).endsWith("%"));
    }
}
