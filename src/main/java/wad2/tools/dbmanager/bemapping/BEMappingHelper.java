/*
 * Reads and edits a business entity's mapping tree, loaded through BEMappingService: a
 * BusinessEntity whose childObjects hold SubTable nodes. A SubTable with isGroup "true" is a group
 * that holds more SubTables, and any other SubTable is a table leaf. Editing methods load the
 * entity by id and find a node with the recursive findObjectById, which matches the entity's id or
 * a SubTable's beId. They then change the node in memory and hand the whole entity back to
 * updateBusinessEntity. Read methods flatten the leaves, list a node's children, or turn the tree
 * into nested maps serialized as a JSON array.
 */
package wad2.tools.dbmanager.bemapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.commons.lang.StringUtils;

import wad2.model.BaseStructure;
import wad2.tools.dbmanager.bemapping.domain.BusinessEntity;
import wad2.tools.dbmanager.bemapping.domain.KeyMapping;
import wad2.tools.dbmanager.bemapping.domain.SubTable;
import wad2.tools.dbmanager.bemapping.service.BEMappingService;
import wad2.tools.dbmanager.bemapping.service.BEMappingServiceFactory;

/**
 * 
 * 
 * BEMapping客户端方法封装
 *
 */
public class BEMappingHelper {
	
	public static BEMappingHelper instance = new BEMappingHelper();
	
	public static BEMappingHelper getInstance(){
		return instance;
	}
	
	/**
	 *
	 * 获取业务数据表的所有子表
	 * @param beId
	 * @return
	 */
	public List getSubTablesRecursive(String beId){
		List subTableList = new ArrayList();
		BEMappingService service = BEMappingServiceFactory.createService();
		BusinessEntity be = service.findEntityById(beId);
		// An unknown beId yields an empty list rather than null.
		if (be != null){
			subTableList.addAll(findSubTable(be));
		}
		return subTableList;
	}
	
	/**
	 * 
	 * 内部方法，递归查找子表
	 * @param object
	 * @return
	 */
	private List findSubTable(Object object){
		// Collects leaf tables depth-first, in childObjects index order, and never adds the groups
		// themselves. For an entity with group G holding tables A and B, followed by table C, the
		// result is A, B, C.
		List sub = new ArrayList();
		BaseStructure childs = null;
		if (object instanceof BusinessEntity) {
			BusinessEntity tmp = (BusinessEntity) object;
			childs = tmp.childObjects;
		} 
		if (object instanceof SubTable) {
			SubTable tmp = (SubTable) object;
			// A non-group SubTable is a leaf, so it is returned alone and any childObjects it has
			// are ignored.
			if (!"true".equals(tmp.isGroup)){
				sub.add(tmp);
				return sub;
			}
			childs = tmp.childObjects;
		}
		if (childs != null){
			for(int i = 0; i < childs.size(); i++){
				// Every child is cast to SubTable, so childObjects must hold only SubTable
				// objects.
				SubTable obj = (SubTable) childs.get(i);
				sub.addAll(findSubTable(obj));
			}
		}
		return sub;
	}

	/**
	 * 
	 * 获取业务数据映射树(JSON)
	 * @param beId
	 * @return
	 */
	public String getBeTreeJson(String beId) {
		BEMappingService service = BEMappingServiceFactory.createService();
		BusinessEntity be = service.findEntityById(beId);
		List list = new ArrayList();
		if (be != null){
			BaseStructure bschildren = be.childObjects;
			// Only the top level is sorted here; transSubTable sorts each group's children as it
			// recurses.
			List children = sortSubTableList(bschildren);
			for(int i = 0; i < children.size(); i++){
				SubTable sub = (SubTable) children.get(i);
				Map map = transSubTable(sub);
				list.add(map);
			}
		}
		// With no entity the list stays empty and the result is an empty JSON array.
		return JSONArray.fromObject(list).toString();
	}

