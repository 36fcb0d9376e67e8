/*
 * Builds a function tree from request parameters and reduces it to a nested map for a checkable
 * tree. getCheckedTreeMap loads the tree and has FunTreeJsonHelper turn it into maps.
 * toCheckedTreeMap then prunes those maps recursively and in place.
 */
package olqa.dashboard.util.web;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import olqa.custom.domain.access.CustomAccessHandler;
import olqa.custom.factory.OlqaCustomServiceFactory;
import olqa.custom.util.web.FunTreeJsonHelper;

import wad2.tools.funManager.FunTreeHelper;

public class DashboardJsonHelper {

	public HashMap getCheckedTreeMap(HttpServletRequest request, String type) {

		String funTreeRoot = request.getParameter("olqa_funtree_root");
		request.getParameter("olqa_funtree_name");
		String hideUndefinedFun = request.getParameter("olqa_funtree_hidefun");
		HashMap funTree = null;
		// A root that is blank after trimming counts as absent, so the default tree is loaded.
		if (funTreeRoot != null && !"".equals(funTreeRoot.trim())) {
			funTree = new FunTreeHelper().getFunTree(funTreeRoot);
		} else {
			funTree = new FunTreeHelper().getFunTree();
		}
		if (funTree == null)
			return null;
		boolean hideUnFun = false;
		if (hideUndefinedFun != null && !"".equals(hideUndefinedFun)) {
			// Only a case-insensitive "true" sets the flag; any other text leaves it false.
			hideUnFun = Boolean.valueOf(hideUndefinedFun).booleanValue();
		}
		FunTreeJsonHelper funTreeHelper = new FunTreeJsonHelper();
		HashMap treeMap = funTreeHelper.parseFunTree(funTree, request, hideUnFun);
		// 初步完成map
		return toCheckedTreeMap(treeMap, type, request);

	}

	public HashMap toCheckedTreeMap(HashMap map, String type, HttpServletRequest request) {

		CustomAccessHandler accessHandler = OlqaCustomServiceFactory.createService().getAccessHandler();
		String accessId = map.get("accessId") == null ? null : (String) map.get("accessId");

		accessHandler.hasFunReportAccess(request, accessId);
		accessHandler.hasFunSearchAccess(request, accessId);
		
		// Every node needs a type entry, or this line throws. Example: with type X, nodes of type
		// dir, fun or X are kept and all others return null.
		String mapType = map.get("type").toString();
		if (!mapType.equals("dir") && !mapType.equals("fun") && !mapType.equals(type))
			return null;

		if (mapType.equals(type))
			map.put("checked", Boolean.FALSE);
		ArrayList list = (ArrayList) map.get("children");
		list = list == null ? new ArrayList() : list;
		for (int i = 0; i < list.size(); i++) {
			HashMap childMap = (HashMap) list.get(i);
			childMap = toCheckedTreeMap(childMap, type, request);
			if (childMap == null) {
				// Removing shifts later children left, so the index steps back to revisit this
				// slot.
				list.remove(i);
				i--;
			}
		}

		// Only directories are dropped when they end up empty. A directory whose only child was
		// pruned therefore disappears too, while a childless fun or X node stays.
		if (list.size() == 0){
			if(mapType.equals("dir"))
				return null;
		}	
		return map;
	}
}
