/*
 * Exercises the custom-topic domain objects by saving, reloading and deleting topic "11" in the
 * database that MockDBAdapter reaches. setUp installs that adapter on the factory's DAO before
 * each test. JUnit 3 runs only the methods prefixed test, so the atest methods are skipped, and
 * the custom helpers run only when atestLoad or atestSave call them. The helpers share the field
 * ct, so customLoad must fill it before the others read it.
 */
package olqa.custom.test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import junit.framework.TestCase;

import olqa.custom.bo.CatalogCustomItem;
import olqa.custom.bo.GeneralInfo;
import olqa.custom.domain.CatalogCustomTopic;
import olqa.custom.domain.DefaultCustomTopic;
import olqa.custom.domain.configs.CustomCatalog;
import olqa.custom.domain.configs.CustomQuery;
import olqa.custom.domain.configs.CustomReportHeader;
import olqa.custom.domain.configs.CustomReportTable;
import olqa.custom.domain.configs.CustomResult;
import olqa.custom.factory.CustomDAOFactory;
import olqa.custom.factory.OlqaCustomServiceFactory;
import olqa.custom.service.OlqaCustomService;

import wad2.model.BaseStructure;
import wad2.model.BridgeStructure;
import wad2.report.handler.CrossReportHandler;
import wad2.report.handler.matrix.Matrix;
import wad2.vdm.formObject;

public class TestDomain extends TestCase {
	/**
	 * Topic loaded by customLoad and read by every helper after it; null until customLoad runs.
	 */
	DefaultCustomTopic ct = null;

	protected void setUp() throws Exception {
		super.setUp();

		// Points the factory's DAO at MockDBAdapter; the topics below are never handed an adapter
		// of their own.
		CustomDAOFactory.createDAO().setDBAdapter(new MockDBAdapter());
	}

	
	/**
	 * Writes topic "11" for testCustomCatalog and testCustomDestroy. JUnit 3 does not fix method
	 * order, so those tests call this one themselves first.
	 */
	public void testSaveCatalog(){
		// These are the values the load tests read back, such as the description and access id
		// asserted in TestCustomDAO.
		GeneralInfo gi = new GeneralInfo();
		gi.setId("11");
		gi.setCreator("admin");
		gi.setDisplayName("自定义配置2");
		gi.setDescription("自定义说明");
		gi.setFunName("zixunren");
		gi.setAccessId("access_testuser");
		
		CatalogCustomTopic ct3 = new CatalogCustomTopic(gi,"CUSTOM_CATALOG");
		// The last argument is the parent id: testCustomCatalog expects getNode("") to hold the
		// two nodes given "" here, and dic1 to hold the three given "dic1".
		ct3.getCustomCatalog().addChild("dic1", "目录1", "0", "");
		ct3.getCustomCatalog().addChild("dic1-1", "目录1-1", "0", "dic1");
		ct3.getCustomCatalog().addChild("dic1-2", "目录1-2", "0", "dic1");
		ct3.getCustomCatalog().addChild("dic1-3", "目录1-3", "0", "dic1");
		ct3.getCustomCatalog().addChild("dic2", "目录2", "0", "");
		ct3.save();
	}
	public void testCustomCatalog(){
		// Without this call the load below would depend on whatever an earlier run left in the
		// database.
		testSaveCatalog();
		CatalogCustomTopic ct4 = CatalogCustomTopic.loadById("11");
		CustomCatalog customCatalog = ct4.getCustomCatalog();
		CatalogCustomItem root = customCatalog.getNode("");
		// 2 counts dic1 and dic2; the three dic1-x nodes sit one level down and are counted at
		// dic1.
		assertEquals(root.getChildren().size(),2);
		CatalogCustomItem node = customCatalog.getNode("dic1");
		System.out.println(node.getChildren().size());
		assertEquals(node.getChildren().size(),3);		
	}
	public void testCustomDestroy(){
		testSaveCatalog();
		CatalogCustomTopic ct4 = CatalogCustomTopic.loadById("11");
		// Deletes topic "11". The catalog test writes it again before reading it.
		ct4.destroy();
	}
	
	
	/**
	 * The a prefix keeps JUnit 3 from running this; it runs only when called by hand.
	 */
	public void atestSave(){
		customSave();
	}
	/**
	 * Saves topic "11" as a report topic with one query item, one result item, a row and column
	 * header and two header configs; the atestLoad checks assume exactly this data.
	 */
	public void customSave(){
		
		GeneralInfo gi = new GeneralInfo();
		gi.setId("11");
		gi.setCreator("testuser");
		gi.setDisplayName("自定义配置2");
		gi.setDescription("自定义说明");
		gi.setFunName("zixunren");
		gi.setAccessId("access_testuser");
		
		
		DefaultCustomTopic ct2 = new DefaultCustomTopic(gi,DefaultCustomTopic.CUSTOM_REPORT_TOPIC);
		// Clearing first means the saved query holds only the item added next, which customQuery
		// counts as one.
		ct2.getCustomQuery().clearCustomItems();
		ct2.getCustomQuery().addCustomItem("sex", "男", "0");
		ct2.getCustomResult().clearCustomItems();
		ct2.getCustomResult().addCustomItem("name", "", "0");
		
		// customReportTable later expects two items, matching these two header settings.
		ct2.getCustomReportTable().setRowHeader("sex");
		ct2.getCustomReportTable().setColHeader("educationName");
		
		CustomReportHeader ch = ct2.getCustomReportHeader();
		ch.setConfig("sh","city","河南");
		ch.setConfig("ms","type","民事诉讼");
		ct2.save();
	}
	
