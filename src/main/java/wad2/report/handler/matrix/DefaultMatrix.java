/*
 * Stores a two-dimensional grid of DataGrid cells as a list of row lists, with a row header and a
 * column header that label the rows and columns. Cells are reached by position, or by header codes
 * that the headers turn into indexes. Whole rows or columns can be added, removed, read, resorted,
 * summed, transposed or rendered as an HTML table. Sub-matrices are made by cloning the whole
 * matrix and then deleting unselected rows and columns from both the data and the headers, so the
 * two must stay aligned. The sort handler and operator hold a reference to their matrix, and clone
 * rebinds copies of them to the new one.
 */
package wad2.report.handler.matrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wad2.helper.LogHelper;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.operation.DefaultMatrixOperator;
import wad2.report.handler.matrix.operation.MatrixOperator;
import wad2.report.handler.matrix.sort.DefaultSortHandler;
import wad2.report.handler.matrix.sort.SortHandler;
import wad2.report.util.ArrayUtil;
import wad2.report.util.MatrixUtil;
import wad2.report.util.SortUtil;
import wad2.tools.olqaconfig.ReportConfigHelper;
import wad2.util.ObjectEx;

/**
 * 能存放行列标题及每个单元格数据的二维矩阵
 * 可以进行添加、删除某行某列数据或进行行列互换等操作
 * 提供行列合计值的计算功能
 * 提供html格式的转换功能
 */

public class DefaultMatrix implements Matrix {
	
	//matrix的名称
	protected String name;
	
	//行表头
	protected Header rowHeader;
	
	//列表头
	protected Header colHeader;
	
	//存放单元格数据，每个元素是一个ArrayList
	protected List dataGrid = new ArrayList();
	
	//装饰类的执行历史
	protected DecoratorHistory history = new DecoratorHistory();
	
	// 排序处理类
	protected SortHandler sortHandler = new DefaultSortHandler(this);
	/**
	 * Like the sort handler, it is built holding this matrix, and clone gives the copy its own
	 * cloned operator bound to the copy.
	 */
	protected MatrixOperator matrixOperator = new DefaultMatrixOperator(this);
	
	// 请求条件
	protected Map requestConditions;
		
	/**
	 * 获取指定单元格的数据,如果超过范围则返回null
	 * @param row
	 * @param col
	 * @return
	 */
	public Object getValue(int row, int col) {
		// getDataGrid returns null for a row or column at or past the end, so this method returns
		// null for such a cell.
		DataGrid dg = getDataGrid(row, col);
		if (dg != null) return dg.getNumberValue();
		return null;
	}
	
	/**
	 * 获取指定单元格的字符串数据,如果超过范围则返回null
	 * @param row
	 * @param col
	 * @return
	 */
	public String getStrValue(int row, int col) {
		DataGrid dg = getDataGrid(row, col);
		if (dg != null) return dg.getStrValue();
		return null;
	}

	public Header getRowHeader() {
		return rowHeader;
	}

	public Header getColHeader() {
		return colHeader;
	}

	/**
	 * 设置横表头
	 * @param colHeader
	 */
	public void setColHeader(Header colHeader){
		this.colHeader = colHeader;
	}

	/**
	 * 设置纵表头
	 * @param rowHeader
	 */
	public void setRowHeader(Header rowHeader){
		this.rowHeader = rowHeader;	
	}
	
	/**
	 * 添加一组数据
	 * @param data 每个元素是一个数据（DataGrid）
	 * @param axis 0表示加一行数据，1表示加一列数据
	 */
	public void addLineData(List data, int axis){
		// A row is appended as the given list itself, so later changes to that list show in the
		// matrix. A column takes element i of data for row i, so data needs at least as many
		// elements as there are rows; with no rows nothing is added.
		if (axis == AXIS_ROW){
			dataGrid.add(data);
		}else{
			for(int i=0;i<dataGrid.size();i++){
				List lineData = (List)dataGrid.get(i);
				lineData.add(data.get(i));
			}
		}
	}	
	
