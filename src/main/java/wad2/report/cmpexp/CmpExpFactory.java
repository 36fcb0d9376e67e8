/*
 * Builds comparison rules that each hold the given base value. The WithEqual forms also accept a
 * value equal to the base and the WithoutEqual forms reject it. equal rejects a null value, while
 * notEqual accepts it.
 */
package wad2.report.cmpexp;

/*
 * 用于判断引用的对象是否满足相关的条件，可以用于日期，数字等比较
 */
public class CmpExpFactory
{

  /*
   * 小于它自己本身
   * @param baseValue 基准值
   */
  public static CmpExp litteWithEqual(Comparable baseValue)
  {
    return new LtCmpRule(baseValue);
  }

  /**
   * 小于它自己本身,不包含本身
   * 
   * @param baseValue
   *          基准值
   */
  public static CmpExp litteWithoutEqual(Comparable baseValue)
  {
    return new LtCmpRule(baseValue, false);
  }

  /**
   * 大于它自己本身
   * 
   * @param baseValue
   *          基准值
   */
  public static CmpExp largeWithEqual(Comparable baseValue)
  {
    return new LgCmpRule(baseValue);
  }

  /**
   * Accepts only values strictly greater than baseValue: with base 5, the value 5 is rejected and
   * 6 is accepted.
   */
  public static CmpExp largeWithoutEqual(Comparable baseValue)
  {
    return new LgCmpRule(baseValue, false);
  }

  /**
   * 等于
   * 
   * @param baseValue
   *          包含NULL就会false,所以一定要先将null 判断出来出去。
   */
  public static CmpExp equal(Comparable baseValue)
  {
    return new EqCmpRule(baseValue);
  }
  
  public static CmpExp notEqual(Comparable baseValue)
  {
    return new NotEqCmpRule(baseValue);
  }

}
