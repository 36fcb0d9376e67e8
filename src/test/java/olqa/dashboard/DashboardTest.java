/*
 * Exercises dashboards and the topic navigation trees against the report store that
 * ReportTestSupport starts before each test and stops after it. setUp saves one custom report
 * topic for alice, with a row header and a measure set on its report table. Each test reads that
 * topic back through a dashboard block, a function tree or a catalog. Dashboards are built from a
 * GeneralInfo through the dashboard service, given blocks, saved and reloaded by id. Catalogs are
 * built, saved and reloaded under the id "alice". Access is judged on mock requests made by the
 * support class.
 */
package olqa.dashboard;

import static olqa.ReportTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import olqa.ReportTestSupport;
import olqa.custom.bo.GeneralInfo;
import olqa.custom.domain.CatalogCustomTopic;
import olqa.custom.domain.DefaultCustomTopic;
import olqa.custom.factory.OlqaCustomServiceFactory;
import olqa.custom.util.web.CatalogTreeJsonHelper;
import olqa.custom.util.web.FunTreeJsonHelper;
import olqa.dashboard.domain.DefaultDashboard;
import olqa.dashboard.domain.block.OlqaReportBlock;
import olqa.dashboard.domain.block.UrlBlock;
import olqa.dashboard.domain.layout.ColumnLayout;
import olqa.dashboard.factory.DashboardServiceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Dashboards and the navigation trees over a user's topics. */
public class DashboardTest {
    /**
     * Alice's request, built once in setUp and handed to the access lookup and the tree helpers
     * below.
     */
    private MockHttpServletRequest alice;
    /**
     * The saved topic whose id the report block and the catalog leaves point at.
     */
    private DefaultCustomTopic topic;

