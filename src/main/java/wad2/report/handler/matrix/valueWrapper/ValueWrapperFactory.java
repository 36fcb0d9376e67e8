/*
 * Turns raw query results into typed cell wrappers by checking the runtime type in a fixed order.
 * Unrecognised input falls back to SpecialDataValueWrapper. The rate and title helpers build their
 * wrappers directly.
 */
package wad2.report.handler.matrix.valueWrapper;

import java.math.BigDecimal;

public class ValueWrapperFactory {
  public ValueWrapperFactory() {
  }
  public static DataValueWrapper createDataValueWrapper(Object value, String formatStyle){
    // An existing wrapper is cloned before the style is set, so the caller's instance keeps its
    // own format.
    if (value instanceof DataValueWrapper){
      DataValueWrapper result = (DataValueWrapper)((DataValueWrapper)value).clone();
      result.setFormatStyle(formatStyle);
      return result;
    }
    if (value instanceof BigDecimal){
      // A BigDecimal whose text parses as an int becomes an IntegerWrapper, and formatStyle is not
      // applied to it. "12.0" or "3000000000" does not parse, so it stays a BigDecimalWrapper.
      if (isInteger(value.toString())){
        return new IntegerWrapper(((BigDecimal)value).intValue());
      }else{
        return new BigDecimalWrapper(((BigDecimal)value), formatStyle);
      }
    }
    if (value instanceof java.lang.Integer){
      return new IntegerWrapper((Integer)value, formatStyle);
    }
    if(value instanceof java.lang.Long){
      return new LongWrapper((Long) value, formatStyle);
    }
    if (value instanceof Double || value instanceof Float){
      return new DoubleWrapper((Number)value, formatStyle);
    }
    // Integer parsing is tried before double: "7" becomes IntegerWrapper, "7.5" becomes
    // DoubleWrapper, and "abc" or null falls through to SpecialDataValueWrapper.
    if (value instanceof String && isInteger(value.toString())){
      return new IntegerWrapper(Integer.valueOf(value.toString()), formatStyle);
    }
    if (value instanceof String && isDouble(value.toString())){
      return new DoubleWrapper(Double.valueOf(value.toString()), formatStyle);
    }
    return new SpecialDataValueWrapper(value);
  }

  public static RateWrapper createRateWrapper(Number value, String formatStyle){
    return new RateWrapper(value, formatStyle);
  }

  public static ValueWrapper createTitleValueWrapper(String value){
    return new DefaultTitleValueWrapper(value);
  }

  /**
   * Any parse exception, including one from null input, is reported as false.
   */
  public static boolean isInteger(String str){
    try{
      Integer.parseInt(str);
      return true;
    }catch(Exception ex){
      return false;
    }
  }

  public static boolean isDouble(String str){
    try{
      Double.parseDouble(str);
      return true;
    }catch(Exception ex){
      return false;
    }
  }

}
