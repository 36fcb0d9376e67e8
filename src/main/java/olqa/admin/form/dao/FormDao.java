/*
 * Reads and edits the business-form XML configuration, held as one DOM document. In it, busi
 * elements named by their name attribute contain form elements, which contain button and subform
 * elements, each keyed by a uuid attribute. The constructor loads the document once, and every
 * method works on that in-memory tree. Writes change the tree and then save the whole document to
 * _filePath in GB2312, while reads turn nodes into Business, Form or Button objects through
 * elementToObject. Nothing here reloads the file, so changes made outside this instance are not
 * seen.
 */
package olqa.admin.form.dao;

import java.util.ArrayList;

import olqa.admin.form.bo.Business;
import olqa.admin.form.bo.Button;
import olqa.admin.form.bo.Form;
import olqa.admin.form.bo.IButton;
import olqa.admin.form.bo.IForm;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import wad2.util.ConfigValue;
import wad2.util.DOMEx;
import wad2.util.ustc.UuidGenerate;

public class FormDao {

    protected static Log log = LogFactory.getLog(FormDao.class); 

    /**
     * The one tree every method reads and edits; writes change it before saving, so if
     * saveDocument throws, the change stays in memory.
     */
    private Document _document;
    /**
     * Every save writes here; its initializer runs before the constructor body, which also passes
     * it to ConfigValue to find the file it loads.
     */
    private String _filePath = ConfigValue.getApplicationWadConfigXML("functions/BusinessForm.xml");

    public FormDao() {
        _document = DOMEx.loadXMLFile(ConfigValue.getApplicationWadConfigXML(_filePath ));
    }

    /**
     * Lists every busi element in document order, each built as a Business.
     */
    public ArrayList getAllBusiness(){
        ArrayList result = new ArrayList();
        NodeList list = _document.getElementsByTagName("busi");
        int len = list.getLength();
        for( int i=0; i<len; i++){
            Node n = list.item(i);
            if( "busi".equalsIgnoreCase(n.getNodeName()) ){
                Business b = (Business)elementToObject( n, Business.class );
                result.add(b);
            }
        }
        return result;
    }

    /**
     * Removes the form with this uuid from the named business and saves at once; it returns true
     * or throws, any failure being logged and replaced by an Exception whose message carries the
     * uuid.
     */
    public boolean deleteForm( String uuid, String busi ) throws Exception {
        boolean result = false;
        try {
            Element nodeBusi = (Element)DOMEx.findNodeByAttribute(_document.getElementsByTagName("busi"), "name", busi );
            Element oldNode = (Element)DOMEx.findNodeByAttribute(nodeBusi.getChildNodes(), "uuid", uuid );
            nodeBusi.removeChild(oldNode);
            DOMEx.saveDocument(_document, "GB2312", _filePath, null, null, true );
            result = true;
        } catch ( Exception e ){
            log.error(e);
            throw new Exception("删除表单" + uuid + "时发生错误！");
        }
        return result;
    }
    /**
     * Updates replace the old form node with a fresh one at the end of its business, so a form's
     * position changes on each save. Errors are logged and rethrown unchecked.
     */
    public String saveForm( IForm form ) {
        boolean isNew = false;
        String busi = form.getBusi();
        String uuid = form.getUuid();
        try {
            Element nodeBusi = (Element)DOMEx.findNodeByAttribute(_document.getElementsByTagName("busi"), "name", busi );
            // An empty or missing uuid marks a new form; the generated uuid is set on form before
            // formToElement so the new element carries it, and it is also what the method returns.
            if( null == uuid || "".equals(uuid)){
                uuid = UuidGenerate.generator();
                form.setUuid(uuid);
                isNew = true;
            }
            // For an update the uuid is looked up only among this business's children, so the form
            // must already belong to the business named by form.getBusi().
            Element oldNode = (Element)DOMEx.findNodeByAttribute(nodeBusi.getChildNodes(), "uuid", uuid );
            Element node = this.formToElement(form);
            // 原表单节点的按钮和子表单随之移到新节点
            for( Node n = isNew ? null : oldNode.getFirstChild(); null != n; ){
                // The next sibling is read before appendChild, because moving n into the new node
                // detaches it from oldNode and its own getNextSibling would then no longer lead
                // through the old children.
                Node next = n.getNextSibling();
                // Only button and subform children move; anything else, such as whitespace text,
                // is discarded with the old node.
                if( "button".equalsIgnoreCase(n.getNodeName()) || "subform".equalsIgnoreCase(n.getNodeName()) ){
                    node.appendChild(n);
                }
                n = next;
            }
            // The old node is removed only once the new one is built, and both changes are saved
            // together.
            if( !isNew ){
                nodeBusi.removeChild(oldNode);
            }
            nodeBusi.appendChild(node);
            DOMEx.saveDocument(_document, "GB2312", _filePath, null, null, true );
        } catch (Exception e) {
            log.error(e);
            e.printStackTrace();
            throw new RuntimeException("保存表单" + uuid + "时发生错误！", e);
        }
        return uuid;
    }

