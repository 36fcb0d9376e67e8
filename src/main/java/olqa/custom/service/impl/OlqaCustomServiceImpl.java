/*
 * Implements the custom topic service on top of a shared CustomDAO and the function metadata
 * helpers for query forms, result lists and function configs. Lookups by function, creator or
 * access rights all go through buildCustomTopic, which wraps each GeneralInfo row from the DAO in
 * a DefaultCustomTopic of the requested type. Report output follows a fixed order: saved query
 * items become a BridgeStructure, DefaultReportService builds a Matrix, and the topic's table and
 * header configs reshape it. createChartJsonByMatrix then clones, rotates and cleans that matrix
 * before one chart helper turns it into JSON. Access checks go to the CustomAccessHandler given to
 * the constructor.
 */
package olqa.custom.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import olqa.custom.bo.CatalogCustomItem;
import olqa.custom.bo.CommonCustomItem;
import olqa.custom.bo.GeneralInfo;
import olqa.custom.dao.CustomDAO;
import olqa.custom.domain.CatalogCustomTopic;
import olqa.custom.domain.DefaultCustomTopic;
import olqa.custom.domain.access.CustomAccessHandler;
import olqa.custom.domain.configs.CustomCatalog;
import olqa.custom.domain.configs.CustomQuery;
import olqa.custom.domain.configs.CustomReportChart;
import olqa.custom.domain.configs.CustomReportTable;
import olqa.custom.domain.configs.CustomResult;
import olqa.custom.factory.CustomDAOFactory;
import olqa.custom.service.OlqaCustomService;
import olqa.custom.util.CustomItemUtil;
import olqa.util.access.AccessHelper;
import olqa.util.log.LogHelper;
import olqa.util.sql.cmp.CmpAndContainer;
import olqa.util.sql.cmp.SqlCmpExp;
import olqa.util.sql.cmp.SqlCmpExpFactory;

import wad2.model.BaseStructure;
import wad2.model.BridgeStructure;
import wad2.report.handler.matrix.ClearRateMatrix;
import wad2.report.handler.matrix.ClearSubtotalMatrix;
import wad2.report.handler.matrix.Matrix;
import wad2.report.service.DefaultReportService;
import wad2.report.web.ChartWebHelper;
import wad2.report.web.echarts.EchartsWebHelper;
import wad2.report.web.highchart.HighchartWebHelper;
import wad2.report.web.ofc.OfcWebHelper2;
import wad2.report.web.ofc.config.OfcConfig;
import wad2.tools.funManager.FunFormHelper;
import wad2.tools.funManager.FunManagerHelper;
import wad2.tools.funManager.FunResultHelper;
import wad2.util.StringProcess;
import wad2.vdm.form;
import wad2.vdm.formObject;
import wad2.vdm.result;
import wad2.vdm.resultObject;

public class OlqaCustomServiceImpl implements OlqaCustomService{

	/**
	 * 数据访问对象DAO
	 */
	protected static CustomDAO dao = CustomDAOFactory.createDAO();
	/**
	 * 全局访问控制
	 */
	private CustomAccessHandler accessHandler;
	
	public OlqaCustomServiceImpl(CustomAccessHandler accessHandler){
		this.accessHandler = accessHandler;
	}

	public CustomAccessHandler getAccessHandler() {
		return accessHandler;
	}

