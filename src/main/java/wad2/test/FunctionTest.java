/*
 * Runs FunctionHelper functions from the Test and SSM models against the configured database and
 * checks the returned row counts. The group tests write rows under ids 98765, 98766 and 98767, and
 * tearDown calls removeGroupInfo for those ids after each test. JUnit 3 runs only
 * testInsertOrUpdateProcess; the ttest methods are skipped because only names starting with test
 * are run.
 */
package wad2.test;

import junit.framework.TestCase;

import wad2.helper.FunctionHelper;
import wad2.model.BridgeStructure;
import wad2.model.OutputStructure;
import wad2.util.Config;

public class FunctionTest extends TestCase {

	public FunctionTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		Config.loadConfigFile("src\\wad_config.properties");
		Config.set("wad.applicationWadConfigXML","X:\\Workspace\\Program\\Java\\wad2\\web\\wad2.ear\\wad2.war\\wad_xml");
		Config.set("wad.databaseConnectionMode","1");
		Config.set("wad.databaseConnectionUser","pmt_sa");
		Config.set("wad.databaseConnectionPassword","<db-password>");
		Config.set("wad.databaseJdbcDriver","com.microsoft.jdbc.sqlserver.SQLServerDriver");
		Config.set("wad.databaseConnectionString",   
			"jdbc:microsoft:sqlserver://127.0.0.1:1433;DatabaseName=PMT;SelectMethod=Cursor");		
	}

	protected void tearDown() throws Exception {
		super.tearDown();
		BridgeStructure bridge = null;
		FunctionHelper fHelper = new FunctionHelper();
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765", "98766", "98767"});
		// The result of this cleanup call is discarded and not checked.
		fHelper.process2(null, bridge, "Test", "removeGroupInfo");
	}
	/**
	 * Expects a login with these credentials to return no rows.
	 */
	public void ttestSingleProcess(){
		OutputStructure osReturn = null;
		BridgeStructure bridge = null;
		FunctionHelper fHelper = new FunctionHelper();
		bridge = new BridgeStructure();
		bridge.putString("UserId", "0173");
		bridge.putString("PassWord", "abcde");
		osReturn = fHelper.process2(null, bridge, "SSM", "login");
		assertEquals(0, osReturn.getTotalRecord());
	}
	
	public void ttestAutoMultivalue(){
		OutputStructure osReturn = null;
		BridgeStructure bridge = null;
		FunctionHelper fHelper = new FunctionHelper();
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765", "98766"});
		// One groupname is given for two groupids; the assertion below expects a row for each id.
		bridge.putStringArray("groupname", new String[]{"forJunitTest12345"});
		osReturn = fHelper.process2(null, bridge, "Test", "addGroupInfo");
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765", "98766"});
		bridge.putStringArray("groupname", new String[]{"forJunitTest12345"});
		osReturn = fHelper.process2(null, bridge, "Test", "getGroupInfo");
		assertEquals(2, osReturn.getTotalRecord());
	}
	
	/**
	 * Adds groups in rounds and checks after each round that the count equals the number of
	 * distinct ids, so re-adding existing ids must not create duplicates.
	 */
	public void testInsertOrUpdateProcess(){
		OutputStructure osReturn = null;
		BridgeStructure bridge = null;
		FunctionHelper fHelper = new FunctionHelper();
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765", "98766"});
		bridge.putStringArray("groupname", new String[]{"forJunitTest12345"});
		osReturn = fHelper.process2(null, bridge, "Test", "addGroupInfo");
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765", "98766"});
		bridge.putStringArray("groupname", new String[]{"forJunitTest12345"});
		osReturn = fHelper.process2(null, bridge, "Test", "getGroupInfo");
		assertEquals(2, osReturn.getTotalRecord());

		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765", "98766"});
		bridge.putStringArray("groupname", new String[]{"forJunitTest12345"});
		// Second add of the same two ids: the count must stay at 2.
		osReturn = fHelper.process2(null, bridge, "Test", "addGroupInfo");
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765", "98766"});
		bridge.putStringArray("groupname", new String[]{"forJunitTest12345"});
		osReturn = fHelper.process2(null, bridge, "Test", "getGroupInfo");
		assertEquals(2, osReturn.getTotalRecord());

		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765", "98767"});
		bridge.putStringArray("groupname", new String[]{"forJunitTest12345"});
		// 98765 already exists and 98767 is new, so querying all three ids must give 3 rows.
		osReturn = fHelper.process2(null, bridge, "Test", "addGroupInfo");
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765", "98766", "98767"});
		bridge.putStringArray("groupname", new String[]{"forJunitTest12345"});
		osReturn = fHelper.process2(null, bridge, "Test", "getGroupInfo");
		assertEquals(3, osReturn.getTotalRecord());

		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98767", ""});
		bridge.putStringArray("groupname", new String[]{"forJunitTest78901"});
		// addGroupInfo3 gets 98767 and an empty id with a new name; the same bridge is then
		// queried and must yield 2 rows.
		osReturn = fHelper.process2(null, bridge, "Test", "addGroupInfo3");
		bridge.putStringArray("groupname", new String[]{"forJunitTest78901"});
		osReturn = fHelper.process2(null, bridge, "Test", "getGroupInfo");
		assertEquals(2, osReturn.getTotalRecord());
		
		// Removes with that same bridge, after which the three original ids must return 2 rows,
		// consistent with 98767 being deleted.
		fHelper.process2(null, bridge, "Test", "removeGroupInfo");
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765", "98766","98767"});
		osReturn = fHelper.process2(null, bridge, "Test", "getGroupInfo");		
		assertEquals(2, osReturn.getTotalRecord());
	}
}
