/*
 * Plain bean for one business entry; name and displayName are public fields that also have plain
 * accessors, with nothing checked.
 */
package olqa.admin.form.bo;

/**
 * 业务：BusinessForm.xml 中的 busi 元素，其下为该业务的表单
 */
public class Business {
	/**业务的name属性，表单以busi属性指向它*/
	public String name;
	/**显示名称*/
	public String displayName;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
