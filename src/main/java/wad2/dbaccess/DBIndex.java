/*
 * Holds one row of index metadata in public string fields that all start as "" rather than null;
 * there are setters but no getters, so readers use the fields directly.
 */
package wad2.dbaccess;

/**
 * DBIndex Service (类)数据库索引信息
 */
public class DBIndex {

	public DBIndex() {
		super();
	}

	public String tableOwner = "";

	public String tableName = "";

	public String indexName = "";

	public String indexType = "";

	public String columnName = "";

	public String tableType = "";

	public String tablespace = "";

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setIndexName(String indexName) {
		this.indexName = indexName;
	}

	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setTableOwner(String tableOwner) {
		this.tableOwner = tableOwner;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public void setTablespace(String tablespace) {
		this.tablespace = tablespace;
	}
}
