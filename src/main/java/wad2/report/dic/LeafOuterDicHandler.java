/*
 * Variant of SingleOuterDicHandler whose item collection keeps only the leaf entries of the outer
 * dictionary, so the report shows the lowest-level codes rather than every level.
 */
package wad2.report.dic;

import java.util.ArrayList;
import java.util.List;

import wad2.adapter.DicHelperAdapter;
import wad2.adapter.DicItemAdapter;
import wad2.dic.adapter.OuterDicHelperAdapter;
import wad2.vdm.ObjectReportDimension;

/**
 * 数据字典默认的处理器 以当前数据库中数据的叶子数据为基础进行的报表展现
 */
public class LeafOuterDicHandler extends SingleOuterDicHandler
{

  private DicHelperAdapter dicHelper = new OuterDicHelperAdapter();

  // 非表格处理，只收集叶子节点
  protected ArrayList findAllChild(ObjectReportDimension orDimension, String displayCode)
  {
    List child = null;
    if (displayCode == null)
    {
      // A null displayCode starts from the top-level entries of the dictionary tcode; otherwise it
      // fetches the direct children of that display code.
      child = dicHelper.getDic(orDimension.tcode);
    }
    else
    {
      child = dicHelper.getChildByDisplayCode(orDimension.tcode, displayCode);
    }
    ArrayList result = new ArrayList();
    for (int j = 0; j < child.size(); j++)
    {
      DicItemAdapter dicItem = (DicItemAdapter) child.get(j);
      // 深度优先查找下级，没有下级的即为叶子
      ArrayList children = findAllChild(orDimension, dicItem.getDisplayCode());
      // An entry with no descendants is kept itself, and otherwise only its leaves are kept. For
      // example, A with children A1 and A2 that have no children of their own yields A1 and A2 but
      // not A.
      if (children.size() == 0)
      {
        result.add(dicItem);
      }
      else
      {
        result.addAll(children);
      }
    }
    return result;
  }
}
