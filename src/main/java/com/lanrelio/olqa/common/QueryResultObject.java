/*
 * Holds one saved query result, tied to its query through customQueryId and carrying a chosen
 * flag.
 */
package com.lanrelio.olqa.common;

/**
 * 存放查询结果对象
 */
public class QueryResultObject {
	public  String id;
	public  String name;
	public  String creator;
	public String customQueryId;
	public boolean isChosen;

	public static void main(String[] args) {
	}
}
