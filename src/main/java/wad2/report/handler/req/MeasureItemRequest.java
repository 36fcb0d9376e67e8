/*
 * Requests a group of report measures as one row or column item and builds its MeasureItemHandler.
 */
package wad2.report.handler.req;

import java.util.ArrayList;

import wad2.report.handler.itemHandler.MeasureItemHandler;
import wad2.vdm.ObjectReportMeasure;

public class MeasureItemRequest extends AbstractItemRequest {
  private ObjectReportMeasure[] measure;
  public MeasureItemRequest(ArrayList measure) {
    // The list must hold only ObjectReportMeasure elements, otherwise toArray throws
    // ArrayStoreException.
    this.measure = (ObjectReportMeasure[])measure.toArray(new ObjectReportMeasure[0]);
    this.handler = new MeasureItemHandler(this);
  }
  public MeasureItemRequest(ObjectReportMeasure[] measure) {
    // The caller's array is kept as given, not copied.
    this.measure = measure;
    this.handler = new MeasureItemHandler(this);
  }

  public ObjectReportMeasure[] getMeasure(){
    return measure;
  }
}
