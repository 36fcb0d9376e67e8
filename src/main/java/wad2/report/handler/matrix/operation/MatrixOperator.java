/*
 * Operations a matrix hands off to its operator: scalar arithmetic on every data cell, derived
 * lines built from two lines that return the new line's code, matrix-wide rate and increase
 * against another matrix, and merging other matrices along an axis. Implementations are cloneable
 * and serializable.
 */
package wad2.report.handler.matrix.operation;

import java.io.Serializable;

import wad2.report.handler.matrix.Matrix;

public interface MatrixOperator extends Cloneable,Serializable{
  
  public void add(int value);
  
  public void add(double value);

  public void multiply(int value);
  
  public void multiply(double value);
  
  public String rateByLine(int linePos1,int linePos2,int axis,String titlename);
  
  public String rateByLine(String lineCode1,String lineCode2,int axis,String titlename);
  
  public Matrix rateByMatrix(Matrix inputMatrix);
  
  public String increaseByLine(int linePos1,int linePos2,int axis,String titlename);

  public Matrix increaseByMatrix(Matrix inputMatrix);
  
  public String subByLine(int linePos1,int linePos2,int axis,String titlename);
  
  public String addByLine(int linePos1,int linePos2,int axis,String titlename);
  
  public void setMatrix(Matrix matrix);
  
  /**
   * Declared here so callers can copy an operator through this interface.
   */
  public Object clone();
  
  public Matrix merge(Matrix inputMatrix,int axis);
  
  public Matrix merge(Matrix[] inputMatrixes,int axis);
  
}
