/*
 * Deletes rows and/or columns of the wrapped matrix whose every data cell compares equal to zero.
 * Every row and column starts flagged as zero. Any nonzero cell clears the flags of its row and
 * its column. The flags still set are turned into index arrays and removed for the chosen axis, or
 * for both when the axis matches neither constant.
 */
package wad2.report.handler.matrix;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.valueWrapper.BigDecimalWrapper;

/**
 * 删除交叉表中全为0的行或列
 **/
public class ClearZeroMatrix extends DecoratorMatrix {

    /**
     * 查找并删除全为0的行和列
     * @param inputMatrix Matrix
     */
    public ClearZeroMatrix(Matrix inputMatrix) {
        // -1 is neither 0 nor 1, the axis indexes used in the both-axes branch below, so this form
        // clears rows and columns.
        this(inputMatrix, -1);
    }

    public ClearZeroMatrix(Matrix inputMatrix, int axis) {
        super(inputMatrix);
        this.inputMatrix.getDecoratorHistory().addOneRecord("CLEARZERO");
        if (isEmptyMatrix()) {
            return;
        }
        List dataGrids = this.inputMatrix.getDataGrids();
        BigDecimalWrapper zeroDgValue = new BigDecimalWrapper(new BigDecimal(0),null);
        // Flag arrays are sized from the header counts but indexed by data positions, so the data
        // grid's row and column sizes must match the headers.
        boolean rowZeroFlag[] = createZeroFlag(this.inputMatrix.getRowHeader()
                .getRowCount());
        boolean colZeroFlag[] = createZeroFlag(this.inputMatrix.getColHeader()
                .getColCount());
        for (int i = 0; i < dataGrids.size(); i++) {
            List line = (List) dataGrids.get(i);
            for (int j = 0; j < line.size(); j++) {
                DataGrid dg = (DataGrid) line.get(j);
                // For data [[0,5],[0,0]], the 5 at row 0, column 1 clears row 0 and column 1,
                // leaving row 1 and column 0 flagged for removal.
                if (dg.getWrapperValue().compareTo(zeroDgValue) != 0){
                    rowZeroFlag[i] = false;
                    colZeroFlag[j] = false;
                }
            }
        }
        // For example, flags {false,true,true} become positions [1,2].
        int[] rowPos = convertToZeroPos(rowZeroFlag);
        int[] colPos = convertToZeroPos(colZeroFlag);
        if (axis == Matrix.AXIS_ROW) {
            clearZero(axis, rowPos);
        } else if (axis == Matrix.AXIS_COL) {
            clearZero(axis, colPos);
        } else {
            clearZero(0, rowPos);
            clearZero(1, colPos);
        }
    }

    /**
     * 删除行列
     * @param axis int
     * @param pos int[]
     */
    private void clearZero(int axis, int[] pos) {
        // Data lines are removed before the header lines, and both calls receive the same index
        // array.
        inputMatrix.removeLineData(pos, axis);
        inputMatrix.getHeader(axis).removeLine(pos, axis);
    }

    /**
     * 将为0的行列转换成序号
     * @param flags boolean[]
     * @return int[]
     */
    private int[] convertToZeroPos(boolean flags[]) {
        ArrayList list = new ArrayList();
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                list.add(new Integer(i));
            }
        }
        int result[] = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ( (Integer) list.get(i)).intValue();
        }
        return result;
    }

    private boolean[] createZeroFlag(int len) {
        boolean[] result = new boolean[len];
        for (int i = 0; i < result.length; i++) {
            result[i] = true;
        }
        return result;
    }

}
