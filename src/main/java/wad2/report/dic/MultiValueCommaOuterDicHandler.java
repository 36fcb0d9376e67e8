/*
 * Uses the same multi-value prefix matching as its parent but splits a cell's values on commas
 * instead of semicolons.
 */
package wad2.report.dic;

/**
 * @see MultiValueOuterDicHandler 默认使用的是分号分割的，这个使用逗号分割的处理器如果处理数据的值为逗号则使用此处理器
 */
public class MultiValueCommaOuterDicHandler extends MultiValueOuterDicHandler
{
  protected String getSplitChar()
  {
    return ",";
  }
}
