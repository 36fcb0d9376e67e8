/*
 * Renders one form field as an HTML "simulated select", a table cell built from several parts: a
 * hidden input that carries the real value, a visible text input that shows its display text, an
 * empty popup select, a hidden select that holds the option list, and an arrow image.
 * toHTML(ValueSource) reads the value, the form access level and the hidden and readonly rules
 * from the value source, then passes them to the five-argument toHTML, which writes the markup. A
 * field that is hidden is instead copied into a form_commonSelect, which renders it. The options
 * come from optionsHTML when it is set; otherwise each call builds them from getDicNameValue.
 * Event attributes in the markup call page script functions by name.
 */
package wad2.vdm;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.model.ValueSource;
import wad2.util.ConfigValue;
import wad2.helper.AccessControlHelper;

public class form_simulateSelect extends formObject implements Serializable {
    //==========Property begin==========
    public String name = "";
    /**
     * When non-empty, this is written as the name attribute of the visible input, so the display
     * text is also submitted under that name.
     */
    private String displayObjectName = "";
    public String displayName = "";
    public String displayWidth = "";
    public String gridRows = "";
    public String objectWidth = "";
    /**
     * Any value except "false", including the empty default, adds a blank first option. With
     * "false" and an empty value, the first entry is picked as the value.
     */
    public String enable_blank = "";
    /**
     * "true" or "false", or an expression. The expression is evaluated only by
     * toHTML(ValueSource); the other convenience overloads treat only the literal "true" as
     * hidden.
     */
    public String hidden = "";
    /**
     * Same forms as hidden. Only the literal "true" also removes unselected options from the built
     * list; a readonly that comes from an expression or from access level keeps them.
     */
    public String readonly = "";
    public String multiple = "";
    public String size = "";
    public String max_length = "";
    public String function = "";
    public String functionXML = "";
    public String tcode = "";
    public String width = "";
    public String height = "";
    public String accessId = "";
    public String className = "";
    public String classNameReadonly = "";
    public String classNameNotBlank = "";
    public String sourceType = "";
    public String sourceName = "";
    public String imageSrc;
    public String dicHelperClass;
    public String dicHelperMethod;
    public String defaultValue = "";
    public String dicValueAttr = "";
    public String dicNameAttr = "";
    public String disable = "";
    /**
     * "true" makes the onblur handlers call checkDynamicOptions(true); any other value gives
     * checkDynamicOptions(false).
     */
    public String valueInOptions = "";
    /**
     * Only "true" leaves the hidden value input visible.
     */
    private String debug = "";

    //用于复制ajax思路后的新的表单对象属性
    private String displayObjectValue = "";
    /**
     * When not blank, this markup is used as it stands for the option select, and the display text
     * is then not taken from a matching option name.
     */
    private String optionsHTML = "";
    /**
     * Passed as the first argument to getDicNameValue when the option list is built.
     */
    public wad2.model.BaseStructure constant = null;
    /**
     * Passed to getHtmlTagAttribute with an empty attribute name and appended last among the
     * visible input's attributes.
     */
    public String extendProperties = "";
    /**
     * Script that runs on blur only when checkDynamicOptions returns a true value.
     */
    public String onchange = "";
    /**
     * When set, the visible input gets an onchange that calls getLinkageValue with this name.
     */
    public String layerOneChildrenName;
    /**
     * "true" writes the option select after the closing container span, not inside it.
     */
    public String isLinkage;
    /**
     * Only read and written through its getter and setter in this class.
     */
    public String multiLevel = "";

