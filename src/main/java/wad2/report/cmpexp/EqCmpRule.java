/*
 * Accepts a value whose compareTo against the stored base returns 0. A null value is rejected
 * before compareTo is called.
 */
package wad2.report.cmpexp;

/*
 * 等于的规则
 */
public class EqCmpRule implements CmpExp
{
  private Comparable value;

  public EqCmpRule(Comparable value)
  {
    this.value = value;
  }

  /*
   * 对于obj是null的需要控制
   * @see wad2.report.cmpexp.CmpExp#satified(java.lang.Comparable)
   */
  public boolean satified(Comparable obj)
  {
    return (obj != null) && obj.compareTo(value) == 0;
  }
}
