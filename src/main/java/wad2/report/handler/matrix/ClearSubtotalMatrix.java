/*
 * Removes subtotal rows and/or columns from the wrapped matrix when it is built. It records
 * "CLEAR_SUBTOTAL", stops early for an empty matrix, and clears one axis or both. For each axis,
 * the spans of all subtotal title grids are merged into one index list, which is removed from the
 * header and then from the data.
 */
package wad2.report.handler.matrix;

import java.util.Iterator;
import java.util.List;

import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.util.ArrayUtil;

/**
 * 消除合计行,列
 **/
public class ClearSubtotalMatrix extends DecoratorMatrix {
    public ClearSubtotalMatrix(Matrix inputMatrix) {
        // -1000 is neither axis constant, so the default clears subtotals on both axes.
        this(inputMatrix, -1000);
    }

    /**
     *
     * @param inputMatrix Matrix
     * @param axis int 消除合计数据的行或列,如不为0或1则两边都消除
     */
    public ClearSubtotalMatrix(Matrix inputMatrix, int axis) {
        super(inputMatrix);
        this.inputMatrix.getDecoratorHistory().addOneRecord("CLEAR_SUBTOTAL");
        // The history entry is recorded before this check, so even an empty matrix is marked as
        // decorated.
        if (this.isEmptyMatrix()) {
            return;
        }
        if (axis == Matrix.AXIS_COL || axis == Matrix.AXIS_ROW) {
            clearByAxis(axis);
        } else {
            clearByAxis(1);
            clearByAxis(0);
        }

    }

    private void clearByAxis(int axis) {
        Header header = inputMatrix.getHeader(axis);
        List subtotalGrids = header.getSubtotalGrids();
        int lines[] = new int[0];
        for (Iterator iter = subtotalGrids.iterator(); iter.hasNext();) {
            TitleGrid tg = (TitleGrid) iter.next();
            int tgSpan[] = header.getTgSpan(tg, 1 - axis);
            if (tgSpan == null || tgSpan[0] < 0 || tgSpan[1] < 0) {
                continue;
            }
            // Spans from all subtotal grids are merged so each axis needs only a single removal
            // call with one index array.
            lines = ArrayUtil.mergeIntAry(lines, ArrayUtil.createBySpan(tgSpan[0], tgSpan[1]));
        }
        header.removeLine(lines, axis);
        inputMatrix.removeLineData(lines, axis);
    }
}
