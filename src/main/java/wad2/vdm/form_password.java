/*
 * Renders a password input as an HTML string from settings held in public string fields. The
 * ValueSource overload reads the access level and the field's value from the data source. It then
 * resolves the hidden and readonly flags, each either a literal or an expression, and hands
 * everything to the four-argument toHTML, which builds the tag. The other overloads call that
 * builder directly and treat a flag as set only when it is exactly "true". Getters and setters
 * read and replace the same fields without any checks.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class form_password extends formObject implements Serializable {
	
	/**
	 * <I>System Flow</I>
	 * Field ID
	 */
	public String	name			= "";
	
	/**
	 * <I>System Flow</I>
	 * Title
	 */
	public String	displayName		= "";
	
	/**
	 * <I>System Flow</I>
	 * Maximum input length
	 */
	public String  max_length		= "";
	
	/**
	 * <I>System Flow</I>
	 * Minimum input length
	 */
	public String  min_length		= "";
	
	/**
	 * <I>System Flow</I>
	 * Validation Type
	 */
	public String  validate_type	= "";
	
	/**
	 * <I>System Flow</I>
	 * Null value allowed or not
	 */
	public String  enable_blank	= "";
	
	/**
	 * <I>System Flow</I>
	 * hidden
	 */
	public String hidden = "";
	
	/**
	 * <I>System Flow</I>
	 * readonly
	 */
	public String readonly = "";
	
	/**
	 * Original Field Width
	 */
	public String  displayWidth	= "";

	
	/**
	 * <I>System Flow</I>
	 * gridRows
	 */
	public String gridRows = "";

	/**
	 * <I>System Flow</I>
	 * Object width
	 */
	public String  objectWidth		= "";
	
	/**
	 * <I>System Flow</I>
	 * width
	 */
	public String  width		= "";
	
	/**
	 * <I>System Flow</I>
	 * height
	 */
	public String  height		= "";
	
	/**
	 * <I>System Flow</I>
	 * accessId
	 */
	public String accessId = "";
	
	/**
	 * <I>System Flow</I>
	 * className
	 */
	public String className = "";
	
	/**
	 * <I>System Flow</I>
	 * classNameReadonly
	 */
	public String classNameReadonly = "";
	
	/**
	 * <I>System Flow</I>
	 * classNameNotBlank
	 */
	public String classNameNotBlank = "";
	
	/**
	 * <I>sourceType</I>
	 */
	public String sourceType = "";
	
	/**
	 * <I>sourceName</I>
	 */
	public String sourceName = "";

	/**
	 * <I>System Flow</I>
	 * Extended properties, appended as raw text to the tag
	 */
	public String extendProperties = "";
	
	public form_password() {
		
	}

	/**
	 * Renders an empty input at access level 50. A hidden or readonly field holding an expression
	 * counts as false here, because only the exact literal "true" sets a flag.
	 */
	public String toHTML() {
		return this.toHTML(null, "true".equals(hidden), "true".equals(readonly), 50);
	}
	
	/**
	 * Same as the no-argument form, but with the given value, which is escaped before it is
	 * written.
	 */
	public String toHTML(String sValue ) {
		
		return this.toHTML(sValue, "true".equals(hidden), "true".equals(readonly), 50);
	}
	/**
	 * Uses the caller's access level, so a DENY level yields "" here too.
	 */
	public String toHTML(String sValue, int iFormAccessAuthority) {
		
		return this.toHTML(sValue, "true".equals(hidden), "true".equals(readonly), iFormAccessAuthority);
	}
	
	/**
	 * Returns "" when access is denied, and null when any step throws; the exception is logged
	 * first. Callers can therefore tell a denied field from a failed one.
	 */
	public String toHTML(ValueSource vsData) {
		try {
			int iFormAccessAuthority = 50;
			try{
			// A missing base value turns into the text "null", which fails to parse, so the level
			// falls back to 50.
			iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
			}catch(Exception ex) {
				iFormAccessAuthority = 50;
			}
			
			// Checked before the value lookup, so a denied field never reads the data source.
			if(iFormAccessAuthority == AccessControlHelper.DENY) return "";
			String sValue = null;
			// With a sourceType set, the lookup key is sourceName if it is present and name
			// otherwise; without a sourceType, the plain value under name is used.
			if(this.sourceType != null && !"".equals(this.sourceType)) {
				if(this.sourceName != null && !"".equals(this.sourceName)) {
					sValue = vsData.getValueStringBySourceType(this.sourceName,this.sourceType);
				}else {
					sValue = vsData.getValueStringBySourceType(this.name,this.sourceType);
				}
			}else {
				sValue = vsData.getValueString(this.name);
			}
			
			boolean bHidden = false;
			// A null or empty hidden field leaves the input visible. "true" and "false" skip the
			// parser, and any other text is evaluated as a boolean expression against vsData.
			if(this.hidden != null && !"".equals(this.hidden)) {
				if("true".equals(this.hidden)) {
					bHidden = true;
				}else if("false".equals(this.hidden)) {
					bHidden = false;
				}else {
					bHidden = ExpressionParser.parseBoolExpression(vsData, this.hidden);
				}
			}
			
			boolean bReadonly = false;
			// At READONLY access the real value is replaced by asterisks and the field is locked,
			// whatever the readonly setting says, so the stored password is not written into the
			// page.
			if(iFormAccessAuthority == AccessControlHelper.READONLY) {
				sValue = "******";
				bReadonly = true;
			}else if(this.readonly != null && !"".equals(this.readonly)) {
				if("true".equals(this.readonly)) {
					bReadonly = true;
				}else if("false".equals(this.readonly)) {
					bReadonly = false;
				}else {
					bReadonly = ExpressionParser.parseBoolExpression(vsData, this.readonly);
				}
			}

			// The masked value and the resolved flags go to the shared builder.
			return toHTML(sValue, bHidden, bReadonly, iFormAccessAuthority);
		}catch(Exception e) {
			LogHelper.error("VDM:form_password toHTML is failed", e, this.getClass());
		}
		return null;
	}
	
	/**
	 * Repeats the DENY check because the public overloads reach this method without passing
	 * through the ValueSource path.
	 */
	public String toHTML(String sValue,boolean bHidden, boolean bReadonly,int iFormAccessAuthority)
	{
		if(iFormAccessAuthority == AccessControlHelper.DENY) return "";
		// A null value becomes empty, so value="" is still written. Ampersands are escaped first
		// so the entities added afterwards are not escaped twice; for example a<b becomes a&lt;b.
		if(sValue==null) sValue="";
		
		// escape the value so it cannot break out of the attribute
		sValue = sValue.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
		
		String  sHTML           = "";
		sHTML = sHTML + "<input type=\"password\" value=\"" + sValue + "\" ";
		sHTML = sHTML + getHtmlTagAttribute("name",name);
		// The same name fills both the name and the id attribute, so each field name should be
		// unique on a page.
		sHTML = sHTML + getHtmlTagAttribute("id",name);
		sHTML = sHTML + getHtmlTagAttribute("displayName",displayName);
		sHTML = sHTML + getHtmlTagAttribute("enableBlank",enable_blank);
		sHTML = sHTML + getHtmlTagAttribute("validate_type",validate_type);
		// maxlength is the standard HTML attribute the browser enforces on input length.
		sHTML = sHTML + getHtmlTagAttribute("maxlength",max_length);
		
		// The same limit is written again under max_length, next to min_length, as a custom
		// attribute.
		sHTML = sHTML + getHtmlTagAttribute("max_length", max_length);
	
		sHTML = sHTML + getHtmlTagAttribute("min_length", min_length);
		
		// width, height and display:none go into one style attribute, as a browser reads only the first
		sHTML = sHTML + getHtmlStyle("", getHtmlStyleAttribute("width",width) + getHtmlStyleAttribute("height",height)
				+ (bHidden ? "display:none" : ""));
		
		// The class comes from the resolved readonly flag rather than the raw setting, so the
		// readonly class also applies under READONLY access.
		String sClassName = super.getCSSClassName(this.className,bReadonly,this.classNameReadonly,this.enable_blank,this.classNameNotBlank);
		
		if(bReadonly) {
			// tabindex -1 takes a readonly field out of the keyboard tab order.
			sHTML = sHTML + "readonly tabindex=\"-1\" ";
		}
		if(!bHidden) {
			// Visible fields rewrite Enter (13) as Tab (9) in the key event.
			sHTML = sHTML + "onkeydown=\"if(event.keyCode==13)event.keyCode=9\" ";
		}
		
		sHTML = sHTML + getHtmlTagAttribute("class",sClassName);
		
		// extendProperties is inserted verbatim just before the closing bracket, so it must be
		// valid attribute text; the empty default adds nothing.
		sHTML = sHTML + this.extendProperties + " >";
		
		return sHTML;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getMax_length() {
		return max_length;
	}

	public void setMax_length(String max_length) {
		this.max_length = max_length;
	}

	public String getMin_length() {
		return min_length;
	}

	public void setMin_length(String min_length) {
		this.min_length = min_length;
	}

	public String getValidate_type() {
		return validate_type;
	}

	public void setValidate_type(String validate_type) {
		this.validate_type = validate_type;
	}

	public String getEnable_blank() {
		return enable_blank;
	}

	public void setEnable_blank(String enable_blank) {
		this.enable_blank = enable_blank;
	}

	public String getHidden() {
		return hidden;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	public String getDisplayWidth() {
		return displayWidth;
	}

	public void setDisplayWidth(String displayWidth) {
		this.displayWidth = displayWidth;
	}

	public String getGridRows() {
		return gridRows;
	}

	public void setGridRows(String gridRows) {
		this.gridRows = gridRows;
	}

	public String getObjectWidth() {
		return objectWidth;
	}

	public void setObjectWidth(String objectWidth) {
		this.objectWidth = objectWidth;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getAccessId() {
		return accessId;
	}

	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassNameReadonly() {
		return classNameReadonly;
	}

	public void setClassNameReadonly(String classNameReadonly) {
		this.classNameReadonly = classNameReadonly;
	}

	public String getClassNameNotBlank() {
		return classNameNotBlank;
	}

	public void setClassNameNotBlank(String classNameNotBlank) {
		this.classNameNotBlank = classNameNotBlank;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getExtendProperties() {
		return extendProperties;
	}

	public void setExtendProperties(String extendProperties) {
		this.extendProperties = extendProperties;
	}


}
