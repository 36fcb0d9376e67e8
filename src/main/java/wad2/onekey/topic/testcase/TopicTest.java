/*
 * Exercises the topic DAO, the topic service, the JSON helper and the configuration singleton by
 * building topic, item and mapping objects in memory and passing them on. JUnit 3 runs only public
 * void methods whose names start with "test", so of these methods only testSpring runs. The other
 * three can still be called by hand. testSpring asserts that the configuration reports a search
 * step of 500 and a pool size of 3.
 */
package wad2.onekey.topic.testcase;

import junit.framework.TestCase;

import wad2.onekey.topic.dao.TopicDao;
import wad2.onekey.topic.dao.TopicDaoFactory;
import wad2.onekey.topic.domain.ItemMapping;
import wad2.onekey.topic.domain.OneKeyTopic;
import wad2.onekey.topic.domain.TopicItem;
import wad2.onekey.topic.factory.OneKeyTopicServiceFactory;
import wad2.onekey.topic.helper.OlqaFunctionHelper;
import wad2.onekey.topic.helper.TopicJsonHelper;
import wad2.onekey.topic.service.OneKeyTopicService;
import wad2.tools.olqaconfig.OnekeyConfigHelper;
import wad2.vdm.OlqaFunction;

public class TopicTest extends TestCase{
	
	/**
	 * Builds two topics that share structure: item is added to both topics, and mapping2 is
	 * attached to both item2 and item3. oneKeyTopic2 is saved before oneKeyTopic.
	 */
	public void atestDao(){
		TopicDao dao = TopicDaoFactory.createTopicDao();
		OneKeyTopic oneKeyTopic = new OneKeyTopic ();
		oneKeyTopic.id="testId";
		oneKeyTopic.name="testName";
		TopicItem item= new TopicItem();
		item
		.id="itemId";
		item.name="itemName";
		
		TopicItem item2= new TopicItem();
		item2
		.id="itemId2";
		item2.name="itemName2";
		
		TopicItem item3= new TopicItem();
		item3
		.id="itemId3";
		item3.name="itemName3";
		
		ItemMapping mapping = new ItemMapping();
		mapping.id="testMID";mapping.fundId="testFunId";mapping.funAttribute="testAttribute";
		ItemMapping mapping2 = new ItemMapping();
		mapping2.id="testMID2";mapping2.fundId="testFunId2";mapping2.funAttribute="testAttribute2";
		ItemMapping mapping3 = new ItemMapping();
		mapping3.id="testMID3";mapping3.fundId="testFunId3";mapping3.funAttribute="testAttribute3";
		ItemMapping mapping4= new ItemMapping();
		mapping4.id="testMID4";mapping4.fundId="testFunId4";mapping4.funAttribute="testAttribute4";
		ItemMapping mapping5 = new ItemMapping();
		mapping5.id="testMID5";mapping5.fundId="testFunId5";mapping5.funAttribute="testAttribute5";
		
		OneKeyTopic oneKeyTopic2 = new OneKeyTopic ();
		oneKeyTopic2.id="testId2";
		oneKeyTopic2.name="testName2";
		
		item.addMapping(mapping);
		item2.addMapping(mapping2);
		item2.addMapping(mapping3);
		item2.addMapping(mapping4);
		// mapping2 already belongs to item2; adding it here makes one mapping object reachable
		// from two items.
		item3.addMapping(mapping2);
		item3.addMapping(mapping5);
		oneKeyTopic.addItem(item);
		oneKeyTopic.addItem(item2);
		oneKeyTopic.addItem(item3);
		// The same item instance is now held by oneKeyTopic and oneKeyTopic2.
		oneKeyTopic2.addItem(item);
		
		
		dao.saveOrUpdate(oneKeyTopic2);
		dao.saveOrUpdate(oneKeyTopic);
	}
	
	/**
	 * Round trip through the service. It adds a topic, reads it back by id, checks the item name
	 * and the mapping's fundId, removes the topic, and expects a later lookup to return null.
	 */
	public void atestService(){
		OneKeyTopicService service = OneKeyTopicServiceFactory.createTopicService();
		OneKeyTopic oneKeyTopic = new OneKeyTopic ();
		oneKeyTopic.id="testId";
		oneKeyTopic.name="testName";
		TopicItem item= new TopicItem();
		item
		.id="itemId";
		item.name="itemName";
		item.checkers="number,date";
		ItemMapping mapping = new ItemMapping();
		mapping.id="testMID";mapping.fundId="testFunId";mapping.funAttribute="testAttribute";
		
		item.addMapping(mapping);
		oneKeyTopic.addItem(item);
		// The topic is persisted under the id "testId". The lookup below and the removal depend on
		// that id.
		service.addTopic(oneKeyTopic);
		oneKeyTopic = service.findTopicById("testId");
		assertNotNull(oneKeyTopic);
		TopicItem item2 = oneKeyTopic.findItemById("itemId");
		assertEquals(item2.name,"itemName");
		ItemMapping m = item2.findMappingById("testMID");
		assertEquals( m.fundId,"testFunId");
		
		service.removeTopicById("testId");
		
		oneKeyTopic = service.findTopicById("testId");
		assertNull(oneKeyTopic);
	}
	
	/**
	 * Asks for the function list JSON once. It then asks for the input data JSON, with the flag
	 * set to true, for each function OlqaFunctionHelper returns, and asserts that every result is
	 * non-null.
	 */
	public void atestJsonHelper(){
		TopicJsonHelper topicJsonHelper = new TopicJsonHelper();
		String json = topicJsonHelper.getFunctionListJson();
		System.out.println(json);
		assertNotNull(json);
		OlqaFunction [] olqaFunction = OlqaFunctionHelper.getOlqaFunctions();
		for(int i=0;i<olqaFunction.length;i++)
		{
			
			json = topicJsonHelper.getInputDataListJson(olqaFunction[i].name,true);
			System.out.println(olqaFunction[i].name+":"+json);
			assertNotNull(json);
		}
	}
	/**
	 * The printed values are the same getters that the assertions below check against fixed
	 * numbers.
	 */
	public void testSpring()
	{
		OnekeyConfigHelper onekeyConfigHelper = OnekeyConfigHelper.getInstance();
		System.out.println(onekeyConfigHelper.getSearchStep());
		System.out.println(onekeyConfigHelper.getPoolSize());
		int i = onekeyConfigHelper.getSearchStep();
		int j = onekeyConfigHelper.getPoolSize();
		assertEquals(i,500);
		assertEquals(j,3);
		
	}
}
