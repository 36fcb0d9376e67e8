/*
 * Base for row and column item requests; holds the handler that processes the item.
 */
package wad2.report.handler.req;

import wad2.report.handler.itemHandler.ReportItemHandler;

public class AbstractItemRequest implements ReportItemRequest {
  /**
   * Assigned by each subclass constructor.
   */
  protected ReportItemHandler handler;
  public AbstractItemRequest() {
  }
    public ReportItemHandler getItemHandler(){
    return handler;
  }
}
