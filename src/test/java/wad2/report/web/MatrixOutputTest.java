/*
 * Renders the amounts matrix through each output helper and checks a few values of each. The HTML
 * comes from Matrix.toHtmlTable and FootableHelper, chart JSON from the Echarts, Highchart and OFC
 * helpers, and map JSON from EchartsWebHelper and MapWebHelper. Datasets come from the
 * ChartViewPie and ChartViewDataOther chart views. The JSON results are parsed with json-lib, so
 * the asserts read single keys instead of comparing whole strings. setUp and tearDown start and
 * stop the report support around each test.
 */
package wad2.report.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import olqa.ReportTestSupport;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.DataGridFactory;
import wad2.report.web.echarts.EchartsWebHelper;
import wad2.report.web.footable.FootableHelper;
import wad2.report.web.highchart.HighchartWebHelper;
import wad2.report.web.jsmap.MapWebHelper;
import wad2.report.web.ofc.OfcWebHelper2;
import wad2.report.web.ofc.config.OfcConfig;
import wad2.vdm.ObjectReportMeasure;

/** A matrix (amounts by region and type) as HTML table, chart JSON, map JSON and cewolf data set. */
public class MatrixOutputTest {
    private Matrix amounts;

    @Before
    public void setUp() throws Exception {
        ReportTestSupport.start();
        amounts = ReportTestSupport.amounts();
    }

    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }

    @Test
    public void htmlTables() {
        String html = amounts.toHtmlTable();
        // The html is passed as the message, so a failure shows what was produced.
        assertTrue(html, html.startsWith("<table class='reporttab'"));
        // A row header is a th with both spans set to 1, followed by its row's data cells.
        assertTrue(html, html.indexOf("<th class='titlegrid' colSpan='1' rowSpan='1'>north</th><td class='datagrid'>10</td><td class='datagrid'>20</td>") > 0);
        String footable = new FootableHelper().toTableHtml(amounts);
        // Footable puts the row header in a td inside tbody rather than in a th.
        assertTrue(footable, footable.indexOf("<tbody><tr><td class='titlegrid' colSpan='1' rowSpan='1'>north</td><td class='datagrid'>10</td>") > 0);
    }

    @Test
    public void dataCellKeepsTheLinkOfItsMeasure() {
        ObjectReportMeasure measure = new ObjectReportMeasure();
        measure.numLink = "detail.jsp";
        // The measure's numLink becomes the url of a data cell built for it.
        assertEquals("detail.jsp", DataGridFactory.createCommonDataGrid(new Integer(5), measure, "").getUrl());
    }

    @Test
    public void chartJson() {
        // Column 1 is criminal; the slices follow row order: north 20, south 0, east 3.
        JSONObject pie = JSONObject.fromObject(new EchartsWebHelper().toPieJsonByCol(new OfcConfig(), amounts, 1));
        JSONArray slices = pie.getJSONArray("series").getJSONObject(0).getJSONArray("data");
        assertEquals("north", slices.getJSONObject(0).getString("name"));
        assertEquals(20, slices.getJSONObject(0).getInt("value"));
        assertEquals(3, slices.getJSONObject(2).getInt("value"));

        // The categories are the row headers, and series 0 is column 0, civil: 10, 12, 0.
        JSONObject columns = JSONObject.fromObject(new HighchartWebHelper().toGlassBarJson(new OfcConfig(), amounts, new int[] {0, 1}));
        assertEquals("[\"north\",\"south\",\"east\"]", columns.getJSONObject("xAxis").getJSONArray("categories").toString());
        assertEquals("[10,12,0]", columns.getJSONArray("series").getJSONObject(0).getJSONArray("data").toString());

        // With only column 1 chosen, the one line holds the criminal amounts.
        JSONObject ofc = JSONObject.fromObject(new OfcWebHelper2().toLinesJson(new OfcConfig(), amounts, new int[] {1}));
        JSONArray values = ofc.getJSONArray("elements").getJSONObject(0).getJSONArray("values");
        assertEquals("[20,0,3]", values.toString());
    }

    @Test
    public void mapJson() {
        // The "30" argument becomes the dataRange max. Column 0 is civil, so data entry 1 is
        // south's 12.
        JSONObject map = JSONObject.fromObject(new EchartsWebHelper().toMapJson("china", "30", amounts, new int[] {0}));
        assertEquals(30, map.getJSONObject("dataRange").getInt("max"));
        JSONObject civil = map.getJSONArray("series").getJSONObject(0);
        assertEquals("china", civil.getString("mapType"));
        assertEquals(12, civil.getJSONArray("data").getJSONObject(1).getInt("value"));
        // Keyed by row header, each title lists every column with its amount.
        JSONObject areas = JSONObject.fromObject(new MapWebHelper().toMapJson(amounts, null));
        assertEquals("south<br>civil:12<br>criminal:0<br>", areas.getJSONObject("south").getString("title"));
    }

    @Test
    public void cewolfDatasets() throws Exception {
        ChartViewPie pie = new ChartViewPie();
        pie.setStatAbstract(amounts);
        // Choosing criminal makes the slices that column's amount per row.
        pie.setSelNameChosen("criminal");
        PieDataset slices = (PieDataset) pie.produceDataset(null);
        assertEquals(20, slices.getValue("north").intValue());
        assertEquals(3, slices.getValue("east").intValue());
        ChartViewDataOther bars = new ChartViewDataOther();
        bars.setStatAbstract(amounts);
        // The category dataset is looked up by row, then column: south and civil give 12.
        CategoryDataset data = (CategoryDataset) bars.produceDataset(null);
        assertEquals(12, data.getValue("south", "civil").intValue());
    }
}
