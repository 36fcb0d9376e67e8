/*
 * Manual JUnit test that rebuilds a dashboard with id dashboardtest against a mock database
 * adapter. It registers three block types, removes any earlier copy, and creates the dashboard
 * through the shared service. It then adds two report blocks and one URL block and saves. Both
 * report blocks point at the same stored report topic, whose display name becomes their title.
 */
package olqa.dashboard.test;

import java.util.HashMap;

import junit.framework.TestCase;

import olqa.custom.bo.GeneralInfo;
import olqa.custom.domain.DefaultCustomTopic;
import olqa.custom.factory.CustomDAOFactory;
import olqa.custom.test.MockDBAdapter;
import olqa.dashboard.config.DashboardConfig;
import olqa.dashboard.domain.DashboardLayout;
import olqa.dashboard.domain.DefaultDashboard;
import olqa.dashboard.domain.block.OlqaReportBlock;
import olqa.dashboard.domain.block.UrlBlock;
import olqa.dashboard.domain.layout.ColumnLayout;
import olqa.dashboard.factory.DashboardServiceFactory;
import olqa.dashboard.service.DashboardService;

/**
 * 手动测试代码,构建测试用的Dashboard。
 * 
 * 
 */
public class BuildTestDashboard extends TestCase {
	private DashboardConfig config;

	public void test() {
		// Points the DAO from the factory at the mock adapter before any load or save below.
		CustomDAOFactory.createDAO().setDBAdapter(new MockDBAdapter());

		DashboardService service = DashboardServiceFactory.createService();

		// Registers the block type names that are passed to createBlock below.
		initDashboardConfig();

		// Removes any dashboard saved by an earlier run under the same id before recreating it.
		DefaultDashboard.loadById("dashboardtest").destroy();

		GeneralInfo gi = new GeneralInfo();
		gi.setId("dashboardtest");
		gi.setCreator("testuser");
		gi.setDisplayName("仪表盘DisplayName测试");
		gi.setDescription("仪表盘description测试");
		gi.setFunName("testFunName");
		gi.setAccessId("access_testuser");

		DefaultDashboard dashboard = service.createDashboard(gi);

		DashboardLayout ly = dashboard.getLayout();
		ColumnLayout layout = (ColumnLayout) ly;

		// Reads the display name of the stored report topic that both report blocks below use.
		String title = DefaultCustomTopic.loadById("-265685825").getGeneralInfo().getDisplayName();

		// define report block
		String reportTopicId = "-265685825";
		OlqaReportBlock orb = (OlqaReportBlock) dashboard.createBlock("reportBlock");
		orb.setTopicId(reportTopicId);
		orb.setShowTable(true);
		orb.setTitle(title);
		orb.setOrder(0);
		layout.setBlockColspan(orb, 1);
		layout.setBlockRowspan(orb, 1);

		// report 2
		String reportTopicId2 = "-265685825";
		OlqaReportBlock orb2 = (OlqaReportBlock) dashboard.createBlock("reportBlock");
		orb2.setTopicId(reportTopicId2);
		orb2.setTitle(title);
		orb2.setOrder(2);
		// With the default three columns and blocks taken in order 0, 2, 3, colspans 1, 2 and 3
		// fill lines as 1+2, then 3 alone, in getBlockLines.
		layout.setBlockColspan(orb2, 2);

		// define Url block
		UrlBlock ub = (UrlBlock) dashboard.createBlock("urlBlock");
		ub.setUrl("http://www.baidu.com");
		ub.setOrder(3);
		ub.setTitle("百度");
		layout.setBlockRowspan(ub, 1);
		layout.setBlockColspan(ub, 3);

		dashboard.save();
	}

	public void initDashboardConfig() {
		HashMap map = new HashMap();
		// report type
		HashMap blockType = new HashMap();
		blockType.put("class",
				"olqa.dashboard.domain.block.OlqaReportBlock");
		map.put("reportBlock", blockType);
		// search block type
		blockType = new HashMap();
		blockType.put("class",
				"olqa.dashboard.domain.block.OlqaSearchBlock");
		map.put("searchBlock", blockType);
		// url block type
		blockType = new HashMap();
		blockType.put("class", "olqa.dashboard.domain.block.UrlBlock");
		map.put("urlBlock", blockType);

		// Installs the map of type names to classes on the shared config instance.
		config = DashboardConfig.getInstance();
		config.setConfigs(map);
	}
}
