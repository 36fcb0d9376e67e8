package wad2.vdm;

import java.io.Serializable;

/*******************************************************************************
 * form:text类。
 *
 */
  
@SuppressWarnings("serial")
public class ObjectInput extends form_text implements Serializable {

} // END_CLASS:ObjectInput
