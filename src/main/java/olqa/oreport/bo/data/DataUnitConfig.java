package olqa.oreport.bo.data;

/**
 * 数据元单配置
 *
 */
public interface DataUnitConfig {
	
}
