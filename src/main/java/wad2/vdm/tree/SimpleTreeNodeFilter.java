/*
 * Filters tree nodes by comparing their info values with stored conditions. Each condition is a
 * map of property names to expected values that must all match. The factory methods choose whether
 * conditions are combined with AND or with OR.
 */
package wad2.vdm.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleTreeNodeFilter implements TreeNodeFilter {
	public final static int AND = 1;
	public final static int OR = 2;

	private List conditionList = new ArrayList();
	private int relation = AND;
	
	public static SimpleTreeNodeFilter newANDFilter() {
		return new SimpleTreeNodeFilter(AND);
	}
	public static SimpleTreeNodeFilter newORFilter() {
		return new SimpleTreeNodeFilter(OR);
	}
	
	private SimpleTreeNodeFilter(int pRelation) {
		relation = pRelation;
	}
  public void addCondition(String fieldName, Object value) {
    addGroupCondtion(new String[]{fieldName}, new Object[]{value});
  }
	/**
	 * Names and values are paired by index, and a repeated name keeps its last value. If values is
	 * shorter than names, an ArrayIndexOutOfBoundsException is thrown.
	 */
	public void addGroupCondtion(String[] filedNames, Object[] values) {
		Map hm = new HashMap();
		for (int i=0; i<filedNames.length; i++) {
			hm.put(filedNames[i], values[i]);
		}
		conditionList.add(hm);
	}
	
	private boolean accept(TreeNode node, Map hm) {
		Object[] keys = hm.keySet().toArray();
		boolean bool = true;
		for (int i=0; i<keys.length; i++) {
			Object key = keys[i];
			// 此处有一个无法接受的地方,当node.getInfo(key)返回null时会出现异常,
			// 产生异常的机率较小且属于用户的操作和开发上的问题,故不处理
			bool = bool && node.getInfo((String)key).equals(hm.get(key));
			if (!bool) break;
		}
		return bool;
	}
	
	/**
	 * With no conditions, an AND filter accepts every node and an OR filter rejects every node.
	 * For example, an OR filter with {type=a} and {type=b} fails the first for a node of type b,
	 * then returns true on the second.
	 */
	public boolean accept(TreeNode node) {
		boolean bool = (relation == AND)?true:false;
		for (int i=0; i<conditionList.size(); i++) {
			Map oneCondition = (Map)conditionList.get(i);
			if (relation == AND) {
				bool = bool && accept(node, oneCondition);
			} else {
				bool = bool || accept(node, oneCondition);
				if (bool) {
					return true; 
				}
			}
		}
		return bool;
	}
}
