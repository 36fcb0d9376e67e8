/*
 * Runs FunctionHelper by hand: it points the helper at a function configuration XML file, fills a
 * BridgeStructure with inputs, runs process2 with false as third argument and prints the SQL the
 * helper built. Only testQuery3 is called from main; the other methods follow the same steps with
 * different files, functions and inputs. The helper is set up either by setConfigFileName plus the
 * functionName field or by the two-argument constructor.
 */
package wad2.test;

import wad2.helper.FunctionHelper;
import wad2.model.BridgeStructure;
import wad2.model.ValueType;

public class TestFunctionAction{	
	private static void testQueryCustom() throws Exception{	
	}
	private static void testQuery3() throws Exception{	
		String sWadFunctionXml = "x:\\devhome\\program\\java\\wad2\\wad_xml\\WAD_Test_Config.xml";
		String sFunctionName = "testQuery3";
		String sActionName = "testQuery3";
		
		FunctionHelper fhelper = new FunctionHelper();
		
		fhelper.setConfigFileName(sWadFunctionXml);
		fhelper.functionName = sFunctionName;

		BridgeStructure bridge = new BridgeStructure();
		bridge.putString("title","你好");
		bridge.putString("wadCMPtitle","LIKE");

		fhelper.process2(null,bridge,false);
		// Read after process2, so the printed commandSql is the one built for this bridge.
		System.out.println(fhelper.getActionHelper(sActionName).commandSql);

		System.out.println(fhelper.getFullCommandSql());

	}
	
	private static void testQuery2() throws Exception{		
		String sWadFunctionXml = "x:\\devhome\\program\\java\\wad2\\wad_xml\\WAD_dldProcessEventInfo_Config.xml";
		String sFunctionName = "querydldProcessEventInfo";
		String sActionName = "querydldProcessEventInfo";
		
		// The constructor takes the XML path and function name together, in place of the setter
		// and field assignment used in the other methods.
		FunctionHelper fhelper = new FunctionHelper(sWadFunctionXml,sFunctionName);

		BridgeStructure bridge = new BridgeStructure();
		bridge.putString("stEventStreet","%310110013%");
		bridge.putString("stEventStatus","EVENT_STATUS_5;EVENT_STATUS_6;EVENT_STATUS_7");
		bridge.putString("nmTimeoutFlag","0");
		fhelper.process2(null,bridge,false);
		
		System.out.println(fhelper.getCommandSql(sActionName));
	}
	
	private static void testQuery() throws Exception{		
		String sWadFunctionXml = "x:\\devhome\\program\\java\\wad2\\wad_xml\\WAD_Test_Config.xml";
		String sFunctionName = "queryTest";
		String sActionName = "queryTest";
		
		FunctionHelper fhelper = new FunctionHelper();
		
		fhelper.setConfigFileName(sWadFunctionXml);
		fhelper.functionName = sFunctionName;

		BridgeStructure bridge = new BridgeStructure();
		bridge.putString("subInput1","value2Bridge");
		bridge.putString("stInputTime","20090121-20100101");
		bridge.putString("stProjectName","项目 名称");
		bridge.putString("CERTNO","12345;56789");
		
		fhelper.process2(null,bridge,false);
		System.out.println(fhelper.getActionHelper(sActionName).commandSql);
		System.out.println(fhelper.getFullCommandSql());

	}
	private static void testInsert() throws Exception{		
		String sWadFunctionXml = "x:\\devhome\\program\\java\\wad2\\wad_xml\\WAD_Test_Config.xml";
		String sFunctionName = "updateTest";
		// The action name differs from the function name here, so the helper is asked for
		// insertActionName inside updateTest.
		String sActionName = "insertActionName";		
		
		FunctionHelper fhelper = new FunctionHelper();
		fhelper.setConfigFileName(sWadFunctionXml);
		fhelper.functionName = sFunctionName;

		BridgeStructure bridge = new BridgeStructure();

		bridge.putString("stCommonInput","Contenttt");
		bridge.putString("stOne2n","20090121-20100101");
		bridge.putString("stProjectName","项目名称");
		bridge.putString("CERTNO","12345;56789");
		
		fhelper.process2(null,bridge,false);
		System.out.println(fhelper.getActionHelper(sActionName).commandSql);
		System.out.println(fhelper.getFullCommandSql());

	}
	public static void main(String[] args) throws Exception{
		new ValueType();
		testQuery3();
	}
}
