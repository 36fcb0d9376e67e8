/*
 * Static wrappers over commons-lang ArrayUtils that add or remove one element; each returns a new
 * array.
 */
package olqa.admin.form.util;

import org.apache.commons.lang.ArrayUtils;

/**
 * 数组工具：返回的新数组与原数组元素类型相同（原数组为null时取新元素的类型），可直接转换为IButton[]等
 */
public class Utils {

	private Utils() {
	}

	/**
	 * 在数组末尾加入一个对象，返回新数组
	 */
	public static Object[] addObjectToArray(Object[] array, Object obj) {
		return ArrayUtils.add(array, obj);
	}

	/**
	 * 删除数组中指定位置的对象，返回新数组
	 */
	public static Object[] removeIndexFromArray(Object[] array, int index) {
		// Valid indexes run from 0 to length - 1; any other index, or a null array, makes
		// ArrayUtils throw IndexOutOfBoundsException.
		return ArrayUtils.remove(array, index);
	}
}
