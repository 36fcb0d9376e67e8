/*
 * Produces the JSON for a function tree where each accessible function node lists the request's
 * custom reports, searches and dashboards as leaf children. getReportTreeJson picks the whole tree
 * or a subtree from request parameters, has the recursive parseFunTree prune and decorate it in
 * place, optionally relabels the root, and serializes it as a one-element JSON array. parseFunTree
 * returns null to tell the calling loop to remove that node from its parent's children list.
 */
package olqa.custom.util.web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.sf.json.JSONObject;

import olqa.custom.domain.CustomTopic;
import olqa.custom.domain.DefaultCustomTopic;
import olqa.custom.domain.access.CustomAccessHandler;
import olqa.custom.factory.OlqaCustomServiceFactory;
import olqa.custom.service.OlqaCustomService;
import olqa.dashboard.domain.DefaultDashboard;
import olqa.dashboard.factory.DashboardServiceFactory;

import wad2.tools.funManager.FunManagerHelper;
import wad2.tools.funManager.FunTreeHelper;
import wad2.vdm.OlqaFunction;

public class FunTreeJsonHelper {
	

	/**
	 * olqa_funtree_root picks a subtree (blank means the whole tree), olqa_funtree_name relabels
	 * the root, and olqa_funtree_hidefun controls hiding functions with no topics. Returns an
	 * empty string when no tree is found.
	 */
	public String getReportTreeJson(HttpServletRequest request) { 

		String funTreeRoot = request.getParameter("olqa_funtree_root");  
		String funTreeRootName = request.getParameter("olqa_funtree_name");
        	String hideUndefinedFun = request.getParameter("olqa_funtree_hidefun");
		HashMap funTree =null;
	     
	        if(funTreeRoot!=null&&!"".equals(funTreeRoot.trim())){
	        	funTree = new FunTreeHelper().getFunTree(funTreeRoot);
	        }else{
	        	 funTree = new FunTreeHelper().getFunTree();
	        }
		if(funTree==null){
			return "";
		}
		boolean hideUnFun = false;
		if(hideUndefinedFun!=null&&!"".equals(hideUndefinedFun)){
			// Boolean.valueOf is true only for "true" in any case; any other text leaves hiding
			// off.
			hideUnFun = Boolean.valueOf(hideUndefinedFun);
		}
		// The tree is changed in place; the returned map is not used here.
		parseFunTree(funTree, request,hideUnFun);
		if(funTreeRootName==null||"".equals(funTreeRootName)||funTree==null){
		}else{
			funTree.put("text", escapeHtml(funTreeRootName));
		}
        JSONObject jsonObj = JSONObject.fromObject(funTree);
	    return "[" + jsonObj.toString()+"]";
	
	}
	
	
	/**
	 * Same entity escaping as for the catalog tree, e.g. "a\"b" becomes "a&quot;b".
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

	/**
	 * Every visited node first gets the folder icon; the node's fate is then decided when the loop
	 * reaches its "type" entry, and a node with no "type" key is returned unchanged.
	 */
	public HashMap parseFunTree(HashMap result,HttpServletRequest request, boolean hideUnFun){
		CustomAccessHandler accessHandler = OlqaCustomServiceFactory.createService().getAccessHandler();
    	result.put("icon", "../../ext/resources/images/default/tree/folder.gif");
    	Iterator itr = result.entrySet().iterator();
    	while(itr.hasNext())
    	{
    		Map.Entry entry = (Map.Entry)itr.next();  
    		String key = (String)entry.getKey();
    		if("type".equals(key)){
    			if("fun".equals((String)entry.getValue())){
    				String fun = (String)result.get("id");

    				OlqaFunction funcConfig = FunManagerHelper.getInstance().getFuncConfig(fun);

    				// A function is dropped when it has no configuration or its configuration sets
    				// editable to "false".
    				if(funcConfig==null||funcConfig!=null&&"false".equals(funcConfig.editable)){
    					return null;
    				}
    				String accessId = (result.get("accessId")==null)?null:(String)result.get("accessId");
    				boolean funReport = accessHandler.hasFunReportAccess(request,accessId);
    				boolean funSearch = accessHandler.hasFunSearchAccess(request,accessId);
					boolean funDashboard = accessHandler.hasFunDashboardAccess(request,accessId);
    				// The node is kept if the request has any one of report, search or dashboard
    				// access.
    				if(funReport||funSearch||funDashboard){
    					
    				}else{
    					return null;
    				}
					OlqaCustomService service = OlqaCustomServiceFactory.createService();
					service.getAccessHandler();
    				ArrayList customTopics = new ArrayList();
    				boolean isLeaf = true;
    				if(funReport){
    					customTopics = OlqaCustomServiceFactory.createService().findCustomReportWithAccess(fun,request);
    				}
    				ArrayList customSearch = new ArrayList();
    				if(funSearch){
    					customSearch = OlqaCustomServiceFactory.createService().findCustomSearchWithAccess(fun,request);
    				}
    				// Topics are gathered in the order reports, searches, dashboards, each list
    				// fetched only when that access is held.
    				customTopics.addAll(customSearch);
					ArrayList customDashboard = new ArrayList();
					if(funDashboard){
						customDashboard = DashboardServiceFactory.createService().findDashboardWithAccess(fun,request);
					}
					customTopics.addAll(customDashboard);
					
					ArrayList alCustom = new ArrayList();
					
					if(customTopics.size()>0){
						isLeaf = false;
	    				for(int i=0; i<customTopics.size(); i++){
	    					CustomTopic dct = (CustomTopic)customTopics.get(i);
	    					
	    					HashMap temp = new HashMap();
		    				temp.put("id", dct.getGeneralInfo().getId());
		    				temp.put("text", dct.getGeneralInfo().getDisplayName());
		    				temp.put("type", dct.getGeneralInfo().getTopicType());
		    				temp.put("leaf", Boolean.TRUE);
		    				if(dct.isPublished()){
		    					String dtcIcon = dct.getGeneralInfo().getIcon();
		    					if(dtcIcon!=null&&!"".equals(dtcIcon)){
		    						temp.put("icon", dtcIcon);
		    					}else{
		    						temp.put("icon", "./custom/images/publish.gif");
		    					}
		    				}
		    				// canEdit is set from the access check that matches the topic type; a
		    				// topic of another type has no canEdit key.
		    				if(dct.getGeneralInfo().getTopicType().equals(DefaultCustomTopic.CUSTOM_REPORT_TOPIC)){
			    				temp.put("canEdit",new Boolean(accessHandler.canEditReport(request, dct)) );
		    				}else if(dct.getGeneralInfo().getTopicType().equals(DefaultCustomTopic.CUSTOM_SEARCH_TOPIC)){
			    				temp.put("canEdit",new Boolean(accessHandler.canEditSearch(request, dct)) );
		    				}else if(dct.getGeneralInfo().getTopicType().equals(DefaultDashboard.CUSTOM_DASHBOARD)) {
								 temp.put("canEdit",new Boolean(accessHandler.canEditDashboard(request, dct)) );
							 }
		    				alCustom.add(temp);
	    				}
					}					
    				// With hideUnFun a function with no topics is removed; otherwise it stays with
    				// an empty children list and leaf=true, because isLeaf turns false only when
    				// topics were found.
    				if(alCustom.size()==0&&hideUnFun){
    					return null;
    				}
    				result.put("children", alCustom);
    				result.put("leaf", isLeaf);
    				return result;
    			}else{// folder
    				// Any type other than "fun" is handled as a folder; null or empty child maps
    				// are skipped and stay in the list, and a child returning null is removed with
    				// i stepped back so the shifted element is not skipped.
    				ArrayList alChildren = (ArrayList)result.get("children");
    				for(int i=0; i<alChildren.size(); i++){
    					HashMap hmChild = (HashMap)alChildren.get(i);
    					if(hmChild != null&&hmChild.size()>0){
    						HashMap map = parseFunTree(hmChild,request,hideUnFun);
    	    				if(map==null){
    	    					alChildren.remove(i);
    	    					i--;
    	    				}
    					}
    				}
    				// A folder with no children left is itself removed; one with children falls
    				// out of the loop and is returned at the end.
    				if(alChildren.size()==0){
    					
        				return null;
    				}
    			}
    		}
    	}
 
    	return result;
	}

}
