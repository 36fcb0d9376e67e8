/*
 * A node in a topic tree whose childObjects holds two kinds of children keyed by id: ItemMapping
 * entries linking the item to a function attribute, and nested TopicItems. getChildrenByClass
 * separates them, so mapping and sub-item lookups scan the same structure. Plain finders look at
 * this level only, while the Deep ones recurse through sub-items in sorted order. Mappings and
 * sub-items share one id space, filled by createSubNodeId with "subNode_N" values unused by either
 * kind. Sorting puts key items before others, then uses the order string.
 */
package wad2.onekey.topic.domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.lang.StringUtils;

import wad2.model.BaseStructure;
import wad2.onekey.topic.dao.TopicDaoFactory;
import wad2.onekey.topic.domain.itemchecker.ItemChecker;
import wad2.onekey.topic.helper.OlqaFunctionHelper;
import wad2.util.StringProcess;

public class TopicItem implements Comparable {
	public String id = "";

	public String name = "";

	public String isKey = "false";

	public String hidden = "false";

	public String keyGroup = "";

	public String checkers = "";

	public String order = "";

	public String type = "";

	public BaseStructure childObjects = new BaseStructure();

	public TopicItem() {
	}

	/**
	 * Mappings come back in childObjects key order, unsorted.
	 */
	public ArrayList getMappings() {
		return getChildrenByClass(ItemMapping.class);
	}

	public ArrayList getSubItems() {
		// Filters by this object's runtime class, so a child counts as a sub-item only if it is an
		// instance of that class; the result is sorted.
		ArrayList result = getChildrenByClass(getClass());
		Collections.sort(result);
		return result;
	}
	
	/**
	 * Pre-order: this item first if it maps funId directly, then matches from each sub-item in
	 * sorted order.
	 */
	public ArrayList findItemsByFun(String funId){
		ArrayList result = new ArrayList();
		
		if (this.containsFun(funId)){
			result.add(this);
		}	
		
		ArrayList subItems = getSubItems();
		for (Iterator iterator = subItems.iterator(); iterator.hasNext();) {
			TopicItem sub = (TopicItem) iterator.next();
			result.addAll(sub.findItemsByFun(funId));
		}
		return result;		
	}
	
	/**
	 * Returns the leaves below this item, not the item itself; a leaf gets an empty list.
	 */
	public ArrayList getLeafSubItems(){
		ArrayList result = new ArrayList();
		ArrayList subItems = getSubItems();
		if (subItems.size() > 0){
			for (Iterator iterator = subItems.iterator(); iterator.hasNext();) {
				TopicItem ti = (TopicItem) iterator.next();
				if (ti.isLeafItem()){
					result.add(ti);
				} else {
					result.addAll(ti.getLeafSubItems());
				}
			}
		} 
		return result;
	}
	
	/**
	 * Mappings do not count: an item with mappings but no sub-items is a leaf.
	 */
	public boolean isLeafItem(){
		return (getSubItems().size() == 0);
	}

	public ArrayList getChildrenByClass(Class childClass) {
		ArrayList result = new ArrayList();

		String[] keys = this.childObjects.keyList();
		for (int i = 0; i < keys.length; i++) {
			Object obj = this.childObjects.get(keys[i]);
			if (childClass.isInstance(obj)) {
				result.add(obj);
			}
		}
		return result;
	}

	/**
	 * Case-insensitive, so "TRUE" also marks a key item; setKeyItem writes "true" or "false".
	 */
	public boolean isKeyItem() {
		return isKey.equalsIgnoreCase("true");
	}

	public void setKeyItem(boolean flag) {
		isKey = flag + "";
	}

	public boolean isHidden() {
		// A null hidden value reads as not hidden.
		if (hidden == null) {
			return false;
		}
		return hidden.equalsIgnoreCase("true");
	}

	public void setIsHidden(boolean flag) {
		hidden = flag + "";
	}

	public synchronized void addMapping(ItemMapping mapping) {
		if (mapping == null) {
			return;
		}
		// A mapping is skipped if its id is already a mapping here or if a mapping for the same
		// function and attribute exists; a blank function or attribute skips the second test,
		// since containsMapping returns false for it.
		ItemMapping tmp = this.findMappingById(mapping.id);
		if (tmp == null && !this.containsMapping(mapping.fundId, mapping.funAttribute)) 
		{
			if (mapping.id==null|| mapping.id.equals("")){
				mapping.id = createSubNodeId();
			}
			this.childObjects.put(mapping.id, mapping);
		}
	}

