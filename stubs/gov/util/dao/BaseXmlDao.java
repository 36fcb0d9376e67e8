/*
 * Stand-in for the XML-file DAO base class of the outside "gov.util" framework, which no registry
 * serves. Written from its subclasses (olqa.util.catalog.dao.CatalogDao and
 * olqa.admin.datasource.dao.DataSourceDao): it holds one XML file as a dom4j document, finds, adds,
 * updates and removes elements by an attribute, and saves the file after each change. A bean is
 * written as the attributes of its element, one for each public String field that is set. The
 * file is read when the DAO is made and read again when it has changed on disk; each time,
 * onXmlModified() lets the subclass rebuild what it keeps from it.
 */
package gov.util.dao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import gov.util.serialize.xml.Dom4jUtil;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class BaseXmlDao {

    private String xmlFilePath;
    private Document document;
    private long loadedModifiedTime;

    public BaseXmlDao(String xmlFilePath) {
        this.xmlFilePath = xmlFilePath;
        getRootElement();
    }

    /**
     * Called after the file has been read, the first time and whenever it changed on disk.
     */
    protected void onXmlModified() {
    }

    public synchronized Element getRootElement() {
        long modifiedTime = new File(xmlFilePath).lastModified();
        if (document == null || modifiedTime != loadedModifiedTime) {
            loadedModifiedTime = modifiedTime;
            document = Dom4jUtil.loadXmlFile(xmlFilePath);
            if (document != null) {
                onXmlModified();
            }
        }
        return document == null ? null : document.getRootElement();
    }

    /**
     * All elements below root, at any depth and in document order, whose attribute has the value.
     */
    public List findElementDeep(Element root, String attrName, String attrValue) {
        List result = new ArrayList();
        for (Iterator it = root.elementIterator(); it.hasNext();) {
            Element child = (Element) it.next();
            if (attrValue != null && attrValue.equals(child.attributeValue(attrName))) {
                result.add(child);
            }
            result.addAll(findElementDeep(child, attrName, attrValue));
        }
        return result;
    }

    /**
     * The parent of the first element named tagName, at any depth, whose attribute has the value.
     */
    public Element findParentElement(String tagName, String attrName, String attrValue) {
        Element element = findElementDeep(getRootElement(), tagName, attrName, attrValue);
        return element == null ? null : element.getParent();
    }

    public Element addChild(Element parent, Object bean, String tagName) {
        Element child = parent.addElement(tagName);
        writeAttributes(child, bean);
        save();
        return child;
    }

    public boolean updateElementDeep(Element root, String tagName, String attrName, String attrValue,
            Object bean) {
        Element element = findElementDeep(root, tagName, attrName, attrValue);
        if (element == null) {
            return false;
        }
        writeAttributes(element, bean);
        save();
        return true;
    }

    public boolean removeElement(Element parent, String attrName, String attrValue) {
        return removeElement(parent, null, attrName, attrValue);
    }

    /**
     * Removes the first direct child of parent, named tagName (any name if null), whose attribute
     * has the value.
     */
    public boolean removeElement(Element parent, String tagName, String attrName, String attrValue) {
        for (Iterator it = parent.elementIterator(); it.hasNext();) {
            Element child = (Element) it.next();
            if ((tagName == null || tagName.equals(child.getName()))
                    && attrValue != null && attrValue.equals(child.attributeValue(attrName))) {
                parent.remove(child);
                save();
                return true;
            }
        }
        return false;
    }

    public boolean removeElementDeep(Element root, String tagName, String attrName, String attrValue) {
        Element element = findElementDeep(root, tagName, attrName, attrValue);
        if (element == null) {
            return false;
        }
        element.getParent().remove(element);
        save();
        return true;
    }

    private Element findElementDeep(Element root, String tagName, String attrName, String attrValue) {
        for (Iterator it = findElementDeep(root, attrName, attrValue).iterator(); it.hasNext();) {
            Element element = (Element) it.next();
            if (element.getName().equals(tagName)) {
                return element;
            }
        }
        return null;
    }

    private void writeAttributes(Element element, Object bean) {
        Field[] fields = bean.getClass().getFields();
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].getType() != String.class || Modifier.isStatic(fields[i].getModifiers())) {
                continue;
            }
            try {
                String value = (String) fields[i].get(bean);
                if (value != null) {
                    element.addAttribute(fields[i].getName(), value);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the document back to its file; the new modification time is recorded so that the
     * DAO's own change does not count as a change on disk.
     */
    private synchronized void save() {
        OutputFormat format = OutputFormat.createPrettyPrint();
        if (document.getXMLEncoding() != null) {
            format.setEncoding(document.getXMLEncoding());
        }
        try {
            OutputStream out = new FileOutputStream(xmlFilePath);
            try {
                new XMLWriter(out, format).write(document);
            } finally {
                out.close();
            }
            loadedModifiedTime = new File(xmlFilePath).lastModified();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
