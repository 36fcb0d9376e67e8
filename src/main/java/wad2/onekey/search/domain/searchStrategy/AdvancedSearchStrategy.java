/*
 * Builds an input structure for a function from parameter keys that match item ids of the first
 * topic, making one InputData per matched item over the attributes that item maps to for the
 * function. The structure is all-or-nothing: any matched item without usable mappings or input
 * makes the function get no query.
 */
package wad2.onekey.search.domain.searchStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.onekey.search.adapter.OlqaFunWrapper;
import wad2.onekey.topic.domain.OneKeyTopic;
import wad2.onekey.topic.domain.TopicItem;

public class AdvancedSearchStrategy extends AbstractSearchStrategy{
	
	/**
	 * Holds the items from the most recent getTopicItems call.
	 */
	private TopicItem[] items;
	
	public AdvancedSearchStrategy(int comparisonType, HttpServletRequest request ){
		// The superclass always gets 11 as comparisonType, and the caller's value becomes the
		// default type that search applies to the conditions.
		super(11, request);
		this.defaultComparisonType = comparisonType;
	}

	protected InputStructure createWadInputStructure(OlqaFunWrapper fun, ArrayList topics, HashMap paras) {
		if(paras == null || paras.size() == 0)
			return null;

		// Only the first topic is consulted; an empty topics list makes ArrayList.get throw.
		OneKeyTopic topic = (OneKeyTopic)topics.get(0);
		InputStructure newInputStructure = new InputStructure();
		
		TopicItem[] itemList = getTopicItems(topic, paras);
		for(int i = 0; i < itemList.length; i++){
			// With keys a and b, if b has no mapping for this function, null is returned even
			// though a matched.
			ArrayList mappings = itemList[i].findMappingByFunDeep(fun.getOlqaFun().name);
			if(mappings == null || mappings.size() == 0)
				return null;
			String[] attributes = this.filterAttributes(mappings);
			if(attributes == null || attributes.length == 0)
				return null;
			
			// Inputs are named tmp0, tmp1 and so on in key iteration order, and each takes the raw
			// parameter value stored under the item's id.
			InputData inputData = this.newOrInputData(fun, attributes, "tmp"+i,paras.get(itemList[i].id));
			if(inputData == null)
				return null;
			newInputStructure.add(inputData);
		}
		return newInputStructure;
	}

	private TopicItem[] getTopicItems(OneKeyTopic topic, HashMap paras){
		ArrayList itemList = new ArrayList();
		Set inputKeySet = paras.keySet();
		Iterator iter = inputKeySet.iterator();
		while(iter.hasNext()){
			String key = (String)iter.next();
			// Keys that match no item, searched deeply, are dropped without notice.
			TopicItem item = topic.findItemByIdDeep(key);
			if(item != null){
				itemList.add(item);
			}
		}
		
		items = (TopicItem[])itemList.toArray(new TopicItem[0]);
		
		return items;
	}

	
}
