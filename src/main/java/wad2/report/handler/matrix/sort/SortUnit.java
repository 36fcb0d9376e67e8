/*
 * Pairs a grid's original position with a parent code and a comparable key for matrix sorting.
 * Natural order compares keys ascending only between units that share a parent code, where two
 * nulls count as shared, and otherwise orders by position. DESCENDING flips only the same-parent
 * case. convertIntoIntArray reads the positions back and returns an empty array for a null list.
 */
package wad2.report.handler.matrix.sort;

import java.util.Comparator;
import java.util.List;

/**
 * 用于排序的数据单元，该单元 实现了按照 标题或者数据值中的 Comparable 接口可以进行排序，缺省是升序
 */

class SortUnit implements Comparable
{
	public int pos;

	public String parentCode;

	public Comparable valueObject;

	public SortUnit(int pos, String parentCode, Comparable valueObject)
	{

		this.pos = pos;
		this.parentCode = parentCode;
		this.valueObject = valueObject;
	}

	/**
	 * 依据自身升序排列
	 */
	public int compareTo(Object o)
	{
		// Units with different parent codes keep their order by position, so groups are never
		// mixed or moved.
		if (!sameParent((SortUnit) o))
		{
			return pos - ((SortUnit) o).pos;
		}
		Comparable inputValueObject = ((SortUnit) o).valueObject;
		return this.valueObject.compareTo(inputValueObject);
	}

	private boolean sameParent(SortUnit o)
	{
		return parentCode == null ? o.parentCode == null : parentCode.equals(o.parentCode);
	}

	/**
	 * 依据自身降序排列，不同父代码的单元保持原有位置顺序
	 */
	public static final Comparator DESCENDING = new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			SortUnit su1 = (SortUnit) o1;
			SortUnit su2 = (SortUnit) o2;
			return su1.sameParent(su2) ? su2.compareTo(su1) : su1.compareTo(su2);
		}
	};

	public static int[] convertIntoIntArray(List sortUnits)
	{
		// Slot i holds the original position of the unit that now sits at i.
		int intAry[] = new int[sortUnits == null ? 0 : sortUnits.size()];
		for (int i = 0; i < intAry.length; i++)
		{
			intAry[i] = ((SortUnit) sortUnits.get(i)).pos;
		}
		return intAry;
	}
}
