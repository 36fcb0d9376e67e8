/*
 * Manages the function tree stored in functions/FunctionTree.xml under the root id "functions".
 * Each read builds a fresh menu object from that file through getCacheMenu; each edit changes that
 * object and hands it to save2Xml, which writes it into a menu-catalog document and removes the
 * matching CacheHelper entry. The root menu holds items in menuItem, and each menu_menuItem holds
 * its children in childObjects. An item's iconImage holds its type ("dir", "fun"), and its
 * description holds extra attributes as "key:value,key:value", converted by parseString2Map and
 * parseMap2String. createTree renders the tree as nested maps, and createFlatTree groups function
 * ids by top-level folder.
 */
package wad2.tools.funManager;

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
import wad2.tools.olqaconfig.AccessHepler;
import wad2.tools.olqaconfig.access.Access;
import wad2.tools.pinyin.HanziHelper;
import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.StringProcess;
import wad2.vdm.OlqaFunction;
import wad2.vdm.menu;
import wad2.vdm.menu_menuItem;

public class FunTreeHelper {

	String filePath = "functions/FunctionTree.xml";
	String rootId = "functions";

	public void save2Xml(menu amenu) {
		// With the configuration marked read-only, saving does nothing, not even a cache reload.
		if(ConfigValue.getApplicationWadConfigXMLReadonly()){			
		}else{
			Document doc = DOMEx.loadXMLString("<menu-catalog></menu-catalog>");
			Node funNode = amenu.serializeMenu(doc);
			doc.getDocumentElement().appendChild(funNode);
			// Written as GB2312 with a menu.dtd reference to the path that ConfigValue resolves
			// for the relative file path.
			DOMEx.saveDocument(doc, "GB2312", ConfigValue.getApplicationWadConfigXML(filePath),null, "menu.dtd", true);
			reloadTreeXML();
		}
	}
	
	public void reloadTreeXML() {
		// The menu class is loaded once into the static field on first use; the call drops the
		// "vdmMenu" cache entry keyed by that class, file path and root id.
		CacheHelper.removeCacheObjectData("vdmMenu", menuClass == null ? (menuClass = loadClass("wad2.vdm.menu")) : menuClass, filePath, rootId);
	}
	
	public void deleteMenuItem(String menuItemId) {
		menu funMenu = getCacheMenu();
		deleteByRecursion(funMenu, menuItemId);
		save2Xml(funMenu);
	}
	
	/**
	 * Depth-first: each child that does not match is searched before its next sibling; a matching
	 * child is removed and the scan of that list stops.
	 */
	private void deleteByRecursion(Object menuObject, String menuItemId) {
		BaseStructure childs = null;
		if(menuObject instanceof menu_menuItem) {
			menu_menuItem tmp = (menu_menuItem)menuObject;
			childs = tmp.childObjects;
		}
		if(menuObject instanceof menu) {
			menu tmp = (menu)menuObject;
			childs = tmp.menuItem;
		}
		
		if(childs != null) {
			for(int i = 0; i < childs.size(); i++) {
				menu_menuItem tmp = (menu_menuItem)childs.get(i);
				if(tmp.id.equals(menuItemId)) {
					childs.remove(i);
					break;
				} else {
					deleteByRecursion(tmp, menuItemId);
				}
			}
		}
	}
	
	public void addChild(String parentId, menu_menuItem child) {
		menu funMenu = getCacheMenu();
		Object parentObj = findMenuObjectById(funMenu, parentId);
		// An unknown parent id changes nothing and saves nothing.
		if(parentObj != null) {
			if(parentObj instanceof menu) {
				menu tmp = (menu) parentObj;
				if(tmp.menuItem == null){
					tmp.menuItem = new BaseStructure();
				}
				// Only top-level items under the root menu without an accessId get an access record here;
				// items added under a menu item keep whatever description they already have.
				HashMap otherParas = new HashMap();
				if(child.description != null && !child.description.equals(""))
					parseString2Map(otherParas, child.description);
				// An access record is created only when the description has no accessId yet, e.g.
				// "url:a.jsp" gains an accessId entry; createFunNode has already added one, so no
				// second record is made.
				if(!otherParas.containsKey("accessId")){
					Access as = AccessHepler.getInstance().createAccess(child.name,child.id);
					if(as!=null){
						otherParas.put("accessId",as.getAccessId());
						
					}
				}
				
				// The description is rewritten even without a new key, and HashMap order means its
				// pairs may come back reordered.
				child.description = parseMap2String(otherParas);
				tmp.menuItem.add(child);
			} else if(parentObj instanceof menu_menuItem) {
				menu_menuItem tmp = (menu_menuItem) parentObj;
				if(tmp.childObjects == null) {
					tmp.childObjects = new BaseStructure();
				}
				tmp.childObjects.add(child);
			}
			
			save2Xml(funMenu);
		}
	}
	
