/*
 * Renders a single-value lookup form field as an HTML fragment. The fragment is a borderless span
 * holding a one-row table with a hidden input for the raw code and a visible text input for its
 * display text. Unless the field is readonly, a second cell holds a clickable image that runs a
 * configured script. The ValueSource overload works out the access level, the raw value and the
 * hidden and readonly flags from request data. Every toHTML overload ends in the five-argument
 * version, which builds the markup from the public fields set beforehand through setters. Client
 * scripts in the markup keep the hidden input in step with the text input through previousSibling.
 */
package wad2.vdm;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.ValueSource;
import wad2.util.ConfigValue;
import wad2.helper.AccessControlHelper;

public class form_singleQuote extends formObject implements Serializable {
    public String name = "";//html DOM名称
	
    public String displayObjectName = "";    //实际显示的名称
    public String displayName = "";          //描述
    public String displayWidth = "";         //取消
    public String gridRows = "";             //排序列表GridRows
    public String objectWidth = "";          //取消
    public String max_value = "";          //最大值
    public String min_value = "";          //最小值
    public String max_length = "";         //最大长度
    public String min_length = "";         //最小长度
    public String validate_type = "";        //校验类型
    public String enable_blank = "";         //允许为空
    public String hidden = "";               //隐藏域true/false
    public String editable = "";             //编辑
    public String readonly = "";             //只读true/false
    public String accessId = "";             //取消
    public String className = "";            //样式
    public String classNameReadonly = "";    //只读样式
    public String classNameNotBlank = "";    //不能为空样式

    public String width = "";                //宽度
    public String height = "";               //高度
    public String sourceType = "";           //数据源
    public String sourceName = "";           //数据源名称
    public String defaultValue = "";         //默认值
    /**
     * When non-empty, this text is shown as is in the visible input. When null or empty, the
     * five-argument toHTML works out the display text from the raw value by calling
     * transDicCode2Name.
     */
    private String displayObjectValue = "";  //显示值
    public String imageSrc = "";             //图片url
    public String function = "";             //图片点击时执行的js
    public String wadFunction = "";          //功能号（所调用WAD功能的功能号）
    public String wadFunctionXML = "";       //查询功能返回值的xml名称

    /**
     * Passed unchanged to transDicCode2Name along with the dictionary settings below.
     */
    public String tcode = "";

    /**
     * Unlike most fields, this one and dicHelperMethod start as null rather than empty. Both are
     * only forwarded to transDicCode2Name.
     */
    public String dicHelperClass; //字典帮助类类名
    
    public String dicHelperMethod;  //字典帮助类的方法名
	
	/**
	 * When exactly "true", the raw-value input is written without type="hidden", so it shows as a
	 * readonly text box beside the display box.
	 */
	private String debug = "";

	/** extendProperties 扩展属性，直接写入HTML标签，例如 onclick='xxxxxxx'表示onclick触发的js事件 */
    public String extendProperties = "";

    /**
     * dicValueAttr 字典帮助中值对应的属性名
     */
    public String dicValueAttr = "";
    /**
     * 作用：记录字典帮助类，xsl中的NodeList节点对应的字典帮助表中的名称
     */
    public String dicNameAttr = "";

