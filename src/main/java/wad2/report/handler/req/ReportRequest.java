/*
 * Collects the setup for building one report matrix: the FormReport, the result data, the request
 * conditions and item requests per axis. The add methods look up dimensions or measures by name on
 * the report, wrap them in item requests and file each under the column or row list.
 */
package wad2.report.handler.req;

import java.util.ArrayList;

import wad2.model.OutputStructure;
import wad2.tools.funManager.FunReportHelper;
import wad2.vdm.FormReport;
import wad2.vdm.ObjectReportMeasure;
import wad2.report.handler.matrix.Matrix;

public class ReportRequest {
  /**
   * Values expected for the ratioType of a ratio request.
   */
  public static String RATIO_TYPE_RELATIVE = "RATIO_TYPE_RELATIVE";
  public static String RATIO_TYPE_YEAR = "RATIO_TYPE_YEAR";

  protected OutputStructure data;
  protected FormReport report;
  protected ArrayList rowRequest = new ArrayList();
  protected ArrayList colRequest = new ArrayList();
  protected String dataMeasure;
  protected java.util.Map requestCons;
  protected RatioItemRequest ratioItemRequest;

  public ReportRequest(FormReport report) {
    this(report,  null, null);
  }

  public ReportRequest(FormReport report, OutputStructure data) {
    this(report,  data, null);
  }

  public ReportRequest(FormReport report,
                       OutputStructure data,
                       java.util.Map requestCons) {
    this.report = report;
    this.data = data;
    this.requestCons = requestCons;
  }

  /**
   * Resolves the report definition from a function id before delegating.
   */
  public ReportRequest(String funId, OutputStructure data) {
    this(FunReportHelper.getInstance().getReportByFunId(funId), data);
  }

  public FormReport getFormReport(){
    return report;
  }

  public DimItemRequest addDimRequest(String dimName, int axis){
    DimItemRequest item = new DimItemRequest(report.getDimensionByName(dimName));
    addRequest(item, axis);
    return item;
  }

  public MeasureItemRequest addMeasureRequest(String measureStr, int axis){
    // A null or empty string adds nothing and returns null.
    if( measureStr == null || "".equals(measureStr) ) return null;

    // Names are ';'-separated, and unknown names are dropped: for "a;b;x" where x is not on the
    // report, the item holds two measures.
    String[] measureAry = measureStr.split(";");
    ArrayList tmp = new ArrayList();
    for(int i=0; i<measureAry.length; i++){
      ObjectReportMeasure tmpMeasure = report.getMeasureByName(measureAry[i]);
      if( tmpMeasure != null ){
        tmp.add(tmpMeasure);
      }
    }

    ObjectReportMeasure[] measure = (ObjectReportMeasure[])tmp.toArray(new ObjectReportMeasure[0]);

    MeasureItemRequest item = new MeasureItemRequest(measure);
    addRequest(item, axis);
    return item;
  }

  /**
   * Unlike the string form, there is no null check, so a null array throws NullPointerException.
   */
  public MeasureItemRequest addMeasureRequest(String[] measureAry, int axis){
    ArrayList tmp = new ArrayList();
    for(int i=0; i<measureAry.length; i++){
      ObjectReportMeasure tmpMeasure = report.getMeasureByName(measureAry[i]);
      if( tmpMeasure != null ){
        tmp.add(tmpMeasure);
      }
    }

    ObjectReportMeasure[] measure = (ObjectReportMeasure[])tmp.toArray(new ObjectReportMeasure[0]);

    MeasureItemRequest item = new MeasureItemRequest(measure);
    addRequest(item, axis);
    return item;
  }


  public RatioItemRequest addRatioRequest(String dimName, String ratioType, int axis){
    RatioItemRequest item = new RatioItemRequest(report.getDimensionByName(dimName), ratioType);
    addRequest(item, axis);
    return item;
  }

  private void addRequest(ReportItemRequest reportReq, int axis){
    // An axis that matches neither constant is put on no list, but a ratio request is still
    // recorded below.
    if (axis == Matrix.AXIS_COL){
      colRequest.add(reportReq);
    }else if (axis == Matrix.AXIS_ROW){
      rowRequest.add(reportReq);
    }
    // Only the most recently added ratio request is kept.
    if (RatioItemRequest.class.isInstance(reportReq)){
      this.ratioItemRequest = (RatioItemRequest)reportReq;
    }
  }

  /**
   * Returns the live list, so additions by the caller go straight into the request.
   */
  public ArrayList getRowRequest(){
    return rowRequest;
  }

  public ArrayList getColRequest(){
    return colRequest;
  }

  public RatioItemRequest getRatioItemRequest(){
    return ratioItemRequest;
  }

  public OutputStructure getData(){
    return data;
  }

  public void setData(OutputStructure data){
    this.data = data;
  }

  public String getDataMeasure(){
    return dataMeasure;
  }

  public void setDataMeasure(String dataMeasure){
    this.dataMeasure = dataMeasure;
  }

  public java.util.Map getRequestCons() {
    return requestCons;
  }

  public void setRequestCons(java.util.Map requestCons) {
    this.requestCons = requestCons;
  }

}
