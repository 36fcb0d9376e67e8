/*
 * Defines the operations of a two-dimensional report grid of DataGrid cells labelled by a row
 * header and a column header. Cells can be read by position or by header code, whole lines added,
 * removed, read, summed or resorted, the grid transposed, rendered as HTML, or cut into
 * sub-matrices. Every method that takes an axis uses the AXIS_ROW and AXIS_COL constants. The
 * interface extends Cloneable and Serializable, and each matrix carries a sort handler, an
 * operator, a decorator history and request conditions.
 */
package wad2.report.handler.matrix;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.operation.MatrixOperator;
import wad2.report.handler.matrix.sort.SortHandler;

public interface Matrix extends Cloneable, Serializable{

	/**
	 * Axis values used by every method that takes an axis: 0 means rows and 1 means columns.
	 */
	public static final int AXIS_ROW = 0;
	public static final int AXIS_COL = 1;
	
	// matrix name 当前矩阵名称
	public String getMatrixName();
	
	public void setMatrixName(String name);
	
	public Header getHeader(int axis);
	
	public DataGrid getDataGrid(int row, int col); //通过行列位置得到DataGrid
	
	public DataGrid getDataGrid(String rowCode, String colCode); //通过表头代码得到DataGrid
	
	/**
	 * With isLike, codes may match more than one header line, so a list of cells is returned.
	 */
	public List getDataGrids(String rowCode, String colCode, boolean isLike);
	
	public Object getValue(int row, int col);

	public String getStrValue(int row, int col);
	
	public String getStrValue(String rowCode, String colCode);
	
	public Header getRowHeader();
	
	public Header getColHeader();

	public void setColHeader(Header colHeader);
	
	public void setRowHeader(Header rowHeader);
	
	public void addLineData(List data, int axis);
	
	public void removeLineData(int index, int axis);
	
	public void removeLineData(int[] indexAry, int axis);
	
	public List getLineData(int index, int axis);
	
	public List getLineData(String code, int axis);
	
	public void rotate();
	
	public String toHtmlTable();
	
	public List sumLines(int startPos, int endPos, int axis);
	
	public List getDataGrids();
	
	public Object clone();
	
	public DecoratorHistory getDecoratorHistory();
	
	public Matrix getMatrixByRow(int rowIndex);
	
	public Matrix getMatrixByCol(int colIndex);
	
	/**
	 * Null or empty index arrays select every row or column.
	 */
	public Matrix getMatrixByIndexes(int[] rowIndexes,int[] colIndexes);
	
	public SortHandler getSortHandler();
	
	public void setSortHandler(SortHandler sortHandler);
	
	public MatrixOperator getMatrixOperator() ;
	
	public void setMatrixOperator(MatrixOperator operator);
	
	/**
	 * indexes gives the new order of the lines on that axis, and the header is reordered with
	 * them.
	 */
	public void resort(int axis,int[] indexes);
	
	public void resort(int axis,String[] codes);

	//是否是空矩阵matrix
	public boolean isEmptyMatrix();
	
	public void clearDataGridUrls();
	
	public void setRequestConditions(Map con);
	
	public Map getRequestConditions();
	
}
