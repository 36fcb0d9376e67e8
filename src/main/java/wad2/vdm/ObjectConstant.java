package wad2.vdm;

import java.io.Serializable;

/*******************************************************************************
 * 常量描述类。
 */

@SuppressWarnings("serial")
public class ObjectConstant implements Serializable {

  /**
   * Both fields start as "" so that a no-argument instance never holds null. The two-argument
   * constructor stores whatever it is given, null included.
   */
  public String name = ""; // 名称
  public String value = ""; // 值


  /**
   * @brief 构造函数。
   */
  public ObjectConstant(){
    // Do nothing
  } // END_Function:ObjectConstant

  /**
   * @brief 构造函数。
   * @param sName 名称。
   * @param sValue 值。
   */
  public ObjectConstant(String sName,
                        String sValue){
    name = sName;
    value = sValue;
  } // END_Function:ObjectConstant

} // END_CLASS:ObjectConstant
