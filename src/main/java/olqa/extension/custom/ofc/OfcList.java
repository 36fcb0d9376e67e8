/*
 * Builds chart JSON for a custom topic loaded by id. Both chartConfig variants run the same steps
 * over a matrix, either one created from the topic or one the caller passes in. They name it,
 * prefix grid URLs, read the selected column indexes and chart type from the topic's chart
 * settings, rotate, strip subtotal and rate decorations, and optionally keep only the top N rows.
 * Then they hand off to the OfcWebHelper2 method for the chart type. In the getChartJson
 * overloads, -1 means no top-N cut and no vertical flag.
 */
package olqa.extension.custom.ofc;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import olqa.custom.domain.DefaultCustomTopic;
import olqa.custom.domain.configs.CustomReportChart;
import olqa.custom.factory.OlqaCustomServiceFactory;

import wad2.report.handler.matrix.ClearRateMatrix;
import wad2.report.handler.matrix.ClearSubtotalMatrix;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.sort.SortHandler;
import wad2.report.util.ArrayUtil;
import wad2.report.web.ofc.OfcWebHelper2;
import wad2.report.web.ofc.config.OfcConfig;
import wad2.util.StringProcess;

public class OfcList {
		private String funId="";
		private String customId="";
		private HttpServletRequest request;
		private HttpServletResponse response;
		private DefaultCustomTopic dct;
		/**
		 * Indexes parsed from the topic's display dimension setting; rewritten on every chart
		 * call, as is chartType.
		 */
		private int[] selectIndex;
		private String chartType;

		/**
		 * No topic is loaded here; the chart methods read dct directly, so they need the
		 * four-argument constructor.
		 */
		public OfcList(String funId){
			this.funId=funId;
		}

		/**
		 * 加载指定的自定义主题
		 */
		public OfcList(String funId,String customId,HttpServletRequest request, HttpServletResponse response){
			
			this.funId=funId;
			this.customId=customId;
			this.request=request;
			this.response=response;
			// Loads the topic from customId before init runs.
			this.dct=DefaultCustomTopic.loadById(this.customId);
			init();
			
		}
		private  void init(){
		}
		private String chartConfig(int topN,int config){
			// Each call builds a fresh matrix from the topic, unlike the public overload, which
			// changes the caller's matrix in place.
			Matrix currentMatrix = OlqaCustomServiceFactory.createService().createMatrixByCustomTopic(dct);
			currentMatrix.setMatrixName(dct.getGeneralInfo().getDisplayName());
			filterUrl(currentMatrix);
			boolean flag=false;
			CustomReportChart chartConfig = dct.getCustomReportChart();
			// The setting is a ";"-separated list of column indexes, e.g. "1;3" gives {1,3};
			// Integer.parseInt throws NumberFormatException on any non-numeric entry.
			String[] arrayTemp=StringProcess.String2StringArray(chartConfig.getDisplayDimension(currentMatrix), ";");
			selectIndex=new int[arrayTemp.length];
			for (int i=0; i<arrayTemp.length; i++) {
				selectIndex[i] = Integer.parseInt(arrayTemp[i]);
			}
			chartType=chartConfig.getChartType();
			String json="";
			currentMatrix.rotate();
			OfcWebHelper2 helper = new OfcWebHelper2();
			// History is read after rotate, and the clearing wrappers below are applied before the
			// top-N check, so that check counts rows of the stripped matrix.
			String history = currentMatrix.getDecoratorHistory().getStrHistory();
			if(history.indexOf("SUBTOTAL")!=-1){
				currentMatrix = new ClearSubtotalMatrix(currentMatrix,0);
			}
			if(history.indexOf("RATE")!=-1){
				currentMatrix = new ClearRateMatrix(currentMatrix);
			}
			// Top-N applies only when topN is positive, below the row count and the chart is not a
			// pie: e.g. topN 10 on 25 rows sorts by data at the first selected index and keeps the
			// rows given by createIntAry(0,10).
			if(topN>0&&(topN<currentMatrix.getRowHeader().getRowCount())&&!chartType.equals("pie")){
				SortHandler sortHandler = currentMatrix.getSortHandler();
				sortHandler.sortByData(1,selectIndex[0],0);
				currentMatrix=currentMatrix.getMatrixByIndexes(ArrayUtil.createIntAry(0,topN),null);
			}
			// Vertical labels switch on when config is not -1 and below the row count, e.g. config
			// 8 with 12 rows.
			if(config!=-1&&config<currentMatrix.getRowHeader().getRowCount()){
				flag=true;
			}
			OfcConfig ofcConfig = new OfcConfig();
			ofcConfig.setNeedVertical(flag);
			ofcConfig.setShowNumber(chartConfig.isShowNumber());
			ofcConfig.setColours(chartConfig.getColours());
			// A pie chart narrows to the first selected column and plots column 0 of that; an
			// unrecognised chart type leaves json empty.
			if (chartType.equals("pie")){
				currentMatrix=currentMatrix.getMatrixByCol(selectIndex[0]);
				json =  helper.toPieJsonByCol(ofcConfig, currentMatrix,0);
			}else if(chartType.equals("glassbar")){
				json = helper.toGlassBarJson(ofcConfig, currentMatrix, selectIndex);
			}else if(chartType.equals("line")){
				json = helper.toLinesJson(ofcConfig, currentMatrix, selectIndex);
			}else if(chartType.equals("radar")){
				json = helper.toRadarJson(ofcConfig, currentMatrix, selectIndex);
			}else if(chartType.equals("area")){
				json = helper.toAreaJson(ofcConfig, currentMatrix, selectIndex);
			}else if(chartType.equals("stack")){
				json = helper.toStackJson(ofcConfig, currentMatrix, selectIndex);
			}else if(chartType.equals("complex")){
				json = helper.toComplexJson(ofcConfig, currentMatrix, selectIndex);
			}
			return json;
		}
		public 	Matrix parseMatrix(){
			return OlqaCustomServiceFactory.createService().createMatrixByCustomTopic(dct);		
		}
		
