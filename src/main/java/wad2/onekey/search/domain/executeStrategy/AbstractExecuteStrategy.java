/*
 * Base for paged search strategies over an SqlQueue, whose SQL statements are read as one
 * continuous result. getData maps a global row window onto the statements and reads each one
 * through OlqaFunAdapter. It records each statement's size as that size becomes known. Subclasses
 * supply preCount, which getData calls before every lookup. endSearch sets a flag that getData and
 * the subclasses check to stop work, and the count and completion getters report the queue's state
 * as strings.
 */
package wad2.onekey.search.domain.executeStrategy;

import java.util.ArrayList;
import java.util.HashMap;

import wad2.helper.LogHelper;
import wad2.model.OutputStructure;
import wad2.onekey.search.adapter.DBAdapter;
import wad2.onekey.search.adapter.OlqaFunAdapter;
import wad2.onekey.search.adapter.OlqaFunWrapper;
import wad2.onekey.search.domain.sqlQueue.SqlQueue;
import wad2.tools.funManager.FunManagerHelper;
import wad2.tools.olqaconfig.OnekeyConfigHelper;
import wad2.util.ConfigValue;

public abstract class AbstractExecuteStrategy implements OneKeyExecuteStrategy {
	protected SqlQueue queue;
	protected OlqaFunWrapper funWrapper;
	/**
	 * Set by endSearch; once it is true, getData returns the zero-row output instead of reading.
	 */
	protected boolean endSearch = false;

	protected int pageSize = ConfigValue.getApplicationPageSize();

	/**
	 * These steps are read once, when the instance is built; DefaultExecuteStrategy reads
	 * searchStep again on each count.
	 */
	protected int searchStep = OnekeyConfigHelper.getInstance().getSearchStep();
	protected int firstSearchStep = OnekeyConfigHelper.getInstance().getFirstSearchStep();

	public AbstractExecuteStrategy(SqlQueue queue) {
		LogHelper.debug("OlqaFunction(id=" + queue.getId() + ")"
				+ "使用ExecuteStrategy类型：" + this.getClass(), this.getClass());

		this.queue = queue;
		// The function wrapper is looked up by the queue id, so every statement in the queue runs
		// through the same function configuration.
		funWrapper = new OlqaFunWrapper(FunManagerHelper.getInstance().getFuncConfig(this.queue.getId()));
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("" + this.funWrapper.getOlqaFun().displayName + "(funId=" + this.funWrapper.getOlqaFun().name + ")");
		sb.append("\n\t**使用的ExcecuteStrategy:" + this.getClass());
		sb.append("\n\t**searchComplete:" + this.isSearchComplete());
		sb.append("\n\t**countComplete:" + this.isCountComplete());
		sb.append("\n\t**SqlQueue：");
		int sqls = this.queue.size();
		for (int i = 0; i < sqls; i++) {
			sb.append("\n\t记录数：" + this.queue.getSqlTotal(i)
					+ "，searchComplete:" + this.queue.isSearchComplete(i) + "，sql语句：" + this.queue.getSql(i));
		}
		return sb.toString();
	}

	/**
	 * Fraction of statements before the first uncompleted one: with four statements and index 1
	 * the first uncompleted, progress is 0.25. An empty or complete queue gives 1.0, and a
	 * negative index on an incomplete queue gives 0.
	 */
	public double searchProgress() {
		if (this.queue.size() <= 0) {
			return 1.0;
		} else {
			int i = this.queue.getFirstUncompleted();
			if (this.queue.isSearchComplete()) {
				i = this.queue.size();
			} else if (i < 0) {
				i = 0;
			}
			return (i + 0.0) / this.queue.size();
		}
	}