    @Before
    public void setUp() throws Exception {
        ReportTestSupport.start();
        alice = ReportTestSupport.request("alice", "*", "caseAccess");
        GeneralInfo gi = new GeneralInfo();
        gi.setCreator("alice");
        gi.setFunName("caseStat");
        gi.setDisplayName("by type");
        topic = new DefaultCustomTopic(gi, DefaultCustomTopic.CUSTOM_REPORT_TOPIC);
        topic.getCustomReportTable().setCustomField("rowHeader", "ST_TYPE");
        topic.getCustomReportTable().setCustomField("measure", "AMOUNT");
        // Saved here so that the blocks and catalogs that refer to it by its id can load it back
        // in each test.
        topic.save();
    }

    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }

    @Test
    public void dashboardWithColumnLayoutAndBlocks() {
        GeneralInfo gi = new GeneralInfo();
        gi.setCreator("alice");
        gi.setFunName("caseStat");
        DefaultDashboard dashboard = DashboardServiceFactory.createService().createDashboard(gi);
        ((ColumnLayout) dashboard.getLayout()).setTotalCol(2);
        OlqaReportBlock report = (OlqaReportBlock) dashboard.createBlock("reportBlock");
        report.setTopicId(topic.getGeneralInfo().getId());
        report.setShowTable(true);
        UrlBlock url = (UrlBlock) dashboard.createBlock("urlBlock");
        url.setUrl("http://localhost/x");
        ((ColumnLayout) dashboard.getLayout()).setBlockColspan(url, 2);
        // A third block, of the custom type, left unconfigured; it counts towards the three blocks
        // loaded back.
        dashboard.createBlock("customBlock");
        // Saving and then reloading by id checks that the layout, the blocks and their settings
        // survive storage, not only the objects in memory.
        dashboard.save();

        DefaultDashboard loaded = DefaultDashboard.loadById(dashboard.getId());
        assertEquals(3, loaded.getBlocks().size());
        List lines = loaded.getLayout().getBlockLines();
        // the URL block spans both columns, so each block stands in a line of its own
        assertEquals(3, lines.size());
        // The report block was created first, so it heads the first line; its first matrix row,
        // joined by the support class's row helper, comes from the topic's data.
        OlqaReportBlock block = (OlqaReportBlock) ((List) lines.get(0)).get(0);
        assertTrue(block.doesShowTable());
        assertEquals("/olqaclient/dashboard/block.jsp", block.getBlockType().getViewPage());
        assertEquals("civil 22", row(block.getMatrix(), 0));
        assertEquals("http://localhost/x", ((UrlBlock) ((List) lines.get(1)).get(0)).getUrl());
        // Looking the dashboard up by the function name caseStat with alice's request finds the
        // one saved above.
        assertEquals(1, DashboardServiceFactory.createService().findDashboardWithAccess("caseStat", alice).size());
    }

    @Test
    public void publishedDashboardIsSeenWithTheDashboardRightsAlone() {
        GeneralInfo gi = new GeneralInfo();
        gi.setCreator("alice");
        gi.setFunName("caseStat");
        // Published before the dashboard is created from it, so that the access handler can grant
        // the view on the dashboard right alone.
        gi.publish();
        DefaultDashboard dashboard = DashboardServiceFactory.createService().createDashboard(gi);
        MockHttpServletRequest bob = ReportTestSupport.request("bob", "OLQA_DASHBOARD_VIEW", "caseAccess");
        // Bob's session gets a function access other than caseAccess, so his dashboard-view right
        // is all that can allow the view.
        bob.getSession().setAttribute("olqa_funreport_access", "otherAccess");
        assertTrue(OlqaCustomServiceFactory.createService().getAccessHandler().canViewDashboard(bob, dashboard));
    }

    @Test
    public void functionTreeWithTheUsersTopics() {
        // The helper returns JSON text. The first element is the root, its children are functions
        // and their children are the user's topics.
        JSONObject root = JSONArray.fromObject(new FunTreeJsonHelper().getReportTreeJson(alice)).getJSONObject(0);
        JSONObject fun = root.getJSONArray("children").getJSONObject(0);
        assertEquals("caseStat", fun.getString("id"));
        JSONObject leaf = fun.getJSONArray("children").getJSONObject(0);
        assertEquals("by type", leaf.getString("text"));
        // Alice created the topic in setUp, and its leaf is marked editable for her.
        assertEquals(true, leaf.getBoolean("canEdit"));
        // no access to the function: an empty tree
        MockHttpServletRequest bob = ReportTestSupport.request("bob", "*", "otherAccess");
        root = JSONArray.fromObject(new FunTreeJsonHelper().getReportTreeJson(bob)).getJSONObject(0);
        assertEquals(0, root.getJSONArray("children").size());
    }

    @Test
    public void catalogBuiltByThePagesCallsReadsBackAsTree() {
        // as customTopic.jsp's addNode, renameNode, removeNode and nodeTopics do
        GeneralInfo gi = new GeneralInfo();
        // The catalog is stored under the id set here, which the later loadById calls use.
        gi.setId("alice");
        CatalogCustomTopic catalog = new CatalogCustomTopic(gi, "CUSTOM_CATALOG");
        // addChild takes an id, a text, a third value left null here, and a parent id. A null
        // parent puts the folder at the top, and the topic leaf goes under f1 with the text
        // CATALOG_LEAF.
        catalog.getCustomCatalog().addChild("f1", "mine", null, null);
        catalog.getCustomCatalog().addChild("f2", "old", null, null);
        catalog.getCustomCatalog().addChild(topic.getGeneralInfo().getId(), "CATALOG_LEAF", null, "f1");
        catalog.save();
        catalog = CatalogCustomTopic.loadById("alice");
        // Renames f1 and removes f2 after a reload, as separate page calls would, so both edits
        // must also survive the second save.
        catalog.getCustomCatalog().modifyChild("f1", "cases", null, null);
        catalog.getCustomCatalog().removeNode("f2");
        catalog.save();
        catalog = CatalogCustomTopic.loadById("alice");
        // Finds the topics filed under folder f1; the leaf's id resolves to the topic saved in
        // setUp.
        List topics = OlqaCustomServiceFactory.createService().findCustomByCatolog("f1", catalog);
        assertEquals("by type", ((DefaultCustomTopic) topics.get(0)).getGeneralInfo().getDisplayName());
        JSONArray folders = JSONArray.fromObject(new CatalogTreeJsonHelper().getExtTreeJson(
                catalog.getCustomCatalog(), alice)).getJSONObject(0).getJSONArray("children");
        // Only the renamed f1 is left at the top, and its child shows the topic's display name,
        // not the CATALOG_LEAF text it was stored with.
        assertEquals(1, folders.size());
        assertEquals("cases", folders.getJSONObject(0).getString("text"));
        assertEquals("by type", folders.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("text"));
    }

    @Test
    public void catalogTreeDropsTopicsThatAreGone() {
        GeneralInfo gi = new GeneralInfo();
        gi.setId("alice");
        CatalogCustomTopic catalog = new CatalogCustomTopic(gi, "CUSTOM_CATALOG");
        // The third argument is "0" for the folder and the live leaf, and "1" for the leaf whose
        // id names no saved topic.
        catalog.getCustomCatalog().addChild("f1", "mine", "0", null);
        catalog.getCustomCatalog().addChild(topic.getGeneralInfo().getId(), "CATALOG_LEAF", "0", "f1");
        catalog.getCustomCatalog().addChild("gone", "CATALOG_LEAF", "1", "f1");
        catalog.save();
        JSONObject root = JSONArray.fromObject(new CatalogTreeJsonHelper().getExtTreeJson(
                CatalogCustomTopic.loadById("alice").getCustomCatalog(), alice)).getJSONObject(0);
        JSONArray leaves = root.getJSONArray("children").getJSONObject(0).getJSONArray("children");
        // Only the leaf whose topic exists appears under the folder; the "gone" leaf is left out
        // of the JSON.
        assertEquals(1, leaves.size());
        assertEquals("by type", leaves.getJSONObject(0).getString("text"));
        // The catalog, reloaded after the tree was built from it, is checked for two custom items.
        assertEquals(2, CatalogCustomTopic.loadById("alice").getCustomCatalog().getCustomItems().size());
    }
}
