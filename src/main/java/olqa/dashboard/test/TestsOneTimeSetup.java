/*
 * Wraps TestDashboard in a JUnit TestSetup so fixture data is created once before all its tests
 * and removed once after. Setup points the DAO at a mock adapter and registers three block types
 * on the shared DashboardConfig. It saves one search topic and two report topics, then saves
 * test-dashboard with four blocks referring to them. Teardown destroys the topics and the
 * dashboard by the same ids. The ids here must stay in step with the assertions in TestDashboard.
 */
package olqa.dashboard.test;

import java.util.ArrayList;
import java.util.HashMap;

import junit.extensions.TestSetup;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import olqa.custom.bo.GeneralInfo;
import olqa.custom.domain.DefaultCustomTopic;
import olqa.custom.factory.CustomDAOFactory;
import olqa.custom.test.MockDBAdapter;
import olqa.dashboard.config.DashboardConfig;
import olqa.dashboard.domain.DefaultDashboard;
import olqa.dashboard.domain.block.OlqaReportBlock;
import olqa.dashboard.domain.block.OlqaSearchBlock;
import olqa.dashboard.domain.block.UrlBlock;
import olqa.dashboard.factory.DashboardServiceFactory;
import olqa.dashboard.service.DashboardService;

public class TestsOneTimeSetup {
	public static DashboardService service;

	public static DashboardConfig config;

	public static Test suite() {
		TestSuite suite = new TestSuite();
		// TestDashboard is loaded by name once and the Class is kept in testDashboardClass for
		// later calls.
		suite.addTestSuite(testDashboardClass == null ? (testDashboardClass =
				loadClass("olqa.dashboard.test.TestDashboard")) : testDashboardClass);
		// TestSetup runs setUp and tearDown once around the whole wrapped suite, not around each
		// test method.
		TestSetup wrapper = new TestSetup(suite) {
			protected void setUp() {
				oneTimeSetUp();
			}

			protected void tearDown() {
				oneTimeTearDown();
			}
		};
		return wrapper;
	}

	/**
	 * Steps run in this order: mock adapter, service, block types, topics, then the dashboard,
	 * whose blocks name those block types and topics.
	 */
	public static void oneTimeSetUp() {
		CustomDAOFactory.createDAO().setDBAdapter(new MockDBAdapter());

		service = DashboardServiceFactory.createService();
		initDashboardConfig();
		createTestTopics();
		createDashbaord();
	}

	public static void initDashboardConfig() {
		HashMap map = new HashMap();
		// report type
		HashMap blockType = new HashMap();
		blockType.put("class",
				"olqa.dashboard.domain.block.OlqaReportBlock");
		// viewPage is what TestDashboard reads back through getBlockType().getViewPage(); the URL
		// type sets none.
		blockType.put("viewPage", "reportViewPage.jsp");
		map.put("reportBlock", blockType);
		// search block type
		blockType = new HashMap();
		blockType.put("class",
				"olqa.dashboard.domain.block.OlqaSearchBlock");
		blockType.put("viewPage", "searchViewPage.jsp");
		map.put("searchBlock", blockType);
		// url block type
		blockType = new HashMap();
		blockType.put("class", "olqa.dashboard.domain.block.UrlBlock");
		map.put("urlBlock", blockType);

		config = DashboardConfig.getInstance();
		config.setConfigs(map);

		ArrayList bts = config.getBlockTypeConfigs();
		// Fails the setup early if the config does not expose exactly the three types just
		// registered.
		TestCase.assertEquals(bts.size(), 3);
	}

	public static void oneTimeTearDown() {
		destroyTestTopics();
		destroyDashboard();
	}

	/**
	 * The ids saved here are the ones destroyTestTopics deletes and TestDashboard asserts on; all
	 * three share one function name.
	 */
	public static void createTestTopics() {

		GeneralInfo gi = new GeneralInfo();
		gi.setId("searchTopicTest");
		gi.setCreator("testuser");
		gi.setDisplayName("searchTopicTest");
		gi.setDescription("searchTopicTest");
		gi.setFunName("zixunren");
		gi.setAccessId("access_testuser");
		DefaultCustomTopic ct2 =
				new DefaultCustomTopic(gi, DefaultCustomTopic.CUSTOM_SEARCH_TOPIC);
		ct2.save();

		gi = new GeneralInfo();
		gi.setId("reportTopicTest");
		gi.setCreator("testuser");
		gi.setDisplayName("reportTopicTest");
		gi.setDescription("reportTopicTest");
		gi.setFunName("zixunren");
		gi.setAccessId("access_testuser");
		ct2 = new DefaultCustomTopic(gi, DefaultCustomTopic.CUSTOM_REPORT_TOPIC);
		ct2.save();

		gi = new GeneralInfo();
		gi.setId("reportTopicTest2");
		gi.setCreator("testuser");
		gi.setDisplayName("reportTopicTest2");
		gi.setDescription("reportTopicTest2");
		gi.setFunName("zixunren");
		gi.setAccessId("access_testuser");
		ct2 = new DefaultCustomTopic(gi, DefaultCustomTopic.CUSTOM_REPORT_TOPIC);
		ct2.save();

	}

	public static void destroyTestTopics() {
		DefaultCustomTopic.loadById("searchTopicTest").destroy();
		DefaultCustomTopic.loadById("reportTopicTest").destroy();
		DefaultCustomTopic.loadById("reportTopicTest2").destroy();
	}

	/**
	 * No colspan, rowspan or totalCol is set, so TestDashboard sees the layout defaults. Blocks
	 * are created in a different sequence from their order values: search 1, report 0, report 2,
	 * url 3.
	 */
	public static void createDashbaord() {
		GeneralInfo gi = new GeneralInfo();
		gi.setId("test-dashboard");
		gi.setCreator("testuser");
		gi.setDisplayName("仪表盘DisplayName测试");
		gi.setDescription("仪表盘description测试");
		gi.setFunName("testFunName");
		gi.setAccessId("access_testuser");

		DefaultDashboard dashboard = service.createDashboard(gi);

		String searchTopicId = "searchTopicTest";
		OlqaSearchBlock osb = (OlqaSearchBlock) dashboard.createBlock("searchBlock");
		osb.setTopicId(searchTopicId);
		osb.setTitle("searchTopicTest_title");
		osb.setOrder(1);

		String reportTopicId = "reportTopicTest";
		OlqaReportBlock orb = (OlqaReportBlock) dashboard.createBlock("reportBlock");
		orb.setTopicId(reportTopicId);
		orb.setOrder(0);

		String reportTopicId2 = "reportTopicTest2";
		OlqaReportBlock orb2 = (OlqaReportBlock) dashboard.createBlock("reportBlock");
		orb2.setTopicId(reportTopicId2);
		orb2.setOrder(2);

		UrlBlock ub = (UrlBlock) dashboard.createBlock("urlBlock");
		ub.setUrl("www.baidu.com");
		ub.setOrder(3);

		dashboard.save();
	}

	public static void destroyDashboard() {
		DefaultDashboard dashboard = DefaultDashboard.loadById("test-dashboard");
		dashboard.destroy();
	}

	// cached TestDashboard class, loaded by name on first use
	static Class testDashboardClass;

	/**
	 * A Class.forName failure is rethrown as an unchecked NoClassDefFoundError with the original
	 * exception as cause, so suite() needs no throws clause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
