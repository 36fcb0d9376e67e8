package wad2.report.dic;

import java.util.List;

import wad2.model.OutputStructure;
import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;
import wad2.util.StringProcess;
import wad2.vdm.ObjectReportDimension;

/**
 * 数据字典单一数据值 取数据的方式：如果数据中的字段含有查询的数据，则相加前面的数据，得到的值必须的完全一致 这种个字典的的方式主要作用在职间的的数据中
 * 数据字段中支持多值的匹配 例如 中国，美国 中国 2013-09-30 100 中国 2013-10-01 100 美国 2013-08-30 100 美国 2013-9-01 100
 * 查询中国的数据 查询时间为2013-10，求昨日的数据，则得到的为 100 查询美国的数据 查询时间为2013-10，求昨日的数据，则得到的为 0 仍然保持昨日的数据为空
 * 查询中国的数据 查询时间为2013，则得到的为 200 查询美国的数据 查询时间为2013，则得到的200 因此对于高位码，为了统计数据 ，
 * 在查询数据汇总是单独的一个sql将所有的数据 并查询数据的方式为a1 a2中,a1,a2中为下级 而在报表统计的时候都是按照首字母进行匹配的
 */
public class MultiValueOuterDicHandler extends DefaultOuterDicHandler
{
  /*
   * @see wad2.report.dic.AbstractDicHandler #getValueFromData(java.lang.String[], java.util.List,
   * java.lang.String, wad2.model.OutputStructure)
   */
  public Object getValueFromData(String[] codes, List dims, String measureName, OutputStructure data)
  {
    // 没有维度条件的情况下，则直接返回数据，也就是处理0维度的情况。
    if ((dims == null || dims.size() == 0) && data.getTotalRecord() > 0)
    {
      return getValueFromOutputWithoutCase(measureName, data, 0);
    }
    DataValueWrapper result = null;
    // 查找代码的位置
    for (int i = 0; i < data.getTotalRecord(); i++)
    {
      // 此处的写法只是为了说明 01 表格处理查询的时候全部的符合字典的数据，但下级和上级同时出现了，则数据是累加的。
      // 但是查询中有多个 就可为了查询的条件之一，即可显示出来
      boolean matching = true;
      // Every dimension must match. A field holding several codes matches if any one of them
      // starts with the query code.
      for (int j = 0; j < dims.size(); j++)
      {
        ObjectReportDimension dim = (ObjectReportDimension) dims.get(j);
        String aname = dim.getName();
        Object obj = getValueFromOutputWithoutCase(aname, data, i);
        // A null value gives an empty array, so the row does not match.
        String[] fieldCodes = convertToCodes(obj);
        // 字段中的多个值只要有一个以查询的代码开头即认为匹配
        if (obj != null && containAry(fieldCodes, codes[j]))
        {
        }
        else
        {
          matching = false;
          break;
        }
      }
      // Every matching row is summed. Unlike the parent class, there is no early return on an
      // exact match.
      if (matching)
      {
        // 如果匹配，则换句话这些数据都是需要的数据，那么所有的数据都是需要汇总的数据
        Object tmpValueObj = getValueFromOutputWithoutCase(measureName, data, i);
        // 如果是数值的情况应该如此处理
        DataValueWrapper tmpValue = ValueWrapperFactory.createDataValueWrapper(tmpValueObj, null);
        if (result == null)
        {
          result = tmpValue;
        }
        else
        {
          result = result.add(tmpValue);
        }
      }
    }
    return result;
  }

  /**
   * 将值转化为代码
   * 
   * @param obj
   *          字段的值
   * @return 得到的代码
   */
  private String[] convertToCodes(Object obj)
  {
    if (obj == null)
    {
      return new String[] {};
    }
    // Separator comes from getSplitChar: ";" here, "," in the comma subclass.
    return StringProcess.String2StringArray(obj.toString(), this.getSplitChar());
  }

  /**
   * 在代码中是否包含
   * 
   * @param ary
   *          字典代码数组
   * @param key
   *          字典代码
   * @return true 包含，false 不包含
   */
  private boolean containAry(String[] ary, String key)
  {
    if (ary == null)
    {
      return false;
    }
    for (int i = 0; i < ary.length; i++)
    {
      // 看是否以某个匹配的开头
      if (ary[i].trim().startsWith(key))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * 的分割的分隔符
   * 
   * @return 分隔符
   */
  protected String getSplitChar()
  {
    return ";";
  }
}
