/*
 * Adds nothing to ObjectComboboxTag, so all attributes and rendering are inherited unchanged.
 */
package wad2.vdm.taglib;

public class ObjectSimulateSelectTag extends ObjectComboboxTag {

}
