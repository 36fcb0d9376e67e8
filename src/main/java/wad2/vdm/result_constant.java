/*
 * Serializable subclass of ObjectConstant whose two constructors simply pass their arguments to
 * the parent's constructors.
 */
package wad2.vdm;

import java.io.Serializable;

public class result_constant extends ObjectConstant implements Serializable {

  public result_constant() {
    super();
  }

  public result_constant(String sName, String sValue) {
    super(sName, sValue);
  }
}
