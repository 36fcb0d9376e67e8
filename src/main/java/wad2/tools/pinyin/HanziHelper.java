/*
 * Turns Chinese text into pinyin, either as whole syllables or as one initial letter per
 * character, by looking up each char in pinyin4j with tones dropped and ü written as v. Both
 * methods return null for null input, and return null instead of a partial result if a format
 * error occurs.
 */
package wad2.tools.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import wad2.helper.LogHelper;

public class HanziHelper {
	/**
	 * convert the given text to pinyin
	 */
	public static String toPinyin(String cnName) {
		if (cnName == null)
			return null;
		HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
		outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		char[] charAry = cnName.toCharArray();
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < charAry.length; i++) {
			char c = charAry[i];
			try {
				String[] back = PinyinHelper.toHanyuPinyinStringArray(
						charAry[i], outputFormat);
				// No reading means the char is not a hanzi: digits and letters are kept, and other
				// chars such as full-width brackets are dropped, so "我（4a)" becomes "wo4a".
				if (back == null) {
					if (Character.isDigit(c) || Character.isLetter(c))
						result.append(charAry[i]);
				} else
					result.append(back[0]);
			} catch (BadHanyuPinyinOutputFormatCombination e1) {
				LogHelper.debug("Error:cannot convert the chinese word('"
						+ charAry[i] + "') to Pinyin", HanziHelper.class);
				return null;
			}
		}
		return result.toString();
	}

	/**
	 * convert the given text to pinyin first characters
	 */
	public static String toPinYinInitial(String cnName) {
		if (cnName == null)
			return null;
		HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
		outputFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		char[] charAry = cnName.toCharArray();
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < charAry.length; i++) {
			try {
				String[] back = PinyinHelper.toHanyuPinyinStringArray(
						charAry[i], outputFormat);
				// Here every non-hanzi char is kept, punctuation included, and each hanzi gives
				// the first letter of its first reading, so "我2们" becomes "w2m".
				if (back == null)
					// if can't convert, it's not a hanzi. so keep the same
					result.append(charAry[i]);
				else
					result.append(back[0].charAt(0));
			} catch (BadHanyuPinyinOutputFormatCombination e1) {
				LogHelper.debug("Error:cannot convert the chinese word('"
						+ charAry[i] + "') to Pinyin initial", HanziHelper.class);
				return null;
			}
		}
		return result.toString();
	}

	/**
	 * For test only
	 */
	public static void main(String args[]) {
		// Prints the full and initial forms of mixed sample strings.
		System.out.println(toPinyin("我（4afdsf)们）"));
		System.out.println(toPinYinInitial("我2们"));
	}
}
