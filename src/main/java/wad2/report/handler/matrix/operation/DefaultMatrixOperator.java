/*
 * Arithmetic and merging on a wrapped Matrix. Scalar add and multiply replace each data cell's
 * wrapper in place. Each line operation builds a new line cell by cell from two existing lines,
 * appends it with a new title along the chosen axis, and returns the title code. Matrix-wide rate
 * and increase work on a clone and match cells by row and column code, while merge appends the
 * lines of other matrices to this matrix itself and returns it.
 */
package wad2.report.handler.matrix.operation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wad2.report.handler.CrossReportHandler;
import wad2.report.handler.matrix.Header;
import wad2.report.handler.matrix.Matrix;
import wad2.report.handler.matrix.grid.DataGrid;
import wad2.report.handler.matrix.grid.DataGridFactory;
import wad2.report.handler.matrix.grid.TitleGrid;
import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;

public class DefaultMatrixOperator implements MatrixOperator{
  
  /**
   * This is the matrix that every operation reads and, except caculateByMatrix, changes in place.
   * clone shares this same reference.
   */
  private Matrix matrix;
  
  public DefaultMatrixOperator(Matrix matrix){
    this.matrix = matrix;
  }

  public void add(int value) {
    // getDataGrids is treated as a list of rows, each a list of DataGrid cells. Every cell gets a
    // new wrapper from the scalar arithmetic.
    List dgs = matrix.getDataGrids();
    DataGrid dg = null;
    Iterator iter = dgs.iterator();
    while(iter.hasNext()){
      List dgLine = (List)iter.next();
      Iterator iterator = dgLine.iterator();
      while(iterator.hasNext()){
        dg = (DataGrid)iterator.next();
        dg.setValue(dg.getWrapperValue().add(value));
      }
    }
  }
  
  public void add(double value) {
    List dgs = matrix.getDataGrids();
    DataGrid dg = null;
    Iterator iter = dgs.iterator();
    while(iter.hasNext()){
      List dgLine = (List)iter.next();
      Iterator iterator = dgLine.iterator();
      while(iterator.hasNext()){
        dg = (DataGrid)iterator.next();
        dg.setValue(dg.getWrapperValue().add(value));
      }
    }
  }
  
  public void setMatrix(Matrix matrix) {
    this.matrix = matrix;
  }

  public Object clone() {
    return new DefaultMatrixOperator(this.matrix);
  }

  public void multiply(int value) {
    List dgs = matrix.getDataGrids();
    DataGrid dg = null;
    Iterator iter = dgs.iterator();
    while(iter.hasNext()){
      List dgLine = (List)iter.next();
      Iterator iterator = dgLine.iterator();
      while(iterator.hasNext()){
        dg = (DataGrid)iterator.next();
        dg.setValue(dg.getWrapperValue().multiply(value));
      }
    }
  }

  public void multiply(double value) {
    List dgs = matrix.getDataGrids();
    DataGrid dg = null;
    Iterator iter = dgs.iterator();
    while(iter.hasNext()){
      List dgLine = (List)iter.next();
      Iterator iterator = dgLine.iterator();
      while(iterator.hasNext()){
        dg = (DataGrid)iterator.next();
        dg.setValue(dg.getWrapperValue().multiply(value));
      }
    }
  }

  public String rateByLine(int linePos1, int linePos2, int axis,String titleName) {
    // A null or empty title falls back to the default label passed on here.
    return this.caculateByLine(linePos1, linePos2, axis, 
        titleName==null||titleName.equals("")?"占比":titleName,
        "rate");
  }

  public String increaseByLine(int linePos1, int linePos2, int axis, String titleName) {
    return this.caculateByLine(linePos1, linePos2, axis, 
        titleName==null||titleName.equals("")?"增长率":titleName,
        "increase");
  }

  public String subByLine(int linePos1, int linePos2, int axis, String titleName) {
    return this.caculateByLine(linePos1, linePos2, axis, 
        titleName==null||titleName.equals("")?"差值":titleName,
        "sub");
  }
  
  public String addByLine(int linePos1, int linePos2, int axis, String titleName) {
    return this.caculateByLine(linePos1, linePos2, axis, 
        titleName==null||titleName.equals("")?"和值":titleName,
        "add");
  }
  
