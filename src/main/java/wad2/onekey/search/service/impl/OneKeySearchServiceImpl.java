/*
 * Implements the search service by turning function ids, topic ids and user values into search
 * conditions or SQL queue sets. Each search resolves function ids through OlqaFunAdapter and
 * topics through the topic service, then hands them to a strategy: common, advanced, relative,
 * null or default base. The pre methods and nullSearch return the strategy's result; the other
 * methods wrap a SqlQueueSet in an ExecuteHandler. That handler gets the flags true, true for
 * common, advanced and default searches, true, false for base searches, and false, false for
 * relative searches.
 */
package wad2.onekey.search.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.LogHelper;
import wad2.model.BridgeStructure;
import wad2.model.OutputStructure;
import wad2.onekey.search.adapter.OlqaFunAdapter;
import wad2.onekey.search.domain.ExecuteHandler;
import wad2.onekey.search.domain.baseSearchStrategy.DefaultBaseSearchStrategy;
import wad2.onekey.search.domain.condition.SearchConditions;
import wad2.onekey.search.domain.searchStrategy.AdvancedSearchStrategy;
import wad2.onekey.search.domain.searchStrategy.CommonSearchStrategy;
import wad2.onekey.search.domain.searchStrategy.NullSearchStrategy;
import wad2.onekey.search.domain.searchStrategy.RelativeSearchStrategy;
import wad2.onekey.search.domain.sqlQueue.SqlQueueSet;
import wad2.onekey.search.service.OneKeySearchService;
import wad2.onekey.topic.domain.OneKeyTopic;
import wad2.onekey.topic.factory.OneKeyTopicServiceFactory;
import wad2.onekey.topic.service.OneKeyTopicService;
import wad2.vdm.OlqaFunction;

