/*
 * Contract for turning a query function plus request data into a SqlQueueSet, with a switch for
 * logging.
 */
package wad2.onekey.search.domain.baseSearchStrategy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.model.BridgeStructure;
import wad2.onekey.search.domain.sqlQueue.SqlQueueSet;
import wad2.vdm.OlqaFunction;

public interface BaseSearchStrategy {
	public SqlQueueSet search(OlqaFunction fun,HttpServletRequest requ,HttpServletResponse resp,BridgeStructure bs);
	
	/**
	 * 设置是否记录日志
	 * @param dolog
	 */
	public void setLog(boolean dolog);
}
