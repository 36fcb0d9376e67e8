/*
 * Describes four write-only bean properties of ObjectAbstractTag (class, value, valueSource and
 * vdmObject), each bound to a named setter. The JSP container can map tag attributes to these
 * setters through this class. The tag class is loaded by name on first use and cached in a static
 * field.
 */
package wad2.vdm.taglib;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.UnhandledException;

public class ObjectAbstractTagBeanInfo extends SimpleBeanInfo {
    public ObjectAbstractTagBeanInfo() {
    }

    /**
     * Returns the property descriptors of ObjectAbstractTag.
     *
     * @return an array of <code>PropertyDescriptor</code> objects
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        List proplist = new ArrayList();

        try {

            // A null read-method name makes the property write-only. Construction fails unless a
            // public method with the given setter name exists on the class.
            proplist.add(new PropertyDescriptor("class",
                (objectAbstractTagClass == null ? (objectAbstractTagClass = classForName("wad2.vdm.taglib.ObjectAbstractTag")) : objectAbstractTagClass), null, "setClass"));

            proplist.add(new PropertyDescriptor("value",
                (objectAbstractTagClass == null ? (objectAbstractTagClass = classForName("wad2.vdm.taglib.ObjectAbstractTag")) : objectAbstractTagClass), null, "setValue"));

            proplist.add(new PropertyDescriptor("valueSource",
                (objectAbstractTagClass == null ? (objectAbstractTagClass = classForName("wad2.vdm.taglib.ObjectAbstractTag")) : objectAbstractTagClass), null, "setValueSource"));

            proplist.add(new PropertyDescriptor("vdmObject",
                (objectAbstractTagClass == null ? (objectAbstractTagClass = classForName("wad2.vdm.taglib.ObjectAbstractTag")) : objectAbstractTagClass), null, "setVdmObject"));
        } catch (IntrospectionException ex) {
            // IntrospectionException is raised when a named setter cannot be found; here it is
            // rethrown unchecked, with the cause kept.
            throw new UnhandledException(
                "You got an introspection exception - maybe defining a property that is not defined in the ObjectAbstractTag?: " +
                ex.getMessage(), ex);
        }

        PropertyDescriptor[] result = new PropertyDescriptor[proplist.size()];
        return (PropertyDescriptor[]) proplist.toArray(result);
    }

    /**
     * Filled lazily without synchronization; concurrent first calls may each load the class, but
     * they all store the same Class.
     */
    static Class objectAbstractTagClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            // A missing class becomes a NoClassDefFoundError, with the ClassNotFoundException
            // attached as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

}