	/**
	 * 
	 * 获取业务数据表映射关系列表
	 * @param beId
	 * @param subId
	 * @return
	 */
	public List getMappingList(String beId, String subId) {
		BEMappingService service = BEMappingServiceFactory.createService();
		BusinessEntity be = service.findEntityById(beId);
		// When the entity or subId is not found, parentObj is null and the cast below throws. The
		// target must be a SubTable; null childObjects gives an empty list.
		Object parentObj = findObjectById(be, subId);
		BaseStructure children = ((SubTable)parentObj).childObjects;
		List list = new ArrayList();
		// The null check in the loop condition makes a node without childObjects return an empty
		// list. The children are placed in a new ArrayList rather than returning the
		// BaseStructure.
		for(int i = 0; children != null && i < children.size(); i++){
			list.add(children.get(i));
		}
		return list;
	}

	/**
	 * 
	 * 为业务数据表添加映射关系
	 * @param beId
	 * @param subId
	 * @param mapping
	 */
	public void addMapping(String beId, String subId, KeyMapping mapping) {
		BEMappingService service = BEMappingServiceFactory.createService();
		BusinessEntity be = service.findEntityById(beId);
		// subId must match a SubTable's beId. A null result from an unknown entity or id fails at
		// the next line, and a match on the entity's own id fails this cast.
		SubTable parentObj = (SubTable)findObjectById(be, subId);
		parentObj.addMapping(mapping);
		service.updateBusinessEntity(be);
	}

	/**
	 * 
	 * 删除业务数据表的某个映射关系
	 * @param beId
	 * @param subId
	 * @param mappingId
	 */
	public void removeMapping(String beId, String subId, String mappingId) {
		BEMappingService service = BEMappingServiceFactory.createService();
		BusinessEntity be = service.findEntityById(beId);
		SubTable parentObj = (SubTable)findObjectById(be, subId);
		parentObj.removeMapping(mappingId);
		service.updateBusinessEntity(be);
	}

	/**
	 * 
	 * 添加业务数据表映射树的分组和数据表
	 * @param beId
	 * @param parentId
	 * @param sub
	 */
	public void addChild(String beId, String parentId, SubTable sub) {
		BEMappingService service = BEMappingServiceFactory.createService();
		BusinessEntity be = service.findEntityById(beId);
		// An unknown beId creates and registers an empty entity first, so a child can then be
		// attached directly under it by passing parentId equal to beId.
		if (be == null){
			be = new BusinessEntity();
			be.id = beId;
			service.addBusinessEntity(be);
		}
		// A parentId equal to beId matches the entity itself; otherwise it matches the first
		// SubTable with that beId, found by searching only through groups. If nothing matches, the
		// child is dropped and no update is made, though a newly created entity stays registered.
		Object parentObj = findObjectById(be, parentId);
		if (parentObj != null){
			if (parentObj instanceof BusinessEntity) {
				BusinessEntity tmp = (BusinessEntity) parentObj;
				if (tmp.childObjects == null){
					tmp.childObjects = new BaseStructure();
				}
				tmp.childObjects.add(sub);
			} else if (parentObj instanceof SubTable){
				SubTable tmp = (SubTable) parentObj;
				if (tmp.childObjects == null){
					tmp.childObjects = new BaseStructure();
				}
				tmp.childObjects.add(sub);
			}
			service.updateBusinessEntity(be);
		}
	}

	/**
	 * 
	 * 更新表段映射树的分组和数据表
	 * @param beId
	 * @param itemId
	 * @param sub
	 */
	public void modChild(String beId, String itemId, SubTable sub) {
		BEMappingService service = BEMappingServiceFactory.createService();
		BusinessEntity be = service.findEntityById(beId);
		Object obj = findObjectById(be,itemId);
		// Only beId, name and order are copied, so other fields such as isGroup and childObjects
		// stay as they were. The entity is written back even when itemId was not found.
		if (obj instanceof SubTable) {
			SubTable temp = (SubTable) obj;
			temp.beId = sub.beId;
			temp.name = sub.name;
			temp.order = sub.order;
		} 
		service.updateBusinessEntity(be);
	}

	/**
	 * 
	 * 删除表段映射树的分组和数据表，递归删除子分组和表
	 * @param beId
	 * @param itemId
	 */
	public void removeChild(String beId, String itemId) {
		BEMappingService service = BEMappingServiceFactory.createService();
		BusinessEntity be = service.findEntityById(beId);
		// Matching nodes are removed at every depth, and removing a group drops its whole subtree
		// with it.
		removeObjectById(be, itemId);
		service.updateBusinessEntity(be);
	}
	
