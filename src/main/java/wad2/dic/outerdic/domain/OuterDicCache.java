/*
 * Process-wide in-memory cache of OuterDic nodes and their child lists, keyed by getUniqueId. The
 * single instance is created at class load and reads a global switch from OnekeyConfigHelper. It
 * also registers with the shared DicConfigDao, so any reload or save of the config file empties
 * it. Lookups return null on a miss or when caching is off, and DefaultDicSearchStrategy then
 * queries the database.
 */
package wad2.dic.outerdic.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import wad2.dic.outerdic.bo.DicConfig;
import wad2.dic.outerdic.dao.DicConfigDao;
import wad2.dic.outerdic.dao.DicConfigDaoFactory;
import wad2.dic.outerdic.dao.listener.OuterConfigModifedListener;
import wad2.tools.olqaconfig.OnekeyConfigHelper;

public class OuterDicCache implements OuterConfigModifedListener {
  private static OuterDicCache instance = new OuterDicCache();

  /**
   * Global switch: when false, every store is skipped and every lookup returns null.
   */
  private boolean needCache = true;

  private HashMap cache = new HashMap();

  /**
   * Fetching the factory's dao here ties this cache to that single DicConfigDao instance.
   */
  private OuterDicCache() {
    needCache = OnekeyConfigHelper.getInstance().needOutDicCached();
    DicConfigDaoFactory.createDao().addListener(this);
  }

  public static OuterDicCache getInstance() {
    return instance;
  }

  /**
   * Returns the map's live key view, not a copy.
   */
  public Set getAllCacheKey(){
    return cache.keySet();
  }

  public void doOuterModified() {
    cache.clear();
  }

  /**
   * 如果此OuterDic所属的字典配置项设置不允许被缓存，则不执行缓存操作
   */
  public void cacheOuterDic(final OuterDic outerDic) {
    if(needCache==false){
      return;
    }
    DicConfig dicConfig = outerDic.getDicConfig();
    String cached = dicConfig.getCached();
    // Only the exact string false opts out; null or any other value is cached.
    if(cached!=null&&DicConfigDao.NOT_CACHED.equals(cached)){
      return;
    }

    // Replaces any unit already stored under the key, together with its cached children.
    cache.put(outerDic.getUniqueId(), new OuterDicCacheUnit(outerDic));
  }

  /**
   * Children are attached only when the parent already has a unit, so a parent that was never
   * cached, e.g. one whose config has cached=false, leaves its children uncached. A child gets its
   * own unit only if none exists, which keeps the child lists already stored under existing units.
   */
  public void cacheChildren(final String parentCode, final ArrayList children) {
    if(needCache==false){
      return;
    }
    if(children==null){
      return;
    }
    OuterDicCacheUnit parent = getCacheUnit(parentCode);
    if (parent != null) {
      parent.setChildren(children);
      Iterator iter = children.iterator();
      while (iter.hasNext()) {
        OuterDic tmp = (OuterDic) iter.next();
        if (!cachedOuterDic(tmp.getUniqueId())) {
          cacheOuterDic(tmp);
        }
      }
    }
  }

  public OuterDic getOuterDic(final String key) {
    if(needCache==false){
      return null;
    }
    OuterDicCacheUnit unit = getCacheUnit(key);
    if (unit != null) {
      return unit.getOuterDic();
    } else {
      return null;
    }
  }

  /**
   * Null means the children were never loaded; an empty list means they are cached and there are
   * none.
   */
  public ArrayList getChildren(final String parentKey) {
    if(needCache==false){
      return null;
    }
    OuterDicCacheUnit unit = getCacheUnit(parentKey);
    if (unit != null) {
      ArrayList children = unit.getChildren();
      return children;
    } else {
      return null;
    }
  }

  private OuterDicCacheUnit getCacheUnit(final String key) {
    Object obj = cache.get(key);
    if (obj != null) {
      return (OuterDicCacheUnit) obj;
    } else {
      return null;
    }
  }

  private boolean cachedOuterDic(String key) {
    return cache.containsKey(key);
  }

}
