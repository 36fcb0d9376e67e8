/*
 * Reuses the advanced item matching, but with parameters fixed at construction and with functions
 * taken from getDetailWadFun. The first constructor reads, from a detail record, the value of each
 * key item of the topic that is named in itemAry. Parameters passed to search are ignored in
 * favour of this stored map.
 */
package wad2.onekey.search.domain.searchStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

import wad2.model.Function;
import wad2.model.InputStructure;
import wad2.model.OutputStructure;
import wad2.onekey.search.adapter.OlqaFunAdapter;
import wad2.onekey.search.adapter.OlqaFunWrapper;
import wad2.onekey.topic.domain.OneKeyTopic;
import wad2.onekey.topic.domain.TopicItem;
import wad2.onekey.topic.factory.OneKeyTopicServiceFactory;
import wad2.onekey.topic.service.OneKeyTopicService;
import wad2.vdm.OlqaFunction;

public class RelativeSearchStrategy extends AdvancedSearchStrategy {
	
	/**
	 * Becomes null when any selected item has no value; the inherited code then returns null for
	 * every function, so no function gets a query.
	 */
	private HashMap paras = null;
	
	public RelativeSearchStrategy(OneKeyTopic topic, String[] itemAry, String detailFunId, OutputStructure detailData, HttpServletRequest request ){
		super(11, request);
		
		ArrayList items = topic.getKeyItemsWithoutGroup();
		paras = new HashMap();
		OneKeyTopicService topicService = OneKeyTopicServiceFactory.createTopicService();
		
		Iterator iter = items.iterator();
		while(iter.hasNext()){
			TopicItem item = (TopicItem)iter.next();
			// Key items not named in itemAry are skipped and add no parameter.
			if(this.existInAry(itemAry, item.id)){
				String value = topicService.getItemValue(detailFunId, item, detailData);
				if(value != null && !value.equals("")){
					// Only null and "" count as missing, so an all-space value is kept and stored
					// as "" after trimming.
					paras.put(item.id, value.trim());
				}
				else{
					// a missing value disables the relative search
					paras = null;
					break;
				}					
			}
		}
	}

	public RelativeSearchStrategy(HashMap paras, HttpServletRequest request){
		super(11, request);
		this.paras = paras;
	}
	
	private boolean existInAry(String[] ary, String key) {
		for(int i = 0; i < ary.length; i++){
			if(ary[i].equals(key))
				return true;
		}
		return false;
	}

	protected InputStructure createWadInputStructure(OlqaFunWrapper fun, ArrayList topics, HashMap paras){
		// The stored map replaces the one from the caller.
		return super.createWadInputStructure(fun, topics, this.paras);
	}
	
	protected Function getWadFun(OlqaFunction fun){
		return OlqaFunAdapter.getDetailWadFun(fun);
	}
	
}
