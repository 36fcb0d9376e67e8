/*
 * Serves report and chart settings from the ReportConfig bean named "reportConfig", and falls back
 * to DefaultReportConfig when the lookup yields null. getInstance reloads that shared static
 * config on each call. Most getters pass its values straight through, while a few normalise them
 * or build objects from them.
 */
package wad2.tools.olqaconfig;

import wad2.report.dic.ReportDicHandler;
import wad2.tools.olqaconfig.report.DefaultReportConfig;
import wad2.tools.olqaconfig.report.ReportConfig;
import wad2.tools.olqaconfig.spring.SpringContext;

public class ReportConfigHelper {

	private static ReportConfigHelper instance = new ReportConfigHelper();

	private static ReportConfig reportConfig;

	/**
	 * This handler is shared by all callers once created, and only getDicHandler sets it.
	 */
	private static ReportDicHandler dicHandle = null;

	private ReportConfigHelper() {

	}

	public static ReportConfigHelper getInstance() {
		reportConfig = (ReportConfig) SpringContext.getBean("reportConfig");
		if (reportConfig == null) {
			reportConfig = new DefaultReportConfig();
		}
		return instance;
	}

	/**
	 * 获得报表号码的链接地址。此链接地址将通过报表号码的链接类型加以获得。
	 * 
	 * @return 链接地址
	 */
	public String getNumLinkUrl() {
		return reportConfig.getNumLinkUrl();
	}

	/**
	 * 获取数据字典处理器，用户进行报表中返回的数据的值的转换
	 * 
	 * @return
	 */
	public ReportDicHandler getDicHandler() {
		// The handler is created lazily from the class name in the config and kept for later
		// calls. If loading or instantiation fails, the trace is printed and null is returned, and
		// the next call tries again.
		if (dicHandle == null) {
			String dicHandlerClazz = reportConfig.getDicHandler();
			try {
				dicHandle = (ReportDicHandler) Class.forName(dicHandlerClazz)
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dicHandle;
	}

	public boolean canModifyTableHeader() {
		return reportConfig.canModifyTableHeader();
	}
	
	
	public String getNumLinkWinConfig(){
		String result = reportConfig.getNumLinkWinConfig();
		// A missing value is returned as an empty string rather than null.
		if(result == null){
			result = "";
		}
		return result;
	}
	
	/**
	 * 图表图例字体大小
	 * @return
	 */
	public String getLegendSize(){
		return reportConfig.getLegendSize();
	}
	
	/**
	 * 配置图表颜色
	 * @return
	 */
	public String[] getColors(){
		String colors = reportConfig.getColors();
		// The value is split on commas without trimming, so "red, blue" gives "red" and " blue". A
		// missing setting returns null.
		if(colors!=null){
			return colors.split(",");
		}
		return null;
	}
	
	/**
	 * 饼图为渐变或者渐消
	 * @return
	 */
	public boolean getPieGradient(){
		return reportConfig.isPiegradient();
	}
	
	/**
	 * 获取横向、纵向，或者3d
	 * @return
	 */
	public String getBarType(){
		return reportConfig.getBarType();
	}
	
	/**
	 * 设置3d透视度
	 * @return
	 */
	public Double getAlpha(){
		return reportConfig.getAlphaDouble();
	}
	
	/**
	 * 条形图坐标值是否竖排
	 * @return
	 */
	public String getTextVerticalNum(){
		return reportConfig.getTextVerticalNum();
	}
	
	/**
	 * 展现形式
	 * @return
	 */
	public String getChartViewType(){
		return reportConfig.getChartViewType();
	}
	
	/**
	 * 目录树展开策略
	 * @return
	 */
	public String getCatalogTreeExpand(){
		return reportConfig.getCatalogTreeExpand();
	}

}