public class OneKeySearchServiceImpl
    implements OneKeySearchService {

  /**
   * Topic service obtained from its factory when the object is built; every topic lookup here goes
   * through it.
   */
  private OneKeyTopicService topicService = OneKeyTopicServiceFactory.
      createTopicService();

  public OneKeySearchServiceImpl() {
  }

  /**
   * 简单查询，默认的过程类似于toms中的综合查询
   * @param funIds String[]
   * @param value String
   * @param request HttpServletRequest
   * @return ExecuteHandler
   */
  public ExecuteHandler defaultCommonSearch(String[] funIds, String[] topicIds,
                                            String value, int comparisonType,
                                            HttpServletRequest request) {
    LogHelper.debug("开始发起一键查询。查询条件：" + value, getClass());
    // Builds the conditions with logging enabled, then turns them into SQL queues using the
    // request.
    SqlQueueSet queueSet =
        this.preCommonSearch(funIds, topicIds, value, comparisonType, request).
        toSqlQueueSet(request);
    return new ExecuteHandler(queueSet, true, true);
  }

  public ExecuteHandler defaultAdvancedSearch(String[] funIds, String topic, HashMap value, int comparisonType,
                                              HttpServletRequest request) {
    // Same as the common search but through preAdvancedSearch, so only functions the topic accepts
    // are searched.
    SqlQueueSet queueSet =
        this.preAdvancedSearch(funIds, topic, value, comparisonType, request).
        toSqlQueueSet(request);
    return new ExecuteHandler(queueSet, true, true);
  }

  public ExecuteHandler baseSearch(String funId, HttpServletRequest requ,
                                   HttpServletResponse resp,
                                   BridgeStructure outStru) {
    // Defaults to logging the search.
    return baseSearch(funId, requ, resp, outStru, true);
  }
  
  public ExecuteHandler baseSearch(String funId, HttpServletRequest requ,
                                   HttpServletResponse resp,
                                   BridgeStructure outStru, boolean doLog) {
    // Unlike the other searches, the base strategy produces the SqlQueueSet directly instead of
    // search conditions.
    OlqaFunction olqaFun = OlqaFunAdapter.getOlqaFun(funId);
    DefaultBaseSearchStrategy strategy = new DefaultBaseSearchStrategy();
    strategy.setLog(doLog);
    SqlQueueSet queueSet = strategy.search(olqaFun, requ, resp, outStru);
    return new ExecuteHandler(queueSet, true, false);
  }
  public SqlQueueSet preBaseSearch(String funId,HttpServletRequest requ,HttpServletResponse resp,
                                         BridgeStructure outStru, boolean doLog){
    // Repeats the steps of baseSearch but returns the queue set itself instead of wrapping it in
    // an ExecuteHandler.
    OlqaFunction olqaFun = OlqaFunAdapter.getOlqaFun(funId);
    DefaultBaseSearchStrategy strategy = new DefaultBaseSearchStrategy();
    strategy.setLog(doLog);
    SqlQueueSet queueSet = strategy.search(olqaFun, requ, resp, outStru);
    return queueSet;
  }

  public SqlQueueSet preBaseSearch(String funId,HttpServletRequest requ,HttpServletResponse resp,
                                         BridgeStructure outStru){
    return preBaseSearch(funId, requ, resp, outStru, true);
  }
  public ExecuteHandler defaultSearch(SearchConditions conditions) {
    // Converts without a request; the overload below passes the request to toSqlQueueSet.
    return new ExecuteHandler(conditions.toSqlQueueSet(), true, true);
  }

  public ExecuteHandler defaultSearch(SearchConditions conditions,
                                      HttpServletRequest request) {
    return new ExecuteHandler(conditions.toSqlQueueSet(request), true, true);
  }

  public SearchConditions preCommonSearch(String[] funIds, String[] topicIds,
                                          String value, int comparisonType,
                                          HttpServletRequest request) {
    // Delegates with logging on.
    return preCommonSearch(funIds, topicIds, value, comparisonType, request, true);
  }

  public SearchConditions preCommonSearch(String[] funIds, String[] topicIds,
                                          String[] value, int comparisonType,
                                          HttpServletRequest request) {
    LogHelper.debug("开始发起一键查询。查询条件：" + value, getClass());
    // A null or empty value array gives null instead of conditions, before any function or topic
    // lookup.
    if(value == null || value.length == 0)
      return null;

    ArrayList funs = OlqaFunAdapter.getOlqaFuns(funIds);
    ArrayList topics = new ArrayList();
    // Named topics are looked up one by one in the given order; with none given, the service's
    // full topic list is used.
    if (topicIds != null && topicIds.length != 0) {
      for (int i = 0; i < topicIds.length; i++) {
        String topicId = topicIds[i];
        topics.add(topicService.findTopicById(topicId));
      }
    }
    else {
      topics = topicService.getTopics();
    }
    
    // Each value becomes its own parameter map under the key value, so values a and b give two
    // maps. This list goes to the four-argument search overload with true, and logging is always
    // on here.
    ArrayList list = new ArrayList();
    for(int i=0; i< value.length; i++){
      String valueTmp = value[i];
      HashMap paras = new HashMap();
      paras.put("value", valueTmp);
      list.add(paras);
    }
    

    CommonSearchStrategy strategy = new CommonSearchStrategy(comparisonType,
        request);
    strategy.setLog(true);
    return strategy.search(funs, topics, list, true);
  }

  public SearchConditions preCommonSearch(String[] funIds, String[] topicIds,
                                          String value, int comparisonType,
                                          HttpServletRequest request, boolean log) {
    LogHelper.debug("开始发起一键查询。查询条件：" + value, getClass());
    ArrayList funs = OlqaFunAdapter.getOlqaFuns(funIds);
    ArrayList topics = new ArrayList();
    if (topicIds != null && topicIds.length != 0) {
      for (int i = 0; i < topicIds.length; i++) {
        String topicId = topicIds[i];
        topics.add(topicService.findTopicById(topicId));
      }
    }
    else {
      topics = topicService.getTopics();
    }

    // A single value travels as one map under the key value, and the caller's log flag decides
    // logging.
    HashMap paras = new HashMap();
    paras.put("value", value);

    CommonSearchStrategy strategy = new CommonSearchStrategy(comparisonType,
        request);
    strategy.setLog(log);
    return strategy.search(funs, topics, paras);
  }

  public SearchConditions preAdvancedSearch(String[] funIds, String topicId, HashMap paras, int comparisonType,
                                            HttpServletRequest request) {
    // The function ids are narrowed by the topic's filter before lookup, and only this one topic
    // is searched.
    OneKeyTopic topic = topicService.findTopicById(topicId);
    funIds = topic.filterOlqaFuns(funIds);
    ArrayList funs = OlqaFunAdapter.getOlqaFuns(funIds);
    ArrayList topics = new ArrayList();
    topics.add(topic);

    return new AdvancedSearchStrategy(comparisonType, request).
        search(funs, topics, paras);
  }

  public SearchConditions nullSearch(String[] funIds) {
    ArrayList funs = OlqaFunAdapter.getOlqaFuns(funIds);
    // No topics or parameters are passed, so the strategy gets null for both.
    return new NullSearchStrategy().search(funs, null, null);
  }

  public ExecuteHandler relativeSearch(String[] funIds, String topicId,
                                       String[] itemAry,
                                       String detailFunId, OutputStructure detailData,
                                       HttpServletRequest request) {

    // The function ids are narrowed by this topic's filter, and the topic list holds only this
    // topic.
    OneKeyTopic topic = topicService.findTopicById(topicId);
    funIds = topic.filterOlqaFuns(funIds);
    ArrayList funs = OlqaFunAdapter.getOlqaFuns(funIds);
    ArrayList topics = new ArrayList();
    topics.add(topic);
    // The item array and detail data go into the strategy's constructor, so search gets null
    // parameters; the conditions are converted straight to SQL queues.
    SqlQueueSet queueSet = new RelativeSearchStrategy(topic, itemAry, detailFunId, detailData, request).
        search(funs, topics, null).toSqlQueueSet(request);

    return new ExecuteHandler(queueSet, false, false);
  }

  public ExecuteHandler relativeSearch(String[] funIds, String topicId,
                                       HashMap paras,
                                       HttpServletRequest request) {
    // Uses -1 as the comparison type.
    return relativeSearch(funIds, topicId, paras, -1, request);
  }

  public ExecuteHandler relativeSearch(String[] funIds, String topicId,
                                       List paras,
                                       HttpServletRequest request) {
	  // A list of field-value entries goes to the advanced strategy with comparison type -1 and
	  // its four-argument search, yet the result is wrapped with the relative-search flags false,
	  // false.
	  OneKeyTopic topic = topicService.findTopicById(topicId);
	    funIds = topic.filterOlqaFuns(funIds);
	    ArrayList funs = OlqaFunAdapter.getOlqaFuns(funIds);
	    ArrayList topics = new ArrayList();
	        topics.add(topic);
	    SearchConditions searchCon = new AdvancedSearchStrategy(
	                          -1, request).
	                          search(funs, topics, paras, true);
	    SqlQueueSet queueSet = searchCon.toSqlQueueSet(request);
	    return new ExecuteHandler(queueSet, false, false);
  }

  public ExecuteHandler relativeSearch(String[] funIds, String topicId,
                                       HashMap paras, int comparisonType,
                                       HttpServletRequest request) {
    OneKeyTopic topic = topicService.findTopicById(topicId);
    funIds = topic.filterOlqaFuns(funIds);
    ArrayList funs = OlqaFunAdapter.getOlqaFuns(funIds);
    ArrayList topics = new ArrayList();
    topics.add(topic);
    // The parameter map goes into the strategy's constructor and the comparison type through a
    // setter, so search receives null parameters.
    RelativeSearchStrategy strategy = new RelativeSearchStrategy(paras, request);
    strategy.setDefaultComparisonType(comparisonType);
    SqlQueueSet queueSet = strategy.
        search(funs, topics, null).toSqlQueueSet(request);

    return new ExecuteHandler(queueSet, false, false);
  }
}
