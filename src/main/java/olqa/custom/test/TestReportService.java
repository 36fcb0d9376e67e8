/*
 * Drives the custom-report service from OlqaCustomServiceFactory; no adapter is installed here, so
 * calls go to whatever database the service is set up with. testNewCustom creates and saves a
 * report topic, and the later tests look topics up by function name and creator and edit the first
 * one found. Those edits throw IndexOutOfBoundsException when the lookup returns an empty list, so
 * they need earlier saved data, and JUnit 3 does not fix the order in which these tests run.
 */
package olqa.custom.test;

import java.util.ArrayList;

import junit.framework.TestCase;

import olqa.custom.bo.GeneralInfo;
import olqa.custom.domain.DefaultCustomTopic;
import olqa.custom.domain.configs.CustomQuery;
import olqa.custom.domain.configs.CustomReportHeader;
import olqa.custom.domain.configs.CustomReportTable;
import olqa.custom.factory.OlqaCustomServiceFactory;
import olqa.custom.service.OlqaCustomService;

import wad2.report.handler.CrossReportHandler;

public class TestReportService extends TestCase {
	
	public void testNewCustom(){
		GeneralInfo gi = new GeneralInfo();
		gi.setId("11");
		gi.setCreator("testuser");
		gi.setDisplayName("咨询人学历与工作对比情况");
		gi.setDescription("显示学历与咨询人工作状态之间的二维表");
		gi.setFunName("zixunren");
		gi.setAccessId("access_testuser");
		OlqaCustomService customService = OlqaCustomServiceFactory.createService();
		// The service builds the report topic around gi, and save then stores it.
		DefaultCustomTopic dct = customService.createCustomReportTopic(gi);
		dct.save();
		
	}
	
	public void testLoadCustom(){
		OlqaCustomService customService = OlqaCustomServiceFactory.createService();
		// The result is discarded, so the test passes unless the lookup throws.
		customService.findCustomReportByCreator("zixunren", "testuser");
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
		// Takes the first search topic for the function and creator and replaces its query items
		// with two.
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
	
	public void testReportTable(){
		OlqaCustomService customService = OlqaCustomServiceFactory.createService();
		ArrayList list = 
			customService.findCustomReportByCreator("zixunren", "testuser");
		DefaultCustomTopic dct = (DefaultCustomTopic)list.get(0);
		CustomReportTable customReportTable = dct.getCustomReportTable();
		// Sets row, column and measure plus display options, saves, then applies the config to a
		// raw matrix from a fresh handler; the result is not checked.
		customReportTable.setRowHeader("sex");
		customReportTable.setColHeader("education");
		customReportTable.setMeasure("count");
		customReportTable.setClearZero(true);
		customReportTable.setRateConfig("Matrix.AXIS_COL");
		customReportTable.setSubtotal(true);
		customReportTable.save();
		
		customReportTable.operateMatrixByConfig(new CrossReportHandler().getRawMatrix());
	}
	
	public void testReportHeader(){
		OlqaCustomService customService = OlqaCustomServiceFactory.createService();
		ArrayList list = 
			customService.findCustomReportByCreator("zixunren", "testuser");
		DefaultCustomTopic dct = (DefaultCustomTopic)list.get(0);
		CustomReportHeader customReportHeader = dct.getCustomReportHeader();
		// Each call passes three strings in the same order customSave uses for its header configs.
		customReportHeader.setConfig("male","sex","男性");
		customReportHeader.setConfig("college","education","大学学历");
		
		customReportHeader.save();
	}
}
