/*
 * Hands out chart colours as "#rrggbb" strings: first the configured palette, or ten built-in ones
 * when the config gives none, then colours derived from the last stored one. Derived colours are
 * appended to the same list, and one index advances per call, so each call moves on to a further
 * colour until the palette is replaced.
 */
package wad2.report.web.ofc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wad2.tools.olqaconfig.ReportConfigHelper;

/**
 * 配色助手. 可动态生成任意数量的颜色用于配色.
 *
 */
public class ColourHelper {
	/**
	 * 配置的配色方案.
	 */
	protected ArrayList colours = new ArrayList();
	/**
	 * Position of the next colour to hand out; setColours replaces the list but leaves this value
	 * unchanged.
	 */
	protected int index = 0;
	/**
	 * 默认颜色跨度.
	 */
	protected int colourSpan = 1127779;

	public ColourHelper() {
		String[] ary = ReportConfigHelper.getInstance().getColors();
		if (ary == null || ary.length == 0) {
			ary = new String[] { "356aa0", "d01f3c", "9933CC", "C79810", "ADB5C7", "00eeff",
					"909090", "009933", "CCFF99", "996600" };
		}
		this.colours.addAll(Arrays.asList(ary));
	}

	/**
	 * 设置配色方案.
	 */
	public void setColours(String colours) {
		String[] cols = colours.split(",");
		this.colours.clear();
		this.colours.addAll(Arrays.asList(cols));
	}

	/**
	 * 设置配色方案.
	 */
	public void setColours(String[] colours) {
		this.colours.clear();
		this.colours.addAll(Arrays.asList(colours));
	}

	/**
	 * 获取指定数量的颜色.
	 */
	public List getColours(int size) {
		// Zero or negative sizes both give an empty list; each returned colour advances the shared
		// index.
		if (size < 0) {
			return new ArrayList();
		}
		ArrayList result = new ArrayList();
		for (int i = 0; i < size; i++) {
			result.add(getNextColour());
		}
		return result;
	}

	/**
	 * 获取下一个颜色. 配置的颜色用完后自动生成不同的颜色.
	 *
	 */
	public String getNextColour() {
		String result = "";
		if (this.index < this.colours.size()) {
			result = (String) this.colours.get(this.index);
		} else {
			// The newest stored entry seeds the search, so the list must not be empty here; for a
			// six-digit seed the formatted value equals that entry, so colourSpan is added at
			// least once.
			String str = (String) this.colours.get(this.colours.size() - 1);
			int nextColor = Integer.parseInt(str, 16);
			result = formatInt2HexString(nextColor);
			while (containsColour(result)) {
				nextColor = nextColor + this.colourSpan;
				result = formatInt2HexString(nextColor);
			}
			this.colours.add(result);
		}
		this.index++;
		return '#' + result;
	}

	/**
	 * Checks whether the colour is already stored, ignoring the case of hex letters.
	 */
	private boolean containsColour(String colour) {
		for (int i = 0; i < this.colours.size(); i++) {
			if (colour.equalsIgnoreCase((String) this.colours.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 把Decimal转换为HexString, 不足6位则前面补0, 若超过6位则取后面6位.
	 */
	private String formatInt2HexString(int color) {
		// Digits come out lower case, hence the case-insensitive containsColour; e.g. 255 is
		// padded to "0000ff" and 0x1000005 is cut to "000005".
		String hexStr = Integer.toString(color, 16);
		while (hexStr.length() < 6) {
			hexStr = "0" + hexStr;
		}
		// FF0000
		if (hexStr.length() > 6) {
			hexStr = hexStr.substring(hexStr.length() - 6, hexStr.length());
		}
		return hexStr;
	}

	/**
	 * for test.
	 */
	public static void main(String[] args) {
		ColourHelper h = new ColourHelper();
		for (int i = 0; i < 20; i++) {
			System.out.println(h.getNextColour());
		}
	}
}
