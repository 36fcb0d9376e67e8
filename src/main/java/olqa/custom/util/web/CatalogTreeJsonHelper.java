/*
 * Builds the maps behind tree JSON (id, text, type, leaf, icon, children) from two sources: a
 * CustomCatalog of folder and topic items, and the function tree from FunTreeHelper.
 * getExtTreeJson walks the catalog through the recursive toExtTreeHashMap, which hides topics the
 * request may not view or edit, hides topics whose function has no configuration, and deletes from
 * the saved catalog any topic that no longer loads. getCheckedTreeMap prunes the function tree in
 * place to accessible functions and to folders that keep at least one child; in both walks a null
 * return tells the parent to drop the node.
 */
package olqa.custom.util.web;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import olqa.custom.bo.CatalogCustomItem;
import olqa.custom.domain.DefaultCustomTopic;
import olqa.custom.domain.access.CustomAccessHandler;
import olqa.custom.domain.configs.CustomCatalog;
import olqa.custom.factory.OlqaCustomServiceFactory;

import wad2.tools.funManager.FunManagerHelper;
import wad2.tools.funManager.FunTreeHelper;
import wad2.vdm.OlqaFunction;

public class CatalogTreeJsonHelper {
	
	/**
	 * The root item has a null configType, so its map is never null here; it is wrapped in
	 * brackets to form a one-element JSON array.
	 */
	public String getExtTreeJson( CustomCatalog customCatalog, HttpServletRequest request) {
		CatalogCustomItem catalogItem = customCatalog.getRootNode();
		HashMap rootMap = toExtTreeHashMap(customCatalog, catalogItem, request);

		JSONObject jsonObj = JSONObject.fromObject(rootMap);
		return ("[" + jsonObj.toString() + "]");
	}
	