	/**
	 * 根据查询参数配置,过滤查询条件
	 */
	public BaseStructure filterQueryByValue(DefaultCustomTopic ct,  boolean filterField){
		// The query fields of the topic's function are taken in form order, and any field for
		// which the topic's saved query holds a value gets that value as its defaultValue.
		String funId = ct.getGeneralInfo().getFunName();
		CustomQuery customQuery = ct.getCustomQuery();
		
		//取出所有查询条件
		form queryForm = FunFormHelper.getInstance().getQueryByFunId(funId);
		BaseStructure childObjects = queryForm.childObjects;
		BaseStructure result = new BaseStructure();
		// A form with no child objects gives an empty result instead of an error.
		if( childObjects!= null){
			for(int i=0; i< childObjects.size();i++){
				formObject fobject = (formObject)childObjects.get(i);
				String value = customQuery.getItemValue(fobject.getName());
				if( value != null){
					fobject.setFieldValueByName("defaultValue", value);
				}
				//如果过滤字段
				if(!filterField || (value!=null && filterField) ){
					// The condition reduces to !filterField || value != null. For example, fields
					// a and b with a saved value only for b give {a, b} when filterField is false
					// and {b} when it is true.
					result.put(fobject.getName(), fobject);
				}
			}
		}
		return result;
	}
	
	/**
	 * 根据fun查询FormObject
	 * @param ct
	 * @param keyName
	 * @return
	 */
	public formObject findQueryObject(DefaultCustomTopic ct, String keyName){
		// Scans the function's query form for the first field whose name equals keyName, skipping
		// fields with null names; it returns null when the form or the field is not found.
		String funId = ct.getGeneralInfo().getFunName();
		form queryForm = FunFormHelper.getInstance().getQueryByFunId(funId);
		if( queryForm == null) return null;
		BaseStructure childObjects = queryForm.childObjects;
		for(int i=0; i< childObjects.size();i++){
			formObject fobject = (formObject)childObjects.get(i);
			String fieldName = fobject.getName();
			if( fieldName != null && fieldName.equals(keyName)){
				return fobject;
			}
		}
		return null;
	}
	
	/**
	 * 判断keyName是否设置为过滤条件
	 * @param ct
	 * @param keyName
	 * @return
	 */
	public boolean cotainsQueryObject(DefaultCustomTopic ct, String keyName){
		// Looks only at the topic's saved query items, not at the function's form, so a field can
		// exist in the form and still give false here.
		return CustomItemUtil.containsItem(ct.getCustomQuery().getCustomItems(), keyName);
	}
	
	/**
	 * 根据result配置,过滤返回字段
	 */
	public BaseStructure filterSelectedResultObjects(DefaultCustomTopic ct){
		// Keeps the function's result fields, in their declared order, for which the topic's
		// CustomResult reports the field as present.
		String funId = ct.getGeneralInfo().getFunName();
		CustomResult customResult = ct.getCustomResult();
		//取出所有返回字段
		result resultForm = FunResultHelper.getInstance().getResultByFunId(funId);
		BaseStructure childObjects = resultForm.childObjects;
		BaseStructure result = new BaseStructure();
		for(int i=0; i< childObjects.size();i++){
			resultObject fobject = (resultObject)childObjects.get(i);
			boolean doesExist = customResult.customFieldExist(fobject.getName());
			if(doesExist){
				result.put(fobject.getName(), fobject);
			}
		}
		return result;
	}
	
	/**
	 * 根据result配置,过滤返回字段
	 */
	public BaseStructure filterUnSelectedResultObjects(DefaultCustomTopic ct){
		// The exact complement of filterSelectedResultObjects over the same list; with fields x, y
		// and z and only y present, this returns x and z and the other method returns y.
		String funId = ct.getGeneralInfo().getFunName();
		CustomResult customResult = ct.getCustomResult();
		//取出所有返回字段
		result resultForm = FunResultHelper.getInstance().getResultByFunId(funId);
		BaseStructure childObjects = resultForm.childObjects;
		BaseStructure result = new BaseStructure();
		for(int i=0; i< childObjects.size();i++){
			resultObject fobject = (resultObject)childObjects.get(i);
			boolean doesExist = customResult.customFieldExist(fobject.getName());
			if(!doesExist){
				result.put(fobject.getName(), fobject);
			}
		}
		return result;
	}
	
