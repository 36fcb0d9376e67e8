/*
 * Select descriptor that inherits all behaviour from form_commonSelect unchanged.
 */
package wad2.vdm;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ObjectCommonSelect extends form_commonSelect implements Serializable
{

}
