/*
 * Builds SQL text from objects by reflection. A map links each public field name to a column name.
 * For each field whose value is not null, the quoted value goes into an update set clause or an
 * insert column/value list, and any field that cannot be read is skipped. A where clause comes
 * from a SqlCmpExp after it has been filtered by the same kind of map.
 */
package olqa.util.sql;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import olqa.custom.bo.GeneralInfo;
import olqa.util.sql.cmp.SqlCmpExp;

public class SqlUtil {

	/**
	 * Returns an empty string when either argument is null. Otherwise the expression is narrowed
	 * by the map in place, and its string form is returned.
	 */
	public static String createWhereSql(HashMap fieldMap, SqlCmpExp datasource) {
		if (datasource == null || fieldMap == null)
			return "";
		datasource.filterByFiledMap(fieldMap);
		return datasource.toString();

	}

	/**
	 * Column order follows the HashMap's key iteration, which is not specified. If no field is
	 * non-null, the set clause is left empty.
	 */
	public static String createUpdateSql(String tableName, Object datasource, HashMap fieldMap,
			String whereClause) {
		StringBuffer sql = new StringBuffer("update ");
		sql.append(tableName).append(" set ");

		StringBuffer setClause = new StringBuffer();
		Set set = fieldMap.keySet();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			Field field;
			try {
				// getField finds only public fields. A missing or unreadable field prints a stack
				// trace and leaves that column out instead of stopping the statement.
				field = datasource.getClass().getField(key);
				Object object = field.get(datasource);
				if (object != null) {
					if (!setClause.toString().equals("")) {
						setClause.append(",");
					}
					// single quotes in values are doubled so they stay inside the SQL literal
					setClause.append(fieldMap.get(key)).append("='")
							.append(String.valueOf(object).replace("'", "''")).append("'");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		sql.append(setClause);
		// The caller's clause goes in as given after one space, so it must carry its own "where"
		// keyword.
		sql.append(" ").append(whereClause);

		return sql.toString();
	}

	// insert into Table(col1,col2,col3) values(arg1,arg2,arg3);
	public static String createInsertSql(String tableName, Object datasource, HashMap fieldMap) {
		StringBuffer sql = new StringBuffer("insert into ");
		StringBuffer valuesClause = new StringBuffer();
		StringBuffer fieldsClause = new StringBuffer();

		Set set = fieldMap.keySet();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			Field field;
			try {
				field = datasource.getClass().getField(key);
				Object object = field.get(datasource);
				if (object != null) {
					// The comma test uses the values buffer, and both buffers grow in the same
					// step, so columns and values stay matched by position.
					if (!valuesClause.toString().equals("")) {
						valuesClause.append(",");
						fieldsClause.append(",");
					}
					fieldsClause.append(fieldMap.get(key));
					// single quotes in values are doubled so they stay inside the SQL literal
					valuesClause.append(new StringBuffer().append("'")
							.append(String.valueOf(object).replace("'", "''")).append("'").toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		sql.append(tableName).append("(").append(fieldsClause)
				.append(") values(").append(valuesClause).append(")");
		return sql.toString();
	}

	/**
	 * Builds a sample object and prints the update and insert statements. description is set but
	 * is not a key in fieldMap, so it never appears in either statement.
	 */
	public static void main(String[] args) {
		GeneralInfo gi = new GeneralInfo();
		gi.setId("11");
		gi.setCreator("demo_user");
		gi.setDisplayName("自定义配置");
		gi.setDescription("自定义说明");
		gi.setFunName("zixunren");
		gi.setAccessId("access_demo_user");

		HashMap fieldMap = new HashMap();
		fieldMap.put("id", "st_id");
		fieldMap.put("creator", "ST_CREATOR");
		fieldMap.put("displayName", "ST_DISPLAY_NAME");
		fieldMap.put("accessId", "ST_ACCESSID");
		fieldMap.put("funName", "ST_FUN_NAME");

		String updateSql = SqlUtil.createUpdateSql("OLQA_CUSTOM_TOPIC", gi, fieldMap,
				"where st_id='ss'");
		System.out.println(updateSql);

		String insertSql = SqlUtil.createInsertSql("OLQA_CUSTOM_TOPIC", gi, fieldMap);
		System.out.println(insertSql);

		HashMap whereDS = new HashMap();
		whereDS.put("displayName", "哈哈");
		whereDS.put("funName", "zixunren");
	}
}
