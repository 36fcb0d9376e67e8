package wad2.vdm;

import java.io.Serializable;

/*******************************************************************************
 * form:label类。
 */
  
@SuppressWarnings("serial")
public class ObjectLabel extends form_textOnly implements Serializable {

  
} // END_CLASS:ObjectLabel
