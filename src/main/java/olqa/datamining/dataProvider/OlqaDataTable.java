/*
 * Column-oriented table that is filled by adding all headers first and then data cells, one column
 * at a time within each row. Each header list has a parallel cell net: entry i of dimCellNet or
 * measureCellNet is the Vector of cells under header i. The row count is taken from the first
 * dimension column, so every column must hold the same number of cells. The table can be rendered
 * as HTML or summed over one measure column.
 */
package olqa.datamining.dataProvider;

import java.util.Iterator;
import java.util.Vector;

import wad2.model.BaseStructure;
import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;

public class OlqaDataTable {

	protected Vector dimTitles = new Vector();
	/**
	 * Vector of Vectors, one inner Vector per dimension column, which addDimDataCell creates
	 * lazily.
	 */
	protected Vector dimCellNet = new Vector();

	protected Vector measureTitles = new Vector();
	protected Vector measureCellNet = new Vector();

	public OlqaDataTable() {
	}

	/**
	 *添加dimension的表头
	 * @param dim
	 */
	public void addDimTitleCell(ObjectReportDimension dim, BaseStructure dics) {
		DimensionTitleCell tdc = new DimensionTitleCell(dim, dics);
		dimTitles.add(tdc);
	}

	/**
	 *添加measure的表头
	 * @param measure
	 */
	public void addMeasureTitleCell(ObjectReportMeasure measure) {
		MeasureTitleCell tdc = new MeasureTitleCell(measure);
		measureTitles.add(tdc);
	}
	
	/**
	 * 获取dimension的title list
	 */
	public Vector getDimTitles() {
		return this.dimTitles;
	}

	/**
	 * 获取measure的title list
	 */
	public Vector getMeasureTitles() {
		return this.measureTitles;
	}
	
	/**
	 * 根据列号使用指标维度的cellList,start from 0
	 * @param i
	 */
	public Vector getDimDataByCol(int i) {
		// Vector.get throws ArrayIndexOutOfBoundsException if no cell has been added for column i
		// yet.
		return (Vector) dimCellNet.get(i);
	}

	/**
	 * 根据列号使用指标的cellList,start from 0
	 * @param i
	 */
	public Vector getMeasureDataByCol(int i) {
		return (Vector) measureCellNet.get(i);
	}

	/**
	 * 根据列号获取维度的表头,start from 0
	 * @param i
	 */
	public DimensionTitleCell getDimTitleByIndex(int i) {
		// Only the upper bound is checked; a negative i still throws from Vector.get.
		if (i >= dimTitles.size())
			return null;
		else
			return (DimensionTitleCell) dimTitles.get(i);
	}

	/**
	 * 获取有效数据的条数
	 */
	public int getDataRowCount() {
		// Only the first dimension column is counted. With no dimension columns this returns 0,
		// even if measure cells exist.
		if (dimCellNet.size() > 0) {
			Vector firstCol = (Vector) dimCellNet.get(0);
			return firstCol.size();
		}
		return 0;
	}

	/**
	 * 获取维度的表头个数
	 */
	public int getDimTitleCount() {
		return dimTitles.size();
	}

	/**
	 * 在Table成员中添加一个cell,如果cellGroup不存在，自动创建，该方法需要按照列的顺序添加cell
	 * @param i
	 */
	public void addDimDataCell(int i, String code) {
		// A column can be created only when i equals the current column count, so the first row
		// must add cells in order 0, 1, 2. Example: with 2 columns, i=3 is silently dropped and
		// i=2 creates the third column.
		if (i > dimCellNet.size())
			return;
		if (i == dimCellNet.size()) {
			dimCellNet.add(new Vector());
		}
		// A header must already exist at index i; otherwise Vector.get throws.
		DimensionTitleCell titleCell = (DimensionTitleCell) dimTitles.get(i);
		titleCell.addRealDic(code);

		Vector line = (Vector) dimCellNet.get(i);
		DataCell dataCell = new DataCell(titleCell, code);
		line.add(dataCell);
	}

