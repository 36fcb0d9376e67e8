/*
 * Data set config contract: id, name and type with getters and setters, plus a read-only
 * description.
 */
package olqa.oreport.bo.dataset;

/**
 * 基本数据集配置访问接口
 *
 */
public interface DataSetConfig {

	public String getId();

	public void setId(String id);

	public String getName();

	public void setName(String name);

	public String getDescription();

	public String getType();

	public void setType(String type);
	
}
