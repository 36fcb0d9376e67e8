/*
 * Holds the row and column of a left and a right corner, each -1 until it is set.
 */
package wad2.report.handler.matrix;

/**
 * 报告数据处理包内部工具类
 */
class MapArea
{
  public int leftrow = -1;
  public int leftcol = -1;
  public int rightrow = -1;
  public int rightcol = -1;
  
  public String toString(){
  	return new StringBuffer().append("left:(")
  	.append(leftrow).append(",").append(leftcol)
  	.append(")   right:(")
  	.append(rightrow).append(",").append(rightcol)
  	.append(")").toString();
  }
}
