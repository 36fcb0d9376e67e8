/*
 * Prints a row number inside the nearest enclosing FormIteratorTag, offset by the start attribute;
 * it has no VDM model.
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import wad2.helper.LogHelper;
import wad2.vdm.ObjectAbstract;

public class ObjectRowNumberTag extends ObjectAbstractTag {

    /**
     * Caches the ancestor found by findParentIteratorTag; setParent clears it so that a reused
     * handler looks up its new position again.
     */
    private FormIteratorTag parentIterator = null;

    private int start = 1;

    public void setParent(Tag t) {
        super.setParent(t);
        parentIterator = null;
    }

    public void setStart(int value) {
        this.start = value;
    }

    public void setVdmObject(Object value) throws JspException {
        throw new JspException("NoSuchMethodException,ObjecRowNumberTag is not a vdm object");
    }

    protected ObjectAbstract getVdmObject() {
        LogHelper.error("NoSuchMethodException", new Exception(
                "ObjecRowNumberTag is not a vdm object"), this.getClass());
        return null;
    }

    /**
     * Walks up the parent chain and caches the first FormIteratorTag it finds, returning null when
     * there is none.
     */
    private FormIteratorTag findParentIteratorTag() {
        if (parentIterator != null) {
            return parentIterator;
        }
        Object objParent = this.getParent();
        while (objParent != null) {
            if (objParent instanceof FormIteratorTag) {
                parentIterator = (FormIteratorTag) objParent;
                return parentIterator;
            }
            objParent = ((Tag) objParent).getParent();
        }
        return null;
    }

    public int doEndTag() throws JspException {
        try {
            JspWriter out = pageContext.getOut();
            FormIteratorTag fitTag = findParentIteratorTag();
            if (fitTag != null) {
                // With start 1, an iterator start of 0 and current 4, this prints 5. Outside an
                // iterator nothing is printed.
                out.print(start + fitTag.getCurrent() - fitTag.getStart());
            }
            return Tag.EVAL_PAGE;
        } catch (Exception e) {
            throw new JspException(e);
        }
    }
}
