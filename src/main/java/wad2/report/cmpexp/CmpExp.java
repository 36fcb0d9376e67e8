package wad2.report.cmpexp;

/*
 * 用于判断引用的对象是否满足相关的条件，可以用于日期，数字等比较
 */
public interface CmpExp
{
  /*
   * 判断对象obj是否满足要求, 已经提前判断了null
   * @obj 比较的对象 
   */
  public boolean satified(Comparable obj);

}
