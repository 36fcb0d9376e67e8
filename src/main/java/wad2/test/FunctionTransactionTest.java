/*
 * JUnit 3 tests of transaction behaviour, first with plain JDBC through DB and then through
 * FunctionHelper running functions of the "Test" group. setUp loads the properties file and then
 * overrides the connection and XML location keys in Config, so every DB and FunctionHelper call in
 * a test uses those values. Each test works on the ssm_group rows with ids 98765, 98766 and 98767
 * and asserts that none exist at the start. tearDown removes all three ids through
 * removeGroupInfo, so rows committed by one test do not break the empty-table checks of the next.
 */
package wad2.test;

import java.sql.Connection;
import java.sql.SQLException;

import junit.framework.TestCase;

import wad2.dbaccess.DB;
import wad2.helper.FunctionHelper;
import wad2.model.BridgeStructure;
import wad2.model.Function;
import wad2.model.OutputStructure;
import wad2.util.Config;

public class FunctionTransactionTest extends TestCase {

	/**
	 * JUnit 3 passes the name of the test method this instance runs.
	 */
	public FunctionTransactionTest(String name) {
		super(name);		
	}
	
	protected void setUp() throws Exception {
		super.setUp();
		// The relative Windows path only resolves when the test runs from the project root, and
		// the Config.set calls below run after this load so their values are applied on top of the
		// loaded file.
		Config.loadConfigFile("src\\wad_config.properties");
		//设置wad_config.xml的路径
		Config.set("wad.applicationWadConfigXML","X:\\Devhome\\Program\\Java\\wad2\\web\\wad2.ear\\wad2.war\\wad_xml");
		//设置连接类型为ConnectionString
		Config.set("wad.databaseConnectionMode","1");
		//设置数据库连接用户名
		Config.set("wad.databaseConnectionUser","pmt_sa");
		//设置数据库连接密码
		Config.set("wad.databaseConnectionPassword","PASSWORD");
		//设置JDBCDriverClass
		Config.set("wad.databaseJdbcDriver","com.microsoft.jdbc.sqlserver.SQLServerDriver");		
		//设置JDBCConnectionString
		Config.set("wad.databaseConnectionString","jdbc:microsoft:sqlserver://127.0.0.1:1433;DatabaseName=PMT;SelectMethod=Cursor");		
	}
	protected void tearDown() throws Exception {
		super.tearDown();
		//删除测试数据
		BridgeStructure bridge = null;
		// A new helper is used here, so its commit mode does not depend on anything a test changed
		// on its own helper.
		FunctionHelper fHelper =  new FunctionHelper();
		
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		// Removes the three test ids whether or not the test reached its own cleanup, keeping the
		// start-of-test count of 0 valid for the next test.
		fHelper.process2(null,bridge,"Test","removeGroupInfo");
		
	}
	public void testDBConnection(){
		// Only checks that a connection is returned and that a query on ssm_user runs; the query
		// result is not inspected.
		Connection con = DB.getConnection();
		assertNotNull(con);		
		DB.query(con,"select * from ssm_user");	
		DB.closeConnection(con);		
	}
	public void testJdbcTransaction(){
		Connection con = DB.getConnection();
		OutputStructure osReturn = null;
		//关闭自动提交
		try {
			// With auto-commit off, every command below on this connection stays in one
			// transaction until commit or rollback.
			con.setAutoCommit(false);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	    //添加数据
		osReturn = new OutputStructure(DB.query(con,"select * from ssm_group where nm_sn= 98765"));
		// Precondition for the counts that follow: if 98765 already existed, the insert would
		// leave 2 rows or fail.
		assertEquals(0,osReturn.getTotalRecord());//确认默认数据没有id为98765的group
		DB.command(con,"insert into ssm_group(nm_sn,st_name) values(98765,'forJunitTest')");
		osReturn = new OutputStructure(DB.query(con,"select * from ssm_group where nm_sn= 98765"));
		assertEquals(1,osReturn.getTotalRecord());//确认已经添加一条数据
		//删除数据
		DB.command(con,"delete from ssm_group where nm_sn= 98765");
		try {
			// Commits the insert and the delete together, so their net effect is no row, which the
			// following query confirms.
			con.commit();//删除完毕，commit
		} catch (SQLException e) {
			e.printStackTrace();
		}
		osReturn = new OutputStructure(DB.query(con,"select * from ssm_group where nm_sn= 98765"));
		assertEquals(0,osReturn.getTotalRecord());//确认已经删除数据
		//重新添加数据1
		DB.command(con,"insert into ssm_group(nm_sn,st_name) values(98765,'forJunitTest')");
		//重新添加数据2
		DB.command(con,"insert into ssm_group(nm_sn,st_name) values(98766,'forJunitTest2')");
		//重新查询
		osReturn = new OutputStructure(DB.query(con,"select * from ssm_group where nm_sn= 98765 or nm_sn=98766"));
		// Both uncommitted inserts are visible because the query runs on the same connection as
		// the inserts.
		assertEquals(2,osReturn.getTotalRecord());
		try {
			// Discards both inserts made since the last commit, so the following query on 98765 or
			// 98766 expects 0 rows.
			con.rollback();//rollback
		} catch (SQLException e) {
			e.printStackTrace();
		}
		//重新查询
		osReturn = new OutputStructure(DB.query(con,"select * from ssm_group where nm_sn= 98765 or nm_sn=98766"));
		assertEquals(0,osReturn.getTotalRecord());
		DB.closeConnection(con);		
	}
	/**
	 * Runs addGroupInfo twice with the same input and expects 3 rows after each run, so the second
	 * run must not add rows for ids that already exist.
	 */
	public void testSingleProcessTransaction() {
		OutputStructure osReturn = null;
		BridgeStructure bridge = null;
		FunctionHelper fHelper =  new FunctionHelper();
		
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		osReturn = fHelper.process2(null,bridge,"Test","getGroupInfo");//确认group
		assertEquals(0,osReturn.getTotalRecord());
//-----------------------------------------------------------------
		//插入数据
		bridge = new BridgeStructure();
		// One call inserts three rows: the two-element groupid and groupname arrays give 98765 and
		// 98766, and the groupid2 and groupname2 scalars give 98767.
		bridge.putStringArray("groupid", new String[]{"98765","98766"});
		bridge.putStringArray("groupname", new String[]{"forJunitTest","forJunitTest2"});
		bridge.putString("groupid2","98767");
		bridge.putString("groupname2","forJunitTest3");
		osReturn = fHelper.process2(null,bridge,"Test","addGroupInfo");
		
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		osReturn = fHelper.process2(null,bridge,"Test","getGroupInfo");//确认group
		assertEquals(3,osReturn.getTotalRecord());//确认三条记录
//-----------------------------------------------------------------
		//再次插入数据
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766"});
		bridge.putStringArray("groupname", new String[]{"forJunitTest","forJunitTest2"});
		bridge.putString("groupid2","98767");
		bridge.putString("groupname2","forJunitTest3");
		// Same input as the first insert; the count check below still expects 3.
		osReturn = fHelper.process2(null,bridge,"Test","addGroupInfo");
		
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		osReturn = fHelper.process2(null,bridge,"Test","getGroupInfo");//确认group
		assertEquals(3,osReturn.getTotalRecord());//仍然是三条记录
		
	}
	/**
	 * Turns off the helper's auto-commit so several process2 calls share one transaction, which is
	 * then ended by rollback or commit on the helper.
	 */
	public void testMultipleProcessTransaction() {
		OutputStructure osReturn = null;
		BridgeStructure bridge = null;
		FunctionHelper fHelper =  new FunctionHelper();
		
		//先确认一个表为空
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		osReturn = fHelper.process2(null,bridge,"Test","getGroupInfo");//确认group
		assertEquals(0,osReturn.getTotalRecord());
		
		// From here the process2 calls are not committed one by one; the rollback below undoes all
		// of them.
		fHelper.setAutoCommit(false);
		
		// 分两次插入3条记录
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766"});
		bridge.putStringArray("groupname", new String[]{"forJunitTest","forJunitTest2"});
		// Two of the three rows come from the arrays here; the third comes from the scalar pair in
		// the next call.
		osReturn = fHelper.process2(null,bridge,"Test","addGroupInfo");
		
		bridge = new BridgeStructure();
		bridge.putString("groupid2","98767");
		bridge.putString("groupname2","forJunitTest3");
		osReturn = fHelper.process2(null,bridge,"Test","addGroupInfo");
				
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		osReturn = fHelper.process2(null,bridge,"Test","getGroupInfo");//确认user组
		// Both inserts of the open transaction are visible to getGroupInfo on the same helper.
		assertEquals(3,osReturn.getTotalRecord());//用户组有3条
		
		// Undoes both addGroupInfo calls, so the next check expects 0 rows again.
		fHelper.rollback();
		
		//重新确认一个表为空
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		osReturn = fHelper.process2(null,bridge,"Test","getGroupInfo");//确认group
		assertEquals(0,osReturn.getTotalRecord());
		
		//无法完成的多交易，失败则回退		
		fHelper.setAutoCommit(false);
		
		//添加新数据
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766"});
		bridge.putStringArray("groupname", new String[]{"forJunitTest"});//此处groupname少一个
		osReturn = fHelper.process2(null,bridge,"Test","addGroupInfo");
		
		bridge = new BridgeStructure();
		bridge.putString("groupid2","98767");
		bridge.putString("groupname2","forJunitTest3");
		osReturn = fHelper.process2(null,bridge,"Test","addGroupInfo");
		
		//获得用户信息
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		osReturn = fHelper.process2(null,bridge,"Test","getGroupInfo");//确认user组
		// Inside the open transaction all three ids are expected before the failing call.
		assertEquals(3,osReturn.getTotalRecord());//用户组有3条		
		
		//第4条记录--错误
		bridge = new BridgeStructure();
		bridge.putString("groupid2","98767");
		bridge.putString("groupname2","forJunitTest3");
		// Adds id 98767 a second time within the same transaction; the test treats this call as
		// the failure and expects the helper to roll back every insert of the transaction, so the
		// next count is 0.
		osReturn = fHelper.process2(null,bridge,"Test","addGroupInfo");
		
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		osReturn = fHelper.process2(null,bridge,"Test","getGroupInfo");//确认用户组
		assertEquals(0,osReturn.getTotalRecord());//失败后，用户无记录		
		// Ends the transaction opened by setAutoCommit(false) on this helper.
		fHelper.commit();
	}
	
	/**
	 * Same sequence as the previous test, but after the first call each step builds a Function,
	 * passes it to loadFunctionConfig and then calls the two-argument process2, which runs the
	 * function loaded last.
	 */
	public void testMultipleProcessTransaction2() {
		OutputStructure osReturn = null;
		BridgeStructure bridge = null;
		FunctionHelper fHelper =  new FunctionHelper();
		Function function;
		
		//先确认一个表为空
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		osReturn = fHelper.process2(null,bridge,"Test","getGroupInfo");//确认group
		assertEquals(0,osReturn.getTotalRecord());
		
		fHelper.setAutoCommit(false);
		
		// 分两次插入3条记录
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766"});
		bridge.putStringArray("groupname", new String[]{"forJunitTest","forJunitTest2"});
		osReturn = fHelper.process2(null,bridge,"Test","addGroupInfo");
		
		bridge = new BridgeStructure();
		bridge.putString("groupid2","98767");
		bridge.putString("groupname2","forJunitTest3");
		function = new Function("Test","addGroupInfo");
		// Must come before process2 below, because the two-argument call takes the function from
		// the last loadFunctionConfig rather than from its arguments.
		fHelper.loadFunctionConfig(function);
		osReturn = fHelper.process2(null,bridge);
		
				
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		function = new Function("Test","getGroupInfo");
		fHelper.loadFunctionConfig(function);
		osReturn = fHelper.process2(null,bridge);
		assertEquals(3,osReturn.getTotalRecord());//用户组有3条
		
		// Undoes both inserts, one made through the four-argument call and one through the loaded
		// function.
		fHelper.rollback();
		
		//重新确认一个表为空
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		function = new Function("Test","getGroupInfo");
		fHelper.loadFunctionConfig(function);
		osReturn = fHelper.process2(null,bridge);
		assertEquals(0,osReturn.getTotalRecord());
		
		//无法完成的多交易，失败则回退		
		fHelper.setAutoCommit(false);
		
		//添加新数据
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766"});
		bridge.putStringArray("groupname", new String[]{"forJunitTest","forJunitTest2"});
		function = new Function("Test","addGroupInfo");
		fHelper.loadFunctionConfig(function);
		osReturn = fHelper.process2(null,bridge);
		
		bridge = new BridgeStructure();
		bridge.putString("groupid2","98767");
		bridge.putString("groupname2","forJunitTest3");
		function = new Function("Test","addGroupInfo");
		fHelper.loadFunctionConfig(function);
		osReturn = fHelper.process2(null,bridge);
		
		//获得用户信息
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		function = new Function("Test","getGroupInfo");
		fHelper.loadFunctionConfig(function);
		osReturn = fHelper.process2(null,bridge);
		assertEquals(3,osReturn.getTotalRecord());//用户组有3条		
		
		//第4条记录--错误
		bridge = new BridgeStructure();
		bridge.putString("groupid2","98767");
		bridge.putString("groupname2","forJunitTest3");
		function = new Function("Test","addGroupInfo");
		fHelper.loadFunctionConfig(function);
		// Repeats id 98767 inside the open transaction; as in the previous test, the following
		// count expects the helper to have rolled back to 0 rows.
		osReturn = fHelper.process2(null,bridge);
		
		bridge = new BridgeStructure();
		bridge.putStringArray("groupid", new String[]{"98765","98766","98767"});
		function = new Function("Test","getGroupInfo");
		fHelper.loadFunctionConfig(function);
		osReturn = fHelper.process2(null,bridge);
		assertEquals(0,osReturn.getTotalRecord());//失败后，用户无记录		

	}
}
