/*
 * Stand-in for the XML helper of the outside "gov.util" framework, which no registry serves.
 * Written from its callers (olqa.util.catalog.dao.CatalogDao, olqa.oreport.dao.OReportDaoXml,
 * olqa.admin.datasource.dao.DataSourceDao and DBProductDao): it reads an XML file with dom4j and
 * builds a bean of a named class from an element, each attribute going to the public String field
 * of the same name, as wad2.util.DOMEx.transNode2Object does on W3C DOM.
 */
package gov.util.serialize.xml;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class Dom4jUtil {

    /**
     * Returns null, after printing the cause, when the file can't be read or parsed.
     */
    public static Document loadXmlFile(String filePath) {
        try {
            return new SAXReader().read(new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Attributes without a public String field of their name are skipped. Returns null, after
     * printing the cause, when the class can't be instantiated.
     */
    public static Object createFromXmlElement(Element element, String className) {
        Object bean;
        try {
            bean = Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        for (Iterator it = element.attributeIterator(); it.hasNext();) {
            Attribute attribute = (Attribute) it.next();
            try {
                Field field = bean.getClass().getField(attribute.getName());
                if (field.getType() == String.class) {
                    field.set(bean, attribute.getValue());
                }
            } catch (NoSuchFieldException e) {
                // no such field: the attribute is not part of the bean
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }
}
