package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

import wad2.model.BaseStructure;
import wad2.util.ConfigValue;
import wad2.vdm.ObjectAbstract;
import wad2.vdm.ObjectCombobox;

public class ObjectComboboxTag extends ObjectAbstractListTag {

    public ObjectComboboxTag() {
        super();
       	// The default icon is set in the constructor, so an imageSrc attribute set by the page
       	// overrides it.
       	this.setImageSrc(ConfigValue.getApplicationWebAccessUrl() + "wad/images/down_arrow.gif");
    }

    private ObjectCombobox fObject = new ObjectCombobox();

    public void setName(String value) {
        fObject.name = value;
    }

    /**
     * option 值放指定对象的位置<br>
     *
     * @param value String
     */
    public void setDisplayObjectName(String value) {
        fObject.setDisplayObjectName(value);
    }
   
    public void setDisplayObjectValue(String value) {     
    	 fObject.setDisplayObjectValue(value);
    }
    
    public void setOptionsHTML(String value){
    	fObject.setOptionsHTML(value);
    }
    
    public void setTitle(String value) {
        fObject.displayName = value;
    }

    /**
     * 标题宽度
     *
     * @param value String
     */
    public void setTitleWidth(String value) {
        fObject.displayWidth = value;
    }

    /**
     * 跨行，针对渲染布局<br>
     *
     * @param value String
     */
    public void setRowSpan(String value) {
       fObject.gridRows = value;
    }

    /**
     * 控件宽度
     *
     * @param value String
     */
    public void setObjectWidth(String value) {
       fObject.objectWidth = value;
    }

	/**
	 * 设置是否允许空
	 *
	 * @param value String
	 */
	public void setEnableBlank(String value) {
		setInitPropFlag(PROP_ENABLE_BLANK);
        fObject.enable_blank = value;
	}

    public void setHidden(String value){
        fObject.hidden = value;
    }

	/**
	 * 是否readonly
	 *
	 * @param value String
	 */
	public void setReadonly(String value){
		setInitPropFlag(PROP_READONLY);
        fObject.readonly = value;
	}

    /**
     * WAD tag 定义<br>
     *
     * @param value String
     */
    public void setWadFunction(String value){
        fObject.function = value;
    }  
    /**
     * WAD tag 定义<br>
     *
     * @param value String
     */
    public void setWadFunctionXML(String value){
        fObject.functionXML = value;
    }  
	/**
     * WAD tag 定义<br>
	 *
	 * @param value String
	 */
	public void setWadTcode(String value){
	    fObject.tcode = value;
	}

    /**
     * 宽度
     *
     * @param value String
     */
    public void setWidth(String value) {
        fObject.width = value;
    }

    /**
     * 高度
     *
     * @param value String
     */
    public void setHeight(String value) {
        fObject.height = value;
    }

    /**
     * 最大长度
     *
     * @param value String
     */
    public void setMaxLength(String value) {
        fObject.max_length = value;
    }

    /**
     * 同setClassName
     *
     * @param value String
     */
    public void setClass(String value) {
        setClassName(value);
    }

    /**
     * CSS class
     *
     * @param value String
     */
    public void setClassName(String value) {
		setInitPropFlag(PROP_CSS_CLASS);
        fObject.className = value;
    }
	
	/**
	 * 只读时的CSS class
	 *
	 * @param value String
	 */
	public void setClassReadonly(String value) {
		setInitPropFlag(PROP_CSS_CLASS_READONLY);
		fObject.classNameReadonly = value;
	}
	
	/**
	 * 不允许空时的CSS class
	 *
	 * @param value String
	 */
	public void setClassNotBlank(String value) {
		setInitPropFlag(PROP_CSS_CLASS_NOT_BLANK);
		fObject.classNameNotBlank = value;
	}
	
    /**
     * 来源类型
     *
     * @param value String
     */
    public void setSource(String value) {
        fObject.sourceType = value;
    }

