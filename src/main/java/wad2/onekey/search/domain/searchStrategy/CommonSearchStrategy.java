/*
 * Splits the "value" parameter into keywords with KeywordUtil.sepStr, then makes one InputData per
 * keyword over the attributes that every topic maps to the function.
 */
package wad2.onekey.search.domain.searchStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import wad2.helper.LogHelper;
import wad2.model.InputData;
import wad2.model.InputStructure;
import wad2.onekey.search.adapter.OlqaFunWrapper;
import wad2.onekey.search.util.KeywordUtil;
import wad2.onekey.topic.domain.OneKeyTopic;

public class CommonSearchStrategy extends AbstractSearchStrategy{

	public CommonSearchStrategy(int comparisonType, HttpServletRequest request ){
		super(comparisonType, request);
		LogHelper.debug("初始化一键查询分析器("+CommonSearchStrategy.class+")", getClass());
	}
	
	protected InputStructure createWadInputStructure(OlqaFunWrapper funWrapper, ArrayList topics, HashMap paras) {
		ArrayList mappings = new ArrayList();
		Iterator iterator = topics.iterator();
		while(iterator.hasNext()){
			OneKeyTopic topic = (OneKeyTopic)iterator.next();
			// Mappings from all topics are pooled, and filterAttributes then removes duplicate
			// attributes.
			mappings.addAll(topic.findMappingByFun(funWrapper.getOlqaFun().name));
		}
		
		String[] attributes = this.filterAttributes(mappings);	
		if(attributes == null || attributes.length == 0)
			return null;

		InputStructure newInputStructure = new InputStructure();
		// A missing "value" entry gives no keywords, so an empty structure is returned, not null;
		// two keywords give inputs tmp0 and tmp1.
		String[] inputvalues = getValues(paras);
		for(int i = 0; i < inputvalues.length; i++){
			InputData inputData = this.newOrInputData(funWrapper, attributes, "tmp"+i,inputvalues[i]);
			// A failure for one keyword discards the whole structure.
			if(inputData == null)
				return null;
			newInputStructure.add(inputData);
		}
		return newInputStructure;
	}
	
	private String[] getValues(HashMap paras){
		String valueStr = (String)paras.get("value");
		
		if(valueStr == null)
			return new String[0];
		
		KeywordUtil keywordUtil = new KeywordUtil();
		
		List result = keywordUtil.sepStr(valueStr);
		return (String[])result.toArray(new String[0]);
	}
	
}
