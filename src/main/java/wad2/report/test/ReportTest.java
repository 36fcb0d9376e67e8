/*
 * Builds a cross-tab matrix from XML-configured query and report definitions, then exercises
 * rotation and reordering on a matrix. setUp gets the base SQL from a query config, loads the
 * report definition, fetches data with D3 on the X axis, D1 on the Y axis and M1 as the measure,
 * and prints the raw matrix. testResortMatrix works on a matrix from a handler built with no
 * arguments, not on the one stored by setUp.
 */
package wad2.report.test;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import wad2.helper.LogHelper;
import wad2.model.OutputStructure;
import wad2.report.DataProviderHelper;
import wad2.report.handler.CrossReportHandler;
import wad2.report.handler.matrix.Matrix;
import wad2.util.Debug;
import wad2.vdm.FormReport;

/**
 * 对交叉表处理报表处理类进行测试
 *
 */
public class ReportTest extends TestCase {
	
	private Matrix matrix;
	
	public void setUp(){
		DataProviderHelper dpHelper = new DataProviderHelper();
		// The request, response and bridge arguments are null, so the base SQL is built only from
		// the config file and the query function name.
		String sBaseSql = dpHelper.getBaseSql(
				"D:\\project\\source\\wad\\classes\\wad_xml\\WAD_gzry_Config.xml", 
				"querygzry", 
				null, 
				null,
				null);
		LogHelper.tmp(sBaseSql, this.getClass());
		
		FormReport fReport = new FormReport(
				"D:\\project\\source\\wad\\classes\\wad_xml\\VDM_gzgl_Report.xml", 
				"report_sna_notaries"				
		);
		Debug.printObject(fReport);
		
		ArrayList lstDimensionX = new ArrayList();
		lstDimensionX.add("D3");
		ArrayList lstDimensionY = new ArrayList();
		lstDimensionY.add("D1");
		List lstMeasure          = new ArrayList();
		lstMeasure.clear();
		lstMeasure.add("M1");
		
		// The dimension and measure names must exist in the report definition loaded above, or
		// they cannot be matched to columns.
		OutputStructure osReturn =dpHelper.getDataSet(sBaseSql, lstDimensionX, lstDimensionY, lstMeasure, fReport);
		
		
		CrossReportHandler crh = new CrossReportHandler(lstDimensionX, lstDimensionY, "M1", fReport, osReturn,null);
		matrix = crh.getRawMatrix();
		System.out.println("*****************:" + matrix.toHtmlTable());
	}

	/**
	 * 测试矩阵的旋转与重排
	 *
	 */
	public void testResortMatrix(){
		Matrix iMatrix = new CrossReportHandler().getRawMatrix();
		
		iMatrix.rotate();
		System.out.println("*****************:" + iMatrix.toHtmlTable());
		
		// Axis 0 is reordered by the given keys, and the table is printed again so the effect of
		// the rotate and the resort can each be seen.
		iMatrix.resort(0,new String[]{"xs","ms"});
		System.out.println("*****************:" + iMatrix.toHtmlTable());
		
	}

}
