/*
 * Exercises DicConfigDao directly against a config file at a fixed local path. It prints the
 * config count and the whole directory tree, renames one config and one directory, and then
 * removes by code.
 */
package wad2.dic.outerdic.testcase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import junit.framework.TestCase;

import wad2.dic.outerdic.bo.DicConfig;
import wad2.dic.outerdic.bo.DicDir;
import wad2.dic.outerdic.dao.DicConfigDao;

public class DirTest extends TestCase {

	public void test(){
		DicConfigDao dao = new DicConfigDao("d:/OuterDic.xml");
		ArrayList configs = dao.findAll();
		System.out.println(configs.size());
		
		DicDir rootDir = dao.getRootDir();
		
		print(rootDir);
		
		DicConfig config = dao.findByCode("singledic");
		config.setName("单级字典3");
		dao.save(config);
		
		dao.updateDir("testDir", "测试目录3");
		
		dao.remove("testDir");
		
	}
	
	/**
	 * Walks the tree recursively. Any node that is not a DicConfig is treated as a DicDir, and its
	 * children are printed after its name.
	 */
	private void print(Object node){
		if(node instanceof DicConfig){
			System.out.println(((DicConfig)node).getName());
		}else{
			System.out.println(((DicDir)node).getName());
			DicDir tmp = (DicDir)node; 
			List children = tmp.getChildren();
			Iterator iterator = children.iterator();
			while(iterator.hasNext()){
				Object obj = iterator.next();
				print(obj);
			}
		}
	}
	
}