	/**
	 * 查找fun相关报表
	 */
	public ArrayList findCustomReportByFun(String funId ){
		// Passes no condition beyond the function and the report topic type.
		return buildCustomTopic(funId,DefaultCustomTopic.CUSTOM_REPORT_TOPIC,
				null);
	}
	
	/**
	 * 查找这个用户对应的报表定制
	 */
	public ArrayList findCustomReportByCreator(String funId,String creator){
		// Limits the lookup to rows whose creator equals the given creator.
		SqlCmpExp exp = SqlCmpExpFactory.equal("creator", creator);
		return buildCustomTopic(funId,DefaultCustomTopic.CUSTOM_REPORT_TOPIC,
				exp);
	}

	/**
	 * 查找通用权限和用户自己的相关Report定制条
	 */
	public ArrayList findCustomReportWithAccess(String funId, HttpServletRequest request) {
		// Starts empty, so a user without the published-report right still gets their own topics
		// from the second query.
		ArrayList allPublishedTopics = new ArrayList();
		if(accessHandler.hasViewPublishedReportAccess(request)){
			// Other users' topics are selected by published = Y and creator not equal to the
			// current user, so the user's own published topics are not fetched again by the
			// creator query below.
			SqlCmpExp tmpexp = SqlCmpExpFactory.equal("published", "Y");
			CmpAndContainer exp = new CmpAndContainer(tmpexp);
			exp.addCmpExp(SqlCmpExpFactory.notEqual("creator", accessHandler.getUserId(request)));
			allPublishedTopics = 
				buildCustomTopic(funId,DefaultCustomTopic.CUSTOM_REPORT_TOPIC,
					exp);
		}
		SqlCmpExp exp = SqlCmpExpFactory.equal("creator", accessHandler.getUserId(request));
		ArrayList allSelfTopics = 
			buildCustomTopic(funId,DefaultCustomTopic.CUSTOM_REPORT_TOPIC,	exp);
		// Other users' published topics come first, then the user's own, all in one list.
		allPublishedTopics.addAll(allSelfTopics);
		return allPublishedTopics;
	}
	
	/**
	 * 为Topic填充Entity
	 */
	private ArrayList buildCustomTopic(String funId, String topicType, SqlCmpExp exp){
		// Each GeneralInfo from the DAO becomes a DefaultCustomTopic of topicType, in the DAO's
		// order; exp is passed on unchanged and may be null.
		ArrayList generalInfos = dao.findGeneralInfoByFun(funId,topicType,
				exp);
		ArrayList result = new ArrayList();
		Iterator iter = generalInfos.iterator();
		while(iter.hasNext()){
			GeneralInfo gi = (GeneralInfo)iter.next();
			result.add(new DefaultCustomTopic(gi, topicType));
		}
		return result;
	}

	
	/**
	 * 查找这个用户对应的Search定制
	 */
	public ArrayList findCustomSearchByCreator(String funId, String creator) {
		// Same creator filter as findCustomReportByCreator, but for search topics.
		SqlCmpExp exp = SqlCmpExpFactory.equal("creator", creator);
		return buildCustomTopic(funId,DefaultCustomTopic.CUSTOM_SEARCH_TOPIC,
				exp);
	}

	/**
	 * 查找fun相关Search定制
	 */
	public ArrayList findCustomSearchByFun(String funId) {
		// Like findCustomReportByFun, with the search topic type instead.
		return buildCustomTopic(funId,DefaultCustomTopic.CUSTOM_SEARCH_TOPIC,
				null);
	}
	
	/**
	 * 创建自定义报表对象,但是没有保存对象
	 */
	public DefaultCustomTopic createCustomReportTopic(GeneralInfo gi){
		return new DefaultCustomTopic(gi, DefaultCustomTopic.CUSTOM_REPORT_TOPIC);
	}

