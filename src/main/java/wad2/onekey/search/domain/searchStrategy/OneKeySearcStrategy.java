/*
 * Contract for search strategies: build SearchConditions from one parameter map or from a list of
 * maps, with logging switched by setLog.
 */
package wad2.onekey.search.domain.searchStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wad2.onekey.search.domain.condition.SearchConditions;

public interface OneKeySearcStrategy {
	public SearchConditions search(ArrayList funs, ArrayList topics, HashMap paras); 
	
	public SearchConditions search(ArrayList funs, ArrayList topics, List paras, boolean isOr);

	public void setLog(boolean conditions);
}
