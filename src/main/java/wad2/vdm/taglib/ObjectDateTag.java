/*
 * Preconfigures the single-quote picker as a date field with date validation and editable set,
 * which also counts as readonly being given.
 */
package wad2.vdm.taglib;

import wad2.util.ConfigValue;

public class ObjectDateTag extends ObjectSingleQuoteTag {

    public ObjectDateTag() {
        super();
        setImageSrc(ConfigValue.getApplicationWebAccessUrl() + "wad/images/down_arrow.gif");
        setOnclick("getSingleQuoteValue('" + ConfigValue.getApplicationWebAccessUrl()
                + "wad/setDate.htm')");
        setValidate("date");
        setEditable("true");
    }

}
