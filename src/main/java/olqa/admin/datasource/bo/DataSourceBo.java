package olqa.admin.datasource.bo;

/**
 * 数据源：DataSource.xml 中 DataSources/DataSource 元素的属性，与 wad2.model.DataSource 同一份数据
 */
public class DataSourceBo extends wad2.model.DataSource {

    /**
     * Adds no fields; every attribute is inherited from wad2.model.DataSource.
     */
    public DataSourceBo() {
    }
}
