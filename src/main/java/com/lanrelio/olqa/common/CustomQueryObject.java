/*
 * Public-field holder for one saved custom query. CustomFilter reads each formEditObject entry as
 * a map with fieldname and fieldvalue keys, and each resultObject entry as a map with fieldname
 * and width keys.
 */
package com.lanrelio.olqa.common;

import java.util.ArrayList;

/**
 * 自定义查询节点对象.一个CustomQueryObject相当于一个用户自定义任务管理的tab面板(多个面板可以嵌套形成树结构)
 */

public class CustomQueryObject {
	public  String id;
	public  String name;
	public  String groupName;
	public  String displayName;
	public  String creator;
	public  String formName;
	public  String description;
	public  String accessId;
	public  ArrayList formEditObject;   //查询表单的项
	public  ArrayList resultObject;     //查询结果的项
	public  String isSysDefine;
	public  String isFuzzyQuery;       
}
