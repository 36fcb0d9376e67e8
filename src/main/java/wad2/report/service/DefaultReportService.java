package wad2.report.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.model.BridgeStructure;
import wad2.model.OutputStructure;
import wad2.report.DataProviderHelper;
import wad2.report.handler.DefaultReportHandler;
import wad2.report.handler.dateHandler.ReportDateHandler;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.req.RatioItemRequest;
import wad2.report.handler.req.ReportRequest;
import wad2.tools.funManager.FunManagerHelper;
import wad2.tools.funManager.FunReportHelper;
import wad2.util.RequestEx;
import wad2.util.StringProcess;
import wad2.vdm.FormReport;
import wad2.vdm.ObjectReportDimension;
import wad2.vdm.ObjectReportMeasure;
import wad2.vdm.OlqaFunction;

/**
 * Builds a cross-tab Matrix for a function id or a given FormReport: request parameters and
 * BridgeStructure values are merged, dimensions and measures are parsed, data is fetched and then
 * cross-tabulated.
 */
public class DefaultReportService {
    /**
     * One shared helper serves every instance and call of this service.
     */
    private static DataProviderHelper dpHelper = new DataProviderHelper(); 
	
	/**
	 * 参数列表方式
	 * @param funId
	 * @param cols
	 * @param rows
	 * @param measure
	 * @param requ
	 * @param resp
	 * @param bs
	 * @return
	 */
	public Matrix createMatrix(
			String funId,
			List cols,
			List rows,
			String measure,
			HttpServletRequest requ,
			HttpServletResponse resp,
			BridgeStructure bs
	){
		// A null list becomes an empty array, so the parsing loops below see no items instead of
		// failing.
		String colsAry[] = new String[0];
		if(cols != null) colsAry = (String[])cols.toArray(new String[0]);
		String rowsAry[] = new String[0];
		if(rows != null) rowsAry = (String[])rows.toArray(new String[0]);

		return createMatrix(funId, colsAry, rowsAry, measure, requ, resp, bs);
	}
	
	/**
	 * 创建内容矩阵
	 * @param funId	功能的id
	 * @param cols	列
	 * @param rows	行
	 * @param measure 度量
	 * @param requ	HttpServletRequest
	 * @param resp	HttpServletResponse
	 * @param bs	客户端提交的参数
	 * @return 内容矩阵
	 */
	public Matrix createMatrix(
			String funId,
			String cols[],
			String rows[],
			String measure,
			HttpServletRequest requ,
			HttpServletResponse resp,
			BridgeStructure bs
	){
	    // A fresh BridgeStructure lets the wadDataSource default and the date range below be
	    // written without null checks.
	    if(bs == null) bs = new BridgeStructure();
		//		 1 获取功能的报表配置
		FormReport formReport = getFormReport(funId);
		ReportRequest req = new ReportRequest(formReport);
		// 2 获取数据源的id
		String datasource = getOlqaFunc(funId).datasource;

		// Bridge values overwrite request parameters of the same name, because they are put into
		// the map last.
		Map requestCons = initRequestCons(requ, bs);
		// The configured data source is only a default; a wadDataSource already in the request or
		// bridge wins, and it is also written back into bs so that the base SQL step sees it.
		if(requestCons.get("wadDataSource") == null){
		    requestCons.put("wadDataSource",new String[]{datasource});
		    bs.putString("wadDataSource", datasource);
		}
		// funId is always set here, replacing any client-supplied value.
		requestCons.put("funId",new String[]{funId});

		// 3 解析用户提交的rows,cols,measure等内容
		ArrayList dims = new ArrayList();
		ArrayList measures = new ArrayList();
		initReportRequest(cols, rows, measure, formReport, req, dims, measures, requestCons);
		// Must run after initReportRequest, which registers the ratio item, and before getBaseSql,
		// which reads the date range that this step writes into bs.
		dealDateDim(bs,req);
		// 4 获取查询模板xml中的baseSql
		String baseSql = getBaseSql(funId, requ, resp, bs);

		// =============== 以上为第一部分，获取一些必须的参数 =================
		return createMatrix(dims, measures, baseSql, datasource, formReport, req);
	}
	

