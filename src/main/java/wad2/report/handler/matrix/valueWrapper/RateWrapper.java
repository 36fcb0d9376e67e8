/*
 * Displays a fraction stored as a double as a percentage, reusing DoubleWrapper's storage and
 * format style.
 */
package wad2.report.handler.matrix.valueWrapper;

public class RateWrapper extends DoubleWrapper {
  public RateWrapper(Number value, String formatStyle) {
    super(value, formatStyle);
  }
  public RateWrapper(double value, String formatStyle) {
    super(value, formatStyle);
  }

  /**
   * Formats value × 100 and appends "%", so a stored 0.125 is formatted from 12.5.
   */
  public String toString() {
    return new StringBuffer().append(decimalFormat(formatStyle, new Double(value * 100))).
        append("%").toString();
  }

  public Object clone() {
    return new RateWrapper(value, formatStyle);
  }

}
