/*
 * Block that holds a URL, read from the url item when built and written back as a custom field by
 * setUrl.
 */
package olqa.dashboard.domain.block;

import java.util.ArrayList;
import java.util.HashMap;

import olqa.custom.util.CustomItemUtil;
import olqa.dashboard.domain.Dashboard;
import olqa.util.HashMapUtil;

public class UrlBlock extends AbstractBlock{
  private String url="";
  protected UrlBlock(String blockType,String blockId,Dashboard dashboard,ArrayList items) {
    super(blockType,blockId,dashboard,items);
    HashMap tmpMap = CustomItemUtil.toMap(items);
    if(tmpMap!=null){
      this.url = HashMapUtil.popValue(tmpMap,"url");
    }
  }

  public String getUrl(){
    return this.url ;
  }

  /**
   * Updates both the cached value and the stored field so they stay in step.
   */
  public void setUrl(String url) {
    this.url = url;
    this.setCustomField("url",this.url);
  }
}
