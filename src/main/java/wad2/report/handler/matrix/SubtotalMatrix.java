/*
 * Adds grand-total ("合计") and subtotal ("小计") lines to a decorated matrix, recording "SUBTOTAL"
 * first. `axisFirst` 0 runs `doRow` before `doCol`, 1 runs them the other way round, and any other
 * value adds nothing. `singleSide` limits the work to the first direction. Each pass first inserts
 * a whole-axis total. It then walks every title in the header and inserts a subtotal after that
 * title's span wherever the header accepts it, with data summed over the same span. `dealNumLink`
 * gives each new cell a drill-down URL built from the dimensions on its row and column titles.
 */
package wad2.report.handler.matrix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wad2.report.handler.CrossReportHandler;
import wad2.report.handler.itemHandler.ReportItemHandler;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.util.ReportLinkUtil;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;

/**
 * <p>
 * Title: SubtotalMatrix.java
 * </p>
 * <p>
 * Description: 统计小计修饰器
 * </p>
 *
 */
public class SubtotalMatrix extends DecoratorMatrix{

    /**
     * Set only after the empty check, so an empty matrix keeps the default 0.
     */
    protected int axisFirst ; //横向优先还是纵向优先

    public SubtotalMatrix(Matrix inputMatrix) {
        this(inputMatrix, 0);
    }

    /**
     *
     * @param inputMatrix
     * @param axisFirst
     *            0（行）或 1（列），优先往横向还是纵向加小计
     * @param singleSide
     *            true则一个方向一个小计；否则两个方向都有小计
     **/
    public SubtotalMatrix(Matrix inputMatrix, int axisFirst, boolean singleSide) {
        super(inputMatrix);
        this.inputMatrix.getDecoratorHistory().addOneRecord("SUBTOTAL");
        if(isEmptyMatrix())
            return;

        this.axisFirst = axisFirst;

        if (axisFirst == 1){
            doCol();
            if(!singleSide) doRow();
        }else if (axisFirst == 0){
            doRow();
            if(!singleSide) doCol();
        }
    }

    public SubtotalMatrix(Matrix inputMatrix, int axisFirst) {
        this(inputMatrix, axisFirst, false);
    }


    private void doRow(){

        Header rowHeader = getRowHeader();

        // The total is summed before its title is inserted, so it never includes itself.
        List sumValues = this.sumLines(0, rowHeader.getRowCount()-1,
                                       0);
        List datagrids = this.getDataGrids();

        TitleGrid sumTG = new TitleGrid("合计", "", "");
        sumTG.setCode("subtotal");
        sumTG.setCssClass("titlegrid_subtotal");
        sumTG.setSubtotal(true);

        // The header grows by one row here, so rowCount-1 below points at the new total row. For
        // example, 5 data rows are summed and the total lands at index 5.
        rowHeader.insertSubgrid(null, sumTG, Header.HORIZONTAL);
        for(int y=0;y<sumValues.size();y++){

            DataGrid tmpDg = (DataGrid)sumValues.get(y);
            tmpDg.setInitCssClass("datagrid_subtotal");
            tmpDg.setUrl(dealNumLink(rowHeader.getRowCount()-1, y ,tmpDg.getMeasure()));
        }

        datagrids.add(rowHeader.getRowCount()-1, sumValues);

        // Each header column holds one level of row titles, so every title at every level is
        // offered a subtotal.
        for(int i=0;i<rowHeader.getColCount();i++){

            List colGrids = rowHeader.getColGrids(i);

            for(int x=0;x<colGrids.size();x++){

                TitleGrid tg = (TitleGrid) colGrids.get(x);
                int[] spans = rowHeader.getTgSpan(tg,
                                                  Header.VERTICAL);
                TitleGrid tmpTG = new TitleGrid("小计", "total", "");
                tmpTG.setCssClass("titlegrid_subtotal");
                tmpTG.setSubtotal(true);
                tmpTG.setCode(tg.getCode() + "_subtotal");

                // Rows are added only when the header accepted the subtotal title, which keeps
                // header and data row counts equal.
                boolean successful = rowHeader.
                                     insertSubgrid(tg, tmpTG,
                                                   Header.HORIZONTAL);
                if(successful){
                    // The span was measured before insertion, so for a group covering rows 2–4 the
                    // sum covers rows 2–4 and the subtotal row goes at 5.
                    List values = this.sumLines(spans[0], spans[1],
                                                0);
                    for(int y=0;y<values.size();y++){

                        DataGrid tmpDg = (DataGrid)values.get(y);
                        tmpDg.setInitCssClass("datagrid_subtotal");
                        tmpDg.setUrl(dealNumLink(spans[1]+1, y ,tmpDg.getMeasure()));
                    }
                    // The data list is fetched again before each insert, after the earlier inserts
                    // have shifted the row positions.
                    datagrids = this.getDataGrids();

                    datagrids.add(spans[1]+1, values);
                }
            }
        }
    }


