/*
 * Builds a cross-tab Matrix for a single measure. Row dimensions come from the Y list and column
 * dimensions from the X list; each is looked up by name in the FormReport and paired with a
 * supplied dictionary or one fetched through reportDicHandler. Headers come from createHeader, and
 * each body cell joins the codes of its row header line with those of its column header line. All
 * the work happens in the constructor, and getRawMatrix returns the result. The no-argument
 * constructor builds a fixed sample matrix, which main prints as an HTML table.
 */
package wad2.report.handler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.OutputStructure;
import wad2.report.handler.matrix.DefaultMatrix;
import wad2.report.handler.matrix.Header;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.vdm.FormReport;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;

/**
 * 交叉报表的处理类
 */
public class CrossReportHandler
        extends AbstractReportHandler
{
    /**
     * Set by each constructor; it is the only output of this handler.
     */
    private Matrix rawMatrix;
    private List rowDims = new ArrayList();
    private List colDims = new ArrayList();
    private List rowDic = new ArrayList();
    private List colDic = new ArrayList();
    private ObjectReportMeasure measure;
    /**
     * Request conditions kept for building numeric cell links.
     */
    private Map requestCons;

    public CrossReportHandler(List lstDimensionX, BaseStructure[] dicsX,
                              List lstDimensionY, BaseStructure[] dicsY,
                    String measureName,
                    FormReport report, OutputStructure data,
                    Map cons)
    {
        LogHelper.debug("开始组装Matrix(处理类：CrossReportHandler)",this.getClass());
        requestCons = cons;
        //配置y维度，即行
        for (int iDimension = 0; iDimension < lstDimensionY.size();
             iDimension++)
        {
            // Names are turned into strings through concatenation, so any list element works as
            // long as its text matches a dimension name.
            ObjectReportDimension orDimension =
                    report.getDimensionByName("" + lstDimensionY.get(iDimension));
            rowDims.add(orDimension);
            BaseStructure bs;
            // A supplied dictionary is used only when the array reaches this index and the entry
            // is non-null. Any missing slot is filled from the data, so partially filled arrays
            // work.
            if (dicsY!=null&&dicsY.length>iDimension&&dicsY[iDimension]!=null)
            {//如果主维度字典被指定了，就直接使用
                bs = dicsY[iDimension];
            }
            else{ //没有被指定就由字典处理器获取
                bs =reportDicHandler.getDimDicNameValue(orDimension,data);
            }
            rowDic.add(bs);
        }
        //配置x维度，即列
        for (int iDimension = 0; iDimension < lstDimensionX.size();
             iDimension++)
        {
            ObjectReportDimension orDimension =
                    report.
                    getDimensionByName("" + lstDimensionX.get(iDimension));
            colDims.add(orDimension);
            BaseStructure bs;
            if (dicsX!=null&&dicsX.length>iDimension&&dicsX[iDimension]!=null)
            {//如果主维度字典被指定了，就直接使用
                bs = dicsX[iDimension];
            }
            else{ //没有被指定就由字典处理器获取
                 bs = reportDicHandler.getDimDicNameValue(orDimension,data);
            }
            colDic.add(bs);
        }
        // The measure must exist: its name is read for every cell, so a null lookup fails as soon
        // as a cell is built.
        measure = report.getMeasureByName(measureName);
        // The literals 0 and 1 are compared with Matrix.AXIS_ROW inside createHeader to choose the
        // layout direction.
        Header rowHeader = createHeader(rowDims, rowDic, 0 ,cons);
        Header colHeader = createHeader(colDims, colDic, 1 ,cons);
        DefaultMatrix matrix = new DefaultMatrix();
        matrix.setColHeader(colHeader);
        matrix.setRowHeader(rowHeader);
        matrix.setMatrixName(report.displayName);
        matrix.setRequestConditions(cons);
        //建立数据主体
        for (int i = 0; i < rowHeader.getRowCount(); i++)
        {
            List rowCodes = rowHeader.getRowCodes(i);
            // Row dimensions come before column dimensions, matching the order of codes below.
            // getValueFromData and concatNumLink both pair codes[i] with dims[i].
            List dims = new ArrayList();
            dims.addAll(rowDims);
            dims.addAll(colDims);
            ArrayList rowData = new ArrayList();
            for (int j = 0; j < colHeader.getColCount(); j++)
            {
                List codes = new ArrayList();
                codes.addAll(rowCodes);
                codes.addAll(colHeader.getColCodes(j));
                Object value = getValueFromData( (String[]) codes.toArray(new String[]{}), dims, measure.getName(), data);
                // createDataGrid only reassigns its own parameter, so value stays null here when
                // the data had nothing for the cell.
                DataGrid dg = createDataGrid(value, measure);
                //处理数字加link，用于下钻
                if (value != null){
                    dg.setUrl(concatNumLink( (String[]) codes.toArray(new String[]{}),dims,measure.numLink,requestCons));
                }
                rowData.add(dg);
            }
            matrix.addLineData(rowData, 0);
        }
        rawMatrix = matrix;
        LogHelper.debug("Matrix组装完成(处理类：CrossReportHandler)",this.getClass());
    }
    
    public CrossReportHandler(List lstDimensionX,List lstDimensionY ,
            String measureName,
            FormReport report, OutputStructure data,
            Map cons){
    	// Passes null dictionary arrays, so every dimension's dictionary is fetched from the data.
    	this(lstDimensionX,null,lstDimensionY,null,measureName,report,data,cons);
    }

    /**
     * for test only
     */
    public CrossReportHandler()
    {
        // Sample row header with two cities, each spanning 2 rows over its two districts. The
        // column header has one type level with 2 columns.
        Header rowHeader = new Header();
        TitleGrid tg = new TitleGrid("上海", "sh", "");
        tg.setReportCode("city");
        rowHeader.addGrid(tg, 0, 0, 2, 1);
        tg = new TitleGrid("杨浦", "yp", "");
        tg.setReportCode("district");
        rowHeader.addGrid(tg, 0, 1, 1, 1);
        tg = new TitleGrid("虹口", "hk", "");
        tg.setReportCode("district");
        rowHeader.addGrid(tg, 1, 1, 1, 1);

        tg = new TitleGrid("北京", "bj", "");
        tg.setReportCode("city");
        rowHeader.addGrid(tg, 2, 0, 2, 1);
        tg = new TitleGrid("海淀", "hd", "");
        tg.setReportCode("district");
        rowHeader.addGrid(tg, 2, 1, 1, 1);
        tg = new TitleGrid("怀柔", "hr", "");
        tg.setReportCode("district");
        rowHeader.addGrid(tg, 3, 1, 1, 1);

        Header colHeader = new Header();
        tg = new TitleGrid("民事", "ms", "");
        tg.setReportCode("type");
        colHeader.addGrid(tg, 0, 0, 1, 1);
        tg = new TitleGrid("刑事", "xs", "");
        tg.setReportCode("type");
        colHeader.addGrid(tg, 0, 1, 1, 1);

        DefaultMatrix matrix = new DefaultMatrix();
        matrix.setColHeader(colHeader);
        matrix.setRowHeader(rowHeader);

        // Fills the two Shanghai district rows with 11 and 10, then the two Beijing rows with 7
        // and 12, giving 4 lines for the 4 header rows.
        for (int i = 0; i < 2; i++)
        {
            ArrayList lineData = new ArrayList();

            lineData.add(new DataGrid(new BigDecimal(11),"",""));
            lineData.add(new DataGrid(new BigDecimal(10),"",""));
            matrix.addLineData(lineData, 0);
        }

        for (int i = 0; i < 2; i++)
        {
            ArrayList lineData = new ArrayList();
            lineData.add(new DataGrid(new BigDecimal(7),"",""));
            lineData.add(new DataGrid(new BigDecimal(12),"",""));
            matrix.addLineData(lineData, 0);
        }

        rawMatrix = matrix;
    }

    public static void main(String[] args)
    {
        CrossReportHandler crh = new CrossReportHandler();
        Matrix m = crh.getRawMatrix();
        System.out.println(m.toHtmlTable());
    }

    public Matrix getRawMatrix()
    {
        return rawMatrix;
    }

}
