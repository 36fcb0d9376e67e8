package wad2.report.handler.matrix.sort;

import java.io.Serializable;

import wad2.report.handler.matrix.Matrix;

/**
 * 矩阵排序支持接口<br>
 * <br>
 * 注意：所有不同UI的实现类，必须要拥有一个空的构造子。<br>
 * 
 */

public interface SortHandler extends Cloneable, Serializable
{
	/**
	 * sortType values: 0 means descending and 1 means ascending; other values are ignored by
	 * DefaultSortHandler.
	 */
	public static final int SORT_DESC = 0;

	public static final int SORT_ASC = 1;

	/**
	 * 基于标题显示值排序
	 */
	public void sortByTitle(int axis, int currentSortIndex, int sortType);

	public void sortByTitle(int axis, int currentSortIndex);

	/**
	 * 基于标题内码排序
	 */
	public void sortByTitleCode(int axis, int currentSortIndex, int sortType);

	public void sortByTitleCode(int axis, int currentSortIndex);

	/**
	 * 基于某个行标题 对数据进行排序：该方法的作用，是根据指定的某个标题列下对应的数据放到一个数组中，然后对该数组进行排序
	 * 
	 * @param axis
	 *            代表 行节点为 0 ， 列节点 为 1 （目前 每次只对一个维的一个节点进行排序）
	 * @param currentSortIndex
	 *            表示要对水平维的第几个节点排序 或者是 垂直维的第几个节点
	 * @param sortType
	 *            0：降序 1：升序
	 */
	public void sortByData(int axis, int currentSortIndex, int sortType);

	public void sortByData(int axis, int currentSortIndex);

	/**
	 * 基于叶纬度排序。 注意，会基于二级交叉项排序。
	 */
	public void sortLeafByData(int axis, int index, int sortType);

	public void setMatrix(Matrix matrix);

	/**
	 * Overrides Object.clone as public so a handler can be copied through the interface;
	 * DefaultSortHandler returns a new handler on the same matrix.
	 */
	public Object clone();
}
