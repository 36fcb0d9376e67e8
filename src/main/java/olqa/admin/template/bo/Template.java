/*
 * Five independent string properties, each null until set and read through a plain getter and
 * setter pair; nothing here loads content from path or keeps the two in step.
 */
package olqa.admin.template.bo;

/**
 * 模板：模板列表文件 tpList.xml 中的一个 template 元素，content 为模板文件的内容
 */
public class Template {
	private String id;
	private String name;
	private String description;
	private String path;	// 相对于应用根目录的路径
	private String content;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
