/*
 * Forms the base decorator for Matrix, forwarding each method unchanged to the wrapped matrix.
 * Subclasses do their work in their constructors against inputMatrix. So decorating changes the
 * wrapped matrix itself, and decorators can be stacked around it. Headers, data grids, history,
 * sort handler, operator and request conditions are all read and written on the wrapped instance,
 * never held here.
 */
package wad2.report.handler.matrix;

import java.util.List;
import java.util.Map;

import wad2.report.handler.matrix.grid.DataGrid;

/**
 * 修饰类
 **/
public class DecoratorMatrix implements Matrix {

    /**
     * The wrapped matrix. Subclasses modify it directly, and any holder of the same reference sees
     * those changes.
     */
    protected Matrix inputMatrix;

    /**
     * Keeps the reference as given; nothing is copied, so the caller's matrix and this decorator
     * share all state.
     */
    public DecoratorMatrix(Matrix inputMatrix) {
        this.inputMatrix = inputMatrix;
    }

    public void addLineData(List data, int axis) {
        this.inputMatrix.addLineData(data, axis);
    }


    public wad2.report.handler.matrix.Header getColHeader() {
        return this.inputMatrix.getColHeader();
    }

    public wad2.report.handler.matrix.Header getRowHeader() {
        return this.inputMatrix.getRowHeader();
    }

    public String getStrValue(int row, int col) {
        return this.inputMatrix.getStrValue(row, col);
    }

    public Object getValue(int row, int col) {
        return this.inputMatrix.getValue(row, col);
    }

    public void setColHeader(wad2.report.handler.matrix.Header colHeader) {
        this.inputMatrix.setColHeader(colHeader);
    }

    public void setRowHeader(wad2.report.handler.matrix.Header rowHeader) {
        this.inputMatrix.setRowHeader(rowHeader);
    }

    public String toHtmlTable() {
        return this.inputMatrix.toHtmlTable();
    }

    /**
     * Rotation happens in the wrapped matrix; a decorator's earlier row/column removals are not
     * replayed afterwards.
     */
    public void rotate() {
        this.inputMatrix.rotate();
    }

    public List sumLines(int startPos, int endPos, int axis) {
        return this.inputMatrix.sumLines(startPos, endPos, axis);
    }

    public List getDataGrids() {
        return this.inputMatrix.getDataGrids();
    }

    /**
     * Returns the wrapped matrix's clone, so the copy is no longer wrapped in this decorator.
     */
    public Object clone() {
        return this.inputMatrix.clone();
    }

    public void removeLineData(int index, int axis) {
        this.inputMatrix.removeLineData(index, axis);
    }

    /**
     * The array form lets a subclass remove a whole set of lines in one call, as the clear
     * decorators do with their merged index arrays.
     */
    public void removeLineData(int[] indexAry, int axis) {
        this.inputMatrix.removeLineData(indexAry, axis);
    }

    /**
     * History lives in the wrapped matrix, so records added by every stacked decorator accumulate
     * in one place.
     */
    public DecoratorHistory getDecoratorHistory() {
        return this.inputMatrix.getDecoratorHistory();
    }

    public Matrix getMatrixByCol(int colIndex) {
        return this.inputMatrix.getMatrixByCol(colIndex);
    }

    public Matrix getMatrixByRow(int rowIndex) {
        return this.inputMatrix.getMatrixByRow(rowIndex);
    }

    public wad2.report.handler.matrix.Header getHeader(int axis) {
        return this.inputMatrix.getHeader(axis);
    }

    public List getLineData(int index, int axis) {
        return this.inputMatrix.getLineData(index, axis);
    }

    public String getMatrixName() {
        return this.inputMatrix.getMatrixName();
    }

    public void setMatrixName(String name) {
        this.inputMatrix.setMatrixName(name);
    }


    public Matrix getMatrixByIndexes(int[] rowIndexes, int[] colIndexes) {
        return this.inputMatrix.getMatrixByIndexes(rowIndexes, colIndexes);
    }

    public wad2.report.handler.matrix.sort.SortHandler getSortHandler() {
        return this.inputMatrix.getSortHandler();
    }

    public void setSortHandler(wad2.report.handler.matrix.sort.SortHandler sortHandler) {
        this.inputMatrix.setSortHandler(sortHandler);
    }

    public void resort(int axis, int[] indexes) {
        this.inputMatrix.resort(axis, indexes);
    }

    public void resort(int axis, String[] codes) {
        this.inputMatrix.resort(axis, codes);
    }

    /**
     * The clear decorators check this before reading headers and data, and skip their removal work
     * when it is true.
     */
    public boolean isEmptyMatrix() {
        return this.inputMatrix.isEmptyMatrix();
    }

    public wad2.report.handler.matrix.operation.MatrixOperator getMatrixOperator() {
        return this.inputMatrix.getMatrixOperator();
    }

    public void setMatrixOperator(wad2.report.handler.matrix.operation.MatrixOperator operator) {
        this.inputMatrix.setMatrixOperator(operator);
    }

    public String getStrValue(String rowCode, String colCode) {
        return this.inputMatrix.getStrValue(rowCode, colCode);
    }

    public DataGrid getDataGrid(int row, int col) {
        return this.inputMatrix.getDataGrid(row, col);
    }

    public DataGrid getDataGrid(String rowCode, String colCode) {
        return this.inputMatrix.getDataGrid(rowCode, colCode);
    }

    public List getDataGrids(String rowCode, String colCode, boolean isLike) {
        return this.inputMatrix.getDataGrids(rowCode, colCode, isLike);
    }

    /**
     * Clears URLs on the wrapped matrix's data grids in place; no separate copy is kept at this
     * level.
     */
    public void clearDataGridUrls() {
        this.inputMatrix.clearDataGridUrls();
    }


    public List getLineData(String code, int axis) {
        return this.inputMatrix.getLineData(code, axis);
    }

    public Map getRequestConditions() {
        return this.inputMatrix.getRequestConditions();
    }

    /**
     * Replaces the wrapped matrix's request-condition map; callers reading conditions through any
     * decorator then see the new map.
     */
    public void setRequestConditions(Map con) {
        this.inputMatrix.setRequestConditions(con);
    }
}
