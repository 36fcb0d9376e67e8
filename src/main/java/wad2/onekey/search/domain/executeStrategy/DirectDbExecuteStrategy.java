/*
 * Serves a page by turning its number into a row window and reading that window through getData,
 * starting from the first statement.
 */
package wad2.onekey.search.domain.executeStrategy;

import wad2.model.OutputStructure;
import wad2.onekey.search.domain.sqlQueue.SqlQueue;

/**
 * <p>
 * DirectDbExecuteStrategy
 * 此类作为其它非数据库缓存执行策略的基类，因为这几个策略数据获取方式基本相同。
 * </p>
 * 
 */
public abstract class DirectDbExecuteStrategy extends AbstractExecuteStrategy {

	public DirectDbExecuteStrategy(SqlQueue queue) {
		super(queue);
	}

	@Override
	public OutputStructure getPageData(final int currentPage) {
		if (this.queue == null) {
			return null;
		}
		// Page 3 with pageSize 20 reads rows 40 to 59.
		return this.getData((currentPage - 1) * this.pageSize, this.pageSize, 0);
	}
}
