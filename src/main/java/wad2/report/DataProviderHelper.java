/*
 * Builds an aggregate SQL query over a base query and runs it against a chosen data source. The
 * getDataSet overloads reduce to one core method. That method wraps the base SQL as the subquery
 * RPT and adds a select and group-by column for each dimension, translating it through a code
 * dictionary when one is configured. It then appends each measure column, runs the query and
 * renames the output columns. The getBaseSql overloads produce that base SQL by running a
 * FunctionHelper against a request or page context. main chains these steps and turns the result
 * into a cross-tab matrix.
 */
package wad2.report;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import wad2.dbaccess.DB;
import wad2.helper.FunctionHelper;
import wad2.helper.LogHelper;
import wad2.model.BridgeStructure;
import wad2.model.Function;
import wad2.model.OutputData;
import wad2.model.OutputStructure;
import wad2.report.handler.CrossReportHandler;
import wad2.report.handler.matrix.ClearZeroMatrix;
import wad2.tools.datasource.DSHelper;
import wad2.tools.funManager.FunWadHelper;
import wad2.util.Debug;
import wad2.vdm.FormReport;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;

public class DataProviderHelper {
	
	/**
	 * Passes a null data source name to the core method.
	 */
	public OutputStructure getDataSet (
			String sBaseSql,
			List lstDimensionX,
			List lstDimensionY,
			List lstMeasure,
			FormReport report){
		return this.getDataSet(sBaseSql,lstDimensionX,lstDimensionY,lstMeasure,report,null);
	}
	
	/**
	 * X dimensions come before Y dimensions in the merged list, so the GROUP BY and ORDER BY
	 * columns follow that same order.
	 */
	public OutputStructure getDataSet (
			String sBaseSql,
			List lstDimensionX,
			List lstDimensionY,
			List lstMeasure,
			FormReport report,String datasource){
		List lstDimension= new ArrayList();
		for( int iDimension = 0 ; iDimension < lstDimensionX.size() ; iDimension ++){
			lstDimension.add(lstDimensionX.get(iDimension));
		}
		for( int iDimension = 0 ; iDimension < lstDimensionY.size() ; iDimension ++){
			lstDimension.add(lstDimensionY.get(iDimension));
		}
		return this.getDataSet(sBaseSql,lstDimension,lstMeasure,report,datasource);
	}
	
	/**
	 * Wraps the single measure name in a one-element list.
	 */
	public OutputStructure getDataSet (
			String sBaseSql,
			List lstDimension,
			String measure,
			FormReport report,String datasource){
		List lstMeasure= new ArrayList();
		lstMeasure.add(measure);
		return this.getDataSet(sBaseSql,lstDimension,lstMeasure,report,datasource);
	}
	