	/**
	 * 转换成html
	 * @return
	 */
	public String toHtmlTable() {
		Header rowHeader = getRowHeader();
		Header colHeader = getColHeader();
		StringBuffer sb = new StringBuffer();

		// The column header lines come first. The first of them gets one blank corner cell
		// spanning the row header's column count and the column header's row count, so the row
		// header cells below line up with it.
		sb.append("<table class='reporttab'  cellpadding='0' cellspacing='0'>");
		//拼装横表头
		if (colHeader != null) {
			String[] colHeaderHtmlLines = colHeader.toLineHtml(1);
			for(int i=0;i<colHeaderHtmlLines.length;i++){
				sb.append("<tr>");
				String lineHtml = colHeaderHtmlLines[i];
				if(i==0&&rowHeader != null)
					sb.append("<th class='titlegrid' colSpan='"+rowHeader.getColCount()+"' rowSpan='"+colHeader.getRowCount()+"'>")
					.append("&nbsp;").append("</th>");
				sb.append(lineHtml).append("</tr>\n");
			}
		}

		String[] rowHeaderHtmlLines = new String[0];
		if(rowHeader != null){
			rowHeaderHtmlLines = rowHeader.toLineHtml(0);
		}
		for (int i = 0; i < getRowCount(); i++) {
			sb.append("<tr>")
			.append(rowHeader == null ? "" : rowHeaderHtmlLines[i]);
			List rowData = (List)dataGrid.get(i);
			Iterator iter = rowData.iterator();
			while(iter.hasNext()){
				DataGrid dg = (DataGrid)iter.next();
				String dgStr = dg.getStrValue();		
				String dgUrl = dg.getUrl() ;
				// A cell with a non-empty url becomes a link that opens a window with the
				// configured window features; clearDataGridUrls sets every url to "" to turn links
				// off.
				if (!"".equals(dgUrl)) {
					dgStr = "<a href='#' onclick=\"window.open('" + dgUrl + "','','" + ReportConfigHelper.getInstance().getNumLinkWinConfig() + "')\">" + dgStr + "</a>";
				}
				sb.append("<td class='" + dg.getCssClass() + "'>")
				.append(dgStr)
				.append("</td>");
			}
			sb.append("</tr>\n");
		}
		sb.append("</table>");
		return sb.toString();
	}
	/**
	 * 列转成行
	 */
	public void rotate() {
		//重新排列dataGrid数据
		List newDataGird = new ArrayList();
		// New row i collects column i from every old row. The loop bounds come from the headers
		// rather than the data, so the header sizes must match the grid; for example, 2 rows by 3
		// columns becomes 3 rows by 2 columns.
		for (int i = 0; i < getColHeader().getColCount(); i++) {
			List newLine = new ArrayList();
			for (int j = 0; j < getRowHeader().getRowCount(); j++) {
				List lineData = (List) dataGrid.get(j);
				newLine.add(lineData.get(i));
			}
			newDataGird.add(newLine);
		}
		dataGrid = newDataGird;

		//重新转换行列表头
		if(rowHeader != null)
			rowHeader.rotate();
		if(colHeader != null)
			colHeader.rotate();
		
		//替换行列表头
		Header tmpHeader = rowHeader;
		rowHeader = colHeader;
		colHeader = tmpHeader;
	}
	

	
	/**
	 * 对一列或一行数据进行合计
	 * @param startPos 开始列或开始行
	 * @param endPos 结束列或结束行
	 * @param axis 0行列矩阵中的行，1列
	 * @return 新的行或列的数据
	 */
	public List sumLines(int startPos, int endPos, int axis){
		//起始点大于结束点则返回空ArrayList,并记录日志
		if (startPos > endPos || startPos < 0 || endPos <0) {
			// A reversed or negative range gives an empty list rather than null.
			LogHelper.debug("计算合计值时发生错误：DefaultMatrix.sumLines()方法中startPos>endPos!", getClass());
			return new ArrayList();			
		}
		ArrayList result = new ArrayList();
		// For rows, each column i gets one total of rows startPos through endPos inclusive; for
		// example, startPos 1 and endPos 3 adds rows 1, 2 and 3 of that column. The result holds
		// one DataGrid for each column.
		if (axis == AXIS_ROW) {
			for (int i = 0; i < getColHeader().getColCount(); i++) {
				ArrayList tmp = new ArrayList();
				for (int j = startPos; j <= endPos; j++) {
					tmp.add(((List) dataGrid.get(j)).get(i));
				}
				tmp = MatrixUtil.filterDataGridForSubtotal(tmp);
				// MathHelper.sum is called with onlyOriginal false here, so every cell left after
				// filtering is counted.
				result.add(MathHelper.sum(tmp));
			}
		} else if(axis == AXIS_COL){
			for (int i = 0; i < getRowHeader().getRowCount(); i++) {
				ArrayList tmp = new ArrayList();
				for (int j = startPos; j <= endPos; j++) {
					tmp.add(((List) dataGrid.get(i)).get(j));
				}
				tmp = MatrixUtil.filterDataGridForSubtotal(tmp);
				result.add(MathHelper.sum(tmp));
			}
		}else{
			// Any axis other than AXIS_ROW or AXIS_COL gives null.
			return null;
		}
		return result;
	}