    public String getDebug() {
        return this.debug;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public String getValueInOptions() {
        return valueInOptions;
    }

    public void setValueInOptions(String valueInOptions) {
        this.valueInOptions = valueInOptions;
    }

//==========Property end==========
    //==========Property begin==========用于复制ajax思路后的新的表单对象属性

    public String getDisplayObjectName() {
        return displayObjectName;
    }

    public void setDisplayObjectName(String displayObjectName) {
        this.displayObjectName = displayObjectName;
    }

    public String getDisplayObjectValue() {
        return displayObjectValue;
    }

    public void setDisplayObjectValue(String displayObjectValue) {
        this.displayObjectValue = displayObjectValue;
    }

    public String getOptionsHTML() {
        return optionsHTML;
    }

    public void setOptionsHTML(String optionsHTML) {
        this.optionsHTML = optionsHTML;
    }

    public String getLayerOneChildrenName() {
        return layerOneChildrenName;
    }

    public void setLayerOneChildrenName(String layerOneChildrenName) {
        this.layerOneChildrenName = layerOneChildrenName;
    }
    public String getIsLinkage() {
            return isLinkage;
        }

        public void setIsLinkage(String isLinkage) {
        this.isLinkage = isLinkage;
        }


    //==========Property end==========

    public String toHTML() {
        // Uses no value and no ValueSource, with access level 50. Hidden and readonly count only
        // when they are the literal "true".
        return this.toHTML(null, "true".equals(this.hidden),
                           "true".equals(this.readonly), (ValueSource) null,
                           50);
    }

    public String toHTML(String sValue) {
        return this.toHTML(sValue, "true".equals(this.hidden),
                           "true".equals(this.readonly), (ValueSource) null,
                           50);
    }

    /**
     * Passes the caller's access level through; the hidden and readonly rules are the same as in
     * the overloads above.
     */
    public String toHTML(String sValue, int iFormAccessAuthority) {
        return this.toHTML(sValue, "true".equals(this.hidden),
                           "true".equals(this.readonly), (ValueSource) null,
                           iFormAccessAuthority);
    }

    /**
     * Returns "" for DENY access. Returns null after logging when anything in the chain throws;
     * for example, a null vsData gets past the level parse, which falls back to 50, and then fails
     * at the value lookup.
     */
    public String toHTML(ValueSource vsData) {
        try {
            int iFormAccessAuthority = 50; //默认表单权限
            try {
                // A missing attribute becomes the text "null" here. That text fails to parse, so
                // the level falls back to the default 50, as any other parse error does.
                iFormAccessAuthority = Integer.parseInt(vsData.
                        getBaseValue("formAccessAuthority") + "");
            } catch (Exception ex) {
               iFormAccessAuthority = 50;
            }
            if (iFormAccessAuthority == AccessControlHelper.DENY) {
                return "";
            }

            String sValue = null;
            // A non-empty sourceName takes over from name as the lookup key, and sourceType picks
            // how the lookup is made.
            if (sourceName != null && !"".equals(sourceName)) {
                sValue = vsData.getValueStringBySourceType(this.sourceName,
                        this.sourceType);
            } else {
                sValue = vsData.getValueStringBySourceType(this.name,
                        this.sourceType);
            }
            // Fallback order: name read as a value path, then defaultValue read as a value path.
            // When defaultValue is not a path, sValue stays null and the five-argument toHTML
            // later uses the literal defaultValue.
            if (sValue == null) {
                if (vsData.isValuePath(this.name)) {
                    sValue = vsData.getValueString(this.name);
                }
                if (sValue == null && vsData.isValuePath(this.defaultValue)) {
                    sValue = vsData.getValueString(this.defaultValue);
                    // When the default value is used as a value path and gives no value, the
                    // field falls back to "" instead of the path text.
                    if (sValue == null) {
                        sValue = "";
                    }
                }
            }

            // An empty or "false" hidden means visible and "true" means hidden. Any other text is
            // evaluated as a boolean expression against vsData.
            boolean bHidden = false;
            if (hidden != null && !"".equals(hidden)) {
                if ("true".equals(this.hidden)) {
                    bHidden = true;
                } else if (!"false".equals(this.hidden)) {
                    if (ExpressionParser.parseBoolExpression(vsData, this.hidden)) {
                        bHidden = true;
                    }
                }
            }

            boolean bReadonly = false;
            // READONLY access forces readonly whatever the readonly attribute says, and its
            // expression is then not evaluated.
            if (iFormAccessAuthority == AccessControlHelper.READONLY) {
                bReadonly = true;
            } else if (readonly != null && !"".equals(readonly)) {
                if ("true".equals(this.readonly)) {
                    bReadonly = true;
                } else if (!"false".equals(this.readonly)) {
                    if (ExpressionParser.parseBoolExpression(vsData, this.readonly)) {
                        bReadonly = true;
                    }
                }
            }

            return toHTML(sValue, bHidden, bReadonly, vsData,
                          iFormAccessAuthority);
        } catch (Exception e) {
            LogHelper.error("VDM:result_simulateSelect toHTML is failed", e, this.getClass());
        }
        return null;
    }

    /**
     *
     * Description: 在form_simulateSelect的toHTML前加处理<br>
     * 把simulateSelect的结构改成换成以下形式
     *
     * <TABLE border=0 cellspacing=0 cellpadding=0 width="100%">
     * <TR><TD style="width:100%">
     * <span style="border:0">
     * <!-- name,displayName,enable_blank,value -->
     * <input style="display:none">选择后的Value
     * <input>选择后的DisplayName
     * <BR><span style="border-right:1px solid;border-bottom:1px solid;position:absolute;display:none"><select>对应option</select></span>
     * <span style="display:none">
     *  <select>
     *   <option value="值1">显示名1</OPTION>
     *  <option value="值2">显示名2</OPTION>
     *  </select>
     * </span>
     * </span>
     * </TD><TD>图片</TD></TR></TABLE
     *
     */
    //========================================整个Table================================================
    /**
     *
     * @param sValue String
     *  显示实际值，这个值现在主要用于賦予默认值，选择框显示时需要checkDynamicOptions关联修改
     * @param bHidden boolean
     * @param bReadonly boolean
     * @param vs ValueSource
     * @param iFormAccessAuthority int
     * @return String
     */

    public String toHTML(String sValue, boolean bHidden, boolean bReadonly,
                         ValueSource vs, int iFormAccessAuthority) {
        //1.--------------表单权限控制--------------
        if (iFormAccessAuthority == AccessControlHelper.DENY) {
            // DENY access gives no markup at all, not even the hidden value input.
            return "";
        }

        //2.--------------解析Value--------------
        if (sValue == null) {
            // Here the literal default is used, unresolved. Path lookup of the default happens
            // only in toHTML(ValueSource).
            if (defaultValue != null) {
                sValue = defaultValue;
            } else {
                sValue = "";
            }
        }

        // Hidden fields return here. From this point on bHidden is always false.
        if (bHidden) {
            return toHTMLHidden(sValue, bHidden, bReadonly, vs,
                                iFormAccessAuthority);
        }
        //3.--------------解析属性--------------

        String sDisplayObjectName = displayObjectName;
        String sDisplayObjectValue = displayObjectValue;
        //未设置显示值时，用实际值作为显示值
        if (sValue != null && !"".equals(sValue)) {
            if (sDisplayObjectValue == null || "".equals(sDisplayObjectValue)) {
                sDisplayObjectValue = sValue;
            }
        }
        String sObjectName = name;
        String sObjectValue = sValue;

        String sHTMLOptions = optionsHTML;

        //4.--------------options关联--------------
        if (optionsHTML == null || "".equals(optionsHTML.trim())) {
            sHTMLOptions = "<select style=\"display:none\" >";
            // 批量获取下拉列表
            BaseStructure bsDicMap = getDicNameValue(constant, functionXML, function, tcode, vs, dicHelperClass, dicHelperMethod, dicValueAttr, dicNameAttr);
            // A null or empty dictionary yields an empty hidden select with no blank option.
            if (bsDicMap != null && bsDicMap.size() > 0) {
                try{
                    //允许空值时加空选项
                    if (!"false".equals(enable_blank)) {
                        sHTMLOptions += "<option value=\"\"></option>";
                    }
                    // 此处循环给 下拉框 添加 Options
                    for (int j = 0; j < bsDicMap.size(); j++) {
                        DicNameValue dicNameValue = (DicNameValue)bsDicMap.get(j);
                        String strDicValue = dicNameValue.getValue();
                        String strDicName = dicNameValue.getName();

                        //begin------对于未初始化情况, 没有初值，设第一项为初始化之值
                        if ("".equals( (sObjectValue + "").trim()) &&
                            "false".equals(enable_blank) && j == 0) {
                            sObjectValue = strDicValue;
                            sDisplayObjectValue = strDicName;
                        }
                        //end------//对于未初始化情况, 没有初值，设第一项为初始化之值
                        // 比较下拉列值与 表单默认值, 相同则作为Options 中的一项，并设置 为 Selected
                        if (strDicValue.trim().equals( (sObjectValue + "").trim())) {
                            sHTMLOptions += ( "<option value=\"" +
                                             escapeHtml(strDicValue) + "\" selected >" + escapeHtml(strDicName) +
                                             "</option>");
                            sDisplayObjectValue = strDicName;
                            // 否则非只读时作为一个普通的 Option
                        }
                        else if (!"true".equals(this.readonly)) {
                            sHTMLOptions += ( "<option value=\"" +
                                             escapeHtml(strDicValue) + "\">" + escapeHtml(strDicName) +
                                             "</option>");
                        }
                    }
                }catch(Exception ex){
                    // Errors inside the loop are only logged. The options written so far are kept,
                    // and the select is still closed below.
                    LogHelper.error("simulateSelect.",ex,this.getClass());
                }
            }
            sHTMLOptions += ("</select>");
        }

        //5.--------------生成HTML--------------
        String sHTML = "";
           sHTML = "<table ";
        if (bHidden) {
            sHTML += "style=\"display:none\" ";
        }
        sHTML += this.getHtmlTagAttribute("width", this.width, "100%");
        sHTML += "border=\"0\" cellpadding=\"0\" cellspacing=\"0\">";
        if(this.layerOneChildrenName != null && !"".equals(this.layerOneChildrenName)){
        }
        sHTML += "<tr><td style=\"width:100%\">";
        sHTML += ("<span style=\"border:0\" ");
        if (bHidden) {
            sHTML += "style=\"display:none\" ";
        }
        sHTML += ">";
         //<input "name", readonly, style="display:none" 用于传递实际数据。
        sHTML += ("<input readonly tabindex=\"-1\" " + getHtmlTagAttribute("name", sObjectName))
                + getHtmlTagAttribute("displayName", displayName)
                + getHtmlTagAttribute("value", sObjectValue)
                + getHtmlTagAttribute("enableBlank", enable_blank);
        if (!"true".equals(debug)) {
             sHTML += "style=\"display:none\" ";
        }
        sHTML += ">";
//<input readonly "名称"属性，用于显示>
        String sCheckValueInOptions = "true".equals(valueInOptions)?
            "true" : "false";
        // The CSS class depends on readonly state and blank rules through the formObject helper.
        String sClassName = super.getCSSClassName(className, bReadonly,
                classNameReadonly, enable_blank, classNameNotBlank);

        // A readonly visible input gets no key, mouse or blur handlers, and further down no arrow
        // image.
        if (bReadonly) {
            sHTML += "<input readonly tabindex=\"-1\" ";
        } else {
            sHTML += "<input ondblclick=\"showDynamicOptions('all');\" onkeyup=\"showDynamicOptions();\" onkeydown=\"enterDynamicOptions();\" ";
            if(onchange != null && !"".equals(onchange)){
                // For example, valueInOptions "true" and onchange "foo()" give
                // onblur="if(checkDynamicOptions(true))foo()".
                sHTML += "onblur=\"if(checkDynamicOptions("+sCheckValueInOptions+
                        "))" +onchange + "\" ";
            }else{
                sHTML += ("onblur=\"checkDynamicOptions(" + sCheckValueInOptions + ");\" ");
            }
        }

        //输入框联动事件
        if(this.layerOneChildrenName != null && !"".equals(this.layerOneChildrenName)){
            sHTML += "onchange=\"getLinkageValue(this,'"+ this.layerOneChildrenName+"');\" ";
        }


         // Tests the field itself, not the local copy; the two hold the same value here.
         if(displayObjectName != null && !"".equals(displayObjectName)){
         //如果单独用动态显示传递要显示的值，将DisplayObjectName属性保留
             sHTML +=  getHtmlTagAttribute("name", sDisplayObjectName);
         }
        // The visible input's value is the display text, not the actual value. The two differ once
        // an option name has been matched.
        sHTML +=getHtmlStyle("width",this.width)+
                          getHtmlStyle("height",this.height)+
                          getHtmlTagAttribute("class", sClassName)+
                  getHtmlTagAttribute("displayName",displayName)+
                  getHtmlTagAttribute("enableBlank", enable_blank)+
                  getHtmlTagAttribute("maxlength",max_length)+
                  getHtmlTagAttribute("value", sDisplayObjectValue)+
                  getHtmlTagAttribute("",extendProperties);

        sHTML += ">";

//==========================options begin 下拉框==================
        /**
         * options (下拉框)部件
         */
        sHTML += "<BR><span style=\"border-right:1px solid;border-bottom:1px solid;position:absolute;display:none\"><select "
                + getHtmlTagAttribute("size", this.size)
                + " tabindex=\"-1\" dynamicOptions=\"yes\" style=\"display:none\" "
                + "onclick=\"selectDynamicOptions();\" onkeydown=\"selectDynamicOptions();\" ";
        //触发点击之后的事件
        if(onchange != null && !"".equals(onchange)){
            sHTML += "onblur=\"if(checkDynamicOptions("+sCheckValueInOptions+
                    "))" +onchange + "\" ";
        }else{
            sHTML += ("onblur=\"checkDynamicOptions(" + sCheckValueInOptions + ");\" ");
        }
        sHTML +=
                this.getHtmlStyle("width", this.width) +
                getHtmlTagAttribute("class", sClassName) +
                ">";
        sHTML += "</select></span>";
//==========================options end==================

        //如果有下级联动，需把options写在外层
        if("true".equals(isLinkage)){
            //隐藏下拉选项
            sHTML += ("<span style=\"display:none\"><select style=\"display:none\"></select></span>");
            sHTML += ("</span>");
            sHTML += sHTMLOptions;
        }
        else {
            //隐藏下拉选项
            sHTML += ("<span style=\"display:none\">" + sHTMLOptions + "</span>");
            sHTML += ("</span>");
        }

        if (imageSrc == null || "".equals(imageSrc)) {
            // Writes the default into the field itself, so later calls on this instance reuse this
            // URL.
            imageSrc = ConfigValue.getApplicationWebAccessUrl() +
                    "wad/images/down_arrow.gif";
        }

        //下箭头图片
        if (!bReadonly) {
            // The arrow opens the full list through showDynamicOptions('all') and blocks the
            // context menu. Readonly fields keep a single table cell.
            sHTML += "</td><td><img style=\"cursor:hand\" src=\"" + imageSrc +
                    "\" onclick=\"showDynamicOptions('all');\" oncontextmenu=\"return false;\">";
        }

        sHTML += "</td></tr></table>";
        return sHTML;
    }

    /**
     * toHTMLHidden
     *
     * @param sValue String
     * @param bHidden boolean
     * @param bReadonly boolean
     * @param vs ValueSource
     * @param iFormAccessAuthority int
     * @return String
     */
    public String toHTMLHidden(String sValue, boolean bHidden,
                               boolean bReadonly, ValueSource vs,
                               int iFormAccessAuthority) {

        // Copies most properties into a form_commonSelect and returns its markup. Fields not
        // copied have no effect on hidden output: multiple, max_length, accessId, imageSrc,
        // displayObjectName, displayObjectValue, optionsHTML, debug, valueInOptions and
        // multiLevel.
        form_commonSelect fmSelect = new form_commonSelect();
        fmSelect.name = this.name;
        fmSelect.displayName = this.displayName;
        fmSelect.displayWidth = this.displayWidth;
        fmSelect.gridRows = this.gridRows;
        fmSelect.objectWidth = this.objectWidth;
        fmSelect.enable_blank = this.enable_blank;
        fmSelect.hidden = this.hidden;
        fmSelect.readonly = this.readonly;
        fmSelect.size = this.size;
        fmSelect.function = this.function;
        fmSelect.functionXML = this.functionXML;
        fmSelect.tcode = this.tcode;
        fmSelect.width = this.width;
        fmSelect.height = this.height;
        fmSelect.className = this.className;
        fmSelect.classNameReadonly = this.classNameReadonly;
        fmSelect.classNameNotBlank = this.classNameNotBlank;
        fmSelect.sourceType = this.sourceType;
        fmSelect.sourceName = this.sourceName;
        fmSelect.dicHelperClass = this.dicHelperClass;
        fmSelect.dicHelperMethod = this.dicHelperMethod;
        fmSelect.dicValueAttr = this.dicValueAttr;
        fmSelect.dicNameAttr = this.dicNameAttr;
        fmSelect.defaultValue = this.defaultValue;
        fmSelect.constant = this.constant;
        fmSelect.extendProperties = this.extendProperties;
        fmSelect.onchange = this.onchange;
        fmSelect.layerOneChildrenName = this.layerOneChildrenName;
        fmSelect.isLinkage = this.isLinkage;

        String sHTML = fmSelect.toHTML(sValue, bHidden, bReadonly, vs,
                                       iFormAccessAuthority);

        return sHTML;
    }

    //==============兼容老版本====================//
    public String toHTML(String sValue, boolean bHidden, boolean bReadonly,
                         HttpServletRequest request,
                         HttpServletResponse response,
                         int iFormAccessAuthority) {
        // Entry point for callers that have only the servlet request and response; it wraps them
        // in a ValueSource.
        return this.toHTML(sValue, bHidden, bReadonly, new ValueSource(request, response), iFormAccessAuthority);
    }

    public String toHTMLHidden(String sValue, boolean bHidden,
                               boolean bReadonly, HttpServletRequest request,
                               HttpServletResponse response,
                               int iFormAccessAuthority) {

        // Goes through the five-argument toHTML, which reaches toHTMLHidden only when bHidden is
        // true.
        return this.toHTML(sValue, bHidden, bReadonly, new ValueSource(request, response), iFormAccessAuthority);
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

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMax_length() {
        return max_length;
    }

    public void setMax_length(String max_length) {
        this.max_length = max_length;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getFunctionXML() {
        return functionXML;
    }

    public void setFunctionXML(String functionXML) {
        this.functionXML = functionXML;
    }

    public String getTcode() {
        return tcode;
    }

    public void setTcode(String tcode) {
        this.tcode = tcode;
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

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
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

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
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

    public void setConstant(BaseStructure constant) {
        this.constant = constant;
    }

    public String getExtendProperties() {
        return extendProperties;
    }

    public void setExtendProperties(String extendProperties) {
        this.extendProperties = extendProperties;
    }

    public String getOnchange() {
        return onchange;
    }

    public void setOnchange(String onchange) {
        this.onchange = onchange;
    }

    public String getMultiLevel() {
        return multiLevel;
    }

    /**
     * Escapes the five HTML-special characters and returns null for null. For example, a<"b">
     * becomes a&lt;&quot;b&quot;&gt;. Only option values and names in this class pass through it.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return null;
        }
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

    public void setMultiLevel(String multiLevel) {
        this.multiLevel = multiLevel;
    }

}
