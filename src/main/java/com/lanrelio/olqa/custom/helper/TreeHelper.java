/*
 * Loads, renders and deletes tree groups stored in OLQA_TREEGROUP_INFO, together with the custom
 * query and statistic objects filed under each group. initTree fills the shared treeGroup field
 * from one group row plus the names of its child groups and objects; getHtmlTree and
 * addChildObject then work on that field, so initTree must run first. Every read goes through
 * getTreeGroup, which builds a filtered select and opens and closes its own connection on each
 * call. deleteTreeGroup recurses through child groups and objects on one connection and commits
 * only in a call made with isCommit true, which its recursive calls never pass.
 */
package com.lanrelio.olqa.custom.helper;

import com.lanrelio.olqa.common.CustomException;
import com.lanrelio.olqa.common.TreeGroup;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import olqa.custom.factory.OlqaCustomServiceFactory;

import wad2.dbaccess.DB;
import wad2.model.OutputStructure;
import wad2.util.Log;

public class TreeHelper {
	 /**
	  * Shared state between methods: initTree overwrites its fields only when the named group
	  * exists, so a failed lookup leaves whatever an earlier call stored.
	  */
	 public TreeGroup treeGroup = new TreeGroup();
	
	 
	/**
	 * Init Tree Structure
	 * @param stTreeGroupName
	 * @param stUserId
	 * @param stIsSysDefine
	 */
	 public void initTree(String stTreeGroupName,String stUserId,String stIsSysDefine) {
		 
		 try {
			 HashMap hmParams = new HashMap();
			 hmParams.put("ST_NAME", stTreeGroupName);
			 OutputStructure osTreeGroup = getTreeGroup(hmParams,false,0,0);
			 
			 // When no row matches the name, treeGroup is left untouched and no error is raised.
			 if(osTreeGroup.success() && osTreeGroup.getAbsoluteTotalRecord() > 0) {
				 treeGroup.treeGroupName = stTreeGroupName;
				 treeGroup.displayName = osTreeGroup.getSinglevalueString("ST_DISPLAYNAME", 0);
				 treeGroup.description = osTreeGroup.getSinglevalueString("ST_DESCRIPTION", 0);
				 treeGroup.creator = stUserId;
				 // Always set to false whatever stIsSysDefine says; that argument only filters the
				 // child group and object lookups.
				 treeGroup.isSysDefine = false;
				 treeGroup.childTreeGroup = getChildGroupNames(stTreeGroupName,stUserId,stIsSysDefine);
				 treeGroup.customObjectList = getCustomObjectNames(stTreeGroupName,stUserId,stIsSysDefine);
				 treeGroup.parentGroup = osTreeGroup.getSinglevalueString("ST_PARENTGROUP", 0);
			 }
			 
		 }catch(Exception e){
			 // Any failure, including the RuntimeException thrown by getTreeGroup, is logged and
			 // swallowed, so treeGroup may end up with only some of its fields updated.
			 Log.exp("ERROR IN TreeHelper@initTree", e);
		 }
	 }
	
	 
	/**
	 * Get Child Tree Group Name By Parent Tree Group Name
	 * @param stParentName
	 * @param stUserId
	 * @param stIsSysDefine
	 * @return
	 * @throws Exception
	 */
	 public ArrayList getChildGroupNames(String stParentName,String stUserId,String stIsSysDefine)
	     throws Exception{
		 
		 ArrayList alChildGroupName = new ArrayList();
		 // myself params
		 HashMap hmParams = new HashMap();
		 // system params
		 HashMap hmParamsSys = new HashMap();
		
		 // getTreeGroup skips null or empty values, so an empty stUserId or stIsSysDefine simply
		 // drops that filter.
		 hmParams.put("ST_PARENTGROUP", stParentName);
		 hmParams.put("ST_ISSYSDEFINE", stIsSysDefine);
		 hmParams.put("ST_CREATOR", stUserId);
		
		 hmParamsSys.put("ST_PARENTGROUP", stParentName);
		 hmParamsSys.put("ST_ISSYSDEFINE", "1");
		
		 // Two lookups: the caller's own children filtered by parent, flag and creator, and system
		 // children filtered by parent and flag "1" with any creator.
		 OutputStructure osChildGroup = getTreeGroup(hmParams,false,0,0);
		 OutputStructure osChildGroupSys = getTreeGroup(hmParamsSys,false,0,0);
		
		 // System children are added first, so they come before the user's own groups in the
		 // returned list.
		 if(osChildGroupSys.success()) {
			for(int i = 0; i < osChildGroupSys.getAbsoluteTotalRecord();i++) {
				alChildGroupName.add(osChildGroupSys.getSinglevalueString("ST_NAME",i));
			}
		 }
		
		 if(osChildGroup.success()){
			 for(int i = 0; i < osChildGroup.getAbsoluteTotalRecord();i++) {
				alChildGroupName.add(osChildGroup.getSinglevalueString("ST_NAME",i));
			}
		 }
		
		 return alChildGroupName;
	 }
	
	 
	 /**
	  * Get Object(Query / Statistic) By it's groupName
	  * @param stParentName
	  * @param stUserId
	  * @param stIsSysDefine
	  * @return
	  */
	 public ArrayList getCustomObjectNames(String stParentName,String stUserId,String stIsSysDefine){
		 ArrayList alCustomObjectNames = new ArrayList();
		 HashMap hmHashMap = new HashMap();
		 hmHashMap.put("ST_GROUPNAME", stParentName);
		 hmHashMap.put("ST_ISSYSDEFINE", stIsSysDefine);
		 hmHashMap.put("ST_CREATOR", stUserId);
		
		 CustomQueryHelper customQueryHelper = new CustomQueryHelper();
		 CustomStatisticHelper customStatisticHelper = new CustomStatisticHelper();
	   
		 // The same filter map goes to both helpers; the result lists query names first, then
		 // statistic names.
		 OutputStructure osCusQuery = customQueryHelper.getCusQuery(hmHashMap,false,0,0);
		 OutputStructure osCusStat = customStatisticHelper.getCusStatistic(hmHashMap,false,0,0);
		
		 if(osCusQuery.success()) {
			for(int i = 0; i < osCusQuery.getAbsoluteTotalRecord();i++) {
				alCustomObjectNames.add(osCusQuery.getSinglevalueString("ST_NAME", i));
			}
		 }
		
		 if(osCusStat.success()){
			 for(int i = 0; i < osCusStat.getAbsoluteTotalRecord();i++) {
			   alCustomObjectNames.add(osCusStat.getSinglevalueString("ST_NAME", i));
			 }
		 }
		
		 return alCustomObjectNames;
	 }
	
	 
	 /**
	  * Escape single quotes for use inside a SQL string literal
	  * @param value
	  * @return
	  */
	 private static String escapeSql(String value) {
		 // Doubles each single quote so the value stays inside a '...' literal, e.g. O'Brien
		 // becomes O''Brien.
		 return value == null ? null : value.replace("'", "''");
	 }

