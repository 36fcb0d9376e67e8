/*
 * Builds an OlqaDataTable for one report function. It looks up the report form, adds a header for
 * each requested dimension that exists and one for the measure, then resolves the data source.
 * Next it builds the base SQL, fetches the result set and copies each record into the table one
 * row at a time. It returns null when none of the named dimensions exist or the measure is
 * missing.
 */
package olqa.datamining.dataProvider;

import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.model.BaseStructure;
import wad2.model.BridgeStructure;
import wad2.model.OutputStructure;
import wad2.report.DataProviderHelper;
import wad2.report.dic.ReportDicHandler;
import wad2.tools.funManager.FunManagerHelper;
import wad2.tools.funManager.FunReportHelper;
import wad2.tools.olqaconfig.ReportConfigHelper;
import wad2.util.RequestEx;
import wad2.vdm.FormReport;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;
import wad2.vdm.OlqaFunction;

public class ReportDataProvider {

	/**
	 * A single static helper, shared by all instances, both builds the base SQL and runs the
	 * query.
	 */
	private static DataProviderHelper dpHelper = new DataProviderHelper();
	
	protected ReportDicHandler reportDicHandler;
	public ReportDataProvider(){
		reportDicHandler = ReportConfigHelper.getInstance().getDicHandler();
	}

	public OlqaDataTable createDataTable(String funId, String[] dimNames, String measureName,
			HttpServletRequest requ, HttpServletResponse resp,BridgeStructure bs) {
		ReportDicHandler dicHandler = ReportConfigHelper.getInstance().getDicHandler();

		// A null bridge is replaced, so the data source can be written into it and then passed on
		// to getBaseSql.
		if (bs == null) {
			bs = new BridgeStructure();
		}
		
		FormReport formReport = this.getFormReport(funId);
		OlqaDataTable dataTable = new OlqaDataTable();
		ArrayList dims = new ArrayList();
		// Unknown dimension names are skipped, so headers follow the order of dimNames minus the
		// misses, and dims holds only the names that were found.
		for (int i = 0; i < dimNames.length; i++) {
			ObjectReportDimension dimTmp = formReport.getDimensionByName(dimNames[i]);
			if (dimTmp != null) {
				dims.add(dimNames[i]);
				BaseStructure dimDics = dicHandler.getDimDicNameValue(dimTmp, null, null);
				dataTable.addDimTitleCell(dimTmp, dimDics);
			}
		}
		if (dims.size() == 0)
			return null;
		
		ObjectReportMeasure measure = formReport.getMeasureByName(measureName);
		if (measure == null)
			return null;
		dataTable.addMeasureTitleCell(measure);


		String datasource = this.getOlqaFunc(funId).datasource;
		Map requestCons = this.initRequestCons(requ,bs);
		// A wadDataSource value from the request or the bridge overrides the configured source,
		// and only its first element is used. Otherwise the configured source is stored in both
		// the map and the bridge.
		if(requestCons.get("wadDataSource") == null) {
			requestCons.put("wadDataSource",new String[]{datasource});
			bs.putString("wadDataSource", datasource);
		} else {
			datasource = ((String[]) requestCons.get("wadDataSource"))[0];
		}
		
		requestCons.put("funId",new String[]{funId});

		
		String baseSql = this.getBaseSql(funId, requ, resp, bs);
		OutputStructure osReturn = dpHelper
				.getDataSet(baseSql, dims, measureName, formReport, datasource);
		

		// For each record, dimension cells are added for columns 0 to n-1 in order, which meets
		// addDimDataCell's ordering rule. Dimensions are read as strings; measures are read as raw
		// objects so DataCell can format them.
		for (int i = 0; i < osReturn.getTotalRecord(); i++) {
			Vector titles = dataTable.getDimTitles();
			for(int j=0;j<titles.size();j++) {
				DimensionTitleCell titleCell = (DimensionTitleCell)titles.get(j);
				String titleCode = titleCell.getCode();
				String code = osReturn.getSinglevalueString(titleCode, i);
				dataTable.addDimDataCell(j, code);
			}
			
			titles = dataTable.getMeasureTitles();
			for(int j=0;j<titles.size();j++) {
				MeasureTitleCell titleCell = (MeasureTitleCell)titles.get(j);
				String titleCode = titleCell.getCode();
				Object code = osReturn.getSinglevalue(titleCode, i);
				dataTable.addMeasureDataCell(j, code);
			}
		}
		
		return dataTable;
	}

	
	private FormReport getFormReport(String funcId){
		return FunReportHelper.getInstance().getReportByFunId(funcId);
	}
	
	private OlqaFunction getOlqaFunc(String funcId) {
		return FunManagerHelper.getInstance().getFuncConfig(funcId);
	}
	
	private Map initRequestCons(HttpServletRequest requ,BridgeStructure bs) {
		Map requestCons = RequestEx.getRequestParameterMap(requ);
		if (bs != null) {
			String keyList[] = bs.keyList();
			for (int i = 0; i < keyList.length; i++) {
				ArrayList value = bs.getValue(keyList[i]);
				// Bridge values overwrite request parameters that have the same key. They are
				// stored as String arrays, the form read back at the wadDataSource lookup.
				requestCons.put(keyList[i], value.toArray(new String[0]));
			}
		}
		return requestCons;
	}

	private String getBaseSql(String funcId,HttpServletRequest requ, HttpServletResponse resp,BridgeStructure bs){
		OlqaFunction func = this.getOlqaFunc(funcId);
		// An unknown function gives an empty base SQL instead of an exception.
		if(func == null)
			return "";
		
		String wadConfig = func.wadQueryXML;
		String wadFunction = func.wadQueryFunc;
		
		return dpHelper.getBaseSql(wadConfig, wadFunction, requ, resp, bs);
	}
}
