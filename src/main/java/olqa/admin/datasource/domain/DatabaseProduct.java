/*
 * Per-database operations: map database type names to Java types through a supplied mapping,
 * describe a table from a connection, and list data spaces.
 */
package olqa.admin.datasource.domain;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import wad2.dbaccess.DBObject;

/**
 * 代表“数据库产品"的基本操作
 * 
 */
public interface DatabaseProduct {

	public String getName();
	
	public void setRomapping(HashMap mapping);
	
	public String getJavaType(String dbType);
	
	public DBObject getDBObject(Connection data,String tableName);
	
	public ArrayList getDataSpaces(DataSource ds,String userName);
}