	/**
	 * 
	 * 内部方法，递归删除
	 * @param object
	 * @param id
	 */
	private void removeObjectById(Object object, String id){
		BaseStructure childs = null;
		if (object instanceof BusinessEntity) {
			BusinessEntity tmp = (BusinessEntity) object;
			childs = tmp.childObjects;
		} 
		if (object instanceof SubTable) {
			SubTable tmp = (SubTable) object;
			if ("true".equals(tmp.isGroup)){
				childs = tmp.childObjects;
			}
		}
		if (childs != null){
			// The keys are read into an array before the loop, and removals go through those keys.
			// Each child is searched before its own beId is tested, and every match is removed,
			// not just the first.
			String[] keys = childs.keyList();
			for(int i = 0; i < keys.length; i++){
				SubTable tmp = (SubTable) childs.get(keys[i]);
				removeObjectById(tmp, id);
				if(tmp.beId.equals(id)){
					childs.remove(keys[i]);
				}
			}
		}
	}
	
	/**
	 * 
	 * 内部方法，根据beId递归查找匹配的表段映射树分组和表，用于更新数据
	 * @param object
	 * @param id
	 * @return
	 */
	private Object findObjectById(Object object, String id){
		BaseStructure childs = null;
		if (object instanceof BusinessEntity) {
			BusinessEntity tmp = (BusinessEntity) object;
			if(tmp.id.equals(id)){
				return tmp;
			}
			childs = tmp.childObjects;
		} 
		if (object instanceof SubTable) {
			SubTable tmp = (SubTable) object;
			if(tmp.beId.equals(id)){
				return tmp;
			}
			if ("true".equals(tmp.isGroup)){
				childs = tmp.childObjects;
			}
		}
		// Only the entity and group SubTables are descended into; the first depth-first match is
		// returned, or null when there is none.
		if (childs != null){
			for(int i = 0; i < childs.size(); i++){
				SubTable tmp = (SubTable) childs.get(i);
				SubTable back = (SubTable) findObjectById(tmp, id);
				if (back != null){
					return back;
				}
			}
		}
		return null;
	}
	
	/**
	 * 
	 * 内部方法，Object to Map
	 * @param sub
	 * @return
	 */
	private Map transSubTable(SubTable sub) {
		Map map = new HashMap();
		HashMap attribute = new HashMap();
		// A group becomes a node with state "closed", type "group" and converted, sorted children.
		// A leaf gets type "table" and no children key, and its text falls back to beId when the
		// name is blank.
		if("true".equals(sub.isGroup)) {
			List list = new ArrayList();
			map.put("id", sub.beId);
			map.put("text", sub.name);
			map.put("state", "closed");
			attribute.put("type", "group");
			attribute.put("order", sub.order);
			BaseStructure bschildren = sub.childObjects;
			List children = sortSubTableList(bschildren);
			for(int i=0; i<children.size(); i++){
				SubTable subsub = (SubTable) children.get(i);
				Map subMap = transSubTable(subsub);
				list.add(subMap);
			}	
			map.put("attributes", attribute);
			map.put("children", list);
		} else {
			map.put("id", sub.beId);
			map.put("text", StringUtils.isBlank(sub.name)?sub.beId:sub.name);
			attribute.put("type", "table");
			attribute.put("order", sub.order);
			map.put("attributes", attribute);
		}
		return map;
	}

	/**
	 * 
	 * 内部方法，按order属性为 表段 排序
	 * @param children
	 * @return
	 */
	private List sortSubTableList(BaseStructure children) {
		// A null structure yields an empty list. Sorting uses the elements' natural ordering, so
		// every child must be Comparable or Collections.sort throws ClassCastException.
		String[] keys = children == null ? new String[0] : children.keyList();
		List list = new ArrayList();
		for(int i=0; i<keys.length; i++){
			 Object sub = children.get(keys[i]);
			 list.add(sub);
		 }
		Collections.sort(list);
		return list;
	}
}
