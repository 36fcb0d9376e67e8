package wad2.report.dic;

import java.util.ArrayList;
import java.util.List;

import wad2.adapter.DicHelperAdapter;
import wad2.adapter.DicItemAdapter;
import wad2.dic.adapter.OuterDicHelperAdapter;
import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.model.OutputStructure;
import wad2.vdm.ObjectReportDimension;

/**
 * 数据字典单一数据值
 * 取数据的方式：如果数据中的字段含有查询的数据，则相加前面的数据，得到的值必须的完全一致
 * 这种个字典的的方式主要作用在职间的的数据中
 * 
 * 数据字段中支持多值的匹配
 * 
 * 例如 
 * 中国，美国   
 * 中国     2013-09-30    100
 * 中国     2013-10-01    100
 * 美国      2013-08-30   100
 * 美国      2013-9-01    100
 * 
 * 
 * 查询中国的数据 查询时间为2013-10，求昨日的数据，则得到的为 100
 * 查询美国的数据 查询时间为2013-10，求昨日的数据，则得到的为 0    仍然保持昨日的数据为空
 * 
 * 查询中国的数据 查询时间为2013，则得到的为 200
 * 查询美国的数据 查询时间为2013，则得到的200
 * 
 * 因此对于高位码，为了统计数据 ，
 * 在查询数据汇总是单独的一个sql将所有的数据
 * 并查询数据的方式为a1 a2中,a1,a2中为下级
 *
 */
public class SingleOuterDicHandler extends AbstractDicHandler
{

  private DicHelperAdapter dicHelper = new OuterDicHelperAdapter();
  /*
   *  select a1,a2 from dual group by a2
   *  a1  a2  ab2代表了a1 a2 合并
   *  如果a1为空，则在取a2的时候，将a1,a2的对应的指标值相加
   *  如果a1,a2( a1  a2)，a2(a1a2) 取到a1的具体值 
   *  select a1,a2, a3 from dual group a1,a2 汇总的结果把a1为null的 存在a2相关的值在其上相加
   * @see wad2.report.dic.ReportDicHandler#getDimDicNameValue(wad2.vdm.ObjectReportDimension, wad2.model.OutputStructure)
   */
  public BaseStructure getDimDicNameValue(ObjectReportDimension orDimension, OutputStructure data)
  {
    String tcode = orDimension.tcode;
    // 有字典代码时从外部字典中递归获取全部字典项
    if(tcode != null && !("".equals(tcode.trim()))){
      // 返回的结果
      BaseStructure result = new BaseStructure();
      // All items are collected, parents before their children, depth first. Each item is keyed by
      // its value.
      ArrayList dicItems = findAllChild(orDimension, null);
      // 查找代码的位置
      for (int i = 0; i < dicItems.size(); i++){
        DicItemAdapter dicItem = (DicItemAdapter) dicItems.get(i);
        DicNameValue dicNameValue = new DicNameValue(dicItem.getName(),dicItem.getValue());
        result.put(dicItem.getValue(),dicNameValue);
      }
      return result;
    }else{
      BaseStructure result = orDimension.getDicNameValue();
      // 如果字典的值对象不为空，而且字段值是存在的，那么，必须字典的值
      // 必须字典的值，未实现多级的逻辑
      if(result != null && result.size() > 0){
        return result;
      }
      //从数据里面获取字典
      return getDicNameFromData(orDimension,data);
    }
  }
  
  // 表格处理
  protected ArrayList findAllChild(ObjectReportDimension orDimension, String displayCode)
  {
    List child = null;
    
    // 如果代码值为空
    if (displayCode == null)
    {
      // 从传递的参数中获取
      child = dicHelper.getDic(orDimension.tcode);
    } else
    {
      child = dicHelper.getChildByDisplayCode(orDimension.tcode, displayCode);
    }
    ArrayList result = new ArrayList();
    for (int j = 0; j < child.size(); j++)
    {
      // 当前项及其全部下级
      DicItemAdapter dicItem = (DicItemAdapter)child.get(j);
      // Unlike the leaf handler, every level is kept: each parent is followed by all of its
      // descendants.
      result.add(dicItem);
      result.addAll(findAllChild(orDimension, dicItem.getDisplayCode()));
    }
    return result;
  }
}
