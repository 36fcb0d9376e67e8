/*
 * Starts the configuration and runs book.sql, then checks the named data source wad: its
 * connection, its table and view lists and its database type. It also checks the product handler
 * that DBProductHelper picks by product name.
 */
package wad2.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import wad2.WebappTestSupport;
import wad2.tools.datasource.DSHelper;
import wad2.tools.olqaconfig.DBProductHelper;

/** The named data source of datasource/DataSource.xml and the product handlers of olqaconfig/Database.xml. */
public class DataSourceHelperTest {
    @Before
    public void setUp() throws Exception {
        WebappTestSupport.startConfig();
        WebappTestSupport.runSql("book.sql");
    }

    @Test
    public void namedDataSourceAndItsMetadata() {
        DataSourceHelper ds = new DSHelper().getDataSource("wad");
        assertTrue(ds.testConnection());
        List tables = Arrays.asList(ds.listTables());
        // BOOK is among the tables that book.sql sets up; the whole list is shown if the check
        // fails.
        assertTrue(tables.toString(), tables.contains("BOOK") && tables.contains("SSM_LOG"));
        assertTrue(Arrays.asList(ds.listViews()).contains("USER_SEQUENCES"));
        assertEquals(wad2.util.DBType.ORACLE, ds.getWadDbType());
    }

    @Test
    public void productHandlerByProductName() {
        DBProductHelper products = new DBProductHelper();
        assertEquals("wad2.model.dbproduct.DBProductOracle", products.getDBProductConfig("Oracle").getClass().getName());
        assertEquals("Number", products.getDBProductConfig("Oracle").getJavaType("number"));
        // A product name with no entry falls back to the DBProductOther handler, and no error is
        // raised.
        assertEquals("wad2.model.dbproduct.DBProductOther", products.getDBProductConfig("NoSuchBase").getClass().getName());
    }
}
