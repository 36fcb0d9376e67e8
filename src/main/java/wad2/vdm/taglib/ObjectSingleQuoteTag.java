/*
 * Builds an ObjectSingleQuote model, a field with a select button that runs a script, from JSP
 * attributes and exposes it to the inherited rendering through getVdmObject. The constructor
 * preloads the button icon and a click script pointing at the date page, and subclasses or
 * attributes can overwrite both. Class, readonly and enableBlank setters mark their attribute as
 * given. doStartTag inherits each unmarked one from the enclosing tag, copies a non-empty
 * parseList result into constant, then delegates to the superclass.
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

import wad2.model.BaseStructure;
import wad2.util.ConfigValue;
import wad2.vdm.ObjectAbstract;
import wad2.vdm.ObjectSingleQuote;

public class ObjectSingleQuoteTag extends ObjectAbstractListTag {

    private ObjectSingleQuote fObject = new ObjectSingleQuote();

    /**
     * Both values are prefixed with ConfigValue.getApplicationWebAccessUrl(), and the click script
     * passes the setDate.htm address to getSingleQuoteValue.
     */
    public ObjectSingleQuoteTag() {
        super();
        setImageSrc(ConfigValue.getApplicationWebAccessUrl() + "wad/images/down_arrow.gif");
        setOnclick("getSingleQuoteValue('" + ConfigValue.getApplicationWebAccessUrl()
                + "wad/setDate.htm')");
    }

    public void setName(String value) {
        fObject.name = value;
    }

    public void setDisplayObjectName(String value) {
        fObject.setDisplayObjectName(value);
    }

    public void setDisplayObjectValue(String value) {
        fObject.setDisplayObjectValue(value);
    }

    public void setTitle(String value) {
        fObject.displayName = value;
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
        // Flagging enableBlank keeps doStartTag from replacing it with the parent's value.
        setInitPropFlag("enableBlank");
        fObject.enable_blank = value;
    }

    public void setHidden(String value) {
        fObject.hidden = value;
    }

    /**
     * Shares the readonly flag with setReadonly, so giving editable alone also stops doStartTag
     * from inheriting readonly from the parent.
     */
    public void setEditable(String value) {
        setInitPropFlag("readonly");
        fObject.editable = value;
    }

    public void setReadonly(String value) {
        setInitPropFlag("readonly");
        fObject.readonly = value;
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

    public void setWidth(String value) {
        fObject.width = value;
    }

    public void setHeight(String value) {
        fObject.height = value;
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

    // 选择按钮图标路径
    public void setImageSrc(String value) {
        fObject.imageSrc = value;
    }

    // 点击选择按钮时执行的js脚本
    public void setOnclick(String value) {
        // The click script goes into function, while the wadFunction attribute has a field of its
        // own.
        fObject.function = value;
    }

    public void setWadFunction(String value) {
        fObject.wadFunction = value;
    }

    public void setWadFunctionXML(String value) {
        fObject.wadFunctionXML = value;
    }

    public void setWadTcode(String value) {
        fObject.tcode = value;
    }

    public void setDicHelperClass(String value) {
        fObject.dicHelperClass = value;
    }

    public void setDicHelperMethod(String value) {
        fObject.dicHelperMethod = value;
    }

    /**
     * Evaluates the attribute in the page context and casts it to BaseStructure; a non-empty
     * parseList result in doStartTag takes its place.
     */
    public void setConstant(Object value) throws JspException {
        fObject.constant = (BaseStructure) ExpressionEvaluatorManager.evaluate("constant", value
                .toString(), Object.class, this, pageContext);
    }

    /**
     * Swaps in the evaluated ObjectSingleQuote as the whole model, including the constructor's
     * icon and click script, so anything stored earlier on the old instance is ignored.
     */
    public void setVdmObject(Object value) throws JspException {
        fObject = (ObjectSingleQuote) ExpressionEvaluatorManager.evaluate("fObject", value
                .toString(), Object.class, this, pageContext);
    }

    public void setDebug(String value) {
        fObject.setDebug(value);
    }

    public void setOthers(String value) {
        fObject.extendProperties = value;
    }

    protected ObjectAbstract getVdmObject() {
        return fObject;
    }

    /**
     * Name must already be set, since the readonly and enableBlank fallbacks look up the parent by
     * it.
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
        // Skipped when either readonly or editable was given. Otherwise a non-empty name picks the
        // parent's per-field readonly value, and an empty one picks its general value.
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
        // A null or empty list keeps the existing constant.
        BaseStructure bsDicMap = parseList();
        if (bsDicMap != null && bsDicMap.size() > 0) {
            fObject.constant = bsDicMap;
        }
        return super.doStartTag();
    }
}
