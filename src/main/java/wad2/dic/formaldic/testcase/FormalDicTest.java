/*
 * Runs the dictionary code against real storage: testService adds a child under the root, checks
 * that a repeat add is refused, renames and saves it, then removes it and expects the lookup to
 * give null. testDao saves, reads back and deletes a record straight through the DAO.
 */
package wad2.dic.formaldic.testcase;

import java.util.ArrayList;

import junit.framework.TestCase;

import wad2.dic.formaldic.bo.FormalDicInfo;
import wad2.dic.formaldic.dao.FormalDicDao;
import wad2.dic.formaldic.domain.FormalDic;
import wad2.dic.formaldic.factory.FormalDicServiceFactory;
import wad2.dic.formaldic.service.FormalDicService;

/**
 * 字典测试
 */
public class FormalDicTest extends TestCase{

	public void testService(){
		FormalDicService service = FormalDicServiceFactory.createDefaultFormalDicService();
		// Relies on a record with code -1 existing; otherwise the root is null and addChild below
		// cannot run.
		FormalDic formalDic = service.getRootFormalDic();
		
		FormalDicInfo info = new FormalDicInfo();
		info.setCode("caseType");
		info.setName("案件类别");
		info.setOrder("1");
		info.setRemark1("r1");
		info.setRemark2("r2");
		boolean flag = formalDic.addChild(info);
		assertEquals(flag, true);
		
		// The same code again, so doesDicExist makes this second add return false.
		flag = formalDic.addChild(info);
		assertEquals(flag, false);
		
		FormalDic fd = service.findDicByCode("caseType");
		assertEquals(fd.getBaseInfo().getName(), "案件类别");
		
		fd.getBaseInfo().setName("案件类别2");
		fd.saveInfo();
		// Fetched again so the assertion checks the stored name, not the object just edited.
		fd = service.findDicByCode("caseType");
		assertEquals(fd.getBaseInfo().getName(), "案件类别2");
		
		flag = fd.remove();
		assertEquals(flag, true);
		fd = service.findDicByCode("caseType");
		assertNull(fd);

	}
	
	public void testDao(){
		FormalDicDao dao = new FormalDicDao();
		
		FormalDicInfo info = new FormalDicInfo();
		info.setCode("sex");
		info.setName("性别");
		info.setOrder("1");
		info.setRemark1("r1");
		info.setRemark2("r2");
		
		dao.saveOrUpdate(info);
		
		ArrayList list = dao.findByCode("sex");
		info = (FormalDicInfo)list.get(0);
		assertEquals(info.getName(), "性别");
		
		dao.removeByCode("sex");
		list = dao.findByCode("sex");
		assertEquals(list.size(), 0);
	}
	
}
