package wad2.report.dic;

import java.util.List;
import java.util.Map;

import wad2.model.BaseStructure;
import wad2.model.OutputStructure;
import wad2.vdm.ObjectReportDimension;

/*
 * 处理的字典接口
 */
public interface ReportDicHandler
{

  /*
   * 获取指标对应的字典数据项目
   * @param orDimension 指标数据
   * @param data 数据
   * @return 字典项
   */
  public BaseStructure getDimDicNameValue(ObjectReportDimension orDimension, OutputStructure data);

  /*
   * 获取指标对应的字典数据项目
   * @param orDimension 指标数据
   * @param data 数据
   * @param requestCons 请求的字典对象数据
   * @return 字典项 正确的
   */
  public BaseStructure getDimDicNameValue(ObjectReportDimension orDimension, OutputStructure data, Map requestCons);

  /*
   * 从数据中获取对应数据的值
   * @param codes 字典对象值
   * @param dims 字典相关的维度
   * @param measureName 值获取对象
   * @param data 数据
   * @return 获取的值
   */
  public Object getValueFromData(String[] codes, List dims, String measureName, OutputStructure data);
}
