/*
 * Caching strategy: background threads read rows from the database in chunks and keep them in
 * memory as heaps, and pages are served from those heaps. A thread started by the constructor
 * reads the first firstSearchStep rows. Later page requests start threads that read searchStep
 * more rows when the cached total gets close to the requested page. applySearch stops two reads
 * from covering the same start, the queue object is the monitor for the first-read handshake, and
 * a cloned queue can run full counts alongside.
 */
package wad2.onekey.search.domain.executeStrategy;

import java.util.ArrayList;
import java.util.Vector;

import wad2.model.OutputStructure;
import wad2.onekey.search.adapter.OlqaFunAdapter;
import wad2.onekey.search.domain.sqlQueue.SqlQueue;

public class CacheExecuteStrategy extends AbstractExecuteStrategy {
	/**
	 * Heaps in read order, each being one OutputStructure from a single statement read; dataSize
	 * holds their row counts at the same indexes.
	 */
	private Vector data = new Vector();
	private Vector dataSize = new Vector();
	private SqlQueue queueForCount;
	private int currentStart = -1;
	private boolean firstSearchDone = false;

	@Override
	public double searchProgress() {
		// Until the first heap arrives, progress follows the statement queue; after that it
		// reports 1.0.
		if (data!= null && data.size() < 1) {
			return super.searchProgress();
		}
		return 1.0;
	}

	/**
	 * Starts at 1 and grows with each stored heap, so it stays one more than the number of heaps.
	 */
	private int currentHeapNum = 1;

	public CacheExecuteStrategy(SqlQueue queueInput) {
		super(queueInput);
		new Thread() {
			public void run() {
				System.out.println("*************************initSearch()");
				// Claims start 0, so later reads cannot repeat the first range.
				if (CacheExecuteStrategy.this.applySearch(0)) {
					CacheExecuteStrategy.this.searchData(0, CacheExecuteStrategy.this.firstSearchStep, 0);
				}
				// Set and notified under the queue's monitor, which getPageData waits on for page
				// 1; it is set even when the read was refused or stopped, so waiters are released.
				synchronized (CacheExecuteStrategy.this.queue) {
					CacheExecuteStrategy.this.firstSearchDone = true;
					CacheExecuteStrategy.this.queue.notifyAll();
				}
			}
		}
		.start();
	}

	/**
	 * Admits a read only when it starts far enough past the last admitted one. The first call
	 * always passes; after start 0 the next read needs a gap of at least firstSearchStep, and
	 * after that at least searchStep. With firstSearchStep 100, applySearch(50) is refused and
	 * applySearch(100) passes.
	 */
	protected synchronized boolean applySearch(final int start) {
		if (this.currentStart < 0 || (this.currentStart > 0 && start - this.currentStart >= this.searchStep)
				|| (this.currentStart == 0 && start - this.currentStart >= this.firstSearchStep)) {
			this.currentStart = start;
			return true;
		} else {
			return false;
		}
	}

	protected void bigStepSearch() {
		System.out.println("*************************bigStepSearch()");
		// countPreTotal with the heap count covers every stored heap, so preTotal is the number of
		// rows cached and the next read begins right after them.
		int preTotal = this.countPreTotal(this.currentHeapNum);
		if (!this.queue.isSearchComplete() && !this.endSearch && this.applySearch(preTotal)) {
			this.searchData(preTotal, this.searchStep, 0);
		}
	}

	private void addHeap(final OutputStructure heap) {
		// Empty reads add no heap, so heap indexes stay dense and currentHeapNum does not move.
		if (this.data == null || heap.getTotalRecord() == 0) {
			return;
		}
		this.data.add(heap);
		this.dataSize.add(new Integer(heap.getTotalRecord()));
		this.currentHeapNum++;
	}

