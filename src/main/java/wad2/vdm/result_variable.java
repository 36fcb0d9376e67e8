package wad2.vdm;

import java.io.Serializable;

/**
 * 页面变量
 */
public class result_variable implements Serializable {
  /** Field name */
  public String name = "";

  /** Field sourceType */
  public String sourceType = "";

  /** Field sourceName */
  public String sourceName = "";

  /**
   * Constructor
   *
   */
  public result_variable() {
  }
}