    /**
     * 对日期维度进行处理(日期计算、类型转换)
     * @param bs
     * @param reportRequest
     */
    private void dealDateDim(BridgeStructure bs,ReportRequest reportRequest) {
        // Only a ratio request on a dimension that has a date handler is rewritten; anything else
        // leaves bs unchanged.
        RatioItemRequest ratioRequest = reportRequest.getRatioItemRequest();
        if(bs != null && ratioRequest != null) {//判断有没有日期比较
            ObjectReportDimension dim = ratioRequest.getDimension();
            ReportDateHandler dateHandler = dim != null ? dim.getDateHandler() : null;
            if(dim != null && dateHandler != null){//判断是不是日期维度
                String value = bs.getString(dim.wadName);//日期维度的值
                // Replaces the submitted date value under the dimension's wadName with the search
                // range computed for the ratio type.
                String searchRanger = dateHandler.computeSearchRange(value,ratioRequest.getRatioType());//太难转换  除attr维度以外 其余日期维度全部转成date range
                bs.putString(dim.wadName, searchRanger);//存入bs
            }
        }
    }


    /**
	 * 创建内容矩阵
	 * @param formReport	报表的xml抽象表达类
	 * @param cols	列
	 * @param rows	行
	 * @param measure 度量
	 * @param requ	HttpServletRequest
	 * @param baseSql 基本SQL
	 * @param datasource 数据源（ao对象或JDBC连接配置）
	 * @return 内容矩阵
	 */
	public Matrix createMatrix(
			FormReport formReport,
			List cols,
			List rows,
			String measure,
			HttpServletRequest requ,
			String baseSql,
			String datasource,
			BridgeStructure bs
	){
		String colsAry[] = new String[0];
		if(cols != null) colsAry = (String[])cols.toArray(new String[0]);
		String rowsAry[] = new String[0];
		if(rows != null) rowsAry = (String[])rows.toArray(new String[0]);
		
		return createMatrix(formReport, colsAry, rowsAry, measure, requ, baseSql, datasource, bs);
		
	}
	
	/**
	 * 创建内容矩阵
	 * @param formReport	报表的xml抽象表达类
	 * @param cols	列
	 * @param rows	行
	 * @param measure 度量
	 * @param requ	HttpServletRequest
	 * @param baseSql 基本SQL
	 * @param datasource 数据源（ao对象或JDBC连接配置）
	 * @return
	 */	 
	public Matrix createMatrix(
			FormReport formReport,
			String cols[],
			String rows[],
			String measure,
			HttpServletRequest requ,
			String baseSql,
			String datasource,
			BridgeStructure bs

	){
		// 建立ReportRequest对象
		ReportRequest req = new ReportRequest(formReport);
		// Unlike the funId overload, a missing wadDataSource is put only into requestCons and not
		// into bs, and no date conversion is done.
		Map requestCons = initRequestCons(requ, bs); 
		if(requestCons.get("wadDataSource") == null){
		    requestCons.put("wadDataSource",new String[]{datasource});
		}

		// 解析用户提交的rows,cols,measure等内容
		ArrayList dims = new ArrayList();
		ArrayList measures = new ArrayList();
		
		initReportRequest(cols, rows, measure, formReport, req, dims, measures, requestCons);
		
		// =============== 以上为第一部分，获取一些必须的参数 =================
		return createMatrix(dims, measures, baseSql, datasource, formReport, req);
	}

	/**
	 * 创建交叉的矩阵(后台完成数据取出，交叉表计算)
	 * @param dims 维度列表
	 * @param measures 度量的列表(有序列表)
	 * @param baseSql   头部sql
	 * @param datasource 数据源
	 * @param formReport 报表XML的通讯类
	 * @param req 前台对象
	 * @return 矩阵结果
	 */
	private Matrix createMatrix(ArrayList dims, ArrayList measures,
			String baseSql, String datasource, FormReport formReport,
			ReportRequest req) {
//		 5 取出数据
		OutputStructure osReturn 
		   = dpHelper.getDataSet(baseSql, dims, measures, formReport, datasource);
		// The handler is built from req, so the data has to be attached before it is constructed.
		req.setData(osReturn);
		
		// 6 做交叉表处理,返回矩阵对象
		DefaultReportHandler crh = new DefaultReportHandler(req);
		return crh.getRawMatrix();
	}
	
	/**
	 * 解析rows,cols,measure,并放入req中
	 * @param cols
	 * @param rows
	 * @param measure
	 * @param formReport
	 * @param req
	 * @param dims
	 * @param measures
	 * @param requestCons
	 */
	private void initReportRequest(
			String[] cols, 
			String[] rows, 
			String measure,
			FormReport formReport, 
			ReportRequest req, 
			ArrayList dims,
			ArrayList measures, Map requestCons) {
		// Columns are passed as axis 1 and rows as axis 0, matching MatrixUtil's AXIS_COL and
		// AXIS_ROW.
		initItemRequest(cols, formReport, req, dims, measures, 1);
		initItemRequest(rows, formReport, req, dims, measures, 0);
		// The single measure is only used if the report defines it; an unknown or null name adds
		// nothing.
		ObjectReportMeasure measureTmp = formReport.getMeasureByName(measure);
		if(measureTmp != null){
			req.setDataMeasure(measure);
			measures.add(measure);
		}
		
		
//		requestCons中存在维度ComparisonType类型的比较
		req.setRequestCons(requestCons);
	}

