/*
 * Maps the names AND and OR to integer codes and back. parseTypeName ignores case and returns
 * UNKNOWN (-1) for any other text; a null name throws inside the try, is logged, and also gives
 * UNKNOWN. getTypeName returns "AND", "OR" or "UNKNOWN".
 */
package wad2.model;

import java.io.Serializable;

import wad2.helper.LogHelper;

public class ConditionsCombinationType implements Serializable {

	/**
	 * and
	 */
	public static final int AND = 1;

	/**
	 * or
	 */
	public static final int OR = 2;

	/**
	 * unknown
	 */
	public static final int UNKNOWN = -1;

	public ConditionsCombinationType() {
	}

	public static int parseTypeName(String strTypeName) {
		try {
			if (strTypeName.equalsIgnoreCase("AND"))
				return AND;
			else if (strTypeName.equalsIgnoreCase("OR"))
				return OR;
			else
				return UNKNOWN;
		} catch (Exception ex) {
			LogHelper.error("parse ConditionsCombinationType is failed!", ex, (wad2.model.ConditionsCombinationType.class));
		}
		return UNKNOWN;
	}

	public static String getTypeName(int iType) {
		try {
			switch (iType) {
			case AND: // '\001'
				return "AND";

			case OR: // '\002'
				return "OR";
			}
			return "UNKNOWN";
		} catch (Exception ex) {
			LogHelper.error("get ConditionsCombinationType is failed!", ex, (wad2.model.ConditionsCombinationType.class));
		}
		return "UNKNOWN";
	}
}
