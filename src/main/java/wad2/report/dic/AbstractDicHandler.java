/*
 * Shared base for the dictionary handlers: it builds a dimension's item list from query output,
 * narrows that list to the codes a request selected, and finds a measure value by matching
 * dimension codes row by row. Subclasses supply the two-argument getDimDicNameValue, which the
 * three-argument form calls first and then filters. Every read from the output in this class goes
 * through getValueFromOutputWithoutCase.
 */
package wad2.report.dic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.model.OutputStructure;
import wad2.util.StringProcess;
import wad2.vdm.ObjectReportDimension;

/*
 * 数据字典的抽象处理器
 */
public abstract class AbstractDicHandler implements ReportDicHandler
{

  /*
   * 从数据中获取字典数据, 获取的是不重复的数据。
   * @param orDimension 指标数据
   * @param data 数据输出
   * @return BaseStructure 字典类型的对象
   */
  protected BaseStructure getDicNameFromData(ObjectReportDimension orDimension, OutputStructure data)
  {
    BaseStructure result = new BaseStructure();
    String dimName = orDimension.getName();
    // 查找代码的位置
    for (int i = 0; data != null && i < data.getTotalRecord(); i++)
    {
      Object obj = getValueFromOutputWithoutCase(dimName, data, i);
      // 只有非空且不重复的数据才能放入到其中来
      if (obj != null && !"".equals(obj.toString()) && !result.containsKey(obj))
      {
        // Each non-empty value becomes an item whose name and value are both the cell text, so a
        // cell 0101 yields item 0101/0101. Null or empty cells are skipped, and a null data gives
        // an empty result.
        DicNameValue dicNameValue = new DicNameValue(obj.toString(), obj.toString());

        result.put(obj.toString(), dicNameValue);
      }
    }
    return result;
  }

  /**
   * 获取指标对应的字典数据项目，此处的数据是选中的数据 在抽象的上只处理在集合中的数据
   * 
   * @param orDimension
   *          维度数据
   * @param data
   *          数据
   * @param requestCons
   *          请求的对象
   * @return 字典项"正确的"
   */
  public BaseStructure getDimDicNameValue(ObjectReportDimension orDimension, OutputStructure data, Map requestCons)
  {
    // 得到原始的字典项
    BaseStructure origin = getDimDicNameValue(orDimension, data);
    // Without a request entry for this dimension, or with a null or empty array, the unfiltered
    // items are returned.
    if (requestCons != null && requestCons.containsKey(orDimension.getName()))
    {
      // 有请求的值
      String[] cons = (String[]) requestCons.get(orDimension.getName());
      if (cons != null && cons.length != 0)
      {
        // 目标/结果数据
        BaseStructure result = new BaseStructure();
        // 请求条件
        ArrayList conList = StringProcess.String2ArrayList(cons[0], ";");
        for (int i = 0; i < origin.size(); i++)
        {
          // 数据项
          DicNameValue dicNameValue = (DicNameValue) origin.get(i);
          // ArrayList.contains compares with equals, so an item is kept only when its value
          // matches a requested code exactly, not by prefix.
          if (conList.contains(dicNameValue.getValue()))
          {
            result.add(dicNameValue);
          }
        }
        // If none of the requested codes is found, every item is shown instead of an empty
        // dimension.
        if (result.size() == 0)
        {
          // 如果一个数据都没找到则以原始的数据为主
          return origin;
        }
        else
        {
          return result;
        }
      }
      else
      {
        return origin;
      }
    }
    else
    {
      return origin;
    }
  }

  /**
   * 从数据中获取值，所有维度的值都与查询的字典条件完全相等的第一行数据即为结果
   * @param codes
   *          查询的字典条件
   * @param dims
   *          查询吧的维度
   * @param measureName
   *          查询的指标值
   * @param data
   *          查询结果
   * @return 获取的值
   */
  public Object getValueFromData(String[] codes, List dims, String measureName, OutputStructure data)
  {
    // 没有维度条件的情况下，则直接返回数据，也就是处理0维度的情况。
    if (dims == null || dims.size() == 0)
    {
      // With no dimensions, the measure of the first row is returned, or null when the output has
      // no rows.
      return data.getTotalRecord() > 0 ? getValueFromOutputWithoutCase(measureName, data, 0) : null;
    }
    String[] dimNames = new String[dims.size()];
    for (int i = 0; i < dimNames.length; i++)
    {
      // 维度名称
      ObjectReportDimension dim = (ObjectReportDimension) dims.get(i);
      dimNames[i] = dim.getName();
    }
    // 查找代码的位置
    for (int i = 0; i < data.getTotalRecord(); i++)
    {
      // A row matches only when every dimension's cell text equals codes[j] exactly, so codes
      // needs one entry per dimension in dims order. The measure of the first matching row is
      // returned, or null if no row matches.
      boolean matching = true;
      for (int j = 0; j < dims.size(); j++)
      {
        Object obj = getValueFromOutputWithoutCase(dimNames[j], data, i);
        // 只要有一个维度的值不相等则当前行不匹配
        if (obj == null || !codes[j].equals(obj.toString()))
        {
          matching = false;
          break;
        }
      }
      if (matching)
      {
        return getValueFromOutputWithoutCase(measureName, data, i);
      }
    }
    return null;
  }

  /**
   * 从输出中获取数据（不考虑大小写的问题）
   * 
   * @param key
   *          字段名
   * @param output
   *          输出的返回结构
   * @param index
   *          序列
   * @return 获取到的结果
   */
  protected Object getValueFromOutputWithoutCase(String key, OutputStructure output, int index)
  {
    // The column is tried as named, then in upper case, then in lower case, so the key DeptCode
    // also finds a column stored as DEPTCODE or deptcode. A present column holding null looks the
    // same as a missing one.
    Object obj = output.getSinglevalue(key, index);
    if (obj == null)
    {
      obj = output.getSinglevalue(key.toUpperCase(), index);
    }
    if (obj == null)
    {
      obj = output.getSinglevalue(key.toLowerCase(), index);
    }
    return obj;
  }
}