	/**
	 * Each cluster string is built with a leading comma that is stripped later. outputConfig
	 * collects the final column names so the result's output names can be rewritten after the
	 * query runs.
	 */
	public OutputStructure getDataSet (
			String sBaseSql,
			List lstDimension,
			List lstMeasure,
			FormReport report,String datasource){
		String sSelectCluster="";
		String sGroupbyCluster="";
		String sFromCluster="";
		String sWhereCluster="";
		OutputStructure outputConfig = new OutputStructure();
		for( int iDimension = 0 ; iDimension < lstDimension.size() ; iDimension ++){
			// The ""+ turns each list element into its string form before the lookup by name.
			ObjectReportDimension orDimension = report.getDimensionByName(""+lstDimension.get(iDimension));
			String sColumnWithAlias = orDimension.name;
			String sColumnValue = orDimension.name;
			
			// Without sqlCluster, the dimension name serves as both the selected column and the
			// grouping column. With it, the expression is selected under the dimension name as
			// alias and grouped by the expression.
			if(orDimension.sqlCluster==null || "".equals(orDimension.sqlCluster)){
			}else{
				sColumnWithAlias = orDimension.sqlCluster + " "+orDimension.name;
				sColumnValue = orDimension.sqlCluster;
			}
			
			// SSM translation joins a filtered SSM_USERCODE subquery. Its alias adds the loop
			// index, so two dimensions with the same tcode still get distinct aliases. The LIKE
			// condition matches descriptions that contain the RPT value in single quotes; for
			// example, the value 01 gives the pattern %'01'%. The row's ST_NAME is selected and
			// grouped in place of the raw value.
			if(orDimension.transSsmTcode!=null && !"".equals(orDimension.transSsmTcode)){				
				String sDicAlias = "DIC_"+orDimension.transSsmTcode+"_"+iDimension;
				sFromCluster = sFromCluster+",(SELECT * FROM SSM_USERCODE WHERE ST_TCODE='"+orDimension.transSsmTcode+"' AND NM_LEVEL="+orDimension.transSsmLevel+") "+sDicAlias;
				sWhereCluster = sWhereCluster+" AND "+sDicAlias+".ST_DESCRIPTION LIKE '%''' || RPT."+sColumnValue+" || '''%'";
				sSelectCluster =sSelectCluster +","+sDicAlias+".ST_NAME "+orDimension.name;
				sGroupbyCluster = sGroupbyCluster+","+sDicAlias+".ST_NAME";
			}else if(orDimension.transSqlDicTable!=null && !"".equals(orDimension.transSqlDicTable)){
				sFromCluster = sFromCluster+","+orDimension.transSqlDicTable;
				sWhereCluster = sWhereCluster+" AND "+orDimension.transSqlDicJoiner;
				sSelectCluster =sSelectCluster +","+orDimension.transSqlDicName+" "+orDimension.name;
				sGroupbyCluster = sGroupbyCluster+","+orDimension.transSqlDicName;
			}else{
				sSelectCluster = sSelectCluster +","+sColumnWithAlias;
				sGroupbyCluster = sGroupbyCluster +","+sColumnValue;
			}
			
			OutputData outData = new OutputData();
			// The key is the upper-case name, while outputName and description keep the configured
			// case.
			outData.name = orDimension.name.toUpperCase();
			outData.outputName = orDimension.name;
			outData.description = orDimension.name;
			
			outputConfig.put(outData);

			
		}
		
	
		
		for( int iMeasure = 0 ; iMeasure < lstMeasure.size() ; iMeasure ++){
			ObjectReportMeasure orMeasure = report.getMeasureByName(""+lstMeasure.get(iMeasure));
			// A measure with sqlCluster is selected as that expression aliased to the measure
			// name. Otherwise the name is selected directly from RPT. Measures are never added to
			// GROUP BY.
			if(orMeasure.sqlCluster==null || "".equals(orMeasure.sqlCluster)){
				sSelectCluster = sSelectCluster+","+orMeasure.name;
			}else{
				sSelectCluster = sSelectCluster+","+orMeasure.sqlCluster+" "+orMeasure.name;
			}	
			
		
			
			OutputData outData = new OutputData();
			outData.name = orMeasure.name.toUpperCase();
			outData.outputName = orMeasure.name;
			outData.description = orMeasure.name;
			outputConfig.put(outData);
			
		}
		
		
		// The base query becomes a subquery, so its ORDER BY is cut off. The cut is made at the
		// first " ORDER BY " (case-sensitive, with a space on both sides), and everything after it
		// is dropped.
		String sBaseSqlWithoutOrderBy = sBaseSql;
		if(sBaseSql.indexOf(" ORDER BY ")!=-1){
			sBaseSqlWithoutOrderBy = sBaseSql.substring(0,sBaseSql.indexOf(" ORDER BY "));
		}
		
		
		// substring(1) removes the leading comma, so at least one dimension or measure is
		// required; an empty select string would throw here. The clause "WHERE 1=1" lets every
		// appended condition begin with AND.
		String sSQL="SELECT "+sSelectCluster.substring(1)+
		 " FROM ("+sBaseSqlWithoutOrderBy+") RPT"+sFromCluster+
		 " WHERE 1=1 "+sWhereCluster; 
		// GROUP BY and ORDER BY are only added when dimensions exist. ORDER BY uses the dimension
		// names, which are the select aliases.
		if(lstDimension!=null && lstDimension.size()>0){
			sSQL=sSQL+" GROUP BY "+sGroupbyCluster.substring(1); 
			sSQL=sSQL+" ORDER BY ";
			for( int iDimension = 0 ; iDimension < lstDimension.size() ; iDimension ++){
				ObjectReportDimension orDimension = report.getDimensionByName(""+lstDimension.get(iDimension));
				if(iDimension!=0){
					sSQL=sSQL+",";
				}
				sSQL=sSQL+orDimension.name;
			}
		}
		// If DB.query fails, the catch returns null. If only coverOutputName fails, it returns the
		// unrenamed structure. The finally block closes the connection in both cases.
		Connection conn = new DSHelper().getConnection(datasource);
		OutputStructure osReturn = null;
		try {
			osReturn = new  OutputStructure(DB.query(conn,sSQL));
			osReturn.coverOutputName(outputConfig);
		} catch (Exception e) { 
			e.printStackTrace();
			return osReturn; 
		}finally{
			DB.closeConnection(conn);
		}
		
		return osReturn;
	}
	