		/**
		 * Same steps as the private chartConfig, but on the caller's matrix, which is renamed,
		 * URL-prefixed and rotated in place.
		 */
		public String chartConfig(Matrix currentMatrix,int topN,int config){
	
			currentMatrix.setMatrixName(dct.getGeneralInfo().getDisplayName());
			filterUrl(currentMatrix);
			boolean flag=false;
			CustomReportChart chartConfig = dct.getCustomReportChart();
			String[] arrayTemp=StringProcess.String2StringArray(chartConfig.getDisplayDimension(currentMatrix), ";");
			selectIndex=new int[arrayTemp.length];
			for (int i=0; i<arrayTemp.length; i++) {
				selectIndex[i] = Integer.parseInt(arrayTemp[i]);
			}
			chartType=chartConfig.getChartType();
			String json="";
			currentMatrix.rotate();
			OfcWebHelper2 helper = new OfcWebHelper2();
			String history = currentMatrix.getDecoratorHistory().getStrHistory();
			if(history.indexOf("SUBTOTAL")!=-1){
				currentMatrix = new ClearSubtotalMatrix(currentMatrix,0);
			}
			if(history.indexOf("RATE")!=-1){
				currentMatrix = new ClearRateMatrix(currentMatrix);
			}
			if(topN>0&&(topN<currentMatrix.getRowHeader().getRowCount())&&!chartType.equals("pie")){
				SortHandler sortHandler = currentMatrix.getSortHandler();
				sortHandler.sortByData(1,selectIndex[0],0);
				currentMatrix=currentMatrix.getMatrixByIndexes(ArrayUtil.createIntAry(0,topN),null);
			}
			if(config!=-1&&config<currentMatrix.getRowHeader().getRowCount()){
				flag=true;
			}
			OfcConfig ofcConfig = new OfcConfig();
			ofcConfig.setNeedVertical(flag);
			ofcConfig.setShowNumber(chartConfig.isShowNumber());
			ofcConfig.setColours(chartConfig.getColours());
			if (chartType.equals("pie")){
				currentMatrix=currentMatrix.getMatrixByCol(selectIndex[0]);
				json =  helper.toPieJsonByCol(ofcConfig, currentMatrix,0);
			}else if(chartType.equals("glassbar")){
				json = helper.toGlassBarJson(ofcConfig, currentMatrix, selectIndex);
			}else if(chartType.equals("line")){
				json = helper.toLinesJson(ofcConfig, currentMatrix, selectIndex);
			}else if(chartType.equals("radar")){
				json = helper.toRadarJson(ofcConfig, currentMatrix, selectIndex);
			}else if(chartType.equals("area")){
				json = helper.toAreaJson(ofcConfig, currentMatrix, selectIndex);
			}else if(chartType.equals("stack")){
				json = helper.toStackJson(ofcConfig, currentMatrix, selectIndex);
			}else if(chartType.equals("complex")){
				json = helper.toComplexJson(ofcConfig, currentMatrix, selectIndex);
			}
			return json;
		}
		/**
		 * Prefixes every non-empty grid URL with "../../" in place, so passing the same matrix
		 * through twice prefixes it twice.
		 */
		private void filterUrl(Matrix matrix){
			List dataGrids=matrix.getDataGrids();
			for(Iterator iterator=dataGrids.iterator(); iterator.hasNext();){
				List line=(List)iterator.next();
				for(Iterator iterator2=line.iterator();iterator2.hasNext();){
					DataGrid dg= (DataGrid)iterator2.next();
					String url= dg.getUrl();
					if(url!=null && ! url.equals("")){
						dg.setUrl("../../"+url);
					}
				}	
			}
		}
		
		/**
		 * -1 for both arguments disables the top-N cut and the vertical flag.
		 */
		public String getChartJson(){

			return chartConfig(-1,-1);
		}


		public String getChartJson(Matrix matrix){
			return chartConfig(matrix,-1,-1);
		}
		
		public String getChartJson(int topN,int config){
			return chartConfig(topN,config);
		}

		public String getChartJson(Matrix matrix,int topN,int config){
			return chartConfig(matrix,topN,config);
		}

		/**
		 * @return the dct
		 */
		public DefaultCustomTopic getDefaultCustomTopic() {
			return dct;
		}
}
