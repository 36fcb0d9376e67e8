/*
 * Catalog-flavoured custom topic: it is created from a GeneralInfo plus a topic type, or loaded by
 * id through the shared CustomTopic loader. Its one getter lazily builds a CustomCatalog from
 * CatalogCustomItem rows and caches it in the inherited configs map, so a later save() on the
 * topic also saves it.
 */
package olqa.custom.domain;

import java.util.ArrayList;

import olqa.custom.bo.GeneralInfo;
import olqa.custom.domain.configs.CustomCatalog;

import wad2.util.Log;

/**
 * <p>Catalog管理自定义配置定义类。</p>
 */
public class CatalogCustomTopic extends CustomTopic{
  
  public CatalogCustomTopic(){}
  
  public CatalogCustomTopic(GeneralInfo generalInfo,String topicType){
    super(generalInfo);
    this.generalInfo.setTopicType(topicType);
  }
  
/**
   * 根据customId从数据库中加载自定义配置。
   * @param customId 自定义配置id。
   * @return 完整的CatalogCustomTopic对象，如果在数据库中无对应配置，那么返回null。
   */
  public static CatalogCustomTopic loadById(String customId){
    Log.log("CatalogCustomTopic:正在加载id为"+customId+"的自定义配置！");
    // The class name passed here selects the implementation the base loader creates; the cast
    // below relies on it naming this class.
    CustomTopic ct = CustomTopic.loadById(customId,"olqa.custom.domain.CatalogCustomTopic");
    if(ct != null) return (CatalogCustomTopic)ct;
    return null;
  }
  
  /** 
   * 获取自定义目录配置。
   */
  public CustomCatalog getCustomCatalog(){
    Object queryObj = configs.get("CUSTOM_CATALOG");
    if(queryObj != null) return (CustomCatalog)queryObj;
    ArrayList items = dao.findItemByType(generalInfo.getId(),"CUSTOM_CATALOG", "olqa.custom.bo.CatalogCustomItem");
    // A null DAO result becomes an empty list, so a topic with no stored catalog items still gets
    // a usable config.
    if(items == null)  items = new ArrayList();
    CustomCatalog cq = new CustomCatalog (generalInfo.getId(),items);
    cq.setItemClassName("olqa.custom.bo.CatalogCustomItem");
    configs.put("CUSTOM_CATALOG",cq);
    return (cq);
  }
}
