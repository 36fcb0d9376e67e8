/*
 * Uses the dimension's own configured dictionary items. Only when that list is empty does it build
 * the items from the distinct non-empty values of the dimension's column in the query output.
 */
package wad2.report.dic;

import wad2.model.BaseStructure;
import wad2.model.OutputStructure;
import wad2.vdm.ObjectReportDimension;

/*
 * 数据字典默认的处理器
 */
public class DefaultDicHandler extends AbstractDicHandler
{
  /*
   * @see wad2.report.dic.ReportDicHandler#getDimDicNameValue(wad2.vdm.ObjectReportDimension,
   * wad2.model.OutputStructure) 如果没有字典也就是默认是当前值
   */
  public BaseStructure getDimDicNameValue(ObjectReportDimension orDimension, OutputStructure data)
  {
    // 真实的字典值来当包含在字典集合上
    BaseStructure bs = orDimension.getDicNameValue();
    if (bs.size() == 0)
    {
      // 从数据里面获取字典
      bs = getDicNameFromData(orDimension, data);
    }
    return bs;
  }
}
