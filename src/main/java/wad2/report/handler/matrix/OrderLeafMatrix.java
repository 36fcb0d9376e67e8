/*
 * Sorts the leaf title grids along one axis by the values in one row or column, using the input
 * matrix's sort handler. With a positive topNum, it also keeps only the first topNum leaves under
 * each parent title. The four-argument constructor does the sort. The five-argument one then
 * replaces inputMatrix with a sub-matrix holding only the kept leaves, so the decorated matrix
 * becomes a trimmed copy.
 */
package wad2.report.handler.matrix;

import java.util.ArrayList;
import java.util.List;

import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.util.ArrayUtil;
import wad2.report.util.MatrixUtil;

/**
 * 按行（或列）中的叶子TitleGrid数据排序的装饰类,并可只显示几条数据
 * 会改变行列表头结构
 */
public class OrderLeafMatrix extends DecoratorMatrix {
	
	/**
	 * 构造方法
	 * @param inputMatrix  装饰目标
	 * @param axis  Matrix.AXIS_ROW/AXIS_COL
	 * @param index  将某行或某列的值作为该行（或列）的主排项
	 * @param sortType  排序方式
	 * @param topNum  每组需要显示的条数, 小于等于0表示全部显示
	 */	
	public OrderLeafMatrix(Matrix inputMatrix, int axis, int index, int sortType,int topNum) {
		this(inputMatrix,axis,index,sortType);
		// 单独列最大的几个
		if(topNum<=0)return;
		// The leaves to keep lie on the header of the other axis, the one being reordered.
		int reverseAxis = MatrixUtil.getReverseAxis(axis);
		Header header = inputMatrix.getHeader(reverseAxis);

		int axisCount = header.getAxisCount(reverseAxis);
		TitleGrid currentParent = null;
		int currentCount = 1;
		ArrayList poses = new ArrayList();
		// Parents exist only with more than one header level. A single-level header keeps no
		// positions, so the sorted matrix is left unfiltered.
		if(axisCount>1){
			List lastLineGrids = header.getLineGrids(axis,axisCount-1);
			for(int i=0;i<lastLineGrids.size();i++){
				TitleGrid leafTG = (TitleGrid)lastLineGrids.get(i);
				TitleGrid parent = header.getParentTitleGrid(leafTG,reverseAxis);
				// The counter restarts when the parent changes. For example, with topNum 2 and
				// parents A, A, A, B, B, positions 0, 1, 3 and 4 are kept.
				if(parent!=currentParent){
					currentParent = parent;
					currentCount = 1;
				}
				if(currentCount<=topNum){
					poses.add(new Integer(i));
					currentCount++;					
				}
			}
		}

		if(poses.size()==0)return;
		int[] indexes = new int[poses.size()];
		for(int i=0;i<indexes.length;i++){
			indexes[i] = ((Integer)(poses.get(i))).intValue();
		}
		// Every line on the other axis is kept.
		int[] anotherIndexes = ArrayUtil.createIntAry(0, this.inputMatrix.getHeader(axis).getAxisCount(reverseAxis));
		// Sorting along AXIS_COL filters rows; otherwise columns are filtered.
		if(axis==Matrix.AXIS_COL)		//行装饰
			this.inputMatrix = this.inputMatrix.getMatrixByIndexes ( indexes, anotherIndexes );
		else									//列装饰
			this.inputMatrix = this.inputMatrix.getMatrixByIndexes( anotherIndexes, indexes);
	}
	
	
	/**
	 * 构造方法
	 * @param inputMatrix  装饰目标
	 * @param axis  Matrix.AXIS_ROW/AXIS_COL
	 * @param index  将某行或某列的值作为该行（或列）的主排项
	 * @param sortType  排序方式
	 */
	public OrderLeafMatrix(Matrix inputMatrix, int axis, int index, int sortType){
		super(inputMatrix);
		inputMatrix.getSortHandler().sortLeafByData( axis, index, sortType );
	}
}
