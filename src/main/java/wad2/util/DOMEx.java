package wad2.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.CDATASection;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

import wad2.helper.LogHelper;
import wad2.model.BaseStructure;

/**
 *   DOM utilities
 */
public class DOMEx {

    /**
     *   creat a From XML File 
     *
     *   @param      String strFileFullPathName     XML file full path name
     *
     *   @return     Document   DOM Document
     *   @see        javax.xml.parsers.DocumentBuilderFactory
     *   @see        javax.xml.parsers.DocumentBuilder
     *   @see        org.w3c.dom.Document
     */
    public static Document loadXMLFile(String strFileFullPathName) {
        try {
            // Checked first so that a missing path is reported as FileNotFoundException rather
            // than as a parser error.
            if(!FileEx.isFile(strFileFullPathName)) {
                throw new FileNotFoundException();
            }
            return loadXMLFile(new File(strFileFullPathName));
        } catch(Exception ex) {
            LogHelper.error("DOMEx loadXMLFile failed(" + strFileFullPathName + ").", ex, DOMEx.class);
            return null;
        }
    }

    /**
     *   creat a Document
     *
     *   @return     Document   DOM Document
     *   @see        javax.xml.parsers.DocumentBuilderFactory
     *   @see        javax.xml.parsers.DocumentBuilder
     *   @see        org.w3c.dom.Document
     */
    public static Document createDocument() {
        try {
            DocumentBuilderFactory docbf = DocumentBuilderFactory.newInstance();
            docbf.setValidating(false);
            docbf.setIgnoringComments(true);
            docbf.setIgnoringElementContentWhitespace(false);
            docbf.setCoalescing(false);
            docbf.setExpandEntityReferences(true);

            DocumentBuilder docb = docbf.newDocumentBuilder();

            Document doc = docb.newDocument();
            return doc;
        } catch(ParserConfigurationException ex) {
            LogHelper.error("DOMEx loadXMLFile failed.", ex, DOMEx.class);
            return null;
        } catch(javax.xml.parsers.FactoryConfigurationError ex) {
            LogHelper.error("DOMEx loadXMLFile failed(FactoryConfigurationError).", new Exception(ex.toString()), DOMEx.class);
            return null;
        }
    }

   /**
    *   creat a From XML File 
    *
    *   @param      File fileXML     XML file
    *
    *   @return     Document   DOM Document
    *   @see        javax.xml.parsers.DocumentBuilderFactory
    *   @see        javax.xml.parsers.DocumentBuilder
    *   @see        org.w3c.dom.Document
    *   @see        org.xml.sax.SAXException
    *   @see        java.io.IOException
    *   @see        javax.xml.parsers.ParserConfigurationException
    *   @see        javax.xml.parsers.FactoryConfigurationError
    */
    public static Document loadXMLFile(File fileXML) {
        try {
            DocumentBuilderFactory docbf = DocumentBuilderFactory.newInstance();
            docbf.setValidating(false);
            docbf.setIgnoringComments(true);
            docbf.setIgnoringElementContentWhitespace(false);
            // Coalescing off keeps CDATA sections as separate nodes, which transNode2String and
            // cloneNode write back as CDATA.
            docbf.setCoalescing(false);
            //if not setCoalescing(false);when transf a doc to String--if a CDATA section node at End of doc,him doesn't transf.
            docbf.setExpandEntityReferences(true);
            //don't resolve external entities
            docbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // With both external entity features off, the parser does not read files or URLs named
            // in a DOCTYPE.
            docbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            LogHelper.debug("DOMEx loadXMLFile:" + fileXML.getAbsolutePath(), DOMEx.class);
            DocumentBuilder docb = docbf.newDocumentBuilder();
            Document doc = docb.parse(fileXML);
            return doc;
        } catch(ParserConfigurationException ex) {
            LogHelper.error("DOMEx loadXMLFile failed(ParserConfigurationException).", ex, DOMEx.class);
            return null;
        } catch(javax.xml.parsers.FactoryConfigurationError ex) {
            LogHelper.error("DOMEx loadXMLFile failed(FactoryConfigurationError).", new Exception(ex.toString()), DOMEx.class);
            return null;
        } catch(java.io.IOException ex) {
            LogHelper.error("DOMEx loadXMLFile failed(IOException).", ex, DOMEx.class);
            return null;
        } catch(org.xml.sax.SAXException ex) {
            LogHelper.error("DOMEx loadXMLFile failed(SAXException).", ex, DOMEx.class);
            return null;
        }
    }

   /**
    *   creat a From XML String
    *
    *   @param      String XML file full String
    *
    *   @return     Document   DOM Document
    *   @see        javax.xml.parsers.DocumentBuilderFactory
    *   @see        javax.xml.parsers.DocumentBuilder
    *   @see        org.w3c.dom.Document
    */
    public static Document loadXMLString(String strXMLFullString) {
        try {
            DocumentBuilderFactory docbf = DocumentBuilderFactory.newInstance();
            //when validate is true,while first loading xml,you should know DTD's address
            //if false,while first loading xml,you needn't know DTD's address
            docbf.setValidating(false);
            docbf.setIgnoringComments(true);
            docbf.setIgnoringElementContentWhitespace(false);
            docbf.setCoalescing(false);
            //if not setCoalescing(false);when transf a doc to String--if a CDATA section node at End of doc,him doesn't transf.
            docbf.setExpandEntityReferences(true);
            //don't resolve external entities
            docbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

            DocumentBuilder docb = docbf.newDocumentBuilder();

            StringReader stringreader = new StringReader(strXMLFullString);
            InputSource inputsource = new InputSource(stringreader);

            Document doc = docb.parse(inputsource);
            return doc;
        } catch(org.xml.sax.SAXException ex) {
            LogHelper.error("DOMEx loadXMLString failed.", ex, DOMEx.class);
            return null;
        } catch(java.io.IOException ex) {
            LogHelper.error("DOMEx loadXMLString failed.", ex, DOMEx.class);
            return null;
        } catch(javax.xml.parsers.FactoryConfigurationError ex) {
            LogHelper.error("DOMEx loadXMLString failed(FactoryConfigurationError).", new Exception(ex.toString()), DOMEx.class);
            return null;
        } catch(ParserConfigurationException ex) {
            LogHelper.error("DOMEx loadXMLString failed.", ex, DOMEx.class);
            return null;
        }
    }

   /**
    *   transfer a from DOM Document to XML String
    *
    *   @param      Document DOM Document
    *   @param      String encoding
    *
    *   @return     String XML String
    *   @see        javax.xml.parsers.DocumentBuilderFactory
    *   @see        javax.xml.parsers.DocumentBuilder
    *   @see        org.w3c.dom.Document
    *   @see        org.apache.xml.serialize.OutputFormat
    *   @see        org.apache.xml.serialize.XMLSerializer
    */
    public static String transDocument2String(Document doc, String strEncoding) {
        try {
		if(strEncoding==null || strEncoding.equals(""))
			strEncoding="UTF-8";
            //The following statements can be used to transfer things:
            //OutputFormat的构造函数可以指定输出文档的格式。
            //OutPutFormat(Document doc,String encoding,boolean indenting):
            //第一个参数是DOM的Document；第二个参数指定输出数据，包含输出文档的编码；第三个参数指定是否要进行格式化。
            OutputFormat format = new OutputFormat(doc, strEncoding, true);

            //Then XMLSerializer of the object operation document is created:
            StringWriter writer = new StringWriter();
            XMLSerializer serial = new XMLSerializer(writer, format);
            // serialize is called on the XMLSerializer itself; the DOMSerializer returned here is
            // not kept.
            serial.asDOMSerializer();
            serial.serialize(doc);
            String strXMLString = writer.toString();

            return strXMLString;
        } catch(java.io.IOException ex) {
            LogHelper.error("DOMEx transDocument2String failed.", ex, DOMEx.class);
            return null;
        }
    }