	/**
	 * 创建自定义查询对象,但是没有保存对象
	 */
	public DefaultCustomTopic createCustomSearchTopic(GeneralInfo gi){
		return new DefaultCustomTopic(gi, DefaultCustomTopic.CUSTOM_SEARCH_TOPIC);
	}
	
	/**
	 * 将 过滤条件的配置转换为ReportBS
	 */
	public BridgeStructure transQueryConfig2ReportBS(DefaultCustomTopic ct){
		// Each saved query item is put into the BridgeStructure as a string under the item's field
		// name, and every pair is logged at debug level.
		BridgeStructure bs = new  BridgeStructure();
		ArrayList customItems = filterQueryCustomItemByOlqaFun(ct);
		LogHelper.getInstance().logDebug("***开始组装过滤条件");
		Iterator iter = customItems.iterator();
		while(iter.hasNext()){
			CommonCustomItem item = (CommonCustomItem)iter.next();
			bs.putString(item.getField(),item.getValue());
			LogHelper.getInstance().logDebug(new StringBuffer().
					append("name=").append(item.getField()).append(",value=").
					append(item.getValue()).toString());
		}
		LogHelper.getInstance().logDebug("***结束组装过滤条件");
		return bs;
	}

	
	/**
	 * 将 过滤条件的配置转换为ReportCons
	 */
	public HashMap transQueryConfig2ReportCons(DefaultCustomTopic ct) {
		// Each value is wrapped in a one-element String array, the same shape as a servlet
		// parameter map. Because this is a HashMap put, a field that appears twice keeps only its
		// last item's value.
		HashMap cons = new HashMap();
		ArrayList customItems = filterQueryCustomItemByOlqaFun(ct);
		Iterator iter = customItems.iterator();
		while(iter.hasNext()){
			CommonCustomItem item = (CommonCustomItem)iter.next();
			cons.put(item.getField(),new String[]{item.getValue()});
		}
		return cons;
	}
	
	/**
	 * 过滤过滤条件中的信息
	 */
	private ArrayList filterQueryCustomItemByOlqaFun(DefaultCustomTopic ct){
		ArrayList result = new ArrayList();
		String funId = ct.getGeneralInfo().getFunName();
		CustomQuery customQuery = ct.getCustomQuery();
		// Returns every saved query item of the topic; both transQueryConfig2Report methods read
		// field and value from these items.
		return customQuery.getCustomItems();
	}

	/**
	 * 拷贝顶点为oldCustomID的Topic到新ID
	 */
	public DefaultCustomTopic copyCustomTopic(String newCustomId, String oldCustomId) {
		// Builds a topic that knows only its new id and has an empty topic type, then has it load
		// its configuration from oldCustomId; no other GeneralInfo value is set here.
		GeneralInfo gi = new GeneralInfo();
		gi.setId(newCustomId);
		DefaultCustomTopic topic = new DefaultCustomTopic(gi, "");
		topic.copyConifgFrom(oldCustomId);
		return topic;
	}
	
	/**
	 * 查找所有定制Search条件相关的定制表信息
	 */
	public ArrayList findCustomSearchWithAccess(String funId, HttpServletRequest request){
		// Uses the same two-query merge as findCustomReportWithAccess, but checks the
		// published-search right and uses the search topic type.
		ArrayList allPublishedTopics = new ArrayList();
		if(accessHandler.hasViewPublishedSearchAccess(request)){
			SqlCmpExp tmpexp = SqlCmpExpFactory.equal("published", "Y");
			CmpAndContainer exp = new CmpAndContainer(tmpexp);
			exp.addCmpExp(SqlCmpExpFactory.notEqual("creator", accessHandler.getUserId(request)));
			allPublishedTopics = 
				buildCustomTopic(funId,DefaultCustomTopic.CUSTOM_SEARCH_TOPIC,
					exp);
		}
		SqlCmpExp exp = SqlCmpExpFactory.equal("creator", accessHandler.getUserId(request));
		ArrayList allSelfTopics = 
			buildCustomTopic(funId,DefaultCustomTopic.CUSTOM_SEARCH_TOPIC,	exp);
		allPublishedTopics.addAll(allSelfTopics);
		return allPublishedTopics;
	}

