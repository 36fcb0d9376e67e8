/*
 * Top-level catalog node whose children are Items. It returns items sorted by Item.compareTo,
 * groups key items by keyGroup, and collects mappings for a function id across every item's
 * subtree. New items get a generated "item<n>" id when theirs is blank.
 */
package olqa.admin.topic.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import olqa.admin.topic.bo.ItemInfo;
import olqa.admin.topic.bo.TopicInfo;
import olqa.util.catalog.bo.NodeInfo;
import olqa.util.catalog.dao.CatalogDao;
import olqa.util.catalog.domain.AbstractCatalogNode;

import wad2.onekey.topic.helper.OlqaFunctionHelper;
import wad2.vdm.OlqaFunction;

public class Topic extends AbstractCatalogNode implements Comparable{

	public Topic(TopicInfo topicInfo, CatalogDao dao){
		super(topicInfo, dao);
	}

	/**
	 * Sorts the list returned by getChildren in place with Item.compareTo and returns that same
	 * list.
	 */
	public ArrayList getItems(){
		ArrayList children = getChildren();
		Collections.sort(children);
		return children;
	}
	
	/**
	 * get all key items without groups
	 * @return
	 */
	public ArrayList getKeyItemsWithoutGroup(){
		// The cast to Item relies on initChildren creating only Item children.
		ArrayList keyList = new ArrayList();
		ArrayList children = getChildren();
		for(Iterator iterator = children.iterator(); iterator.hasNext();){
			Item item = (Item) iterator.next();
			if(item.getItemInfo().isKeyItem()){
				keyList.add(item);
			}
		}
		Collections.sort(keyList);
		return keyList;
	}

	/**
	 * get all key items, having groups or not
	 * 
	 * @return one sorted list of key items per keyGroup, ordered by group name
	 */
	public ArrayList getKeyItems(){

		HashMap tmpMap = new HashMap();
		ArrayList keyList = new ArrayList();
		ArrayList keys = getItems();
		Item item;
		ItemInfo ti;
		
		// 按组对 key items 进行分类
		for (int i = 0; i < keys.size(); i++) {
			item    = (Item) keys.get(i);
			ti      = item.getItemInfo();
			
			if (item.isKeyItem()) {
				// 组名在默认情况下都为空字符串
				String key = "tmpKey";	
				if(!"".equals(ti.getKeyGroup())){ 
					key = ti.getKeyGroup();	// 组名不为空时组的名字取组名
				}
				if (!tmpMap.containsKey(key)) {
					ArrayList tmpList = new ArrayList();
					tmpList.add(item);
					tmpMap.put(key, tmpList);
				} else {
					if (tmpMap.containsKey(key)) {
						((ArrayList) tmpMap.get(key)).add(item);
					}
				}
			}
		}
		
		// 将分好类的组按名字的排序添加到返回一个 ArrayList 中
		Object[] tmpMapKey = tmpMap.keySet().toArray();
		// Group names sort in natural String order; each group's items are then sorted by
		// Item.compareTo.
		Arrays.sort(tmpMapKey);
		for (int i = 0; i < tmpMapKey.length; i++) {
			String key = (String)tmpMapKey[i];
			ArrayList tmp = (ArrayList) tmpMap.get(key);
			Collections.sort(tmp);
			keyList.add(tmp);
		}
		return keyList;
	}
	
	/**
	 * Every item is cleaned, with no early stop; the result is true if any item reported a
	 * removal.
	 */
	public boolean cleanUselessMappings(){
		boolean modified = false;
		ArrayList children = getChildren();
		for (Iterator iterator = children.iterator(); iterator.hasNext();) {
			Item item = (Item) iterator.next();
			boolean tmp = item.cleanMappings();
			if (tmp && !modified)
				modified = true;
		}

		return modified;
	}

	/**
	 * A null argument means every known function's name; otherwise the given ids are reordered by
	 * resortFunIds. Only ids with at least one mapping under some item are kept, in that order.
	 */
	public String[] filterOlqaFuns(String[] olqaFuns) {
		if (olqaFuns == null) {
			OlqaFunction funcs[] = OlqaFunctionHelper.getOlqaFunctions();
			olqaFuns = new String[funcs.length];
			for (int i = 0; i < funcs.length; i++)
				olqaFuns[i] = funcs[i].name;

		}
		else
		{
			olqaFuns = OlqaFunctionHelper.resortFunIds(olqaFuns);
		}
		ArrayList result = new ArrayList();
		for (int i = 0; i < olqaFuns.length; i++) {
			ArrayList tmp = findMappingByFun(olqaFuns[i]);
			if (tmp == null)
				continue;
			if (tmp.size() > 0)
				result.add(olqaFuns[i]);
		}

		return (String[]) result.toArray(new String[0]);
	}

