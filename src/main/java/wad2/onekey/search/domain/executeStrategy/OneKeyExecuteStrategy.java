/*
 * Contract for a search's paging strategy: read a page, report cached and live totals and
 * completion as strings, stop the search, and report progress.
 */
package wad2.onekey.search.domain.executeStrategy;

import wad2.model.OutputStructure;

public interface OneKeyExecuteStrategy {
	
	/**
	 * 获取指定页数的数据
	 */

	OutputStructure getPageData(int currentPage);

	/**
	 * 缓存中的总数
	 */
	String getTotalCount();

	/**
	 * 实时统计总数，可能访问数据库
	 */
	String getRealTotalCount();

	/**
	 * 实时统计是否完成
	 */
	String isCountComplete();

	/**
	 * 终结搜索
	 */
	void endSearch();

	/**
	 * 缓冲搜索是否完成
	 */
	String isSearchComplete();
	
	/**
	 * 搜索进度  0到1之间的值 1代表搜索完成
	 */
	double searchProgress();

	String toString();

}
