/*
 * Exercises the bind DAO against its real store: insert, lookup by outer entry, lookup by formal
 * code, then removal.
 */
package wad2.dic.dicbind.testcase;

import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.TestCase;

import wad2.dic.dicbind.dao.DicBindDao;
import wad2.dic.dicbind.dao.DicBindDaoFactory;
import wad2.dic.dicbind.domain.DicBinder;

public class BinderTester extends TestCase{
    public void testDao() {
		DicBindDao dao = DicBindDaoFactory.createDao();
		// Removes any row left by an earlier run so the insert and the count of one below start
		// from a known state.
		dao.removeByOuterDic("mountPoint", "outerDicId");
		DicBinder dicBinder = new DicBinder();
		dicBinder.setOuterDicId("outerDicId");
		dicBinder.setDicTable("dicTable");
		dicBinder.setFormalCode("formalCode");
		dicBinder.setMountPoint("mountPoint");
		boolean flag = dao.insertBind(dicBinder);
		assertEquals(flag, true);
		dicBinder = dao.findByOuterDic("mountPoint", "outerDicId");
		assertEquals(dicBinder.getDicTable(), "dicTable");

		HashMap paras = new HashMap();
		paras.put("ST_FORMAL_CODE", "formalCode");
		ArrayList list = dao.findByParas(paras);
		// Expects exactly one binding for "formalCode", so any other row stored with that code
		// would fail this check.
		assertEquals(list.size(), 1);

		flag = dao.removeByOuterDic("mountPoint", "outerDicId");
		assertEquals(flag, true);
		dicBinder = dao.findByOuterDic("mountPoint", "outerDicId");
		assertNull(dicBinder);
    }
    
    public void testService()
    {
    	
    }
}
