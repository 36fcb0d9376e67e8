/*
 * One node of an external dictionary tree, either a config's top-level mount point or an entry
 * read from its table. The node keeps its own fields plus its DicConfig and a DicSearchStrategy.
 * searchDic, getChildren, getChild and getChildDeep all go through that strategy with the stored
 * config, so both must be set before navigating. getUniqueId gives the key under which
 * OuterDicCache stores the node.
 */
package wad2.dic.outerdic.domain;

import java.util.ArrayList;
import java.util.Iterator;

import wad2.dic.outerdic.bo.DicConfig;

public class OuterDic {

  public static String MP_SPLIT=":";
  private String code;
  private String name;
  private String id;
  private String description;
  private String tableName;

  private boolean isMountPoint=false;

  private DicConfig dicConfig;

  private DicSearchStrategy searchStrategy;

  /**
   * Mount points are keyed by code alone. Other entries are keyed by the config code and id joined
   * with MP_SPLIT, e.g. DEPT:42, so equal ids from different configs don't collide.
   */
  public String getUniqueId(){
    if(isMountPoint){
      return this.getCode();
    }else{
      return createUniqueId(dicConfig.getCode(),this.getId());
    }
  }

  /**
   * 生成独立的id
   */
  public static String createUniqueId(String dicConfigCode,String dicId){
    return dicConfigCode+MP_SPLIT+dicId;
  }

  public OuterDic searchDic(String dicId){
    return searchStrategy.searchDic(dicConfig,dicId);
  }

  /**
   * Passes this node's id and mount-point flag, which make the strategy choose between rootClause
   * and childClause.
   */
  public ArrayList getChildren(){
    return searchStrategy.getChildren(dicConfig,id,isMountPoint);
  }

  /**
   * Linear search of the direct children by code; returns null for a null or empty code or when
   * nothing matches.
   */
  public OuterDic getChild(String code){
    ArrayList children = getChildren();
    if(children==null||code==null||"".equals(code)){
      return null;
    }

    Iterator iterator = children.iterator();
    while(iterator.hasNext()){
      OuterDic tmp = (OuterDic) iterator.next();
      if(code.equals(tmp.getCode())){
        return tmp;
      }
    }
    return null;
  }

  /**
   * Depth-first search: each child is compared before its own subtree is searched, and the first
   * match in that order wins. Every level visited calls getChildren, which may query the database
   * when the children aren't cached.
   */
  public OuterDic getChildDeep(String code){
    ArrayList children = getChildren();
    if(children==null||code==null||"".equals(code)){
      return null;
    }

    Iterator iterator = children.iterator();
    while(iterator.hasNext()){
      OuterDic tmp = (OuterDic) iterator.next();
      if(code.equals(tmp.getCode())){
        return tmp;
      }
      OuterDic childDeep = tmp.getChildDeep(code);
      if(childDeep!=null){
        return childDeep;
      }
    }
    return null;
  }

  public boolean isMountPoint() {
    return isMountPoint;
  }

  public void setMountPoint(final boolean mountPoint) {
    isMountPoint = mountPoint;
  }

  public String getTableName() {
    return tableName;
  }

  /**
   * Code of the owning config; dicConfig must be set.
   */
  public String getMountPointCode() {
    return dicConfig.code;
  }
  public String getCode() {
    return code;
  }

  public void setCode(final String code) {
    this.code = code;
  }

  public String getId() {
    return id;
  }

  public void setId(final String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public void setTableName(final String tableName) {
    this.tableName = tableName;
  }
  public String getDescription() {
    return description;
  }

  public void setDescription(final String description) {
    this.description = description;
  }

  public DicSearchStrategy getSearchStrategy() {
    return searchStrategy;
  }

  public void setSearchStrategy(final DicSearchStrategy searchStrategy) {
    this.searchStrategy = searchStrategy;
  }

  public DicConfig getDicConfig() {
    return dicConfig;
  }

  public void setDicConfig(final DicConfig dicConfig) {
    this.dicConfig = dicConfig;
  }
}
