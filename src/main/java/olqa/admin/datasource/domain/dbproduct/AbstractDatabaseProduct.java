/*
 * Shared base for the database products; it holds the product name and the type mapping that
 * getJavaType reads, and subclasses supply the table lookup.
 */
package olqa.admin.datasource.domain.dbproduct;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import olqa.admin.datasource.domain.DatabaseProduct;

import wad2.dbaccess.DBObject;

public abstract class AbstractDatabaseProduct implements DatabaseProduct {
	public String name = "";
	public Map romapping;
	public String handler = "";

	public abstract DBObject getDBObject(Connection data, String tableName);
	
	/**
	 * A null or empty type returns "" without touching the map; otherwise the type is upper-cased
	 * before lookup, so map keys must be upper case, e.g. "varchar" finds "VARCHAR", and an
	 * unmapped type gets the "other" entry, or null if that key is absent too.
	 */
	public String getJavaType(String dbType){
		if(dbType==null||"".equals(dbType)){
			return "";
		}
		dbType=dbType.toUpperCase();
		Object javatypeObj=romapping.get(dbType);
		if(javatypeObj!=null){
			return (String) javatypeObj;
		}
		return (String) romapping.get("other");
	
	}
	
	public String getName() {
		return name;
	}

	public void setRomapping(HashMap map) {
		this.romapping=map;	
		
	}

}
