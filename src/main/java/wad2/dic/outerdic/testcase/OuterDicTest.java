/*
 * Checks the shared service from OuterDicServiceFactory, the DAO on its own and a live dictionary
 * table. testService and testDao each run a create, find, update and remove cycle, then confirm
 * the code is gone. testDomain reads entries from a code_info table.
 */
package wad2.dic.outerdic.testcase;

import java.util.ArrayList;
import java.util.Iterator;

import junit.framework.TestCase;

import wad2.dic.outerdic.bo.DicConfig;
import wad2.dic.outerdic.dao.DicConfigDao;
import wad2.dic.outerdic.domain.OuterDic;
import wad2.dic.outerdic.factory.OuterDicServiceFactory;
import wad2.dic.outerdic.service.OuterDicService;

public class OuterDicTest extends TestCase {

	private OuterDicService service = OuterDicServiceFactory.createDefaultOuterDicService();
	
	/**
	 * Requires that no mount point with code testservice is stored beforehand, because
	 * mountDicTable would then return null and the calls on mp would fail.
	 */
	public void testService(){
		DicConfig dicConfig = new DicConfig();
		dicConfig.setTableName("testTable");
		dicConfig.setCode("testservice");
		dicConfig.setName("测试注册表1");
		OuterDic mp = service.mountDicTable(dicConfig);
		assertEquals(mp.getTableName(),"testTable");
		assertEquals(mp.getCode(),"testservice");
		assertEquals(mp.getName(),"测试注册表1");	
		boolean flag = service.doesMountPointExist("testservice");
		assertEquals(flag,true);
		dicConfig.setName("测试注册表2");
		// The same DicConfig object is reused, so updateMountPoint finds the existing code and
		// saves the new name.
		service.updateMountPoint(dicConfig);
		mp = service.findMountPoint(dicConfig.getCode());
		assertEquals(mp.getName(),"测试注册表2");
		service.removeMountPoint(dicConfig.getCode());
		flag = service.doesMountPointExist(dicConfig.getCode());
		assertEquals(flag,false);
		mp = service.findMountPoint(dicConfig.getCode());
		assertNull(mp);
	}
	
	public void testDao(){
		DicConfigDao dao = new DicConfigDao();
		DicConfig dicConfig = new DicConfig();
		dicConfig.setTableName("testTable");
		dicConfig.setCode("testdao");
		dicConfig.setName("测试注册表1");
		dao.save(dicConfig);
		
		DicConfig dc2 = dao.findByCode(dicConfig.getCode());
		assertNotNull(dc2);
		assertEquals(dc2.getName(),"测试注册表1");
		
		dc2.setName("测试注册表2");
		// Saving an object whose code is already stored replaces the stored name, as the following
		// assertion expects.
		dao.save(dc2);
		dc2 = dao.findByCode(dicConfig.getCode());
		assertNotNull(dc2);
		assertEquals(dc2.getName(),"测试注册表2");
		
		dao.remove(dc2.getCode());
		
		dc2 = dao.findByCode(dicConfig.getCode());
		assertNull(dc2);
	}
	
	public void testDomain(){
		DicConfig dicConfig = new DicConfig();
		dicConfig.setTableName("code_info");
		dicConfig.setCode("code_info");
		dicConfig.setName("cuteframework字典表");
		dicConfig.setIdColumn("id");
		dicConfig.setCodeColumn("code");
		dicConfig.setNameColumn("name");
		// Children are selected by a clause that holds a <parent> placeholder, and root entries
		// are those with a null code_info_id.
		dicConfig.setChildClause("code_info_id='<parent>'");
		dicConfig.setRootClause("code_info_id is null");
		
		OuterDic mp = service.findMountPoint("code_info");
		// Mounts only when absent, so reruns reuse the stored config instead of hitting the
		// duplicate check that returns null.
		if(mp == null){
			mp  = service.mountDicTable(dicConfig);
		}
		
		ArrayList children = mp.getChildren();
		Iterator iter = children.iterator();
		while(iter.hasNext()){
			OuterDic tmp = (OuterDic)iter.next();
			if(tmp.getName().equals("性别")){
				ArrayList tmpList = tmp.getChildren();
				Iterator iterator = tmpList.iterator();
				while(iterator.hasNext()){
					OuterDic tmp2 = (OuterDic)iterator.next();
					System.out.println("children:" + tmp2.getCode() + " " + tmp2.getName());
				}
			}
		}
		
		// Depends on code_info holding an entry with id 1000, code check and the name asserted
		// below.
		OuterDic dic = mp.searchDic("1000");
		
		assertEquals(dic.getCode(),"check");
		assertEquals(dic.getName(),"受理查验");
		
		
	}
	
}
