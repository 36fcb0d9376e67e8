/*
 * Catalog node for a topic item whose children are sub-items and item mappings. The add methods
 * reject duplicates and give a blank id a generated "subIM<n>" id before appending the child's
 * node info. The find and contains methods with Deep in their names recurse depth-first through
 * sub-items. The classes used to filter children are looked up once and cached in static fields.
 */
package olqa.admin.topic.domain;

import java.util.ArrayList;
import java.util.Iterator;

import olqa.admin.topic.bo.ItemInfo;
import olqa.admin.topic.bo.ItemMappingInfo;
import olqa.util.catalog.bo.NodeInfo;
import olqa.util.catalog.dao.CatalogDao;
import olqa.util.catalog.domain.AbstractCatalogNode;
import olqa.util.catalog.domain.CatalogNode;

import wad2.onekey.topic.helper.OlqaFunctionHelper;
import wad2.util.StringProcess;

public class Item extends AbstractCatalogNode implements Comparable {
	public Item(ItemInfo itemInfo, CatalogDao dao) {
		super(itemInfo, dao);
	}

	public boolean isKeyItem() {
		return this.getItemInfo().isKeyItem();
	}

	/**
	 * The ItemMapping class is resolved on first use and cached in a static field; later calls
	 * reuse it.
	 */
	public ArrayList getMappings() {
		return getChildrenByClass(
				itemMappingClass == null ? (itemMappingClass = classForName("olqa.admin.topic.domain.ItemMapping"))
						: itemMappingClass);
	}

	public ArrayList getSubItems() {
		return getChildrenByClass(
				itemClass == null ? (itemClass = classForName("olqa.admin.topic.domain.Item"))
						: itemClass);
	}

	public ItemInfo getItemInfo() {
		return (ItemInfo) getNodeInfo();
	}

	/**
	 * Returns null when imi is null, when a mapping with the same id exists, or when
	 * containsMapping finds a mapping for the same function id and attribute. Otherwise it appends
	 * imi and returns a new ItemMapping wrapping it.
	 */
	public synchronized ItemMapping addMapping(ItemMappingInfo imi) {
		if (imi == null)
			return null;// 注意这里的null的意思，如果不成功就返回空

		ItemMapping tmp = findMappingById(imi.getId());
		if (tmp != null) {
			return null;
		} else if (!containsMapping(imi.getFundId(), imi.getFunAttribute())) {
			// The id is generated only after the duplicate checks have passed. Because
			// containsMapping returns false for a blank function id or attribute, such mappings
			// skip the duplicate check.
			if (imi.getId() == null || imi.getId().equals(""))
				imi.setId(createSubNodeId());
			appendChildNodeInfo(imi);
			ItemMapping im = new ItemMapping(imi, getCatalogDao());
			return im;
		} else {
			return null;
		}
	}

	/**
	 * Unlike addMapping, only the id is checked for duplicates.
	 */
	public synchronized Item addSubItem(ItemInfo ii) {
		if (ii == null)
			return null;

		Item tmp = findSubItemById(ii.getId());

		if (tmp == null) {
			if (ii.getId() == null || ii.getId().equals(""))
				ii.setId(createSubNodeId());
			appendChildNodeInfo(ii);
			Item item = new Item(ii, getCatalogDao());
			return item;
		} else {
			return null;
		}
	}

	public synchronized void removeMapping(String id) {

		ItemMapping tmpMapping = findMappingById(id);

		if (tmpMapping != null)
			removeChild(id);
	}

	public synchronized void removeSubItem(String id) {

		Item subItem = findSubItemById(id);

		if (subItem != null)
			removeChild(id);
	}

	/**
	 * Removes each mapping whose function id OlqaFunctionHelper no longer reports as existing, and
	 * recurses into sub-items. The returned flag reflects only removals at this level, because the
	 * result of the recursive calls is ignored.
	 */
	public synchronized boolean cleanMappings() {
		boolean modified = false;
		ArrayList children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			AbstractCatalogNode child = (AbstractCatalogNode) children.get(i);
			if (child instanceof ItemMapping) {
				if (OlqaFunctionHelper.olqaFunExists(((ItemMapping) child).getMappingInfo().getFundId()))
					continue;
				removeChild(child.getId());
				modified = true;
			} else if (child instanceof Item) {
				((Item) child).cleanMappings();
			}
		}

