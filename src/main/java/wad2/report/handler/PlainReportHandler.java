/*
 * Builds a matrix of measure values against dimension combinations from an output data set. The
 * constructor resolves dimension and measure names against the form report and pairs each
 * dimension with a dictionary. It lays the dimensions out as the row header and the measures as
 * the column header. It then fills one row per row-header line by looking up each measure's value
 * for that line's codes. The shorter constructors chain into the full one with null dictionaries
 * and null request conditions. Without dimensions, a single total title stands in for the row
 * header.
 */
package wad2.report.handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.OutputStructure;
import wad2.report.DataProviderHelper;
import wad2.report.handler.matrix.DefaultMatrix;
import wad2.report.handler.matrix.Header;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.RateMatrix;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.util.Debug;
import wad2.vdm.FormReport;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;

public class PlainReportHandler extends AbstractReportHandler
{
    private Matrix rawMatrix;

    /**
     * dims and dics are parallel lists indexed by dimension; measures keeps the resolved measure
     * objects in the requested order.
     */
    private List dims = new ArrayList();
    private List dics = new ArrayList();
    private List measures = new ArrayList();

    public PlainReportHandler( int disposition, List dimensions,
                               BaseStructure[] dimsDicNameValue,
                               List measureNames,
                               FormReport frFormReportdata,
                               OutputStructure osData,
                               Map requestCons)
    {
        LogHelper.debug("开始组装Matrix(处理类：PlainReportHandler)",getClass());

        // 获得各个维度的对象
        if(dimensions==null)
        	dimensions=new ArrayList();
        for (int iDimension = 0; iDimension < dimensions.size(); iDimension++)
        {
            ObjectReportDimension orDimension =
                    frFormReportdata.
                    getDimensionByName("" + dimensions.get(iDimension));
            dims.add(orDimension);
            BaseStructure bs=null;
            // A supplied dictionary is used only when the array reaches this index and the entry
            // is not null; with an array of length 1, the second dimension falls back to the
            // handler's own dictionary lookup.
            if(dimsDicNameValue!=null && dimsDicNameValue.length>iDimension && dimsDicNameValue[iDimension]!=null)
            {
                bs=dimsDicNameValue[iDimension];
            }else
            {
                //自动获取维度对应的代码名称对应表，客户端不需要传入
                bs=reportDicHandler.getDimDicNameValue(orDimension,osData);
            }
            this.dics.add(bs);
        }
        // 获得各个度量的对象
        for (int iMeasuer = 0; iMeasuer < measureNames.size(); iMeasuer++)
        {
            ObjectReportMeasure orMeasure =
                    frFormReportdata.
                    getMeasureByName("" + measureNames.get(iMeasuer));

            measures.add(orMeasure);
        }



        //创建表头对象
        Header dimHeader = null;
        // With no dimensions, the row header holds one title grid, so the fill loop still produces
        // exactly one row of measure values.
        if(dimensions==null||dimensions.size()==0)//只需要获取度量的总数，没有维度
        {
        	dimHeader = createHeaderForOnlyMeasure();
        }else{
            dimHeader=createHeader(dims,dics,0,requestCons);
        }
        // Disposition 1 here places the measures along row 0, one column each.
        Header msHeader=createMeasureHeader(measures, 1);


        //==============================================
        //生成Matrix
        DefaultMatrix matrix = new DefaultMatrix();

        matrix.setColHeader(msHeader);
        matrix.setRowHeader(dimHeader);
        // The display name and the request conditions travel with the matrix, independent of the
        // cell data.
        matrix.setMatrixName(frFormReportdata.displayName);
        matrix.setRequestConditions(requestCons);

        //获取各维度的数据对象
        for (int i = 0; i < matrix.getRowHeader().getRowCount(); i++)
        {
            // 获取一组表头中包含的代码
            List rowCodes = matrix.getRowHeader().getRowCodes(i);
            ArrayList rowData = new ArrayList();
            for (int j = 0; j < measures.size(); j++)
            {
                //获取一个度量的数据
                ObjectReportMeasure tmpMeasure = (ObjectReportMeasure)measures.get(j);

                // The row's codes are converted to a fresh array each time they are passed on,
                // here and again for the link below.
                Object value = getValueFromData( (String[]) rowCodes.toArray(new String[0]), dims
                                            , tmpMeasure.getName(), osData);
                DataGrid dg = createDataGrid(value,(ObjectReportMeasure)measures.get(j));
                // A link is attached only to non-null values in a matrix with at least one
                // dimension, so the total-only row gets no links. The link combines the row codes,
                // dims, the measure's numLink and the request conditions.
                if (value != null&&dims!=null&&dims.size()!=0)
                {
                    dg.setUrl(concatNumLink((String[]) rowCodes.toArray(new String[0])
                            , dims
                            , tmpMeasure.numLink
                            , requestCons));
                }
                rowData.add(dg);
            }
            matrix.addLineData(rowData, 0);
        }
        // Only disposition 1 rotates the finished matrix; any other value leaves dimensions down
        // the side and measures across.
        if (disposition == 1)
        {
            matrix.rotate();
        }
        rawMatrix = matrix;
        LogHelper.debug("Matrix组装完成(处理类：PlainReportHandler)",getClass());
    }

