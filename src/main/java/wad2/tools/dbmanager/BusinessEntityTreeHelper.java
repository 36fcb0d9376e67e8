/*
 * Keeps a tree of business entities and folders in an XML menu file and renders it as nested maps
 * for a UI tree. Each edit builds a menu from filePath and rootId, changes it in memory through
 * depth-first searches over menu.menuItem and menu_menuItem.childObjects, then save2Xml rewrites
 * the file and evicts the cached menu. createTree turns each node into a map with id, HTML-escaped
 * text, attributes and children, merging description pairs into the attributes and asking
 * BusinessEntityHelper whether entity nodes are editable. When the config is read-only, edits are
 * not saved.
 */
package wad2.tools.dbmanager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import wad2.helper.CacheHelper;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.tools.pinyin.HanziHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.StringProcess;
import wad2.vdm.OlqaFunction;
import wad2.vdm.menu;
import wad2.vdm.menu_menuItem;

public class BusinessEntityTreeHelper {
	String filePath="BusinessEntityTree.xml";
	String rootId="functions";
	private String cacheType = "BusinessEntityTree";
	

	
	public void save2Xml(menu amenu) {
		// The new document holds only the serialized menu under a menu-catalog root, so the whole
		// file is rewritten on each save; the cache entry for this file's menu is then evicted.
		if(!ConfigValue.getApplicationWadConfigXMLReadonly()){
			Document doc=DOMEx.loadXMLString("<menu-catalog></menu-catalog>");
			Node funNode = amenu.serializeMenu(doc);
			doc.getDocumentElement().appendChild(funNode);
			DOMEx.saveDocument(doc,"GB2312",ConfigValue.getApplicationWadConfigXML(filePath),null
					   ,"functions/menu.dtd",true);
			
			this.reloadTreeXML();
		}
	}

	public void reloadTreeXML() {
		CacheHelper.removeCacheObjectData("vdmMenu", menu.class,filePath,rootId);
	}
	
	
	/**
	 * The tree is saved even when no id matched.
	 */
	public void deleteMenuItem(String menuItemId){
		menu funMenu = new menu(filePath,rootId);
		deleteByRecursion(funMenu,menuItemId);
		save2Xml(funMenu);
	}
	
	/**
	 * Depth-first: each child is checked and then searched before the next sibling. The return
	 * stops only the current child list, so callers higher up keep scanning and one match can be
	 * removed from each list. The root menu's own id is never compared.
	 */
	private void  deleteByRecursion(Object menuObject,String menuItemId){
		BaseStructure childs=null;
		if(menuObject instanceof menu_menuItem){
			menu_menuItem tmp=(menu_menuItem)menuObject;
			childs = tmp.childObjects;
		}
		if(menuObject instanceof menu){
			menu tmp= (menu)menuObject;
			childs = tmp.menuItem;
		}
		if(childs!=null){
			for(int i=0;i<childs.size();i++){
				menu_menuItem tmp=(menu_menuItem)childs.get(i);
				if(tmp.id.equals(menuItemId)){
					childs.remove(i);
					return;
				}
				deleteByRecursion(tmp,menuItemId);
			}
		}
	}	
	
	/**
	 * When parentId is found, the child goes at the end of that node's child list, which is
	 * created if null; an unknown parentId leaves the file unchanged.
	 */
	public void addChild(String parentId,menu_menuItem child){
		menu funMenu = new menu(filePath,rootId);
		Object parentObj=findMenuObjectById(funMenu,parentId);
		if(parentObj!=null){
			if(parentObj instanceof menu){
				menu tmp=(menu)parentObj;
				if(tmp.menuItem==null){
					tmp.menuItem=new BaseStructure();
				}
				tmp.menuItem.add(child);
			}else if(parentObj instanceof menu_menuItem){
				menu_menuItem tmp=(menu_menuItem)parentObj;
				if(tmp.childObjects==null){
					tmp.childObjects =new BaseStructure();
				}
				tmp.childObjects.add(child);
			}
			save2Xml(funMenu);
		}
	}
	
	/**
	 * name to pinyin 
	 * @param cnName
	 * @return
	 */
	public String getPinyinName(String cnName){
		menu funMenu = new menu(filePath,rootId);
		// The pinyin form is used as-is when no node has it as id; otherwise numeric suffixes are
		// tried from 1 upward, so with abc and abc1 both taken the result is abc2.
		String newFunNamePinyin =HanziHelper.toPinyin(cnName);
		Object obj=findMenuObjectById(funMenu,newFunNamePinyin);
		if(obj==null){
			return newFunNamePinyin;
		}
		for (int i=1;;i++) {
	        obj=findMenuObjectById(funMenu,newFunNamePinyin+i);
	        if(obj==null){
	           	return  newFunNamePinyin+i;
	        }   
		} 		
	}

