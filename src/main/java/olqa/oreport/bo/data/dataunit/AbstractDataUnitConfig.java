package olqa.oreport.bo.data.dataunit;

import olqa.oreport.bo.data.DataUnitConfig;

/**
 * 数据单元配置抽象类
 *
 */
public abstract class AbstractDataUnitConfig implements DataUnitConfig {

}
