/*
 * Tests report matrices built over the report test data, which is started and stopped around each
 * test. The cases cover the default service grouping by dimensions and by date periods, the outer
 * dictionary handler summing rows under a code, names from the user code dictionary, the JCY
 * factory's periods and growth rates, and cross matrices built from a base SQL or from a query
 * result. Rows are compared through `ReportTestSupport.row`, whose expected strings give the row
 * code followed by each column value, separated by spaces.
 */
package wad2.report.service;

import static olqa.ReportTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import olqa.ReportTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import wad2.model.BridgeData;
import wad2.model.OutputStructure;
import wad2.report.dic.DefaultOuterDicHandler;
import wad2.report.factory.BridgeMap;
import wad2.report.factory.MatrixFactoryForFunction;
import wad2.report.factory.MatrixFactoryForJCY;
import wad2.report.factory.MatrixFactoryWithoutWad;
import wad2.report.handler.MatrixContainer;
import wad2.report.handler.matrix.Matrix;
import wad2.vdm.ObjectReportDimension;

public class DefaultReportServiceTest {
    @Before
    public void setUp() throws Exception {
        ReportTestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }

    @Test
    public void groupsTheBaseSqlByTheChosenDimensions() {
        // Three rows are expected (north, south, east) with civil as the first column; a pair with
        // no data shows as 0.
        Matrix m = ReportTestSupport.amounts();
        assertEquals(3, m.getRowHeader().getRowCount());
        assertEquals("civil", m.getColHeader().getColCode(0));
        assertEquals("north 10 20", row(m, 0));
        assertEquals("south 12 0", row(m, 1));
        assertEquals("east 0 3", row(m, 2));
    }

    @Test
    public void outerDictionaryCodeSumsTheRowsBelowIt() {
        ObjectReportDimension area = new ObjectReportDimension();
        area.name = "AREA";
        ArrayList rows = new ArrayList();
        // Codes 0101 and 0102 both start with 01, so asking for 01 is expected to sum 5 + 7 = 12,
        // printed with two decimals as 12.00.
        String[][] data = {{"0101", "5"}, {"0102", "7"}};
        for (int i = 0; i < data.length; i++) {
            HashMap r = new HashMap();
            r.put("AREA", data[i][0]);
            r.put("CNT", Integer.valueOf(data[i][1]));
            rows.add(r);
        }
        assertEquals("12.00", new DefaultOuterDicHandler().getValueFromData(new String[] {"01"},
                Arrays.asList(new Object[] {area}), "CNT", new OutputStructure(rows)).toString());
    }

