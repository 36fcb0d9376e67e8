/*
 * Renders a VDM object as HTML when the tag ends. The data source for rendering is chosen in this
 * order: a literal value, an explicitly set value source, the value source of the nearest
 * enclosing FormAbstractTag, or a new one built from the current request and response. Subclasses
 * supply the object through getVdmObject. They also record which attributes the page set, using
 * setInitPropFlag, so they can fill the remaining ones from the enclosing form through the
 * getParent* lookups. doEndTag clears those flags and the value, so the next use of the instance
 * does not see them.
 */
package wad2.vdm.taglib;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

import wad2.model.BridgeStructure;
import wad2.model.ValueSource;
import wad2.util.WebWorkEx;
import wad2.vdm.ObjectAbstract;

/**
 * tag基类
 */
public abstract class ObjectAbstractTag extends BodyTagSupport {

    public static final String PROP_ENABLE_BLANK = "enableBlank";
    public static final String PROP_READONLY = "readonly";
	public static final String PROP_CSS_CLASS = "className";
	public static final String PROP_CSS_CLASS_READONLY = "classReadonly";
	public static final String PROP_CSS_CLASS_NOT_BLANK = "classNotBlank";
	/**
	 * Names of the attributes the page set explicitly. Only the presence of a key matters; the map
	 * is emptied at the end of every successful doEndTag.
	 */
	private HashMap initPropFlagMap = new HashMap();

    /**
     * 顶层tag，返回值为null；form标签，返回值为form 的valueSource
     *
     * @return ValueSource
     */
    private ValueSource getParentValueSource() {
    	// Returns null both when no form encloses this tag and when the form's lookup throws, so
    	// doEndTag falls back to a request-based source.
    	Tag objParent = getParentForm();
    	if (objParent == null)
			return null;

        if (objParent instanceof FormAbstractTag) {
        	FormAbstractTag ftParent = (FormAbstractTag)objParent;
			try {
				return ftParent.findValueSource();
			} catch (Exception e) {
				return null;
			}
        }
		return null;
    }

	public String getParentClassName(){
    	// Returns "" when there is no enclosing form or when the form's lookup throws; the other
    	// getParent* methods follow the same pattern.
    	Tag objParent = getParentForm();
    	if (objParent == null)
			return "";

        if (objParent instanceof FormAbstractTag) {
        	FormAbstractTag ftParent = (FormAbstractTag)objParent;
			try {
				return ftParent.findClassName();
			} catch (Exception e) {
				return "";
			}
        }
		return null;    	
	}
	
	public String getParentClassNotBlank(){
		Tag objParent = getParentForm();
		if (objParent == null)
			return "";

		if (objParent instanceof FormAbstractTag) {
			FormAbstractTag ftParent = (FormAbstractTag) objParent;
			try {
				return ftParent.findClassNotBlank();
			} catch (Exception e) {
				return "";
			}
		}
		return null;
	}
	
	public String getParentClassReadonly(){
		Tag objParent = getParentForm();
		if (objParent == null)
			return "";

		if (objParent instanceof FormAbstractTag) {
			FormAbstractTag ftParent = (FormAbstractTag) objParent;
			try {
				return ftParent.findClassReadonly();
			} catch (Exception e) {
				return "";
			}
		}
		return null;
	}
	
	public String getParentEnableBlank(String objName) {
		// Passes the field name so the form can answer per field; callers may pass a null or empty
		// name.
		Tag objParent = getParentForm();
		if (objParent == null)
			return "";

		if (objParent instanceof FormAbstractTag) {
			FormAbstractTag ftParent = (FormAbstractTag) objParent;
			try {
				return ftParent.findEnableBlank(objName);
			} catch (Exception e) {
				return "";
			}
		}
		return null;
	}

	public String getParentReadonly() {
		Tag objParent = getParentForm();
		if (objParent == null)
			return "";

		if (objParent instanceof FormAbstractTag) {
			FormAbstractTag ftParent = (FormAbstractTag) objParent;
			try {
				return ftParent.findReadonly();
			} catch (Exception e) {
				return "";
			}
		}
		return null;
	}

