/*
 * Emits a hidden primary-key field whose name gets a "wadPk." segment and whose value is the
 * source name, then lets the superclass render it.
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;

import wad2.vdm.ObjectAbstract;
import wad2.vdm.ObjectInput;

public class ObjectPkTag extends ObjectAbstractTag {

    private ObjectInput fObject = new ObjectInput();

    private String name = "";

    private String sourceName = "";

    public void setName(String value) {
        name = value;
    }

    public void setSourceName(String value) {
        sourceName = value;
    }

    public void setVdmObject(Object value) throws JspException {
        // Always fails, since this tag builds its own model instead of accepting one.
        throw new JspException("NoSuchMethodException,ObjectPkTag is not a vdm object");
    }

    protected ObjectAbstract getVdmObject() {
        return fObject;
    }

    /**
     * For name "order.id", the split at the last dot gives parent "order." and column "id", so the
     * field becomes "order.wadPk.id". A name without a dot becomes "wadPk.id".
     */
    public int doEndTag() throws JspException {
        try {
            String strParent = "";
            String strColumnName = name;
            if (strColumnName != null && strColumnName.lastIndexOf('.') > -1) {
                strParent = strColumnName.substring(0, strColumnName.lastIndexOf('.'));
                strColumnName = strColumnName.substring(strColumnName.lastIndexOf('.') + 1);
                strParent = strParent + ".";
            }
            fObject.hidden = "true";
            fObject.name = strParent + "wadPk." + strColumnName;
            super.setValue(sourceName);
            fObject.defaultValue = "";

            super.doEndTag();

            return this.EVAL_PAGE;
        } catch (Exception e) {
            throw new JspException(e);
        }
    }
}
