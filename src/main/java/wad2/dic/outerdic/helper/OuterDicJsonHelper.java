/*
 * Turns dictionary tree nodes into the JSON text a tree view requests when it expands a node.
 * getChildrenJson chooses a branch by node type, fetches the parent through the shared
 * OuterDicService, and maps each child to a plain map that JSONArray serializes. Each child
 * carries its own dicNodeType and mountpointCode, so a later request for that child lands in the
 * right branch. The root branch yields MountPoint nodes, and both MountPoint and CommonDic
 * branches yield CommonDic nodes.
 */
package wad2.dic.outerdic.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.sf.json.JSONArray;

import wad2.dic.outerdic.domain.OuterDic;
import wad2.dic.outerdic.factory.OuterDicServiceFactory;
import wad2.dic.outerdic.service.OuterDicService;

public class OuterDicJsonHelper {

	/**
	 * A node counts as a leaf only when its child list is empty; such nodes get "leaf": true, and
	 * other nodes leave the key out.
	 */
	private boolean isLeaf(OuterDic outdic){
		return outdic.getChildren().size() == 0;
	}
	
	private OuterDicService outerDicService = OuterDicServiceFactory.createDefaultOuterDicService();
	
	/**
	 * A null or unrecognised nodeType returns an empty string, not an empty JSON array.
	 */
	public String getChildrenJson(String mountpointCode,String nodeId,String nodeType){

		if(nodeType == null){
			return "";
		}
		JSONArray jsonary = null;
		
		if(nodeType.equals("root")){
			//树的根节点
			ArrayList mountpoints = outerDicService.getMountPoints();
			ArrayList rootChildren = new ArrayList();
			Iterator iter = mountpoints.iterator();
			while(iter.hasNext()){
				OuterDic tmp = (OuterDic)iter.next();
				HashMap child = new HashMap();
				child.put("id", tmp.getId());
				child.put("text", tmp.getName());
				child.put("code", tmp.getCode());
				child.put("tableName", tmp.getTableName());
				// At the top level the mount point's own code becomes mountpointCode, which later
				// requests pass back to locate it.
				child.put("mountpointCode", tmp.getCode());
				child.put("dicNodeType", "MountPoint");
				if(isLeaf(tmp)){
					child.put("leaf", new Boolean(true));
				}
				rootChildren.add(child);
			}
			jsonary = JSONArray.fromObject(rootChildren);
		}else if(nodeType.equals("MountPoint")){
			//挂装点节点
			OuterDic od = outerDicService.findMountPoint(mountpointCode);
			ArrayList mpChildren = new ArrayList();
			ArrayList outerDics = od.getChildren();
			Iterator iter = outerDics.iterator();
			while(iter.hasNext()){
				OuterDic tmp = (OuterDic)iter.next();
				HashMap child = new HashMap();
				child.put("id", tmp.getId());
				child.put("text", tmp.getName());
				child.put("code", tmp.getCode());
				child.put("tableName", tmp.getTableName());
				child.put("mountpointCode", mountpointCode);
				child.put("dicNodeType", "CommonDic");
				if(isLeaf(tmp)){
					child.put("leaf", new Boolean(true));
				}
				mpChildren.add(child);
			}
			jsonary = JSONArray.fromObject(mpChildren);
		}else if(nodeType.equals("CommonDic")){
			// nodeId is resolved inside the mount point; a null or empty nodeId returns the mount
			// point itself.
			OuterDic od = outerDicService.findOuterDic(mountpointCode, nodeId);
			ArrayList odChildren = new ArrayList();
			ArrayList outerDics = od.getChildren();
			Iterator iter = outerDics.iterator();
			while(iter.hasNext()){
				OuterDic tmp = (OuterDic)iter.next();
				HashMap child = new HashMap();
				child.put("id", tmp.getId());
				child.put("text", tmp.getName());
				child.put("code", tmp.getCode());
				child.put("tableName", tmp.getTableName());
				child.put("mountpointCode", mountpointCode);
				child.put("dicNodeType", "CommonDic");
				if(isLeaf(tmp)){
					child.put("leaf", new Boolean(true));
				}
				odChildren.add(child);
			}
			jsonary = JSONArray.fromObject(odChildren);
		}
		if(jsonary == null){
			return "";
		}
		return jsonary.toString();
	}
	
}