	/**
	 * 根据目录Key,查找相应定制查询
	 */
	public ArrayList findCustomByCatolog(String nodeKey,
			CatalogCustomTopic catalogTopic) {
		// Only the node's direct children are examined. A child whose value equals
		// CustomCatalog.LEAF is treated as a topic reference whose field holds the topic id, and
		// it is loaded by that id; all other children are skipped.
		CustomCatalog catalog = catalogTopic.getCustomCatalog();
		CatalogCustomItem node = catalog.getNode(nodeKey);
		ArrayList childrenList = node.getChildren();
		ArrayList topicList = new ArrayList();
		for(int i=0;i<childrenList.size();i++){
			CatalogCustomItem item = (CatalogCustomItem)childrenList.get(i);
			if(CustomCatalog.LEAF.equals(item.value)){
				topicList.add(DefaultCustomTopic.loadById(item.field));
			}
		}
		return topicList;
	}
	
	/**
	 * The creator check runs first and short-circuits. Only when it fails does the topic type pick
	 * canViewReport or canViewSearch, so a search topic is never judged by the report rule.
	 */
	public boolean canViewCustom(HttpServletRequest request, DefaultCustomTopic dct) {
		return dct != null && (AccessHelper.getInstance().sameUser(request, dct, accessHandler.getUserId(request))
				|| (dct.isReportTopic() ? accessHandler.canViewReport(request, dct) : accessHandler.canViewSearch(request, dct)));
	}
	
	/**
	 * 将DCT转换为Matrix对象<br>
	 * 该Matrix必须经过CustomReportHeader过滤
	 */
	public Matrix createMatrixByCustomTopic(DefaultCustomTopic dct) {
		// A null request makes the two-argument form skip the numeric-link check, so the grid URLs
		// stay in the matrix.
		return createMatrixByCustomTopic(dct,null);
	}


	/**
	 * 将DCT转换为Matrix对象<br>
	 * 该Matrix必须经过CustomReportHeader过滤
	 */
	public Matrix createMatrixByCustomTopic(DefaultCustomTopic dct, HttpServletRequest request) {
		String funId = dct.getGeneralInfo().getFunName();
		CustomReportTable customReportTable = dct.getCustomReportTable();

		HashMap hmParam = this.transQueryConfig2ReportCons(dct);				
		hmParam.put("funId", new String[]{funId});
		hmParam.put("wadDataSource", 
				new String[]{FunManagerHelper.getInstance().getFuncConfig(funId).datasource});

		String[] cols;
		String[] rows;
		String measure;

		// Both dimension lists come from the table config, split on commas.
		cols = customReportTable.getColDims(",");
		rows = customReportTable.getRowDims(",");
		measure = customReportTable.getMeasure();

		// When the column axis is empty, the measure becomes the only column; otherwise, when the
		// row axis is empty, it becomes the only row. With measure amount, empty cols and rows
		// [region] give cols [amount]; if both are empty, cols becomes [amount] and rows stays
		// empty.
		if(cols.length ==0){
			cols = new String[]{measure};
		}else if(rows.length == 0){
			rows = new String[]{measure};
		}
				
		//重新调整Query
		DefaultReportService reportService = 
			new DefaultReportService();
		// The saved query values reach the report service through this BridgeStructure.
		BridgeStructure bs =  transQueryConfig2ReportBS(dct);
		Matrix matrix = 
			reportService.createMatrix(funId, cols,rows, measure,null,null, bs);
		
		//调整表结构
		matrix = customReportTable.operateMatrixByConfig(matrix);
		//调整标题
		matrix = dct.getCustomReportHeader().operateMatrixByConfig(matrix);
		// Before this point the table config and then the header config are applied, and each
		// returned matrix replaces the one before it. Grid URLs are removed only when a request is
		// given and the user lacks the numeric-link right.
		if(request != null && !accessHandler.hasNumLinkAccess(request)){
			matrix.clearDataGridUrls();
		}
		return matrix;
	}

