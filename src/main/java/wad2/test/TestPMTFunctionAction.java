/*
 * Runs one named function from a WAD function definition file against a database, passing an old
 * and a new user serial number. modifyUserSn loads the base properties, overrides the database
 * settings in Config, points a FunctionHelper at the definition file and function name, and hands
 * it a BridgeStructure holding both numbers.
 */
package wad2.test;

import wad2.helper.FunctionHelper;
import wad2.model.BridgeStructure;
import wad2.util.Config;

public class TestPMTFunctionAction{
	
	public static void modifyUserSn(int iOldUserSn,int iNewUserSn) throws Exception
	{
		Config.loadConfigFile("src\\wad_config.properties");
		// These puts must come after loadConfigFile, so the values loaded from the properties file
		// are replaced rather than replacing them.
		Config.getProperties().put("wad.databaseConnectionUser", "pmt_jicheng_sa");
		Config.getProperties().put("wad.databaseConnectionPassword", "<db-password>");
		Config.getProperties().put("wad.databaseJdbcDriver", "net.sourceforge.jtds.jdbc.Driver");
		Config.getProperties().put("wad.databaseConnectionString", "jdbc:jtds:sqlserver://10.1.10.26:1433/PMT_JICHENG;tds=8.0;lastupdatecount=true");

		
		String sWadFunctionXml="\\\\10.1.10.26\\d$\\worklog\\xml\\wad_xml_wd\\WAD_SsmPmt_Config.xml";
		String sFunctionName="modifyUserSn";
		
		FunctionHelper fhelper = new FunctionHelper();
		// The config file and functionName must be set before process2, which runs the named
		// function from that file.
		fhelper.setConfigFileName(sWadFunctionXml);
		fhelper.functionName=sFunctionName;
		
		BridgeStructure bridge = new BridgeStructure();
		// Both numbers go in as strings, for example 107011 becomes "107011" under nmOldUserSn.
		bridge.putString("nmOldUserSn",""+iOldUserSn);
		bridge.putString("nmNewUserSn",""+iNewUserSn);
		
		fhelper.process2(null, bridge, true);
	}
	
	public static void main(String[] args) throws Exception{
		modifyUserSn(107011,2850);
	}
}