	public String getParentReadonly(String objName) {
		// Per-field variant of getParentReadonly, used when the object has a non-empty name.
		Tag objParent = getParentForm();
		if (objParent == null)
			return "";

		if (objParent instanceof FormAbstractTag) {
			FormAbstractTag ftParent = (FormAbstractTag) objParent;
			try {
				return ftParent.findReadonly(objName);
			} catch (Exception e) {
				return "";
			}
		}
		return null;
	}

    private String value = null;

    public void setValue(String value) {
    	if (value != null && value.indexOf("ww@") == 0) {
    		Object objValue = WebWorkEx.getValueFromOgnlValueStack(pageContext,
					value.substring(3));
    		this.value = objValue == null ? null : (objValue + "");
    	} else {
    		this.value = value;
    	}
    }

    public String getValue() {
        return value;
    }

    private ValueSource valueSource = null;

    public void setValueSource(Object value) throws JspException {
        // The attribute text is evaluated as a JSTL expression. A null attribute fails in
        // toString, and a result that is not a ValueSource fails the cast.
        this.valueSource = (ValueSource) ExpressionEvaluatorManager.
                           evaluate("valueSource", value.toString(), Object.class, this, pageContext);
    }

    public abstract void setVdmObject(Object value) throws JspException;

    protected abstract ObjectAbstract getVdmObject();

    public void setClass(String value) {
        // Only the local parameter is reassigned, so the base tag keeps no class; the subclasses
        // that honour the attribute override this method.
        value=value+"";
    }
	

    public int doEndTag() throws JspException {
        try {

            JspWriter out = pageContext.getOut();

            // A literal value wins over an explicit valueSource, which wins over the enclosing
            // form's source.
            if (value != null) {
                BridgeStructure bridge = new BridgeStructure();
                // The value is wrapped in a one-entry structure keyed by the object's own name, so
                // toHTML finds it under that name.
                bridge.putString(getVdmObject().getName(), value);
                ValueSource vsNew = new ValueSource(bridge, 0);
                // Fills in the request and response only where the source lacks them.
                importPageContext(vsNew);
                out.print(getVdmObject().toHTML(vsNew));
            } else if (valueSource != null) {
                importPageContext(valueSource);
                out.print(getVdmObject().toHTML(valueSource));
            } else {
                ValueSource vsParent = getParentValueSource();
                if (vsParent != null) {                	
                    importPageContext(vsParent);
                    out.print(getVdmObject().toHTML(vsParent));
                } else {
                    // A source built from the request and response needs no importPageContext.
                    ValueSource vsNew = new ValueSource((HttpServletRequest) pageContext.getRequest(),
                            (HttpServletResponse) pageContext.getResponse());
                    out.print(getVdmObject().toHTML(vsNew));
                }
            }
        } catch (Exception e) {
            // On failure the flags and the value are not cleared, because this throw skips the
            // lines below.
            throw new JspException(e);
        }
		
		//	收起init prop flag(仅针对自身控件属性)
		initPropFlagMap.clear();

        // ObjectAutoTag depends on this reset, because it sets a new value and calls doEndTag a
        // second time; valueSource is left as set.
        value = null;
        return EVAL_PAGE;
    }

    private void importPageContext(ValueSource vs) {
        // Only null fields are filled, so a source that already carries a request keeps it.
        if (vs.request == null)
            vs.request = (HttpServletRequest) pageContext.getRequest();
        if (vs.response == null)
            vs.response = (HttpServletResponse) pageContext.getResponse();
    }
	

    private Tag getParentForm() {
    	// Walks upward from this tag and returns the first ancestor that is a FormAbstractTag, or
    	// null once the root is reached.
    	for(Tag tagCurrent=this; tagCurrent.getParent() != null; tagCurrent = tagCurrent.getParent())
			if (tagCurrent.getParent() instanceof FormAbstractTag)
				return tagCurrent.getParent();
        return null;
    }

    /**
     * 检查是否已经初始化
     * @param propName String
     * @return boolean
     */
    protected boolean hasInit(String propName) {
    	return initPropFlagMap.containsKey(propName);
    }

    /**
     * 设置初始化标志
     * @param propName String
     */
    protected void setInitPropFlag(String propName) {
    	// The key is also stored as the value; only containsKey is ever checked.
    	initPropFlagMap.put(propName, propName);
    }

}
