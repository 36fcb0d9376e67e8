/*
 * Holds a topic's top-level TopicItems in childObjects, keyed by item id, and answers queries over
 * them and their nested sub-items. getItems gives the sorted top-level list that most lookups
 * walk, and the Deep variants recurse through TopicItem's own searches. Key items are listed flat
 * or bucketed by keyGroup. Function filtering and mapping queries match a function id against the
 * mappings anywhere in the tree. addItem and removeItem lock the topic and identify items by id,
 * generating "itemN" ids when none is given.
 */
package wad2.onekey.topic.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wad2.model.BaseStructure;
import wad2.onekey.topic.helper.OlqaFunctionHelper;
import wad2.vdm.OlqaFunction;

public class OneKeyTopic implements Comparable {
	public String id = "";

	public String name = "";

	public String order = "";

	public BaseStructure childObjects = new BaseStructure();

	public OneKeyTopic() {
	};

	/**
	 * Sorts with TopicItem.compareTo, so key items come first, then the order rules; lookups below
	 * return their first match in this order.
	 */
	public ArrayList getItems() {
		ArrayList items = new ArrayList();

		String keyList[] = childObjects.keyList();

		for (int i = 0; i < keyList.length; i++) {
			items.add(childObjects.get(keyList[i]));
		}
		Collections.sort(items);

		return items;
	}
	
	/**
	 * Walks the sorted top-level items and, for each non-leaf one, appends its leaf descendants
	 * instead of the item itself, so only leaves appear, in tree order.
	 */
	public ArrayList getLeafItems() {
		ArrayList result = new ArrayList();
		
		ArrayList items = getItems();
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			TopicItem ti  = (TopicItem) iterator.next();
			if (ti.isLeafItem()){
				result.add(ti);
			} else {
				result.addAll(ti.getLeafSubItems());
			}
		}
		
