/*
 * Writes hidden input fields that carry auto-value rules for a database column. The name attribute
 * is split at its last dot, and the field is named with a wadAuto or wadAutoAlways segment before
 * the column. Its value is an encoded "<parameters>@<autoType>" string, rendered through the base
 * doEndTag. When isPk is "true", a second hidden field named wadPk.<column> is written, holding
 * pkSourceName.
 */
package wad2.vdm.taglib;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import wad2.vdm.ObjectAbstract;
import wad2.vdm.ObjectInput;

public class ObjectAutoTag extends ObjectAbstractTag {

	/**
	 * The single ObjectInput is reused for both renders; its name and defaultValue are overwritten
	 * on each doEndTag.
	 */
	private ObjectInput fObject = new ObjectInput();

	private String name = "";

	private String autoAlways = "";

	private String isPk = "";

	private String pkSourceName = "";

	private String autoType = "";

	private String format = "";

	private String defaultValue = "";

	public ObjectAutoTag() {
		super();
	}

	/**
	 * 数据库字段名（可带表名前缀，用.分隔）
	 * 
	 * @param value
	 *            String
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * 自动[true(覆定)、false(不覆盖定)]<br>
	 * 无论是新增，还是修改都要按自动条件取值
	 * 
	 * @param value
	 *            String
	 */
	public void setAutoAlways(String value) {
		this.autoAlways = value;
	}

	/**
	 * 是否主键[true、false]
	 * 
	 * @param value
	 *            String
	 */
	public void setIsPk(String value) {
		this.isPk = value;
	}

	/**
	 * 主键源字段名
	 * 
	 * @param value
	 *            String
	 */
	public void setPkSourceName(String value) {
		this.pkSourceName = value;
	}

	/**
	 * 自动类型[max、sequence、callmethod、copy、constant、sysdate]
	 * 
	 * @param value
	 *            String
	 */
	public void setAuto(String value) {
		this.autoType = value;
	}

	/**
	 * 格式参数（max、sequence、sysdate 时使用）
	 * 
	 * @param value
	 *            String
	 */
	public void setFormat(String value) {
		this.format = value;
	}

	/**
	 * defaultValue
	 * 
	 * @param value
	 *            String
	 */
	public void setDefaultValue(String value) {
		this.defaultValue = value;
	}

	/**
	 * 本控件不支持设置vdmObject，调用即抛出异常
	 * 
	 * @param value
	 *            Object
	 * @throws JspException
	 */
	public void setVdmObject(Object value) throws JspException {
		// Always throws, so a vdmObject attribute on this tag fails at page time.
		throw new JspException("NoSuchMethodException,"
				+ "ObjectAutoTag is not a vdm object");
	}

	protected ObjectAbstract getVdmObject() {
		return this.fObject;
	}

	public int doEndTag() throws JspException {
		try {

			String strParent = "";
			String strColumnName = this.name;
			// Uses the last dot. For example, "s.t_user.id" gives strParent "s.t_user." and
			// strColumnName "id"; a name without a dot keeps strParent "".
			if (strColumnName != null && strColumnName.lastIndexOf('.') > -1) {
				strParent = strColumnName.substring(0, strColumnName
						.lastIndexOf('.'));
				strColumnName = strColumnName.substring(strColumnName
						.lastIndexOf('.') + 1);
				strParent = strParent + ".";
			}
			this.fObject.hidden = "true";
			this.fObject.defaultValue = this.defaultValue;
			
			
			// With "t_user.id" and autoAlways "true", the field name is "t_user.wadAutoAlways.id";
			// otherwise it is "t_user.wadAuto.id".
			if ("true".equals(this.autoAlways)) {
				this.fObject.name =  strParent+"wadAutoAlways."+strColumnName;
			} else {
				this.fObject.name =  strParent+"wadAuto."+strColumnName; 
			}
			if ("max".equals(this.autoType)) {
				// For max, any value attribute is replaced: format "000" gives "000@max".
				this.setValue(this.format + "@" + this.autoType);
			} else if ("sequence".equals(this.autoType)) {
				// For sequence, the value attribute comes first, followed by ",format" when a
				// format is given. If no value was set, getValue() is null and the string begins
				// with "null".
				if (this.format == null || "".equals(this.format)) {
					this.setValue(this.getValue() + "@" + this.autoType);
				} else {
					this.setValue(this.getValue() + "," + this.format + "@"
							+ this.autoType);
				}
			} else if ("callmethod".equals(this.autoType)) {
					
				this.setValue(this.getValue() + "@" + this.autoType);
			}else if("copy".equals(this.autoType)){
                this.setValue(this.getValue() + "@" + this.autoType);

            }else if("constant".equals(this.autoType)){
            	this.setValue(this.getValue() + "@" + this.autoType);
            	
            }else if("sysdate".equals(this.autoType)){
            	// For sysdate, the format string is used in the same way as for max. An autoType
            	// outside the listed six leaves the value as set.
            	this.setValue(this.format + "@" + this.autoType);
            	
            }
			// The base doEndTag nulls the value afterwards, so the primary-key field below starts
			// with only pkSourceName.
			super.doEndTag();
			if ("true".equals(this.isPk)) {
				JspWriter out = this.pageContext.getOut();
				// A CRLF separates the two hidden fields in the output.
				out.print("\r\n");
				this.fObject.name = strParent + "wadPk." + strColumnName;
                // Goes through setValue, so a "ww@" prefix here is also resolved from the OGNL
                // stack. The defaultValue is cleared so the key field does not inherit the auto
                // field's default.
                this.setValue(this.pkSourceName);
                this.fObject.defaultValue = "";
                super.doEndTag();
			}
		} catch (Exception e) {
			throw new JspException(e);
		}
		return EVAL_PAGE;
	}

}
