/*
 * Renders each child object of a loaded form to HTML against a hand-built BridgeStructure and logs
 * the output. setUp loads the properties file, then overrides the XML location and database
 * connection settings. For each child, the test fills a fresh bridge with a two-row output named
 * action1 and two string arrays, and sets a default value expression on textarea children.
 */
package wad2.test;

import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.TestCase;

import wad2.helper.LogHelper;
import wad2.model.BridgeStructure;
import wad2.model.OutputStructure;
import wad2.model.ValueSource;
import wad2.util.Config;
import wad2.vdm.ObjectAbstract;
import wad2.vdm.form;
import wad2.vdm.form_textarea;

public class VDMFormTest extends TestCase {
	
	public VDMFormTest(String name) {
		super(name);
	}	
	protected void setUp() throws Exception
	{		
		super.setUp();
		// The Config.set calls after this line override whatever the file loaded, so their values
		// take effect.
		Config.loadConfigFile("src\\wad_config.properties");
		
		Config.set("wad.applicationWadConfigXML","X:\\Workspace\\Program\\Java\\wad2\\web\\wad2.ear\\wad2.war\\wad_xml");
		Config.set("wad.databaseConnectionMode","1");
		Config.set("wad.databaseConnectionUser","pmt_sa");
		Config.set("wad.databaseConnectionPassword","<db-password>");
		Config.set("wad.databaseJdbcDriver","com.microsoft.jdbc.sqlserver.SQLServerDriver");
		Config.set("wad.databaseConnectionString","jdbc:microsoft:sqlserver://127.0.0.1:1433;DatabaseName=PMT;SelectMethod=Cursor");
	}
	protected void tearDown() throws Exception
	{
		super.tearDown();
	}
	
	public void testForm()
	{		
		form form1=new form("WorkLog","modifyOneWorkLogByWeek");
		// The loop starts at index 1, so the first child is never rendered; the null check keeps a
		// form with no children from throwing.
		for(int i=1;form1.childObjects!=null&&i<form1.childObjects.size();i++)
		{
			ObjectAbstract fObject=(ObjectAbstract)form1.childObjects.get(i);
			// A new bridge per child keeps one render's data from carrying into the next.
			BridgeStructure bridge = new BridgeStructure();
			
			HashMap map1 = new HashMap();
			map1.put("col1", "111");
			map1.put("col2", "222");
			
			HashMap map2 = new HashMap();
			map2.put("col1", "aaa");
			map2.put("col2", "bbb");
			
			ArrayList list = new ArrayList();
			list.add(map1);
			list.add(map2);
			
			// Two rows, col1/col2 being 111/222 and aaa/bbb, wrapped as the output stored under
			// "action1".
			OutputStructure output = new wad2.model.OutputStructure(list);
			bridge.putOutput("action1",output);
			ValueSource vs=new ValueSource(bridge,0);

			bridge.putStringArray("UserSn",new String[]{"98765"});
			
			bridge.putStringArray("stWeekStart",new String[]{"2009/11/11-2009/12/12"});
			// The exact class-name check matches only form_textarea itself, not any subclass.
			if(fObject.getClass().getName().equals("wad2.vdm.form_textarea"))
			((form_textarea)fObject).defaultValue = "#bridge.action1.col1";
			LogHelper.tmp(fObject.toHTML(vs), getClass());
		}
	}
}
