/*
 * Contract for a report axis item that can supply its handler.
 */
package wad2.report.handler.req;

import wad2.report.handler.itemHandler.ReportItemHandler;

public interface ReportItemRequest {
  public ReportItemHandler getItemHandler();
}
