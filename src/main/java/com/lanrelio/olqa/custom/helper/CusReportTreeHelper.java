/*
 * Builds a JSON tree of functions with their custom statistic reports hung beneath them.
 * getReportTreeJson fetches the function tree as nested maps and lets parseFunTree rewrite it in
 * place. It then serialises the root and wraps it in brackets. parseFunTree gives each node of
 * type fun its reports as leaf children, and it recurses through the children list of any other
 * typed node.
 */
package com.lanrelio.olqa.custom.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.json.JSONObject;

import wad2.model.OutputStructure;
import wad2.tools.funManager.FunTreeHelper;

public class CusReportTreeHelper {

	public CusReportTreeHelper() {

	}

	/**
	 * Get report TreeJson Object
	 * 
	 * @return jsonStr is return String
	 */
	public String getReportTreeJson(String[] accessId) {

		HashMap funTree = new FunTreeHelper().getFunTree();
		parseFunTree(funTree, accessId);
		JSONObject jsonObj = JSONObject.fromObject(funTree);
		// The brackets turn the single root object into a one-element JSON array.
		return "[" + jsonObj.toString() + "]";

	}

	/**
	 * Recursively attaches the custom reports of each function node as its children.
	 * 
	 * @param funTreeObj
	 */
	private void parseFunTree(HashMap funTreeObj, String[] accessId) {

		Iterator itr = funTreeObj.entrySet().iterator();
		Map.Entry entry;
		String key;

		while (itr.hasNext()) {

			entry = (Map.Entry) itr.next();
			key = (String) entry.getKey();

			// Only the type entry triggers any work, and other keys are passed over. A fun node's
			// own id is used as the ST_FORMNAME that selects its reports.
			if ("type".equals(key)) {
				if ("fun".equals((String) entry.getValue())) {
					CustomStatisticHelper customStatisticHelper = new CustomStatisticHelper();
					HashMap param = new HashMap();
					String fun = (String) funTreeObj.get("id");
					// This is set before the lookup, so a function node stays non-leaf even when
					// no report is found and no children are added.
					funTreeObj.put("leaf", false);
					param.put("ST_FORMNAME", fun);
					OutputStructure osCustomReport = customStatisticHelper
							.getCusStatistic(param, false, -1,-1);
					// children is replaced only when the lookup succeeds with at least one record.
					// Each record becomes a report leaf with id from ST_NAME and text from
					// ST_DISPLAYNAME.
					if(osCustomReport.success() && osCustomReport.getTotalRecord()>0){
						ArrayList alCustom = new ArrayList();
						for(int i=0;i<osCustomReport.getTotalRecord();i++){
							HashMap temp = new HashMap();
							temp.put("id", osCustomReport.getSinglevalueString("ST_NAME",i));
							temp.put("text", osCustomReport.getSinglevalueString("ST_DISPLAYNAME",i));
							temp.put("type", "report");
							temp.put("leaf", true);
							alCustom.add(temp);
						}
						funTreeObj.put("children", alCustom);
					}
					// put has just added new keys to the map being iterated, so the loop must stop
					// here rather than advance the HashMap iterator again.
					break;
					
				} else {
					// Any other type is treated as a group that has a children list. Each
					// non-empty child map is processed recursively, and null or empty children are
					// skipped.
					ArrayList alChildren = (ArrayList) funTreeObj.get("children");
					for (int i = 0; i < alChildren.size(); i++) {
						HashMap hmChild = (HashMap) alChildren.get(i);
						if (hmChild != null && hmChild.size() > 0) {
							parseFunTree(hmChild, accessId);
						}
					}
				}
				
			}
		}
	}

	public static void main(String[] args) {

		
	}

}