	/**
	 * 将DCT的Chart配置转化为Json表示
	 */
	public String createOfcJsonByCustomTopic(DefaultCustomTopic dct, HttpServletRequest request) {
		// Uses false as the default for needVertical.
		return createOfcJsonByCustomTopic(dct,request,false);
	}

	/*(non-Javadoc)
	 * @see olqa.custom.service.OlqaCustomService#createOfcJsonByCustomTopic(olqa.custom.domain.DefaultCustomTopic, javax.servlet.http.HttpServletRequest, boolean)
	 */
	public String createOfcJsonByCustomTopic(DefaultCustomTopic dct, HttpServletRequest request,boolean needVertical) {
		// Wraps needVertical in a new OfcConfig and delegates to the OfcConfig overload.
		OfcConfig ofcConfig = new OfcConfig();
		ofcConfig.setNeedVertical(needVertical);
		return createOfcJsonByCustomTopic(dct,request,ofcConfig);
	}

	/*(non-Javadoc)
	 * @see olqa.custom.service.OlqaCustomService#createOfcJsonByCustomTopic(olqa.custom.domain.DefaultCustomTopic, javax.servlet.http.HttpServletRequest, wad2.report.web.ofc.config.OfcConfig)
	 */
	public String createOfcJsonByCustomTopic(DefaultCustomTopic dct,HttpServletRequest request, OfcConfig ofcConfig) {
		// Builds the matrix with the request, so the numeric-link rule applies, then renders the
		// topic's chart config with the OFC helper; a null matrix gives an empty string.
		Matrix matrix = createMatrixByCustomTopic(dct, request);
		if(matrix != null){
			return createOfcJsonByMatrix(matrix,dct.getCustomReportChart(),ofcConfig);
		}
		return "";
	}

	/*(non-Javadoc)
	 * @see olqa.custom.service.OlqaCustomService#createOfcJsonByMatrix(wad2.report.handler.matrix.Matrix, olqa.custom.domain.configs.CustomReportChart, wad2.report.web.ofc.config.OfcConfig)
	 */
	public String createOfcJsonByMatrix(Matrix matrix, CustomReportChart chartConfig, OfcConfig ofcConfig){
		// All chart formats share createChartJsonByMatrix, and only the helper differs; here it is
		// OfcWebHelper2.
		return createChartJsonByMatrix(matrix, chartConfig, ofcConfig, new OfcWebHelper2());
	}
	
	/*(non-Javadoc)
	 * @see olqa.custom.service.OlqaCustomService#createOfcJsonByMatrix(wad2.report.handler.matrix.Matrix, olqa.custom.domain.configs.CustomReportChart, boolean)
	 */
	public String createOfcJsonByMatrix(Matrix matrix,CustomReportChart chartConfig, boolean needVertical){
		OfcConfig ofcConfig = new OfcConfig();
		ofcConfig.setNeedVertical(needVertical);
		return createOfcJsonByMatrix(matrix, chartConfig, ofcConfig);
	}

	/*(non-Javadoc)
	 * @see olqa.custom.service.OlqaCustomService#createOfcJsonByMatrix(wad2.report.handler.matrix.Matrix, olqa.custom.domain.configs.CustomReportChart)
	 */
	public String createOfcJsonByMatrix(Matrix matrix,CustomReportChart chartConfig){
		return createOfcJsonByMatrix(matrix, chartConfig, false);
	}

