/*
 * Configures the combobox with the dropdown arrow icon and valueInOptions set to "true".
 */
package wad2.vdm.taglib;

import wad2.util.ConfigValue;

public class ObjectSelectTag extends ObjectComboboxTag {

    public ObjectSelectTag() {
        super();
        setImageSrc(ConfigValue.getApplicationWebAccessUrl() + "wad/images/down_arrow.gif");
        setValueInOptions("true");
    }
}
