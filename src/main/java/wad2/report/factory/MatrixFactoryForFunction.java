/*
 * Builds report matrices for a function ID. The function's configuration is looked up, and its
 * FormReport supplies the report settings. The data set is then fetched with the given SQL and
 * dimension and measure names, a ReportRequest assigns each name to an axis, and
 * DefaultReportHandler produces the raw matrix. Plain matrices put every dimension on one axis and
 * the measures on the reverse axis. Cross matrices put X dimensions on axis 1 and Y dimensions on
 * axis 0, with a single data measure. getBaseSql builds the SQL that these builders take as input.
 */
package wad2.report.factory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.model.BridgeStructure;
import wad2.model.OutputStructure;
import wad2.report.DataProviderHelper;
import wad2.report.handler.DefaultReportHandler;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.req.ReportRequest;
import wad2.report.util.MatrixUtil;
import wad2.tools.funManager.FunManagerHelper;
import wad2.tools.funManager.FunReportHelper;
import wad2.vdm.FormReport;
import wad2.vdm.OlqaFunction;

/**
 * 根据功能号，获取矩阵
 * 报表配置通过功能号对应的formreport获取
 * 
 * 
 */
public class MatrixFactoryForFunction{
	/**
	 * One static helper is shared by every instance of this class and its subclass.
	 */
	private static DataProviderHelper dpHelper = new DataProviderHelper();
	public MatrixFactoryForFunction() {
		super();
	}
	
	public Matrix createPlainMatrix(String funcId,int axis,List dimNames,List measureNames,
			String baseSql,Map requestCons) {
		OlqaFunction func = this.getOlqaFunc(funcId);
		// An unknown function ID yields null instead of a matrix, so callers must check the
		// result.
		if (func == null) {
			return null;
		}
		FormReport fReport = this.getFormReport(funcId);
		String datasource = null;
		if (requestCons != null) {
			Object dsObj = requestCons.get("wadDataSource");
			if (dsObj!=null) {
				// Request parameter maps hold a String array per key, so only the first
				// wadDataSource value is used. datasource stays null when the key is absent or
				// requestCons is null.
				datasource = ((String[])dsObj)[0]; 
			}
		}
		// An empty list stands in the second dimension slot, because a plain matrix has only one
		// set of dimensions.
		OutputStructure osReturn = dpHelper.getDataSet(baseSql, dimNames, new ArrayList(),measureNames, fReport,datasource);
		ReportRequest reportRequest = new ReportRequest(fReport, osReturn, requestCons);
		
		Iterator iterator = dimNames.iterator();
		while (iterator.hasNext()) {
			String dim = (String)iterator.next();
			reportRequest.addDimRequest(dim, axis);
		}
		// Measures are laid out on the axis that MatrixUtil gives as the reverse of the dimension
		// axis, so dimensions and measures never share an axis.
		reportRequest.addMeasureRequest((String[])measureNames.toArray(new String[0])
				, MatrixUtil.getReverseAxis(axis));
		
		DefaultReportHandler crh = new DefaultReportHandler(reportRequest);
		return crh.getRawMatrix();
	}
	public Matrix createPlainMatrix(String funcId,int axis,String[] dimNames,String[] measureNames,
			String baseSql,Map requestCons) {
		// This array overload wraps both arrays as fixed-size lists, and a null array throws
		// NullPointerException here.
		return this.createPlainMatrix(funcId, axis, Arrays.asList(dimNames), Arrays.asList(measureNames),baseSql, requestCons); 
	}
	/**
	 * 生成交叉表矩阵
	 * @param funcId 功能号
	 * @param lstDimensionX X轴维度
	 * @param lstDimensionY Y轴维度
	 * @param measureName 度量
	 * @param baseSql 数据源的sql
	 * @param requestCons 请求条件
	 * @return
	 */
	public Matrix createCrossMatrix(String funcId,List lstDimensionX,List lstDimensionY,
			String measureName,String baseSql,Map requestCons) {
		OlqaFunction func = this.getOlqaFunc(funcId);
		if (func == null) {
			return null;
		}
		FormReport fReport = this.getFormReport(funcId);
		ArrayList measureList = new ArrayList();
		// The single measure is wrapped in a list because the data provider takes a list of
		// measures.
		measureList.add(measureName);
		String datasource = null;
		if (requestCons != null) {
			Object dsObj = requestCons.get("wadDataSource");
			if (dsObj!=null) {
				datasource = ((String[])dsObj)[0]; 
			}
		}
		OutputStructure osReturn = dpHelper.getDataSet(baseSql, lstDimensionX, lstDimensionY, measureList, fReport,datasource);
		ReportRequest reportRequest = new ReportRequest(fReport, osReturn, requestCons);
		Iterator iterator = lstDimensionX.iterator();
		while (iterator.hasNext()) {
			String dim = (String)iterator.next();
			// X dimensions go on axis 1 and Y dimensions on axis 0, and swapping these values
			// swaps the two sides of the cross table.
			reportRequest.addDimRequest(dim, 1);
		}
		iterator = lstDimensionY.iterator();
		while (iterator.hasNext()) {
			String dim = (String)iterator.next();
			reportRequest.addDimRequest(dim, 0);
		}
		// A cross matrix has exactly one measure, which is set as the cell value instead of being
		// placed on an axis.
		reportRequest.setDataMeasure(measureName);
		
		DefaultReportHandler crh = new DefaultReportHandler(reportRequest);
		return crh.getRawMatrix();
	}
	public Matrix createCrossMatrix(String funcId,String[] lstDimensionX,String[] lstDimensionY,
			String measureName,String baseSql,Map requestCons) {
		return this.createCrossMatrix(funcId,Arrays.asList(lstDimensionX), Arrays.asList(lstDimensionY), 
				measureName,baseSql, requestCons);
	}
	
	private OlqaFunction getOlqaFunc(String funcId) {
		return FunManagerHelper.getInstance().getFuncConfig(funcId);
	}
	
	private FormReport getFormReport(String funcId) {
		return FunReportHelper.getInstance().getReportByFunId(funcId);
	}
	
	public String getBaseSql(String funcId,HttpServletRequest requ,
			HttpServletResponse resp,BridgeStructure bs) {
		OlqaFunction func = this.getOlqaFunc(funcId);
		if (func == null) {
			// An unknown function gives an empty string instead of null. The matrix builders then
			// return null for the same ID.
			return "";
		}
		// The function's query XML and query function name, together with the request, response
		// and bridge structure, are what dpHelper builds the SQL from.
		String wadConfig = func.wadQueryXML;
		String wadFunction = func.wadQueryFunc;
		return dpHelper.getBaseSql(wadConfig, wadFunction, requ, resp, bs);
	}
}