	public List getDataGrids(){
		return dataGrid;
	}

	public Object clone() {
		// The new matrix starts with its own empty DecoratorHistory from the field initializer,
		// since the history is not copied.
		DefaultMatrix m = new DefaultMatrix();
		if (colHeader != null) {
			m.setColHeader((Header) colHeader.clone());
		}
		if (rowHeader != null) {
			m.setRowHeader((Header) rowHeader.clone());
		}
		m.name = name;
		// Every row list is rebuilt and every cell cloned, so edits to the copy's grid leave this
		// matrix's rows untouched.
		for (Iterator iter = dataGrid.iterator(); iter.hasNext();) {
			List line = (List) iter.next();
			ArrayList newLine = new ArrayList();
			for (Iterator iterator = line.iterator(); iterator.hasNext();) {
				DataGrid dg = (DataGrid) iterator.next();
				newLine.add(dg.clone());
			}
			m.dataGrid.add(newLine);
		}
		// The handler and operator are cloned and then pointed at m with setMatrix, so the copy's
		// sorting and operations run on the copy.
		SortHandler newSortHandler = (SortHandler)sortHandler.clone();
		newSortHandler.setMatrix(m);
		m.setSortHandler(newSortHandler);
		
		MatrixOperator newMatrixOperator = (MatrixOperator)matrixOperator.clone();
		newMatrixOperator.setMatrix(m);
		m.setMatrixOperator(newMatrixOperator);
		
		// The request conditions map is passed by reference, so both matrices share the same map.
		m.setRequestConditions(getRequestConditions());
		m.setMatrixName(getMatrixName());
		return m;
	}
	
	/**
	 * 删除行或列的数据,不改变表头
	 * @param index
	 * @param axis 0为横向 1为纵向
	 */
	public void removeLineData(int index, int axis) {
		int[] indexAry = {index};
		removeLineData(indexAry, axis);
	}
	
	/**
	 * 删除行或列的数据,不改变表头
	 * @param indexAry 删除的位置列表
	 * @param axis 0为横向 1为纵向
	 */
	public void removeLineData(int[] indexAry, int axis) {
		if (axis == AXIS_ROW) {
			// Only data lists change; the headers stay as they are, and the caller must keep them
			// in step. An axis other than the two constants changes nothing.
			ArrayUtil.removeObjects(dataGrid, indexAry);
		} else if(axis == AXIS_COL) {
			Iterator iter = dataGrid.iterator();
			while(iter.hasNext()){
				List aline = (List)iter.next();
				ArrayUtil.removeObjects(aline, indexAry);
			}
		}
	}

	public DecoratorHistory getDecoratorHistory() {
		return history;
	}
	
	/**
	 * 获得指定列数据的子矩阵
	 * @param colIndex
	 * @return
	 */
	public Matrix getMatrixByCol(int colIndex){
		return getMatrixByIndexes(null,new int[]{colIndex});
	}
	
