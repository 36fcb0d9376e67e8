/*
 * Counts every statement in full once, then serves pages straight from the database through
 * getData.
 */
package wad2.onekey.search.domain.executeStrategy;

import wad2.onekey.search.adapter.OlqaFunAdapter;
import wad2.onekey.search.domain.sqlQueue.SqlQueue;

public class SimpleExecuteStrategy extends DirectDbExecuteStrategy {

	private boolean hasComputer = false;

	public SimpleExecuteStrategy(SqlQueue queue) {
		super(queue);

	}

	@Override
	protected void preCount(final int start, final SqlQueue sqlQueue) {
		// The flag is claimed under the lock, so only the first caller counts; later callers
		// return at once, even while counting is still running.
		synchronized (this) {
			if (this.hasComputer) {
				return;
			}
			this.hasComputer = true;
		}
		if (!sqlQueue.isSearchComplete()) {
			for (int i = 0; !this.endSearch && i < sqlQueue.size(); i++) {
				int realCount = OlqaFunAdapter.countByFun(sqlQueue.getSql(i), sqlQueue.getId(), -1);
				sqlQueue.setSqlTotal(i, realCount);
				sqlQueue.completeSearch(i);
			}
		}
	}

	@Override
	public synchronized String getTotalCount() {
		// The first call starts counting on a new thread and returns the total known so far, which
		// can be partial.
		if (!this.hasComputer) {
			new Thread() {
				@Override
				public void run() {
					SimpleExecuteStrategy.this.preCount(0, SimpleExecuteStrategy.this.queue);
				}
			}.start();
		}
		return super.getTotalCount();
	}

	@Override
	public String getRealTotalCount() {
		return this.getTotalCount();
	}

}
