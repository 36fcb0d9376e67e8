/*
 * Stores conditions in a HashMap, so adding an existing key replaces its value.
 */
package olqa.oreport.domain.condition;

import java.util.HashMap;

/**
 * 缺省的查询条件容器
 * 
 * 
 */
public class DefaultConditionContainer implements ConditionContainer {

	private HashMap cons = new HashMap();

	public void addCondition(String key, String value) {
		cons.put(key, value);
	}

}
