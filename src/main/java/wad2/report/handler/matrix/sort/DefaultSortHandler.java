/*
 * Reorders a Matrix along one axis by sorting one line of it: either its data cells or title grids
 * read from a header. Each sort wraps the line's grids in SortUnit objects that hold a position
 * and a key, sorts them, and turns the result into an array of original positions. That array goes
 * to matrix.resort on the axis opposite the one the sorting step works with. Only the matrix
 * reference is held, and every sort reads it at call time.
 */
package wad2.report.handler.matrix.sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.comparators.ReverseComparator;

import wad2.report.handler.matrix.Header;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.AbstractGrid;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.util.MatrixUtil;

/**
 * 缺省的矩阵排序
 */

public class DefaultSortHandler implements SortHandler
{
	public Matrix matrix;

	public DefaultSortHandler(Matrix matrix)
	{
		this.matrix = matrix;
	}

	private DefaultSortHandler()
	{
	}

	/**
	 * 根据数据列排序：如果指定的是纵向列，那么就按横向排序；如果指定的是横向列，那么就按纵向排序。
	 * 
	 * @param sortType
	 *            0：降序 1：升序
	 */
	public void sortByData(int axis, int index, int sortType)
	{
		List values = matrix.getLineData(index, axis);
		sortByGrids(axis, values, sortType, "value");
	}

	public void sortByData(int axis, int index)
	{
		// With no sort type given, the order is descending, because SORT_DESC is 0.
		sortByData(axis, index, SORT_DESC);
	}

	/**
	 * 根据标题内部的内码排序：如果指定的是纵向列，那么就按横向排序；如果指定的是横向列，那么就按纵向排序。
	 * 
	 * @param sortType
	 *            0：降序 1：升序
	 */
	public void sortByTitleCode(int axis, int index, int sortType)
	{
		Header header = matrix.getHeader(axis);
		List grids = header.getLineGrids(MatrixUtil.getReverseAxis(axis),
				index);
		// sortByGrids reverses its axis again before resorting, so passing the reverse axis here
		// makes the matrix resort along axis itself.
		sortByGrids(MatrixUtil.getReverseAxis(axis), grids, sortType, "code");
	}

	public void sortByTitleCode(int axis, int index)
	{
		sortByTitleCode(axis, index, SORT_DESC);
	}

	/**
	 * 根据标题的显示值排序：如果指定的是纵向列，那么就按横向排序；如果指定的是横向列，那么就按纵向排序。
	 * 
	 * @param sortType
	 *            0：降序 1：升序
	 */
	public void sortByTitle(int axis, int index, int sortType)
	{
		Header header = matrix.getHeader(axis);
		List grids = header.getLineGrids(MatrixUtil.getReverseAxis(axis),
				index);
		sortByGrids(MatrixUtil.getReverseAxis(axis), grids, sortType, "value");
	}

	public void sortByTitle(int axis, int index)
	{
		sortByTitle(axis, index, SORT_DESC);
	}

	public void sortByGrids(int axis, List grids, int sortType,
			String valueType)
	{
		ArrayList suList = createSortUnits(grids, valueType);
		// A sortType other than SORT_ASC or SORT_DESC skips both branches, so resort receives the
		// positions in their original order 0..n-1.
		if (sortType == SortHandler.SORT_ASC)
		{
			Collections.sort(suList);
		}
		else if (sortType == SortHandler.SORT_DESC)
		{
			// ReverseComparator inverts SortUnit.compareTo; no parent code is set here.
			Collections.sort(suList, new ReverseComparator());
		}
		// Example: values 5, 2, 4 sorted ascending leave the units at positions 1, 2, 0, so
		// indexes is {1, 2, 0}.
		int[] indexes = SortUnit.convertIntoIntArray(suList);
		matrix.resort(MatrixUtil.getReverseAxis(axis), indexes);
	}

