/*
 * Combines rules with logical OR: satified returns true at the first added rule that accepts the
 * value, and false when none do or when no rule was added.
 */
package wad2.report.cmpexp;

import java.util.ArrayList;

/*
 * 用于判断引用的对象是否满足相关的条件，可以用于日期，数字等比较
 */
public class CmpOrContainer implements CmpExp
{

  private ArrayList rules = new ArrayList();

  public void add(CmpExp arule)
  {
    rules.add(arule);
  }

  public boolean satified(Comparable obj)
  {
    for (int i = 0; i < rules.size(); i++)
    {
      boolean flag = ((CmpExp) rules.get(i)).satified(obj);
      if (flag)
        return true;
    }
    return false;
  }

}
