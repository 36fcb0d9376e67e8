package wad2.report.dic;

import java.util.List;

import wad2.model.BaseStructure;
import wad2.model.OutputStructure;
import wad2.report.handler.matrix.valueWrapper.DataValueWrapper;
import wad2.report.handler.matrix.valueWrapper.ValueWrapperFactory;
import wad2.vdm.ObjectReportDimension;

/**
 * 数据字典默认的处理器
 * 对于高位码来说也是一个样子的展现 select a1,a2 from dual group by a2
 * 如果a1为空，则在取a2的时候，将a1,a2的对应的指标值相加
 * select a1,a2, sum(a3) from dual group a1,a2 汇总的结果把a1为null的 存在a2相关的值在其上相加,select a1,a2, a3 from 在a2字段必须依次为a2
 * 1,3,8 2,5, 8 3,9,16 4,5,16 此时，a2 的值对应4,那么只能显示16，对应到单位上就是正确的，下级一旦有上级则只能是对应上级的那个值
 * 只在多级的时候会出现此状况，例如地接服务 a1 a2 a1 a2a1 a2a2
 * 因此对于高位码，为了统计数据 ， 在查询数据汇总是单独的一个sql将所有的数据 并查询数据的方式为a1 a2中,a1,a2中为下级
 * 而在报表统计的时候都是按照首字母进行匹配的
 * 什么时候结束比对
 * <p>1、一系列的数据都可以ab,abc 各种都有</p>
 * <p>2、在这些数据中过，如果和查询的相等则需要取出的数据</p>
 * <p>3、如果数字中没有abc，则abc的以下均需要将其值相加来得到对应的值</p>
 */
public class DefaultOuterDicHandler extends AbstractDicHandler
{
  /*
   * @see wad2.report.dic.ReportDicHandler#getDimDicNameValue(wad2.vdm.ObjectReportDimension,
   * wad2.model.OutputStructure) 如果没有字典也就是默认是当前值
   */
  public BaseStructure getDimDicNameValue(ObjectReportDimension orDimension, OutputStructure data)
  {
    // 真实的字典值来当包含在字典集合上
    BaseStructure bs = orDimension.getDicNameValue();
    // Items come from the data only when the dimension has no configured dictionary.
    if (bs.size() == 0)
    {
      // 从数据里面获取字典
      bs = getDicNameFromData(orDimension, data);
    }
    return bs;
  }

  /*
   * 按代码前缀匹配，将所有匹配行的指标值累加
   * 
   * @see wad2.report.dic.AbstractDicHandler#getValueFromData(java.lang.String[], java.util.List,
   * java.lang.String, wad2.model.OutputStructure)
   */
  public Object getValueFromData(String[] codes, List dims, String measureName, OutputStructure data)
  {
    // 没有维度条件的情况下，则直接返回数据，也就是处理0维度的情况。
    if ((dims == null || dims.size() == 0) && data.getTotalRecord() > 0)
    {
      return getValueFromOutputWithoutCase(measureName, data, 0);
    }
    // Stays null when no row matches, so null is returned.
    DataValueWrapper result = null;
    // 查找代码的位置
    for (int i = 0; i < data.getTotalRecord(); i++)
    {
      // codes 的值为 2 那么数据中的值有2 2a 2ab 2ac
      // 需要保证查询a0，a1， a2 之前的字典值必须全部匹配
      // a0 b1 b2,a0 b1 ,a0 b0
      // 汇总a0 ，全部汇总
      // 汇总a1, b2
      // 汇总b2
      // 此种编码数据的格式决定
      boolean matching = true;
      // 全匹配
      boolean allequal = true;
      // A row matches when each dimension value starts with its code, so code "2" matches "2",
      // "2a" and "2ab".
      for (int j = 0; j < dims.size(); j++)
      {
        ObjectReportDimension dim = (ObjectReportDimension) dims.get(j);
        String aname = dim.getName();
        Object obj = getValueFromOutputWithoutCase(aname, data, i);
        // 数据的值以查询的代码开头即认为匹配
        // 但是就多维度而言，例如，维度是0101 深圳 系统升级 0101 广州 单机 0102 北京 单机 如果需要的是 0101 0102 查询
        // 返回的结果：0101 深圳 系统升级 0101 广州 单机 0102 北京 单机 穷举则需要将最后的维度穷尽。
        // 0101 深圳 系统升级, 0101 广州 单机 ，0102 北京 单机，如果查询的为 0101 但是数据为 200901 0101 的查询条件为 2009 0102
        // 返回的结果 为 200901 0101, 200902 0101 而查询的条件为19 返回的结果为2009 0101, 2009 0102
        // 只要当前的条件能取出0101的数据就可以了
        if (obj != null && obj.toString().startsWith(codes[j]))
        {
          if (!obj.toString().equals(codes[j]))
          {
            allequal = false;
          }
        }
        else
        {
          // On a mismatch, allequal is cleared only if the value also differs from the code. The
          // row is then rejected through matching anyway.
          matching = false;
          // 数据中的编号是更长的而是更短的
          if (obj == null || !obj.toString().equals(codes[j]))
          {
            allequal = false;
          }
          break;
        }
      }
      // All matching rows are summed. allequal stays true only when every dimension equals its
      // code exactly, and then that row's value alone is returned at once.
      if (matching)
      {
        // 如果匹配，则换句话这些数据都是需要的数据，那么所有的数据都是需要汇总的数据
        Object tmpValueObj = getValueFromOutputWithoutCase(measureName, data, i);
        // 如果是数值的情况应该如此处理
        DataValueWrapper tmpValue = ValueWrapperFactory.createDataValueWrapper(tmpValueObj, null);
        if (result == null)
        {
          // The first matched value starts the sum, and each later one is added to it.
          result = tmpValue;
        }
        else
        {
          result = result.add(tmpValue);
        }
        // 如果满足全匹配那么就可以直接返回结果了
        if (allequal)
        {
          return tmpValue;
        }
      }
    }
    return result;
  }
}
