package wad2.tools.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Describes one entity of entities.xml: its names, package and class, and the list of its
 * PropertyModel properties in document order.
 */
public class EntityModel implements Serializable {
    public String name = null;
    public String displayName = null;
    public String id = null;
    public String packageName = null;
    public String className = null;
    /**
     * Raw list of PropertyModel in document order; getProperties returns this list itself, so
     * changes show through.
     */
    public ArrayList properties = new ArrayList();

    public EntityModel() {
    }

    public EntityModel(String name, String displayName, String id, String packageName, String className) {
        this.name = name;
        this.displayName = displayName;
        this.id = id;
        this.packageName = packageName;
        this.className = className;
    }

    /**
     * Appends a property and returns it.
     */
    public Object appendField(PropertyModel property) {
        // Returns the object it was given, typed as Object; duplicates are not checked.
        properties.add(property);
        return property;
    }

    public ArrayList getProperties() {
        return properties;
    }
}