	/**
	 * Loads the function definition by config file and name, processes it against the request and
	 * response with the flag set to false, and returns the SQL string it produced.
	 */
	public String getBaseSql(String strConfigFileName,String strFunctionName,HttpServletRequest requ,HttpServletResponse resp,BridgeStructure bs){
		
		Function wadFunction = FunWadHelper.getInstance().getWadFunction(strConfigFileName,strFunctionName);
		
		FunctionHelper fHelper = new FunctionHelper(wadFunction);
		fHelper.process(requ,resp,bs,false);
		return  fHelper.getCommandSqlString();
	}
	
	/**
	 * Same as the request form, but processed through process2 with a PageContext.
	 */
	public String getBaseSql(String strConfigFileName,String strFunctionName,PageContext pageContext,BridgeStructure bs){
		
		Function wadFunction = FunWadHelper.getInstance().getWadFunction(strConfigFileName,strFunctionName);
		
		FunctionHelper fHelper = new FunctionHelper(wadFunction);
		fHelper.process2(pageContext,bs,false);
		return  fHelper.getCommandSqlString();
	}
	
	/**
	 * Reuses a FunctionHelper the caller has already built instead of loading one from a config
	 * file.
	 */
	public String getBaseSql(FunctionHelper fHelper,HttpServletRequest requ,HttpServletResponse resp,BridgeStructure bs){
		LogHelper.debug("wad2.report.DataProviderHelper：开始组装report所需sql语句",getClass());
		fHelper.process(requ,resp,bs,false);
		return  fHelper.getCommandSqlString();
	}
	
	public String getBaseSql(FunctionHelper fHelper,PageContext pageContext,BridgeStructure bs){

		fHelper.process2(pageContext,bs,false);
		return  fHelper.getCommandSqlString();
	}
	
	/**
	 * Runs the full pipeline with local file paths and null request, response and bridge. It uses
	 * dimensions D1 and D6 on X, D5 on Y and measure M1, then builds the cross report and logs the
	 * raw matrix, the ClearZeroMatrix view of it, and the raw data set.
	 */
	public static void main(String args[]){
		
		//0、获得baseSql
		DataProviderHelper dpHelper = new DataProviderHelper();
		String sBaseSql = dpHelper.getBaseSql(
				"D:\\project\\source\\wad\\classes\\wad_xml\\WAD_gzry_Config.xml",
				"querygzry",
				null,null,null);
		LogHelper.tmp(sBaseSql,DataProviderHelper.class);	
		
		//1、获得FormReportConfig
		FormReport fReport = new FormReport(
				"D:\\project\\source\\wad\\classes\\wad_xml\\VDM_gzgl_Report.xml",
				"report_sna_notaries");
		Debug.printObject(fReport);
		ArrayList lstDimensionX = new ArrayList();
		ArrayList lstDimensionY = new ArrayList();
		lstDimensionX.add("D1");
		lstDimensionX.add("D6");
		lstDimensionY.add("D5");
		List lstMeasure = new ArrayList();
		lstMeasure.clear();
		lstMeasure.add("M1");
		
		
		
		//2、获得DataSet
		OutputStructure osReturn = dpHelper.getDataSet(
				sBaseSql,
				lstDimensionX,
				lstDimensionY,
				lstMeasure,
				fReport //FormReportConfig
				);
		
		
		// CrossReportHandler receives this map with a single "mapPara" entry that holds a
		// one-element array.
		Map cons = new HashMap();
		String[] ary = { "tmp"};
		cons.put("mapPara", ary);
		//2.5、转换成交叉表
		CrossReportHandler crh= new CrossReportHandler(lstDimensionX,lstDimensionY,"M1",fReport,osReturn,cons);
		LogHelper.tmp(crh.getRawMatrix().toHtmlTable(),DataProviderHelper.class);
		
		LogHelper.tmp("--------ddddddd-----",DataProviderHelper.class);
		
		LogHelper.tmp(new ClearZeroMatrix(crh.getRawMatrix()).toHtmlTable(),DataProviderHelper.class);
		
		//3、输出到屏幕
		LogHelper.tmp(osReturn,DataProviderHelper.class);
	}
	
}
