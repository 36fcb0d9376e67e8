/*
 * Default topic that manages five config types (query, result, report table, report header and
 * report chart), all stored as CommonCustomItem rows. Each getter looks in the inherited configs
 * map first. On a miss it reads that type's items for this topic id through the DAO, wraps them in
 * the matching config class and caches it, so repeated calls return the same object and save() on
 * the topic persists it. The topic type set in the constructor marks the topic as a report or a
 * search topic, which isReportTopic and isSearchTopic test.
 */
package olqa.custom.domain;

import java.util.ArrayList;

import olqa.custom.bo.GeneralInfo;
import olqa.custom.domain.configs.CustomQuery;
import olqa.custom.domain.configs.CustomReportChart;
import olqa.custom.domain.configs.CustomReportHeader;
import olqa.custom.domain.configs.CustomReportTable;
import olqa.custom.domain.configs.CustomResult;

import wad2.util.Log;

/**
 * <p>系统缺省自定义配置域对象，使用自定义配置信息CommonCustomItem来存储各个自定义配置的内容。该类使用的配置项类型有：自定义查询，
 * 自定义结果显示，表格自定义，表头自定义，自定义图形。对应的配置类有CustomQuery，CustomResult，CustomReportTable，
 * CustomReportHeader和CustomReportChart。<br>
 */
public class DefaultCustomTopic extends CustomTopic{
  
/**
 * 配置信息类别定义。
 */
  public static String CUSTOM_REPORT_TOPIC = "CUSTOM_REPORT_TOPIC";
  
  /**
   * These two values are stored as GeneralInfo's topic type to tell report topics from search
   * topics.
   */
  public static String CUSTOM_SEARCH_TOPIC = "CUSTOM_SEARCH_TOPIC";
  
  /**
   * Item class passed to the DAO for every type, so loaded rows come back as CommonCustomItem.
   */
  private String itemClassName = "olqa.custom.bo.CommonCustomItem";
  
  public DefaultCustomTopic(){
  }
  
/**
 * 根据提供的自定义配置基本信息，创建本自定义配置项。
 * @param generalInfo GeneralInfo 自定义配置基本信息对象。
 * @param topicType 本自定义配置的类别标示。
 */
  public DefaultCustomTopic(GeneralInfo generalInfo,String topicType){
    // The super constructor fills in a generated id when it is missing, before the type is set.
    super(generalInfo);
    this.generalInfo.setTopicType(topicType);
  }
  
    /**
   * 根据customId从数据库中加载自定义配置。
   * @param customId 自定义配置id。
   * @return 完整的DefaultCustomTopic对象，如果在数据库中无对应配置，那么返回null。
   */
  public static DefaultCustomTopic loadById(String customId){
    Log.log("DefaultCustomTopic:正在加载id为"+customId+"的自定义配置！");
    // Same shared loader as other topics; only the class name differs, and the cast relies on it
    // naming this class.
    CustomTopic ct = CustomTopic.loadById(customId,"olqa.custom.domain.DefaultCustomTopic");
    if(ct != null) return (DefaultCustomTopic)ct;
    return null;
  }

  /** 
   * 获取自定义查询列表。
   */
  public CustomQuery getCustomQuery(){
    Object queryObj = configs.get(CustomTopic.CUSTOM_QUERY);
    if(queryObj != null) return (CustomQuery)queryObj;
    ArrayList items = dao.findItemByType(generalInfo.getId(),CustomTopic.CUSTOM_QUERY, itemClassName);
    // A null result becomes an empty list, so a topic with no stored query items still gets a
    // config that items can be added to.
    if(items == null)  items = new ArrayList();
    CustomQuery cq = new CustomQuery (generalInfo.getId(),items);
    configs.put(CustomTopic.CUSTOM_QUERY,cq);
    return (cq);
  }
  
  /**
   * 获取结果显示列表。
   */
  public CustomResult getCustomResult(){
    Object queryObj = configs.get(CustomTopic.CUSTOM_RESULT);
    if(queryObj != null) return (CustomResult)queryObj;
    ArrayList items = dao.findItemByType(generalInfo.getId(),CustomTopic.CUSTOM_RESULT, itemClassName);
    if(items == null)  items = new ArrayList();
    CustomResult cq = new CustomResult (generalInfo.getId(),items);
    configs.put(CustomTopic.CUSTOM_RESULT,cq);
    return (cq);
  }
  
  /**
   * 获取结果表格自定义列表。
   */
  public CustomReportTable getCustomReportTable(){
    Object queryObj = configs.get(CustomTopic.CUSTOM_REPORT_TABLE);
    if(queryObj != null) return (CustomReportTable)queryObj;
    ArrayList items = dao.findItemByType(generalInfo.getId(),CustomTopic.CUSTOM_REPORT_TABLE, itemClassName);
    // A null or an empty result both end as a fresh empty list, giving an empty table config.
    if(items == null || items.size() == 0 )  items = new ArrayList();
    CustomReportTable cq = new CustomReportTable (generalInfo.getId(),items);
    configs.put(CustomTopic.CUSTOM_REPORT_TABLE,cq);
    return (cq);
  }
  
  /**
   * 获取结果表头自定义列表。
   */
  public CustomReportHeader getCustomReportHeader(){
    Object queryObj = configs.get(CustomTopic.CUSTOM_REPORT_HEADER);
    if(queryObj != null) return (CustomReportHeader)queryObj;
    ArrayList items = dao.findItemByType(generalInfo.getId(),CustomTopic.CUSTOM_REPORT_HEADER, itemClassName);
    if(items == null || items.size() == 0) items = new ArrayList();
    CustomReportHeader cq = new CustomReportHeader (generalInfo.getId(),items);
    configs.put(CustomTopic.CUSTOM_REPORT_HEADER,cq);
    return (cq);
  }
  
    /**
   * 获取图形自定义列表。
   */
  public CustomReportChart getCustomReportChart(){
    Object queryObj = configs.get(CustomTopic.CUSTOM_REPORT_CHART);
    if(queryObj != null) return (CustomReportChart)queryObj;
    ArrayList items = dao.findItemByType(generalInfo.getId(),CustomTopic.CUSTOM_REPORT_CHART, itemClassName);
    if(items == null || items.size() == 0) items = new ArrayList();
    CustomReportChart cq = new CustomReportChart (generalInfo.getId(),items);
    configs.put(CustomTopic.CUSTOM_REPORT_CHART,cq);
    return (cq);
  }
  
  public boolean isReportTopic() {
    // True only for an exact match of the stored type with CUSTOM_REPORT_TOPIC.
    return generalInfo.topicType.equals(CUSTOM_REPORT_TOPIC);
  }
  
  public boolean isSearchTopic() {
    return generalInfo.topicType.equals(CUSTOM_SEARCH_TOPIC);
  }

}
