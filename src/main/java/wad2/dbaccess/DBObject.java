/*
 * Plain holder describing a table: name, comment, primary key, and a fields list that the
 * constructor leaves null.
 */
package wad2.dbaccess;

import java.util.ArrayList;

/**
 * DBObject Service (类)DBObject服务
 */
public class DBObject {

	public DBObject() {
		super();
	}

	public String name = "";

	public String comments = "";

	public String primaryKey = "";

	public ArrayList fields;

}
