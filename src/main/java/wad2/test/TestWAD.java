/*
 * JUnit 3 test class that drives the WAD helpers and model loaders against definition files:
 * generating XML from an entity, running a query function, and loading forms, results, reports and
 * functions. Each load test sets wad.applicationWadConfigXML, then builds the same definition
 * twice without and twice with the extra arguments, logging before each build. Pairs of loaded
 * objects are compared with ObjectEx.compareComplexObjects and the result is logged.
 */
package wad2.test;

import junit.framework.TestCase;

import wad2.helper.FunctionHelper;
import wad2.helper.LogHelper;
import wad2.model.BridgeStructure;
import wad2.model.Function;
import wad2.model.OutputStructure;
import wad2.tools.funManager.FunFormHelper;
import wad2.tools.vdm.VDMHelper;
import wad2.tools.wad.WADHelper;
import wad2.util.Config;
import wad2.util.ObjectEx;
import wad2.vdm.FormReport;
import wad2.vdm.form;
import wad2.vdm.result;

public class TestWAD extends TestCase {
	/**
	 * entityName names the source entity and wadName the generated WAD, which several tests also
	 * use to build function names.
	 */
	String entityName = "TEST1";
	String wadName = "1Test";

	/**
	 * setUp runs before each test method, so every test starts from the properties file before
	 * applying its own Config.set overrides.
	 */
	public void setUp() {
		Config.loadConfigFile("src\\wad_config.properties");
	}

	/**
	 * JUnit 3 runs only public void methods whose names begin with "test"; the "ttest" prefix
	 * means this and the other ttest methods run only if called directly.
	 */
	public void ttestWADXMLGenerate() throws Exception {
		WADHelper wadHelper = new WADHelper();
		wadHelper.transEntity2WADFile(this.wadName, this.entityName);
		VDMHelper vdmHelper = new VDMHelper();
		vdmHelper.transEntity2VDMEditFile(this.wadName, this.entityName);
		vdmHelper.transEntity2VDMResultFile(this.wadName, this.entityName);
		vdmHelper.transEntity2VDMWebFrameFile(this.wadName, this.entityName);
	}

	/**
	 * The function name is "query" plus wadName, for example "query1Test".
	 */
	public void ttestWADFunction() throws Exception {
		FunctionHelper fhelper = new FunctionHelper(this.wadName, "query"
				+ this.wadName);
		BridgeStructure bridge = new BridgeStructure();
		OutputStructure osReturn = fhelper.process2(null, bridge, true);
		// The sub-output is fetched and discarded; only the SQL command string is logged.
		osReturn.getSubOutput(3, 2);
		LogHelper.tmp(fhelper.getCommandSqlString(), getClass());
	}

	/**
	 * The log lines before each construction mark where each of the four loads starts.
	 */
	public void ttestVDMFormLoad() throws Exception {
		Config
				.set("wad.applicationWadConfigXML",
						"\\\\10.1.9.187\\d$\\projects\\NB328\\webapp\\nbdc\\xml_WAD\\");
		LogHelper.tmp("load form", getClass());
		form fEdit = new form("functions\\VDM_zuzhiyanpanjieguo_Form.xml",
				"queryzuzhiyanpanjieguo");
		LogHelper.tmp("load form again", getClass());
		fEdit = new form("functions\\VDM_zuzhiyanpanjieguo_Form.xml",
				"queryzuzhiyanpanjieguo");

		LogHelper.tmp("load form with ref", getClass());
		// The extra true and "edit" arguments select the "with ref" loading path that the log
		// messages name.
		form fEdit2 = new form("functions\\VDM_zuzhiyanpanjieguo_Form.xml",
				"queryzuzhiyanpanjieguo", true, "edit");
		LogHelper.tmp("load form with ref again", getClass());
		fEdit2 = new form("functions\\VDM_zuzhiyanpanjieguo_Form.xml",
				"queryzuzhiyanpanjieguo", true, "edit");
	}

	public void ttestVDMResultLoad() throws Exception {
		Config
				.set("wad.applicationWadConfigXML",
						"\\\\10.1.9.187\\d$\\projects\\NB328\\webapp\\nbdc\\xml_WAD\\");
		LogHelper.tmp("load result", getClass());
		result rList = new result("functions\\VDM_zuzhiyanpanjieguo_Result.xml",
				"resultzuzhiyanpanjieguo");
		LogHelper.tmp("load result again", getClass());
		rList = new result("functions\\VDM_zuzhiyanpanjieguo_Result.xml",
				"resultzuzhiyanpanjieguo");

		LogHelper.tmp("load result with ref", getClass());
		result rList2 = new result("functions\\VDM_zuzhiyanpanjieguo_Result.xml",
				"resultzuzhiyanpanjieguo", true);
		LogHelper.tmp("load result with ref again", getClass());
		rList2 = new result("functions\\VDM_zuzhiyanpanjieguo_Result.xml",
				"resultzuzhiyanpanjieguo", true);
	}

