/*
 * Exercises the custom-search side of the service from OlqaCustomServiceFactory: creating a search
 * topic, finding topics by function name and creator, and rewriting their query and result items.
 * No adapter is set, so calls go to the database the service is configured with. Tests that take
 * list.get(0) need at least one stored search topic, such as the one testNewCustom saves, and
 * JUnit 3 does not promise testNewCustom runs first. testGetCustomConfig only prints what the
 * other tests stored.
 */
package olqa.custom.test;

import java.util.ArrayList;
import java.util.Iterator;

import junit.framework.TestCase;

import olqa.custom.bo.CommonCustomItem;
import olqa.custom.bo.GeneralInfo;
import olqa.custom.domain.DefaultCustomTopic;
import olqa.custom.domain.configs.CustomQuery;
import olqa.custom.domain.configs.CustomResult;
import olqa.custom.factory.OlqaCustomServiceFactory;
import olqa.custom.service.OlqaCustomService;

public class TestSearchService extends TestCase{
	
	public void testNewCustom(){
		GeneralInfo gi = new GeneralInfo();
		gi.setId("11");
		gi.setCreator("testuser");
		gi.setDisplayName("09年咨询人");
		gi.setDescription("罗列所有09年来我中心进行咨询的咨询人");
		gi.setFunName("zixunren");
		gi.setAccessId("access_testuser");
		OlqaCustomService customService = OlqaCustomServiceFactory.createService();
		// Same kind of gi as in TestReportService, but the service builds a search topic rather
		// than a report topic.
		DefaultCustomTopic dct = customService.createCustomSearchTopic(gi);
		dct.save();
		
	}
	
	public void testLoadCustom(){
		OlqaCustomService customService = OlqaCustomServiceFactory.createService();
		// The result is discarded; the test fails only if the lookup throws.
		customService.findCustomSearchByCreator("zixunren", "testuser");
	}
	
	public void testLoadCustom2(){
		String id = "343242";
		DefaultCustomTopic.loadById(id);
	}
	
	public void testDestroyCustom(){
		String id = "343242";
		// Needs a topic with this id to exist, since destroy is called on whatever loadById
		// returns.
		DefaultCustomTopic dct = DefaultCustomTopic.loadById(id);
		dct.destroy();
	}
	
	public void testQueryCondition(){
		OlqaCustomService customService = OlqaCustomServiceFactory.createService();
		ArrayList list = 
			customService.findCustomSearchByCreator("zixunren", "testuser");
		DefaultCustomTopic dct = (DefaultCustomTopic)list.get(0);
		CustomQuery customQuery = dct.getCustomQuery();
		// Clearing first means the saved query holds exactly the two items added next.
		customQuery.clearCustomItems();
		customQuery.addCustomItem("sex","男","0");
		customQuery.addCustomItem("name","","0");
		customQuery.save();
	}
	
	public void testResultList(){
		OlqaCustomService customService = OlqaCustomServiceFactory.createService();
		ArrayList list = 
			customService.findCustomSearchByCreator("zixunren", "testuser");
		DefaultCustomTopic dct = (DefaultCustomTopic)list.get(0);
		CustomResult customResult = dct.getCustomResult();
		customResult.clearCustomItems();
		// The third argument is "0" for name and "1" for sex, the only item in these tests not
		// given "0".
		customResult.addCustomItem("name","","0");
		customResult.addCustomItem("sex","","1");
		customResult.save();
	}
	
	public void testGetCustomConfig(){
		OlqaCustomService customService = OlqaCustomServiceFactory.createService();
		ArrayList list = 
			customService.findCustomSearchByCreator("zixunren", "testuser");
		DefaultCustomTopic dct = (DefaultCustomTopic)list.get(0);
		CustomQuery customQuery = dct.getCustomQuery();
		ArrayList queryCustomItems = customQuery.getCustomItems();
		// Prints each query item as field, a space, then value; the cast assumes every item is a
		// CommonCustomItem.
		for(Iterator iter = queryCustomItems.iterator();iter.hasNext();){
			CommonCustomItem tmp = (CommonCustomItem)iter.next();
			System.out.println(new StringBuffer().append(tmp.getField())
					.append(" ")
					.append(tmp.getValue()).toString());
		}
		CustomResult customResult = dct.getCustomResult();
		ArrayList resultCustomItems = customResult.getCustomItems();
		// Same output for the result items; nothing in this test is asserted.
		for(Iterator iter = resultCustomItems.iterator();iter.hasNext();){
			CommonCustomItem tmp = (CommonCustomItem)iter.next();
			System.out.println(new StringBuffer().append(tmp.getField())
					.append(" ")
					.append(tmp.getValue()).toString());
		}

	}
}