   /**
    *   Find a node according to which attribute alues of a node
    *
    *   @param      NodeList nl NodeList
    *   @param      String strAttributeName NodeList's name or ID
    *   @param      String strAttributeValue NodeList's value or ID
    *
    *   @return     Node NodeList's node
    *   @see        Element
    *   @see        DOMException
    */
    public static Node findNodeByAttribute(NodeList nl, String strAttributeName, String strAttributeValue) {
        Node nodeFind = null;
        try {
            if(strAttributeName == null || strAttributeName.equals("")) {
                throw new Exception("Attribute Name is null or blank string");
            }

            if(strAttributeValue == null || strAttributeValue.equals("")) {
                throw new Exception("Attribute Value is null or blank string");
            }

            for(int i = 0; ((nl != null) && (i < nl.getLength())); i++) {
                // Only nodes named "#text" are skipped. Any other non-element node, such as a
                // comment, fails the cast to Element, and the call then logs and returns null.
                if(!nl.item(i).getNodeName().equals("#text")) {
                    // getAttribute returns "" for a missing attribute, so a node without it never
                    // matches, because the value can never be empty at this point.
                    if(((Element)nl.item(i)).getAttribute(strAttributeName).equalsIgnoreCase(strAttributeValue)) {
                        nodeFind = nl.item(i);
                        break;
                    }
                }
            }
            return nodeFind;
        } catch(Exception ex) {
            LogHelper.error("DOMEx findNodeByAttribute failed.", ex, DOMEx.class);
            return null;
        }
    }

   /**
    *   transfer a from DOM Node to XML String
    *
    *   @param      Node DOM Node
    *
    *   @return     String XML String
    *   @see        Node
    *   @see        DOMException
    */
    public static String transNode2String(Node nodeXML) {
        String strXMLString = "";
        try {
            strXMLString = "<" + nodeXML.getNodeName();

            //attribute
            if(nodeXML.hasAttributes()) {
                NamedNodeMap nnm = nodeXML.getAttributes();
                for(int i = 0; i < nnm.getLength(); i++) {
                    // Values are placed between double quotes, with &, <, > and " written as
                    // entities.
                    strXMLString = strXMLString + " " + nnm.item(i).getNodeName() + "=\"" + escapeXml(nnm.item(i).getNodeValue()) + "\"";
                }
            }

            //Child Node
            if(nodeXML.hasChildNodes()) {
                // A node with any child, even whitespace text, gets an open and close tag. A node
                // with no children is written as "<name />".
                strXMLString = strXMLString + ">";
                NodeList nl = nodeXML.getChildNodes();
                for(int i = 0; i < nl.getLength(); i++) {
                    Node nodeChild = nl.item(i);
                    if(nodeChild.getNodeType() == Node.ELEMENT_NODE) {
                        // Recursion goes depth-first, in document order.
                        strXMLString = strXMLString + transNode2String(nodeChild);
                    }

                    if(nodeChild.getNodeType() == Node.TEXT_NODE) {
                        strXMLString = strXMLString + escapeXml(nodeChild.getNodeValue());
                    }

		    //cdata value
		    if(nodeChild.getNodeType() == Node.CDATA_SECTION_NODE) {
		    // CDATA content is put back inside a CDATA wrapper, so it stays separate from plain
		    // text.
		    strXMLString = strXMLString + "<![CDATA[" + nodeChild.getNodeValue() + "]]>"; 
		    }
                }
                strXMLString = strXMLString + "</" + nodeXML.getNodeName() + ">";
            } else {
                strXMLString = strXMLString + " />";
            }

            return strXMLString;
        } catch(org.w3c.dom.DOMException ex) {
            LogHelper.error("DOMEx transNode2String failed.", ex, DOMEx.class);
            return null;
        }
    }

