/*
 * Turns the bindings of one formal dictionary code into a JSON array of maps, one per bound outer
 * entry, holding its table name, id, code and name.
 */
package wad2.dic.dicbind.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.sf.json.JSONArray;

import wad2.dic.dicbind.domain.DicBinder;
import wad2.dic.dicbind.factory.DicBindServiceFactory;
import wad2.dic.dicbind.service.DicBindService;

public class DicBindJsonHelper {
	private DicBindService dicBinderService = DicBindServiceFactory.createDefaultBindService();
    public String getDicBindJson(String stDicCode) {
                JSONArray jsonary = null;
                // The list comes from the shared bind service, so an unknown code gives an empty
                // list and the result "[]".
                ArrayList alDicBinder = dicBinderService.findBindByFormalDic(stDicCode);
                ArrayList alGridData = new ArrayList();

                HashMap hmBinder = null;
                DicBinder dicBinder = null;
                Iterator itr = alDicBinder.iterator();
                while(itr.hasNext()){
                    dicBinder = (DicBinder)itr.next();

                    hmBinder = new HashMap();
                    hmBinder.put("tableName", dicBinder.getOuterDic().getTableName());
                    hmBinder.put("id", dicBinder.getOuterDic().getId());
                    hmBinder.put("code", dicBinder.getOuterDic().getCode());
                    hmBinder.put("name", dicBinder.getOuterDic().getName());
                    alGridData.add(hmBinder);
                }
                jsonary = JSONArray.fromObject(alGridData);
                // Every double quote becomes a single quote, including any inside a value, so
                // {"id":"7"} is returned as {'id':'7'}.
                return jsonary.toString().replaceAll("\"", "'");

    }
}
