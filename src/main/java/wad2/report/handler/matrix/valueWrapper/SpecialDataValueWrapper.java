/*
 * Holds a non-numeric cell content, such as unparseable text or null. It reads as zero
 * numerically. Every arithmetic call returns a copy of itself, so a placeholder cell never turns
 * into a number.
 */
package wad2.report.handler.matrix.valueWrapper;

public class SpecialDataValueWrapper extends AbstractDataValueWrapper {
  private Object value;

  public SpecialDataValueWrapper(Object value) {
    this.value = value;
  }

  /**
   * Lets numeric code that only asks for a Number treat the cell as 0.
   */
  public Number convert2Number() {
    return new Integer(0);
  }

  public String toString() {
    // A null content is displayed as "-".
    if (value == null){
      return "-";
    }else{
      return value.toString();
    }
  }

  public Object clone() {
    return new SpecialDataValueWrapper(value);
  }

  public DataValueWrapper add(int value) {
    return (DataValueWrapper)clone();
  }

  public DataValueWrapper add(double value) {
    return (DataValueWrapper)clone();
  }

  public DataValueWrapper multiply(int value) {
    return (DataValueWrapper)clone();
  }

  public DataValueWrapper multiply(long value) {
    return (DataValueWrapper)clone();
  }

  public DataValueWrapper multiply(double value) {
    return (DataValueWrapper)clone();
  }

  /**
   * Ignores the operand, so special + anything stays special.
   */
  public DataValueWrapper add(DataValueWrapper value) {
    return (DataValueWrapper)clone();
  }

  public DataValueWrapper sub(DataValueWrapper value) {
    return (DataValueWrapper)clone();
  }

}