    /**
     * Searches form elements across all businesses by uuid; subform copies have another tag, so
     * they are never matched.
     */
    public Form getForm(String uuid) {
        Node n = DOMEx.findNodeByAttribute(_document.getElementsByTagName("form"), "uuid", uuid);
        Form f = (Form)elementToObject(n, Form.class);
        return f;
    }

    /**
     * Every element child of the business becomes a Form, and the type check skips the text nodes
     * between elements; nothing here catches, so a failure reaches the caller, where
     * FormServiceImpl turns it into an empty list.
     */
    public ArrayList getFormsByBusi(String busi) {
        ArrayList result = new ArrayList();
        Node busiNode = DOMEx.findNodeByAttribute(_document.getElementsByTagName("busi"), "name", busi );
        NodeList list = busiNode.getChildNodes();
        int len = list.getLength();
        for( int i=0; i<len; i++){
            Node n = list.item(i);
            if( n.getNodeType() == Node.ELEMENT_NODE ){
                Form f = (Form)elementToObject(n, Form.class);
                result.add(f);
            }
        }
        return result;
    }

    /**
     * Only these eight attributes are written; saveForm moves the button and subform children of
     * a replaced form over.
     */
    protected Element formToElement(IForm form) {
        // Created from _document so it can be inserted into that tree; appendChild rejects a node
        // owned by another Document.
        Element e = _document.createElement("form");
        e.setAttribute( "uuid", form.getUuid() );
        e.setAttribute( "busi", form.getBusi() );
        e.setAttribute( "displayName", form.getDisplayName() );
        e.setAttribute( "mode", form.getMode() );
        e.setAttribute( "name", form.getName() );
        e.setAttribute( "vdmName", form.getVdmName() );
        e.setAttribute( "vdmXml", form.getVdmXml() );
        e.setAttribute( "templateId", form.getTemplateId() );
        return e;
    }
    /**
     * The button joins the form its getIForm() names, as a button element of its non-empty
     * String fields, and gets a generated uuid when it has none.
     */
    public String addButton( IButton button ) throws Exception {
        // Looks only among form elements, so a subform copy can never be the target, whatever its
        // uuid; nothing here catches, and FormServiceImpl turns a failure into null.
        Node formNode = DOMEx.findNodeByAttribute(_document.getElementsByTagName("form"), "uuid", button.getIForm().getUuid());
        if( null == button.getUuid() || "".equals(button.getUuid()) ){
            // The uuid is set before conversion so that the button element carries the same value
            // this method returns.
            button.setUuid(UuidGenerate.generator());
        }
        formNode.appendChild(DOMEx.transObject2Node(_document, button, "button", "", true, false));
        DOMEx.saveDocument(_document, "GB2312", _filePath, null, null, true );
        return button.getUuid();
    }

