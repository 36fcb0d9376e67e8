/*
 * Node of a user group tree for personalised display. Each group can hold child groups and a list
 * of custom objects, and it records its parent group as a string. The fields are public and most
 * also have a getter and setter, but childTreeGroup has none. isSysDefine is a boolean here,
 * whereas the query and statistic objects keep the same flag as a String.
 */
package com.lanrelio.olqa.common;

import java.util.ArrayList;

/**
 * 个性化展示用户组对象（树型）。
 *
 */
public class TreeGroup {
	public  String treeGroupName;
	public  String displayName;
	public ArrayList childTreeGroup;
	public  ArrayList customObjectList;
	public  boolean isSysDefine;
	public  String creator;
	public  String parentGroup;
	public  String description;

	public static void main(String[] args) {
	}

	public String getTreeGroupName() {
		return treeGroupName;
	}

	public void setTreeGroupName(String treeGroupName) {
		this.treeGroupName = treeGroupName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public ArrayList getCustomObjectList() {
		return customObjectList;
	}

	public void setCustomObjectList(ArrayList customObjectList) {
		this.customObjectList = customObjectList;
	}

	public boolean isSysDefine() {
		return isSysDefine;
	}

	/**
	 * The setter name drops the "is" prefix bean-style, so it pairs with the isSysDefine() getter
	 * above.
	 */
	public void setSysDefine(boolean isSysDefine) {
		this.isSysDefine = isSysDefine;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getParentGroup() {
		return parentGroup;
	}

	public void setParentGroup(String parentGroup) {
		this.parentGroup = parentGroup;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
