/*
 * Holds per-chart display options for the OFC helpers: number display, bar type, a code-to-name
 * title map, vertical label layout and a colour helper of its own. verticalLimit and verticalCols
 * are read by WebHelper.verticalCnStr to decide how label characters are stacked.
 */
package wad2.report.web.ofc.config;

import java.util.HashMap;

import wad2.report.web.ofc.ColourHelper;

/**
 * OFC报表的配置.
 *
 */
public class OfcConfig {
	/**
	 * 是否显示数字. 默认false.
	 */
	private boolean showNumber = false;
	/**
	 * 是否需要纵向显示标签中文字. 默认false.
	 */
	private boolean needVertical = false;
	/**
	 * 纵向排版的字符列数. 默认1列.
	 */
	private int verticalCols = 1;
	/**
	 * 默认0. 字符数小于此值时按1列纵向排列, 此值配合verticalCols生效.
	 */
	private int verticalLimit = 0;
	/**
	 * 柱子类型. clustered,stacked(混显),sideBy ...
	 */
	private String barType;
	/**
	 * 标签映射. 用于代码id转名称.
	 */
	private HashMap titleMap;
	/**
	 * 配色助手.
	 */
	private ColourHelper colourHelper = new ColourHelper();

	public boolean isNeedVertical() {
		return this.needVertical;
	}

	public void setNeedVertical(boolean needVertical) {
		this.needVertical = needVertical;
	}

	public HashMap getTitleMap() {
		return this.titleMap;
	}

	public void setTitleMap(HashMap titleMap) {
		this.titleMap = titleMap;
	}

	public boolean isShowNumber() {
		return this.showNumber;
	}

	public void setShowNumber(boolean showNumber) {
		this.showNumber = showNumber;
	}

	public String getBarType() {
		return this.barType;
	}

	public void setBarType(String barType) {
		this.barType = barType;
	}

	/**
	 * A null Boolean leaves the current setting unchanged.
	 */
	public void setShowNumber(Boolean showNumber) {
		if (showNumber != null) {
			this.showNumber = showNumber.booleanValue();
		}
	}

	/**
	 * Only the exact lower-case strings "true" and "false" change the flag; anything else,
	 * including "TRUE" or null, leaves it as it is.
	 */
	public void setShowNumber(String showNumber) {
		if ("true".equals(showNumber)) {
			this.showNumber = true;
		} else if ("false".equals(showNumber)) {
			this.showNumber = false;
		}
	}

	public ColourHelper getColourHelper() {
		return this.colourHelper;
	}

	/**
	 * Splits on commas without trimming and replaces the helper's palette; the helper's index is
	 * not reset.
	 */
	public void setColours(String colours) {
		this.colourHelper.setColours(colours);
	}

	/**
	 * A null or empty array is ignored, so the current palette stays in place.
	 */
	public void setColours(String[] colours) {
		if (colours == null || colours.length == 0) {
			return;
		}
		this.colourHelper.setColours(colours);
	}

	public int getVerticalCols() {
		return this.verticalCols;
	}

	public void setVerticalCols(int verticalCols) {
		this.verticalCols = verticalCols;
	}

	public int getVerticalLimit() {
		return this.verticalLimit;
	}

	public void setVerticalLimit(int verticalLimit) {
		this.verticalLimit = verticalLimit;
	}
}
