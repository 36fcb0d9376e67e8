/*
 * Holds the row and column span of a title cell. `rotate` swaps the two spans when a matrix is
 * transposed, and `toString` prints both.
 */
package wad2.report.handler.matrix;

import java.io.Serializable;

/**
 * <p>
 * Title: WadReport
 * </p>
 * <p>
 * Description: 记录标题行的合并情况
 * </p>
 *
 */
class Span implements Serializable {

    public int rowSpan;

    public int colSpan;

    public Span(int rowSpan, int colSpan) {
        this.rowSpan = rowSpan;
        this.colSpan = colSpan;
    }

    public void rotate() {

        int tmp = rowSpan;
        rowSpan = colSpan;
        colSpan = tmp;
    }

    public String toString() {

        return "(rowSpan:" + rowSpan + ",colSpan:" + colSpan + ")";
    }

}
