/*
 * Exercises Standard against the test catalog: setUp adds a topic with id testId holding one item,
 * test renames that topic through its node info, and tearDown removes it again.
 */
package olqa.admin.standard.testcase;

import junit.framework.TestCase;

import olqa.admin.standard.domain.Standard;
import olqa.admin.standard.factory.StandardFactory;
import olqa.admin.topic.bo.ItemInfo;
import olqa.admin.topic.bo.TopicInfo;
import olqa.admin.topic.domain.Topic;
import olqa.util.catalog.bo.NodeInfo;

public class StandardTest extends TestCase {

	private Standard standard;

	public StandardTest() {
		standard = StandardFactory.createTestStandard();
	}
	

	protected void setUp() throws Exception {
		super.setUp();
		TopicInfo ti = new TopicInfo();
		ti.setId("testId");
		ti.setDisplayName("人员");
		ti.setOrder("1");
		// If testId is already in the file, addTopic returns null and the next line throws.
		Topic topic = standard.addTopic(ti);
		ItemInfo ii;
		ii = new ItemInfo();
		ii.setDisplayName("testItemName");
		ii.setIsHidden(false);
		topic.addItem(ii);
	}

	

	protected void tearDown() throws Exception {
		super.tearDown();
		standard.removeTopicById("testId");
	}

	public void test(){
		Topic topic = standard.findTopicById("testId");
		NodeInfo nodeInfo = topic.getNodeInfo();
		
		nodeInfo.setDisplayName("人员2");
		topic.updateNodeInfo(nodeInfo);
	}
}
