package wad2.report.handler.dateHandler;

import wad2.model.BaseStructure;
import wad2.vdm.ObjectReportDimension;

/**
 * 功能：把日期相关操作都封装在ReportDateHandler中，以防产生太多的混乱定义与开关语句。<br>
 */

public interface ReportDateHandler {

	/**
	 * 根据原始日期，及同比，环比，得到上期的日期
	 * 
	 * @param currentDate
	 * @param ratioType
	 * @return
	 */
	public String getLastDate(String currentDate, String ratioType);

	/**
	 * 根据原始“起始时间-结束时间”与类型：同比，环比，得出应该查询哪些数据
	 * 
	 * @param originRange
	 * @param ratioType
	 * @return
	 */
	public String computeSearchRange(String originRange, String ratioType);

	/**
	 * 根据内部表示的时间范围得到显示的内容
	 * 
	 * @param currentDate
	 * @return
	 */
	public String convertToOriginRange(String currentDate);

	/**
	 * 配置时间维度
	 * 
	 * @param dimension
	 */
	public void setDimension(ObjectReportDimension dimension);

	/**
	 * 根据“起始时间-结束时间”条件得到其间各期日期的字典
	 * 
	 * @param condition
	 * @return
	 */
	public BaseStructure getDics(String condition);

}
