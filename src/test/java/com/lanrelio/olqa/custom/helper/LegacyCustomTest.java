/*
 * Tests the legacy custom store against the report test data, which is started before each test
 * and stopped after it. Setup empties the five custom tables, so no row left by another test can
 * change what is loaded or counted. One test stores a query plan built by `plan`, reads it back,
 * applies it to the query form of `caseStat` through `CustomFilter`, and deletes it. The other
 * test stores a statistic that carries a filter plan, builds a two-level group tree, and checks
 * the HTML and JSON that the group and report-tree helpers produce from that data.
 */
package com.lanrelio.olqa.custom.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import net.sf.json.JSONArray;
import olqa.ReportTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.lanrelio.olqa.common.CustomQueryObject;
import com.lanrelio.olqa.common.CustomStatisticObject;

import wad2.dbaccess.DB;

/** The query plans, statistics and user groups of the legacy custom store. */
public class LegacyCustomTest {
    @Before
    public void setUp() throws Exception {
        ReportTestSupport.start();
        // Clearing every custom table on each run keeps the tests independent of each other and of
        // their order.
        DB.command("delete from OLQA_CUSTOMQUERY_INFO");
        DB.command("delete from OLQA_CUSQUERYEDIT_INFO");
        DB.command("delete from OLQA_CUSQUERYRESULT_INFO");
        DB.command("delete from OLQA_CUSTOMSTATISTIC_INFO");
        DB.command("delete from OLQA_TREEGROUP_INFO");
    }

    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }

    /**
     * Builds a plan for form `caseStat` owned by alice, with one edit item (field, value, order
     * "0") and an empty result list. The display name is the upper-cased name, so "q1" becomes
     * "Q1". The group may be null, as it is for the statistic's filter.
     */
    private static CustomQueryObject plan(String name, String group, String field, String value) {
        CustomQueryObject plan = new CustomQueryObject();
        plan.name = name;
        plan.formName = "caseStat";
        plan.displayName = name.toUpperCase();
        plan.groupName = group;
        plan.creator = "alice";
        HashMap item = new HashMap();
        item.put("fieldname", field);
        item.put("fieldvalue", value);
        item.put("order", "0");
        plan.formEditObject = new ArrayList(Arrays.asList(new Object[] {item}));
        plan.resultObject = new ArrayList();
        return plan;
    }

    @Test
    public void queryPlansAreStoredLoadedAndDeleted() throws Exception {
        CustomQueryHelper helper = new CustomQueryHelper();
        // The value holds a single quote, so the round trip checks that "o'north" is stored and
        // read back unchanged.
        assertTrue(helper.addCustomQuery(plan("q1", "g1", "region", "o'north"), true, null));
        CustomQueryObject loaded = helper.getCustomQueryInfo("q1", "alice");
        assertEquals("caseStat", loaded.formName);
        assertEquals("o'north", ((HashMap) loaded.formEditObject.get(0)).get("fieldvalue"));
        // the plan applied to the function's query form: only its field, with its value as default
        CustomFilter filter = new CustomFilter();
        // The field tree of `caseStat` is expected to have two children, while the filtered form
        // below keeps only one field.
        assertEquals(2, ((java.util.List) filter.getFunFieldTree("caseStat").get("children")).size());
        wad2.model.BaseStructure fields = filter.formObjectFilter(
                wad2.tools.funManager.FunFormHelper.getInstance().getQueryByFunId("caseStat").childObjects, loaded);
        assertEquals(1, fields.size());
        assertEquals("o'north", ((wad2.vdm.formObject) fields.get(0)).getFieldValueByName("defaultValue"));
        helper.deleteCusQuery("q1", "alice", true);
        // After the delete, the lookup is expected to return an object whose `formName` is null
        // rather than null itself, so the assertion reads the field.
        assertNull(helper.getCustomQueryInfo("q1", "alice").formName);
    }

    @Test
    public void statisticsWithTheirFilterInGroups() throws Exception {
        CustomStatisticObject stat = new CustomStatisticObject();
        stat.name = "s1";
        stat.displayName = "S1";
        stat.formName = "caseStat";
        stat.groupName = "g1";
        stat.creator = "alice";
        stat.isSysDefine = "0";
        stat.xDimensionList = new ArrayList(Arrays.asList(new String[] {"ST_TYPE"}));
        stat.yDimensionList = new ArrayList(Arrays.asList(new String[] {"ST_REGION", "ACCEPT_YEAR"}));
        stat.measureList = new ArrayList(Arrays.asList(new String[] {"CNT"}));
        // The filter is a plan with a null group; loading the statistic by id must bring back its
        // edit item with the value "south".
        stat.filter = plan("s1filter", null, "region", "south");
        new CustomStatisticHelper().addCusStatistic(stat, true, null);
        CustomStatisticObject loaded = new CustomStatisticHelper().findReportObjById("s1");
        // The y dimensions keep their stored order: ST_REGION before ACCEPT_YEAR.
        assertEquals("[ST_REGION, ACCEPT_YEAR]", loaded.yDimensionList.toString());
        assertEquals("south", ((HashMap) loaded.filter.formEditObject.get(0)).get("fieldvalue"));

        TreeHelper groups = new TreeHelper();
        // g1 hangs under "root" and g2 under g1. The expected JSON is g1 with its one child g2,
        // which has no children of its own.
        groups.addChildTreeGroup("g1", "G1", "alice", "root", "", "", "0");
        groups.addChildTreeGroup("g2", "G2", "alice", "g1", "", "", "0");
        assertEquals("{\"children\":[{\"children\":[],\"id\":\"g2\",\"text\":\"G2\"}],\"id\":\"g1\",\"text\":\"G1\"}",
                net.sf.json.JSONObject.fromObject(groups.getDHXGroupTree("g1")).toString());
        MockHttpServletRequest request = ReportTestSupport.request("alice", "*", "*");
        request.addParameter("stGroupName", "g1");
        MockHttpServletResponse response = new MockHttpServletResponse();
        groups.ajaxRequestHandler(request, response);
        String html = response.getContentAsString();
        // As alice, the HTML for g1 must link its child g2 through getChildElement and end with
        // S1, the display name of the statistic stored in g1.
        assertTrue(html, html.indexOf("onclick=\"getChildElement('g2');\"") > 0 && html.endsWith("S1<br></div>"));
        // another user sees none of alice's own groups, whichever user the request names
        request = ReportTestSupport.request("bob", "*", "*");
        // The parameter names alice, but the request's user is bob; the output is expected to
        // contain no g2.
        request.addParameter("stUserId", "alice");
        request.addParameter("stGroupName", "g1");
        response = new MockHttpServletResponse();
        new TreeHelper().ajaxRequestHandler(request, response);
        assertTrue(response.getContentAsString(), response.getContentAsString().indexOf("g2") < 0);

        // In the expected tree, s1 sits two levels below the first root entry: first node, first
        // child, then its first child.
        JSONArray tree = JSONArray.fromObject(new CusReportTreeHelper().getReportTreeJson(null));
        assertEquals("s1", tree.getJSONObject(0).getJSONArray("children").getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("id"));
    }
}
