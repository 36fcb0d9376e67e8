/*
 * Static helpers for int arrays; they treat a null array as empty and leave their inputs
 * unchanged, except removeObjects, which edits the given list.
 */
package wad2.report.util;

import java.util.List;
import java.util.TreeSet;

/**
 * int数组的工具方法
 *
 */
public class ArrayUtil {
    /**
     * 生成从start开始的count个连续整数
     */
    public static int[] createIntAry(int start, int count) {
        // A negative count gives an empty array; createIntAry(3, 4) is {3, 4, 5, 6}.
        int[] result = new int[count < 0 ? 0 : count];
        for (int i = 0; i < result.length; i++) {
            result[i] = start + i;
        }
        return result;
    }

    /**
     * 生成从left到right(包含两端)的连续整数
     */
    public static int[] createBySpan(int left, int right) {
        // createBySpan(2, 5) asks for 4 values, {2, 3, 4, 5}; right below left gives an empty
        // array.
        return createIntAry(left, right - left + 1);
    }

    /**
     * 合并两个数组，结果升序且不重复
     */
    public static int[] mergeIntAry(int[] a, int[] b) {
        // TreeSet sorts and drops duplicates: {3, 1} and {1, 2} give {1, 2, 3}.
        TreeSet set = new TreeSet();
        for (int i = 0; a != null && i < a.length; i++) {
            set.add(new Integer(a[i]));
        }
        for (int i = 0; b != null && i < b.length; i++) {
            set.add(new Integer(b[i]));
        }
        int[] result = new int[set.size()];
        int pos = 0;
        for (java.util.Iterator iter = set.iterator(); iter.hasNext();) {
            result[pos++] = ((Integer) iter.next()).intValue();
        }
        return result;
    }

    public static boolean contains(int[] array, int value) {
        for (int i = 0; array != null && i < array.length; i++) {
            if (array[i] == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * 选中的个数；indexArray为空时表示全部total个
     */
    public static int getArraySize(int[] indexArray, int total) {
        if (indexArray == null || indexArray.length == 0) {
            return total;
        }
        return indexArray.length;
    }

    /**
     * 删除list中位于indexes各位置的元素，重复和越界的位置被忽略
     */
    public static void removeObjects(List list, int[] indexes) {
        if (list == null || indexes == null) {
            return;
        }
        // Merging with null sorts and deduplicates; removal then runs from the highest index down
        // so earlier removals don't shift later ones: [a, b, c, d] with {1, 3, 1} becomes [a, c].
        int[] sorted = mergeIntAry(indexes, null);
        for (int i = sorted.length - 1; i >= 0; i--) {
            if (sorted[i] >= 0 && sorted[i] < list.size()) {
                // The int argument selects List.remove(int), removal by index rather than by
                // value.
                list.remove(sorted[i]);
            }
        }
    }
}