	/**
	 * 获得指定行数据的子矩阵
	 * @param rowIndex
	 * @return
	 */
	public Matrix getMatrixByRow(int rowIndex){
		return getMatrixByIndexes(new int[]{rowIndex},null);
	}
	
	/**
	 * 获取行数量
	 * @return
	 */
	public int getRowCount() {
		return dataGrid.size();
	}

	/**
	 * 获取列数量
	 * @return
	 */
	public int getColCount() {
		if (dataGrid.size() == 0)
			return 0;
		return ((List) dataGrid.get(0)).size();
	}
	
	/**
	 * 根据选择的索引重构Header，
	 * rowIndexes确定dataGrid的需要保留的行和rowHeader的保留的叶子TittleGrid的列
	 * colIndexes确定dataGrid的需要保留的列和colHeader的保留的叶子TittleGrid的行
	 * @param rowIndexes
	 * @param colIndexes
	 */
	private void rebuildMatrix(int[] rowIndexes,int[] colIndexes){
		// 删除不属于本列的值,同时更新Header
		//矩阵数据
		for(int i=getRowCount()-1;i>=0;i--){
			// Arrays.binarySearch needs rowIndexes and colIndexes sorted, which getMatrixByIndexes
			// ensures. Walking from the last index down means a removal never shifts an index
			// still to be checked; for example, keeping rows {1,3} out of 0..3 removes row 2 and
			// then row 0.
			if(Arrays.binarySearch(rowIndexes,i)<0){
				removeLineData(i,AXIS_ROW);
			}
		}
		for(int i=getColCount()-1;i>=0;i--){
			if(Arrays.binarySearch(colIndexes,i)<0){
				removeLineData(i,AXIS_COL);
			}
		}
		
		//Header,行表头
		boolean flags[] = new boolean[rowHeader.getRowCount()];
		// A true flag marks a header line that is not kept, so all unwanted header lines are
		// removed in one call.
		for(int i=rowHeader.getRowCount()-1;i>=0;i--){
			if(Arrays.binarySearch(rowIndexes,i)<0){
				flags[i] = true;
			}else{
				flags[i] = false;
			}
		}
		int[] poses = convertToTruePos(flags);
		// removeLine is skipped when every line is kept.
		if (poses.length > 0)
			rowHeader.removeLine(poses, Header.HORIZONTAL);
		
		//Header,列表头
		flags = new boolean[colHeader.getColCount()];
		for(int i=colHeader.getColCount()-1;i>=0;i--){
			if(Arrays.binarySearch(colIndexes,i)<0){
				flags[i] = true;
			}else{
				flags[i] = false;
			}
		}
		poses = convertToTruePos(flags);
		if (poses.length > 0)
			colHeader.removeLine(poses, Header.VERTICAL);
	}
	
	/**
	 * 把boolean数组转换成int数组，表数值为true的（例如被删除）元素的位置
	 * 如boolean[true,true,false]，反回int[0,1]
	 * @param flags
	 * @return
	 */
	private int[] convertToTruePos(boolean flags[]){
		ArrayList list = new ArrayList();
		for(int i=0;i<flags.length;i++){
			if(flags[i]){
				list.add(new Integer(i));
			}
		}
		int[] result = new int[list.size()];
		for(int i=0;i<result.length;i++){
			result[i] = ((Integer)list.get(i)).intValue();
		}
		return result;
	}
	
	
	private boolean isRowIndexValid(int rowIndex){
		return (rowIndex>=0) &&(rowIndex<this.getRowCount());
	}
	private boolean isColIndexValid(int colIndex){
		return (colIndex>=0) &&(colIndex<this.getColCount());
	}
	
