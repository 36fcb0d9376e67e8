/*
 * Plain holder describing one database column: name, comment, length, scale, nullability and value
 * type.
 */
package wad2.dbaccess;

/**
 * DBField Service (类)DBField服务
 */
public class DBField {

	public DBField() {
		super();

	}

	public String name = "";

	public String comments = "";

	public int length = 0;

	public int lengthOfScale = 0;

	public boolean allowNull = true;

	public String valueType = "";

}
