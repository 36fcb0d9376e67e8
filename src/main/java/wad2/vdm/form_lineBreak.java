/*
 * Renders a non-breaking space entity as a spacer; every overload ignores its value, authority and
 * ValueSource and returns the same text.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.model.ValueSource;

/**
 * VDM.
 */
public class form_lineBreak extends formObject implements Serializable {

    @Override
    public String toHTML() { return "&nbsp;"; }
    @Override
    public String toHTML(String sValue){ return toHTML(); }
    @Override
    public String toHTML(String sValue, int iFormAccessAuthority){ return toHTML(); }
    @Override
    public String toHTML(ValueSource vsData){ return toHTML(); }

    ////////////////////////////////////////////////////////////
    // property method
    ////////////////////////////////////////////////////////////
    public String getName() {
        // Fixed name shared by every instance, since the class has no name field.
        return "lineBreak";
    }

}