	/**
	 * 对提交的客户端进行初始化
	 * @param requ
	 * @param bs
	 * @return
	 */
	private Map initRequestCons(HttpServletRequest requ, BridgeStructure bs) {
	    // Each bridge value list becomes a String array, the same value shape used by the
	    // parameter map.
	    Map requestCons = RequestEx.getRequestParameterMap(requ);
		if(bs != null){
		    String keyList[] = bs.keyList();
		    for (int i = 0; i < keyList.length; i++) {
		        ArrayList value = bs.getValue(keyList[i]);
		        requestCons.put(keyList[i],value.toArray(new String[]{}));
			}
		}
		return requestCons;
	}

	/**
	 * 从前台提交的参数中获取各个维度和度量，初始化到req中
	 * @param items
	 * @param formReport
	 * @param req
	 * @param dims
	 * @param measures
	 * @param axis
	 */
	private void initItemRequest(
			String[] items, 
			FormReport formReport,
			ReportRequest req, 
			ArrayList dims, 
			ArrayList measures,
			int axis) {
		for (int i = 0; items != null && i < items.length; i++) {
			String tmp = items[i];
			// A plain item is looked up as a dimension first, then as a measure; a name that is
			// neither is dropped without notice.
			if(tmp.indexOf(";") == -1 && tmp.indexOf(",") == -1){
				ObjectReportDimension dimTmp = formReport.getDimensionByName(tmp);
				ObjectReportMeasure measureTmp = formReport.getMeasureByName(tmp);
				if(dimTmp != null){
					dims.add(tmp);
					req.addDimRequest(tmp, axis);
				}else if(measureTmp != null){
					measures.add(tmp);
					req.addMeasureRequest(tmp, axis);
				}
			}else if(tmp.indexOf("ratio") != -1){
				// 环比寻找处理
				String split = getSplit(tmp);
				String[] ary = StringProcess.String2StringArray(tmp, split);
				if(ary.length == 3){
					//放入环比中
					req.addRatioRequest(ary[1],ary[2], axis);
				}
			}else{
				// Otherwise the item is a measure list, such as "M1,X,M2". Only known measures are
				// kept and are joined with ";" into one request, here "M1;M2"; if none is known,
				// nothing is added.
				String split = getSplit(tmp);
				String[] ary = StringProcess.String2StringArray(tmp, split);
				String realMeasure = "";
				for(int j=0; ary != null && j < ary.length; j++){
					ObjectReportMeasure measureTmp = formReport.getMeasureByName(ary[j]);
					if(measureTmp != null){
						measures.add(ary[j]);
						if(!"".equals(realMeasure)){
							realMeasure += ";";
						}
						realMeasure += ary[j];
					}
				}
				if(!"".equals(realMeasure))
					req.addMeasureRequest(realMeasure, axis);
			}
		}
	}

	/**
	 * 取串中的分割符号
	 * @param text
	 * @return
	 */
	private String getSplit(String text){
		// ";" takes priority when both separators appear. A null return only happens for text that
		// has neither, which the caller's branches exclude.
		if(text.indexOf(";") != -1) 
			return ";";
		else if(text.indexOf(",") != -1) 
			return ",";
		return null;
	}
	/**
	 * 根据功能id和request获取基本SQL
	 * @param funcId 功能id
	 * @param requ HttpServletRequest
	 * @param resp 	HttpServletResponse
	 * @param bs
	 * @return 基本SQL
	 */
	private String getBaseSql(
			String funcId,
			HttpServletRequest requ,
			HttpServletResponse resp,
			BridgeStructure bs
		)
	{
	    OlqaFunction func = this.getOlqaFunc(funcId);
	    // An unknown function id gives an empty base SQL rather than an exception.
	    if(func == null) return "";
	    
	    String wadConfig = func.wadQueryXML;
	    String wadFunction = func.wadQueryFunc;
		
	    return dpHelper.getBaseSql(wadConfig, wadFunction, requ, resp,bs);
	}
	
	private OlqaFunction getOlqaFunc(String funcId){
        OlqaFunction func = FunManagerHelper.getInstance().getFuncConfig(funcId);
        return func;
	}
	private FormReport getFormReport(String funcId) {
	    FormReport result = FunReportHelper.getInstance().getReportByFunId(funcId);
		return result;
	}
}