	/**
	 * Converts the name to pinyin and, if an item with that id exists, tries the pinyin plus 1, 2,
	 * ... until an id is free; e.g. "p" taken and "p1" taken gives "p2".
	 */
	public String getPinyinName(String cnName) {
		menu funMenu = getCacheMenu();
		String newFunNamePinyin = HanziHelper.toPinyin(cnName);		
		Object obj = findMenuObjectById(funMenu, newFunNamePinyin);
		if (obj == null)
			return newFunNamePinyin;
		for (int i = 1; obj != null; i++) {
			obj = findMenuObjectById(funMenu, newFunNamePinyin + i);
			if (obj == null)
				return newFunNamePinyin + i;
		}
		return "";
	}
	
	public void updateMenuObject(Object menuObject) {
		menu funMenu = getCacheMenu();
		// A menu is copied onto the loaded root; a menu item is copied onto the loaded item with
		// the same id.
		if(menuObject instanceof menu) {
			menu tmp = (menu)menuObject;
			copyValues(tmp, funMenu);
		} else if(menuObject instanceof menu_menuItem) {
			menu_menuItem tmp = (menu_menuItem)menuObject;
			menu_menuItem mi = (menu_menuItem)findMenuObjectById(funMenu, tmp.id);
			copyValues(tmp, mi);
		}
		save2Xml(funMenu);
	}
	
