/*
 * Wraps a primitive long as a report cell value and implements the wrapper arithmetic for it.
 * Integer-valued operands keep the result as a long. Fractional operands send the result through
 * DoubleUtil and ValueWrapperFactory, which yields a double-backed wrapper with a "0.00" style. A
 * SpecialDataValueWrapper operand counts as zero.
 */
package wad2.report.handler.matrix.valueWrapper;

import wad2.report.util.DoubleUtil;

public class LongWrapper extends AbstractDataValueWrapper {
  protected long longValue = 0;

  public LongWrapper(long value) {
    longValue = value;
  }
  public LongWrapper(Long value) {
    longValue = value.longValue();
  }
  public LongWrapper(Long value, String formatStyle) {
    longValue = value.longValue();
    this.formatStyle = formatStyle;
  }
  /**
   * Boxes the current long so callers can read any wrapper through the common Number view.
   */
  public Number convert2Number() {
    return new Long(longValue);
  }
  public String toString() {
    return decimalFormat(formatStyle, new Long(longValue));
  }

  /**
   * The copy carries only the numeric value, so the formatStyle set by the three-argument
   * constructor is not passed to it.
   */
  public Object clone() {
    return new LongWrapper(longValue);
  }
  /**
   * Works on a clone so this instance is never changed. The int widens to long, and a sum past
   * Long.MAX_VALUE wraps silently.
   */
  public DataValueWrapper add(int value) {
    LongWrapper newWrapper = (LongWrapper)clone();
    newWrapper.longValue += value;
    return newWrapper;
  }

  /**
   * A fractional operand moves the result out of long, so it is rebuilt through the factory as a
   * Double, e.g. 5 + 0.5 gives 5.5 with style "0.00".
   */
  public DataValueWrapper add(double value) {
    double newValue = DoubleUtil.add(longValue, value);
    return ValueWrapperFactory.createDataValueWrapper(new Double(newValue), "0.00");
  }

  public DataValueWrapper multiply(int value) {
    LongWrapper newWrapper = (LongWrapper)clone();
    newWrapper.longValue *= value;
    return newWrapper;
  }

  public DataValueWrapper multiply(long value) {
    LongWrapper newWrapper = (LongWrapper)clone();
    newWrapper.longValue *= value;
    return newWrapper;
  }

  public DataValueWrapper multiply(double value) {
    double newValue = DoubleUtil.multiply(longValue, value);
    return ValueWrapperFactory.createDataValueWrapper(new Double(newValue), "0.00");
  }

  /**
   * Picks the result type from the operand's class. For 5 + IntegerWrapper(3), the factory gets
   * Long 8 and returns a LongWrapper. A SpecialDataValueWrapper leaves this value unchanged, and
   * any other wrapper goes through doubleValue.
   */
  public DataValueWrapper add(DataValueWrapper value) {
    if (value instanceof SpecialDataValueWrapper) {
      return ValueWrapperFactory.createDataValueWrapper(new Long(longValue), "0.00");
    }
    if (value instanceof IntegerWrapper) {
      long newValue = longValue + ((IntegerWrapper) value).intValue;
      return ValueWrapperFactory.createDataValueWrapper(new Long(newValue), "0.00");
    }
    if (value instanceof LongWrapper) {
      long newValue = longValue + ((LongWrapper) value).longValue;
      return ValueWrapperFactory.createDataValueWrapper(new Long(newValue), "0.00");
    }
    double newValue = DoubleUtil.add(longValue, value.convert2Number().doubleValue());
    return ValueWrapperFactory.createDataValueWrapper(new Double(newValue), "0.00");
  }

  /**
   * Mirrors add: a special operand subtracts nothing, integer operands keep long arithmetic, and
   * the rest fall back to DoubleUtil.sub.
   */
  public DataValueWrapper sub(DataValueWrapper value) {
    if (value instanceof SpecialDataValueWrapper) {
      return ValueWrapperFactory.createDataValueWrapper(new Long(longValue), "0.00");
    }
    if (value instanceof IntegerWrapper) {
      long newValue = longValue - ((IntegerWrapper) value).intValue;
      return ValueWrapperFactory.createDataValueWrapper(new Long(newValue), "0.00");
    }
    if (value instanceof LongWrapper) {
      long newValue = longValue - ((LongWrapper) value).longValue;
      return ValueWrapperFactory.createDataValueWrapper(new Long(newValue), "0.00");
    }
    double newValue = DoubleUtil.sub(longValue, value.convert2Number().doubleValue());
    return ValueWrapperFactory.createDataValueWrapper(new Double(newValue), "0.00");
  }

}
