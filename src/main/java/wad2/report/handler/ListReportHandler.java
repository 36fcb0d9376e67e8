/*
 * Turns each record of an output data set into one row of a matrix, with one column per named
 * dimension. The constructor resolves each dimension name against the form report and keeps the
 * dimension object and its name/value dictionary in two parallel lists. It builds a single-row
 * column header from those dimensions, then fills the rows with dictionary-translated field
 * values. The finished matrix is kept and handed out through getRawMatrix, and it is rotated when
 * the disposition is 0.
 */
package wad2.report.handler;

import java.util.ArrayList;
import java.util.List;

import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.model.OutputStructure;
import wad2.report.DataProviderHelper;
import wad2.report.handler.matrix.DefaultMatrix;
import wad2.report.handler.matrix.Header;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.util.Debug;
import wad2.vdm.FormReport;
import wad2.vdm.ObjectReportDimension;

public class ListReportHandler extends AbstractReportHandler
{
    private Matrix rawMatrix;
    /**
     * Parallel to dims: index j of each list belongs to the same dimension, and the fill loop
     * relies on this when it pairs a field name with its dictionary.
     */
    private List dims=new ArrayList();
    private List dics=new ArrayList();

    public ListReportHandler(int disposition,List dimensions,FormReport frFormReportdata,OutputStructure osData)
    {
        LogHelper.debug("开始组装Matrix(处理类：ListReportHandler)", getClass() );

        // Each name is turned into a String by concatenation before the lookup, so a null element
        // is looked up as the text null.
        for (int iDimension = 0; iDimension < dimensions.size(); iDimension++)
        {
            ObjectReportDimension orDimension = frFormReportdata .
                    getDimensionByName("" + dimensions.get(iDimension));
            dims.add(orDimension);
            dics.add(orDimension.getDicNameValue());
        }
        //创建表头对象
        Header dimHeader =createHeader(dims);
        DefaultMatrix matrix = new DefaultMatrix();
        matrix.setColHeader(dimHeader);
        // Rows carry no header, so a record's place in the matrix comes only from the order it is
        // added in.
        matrix.setRowHeader(null);
        //Attention!
        //以下部分的实现假设：记录中的各个字段类型都正确，不区分大小写
        //获取各维度的数据对象
        for(int i=0;i<osData.getTotalRecord();i++)
        {
            ArrayList rowData=new ArrayList();
            for(int j=0;j<dims.size();j++)
            {
                // The field is read by the dimension's name and, when the dimension's dictionary
                // has a matching entry, replaced by that entry's label.
                Object tmpValue=this.translateDic(osData,((ObjectReportDimension)dims.get(j)).getName(),(BaseStructure)dics.get(j),i);
                // No measure is passed, so the grid is built from the value alone.
                rowData.add(createDataGrid(tmpValue,null));
            }
            matrix.addLineData(rowData,0);
        }
        // Only disposition 0 rotates the matrix; any other value keeps one record per row.
        if (disposition == 0)
        {
            matrix.rotate();
        }
        rawMatrix = matrix;
        LogHelper.debug("Matrix组装完成(处理类：ListReportHandler)",getClass());
    }

    /**
     * 西向横向为表头
     * @param axisDims
     * @return
     */
    private Header createHeader(List axisDims)
    {
        Header header = new Header();
        for (int i=0;i<axisDims.size(); i++)
        {
            ObjectReportDimension orDimension =
                    (ObjectReportDimension) axisDims.get(i);
            TitleGrid tg = new TitleGrid(orDimension.getDisplayName(),
                                         orDimension.getName());
            // Dimension i goes to row 0, column i with a one-by-one span, so two dimensions give
            // grids at (0,0) and (0,1).
            header.addGrid(tg, 0, i, 1, 1);
        }
        return header;
    }

    private Object translateDic(OutputStructure data,String fieldName,BaseStructure dicNameValue,int pos)
    {
        // Reads the raw field of record pos; a null value or a null dictionary returns it
        // unchanged.
        Object value=this.getValueFromOutputWithoutCase(fieldName,data,pos);
        if (value!=null&&dicNameValue!=null)
        {
            for (int i=0;i<dicNameValue.size();i++)
            {
                DicNameValue dnv=(DicNameValue)dicNameValue.get(i);
                // The first entry whose value equals the field text, ignoring case, wins: a field
                // holding y matches an entry with value Y and returns that entry's name. With no
                // match, the raw value is returned.
                if(dnv.getValue().equalsIgnoreCase(value.toString()))
                {
                    value=dnv.getName();
                    break;
                }
            }
        }
        return value;
    }
    public Matrix getRawMatrix()
    {
        return rawMatrix;
    }

    /**
     * Builds a report from local configuration files with the single dimension D3 and no measures,
     * then prints the resulting matrix as an HTML table.
     */
    public static void main(String[] args)
    {
        DataProviderHelper dpHelper=new DataProviderHelper();
        String sBaseSql=dpHelper.getBaseSql("D:\\project\\source\\wad\\classes\\wad_xml\\WAD_gzry_Config.xml","querygzry",null,null,null);
        LogHelper.tmp(sBaseSql, ListReportHandler.class);
        FormReport fReport=new FormReport("D:\\project\\source\\wad\\classes\\wad_xml\\VDM_gzgl_Report.xml","report_sna_notaries");
        Debug.printObject(fReport);
        List lstDimensionX=new ArrayList();
        lstDimensionX.add("D3");
        List lstDimensionY=new ArrayList();
        List lstMeasure=new ArrayList();
        OutputStructure osReturn=dpHelper.getDataSet(sBaseSql,lstDimensionX,lstDimensionY,lstMeasure,fReport);
        ListReportHandler crh=new ListReportHandler(1,lstDimensionX,fReport,osReturn);
        System.out.println(crh.getRawMatrix().toHtmlTable());



    }

}
