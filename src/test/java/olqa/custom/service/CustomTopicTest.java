/*
 * Tests the custom report topics of OlqaCustomService over function caseStat from report.sql. A
 * topic is built by save, stored, reloaded by id, turned into a matrix, and then into ECharts or
 * OFC chart JSON. Its access rules are checked for the creator, for other viewers and for a user
 * without access to the function. setUp loads the report configuration and alice's request, which
 * carries the edit and publish operations and caseAccess; tearDown restores the webapp's
 * functions.
 */
package olqa.custom.service;

import static olqa.ReportTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;

import net.sf.json.JSONObject;
import olqa.ReportTestSupport;
import olqa.custom.bo.GeneralInfo;
import olqa.custom.domain.DefaultCustomTopic;
import olqa.custom.domain.access.CustomAccessHandler;
import olqa.custom.factory.OlqaCustomServiceFactory;
import olqa.extension.custom.ofc.OfcList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import wad2.report.handler.matrix.Matrix;
import wad2.report.web.ofc.config.OfcConfig;

public class CustomTopicTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own service, created before
     * setUp runs.
     */
    private OlqaCustomService service = OlqaCustomServiceFactory.createService();
    private MockHttpServletRequest alice;

    @Before
    public void setUp() throws Exception {
        ReportTestSupport.start();
        alice = ReportTestSupport.request("alice", "OLQA_CUSTOM_REPORT_EDIT,OLQA_CUSTOM_REPORT_PUBLISH", "caseAccess");
    }

    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }

    /** Alice's topic: cases by type (rows) and region (columns), only the civil ones. */
    private DefaultCustomTopic save(String colHeader, String rowHeader) {
        GeneralInfo gi = new GeneralInfo();
        gi.setCreator("alice");
        gi.setFunName("caseStat");
        gi.setDisplayName("cases");
        // The topic is created from its general info: creator, function and display name.
        DefaultCustomTopic topic = service.createCustomReportTopic(gi);
        HashMap table = new HashMap();
        table.put("colHeader", colHeader);
        table.put("rowHeader", rowHeader);
        // Each cell counts cases through the CNT measure, and subtotal rows are asked for.
        table.put("measure", "CNT");
        table.put("subtotal", "true");
        topic.getCustomReportTable().setCustomFields(table);
        topic.getCustomReportChart().setCustomField("chartType", "glassbar");
        // Saving stores the table, chart and query settings that were just set; later changes need
        // another save.
        topic.save();
        return topic;
    }

    @Test
    public void savedTopicGivesItsMatrixAndChart() {
        DefaultCustomTopic saved = save("ST_REGION", "ST_TYPE");
        // Filtering on region north changes the stored query, so the topic is saved again before
        // it is reloaded.
        saved.getCustomQuery().setCustomField("region", "north");
        saved.save();
        // Reloading by id shows that the filter value was stored, not just kept in memory.
        DefaultCustomTopic topic = DefaultCustomTopic.loadById(saved.getGeneralInfo().getId());
        assertEquals("north", topic.getCustomQuery().getItemValue("region"));
        Matrix m = service.createMatrixByCustomTopic(topic, alice);
        // With only north, each row holds the north count and then its subtotal; the second type
        // sits in row 1, and the subtotal row, 2 2, in row 2.
        assertEquals("civil 1 1", row(m, 0));
        assertEquals("subtotal 2 2", row(m, 2));
        JSONObject chart = JSONObject.fromObject(service.createEchartsJsonByMatrix(m, topic.getCustomReportChart()));
        // charted rotated, without the subtotals: the bars of the displayed type (the first)
        assertEquals("[\"north\"]", chart.getJSONArray("xAxis").getJSONObject(0).getJSONArray("data").toString());
        assertEquals("civil", chart.getJSONArray("series").getJSONObject(0).getString("name"));
        assertEquals("[1]", chart.getJSONArray("series").getJSONObject(0).getJSONArray("data").toString());
    }

    @Test
    public void aTopicIsSeenByOthersOnlyWhenPublishedAndAllowed() {
        DefaultCustomTopic topic = save("ST_REGION", "ST_TYPE");
        CustomAccessHandler access = service.getAccessHandler();
        MockHttpServletRequest bob = ReportTestSupport.request("bob", "OLQA_CUSTOM_REPORT_VIEW", "caseAccess");
        MockHttpServletRequest carol = ReportTestSupport.request("carol", "OLQA_CUSTOM_REPORT_VIEW", "otherAccess");
        // Before publishing, bob has the view operation and the function access, yet cannot see
        // the topic or find it in the list.
        assertFalse(access.canViewReport(bob, topic));
        assertEquals(0, service.findCustomReportWithAccess("caseStat", bob).size());
        assertFalse(access.canPublishReport(bob, topic));
        // Only alice, who holds the publish operation, may publish.
        assertTrue(access.canPublishReport(alice, topic));
        topic.publish();
        assertTrue(access.canViewReport(bob, topic));
        // Viewing a published topic does not give bob the right to edit it.
        assertFalse(access.canEditReport(bob, topic));
        assertEquals(1, service.findCustomReportWithAccess("caseStat", bob).size());
        // no access to the function
        assertFalse(access.canViewReport(carol, topic));
        topic.unpublish();
        // The topic is reloaded after unpublish, so the check sees the stored state.
        assertFalse(access.canViewReport(bob, DefaultCustomTopic.loadById(topic.getGeneralInfo().getId())));
        // the creator always finds his own
        assertEquals(1, service.findCustomReportWithAccess("caseStat", alice).size());
        // After destroy, loading by the same id returns null.
        topic.destroy();
        assertNull(DefaultCustomTopic.loadById(topic.getGeneralInfo().getId()));
    }

    @Test
    public void dataPagesAnswerOnlyWhoMayViewTheTopic() {
        // the check of the widget data pages and of customTopic.jsp
        DefaultCustomTopic topic = save("ST_REGION", "ST_TYPE");
        MockHttpServletRequest bob = ReportTestSupport.request("bob", "OLQA_CUSTOM_REPORT_VIEW", "caseAccess");
        // The creator may view the unpublished topic, bob may not, and a request without session
        // attributes is refused.
        assertTrue(service.canViewCustom(alice, topic));
        assertFalse(service.canViewCustom(bob, topic));
        assertFalse(service.canViewCustom(new MockHttpServletRequest(), topic));
    }

    @Test
    public void chartOfMoreSeriesThanItsColourSetGoesOnPastTheSet() {
        // the civil cases of the five days, as a pie in the blue set of four colours
        DefaultCustomTopic saved = save("ACCEPT_DAY", "ST_TYPE");
        // The series are the five days, more than the four colours of the blue set; type and
        // colour set are saved and then read back.
        saved.getCustomReportChart().setChartType("pie");
        saved.getCustomReportChart().setColourConfig("blue");
        saved.save();
        DefaultCustomTopic topic = DefaultCustomTopic.loadById(saved.getGeneralInfo().getId());
        Matrix m = service.createMatrixByCustomTopic(topic, alice);
        // The first four colours come from the set, and the fifth carries on past it rather than
        // starting over.
        JSONObject pie = JSONObject.fromObject(service.createOfcJsonByMatrix(m, topic.getCustomReportChart()));
        assertEquals("[\"#08306b\",\"#2171b5\",\"#6baed6\",\"#c6dbef\",\"#d81152\"]",
                pie.getJSONArray("elements").getJSONObject(0).getJSONArray("colours").toString());
        // drawn twice with one config in the default set of six: the second pie goes on past it
        topic.getCustomReportChart().setColourConfig("default");
        OfcConfig config = new OfcConfig();
        // This first drawing advances the shared OfcConfig, so the second one starts its colours
        // further along the default set of six.
        service.createOfcJsonByMatrix(m, topic.getCustomReportChart(), config);
        pie = JSONObject.fromObject(service.createOfcJsonByMatrix(m, topic.getCustomReportChart(), config));
        assertEquals("[\"#0099c6\",\"#11cf29\",\"#23048c\",\"#3439ef\",\"#456f52\"]",
                pie.getJSONArray("elements").getJSONObject(0).getJSONArray("colours").toString());
    }

    @Test
    public void topNChartKeepsTheFirstOfTiedRows() {
        // cases by region: east 1, north 2, south 2
        DefaultCustomTopic topic = save("ST_REGION", "");
        String id = topic.getGeneralInfo().getId();
        // The list chart is built for the saved topic id, as alice, over function caseStat.
        OfcList list = new OfcList("caseStat", id, alice, new MockHttpServletResponse());
        // Keeping the top two of east 1, north 2 and south 2 gives north and south.
        assertEquals("[\"north\",\"south\"]", labels(list.getChartJson(2, -1)));
        // With one place for the tie of 2, the first row, north, is kept.
        assertEquals("[\"north\"]", labels(list.getChartJson(1, -1)));
        // -1 keeps every row, in the matrix's own order.
        assertEquals("[\"east\",\"north\",\"south\"]", labels(list.getChartJson(-1, -1)));
    }

    /**
     * Joins the text of each x_axis label into a compact JSON-style list, so that it can be
     * compared with a literal.
     */
    private static String labels(String json) {
        List labels = JSONObject.fromObject(json).getJSONObject("x_axis").getJSONObject("labels").getJSONArray("labels");
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < labels.size(); i++) {
            sb.append(i == 0 ? "\"" : ",\"").append(((JSONObject) labels.get(i)).getString("text")).append('"');
        }
        return sb.append(']').toString();
    }
}
