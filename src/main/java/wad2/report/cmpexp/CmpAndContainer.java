/*
 * Combines rules with logical AND: satified asks each added rule in the order it was added and
 * returns false at the first one that rejects the value, so an empty container accepts everything.
 */
package wad2.report.cmpexp;

import java.util.ArrayList;

/*
 * 用于判断引用的对象是否满足相关的条件，可以用于日期，数字等比较
 */
public class CmpAndContainer implements CmpExp
{
  private ArrayList rules = new ArrayList();

  public void add(CmpExp arule)
  {
    rules.add(arule);
  }

  public boolean satified(Comparable obj)
  {
    boolean flag = true;
    for (int i = 0; i < rules.size(); i++)
    {
      flag = ((CmpExp) rules.get(i)).satified(obj);
      if (!flag)
        return false;
    }
    return true;
  }
}
