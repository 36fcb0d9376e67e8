/*
 * JUnit checks on the test-dashboard fixture that TestsOneTimeSetup saves. testLoad verifies the
 * four blocks and their topics as loaded. testLayout verifies the column count and how the blocks
 * split into lines. Both load by id and create no data, so they depend on that one-time setup
 * having run.
 */
package olqa.dashboard.test;

import java.util.ArrayList;

import junit.framework.TestCase;

import olqa.custom.domain.DefaultCustomTopic;
import olqa.dashboard.domain.Dashboard;
import olqa.dashboard.domain.DashboardLayout;
import olqa.dashboard.domain.DefaultDashboard;
import olqa.dashboard.domain.block.OlqaCustomBlock;
import olqa.dashboard.domain.block.OlqaReportBlock;
import olqa.dashboard.domain.block.OlqaSearchBlock;
import olqa.dashboard.domain.block.UrlBlock;
import olqa.dashboard.domain.layout.ColumnLayout;

/**
 * <li>加载一个选定的Dashboard程序，验证其内部结构是否正确导入 <li>修改一个Block的TopicId并验证，验证Layout的分行结果
 */
public class TestDashboard extends TestCase {
	public void testLoad() {
		Dashboard dashboard = DefaultDashboard.loadById("test-dashboard");

		ArrayList blocks = dashboard.getBlocks();
		// The indexes below match the order values set in the fixture: the report block has order
		// 0 and the search block has order 1.
		assertEquals(blocks.size(), 4);

		OlqaSearchBlock searchBlock = (OlqaSearchBlock) blocks.get(1);

		DefaultCustomTopic searchTopic = searchBlock.getTopic();
		assertNotNull(searchBlock);
		assertEquals(searchTopic.getGeneralInfo().getId(), "searchTopicTest");
		assertEquals(searchBlock.getTitle(), "searchTopicTest_title");
		assertEquals(searchBlock.getBlockType().getViewPage(), "searchViewPage.jsp");

		String oldTopicId = searchBlock.getTopicId();
		// The topic id change is made only in memory and restored right after; no save is called.
		searchBlock.setTopicId("newSearchTopicId");
		assertEquals(searchBlock.getTopicId(), "newSearchTopicId");

		// restore testdata
		searchBlock.setTopicId(oldTopicId);

		OlqaReportBlock reportBlock = (OlqaReportBlock) blocks.get(0);
		DefaultCustomTopic reportTopic = reportBlock.getTopic();

		assertNotNull(reportBlock);
		assertEquals(reportTopic.getGeneralInfo().getId(), "reportTopicTest");
	}

	public void testLayout() {
		Dashboard dashboard = DefaultDashboard.loadById("test-dashboard");

		DashboardLayout ly = dashboard.getLayout();
		assertNotNull(ly);

		ColumnLayout layout = (ColumnLayout) ly;
		// 3 is the ColumnLayout default when no totalCol is stored, and the fixture never sets
		// one.
		assertEquals(layout.getTotalCol(), 3);

		// change Column num
		layout.setTotalCol(2);

		ArrayList lines = layout.getBlockLines();
		// With two columns and every colspan defaulting to 1, the four blocks split 1+1 and 1+1
		// into two lines.
		assertEquals(lines.size(), 2);

		OlqaCustomBlock b1 = (OlqaCustomBlock) ((ArrayList) lines.get(0)).get(0);
		assertEquals(b1.getTopicId(), "reportTopicTest");

		OlqaCustomBlock b2 = (OlqaCustomBlock) ((ArrayList) lines.get(0)).get(1);
		assertEquals(b2.getTopicId(), "searchTopicTest");

		OlqaCustomBlock b3 = (OlqaCustomBlock) ((ArrayList) lines.get(1)).get(0);
		assertEquals(b3.getTopicId(), "reportTopicTest2");

		UrlBlock b4 = (UrlBlock) ((ArrayList) lines.get(1)).get(1);
		assertEquals(b4.getUrl(), "www.baidu.com");
	}

}