	/**
	 * Index of the heap holding the first row of page pageNum, or -1 when that row is not cached.
	 * With pageSize 10 and heaps of 15 and 15 rows, page 2 (row 10) is in heap 0 and page 3 (row
	 * 20) is in heap 1.
	 */
	private int countHeapPos(final int pageNum) {
		int count = 0;
		for (int i = 0; i < this.dataSize.size(); i++) {
			count += ((Integer) this.dataSize.get(i)).intValue();
			if (count > (pageNum - 1) * this.pageSize) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Rows in heaps 0 through heapPos: heapPos -1 gives 0, and indexes past the end stop at the
	 * last heap.
	 */
	private int countPreTotal(final int heapPos) {
		int count = 0;
		for (int i = 0; i <= heapPos && i < this.dataSize.size(); i++) {
			count += ((Integer) this.dataSize.get(i)).intValue();
		}
		return count;
	}

	/**
	 * Same lookup as getPageData, but it neither waits for the first read nor starts more reads.
	 */
	public OutputStructure getPageDataFromCache(final int pos) {
		if (pos < 1 || this.queue.size() <= 0) {
			return this.createNullOutput();
		} else {
			// 根据序号确定数据位置
			int heapPos = this.countHeapPos(pos);
			if (heapPos < 0) {
				return this.createNullOutput();
			}
			// Offset inside the heap: for page 3 in the example above, 20 - 15 = 5.
			int linePos = (pos - 1) * this.pageSize - this.countPreTotal(heapPos - 1);
			return this.searchDataFromCache(linePos, heapPos, this.pageSize);
		}
	}

	@Override
	public OutputStructure getPageData(final int pos) {
		if (pos < 1 || this.queue.size() <= 0) {
			return this.createNullOutput();
		} else {
			// 判断是否需等待首次SQL执行结果
			synchronized (this.queue) {
				// Only page 1 waits, and only until the first read has finished, the queue is
				// complete or a heap exists; an interrupt returns the zero-row output.
				while (pos == 1 && !this.firstSearchDone && !this.queue.isSearchComplete() && this.data.size() < 1) {
					try {
						this.queue.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						return this.createNullOutput();
					}
				}
			}
			// 根据序号确定数据位置
			int heapPos = this.countHeapPos(pos);
			if (heapPos < 0) {
				return this.createNullOutput();
			}
			int linePos = (pos - 1) * this.pageSize - this.countPreTotal(heapPos - 1);
			OutputStructure resultOutput = this.searchDataFromCache(linePos, heapPos, this.pageSize);

			// 使用第二个线程模拟jdbc游标访问：
			// 1、如果数据库中仍有未获取数据，且相较当前位置已获取数据 < 一个searchStep，则应该申请下批数据
			if (this.queue.getTotalCount() < pos * this.pageSize + this.searchStep) {
				new Thread() {
					public void run() {
						CacheExecuteStrategy.this.bigStepSearch();
					}
				}.start();
			}
			return resultOutput;
		}
	}

	private OutputStructure searchDataFromCache(final int linePos, final int heapPos, final int lineNum) {
		// heapPos is at or past the number of stored heaps, so nothing is cached there yet.
		if (heapPos >= this.currentHeapNum - 1) {
			// 所有数据均已调入内存,或者等待数据库吐出更多
			return new OutputStructure(new ArrayList());
		} else {
			OutputStructure currentHeap = (OutputStructure) this.data.get(heapPos);
			OutputStructure subOutput = currentHeap.getSubOutput(linePos, lineNum);
			if (subOutput == null) {
				// 内存数据不足，取空容器对象
				subOutput = new OutputStructure(new ArrayList());
			}
			// Rows still missing from this heap are taken from the start of the following heaps,
			// recursively.
			int tmplineNum = lineNum - subOutput.getTotalRecord();
			if (tmplineNum > 0) {
				subOutput.appendOutput(this.searchDataFromCache(0, heapPos + 1, tmplineNum));
			}
			return subOutput;
		}
	}

	// 此处为空，具体优化逻辑在searchData已经实现
	@Override
	protected void preCount(final int start, final SqlQueue queue) {
	}

	/**
	 * Starts at most one full count: once at least 10 rows are cached and the cache is incomplete,
	 * the queue is cloned and a thread counts each statement without limit into the clone. The
	 * answer is the larger of the cached total and the clone's total so far, so it never drops
	 * below what is cached.
	 */
	public synchronized String getRealTotalCount() {
		int cacheCount = this.queue.getTotalCount();
		// 缓存搜索已完成时，直接返回缓存中的总数
		String isSearchComplete = this.isSearchComplete();
		if ("true".equals(isSearchComplete)) {
			return this.getTotalCount();
		}

		// 缓存记录数不少于10条时，复制SQL队列并启动实时COUNT
		if (this.queueForCount == null && !this.queue.isSearchComplete() && cacheCount >= 10) {
			this.queueForCount = (SqlQueue) this.queue.clone();
			new Thread() {
				public void run() {
					for (int i = 0; i < CacheExecuteStrategy.this.queueForCount.size()
							&& !CacheExecuteStrategy.this.endSearch; i++) {
						int realCount = OlqaFunAdapter.countByFun(CacheExecuteStrategy.this.queueForCount.getSql(i),
								CacheExecuteStrategy.this.queueForCount.getId(), -1);
						CacheExecuteStrategy.this.queueForCount.setSqlTotal(i, realCount);
						CacheExecuteStrategy.this.queueForCount.completeSearch(i);
					}
				}
			}.start();
		}
		int realCount = 0;
		if (this.queueForCount != null) {
			realCount = this.queueForCount.getTotalCount();
		}
		if (realCount < cacheCount) {
			return cacheCount + "";
		} else {
			return realCount + "";
		}
	}

	/**
	 * Complete when the cache read has covered all statements; otherwise complete only when the
	 * background full count has finished, and "false" before that count has started.
	 */
	@Override
	public String isCountComplete() {
		String isSearchComplete = this.isSearchComplete();
		if ("true".equals(isSearchComplete)) {
			return isSearchComplete;
		} else {
			if (this.queueForCount != null) {
				return this.queueForCount.isSearchComplete() + "";
			} else {
				return "false";
			}
		}
	}

	public void endSearch() {
		super.endSearch();
	}

	// 此种策略采用的方式，相当于游标，按实际用户返回数据量，然后把这些数据做为单独的一个分片结构，后续能够就接着此分片处理
	protected void searchData(final int start, final int limit, final int sqlPos) {
		// Uses getData's case analysis, but instead of returning rows it stores each read of an
		// open statement as a heap; totals and completion flags are updated the same way.
		if (sqlPos >= this.queue.size()) {
			// 所有数据均已调入内存
			return;
		} else if (this.endSearch) {
			return;
		}
		if (start + limit <= this.queue.getPreTotalCount(sqlPos)) {
			// 递归退出条件，直接分页返回所需数据
			return;
		} else if (start >= this.queue.getPreTotalCount(sqlPos) && this.queue.isSearchComplete(sqlPos)) {
			// 从下一条查询开始
			this.searchData(start, limit, sqlPos + 1);
		} else if (start >= this.queue.getPreTotalCount(sqlPos) && !this.queue.isSearchComplete(sqlPos)) {
			// 不够了，先将当前已有的记录反馈，然后删除掉该sql
			OutputStructure tmp = OlqaFunAdapter.executeByFun(this.queue.getSql(sqlPos), this.funWrapper, (start - this.queue.getPreTotalCount(sqlPos - 1)), limit);
			int currentPageSize = tmp.getCurrentPageSize();
			// 将每次返回的数据作为一个分片存储
			this.addHeap(tmp);
			
			// A short read ends this statement: its total is fixed, and the remaining rows are
			// sought in the next statement.
			if (currentPageSize < limit) {
				// 记录此条SQL下的记录数
				this.queue.setSqlTotal(sqlPos, start + currentPageSize - this.queue.getPreTotalCount(sqlPos - 1));
				this.queue.completeSearch(sqlPos);
				this.searchData(start + currentPageSize, limit - currentPageSize, sqlPos + 1);
			} else {
				this.queue.setSqlTotal(sqlPos, start + limit - this.queue.getPreTotalCount(sqlPos - 1));
			}
		} else if (start < this.queue.getPreTotalCount(sqlPos) && this.queue.isSearchComplete(sqlPos)) {
			// Start lies inside a finished statement: read from the offset and pass any shortfall
			// to the next statement; this read adds no heap.
			OutputStructure tmp = OlqaFunAdapter.executeByFun(this.queue.getSql(sqlPos), this.funWrapper, (start - this.queue.getPreTotalCount(sqlPos - 1)), limit);
			int currentPageSize = tmp.getCurrentPageSize();
			if (currentPageSize < limit) {
				this.searchData(start + currentPageSize, limit - currentPageSize, sqlPos + 1);
			}
		}
	}
}