	/**
	 * The duplicate check covers direct items only. A blank id makes findItemById return null, so
	 * the item is added under a generated id.
	 */
	public synchronized Item addItem(ItemInfo itemInfo) {
		if(itemInfo == null)
			return null;

		String id = itemInfo.getId();
		Item tmpItem = findItemById(id);
		if(tmpItem == null){
			if(id == null || id.equals("")){
				id = createItemId();
				itemInfo.setId(id);
			}
			this.appendChildNodeInfo(itemInfo);
			Item item = new Item(itemInfo,getCatalogDao());
			return item;
		}
		else
			return null;
	}

	public TopicInfo getTopicInfo() {
		return (TopicInfo)getNodeInfo();
	}

	public synchronized void removeItem(String id) {
		Item tmpItem = this.findItemById(id);
		if(tmpItem != null){
			this.removeChild(id);
		}
	}

	/**
	 * Each call re-sorts the items before scanning them linearly; a null or blank id returns null.
	 */
	public Item findItemById(String itemId) {
		if(itemId == null || itemId.trim().equals("")) return null;
		ArrayList list = getItems();
		for(Iterator iter = list.iterator();iter.hasNext();){
			Item tmp = (Item)iter.next();
			if(tmp.getId().equals(itemId))
				return tmp;
		}
		return null;
	}

	/**
	 * Direct items are checked before each item's subtree is searched depth-first.
	 */
	public Item findItemByIdDeep(String itemId) {
		if(itemId == null || itemId.trim().equals("")) return null;

		Item directChild = findItemById(itemId);
		if(directChild != null){
			return directChild;
		}else{
			ArrayList items = getItems();
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				Item subItem = (Item) iterator.next();
				Item tmp = subItem.findSubItemByIdDeep(itemId);
				if(tmp != null)
					return tmp;
			}			
		}
		
		return null;
	}

	/**
	 * Picks the first unused "item" + i among direct items; with item0 and item1 taken it returns
	 * "item2".
	 */
	private String createItemId(){
		for(int i=0;;i++){
			Item tmp = findItemById("item" + i);
			if(tmp!=null)
				continue;
			else
				return "item" + i;
		}
	}
	
	/**
	 * Uses the same order rule as Item.compareTo but with no key priority: "" against "2" gives 1,
	 * so topics without an order sort last.
	 */
	public int compareTo(Object o) {
		Topic tmp = (Topic)o;
		if (getTopicInfo().getOrder().equals("")
				|| tmp.getTopicInfo().getOrder().equals(""))
			return -this.getTopicInfo().getOrder().compareTo(tmp.getTopicInfo().getOrder());
		else
			return this.getTopicInfo().getOrder().compareTo(tmp.getTopicInfo().getOrder());
	}
	
	public ArrayList findMappingByFun(String funId) {
		ArrayList result = new ArrayList();
		if (funId == null || funId.trim().equals(""))
			return result;
		ArrayList list = getItems();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Item tmp = (Item) iter.next();
			result.addAll(tmp.findMappingByFunDeep(funId));
		}

		return result;
	}

	/**
	 * Only top-level key items are consulted, but their whole subtree is searched, whatever the
	 * key flag of each sub-item.
	 */
	public ArrayList findKeyMappingByFun(String funId) {
		ArrayList result = new ArrayList();
		if (funId == null || funId.trim().equals(""))
			return result;
		ArrayList list = getItems();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Item tmp = (Item) iter.next();
			if (tmp.getItemInfo().isKeyItem())
				result.addAll(tmp.findMappingByFunDeep(funId));
		}

		return result;
	}

	/**
	 * 得到的项与mapping对应的是key item，而不是item
	 */
	public boolean isKeyMapping(String funId, String attr) {
		// Only top-level key items are scanned, but containsMappingDeep checks each one's entire
		// subtree.
		ArrayList items = getKeyItemsWithoutGroup();
		for (Iterator iter = items.iterator(); iter.hasNext();) {
			Item item = (Item) iter.next();
			if (item.containsMappingDeep(funId, attr))
				return true;
		}

		return false;
	}

	/**
	 * Keeps only ItemInfo entries, so every child is an Item, which the casts elsewhere in this
	 * class rely on.
	 */
	protected ArrayList initChildren(ArrayList nodesInfo) {
		ArrayList result = new ArrayList();
		NodeInfo ni;
		for (Iterator iterator = nodesInfo.iterator(); iterator.hasNext();) {
			ni = (NodeInfo) iterator.next();
			if (ni instanceof ItemInfo)
				result.add(new Item((ItemInfo) ni, getCatalogDao()));
		}

		return result;

	}
}
