/*
 * Adds percentage ("rate") lines to the matrix it decorates, and records "RATE" in the decorator
 * history before the empty-matrix check. The four-argument constructor works on one line. It sums
 * the lines across the reverse axis and takes the total at `index`. It divides each cell of line
 * `index` by that total, then adds a "占比" title to the header and appends the new line. The
 * three-argument constructor instead puts a rate column after each original leaf column title
 * through `doCol`. For the row axis it rotates the matrix, runs the column logic, and rotates it
 * back.
 */
package wad2.report.handler.matrix;

import java.util.ArrayList;
import java.util.List;

import wad2.report.handler.CrossReportHandler;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.DataGridFactory;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;
import wad2.report.util.MatrixUtil;

/**
 * <p>Title: RateMatrix.java</p>
 * <p>Description: 统计占比修饰器</p>
 *
 */
public class RateMatrix extends DecoratorMatrix {

    public RateMatrix(Matrix inputMatrix, int axis, int index,
                      String formatStyle) {
        super(inputMatrix);
        this.inputMatrix.getDecoratorHistory().addOneRecord("RATE");
        if (isEmptyMatrix())
            return;

        /** 实时计算占比比例 */
        Header header = this.inputMatrix.getHeader(1 - axis);
        // The end index is count-1, or -1 when the count is 0, so an empty axis sums nothing and
        // the list can be shorter than `index`.
        List sumValues = this.
                          sumLines(0,
                                   header.getAxisCount(axis) == 0 ?
                                   -1 : header.getAxisCount(axis) - 1,
                                   MatrixUtil.getReverseAxis(axis));
        Double sumValue = new Double(0);

        // If there is no sum at `index`, the total stays 0 and every rate below is left null.
        if (sumValues.size() > index) {
            DataGrid sumDG = (DataGrid) (sumValues.get(index));
            // The total is parsed from the grid's display string, so a non-numeric string throws
            // NumberFormatException.
            sumValue = new Double(sumDG.getStrValue());
        }
        DataValueWrapper sumWrapper = ValueWrapperFactory.
                                      createDataValueWrapper(sumValue,
                formatStyle);

        List lineValue = this.getLineData(index, axis);
        List newLineValue = new ArrayList();
        for (int i = 0; i < lineValue.size(); i++) {
            DataValueWrapper potValue = ( (DataGrid) (lineValue.get(i))).
                                        getWrapperValue();
            DataValueWrapper rate = null;
            // A zero total skips the division, so the rate grid holds a null wrapper. Otherwise,
            // for example, a cell of 25 over a total of 200 gives 0.125, formatted by
            // `formatStyle`.
            if (sumValue.doubleValue() != 0)
                rate = potValue.division(sumWrapper, true);
            DataGrid rateDG = DataGridFactory.createCommonDataGrid(rate, null,
                formatStyle);
            newLineValue.add(rateDG);
        }

        header = this.inputMatrix.getHeader(axis);
        TitleGrid rateTG = new TitleGrid("占比", "rate");
        rateTG.setRate(true);
        header.insertSubgrid(null, rateTG, axis);
        addLineData(newLineValue, axis);
    }

    public RateMatrix(Matrix inputMatrix, int axis, String formatStyle) {
        super(inputMatrix);
        this.inputMatrix.getDecoratorHistory().addOneRecord("RATE");

        if (isEmptyMatrix())
            return;
        // `doCol` only handles columns, so the row case transposes the matrix, adds columns, and
        // transposes back.
        if (axis == Matrix.AXIS_COL)
            doCol(formatStyle);
        else {
            this.rotate();
            doCol(formatStyle);
            this.rotate();
        }
    }

    private void doCol(String formatStyle) {
        Header colHeader = inputMatrix.getColHeader();
        // The last row of the column header holds the leaf titles that sit directly above data
        // columns.
        List rowGrids = colHeader.getRowGrids(colHeader.getRowCount() - 1);
        for (int i = 0; i < rowGrids.size(); i++) {
            TitleGrid tg = (TitleGrid) (rowGrids.get(i));
            if (tg.isOriginal()) {
                // spans[0] and spans[1] are the first and last column under the title, so the rate
                // column goes at spans[1]+1. The header and every data row are inserted at that
                // same index to keep them aligned.
                int[] spans = colHeader.getTgSpan(tg, Header.HORIZONTAL);
                TitleGrid tmpTG = new TitleGrid("占比<br>（" + tg.getStrValue() +
                                                "）",
                                                "total", "");
                tmpTG.setCssClass("titlegrid_rate");
                tmpTG.setRate(true);
                tmpTG.setCode(tg.getCode() + "_rate");
                colHeader.insertSubgrid(
                    colHeader.getParentTitleGrid(tg, Header.VERTICAL),
                    tmpTG, spans[1] + 1, Header.VERTICAL);

                // The rate is computed from the column at spans[0] only, and one result is
                // expected per data row.
                List rateDgs = MathHelper.rate(inputMatrix.getLineData(spans[0],
                    1),
                                               formatStyle, true);

                List datagrids = this.getDataGrids();
                for (int j = 0; j < datagrids.size(); j++) {
                    List tmpLine = (List) (datagrids.get(j));
                    ( (DataGrid) rateDgs.get(j)).
                        setInitCssClass("datagrid_rate");
                    tmpLine.add(spans[1] + 1, rateDgs.get(j));
                }
            }
        }
    }

    /**
     * Demo: prints a raw cross matrix, then prints it again with a rate line for index 1 on axis
     * 1, formatted as "0.00".
     */
    public static void main(String[] args) {
        CrossReportHandler crh = new CrossReportHandler();
        Matrix matrix = crh.getRawMatrix();
        System.out.println(matrix.toHtmlTable());
        matrix = new RateMatrix(matrix, 1, 1, "0.00");
        System.out.println(matrix.toHtmlTable());

    }
}
