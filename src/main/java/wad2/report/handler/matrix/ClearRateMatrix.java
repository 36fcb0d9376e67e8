/*
 * Removes rate rows and columns from the wrapped matrix when it is built. It records "CLEAR_RATE"
 * in the shared history. Then, for axis 1 and after it axis 0, it merges the line indexes spanned
 * by every rate title grid and deletes them from both the header and the data.
 */
package wad2.report.handler.matrix;

import java.util.Iterator;
import java.util.List;

import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.util.ArrayUtil;

/**
 * 消除比率行,列
 **/
public class ClearRateMatrix extends DecoratorMatrix {
    public ClearRateMatrix(Matrix inputMatrix) {
        super(inputMatrix);
        this.inputMatrix.getDecoratorHistory().addOneRecord("CLEAR_RATE");
        clearByAxis(1);
        clearByAxis(0);
    }

    private void clearByAxis(int axis) {
        Header header = inputMatrix.getHeader(axis);
        List rateGrids = header.getRateGrids();
        int lines[] = new int[0];
        for (Iterator iter = rateGrids.iterator(); iter.hasNext();) {
            TitleGrid tg = (TitleGrid) iter.next();
            // The span is read on the opposite axis; a null span or a negative bound skips the
            // grid.
            int tgSpan[] = header.getTgSpan(tg, 1 - axis);
            if (tgSpan == null || tgSpan[0] < 0 || tgSpan[1] < 0) {
                continue;
            }
            lines = ArrayUtil.mergeIntAry(lines, ArrayUtil.createBySpan(tgSpan[0], tgSpan[1]));
        }
        header.removeLine(lines, axis);
        inputMatrix.removeLineData(lines, axis);
    }
}
