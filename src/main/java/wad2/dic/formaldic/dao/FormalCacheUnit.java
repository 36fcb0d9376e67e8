/*
 * Holds one cached formal entry with its child list; the list stays null until setChildren is
 * called.
 */
package wad2.dic.formaldic.dao;

import java.util.ArrayList;

import wad2.dic.formaldic.bo.FormalDicInfo;

class FormalCacheUnit {

	private FormalDicInfo info;
	private ArrayList children;
	
	public FormalCacheUnit(FormalDicInfo info)
	{
		this.info = info;
	}
	
	public void setChildren(ArrayList childs)
	{
		this.children = childs;
	}
	
	public ArrayList getChildren()
	{
		return this.children;
	}
	
	public FormalDicInfo getDicInfo()
	{
		return this.info;
	}
}
