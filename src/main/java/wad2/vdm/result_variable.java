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

  /**
   * Constructor
   *
   *
   * @param name
   * @param sourceType
   * @param sourceName
   *
   */
  public result_variable(String name, String sourceType, String sourceName) {
    // Values are stored as given, so a null sourceName makes toHTML look the value up by name.
    this.name = name;
    this.sourceType = sourceType;
    this.sourceName = sourceName;
  }





}