    @Test
    public void dateDimensionsListEveryPeriodOfTheCondition() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // January 1 to April 30 2023 gives four month rows, 202301 to 202304; months with no cases
        // are listed with 0.
        request.addParameter("acceptDate", "2023/01/01-2023/04/30");
        MockHttpServletResponse response = new MockHttpServletResponse();
        DefaultReportService service = new DefaultReportService();
        Matrix months = service.createMatrix("caseStat", new String[] {"CNT"}, new String[] {"ACCEPT_MONTH"}, null, request, response, null);
        assertEquals(4, months.getRowHeader().getRowCount());
        assertEquals("202301 2", row(months, 0));
        assertEquals("202304 0", row(months, 3));
        // January 19 to 21 gives three day rows: 20230119 with 0 and 20230120 with 1.
        request.setParameter("acceptDate", "2023/01/19-2023/01/21");
        Matrix days = service.createMatrix("caseStat", new String[] {"CNT"}, new String[] {"ACCEPT_DAY"}, null, request, response, null);
        assertEquals("20230119 0", row(days, 0));
        assertEquals("20230120 1", row(days, 1));
        assertEquals(3, days.getRowHeader().getRowCount());
        // June 2022 to December 2024 spans the three years 2022 to 2024; 2022 is listed with 0.
        request.setParameter("acceptDate", "2022/06/01-2024/12/31");
        Matrix years = service.createMatrix("caseStat", new String[] {"CNT"}, new String[] {"ACCEPT_YEAR"}, null, request, response, null);
        assertEquals("2022 0", row(years, 0));
        assertEquals("2024 2", row(years, 2));
    }

    @Test
    public void theReportHandlersDebugPrintTakesNoReport() {
        // `printObject` is called with null, with and without the flag, and the test expects
        // neither call to throw.
        wad2.util.Debug.printObject(null);
        wad2.util.Debug.printObject(null, true);
    }

    @Test
    public void namesFromTheUserCodeDictionary() {
        // The request and response are null here; the rows are named from the user code
        // dictionary: N with 2, SE with 3.
        Matrix m = new DefaultReportService().createMatrix("caseStat", new String[] {"CNT"},
                new String[] {"REGION_NAME"}, null, null, null, null);
        assertEquals("N 2", row(m, 0));
        assertEquals("SE 3", row(m, 1));
    }

    @Test
    public void periodsOfTheJcyFactoryAndTheirGrowth() {
        BridgeMap bridges = new BridgeMap();
        // Three acceptDate bridges: current is Jan–Feb 2024, same is the same months a year
        // earlier, and prior is the two months before current.
        bridges.put("current", "acceptDate", new BridgeData("acceptDate", new ArrayList(Arrays.asList(new String[] {"2024/01/01-2024/02/28"}))));
        bridges.put("same", "acceptDate", new BridgeData("acceptDate", new ArrayList(Arrays.asList(new String[] {"2023/01/01-2023/02/28"}))));
        bridges.put("prior", "acceptDate", new BridgeData("acceptDate", new ArrayList(Arrays.asList(new String[] {"2023/11/01-2023/12/31"}))));
        HashMap cons = new HashMap();
        cons.put("wadDataSource", new String[] {"wad"});
        MatrixContainer periods = new MatrixFactoryForJCY(new MockHttpServletRequest(), new MockHttpServletResponse())
                .createPlainMatrix("caseStat", 0, new String[] {"ST_TYPE"}, new String[] {"CNT"}, bridges, cons);
        assertEquals("1", periods.getStrValue("current", "civil", "CNT"));
        assertEquals("2", periods.getStrValue("same", "civil", "CNT"));
        // For civil, current 1 against same 2 gives (1 - 2) / 2 = -50.00%; the subtotal change is
        // expected to be -33.33%.
        assertEquals("-50.00%", periods.getStrValue("rateSame", "civil", "CNT"));
        assertEquals("-33.33%", periods.getStrValue("rateSame", "subtotal", "CNT"));
        // no case in the prior period: its matrix has no rows, so no growth can be computed
        assertFalse(periods.containsMatrix("ratePrior"));
    }

    @Test
    public void crossMatrixOfAGivenBaseSqlAndOfAResult() {
        HashMap cons = new HashMap();
        cons.put("wadDataSource", new String[] {"wad"});
        MatrixFactoryForFunction factory = new MatrixFactoryForFunction();
        // The base SQL keeps CASE_INFO rows with NM_AMOUNT above 5; counts are grouped with
        // regions as rows, as the expected north and south rows show.
        Matrix m = factory.createCrossMatrix("caseStat", new String[] {"ST_TYPE"}, new String[] {"ST_REGION"}, "CNT",
                "SELECT * FROM CASE_INFO WHERE NM_AMOUNT > 5", cons);
        assertEquals("north 1 1", row(m, 0));
        assertEquals("south 1 0", row(m, 1));

        MatrixFactoryWithoutWad withoutWad = new MatrixFactoryWithoutWad();
        Matrix fromResult = withoutWad.createCrossMatrix(new String[] {"ST_TYPE"}, new String[] {"ST_REGION"}, "TOTAL",
                withoutWad.querySql("SELECT ST_REGION, ST_TYPE, SUM(NM_AMOUNT) TOTAL FROM CASE_INFO GROUP BY ST_REGION, ST_TYPE ORDER BY 1, 2", "wad"));
        assertEquals("east 3 0", row(fromResult, 0));
        assertEquals("north 20 10", row(fromResult, 1));
    }
}
