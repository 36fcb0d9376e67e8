/*
 * Pairs an entry's registration data (id, name, description, path, isRegiest) with the file's own
 * data (fileName, size, absolutePath) as plain properties with no checks. isRegiest is held as a
 * string, not a boolean, so callers test it as text.
 */
package olqa.admin.template.bo.view;

/**
 * 模板目录中的一个页面文件及其注册信息，供模板管理页面列出
 */
public class TemplateView {
	private String id;
	private String name;
	private String description;
	private String path;
	private String isRegiest;	// "true"：已在tpList.xml中注册
	private String fileName;
	/**
	 * A primitive long, so it reads 0 rather than null when never set.
	 */
	private long size;
	private String absolutePath;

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
	public String getIsRegiest() {
		return isRegiest;
	}
	public void setIsRegiest(String isRegiest) {
		this.isRegiest = isRegiest;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public String getAbsolutePath() {
		return absolutePath;
	}
	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}
}
