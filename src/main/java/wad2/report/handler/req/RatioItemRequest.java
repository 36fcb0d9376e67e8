/*
 * Requests a ratio item for one dimension, storing the ratio type, and builds its
 * RatioItemHandler.
 */
package wad2.report.handler.req;

import wad2.report.handler.itemHandler.RatioItemHandler;
import wad2.vdm.ObjectReportDimension;

public class RatioItemRequest extends AbstractItemRequest {
  private ObjectReportDimension dimension;
  private String ratioType;

  /**
   * ratioType is expected to be one of the ReportRequest RATIO_TYPE constants, but this is not
   * checked here.
   */
  public RatioItemRequest(ObjectReportDimension dimension, String ratioType) {
    this.dimension = dimension;
    this.ratioType = ratioType;
    this.handler = new RatioItemHandler(this);

  }

  public ObjectReportDimension getDimension(){
    return dimension;
  }

  public String getRatioType(){
    return ratioType;
  }
}
