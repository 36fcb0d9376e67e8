/*
 * Defines integer codes for the comparison a bound prepared-statement value uses, and converts
 * between each code and its upper-case name. parseTypeName and getTypeName are inverses for every
 * defined name, matching without regard to case, and both fall back to UNKNOWN (-1). The codes run
 * from 1 to 16 and are distinct but not in declaration order: BETWEEN_BY_DATE is 16 while CUSTOM,
 * declared after it, is 11. isLikeMode picks out the like-style codes, and isEqualsOrLikeMode adds
 * EQUALS to them.
 */
package wad2.model;

import java.io.Serializable;

import wad2.helper.LogHelper;

/**
 * prepareStatement绑定属性的比较类型，如相等比较（=）、大于（>）、小于（<）、大于等于（>=）、小于等于（<=）、不等于（!=）和
 * like等。
 */
public class ComparisonType
        implements Serializable {
    /** 比较类型-相等 */
    public static final int EQUALS = 1;
    /** 比较类型-大于 */
    public static final int GREATE = 2;
    /** 比较类型-小于 */
    public static final int LITTLE = 3;
    /** 比较类型-大于等于 */
    public static final int GREATE_EQUALS = 4;
    /** 比较类型-小于等于 */
    public static final int LITTLE_EQUALS = 5;
    /** 比较类型-不等于 */
    public static final int UNEQUALS = 6;
    /** 比较类型-left like */
    public static final int LEFT_LIKE = 7;
    /** 比较类型-right like */
    public static final int RIGHT_LIKE = 8;
    /** 比较类型-like */
    public static final int LIKE = 9;
    /** 比较类型-between */
    public static final int BETWEEN = 10;
    /** 比较类型-between by date */
    public static final int BETWEEN_BY_DATE = 16;
    /** 自定义比较类型 */
    public static final int CUSTOM = 11;
    /** 比较类型-not like */
    public static final int NOT_LEFT_LIKE = 12;
    /**
     * Like NOT_LEFT_LIKE, this code and NOT_LIKE are excluded by isLikeMode.
     */
    public static final int NOT_RIGHT_LIKE = 13;
    public static final int NOT_LIKE = 14;
    /** 比较类型-char like */
    public static final int CHAR_LIKE = 15;
    /** 比较类型-不设置 */
    public static final int UNKNOWN = -1;
    /**
     * Holds ComparisonType.class for LogHelper.error; it is filled on the first logged failure and
     * reused after that.
     */
    static Class comparisonTypeClass;

    /**
     * 通过字符串，取比较类型
     *
     * @param strTypeName 字符串
     * @return 比较类型
     */
    public static int parseTypeName(String strTypeName) {
        // Names must match exactly apart from case, spelling GREATE included, so "greate_equals"
        // gives 4 while "GREATER_EQUALS" gives UNKNOWN. A null name throws at the first comparison
        // and is logged before UNKNOWN is returned; an unknown name returns UNKNOWN without
        // logging.
        try {
            if (strTypeName.equalsIgnoreCase("EQUALS")) {
                return EQUALS;
            } else if (strTypeName.equalsIgnoreCase("GREATE")) {
                return GREATE;
            } else if (strTypeName.equalsIgnoreCase("LITTLE")) {
                return LITTLE;
            } else if (strTypeName.equalsIgnoreCase("GREATE_EQUALS")) {
                return GREATE_EQUALS;
            } else if (strTypeName.equalsIgnoreCase("LITTLE_EQUALS")) {
                return LITTLE_EQUALS;
            } else if (strTypeName.equalsIgnoreCase("UNEQUALS")) {
                return UNEQUALS;
            } else if (strTypeName.equalsIgnoreCase("LEFT_LIKE")) {
                return LEFT_LIKE;
            } else if (strTypeName.equalsIgnoreCase("RIGHT_LIKE")) {
                return RIGHT_LIKE;
            } else if (strTypeName.equalsIgnoreCase("LIKE")) {
                return LIKE;
            } else if (strTypeName.equalsIgnoreCase("BETWEEN")) {
                return BETWEEN;
            } else if (strTypeName.equalsIgnoreCase("BETWEEN_BY_DATE")) {
                return BETWEEN_BY_DATE;
            } else if (strTypeName.equalsIgnoreCase("CUSTOM")) {
                return CUSTOM;
            } else if (strTypeName.equalsIgnoreCase("NOT_LEFT_LIKE")) {
                return NOT_LEFT_LIKE;
            } else if (strTypeName.equalsIgnoreCase("NOT_RIGHT_LIKE")) {
                return NOT_RIGHT_LIKE;
            } else if (strTypeName.equalsIgnoreCase("NOT_LIKE")) {
                return NOT_LIKE;
            } else if (strTypeName.equalsIgnoreCase("CHAR_LIKE")) {
                return CHAR_LIKE;
            } else {
                return UNKNOWN;
            }
        } catch (Exception ex) {
            LogHelper.error("parse ComparisonType is failed!", ex,
                    comparisonTypeClass == null ? (comparisonTypeClass = ComparisonType.class) : comparisonTypeClass);
            return UNKNOWN;
        }
    }

    /**
     * 是否是like类型查询
     *
     * @param comparisonType 比较类型
     * @return true, 是; false, 否
     */
    public static boolean isLikeMode(int comparisonType) {
        // Only the four plain like codes count: LEFT_LIKE (7), RIGHT_LIKE (8), LIKE (9) and
        // CHAR_LIKE (15); the NOT_ codes 12 to 14 do not.
        if (comparisonType == CHAR_LIKE || comparisonType == LEFT_LIKE || comparisonType == LIKE
                || comparisonType == RIGHT_LIKE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 比较类型是否是相等类型查询或like类型查询
     *
     * @param comparisonType 比较类型
     * @return true, 是; false, 否
     */
    public static boolean isEqualsOrLikeMode(int comparisonType) {
        // Adds EQUALS (1) to the like codes, so LIKE gives true while UNEQUALS (6) and BETWEEN
        // (10) give false.
        if (isLikeMode(comparisonType) || comparisonType == EQUALS) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 通过比较类型，取字符串
     *
     * @param iType 比较类型
     * @return 比较类型字符串
     */
    public static String getTypeName(int iType) {
        // A defined code gives a name that parses back to the same code, e.g. 16 gives
        // "BETWEEN_BY_DATE"; any other code, such as 0 or 17, gives "UNKNOWN".
        try {
            if (iType == EQUALS)
                return "EQUALS";
            else if (iType == GREATE)
                return "GREATE";
            else if (iType == LITTLE)
                return "LITTLE";
            else if (iType == GREATE_EQUALS)
                return "GREATE_EQUALS";
            else if (iType == LITTLE_EQUALS)
                return "LITTLE_EQUALS";
            else if (iType == UNEQUALS)
                return "UNEQUALS";
            else if (iType == LEFT_LIKE)
                return "LEFT_LIKE";
            else if (iType == RIGHT_LIKE)
                return "RIGHT_LIKE";
            else if (iType == LIKE)
                return "LIKE";
            else if (iType == BETWEEN)
                return "BETWEEN";
            else if (iType == BETWEEN_BY_DATE)
                return "BETWEEN_BY_DATE";
            else if (iType == CUSTOM)
                return "CUSTOM";
            else if (iType == NOT_LEFT_LIKE)
                return "NOT_LEFT_LIKE";
            else if (iType == NOT_RIGHT_LIKE)
                return "NOT_RIGHT_LIKE";
            else if (iType == NOT_LIKE)
                return "NOT_LIKE";
            else if (iType == CHAR_LIKE)
                return "CHAR_LIKE";
            else
                return "UNKNOWN";
        } catch (Exception ex) {
            LogHelper.error("get ComparisonTypeName is failed!", ex,
                    comparisonTypeClass == null ? (comparisonTypeClass = ComparisonType.class) : comparisonTypeClass);
            return "UNKNOWN";
        }
    }
}
