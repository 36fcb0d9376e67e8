/*
 * Declares how dictionary mount points are handled: mounting, checking, updating and removing
 * them, each backed by a DicConfig. It also declares lookups for entries beneath a mount point by
 * id, by code under a parent, or by a combined index string.
 */
package wad2.dic.outerdic.service;

import java.util.ArrayList;

import wad2.dic.outerdic.bo.DicConfig;
import wad2.dic.outerdic.domain.OuterDic;

public interface OuterDicService {
	
	public  OuterDic mountDicTable(DicConfig dicConfig);
	
	public  OuterDic mountDicTable(String dirCode,DicConfig dicConfig);
	
	public boolean doesMountPointExist(String mpCode);
	
	public OuterDic findOuterDic(String mountpointCode,String dicId);
	
	public OuterDic findOuterDicByCode(String mountpointCode,String parentDicId,String dicCode);
	
	public OuterDic findOuterDicByIndex(String mpDicIndex);
	
	public OuterDic findOuterDicByIndex(String mpCode,String dicId);
	
	public OuterDic findOuterDicByIndex(String mpCode,String dicId,boolean isDeep);
	
	public OuterDic findMountPoint(String mpCode);
	
	public ArrayList getMountPoints();
	
	public boolean removeMountPoint(String mpCode);
	
	public boolean updateMountPoint(DicConfig dicConfig);
	
}