    /**
     * 来源类型对应的名称
     *
     * @param value String
     */
    public void setSourceName(String value) {
        fObject.sourceName = value;
    }

    /**
     * 默认值
     *
     * @param value String
     */
    public void setDefaultValue(String value) {
        fObject.defaultValue = value;
    }

    /**
     * 图标<br>
     *
     * @param value String
     */
    public void setImageSrc(String value) {
        fObject.imageSrc = value;
    }

	/**
	 * valueInOptions
	 * @param value String
	 */
	public void setValueInOptions(String value) {
		fObject.setValueInOptions(value);
	}

	/**
	 * 手工定义数据,表达式求值结果应为BaseStructure
	 *
	 * @param value Object
	 * @throws JspException
	 */
	public void setConstant(Object value) throws JspException {
		this.fObject.constant = (BaseStructure) ExpressionEvaluatorManager.
			evaluate("constant", value.toString(), Object.class, this, pageContext);
	}

	/**
	 * 功能说明：
	 * onchange 事件
	 * @param value String
	 */
	public void setOnchange(String value){
	   fObject.onchange = value;
	}
	
	/**
	 * 参数：
	 * value String 其他扩展属性  
	 */

	public void setOthers(String value){	
		fObject.extendProperties = value;
	}   
	
	public void setDicHelperClass(String value){
		fObject.dicHelperClass = value;
	}
	
	public void setDicHelperMethod(String value){		
		fObject.dicHelperMethod = value;
	}

	/**
	 * vdmObject 把这个输入控件做为宿主对象用
	 *
	 * @param value Object
	 * @throws JspException
	 */
	public void setVdmObject(Object value) throws JspException {
		// As with the checkbox, this replaces the control, including the default imageSrc and any
		// attribute already applied.
		this.fObject = (ObjectCombobox) ExpressionEvaluatorManager.
		evaluate("fObject", value.toString(), Object.class, this, pageContext);
	}
    
	/**
	 * debug 标志
	 * @param value String
	 */
	public void setDebug(String value) {
		fObject.setDebug(value);
	}
    
	/**
	 * 第一层下级名称
	 * @param value String
	 */
	public void setLayerOneChildrenName(String value){
		fObject.setLayerOneChildrenName(value);
	}
    
	/**
	 * 是否联动 true/false
	 * @param value String
	 */
	public void setIsLinkage(String value){
		fObject.setIsLinkage(value);
	}

	protected ObjectAbstract getVdmObject() {
		return this.fObject;
	}

	/**
	 * 未设置的属性从父form取默认值
	 * @see wad2.vdm.taglib.ObjectAbstractListTag#doStartTag()
	 */
	public int doStartTag() throws JspException {
		// 初始化Class 属性
		if(!hasInit(PROP_CSS_CLASS)) {			// 没初始化，从parent取，默认值
            // Same inheritance as the checkbox: only attributes not set by the page are taken from
            // the parent form, and "" is used when there is none.
            this.setClass(super.getParentClassName());	
        }
		if(!hasInit(PROP_CSS_CLASS_READONLY)) {		
			this.setClassReadonly(super.getParentClassReadonly());	
		}
		if(!hasInit(PROP_CSS_CLASS_NOT_BLANK)) {		
			this.setClassNotBlank(super.getParentClassNotBlank());	
		}
		// 初始化属性 readonly
		if(!hasInit(PROP_READONLY)) {
			if(fObject.name != null &&  !"".equals(fObject.name))		
				this.setReadonly(super.getParentReadonly(fObject.name));
			else
				this.setReadonly(super.getParentReadonly());
		}	
		// 初始化属性 enableBlank
		if(!hasInit(PROP_ENABLE_BLANK)) {
			this.setEnableBlank(super.getParentEnableBlank(fObject.name));
		}
		//对单列多行特殊处理
		BaseStructure bsDicMap = this.parseList();
		if (bsDicMap != null && bsDicMap.size()>0){
			fObject.constant = bsDicMap;
		}			
	return super.doStartTag();	
	}

 
}
