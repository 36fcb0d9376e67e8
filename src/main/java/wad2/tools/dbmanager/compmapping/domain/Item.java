package wad2.tools.dbmanager.compmapping.domain;

/**
 * One item of a mapping field, built from an &lt;Item&gt; element and kept in the field's
 * childObjects under its id.
 */
public class Item {
    /**
     * All fields start as empty strings; id is the key in the field's childObjects.
     */
    public String id = "";

    public String name = "";

    public String order = "";
}
