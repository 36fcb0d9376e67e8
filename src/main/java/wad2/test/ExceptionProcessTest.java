/*
 * Checks that FunctionHelper reports each kind of failure through an unsuccessful OutputStructure
 * and a WADException whose message names the cause. The single run test walks through a missing
 * model file, an unknown function, an unknown action, a database login failure, an unknown table
 * and a missing required value, asserting each time on the last line of the full message. setUp
 * loads the properties file and then overrides the XML location and database settings in Config.
 */
package wad2.test;

import java.sql.Connection;
import java.util.ArrayList;

import junit.framework.TestCase;

import wad2.dbaccess.DB;
import wad2.helper.FunctionHelper;
import wad2.model.BridgeStructure;
import wad2.model.OutputStructure;
import wad2.util.Config;
import wad2.util.StringProcess;

public class ExceptionProcessTest extends TestCase {

	public ExceptionProcessTest(String name) {
		super(name);
	}

	protected void setUp() throws Exception {
		super.setUp();
		// The file is read first so the Config.set calls below take precedence over its values.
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
	}
	/**
	 * Splits on CRLF and returns the last line, so "outer\r\ninner cause" gives "inner cause"; the
	 * + "" turns the element into a String.
	 */
	private String getRootErrorString(String sErrorMessage){
		ArrayList alErrStr = StringProcess.String2ArrayList(sErrorMessage, "\r\n");
		return alErrStr.get(alErrStr.size() - 1) + "";
	}
	public void testFunctionHelperException(){
		OutputStructure osReturn = null;
		BridgeStructure bridge = null;
		FunctionHelper fHelper = new FunctionHelper();

		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765", "98766", "98767"});
		osReturn = fHelper.process2(null, bridge, "Test999", "getGroupInfo");
		assertEquals(false, osReturn.success());
		assertTrue(fHelper.getWADException().getRootMessage().startsWith(
				"WADException:Model:not exists xml file or load failed(filename:"));
		osReturn = fHelper.process2(null, bridge, "Test", "getGroupInfo999");
		assertEquals(false, osReturn.success());
		assertTrue(this.getRootErrorString(fHelper.getWADException().getAllMessage()).startsWith(
			"WADException:Model:can't find special Function"));
		fHelper.setFunctionName("getGroupInfo");
		osReturn = fHelper.processAction2("getGroupInfo999", null, bridge, true);
		assertEquals(false, osReturn.success());
		assertTrue(this.getRootErrorString(fHelper.getWADException().getAllMessage()).startsWith(
			"WADException:Model:can't find special action"));

		// Config is static shared state, so a wrong password is set to force a login failure and
		// the configured one is restored right after the assertion.
		Config.set("wad.databaseConnectionPassword","sa2");
		osReturn = fHelper.process2(null, bridge, "Test", "getGroupInfo");
		assertEquals(false, osReturn.success());
		assertTrue(this.getRootErrorString(fHelper.getWADException().getAllMessage()).startsWith(
			"[Microsoft][SQLServer 2000 Driver for JDBC][SQLServer]Login failed for user"));
		Config.set("wad.databaseConnectionPassword","<db-password>");

		fHelper.loadFunctionConfig("Test", "getGroupInfo");
		// Points the action at a table name the database lacks to provoke an invalid-object error.
		fHelper.getAction("getGroupInfo").setSql("SELECT * FROM SSM_GROUP2 WHERE 1=1");
		osReturn = fHelper.process2(null, bridge);
		assertEquals(false, osReturn.success());
		assertTrue(this.getRootErrorString(fHelper.getWADException().getAllMessage()).startsWith(
			"[Microsoft][SQLServer 2000 Driver for JDBC][SQLServer]Invalid object name "));

		Config.set("wad.databaseConnectionPassword","<db-password>");
		fHelper.loadFunctionConfig("Test", "getGroupInfo");
		// Without groupid the call is expected to fail the required-value check.
		bridge.remove("groupid");
		osReturn = fHelper.process2(null, bridge);
		assertEquals(false, osReturn.success());
		assertTrue(this.getRootErrorString(fHelper.getWADException().getAllMessage()).startsWith(
			"WADException:Helper:missing the required value"));
		// Restores groupid so the bridge ends as it began.
		bridge.putStringArray("groupid", new String[]{"98765", "98766", "98767"});

		return;
	}
	/**
	 * JUnit 3 runs only public void methods whose names start with test, so the ttest prefix keeps
	 * this method from running.
	 */
	public void ttestDBConnectionException(){
		Connection con = DB.getConnection();
		assertNotNull(con);
		DB.query(con, "select * from ssm_user");
		DB.closeConnection(con);	
	}

}
