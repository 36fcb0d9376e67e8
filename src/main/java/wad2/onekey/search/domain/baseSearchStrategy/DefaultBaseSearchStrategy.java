/*
 * Maps the given function to a WAD Function through the adapter and builds its base SQL. It wraps
 * the SQL in a single queue named after the function and returns a set holding only that queue.
 * When no mapping exists it returns null. Each attempt is logged as success or failure unless
 * logging is turned off.
 */
package wad2.onekey.search.domain.baseSearchStrategy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.FunctionHelper;
import wad2.helper.LogHelper;
import wad2.model.BridgeStructure;
import wad2.model.Function;
import wad2.onekey.search.adapter.OlqaFunAdapter;
import wad2.onekey.search.domain.sqlQueue.SqlQueue;
import wad2.onekey.search.domain.sqlQueue.SqlQueueSet;
import wad2.vdm.OlqaFunction;

/**
 * 
 *  对OlqaFunction到WadFunction的映射过程生成SQL的策略
 */
public class DefaultBaseSearchStrategy implements BaseSearchStrategy {
	/**
	 * Logging is on unless setLog(false) is called.
	 */
	protected boolean doLog = true;
	public SqlQueueSet search(OlqaFunction fun,HttpServletRequest requ,HttpServletResponse resp,BridgeStructure bs){
		Function originFun = OlqaFunAdapter.getQueryWadFun(fun);
		if (originFun!=null)
		{
			FunctionHelper fh = new FunctionHelper(originFun);
			String[] sqls = OlqaFunAdapter.createBaseSqls(fh,requ,resp,bs);	
			SqlQueueSet queueSet = new SqlQueueSet();
			SqlQueue tmpQueue = new SqlQueue(fun.name);
			tmpQueue.addSql(sqls);
			queueSet.addQueue(tmpQueue);

			doLog(requ,fun,tmpQueue,"成功");
			return queueSet;
		}
		doLog(requ,fun,null,"失败");
		// Callers must handle null when the function has no WAD mapping.
		return null;

	}
	
	private void doLog(HttpServletRequest requ,OlqaFunction fun,SqlQueue tmpQueue,String success){
		if (!doLog) return;
		// A failed attempt logs an empty string in place of the queue text.
		LogHelper.log(requ,"WADFunction", fun.displayName,fun.name ,null, null, null, success,
				null,null,null,(tmpQueue==null?"":tmpQueue.toString()),getClass());

	}

	public void setLog(boolean dolog) {
		this.doLog = dolog;
	}

}