    public String getDebug() {  
        return debug;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public String getDisplayObjectName()
    {
        return displayObjectName;
    }

    public void setDisplayObjectName( String displayObjectName )
    {
        this.displayObjectName = displayObjectName;
    }

    public String getDisplayObjectValue()
    {
        return displayObjectValue;
    }

    public void setDisplayObjectValue( String displayObjectValue )
    {
        this.displayObjectValue = displayObjectValue;
    }

    /** 定义常量，目前是字典帮助使用 */
    public BaseStructure constant = null;

    public String toHTML()
    {
    	// Only the literal "true" sets hidden or readonly here. An expression in those fields
    	// counts as false because there is no ValueSource to evaluate it, and access level 50 is
    	// assumed.
    	return toHTML(null, "true".equals(hidden), "true".equals(readonly),50);
    }

    public String toHTML( String sValue )
    {
        // A null sValue still falls back to defaultValue later in the five-argument overload.
        return toHTML( sValue, "true".equals( hidden ), "true".equals( readonly ),50 );
    }
    
    public String toHTML( String sValue,int iFormAccessAuthority)
    {
        return toHTML( sValue, "true".equals( hidden ), "true".equals( readonly ),iFormAccessAuthority );
    }
    
    
    /**
     * @param vsData ValueSource
     * @return String
     * 权限取自formAccessAuthority：99时返回空，10时只读，无法解析时按50处理
     */
    public String toHTML( ValueSource vsData ) {
        try {
        	//开始处理权限
        	int iFormAccessAuthority=50;
        	try
        	{
        		// Appending "" turns a missing value into the string "null", which fails to parse
        		// and lands in the catch. Absent, blank or non-numeric levels therefore all become
        		// 50.
        		iFormAccessAuthority=Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
            }
        	catch(Exception ex)
        	{
        		iFormAccessAuthority=50;
            }
            //如果用户没有查看权限，返回空
            if(iFormAccessAuthority==AccessControlHelper.DENY){
                return "";
            }
            
            //处理值
            String sValue = null;
            // A non-empty sourceName replaces name as the lookup key, and sourceType tells
            // ValueSource how to read it.
            if(sourceName!=null && !"".equals(sourceName)){
            	sValue = vsData.getValueStringBySourceType(sourceName, sourceType);
            }
            else{
            	sValue = vsData.getValueStringBySourceType(name, sourceType);
            }
            //如果为空，默认取变量数据
            if (sValue == null)
            {
                // Fallbacks run in order: first the value at path name, then the value at path
                // defaultValue, with null turned into "". If defaultValue is not a value path,
                // sValue can stay null, and the five-argument overload then uses defaultValue as
                // literal text.
                if( vsData.isValuePath( name ) )
                    sValue = vsData.getValueString( name );

                if( ( sValue == null ) && vsData.isValuePath( defaultValue ) )
                {
                    sValue = vsData.getValueString( defaultValue );
                    if( sValue == null )
                        sValue = "";
                }
            }
            //处理hidden值
            boolean bHidden = false;
            // A null or empty hidden means visible. The literals "true" and "false" are taken as
            // is, and any other text is evaluated as a boolean expression against vsData.
            if(hidden!=null && !"".equals(hidden)){
                if("true".equals(hidden)){
                    bHidden = true;
                }else if("false".equals(hidden)){
                    bHidden = false;
                }else if(ExpressionParser.parseBoolExpression(vsData, hidden)){
                    bHidden = true;
                }
            }
            //处理只读
            boolean bReadonly = false;
            // The READONLY access level forces readonly whatever the readonly field says.
            // Otherwise the field follows the same literal-or-expression rule as hidden.
            if(iFormAccessAuthority==AccessControlHelper.READONLY){
                bReadonly = true;
            }else if(readonly!=null && !"".equals(readonly)){
                if("true".equals(readonly)){
                    bReadonly = true;
                }else if("false".equals(readonly)){
                    bReadonly = false;
                }else if(ExpressionParser.parseBoolExpression(vsData, readonly)){
                    bReadonly = true;
                }
            }
            // vsData is not forwarded here, so the four-argument call hands null to
            // transDicCode2Name.
            return toHTML( sValue, bHidden, bReadonly, iFormAccessAuthority);
        } catch (Exception e) {
            // Any exception, including one thrown while evaluating a hidden or readonly
            // expression, is logged, and the method then returns null instead of markup.
            LogHelper.error("VDM:form_singleQuote toHTML is failed" ,e,this.getClass());
            return null;
        }
    }

    public String toHTML(String sValue, boolean bHidden, boolean bReadonly,int iFormAccessAuthority)
    {
    	// Passes no ValueSource, so dictionary conversion receives null for it.
    	return toHTML(sValue, bHidden, bReadonly,null,iFormAccessAuthority);
    }
    
    /**
     * @param 同toHTML( String sValue, boolean bHidden, boolean bReadonly,int iFormAccessAuthority)
     * @param vs ValueSource 用于字典帮助转换DicCode2Name
     */
    public String toHTML( String sValue,boolean bHidden,boolean bReadonly,ValueSource vs,int iFormAccessAuthority)
    {
        //如果用户没有查看权限，返回空
        if(iFormAccessAuthority==AccessControlHelper.DENY){
            // Checked again here because the other overloads reach this method without going
            // through the ValueSource version.
            return "";
        }
        // A null value becomes defaultValue as literal text, or "" when that is null too. An empty
        // string from the caller is kept.
        if (sValue == null)
            if( defaultValue != null)
                sValue = defaultValue;
            else
                sValue = "";

        
        //处理开始
        String sDisplayObjectName = displayObjectName;
    	String sDisplayObjectValue = displayObjectValue;     
    	String sObjectName = name;
    	String sObjectValue = sValue;
        
        // The converted text feeds only the visible input, while sObjectValue stays the raw code
        // for the hidden input.
        if((displayObjectValue==null) || ("".equals(displayObjectValue))){
            sDisplayObjectValue = transDicCode2Name(sObjectValue,this.constant,wadFunctionXML,wadFunction,tcode,vs,
              dicHelperClass,dicHelperMethod,dicValueAttr,dicNameAttr);
        }
        else{
        	sDisplayObjectValue = displayObjectValue;
        }
       

        String sHTML = "";

        // The outer span always sets border 0 and adds display none when hidden. The displayName
        // attribute and the width and height styles are then added through the base class helpers.
        sHTML += "<span style=\"border:0";
        if( bHidden )
            sHTML += ";display: none";
        sHTML += "\" ";
        sHTML += getHtmlTagAttribute("displayName",displayName);
        sHTML += getHtmlStyle("width",width);
        sHTML += getHtmlStyle("height",height);
        sHTML += ">";
        sHTML += "<table ";
        sHTML += getHtmlTagAttribute("width",width,"100%");
        sHTML += "border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>";
            sHTML += "<td style=\"width:100%\">";
            //隐藏域放在可见域和图标前面
            sHTML += "<input readonly tabindex=\"-1\" ";
            sHTML += getHtmlTagAttribute("name",sObjectName);
            
            // Outside debug mode the raw value travels invisibly with the form under the name
            // field.
            if(!"true".equals(debug)) {
                sHTML += "type=\"hidden\" ";
            }
            
            // The raw value is entity-escaped so that quotes or angle brackets cannot end the
            // attribute early; for example a"b is written as a&quot;b.
            sHTML += "value=\"" + escapeAttributeValue(sObjectValue) +"\">";

            // No whitespace is written between the two inputs, so the text input's previousSibling
            // is exactly the hidden input. The onblur and onkeydown scripts below write through
            // that link and would update a different node if anything were put between the inputs.
            sHTML += "<input type=\"text\" value=\"" + escapeAttributeValue(sDisplayObjectValue) + "\" ";
            sHTML += "style=\"width:100%\" ";
            sHTML += getHtmlTagAttribute("name",sDisplayObjectName);
            sHTML += getHtmlTagAttribute("enableBlank",enable_blank);
            sHTML += getHtmlTagAttribute("validate_type",validate_type);
            sHTML += getHtmlTagAttribute("max_value",max_value);
            sHTML += getHtmlTagAttribute("min_value",min_value);
            sHTML += getHtmlTagAttribute("displayName",displayName);

            // max_length is written twice: as the native maxlength attribute that limits typing,
            // and as a max_length attribute next to the other validation attributes.
            sHTML += getHtmlTagAttribute("maxlength",max_length);
            sHTML += getHtmlTagAttribute("max_length",max_length);
            sHTML += getHtmlTagAttribute("min_length",min_length);
            
            //允许输入时，在onblur中先校验，校验通过后把输入值同步到隐藏域
            String strExtendProperties = extendProperties;
            
            // The search ignores case, so onBlur= is found too, and only the first occurrence is
            // rewritten.
            if(strExtendProperties != null && strExtendProperties.toLowerCase().indexOf("onblur=") >= 0){
            	//如果允许输入
            	if("true".equals(editable)){
            		int iStart  = strExtendProperties.toLowerCase().indexOf("onblur=");
            		// The character right after "onblur=" decides the splice. Quoted:
            		// onBlur="check()" becomes
            		// onBlur="if(validValue(this))this.previousSibling.value=this.value;check()".
            		// Unquoted: onblur=check() becomes
            		// onblur="if(validValue(this))this.previousSibling.value=this.value;check()",
            		// with the closing quote added at the very end of extendProperties.
            		boolean bExistQuote = strExtendProperties.substring(iStart + 7, iStart + 8).equals("\"");
            		if(!bExistQuote)
            			bExistQuote = strExtendProperties.substring(iStart + 7, iStart + 8).equals("'");
            		
            		if(bExistQuote) 
            			strExtendProperties = strExtendProperties.substring(0, iStart + 8) + "if(validValue(this))this.previousSibling.value=this.value;" + strExtendProperties.substring(iStart + 8); 
            		else
                    	strExtendProperties = strExtendProperties.substring(0, iStart + 7) + "\"if(validValue(this))this.previousSibling.value=this.value;" + strExtendProperties.substring(iStart + 7)+"\"" ;
                    
                    // The merged text is written only when editable is "true". When onblur is
                    // present but the field is not editable, extendProperties is left out of the
                    // tag.
                    sHTML += getHtmlTagAttribute("",strExtendProperties + " " );
            	}
                
            	
            }
            else{
            	//允许输入
            	if("true".equals(editable)){
            		//失焦的时候校验,如果校验通过修改input
            		//因为input是previousSibling
                    sHTML += getHtmlTagAttribute("onblur","if(validValue(this))this.previousSibling.value=this.value;");
                    // Here the sync handler is a separate onblur attribute and extendProperties is
                    // appended unchanged, again only when editable is "true".
                    sHTML += getHtmlTagAttribute("",extendProperties + " " );
            	}
            }
            
            // Hides the input itself as well as the span, which already has display none.
            if(bHidden)
                sHTML += "style=\"display:none\" ";
            // The base class picks the class from the normal, readonly and not-blank names, using
            // the readonly flag and enable_blank.
            String sClassName =
            super.getCSSClassName(className,bReadonly,classNameReadonly,enable_blank,classNameNotBlank);
            //处理只读
            if(bReadonly)
        		sHTML += "readonly tabindex=\"-1\" ";
            
            sHTML += getHtmlTagAttribute("class",sClassName);

            // When not readonly, the text input gets key handling and is closed inside this block
            // so that a second cell with the lookup image can follow. In readonly mode the closing
            // bracket after this block ends the text input instead, and no image is written.
            if( !bReadonly )
            {
            	// Editable: Enter is remapped to Tab (keyCode 13 to 9), and Delete or Backspace
            	// clear both the visible and the hidden value. Other keys type normally.
            	if("true".equals(editable)){
            		//允许输入
                    sHTML += " " +
                    "onkeydown=\"if(event.keyCode==13){event.keyCode=9;}"+
                    "else if(event.keyCode==46 || event.keyCode==8){this.value='';this.previousSibling.value='';}\" ";
                }else{
                	// Not editable: Enter and Tab move focus, and Delete and Backspace still clear
                	// both values. Any other key is cancelled, so typing is blocked.
                	sHTML += " oncontextmenu=\"return false;\" "; //不允许右键菜单 
                    sHTML += " " +
                    "onkeydown=\"if(event.keyCode==13 || event.keyCode==9){event.keyCode=9;}"+
                    "else if(event.keyCode==46 || event.keyCode==8){this.value='';this.previousSibling.value='';}"+
                    "else{return false;}\" ";
                }
                sHTML += ">";

                sHTML += "</td>";
                sHTML += "<td>";
                // A null or empty imageSrc is replaced with the default down-arrow under the
                // application's web access URL. The result is written back to the field, so later
                // renders of this object reuse it.
                if( (imageSrc == null) || "".equals(imageSrc) ) {
                    imageSrc =  ConfigValue.getApplicationWebAccessUrl()+"wad/images/down_arrow.gif";
                }
                sHTML += "<img style=\"cursor:hand\" src=\""+ imageSrc + "\" ";

                // function goes into onclick as given, so its text must not contain unescaped
                // double quotes.
                sHTML += " onclick=\""+ function +"\" ";
                sHTML += "oncontextmenu=\"return false;\" "; //不允许右键菜单                        
            }

            // Closes the img tag when the field is not readonly, or the text input when it is.
            sHTML += ">";

            sHTML += "</td>";
        sHTML += "</tr></table>";
        sHTML += "</span>";

        return sHTML;
    }

    /**
     * Returns null for null input. Otherwise it replaces &, <, >, double quote and single quote
     * with their entities, so "a<b" becomes "a&lt;b".
     */
    private static String escapeAttributeValue(String s)
    {
        if (s == null)
            return null;
        // The initial capacity is the input length, and the builder grows when entities lengthen
        // the text; for example "x&y" (3 chars) yields "x&amp;y" (7 chars).
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public String toHTML( String sValue, boolean bHidden, boolean bReadonly, HttpServletRequest request, HttpServletResponse response,int iFormAccessAuthority)
    {
        // Wraps the servlet request and response in a new ValueSource only so that dictionary
        // conversion has one. Hidden, readonly and the access level still come from the arguments.
        return toHTML( sValue, bHidden, bReadonly, new ValueSource(request,response),iFormAccessAuthority);
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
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

    public String getMax_value() {
        return max_value;
    }

    public void setMax_value(String max_value) {
        this.max_value = max_value;
    }

    public String getMin_value() {
        return min_value;
    }

    public void setMin_value(String min_value) {
        this.min_value = min_value;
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

    /**
     * Holds "true", "false" or an expression, and expressions are evaluated only by the
     * ValueSource overload of toHTML.
     */
    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getEditable() {
        return editable;
    }

    /**
     * Only the exact string "true" enables typing and the onblur sync. Any other value leaves the
     * field lookup-only.
     */
    public void setEditable(String editable) {
        this.editable = editable;
    }

    public String getReadonly() {
        return readonly;
    }

    /**
     * Same rules as hidden, except that the READONLY access level overrides this value in the
     * ValueSource overload.
     */
    public void setReadonly(String readonly) {
        this.readonly = readonly;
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

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    /**
     * A null or empty value set here is replaced with the default arrow image when rendering.
     */
    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getFunction() {
        return function;
    }

    /**
     * The script text that runs when the lookup image is clicked. It is written only when the
     * field is not readonly.
     */
    public void setFunction(String function) {
        this.function = function;
    }

    public String getWadFunction() {
        return wadFunction;
    }

    public void setWadFunction(String wadFunction) {
        this.wadFunction = wadFunction;
    }

    public String getWadFunctionXML() {
        return wadFunctionXML;
    }

    public void setWadFunctionXML(String wadFunctionXML) {
        this.wadFunctionXML = wadFunctionXML;
    }

    public String getTcode() {
        return tcode;
    }

    public void setTcode(String tcode) {
        this.tcode = tcode;
    }

    public String getDicHelperClass() {
        return dicHelperClass;
    }

    public void setDicHelperClass(String dicHelperClass) {
        this.dicHelperClass = dicHelperClass;
    }

    public String getDicHelperMethod() {
        return dicHelperMethod;
    }

    public void setDicHelperMethod(String dicHelperMethod) {
        this.dicHelperMethod = dicHelperMethod;
    }

    public String getExtendProperties() {
        return extendProperties;
    }

    public void setExtendProperties(String extendProperties) {
        this.extendProperties = extendProperties;
    }

    public String getDicValueAttr() {
        return dicValueAttr;
    }

    public void setDicValueAttr(String dicValueAttr) {
        this.dicValueAttr = dicValueAttr;
    }

    public String getDicNameAttr() {
        return dicNameAttr;
    }

    public void setDicNameAttr(String dicNameAttr) {
        this.dicNameAttr = dicNameAttr;
    }

    public BaseStructure getConstant() {
        return constant;
    }

    /**
     * Forwarded to transDicCode2Name on each render whose fixed display text is empty.
     */
    public void setConstant(BaseStructure constant) {
        this.constant = constant;
    }
}
