/*
 * Bundles what one SQL shortcut needs: command text, table name, query text, column and value
 * lists, and a flag for skipping execution.
 */
package wad2.dbaccess;

import java.util.ArrayList;

public class SQLStructure {

	public boolean isOmitSQL = false; // 是否省略执行SQL，默认为否
	public String CommandSQLString = ""; // SQL快捷访问的命令行
	// 如果有",",多个命令用","分割；
	public String TableName = "";
	public String QuerySQLString = ""; // select * from part where
	// partno = XXXX
	public ArrayList ColumnSet = new ArrayList(); // 每个字段的是否将更新用（0,1）；此SQL快捷指令将修改的字段
	// 如果此指令修改多个表（多个CommandSQLString）；
	// 此字段对应；
	public ArrayList ValueSet = new ArrayList(); // 每个字段的修改值；

	/**
	 * Reassigns the same defaults as the field initialisers, giving each instance its own empty
	 * lists.
	 */
	public SQLStructure() {
		this.CommandSQLString = "";
		this.QuerySQLString = "";
		this.TableName = "";
		this.ColumnSet = new ArrayList();
		this.ValueSet = new ArrayList();
	}

	/**
	 * Keeps the given lists themselves rather than copies and accepts nulls; isOmitSQL keeps its
	 * default of false.
	 */
	public SQLStructure(String strCommandSQLString, String strTableName,
		String strQuerySQLString, ArrayList alColumnSet, ArrayList alValueSet) {
		CommandSQLString = strCommandSQLString;
		TableName = strTableName;
		QuerySQLString = strQuerySQLString;
		ColumnSet = alColumnSet;
		ValueSet = alValueSet;
	}

}
