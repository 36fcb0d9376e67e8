/*
 * Forwards SQL queries and commands to the static DB calls through one shared instance that
 * callers can replace.
 */
package olqa.custom.adapter;

import java.util.HashMap;

import wad2.dbaccess.DB;

public class DBAdapter{
	private static DBAdapter instance = new DBAdapter();
	public static DBAdapter getInstance(){
		return instance;
	}
	public HashMap query(String sql){
		return DB.query(sql);
	}
	public HashMap command(String sql){
		return DB.command(sql);
	}
}