	/**
	 * Recursive over statements: start and limit are global row positions, and the offset inside
	 * statement sqlPos is start minus getPreTotalCount(sqlPos - 1). A page that runs past a
	 * statement's last row is filled from the next statements and merged.
	 */
	protected OutputStructure getData(final int start, final int limit, final int sqlPos) {
		if (sqlPos >= this.queue.size()) {
			// 所有数据均已调入内存
			return new OutputStructure(new ArrayList());
		}
		// 调用代理，进行优化判断逻辑执行
		this.preCount(start, this.queue);
		if (this.endSearch) {
			return this.createNullOutput();
		}
		// The window ends at or before this statement's known end, so one read answers it.
		if (start + limit <= this.queue.getPreTotalCount(sqlPos)) {
			// 递归退出条件，直接分页返回所需数据
			return OlqaFunAdapter.executeByFun(this.queue.getSql(sqlPos), this.funWrapper, (start - this.queue.getPreTotalCount(sqlPos - 1)), limit);
		} else if (start >= this.queue.getPreTotalCount(sqlPos) && this.queue.isSearchComplete(sqlPos)) {
			return this.getData(start, limit, sqlPos + 1); // 从下一条查询开始
		} else if (start >= this.queue.getPreTotalCount(sqlPos) && !this.queue.isSearchComplete(sqlPos)) {
			// 不够了，先将当前已有的记录反馈，然后删除掉该sql
			OutputStructure tmp = OlqaFunAdapter.executeByFun(this.queue.getSql(sqlPos), this.funWrapper, (start - this.queue.getPreTotalCount(sqlPos - 1)), limit);
			// Reading past an open statement's known end: with no earlier rows, start 20, limit 10
			// and 4 rows back, its total becomes 24, it is marked complete, and rows 24 to 29 are
			// sought from the next statement.
			int currentPageSize = tmp.getCurrentPageSize();
			if (currentPageSize < limit) {
				// 记录此条SQL下的记录数
				this.queue.setSqlTotal(sqlPos, start + currentPageSize - this.queue.getPreTotalCount(sqlPos - 1));
				this.queue.completeSearch(sqlPos);
				OutputStructure restTmp = this.getData(start + currentPageSize, limit - currentPageSize, sqlPos + 1);
				tmp = DBAdapter.mergeOutputStructure(tmp, restTmp);
			} else {
				// A full page means more rows may follow, so the known total grows only to the end
				// of this page.
				this.queue.setSqlTotal(sqlPos, start + limit - this.queue.getPreTotalCount(sqlPos - 1));
			}
			// 将数据返回
			return tmp;
		} else if (start < this.queue.getPreTotalCount(sqlPos) && this.queue.isSearchComplete(sqlPos)) {
			// Start lies inside a finished statement: read from the offset and fill any shortfall
			// from the next statements.
			OutputStructure tmp = OlqaFunAdapter.executeByFun(this.queue.getSql(sqlPos), this.funWrapper, (start - this.queue.getPreTotalCount(sqlPos - 1)), limit);
			int currentPageSize = tmp.getCurrentPageSize();
			if (currentPageSize < limit) {
				OutputStructure restTmp = this.getData(start + currentPageSize, limit - currentPageSize, sqlPos + 1);
				tmp = DBAdapter.mergeOutputStructure(tmp, restTmp);
			}
			// 将数据返回
			return tmp;
		}
		// Reached when start lies inside a statement that is still open but the window runs past
		// its known end; an empty output is returned.
		return new OutputStructure(new ArrayList());
	}

	public String getTotalCount() {
		return "" + this.queue.getTotalCount();
	}

	public String getRealTotalCount() {
		return this.getTotalCount();
	}

	/**
	 * The base class treats counting as finished exactly when the queue's search is finished.
	 */
	public String isCountComplete() {
		return this.isSearchComplete();
	}

	public String isSearchComplete() {
		return this.queue.isSearchComplete() + "";
	}

	/**
	 * 在执行getData方法之前调用，子类可在此实现计数及优化逻辑
	 */
	protected abstract void preCount(final int start, final SqlQueue sqlQueue);

	public void endSearch() {
		this.endSearch = true;
		LogHelper.debug("OlqaFunction(id=" + this.queue.getId() + ")" + "的搜索被强制停止！", this.getClass());
	}

	/**
	 * Zero-row reply with TotalRecord and CurrentPageSize "0" and result "1", used for stopped
	 * searches and out-of-range pages.
	 */
	protected OutputStructure createNullOutput() {
		HashMap hmReturn = new HashMap();
		HashMap hmRetParam = new HashMap();
		hmRetParam.put("TotalRecord", "0");
		hmRetParam.put("CurrentPageSize", "0");
		hmRetParam.put("result", "1");
		hmReturn.put("RetData", new ArrayList());
		hmReturn.put("RetParam", hmRetParam);
		return new OutputStructure(hmReturn);
	}
}