	public HashMap toExtTreeHashMap(CustomCatalog customCatalog,CatalogCustomItem catalogItem, HttpServletRequest request) {
		HashMap map = new HashMap();
		// Root label: the olqa_funtree_name request parameter, HTML-escaped, or the built-in
		// default when the parameter is missing or empty.
		if (catalogItem.configType == null) { //root node
			String funTreeRootName = request.getParameter("olqa_funtree_name");  
			map.put("id", "root");
			map.put("order", "0");
			 if(funTreeRootName==null||"".equals(funTreeRootName)){
	        		map.put("text", "自定义主题");//默认根名称;
	        	}else{
	        		map.put("text", escapeHtml(funTreeRootName));
	        	}
			map.put("leaf", Boolean.FALSE);
			map.put("type", CustomCatalog.FOLDER);
			map.put("icon", "../../ext/resources/images/default/tree/folder.gif");
		} else if (catalogItem.value.equals(CustomCatalog.LEAF)) { // leaf node,topic node
			DefaultCustomTopic dtc = DefaultCustomTopic.loadById(catalogItem.field);
	    	if(dtc==null){
	    		// Building the tree can therefore rewrite the stored catalog as a side effect.
	    		customCatalog.removeNode(catalogItem.field);
	    		customCatalog.save();
	    		return null;
	    	}
	    	String funName = dtc.getGeneralInfo().getFunName();
	    	OlqaFunction funcConfig = FunManagerHelper.getInstance().getFuncConfig(funName);
	        if(funcConfig==null){//not in the funTree
	        	return null;
	        }
	        CustomAccessHandler accessHandler = OlqaCustomServiceFactory.createService().getAccessHandler();
	        // The && clauses bind first, so a node is kept only if it is a report topic the
	        // request can edit or view, or a search topic it can edit or view; a topic of any
	        // other type is hidden.
	        if(dtc.isReportTopic() && (accessHandler.canEditReport(request, dtc)||accessHandler.canViewReport(request, dtc))||
	        		dtc.isSearchTopic() && (accessHandler.canEditSearch(request, dtc)||accessHandler.canViewSearch(request, dtc))
	        		){
	        	
	        }else{
	        	return null;
	        }
			map.put("id", catalogItem.field);
			map.put("order", catalogItem.order);
			map.put("text", dtc.getGeneralInfo().displayName);
			map.put("type", dtc.getGeneralInfo().getTopicType());
			map.put("leaf", Boolean.TRUE);
			// Unpublished topics get no icon key at all.
			if(dtc.isPublished()){
				String dtcIcon = dtc.getGeneralInfo().getIcon();
				if(dtcIcon!=null&&!"".equals(dtcIcon)){
					map.put("icon", dtcIcon);
				}else{
					map.put("icon", "./custom/images/publish.gif");
				}
			}
			
		} else { // folder node
			map.put("id", catalogItem.field);
			map.put("order", catalogItem.order);
			map.put("text", catalogItem.value);
			map.put("type", CustomCatalog.FOLDER);
			map.put("leaf", Boolean.FALSE);
			String foldIcon = catalogItem.getIcon();
			if(foldIcon!=null&&!"".equals(foldIcon)){
				map.put("icon", foldIcon);
			}else{
				map.put("icon", "../../ext/resources/images/default/tree/folder.gif");
			}
			// With debug=true the folder's field is shown as the tooltip.
			if("true".equals(request.getParameter("debug"))){
				map.put("qtip", catalogItem.getField());
			}
		}
		// Children are built recursively for every node type; a null child (hidden or removed
		// topic) is skipped.
		ArrayList childrenList = catalogItem.getChildren();
		ArrayList retrunList = new ArrayList();
		for (int i = 0; i < childrenList.size(); i++) {
			CatalogCustomItem node = (CatalogCustomItem) childrenList.get(i);
			HashMap childrenMap = toExtTreeHashMap(customCatalog,node, request);
			if(childrenMap!=null){
			    retrunList.add(childrenMap);
			}
		}
		map.put("children", retrunList);
		// expanded is set only when no child survived.
		if (retrunList.size() == 0) {
			map.put("expanded", Boolean.TRUE);
		}
		return map;
	}
	
	
	/**
	 * Replaces the five HTML-significant characters with entities so request text is shown
	 * literally; for example "A&B" becomes "A&amp;B" and "<x>" becomes "&lt;x&gt;".
	 */
	private static String escapeHtml(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public HashMap getCheckedTreeMap(HttpServletRequest request) {
		FunTreeHelper funTreeHelper = new FunTreeHelper();
		HashMap treeMap = funTreeHelper.getFunTree();
		return toCheckedTreeMap(treeMap, request);
	}

	/**
	 * Mutates the map and its children lists in place. A "fun" node survives only with report or
	 * search access and gets checked=false; a "dir" node survives only if a child survives; other
	 * types are kept. Every node must carry a children list, since it is read without a null
	 * check.
	 */
	public HashMap toCheckedTreeMap(HashMap map, HttpServletRequest request) {
		CustomAccessHandler accessHandler = OlqaCustomServiceFactory.createService().getAccessHandler();
		String accessId = (map.get("accessId")==null)?null:(String)map.get("accessId");
		boolean funReport = accessHandler.hasFunReportAccess(request,accessId);
		boolean funSearch = accessHandler.hasFunSearchAccess(request,accessId);
		if (map.get("type").toString().equals("fun")) {
			if(funReport||funSearch){
				map.put("checked", Boolean.FALSE);
			}else{
				return null;
			}
		}
		ArrayList list = (ArrayList) map.get("children");
		for (int i = 0; i < list.size(); i++) {
			HashMap childMap = (HashMap) list.get(i);
			childMap = toCheckedTreeMap(childMap, request);
			if (childMap == null) {
				// Stepping i back after a removal revisits the slot the next element shifted into;
				// removing index 1 of [a,b,c] moves c to index 1, which the loop then checks.
				list.remove(i);
				i--;
			}
		}
		if (list.size() == 0 && map.get("type").toString().equals("dir")) {
			return null;
		}

		return map;
	}

}