    public PlainReportHandler( int disposition, List dimensions,
                              List measureNames,
                              FormReport frFormReportdata,
                              OutputStructure osData,
                              Map requestCons)
    {
        this(disposition,dimensions,null,measureNames,frFormReportdata,osData,requestCons);
    }


    private Header createHeaderForOnlyMeasure()
    {
    	Header header=new Header();
		// The code measureTotal marks this lone row in place of a dimension code.
		TitleGrid tg = new TitleGrid("总数", "measureTotal");
        header.addGrid(tg, 0, 0, 1, 1);
        return header;
    }

    public PlainReportHandler( int disposition, List dimensions,
                              List measureNames,
                              FormReport frFormReportdata,
                              OutputStructure osData)
    {
        this(disposition,dimensions,measureNames,frFormReportdata,osData,null);
    }

    private Header createMeasureHeader(List measures, int disposition)
    {
		Header header = new Header();
		for (int iMeasure = 0; iMeasure < measures.size(); iMeasure++) {
			ObjectReportMeasure orMeasure = (ObjectReportMeasure) measures
					.get(iMeasure);
			TitleGrid tg = new TitleGrid(orMeasure.getDisplayName(),
					orMeasure.getName());
            // The report code comes from the measure's name field, alongside the name already
            // given to the grid.
            tg.setReportCode(orMeasure.name);
			// Disposition 0 stacks measures down column 0, and any other value spreads them along
			// row 0; two measures with disposition 1 land at (0,0) and (0,1).
			if (disposition == 0) {
				header.addGrid(tg, iMeasure, 0, 1, 1);
			} else {
				header.addGrid(tg, 0, iMeasure, 1, 1);
			}
		}
        return header;
    }


    public Matrix getRawMatrix()
    {
        return rawMatrix;
    }

    public static void main(String[] args)
    {
        DataProviderHelper dpHelper=new DataProviderHelper();
        String sBaseSql=dpHelper.getBaseSql("D:\\project\\source\\trunk\\classes\\wad_xml\\WAD_gzry_Config.xml","querygzry",null,null,null);
        LogHelper.tmp(sBaseSql, PlainReportHandler.class);
        FormReport fReport=new FormReport("D:\\project\\source\\trunk\\classes\\wad_xml\\VDM_gzgl_Report.xml","report_sna_notaries");
        Debug.printObject(fReport);
        List lstDimensionX=new ArrayList();
        lstDimensionX.add("D3");
        List lstDimensionY=new ArrayList();
        List lstMeasure=new ArrayList();
        lstMeasure.clear();
        lstMeasure.add("M1");
        OutputStructure osReturn=dpHelper.getDataSet(sBaseSql,new ArrayList(),lstDimensionY,lstMeasure,fReport);
        // Builds a report with measure M1 and no dimensions through the five-argument constructor,
        // then wraps the raw matrix in a RateMatrix and prints it as an HTML table.
        PlainReportHandler crh=new PlainReportHandler(0,null,lstMeasure,fReport,osReturn);
        Matrix tM =new RateMatrix(crh.getRawMatrix(),1,0,"0.00");

        System.out.println(tM.toHtmlTable());



    }
}