	 /**
	  * Encode text for use inside HTML content or a quoted attribute
	  * @param value
	  * @return
	  */
	 private static String escapeHtml(Object value) {
		 // String.valueOf turns a null argument into the text "null" instead of failing.
		 String text = String.valueOf(value);
		 StringBuffer sb = new StringBuffer(text.length());
		 // Replaces the five markup-significant characters one by one, e.g. a<"b" becomes
		 // a&lt;&quot;b&quot;.
		 for(int i = 0; i < text.length(); i++) {
			 char c = text.charAt(i);
			 switch(c) {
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
	  * Encode text for use inside a single-quoted JavaScript string
	  * @param value
	  * @return
	  */
	 private static String escapeJs(Object value) {
		 // Backslashes are doubled first so that the backslashes added for quotes and line breaks
		 // are not doubled again; e.g. it's becomes it\'s.
		 return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
				 .replace("\r", "\\r").replace("\n", "\\n");
	 }

	 /**
	  * Get Tree Group Info
	  * @param hmParams key=column name,value=value
	  * @param isFuzzyQuery filter
	  * @param intCurrentPage
	  * @param intSizePerPage
	  * @return
	  */
	  public OutputStructure getTreeGroup(HashMap hmParams,boolean isFuzzyQuery,int intCurrentPage,int intSizePerPage){
		  Connection conn = DB.getConnection();
		  try {
			  // The constant 1=1 condition lets every filter be appended with " and " without
			  // tracking whether it is the first.
			  String stSqlGetTreeGroup = "select * from OLQA_TREEGROUP_INFO where 1=1 ";
			  if(hmParams != null && hmParams.size() > 0) {
				  Iterator itr = hmParams.keySet().iterator();
				  while(itr.hasNext()) {
					  String stFieldName = (String)itr.next();
					  // Null or empty values are skipped, so they place no condition on the
					  // result.
					  if(hmParams.get(stFieldName) == null || "".equals((String)hmParams.get(stFieldName))){
						  continue;
					  }
					
					  if(isFuzzyQuery){
						  // Keys are appended as column names as given; e.g. {"ST_NAME":"ab"}
						  // yields "and ST_NAME like '%ab%'" here and "and ST_NAME= 'ab'" in the
						  // exact branch.
						  stSqlGetTreeGroup = stSqlGetTreeGroup + " and " + stFieldName + " like '%" + escapeSql((String)hmParams.get(stFieldName)) + "%'" ;
					  }else{
						  stSqlGetTreeGroup = stSqlGetTreeGroup + " and " + stFieldName + "= '" + escapeSql((String)hmParams.get(stFieldName)) + "'" ;
					  }
				  }
			  }
		   
			  // The result is wrapped into an OutputStructure before the finally block closes the
			  // connection.
			  OutputStructure osTreeGroup = new OutputStructure(DB.query(conn, stSqlGetTreeGroup));
		   
			  return osTreeGroup; 
		   
		  }catch(Exception e) {
			  Log.exp("ERROR IN TreeHelper@getTreeGroup", e);
			  // Failures are rethrown unchecked, so callers such as getChildGroupNames and
			  // getHtmlTree see them without a throws clause.
			  throw new RuntimeException("ERROR IN TreeHelper@getTreeGroup", e);
		  }finally {
			  DB.closeConnection(conn);
		  }
	 }
	
	  
	  /**
	   * Add Child Tree Group
	   * @param stChildTreeGroupName
	   * @param stDisplayName
	   * @param stCreator
	   * @param stParentName
	   * @param stDescription
	   * @param stAccessId
	   * @param isSysDefine
	   */
	  public void addChildTreeGroup(String stChildTreeGroupName,String stDisplayName,String stCreator,String stParentName,String stDescription,String stAccessId,String isSysDefine){
		  Connection conn = DB.getConnection();
		  try {
			  // Every value is quoted through escapeSql, and the value order must match the column
			  // list order.
			  String stSqlInsertTreeGroup = "insert into olqa_treegroup_info (st_name,st_parentgroup,st_creator,st_accessid,st_issysdefine,st_displayname,st_description)" +
			        "values('" + escapeSql(stChildTreeGroupName) + "','" + escapeSql(stParentName) + "','" + escapeSql(stCreator) + "','" + escapeSql(stAccessId) + "','" + escapeSql(isSysDefine) +"','" + escapeSql(stDisplayName) +"','" + escapeSql(stDescription) + "')";
			  
			  OutputStructure osInsert = new OutputStructure(DB.command(conn, stSqlInsertTreeGroup));
		   
			  // A command reported as unsuccessful becomes a CustomException, which the catch
			  // below logs and wraps in a RuntimeException.
			  if(!osInsert.success()){
				  throw new CustomException("INSERT FALSE","TreeHelper@addChildTreeGroup");
			  }
		   
		  }catch(Exception e) {
			  Log.exp("ERROR IN TreeHelper@addChildTreeGroup", e);
			  throw new RuntimeException("ERROR IN TreeHelper@addChildTreeGroup", e);
		  }finally {
			  DB.closeConnection(conn);
		  }
	  }
	
	  
	  /**
	   * Add Object(Query / Statistic) name to the current tree group
	   * @param stChildName
	   */
	  public void addChildObject(String stChildName) {
		  // Changes only the in-memory list that initTree stored and getHtmlTree renders; nothing
		  // is written to the database.
		  treeGroup.customObjectList.add(stChildName);
	  }
	    
	  
	  /**
	   * Delete Tree Group
	   * @param stTreeGroupName
	   * @param stUserId
	   * @param isSysDefine
	   * @param isCommit
	   * @param conn
	   * @throws SQLException
	   */
	  public void deleteTreeGroup(String stTreeGroupName,String stUserId,String isSysDefine,boolean isCommit,Connection conn) 
		   throws SQLException{
		   	
		   // With isCommit true the passed conn is replaced by a new connection that this call
		   // owns and closes; with false the caller's conn is used and left open.
		   if(isCommit){
			   conn = DB.getConnection();
		   }
		
		   // Auto-commit is turned off so the group row, its descendants and its objects are
		   // deleted as one unit, committed at the end of the outermost call.
		   conn.setAutoCommit(false);
		   try {
			   //Delete Tree
			   String stSqlDel = "delete from olqa_treegroup_info where st_name = '" + escapeSql(stTreeGroupName) +	"' and st_creator = '" + escapeSql(stUserId) + "' and st_issysdefine = '" + escapeSql(isSysDefine) + "'";
			   
			   // Child group names are collected before the parent row is deleted; the lookup runs
			   // through getTreeGroup on its own connection.
			   ArrayList alChildGroupName = getChildGroupNames(stTreeGroupName,stUserId,isSysDefine);
			   OutputStructure osDel = new OutputStructure(DB.command(conn , stSqlDel));
		   
			   if(!osDel.success()) {
				   throw new CustomException("DEL FAILED","TreeHelper@deleteTreeGroup");
			   }
		   
			   //Delete Child Tree Group
			   if(alChildGroupName.size() > 0) {
				   for(int i = 0; i < alChildGroupName.size(); i++){
					   // Recursive calls pass false and the shared conn, so the whole subtree
					   // joins this call's transaction.
					   deleteTreeGroup((String)alChildGroupName.get(i),stUserId,isSysDefine,false,conn);
				   }
			   } 
			   //Delete Object
			   ArrayList alCustomObjectName = getCustomObjectNames(stTreeGroupName,stUserId,isSysDefine);
			   if(alCustomObjectName.size() > 0){
				   for(int i = 0; i < alCustomObjectName.size(); i++) {
					    // Object deletions also receive isCommit false and the shared conn, so
					    // they commit or roll back with the groups.
					    deleteCusObject((String)alCustomObjectName.get(i),stUserId,false,conn);
				   }
			   }
		    
			   if(isCommit){
				   conn.commit();
			   }
		    
		   }catch(Exception e){
		      // Nested calls rethrow as an SQLException carrying only the message, so the failure
		      // reaches the outermost call, which rolls back and logs instead of throwing.
		      if(!isCommit){
		         throw new SQLException("Error in TreeHelper@deleteTreeGroup: " + e.getMessage());
		      }
		      conn.rollback();
		      Log.exp("Error in TreeHelper@deleteTreeGroup", e);
		   }finally {
			   if(isCommit){
			      // Only a connection that this call opened itself is closed here.
			      DB.closeConnection(conn);
			   }
		   }   
		  
		   
	 }
	     
	  
	/**
	 * Delete Query / Statistic Object
	 * @param stObjectName
	 * @param stCreator
	 * @param isCommit
	 * @param conn
	 * @throws SQLException
	 */
	public void deleteCusObject(String stObjectName,String stCreator,boolean isCommit,Connection conn) 
	    throws SQLException{
		
		CustomQueryHelper customQueryHelper = new CustomQueryHelper();
		HashMap hmParams = new HashMap();
		hmParams.put("ST_NAME", stObjectName);
		hmParams.put("ST_CREATOR", stCreator);
		
		// The name and creator are looked up as a query first; the statistic table is tried only
		// when no query matches, and when neither matches nothing is deleted.
		OutputStructure osCusObj = customQueryHelper.getCusQuery(hmParams,false,0,0);
		if(osCusObj.success() && osCusObj.getAbsoluteTotalRecord() > 0) {
			customQueryHelper.deleteCusQuery(stObjectName,stCreator,isCommit,conn);
		} else {
			CustomStatisticHelper customStatisticHelper = new CustomStatisticHelper();
			osCusObj = customStatisticHelper.getCusStatistic(hmParams,false,0,0);
			if(osCusObj.success() && osCusObj.getAbsoluteTotalRecord() > 0){
				customStatisticHelper.deleteCusStatistic(stObjectName,stCreator,isCommit,conn);
			}
		}
		
	} 
	  
	
	  /**
	   * Create HTML tree of the current tree group
	   * @return
	   */
	  public String getHtmlTree() {
		    
		  ArrayList alChildGroup = treeGroup.childTreeGroup;
		  ArrayList alChildObject = treeGroup.customObjectList;
		  String stHtmlTree = "";
		   
		  // Total of groups and objects, used only to pick the group connector image.
		  int intObjectSize = alChildGroup.size() + alChildObject.size();
		   
		  stHtmlTree = stHtmlTree + "<div class=\"groupTable\">"  ;
		   
		  for(int i = 0; i < alChildGroup.size(); i++){
			  HashMap hmParams = new HashMap();
			  hmParams.put("ST_NAME", alChildGroup.get(i));
			  OutputStructure osChildGroup = getTreeGroup(hmParams,false,0,0);
		      // plusbottom is chosen when i equals the total minus one, which for a group index
		      // happens only when there are no objects; e.g. with 2 groups and 0 objects it
		      // matches at i = 1.
		      if(intObjectSize - 1  == i) {
		    	  // The name goes through escapeJs and then escapeHtml because it sits in a
		    	  // JavaScript string inside an HTML attribute, and the browser decodes the HTML
		    	  // entities before running the script.
		    	  stHtmlTree = stHtmlTree + "<img src=\"image/custom/plusbottom.gif\" border=\"0\" width=\"18\" height=\"18\" onclick=\"getChildElement('" + escapeHtml(escapeJs(alChildGroup.get(i))) +  "');\">" ;
		      } else {
		    	  stHtmlTree = stHtmlTree + "<img src=\"image/custom/plus.gif\" border=\"0\" width=\"18\" height=\"18\" onclick=\"getChildElement('" + escapeHtml(escapeJs(alChildGroup.get(i))) +  "');\">" ;
		      }
		      stHtmlTree = stHtmlTree + "<img src=\"image/custom/folder.gif\" border=\"0\" width=\"18\" height=\"18\">";
		      // Each child group is read again by name to fetch its display name, one query per
		      // group.
		      stHtmlTree = stHtmlTree + escapeHtml(osChildGroup.getSinglevalueString("ST_DISPLAYNAME", 0)) + "<br>";
		      // Adds a hidden, empty container whose id is "ajaxResponse" followed by the encoded
		      // group name.
		      stHtmlTree = stHtmlTree + "<div id=\"ajaxResponse"+escapeHtml(alChildGroup.get(i))+"\" style=\"display:none\"></div>";
		  }
		  
		  for(int i = 0; i < alChildObject.size(); i++) {
			  // Stays empty when the name matches neither a query nor a statistic, so a blank
			  // label is rendered.
			  String objDisplayName = "";
			  HashMap hmParams = new HashMap();
			  hmParams.put("ST_NAME", alChildObject.get(i));
			  
			  CustomQueryHelper customQueryHelper = new CustomQueryHelper();
			  // Looked up by name only, with no creator filter, trying queries before statistics.
			  OutputStructure osChildObj = customQueryHelper.getCusQuery(hmParams,false,0,0);
			  if(osChildObj.success() && osChildObj.getAbsoluteTotalRecord() > 0){
				  objDisplayName = osChildObj.getSinglevalueString("ST_DISPLAYNAME", 0);
			  } else {
				  CustomStatisticHelper customStatisticHelper = new CustomStatisticHelper();
				  osChildObj = customStatisticHelper.getCusStatistic(hmParams,false,0,0);
		          if(osChildObj.success() && osChildObj.getAbsoluteTotalRecord() > 0) {
		        	  objDisplayName = osChildObj.getSinglevalueString("ST_DISPLAYNAME", 0);
		          }
			  }
			  // Objects use their own list size, so the last object always gets the joinbottom
			  // image.
			  if(alChildObject.size() -1 == i) {
				  stHtmlTree = stHtmlTree + "<img src=\"image/custom/joinbottom.gif\" border=\"0\" width=\"18\" height=\"18\">";
			  } else {
				  stHtmlTree = stHtmlTree + "<img src=\"image/custom/join.gif\" border=\"0\" width=\"18\" height=\"18\">";
			  }
			  stHtmlTree = stHtmlTree + "<img src=\"image/custom/page.gif\" border=\"0\" width=\"18\" height=\"18\">";
			  stHtmlTree = stHtmlTree + escapeHtml(objDisplayName) + "<br>";
		  }
		  
		  stHtmlTree = stHtmlTree + "</div>" ;
		   
		  return stHtmlTree;
	 }
	
	 
	/**
	 * Processing AJAX Request
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	public void ajaxRequestHandler(HttpServletRequest request,HttpServletResponse response) throws IOException{
		// the signed-in user's own tree, never the one a request names
		String stUserId = OlqaCustomServiceFactory.createService().getAccessHandler().getUserId(request);
		// The group name comes from the request, while stUserId limits the user-specific lookups
		// to the signed-in user.
		String stGroupName = request.getParameter("stGroupName");
		// Passing "0" asks for the user's non-system groups and objects; system child groups are
		// still added by getChildGroupNames.
		this.initTree(stGroupName,stUserId,"0");
		PrintWriter pw = response.getWriter();
		pw.print(getHtmlTree());
		// getHtmlTree runs a second time just for the log, repeating every database lookup.
		Log.debug("here is the Type Return==+++++++++++++++="+getHtmlTree());
		pw.flush();
	}
	
	
	/**
	 * Build a nested map (id, text, children) of the group and all its descendants
	 * @param stGroupName
	 * @return null if the group does not exist
	 */
	public HashMap getDHXGroupTree(String stGroupName){
		HashMap tree = null;
		ArrayList temp = new ArrayList();
		HashMap childTree = null;
		
		HashMap hmParams = new HashMap();
		hmParams.put("ST_NAME", stGroupName);
		// The root is looked up by ST_NAME alone, with no creator or flag filter.
		OutputStructure osRoot = getTreeGroup(hmParams,false,0,0);
		
		if(osRoot.success() && osRoot.getAbsoluteTotalRecord() > 0){
			tree = new HashMap();
			tree.put("id", osRoot.getSinglevalueString("ST_NAME", 0));
			tree.put("text", osRoot.getSinglevalueString("ST_DISPLAYNAME",0));
			
			HashMap hmParent = new HashMap();
			hmParent.put("ST_PARENTGROUP", stGroupName);
			// Children are selected by parent name only, so groups of every creator and both flag
			// values are included, unlike getChildGroupNames.
			OutputStructure osChild = getTreeGroup(hmParent,false,0,0);
			
			if(osChild.success()) {
				for(int i = 0; i < osChild.getAbsoluteTotalRecord(); i++) {
					// Each child is expanded depth-first through the same method; a child whose
					// row cannot be found returns null and is skipped.
					childTree = getDHXGroupTree(osChild.getSinglevalueString("ST_NAME", i));
					if(childTree != null)
					  temp.add(childTree);
				}
			}
			if(tree != null)
				tree.put("children", temp);
		}
		// E.g. root A with one child B gives {id=A, text=A's display name, children=[{id=B,
		// text=B's display name, children=[]}]}.
		return tree;
	}
	  
	
	public static void main(String[] args) {
	  }
}
