/*
 * Builds one execution strategy for each SQL queue in a query set, keyed by the queue's id, and
 * sends page, count, progress and completion queries for an id to that strategy. The constructor
 * picks a cache-backed strategy when caching is requested and the function config is absent or its
 * needOptimizedOnekey flag is "true"; otherwise it picks a simple one. All handlers share one
 * static HandlerQueue monitor thread, which the first constructed handler starts. Handlers built
 * with autoStopTimeout are registered with it, so the monitor can end their search when idle or
 * drop them when complete. Ids with no strategy get neutral answers: an empty output, "0" counts,
 * "true" for completion and progress 1.
 */
package wad2.onekey.search.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import wad2.helper.LogHelper;
import wad2.model.OutputStructure;
import wad2.onekey.search.domain.executeStrategy.CacheExecuteStrategy;
import wad2.onekey.search.domain.executeStrategy.OneKeyExecuteStrategy;
import wad2.onekey.search.domain.executeStrategy.SimpleExecuteStrategy;
import wad2.onekey.search.domain.sqlQueue.SqlQueue;
import wad2.onekey.search.domain.sqlQueue.SqlQueueSet;
import wad2.tools.funManager.FunManagerHelper;
import wad2.vdm.OlqaFunction;

/**
 * 任务处理控制器
 */
public class ExecuteHandler {
	/**
	 * The queue set given at construction; the strategies are built from its queues.
	 */
	protected SqlQueueSet queueSet;
	/**
	 * Every value read from this raw map is cast to OneKeyExecuteStrategy.
	 */
	protected HashMap executers = new HashMap(); //是ExecuteStrategy的子类键为funId
	/**
	 * Holds ids in the order the queues came, so getFuns keeps that order even though the HashMap
	 * does not; a duplicate id appears twice here while the map keeps only the last strategy.
	 */
	protected ArrayList funIds = new ArrayList();
	/**
	 * Milliseconds, read directly by HandlerQueue to measure idle time; only construction,
	 * getTotalCount and getRealTotalCount set it, so calling only page or progress methods does
	 * not refresh it.
	 */
	protected long lastVisitTime = new Date().getTime(); //最后访问时间
	/**
	 * Static, so a single monitor serves every handler; it is created and started only when still
	 * null at construction.
	 */
	private static HandlerQueue handlerQueue; //用于监测控制器是否长时间没有被调用
	
	/**
	 * 创建一个任务处理控制器
	 * @param queueSet 查询条件
	 * @param cache 查询是否结果缓存
	 * @param autoStopTimeout 是否允许自动结束
	 */
	public ExecuteHandler(SqlQueueSet queueSet,boolean cache,boolean autoStopTimeout){
		LogHelper.debug("ExecuteHandler("+hashCode()+")：正在创建ExcuteHandler",getClass());
		this.queueSet = queueSet;
		
		ArrayList queueList = queueSet.getSqlQueues();
		Iterator iter = queueList.iterator();
		while(iter.hasNext()){
			SqlQueue queue = (SqlQueue)iter.next();
			String funId = queue.getId();
			OlqaFunction olqaFun = FunManagerHelper.getInstance().getFuncConfig(funId);
			// Example: cache=true with no config gives Cache; cache=true with the flag "false"
			// gives Simple; cache=false always gives Simple.
			if (cache && (olqaFun==null || "true".equals(olqaFun.needOptimizedOnekey)))
				executers.put(funId,new CacheExecuteStrategy(queue));
			else
				executers.put(funId,new SimpleExecuteStrategy(queue));
			LogHelper.debug("ExecuteHandler:funid="+funId+"正在调用ExecuteStrategy的处理类为"+executers.get(funId).getClass() ,getClass());
			funIds.add(funId);
		}
		
		LogHelper.debug(this.queueSet.toString(),getClass());
		
		if (handlerQueue==null) {
		    handlerQueue = new HandlerQueue();
		    handlerQueue.start();
		}
		// Without this registration the monitor never ends or drops this handler.
		if (autoStopTimeout) {
		    handlerQueue.addHandler(this);
		}
	}
	
	/**
	 * 返回某个功能的某一页数据
	 * @param pos
	 * @param funId
	 * @return 如果能查到数据则返回对应结构否则返回一个空的对象
	 */
	public OutputStructure getPageData(int pos,String funId) {
		LogHelper.debug("ExecuteHandler("+hashCode()+")：正在获取funId="+funId+"的第"+pos+"页数据",getClass());
		OneKeyExecuteStrategy executer = (OneKeyExecuteStrategy) executers.get(funId);
		if (executer!=null) {
			return executer.getPageData(pos);
		} else
		{
			// An unknown id yields an empty structure rather than null.
			return new OutputStructure(new ArrayList());
		}
	}
	
