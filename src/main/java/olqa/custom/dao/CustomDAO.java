/*
 * Stores custom topics in OLQA_CUSTOM_TOPIC and their items in olqa_custom_item. It builds SQL
 * strings and passes them to a replaceable DBAdapter. Property-to-column maps set up in the
 * constructor drive SqlUtil when writing and HashMapUtil when turning result rows back into
 * GeneralInfo or item objects. Query results are read from the RetData list of the returned map,
 * one HashMap per row. Each string value appended straight into SQL here first goes through
 * escapeSql.
 */
package olqa.custom.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import olqa.custom.adapter.DBAdapter;
import olqa.custom.bo.CommonCustomItem;
import olqa.custom.bo.GeneralInfo;
import olqa.util.HashMapUtil;
import olqa.util.sql.SqlUtil;
import olqa.util.sql.cmp.SqlCmpExp;

public class CustomDAO {
	private DBAdapter dbAdapter = DBAdapter.getInstance();
	/**
	 * Maps GeneralInfo properties to topic columns for updates. The id is left out, so an update
	 * never rewrites the key column, which appears only in the where clause.
	 */
	private HashMap generalFieldMapForUpdate = new HashMap();
	private HashMap generalFieldMapForInsert;
	/**
	 * Maps item properties to olqa_custom_item columns for inserts and for reading rows back.
	 */
	private HashMap itemMap = new HashMap();
	public CustomDAO(){
		generalFieldMapForUpdate.put("creator", "ST_CREATOR");
		generalFieldMapForUpdate.put("displayName", "ST_DISPLAY_NAME");
		generalFieldMapForUpdate.put("description", "ST_DESCRIPTION");
		generalFieldMapForUpdate.put("accessId", "ST_ACCESSID");
		generalFieldMapForUpdate.put("funName", "ST_FUN_NAME");
		generalFieldMapForUpdate.put("topicType", "ST_TOPIC_TYPE");
		generalFieldMapForUpdate.put("published", "ST_PUBLISHED");	
		generalFieldMapForUpdate.put("modifiedTime", "ST_MODIFIED_TIME");
		generalFieldMapForUpdate.put("icon", "ST_ICON");
		// The insert map is the update map plus ST_ID. It is also used when reading rows, so
		// fetched objects get their id.
		generalFieldMapForInsert = (HashMap)generalFieldMapForUpdate.clone();
		generalFieldMapForInsert.put("id", "ST_ID");

		itemMap.put("customId", "st_custom_id");
		itemMap.put("configType", "st_config_type");
		itemMap.put("field", "st_field");
		itemMap.put("value", "st_value");
		itemMap.put("order", "st_order");
		itemMap.put("remark1", "st_remark1");
		itemMap.put("remark2", "st_remark2");
	}
	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private String escapeSql(String value){
		// Doubles each single quote so a value stays inside its literal; for example, a'b becomes
		// a''b. Null stays null, which StringBuffer appends as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	public void setDBAdapter(DBAdapter adapter){
		this.dbAdapter = adapter;
	}
	public void updateGeneralInfo(GeneralInfo generalInfo){
		// Chooses between update and insert by first reading the row with the same id.
		GeneralInfo tmpGi = this.findGeneralInfoById(generalInfo.getId());
		String sql = "";
		if (tmpGi != null){
			String whereClause = new StringBuffer().append("where st_id='").append(escapeSql(generalInfo.getId())).append("'").toString();
			sql = SqlUtil.createUpdateSql("OLQA_CUSTOM_TOPIC", generalInfo, generalFieldMapForUpdate, whereClause);
		}else{
			sql = SqlUtil.createInsertSql("OLQA_CUSTOM_TOPIC", generalInfo, generalFieldMapForInsert);
		}
		dbAdapter.command(sql);
	}
	public void removeGeneralInfo(String id){
		String sql = new StringBuffer().append("delete from OLQA_CUSTOM_TOPIC where st_id='").append(escapeSql(id)).append("'").toString();
		dbAdapter.command(sql);
	}
	public GeneralInfo findGeneralInfoById(String id){
		String sql = new StringBuffer().append("select * from olqa_custom_topic t where t.st_id='").append(escapeSql(id)).append("'").toString();
    	HashMap resultMap = dbAdapter.query(sql);
		// Only the first row is used, and a missing or empty RetData list gives null.
		ArrayList lines = (ArrayList)resultMap.get("RetData");
		if (lines != null && lines.size() > 0){
			HashMap map = (HashMap)lines.get(0);
			return (GeneralInfo)HashMapUtil.evaluateObject(new GeneralInfo(),map,generalFieldMapForInsert);
		}else{
			return null;
		}
	}
	public ArrayList findGeneralInfoByFun(String funName){
		String sql = new StringBuffer().append("select * from olqa_custom_topic t where t.ST_FUN_NAME='").append(escapeSql(funName)).append("'").toString();
		HashMap resultMap = dbAdapter.query(sql);
		ArrayList lines = (ArrayList)resultMap.get("RetData");
		ArrayList giResult = new ArrayList();
		// The null check in the loop condition turns a missing RetData into an empty list.
		for(int i=0;lines != null && i<lines.size();i++){
			HashMap map = (HashMap)lines.get(i);
			GeneralInfo info = (GeneralInfo)HashMapUtil.evaluateObject(new GeneralInfo(),map,generalFieldMapForInsert);
			giResult.add(info);
		}
		return giResult;	 
	}
	public ArrayList findGeneralInfoByFun(String funName, String topicType,
			SqlCmpExp exp) {
		String sql = new StringBuffer().append(
				"select * from olqa_custom_topic t where t.ST_FUN_NAME='")
				.append(escapeSql(funName)).append("' and t.ST_TOPIC_TYPE='").append(
						escapeSql(topicType)).append("'").toString();
		String paraWhereSql = SqlUtil.createWhereSql(generalFieldMapForInsert,
				exp);
		// Extra conditions from exp are joined with "and" only when SqlUtil returns a non-blank
		// clause. The insert map lets them filter on id as well.
		if (!paraWhereSql.trim().equals("")) {
			sql = new StringBuffer().append(sql).append(" and ").append(
					paraWhereSql).toString();
		}

		HashMap resultMap = dbAdapter.query(sql);
		ArrayList lines = (ArrayList) resultMap.get("RetData");
		ArrayList giResult = new ArrayList();
		for (int i = 0; lines != null && i < lines.size(); i++) {
			HashMap map = (HashMap) lines.get(i);
			GeneralInfo info = (GeneralInfo) HashMapUtil.evaluateObject(
					new GeneralInfo(), map, generalFieldMapForInsert);
			giResult.add(info);
		}
		return giResult;		
	}
	public String[] findConfigTypesById(String customId){
		// Grouping returns each config type once.
		String sql = new StringBuffer().append("select st_config_type from olqa_custom_item t where t.st_custom_id='").append(escapeSql(customId)).append("' group by st_config_type").toString();
    	HashMap resultMap = dbAdapter.query(sql);
		ArrayList lines = (ArrayList)resultMap.get("RetData");
		// With no RetData the array has length 0.
		String[] result = new String[lines == null ? 0 : lines.size()];
		for(int i=0;lines != null && i<lines.size();i++){
			HashMap map = (HashMap)lines.get(i);
			result[i] = HashMapUtil.popValueWithoutCase(map, "st_config_type");
		}
		return result;
	}
	public void removeItmesByType(String customId,String configType){
		String sql = new StringBuffer().append("delete from olqa_custom_item where st_custom_id='").append(escapeSql(customId)).append("' and st_config_type='").append(escapeSql(configType)).append("'").toString();
		dbAdapter.command(sql);
	}
	public void removeItemsByTopic(String customId){
		String sql = new StringBuffer().append("delete from olqa_custom_item where st_custom_id='").append(escapeSql(customId)).append("'").toString();
		dbAdapter.command(sql);
	}
	public void insertItem(CommonCustomItem item){
		String sql = SqlUtil.createInsertSql("olqa_custom_item",item,itemMap);
		dbAdapter.command(sql);
	}
	/**
	 * 按order字段顺序排列
	 */
	public ArrayList findItemByType(String customId,String configType,String itemClassName){
		// A null or empty id or type returns an empty list without querying.
		if (customId == null || "".equals(customId) || configType == null || "".equals(configType)){
			return new ArrayList();
		}else{
			String sql = new StringBuffer().append("select * from olqa_custom_item t where t.st_custom_id='").append(escapeSql(customId)).append("' and t.st_config_type='").append(escapeSql(configType)).append("' order by st_order").toString();
	    	HashMap resultMap = dbAdapter.query(sql);
			ArrayList lines = (ArrayList)resultMap.get("RetData");
			ArrayList result = new ArrayList();
			if (lines != null && lines.size() > 0){
				Iterator iter = lines.iterator();
				while(iter.hasNext()){
					HashMap tmpMap = (HashMap)iter.next();
					CommonCustomItem item = null;
					try {
						// itemClassName must name a CommonCustomItem class with a no-argument
						// constructor. If loading fails, the stack trace is printed and a null
						// item is still passed on.
						item = (CommonCustomItem)Class.forName(itemClassName).newInstance();
					} catch (Exception e) {
						e.printStackTrace();
					}
					result.add(HashMapUtil.evaluateObject(item, tmpMap, itemMap));
				}
			}
			return result;
		}
	}
	public void copyItemConfig(String customId,String newCustomId){
		// The target's old items are deleted first, so the copy replaces them. customId and
		// newCustomId must differ, or the delete leaves nothing to copy.
		String sql = new StringBuffer().append("delete from olqa_custom_item where st_custom_id='").append(escapeSql(newCustomId)).append("'").toString();
		dbAdapter.command(sql);
		// One insert-select copies every item column and puts newCustomId in as a literal in place
		// of the source id.
		sql = new StringBuffer().append("insert into olqa_custom_item(st_custom_id,st_config_type,st_field,st_value,st_order,st_remark1,st_remark2) select '")
		.append(escapeSql(newCustomId)).append("',st_config_type,st_field,st_value,st_order,st_remark1,st_remark2 from olqa_custom_item where st_custom_id='").append(escapeSql(customId)).append("'").toString();
		dbAdapter.command(sql);		
	}
}
