package olqa.oreport.bo.report;

/**
 * 默认报表配置对象
 *
 */
public class DefaultOReportConfig extends AbstractOReportConfig {
	
}