    private static String escapeXml(String s) {
        if(s == null) {
            return s;
        }
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if(c == '&') sb.append("&amp;");
            else if(c == '<') sb.append("&lt;");
            else if(c == '>') sb.append("&gt;");
            else if(c == '"') sb.append("&quot;");
            else sb.append(c);
        }
        return sb.toString();
    }

   /**
    *   save DOM Document to a XML file
    *
    *   @param      Document doc DOM Document
    *   @param      String strEncoding encoding
    *   @param      File fileDestinationXML XML File
    *   @param      String strPublic  XML file's DTD public id
    *   @param      String strSystem  XML file's DTD system id
    *   @param      boolean bForce  not used
    *
    *   @return     File   the destination XML file
    *   @see        javax.xml.parsers.DocumentBuilderFactory
    *   @see        javax.xml.parsers.DocumentBuilder
    *   @see        org.w3c.dom.Document
    *   @see        org.apache.xml.serialize.OutputFormat
    *   @see        org.apache.xml.serialize.XMLSerializer
    */
    public static File saveDocument(Document doc, String strEncoding, File fileDestinationXML, String strPublic, String strSystem, boolean bForce) {
        try {
		if(strEncoding==null || strEncoding.equals(""))
			strEncoding="UTF-8";

            //The following statements can be used to transfer things:
            //OutputFormat的构造函数可以指定输出文档的格式。
            //OutPutFormat(Document doc,String encoding,boolean indenting):
            //第一个参数是DOM的Document；第二个参数指定输出数据，包含输出文档的编码；第三个参数指定是否要进行格式化。
            OutputFormat format = new OutputFormat(doc, strEncoding, true);

            // Writes a DOCTYPE with the given public and system ids.
            format.setDoctype(strPublic, strSystem);

            //Then XMLSerializer of the object operation document is created:
            if(fileDestinationXML.exists() && !fileDestinationXML.canWrite()) {
                fileDestinationXML.delete();
            }
            // Creating the stream creates or truncates the file, so the old content is gone even
            // when serializing fails later.
            FileOutputStream fileout = new FileOutputStream(fileDestinationXML);

            OutputStreamWriter writer = new OutputStreamWriter(fileout, strEncoding);

            XMLSerializer serial = new XMLSerializer(writer, format);
            //use the DOMSerializer object to save the changes into a file:
            serial.asDOMSerializer();
            serial.serialize(doc);
            fileout.close();
            writer.close();
            return fileDestinationXML;
        } catch(java.io.IOException ex) {
            LogHelper.error("DOMEx saveDocument failed.", ex, DOMEx.class);
            return null;
        }
    }

   /**
    *   copy a XML file
    *
    *   @param      String strDestinationXML destination XML File
    *   @param      String strSourceXML  source XML files
    *   @param      boolean bForce  delete the destination file first if this is true and the file isn't writable
    *
    *   @return     File   the destination XML file
    *   @see        java.io.FileReader
    *   @see        java.io.FileWriter
    *   @see        java.io.File
    */
    public static File copyXMLFile(String strDestinationXML, String strSourceXML, boolean bForce) {
        try {
            FileInputStream fr = new FileInputStream(new File(strSourceXML));
            File fileDestinationXML = new File(strDestinationXML);
            if(bForce && !fileDestinationXML.canWrite()) {
                fileDestinationXML.delete();
                fileDestinationXML = new File(strDestinationXML);
            }
            // FileOutputStream creates or truncates the destination.
            FileOutputStream fw = new FileOutputStream(fileDestinationXML);
            for(int iChar = fr.read(); iChar != -1; iChar = fr.read()) {
                fw.write(iChar);
            }
            fr.close();
            fw.close();
            return fileDestinationXML;
        } catch(IOException ex) {
            LogHelper.error("DOMEx copyXMLFile failed.", ex, DOMEx.class);
            return null;
        }
    }

   /**
    *   save DOM Document to a XML file
    *
    *   @param      Document doc DOM Document
    *   @param      String strEncoding encoding
    *   @param      String strSystem  XML file's DTD system String
    *
    *   @return     File   the destination XML file
    *   @see        javax.xml.parsers.DocumentBuilderFactory
    *   @see        javax.xml.parsers.DocumentBuilder
    *   @see        org.w3c.dom.Document
    *   @see        org.apache.xml.serialize.OutputFormat
    *   @see        org.apache.xml.serialize.XMLSerializer
    */
    public static File saveDocument(Document doc, String strEncoding, String strDestinationXML, String strPublic, String strSystem, boolean bForce) {
        try {
            File fileDestinationXML = new File(strDestinationXML);
	    LogHelper.debug("save XML file "+fileDestinationXML+",encode is "+strEncoding,DOMEx.class);
            return saveDocument(doc, strEncoding, fileDestinationXML, strPublic, strSystem, bForce);
        } catch(Exception ex) {
            LogHelper.error("DOMEx saveDocument failed.", ex, DOMEx.class);
            return null;
        }
    }

   /**
    *   Clone a new DOM Node according to a DOM Node
    *
    *   @param      Node nodeSource source DOM Node
    *   @param      Document docDestination destination DOM Document
    *   @param      boolean bDeep  is deep or not
    *
    *   @return     Node   DOM Node
    *   @see        org.w3c.dom.Document
    *   @see        org.w3c.dom.DOMException
    *   @see        org.w3c.dom.Node
    *   @see        org.w3c.dom.Element
    *   @see        org.w3c.dom.NamedNodeMap
    *   @see        org.w3c.dom.NodeList
    */
    public static Node cloneNode(Node nodeSource, Document docDestination, boolean bDeep) {
        Node nodeDestination = null;
        try {
            nodeDestination = docDestination.createElement(nodeSource.getNodeName());

            //copy attribute from Source to Destination
            if(nodeSource.hasAttributes()) {
                NamedNodeMap nnm = nodeSource.getAttributes();
                for(int i = 0; i < nnm.getLength(); i++) {
                    ((Element)nodeDestination).setAttribute(nnm.item(i).getNodeName(), nnm.item(i).getNodeValue());
                }
            }

            //copy textNode/textValue from Source to Destination
            if(bDeep && nodeSource.hasChildNodes()) {
                NodeList nl = nodeSource.getChildNodes();
                for(int i = 0; i < nl.getLength(); i++) {
                    Node nodeChild = nl.item(i);
                    if(nodeChild.getNodeType() == Node.ELEMENT_NODE) {
                        nodeDestination.appendChild(cloneNode(nodeChild, docDestination, true));
                    }

                    if(nodeChild.getNodeType() == Node.TEXT_NODE) {
                        Text textNode = docDestination.createTextNode(nodeChild.getNodeValue());
                        nodeDestination.appendChild(textNode);
                    }

                    if(nodeChild.getNodeType() == Node.CDATA_SECTION_NODE) {
                        CDATASection cdata = docDestination.createCDATASection(nodeChild.getNodeValue());
                        nodeDestination.appendChild(cdata);
                    }

                }
            }
            return nodeDestination;
        } catch(DOMException ex) {
            LogHelper.error("DOMEx cloneNode failed.", ex, DOMEx.class);
            return null;
        }
    }

   /**
    *   save DOM Node to a XML file
    *
    *   @param      Node nodeXML DOM Node
    *   @param      String strEncoding encoding
    *   @param      String strDestinationXML destination XML file
    *   @param      String strSystem  XML file's DTD system String
    *   @param      String strPublic  XML file's DTD public String
    *   @param      boolean bForce  passed on to saveDocument
    *
    *   @return     File   destination XML file
    *   @see        javax.xml.parsers.DocumentBuilderFactory
    *   @see        javax.xml.parsers.DocumentBuilder
    *   @see        org.w3c.dom.Document
    *   @see        org.apache.xml.serialize.OutputFormat
    *   @see        org.apache.xml.serialize.XMLSerializer
    *   @see        org.xml.sax.SAXException
    *   @see        java.io.IOException
    *   @see        javax.xml.parsers.ParserConfigurationException
    *   @see        javax.xml.parsers.FactoryConfigurationError
    */
    public static File saveNode(Node nodeXML, String strEncoding, String strDestinationXML, String strPublic, String strSystem, boolean bForce) {
        try {
            File fileDestinationXML = new File(strDestinationXML);
            return saveNode(nodeXML, strEncoding, fileDestinationXML, strPublic, strSystem, bForce);
        } catch(Exception ex) {
            LogHelper.error("DOMEx saveNode failed.", ex, DOMEx.class);
            return null;
        }
    }

   /**
    *   save DOM Node to a XML file
    *
    *   @param      Node nodeXML DOM Node
    *   @param      String strEncoding encoding
    *   @param      File fileDestinationXML  destination XML file
    *   @param      String strSystem  XML file's DTD system String
    *   @param      String strPublic  XML file's DTD public String
    *   @param      boolean bForce  passed on to saveDocument
    *
    *   @return     File   destination XML file
    *   @see        javax.xml.parsers.DocumentBuilderFactory
    *   @see        javax.xml.parsers.DocumentBuilder
    *   @see        org.w3c.dom.Document
    *   @see        org.apache.xml.serialize.OutputFormat
    *   @see        org.apache.xml.serialize.XMLSerializer
    *   @see        org.xml.sax.SAXException
    *   @see        java.io.IOException
    *   @see        javax.xml.parsers.ParserConfigurationException
    *   @see        javax.xml.parsers.FactoryConfigurationError
    */
    public static File saveNode(Node nodeXML, String strEncoding, File fileDestinationXML, String strPublic, String strSystem, boolean bForce) {
        try {
		if(strEncoding==null || strEncoding.equals(""))
			strEncoding="UTF-8";

            DocumentBuilderFactory docbf = DocumentBuilderFactory.newInstance();
            docbf.setValidating(false);
            docbf.setIgnoringComments(true);
            docbf.setIgnoringElementContentWhitespace(false);
            docbf.setCoalescing(false);
            //if not setCoalescing(false);when transf a doc to String--if a CDATA section node at End of doc,him doesn't transf.
            docbf.setExpandEntityReferences(true);

            DocumentBuilder docb = docbf.newDocumentBuilder();

            Document doc = docb.newDocument();
            // If cloneNode fails and returns null, appendChild throws, and the generic catch
            // returns null.
            doc.appendChild(cloneNode(nodeXML, doc, true));
            return saveDocument(doc, strEncoding, fileDestinationXML, strPublic, strSystem, bForce);
        } catch(ParserConfigurationException ex) {
            LogHelper.error("DOMEx saveNode failed.", ex, DOMEx.class);
            return null;
        } catch(Exception ex) {
            LogHelper.error("DOMEx saveNode failed.", ex, DOMEx.class);
            return null;
        }
    }

   /**
    *   transfer DOM NodeList to a Name-Value form like HashMap
    *
    *   @param      NodeList nl NodeList
    *   @param      String keyName like NodeList's Name-Value Name
    *   @param      String KeyValue like NodeList's Name-Value Value
    *
    *   @return     HashMap at hm,the attribute named keyName's value is Key,and the attribute named KeyValue's value is value.
    */
    public static HashMap NodeList2HashMap(NodeList nl, String keyName, String keyValue) {
        try {
            HashMap hm = new HashMap();
            // A text node in nl has no attributes, so getAttributes returns null there and the
            // call also returns null.
            for(int i = 0; i < nl.getLength(); i++) {
                NamedNodeMap nnm = nl.item(i).getAttributes();
                hm.put(nnm.getNamedItem(keyName).getNodeValue(),nnm.getNamedItem(keyValue).getNodeValue());
            }
            return hm;
        } catch(DOMException e) {
            LogHelper.error("DOMEx NodeList2HashMap failed.", e, DOMEx.class);
            return null;
        } catch(Exception e) {
            LogHelper.error("DOMEx NodeList2HashMap failed.", e, DOMEx.class);
            return null;
        }
    }

    /**
     *   Transfer a NodeList into a Map List,the element's name MUST be same,we get the
     *   element's value and text node's value and construct a map for the element.then
     *   put the map into the List object.
     *
     *      @param   NodeList nodeListObj source NodeList(must same element's name)
     *
     *      @return   List product List with Map's objects
     */
    public static List nodeList2MapList(NodeList nodeListObj) {

        ArrayList alListObj = new ArrayList();

        for(int i = 0; ((nodeListObj != null) && (i < nodeListObj.getLength())); i++) { //Loop the Obj element
            Element elObjInfo = (Element)nodeListObj.item(i);

            // all elements must be in the same name, and we will get inside the values of the elements
            Map map = textNodeList2Map(elObjInfo.getChildNodes());

            alListObj.add(map);
        }

        return alListObj;
    }

    /**
     *   Transfer a NodeList into a Map,the nodetype can't be text node,
     *   we get the element's name as map's key and the element's value as map's value.
     *
     *   @param   textNodeList like xml's node list object
     *
     *   @return   Map product MAP with "objectname","value" params
     */
    public static Map textNodeList2Map(NodeList textNodeList) {
        Map map = new HashMap();

        for(int i = 0; (textNodeList != null) && (i < textNodeList.getLength()); i++) {
            // if the sub element is not a TEXT_NODE
            if(Node.TEXT_NODE != textNodeList.item(i).getNodeType()) {
                String sTextValue = "";

                if(textNodeList.item(i).hasChildNodes()) {
                    sTextValue = textNodeList.item(i).getFirstChild().getNodeValue();
                }

                map.put(textNodeList.item(i).getNodeName(), sTextValue);
            }
        }

        return map;
    }

    /**
     *   Return the first child node with the given tag name
     *
     *   @param   nodeParent      source node
     *   @param   strTagName      child node's tag name
     *
     *   @return   Node: the found child node, or null if there is none
     */
    public static Node getChildNodeByTagName(Node nodeParent, String strTagName) {
        try {
            if(nodeParent.hasChildNodes()) {
                for(int iNode = 0; iNode < nodeParent.getChildNodes().getLength(); iNode++) {
                    if(nodeParent.getChildNodes().item(iNode).getNodeName().equals(strTagName)) {
                        return nodeParent.getChildNodes().item(iNode);
                    }
                }
            }
            // transNode2String is used only to put the parent's content into the log message.
            throw new Exception("can't find the childnode by tagName='" + strTagName + "' from " + transNode2String(nodeParent));
        } catch(Exception e) {
            LogHelper.error("DOMEx getChildNodeByTagName failed", e, DOMEx.class);
            return null;
        }
    }

   /**
    *   transfer a from DOM Node to APP Object
    *
    *   @param      Node nodeSource source DOM Node
    *   @param      String sRootClassFullName root class's full name,package is included (for transObject2Node inverse operation)
    *   @param      String sClassPackageName package's name, package prefix(class.package + "." +class.name)  (for transObject2Node inverse operation)
    *   @param      String sClassNamePrefix(class's short name=sRootClassFullName.substring(sClassNamePrefix.length()) (for transObject2Node inverse operation)
    *   @param      boolean bRootClass    is RootClass or not (for transObject2Node inverse operation)
    *   @param      boolean bDeep    is deep clone or not
    *
    *   @return     Object   APP Object
    *   @see        Object
    *   @see        Document
    *   @see        Node
    *   @see        DOMException
    *   @see        NodeList
    *   @see        NamedNodeMap
    *   @see        Element
    *   @see        Field
    *   @see        RuntimeException
    *   @see        ClassNotFoundException
    *   @see        NoSuchFieldException
    */
    public static Object transNode2Object(Node nodeSource, String sRootClassFullName,
            String sClassPackageName, String sClassNamePrefix, boolean bRootClass, boolean bDeep) {
        try {
            if(nodeSource == null) {
                LogHelper.debug("DOMEx transNode2Object is failed because nodeSource is null !", DOMEx.class);
                return null;
            }

            //get class's full name with package (for transObject2Node inverse operation)
            String sClassName = sRootClassFullName;

            // For the root, the class name is sRootClassFullName as given. For other nodes it is
            // package + "." + prefix + the node name with its first letter upper-cased, e.g. node
            // "menu", prefix "menu_", package "wad2.vdm" gives "wad2.vdm.menu_Menu". With an empty
            // prefix a non-root node keeps sRootClassFullName.
            if(!bRootClass) {
                //the short className is equal to sourceNode's Name (convert a 'menu' to 'Menu')
                String sClassShortName = nodeSource.getNodeName();
                // substring(0, 1) needs a node name of at least one character, which every DOM
                // element name has.
                sClassShortName = sClassShortName.substring(0, 1).toUpperCase() + sClassShortName.substring(1);

                if((sClassNamePrefix != null) && !"".equals(sClassNamePrefix)) {
                    sClassName = sClassNamePrefix + sClassShortName;
                    sClassName = ((sClassPackageName != null) && !"".equals(sClassPackageName))
                                 ? sClassPackageName + "." + sClassName : sClassName;
                }
            }

            //Create a object
            Object objReturn = null;
            // Class.forName and newInstance need a public no-argument constructor; a failure other
            // than ClassNotFoundException ends the call with null.
            try {
                objReturn = Class.forName(sClassName).newInstance();
            } catch(ClassNotFoundException e) {
                // try again if class not found
                String sClassShortName = nodeSource.getNodeName();
                // The retry uses the node name with its first letter lower-cased, e.g.
                // "wad2.vdm.menu_menu", so class names that keep the node's own case are also
                // found. If this lookup fails too, the call returns null.
                sClassShortName = sClassShortName.substring(0, 1).toLowerCase() + sClassShortName.substring(1);

                if((sClassNamePrefix != null) && !"".equals(sClassNamePrefix)) {
                    sClassName = sClassNamePrefix + sClassShortName;
                    sClassName = ((sClassPackageName != null) && !"".equals(sClassPackageName))
                                 ? sClassPackageName + "." + sClassName : sClassName;
                }
                objReturn = Class.forName(sClassName).newInstance();
            }

            //set node's attribute to object's field
            NamedNodeMap nnmSource = nodeSource.getAttributes();
            // Each attribute goes to the public field of the same name, and only when that field
            // is declared exactly as java.lang.String. Other fields and missing fields are logged
            // and skipped, so the object still gets built.
            for(int k = 0; k < nnmSource.getLength(); k++) {
                try {
                    //get node's attribute to class's field
                    Field f = objReturn.getClass().getField(nnmSource.item(k).getNodeName());
                    //set node's attribute valut to class's field
                    if(f.getType().getName().equals("java.lang.String")) {
                        f.set(objReturn, nnmSource.item(k).getNodeValue());
                    } else {
                        LogHelper.warn("DOMEx transNode2Object:needed field \"" + nnmSource.item(k).getNodeName()
                                       + "\" at class \"" + sClassName + "\" isn't java.lang.String.", DOMEx.class);
                    }
                } catch(NoSuchFieldException ex) {
                    LogHelper.warn("DOMEx transNode2Object:Not exist field \"" + nnmSource.item(k).getNodeName()
                                   + "\" at class \"" + sClassName + "\".", DOMEx.class);
                } catch(Exception ex) {
                    LogHelper.warn("DOMEx transNode2Object:set node's attribute to class's field(" + sClassName + "," + nnmSource.item(k).getNodeName() + ").", DOMEx.class);
                }
            }

            //copy textNode/textValue from Source to Destination
            if(bDeep) {
                // Records whether the class has a public BaseStructure field named "childObjects".
                // When it does, a child element without its own matching field is not logged,
                // because the child still lands in childObjects.
                boolean bExistChildObjects = false;
                try {
                    Field f = objReturn.getClass().getField("childObjects");
                    if(f.getType().getName().equals("wad2.model.BaseStructure")) {
                        bExistChildObjects = true;
                    }
                } //if "childObjects" field is existed
                catch(Exception ex) {
                }

                NodeList nlChild = nodeSource.getChildNodes();
                // Every element child is placed twice: in the field named after the child's tag,
                // if that field is a BaseStructure, and in childObjects, if that exists.
                // transObject2Node relies on this, writing only childObjects when it exists so
                // children are not emitted twice.
                for(int k = 0; k < nlChild.getLength(); k++) {
                    Node nodeChild = nlChild.item(k);

                    if(nodeChild.getNodeType() == Node.ELEMENT_NODE) {
                        Object objChild = transNode2Object(nodeChild, sRootClassFullName, sClassPackageName, sClassNamePrefix, false, bDeep);

                        String sChildName = "";
                        // The child's public "name" field becomes its key in the BaseStructure.
                        // A class without a "name" field leaves the name empty.
                        try {
                            Field f = objChild.getClass().getField("name");
                            sChildName = f.get(objChild) + "";
                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                        boolean bExistSpecialObjects = false;
                        try {
                            Field f = objReturn.getClass().getField(nodeChild.getNodeName());
                            if(f.getType().getName().equals("wad2.model.BaseStructure")) {
                                BaseStructure bs = (BaseStructure)f.get(objReturn);
                                // An unset BaseStructure field is created here and written back by
                                // f.set below, so the field is non-null after the first child.
                                if(bs == null) {
                                    bs = new BaseStructure();
                                }

                                // A child with a non-empty name is stored under that name the
                                // first time. A later child with the same name is added without a
                                // key, so both are kept. A child with an empty name is always
                                // added without a key.
                                if((sChildName != null) && !"".equals(sChildName)) {
                                    if(bs.containsKey(sChildName)) {
                                        bs.add(objChild);                                        //If the name of child is already in map,append it.
                                    } else {
                                        bs.put(sChildName, objChild);                                        //Otherwise put it under its name.

                                    }
                                } else {
                                    bs.add(objChild);
                                }

                                f.set(objReturn, bs);
                                bExistSpecialObjects = true;
                            } else if(!bExistChildObjects) {
                                LogHelper.warn("DOMEx transNode2Object:needed field \"" + nodeChild.getNodeName()
                                               + "\" at class \"" + sClassName + "\" isn't wad2.model.BaseStructure.", DOMEx.class);
                            }
                        } //if "childObjects" field is existed
                        catch(NoSuchFieldException ex) {
                            if(!bExistChildObjects) {
                                LogHelper.warn("DOMEx transNode2Object:Not exist field \"" + nodeChild.getNodeName()
                                               + "\" at class \"" + sClassName + "\".", DOMEx.class);
                            }
                        } //if "childObjects" field is existed
                        catch(Exception ex) {
                            if(!bExistChildObjects) {
                                LogHelper.warn("DOMEx transNode2Object:set node's attribute to class's field(" + sClassName + "," + nodeChild.getNodeName() + ").", DOMEx.class);
                            }
                        }

                        try {
                            Field f = objReturn.getClass().getField("childObjects");
                            if(f.getType().getName().equals("wad2.model.BaseStructure")) {
                                BaseStructure bs = (BaseStructure)f.get(objReturn);
                                // Same placement rule as for the tag-named field, applied to
                                // childObjects, so both structures end up holding the same child
                                // objects.
                                if(bs == null) bs = new BaseStructure();

                                if((sChildName != null) && !"".equals(sChildName)) {
                                    if(bs.containsKey(sChildName)) {
                                        //If the name of child is already in map,append it.
                                        bs.add(objChild);
                                    } else {
                                        //Otherwise put it under its name.
                                        bs.put(sChildName, objChild);
                                    }
                                } else {
                                    bs.add(objChild);
                                }

                                f.set(objReturn, bs);
                            } else if(!bExistSpecialObjects) {
                                LogHelper.warn("DOMEx transNode2Object:needed field \"childObjects\" at class \"" + sClassName + "\" isn't wad2.model.BaseStructure.", DOMEx.class);
                            }
                        } //if "childObjects" field is existed
                        catch(NoSuchFieldException ex) {
                            if(!bExistSpecialObjects) {
                                LogHelper.warn("DOMEx transNode2Object:Not exist field \"childObjects\" at class \"" + sClassName + "\".", DOMEx.class);
                            }
                        } //if "childObjects" field is existed
                        catch(Exception ex) {
                            if(!bExistSpecialObjects) {
                                LogHelper.warn("DOMEx transNode2Object:set node's attribute to class's field(" + sClassName + ",childObjects).", DOMEx.class);
                            }
                        }
                    }

                    // Whitespace-only text is skipped, so indentation between elements never
                    // overwrites textValue. Each non-blank text or CDATA child overwrites the
                    // field, so the last one wins.
                    if(nodeChild.getNodeType() == Node.TEXT_NODE) {
                        //only get no white-space's textValue into class's field
                        if((((Text)nodeChild).getData() != null) && !"".equals(((Text)nodeChild).getData().trim())) {
                            try {
                                //get node's TEXT_NODE to class's field
                                Field f = objReturn.getClass().getField("textValue");
                                //set node's TEXT_NODE valut to class's field
                                if(f.getType().getName().equals("java.lang.String")) {
                                    f.set(objReturn, ((Text)nodeChild).getData());
                                } else {
                                    LogHelper.warn("DOMEx transNode2Object:needed field \"textValue\" at class \"" + sClassName + "\" isn't java.lang.String.", DOMEx.class);
                                }
                            } catch(NoSuchFieldException ex) {
                                LogHelper.warn("DOMEx transNode2Object:Exist TEXT_NODE,but not exist field \"textValue\" at class \"" + sClassName + "\".", DOMEx.class);
                            } catch(Exception ex) {
                                LogHelper.warn("DOMEx transNode2Object:Exist TEXT_NODE,set node's attribute to class's field(" + sClassName + ",textValue).", DOMEx.class);
                            }
                        }
                    } else if(nodeChild.getNodeType() == Node.CDATA_SECTION_NODE) {
                        //only get no white-space's CDATAValue into class's field
                        if((((CDATASection)nodeChild).getData() != null) && !"".equals(((CDATASection)nodeChild).getData().trim())) {
                            try {
                                //get node's TEXT_NODE to class's field
                                Field f = objReturn.getClass().getField("textValue");
                                //set node's TEXT_NODE valut to class's field
                                if(f.getType().getName().equals("java.lang.String")) {
                                    f.set(objReturn, ((CDATASection)nodeChild).getData());
                                } else {
                                    LogHelper.warn("DOMEx transNode2Object:needed field \"textValue\" at class \"" + sClassName + "\" isn't java.lang.String.", DOMEx.class);
                                }
                            } catch(NoSuchFieldException ex) {
                                LogHelper.warn("DOMEx transNode2Object:Exist CDATA_SECTION_NODE,but not exist field \"textValue\" at class \"" + sClassName + "\".", DOMEx.class);
                            } catch(Exception ex) {
                                LogHelper.warn("DOMEx transNode2Object:Exist CDATA_SECTION_NODE,set node's attribute to class's field(" + sClassName + ",textValue).", DOMEx.class);
                            }
                        }
                    }
                }
            }    //end copy textNode/textValue from Source to Destination
            return objReturn;
        } catch(Exception e) {
            LogHelper.error("DOMEx transNode2Object failed", e, DOMEx.class);
            return null;
        }
    }

   /**
    *   transfer a from APP Object to DOM Node
    *
    *   @param      Document doc Document
    *   @param      Object objSource source APP Object
    *   @param      String sRootNodeName RootNodeName
    *   @param      String sClassNamePrefix(class's short name=sRootClassFullName.substring(sClassNamePrefix.length())
    *   @param      bRootClass   is RootObject or not
    *   @param      boolean bDeep    is deep clone or not
    *
    *   @return     Node   DOM Node
    *   @see        Object
    *   @see        Document
    *   @see        Node
    *   @see        Field
    *   @see        Exception
    */
    public static Node transObject2Node(Document doc, Object objSource, String sRootNodeName, String sClassNamePrefix, boolean bRootClass, boolean bDeep) {
        try {
            if(objSource == null) {
                LogHelper.debug("DOMEx transObject2Node is failed because objSource is null!", DOMEx.class);
                return null;
            }

            //get the class name's short format as node's name
            String sNodeName = sRootNodeName;
            if(!bRootClass) {
                String sClassName = objSource.getClass().getName();
                // lastIndexOf(".") > 0 keeps the full name for a class in the default package,
                // which has no dot.
                String sClassShoreName = (sClassName.lastIndexOf(".") > 0) ? sClassName.substring(sClassName.lastIndexOf(".") + 1) : sClassName;
                sNodeName = sClassShoreName;
                // The prefix is stripped only when the name is strictly longer than it, so a class
                // named exactly like the prefix keeps its full name and never yields an empty
                // element name.
                if((sClassNamePrefix != null) && !"".equals(sClassNamePrefix) && (sNodeName.length() > sClassNamePrefix.length())
                        && sNodeName.substring(0, sClassNamePrefix.length()).equals(sClassNamePrefix)) {
                    sNodeName = sNodeName.substring(sClassNamePrefix.length());
                }
                //node name starts with a lower case letter
                sNodeName = sNodeName.substring(0, 1).toLowerCase() + sNodeName.substring(1);
            }

            //class is containned childObjects of BaseStructure?
            boolean bExistChildObjects = false;
            // With a childObjects BaseStructure present, only that field is turned into child
            // elements. Other BaseStructure fields are skipped because transNode2Object put the
            // same children into both.
            try {
                Field f = objSource.getClass().getField("childObjects");
                if(f.getType().getName().equals("wad2.model.BaseStructure")) {
                    bExistChildObjects = true;
                }
            } //if "childObjects" field is existed
            catch(Exception ex) {
            }

            //creat a new node as return
            Node nodeReturn = doc.createElement(sNodeName);

            //set object's field to node's attribute
            Field[] fds = objSource.getClass().getFields();
            for(int iField = 0; iField < fds.length; iField++) {
                Field f = fds[iField];
                // Null fields produce nothing, and String fields that are empty produce nothing,
                // so an empty attribute is never written.
                if(f.get(objSource) != null) {
                    // Field types are matched by the declared type: String, a Number such as
                    // Integer or Long, or Boolean. A primitive field is not written here.
                    if(f.getType().getName().equals("java.lang.String") && !"".equals(f.get(objSource) + "")) {
                        //String type to node's TEXT_NODE if field's name is "textValue"
                        if("textValue".equals(f.getName())) {
                            // textValue is written as a CDATA section, not as an attribute, so
                            // transNode2Object reads it back through its CDATA branch.
                            nodeReturn.appendChild(doc.createCDATASection(f.get(objSource) + ""));
                        }
                        //String type to node's Attribute if field's name isn't "textValue"
                        else {
                            ((Element)nodeReturn).setAttribute(f.getName(), f.get(objSource) + "");
                        }
                    }
                    //Integer or Boolean type to node's Attribute
                    else if((Number.class.isAssignableFrom(f.getType()) || f.getType().getName().equals("java.lang.Boolean")) && !"".equals(f.get(objSource) + "")) {
                        ((Element)nodeReturn).setAttribute(f.getName(), f.get(objSource) + "");
                    }
                    //BaseStructure type to node's Child
                    else if(bDeep && f.getType().getName().equals("wad2.model.BaseStructure") && (!bExistChildObjects || "childObjects".equals(f.getName()))) {
                        BaseStructure bs = (BaseStructure)f.get(objSource);
                        // Children are written in BaseStructure index order, from 0 to size() - 1.
                        for(int iChild = 0; (bs != null) && (iChild < bs.size()); iChild++) {
                            // A child that fails to convert returns null. appendChild(null) then
                            // throws, which reaches the outer catch, so the whole element comes
                            // back null.
                            Node nodeChild = transObject2Node(doc, bs.get(iChild),sRootNodeName,sClassNamePrefix ,false, bDeep); //iChild是整数，用于查找
                            nodeReturn.appendChild(nodeChild);
                        }
                    }
                }
            }

            return nodeReturn;
        } catch(Exception e) {
            LogHelper.error("DOMEx transObject2Node failed", e, DOMEx.class);
            return null;
        }
    }

   /**
    *   transfer a from DOM Node to APP Object, setting attributes through OgnlEx
    *
    *   @param      Node nodeSource source DOM Node
    *   @param      String sClassPackageName package's name
    *   @param      String sClassNamePrefix prefix of the class's short name
    *   @param      boolean bRootClass    is RootClass or not
    *   @param      boolean bDeep    is deep clone or not
    *
    *   @return     Object   APP Object
    */
    public static Object transNode2Object(Node nodeSource, String sClassPackageName, String sClassNamePrefix,
            boolean bRootClass, boolean bDeep) {
        try {
            if(nodeSource == null) {
                LogHelper.debug("DOMEx transNode2Object is failed because nodeSource is null !", DOMEx.class);
                return null;
            }

            //class's short name is the node's name, prefixed for non-root classes
            String sClassShortName = nodeSource.getNodeName();
            if(!bRootClass && (sClassNamePrefix != null) && !"".equals(sClassNamePrefix)) {
                sClassShortName = sClassNamePrefix + sClassShortName;
            }
            String sClassName = ((sClassPackageName != null) && !"".equals(sClassPackageName))
                                ? sClassPackageName + "." + sClassShortName : sClassShortName;

            // getAttributes is called before the class is loaded, so the attribute map and the new
            // object both belong to the same node.
            NamedNodeMap nnmSource = nodeSource.getAttributes();
            Object objReturn = Class.forName(sClassName).newInstance();

            //set node's attribute to object's property
            for(int k = 0; k < nnmSource.getLength(); k++) {
                try {
                    Object oValue = nnmSource.item(k).getNodeValue();
                    //convert the attribute's text to the property's type
                    if(oValue.getClass() == String.class) {
                        oValue = OgnlEx.adaptValueType(objReturn.getClass().getName(), nnmSource.item(k).getNodeName(), oValue + "");
                    }
                    OgnlEx.setValue(nnmSource.item(k).getNodeName(), objReturn, oValue);
                } catch(Exception ex) {
                    LogHelper.warn("DOMEx transNode2Object:set node's attribute to class's field(" + sClassName + "," + nnmSource.item(k).getNodeName() + ").", DOMEx.class);
                }
            }

            //copy textNode/textValue from Source to Destination
            if(bDeep) {
                boolean bExistChildObjects = false;
                try {
                    Field f = objReturn.getClass().getField("childObjects");
                    if(f.getType().getName().equals("wad2.model.BaseStructure")) {
                        bExistChildObjects = true;
                    }
                } //if "childObjects" field is existed
                catch(Exception ex) {
                }

                NodeList nlChild = nodeSource.getChildNodes();
                for(int k = 0; k < nlChild.getLength(); k++) {
                    Node nodeChild = nlChild.item(k);

                    if(nodeChild.getNodeType() == Node.ELEMENT_NODE) {
                        // Children are converted with the same package and prefix. The rule is
                        // always the non-root one, so the prefix is applied below the root.
                        Object objChild = transNode2Object(nodeChild, sClassPackageName, sClassNamePrefix, false, bDeep);

                        boolean bExistSpecialObjects = false;
                        try {
                            Field f = objReturn.getClass().getField(nodeChild.getNodeName());
                            if(f.getType().getName().equals("wad2.model.BaseStructure")) {
                                BaseStructure bs = (BaseStructure)f.get(objReturn);
                                if(bs == null) {
                                    bs = new BaseStructure();
                                }
                                // Unlike the overload above, children are added without a name
                                // key, so duplicates and order are kept as they are in the
                                // document.
                                bs.add(objChild);
                                f.set(objReturn, bs);
                                bExistSpecialObjects = true;
                            } else if(!bExistChildObjects) {
                                LogHelper.warn("DOMEx transNode2Object:needed field \"" + nodeChild.getNodeName()
                                               + "\" at class \"" + sClassName + "\" isn't wad2.model.BaseStructure.", DOMEx.class);
                            }
                        } catch(NoSuchFieldException ex) {
                            if(!bExistChildObjects) {
                                LogHelper.warn("DOMEx transNode2Object:Not exist field \"" + nodeChild.getNodeName()
                                               + "\" at class \"" + sClassName + "\".", DOMEx.class);
                            }
                        } catch(Exception ex) {
                            if(!bExistChildObjects) {
                                LogHelper.warn("DOMEx transNode2Object:set node's attribute to class's field(" + sClassName + "," + nodeChild.getNodeName() + ").", DOMEx.class);
                            }
                        }

                        // As above, each child is also added to childObjects when that field
                        // exists, so it can be held in two structures at once.
                        try {
                            Field f = objReturn.getClass().getField("childObjects");
                            if(f.getType().getName().equals("wad2.model.BaseStructure")) {
                                BaseStructure bs = (BaseStructure)f.get(objReturn);
                                if(bs == null) bs = new BaseStructure();
                                bs.add(objChild);
                                f.set(objReturn, bs);
                            } else if(!bExistSpecialObjects) {
                                LogHelper.warn("DOMEx transNode2Object:needed field \"childObjects\" at class \"" + sClassName + "\" isn't wad2.model.BaseStructure.", DOMEx.class);
                            }
                        } catch(NoSuchFieldException ex) {
                            if(!bExistSpecialObjects) {
                                LogHelper.warn("DOMEx transNode2Object:Not exist field \"childObjects\" at class \"" + sClassName + "\".", DOMEx.class);
                            }
                        } catch(Exception ex) {
                            if(!bExistSpecialObjects) {
                                LogHelper.warn("DOMEx transNode2Object:set node's attribute to class's field(" + sClassName + ",childObjects).", DOMEx.class);
                            }
                        }
                    } else if(nodeChild.getNodeType() == Node.TEXT_NODE) {
                        //only get no white-space's textValue into class's field
                        if((((Text)nodeChild).getData() != null) && !"".equals(((Text)nodeChild).getData().trim())) {
                            try {
                                Field f = objReturn.getClass().getField("textValue");
                                if(f.getType().getName().equals("java.lang.String")) {
                                    f.set(objReturn, ((Text)nodeChild).getData());
                                } else {
                                    LogHelper.warn("DOMEx transNode2Object:needed field \"textValue\" at class \"" + sClassName + "\" isn't java.lang.String.", DOMEx.class);
                                }
                            } catch(NoSuchFieldException ex) {
                                LogHelper.warn("DOMEx transNode2Object:Exist TEXT_NODE,but not exist field \"textValue\" at class \"" + sClassName + "\".", DOMEx.class);
                            } catch(Exception ex) {
                                LogHelper.warn("DOMEx transNode2Object:Exist TEXT_NODE,set node's attribute to class's field(" + sClassName + ",textValue).", DOMEx.class);
                            }
                        }
                    } else if(nodeChild.getNodeType() == Node.CDATA_SECTION_NODE && (((CDATASection)nodeChild).getData() != null)
                            && !"".equals(((CDATASection)nodeChild).getData().trim())) {
                        //only get no white-space's CDATAValue into class's field
                        try {
                            Field f = objReturn.getClass().getField("textValue");
                            if(f.getType().getName().equals("java.lang.String")) {
                                f.set(objReturn, ((CDATASection)nodeChild).getData());
                            } else {
                                LogHelper.warn("DOMEx transNode2Object:needed field \"textValue\" at class \"" + sClassName + "\" isn't java.lang.String.", DOMEx.class);
                            }
                        } catch(NoSuchFieldException ex) {
                            LogHelper.warn("DOMEx transNode2Object:Exist CDATA_SECTION_NODE,but not exist field \"textValue\" at class \"" + sClassName + "\".", DOMEx.class);
                        } catch(Exception ex) {
                            LogHelper.warn("DOMEx transNode2Object:Exist CDATA_SECTION_NODE,set node's attribute to class's field(" + sClassName + ",textValue).", DOMEx.class);
                        }
                    }
                }
            }
            return objReturn;
        } catch(Exception e) {
            LogHelper.error("DOMEx transNode2Object failed", e, DOMEx.class);
            return null;
        }
    }

   /**
    *   transfer a from APP Object to DOM Node, using the class's short name as node name
    *
    *   @param      Document doc Document
    *   @param      Object objSource source APP Object
    *   @param      String sClassNamePrefix prefix removed from the class's short name
    *   @param      bRootClass   is RootObject or not
    *   @param      boolean bDeep    is deep clone or not
    *
    *   @return     Node   DOM Node
    */
    public static Node transObject2Node(Document doc, Object objSource, String sClassNamePrefix, boolean bRootClass,
            boolean bDeep) {
        try {
            if(objSource == null) {
                LogHelper.debug("DOMEx transObject2Node is failed because objSource is null !", DOMEx.class);
                return null;
            }

            //get the class name's short format as node's name
            String sClassName = objSource.getClass().getName();
            String sClassShoreName = (sClassName.lastIndexOf(".") > 0) ? sClassName.substring(sClassName.lastIndexOf(".") + 1) : sClassName;
            String sNodeName = sClassShoreName;
            // The prefix is only stripped for non-root objects, and only when the name is strictly
            // longer than the prefix and starts with it.
            if(!bRootClass && (sClassNamePrefix != null) && !"".equals(sClassNamePrefix) && (sNodeName.length() > sClassNamePrefix.length())
                    && sNodeName.substring(0, sClassNamePrefix.length()).equals(sClassNamePrefix)) {
                sNodeName = sNodeName.substring(sClassNamePrefix.length());
            }

            //class is containned childObjects of BaseStructure?
            boolean bExistChildObjects = false;
            // When childObjects exists, it is the only BaseStructure written out, which avoids the
            // double placement made by transNode2Object.
            try {
                Field f = objSource.getClass().getField("childObjects");
                if(f.getType().getName().equals("wad2.model.BaseStructure")) {
                    bExistChildObjects = true;
                }
            } //if "childObjects" field is existed
            catch(Exception ex) {
            }

            //creat a new node as return
            Node nodeReturn = doc.createElement(sNodeName);

            //set object's field to node's attribute
            Field[] fds = objSource.getClass().getFields();
            for(int iField = 0; iField < fds.length; iField++) {
                Field f = fds[iField];
                if(f.get(objSource) != null) {
                    if(f.getType().getName().equals("java.lang.String") && !"".equals(f.get(objSource) + "")) {
                        //String type to node's TEXT_NODE if field's name is "textValue"
                        if("textValue".equals(f.getName())) {
                            // textValue becomes a CDATA child; all other non-empty String fields
                            // become attributes.
                            nodeReturn.appendChild(doc.createCDATASection(f.get(objSource) + ""));
                        }
                        //String type to node's Attribute if field's name isn't "textValue"
                        else {
                            ((Element)nodeReturn).setAttribute(f.getName(), f.get(objSource) + "");
                        }
                    }
                    //Integer or Boolean type to node's Attribute
                    else if((Number.class.isAssignableFrom(f.getType()) || f.getType().getName().equals("java.lang.Boolean")) && !"".equals(f.get(objSource) + "")) {
                        ((Element)nodeReturn).setAttribute(f.getName(), f.get(objSource) + "");
                    }
                    //BaseStructure type to node's Child
                    else if(bDeep && f.getType().getName().equals("wad2.model.BaseStructure") && (!bExistChildObjects || "childObjects".equals(f.getName()))) {
                        BaseStructure bs = (BaseStructure)f.get(objSource);
                        for(int iChild = 0; (bs != null) && (iChild < bs.size()); iChild++) {
                            Node nodeChild = transObject2Node(doc, bs.get(iChild), sClassNamePrefix, false, bDeep);
                            nodeReturn.appendChild(nodeChild);
                        }
                    }
                }
            }

            return nodeReturn;
        } catch(Exception e) {
            LogHelper.error("DOMEx transObject2Node failed", e, DOMEx.class);
            return null;
        }
    }

   /**
    *   transfer a from APP Object to DOM Node
    *
    *   @param      Document doc Document
    *   @param      Object objRefChild source APP Object
    *   @param      Object objParent   parent's object
    *   @param      String sClassNamePrefix(class's short name=sRootClassFullName.substring(sClassNamePrefix.length())
    *   @param      bRootClass   is RootObject or not
    *   @param      boolean bDeep    is deep
    *
    *   @return     Node   DOM Node
    *   @see        Object
    *   @see        Document
    *   @see        Node
    *   @see        Field
    *   @see        BaseStructure
    *   @see        Exception
    */
    private static Node transObject2NodeWithoutRef(Document doc, Object objRefChild,
            Object objParent, String sClassNamePrefix, boolean bRootClass, boolean bDeep) {
        try {
            if((objRefChild == null) || (objParent == null)) {
                LogHelper.debug("DOMEx transObject2Node is failed because objRefChild or objParent is null !", DOMEx.class);
                return null;
            }

            //refChild and parent must be the same class
            if(!objRefChild.getClass().getName().equals(objParent.getClass().getName())) {
                LogHelper.debug("DOMEx transObject2Node is failed because objRefChild.class<>objParent.class !", DOMEx.class);
                return null;
            }

            //get the class name's short format
            String sClassName = objRefChild.getClass().getName();
            String sClassShoreName = (sClassName.lastIndexOf(".") > 0) ? sClassName.substring(sClassName.lastIndexOf(".") + 1) : sClassName;

            //get the node name
            String sNodeName = sClassShoreName;
            if(!bRootClass && (sClassNamePrefix != null) && !"".equals(sClassNamePrefix) && (sNodeName.length() > sClassNamePrefix.length()) && sNodeName.substring(0, sClassNamePrefix.length()).equals(sClassNamePrefix)) {
                sNodeName = sNodeName.substring(sClassNamePrefix.length());
            }

            //class is containned childObjects of BaseStructure?
            boolean bExistChildObjects = false;
            try {
                Field f = objRefChild.getClass().getField("childObjects");
                if(f.getType().getName().equals("wad2.model.BaseStructure")) {
                    bExistChildObjects = true;
                }
            } //if "childObjects" field is existed
            catch(Exception ex) {
            }

            //creat a new node as return
            Node nodeReturn = doc.createElement(sNodeName);

            //set object's field to node's attribute
            Field[] fdsChild = objRefChild.getClass().getFields();
            for(int iField = 0; iField < fdsChild.length; iField++) {
                Field fd = fdsChild[iField];
                // The parent's value is turned into a string too, so a null parent field compares
                // as "null" and any set child value counts as different.
                if(fd.get(objRefChild) != null) {
                    //String type to node's attribute value if child's field value != parent's field value
                    if(fd.getType().getName().equals("java.lang.String") && !"".equals(fd.get(objRefChild) + "") && !(fd.get(objRefChild) + "").equals(fd.get(objParent) + "")) {
                        //Me<>Parent
                        if("textValue".equals(fd.getName())) {
                            nodeReturn.appendChild(doc.createCDATASection(fd.get(objRefChild) + ""));
                        } else {
                            ((Element)nodeReturn).setAttribute(fd.getName(), fd.get(objRefChild) + "");
                        }
                    }
                    //Integer or Boolean type to node's Attribute if child's field value<>parent's field value
                    else if((Number.class.isAssignableFrom(fd.getType()) || fd.getType().getName().equals("java.lang.Boolean")) && !"".equals(fd.get(objRefChild) + "") && !(fd.get(objRefChild) + "").equalsIgnoreCase(fd.get(objParent) + "")) {
                        ((Element)nodeReturn).setAttribute(fd.getName(), fd.get(objRefChild) + "");
                    }
                    //BaseStructure type to node's Child
                    else if(bDeep && fd.getType().getName().equals("wad2.model.BaseStructure") && (!bExistChildObjects || "childObjects".equals(fd.getName()))) {
                        BaseStructure bsChild = (BaseStructure)fd.get(objRefChild);
                        BaseStructure bsParent = (BaseStructure)fd.get(objParent);
                        // Children are matched by key: each key of the child structure is looked
                        // up in the parent's structure under the same key. keyList() is called
                        // again on each pass and in the loop test.
                        for(int iChild = 0; (bsChild != null) && (iChild < bsChild.keyList().length); iChild++) {
                            // A child key missing on the parent side gives a null parent. The
                            // recursion then returns null, and appendChild(null) throws into the
                            // outer catch.
                            Node nodeChild = transObject2NodeWithoutRef(doc, bsChild.get(bsChild.keyList()[iChild]), bsParent.get(bsChild.keyList()[iChild]), sClassNamePrefix, false, bDeep);
                            nodeReturn.appendChild(nodeChild);
                        }
                    }
                }
            }

            return nodeReturn;
        } catch(Exception e) {
            LogHelper.error("DOMEx transObject2Node failed", e, DOMEx.class);
            return null;
        }
    }

  /**
   *   copy fields from a Object to another Object
   *
   *   @param      Object objSource   source APP Object
   *   @param      Object objDestinatin   destination APP Object
   *
   *   @return     Object  destination APP Object
   *   @see      Object
   */
  public static Object copyObjectField(Object objDestination, Object objSource) {
	try
	{
	   if(objSource == null) {
			LogHelper.debug("DOMEx copyObjectField is failed because objSource is null !",DOMEx.class);
			return null;
		 }

		 Field[] fds = objSource.getClass().getFields(); 
		 // A field that is missing on the destination, or whose value cannot be assigned, is
		 // logged and skipped; the other fields are still copied.
		 for(int iField = 0; ((fds != null) && (iField < fds.length)); iField++) {

			 //get source Field
			 Field fSource = fds[iField];

			 try{
				 //get destination Field
				 Field fDestination = objDestination.getClass().getField(fSource.getName());

				 //assign the field's value
				 fDestination.set(objDestination, fSource.get(objSource));

			 } catch (NoSuchFieldException ex) {
				 LogHelper.error("No Such Field.(" + fSource.getName(), ex, DOMEx.class);
			 }  catch (IllegalArgumentException ex) {
				 LogHelper.error("Illegal Argument.(" + fSource.getName(), ex, DOMEx.class);
			 }  catch (IllegalAccessException ex) {
				 LogHelper.error("Illegal Access.(" + fSource.getName(), ex, DOMEx.class);
			 }
		 }
		 
		 return objDestination;

	}  catch(Exception e) {
		LogHelper.error("DOMEx copyObjectField failed", e, DOMEx.class);
		return null;
	}
  }

    public static void main(String[] args) {
        try {
            Document doc = DOMEx.loadXMLFile("C:/jboss/xmlAMS/menu.xml");
            Object obj = DOMEx.transNode2Object(doc.getDocumentElement().getFirstChild().getNextSibling(), "wad2.vdm", "menu_", true, true);
            Node node = DOMEx.transObject2Node(doc, obj, "menu_", true, true);
            String s = DOMEx.transNode2String(node);
            LogHelper.debug(s, DOMEx.class);
        } catch(Exception ex) {
            LogHelper.debug("wwwwwwwwwww", DOMEx.class);
        }
    }

}