	/**
	 * 得到指定轴的表头
	 * @param axis
	 * @return
	 */
	public Header getHeader(int axis){
		// Every axis value except AXIS_COL gives the row header.
		if (axis == this.AXIS_COL){
			return getColHeader();
		}else{
			return getRowHeader();
		}
	}
	

	
	/**
	 * 根据index取到行或列数据（DataGrid），如果超出范围，返回空List
	 * @param index  行或列的索引
	 * @param axis 0为行，1为列
	 * @return
	 */
	public List getLineData(int index, int axis) {
		// For a row, the stored row list itself is returned, so changes to it change the matrix.
		// For a column, a new list is built from each row. An index out of range gives a new empty
		// list.
		if (axis == AXIS_ROW && index<this.getRowCount() && index>=0) {
			return (List) dataGrid.get(index);
		} else if (axis == AXIS_COL && index<this.getColCount() && index>=0) {
			ArrayList tmpList = new ArrayList();
			for (int i = 0; i < getRowCount(); i++) {
				tmpList.add(((List) dataGrid.get(i)).get(index));
			}
			return tmpList;
		}
		return new ArrayList();
	}
	
	/**
	 * 根据表头数据得到行或列数据
	 * @param code 要查找的表头项的唯一代码，如"199912"
	 * @param axis 行或列，0为行，1为列
	 * @return
	 */
	public List getLineData(String code, int axis){
		Header header = getHeader(axis);
		// If the code gives an index out of range, such as -1, getLineData returns an empty list.
		int index = header.getIndexByCode(code, axis);
		return getLineData(index, axis);
	}

	/**
	 * 取得矩阵名称
	 * @return
	 */
	public String getMatrixName() {
		return name;
	}
	
	/**
	 * 设置矩阵名称
	 * @param name
	 */
	public void setMatrixName(String name) {
		this.name = name;
	}
	
	/**
	 * 获得制定行、列的子矩阵
	 * 说明: 子矩阵是原矩阵克隆后的一个子集
	 * 
	 * @param rowIndexes int数组 可以为空，为空表示得到所有行
	 * @param colIndexes int数组 可以为空，为空表示得到所有列
	 * @return 子矩阵
	 */
	public Matrix getMatrixByIndexes(int[] rowIndexes,int[] colIndexes){
		
		// The clone is trimmed, so this matrix is left unchanged.
		DefaultMatrix dm = (DefaultMatrix)this.clone();
		
		
		if(rowIndexes == null || rowIndexes.length == 0){
			rowIndexes = new int[getRowCount()];
			fillArrayIncreaseValue(rowIndexes);
		}else{
			// Arrays.sort reorders the caller's array in place; for example, {2,0} becomes {0,2}.
			// The binary searches in rebuildMatrix need this order.
			Arrays.sort(rowIndexes);
		}
		if(colIndexes == null || colIndexes.length == 0){
			colIndexes = new int[getColCount()];
			fillArrayIncreaseValue(colIndexes);
		}else{
			Arrays.sort(colIndexes);
		}


		
		//把非选择的数据去掉
		dm.rebuildMatrix(rowIndexes, colIndexes);
		return dm;
	}
	
	/**
	 * 填充数组，值递增
	 * @param ary
	 */
	private void fillArrayIncreaseValue(int[] ary){
		for(int i=0;i<ary.length;i++){
            ary[i] = i;
		}
	}
	
	public SortHandler getSortHandler(){
		return sortHandler;
	}
	
	public void setSortHandler(SortHandler sortHandler){
		this.sortHandler = sortHandler;
	}

	/**
	 * 按照传入的索引排序数据
	 * 需要更新rowHeader或colHeader的位置索引
	 * @param axis 轴
	 * @param indexes 新的索引顺序
	 */
	public void resort(int axis,int[] indexes){
		// Null indexes leave the matrix unchanged. The data and the matching header are reordered
		// by the same index array, so they stay aligned.
		if(indexes == null)return;
		if (axis == Matrix.AXIS_ROW) {
			this.dataGrid = SortUtil.resort(dataGrid, indexes);
			this.rowHeader.resort(axis,indexes);
		}else if (axis == Matrix.AXIS_COL) {
			// An empty grid returns before the column header is resorted.
			if (dataGrid == null || dataGrid.size() == 0)
				return;
			for (int i = 0; i < dataGrid.size(); i++) {
				List aline = (List) dataGrid.get(i);
				dataGrid.set(i, SortUtil.resort(aline, indexes));
			}
			this.colHeader.resort(axis,indexes);
		}		
	}

