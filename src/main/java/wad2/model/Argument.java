/*
 * Holds one argument's name, type and data source, read from the attributes of a DOM node and
 * written back as an "Argument" element under the same four attribute names, so a serialized
 * element can be passed to the Node constructor again.
 */
package wad2.model;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import wad2.helper.LogHelper;

/**
 * <p>In the nodes <argument> such as the data class is defined the use of parameters and other information。</p>
 */
public class Argument
        implements Serializable {
    /** 属性名 */
    public String argumentName = "";
    /** 属性类型 */
    public String argumentType = "";
    /** 数据来源类型 */
    public String sourceType = "UNKNOWN";
    /** 数据来源名 */
    public String sourceName;


    /**
     * Leaves every field at its default: empty name and type, sourceType "UNKNOWN" and a null
     * sourceName.
     */
    public Argument() {
    }

    /**
     * Only attributes that are present and non-empty replace the defaults, so a missing or empty
     * sourceName stays null. The attribute map is used without a null check, and DOM gives null
     * attributes for non-element nodes, so Argu must be an element.
     */
    public Argument(Node Argu) {
        NamedNodeMap nmArgument = Argu.getAttributes();

        if (nmArgument.getNamedItem("argumentName") != null
                && !nmArgument.getNamedItem("argumentName").getNodeValue().equals(""))
            argumentName = nmArgument.getNamedItem("argumentName").getNodeValue();
        if (nmArgument.getNamedItem("argumentType") != null
                && !nmArgument.getNamedItem("argumentType").getNodeValue().equals(""))
            argumentType = nmArgument.getNamedItem("argumentType").getNodeValue();
        if (nmArgument.getNamedItem("sourceType") != null
                && !nmArgument.getNamedItem("sourceType").getNodeValue().equals(""))
            sourceType = nmArgument.getNamedItem("sourceType").getNodeValue();
        if (nmArgument.getNamedItem("sourceName") != null
                && !nmArgument.getNamedItem("sourceName").getNodeValue().equals(""))
            sourceName = nmArgument.getNamedItem("sourceName").getNodeValue();
    }

    /**
     * Creates the element in doc without attaching it, so the caller must append it; any exception
     * is logged and null is returned.
     */
    public Node serialize(Document doc) {
        try {
            Element elementArgument;
            elementArgument = doc.createElement("Argument");

            elementArgument.setAttribute("argumentName", this.argumentName);
            elementArgument.setAttribute("argumentType", this.argumentType);
            elementArgument.setAttribute("sourceType", this.sourceType);
            elementArgument.setAttribute("sourceName", this.sourceName);

            return elementArgument;
        }
        catch (Exception ex) {
            LogHelper.error("Serialize Exception:", ex, getClass());
        }
        return null;
    }
}
