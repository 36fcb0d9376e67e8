/*
 * Describes one output column: its field name, output name, value type, format, sort reference
 * name and description. The Node constructor reads these from XML attributes and requires a
 * non-empty "Name" and a known "valueType", while serialize writes them back into an "outputData"
 * element under the same attribute names. Any failure in either method is rethrown as
 * WADModelException with the original cause.
 */
package wad2.model;

import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * 输出数据项定义。
 */

public class OutputData implements Serializable
{
    public OutputData()
    {

    }

    public String name = "";
    public String outputName = "";
    /**
     * Default for the no-argument constructor; the Node constructor always replaces it or throws.
     */
    public int valueType = 1;
    public String outputFormat = "";
    public String orderByReferName = "";//当列不是字段查询时,等同name的对应名称
    public String description = "";
    
    /**
     * 得到当前要排序的名称
     * @return 排序名称
     */
    public String getOrderByName()
    {
        // A null or empty orderByReferName falls back to name: name "amt" with orderByReferName ""
        // sorts by "amt".
        if(orderByReferName!=null&&!"".equals(orderByReferName))
            return orderByReferName;
        return name;        
    }

    public OutputData(Node nodeOutput)
    {
        try
        {

            // Attribute names are matched case-sensitively, and this one is "Name" with a capital
            // N, unlike the others.
            NamedNodeMap attributes = nodeOutput.getAttributes();
                                                                     
            if (attributes.getNamedItem("outputName") != null)
            {
                outputName = attributes.getNamedItem("outputName").getNodeValue();
            }

            if (attributes.getNamedItem("Name") != null && !attributes.getNamedItem("Name").getNodeValue().equals(""))
            {
                name = attributes.getNamedItem("Name").getNodeValue();
            }
            else
            {
                // This throw, like the two below, is caught by the outer catch and wrapped again,
                // so callers see "construct OutputData class failed." with this exception as the
                // cause.
                throw new WADModelException("Can't find the required outputData config item:Name");
            }

            if (attributes.getNamedItem("valueType") != null)
            {
                valueType = ValueType.parseTypeName(attributes.getNamedItem("valueType").getNodeValue());
                // A name that parses to UNKNOWN is rejected rather than stored.
                if(valueType == ValueType.UNKNOWN)
                    throw new WADModelException("The specialed valueType is UNKNOWN");
            }
            else
            {
                throw new WADModelException("Can't find the required outputData config item:valueType");
            }

            if (attributes.getNamedItem("outputFormat") != null)
            {
                outputFormat = attributes.getNamedItem("outputFormat").getNodeValue();
            }
            
            if( attributes.getNamedItem("orderByReferName")!=null)
            {
                orderByReferName= attributes.getNamedItem("orderByReferName").getNodeValue();
            }
            
            if (attributes.getNamedItem("description") != null)
            {
                description = attributes.getNamedItem("description").getNodeValue();
            }

        }
        catch (Exception e)
        {
            throw new WADModelException("construct OutputData class failed.", e);
        }
    }


    public Node serialize(Document doc)
    {
        try
        {
            Element elementOutputData = doc.createElement("outputData");
            // Appending "" turns a null field into the text "null" in the attribute.
            elementOutputData.setAttribute("outputName", outputName + "");
            elementOutputData.setAttribute("Name", name + "");
            // The value type is written as its type name, the same form the constructor passes to
            // ValueType.parseTypeName.
            elementOutputData.setAttribute("valueType", ValueType.getTypeName(valueType));

            elementOutputData.setAttribute("outputFormat", outputFormat + "");
            elementOutputData.setAttribute("orderByReferName", orderByReferName + "");
            elementOutputData.setAttribute("description", description + "");
            return elementOutputData;
        }
        catch (Exception e)
        {
            throw new WADModelException("serialize OutputData failed(outputName:" + outputName + ").", e);
        }

    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getOutputName()
    {
        return outputName;
    }

    public void setOutputName(String outputName)
    {
        this.outputName = outputName;
    }

    public int getValueType()
    {
        return valueType;
    }

    public void setValueType(int valueType)
    {
        this.valueType = valueType;
    }

    public String getOutputFormat()
    {
        return outputFormat;
    }

    public void setOutputFormat(String outputFormat)
    {
        this.outputFormat = outputFormat;
    }
    
    public String getOrderByReferName()
    {
        return orderByReferName;
    }

    public void setOrderByReferName(String orderByReferName)
    {
        this.orderByReferName = orderByReferName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }


}
