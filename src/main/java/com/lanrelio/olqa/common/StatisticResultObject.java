/*
 * Holds only the id of one statistic result.
 */
package com.lanrelio.olqa.common;

/**
 * 存放统计结果对象
 */
public class StatisticResultObject {
	public  String id;

	public static void main(String[] args) {
	}
}
