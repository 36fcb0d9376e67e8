/*
 * Resolves a type code, either a mount point alone or a mount point and a dictionary id joined by
 * a colon, against the shared outer dictionary service. The list methods expose the children of
 * the resolved entry as dictionary items, wrapping each child OuterDic in an OuterDicItem so
 * callers see only the generic item interface. A null or blank code yields an empty list or null
 * before the service is queried.
 */
package wad2.dic.adapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wad2.adapter.DicHelperAbstract;
import wad2.dic.outerdic.domain.OuterDic;
import wad2.dic.outerdic.factory.OuterDicServiceFactory;
import wad2.dic.outerdic.service.OuterDicService;
import wad2.helper.LogHelper;

/** 
 * 外部字典的字典辅助实现
 */
public class OuterDicHelperAdapter extends DicHelperAbstract{
    /**
     * One service instance, created when the class loads, is shared by all adapters.
     */
    private static OuterDicService outerDicService = OuterDicServiceFactory.createDefaultOuterDicService();
    
    public List getChildByDisplayCode(String typeCode,
            String parentDisplayCode) {
        ArrayList result = new ArrayList();
        if(typeCode==null||typeCode.equals("")) return result;
        
        String mountpoint = typeCode;
        // Only the part before the first colon counts as the mount point here, and the dictionary
        // id comes from parentDisplayCode instead, so "area:01" with parent "02" looks up entry 02
        // under mount point area.
        if(typeCode.indexOf(":")!=-1)
            mountpoint = typeCode.substring(0,typeCode.indexOf(":"));
        OuterDic dic = outerDicService.findOuterDic(mountpoint,parentDisplayCode);
        if(dic!=null){
            ArrayList children = dic.getChildren();
            for(Iterator iter = children.iterator();iter.hasNext();){
                OuterDic tmp = (OuterDic)iter.next();
                result.add(new OuterDicItem(tmp));
            }
        }
        return result;
    }

    public List getChildByValue(String typeCode, String parentValue) {
        return null;
    }

    public List getDic(String typeCode) {
        ArrayList result = new ArrayList();
        if(typeCode==null||typeCode.equals("")) return result;
        
        OuterDic parent = null;
        // Without a colon the whole code names a mount point, whose children are the top entries;
        // with one, "area:01" splits at the first colon into mount point area and id 01, and that
        // entry's children are listed.
        if(typeCode.indexOf(":")==-1){
            parent = outerDicService.findMountPoint(typeCode);
        } else {
            String mpStr = typeCode.substring(0,typeCode.indexOf(":"));
			String dicId = typeCode.substring(typeCode.indexOf(":")+1);
			parent = outerDicService.findOuterDic(mpStr,dicId);
        }
		// An unresolved code is logged and answered with an empty list, not null.
		if(parent==null) {
			LogHelper.error("OuterDicHelperAdapter.getDic()异常：找不到typeCode为"+typeCode+"的字典",getClass());
			return result;
		}
		ArrayList originChildren = parent.getChildren();
		for(Iterator iter=originChildren.iterator();iter.hasNext();){
			OuterDic tmp = (OuterDic)iter.next();
			result.add(new OuterDicItem(tmp));
		}
        return result;
    }
    
    /**
     * Resolves a code the same way as getDic but returns the entry itself, with no logging, and
     * null when the code is blank or not found.
     */
    public OuterDic getOuterDic(String tcode){
		if(tcode==null||tcode.equals("")) return null;
		OuterDic parent = null;
		if(tcode.indexOf(":")==-1){
			parent = outerDicService.findMountPoint(tcode);
		} else {
			String mpStr = tcode.substring(0,tcode.indexOf(":"));
			String dicId = tcode.substring(tcode.indexOf(":")+1);
			parent = outerDicService.findOuterDic(mpStr,dicId);
		}
		return parent;
	}
	
	/**
	 * 根据外部字典id取子字典
	 */
	public OuterDic getOuterDic(String tcode,String childCode){
		// The child code is looked up only inside the entry that the type code resolves to.
		OuterDic parent = getOuterDic(tcode);
		if(parent!=null)
			return parent.getChild(childCode);
		return null;
	}
}