    /**
     * The form saved with this uuid joins, as a subform element with the form's attributes, the
     * first other form of its business; false when there is none or the form is already its
     * subform.
     */
    public boolean addSubForm( String subFormUuid ) throws Exception {
        Element subForm = (Element)DOMEx.findNodeByAttribute(_document.getElementsByTagName("form"), "uuid", subFormUuid);
        // Example: in a business holding forms A, B and C, adding B scans from A, an element other
        // than B, so B goes under A; adding A skips A itself and puts it under B.
        Node parent = subForm.getParentNode().getFirstChild();
        while( null != parent && (parent.getNodeType() != Node.ELEMENT_NODE || parent == subForm) ){
            parent = parent.getNextSibling();
        }
        // The uuid check over the parent's children rejects a second copy of the same subform.
        if( null == parent || null != DOMEx.findNodeByAttribute(parent.getChildNodes(), "uuid", subFormUuid) ){
            return false;
        }
        Element node = _document.createElement("subform");
        // All attributes are copied at this moment, so the subform is a snapshot: later saveForm
        // calls rewrite only the form element and never update it.
        NamedNodeMap attrs = subForm.getAttributes();
        for( int i=0; i<attrs.getLength(); i++ ){
            node.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        parent.appendChild(node);
        DOMEx.saveDocument(_document, "GB2312", _filePath, null, null, true );
        return true;
    }

    /**
     * Removes the element of this tag (button or subform) with this uuid from its form; a missing
     * one surfaces as an exception.
     */
    public boolean deleteFormChild( String tagName, String uuid ) throws Exception {
        // getElementsByTagName searches the whole document, so the uuid is matched across every
        // form, not within one.
        Node n = DOMEx.findNodeByAttribute(_document.getElementsByTagName(tagName), "uuid", uuid);
        n.getParentNode().removeChild(n);
        DOMEx.saveDocument(_document, "GB2312", _filePath, null, null, true );
        return true;
    }

    /**
     * Shared by all readers, so Business, Form and Button objects are all built by the same DOMEx
     * conversion, given the class's full name.
     */
    protected Object elementToObject( Node n, Class clazz ){
        Object f = DOMEx.transNode2Object(n, clazz.getName(), "", "", true, true);
        return f;
    }

    /**
     * Direct children named button become Button objects; any failure is logged, and the list
     * built so far, possibly empty, is returned instead of an exception.
     */
    public ArrayList getFormButtons(String formUuid) {
        ArrayList result = new ArrayList();
        try {
            Node formNode = DOMEx.findNodeByAttribute(_document.getElementsByTagName("form"), "uuid", formUuid);
            NodeList list = formNode.getChildNodes();
            int len = list.getLength();
            for( int i=0; i<len; i++){
                Node n = list.item(i);
                if( "button".equalsIgnoreCase(n.getNodeName()) ){
                    Button f = (Button)elementToObject(n, Button.class);
                    result.add(f);
                }
            }
        } catch (Exception e) {
            log.error(e);
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each subform element becomes a Form from the attributes addSubForm copied, so its uuid is
     * that of the form it refers to; failures are handled as in getFormButtons.
     */
    public ArrayList getFormSubForms(String formUuid) {
        ArrayList result = new ArrayList();
        try {
            Node formNode = DOMEx.findNodeByAttribute(_document.getElementsByTagName("form"), "uuid", formUuid);
            NodeList list = formNode.getChildNodes();
            int len = list.getLength();
            for( int i=0; i<len; i++){
                Node n = list.item(i);
                if( "subform".equalsIgnoreCase(n.getNodeName()) ){
                    Form f = (Form)elementToObject(n, Form.class);
                    result.add(f);
                }
            }
        } catch (Exception e) {
            log.error(e);
            e.printStackTrace();
        }
        return result;
    }
}
