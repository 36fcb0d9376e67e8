/*
 * Implements the mount point service over a DicConfigDao. Each mount point is a stored DicConfig,
 * and every lookup rebuilds a fresh OuterDic tree from it through DefaultDicSearchStrategy. Entry
 * lookups first resolve the mount point and then search within it by id, by code or by a split
 * index string.
 */
package wad2.dic.outerdic.service.impl;

import java.util.ArrayList;

import wad2.dic.outerdic.bo.DicConfig;
import wad2.dic.outerdic.dao.DicConfigDao;
import wad2.dic.outerdic.domain.DefaultDicSearchStrategy;
import wad2.dic.outerdic.domain.OuterDic;
import wad2.dic.outerdic.service.OuterDicService;
import wad2.util.StringProcess;

public class OuterDicServiceImpl implements OuterDicService{
	
	private DicConfigDao dicConfigDao;
	
	public OuterDicServiceImpl(DicConfigDao dicConfigDao){
		this.dicConfigDao = dicConfigDao;
	}
	
	/**
	 * Mounting refuses duplicate codes: if a config with the same code is already stored, nothing
	 * is saved and null is returned.
	 */
	public OuterDic mountDicTable(DicConfig dicConfig){
		if(dicConfigDao.findByCode(dicConfig.getCode()) ==null) {
			dicConfigDao.save(dicConfig);
			OuterDic tmp = createMountPoint(dicConfig);
			return tmp;
		}else{
			return null;
		}
	}
	
	public OuterDic mountDicTable(String dirCode,DicConfig dicConfig){
		if(dicConfigDao.findByCode(dicConfig.getCode()) ==null) {
			// This overload files the new config under directory dirCode instead of calling save.
			dicConfigDao.addDicConfig(dirCode, dicConfig);
			OuterDic tmp = createMountPoint(dicConfig);
			return tmp;
		}else{
			return null;
		}
	}
	
	public boolean doesMountPointExist(String mpCode){
		DicConfig tmp = dicConfigDao.findByCode(mpCode);
		if(tmp != null){
			return true;
		}else{
			return false;
		}
	}
	
	public OuterDic findOuterDic(String mountpointCode,String dicId){
		OuterDic mp = findMountPoint(mountpointCode);
		if(mp != null){
			// A null or empty dicId selects the mount point itself, which the one-part index case
			// below relies on.
			if(dicId == null || "".equals(dicId)){
				return mp;
			}else{
				return mp.searchDic(dicId);
			}
		}
		return null;
	}
	
	public OuterDic findMountPoint(String code) {
		DicConfig tmp = dicConfigDao.findByCode(code);
		if(tmp != null){
			return createMountPoint(tmp);
		}else{
			return null;
		}
	}
	
	public ArrayList getMountPoints(){
		ArrayList mountPoints = new ArrayList();
		ArrayList dicConfigs = dicConfigDao.findAll();
		for(int i = 0;i<dicConfigs.size();i++){
			DicConfig dicConfig = (DicConfig)dicConfigs.get(i);
			mountPoints.add(createMountPoint(dicConfig));
		}
		return mountPoints;
	}
	
	/**
	 * Returns true even when no such mount point exists, and false only if the DAO throws.
	 */
	public boolean removeMountPoint(String mpCode){
		try{
			if(doesMountPointExist(mpCode)){
				dicConfigDao.remove(mpCode);
			}
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	public boolean updateMountPoint(DicConfig dicConfig){
		try{
			// Only an existing code is saved, so an update never creates a mount point, yet it
			// still reports true.
			if(doesMountPointExist(dicConfig.getCode())){
				dicConfigDao.save(dicConfig);
			}
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	private OuterDic createMountPoint(DicConfig dicConfig){
		DefaultDicSearchStrategy searchStrategy = new DefaultDicSearchStrategy();
		return searchStrategy.createMountPoint(dicConfig);
	}

	public OuterDic findOuterDicByCode(String mountpointCode,
			String parentDicId, String dicCode) {
		OuterDic parent = findOuterDic(mountpointCode,parentDicId);
		if(parent != null){
			return parent.getChild(dicCode);
		}else{
			return null;
		}
	}
	
	/**
	 * The first argument is parsed as a full index, so it may already name an entry. dicId is then
	 * looked up among that node's children, through getChildDeep when isDeep is set.
	 */
	public OuterDic findOuterDicByIndex(String mpCode, String dicId, boolean isDeep) {
		OuterDic parent = findOuterDicByIndex(mpCode);
		if(parent != null){
			if(isDeep){
				return parent.getChildDeep(dicId);
			}else{
				return parent.getChild(dicId);
			}
		}else{
			return null;
		}
	}

	public OuterDic findOuterDicByIndex(String mpCode, String dicId) {
		OuterDic parent = findOuterDicByIndex(mpCode);
		if(parent != null){
			return parent.getChild(dicId);
		}else{
			return null;
		}
	}
	
	public OuterDic findOuterDicByIndex(String mpDicIndex) {
		
		if(mpDicIndex != null && !"".equals(mpDicIndex)){
			// An index made of a mount point code, MP_SPLIT and an entry id splits into two parts
			// and resolves that entry. A lone code resolves the mount point, and three or more
			// parts give null.
			String[] ary = StringProcess.String2StringArray(mpDicIndex, OuterDic.MP_SPLIT);
			if(ary.length == 2){
				return findOuterDic(ary[0],ary[1]);
			}else if(ary.length == 1){
				return findOuterDic(ary[0],null);
			}else{
				return null;
			}
		}
		return null;
	}
	
}