	/**
	 * 在Table成员中添加一个cell,如果cellGroup不存在，自动创建，该方法需要按照列的顺序添加cell
	 * @param i
	 */
	public void addMeasureDataCell(int i, Object code) {
		// Same ordering rule as addDimDataCell, applied to measure columns.
		if (i > measureCellNet.size())
			return;
		if (i == measureCellNet.size()) {
			measureCellNet.add(new Vector());
		}
		MeasureTitleCell titleCell = (MeasureTitleCell) measureTitles.get(i);

		Vector line = (Vector) measureCellNet.get(i);
		DataCell dataCell = new DataCell(titleCell, code);
		line.add(dataCell);
	}
	
	/**
	 * 将表格输出为HTML
	 */
	public String toHtml() {
		// Titles and cell text are HTML-escaped before they are appended.
		StringBuffer sb = new StringBuffer();
		sb.append("<table><tr>");
		Vector titles = new Vector();
		// Dimension headers come first and measure headers after them, the same order the data
		// columns are joined in below.
		titles.addAll(dimTitles);
		titles.addAll(measureTitles);
		for (Iterator iterator = titles.iterator(); iterator.hasNext();) {
			TitleCell tc = (TitleCell) iterator.next();
			sb.append("\n<td>").append(escapeHtml(tc.getDisplayName())).append("</td>");
		}
		sb.append("\n</tr>");
		
		Vector data = new Vector();
		data.addAll(dimCellNet);
		data.addAll(measureCellNet);
		// 每列的行数是一样的，无论是指标还是维度
		int rowCount=0;
		if (dimCellNet.size() > 0) {
			Vector firstCol = (Vector) dimCellNet.get(0);
			rowCount = firstCol.size();
		}
		// Each row reads cell i from every column, so a column shorter than the first dimension
		// column makes line.get(i) throw.
		for (int i=0;i<rowCount;i++){
			sb.append("\n<tr>");			
			for (Iterator iterator = data.iterator(); iterator.hasNext();) {
				Vector line = (Vector) iterator.next();
				DataCell dc = (DataCell)line.get(i);
				sb.append("\n<td>").append(escapeHtml(dc.getDisplayName())).append("</td>");
			}
			sb.append("\n</tr>");
		}

		sb.append("\n</table>");
		return sb.toString();
	}
	
	
	
	/**
	 * 根据维度编码获取某行的数据的定位，如果没有找到返回-1
	 * @param targetDimCode 维度的编码
	 * @return -1或大于等于0的数字表示DataTable的列的位置
	 */
	public int locateDimIndexByCode(String targetDimCode) {
		// targetDimCode must not be null, because equals is called on it.
		int targetIndex = 0; 
		Vector titles = this.getDimTitles();
		for(;targetIndex<titles.size();targetIndex++){
			TitleCell cell = (TitleCell)titles.get(targetIndex);
			if(targetDimCode.equals(cell.getCode())) {
				return targetIndex;
			}
		}									
		return -1;
	}
	
	/**
	 * 根据指标对应的列（从0开始算）统计出指标的SUM值
	 * @param i
	 */
	public DataValueWrapper getSum(int i) {
		// Returns null for an empty column. Cells that are not a DataValueWrapper, such as the
		// "-" title wrapper used for a null measure value, are skipped.
		Vector data = this.getMeasureDataByCol(i);
		// Example: for cells holding 3, a dash and 5, the first wrapper becomes sum, the dash is
		// skipped, and sum is then set to the result of sum.add on the third wrapper.
		DataValueWrapper sum = null;
		for (Iterator iterator = data.iterator(); iterator.hasNext();) {
			DataCell dc = (DataCell) iterator.next();
			if (!(dc.getCodeObject() instanceof DataValueWrapper)) {
				continue;
			}
			if(sum == null) {
				// The running value starts as the first data wrapper object itself.
				sum = (DataValueWrapper)dc.getCodeObject();
			} else {
				sum = sum.add((DataValueWrapper)dc.getCodeObject());
			}
		}
		return sum;
	}

	/**
	 * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b";
	 * String.valueOf turns null into "null".
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

}
