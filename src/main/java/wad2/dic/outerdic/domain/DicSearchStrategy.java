/*
 * Lookups an OuterDic delegates: find an entry by id, list its children, or build a config's mount
 * point.
 */
package wad2.dic.outerdic.domain;

import java.util.ArrayList;

import wad2.dic.outerdic.bo.DicConfig;

public interface DicSearchStrategy {
  public OuterDic searchDic(DicConfig dicConfig,String dicId);

  public ArrayList getChildren(DicConfig dicConfig,String dicId,boolean isMountPoint);

  public OuterDic createMountPoint(DicConfig dicConfig);

}