		return modified;
	}

	public ItemMapping findMappingById(String id) {
		CatalogNode childNode = findChildByClass(id,
				itemMappingClass == null ? (itemMappingClass = classForName("olqa.admin.topic.domain.ItemMapping"))
						: itemMappingClass);
		if (childNode != null)
			return (ItemMapping) childNode;
		return null;
	}

	public Item findSubItemById(String id) {

		CatalogNode childNode = findChildByClass(id,
				itemClass == null ? (itemClass = classForName("olqa.admin.topic.domain.Item"))
						: itemClass);
		if (childNode != null)
			return (Item) childNode;
		return null;
	}

	/**
	 * Checks direct sub-items first, then searches each sub-item's subtree in list order and
	 * returns the first match.
	 */
	public Item findSubItemByIdDeep(String id) {
		Item directChild = findSubItemById(id);
		if (directChild != null) {
			return directChild;
		} else {
			ArrayList subItems = getSubItems();
			Iterator iterator = subItems.iterator();
			while (iterator.hasNext()) {
				Item subItem = (Item) iterator.next();
				Item tmp = subItem.findSubItemByIdDeep(id);
				if (tmp != null)
					return tmp;
			}

		}
		return null;
	}

	/**
	 * Matches the function id exactly and case-sensitively, against direct mappings only. A null
	 * or blank funId gives an empty list.
	 */
	public ArrayList findMappingByFun(String funId) {
		ArrayList result = new ArrayList();
		if (funId == null || funId.trim().equals(""))
			return result;
		ArrayList list = getMappings();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			ItemMapping tmp = (ItemMapping) iter.next();
			if (tmp.getMappingInfo().getFundId().equals(funId))
				result.add(tmp);
		}
		return result;
	}

	public ArrayList findMappingByFunDeep(String funId) {
		ArrayList result = new ArrayList();
		if (funId == null || funId.trim().equals(""))
			return result;
		result.addAll(findMappingByFun(funId));
		ArrayList list = getSubItems();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Item tmp = (Item) iter.next();
			result.addAll(tmp.findMappingByFunDeep(funId));
		}
		return result;
	}

	public boolean containsFun(String funId) {
		ArrayList result = findMappingByFun(funId);
		return result.size() != 0;
	}

	public boolean containsFunDeep(String funId) {
		ArrayList result = findMappingByFunDeep(funId);
		return result.size() != 0;
	}

	/**
	 * The attribute matches if it equals the stored attribute, or its ColumnName2ObjectName
	 * conversion, ignoring case. A blank funId or attribute always yields false.
	 */
	public boolean containsMapping(String funId, String attribute) {
		if (funId == null || funId.trim().equals("") || attribute == null
				|| attribute.trim().equals(""))
			return false;
		ArrayList list = getMappings();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			ItemMapping tmp = (ItemMapping) iter.next();
			ItemMappingInfo imi = tmp.getMappingInfo();
			if (imi.getFundId().equals(funId)
					&& (imi.getFunAttribute().equalsIgnoreCase(attribute) || StringProcess
							.ColumnName2ObjectName(imi.getFunAttribute()).equalsIgnoreCase(
									attribute)))
				return true;
		}
		return false;
	}

	public boolean containsMappingDeep(String funId, String attribute) {
		if (containsMapping(funId, attribute)){
			return true;
		}else{
			ArrayList subItems = getSubItems();
			Iterator iterator = subItems.iterator();
			while (iterator.hasNext()) {
				Item subItem = (Item) iterator.next();
				if (subItem.containsMappingDeep(funId, attribute)
						)
					return true;
			}
			return false;
		}
	}

	/**
	 * Returns the smallest free "subIM" + i among all children of any type; for example, with
	 * subIM0 and subIM1 taken it returns "subIM2".
	 */
	private String createSubNodeId() {
		for (int i = 0;; i++) {
			CatalogNode tmp = findChild("subIM" + i);
			if (tmp != null)
				continue;
			return "subIM" + i;
		}
	}

	/**
	 * Key items sort before non-key items. When both orders are set they compare as strings, so
	 * "10" sorts before "9". When either is empty the comparison is negated: "" against "3" gives
	 * -(-1) = 1, so the item without an order goes last, and two empty orders compare equal. A
	 * non-Item argument throws ClassCastException.
	 */
	public int compareTo(Object o) {
		Item input = (Item) o;

		/*
		 * If this is not a key item but input is, then this should be behind
		 * input, i.e. return 1
		 */
		if (!getItemInfo().isKeyItem() && input.getItemInfo().isKeyItem())
			return 1;

		/*
		 * If this is a key item but input is not, then this should be ahead of
		 * input, i.e. return -1
		 */
		else if (getItemInfo().isKeyItem() && !input.getItemInfo().isKeyItem())
			return -1;

		else
			/* Both are either key items or both aren't key item */
			if (!getItemInfo().getOrder().equals("")
					&& !input.getItemInfo().getOrder().equals(""))
				return getItemInfo().getOrder().compareTo(input.getItemInfo().getOrder());
			else {
				/*
				 * In the case that, one is not set the order, set the one the
				 * order ahead of input
				 */
				return -getItemInfo().getOrder().compareTo(input.getItemInfo().getOrder());
			}
	}

	/**
	 * Builds child nodes from stored node infos; any info that is neither an ItemMappingInfo nor
	 * an ItemInfo is dropped.
	 */
	protected ArrayList initChildren(ArrayList nodesInfo) {
		ArrayList result = new ArrayList();
		NodeInfo ni;
		for (Iterator iterator = nodesInfo.iterator(); iterator.hasNext();) {
			ni = (NodeInfo) iterator.next();
			if (ni instanceof ItemMappingInfo)
				result.add(new ItemMapping((ItemMappingInfo) ni, getCatalogDao()));
			else if (ni instanceof ItemInfo)
				result.add(new Item((ItemInfo) ni, getCatalogDao()));
		}
		return result;
	}

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError that keeps the original exception
	 * as its cause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(e);
		}
	}

	/**
	 * Shared by all Item instances and filled lazily without locking. A race at worst repeats the
	 * same lookup.
	 */
	static Class itemMappingClass;
	static Class itemClass;
}
