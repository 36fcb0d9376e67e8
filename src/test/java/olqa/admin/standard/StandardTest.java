/*
 * Builds a catalogue in the Standard from StandardFactory: topic t1, holding item i1, mapped by m1
 * to attribute stName of function person. It then finds that mapping by function and topic, and
 * renders the topics as a tree of maps with text, children and attributes. The admin configuration
 * is started inside the test, and teardown restores the webapp's own.
 */
package olqa.admin.standard;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import olqa.ReportTestSupport;
import olqa.admin.AdminTestSupport;
import olqa.admin.standard.domain.Standard;
import olqa.admin.standard.factory.StandardFactory;
import olqa.admin.standard.web.StandardTree;
import olqa.admin.topic.bo.ItemInfo;
import olqa.admin.topic.bo.ItemMappingInfo;
import olqa.admin.topic.bo.TopicInfo;
import olqa.admin.topic.domain.ItemMapping;

import org.junit.After;
import org.junit.Test;

public class StandardTest {
    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }


    @Test
    public void buildsTheCatalogueFindsMappingsByFunctionAndShowsTheTree() throws Exception {
        AdminTestSupport.start();
        Standard standard = StandardFactory.createStandard();
        TopicInfo topic = new TopicInfo();
        topic.setId("t1");
        topic.setDisplayName("人员信息");
        // The topic must be in the standard before findTopicById can return it for the item to be
        // added.
        standard.addTopic(topic);
        ItemInfo item = new ItemInfo();
        item.setId("i1");
        item.setDisplayName("姓名");
        ItemMappingInfo mapping = new ItemMappingInfo();
        mapping.setId("m1");
        mapping.fundId = "person";
        mapping.funAttribute = "stName";
        // The mapping is attached through the value addItem returns.
        standard.findTopicById("t1").addItem(item).addMapping(mapping);

        // The search covers mappings of function person within topic t1 only.
        List mappings = standard.findMappingByFun("person", new String[] { "t1" });
        assertEquals("stName", ((ItemMapping) mappings.get(0)).getMappingInfo().getFunAttribute());
        Map node = (Map) new StandardTree().getStandartTree(standard.getTopics()).get(0);
        assertEquals("人员信息", node.get("text"));
        Map child = (Map) ((List) node.get("children")).get(0);
        // The item node carries hasmap as the string "true", because the item has a mapping.
        assertEquals("true", ((Map) child.get("attributes")).get("hasmap"));
        // The topic is removed once the checks are done.
        standard.removeTopicById("t1");
    }
}