	public void ttestVDMReportLoad() throws Exception {
		Config
				.set("wad.applicationWadConfigXML",
						"\\\\10.1.9.187\\d$\\projects\\NB328\\webapp\\nbdc\\xml_WAD\\");
		LogHelper.tmp("load FormReport", getClass());
		FormReport frReport = new FormReport("functions\\Report_zuzhiyanpanjieguo.xml",
				"zuzhiyanpanjieguo");
		LogHelper.tmp("load FormReport again", getClass());
		frReport = new FormReport("functions\\Report_zuzhiyanpanjieguo.xml",
				"zuzhiyanpanjieguo");

		LogHelper.tmp("load FormReport with ref", getClass());
		FormReport frReport2 = new FormReport(
				"functions\\Report_zuzhiyanpanjieguo.xml", "zuzhiyanpanjieguo", true);
		LogHelper.tmp("load FormReport with ref again", getClass());
		frReport2 = new FormReport("functions\\Report_zuzhiyanpanjieguo.xml",
				"zuzhiyanpanjieguo", true);
	}

	public void ttestWADFunctionLoad() throws Exception {
		Config
				.set("wad.applicationWadConfigXML",
						"\\\\10.1.9.187\\d$\\projects\\NB328\\webapp\\nbdc\\xml_WAD\\");
		LogHelper.tmp("load WADFunction", getClass());
		Function function = new Function("functions\\WAD_binguanjingneizhusurenyuan_Config.xml",
				"querybinguanjingneizhusurenyuan2");
		LogHelper.tmp("load WADFunction again", getClass());
		function = new Function("functions\\WAD_binguanjingneizhusurenyuan_Config.xml",
				"querybinguanjingneizhusurenyuan2");
		LogHelper.tmp("load WADFunction with ref", getClass());
		Function function2 = new Function("functions\\WAD_binguanjingneizhusurenyuan_Config.xml",
				"querybinguanjingneizhusurenyuan2", true, "query");
		LogHelper.tmp("load WADFunction with ref again", getClass());
		function2 = new Function("functions\\WAD_binguanjingneizhusurenyuan_Config.xml",
				"querybinguanjingneizhusurenyuan2", true, "query");

		// The "with ref" function is compared against the plain load of the same definition, and
		// the comparison result is logged.
		LogHelper.tmp(ObjectEx.compareComplexObjects(function2, function, "",
				true), getClass());
	}

	public void ttestFunHelper() throws Exception {
		Config
				.set("wad.applicationWadConfigXML",
						"\\\\10.1.9.187\\d$\\projects\\NB328\\webapp\\nbdc\\xml_WAD\\");
		// Loads the same function id through getQueryByFunId and getQueryByFunId2 and logs how the
		// two forms differ.
		FunFormHelper f = FunFormHelper.getInstance();
		form f1 = f.getQueryByFunId("GXFXbinguanjingneizhusurenyuan");
		form f2 = f.getQueryByFunId2("GXFXbinguanjingneizhusurenyuan");
		LogHelper.tmp(ObjectEx.compareComplexObjects(f1, f2, "", true), getClass());
	};

	/**
	 * The only method here with a "test" prefix, so it is the one JUnit runs.
	 */
	public void testObjectCompare() throws Exception {
		Config
				.set("wad.applicationWadConfigXML",
						"\\\\10.1.43.6\\d$\\Dept\\jboss-4.0.2\\server\\default\\deploy\\wad2.ear\\wad2.war\\wad_xml\\");
		LogHelper.tmp("load WADFunction", getClass());
		Function function = new Function("WorkLog",
				"checkWorkLogDays");
		LogHelper.tmp("load WADFunction again", getClass());
		Function function2 = new Function("WorkLog",
		"queryWorkLog");
		LogHelper.tmp("load WADFunction with ref", getClass());
		// function3 is built but takes no part in the comparison below; only function2 and
		// function are compared.
		Function function3 = new Function("WorkLog",
		"getErrorLogListByUser");
	
	
		
		LogHelper.tmp(ObjectEx.compareComplexObjects(function2, function, "",
				true), getClass());
	}
}
