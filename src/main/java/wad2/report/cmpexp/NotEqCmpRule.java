/*
 * Accepts a null value outright and otherwise any value whose compareTo against the stored base is
 * not 0, the exact negation of EqCmpRule.
 */
package wad2.report.cmpexp;

/*
 * 不等于的规则
 */
public class NotEqCmpRule implements CmpExp
{
  
  private Comparable value;
  public NotEqCmpRule(Comparable value)
  {
    this.value=value;
  }

  /*
   * 对于obj是null的需要控制
   * 
   * @see wad2.report.cmpexp.CmpExp#satified(java.lang.Comparable)
   */
  public boolean satified(Comparable obj)
  {
    return obj==null||obj.compareTo(value)!=0;
  }

}
