package wad2.report.handler.matrix.sort;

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
		// Units with different parent codes compare as equal, so a stable sort keeps their
		// relative order and groups are never mixed. A null parentCode on this unit skips the
		// check.
		if (parentCode != null && !parentCode.equals(((SortUnit) o).parentCode))
		{
			return 0;
		}
		Comparable inputValueObject = ((SortUnit) o).valueObject;
		// valueObject must not be null, or this throws NullPointerException.
		return this.valueObject.compareTo(inputValueObject);
	}

	public static int[] convertIntoIntArray(List sortUnits)
	{
		// A null list gives an empty array.
		int intAry[] = new int[sortUnits == null ? 0 : sortUnits.size()];
		for (int i = 0; i < intAry.length; i++)
		{
			intAry[i] = ((SortUnit) sortUnits.get(i)).pos;
		}
		return intAry;
	}
}
