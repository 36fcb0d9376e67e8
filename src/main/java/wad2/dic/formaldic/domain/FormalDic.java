/*
 * Wraps one FormalDicInfo record as a tree node and sends every read and write through a DAO taken
 * from FormalDicDaoFactory when the instance is built. getChildren queries by parent code on each
 * call and wraps each row as a new node, so nothing is cached, while addChild, saveInfo and remove
 * return the DAO's boolean outcome.
 */
package wad2.dic.formaldic.domain;

import java.util.ArrayList;
import java.util.Iterator;

import wad2.dic.formaldic.bo.FormalDicInfo;
import wad2.dic.formaldic.dao.FormalDicDao;
import wad2.dic.formaldic.dao.FormalDicDaoFactory;

/**
 * 树型字典领域模型
 */
public class FormalDic {
	
	private FormalDicInfo formalDicInfo;
	
	private FormalDicDao formalDicDao = FormalDicDaoFactory.createDao();
	
	public FormalDic(FormalDicInfo formalDicInfo) {
		this.formalDicInfo = formalDicInfo;
	}
	
	/**
	 * 当前树型字典的基本信息
	 * @return
	 */
	public FormalDicInfo getBaseInfo(){
		return formalDicInfo;		
	}
	
	/**
	 * 树型字典的所有子树型字典
	 * @return
	 */
	public ArrayList getChildren(){
		ArrayList result = new ArrayList();
		// Children are found by their parent field matching this node's code.
		ArrayList dicInfos =  formalDicDao.findByParentCode(formalDicInfo.getCode());
		Iterator iter = dicInfos.iterator();
		while(iter.hasNext()){
			FormalDicInfo tmp = (FormalDicInfo)iter.next();
			result.add(new FormalDic(tmp));
		}
		return result;
	}
	
	/**
	 * 为当前节点添加一个子节点
	 * @param childInfo
	 * @return
	 */
	public boolean addChild(FormalDicInfo childInfo){
		//1.判断字典是否已经存在
		if(formalDicDao.doesDicExist(childInfo.getCode())){
			// A duplicate code is refused before the parent is overwritten, so a rejected child
			// keeps its original parent.
			return false;
		}	
		//2.修改子字典的父字典编码
		childInfo.setParent(formalDicInfo.getCode());
		//3.保存或修改字典
		return formalDicDao.saveOrUpdate(childInfo);	
	}
	
	/**
	 * 保存或修改树型字典
	 * @return
	 */
	public boolean saveInfo(){
		return formalDicDao.saveOrUpdate(formalDicInfo);
	}
	
	/**
	 * 删除树型字典
	 * @return
	 */
	public boolean remove(){
		return formalDicDao.removeByCode(formalDicInfo.getCode());
	}
}
