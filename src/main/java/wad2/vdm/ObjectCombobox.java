/*
 * Combobox descriptor that inherits all behaviour from form_simulateSelect unchanged.
 */
package wad2.vdm;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ObjectCombobox extends form_simulateSelect implements Serializable
{
}
