/*
 * Holds the settings for one external dictionary backed by a database table: the table and data
 * source, the columns that supply codes, names and descriptions, and SQL fragments for extra
 * conditions and for the root and child rows of tree-shaped tables. Fields are public and are also
 * exposed through getters and setters, and instances sort by display name.
 */
package wad2.dic.outerdic.bo;

public class DicConfig implements Comparable {
	public String type = "";// 字典类型，
	public String name = "";// 字典名称，在字典管理界面中显示
	public String code = "";// 字典编码，内部使用
	public String tableName = "";// 字典所用的表名，
	public String idColumn = "";// 字典表的主键列名，可以用于排除字典中的某些值
	public String codeColumn = "";// 字典表中作为字典代码的列名
	public String nameColumn = "";// 字典表中作为字典名称的列名
	public String descriptionColumn = "";// 字典中作为详细描述的列名
	public String childClause = "";// 子节点字典的sql语句 (对树型字典表有效)
	public String conditionClause = "";// 字典表的附加条件。
	public String rootClause = "";// 根节点字典的sql语句 (对树型字典表有效)
	public String datasource = "";// 字典表所用的数据源
	/**
	 * Unlike the other fields, cached has no default and starts as null.
	 */
	public String cached;// 是否缓存所有字典值

	public DicConfig() {
	}

	/**
	 * Falls back to the name column when the description column is null, empty or only spaces, so
	 * a value of "  " returns nameColumn.
	 */
	public String getDescriptionColumn() {
		if (this.descriptionColumn == null
				|| "".equals(descriptionColumn.trim())) {
			return nameColumn;
		} else {
			return descriptionColumn;
		}
	}

	public void setDescriptionColumn(String descriptionColumn) {
		this.descriptionColumn = descriptionColumn;
	}

	public String getChildClause() {
		return childClause;
	}

	public void setChildClause(String childClause) {
		this.childClause = childClause;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCodeColumn() {
		return codeColumn;
	}

	public void setCodeColumn(String codeColumn) {
		this.codeColumn = codeColumn;
	}

	public String getConditionClause() {
		return conditionClause;
	}

	public void setConditionClause(String conditionClause) {
		this.conditionClause = conditionClause;
	}

	public String getIdColumn() {
		return idColumn;
	}

	public void setIdColumn(String idColumn) {
		this.idColumn = idColumn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameColumn() {
		return nameColumn;
	}

	public void setNameColumn(String nameColumn) {
		this.nameColumn = nameColumn;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRootClause() {
		return rootClause;
	}

	public String getDatasource() {
		return datasource;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	public void setRootClause(String rootClause) {
		this.rootClause = rootClause;
	}

	public String getCached() {
		return cached;
	}

	public void setCached(String cached) {
		this.cached = cached;
	}

	/**
	 * 按字典名称排序
	 */
	public int compareTo(Object o) {
		// Throws ClassCastException for an argument that is not a DicConfig and
		// NullPointerException if either name is null; order is String's natural, case-sensitive
		// order.
		DicConfig tmp = (DicConfig) o;
		return name.compareTo(tmp.name);
	}

}
