package wad2.model;

import java.io.Serializable;

import wad2.helper.LogHelper;

public class AccessAuthorityType implements Serializable {

	// 只读
	public static int READONLY = 10;
	// 完全
	public static int FULL = 50;
	// 拒绝
	public static int DENY = 99;

	/**
	 * @Title: parseTypeName
	 * @Description: 将类型名称转成编码
	 * @param typeName
	 *            类型名称
	 * @return 类型编码
	 */
	public static int parseTypeName(String typeName) {
		try {
			if (typeName.equalsIgnoreCase("READONLY")) {
				return READONLY;
			} else if (typeName.equalsIgnoreCase("FULL")) {
				return FULL;
			} else if (typeName.equalsIgnoreCase("DENY")) {
				return DENY;
			} else {
				return DENY;
			}
		} catch (Exception ex) {
			LogHelper.error("parse AccessAuthorityType is failed!", ex, AccessAuthorityType.class);
		}
		return DENY;
	}

	/**
	 * @Title: getTypeName
	 * @Description: 将类型编码转成名称
	 * @param type
	 *            类型编码
	 * @return 类型名称
	 */
	public static String getTypeName(int type) {
		try {
			if (type == READONLY) {
				return "READONLY";
			} else if (type == FULL) {
				return "FULL";
			} else if (type == DENY) {
				return "DENY";
			} else {
				return "DENY";
			}
		} catch (Exception ex) {
			LogHelper.error("get AccessAuthorityType is failed!", ex, AccessAuthorityType.class);
		}
		return "DENY";
	}
}
