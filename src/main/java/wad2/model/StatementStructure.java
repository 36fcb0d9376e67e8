/*
 * Plain mutable holder for one database statement: its SQL text, a bind-parameter variant, LOB
 * query strings and their parameter lists, plus the database type and table name.
 */
package wad2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StatementStructure implements Serializable {
	
	public boolean isOmitSQL = false;
	
	public int dbType = 1;
	
	public String tableName = "";
	
	public String sql = "";
	
	public String lobQuerySQL = "";
	
	public ArrayList lobParamSet = new ArrayList();
		
	public String bindSQL = "";
	
	public ArrayList bindSQLParamSet = new ArrayList();
	
	public String bindLobQuerySQL = "";
	
	public ArrayList bindLobQuerySQLParamSet = new ArrayList();
	
	/**
	 * Reapplies the field defaults and stores dbType; isOmitSQL is left at false.
	 */
	public StatementStructure(int dbType) {
		super();
		
		this.dbType = dbType;
		
		this.tableName = "";
		
		this.sql = "";
		
		this.lobQuerySQL = "";
		
		this.lobParamSet = new ArrayList();
		
		this.bindSQL = "";
		
		this.bindSQLParamSet = new ArrayList();
		
		this.bindLobQuerySQL = "";
		
		this.bindLobQuerySQLParamSet = new ArrayList();
	}
	
}
