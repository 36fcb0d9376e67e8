/*
 * JSP tag that builds an ObjectTextarea from its attributes and hands it to ObjectAbstractListTag
 * via getVdmObject. The setters for readonly, enableBlank and the three class names record an init
 * flag with setInitPropFlag, and setName sets two of those flags through the setters it calls.
 * doStartTag then fills only the unflagged values from the enclosing parent tag before delegating
 * to the superclass. A non-empty result of parseList also replaces the constant just before
 * rendering.
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

import wad2.model.BaseStructure;
import wad2.util.ConfigValue;
import wad2.vdm.ObjectAbstract;
import wad2.vdm.ObjectTextarea;

public class ObjectTextareaTag extends ObjectAbstractListTag {
	private ObjectTextarea fObject;
	
	{
		fObject = new ObjectTextarea();
	}
	
	/**
	 * Every instance starts with the down-arrow image under the configured web access URL; a later
	 * imageSrc attribute overrides it.
	 */
	public ObjectTextareaTag() {
		super();
		this.setImageSrc(ConfigValue.getApplicationWebAccessUrl() + "wad/images/down_arrow.gif");
	}

	/**
	 * Setting the name also pulls readonly and enableBlank for that name from the parent, and
	 * because those setters raise their init flags, doStartTag will not look them up again; an
	 * explicit readonly or enableBlank attribute applied before name is overwritten here, one
	 * applied after it wins.
	 */
	public void setName(java.lang.String value) {
		fObject.name = value;
		this.setReadonly(super.getParentReadonly(value));
		this.setEnableBlank(super.getParentEnableBlank(value));
	}
	
	public void setTitle(java.lang.String value) {
		fObject.displayName = value;
	}
	
	public void setMaxLength(java.lang.String value) {
		fObject.max_length = value;
	}
	
	public void setMinLength(java.lang.String value) {
		fObject.min_length = value;
	}
	
	public void setEnableBlank(java.lang.String value) {
		setInitPropFlag("enableBlank");
		fObject.enable_blank = value;
	}
	
	public void setHidden(java.lang.String value) {
		fObject.hidden = value;
	}
	
	public void setReadonly(java.lang.String value) {
		setInitPropFlag("readonly"); 
		fObject.readonly = value;
	}

	public void setTitleWidth(java.lang.String value) {
		fObject.displayWidth = value;
	}
	
	public void setRowSpan(java.lang.String value) {
		fObject.gridRows = value;
	}

	public void setObjectWidth(java.lang.String value) {
		fObject.objectWidth = value;
	}

	public void setWidth(java.lang.String value) {
		fObject.width = value;
	}

	public void setHeight(java.lang.String value) {
		fObject.height = value;
	}
	
	public void setClass(java.lang.String value) {
		setClassName(value);
	}
	
	public void setClassName(java.lang.String value) {
		setInitPropFlag("className");
		fObject.className = value;
	}
	
	public void setClassReadonly(java.lang.String value) {
		setInitPropFlag("classReadonly");
		fObject.classNameReadonly = value;
	}
	
	public void setClassNotBlank(java.lang.String value) {
		setInitPropFlag("classNotBlank");
		fObject.classNameNotBlank = value;
	}
	
	public void setSource(java.lang.String value) {
		fObject.sourceType = value;
	}
	
	public void setSourceName(java.lang.String value) {
		fObject.sourceName = value;
	}

	public void setDefaultValue(java.lang.String value) {
		fObject.defaultValue = value;
	}

	public void setOthers(java.lang.String value) {
		fObject.extendProperties = value;
	}
	
	public void setInputAid(java.lang.String value) {
		fObject.inputAid = value;
	}
	
	public void setSeperateChar(java.lang.String value) {
		fObject.seperateChar = value;
	}
	
	public void setReplace(java.lang.String value) {
		fObject.replace = value;
	}
	
	public void setWadFunction(java.lang.String value) {
		fObject.wadFunction = value;
	}
	
	public void setWadFunctionXML(java.lang.String value) {
		fObject.wadFunctionXML = value;
	}
	
	public void setWadTcode(java.lang.String value) {
		fObject.tcode = value;
	}
	
	public void setImageSrc(java.lang.String value) {
		fObject.imageSrc = value;
	}
	
	public void setDicHelperClass(java.lang.String value) {
		fObject.dicHelperClass = value;
	}
	
	public void setDicHelperMethod(java.lang.String value) {
		fObject.dicHelperMethod = value;
	}
	
	/**
	 * Evaluates the attribute as an expression with Object as the expected type and casts the
	 * result to BaseStructure; doStartTag may still replace it with a non-empty parseList result.
	 */
	public void setConstant(Object value) throws JspException {
		this.fObject.constant = (BaseStructure)ExpressionEvaluatorManager.evaluate(
				"constant", 
				value.toString(),
				(objectClass == null) ? (objectClass = classForName("java.lang.Object")) : objectClass, 
				this,
				this.pageContext);
	}
	
	/**
	 * Replaces the whole held ObjectTextarea, so attribute values set on the previous instance are
	 * lost.
	 */
	public void setVdmObject(Object value) throws JspException {
		this.fObject = (ObjectTextarea)ExpressionEvaluatorManager.evaluate(
				"fObject", 
				value.toString(),
				(objectClass == null) ? (objectClass=classForName("java.lang.Object")) : objectClass, 
				this,
				this.pageContext);
	}

	@Override
	protected ObjectAbstract getVdmObject() {
		return fObject;
	}
	
	public int doStartTag()	throws JspException {
		if (!hasInit("className")) {
			this.setClass(super.getParentClassName());
		}
		if (!hasInit("classReadonly")) {
			this.setClassReadonly(super.getParentClassReadonly());
		}
		if (!hasInit("classNotBlank")) {
			this.setClassNotBlank(super.getParentClassNotBlank());
		}
		// With a non-empty name the parent's readonly setting for that field is used; otherwise
		// the parent's general setting applies.
		if (!hasInit("readonly")) {
			if (fObject.name != null && !("").equals(fObject.name)) {
				this.setReadonly(super.getParentReadonly(fObject.name));
			} else {
				this.setReadonly(super.getParentReadonly());
			}
		}
		// Unlike the readonly lookup, this one passes the name even when it is null or empty.
		if (!hasInit("enableBlank")) {
			this.setEnableBlank(super.getParentEnableBlank(fObject.name));
		}
		// A null or empty list result leaves any constant set through the attribute untouched; a
		// list of three entries replaces it, zero entries do not.
		BaseStructure bsDicMap = parseList();
		if (bsDicMap != null && bsDicMap.size() > 0) {
			fObject.constant = bsDicMap;
		}
		return super.doStartTag();
	}
	
	static private Class objectClass;
	/**
	 * Same lazy Class lookup as in the other tags; objectClass is static, so every instance of
	 * this tag shares the cached Object class.
	 */
	static Class classForName(String pClass) {
		try{return Class.forName(pClass);}
		catch (ClassNotFoundException ex){throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);}
	}
	
}
