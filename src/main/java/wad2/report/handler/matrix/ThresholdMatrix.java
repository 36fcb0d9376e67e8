/*
 * Highlights the data cells that satisfy a comparison expression and can delete the rows or
 * columns that contain no such cell. Every row and column flag starts true, meaning "delete". A
 * matching cell clears the flags of its row and column. When `indexes` is given, lines not listed
 * are cleared without being tested. If `doDelete` is set, the lines still flagged on the chosen
 * axis are turned into positions and removed from both the data and the matching header. The
 * two-argument constructor only highlights, because `doDelete` is false and axis -1 matches
 * neither axis.
 */
package wad2.report.handler.matrix;

import java.util.ArrayList;
import java.util.List;

import wad2.helper.LogHelper;
import wad2.model.OutputStructure;
import wad2.report.DataProviderHelper;
import wad2.report.cmpexp.CmpExp;
import wad2.report.cmpexp.CmpExpFactory;
import wad2.report.handler.PlainReportHandler;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.valueWrapper.DoubleWrapper;
import wad2.report.util.ArrayUtil;
import wad2.util.Debug;
import wad2.vdm.FormReport;

/**
 * <p>Title: ThresholdMatrix.java</p>
 * <p>Description: 阈值修饰器</p>
 *
 */
public class ThresholdMatrix extends DecoratorMatrix {

    public ThresholdMatrix(Matrix inputMatrix,CmpExp cmpExp){
        this(inputMatrix,cmpExp,false,-1,null);
    }

    /**
     *
     * @param inputMatrix
     * @param cmpExp
     * @param axis 0（行）或 1（列）
     */
    public ThresholdMatrix(Matrix inputMatrix,CmpExp cmpExp,int axis){

        this(inputMatrix,cmpExp,true,axis,null);
    }

    public ThresholdMatrix(Matrix inputMatrix,CmpExp cmpExp,boolean doDelete,int axis,int[] indexes) {

        super(inputMatrix);

        if(isEmptyMatrix())
            return;

        List dataGrids = this.inputMatrix.getDataGrids();

        /**
         * 标记含有满足阈值单元格的行列，其余行（列）在 doDelete 时从矩阵中删除
         */
        boolean[] rowFlag = createFlag(this.inputMatrix.getRowHeader().getRowCount());
        // Flags are sized from the header counts, so row i and column j of the data index them
        // directly.
        boolean[] colFlag = createFlag(this.inputMatrix.getColHeader().getColCount());

        for(int i=0;i<dataGrids.size();i++){

            List line = (List)dataGrids.get(i);

            // On the row axis with `indexes`, rows that are not listed are kept and their cells
            // are neither tested nor restyled.
            if(axis==Matrix.AXIS_ROW&&indexes!=null&&(!ArrayUtil.contains(indexes, i)))
                rowFlag[i] = false;
            else{

                for(int j=0;j<line.size();j++){

                    // On the column axis, the same rule applies per cell: unlisted columns are
                    // kept and skipped.
                    if(axis==Matrix.AXIS_COL&&indexes!=null&&!ArrayUtil.contains(indexes, j))
                        colFlag[j] = false;
                    else {

                        DataGrid dg = (DataGrid)line.get(j);
                        // One matching cell is enough to keep both its row and its column.
                        // Non-matching cells have their CSS class resumed, which affects any
                        // earlier highlight.
                        if(cmpExp.satified(dg.getWrapperValue())){
                            dg.setCssClass("datagrid_highlight");
                            rowFlag[i] = false;
                            colFlag[j] = false;
                        }else{
                            dg.resumeCssClass();
                        }
                    }
                }
            }
        }

        //-----实现了删除不满足阈值的行或列
        //标记的flag里true值,就要删除，代表那些行和列
        if(axis==Matrix.AXIS_COL&&doDelete){

            // For example, colFlag [true,false,true] gives positions [0,2]. These are removed from
            // the data on axis 1 and from the column header, so the two stay aligned.
            int[] colPos = convertToPos(colFlag);
            this.removeLineData(colPos, 1);
            this.inputMatrix.getColHeader().removeLine(colPos, Header.VERTICAL);
        }else if(axis ==Matrix.AXIS_ROW&& doDelete){

            int[] rowPos = convertToPos(rowFlag);
            this.removeLineData(rowPos, 0);
            this.inputMatrix.getRowHeader().removeLine(rowPos, Header.HORIZONTAL);
        }
    }

    /**
     * Returns the indices of the true entries in ascending order, or an empty array when none are
     * true.
     */
    private int[] convertToPos(boolean[] flags) {

        ArrayList list = new ArrayList();
        for(int i=0;i<flags.length;i++)
            if(flags[i])
                list.add(new Integer(i));
        int[] result = new int[list.size()];
        for(int i=0;i<result.length;i++){
            result[i] = ((Integer)list.get(i)).intValue();
        }

        return result;
    }

    /**
     * Starts every line as a deletion candidate; only a match or an index exclusion clears it.
     */
    private boolean[] createFlag(int len) {

        boolean[] result = new boolean[len];
        for(int i=0;i<result.length;i++)
            result[i] = true;
        return result;
    }

    /**
     * Demo: builds a one-dimension, one-measure plain report from XML configuration. It keeps the
     * columns that contain a value of at least 0, wraps the result in a SubtotalMatrix, and prints
     * the table.
     */
    public static void main(String[] args) {
        DataProviderHelper dpHelper = new DataProviderHelper();

       String confFile = "D:\\project\\source\\wad\\classes\\wad_xml\\WAD_gzry_Config.xml" ;
       String formReport = "querygzry" ;
       String sBaseSql = dpHelper.getBaseSql(confFile, formReport, null, null, null);
       LogHelper.tmp(sBaseSql,ThresholdMatrix.class);
       FormReport fReport = new FormReport("D:\\project\\source\\wad\\classes\\wad_xml\\VDM_gzgl_Report.xml", "report_sna_notaries");
       Debug.printObject(fReport);
       ArrayList lstDimensionX = new ArrayList();
       lstDimensionX.add("D3");

       List lstMeasure = new ArrayList();
       lstMeasure.clear();
       lstMeasure.add("M1");
       OutputStructure osReturn = dpHelper.getDataSet(sBaseSql, lstDimensionX, new ArrayList(), lstMeasure, fReport);
        PlainReportHandler crh = new PlainReportHandler(0,
                                                        lstDimensionX, lstMeasure, fReport, osReturn);
        Matrix matrix = crh.getRawMatrix();
        matrix = new ThresholdMatrix(matrix, CmpExpFactory.largeWithEqual(new DoubleWrapper(0.0,"")),1);

        new SubtotalMatrix(matrix);

        System.out.println(matrix.toHtmlTable());
    }
}
