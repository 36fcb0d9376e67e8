/*
 * Builds a Matrix from a ReportRequest. The row and column item requests give item handlers, and
 * createHeaderLine recursively turns each handler's fields into one header level. Each data cell
 * passes its row header grids and column header grids to a handler chain made of the row handlers,
 * then the column handlers, then a DataMeasureItemHandler. Everything runs in the constructor, in
 * order: handlers, then headers, then the data area. That order matters because generateDataArea
 * reads the headers from the matrix and the handler lists from the fields.
 */
package wad2.report.handler;

import java.util.ArrayList;
import java.util.List;

import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.report.handler.itemHandler.DataMeasureItemHandler;
import wad2.report.handler.itemHandler.ItemHandlerHelper;
import wad2.report.handler.itemHandler.ReportItemHandler;
import wad2.report.handler.matrix.DefaultMatrix;
import wad2.report.handler.matrix.Header;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.DataGridFactory;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.handler.req.ReportItemRequest;
import wad2.report.handler.req.ReportRequest;

/**
 * 默认报表模式的处理类，由行、列的item handler生成表头，再经handler链生成数据区
 */
public  class DefaultReportHandler
        extends AbstractReportHandler
{
    /**
     * Request shared by every header and data call; handlers read fields and values from it.
     */
    protected ReportRequest reportRequest;
    protected ArrayList rowHandlers = new ArrayList();
    protected ArrayList colHandlers = new ArrayList();

    /**
     * Data handler for the measure; it is always placed last in the chain.
     */
    protected DataMeasureItemHandler dataMeasureHanlder;
    protected DefaultMatrix rawMatrix;

    public DefaultReportHandler(ReportRequest reportRequest)
    {
        LogHelper.debug("开始组装Matrix(处理类：DefaultReportHandler)",this.getClass());
        this.reportRequest = reportRequest;
        rowHandlers = createItemHandlers(reportRequest.getRowRequest());
        colHandlers = createItemHandlers(reportRequest.getColRequest());
        dataMeasureHanlder = new DataMeasureItemHandler(reportRequest.
                getFormReport(), reportRequest.getDataMeasure());
        Header rowHeader = createHeader(rowHandlers, 0);
        Header colHeader = createHeader(colHandlers, 1);
        rawMatrix = new DefaultMatrix();
        rawMatrix.setColHeader(colHeader);
        rawMatrix.setRowHeader(rowHeader);
        rawMatrix.setMatrixName(this.reportRequest.getFormReport().displayName);
        rawMatrix.setRequestConditions(this.reportRequest.getRequestCons());
        generateDataArea(rawMatrix);
        LogHelper.debug("Matrix组装完成(处理类：DefaultReportHandler)",this.getClass());
    }

    private void generateDataArea(DefaultMatrix matrix)
    {
        // The order of this list is row handlers, then column handlers, then the measure handler,
        // and createHandlerLink receives it in that order.
        ArrayList allHandlers = new ArrayList();
        allHandlers.addAll(rowHandlers);
        allHandlers.addAll(colHandlers);
        allHandlers.add(dataMeasureHanlder);
        ReportItemHandler handlerLink = ItemHandlerHelper.createHandlerLink(
                allHandlers);

        Header rowHeader = matrix.getRowHeader();
        Header colHeader = matrix.getColHeader();
        for (int i = 0; i < rowHeader.getRowCount(); i++)
        {
            List rowGrids = rowHeader.getRowGrids(i);
            ArrayList rowData = new ArrayList();
            for (int j = 0; j < colHeader.getColCount(); j++)
            {
                // A cell's context is every title grid on its header row followed by every title
                // grid on its header column.
                ArrayList grids = new ArrayList();
                grids.addAll(rowGrids);
                grids.addAll(colHeader.getColGrids(j));
                DataGrid dg = handlerLink.createDataGrid(grids, reportRequest);
                if (dg == null)
                {
                    dg = DataGridFactory.createCommonDataGrid("-", null, "");
                }
                rowData.add(dg);
            }

            matrix.addLineData(rowData, 0);
        }
    }

    private ArrayList createItemHandlers(ArrayList reqs)
    {
        ArrayList result = new ArrayList();
        for (int iRow = 0; iRow < reqs.size(); iRow++)
        {
            ReportItemRequest obj = (ReportItemRequest) reqs.get(iRow);
            ReportItemHandler itemHandler = obj.getItemHandler();
            // Null handlers and those reporting invalid are dropped, so only valid ones produce
            // header levels and take part in the chain.
            if (itemHandler != null && itemHandler.isValid())
                result.add(itemHandler);
        }
        return result;
    }

    private Header createHeader(ArrayList itemHandlers, int axis)
    {
        Header header = new Header();
        createHeaderLine(header, itemHandlers, 0, 1, axis);
        return header;
    }

    /**
     * Returns the length one repetition of this level and everything below it covers. A position
     * past the last handler returns 1. For handlers of 2 and 3 fields, level 1 places 6 grids of
     * span 1 and returns 3. Level 0 then places 2 grids of span 3 at offsets 0 and 3 and returns
     * 6.
     */
    private int createHeaderLine(Header header, ArrayList itemHandlers,
                                 int pos, 
                                 int repeatTimes, int axis)
    {
        if (pos >= itemHandlers.size())
            return 1;
        ReportItemHandler itemHandler = (ReportItemHandler)
                                        itemHandlers.get(pos);
        BaseStructure reportFeilds = itemHandler.getReportFeilds(reportRequest);
        int gridSize = reportFeilds.size();

        int newRepeatTimes = reportFeilds.size() * repeatTimes;
        // Deeper levels are built first because this level's grid span equals the length one of
        // its entries covers below.
        int span = createHeaderLine(header, itemHandlers, pos + 1, newRepeatTimes, axis);

        // repeatTimes is the product of the field counts of all earlier levels. The outer loop has
        // no braces; its whole body is the inner loop.
        for (int i = 0; i < repeatTimes; i++)
        
            for (int j = 0; j < gridSize; j++)
        {
            DicNameValue dnv = (DicNameValue) reportFeilds.get(j);
            TitleGrid tg = new TitleGrid(dnv.getName(), dnv.getValue());
            itemHandler.configTitleGrid(tg, reportRequest);
            if (axis == Matrix.AXIS_ROW)
            {
                // On the row axis the offset runs along rows and pos is the column level. On the
                // column axis the two roles are swapped.
                header.addGrid(tg, span * (j + i * gridSize), pos,
                               span, 1);
            } else
            {
                header.addGrid(tg, pos, span * (j + i * gridSize),
                               1, span);
            }
        }
        return span * gridSize;
    }


    public Matrix getRawMatrix()
    {
        return rawMatrix;
    }

}
