package olqa.admin.datasource.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import olqa.admin.datasource.bo.DataSourceBo;
import olqa.admin.datasource.bo.JDBCType;

import org.junit.Test;

public class DataSourceDaoTest {

    @Test
    public void addsFindsAndRemovesDataSourcesInTheFile() throws Exception {
        File file = new File("target/datasource-test/datasource/DataSource.xml");
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DataSourceConfig>\n  <DataSources>\n"
                + "    <DataSource name=\"wad\" dsType=\"jdbc\" jdbcDriver=\"org.h2.Driver\" jdbcUrl=\"jdbc:h2:mem:a\"/>\n"
                + "  </DataSources>\n  <JDBCTypes>\n"
                + "    <JDBCType name=\"H2\" jdbcDriver=\"org.h2.Driver\" jdbcUrl=\"jdbc:h2:mem:\"/>\n"
                + "  </JDBCTypes>\n</DataSourceConfig>\n");
        writer.close();

        DataSourceDao dao = new DataSourceDao(file.getPath());
        assertEquals("jdbc:h2:mem:a", dao.getDataSource("wad").getJdbcUrl());
        assertEquals("org.h2.Driver", ((JDBCType) dao.getAllJDBCTypes().get(0)).jdbcDriver);

        DataSourceBo bo = new DataSourceBo();
        bo.name = "report";
        bo.dsType = "jndi";
        bo.jndiName = "jdbc/report";
        assertTrue(dao.createDataSource(bo));
        assertFalse(dao.createDataSource(bo));
        assertEquals("jdbc/report", dao.getDataSource("report").getJndiName());
        dao.removeDataSource("wad");
        assertNull(dao.getDataSource("wad"));

        // read back from the saved file
        dao = new DataSourceDao(file.getPath());
        assertEquals(1, dao.getDataSources().size());
        assertNull(dao.getDataSource("wad"));
        DataSourceBo read = dao.getDataSource("report");
        assertEquals("jndi", read.getDsType());
        assertEquals("jdbc/report", read.getJndiName());
        assertEquals(1, dao.getAllJDBCTypes().size());
    }
}
