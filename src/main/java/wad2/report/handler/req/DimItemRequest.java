/*
 * Requests one report dimension as a row or column item and builds its DimItemHandler.
 */
package wad2.report.handler.req;

import wad2.report.handler.itemHandler.DimItemHandler;
import wad2.vdm.ObjectReportDimension;

public class DimItemRequest extends AbstractItemRequest {
  private ObjectReportDimension dimension;
  private String rootDicCode;
  public DimItemRequest(ObjectReportDimension dimension) {
    this.dimension = dimension;
    // Assigned after dimension so the handler, which receives this, can read it.
    this.handler = new DimItemHandler(this);
  }

  public ObjectReportDimension getDimension(){
    return dimension;
  }

  /**
   * Stays null until setRootDicCode is called.
   */
  public String getRootDicCode(){
    return rootDicCode;
  }

  public void setRootDicCode(String rootDicCode){
    this.rootDicCode = rootDicCode;
  }

}
