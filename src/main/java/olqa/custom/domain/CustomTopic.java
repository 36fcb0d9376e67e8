/*
 * Base domain object for a custom configuration: one GeneralInfo record plus a map of per-type
 * config objects that subclasses fill lazily. New topics get a generated id in the constructor
 * when none is set, and existing ones are rebuilt by loadById from the stored GeneralInfo. save()
 * writes the general info with a fresh modified date and then saves every config currently in the
 * map, so config types never fetched are not written. publish and unpublish change the flag and
 * persist only the general info, while destroy removes both the general info and all items under
 * the topic id.
 */
package olqa.custom.domain;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import olqa.custom.bo.GeneralInfo;
import olqa.custom.dao.CustomDAO;
import olqa.custom.factory.CustomDAOFactory;
import olqa.custom.factory.CustomFactory;

import wad2.util.Log;
import wad2.util.ustc.UuidGenerate;

/**
 * 自定义配置域对象，一个自定义配置由一个基本信息对象GeneralInfo和若干项配置信息构成，根据配置信息的不同类型，将配置信息分为
 * 几个固定类型，比如自定义查询，自定义结果等等，每个类型分别有一个配置类(CustomConfig)来管理配置项。<br>
 * CustomTopic的使用方式如下：<br>
 * 1)通过子类的静态方法loadById()来加载已有的配置，或者使用带GeneralInfo参数的构造函数创建一个新的配置。<br>
 * 2)通过save操作保存基本信息和所有已加载的配置类。<br>
 * 3)通过publish/unpublish方法发布或撤销发布该配置。<br>
 * 4)最后，通过destroy方法从数据库中去除该自定义配置。
 *
 */
public abstract class CustomTopic{
    
   /**
    * 配置项类型：自定义查询，自定义结果显示，表格自定义，表头自定义和图形自定义。
    */
  public static String CUSTOM_QUERY = "CUSTOM_QUERY";
  public static String CUSTOM_RESULT = "CUSTOM_RESULT";
  public static String CUSTOM_REPORT_TABLE = "CUSTOM_REPORT_TABLE";
  public static String CUSTOM_REPORT_CHART = "CUSTOM_REPORT_CHART";
  public static String CUSTOM_REPORT_HEADER = "CUSTOM_REPORT_HEADER";
  
  /**
   * One DAO shared by every topic and subclass, created once when the class loads.
   */
  protected static CustomDAO dao = CustomDAOFactory.createDAO();
  /** 自定义配置基本信息项*/
  protected GeneralInfo generalInfo;
  /** 各个类型配置项集合类的Hashmap，key是该类型配置项目，如CUSTOM_QUERY，value是对应的配置类(CustomConfig)。*/
  protected HashMap configs = new HashMap();
  
  /** 
   * 默认的构造函数。
   */
  public CustomTopic(){
  }
  
  /**
   * 根据自定义配置基本信息创建一个CustomTopic对象，通常用在新建自定义配置时。
   * @param generalInfo 自定义配置基本信息。
   */
  public CustomTopic(GeneralInfo generalInfo){
    this();
    //如果customId为空，为其赋值一个新的id。
    if(generalInfo.getId() == null || generalInfo.getId().equals("")){
          generalInfo.setId(UuidGenerate.generator());
    }
    this.generalInfo = generalInfo;
  }

  /**
   * 根据CustomId加载一个配置信息，如果该CustomId在数据库中无对应的记录，返回null;否则返回由topicImplClassName实例化、
   * 并设置了基本信息的CustomTopic对象。
   * @param customId 自定义配置信息id。
   * @param topicImplClassName 实现类类名。
   * @return Topic对象，如果在数据库中无对应的基本配置信息记录，那么返回null。
   */
  protected static CustomTopic loadById(String customId,String topicImplClassName){
    GeneralInfo gi = dao.findGeneralInfoById(customId);
    // No stored general info means no topic: callers get null rather than an empty instance.
    if(gi == null) return null;
    //实例化其实现类
    CustomTopic dct = CustomFactory.createCustomTopicInstance(topicImplClassName);
    // Configs are not loaded here; the map stays empty until a subclass getter fetches a type.
    dct.setGeneralInfo(gi);
    return dct;
  }
  
