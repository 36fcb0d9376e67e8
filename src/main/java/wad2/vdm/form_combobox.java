/*
 * Combobox form control that adds two settings, codeField and textField, to ObjectCombobox; both
 * start as null rather than "".
 */
package wad2.vdm;

import java.io.Serializable;

public class form_combobox extends ObjectCombobox implements Serializable
{
  public String codeField;
  public String textField;
  public form_combobox()
  {
    super();
  }
  public java.lang.String getCodeField()
  {
    return codeField;
  }
  public void setCodeField(java.lang.String codeField)
  {
    this.codeField=codeField;
  }
  public java.lang.String getTextField()
  {
    return textField;
  }
  public void setTextField(java.lang.String textField)
  {
    this.textField=textField;
  }
}