	/**
	 * Relies on customSave having stored topic "11" earlier, since nothing here writes it; the
	 * closing destroy removes that topic.
	 */
	public void atestLoad(){
		
		customLoad();
		customQuery();
		customResult();
		customReportTable();
		customCopy();
		customHeader();
		ct.destroy();
	}
	
	public void customLoad(){
		// If the load finds nothing, assertNotNull fails and stops atestLoad before any helper
		// reads ct.
		ct = DefaultCustomTopic.loadById("11");
		
		assertNotNull(ct);
		
		assertEquals(ct.getGeneralInfo().getDescription(), "自定义说明");

	}
	
	public void customQuery(){
		CustomQuery customQuery = ct.getCustomQuery();
		// Both conversions must carry the single sex item: toReportBS as a string value,
		// toReportCons as a String array whose first entry is that value.
		BridgeStructure structure = customQuery.toReportBS();
		assertEquals(structure.getString("sex"), "男");
		HashMap map = customQuery.toReportCons();
		assertEquals(((String[])map.get("sex"))[0], "男");
		assertEquals(customQuery.getCustomItems().size(),1);
		
	}
	public void customResult(){
		CustomResult customResult = ct.getCustomResult();
		assertEquals(customResult.getCustomItems().size(), 1);
	}

	public void customReportTable(){
		CustomReportTable customTable = ct.getCustomReportTable();
		
		assertEquals(customTable.getCustomItems().size(),2);
		
		// Each setter is checked only by its own getter on the in-memory object; nothing here
		// saves the change.
		customTable.setSubtotal(false);
		assertEquals(customTable.needSubtotal(),false);
		
		customTable.setClearZero(true);
		assertEquals(customTable.needClearZero(),true);
		
		customTable.setRateConfig("AXIS_COL");
		assertEquals(customTable.getRateConfig(),"AXIS_COL");
	}
	
	public void customHeader(){
		System.out.println("-----测试自定义报表表头");
		CustomReportHeader ch = ct.getCustomReportHeader();
		assertEquals(ch.getCustomItems().size(),2);
		// Takes a raw matrix from a fresh handler and applies the stored header configs; the
		// result is printed, not asserted.
		Matrix matrix = new CrossReportHandler().getRawMatrix();
		matrix = ch.operateMatrixByConfig(matrix);
		System.out.println(matrix.toHtmlTable());
		System.out.println("-----结束自定义报表表头");
	}
	
	public void customCopy(){
		GeneralInfo newGi = new GeneralInfo();
		// Only the id is set, so the description asserted below can only come from the copy of
		// topic "11".
		newGi.id = "222";
		
		DefaultCustomTopic ctt = new DefaultCustomTopic(newGi,DefaultCustomTopic.CUSTOM_REPORT_TOPIC);
		
		ctt.copyConifgFrom("11");
		assertNotNull(ctt);
		
		assertEquals(ctt.getGeneralInfo().getDescription(), "自定义说明");

		CustomQuery customQuery = ctt.getCustomQuery();
		BridgeStructure bs = customQuery.toReportBS();
		assertEquals(bs.getString("sex"), "男");
		HashMap map = customQuery.toReportCons();
		assertEquals(((String[])map.get("sex"))[0], "男");
		assertEquals(customQuery.getCustomItems().size(),1);
		
		// Removes the copy stored as "222"; topic "11" stays for the destroy at the end of
		// atestLoad.
		ctt.destroy();
	}
	
	/**
	 * Lists report topics for the function name and prints each display name, then loads a fixed
	 * id and prints the defaultValue of each field the service returns.
	 */
	public  void atestService(){
		OlqaCustomService service = OlqaCustomServiceFactory.createService();
		ArrayList list = service.findCustomReportByFun("zixunren");
		
		for(Iterator iter = list.iterator(); iter.hasNext();){
			DefaultCustomTopic dct = (DefaultCustomTopic)iter.next();
			System.out.println(dct.getGeneralInfo().getDisplayName());
		}
		
		DefaultCustomTopic topic = DefaultCustomTopic.loadById("-270768421");
		
		BaseStructure structure = service.filterQueryByValue(topic,false);
		String[] strings = structure.keyList();
		for(int i = 0; i< strings.length;i++){
			// Every entry is cast to formObject, so any other value type in the structure throws
			// ClassCastException.
			formObject fo = (formObject)structure.get(strings[i]);
			System.out.println(fo.getFieldValueByName("defaultValue"));
		}
	}

}