		return result;
	}
	
	/**
	 * Collects the distinct non-blank group numbers that leaf items map for funId, through the
	 * set, then sorts them as strings; items above the leaves are not consulted.
	 */
	public List getGroupMappings(String funId) {
		List topicItems = this.getLeafItems();

		Set groupNoSet = new HashSet();
		List groupNoList = new ArrayList();
		for ( int i = 0; i < topicItems.size(); i++ ) {
			TopicItem topicItem = ( TopicItem ) topicItems.get( i );
			
			// 如果topic item映射了该function
			if (topicItem.containsFun( funId ))
			{
				//取到该item针对该function的mapping group key
				Map itemMappings = topicItem.findMappingGroupByFun( funId );
				groupNoSet.addAll( itemMappings .keySet() );
			}
		}
		
		groupNoList.addAll( groupNoSet );
		Collections.sort(groupNoList);
		
		return groupNoList ;
	}
	/**
	 * Returns the key items as one flat sorted list, ignoring keyGroup.
	 */
	public ArrayList getKeyItemsWithoutGroup() {
		ArrayList keyList = new ArrayList();

		String itemKeyList[] = childObjects.keyList();
		for (int i = 0; i < itemKeyList.length; i++) {
			TopicItem item = ( TopicItem ) childObjects.get(itemKeyList[i]); 
			if ( item.isKeyItem() ) {
				keyList.add(childObjects.get(itemKeyList[i]));
			}
		}		

		Collections.sort(keyList);
		
		return keyList;

	}
	
	/**
	 * Buckets key items by keyGroup; items with an empty keyGroup share the bucket "tmpKey".
	 * Buckets are ordered by their key as strings, so with groups "a" and "z" the result is
	 * [a-items, tmpKey-items, z-items], each bucket sorted.
	 */
	public ArrayList getKeyItems() {
		HashMap tmpMap = new HashMap();
		
		ArrayList keyList = new ArrayList();

		String keyGroupList[] = childObjects.keyList();
		for ( int i = 0; i < keyGroupList.length; i++ ) {			
			TopicItem item = ( TopicItem ) childObjects.get( keyGroupList[i] );
			if ( item.isKeyItem() ) {
				String key = "tmpKey";
				if ( !"".trim().equals( item.keyGroup ) ) {
					key = item.keyGroup;
				}
				
				if ( !tmpMap.containsKey( key ) ) {
					ArrayList tmpList = new ArrayList();
					tmpList.add( item );				
					tmpMap.put( key, tmpList );					
				} else if ( tmpMap.containsKey( key ) ) {
					(( ArrayList ) tmpMap.get( key ) ).add( item );
				}				
			}
		}
		
		Object[] tmpMapKey = tmpMap.keySet().toArray();
		Arrays.sort( tmpMapKey );
		
		for ( int i = 0; i < tmpMapKey.length; i++ ) {			
			String key = ( String ) tmpMapKey[i];
			ArrayList tmp = ( ArrayList ) tmpMap.get( key );
			Collections.sort( tmp );
			
			keyList.add( tmp );
		}
		
		return keyList;
	}

	/**
	 * Cleans only the top-level items' own mappings; the loop does not stop at the first change,
	 * so every item is cleaned and true is returned if any one changed.
	 */
	public boolean cleanUselessMappings() {
		String[] keys = childObjects.keyList();

		boolean modified = false;
		for (int i = 0; i < keys.length; i++) {
			TopicItem item = (TopicItem) childObjects.get(keys[i]);
			boolean tmp = item.cleanMappings();
			if (tmp && !modified) {
				modified = true;
			}
		}

		return modified;
	}

	public String[] filterOlqaFuns(String[] olqaFuns) {
		// Null means consider every known function, in the helper's order; a given list is first
		// reordered by resortFunIds.
		if (olqaFuns == null) {
			OlqaFunction[] funcs = OlqaFunctionHelper.getOlqaFunctions();
			olqaFuns = new String[funcs.length];
			for (int i = 0 ; i < funcs.length ; i ++) {
				olqaFuns[i] = funcs[i].name;
			}
		} else {
			olqaFuns = OlqaFunctionHelper.resortFunIds( olqaFuns );
		}

		ArrayList result = new ArrayList();
		// Keeps only functions mapped somewhere in the tree, preserving the order from above.
		for (int i = 0; i < olqaFuns.length; i++) {
			boolean contains = this.containsFun(olqaFuns[i]);
			if (contains) {
				result.add(olqaFuns[i]);
			}
		}
		return (String[]) result.toArray(new String[0]);
	}

	private boolean containsFun(String funId) {
		if (funId == null || funId.trim().equals("")) {
			return false;
		}
		ArrayList list = getItems();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			TopicItem tmp = (TopicItem) iter.next();
			if (tmp.containsFunDeep(funId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Skips an item whose id already belongs to a top-level item; a null or blank id never
	 * matches, so such an item is added under a freshly generated id.
	 */
	public synchronized void addItem(TopicItem item) {
		if (item == null) {
			return;
		}
		
		TopicItem tmpItem = this.findItemById(item.id);
		
		if ( tmpItem == null ) {
			if (item.id==null|| item.id.equals("")){
				item.id = createItemId();
			}
			this.childObjects.put(item.id, item);
		}
	}

	/**
	 * Removes every top-level entry whose item id equals itemId, found by scanning values rather
	 * than by key.
	 */
	public synchronized void removeItem(String itemId) {
		TopicItem tmpItem = this.findItemById(itemId);
		
		if ( tmpItem != null ) {
			String[] keys = childObjects.keyList();
			for (int i = 0; i < keys.length; i++) {
				TopicItem tmp = (TopicItem) childObjects.get(keys[i]);
				if (tmp.id.equals(itemId)) {
					childObjects.remove(keys[i]);
				}
			}		
		}
	}

	/**
	 * 只在最外层搜索
	 * 
	 * @param itemId
	 * @return
	 */
	public TopicItem findItemById(String itemId) {
		// Null or blank ids find nothing, which addItem relies on to treat them as new.
		if (itemId == null || itemId.trim().equals("")) {
			return null;
		}
		ArrayList list = getItems();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			TopicItem tmp = (TopicItem) iter.next();
			
			if (tmp.id.equals(itemId)) {
				return tmp;
			} 
		}
		return null;
	}

	/**
	 * Searches all direct children before descending, then goes depth-first through each top-level
	 * item in sorted order and returns the first hit.
	 */
	public TopicItem findItemByIdDeep(String itemId) {
		if (itemId == null || itemId.trim().equals("")) {
			return null;
		}
		
		//先查找直接孩子
		TopicItem directChild = findItemById(itemId);
		if (directChild != null){
			return directChild;
		}

		//如果孩子中未找到，接着在更深的节点中找
		ArrayList items = getItems();
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			TopicItem subItem = (TopicItem) iterator.next();
			TopicItem tmp = subItem.findSubItemByIdDeep(itemId);
			if (tmp != null ){
				return tmp;
			}
		}
		return null;
	}

	/**
	 * Probes "item0", "item1", ... for the first id not used by a top-level item; with item0 and
	 * item1 present it returns "item2".
	 */
	private String createItemId() {
		int i = 0;
		while (true) {
			TopicItem tmp = findItemById("item" + i);
			if (tmp == null) {
				return "item" + i;
			} else {
				i++;
			}
		}
	}

    public int compareTo( Object o ) {
        OneKeyTopic tmp = ( OneKeyTopic ) o;
        
        // Both orders non-empty: plain string comparison. Otherwise the comparison is negated, so
        // a topic with empty order sorts after one with "3".
        if ( !this.order.equals("") && 
        	 !tmp.order.equals(""))
        {
           	return this.order.compareTo( tmp.order );	
        }
		
        return -this.order.compareTo( tmp.order );
    }

	/**
	 * Gathers matching mappings from the whole tree, each item's own before its sub-items'.
	 */
	public ArrayList findMappingByFun(String funId) {
		ArrayList result = new ArrayList();
		if (funId == null || funId.trim().equals("")) {
			return result;
		}
		ArrayList list = getItems();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			TopicItem tmp = (TopicItem) iter.next();
			result.addAll(tmp.findMappingByFunDeep(funId));
		}
		return result;
	}

	/**
	 * Returns every item at any depth whose own mappings include funId, a parent before its
	 * descendants.
	 */
	public ArrayList findItemByFun(String funId) {
		ArrayList result = new ArrayList();
		if (funId == null || funId.trim().equals("")){
			return result;
		}
		ArrayList list = getItems();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			TopicItem tmp = (TopicItem) iter.next();
			result.addAll(tmp.findItemsByFun(funId));
		}
		return result;
	}
	
	public ArrayList findKeyMappingByFun(String funId) {
		ArrayList result = new ArrayList();
		if (funId == null || funId.trim().equals("")){
			return result;
		}
		ArrayList list = getItems();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			TopicItem tmp = (TopicItem) iter.next();
			// Only top-level items whose isKey is exactly "true" count, and only their own
			// mappings, not their sub-items'.
			if (tmp.isKey.equals("true")){
				result.addAll(tmp.findMappingByFun(funId));	
			}
		}
		return result;
	}
	
	/**
	 * True if any top-level key item directly maps funId with a matching attribute, as tested by
	 * TopicItem.containsMapping.
	 */
	public boolean isKeyMapping(String funId, String attribute) {
		ArrayList items = getKeyItemsWithoutGroup();
		
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			TopicItem item = (TopicItem) iter.next();
			if (item.containsMapping(funId, attribute)){
				return true;
			}
		}
		
		return false;
		
	}
}