	/**
	 * 基于叶纬度排序。 注意，会基于二级交叉项排序。
	 */
	public void sortLeafByData(int axis, int index, int sortType)
	{
		List originValueList = matrix.getLineData(index, axis);
		// A null or empty data line returns early and leaves the matrix unchanged.
		if (originValueList == null || originValueList.size() == 0)
		{
			return;
		}
		Header header = matrix.getHeader(MatrixUtil.getReverseAxis(axis));
		// With axisCount of 1 or less, no title grid is looked up, so every unit gets a null
		// parent code and all values sort as one group.
		int axisCount = header.getAxisCount(MatrixUtil.getReverseAxis(axis));
		ArrayList sortUnits = new ArrayList();
		for (int i = 0; i < originValueList.size(); i++)
		{
			Comparable object = ((AbstractGrid) originValueList.get(i))
					.getValue();
			TitleGrid tg = null;
			if (axisCount > 1)
			{
				if (axis == Matrix.AXIS_COL)
				{
					// The title grid at index axisCount - 2 for position i supplies the parent
					// code, with the argument order swapped for the other axis. Units whose codes
					// differ keep their position order, so values move only among units that share
					// a code.
					tg = header.getTgByCoordinate(i, axisCount - 2);
				}
				else
				{
					tg = header.getTgByCoordinate(axisCount - 2, i);
				}
			}
			SortUnit su = new SortUnit(i, tg == null ? null : tg.getCode(),
					object);
			sortUnits.add(su);
		}

		if (sortType == SORT_ASC)
		{
			Collections.sort(sortUnits);
		}
		else if (sortType == SORT_DESC)
		{
			// SortUnit.DESCENDING reverses only comparisons within one parent code, unlike the
			// ReverseComparator used in sortByGrids.
			Collections.sort(sortUnits, SortUnit.DESCENDING);
		}
		int[] indexes = SortUnit.convertIntoIntArray(sortUnits);
		matrix.resort(MatrixUtil.getReverseAxis(axis), indexes);
	}

	public Object clone()
	{
		return new DefaultSortHandler(matrix);
	}

	private ArrayList createSortUnits(List originValueList, String valueType)
	{
		ArrayList result = new ArrayList();
		if (originValueList == null)
		{
			return result;
		}
		for (int i = 0; i < originValueList.size(); i++)
		{
			Comparable object = null;
			// With "code" each element must be a TitleGrid and its code is the key; any other
			// valueType uses the grid's value.
			if (valueType.equals("code"))
			{
				object = ((TitleGrid) originValueList.get(i)).getCode();
			}
			else
			{
				object = ((AbstractGrid) originValueList.get(i)).getValue();
			}

			// Parent code is null for every unit here, so SortUnit compares all of them by value.
			SortUnit su = new SortUnit(i, null, object);
			result.add(su);
		}
		return result;
	}

	public void setMatrix(Matrix matrix)
	{
		this.matrix = matrix;
	}

	public static void main(String[] args)
	{
		ArrayList tmpList = new ArrayList();
		SortUnit su = new SortUnit(0, "0", new Integer(5));
		tmpList.add(su);
		su = new SortUnit(1, "0", new Integer(2));
		tmpList.add(su);
		su = new SortUnit(2, "0", new Integer(4));
		tmpList.add(su);
		su = new SortUnit(3, "1", new Integer(3));
		tmpList.add(su);
		su = new SortUnit(4, "1", new Integer(1));
		tmpList.add(su);
		su = new SortUnit(5, "1", new Integer(2));
		tmpList.add(su);
		// Units under parents "0" and "1" keep their order by position, so only values within one
		// parent are ordered.
		Collections.sort(tmpList);
		int[] convertIntoIntArray = SortUnit.convertIntoIntArray(tmpList);
		for (int i = 0; i < convertIntoIntArray.length; i++)
		{
			System.out.println(convertIntoIntArray[i]);
		}
	}
}
