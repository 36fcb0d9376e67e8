/*
 * Public-field holder for one custom statistic definition, with its dimension and measure lists, a
 * default picture and a CustomQueryObject that acts as its filter.
 */
package com.lanrelio.olqa.common;

import java.util.ArrayList;

/**
 * 自定义统计节点对象
 */

public class CustomStatisticObject {
	public  String name;
	public  String displayName;
	public  String creator;
	public  String formName;
	public String accessId;
	public  String description;
	public String defaultPicture;
	public ArrayList xDimensionList;
	public ArrayList yDimensionList;
	public ArrayList measureList;
	public  String isSysDefine;
	public CustomQueryObject filter;   
	public  String groupName;
}