	public synchronized void addSubItem(TopicItem item) {
		if (item == null) {
			return;
		}	
		// Only sub-item ids are checked here; a blank id gets a generated "subNode_N".
		TopicItem tmp = this.findSubItemById(item.id);
		if (tmp == null) {
			if (item.id==null|| item.id.equals("")){
				item.id = createSubNodeId();
			}
			this.childObjects.put(item.id, item);
		}
	}

	public synchronized void removeMapping(String mappingId) {
		this.removeChild(mappingId);
	}

	public synchronized void removeSubItem(String subItemId) {
		this.removeChild(subItemId);
	}

	/**
	 * Matches mappings and sub-items alike, so removeMapping can also remove a sub-item with the
	 * same id; it takes no lock itself and relies on its synchronized callers.
	 */
	public void removeChild(String id) {
		String[] keys = this.childObjects.keyList();
		for (int i = 0; i < keys.length; i++) {
			Object tmp  = this.childObjects.get(keys[i]);
			if ( tmp instanceof ItemMapping )
			{
				ItemMapping mapping = (ItemMapping) tmp;
				if (mapping.id.equals(id)){
					childObjects.remove(keys[i]);
				}				
			}
			else if (tmp instanceof TopicItem)
			{
				TopicItem subItem = (TopicItem) tmp;
				if (subItem.id.equals(id)){
					childObjects.remove(keys[i]);
				}				
			}
		}
	}

	/**
	 * Drops this item's mappings whose function OlqaFunctionHelper no longer recognises; sub-items
	 * are left as they are.
	 */
	public synchronized boolean cleanMappings() {
		String[] keys = childObjects.keyList();

		boolean modified = false;
		for (int i = 0; i < keys.length; i++) {
			Object obj = childObjects.get(keys[i]);
			if (obj instanceof ItemMapping) {
				ItemMapping mapping = (ItemMapping) obj;
				if (!OlqaFunctionHelper.olqaFunExists(mapping.fundId)) {
					childObjects.remove(keys[i]);
					modified = true;
				}
			}
		}

		return modified;
	}

