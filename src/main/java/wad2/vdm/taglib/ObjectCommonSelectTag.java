/*
 * Collects JSP attribute values into an ObjectCommonSelect model that the inherited rendering
 * reads through getVdmObject. Most setters copy a string straight into a model field, but the
 * className, classReadonly, classNotBlank, readonly and enableBlank setters also flag their
 * attribute as given. doStartTag fills each unflagged one of those from the enclosing tag, puts a
 * non-empty parseList result into the constant, and then hands off to the superclass. setVdmObject
 * can instead supply the whole model from an expression.
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

import wad2.model.BaseStructure;
import wad2.util.WebWorkEx;
import wad2.vdm.ObjectAbstract;
import wad2.vdm.ObjectCommonSelect;

public class ObjectCommonSelectTag extends ObjectAbstractListTag {

    /**
     * Model that every setter writes into; getVdmObject exposes it to the superclass, and
     * setVdmObject can swap it for another instance.
     */
    private ObjectCommonSelect fObject = new ObjectCommonSelect();

    public void setName(String value) {
        fObject.name = value;
    }

    public void setTitle(String value) {
        fObject.displayName = value;
    }

    // 是否允许为空
    public void setEnableBlank(String value) {
        // The flag makes doStartTag skip the parent lookup, so an explicit value is not
        // overwritten by the inherited one.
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

    public void setSize(String value) {
        fObject.size = value;
    }

    public void setMultiple(String value) {
        fObject.multiple = value;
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

    public void setWadFunction(String value) {
        fObject.function = value;
    }

    public void setWadFunctionXML(String value) {
        fObject.functionXML = value;
    }

    public void setWadTcode(String value) {
        fObject.tcode = value;
    }

    public void setWidth(String value) {
        fObject.width = value;
    }

    public void setHeight(String value) {
        fObject.height = value;
    }

    /**
     * Alias for the class attribute; it routes through setClassName, so the className flag is set
     * as well.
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

    // 在脚本事件“onchange”中加入动作
    public void setOnchange(String value) {
        fObject.onchange = value;
    }

    // 扩展属性
    public void setOthers(String value) {
        fObject.extendProperties = value;
    }

    public void setDicHelperClass(String value) {
        fObject.dicHelperClass = value;
    }

    public void setDicHelperMethod(String value) {
        fObject.dicHelperMethod = value;
    }

    /**
     * Evaluates the attribute as an expression in the page context and casts the result to
     * BaseStructure, so a result of another type raises ClassCastException. A non-empty parseList
     * result in doStartTag later takes its place.
     */
    public void setConstant(Object value) throws JspException {
        fObject.constant = (BaseStructure) ExpressionEvaluatorManager.evaluate("constant", value
                .toString(), Object.class, this, pageContext);
    }

    /**
     * Replaces the whole model with the evaluated object, so values stored by setters on the
     * previous instance are no longer rendered.
     */
    public void setVdmObject(Object value) throws JspException {
        fObject = (ObjectCommonSelect) ExpressionEvaluatorManager.evaluate("fObject", value
                .toString(), Object.class, this, pageContext);
    }

    protected ObjectAbstract getVdmObject() {
        return fObject;
    }

    public void setLayerOneChildrenName(String value) {
        fObject.setLayerOneChildrenName(value);
    }

    public void setIsLinkage(String value) {
        fObject.setIsLinkage(value);
    }

    public void setParentValue(String value) {
        if (value != null && value.indexOf("ww@") == 0) {
            Object objValue = WebWorkEx.getValueFromOgnlValueStack(pageContext, value
                    .substring(3));
            fObject.setParentValue(objValue == null ? null : objValue + "");
        } else {
            fObject.setParentValue(value);
        }

    }

    /**
     * Relies on name already being set, because the readonly and enableBlank lookups in the parent
     * are keyed by it.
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
        // A non-empty name asks the parent for that field's readonly setting; otherwise the
        // parent's general readonly setting is used.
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
        // A null or empty parsed list leaves any constant from setConstant or the VDM object in
        // place.
        BaseStructure bsDicMap = parseList();
        if (bsDicMap != null && bsDicMap.size() > 0) {
            fObject.constant = bsDicMap;
        }
        return super.doStartTag();
    }
}