	/**
	 * A menu argument overwrites the loaded root's public fields; an item overwrites those of the
	 * stored node with the same id. The tree is saved afterwards.
	 */
	public void updateMenuObject(Object menuObject){
		menu funMenu = new menu(filePath,rootId);
		if(menuObject instanceof menu){
			menu tmp=(menu)menuObject;
			copyValues(tmp,funMenu);
		}else if(menuObject instanceof menu_menuItem){
			menu_menuItem tmp=(menu_menuItem)menuObject;	
			menu_menuItem mi=(menu_menuItem)findMenuObjectById(funMenu,tmp.id);
			copyValues(tmp,mi);
		}
		save2Xml(funMenu);
	}
	/**
	 * 将source的属性值copy到des
	 * @param source
	 * @param des
	 */
	private void copyValues(Object source,Object des){
		// Every public field of source, inherited ones included, is looked up by name on des and
		// its value copied. Any failure, such as a name des lacks, is printed and that field
		// skipped, so copying continues.
		Field[] fs=source.getClass().getFields();
		for(int i=0;i<fs.length;i++){
			try {
				Field tmpField=des.getClass().getField(fs[i].getName());
				if(tmpField!=null){
					Object value =tmpField.get(source);
					tmpField.set(des,value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}				
		}		
	}
	
	/**
	 * if not find,return null
	 * @param id
	 * @return
	 */
	public Object findMenuObjectById(String id){
		return findMenuObjectById(new menu(filePath,rootId),id);
	}
	
	/**
	 * if not find,return null
	 * @param id
	 * @return
	 */
	public Object findMenuObjectById(Object rootMenuObject,String id){
		// Pre-order search: a node's own id is compared before its children, which are searched in
		// order, and the first match is returned. The root menu itself is returned when id equals
		// its id.
		BaseStructure childs=null;
		if(rootMenuObject instanceof menu_menuItem){
			menu_menuItem tmp=(menu_menuItem)rootMenuObject;
			if(tmp.id.equals(id)){
				return tmp;
			}
			childs = tmp.childObjects;
		}
		if(rootMenuObject instanceof menu){
			menu tmp=(menu)rootMenuObject;
			if(tmp.id.equals(id)){
				return tmp;
			}
			childs=tmp.menuItem;
		}
		if(childs!=null){
			for(int i=0;i<childs.size();i++){
				menu_menuItem tmp=(menu_menuItem)childs.get(i);
				
				menu_menuItem back=(menu_menuItem)findMenuObjectById(tmp,id);
				if(back!=null){
					return back;
				}
			}
		}
		return null;
	}

	public java.util.HashMap getBETree() {
		return createTree(getCacheMenu());
	}
	
	 

	/**
	 * Unlike getBETree, the root and folder nodes use their name as id, and entity nodes also
	 * carry a status marker when their id is in subEntityNames.
	 */
	public java.util.HashMap getTreeGrid(List subEntityNames) {
		return createTree(getCacheMenu(), subEntityNames);
	}
	
	public java.util.HashMap getBETree(String menuObjectId) {
		// An unknown id gives null here, and createTree then returns null.
		Object menuObject = findMenuObjectById(getCacheMenu(),menuObjectId);		
		return createTree(menuObject);
	}
	
	private menu getCacheMenu(){
		return new menu(filePath,rootId);
	}
	
	public void createBENode(String parentTreeId
							 ,Map parasMap){

		// The id, text and type entries set the item's id, name and iconImage, and must be
		// Strings. All other entries are stored in description, e.g. {id:a, text:A, color:red}
		// gives description color:red, which createTree later turns back into attributes.
		menu_menuItem mi=new menu_menuItem();
		Set paras=parasMap.keySet();
		HashMap otherParas=new HashMap();
		Iterator iter=paras.iterator();
		while(iter.hasNext()){
			String key=(String)iter.next();
			if(key.equals("id")){
				mi.id=(String)parasMap.get(key);
			}else if(key.equals("text")){
				mi.name=(String)parasMap.get(key);
			}else if(key.equals("type")){
				mi.iconImage=(String)parasMap.get(key);
			}else{
				otherParas.put(key,parasMap.get(key));
			}
		}
		mi.description=parseMap2String(otherParas);
		addChild(parentTreeId,mi);
	}
	
	/**
	 * Returns null for anything that is neither a menu nor a menu_menuItem, null included.
	 * Description pairs are merged after type and editable are set, so a description entry named
	 * type or editable overrides them.
	 */
	private HashMap createTree(Object menuObject){
		HashMap tree = null;
		List children=new ArrayList();
		HashMap child=null;
		HashMap attribute=new HashMap();
		String displayName="";  //只有业务实体节点才设置displayName
		if(menuObject instanceof menu){
			tree=new HashMap();
			menu tm=(menu)menuObject;
			tree.put("id",tm.id);
			tree.put("text",escapeHtml(tm.name));
			tree.put("state","open");
			attribute.put("type","dir");				
			if(tm.description!=null && !tm.description.equals("")){
				parseString2Map(attribute,tm.description);
			}
			BaseStructure childs=tm.menuItem;
			for(int i=0;childs!=null && i<childs.size();i++){
				menu_menuItem mi=(menu_menuItem)childs.get(i);
				child=createTree(mi);
				if(child!=null){
					children.add(child);
				}
			}
		}else if(menuObject instanceof menu_menuItem){
			tree=new HashMap();
			menu_menuItem tm=(menu_menuItem)menuObject;
			tree.put("id",tm.id);
			// Entity nodes show their name followed by the red-coloured id, with both escaped but
			// the font markup kept; they get no state, while other items start closed.
			if("fun".equals(tm.iconImage)){   //Business entity
				tree.put("text",escapeHtml(tm.name) + "<font color='red'>(" + escapeHtml(tm.id) + ")</font>");
				displayName=tm.name;
				tree.put("textOrigin",tm.name);
			}else{
				tree.put("text",escapeHtml(tm.name));
				tree.put("state","closed");
				tree.put("textOrigin",tm.name);
			}
			attribute.put("type", tm.iconImage);
			attribute.put("editable",getFunEditable(tm.id,tm.iconImage));
			
			if(tm.description!=null && !tm.description.equals("")){
				parseString2Map(attribute,tm.description);
			}
			BaseStructure childs=tm.childObjects;
			for(int i=0;childs!=null && i<childs.size();i++){
				menu_menuItem mi=(menu_menuItem)childs.get(i);
				child=createTree(mi);
				if(child!=null){
					children.add(child);
				}
			}
		}
		if(tree!=null && tree.size()!=0){
			setIcon(attribute,displayName);
			tree.put("attributes",attribute);
			tree.put("children",children);
		}
		return tree;			
	}
	
	/**
	 * Mirrors createTree(Object), but sets a status on the root and on entity nodes and uses the
	 * name as id for non-entity nodes.
	 */
	private HashMap createTree(Object menuObject,List subEntityNames){
		HashMap tree = null;
		List children=new ArrayList();
		HashMap child=null;
		HashMap attribute=new HashMap();
		String displayName="";  //只有业务实体节点才设置displayName
		if(menuObject instanceof menu){
			tree=new HashMap();
			menu tm=(menu)menuObject;
			tree.put("id",tm.name);
			tree.put("text",escapeHtml(tm.name));
			tree.put("state","open");
			tree.put("status","");		
			attribute.put("type","dir");				
			if(tm.description!=null && !tm.description.equals("")){
				parseString2Map(attribute,tm.description);
			}
			BaseStructure childs=tm.menuItem;
			for(int i=0;childs!=null && i<childs.size();i++){
				menu_menuItem mi=(menu_menuItem)childs.get(i);
				child=createTree(mi,subEntityNames);
				if(child!=null){
					children.add(child);
				}
			}
		}else if(menuObject instanceof menu_menuItem){
			tree=new HashMap();
			menu_menuItem tm=(menu_menuItem)menuObject;
			if("fun".equals(tm.iconImage)){   //Business entity
				tree.put("id",tm.id);
				tree.put("text",escapeHtml(tm.name) + "<font color='red'>(" + escapeHtml(tm.id) + ")</font>");
				displayName=tm.name;
				tree.put("status",contains(subEntityNames,tm.id)?"子表":"");
			}else{
				tree.put("id",tm.name);
				tree.put("text",escapeHtml(tm.name));
				tree.put("state","closed");
			}
			attribute.put("type", tm.iconImage);
			attribute.put("editable",getFunEditable(tm.id,tm.iconImage));
			
			if(tm.description!=null && !tm.description.equals("")){
				parseString2Map(attribute,tm.description);
			}
			BaseStructure childs=tm.childObjects;
			for(int i=0;childs!=null && i<childs.size();i++){
				menu_menuItem mi=(menu_menuItem)childs.get(i);
				child=createTree(mi,subEntityNames);
				if(child!=null){
					children.add(child);
				}
			}
		}
		if(tree!=null && tree.size()!=0){
			setIcon(attribute,displayName);
			tree.put("attributes",attribute);
			tree.put("children",children);
		}
		return tree;			
	}
	
	/**
	 * Replaces the five HTML-special characters with entities, e.g. Tom's <b> becomes Tom&#39;s
	 * &lt;b&gt;; null stays null.
	 */
	private static String escapeHtml(String s){
		if(s==null){
			return null;
		}
		StringBuffer sb=new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			switch(c){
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
	
	private boolean contains(List list,String str){
		for(int i=0;i<list.size();i++){
			String temp=(String)list.get(i);
			if(temp!=null && temp.equals(str)){
				return true;
			}
		}
		return false;
	}
	
	private String getFunEditable(String funId,String iconImage){
		// iconImage may be null; createBENode leaves it null when the parameter map has no
		// "type" key.
		if("dir".equals(iconImage)){
			return "false";
		}
		// Non-directory nodes look up the entity by id, ignoring case, in BusinessEntityHelper's
		// cached list; an id with no entity gives false.
		OlqaFunction be=BusinessEntityHelper.getInstance().getBusinessEntity(funId);
		if(be!=null){
			return be.editable;
		}
		return "false";
		
	}
	
	private void setIcon(HashMap node,String displayName){
		// Any type starting with fun marks a leaf, but createTree sets displayName only for
		// exactly fun, so a type like funx gets an empty displayName.
		String id=(String)node.get("type");
		if(id!=null && id.startsWith("fun")){	 //Business Entity
			node.put("leaf","true");

			//名称保存在displayName中
			node.put("displayName",displayName);
		}else{
			node.put("leaf","false");
		}
	}
	
	private HashMap parseString2Map(HashMap hmParam,String sQueryString){
		try{
			String sParaItem[];
			ArrayList alValue;
	
			// Splits on commas, then each piece on colons, keeping the trimmed first and second
			// parts as key and value; "a:1, b : 2,c" adds a=1 and b=2 and skips c. On an exception
			// the error is logged and null returned, leaving any pairs already added in hmParam.
			sParaItem =  StringProcess.String2StringArray(sQueryString,",");					
			for(int i=0; i<sParaItem.length;i++){
				alValue = StringProcess.String2ArrayList(sParaItem[i].toString(),':');
				if (alValue.size()>=2)
					hmParam.put(alValue.get(0).toString().trim(),alValue.get(1).toString().trim());
			}     
			
			return hmParam;
		}catch(Exception e ){
			LogHelper.error("parseRequestQueryString is failed",e,this.getClass());
			return null;
		}
	}
	
	/**
	 * Joins entries as key:value separated by commas in the map's iteration order, e.g.
	 * color:red,size:2, the format parseString2Map reads back.
	 */
	private String parseMap2String(Map map){
		Set set=map.keySet();
		StringBuffer sb=new StringBuffer();
		Iterator iter=set.iterator();
		while(iter.hasNext()){
			String key=(String)iter.next();
			if(!sb.toString().equals("")){
				sb.append(",");
			}
			sb.append(key).append(":").append(map.get(key));
		}
		return sb.toString();
	}

	/**
	 * Returns null both for top-level items, whose parent is the root menu, and for ids not found
	 * anywhere.
	 */
	public menu_menuItem getParentMenuItem(String id){
		menu root=new menu(filePath,rootId);
		return getParentMenuItem(root,id);
	}

	private menu_menuItem getParentMenuItem(Object obj,String id){
		BaseStructure childs=null;
		if(obj instanceof menu){
			childs=((menu)obj).menuItem;
		}else if(obj instanceof menu_menuItem){
			childs=((menu_menuItem)obj).childObjects;
		}
		// A child with the wanted id means obj is its parent; otherwise that child's subtree is
		// searched before the next sibling.
		for(int i=0;childs!=null && i<childs.size();i++){
			menu_menuItem mi=(menu_menuItem)childs.get(i);
			if(mi.id.equals(id)){
				if(obj instanceof menu){
					return null;
				}
				if(obj instanceof menu_menuItem){
					return (menu_menuItem)obj;
				}
			}else{
				menu_menuItem parent=getParentMenuItem(mi,id);
				if(parent!=null){
					return parent;
				}
			}
		}
		return null;		
	}

	
	

}
