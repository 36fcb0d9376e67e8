/*
 * Checkbox descriptor that inherits everything from form_checkbox unchanged.
 */
package wad2.vdm;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ObjectCheckbox extends form_checkbox implements Serializable
{
}
