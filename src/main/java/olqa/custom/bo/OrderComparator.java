/*
 * Compares custom items by order, as integers when both parse and otherwise as doubles, so "2.5"
 * sorts between "2" and "3".
 */
package olqa.custom.bo;

import java.util.Comparator;

class OrderComparator implements Comparator{
	public int compare(Object o1, Object o2) {
		CommonCustomItem item1 = (CommonCustomItem)o1;
		CommonCustomItem item2 = (CommonCustomItem)o2;
	
		try{
			return Integer.parseInt(item1.order) - Integer.parseInt(item2.order);
		}catch(Exception e){
			return Double.valueOf(item1.order).compareTo(Double.valueOf(item2.order));
		}
	}
}
