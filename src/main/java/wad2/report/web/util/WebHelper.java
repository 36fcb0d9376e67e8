/*
 * Static helpers for building maps and for turning a label into vertical text for chart output,
 * with one character or digit run per position and rows joined by "<br>".
 */
package wad2.report.web.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wad2.report.web.ofc.config.OfcConfig;

public class WebHelper {
	public static Map createMap(String key, Object value) {
		HashMap map = new HashMap();
		map.put(key, value);
		return map;
	}

	/**
	 * Each row supplies its key at index 0 and its value at index 1; a repeated key keeps the last
	 * value.
	 */
	public static Map createMap(Object[][] keyValues) {
		HashMap map = new HashMap();
		for (int i = 0; i < keyValues.length; i++) {
			Object[] tmp = keyValues[i];
			map.put(tmp[0], tmp[1]);
		}
		return map;
	}

	public static String verticalCnStr(String str, OfcConfig config) {
		if (str == null || str.length() == 0) {
			return str;
		}
		List words = getWholeWords(str);
		int wordsCount = words.size();
		int limit = config.getVerticalLimit();
		int cols = config.getVerticalCols();
		// && binds tighter than ||, so a zero column count always falls back to one column,
		// whatever the limit.
		if (limit > 0 && wordsCount < limit || cols == 0) { // 字符数未达limit或列数为0时按单列处理
			cols = 1;
		}
		String result = "";
		int len = wordsCount / cols;
		if (wordsCount % cols > 0) {
			len++;
		}
		// Words fill column by column: "ABCDE" with two columns gives len 3 and the result
		// "AD<br>BE<br>C".
		for (int i = 0; i < len; i++) {
			for (int j = 0; j < cols; j++) {
				int tmp = j * len + i;
				if (tmp < wordsCount) {
					result = result + words.get(tmp);
				}
			}
			if (i != len - 1) {
				result = result + "<br>";
			}
		}
		return result;
	}

	/**
	 * 连续的数字合为一个词, 其余每个字符各作一个词.
	 */
	public static List getWholeWords(String str) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < str.length(); i++) {
			// Position 0 always starts a word, so the else branch always finds a previous entry to
			// extend.
			if (isWholeWord(str, i)) {
				list.add(str.charAt(i) + "");
			} else {
				String tmp = (String) list.get(list.size() - 1);
				tmp = tmp + str.charAt(i);
				list.set(list.size() - 1, tmp);
			}
		}
		return list;
	}

	public static boolean isWholeWord(String str, int pos) {
		if (pos == 0) {
			return true;
		}
		char tmp = str.charAt(pos);
		char last = str.charAt(pos - 1);
		if (Character.isDigit(tmp) && Character.isDigit(last)) {
			return false;
		}
		return true;
	}
}