	/**
	 * 只在最外层搜索
	 * 
	 * @param mappingId
	 * @return
	 */
	public ItemMapping findMappingById(String mappingId) {
		if (mappingId == null || mappingId.trim().equals("")){
			return null;
		}		
		ArrayList list = getMappings();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			ItemMapping tmp = (ItemMapping) iter.next();
			if (tmp.id.equals(mappingId)) {
				return tmp;
			}
		}
		return null;
	}

	/**
	 * 只在最外层搜索
	 * 
	 * @param subItemId
	 * @return
	 */
	public TopicItem findSubItemById(String subItemId) {
		if (subItemId == null || subItemId.trim().equals("")){
			return null;
		}
		ArrayList list = getSubItems();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			TopicItem tmp = (TopicItem) iter.next();
			if (tmp.id.equals(subItemId)) {
				return tmp;
			}
		}
		return null;
	}

	/**
	 * Checks all direct sub-items before recursing into each one in sorted order; a blank id
	 * yields null at every level through findSubItemById.
	 */
	public TopicItem findSubItemByIdDeep(String subItemId) {
		//先查找直接孩子
		TopicItem directChild = findSubItemById(subItemId);
		if (directChild != null){
			return directChild;
		}
		
		//如果孩子中未找到，接着在孙子中找
		ArrayList subItems = getSubItems();
		for (Iterator iterator = subItems.iterator(); iterator.hasNext();) {
			TopicItem subItem = (TopicItem) iterator.next();
			TopicItem tmp = subItem.findSubItemByIdDeep(subItemId);
			if (tmp != null ){
				return tmp;
			}
		}
		return null;
	}

	/**
	 * ANDs every listed checker, looked up through the DAO; once flag is false the rest are still
	 * looked up but isSatisfied is not called. If the split yields no ids the value is satisfied.
	 */
	public boolean isValueSatisfied(String value) {
		boolean flag = true;
		String checkers[] = StringProcess.String2StringArray(this.checkers, ",");
		for (int i = 0; i < checkers.length; i++) {
			ItemChecker tmp = TopicDaoFactory.createTopicDao()
					.findItemCheckerById(checkers[i]);
			flag = flag && tmp.isSatisfied(value);
		}
		return flag;
	}

	public ArrayList findMappingByFun(String funId) {
		ArrayList result = new ArrayList();
		if (funId == null || funId.trim().equals("")){
			return result;
		}
		ArrayList list = getMappings();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			ItemMapping tmp = (ItemMapping) iter.next();
			if (tmp.fundId.equals(funId)) {
				result.add(tmp);
			}
		}
		return result;
	}
	
	public Map findMappingGroupByFun(String funId){
		// MultiValueMap makes put add to a per-key collection instead of replacing, and
		// LinkedHashMap keeps keys in first-seen order: mappings A and B in group "1" and C in
		// group "2" give {"1"=[A,B], "2"=[C]}.
		Map result = MultiValueMap.decorate( new LinkedHashMap() );
		if (funId == null || funId.trim().equals("")){
			return result;
		}
		ArrayList list = getMappings();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			ItemMapping tmp = (ItemMapping) iter.next();
			// Mappings with a blank group number are left out.
			if ( tmp.fundId.equals(funId) && StringUtils.isNotBlank( tmp.groupNo ) ) 
			{
				result.put( tmp.groupNo, tmp );
			}
		}
		return result;		
	}

	/**
	 * This item's own matches come before those of its sub-items, recursively.
	 */
	public ArrayList findMappingByFunDeep(String funId) {
		ArrayList result = new ArrayList();
		if (funId == null || funId.trim().equals("")){
			return result;
		}
		result.addAll(findMappingByFun(funId));
		
		ArrayList list = getSubItems();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			TopicItem tmp = (TopicItem) iter.next();
			result.addAll(tmp.findMappingByFunDeep(funId));
		}
		
		return result;
	}

	public boolean containsFun(String funId) {
		if (funId == null || funId.trim().equals("")){
			return false;
		}		
		ArrayList list = getMappings();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			ItemMapping tmp = (ItemMapping) iter.next();
			if (tmp.fundId.equals(funId)) {
				return true;
			}
		}
		return false;
	}

	public boolean containsFunDeep(String funId) {
		if (funId == null || funId.trim().equals("")){
			return false;
		}		
		if (this.containsFun(funId)){
			return true;
		}
		
		ArrayList list = getSubItems();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			TopicItem tmp = (TopicItem) iter.next();
			if (tmp.containsFunDeep(funId)){
				return true;
			}
		}	
		return false;
	}

	public boolean containsMapping(String funId, String attribute) {
		if (funId == null || funId.trim().equals("")
			|| attribute == null || attribute.trim().equals("")){
			return false;
		}		
		ArrayList list = getMappings();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			ItemMapping tmp = (ItemMapping) iter.next();
			// The function id must match exactly; the attribute matches case-insensitively, either
			// as stored or after ColumnName2ObjectName conversion.
			if (tmp.fundId.equals(funId)
					&& (tmp.funAttribute.equalsIgnoreCase(attribute) 
						|| StringProcess.ColumnName2ObjectName(tmp.funAttribute)
							.equalsIgnoreCase(attribute))) 
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks at this item and its direct sub-items only, not at deeper levels.
	 */
	public boolean containsMappingDeep(String funId, String attribute) {
		// 先看看自己是否包含该mapping
		if (this.containsMapping(funId, attribute)) {
			return true;
		}
		ArrayList subItems = getSubItems();
		for (Iterator iterator = subItems.iterator(); iterator.hasNext();) {
			TopicItem subItem = (TopicItem) iterator.next();
			if (subItem.containsMapping(funId, attribute)){
				return true;
			}
		}
		
		return false;
	}

	private String createSubNodeId() {
		int i = 0;
		while (true) {
			// An id is free only if neither a mapping nor a sub-item here uses it: with mapping
			// subNode_0 and sub-item subNode_1, the result is subNode_2.
			ItemMapping tmp = findMappingById("subNode_" + i);
			if (tmp == null && findSubItemById("subNode_" + i) == null) {
				return "subNode_" + i;
			} else {
				i++;
			}
		}
	}

	public int compareTo(Object o) {
		TopicItem input = (TopicItem) o;
		// Key items sort before non-key items whatever their order, so a key item with order "5"
		// precedes a non-key item with "1".
		if (!this.isKeyItem() && input.isKeyItem()) {
			return 1;
		} else if (this.isKeyItem() && !input.isKeyItem()) {
			return -1;
		} else {
			if (!this.order.equals("") && !input.order.equals("")) {
				return this.order.compareTo(input.order);
			}

			// Reached when either order is empty: negating puts the item with an empty order after
			// the other; two empty orders compare equal.
			return -this.order.compareTo(input.order);
		}
	}
	
	
	
}
