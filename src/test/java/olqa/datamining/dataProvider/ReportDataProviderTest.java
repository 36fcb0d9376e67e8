package olqa.datamining.dataProvider;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import olqa.ReportTestSupport;
import olqa.admin.AdminTestSupport;
import olqa.datamining.dataProvider.parser.MapBeanParser;
import olqa.datamining.decisionTree.algorithm.ID3Computer;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class ReportDataProviderTest {
    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }


    @Test
    public void classifiesOnTheTableOfAReportFunction() throws Exception {
        AdminTestSupport.start();
        OlqaDataTable table = new ReportDataProvider().createDataTable("weather",
                new String[] { "ST_OUTLOOK", "ST_TEMPERATURE", "ST_HUMIDITY", "ST_WIND", "ST_PLAY" }, "CNT",
                AdminTestSupport.request("/"), new MockHttpServletResponse(), null);
        assertEquals(14, table.getDataRowCount());
        Map row = new HashMap();
        row.put("ST_OUTLOOK", "sunny");
        row.put("ST_TEMPERATURE", "cool");
        row.put("ST_HUMIDITY", "high");
        row.put("ST_WIND", "strong");
        ID3Computer id3 = new ID3Computer();
        assertEquals("ST_OUTLOOK", id3.build(table, "ST_PLAY").getDimension().getName());
        assertEquals("no", id3.classify(new MapBeanParser(row)));
    }
}
