/*
 * Maps JSP attributes onto an ObjectInput model that the inherited rendering reads through
 * getVdmObject. Setters copy strings into model fields, and those for className, classReadonly,
 * classNotBlank, readonly and enableBlank also mark their attribute as explicitly given. In
 * doStartTag each unmarked one of those is taken from the enclosing tag. Any non-empty list from
 * parseList becomes the model's constant, and control then passes to the superclass.
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

import wad2.model.BaseStructure;
import wad2.vdm.ObjectAbstract;
import wad2.vdm.ObjectInput;

public class ObjectInputTag extends ObjectAbstractListTag {

    /**
     * Model written by every setter; a setVdmObject call discards it in favour of the evaluated
     * instance.
     */
    private ObjectInput fObject = new ObjectInput();

    public void setName(String value) {
        fObject.name = value;
    }

    public void setTitle(String value) {
        fObject.displayName = value;
    }

    /**
     * Range and length limits are kept as raw strings and handed to the model without parsing.
     */
    public void setMaxValue(String value) {
        fObject.max_value = value;
    }

    public void setMinValue(String value) {
        fObject.min_value = value;
    }

    public void setMaxLength(String value) {
        fObject.max_length = value;
    }

    public void setMinLength(String value) {
        fObject.min_length = value;
    }

    public void setValidate(String value) {
        fObject.validate_type = value;
    }

    // 是否允许为空
    public void setEnableBlank(String value) {
        // The flag stops doStartTag from overwriting this value with the parent's.
        setInitPropFlag("enableBlank");
        fObject.enable_blank = value;
    }

    public void setHidden(String value) {
        fObject.hidden = value;
    }

    public void setReadonly(String value) {
        setInitPropFlag("readonly");
        fObject.readonly = value;
    }

    public void setTitleWidth(String value) {
        fObject.displayWidth = value;
    }

    public void setRowSpan(String value) {
        fObject.gridRows = value;
    }

    public void setObjectWidth(String value) {
        fObject.objectWidth = value;
    }

    public void setWidth(String value) {
        fObject.width = value;
    }

    public void setHeight(String value) {
        fObject.height = value;
    }

    /**
     * Same as setClassName, including setting the className flag.
     */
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

    // 数据源类型
    public void setSource(String value) {
        fObject.sourceType = value;
    }

    // 数据源名称
    public void setSourceName(String value) {
        fObject.sourceName = value;
    }

    public void setDefaultValue(String value) {
        fObject.defaultValue = value;
    }

    // 扩展属性
    public void setOthers(String value) {
        fObject.extendProperties = value;
    }

    // 由表达式求值得到的VDM对象
    public void setVdmObject(Object value) throws JspException {
        // The expression result must be an ObjectInput or the cast fails, and values set earlier
        // on the old model are dropped.
        fObject = (ObjectInput) ExpressionEvaluatorManager.evaluate("fObject", value.toString(),
                Object.class, this, pageContext);
    }

    protected ObjectAbstract getVdmObject() {
        return fObject;
    }

    /**
     * Attribute setters have run before this, so fObject.name is available for the name-keyed
     * readonly and enableBlank lookups.
     */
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
        // A non-empty name asks the parent for that field's readonly value; otherwise the parent's
        // general readonly value applies.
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
        // Only a non-empty result from parseList is copied into constant, and null or empty leaves
        // the field as it was.
        BaseStructure bsDicMap = parseList();
        if (bsDicMap != null && bsDicMap.size() > 0) {
            fObject.constant = bsDicMap;
        }
        return super.doStartTag();
    }
}
