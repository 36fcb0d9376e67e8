/*
 * Static helpers over lists of CommonCustomItem entries matched by their field: turning a list
 * into a field-to-value map, finding the first item or all items with a field, and upserting an
 * item in place. Lookups scan in list order with equals on the field, so the first match wins when
 * fields repeat.
 */
package olqa.custom.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import olqa.custom.bo.CommonCustomItem;

public class CustomItemUtil {

	/**
	 * Returns null, not an empty map, for a null or empty list; when fields repeat, the later
	 * item's value overwrites the earlier one.
	 */
	public static HashMap toMap(ArrayList items) {
		if (items == null || items.size() == 0) {
			return null;
		}
		HashMap map = new HashMap();
		Iterator iter = items.iterator();
		while (iter.hasNext()) {
			CommonCustomItem item = (CommonCustomItem) iter.next();
			map.put(item.getField(), item.getValue());
		}
		return map;
	}

	
	/**
	 * The first item whose field equals the argument has newItem's data copied into it, and that
	 * existing object is returned; with no match newItem itself is appended and returned. The
	 * field argument, not newItem's own field, decides the match.
	 */
	public static CommonCustomItem updateItem(ArrayList items, String field, CommonCustomItem newItem) {

		for (int i = 0; i < items.size(); i++) {
			CommonCustomItem item = (CommonCustomItem) items.get(i);

			if (item.field.equals(field)) {
				item.copy(newItem);
				return item;
			}
		}
		items.add(newItem);
		return newItem;
	}
	
	/**
	 * Same upsert, but both field and remark1 must match; remark1 must not be null, since equals
	 * is called on it.
	 */
	public static CommonCustomItem updateItem(ArrayList items, String field, String remark1, CommonCustomItem newItem) {

		for (int i = 0; i < items.size(); i++) {
			CommonCustomItem item = (CommonCustomItem) items.get(i);

			if (item.field.equals(field) && remark1.equals(item.remark1)) {
				item.copy(newItem);
				return item;
			}
		}
		items.add(newItem);
		return newItem;
	}


	/**
	 * Returns null when no item matches.
	 */
	public static CommonCustomItem findItemByField(ArrayList items, String field) {

		for (int i = 0; i < items.size(); i++) {
			CommonCustomItem item = (CommonCustomItem) items.get(i);

			if (item.field.equals(field)) {
				return item;
			}
		}
		return null;
	}	

	/**
	 * Returns a new list in list order, empty when nothing matches.
	 */
	public static ArrayList findItemsByField(ArrayList items, String field) {
		ArrayList result = new ArrayList();

		for (int i = 0; i < items.size(); i++) {
			CommonCustomItem item = (CommonCustomItem) items.get(i);

			if (item.field.equals(field)) {
				result.add(item);
			}
		}
		return result;
	}	
	public static boolean containsItem(ArrayList items, String field) {
		CommonCustomItem item = findItemByField(items, field);
		return (item != null);
	}	

}
