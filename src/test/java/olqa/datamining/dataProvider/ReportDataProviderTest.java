/*
 * Builds an OLQA data table from the weather report function, with five dimensions and the CNT
 * measure. The table is built on a mock request and response, and the test checks that rows with
 * equal dimension values are grouped into one counted row.
 */
package olqa.datamining.dataProvider;

import static org.junit.Assert.assertEquals;

import olqa.ReportTestSupport;
import olqa.admin.AdminTestSupport;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class ReportDataProviderTest {
    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }


    @Test
    public void tableOfAReportFunctionGroupsItsRows() throws Exception {
        // The admin support starts the configuration in the test itself, while the report
        // support's stop runs after it.
        AdminTestSupport.start();
        OlqaDataTable table = new ReportDataProvider().createDataTable("weather",
                new String[] { "ST_OUTLOOK", "ST_TEMPERATURE", "ST_HUMIDITY", "ST_WIND", "ST_PLAY" }, "CNT",
                AdminTestSupport.request("/"), new MockHttpServletResponse(), null);
        // the two sunny days are one row of count 2
        assertEquals(2, table.getDataRowCount());
        // Row order is not assumed: the sunny row's index is read from the first dimension column
        // before its count is checked.
        int sunny = "sunny".equals(((DataCell) table.getDimDataByCol(0).get(0)).getCode()) ? 0 : 1;
        assertEquals("2", ((DataCell) table.getMeasureDataByCol(0).get(sunny)).getCode());
    }
}
