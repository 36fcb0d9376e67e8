/*
 * Holds several matrices under string codes and answers lookups that name a matrix plus row and
 * column codes. The exact lookup returns one cell as text. The like-style lookups gather the
 * matching data grids, add them with MathHelper.sum and return the total as a value wrapper. They
 * fall back to a zero wrapper when nothing matches or the matrix code is unknown.
 */
package wad2.report.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import wad2.report.handler.matrix.MathHelper;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;

/**
 * 为多个Matrix对象提供一个容器，在此容器内为Matrix提供一个定位机制
 *
 */
public class MatrixContainer {

    /**
     * Maps each code to its matrix; adding under an existing code replaces the earlier matrix.
     */
    private HashMap matrixes=new HashMap();

	public MatrixContainer() {
	}

	/**
	 * 将一个Matrix加入到容器。
	 * @param code 该Matrix在该Container内的唯一编码，一个Matrix的编码可能由多个维度的编码组合而成。在取值时可能需要这些编码。
	 * @param matrix
	 */
	public void addMatrix(String code, Matrix matrix) {
        // A null code or a null matrix is dropped without being stored.
        if(code==null||matrix==null){
            return;
        }
		matrixes.put(code, matrix);
	}

	/**
	 * @param code Matrix的唯一编码
	 * @return Matrix，没有找到时返回null
	 */
	public Matrix getMatrix(String code) {
		return (Matrix) matrixes.get(code);
	}

	public boolean containsMatrix(String code) {
		return matrixes.containsKey(code);
	}

	/**
	 * 根据Matrix的编码、维度的编码，在Matrix中取值，取出后转换成String。
	 * 取值方式为select rowCode column colCode from matrixCode
	 * @param matrixCode Matrix的唯一编码
	 * @param rowCode 对应的维度行的取值编码
	 * @param colCode 对应的维度列的取值编码
	 * @return 如果没有找到，返回空字符串
	 */
	public String getStrValue(String matrixCode, String rowCode, String colCode) {
		Matrix matrix = (Matrix) matrixes.get(matrixCode);
		String result = null;
		if (matrix != null) {
			result = matrix.getStrValue(rowCode, colCode);
		}
		// An unknown matrix code and a missing cell both yield the empty string.
		return (result == null) ? "" : result;
	}

	/**
	 * 根据Matrix的编码、维度的编码，模糊取值。
	 * 取值方式为
	 *     select rowCode column like colCode from matrixCode(如果colCode == null，则like rowCode)
	 * 如果根据rowCode和colCode能取到多个单元，将会把这些值加在一起在返回。
	 * @param matrixCode Matrix的唯一编码
	 * @param rowCode 对应的维度行的取值编码
	 * @param colCode 对应的维度列的取值编码
	 * @return 如果是0值，以字符串返回”0“
	 */
	public String getStrValueByLike(String matrixCode, String rowCode, String colCode) {
		DataValueWrapper value=getValueByLike(matrixCode,rowCode,colCode);
		if(value==null)
			return "0";
		return value.toString();
	}
    public DataValueWrapper getValueByLike(String matrixCode, String rowCode, String colCode) {
        Matrix matrix = (Matrix) matrixes.get(matrixCode);
        DataValueWrapper result = null;
        if (matrix != null) {
            // Called with true for the like-style match described above, so several grids may come
            // back; they are added into one grid.
            List dataGrids = matrix.getDataGrids(rowCode, colCode, true);
            if (dataGrids != null && dataGrids.size() > 0) {
                DataGrid grid = MathHelper.sum(dataGrids);
                result = grid.getWrapperValue();
            }
        }
        // When no grids are found, the result is a wrapper around Integer 0 with an empty second
        // argument, so this method does not return null.
        if(result==null)
            return ValueWrapperFactory.createDataValueWrapper(new Integer(0),"");
        return result;
    }

    /**
     * 沿某一方向在多个单元中取值加在一起
     *
     * @param matrixCode String
     * @param axis int
     * @param code String
     * @param codes ArrayList
     * @return DataValueWrapper
     */
    public DataValueWrapper getSumValueByLike(String matrixCode, int axis, String code, ArrayList codes) {
        Matrix matrix = (Matrix) matrixes.get(matrixCode);

        ArrayList dataGrids=new ArrayList();
        Iterator iter=codes.iterator();
        // An unknown matrix code skips the loop entirely, giving the zero result.
        while(iter.hasNext()&&matrix!=null)
        {
            String tmpCode=(String)iter.next();
            List tmpdgList=null;
            // For AXIS_COL each listed code is the row code and code is the column; otherwise code
            // is the row and each listed code is the column. With codes [a, b] on AXIS_COL, the
            // grids at (a, code) and (b, code) are collected.
            if(axis == Matrix.AXIS_COL)
                tmpdgList=matrix.getDataGrids(tmpCode, code, true);
            else
                tmpdgList=matrix.getDataGrids(code, tmpCode, true);
            if(tmpdgList!=null&&tmpdgList.size()>0)
                dataGrids.addAll(tmpdgList);
        }
        DataValueWrapper result = null;

        // All collected grids are summed in one call, not once per listed code.
        if(dataGrids.size()>0){
             DataGrid grid = MathHelper.sum(dataGrids);
             result = grid.getWrapperValue();
        }
        if(result==null)
            return ValueWrapperFactory.createDataValueWrapper(new Integer(0),"");
        return result;
    }

}
