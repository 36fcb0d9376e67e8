/*
 * Looks up dictionary records by code through the DAO passed to the constructor and wraps the
 * first match in a FormalDic. The root, code -1, is read once at construction and kept; each other
 * lookup queries the DAO again and returns null when nothing matches.
 */
package wad2.dic.formaldic.service.impl;

import java.util.ArrayList;

import wad2.dic.formaldic.bo.FormalDicInfo;
import wad2.dic.formaldic.dao.FormalDicDao;
import wad2.dic.formaldic.domain.FormalDic;
import wad2.dic.formaldic.service.FormalDicService;

/**
 * 字典的业务逻辑实现
 */
public class FormalDicServiceImpl implements FormalDicService {
  
	private FormalDic rootDic;
	
    private FormalDicDao dao;
    
	public FormalDicServiceImpl(FormalDicDao dao){
		this.dao = dao;
		ArrayList list = dao.findByCode("-1");
		if(list!=null && list.size()>0){
			this.rootDic = new FormalDic((FormalDicInfo)list.get(0));
		}
	}
    
	public FormalDic getRootFormalDic(){
		return rootDic;
	}
	
	public FormalDic findDicByCode(String code){
		ArrayList list = dao.findByCode(code);
		if(list!=null && list.size()>0){
			return new FormalDic((FormalDicInfo)list.get(0));
		}else{
			return null;
		}
	}
	
	public void refreshFullPath(){
		dao.updateFullPath("", "", "", "");
	}
}