	public OutputStructure getPageDataFromCache(int pos,String funId) {
		OneKeyExecuteStrategy executer = (OneKeyExecuteStrategy) executers.get(funId);
		if (executer!=null) {
			// Only cache strategies have a cache-only read; simple strategies fall back to the
			// normal page fetch.
			if(executer instanceof CacheExecuteStrategy)
				return ((CacheExecuteStrategy)executer).getPageDataFromCache(pos);
			else
				return executer.getPageData(pos);
		} else
		{
			return new OutputStructure(new ArrayList());
		}
	}
	/**
	 * 返回某个功能当前查询到的数据总数
	 * @param funId funcId
	 * @return
	 */
	public String getTotalCount(String funId){
		// Refreshing the visit time keeps the monitor from treating this handler as idle.
		lastVisitTime = new Date().getTime();
		OneKeyExecuteStrategy executer = (OneKeyExecuteStrategy) executers.get(funId);
		if (executer!=null) {
			return executer.getTotalCount();
		} else
		{
			return "0";
		}
	}
	
	public String getRealTotalCount(String funId){
		lastVisitTime = new Date().getTime();
		OneKeyExecuteStrategy executer = (OneKeyExecuteStrategy) executers.get(funId);
		if (executer!=null) {
			return executer.getRealTotalCount();
		} else
		{
			return "0";
		}
	}
	
	/**
	 * 返回该功能当前计数是否已经完成
	 * @param funId
	 * @return
	 */
	public String isCountComplete(String funId){
		OneKeyExecuteStrategy executer = (OneKeyExecuteStrategy) executers.get(funId);
		if (executer!=null) {
			return executer.isCountComplete();
		} else
		{
			// An id with no strategy counts as finished.
			return "true";
		}
	}
	
	/**
	 * 强制结束该ExecuteHandler管理的所有功能的搜索
	 */
	public void endSearch(){
		// Forwards endSearch to every strategy, whatever its state.
		Set keySet = executers.keySet();
		Iterator iter = keySet.iterator();
		while(iter.hasNext()){
			String key = (String)iter.next();
			((OneKeyExecuteStrategy)executers.get(key)).endSearch();
		}
	}
	/**
	 * 是否该功能全部搜索已经完成
	 * @param funId
	 * @return
	 */
	public String isSearchComplete(String funId){
		OneKeyExecuteStrategy executer = (OneKeyExecuteStrategy) executers.get(funId);
		if (executer!=null) {
			return executer.isSearchComplete();
		} else
		{
			return "true";
		}
	}
	/**
	 * 是否所有功能都执行完毕
	 * @return true if all function are complete,otherwise return false
	 */
	protected boolean completed() {
		Set keySet = executers.keySet();
		Iterator iter = keySet.iterator();
		while(iter.hasNext()){
			String key = (String)iter.next();
			String tmp = ((OneKeyExecuteStrategy)executers.get(key)).isSearchComplete();
			// A null or "false" answer counts as unfinished; any other string passes. With no
			// strategies the method returns true.
			if (tmp==null || "false".equals(tmp)) return false;
		}
		return true;
	}
	
	/**
	 * 获取所有的功能id
	 * @return
	 */
	public String[] getFuns(){
		// Keeps construction order, including duplicate ids.
		return (String[]) funIds.toArray(new String[0]);
	}
	
	/**
	 * 返回当前搜索的进度
	 * @param funId
	 * @return 0-1之间的一个数值
	 */
	public double searchProgress(String funId){
		OneKeyExecuteStrategy executer = (OneKeyExecuteStrategy) executers.get(funId);
		if (executer!=null) {
			return executer.searchProgress();
		} else
		{
			// 1 means full progress on the 0-1 scale.
			return 1;
		}
	}
	
	public String toString(){
		StringBuffer sb = new StringBuffer();
		Set keySet = executers.keySet();
		Iterator iterator = keySet.iterator();
		// Tables are numbered from 1 in HashMap iteration order, which may differ from getFuns
		// order.
		int i=1;
		while(iterator.hasNext()){
		    sb.append("\n\n***********第"+(i++)+"张数据库表：");
			String key = (String) iterator.next();
			OneKeyExecuteStrategy executer = (OneKeyExecuteStrategy) executers.get(key);
			sb.append(executer.toString());
		}
		return sb.toString();
	}
}