  /**
   * 为该配置对象设置一个基本信息对象。
   * @param generalInfo GeneralInfo
   */
  public void setGeneralInfo(GeneralInfo generalInfo){
    this.generalInfo = generalInfo;
  }
  
  /**
   * 获取配置基本信息，配置的基本信息中有id,这是针对配置项集合的一个唯一索引标识。
   */
  public GeneralInfo getGeneralInfo(){
      return generalInfo;
  }
  
/**
 * 使用原有的自定义配置项对该配置进行初始化，复制后的配置处于未发布状态。
 * @param customId 原始配置的id。
 */
  public void copyConifgFrom(String customId){
    // Dropping the cached configs first keeps old in-memory items from being saved over the copied
    // rows; later getters reload them from the copied rows under this topic's id.
    configs = new HashMap();
    dao.copyItemConfig(customId,generalInfo.getId());
    GeneralInfo oldConfig = dao.findGeneralInfoById(customId);
    // The source record becomes this topic's general info: it takes the new id and is forced to
    // unpublished before being written, so every other field comes from the source.
    oldConfig.setId(generalInfo.getId());
    oldConfig.unpublish();
    dao.updateGeneralInfo(oldConfig);
    generalInfo = oldConfig;
  }
  
  /**
   * topic是否已经被发布。
   */
  public boolean isPublished() {
    return generalInfo.isPublished();
  }
  
  /**
   * 发布该topic并保存基本信息。
   */
  public void publish(){
    Log.log("发布自定义配置（id="+generalInfo.getId()+";displayName="+generalInfo.getDisplayName()+"）");
    generalInfo.publish();
    saveGeneralInfo();
  }
  
  /**
   * 撤销发布该topic并保存基本信息。
   */
  public void unpublish(){
    Log.log("撤销发布自定义配置（id="+generalInfo.getId()+";displayName="+generalInfo.getDisplayName()+"）");
    generalInfo.unpublish();
    saveGeneralInfo();
  }
  
  /**
   * 保存基本配置信息。
   */
  public void saveGeneralInfo(){
    Log.log("保存自定义配置基本信息（id="+generalInfo.getId()+";displayName="+generalInfo.getDisplayName()+"）");
    // save, publish and unpublish all pass through here, so each of them stamps the modified date.
    generalInfo.setModifiedDate(new Date());
    dao.updateGeneralInfo(generalInfo);
  }
  
  /**
   * 保存配置信息，包括基本信息和所有已加载配置项集合中的配置项。
   */
  public void save(){
    Log.log("开始保存自定义配置（id="+generalInfo.getId()+";displayName="+generalInfo.getDisplayName()+"）");
      saveGeneralInfo();
      Set set = configs.keySet();

        Iterator iter = set.iterator();
        // Only keys added by subclass getters are visited, in HashMap order, which is not defined.
        while(iter.hasNext()){
          String key = (String)iter.next();
          CustomConfig config = (CustomConfig)configs.get(key);
          config.save();
        }
        Log.log("结束保存自定义配置（id="+generalInfo.getId()+";displayName="+generalInfo.getDisplayName()+"）");
  }
  
  /**
   * 删除本配置的基本信息和所有配置项。
   */
  public void destroy(){
    // A topic with no general info has nothing to remove, so destroy does nothing.
    if(generalInfo == null) return;
    // Rows are removed by id alone; the in-memory configs map is left as it is.
    dao.removeGeneralInfo(generalInfo.getId());
    dao.removeItemsByTopic(generalInfo.getId());
  }
  
  
}
