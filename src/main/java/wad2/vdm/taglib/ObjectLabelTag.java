/*
 * Turns JSP attributes into an ObjectLabel model for rendering through getVdmObject, using the
 * same flag-then-inherit scheme as the other field tags. Explicitly given class, readonly and
 * enableBlank values are marked, and doStartTag fills the rest from the enclosing tag before
 * delegating. The label text lives in displayName, which the title and value setters both write,
 * so whichever of them runs last wins.
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

import wad2.model.BaseStructure;
import wad2.vdm.ObjectAbstract;
import wad2.vdm.ObjectLabel;

public class ObjectLabelTag extends ObjectAbstractListTag {

    private ObjectLabel fObject = new ObjectLabel();

    /**
     * Stores the value in the superclass first and then copies back what getValue returns, so
     * displayName receives the superclass's result rather than the raw attribute.
     */
    public void setValue(String value) {
        super.setValue(value);
        fObject.displayName = super.getValue();
    }

    public void setName(String value) {
        fObject.name = value;
    }

    public void setTitle(String value) {
        fObject.displayName = value;
    }

    /**
     * Unlike the input tags, width here fills objectWidth, not width.
     */
    public void setWidth(String value) {
        fObject.objectWidth = value;
    }

    public void setHidden(String value) {
        fObject.hidden = value;
    }

    public void setEnableBlank(String value) {
        setInitPropFlag("enableBlank");
        fObject.enable_blank = value;
    }

    public void setClass(String value) {
        setClassName(value);
    }

    public void setClassName(String value) {
        setInitPropFlag("className");
        fObject.className = value;
    }

    public void setClassReadonly(String value) {
        setInitPropFlag("classReadonly");
        fObject.classNameReadonly = value;
    }

    public void setClassNotBlank(String value) {
        setInitPropFlag("classNotBlank");
        fObject.classNameNotBlank = value;
    }

    // 扩展属性
    public void setOthers(String value) {
        fObject.extendProperties = value;
    }

    public void setReadonly(String value) {
        setInitPropFlag("readonly");
        fObject.readonly = value;
    }

    // 由表达式求值得到的VDM对象
    public void setVdmObject(Object value) throws JspException {
        // The evaluated object must be an ObjectLabel, and setter values on the replaced model are
        // lost.
        fObject = (ObjectLabel) ExpressionEvaluatorManager.evaluate("fObject", value.toString(),
                Object.class, this, pageContext);
    }

    protected ObjectAbstract getVdmObject() {
        return fObject;
    }

    public int doStartTag() throws JspException {
        // 未设置的className、classReadonly、classNotBlank、readonly、enableBlank继承父节点对应属性
        if (!hasInit("className")) {
            setClass(super.getParentClassName()); // 如果没有初始化，获取父节点className的值
        }
        if (!hasInit("classReadonly")) {
            setClassReadonly(super.getParentClassReadonly()); // 如果没有初始化，获取父节点classReadonly的值
        }
        if (!hasInit("classNotBlank")) {
            setClassNotBlank(super.getParentClassNotBlank()); // 如果没有初始化，获取父节点classNotBlank的值
        }
        // A non-empty name selects the parent's per-field readonly setting; otherwise the parent's
        // general one is used.
        if (!hasInit("readonly")) {
            // 若界面指定了对象的VDM，则以VDM为参照
            if (fObject.name != null && !"".equals(fObject.name)) {
                setReadonly(super.getParentReadonly(fObject.name));
            } else {
                setReadonly(super.getParentReadonly());
            }
        }
        if (!hasInit("enableBlank")) {
            setEnableBlank(super.getParentEnableBlank(fObject.name)); // 如果没有初始化，获取父节点的enableBlank VDM
        }
        BaseStructure bsDicMap = parseList();
        if (bsDicMap != null && bsDicMap.size() > 0) {
            fObject.constant = bsDicMap;
        }
        return super.doStartTag();
    }

    /**
     * Writes displayName to the page output and continues with the page. A null displayName prints
     * as "null", and any failure is rethrown as JspException.
     */
    public int doEndTag2() throws JspException {
        try {
            JspWriter out = pageContext.getOut();
            out.print(fObject.displayName);
            return Tag.EVAL_PAGE;
        } catch (Exception e) {
            throw new JspException(e);
        }
    }

}