    private String dealNumLink(int row, int col ,ObjectReportMeasure measure){
        // With no measure or no numLink the cell gets an empty URL.
        if(measure == null || measure.numLink == null || "".equals(measure.numLink))
            return "";

        List rowGrids = this.getRowHeader().getRowGrids(row);
        List colGrids = this.getColHeader().getColGrids(col);
        List dims = new ArrayList();
        List codes = new ArrayList();

        // Row titles are read before column titles, and `dims` and `codes` are filled in parallel
        // so that index k in both refers to the same title.
        initDims(rowGrids, dims, codes);
        initDims(colGrids, dims, codes);

        return ReportLinkUtil.concatNumLink( (String[])codes.toArray(new String[0]) , dims,
                                            measure.numLink,
                                            this.
                                            getRequestConditions());
    }

    private void initDims(List titleGrids, List dims ,List codes) {
        Iterator iterator = titleGrids.iterator();
        while (iterator.hasNext()) {
            TitleGrid tg = (TitleGrid)iterator.next();
            ReportItemHandler itemHandler = tg.getItemHandler();
            // Titles with no item handler or no dimension add nothing to the link.
            if(itemHandler == null)
                continue;

            ObjectReportDimension dim = itemHandler.getDimension();
            if(dim == null)
                continue;

            dims.add(dim);
            codes.add(tg.getCode());
        }
    }



    private void doCol(){

        Header colHeader = getColHeader();

        // Columns are summed before the total column's title is inserted. Each data row j then
        // gets sumValues[j] at the new last column index.
        List sumValues = this.sumLines(0, colHeader.getColCount()-1,
                                       1);
        List datagrids = this.getDataGrids();

        TitleGrid sumTG = new TitleGrid("合计", "", "");
        sumTG.setCode("subtotal");

        sumTG.setSubtotal(true);

        sumTG.setCssClass("titlegrid_subtotal");
        colHeader.insertSubgrid(null,sumTG,Header.VERTICAL);

        for(int j=0;j<datagrids.size();j++){

            DataGrid tmpDg = (DataGrid)sumValues.get(j);
            List tmpLine = (List)datagrids.get(j);
            tmpDg.setInitCssClass("datagrid_subtotal");
            String url = dealNumLink(j, colHeader.getColCount()-1 ,tmpDg.getMeasure());
            tmpDg.setUrl(url);
            tmpLine.add(colHeader.getColCount()-1, sumValues.get(j));

        }

        for(int i=0;i<colHeader.getRowCount();i++){

            List rowGrids = colHeader.getRowGrids(i);

            for(int x=0;x<rowGrids.size();x++){

                TitleGrid tg = (TitleGrid)rowGrids.get(x);
                // The horizontal span gives the first and last column under this title. The
                // subtotal column is inserted after the last of them, in the header and in each
                // data row.
                int[] spans = colHeader.getTgSpan(tg,
                                                  Header.HORIZONTAL);
                TitleGrid tmpTG = new TitleGrid("小计", "", "");
                tmpTG.setCssClass("titlegrid_subtotal");
                tmpTG.setSubtotal(true);
                tmpTG.setCode(tg.getCode() + "_subtotal");
                boolean successful = colHeader.
                                     insertSubgrid(tg,tmpTG,
                                                   Header.VERTICAL);
                if(successful){

                    // `sumLines` must return one grid per data row, because `values` is indexed by
                    // the row index j.
                    List values = this.sumLines(spans[0], spans[1],
                                                1);
                    datagrids = this.getDataGrids();

                    for(int j=0;j<datagrids.size();j++){

                        List tmpLine = (List)datagrids.get(j);
                        DataGrid tmpDg = (DataGrid)values.get(j);
                        tmpDg.setInitCssClass("datagrid_subtotal");
                        tmpDg.setUrl(dealNumLink(j, spans[1]+1 ,tmpDg.getMeasure()));
                        tmpLine.add(spans[1]+1,tmpDg);
                    }
                }

            }
        }


    }

    /**
     * Demo: adds a grand total and subtotals on rows only (axisFirst 0, singleSide true) and
     * prints the table.
     */
    public static void main(String[] args) {
        CrossReportHandler crh = new CrossReportHandler();
        SubtotalMatrix sm = new SubtotalMatrix(crh.getRawMatrix(),
                                               0,
                                               true);
        System.out.println(sm.toHtmlTable());
    }
}
