/*
 * Static helpers for matrices: they convert between axis ints and their names, flip an axis,
 * prefix relative cell links, and filter data grids before a popup sum.
 */
package wad2.report.util;

import java.util.ArrayList;
import java.util.List;

import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.DataGrid;

/**
 * 矩阵操作的公用方法类
 */
public class MatrixUtil {
	
	/**
	 * 根据轴向的int值返回对应的字符串
	 * @param axis
	 * @return
	 */
	public static String getAxisStrName(int axis){
		if(axis == Matrix.AXIS_COL) return "AXIS_COL";
		if(axis == Matrix.AXIS_ROW) return "AXIS_ROW";
		return null;
	}
	
	/**
	 * 根据轴向的字符串值返回对应的int型轴向值
	 * @param str
	 * @return
	 */
	public static int getAxisIntName(String str){
		// Both the names and the digits are accepted: "AXIS_ROW" or "0" gives 0, "AXIS_COL" or "1"
		// gives 1, and anything else, null included, gives -1.
		if(str == null) return -1;
		if("AXIS_ROW".equals(str)) return 0;
		if("AXIS_COL".equals(str)) return 1;
		if("0".equals(str)) return 0;
		if("1".equals(str)) return 1;
		return -1;
	}

	/**
	 * 反向轴向
	 * @param axis
	 * @return
	 */
	public static int getReverseAxis(int axis){
		// This maps 0 to 1 and 1 to 0; any other input gives an out-of-range value, for example -1
		// gives 2.
		return (1 - axis);
	}
	
	/**
	 * 设置matrix中所有DataGrid的Url的链接地址前缀
	 * @param matrix 需要设置的矩阵
	 * @param relativePrefix 统一的链接地址前缀
	 * @return 设置后的matrix
	 */
	public static Matrix setDatagridUrl(Matrix matrix, String relativePrefix) {
		List dataGrids = matrix.getDataGrids();
		if(dataGrids == null) return matrix;
		for(int i=0; i<dataGrids.size(); i++){
			ArrayList line = (ArrayList)dataGrids.get(i);
			for(int j=0; j<line.size(); j++){
				DataGrid dg = (DataGrid)line.get(j);
				String url = dg.getUrl();
				// Only non-blank links that do not start with "/" get the prefix, so with prefix
				// "ctx/" the link "a.jsp" becomes "ctx/a.jsp", while "/a.jsp" is left as it is.
				if(url != null && !"".equals(url.trim()) && !url.startsWith("/")){
					url = relativePrefix + url;
				}
				dg.setUrl(url);
				
			}
		}
		// 要保证多次调用之后每次出来的结果一致
		return matrix; // 所以不需要进行深度clone了
	}
	
	/**
	 * 在弹出式求和时去除不需要的subtotal值，即过滤算法
	 * @param inputList 用于过滤的list
	 * @return 经过过滤的list
	 */
	public static ArrayList filterDataGridForSubtotal(ArrayList inputList) {
		// A null or empty list is returned unchanged.
		if(inputList != null && inputList.size() != 0){
			ArrayList result;
			boolean hasNotOriginal	= false;
			boolean allSubtotal		= true;
			
			for(int i=0; i<inputList.size(); i++){
				DataGrid dg = (DataGrid)inputList.get(i);
				if(!dg.isOriginal()) hasNotOriginal = true;
				if(allSubtotal && !dg.isSubtotal()) allSubtotal = false;
				
			}
			
			// Original grids are kept only when the list mixes kinds: at least one grid is not
			// original and not every grid is a subtotal. In any other case the input list is
			// returned as it is.
			if(hasNotOriginal && !allSubtotal){
				result = new ArrayList();
				for(int i=0; i<inputList.size(); i++){
					DataGrid dg = (DataGrid)inputList.get(i);
					if(dg.isOriginal()) result.add(dg);
				}
				return result;
			}
			
		}
		return inputList;
	}

}
