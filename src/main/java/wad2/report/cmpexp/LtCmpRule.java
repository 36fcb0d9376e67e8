/*
 * Accepts values less than a stored base value, and equal values too unless the rule is built with
 * containEqual false.
 */
package wad2.report.cmpexp;

/*
 * 小于的规则
 */
public class LtCmpRule implements CmpExp
{
  private Comparable value;
  private boolean containEqual = true;

  /*
   * @param value 基准值
   */
  public LtCmpRule(Comparable value)
  {
    this(value, true);
  }

  /*
   * @param value 基准值
   * @param containEqual 是否包含自己
   */
  public LtCmpRule(Comparable value, boolean containEqual)
  {
    this.value = value;
    this.containEqual = containEqual;
  }

  /*
   * @see wad2.report.cmpexp.CmpExp#satified(java.lang.Comparable)
   */
  public boolean satified(Comparable obj)
  {
    // The comparison runs from the base side, so a positive result means obj is smaller. With base
    // 5, obj 3 is accepted, and obj 5 gives 0, which is accepted only when containEqual is true.
    int sub = value.compareTo(obj);
    if (sub > 0)
    {
      return true;
    }
    if (containEqual && sub == 0)
    {
      return true;
    }
    return false;
  }

}
