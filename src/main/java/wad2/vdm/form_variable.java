package wad2.vdm;

import java.io.Serializable;

/**
 * 页面变量
 */
public class form_variable implements Serializable {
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
  public form_variable() {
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
  public form_variable(String name, String sourceType, String sourceName) {
    // Values are stored as given, so a null sourceName makes toHTML look the value up by name.
    this.name = name;
    this.sourceType = sourceType;
    this.sourceName = sourceName;
  }





}