  /**
   * Both lines are fetched by position along the axis. The new line is filled only when both are
   * non-empty and equally long; otherwise it stays empty, yet the title and the empty line are
   * still appended.
   */
  private String caculateByLine(int linePos1, int linePos2, int axis,String titleName,String method){
    List lineData1 = matrix.getLineData(linePos1, axis);
    List lineData2 = matrix.getLineData(linePos2, axis);
    List newLineValue = new ArrayList();
    if(lineData1!=null&&lineData1.size()>0&&lineData2!=null&&lineData2.size()>0){
      if(lineData1.size()==lineData2.size()){
        for(int i=0;i<lineData2.size();i++){
          DataValueWrapper value1 = ((DataGrid)lineData1.get(i)).getWrapperValue();
          DataValueWrapper value2 = ((DataGrid)lineData2.get(i)).getWrapperValue();
          DataValueWrapper rate = null;
          // Rate and increase results use the "0.00" format, while sub and add pass a null format.
          // Result cells get no measure, so their link is "".
          String format = "0.00";
          if(method.equals("rate")){
           rate = value1.division(value2, true);
          }else if(method.equals("increase")){
           rate = value1.increase(value2, true);
          }else if(method.equals("sub")){
            rate = value1.sub(value2);
            format = null;
          }else if(method.equals("add")){
            rate = value1.add(value2);
            format = null;
          }
          DataGrid rateDG = DataGridFactory.createCommonDataGrid(rate, null, format);
          newLineValue.add(rateDG);
        }
      }
    }
    Header header = matrix.getHeader(axis);
    // Codes are tried as method, then method0, method1 and so on. For example, if "rate" and
    // "rate0" already exist in the header, the new title gets "rate1".
    String tgCode = method;
    //防止code重复
    for(int i=0;header.codeExists(tgCode, axis);i++){
      tgCode = method+i;
    }
    TitleGrid rateTG = new TitleGrid(titleName,tgCode);
    header.insertSubgrid(null, rateTG, axis);
    matrix.addLineData(newLineValue, axis);
    return tgCode;
  }

  public Matrix rateByMatrix(Matrix inputMatrix) {
    return this.caculateByMatrix(inputMatrix, "rate");
  }

  public Matrix increaseByMatrix(Matrix inputMatrix) {
    return this.caculateByMatrix(inputMatrix, "increase");
  }
 
  /**
   * Works only when both matrices have equal row and column counts, and returns null otherwise.
   * This matrix is cloned, and each clone cell is replaced by its rate or increase against the
   * input cell with the same row and column codes, read as a string and rewrapped with an empty
   * format.
   */
  public Matrix caculateByMatrix(Matrix inputMatrix,String method){
    if(isMatrixCorresponding(inputMatrix,this.matrix)){
      Matrix newMatrix = (Matrix)(this.matrix.clone());
      DataValueWrapper value = null;
      List dgs = newMatrix.getDataGrids();
      for(int i=0;i<newMatrix.getRowHeader().getRowCount();i++){
        List lineDgs = (List)dgs.get(i);
        for(int j=0;j<newMatrix.getColHeader().getColCount();j++){
          value = ((DataGrid)lineDgs.get(j)).getWrapperValue();
          String rowCode = newMatrix.getRowHeader().getRowCode(i);
          String colCode = newMatrix.getColHeader().getColCode(j);
          DataValueWrapper inputValue = ValueWrapperFactory.createDataValueWrapper(inputMatrix.getStrValue(rowCode, colCode),"");
          DataValueWrapper rate  = null;
          if(method.equals("rate")){
            rate = value.division(inputValue, true);
          }else if(method.equals("increase")){
            rate = value.increase(inputValue, true);
          }
          ((DataGrid)lineDgs.get(j)).setValue(rate);
        }
      }
      return newMatrix;
    }
    return null;
  }
  
  /**
   * Only the counts are compared, not the codes. caculateByMatrix then matches input cells by
   * code, so the two matrices may order their lines differently.
   */
  private boolean isMatrixCorresponding(Matrix m1,Matrix m2){
    if(m1==null||m2==null)
      return false;
    return m1.getColHeader().getColCount()==m2.getColHeader().getColCount()&&
    m1.getRowHeader().getRowCount()==m2.getRowHeader().getRowCount();
  }
  
  public static void main(String[] args){
    // Builds three raw matrices from a CrossReportHandler and prints the first as HTML. It then
    // merges the other two into it along axis value 1 and prints the result.
    Matrix matrix = (new CrossReportHandler()).getRawMatrix();
    Matrix matrix2 = (new CrossReportHandler()).getRawMatrix();
    Matrix matrix3 = (new CrossReportHandler()).getRawMatrix();
    System.out.println(matrix.toHtmlTable());
   Matrix newMatrix =  matrix.getMatrixOperator().
       merge(new Matrix[]{matrix2,matrix3}, 1);
    System.out.println(newMatrix.toHtmlTable());
  }
  
