package wad2.onekey.search.service;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.model.BridgeStructure;
import wad2.model.OutputStructure;
import wad2.onekey.search.domain.ExecuteHandler;
import wad2.onekey.search.domain.condition.SearchConditions;
import wad2.onekey.search.domain.sqlQueue.SqlQueueSet;

/**
 * Entry points for one-key search: pre methods build conditions or queues, the others return a
 * handler ready to run.
 */
public interface OneKeySearchService {

  /**
   * 准备一键直接查询
   * @param funIds String[]
   * @param topicIds String[]
   * @param value String
   * @param comparisonType int
   * @param request HttpServletRequest
   * @return SearchConditions
   */
  public SearchConditions preCommonSearch(String[] funIds, String[] topicIds,
                                          String value, int comparisonType,
                                          HttpServletRequest request);


  /**
   * Each value becomes its own search entry; the implementation returns null for a null or empty
   * array and always logs the search tag.
   */
  public SearchConditions preCommonSearch(String[] funIds, String[] topicIds,
                                          String[] value, int comparisonType,
                                          HttpServletRequest request);


  /**
   * 准备一键直接查询
   * @param funIds String[]
   * @param topicIds String[]
   * @param value String
   * @param comparisonType int
   * @param request HttpServletRequest
   * @param doLog boolean 是否记录$SEARCH$标签
   * @return SearchConditions
   */
  public SearchConditions preCommonSearch(String[] funIds, String[] topicIds,
                                          String value, int comparisonType,
                                          HttpServletRequest request, boolean doLog);

  /**
   * 准备高级组合查询
   * @param funIds String[] 函数id列表
   * @param value HashMap Group+Object->Set&Value
   * @param comparisonType int
   * @param request HttpServletRequest
   * @return SearchConditions
   */
  public SearchConditions preAdvancedSearch(String[] funIds, String topic, HashMap value, int comparisonType,
                                            HttpServletRequest request);

  /**
   * <p>准备一个空查询 </p>
   *
   * <p>空查询中，所有函数都将得到同样的结果，可用于以下情况： </p>
   * <p>   1.用户不想要进行查询条件的编辑。</p>
   * <p>   2.需要对某个运行项目得到所有函数的运行结果</p>
   * @param funIds String[]
   * @return SearchConditions
   */
  public SearchConditions nullSearch(String[] funIds);

  /**
   * 默认的执行器
   * @param conditions SearchConditions
   * @return ExecuteHandler
   */
  public ExecuteHandler defaultSearch(SearchConditions conditions);

  /**
   * Same as the single-argument form, but builds the queue set with the request.
   */
  public ExecuteHandler defaultSearch(SearchConditions conditions, HttpServletRequest request);
  /**
   * 简单查询，默认的过程类似于toms中的综合查询
   * @param funIds String[]
   * @param value String
   * @param request HttpServletRequest
   * @return ExecuteHandler
   */
  public ExecuteHandler defaultCommonSearch(String[] funIds, String[] topicIds, String value, int comparisonType,
                                            HttpServletRequest request);

  /**
   * 高级组合查询
   * @param funIds String[] 函数id列表
   * @param value HashMap Group+Object->Set&Value
   * @param comparisonType int
   * @param request HttpServletRequest
   * @return ExecuteHandler
   */
  public ExecuteHandler defaultAdvancedSearch(String[] funIds, String topic, HashMap value, int comparisonType, HttpServletRequest request);

  /**
   * 基础查询
   * @param funId String
   * @param requ HttpServletRequest
   * @param resp HttpServletResponse
   * @param outStru BridgeStructure
   * @return ExecuteHandler
   */
  public ExecuteHandler baseSearch(String funId, HttpServletRequest requ, HttpServletResponse resp, BridgeStructure outStru);
  
  /**
   * 判断是否记录$SEARCH$的基础查询
   * @param funId String
   * @param requ HttpServletRequest
   * @param resp HttpServletResponse
   * @param outStru BridgeStructure
   * @param doLog boolean
   * @return ExecuteHandler
   */
  public ExecuteHandler baseSearch(String funId, HttpServletRequest requ, HttpServletResponse resp, BridgeStructure outStru, boolean doLog);

  /**
   * <p>准备基础查询</p>
   * <p>注意：内容与ExecuteHandler baseSearch相同，不过这个方法将返回SqlQueueSet而不是执行它，
   * 一般用在进度条中</p>
   * @param funId String
   * @param requ HttpServletRequest
   * @param resp HttpServletResponse
   * @param outStru BridgeStructure
   * @param doLog boolean
   * @return SqlQueueSet
   */
  public SqlQueueSet preBaseSearch(String funId, HttpServletRequest requ,HttpServletResponse resp, BridgeStructure outStru, boolean doLog);
  
  /**
   * <p>准备基础查询</p>
   * <p>注意：内容与ExecuteHandler baseSearch相同，不过这个方法将返回SqlQueueSet而不是执行它，
   * 一般用在进度条中</p>
   * @param funId String
   * @param requ HttpServletRequest
   * @param resp HttpServletResponse
   * @param outStru BridgeStructure
   * @return SqlQueueSet
   */
  public SqlQueueSet preBaseSearch(String funId, HttpServletRequest requ,HttpServletResponse resp, BridgeStructure outStru);

  /**
   * 准备联动查询
   * @param funIds String[]
   * @param topicId String
   * @param itemAry String[]
   * @param detailFunId String
   * @param detailData OutputStructure 详细内容（用于生成分组和set标签的条件）
   * @param request HttpServletRequest
   * @return ExecuteHandler
   */
  public ExecuteHandler relativeSearch(String[] funIds, String topicId,
                                       String[] itemAry, String detailFunId,
                                       OutputStructure detailData,
                                       HttpServletRequest request);

  /**
   * 准备联动查询（相当于高级查询中的“继续”）
   * @param funIds String[]
   * @param topicId String
   * @param value HashMap    Group+Object->Set&Value
   * @param request HttpServletRequest
   * @return ExecuteHandler
   */
  public ExecuteHandler relativeSearch(String[] funIds, String topicId,
                                       HashMap value,
                                       HttpServletRequest request);


  /**
   * 准备联动查询
   * @param funIds String[]
   * @param topicId String
   * @param value HashMap     Group+Object->Set&Value
   * @param comparisonType int
   * @param request HttpServletRequest
   * @return ExecuteHandler
   */
  public ExecuteHandler relativeSearch(String[] funIds, String topicId,
                                       HashMap value, int comparisonType,
                                       HttpServletRequest request);

  /**
   * <p>准备联动查询（对于联动节点来说，返回项里需要传值的字段可能是多个，而以前的OneKeyAdvancedSearchCondition是一个一个传值，</p>
   * <p>这样做的话性能会有问题。 </p>
   * <p>所以现在提出了数组赋值的方式，直接传到rwm里面匹配；</p>
   * <p>比如字段1=值1，字段2=值2，这样操作后得到的结果集只有同时满足这两个字段的值。</p>
   * @param funIds String[]
   * @param topicId String
   * @param value List    {property:item值；propertyValue:item值解码后；values:对应rwm里面的值}
   * @param request HttpServletRequest
   * @return ExecuteHandler
   */
  public ExecuteHandler relativeSearch(String[] funIds, String topicId,
                                       List value,
                                       HttpServletRequest request);
}
