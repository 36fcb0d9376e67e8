/*
 * Forms a tree of directories whose children list mixes DicDir subdirectories and DicConfig
 * entries, stored as plain Objects. Lookup, removal and update walk the tree depth-first in list
 * order and stop at the first match.
 */
package wad2.dic.outerdic.bo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 字典目录，子节点为字典配置或下级字典目录
 */

public class DicDir {

	public String code;

	public String name;

	/**
	 * Children are untyped; the search methods recognise only DicDir and DicConfig and skip other
	 * objects.
	 */
	private List children = new ArrayList();

	public DicDir() {
	}
	
	

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addChild(Object child) {
		children.add(child);
	}

	public List getChildren() {
		// Returns the live list, so any change a caller makes alters this directory directly.
		return children;
	}
	/**
	 * 查找指定编码的字典目录节点
	 * @param dirCode 字典目录编码
	 * @return
	 */
	public DicDir findDir(String dirCode) {
		// A directory with a null code is neither matched nor searched, so subdirectories beneath
		// it cannot be found.
		if ((code == null) || (dirCode == null)) {
			return null;
		}else if (code.equals(dirCode)) {
			return this;
		} else {
			Object obj = null;
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				obj = iterator.next();
				if(obj instanceof DicDir){
					DicDir deepDir = ((DicDir)obj).findDir(dirCode);
					if(deepDir !=null){return deepDir;}
				}		
			}
			return null;
		}

	}
	/**
	 * 在子目录下删除指定编码的子节点
	 * @param childCode 字典节点编码
	 * @return
	 */
	public boolean removeChild(String childCode){
		if(childCode ==null){
			return false;
		}else{
			boolean flag = false;
			Object obj =null;
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				obj = iterator.next();
				// At each level a DicConfig or DicDir child with a matching code is removed before
				// recursing; returning at once avoids advancing the iterator over a list just
				// modified.
				if(obj instanceof DicConfig && (childCode.equals(((DicConfig)obj).getCode()))){
					children.remove(obj);
					return true;
				}else if(obj instanceof DicDir && (childCode.equals(((DicDir)obj).getCode()))){
					children.remove(obj);
					return true;
				}else if(obj instanceof DicDir){
					flag = ((DicDir)obj).removeChild(childCode);	
					if(flag)return true;
				}
			}
			return false;
		}	
	}
	/**
	 * 更新子节点
	 * @param node : 子节点，含其修改过后的内容值
	 * @return
	 */
	public boolean updateChild(Object node){
		if(node ==null){
			return false;
		}else{
			boolean flag = false;
			Object obj =null;
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				obj = iterator.next();
				// Only entries of the same type as node are compared by code; the match is
				// replaced by node appended at the end, so child order changes.
				if(obj instanceof DicConfig && node instanceof DicConfig){
					DicConfig objDc = (DicConfig)obj;
					DicConfig nodeDc = (DicConfig)node;
					if(objDc.getCode().equals(nodeDc.getCode())){
						children.remove(obj);
						children.add(node);
						return true;
					}else{
						continue;
					}
				}else if(obj instanceof DicDir && node instanceof DicDir){
					DicDir objDc = (DicDir)obj;
					DicDir nodeDc = (DicDir)node;
					if(objDc.getCode().equals(nodeDc.getCode())){
						children.remove(obj);
						children.add(node);
						return true;
					}else{
						continue;
					}
				}else if(obj instanceof DicDir){
					flag = ((DicDir)obj).updateChild(node);	
					if(flag)return true;
				}
			}
			return false;
		}	
	}


}
