/*
 * Pairs a cached OuterDic with its child list, which stays null until cacheChildren sets it.
 */
package wad2.dic.outerdic.domain;

import java.util.ArrayList;

class OuterDicCacheUnit {
  private OuterDic outerDic;
  private ArrayList children;

  public OuterDicCacheUnit(final OuterDic outerDic) {
    this.outerDic = outerDic;
  }

  public void setChildren(final ArrayList childs) {
    children=childs;
  }
  public ArrayList getChildren(){
    return children;
  }

  public OuterDic getOuterDic() {
    return outerDic;
  }
}
