/*
 * Checks the matrix wrappers and operations on the amounts matrix from ReportTestSupport: rows
 * north, south and east; columns civil and criminal; north 10/20, south 12/0, east 0/3.
 * RateMatrix, SubtotalMatrix and the other wrappers decorate a matrix, while the sort handler, the
 * matrix operator and rotate change it in place. That is why setUp builds a new matrix for each
 * test and tearDown stops the support.
 */
package wad2.report.handler.matrix;

import static olqa.ReportTestSupport.row;
import static org.junit.Assert.assertEquals;

import olqa.ReportTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import wad2.report.cmpexp.CmpExpFactory;
import wad2.report.handler.matrix.sort.SortHandler;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;

/** The post-processing of a report matrix: cases by region (rows) and type (columns). */
public class MatrixRulesTest {
    private Matrix amounts;

    @Before
    public void setUp() throws Exception {
        ReportTestSupport.start();
        amounts = ReportTestSupport.amounts();
    }

    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }

    @Test
    public void subtotalsAndRates() {
        // Each rate is a cell divided by its column total. Civil totals 22, so north is 10/22 =
        // 45.45% and south 12/22 = 54.55%; criminal totals 23, so north is 20/23 = 86.96%.
        Matrix m = new RateMatrix(new SubtotalMatrix(amounts), Matrix.AXIS_COL, "0.00");
        // each type's share of its column total, after the column, then the row totals
        assertEquals("north 10 45.45% 20 86.96% 30", row(m, 0));
        assertEquals("south 12 54.55% 0 0.00% 12", row(m, 1));
        // The subtotal is row 3, after the three data rows; rate columns have no subtotal and show
        // "-".
        assertEquals("subtotal 22 - 23 - 45", row(m, 3));
        // Clearing both wrappers leaves the three data rows with just the two amount columns.
        Matrix cleared = new ClearRateMatrix(new ClearSubtotalMatrix(m));
        assertEquals("east 0 3", row(cleared, 2));
        assertEquals(3, cleared.getRowHeader().getRowCount());
    }

    @Test
    public void sortingAColumn() {
        // Descending by civil gives south 12, north 10, east 0.
        amounts.getSortHandler().sortByData(Matrix.AXIS_COL, 0, SortHandler.SORT_DESC);
        assertEquals("south 12 0", row(amounts, 0));
        assertEquals("east 0 3", row(amounts, 2));
        // Ascending by criminal gives south 0, east 3, north 20.
        amounts.getSortHandler().sortByData(Matrix.AXIS_COL, 1, SortHandler.SORT_ASC);
        assertEquals("south 12 0", row(amounts, 0));
        assertEquals("north 10 20", row(amounts, 2));
    }

    @Test
    public void zeroLinesAndThresholds() {
        Matrix zero = ReportTestSupport.amounts();
        // Multiplying by 0 makes every cell zero, so ClearZeroMatrix drops every row.
        zero.getMatrixOperator().multiply(0);
        assertEquals(0, new ClearZeroMatrix(zero).getRowHeader().getRowCount());
        // rows without an amount of 12 or more go
        Matrix big = new ThresholdMatrix(amounts, CmpExpFactory.largeWithEqual(ValueWrapperFactory.createDataValueWrapper("12", "")), Matrix.AXIS_ROW);
        // East's largest amount is 3, so only north (20) and south (12) remain.
        assertEquals(2, big.getRowHeader().getRowCount());
        assertEquals("north 10 20", row(big, 0));
        assertEquals("south 12 0", row(big, 1));
    }

    @Test
    public void arithmeticBetweenMatrices() {
        // A clone, so adding 10 leaves amounts itself unchanged, as the next asserts check.
        Matrix more = (Matrix) amounts.clone();
        more.getMatrixOperator().add(10);
        assertEquals("north 20 30", row(more, 0));
        assertEquals("north 10 20", row(amounts, 0));
        // Growth is (more - amounts) / amounts: north civil (20 - 10) / 10 = 100.00%, north
        // criminal (30 - 20) / 20 = 50.00%.
        Matrix growth = more.getMatrixOperator().increaseByMatrix(amounts);
        assertEquals("north 100.00% 50.00%", row(growth, 0));
        // Rotating swaps the axes, so civil becomes the first row, with the regions as its
        // columns.
        amounts.rotate();
        assertEquals("civil 10 12 0", row(amounts, 0));
    }
}