	/**
	 * Always uses a new OfcConfig with needVertical false; no overload lets callers change it.
	 */
	public String createHighchartJsonByMatrix(Matrix matrix, CustomReportChart chartConfig) {
		OfcConfig ofcConfig = new OfcConfig();
		ofcConfig.setNeedVertical(false);
		return createChartJsonByMatrix(matrix, chartConfig, ofcConfig, new HighchartWebHelper());
	}
	
	/**
	 * Like the Highcharts path, but with the ECharts helper.
	 */
	public String createEchartsJsonByMatrix(Matrix matrix, CustomReportChart chartConfig) {
		OfcConfig ofcConfig = new OfcConfig();
		ofcConfig.setNeedVertical(false);
		return createChartJsonByMatrix(matrix, chartConfig, ofcConfig, new EchartsWebHelper());
	}
	
	public String createChartJsonByMatrix(Matrix matrix, CustomReportChart chartConfig, OfcConfig ofcConfig, ChartWebHelper chartHelper){
		// A missing or empty chart type returns an empty string before the matrix is touched.
		String chartType =  chartConfig.getChartType();
		if(chartType == null || "".equals(chartType)){
			return "";
		}
		//取得要显示的维度，取得象限的下标，如果有0,3,则取得的象限是0和3象限下的信息
		String[] arrayTemp = StringProcess.String2StringArray(
				chartConfig.getDisplayDimension(matrix), ";");
		// The display dimension is a semicolon-separated list of indexes, so 0;3 gives selectIndex
		// {0, 3}; an entry that is not a number makes parseInt throw NumberFormatException.
		int[] selectIndex = new int[arrayTemp.length];
		for(int i = 0; i < arrayTemp.length; i ++){
			selectIndex[i] = Integer.parseInt(arrayTemp[i]);
		}
		String json = "";
		//去掉小计和比率
		String history = matrix.getDecoratorHistory().getStrHistory();
		// The history is read from the incoming matrix, and rotate and the wrappers below act on
		// the clone returned here, not on the caller's matrix reference.
		matrix = (Matrix)matrix.clone();
		matrix.rotate();
		// These are substring tests on the history string, and both can match; in that case the
		// rate wrapper wraps the matrix that already has its subtotals cleared.
		if(history.indexOf("SUBTOTAL") != -1){
			matrix = new ClearSubtotalMatrix(matrix, 0);
		}
		if(history.indexOf("RATE") != -1){
			matrix = new ClearRateMatrix(matrix);
		}
		
		// A null config is replaced with a new one. The chart config then overwrites showNumber,
		// colours and bar type on whichever config is used, including one the caller passed in.
		if(ofcConfig == null){
			ofcConfig = new OfcConfig();
		}
		ofcConfig.setShowNumber(chartConfig.isShowNumber());
		ofcConfig.setColours(chartConfig.getColours());
		ofcConfig.setBarType(chartConfig.getBarType());
		
		// A pie chart uses only the first selected index, cutting the matrix down to that column
		// and rendering its column 0; the other types get every index. An unknown chart type
		// leaves json empty.
		if(chartType.equals("pie")){
			matrix = matrix.getMatrixByCol(selectIndex[0]);
			json = chartHelper.toPieJsonByCol(ofcConfig,matrix, 0);
		}else if(chartType.equals("glassbar")){
			json = chartHelper.toGlassBarJson(ofcConfig,matrix,selectIndex);
		}else if(chartType.equals("line")){
			json = chartHelper.toLinesJson(ofcConfig,matrix,selectIndex);
		}else if(chartType.equals("radar")){
			json = chartHelper.toRadarJson(ofcConfig,matrix,selectIndex);
		}else if(chartType.equals("area")){
			json = chartHelper.toAreaJson(ofcConfig,matrix,selectIndex);
		}else if(chartType.equals("stack")){
			json = chartHelper.toStackJson(ofcConfig,matrix,selectIndex);
		}else if(chartType.equals("complex")){
			json = chartHelper.toComplexJson(ofcConfig,matrix,selectIndex);
		}
		
		return json;
	}
}
