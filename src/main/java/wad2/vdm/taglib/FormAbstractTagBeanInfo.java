/*
 * Publishes bean property descriptors for FormAbstractTag so the JSP container can map each tag
 * attribute to its setter. Every descriptor passes a null read method and names only a setter, so
 * the eight properties are write-only. A setter name that does not exist makes the constructor
 * throw IntrospectionException, which is rethrown as an unchecked exception.
 */
package wad2.vdm.taglib;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.UnhandledException;

@SuppressWarnings("unchecked")
public class FormAbstractTagBeanInfo extends SimpleBeanInfo {

  public PropertyDescriptor[] getPropertyDescriptors() {
    List proplist = new ArrayList();
    try {
      // The "class" attribute goes to setClass, which only forwards to setClassName. A subclass
      // that overrides setClassName therefore also receives this attribute.
      PropertyDescriptor propertyDescriptorValueSource = 
            new PropertyDescriptor("class", FormAbstractTag.class, null, "setClass");
      proplist.add(propertyDescriptorValueSource);

      PropertyDescriptor p2 = 
            new PropertyDescriptor("className", FormAbstractTag.class, null, "setClassName");
      proplist.add(p2);

      PropertyDescriptor p3 = 
            new PropertyDescriptor("classNotBlank", FormAbstractTag.class, null, "setClassNotBlank");
      proplist.add(p3);

      PropertyDescriptor p4 = 
            new PropertyDescriptor("classReadonly", FormAbstractTag.class, null, "setClassReadonly");
      proplist.add(p4);

      PropertyDescriptor p5 = 
            new PropertyDescriptor("notBlankObjects", FormAbstractTag.class, null, "setNotBlankObjects");
      proplist.add(p5);

      PropertyDescriptor p6 = 
            new PropertyDescriptor("readonly", FormAbstractTag.class, null, "setReadonly");
      proplist.add(p6);

      PropertyDescriptor p7 = 
            new PropertyDescriptor("readonlyObjects", FormAbstractTag.class, null, "setReadonlyObjects");
      proplist.add(p7);

      // With no read method, the property type comes from the setter's Object parameter, so
      // valueSource accepts any value that setValueSource can evaluate.
      PropertyDescriptor propertyDescriptorVS = 
            new PropertyDescriptor("valueSource", FormAbstractTag.class, null, "setValueSource");
      proplist.add(propertyDescriptorVS);
            
    } 
    catch(IntrospectionException ex) {
      throw new UnhandledException("You got an introspection exception - maybe defining a property that is not defined in the FormAbstractTagBeanInfo?: " + ex.getMessage(), ex);
    }

    // The array is sized to the list, so toArray fills and returns that same array.
    PropertyDescriptor[] result = new PropertyDescriptor[proplist.size()];
    return (PropertyDescriptor[])proplist.toArray(result);
  }
}
