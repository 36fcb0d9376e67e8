/*
 * Count-ahead strategy: before each page read it counts rows until the known total reaches the
 * next multiple of searchStep, so totals grow in steps.
 */
package wad2.onekey.search.domain.executeStrategy;

import wad2.onekey.search.adapter.OlqaFunAdapter;
import wad2.onekey.search.domain.sqlQueue.SqlQueue;
import wad2.tools.olqaconfig.OnekeyConfigHelper;

public class DefaultExecuteStrategy extends DirectDbExecuteStrategy {

	public DefaultExecuteStrategy(SqlQueue queue) {
		super(queue);
	}

	@Override
	protected void preCount(final int start, final SqlQueue sqlQueue) {
		int firstUncompleted = sqlQueue.getFirstUncompleted();
		int currentTotal = sqlQueue.getTotalCount();
		// 设置searchStep
		this.searchStep = OnekeyConfigHelper.getInstance().getSearchStep();
		// With searchStep 100 and 250 rows known, the target is 300.
		int targetTotal = (currentTotal / this.searchStep + 1) * this.searchStep;
		if (start >= currentTotal && !sqlQueue.isSearchComplete()) {
			for (int i = firstUncompleted; !this.endSearch && i < sqlQueue.size(); i++) {
				int hopedCount = targetTotal - sqlQueue.getPreTotalCount(i - 1);
				int realCount = OlqaFunAdapter.countByFun(sqlQueue.getSql(i), sqlQueue.getId(), hopedCount);
				sqlQueue.setSqlTotal(i, realCount);
				// A count that reaches hopedCount leaves the statement open; a smaller count is
				// taken as its full size, so the statement is completed and counting moves on.
				if (realCount >= hopedCount) {
					break;
				} else {
					sqlQueue.completeSearch(i);
				}
			}
		}
	}

}