	/**
	 * 按照传入的排序项的代码排序数据
	 * 需要更新rowHeader或colHeader的位置索引
	 * @param axis 轴
	 * @param codes，表头项的值，如(2,3,1)
	 */
	public void resort(int axis,String[] codes){
		Header header = getHeader(axis);
		// With no header for the axis the codes cannot be resolved, so nothing is sorted.
		if (header == null){
			return;
		}
		int[] indexesByCodes = header.getIndexesByCodes(codes,axis);
		resort(axis,indexesByCodes);
	}

	/**
	 * 判断矩阵的dataGrid是不是空矩阵
	 * @return true 是空矩阵
	 */
	public boolean isEmptyMatrix(){
		// Only the first row is checked; a grid whose first row is empty counts as empty.
		if(dataGrid == null
				|| dataGrid.size() == 0){
			return true;
		}
		List firstLine = (List)dataGrid.get(0);
		if(firstLine != null && firstLine.size() != 0){
			return false;
		}else{
			return true;
		}
		
	}

	public MatrixOperator getMatrixOperator() {
		return matrixOperator;
	}

	public void setMatrixOperator(MatrixOperator operator) {
		this.matrixOperator = operator;
	}

	public String getStrValue(String rowCode, String colCode) {
		DataGrid dg = getDataGrid(rowCode, colCode);
		if (dg != null) {
			return dg.getStrValue();
		}
		return null;
	}
	
	/**
	 * 通过行列位置得到DataGrid
	 * @param row
	 * @param col
	 * @return
	 */
	public DataGrid getDataGrid(int row, int col){
		// Only upper bounds are checked before the lookup.
		if(row < dataGrid.size()) {
			List lineData = (List)dataGrid.get(row);
			if(col < lineData.size()){
				DataGrid dg = (DataGrid)lineData.get(col);
				return dg;
			}
		}
		return null;
	}
	
	/**
	 * 通过表头坐标或表头项的值得到DataGrid
	 * @param rowCode
	 * @param colCode
	 * @return
	 */
	public DataGrid getDataGrid(String rowCode, String colCode) {
		int rowIndex = rowHeader.getIndexByCode(rowCode, Matrix.AXIS_ROW);
		int colIndex = colHeader.getIndexByCode(colCode, Matrix.AXIS_COL);

		// A -1 from either header lookup means the code was not matched, and null is returned.
		if(rowIndex != -1 && colIndex != -1)
			return getDataGrid(rowIndex, colIndex);
		else
			return null;
	}

	/**
	 * 通过表头代码（可模糊匹配）得到所有匹配的DataGrid，按列优先顺序返回
	 */
	public List getDataGrids(String rowCode, String colCode, boolean isLike) {
		int[] rows = rowHeader.getIndexByCode(rowCode, Matrix.AXIS_ROW, isLike);
		int[] cols = colHeader.getIndexByCode(colCode, Matrix.AXIS_COL, isLike);

		ArrayList list = new ArrayList();
		// Columns form the outer loop, so with rows {0,2} and columns {1,4} the order is (0,1),
		// (2,1), (0,4), (2,4).
		for (int i = 0; i < cols.length; i++) {
			for (int j = 0; j < rows.length; j++) {
				list.add(getDataGrid(rows[j], cols[i]));
			}
		}
		return list;
	}

	public void clearDataGridUrls() {
		if(dataGrid == null) return;
		for(Iterator iter = dataGrid.iterator(); iter.hasNext();){
			List line = (List)iter.next();
			for(Iterator iterator = line.iterator(); iterator.hasNext();){
				DataGrid dg = (DataGrid)iterator.next();
				dg.setUrl("");
			}
		}		
	}

	public Map getRequestConditions() {
		return requestConditions;
	}

	public void setRequestConditions(Map con) {
		this.requestConditions = con;
	}

	public static void main(String args[]) {
		DefaultMatrix matrix = new DefaultMatrix();
		ObjectEx.copyObject(matrix);
	}

}
