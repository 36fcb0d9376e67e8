/*
 * Looks up the result definition for one function id and walks its child objects. For each content
 * object whose hidden flag is not "true", it builds a store-field map (name, mapping) and a
 * grid-column map (header, align, dataIndex, id), both keyed by the object's name. It then prints
 * both lists as JSON arrays.
 */
package wad2.onekey.search.testcase;

import java.util.ArrayList;
import java.util.HashMap;

import junit.framework.TestCase;

import net.sf.json.JSONArray;

import wad2.model.BaseStructure;
import wad2.tools.funManager.FunResultHelper;
import wad2.vdm.result;
import wad2.vdm.resultObject;
import wad2.vdm.result_content;

public class ResultTest extends TestCase {

	public void test() {
		result fResult = FunResultHelper.getInstance().getResultByFunId("chengbanjigou");

		BaseStructure bsResultObject = fResult.childObjects;
		ArrayList storeList = new ArrayList();
		ArrayList columnList = new ArrayList();

		for (int i = 0; i < bsResultObject.size(); i++) {
			resultObject rObject = (resultObject) bsResultObject.get(i);

			// The type is the class name after its first underscore, so "wad2.vdm.result_content"
			// gives "content"; a name with no underscore gives indexOf -1 and the whole name is
			// kept.
			String sObjectType = rObject.getClass().getName().substring(
					rObject.getClass().getName().indexOf("_") + 1);
			// 如果结果对象是内容类型，则取最后一层的显示内容
			if ("content".equals(sObjectType) && !"true".equals(((result_content) bsResultObject.get(i)).hidden)) {

				HashMap map = new HashMap();
				map.put("name", rObject.getName());//ext的field
				map.put("mapping", rObject.getName());//返回的json数据的变量名称
				storeList.add(map);
				
				// A new map is needed here because the store map was already added to storeList,
				// and reusing it would put the column keys into that entry.
				map = new HashMap();
				map.put("header", rObject.getDisplayName());
				map.put("align", "center");
				map.put("dataIndex", rObject.getName());
				map.put("id", rObject.getName());
				columnList.add(map);
			}
		}

		//每一项都用map保存
		JSONArray store = JSONArray.fromObject(storeList);
		System.out.println(store.toString());
		
		JSONArray column = JSONArray.fromObject(columnList);
		System.out.println(column.toString());
		
	}
}