  /**
   * Grows this matrix in place and returns it. Along AXIS_ROW, each input column becomes a new
   * column: its title grids are merged into one title for the column header. Each existing row
   * then gets the input cell found by this row's code and that column's code. Otherwise, each
   * input row becomes a new row built over this matrix's column codes. Cells missing from the
   * input are filled with a "-" cell, and found cells are cloned into new DataGrid objects.
   */
  public Matrix merge(Matrix inputMatrix,int axis){
    if(axis==Matrix.AXIS_ROW){
      Header colHeader = matrix.getColHeader();
      Header inputColHeader = inputMatrix.getColHeader();
      for(int i=0;i<inputColHeader.getColCount();i++){
        TitleGrid tg = this.getMergedGrid(inputColHeader.getColGrids(i));
        if(tg==null){
          tg = this.createNullTG();
        }
        colHeader.insertSubgrid(null, tg, Header.VERTICAL);
        int rowCount = matrix.getRowHeader().getRowCount();
        for(int j=0;j<rowCount;j++){
          List line = (List)(matrix.getDataGrids().get(j));
          DataGrid inputDg = inputMatrix.getDataGrid(
              matrix.getRowHeader().getRowCode(j),inputColHeader.getColCode(i));
          if(inputDg==null){
            inputDg = DataGridFactory.createCommonDataGrid("-", null, "");
          }else{
            inputDg = (DataGrid)inputDg.clone();
          }
          line.add(inputDg);
        }
      }
    }else{
      Header rowHeader = matrix.getRowHeader();
      Header inputRowHeader = inputMatrix.getRowHeader();
      for(int i=0;i<inputRowHeader.getRowCount();i++){
        TitleGrid tg = this.getMergedGrid(inputRowHeader.getRowGrids(i));
        if(tg==null){
          tg = this.createNullTG();
        }
        rowHeader.insertSubgrid(null, tg, Header.HORIZONTAL);
        int colCount = matrix.getColHeader().getColCount();
        ArrayList newLine = new ArrayList();
        for(int j=0;j<colCount;j++){
            DataGrid inputDg = inputMatrix.getDataGrid(
                inputRowHeader.getRowCode(i),matrix.getColHeader().getColCode(j));
            if(inputDg==null){
            	inputDg = DataGridFactory.createCommonDataGrid("-", null, "");
            }else{
              inputDg = (DataGrid)inputDg.clone();
            }
            newLine.add(inputDg);
          }
        matrix.getDataGrids().add(newLine);
      }
    }
    return matrix;
  }
  
  /**
   * Merges the inputs one after another along the same axis, so later inputs land after earlier
   * ones. It stops with null if any step returns null.
   */
  public Matrix merge(Matrix[] inputMatrixes,int axis){
    Matrix tmp = this.matrix;
    for(int i=0;i<inputMatrixes.length;i++){
      tmp = merge(inputMatrixes[i],axis);
      if(tmp==null)
        return null;
    }
    return tmp;
  }
  
  /**
   * Placeholder title with empty text, code and link, used when an input line has no title grids.
   */
  private TitleGrid createNullTG(){
    return new TitleGrid("","","");
  }
  
  /**
   * Returns null for a null or empty list. Otherwise the first grid is cloned to keep its flags,
   * classes, report code and handler, and its link is cleared. Codes and display strings are
   * joined with "-": grids with codes "a" and "b" and names "North" and "Sales" give code "a-b"
   * and title "North-Sales".
   */
  private TitleGrid getMergedGrid(List tgs){
    if(tgs!=null&&tgs.size()>0){
      StringBuffer code = new StringBuffer();
      StringBuffer name = new StringBuffer();
      TitleGrid newTg = null;
      for(int i=0;i<tgs.size();i++){
        TitleGrid tg = (TitleGrid)tgs.get(i);
        if(newTg==null){
          newTg = (TitleGrid)tg.clone();
        }
        if(i!=0){
          code.append("-");
          name.append("-");
        }
        code.append(tg.getCode());
        name.append(tg.getStrValue());
      }
      if(newTg!=null){
        newTg.setCode(code.toString());
        newTg.setUrl("");
        newTg.setValue(ValueWrapperFactory.createTitleValueWrapper(name.toString()));
        return newTg;
      }
    }
    return null;
  }

  /**
   * Resolves both codes to positions, in the column header for AXIS_COL and in the row header for
   * any other axis. It then computes the rate as the position-based overload does.
   */
  public String rateByLine(String lineCode1, String lineCode2, int axis, String titleName) {
    Header header = null;
    if(axis==Matrix.AXIS_COL){
      header = matrix.getColHeader();
    }else{
      header = matrix.getRowHeader();
    }
    int linePos1 = header.getIndexByCode(lineCode1, axis);
    int linePos2 = header.getIndexByCode(lineCode2, axis);
    return this.rateByLine(linePos1, linePos2, axis, titleName);
  }
}
