/*
 * A named constant that frameTab_tab reads from its constant list and appends to the tab URL;
 * construction goes through ObjectConstant.
 */
package wad2.vdm;

import java.io.Serializable;

/**
 * 页面常量元素
 */
public class frameTab_constant
    extends ObjectConstant implements Serializable {

  /**
   * Constructor
   *
   */
  public frameTab_constant() {
  }

  /**
   * Constructor
   *
   *
   * @param sName
   * @param sValue
   *
   */
  public frameTab_constant(String sName,String sValue) {
    super(sName, sValue);
  }
}
