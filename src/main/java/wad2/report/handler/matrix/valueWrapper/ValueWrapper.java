/*
 * Common contract for cell values: comparable, serializable, and copyable through a public clone.
 */
package wad2.report.handler.matrix.valueWrapper;

import java.io.Serializable;

public interface ValueWrapper extends Comparable, Cloneable, Serializable {
  public Object clone();
}