	private void copyValues(Object source, Object des) {
		// Copies each public field of source onto the public field of the same name in des by
		// reflection; a failing field is printed and skipped.
		Field[] fs = source.getClass().getFields();
		for(int i = 0; i < fs.length; i++) {
			try {
				Field tmpField = des.getClass().getField(fs[i].getName());
				if(tmpField != null) {
					Object value = tmpField.get(source);
					tmpField.set(des, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public Object findMenuObjectById(String id) {
		return findMenuObjectById(getCacheMenu(), id);
	}
	
	/**
	 * Pre-order search that checks the node's own id before its children and returns the first
	 * match, or null when nothing matches.
	 */
	public Object findMenuObjectById(Object rootMenuObject, String id) {	
		BaseStructure childs = null;
		if(rootMenuObject instanceof menu_menuItem) {
			menu_menuItem tmp = (menu_menuItem) rootMenuObject;
			if(tmp.id.equals(id))
				return tmp;
			childs = tmp.childObjects;
		}
		
		if (rootMenuObject instanceof menu) {
			menu tmp = (menu) rootMenuObject;
			if (tmp.id.equals(id))
				return tmp;
			childs = tmp.menuItem;
		}
		if(childs != null) {
			for(int i = 0; i < childs.size(); i++) {
				menu_menuItem tmp = (menu_menuItem)childs.get(i);
				menu_menuItem back = (menu_menuItem)findMenuObjectById(tmp, id);
				if(back != null) {
					return back;
				}
			}
		}
		return null;
	}
	
	public BaseStructure getFlatFunTree() {
		return createFlatTree(getCacheMenu());
	}
	
	public HashMap getFunTree() {
		return createTree(getCacheMenu());
	}
	
	public HashMap getFunTree(String menuObjectId) {
		Object menuObject = findMenuObjectById(getCacheMenu(), menuObjectId);
		return createTree(menuObject);
	}
	
	/**
	 * Each call builds a new menu from the file path and root id, so edits persist only through
	 * save2Xml.
	 */
	private menu getCacheMenu() {
		return new menu(filePath,rootId);
	}
	
	public void createFunNode(String parentTreeId, Map parasMap) {
		menu_menuItem mi = new menu_menuItem();
		Set paras = parasMap.keySet();
		HashMap otherParas = new HashMap();
		// Keys id, text and type fill the item's id, name and iconImage; every other key goes into
		// the description.
		for (Iterator iter = paras.iterator(); iter.hasNext();) {
			String key = (String) iter.next();

			if (key.equals("id")) {
				mi.id = (String) parasMap.get(key);
				continue;
			}

			if (key.equals("text")) {
				mi.name = (String) parasMap.get(key);
				continue;
			}
			if(key.equals("type")){
				mi.iconImage = (String) parasMap.get(key);
				continue;
			}

				otherParas.put(key, parasMap.get(key));


		}		
		// The access record is created here, before addChild, so addChild finds the accessId
		// already present.
		Access as = AccessHepler.getInstance().createAccess(mi.name,mi.id);
		if(as!=null)
			otherParas.put("accessId",as.getAccessId());
		mi.description = parseMap2String(otherParas);
		
		addChild(parentTreeId, mi);
	}

	/**
	 * Builds a map with id, text and type, merges the description pairs after them so they can
	 * override those keys, and adds a children list and a leaf flag; an object that is neither
	 * menu nor item yields null.
	 */
	private HashMap createTree(Object menuObject) {
		HashMap tree = null;
		ArrayList temp = new ArrayList();
		HashMap childTree = null;
		if (menuObject instanceof menu) {
			tree = new HashMap();
			menu tm = (menu) menuObject;
			tree.put("id", tm.id);
			tree.put("text", tm.name);
			tree.put("type", "dir");
			
			if (tm.description != null && !tm.description.equals(""))
				this.parseString2Map(tree, tm.description);

			BaseStructure childs = tm.menuItem;
			for (int i = 0; childs != null && i < childs.size(); i++) {
				menu_menuItem mi = (menu_menuItem) childs.get(i);
				childTree = createTree(mi);
				if (childTree != null)
					temp.add(childTree);
			}
		} else if (menuObject instanceof menu_menuItem) {
			tree = new HashMap();
			menu_menuItem tm = (menu_menuItem) menuObject;
			tree.put("id", tm.id);
			tree.put("text", tm.name);
			tree.put("type", tm.iconImage);
			// Only items carry editable; the root menu does not.
			tree.put("editable",getFunEditable(tm.id,tm.iconImage));
			if (tm.description != null && !tm.description.equals(""))
				this.parseString2Map(tree, tm.description);
			BaseStructure childs = tm.childObjects;
			for (int i = 0; childs != null && i < childs.size(); i++) {
				menu_menuItem mi = (menu_menuItem) childs.get(i);
				childTree = createTree(mi);
				if (childTree != null) {
					temp.add(childTree);
				}
			}
		}
		if (tree != null && tree.size() != 0) {
			tree.put("children", temp);
			setIcon(tree);
		}
		return tree;
	}

	/**
	 * One entry per top-level item, keyed "id,name", mapping to the ids of every function beneath
	 * it.
	 */
	private BaseStructure createFlatTree(menu menu) {
		BaseStructure bs = new BaseStructure();
		BaseStructure children = menu.menuItem;
		for (int i = 0; i < children.size(); i++) {
			menu_menuItem item = (menu_menuItem) children.get(i);
			bs.put(item.id + "," + item.name, getAllFunsInDir(item));
		}
		return bs;
	}

	private List getAllFunsInDir(menu_menuItem item) {
		List funList = new ArrayList();
		BaseStructure children = item.childObjects;
		for (int i = 0; children != null && i < children.size(); i++) {
			menu_menuItem subItem = (menu_menuItem) children.get(i);
			// Items of type "fun" are collected; any other item is searched recursively, so
			// functions in nested folders are included.
			if ("fun".equals(subItem.iconImage))
				funList.add(subItem.id);
			else
				funList.addAll(getAllFunsInDir(subItem));
		}
		return funList;
	}

	// get the editable of fun
	private String getFunEditable(String funId, String iconImage) {
		// Folders are never editable, and a function whose configuration is not found is reported
		// as "false".
		if(iconImage.equals("dir"))
			return "false";
		OlqaFunction func = FunManagerHelper.getInstance().getFuncConfig(funId);
		if (func != null)
			return func.editable;
		return "false";

	}

	private void setIcon(HashMap node) {
		String id = (String) node.get("type");

		// Any type starting with "fun" is a leaf and keeps a copy of its text under originaltext.
		if (id.startsWith("fun")) {
			node.put("leaf", Boolean.TRUE);
			node.put("originaltext", node.get("text"));
			return;
		}
		node.put("leaf", Boolean.FALSE);
	}

	/**
	 * Adds pairs into the given map, e.g. "a:1, b:2" adds a=1 and b=2 with keys and values
	 * trimmed; items without a colon are ignored, and on an exception the error is logged and null
	 * returned.
	 */
	public HashMap parseString2Map(HashMap hmParam, String sQueryString) {
		try {
			// 根据","分割参数
			String[] alItem = StringProcess.String2StringArray(sQueryString,",");
			for (int i = 0; i < alItem.length; i++) {
				// 处理参数
				ArrayList alValue = StringProcess.String2ArrayList(alItem[i]
						.toString(), ':');
				if (alValue.size() >= 2) {
					hmParam.put(alValue.get(0).toString().trim(), alValue
							.get(1).toString().trim());
				}
			}			
			return hmParam;
		} catch (Exception e) {
			LogHelper.error("parseRequestQueryString is failed", e, getClass());
			return null;
		}
	}
	
	/**
	 * Reverse of parseString2Map: keys are cast to String and values appended via their string
	 * form, e.g. {a=1} gives "a:1".
	 */
	public String parseMap2String(Map map) {
		Set set = map.keySet();
		StringBuffer sb = new StringBuffer();
		for(Iterator iter = set.iterator(); iter.hasNext();) {
			String key = (String)iter.next();
			if(!sb.toString().equals(""))
				sb.append(",");
			sb.append(key).append(":").append(map.get(key));
		}
		return sb.toString();
	}
	
	public static void main(String args[]) {
		
	}
	static Class menuClass;
	/**
	 * A missing class is rethrown as NoClassDefFoundError with the original exception as its
	 * cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
}
