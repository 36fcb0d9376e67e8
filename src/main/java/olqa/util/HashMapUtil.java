/*
 * Reads values from result rows held as HashMaps, by exact key or ignoring case; evaluateObject
 * uses the case-insensitive lookup to copy columns into public fields.
 */
package olqa.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 读取查询结果行(HashMap)的工具
 */
public class HashMapUtil {

	public static String popValue(HashMap map, String key) {
		if (map == null) {
			return null;
		}
		return (String) map.get(key);
	}

	/**
	 * 不区分key的大小写取值（DB.query返回的列名为大写）
	 */
	public static String popValueWithoutCase(HashMap map, String key) {
		if (map == null || key == null) {
			return null;
		}
		// Linear scan in HashMap order; if two keys differ only in case, which one wins is not
		// fixed.
		Iterator iter = map.keySet().iterator();
		while (iter.hasNext()) {
			Object tmpKey = iter.next();
			if (key.equalsIgnoreCase(String.valueOf(tmpKey))) {
				Object value = map.get(tmpKey);
				return value == null ? null : String.valueOf(value);
			}
		}
		return null;
	}

	/**
	 * 按fieldMap（对象字段名->列名）把一行的值写入object的同名public字段，返回该object
	 */
	public static Object evaluateObject(Object object, HashMap map, HashMap fieldMap) {
		Iterator iter = fieldMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			String value = popValueWithoutCase(map, (String) fieldMap.get(key));
			if (value != null) {
				try {
					// getField finds only public fields; an unknown or non-String field is printed
					// and skipped, and the loop goes on with the next key.
					Field field = object.getClass().getField(key);
					field.set(object, value);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return object;
	}
}
