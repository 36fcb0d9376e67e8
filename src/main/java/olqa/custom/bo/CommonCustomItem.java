/*
 * Holds one custom configuration item in public fields, some also reachable through accessors. The
 * five-argument constructor fills the identifying and value fields and leaves remark1 and remark2
 * null, while copy overwrites all seven fields at once.
 */
package olqa.custom.bo;

/**
 * 自定义配置项，对应表OLQA_CUSTOM_ITEM的一行；public字段由CustomDAO、SqlUtil按名读写
 */
public class CommonCustomItem {
	public String customId;
	public String configType;
	public String field;
	public String value;
	public String order;
	public String remark1;
	public String remark2;

	public CommonCustomItem() {
	}

	public CommonCustomItem(String customId, String configType, String field, String value, String order) {
		this.customId = customId;
		this.configType = configType;
		this.field = field;
		this.value = value;
		this.order = order;
	}

	/**
	 * 复制source的全部属性到本配置项
	 */
	public void copy(CommonCustomItem source) {
		// source must not be null; afterwards both items share the same String references, which
		// is fine because strings are immutable.
		this.customId = source.customId;
		this.configType = source.configType;
		this.field = source.field;
		this.value = source.value;
		this.order = source.order;
		this.remark1 = source.remark1;
		this.remark2 = source.remark2;
	}

	public void setCustomId(String customId) {
		this.customId = customId;
	}

	public void setConfigType(String configType) {
		this.configType = configType;
	}

	public String getField() {
		return field;
	}

	public String getValue() {
		return value;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}
}
