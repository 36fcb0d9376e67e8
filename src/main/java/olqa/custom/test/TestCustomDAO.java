/*
 * Checks the DAO from CustomDAOFactory against the database MockDBAdapter reaches, reading topic
 * "11" that the domain tests write. setUp installs the adapter before each test so both lookups go
 * to that database.
 */
package olqa.custom.test;

import java.util.ArrayList;

import junit.framework.TestCase;

import olqa.custom.bo.GeneralInfo;
import olqa.custom.dao.CustomDAO;
import olqa.custom.domain.CustomTopic;
import olqa.custom.factory.CustomDAOFactory;

public class TestCustomDAO extends TestCase{
	/**
	 * JUnit 3 builds one instance per test method, so this factory call runs for each test.
	 */
	public CustomDAO dao = CustomDAOFactory.createDAO();
	
	protected void setUp() throws Exception {
		super.setUp();
		
		dao.setDBAdapter(new MockDBAdapter());
    }	
	
	public void testLoadGeneralInfo(){
		GeneralInfo gi = dao.findGeneralInfoById("11");
		
		assertEquals(gi.getDescription(), "自定义说明");
		assertEquals(gi.getAccessId(), "access_testuser");
	}
	
	public void testLoadCustomItem(){
		ArrayList list = dao.findItemByType("11", CustomTopic.CUSTOM_QUERY, "olqa.custom.bo.CommonCustomItem");
		
		// Expects exactly one custom-query item stored for topic "11".
		assertEquals(list.size(), 1);
		
	}
	
}
