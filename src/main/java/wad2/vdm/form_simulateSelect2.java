/*
 * Renders a configurable form field as HTML that behaves like a searchable dropdown. The output
 * has a hidden real select, a hidden input holding the submitted value, a visible text input
 * showing the chosen label, and an empty popup select that client-side handlers fill. Options come
 * from the constant entries when any exist; otherwise they come from a FunctionHelper lookup whose
 * records carry DIC_VALUE and DIC_NAME. The ValueSource entry point resolves the value, the access
 * authority and the hidden and readonly flags, then hands them to the five-argument toHTML. A
 * visible readonly field is instead drawn by toHTMLReadonly as a text field showing the label,
 * plus a hidden input carrying the raw code.
 */
package wad2.vdm;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.ExpressionParser;
import wad2.helper.FunctionHelper;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.BridgeStructure;
import wad2.model.OutputStructure;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

/**
 * Configuration lives in public string fields that default to empty strings. The hidden and
 * readonly fields accept "true", "false" or a boolean expression, and only the ValueSource entry
 * point evaluates such an expression.
 */
public class form_simulateSelect2 extends formObject implements Serializable{
    public String name = "";
    public String displayName = "";
    public String displayWidth = "";
    public String gridRows = "";
    public String objectWidth = "";
    /**
     * Passed into CSS class selection and emitted as the enableBlank attribute of the visible
     * input.
     */
    public String enable_blank = "";// true,false(공백허용여부)
    public String hidden = "";
    public String readonly = "";
    /**
     * Option lookup runs only when both function and functionXML are non-empty and constant has no
     * entries.
     */
    public String function = "";
    public String functionXML = "";
    /**
     * Stored in the bridge as stTcode before the lookup runs, and also passed to the label
     * translation for readonly output.
     */
    public String tcode = "";
    public String width = "";
    public String height = "";
    public String accessId = "";
    public String className = "";
    public String classNameReadonly = "";
    public String classNameNotBlank = "";
    /**
     * When sourceName is non-empty, it replaces name as the key read with sourceType.
     */
    public String sourceType = "";
    public String sourceName = "";
    /**
     * Used twice: as a value path in the ValueSource entry point, and as a literal fallback when
     * no value was found.
     */
    public String defaultValue = "";
    /**
     * Holds form_constant entries; when it has at least one entry, the options are built only from
     * it.
     */
    public BaseStructure constant = null;

    public form_simulateSelect2() {
    }

    public String toHTML() {
        // Flags are compared literally here, so an expression in hidden or readonly counts as
        // false; authority 50 is the same value the ValueSource path falls back to.
        return toHTML(null, "true".equals(hidden), "true".equals(readonly), null, 50);
    }

    public String toHTML(String sValue) {
        return toHTML(sValue, "true".equals(hidden), "true".equals(readonly), null, 50);
    }

    public String toHTML(String sValue, int iFormAccessAuthority) {
        return toHTML(sValue, "true".equals(hidden), "true".equals(readonly), null, iFormAccessAuthority);
    }

    public String toHTML(ValueSource vsData) {
        try {
            int iFormAccessAuthority = 50;
            try {
                // A missing value is concatenated into the text "null", which makes parseInt
                // throw, so the authority falls back to 50 as it does for any unparsable value.
                iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") + "");
            } catch (Exception ex) {
                iFormAccessAuthority = 50;
            }

            // 99: 접근 권한 없음
            if (iFormAccessAuthority == AccessControlHelper.DENY) {
                // Denied access renders nothing at all rather than a hidden field.
                return "";
            }

            String sValue = null;

            //form_simulateSelect는 데이터를 한번더 받음...
            if (sourceName != null && !"".equals(sourceName)) {
                sValue = vsData.getValueStringBySourceType(sourceName, sourceType);
            } else {
                sValue = vsData.getValueStringBySourceType(name, sourceType); //name으로 의해 가져올 경우 name이 없을경우는 가져올 수가 없다.
            }

            // Fallback order: name read as a value path, then defaultValue read as a value path.
            // If defaultValue is a path that yields null, the value becomes "" so the later
            // literal fallback cannot show the path text itself.
            if (sValue == null) {
                if (vsData.isValuePath(name)) {
                    sValue = vsData.getValueString(name);
                }
                if (sValue == null && vsData.isValuePath(defaultValue)) {
                    sValue = vsData.getValueString(defaultValue);
                    if (sValue == null) { //값 경로로 값을 얻지 못하면 경로 문자열 대신 빈 값을 쓴다.
                        sValue = "";
                    }
                }
            }

            //hidden일때
            boolean bHidden = false;
            // Null or empty means visible, "true" means hidden, "false" means visible, and any
            // other text is evaluated as an expression against vsData.
            if (hidden != null && !"".equals(hidden)) {
                if ("true".equals(hidden)) {
                    bHidden = true;
                } else if ("false".equals(hidden)) {
                    //nothing
                } else if (ExpressionParser.parseBoolExpression(vsData, hidden)) {//표현식이 참일때
                    bHidden = true;
                }
            }

            //readonly일때 (10: 읽기 권한)
            boolean bReadonly = false;
            // Read-only authority forces readonly even when the readonly field says "false".
            if (iFormAccessAuthority == AccessControlHelper.READONLY) {
                bReadonly = true;
            } else if (readonly != null && !"".equals(readonly)) {
                if ("true".equals(readonly)) {
                    bReadonly = true;
                } else if ("false".equals(readonly)) {
                    //nothing
                } else if (ExpressionParser.parseBoolExpression(vsData, readonly)) {//표현식이 참일때
                    bReadonly = true;
                }
            }

            return toHTML(sValue, bHidden, bReadonly, vsData, iFormAccessAuthority);
        } catch (Exception e) {
            // Any failure is logged and yields null, which callers can tell apart from the ""
            // returned on denied access.
            LogHelper.error("VDM:result_simulateSelect toHTML is failed", e, getClass());
            return null;
        }
    }

    /**
     * Core renderer; vs may be null. It is created on demand only when a function lookup is
     * needed.
     */
    public String toHTML(String sValue, boolean bHidden, boolean bReadonly, ValueSource vs, int iFormAccessAuthority) {

        if (iFormAccessAuthority == AccessControlHelper.DENY) {
            return "";
        }

        // After this the value is never null, which the trim comparisons in both option loops rely
        // on.
        if (sValue == null) {
            if (defaultValue != null) {
                sValue = defaultValue;
            } else {
                sValue = "";
            }
        }

        String sHTML = "";
        String textofInput = "";

        sHTML += "<select style=\"display: none\" ";

        sHTML += getHtmlStyle("width", width);
        sHTML += getHtmlStyle("height", height);

        // Computed before the readonly branch, but that branch does its own rendering and ignores
        // it.
        String sClassName = super.getCSSClassName(className, bReadonly, classNameReadonly, enable_blank, classNameNotBlank);

        // A visible readonly field drops the markup built so far and uses the text-field
        // rendering.
        if (bReadonly && !bHidden) {
            return toHTMLReadonly(sValue, vs);
        }

        // Reached only when the field is both readonly and hidden. Tab focus is blocked, and any
        // change snaps the select back to sValue. The value is escaped for JS first and then for
        // HTML, because it sits in a JS string inside a double-quoted attribute: O'Neil becomes
        // O\'Neil and then O\&#39;Neil, which the browser decodes back to O\'Neil.
        if (bReadonly) {
            sHTML += "tabindex=\"-1\" ";
            sHTML += "onchange=\"javascript:this.value='" + escapeHtml(escapeJs(sValue)) + "';\" "; //js 에서 selectbox의 selected를 되돌린다.
        }

        sHTML += getHtmlTagAttribute("class", sClassName);
        // The wadSimulate prefix keeps this select's name apart from the hidden input that submits
        // under name; that input points back here through dataSrc.
        sHTML += getHtmlTagAttribute("name", "wadSimulate" + name);
        sHTML += getHtmlTagAttribute("id", "wadSimulate" + name);
        sHTML += getHtmlTagAttribute("displayName", displayName);

        if (!bHidden) {//hidden일때는 enter가 먹어도 된다.
            // Turns Enter (keyCode 13) into Tab (9) while the field is visible.
            sHTML += "onkeydown=\"if(event.keyCode==13)event.keyCode=9\" "; //enter kepress를 disable 시킨다.
        }

        sHTML += ">";

        if (constant != null && constant.size() > 0) {
            //constant가 있을때는 constant만 붙인다.
            try {
                for (int j = 0; j < constant.size(); j++) {
                    // An element of another type throws ClassCastException, which is caught below
                    // and logged; the options already written stay, and the select is still
                    // closed.
                    form_constant fc = (form_constant) constant.get(j);

                    sHTML += "<option value=\"" + escapeHtml(fc.value) + "\"";

                    // Matches on exact or trimmed equality, so a value of "A " selects the option
                    // "A". Every matching option is marked selected, and textofInput keeps the
                    // name of the last match.
                    if (fc.value.equals(sValue) || fc.value.trim().equals("" + sValue.trim())) {
                        sHTML += " selected ";//selected를 체크
                        //input box 바로 옆에 dataset DropDown하는 부분
                        textofInput = fc.name;
                    }

                    sHTML += ">" + fc.name + "</option>";
                }
            } catch (Exception ex) {
                LogHelper.error("constant's value is unknown in simulateSelect with constant.", ex, getClass());
            }

        } else {//constant가 없을때만 function을 처리한다.

            OutputStructure osReturn = null;

            if (function != null && !"".equals(function) && functionXML != null && !"".equals(functionXML)) {//fnc를 수행
                FunctionHelper fnc = new FunctionHelper(functionXML, function);
                // The bridge update below writes stTcode into the caller's ValueSource when one
                // was passed in, not into a copy.
                if (vs == null) {
                    vs = new ValueSource(new BridgeStructure(), 0);
                }
                if (vs.bridge == null) {
                    vs.bridge = new BridgeStructure();
                }
                vs.bridge.putString("stTcode", tcode);

                osReturn = fnc.process3(vs);
            }

            // A null or unsuccessful result leaves the select with no options and the visible
            // input empty.
            if (osReturn != null && osReturn.success()) {
                for (int i = 0; i < osReturn.getTotalRecord(); i++) {
                    // Each record supplies DIC_VALUE as the option value and DIC_NAME as its
                    // label; matching follows the same exact-or-trimmed rule as the constant loop.
                    sHTML += "<option value=\"" + escapeHtml(osReturn.getSinglevalueString("DIC_VALUE", i)) + "\"";

                    if (osReturn.getSinglevalueString("DIC_VALUE", i).equals(sValue)
                            || osReturn.getSinglevalueString("DIC_VALUE", i).trim().equals("" + sValue.trim())) {
                        sHTML += " selected ";//selected를 체크
                        textofInput = escapeHtml(osReturn.getSinglevalueString("DIC_NAME", i) + "");
                    }

                    sHTML += ">" + escapeHtml(osReturn.getSinglevalueString("DIC_NAME", i) + "") + "</option>";
                }
            }
        }

        sHTML += "</select>";

        // This hidden input carries the real value under name, so the form submits the code and
        // not the label.
        sHTML += "<input ";
        sHTML += getHtmlTagAttribute("name", name);
        sHTML += getHtmlTagAttribute("id", name);
        sHTML += "style=\"display:none;\" dataSrc=\"wadSimulate" + name + "\" value=\"" + escapeHtml(sValue) + "\">";

        // The visible input shows the selected label with the same width and CSS class as the
        // hidden select.
        sHTML += "<input ";
        sHTML += getHtmlTagAttribute("name", "wadSimulate" + name + "OfInput");
        sHTML += getHtmlTagAttribute("id", "wadSimulate" + name + "OfInput");
        sHTML += getHtmlTagAttribute("value", textofInput);
        sHTML += getHtmlStyle("width", width);
        sHTML += getHtmlTagAttribute("class", sClassName);

        // Editable fields get the client-side list handlers. In this method the readonly case is
        // only reached for hidden fields, because visible readonly ones returned earlier.
        if (!bReadonly) {
            sHTML += "onclick=\"showOrHideList()\" onkeyup=\"inputKeyup()\" ";
        } else {
            sHTML += "readonly ";
        }

        sHTML += getHtmlTagAttribute("displayName", displayName);
        sHTML += getHtmlTagAttribute("enableBlank", enable_blank);
        sHTML += ">";

        //input text와 연결된 dataset Select
        sHTML += "<select ";
        // The popup select starts empty and is driven by listClick and listKeyup; its id and name
        // are fixed strings that do not include name.
        sHTML += getHtmlTagAttribute("id", "wadTmpSimulateSelect");
        sHTML += getHtmlTagAttribute("name", "wadTmpSimulateSelect");
        sHTML += getHtmlTagAttribute("size", "1");
        sHTML += getHtmlTagAttribute("style", "display:none;position:absolute;");
        sHTML += getHtmlTagAttribute("onclick", "listClick()");
        sHTML += getHtmlTagAttribute("onkeyup", "listKeyup()");
        sHTML += "></select>";

        return sHTML;
    }

    /**
     * 읽기전용 상태일때 쓰이는 메소드 디폴트는 text가 나온다.
     *
     * @param sValue 속성값
     *
     * @return String 읽기전용 모드 상태의 html값
     */
    public String toHTMLReadonly(String sValue, ValueSource vs) {

        // Starts as the raw code. When constants or a function are configured, it is replaced by
        // the label returned from transDicCode2Name, which receives the same sources the editable
        // path uses.
        String sDicValue = sValue;

        //constant 적용 하는 부분
        if ((constant != null && constant.size() > 0) || //constant로 설정된 경우도 있고, fnc로 설정된 경우도 있음
                (function != null && !"".equals(function) && functionXML != null && !"".equals(functionXML))) {
            //이경우에는 fnc 처리를 해서 value에 대한 명을 가져와야 한다.
            sDicValue = transDicCode2Name(sValue, constant, functionXML, function, tcode, vs, null, null, null, null);
        }

        form_text fmText = new form_text();
        // The wadReadonly prefix means the text field does not submit under name; the hidden input
        // below does that.
        fmText.name = "wadReadonly" + name;
        fmText.displayName = displayName;
        // Validation limits are cleared, so the readonly text is not length- or range-checked;
        // height is forced to fill its container.
        fmText.max_value = "";
        fmText.min_value = "";
        fmText.max_length = "";
        fmText.min_length = "";
        fmText.validate_type = "";
        fmText.enable_blank = enable_blank;
        fmText.hidden = hidden;
        fmText.readonly = readonly;
        fmText.displayWidth = displayWidth;
        fmText.gridRows = gridRows;
        fmText.objectWidth = objectWidth;
        fmText.width = width;
        fmText.height = "100%";
        fmText.className = className;
        fmText.classNameReadonly = classNameReadonly;
        fmText.classNameNotBlank = classNameNotBlank;
        fmText.sourceType = sourceType;
        fmText.sourceName = sourceName;
        fmText.defaultValue = defaultValue;

        // The text field shows the label, while the raw code goes into the hidden input.
        String sHTML = fmText.toHTML(sDicValue);

        sHTML += "<input type=\"hidden\" name=\"" + name + "\" value=\"" + escapeHtml(sValue) + "\">";

        return sHTML;
    }

    /**
     * String.valueOf turns null into the text "null". Each of the five characters below becomes an
     * entity, for example a<"b" becomes a&lt;&quot;b&quot;.
     */
    private static String escapeHtml(String s) {
        String str = String.valueOf(s);
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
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

    /**
     * Escapes backslashes, both quote kinds, and CR and LF, so the result can sit inside a single-
     * or double-quoted JS string; for example a'b becomes a\'b. Null becomes "null".
     */
    private static String escapeJs(String s) {
        String str = String.valueOf(s);
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 읽기전용 상태일때 쓰이는 메소드 디폴트는 text가 나온다.
     *
     * @param sValue 속성값
     *
     * @return String 읽기전용 모드 상태의 html값
     */
    public String toHTMLReadonly(String sValue, HttpServletRequest request, HttpServletResponse response) {
        // Wraps the servlet request and response in a ValueSource so the readonly rendering can
        // translate the code.
        ValueSource vs = new ValueSource(request, response);
        return toHTMLReadonly(sValue, vs);
    }

    public String toHTML(String sValue, boolean bHidden, boolean bReadonly, HttpServletRequest request, HttpServletResponse response, int iFormAccessAuthority) {
        // Same wrapping for the core renderer; the flags are used as given and are not evaluated
        // as expressions.
        ValueSource vs = new ValueSource(request, response);
        return toHTML(sValue, bHidden, bReadonly, vs, iFormAccessAuthority);
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * @param displayName the displayName to set
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return the displayWidth
     */
    public String getDisplayWidth() {
        return displayWidth;
    }

    /**
     * @param displayWidth the displayWidth to set
     */
    public void setDisplayWidth(String displayWidth) {
        this.displayWidth = displayWidth;
    }

    /**
     * @return the gridRows
     */
    public String getGridRows() {
        return gridRows;
    }

    /**
     * @param gridRows the gridRows to set
     */
    public void setGridRows(String gridRows) {
        this.gridRows = gridRows;
    }

    /**
     * @return the objectWidth
     */
    public String getObjectWidth() {
        return objectWidth;
    }

    /**
     * @param objectWidth the objectWidth to set
     */
    public void setObjectWidth(String objectWidth) {
        this.objectWidth = objectWidth;
    }

    /**
     * @return the enable_blank
     */
    public String getEnable_blank() {
        return enable_blank;
    }

    /**
     * @param enable_blank the enable_blank to set
     */
    public void setEnable_blank(String enable_blank) {
        this.enable_blank = enable_blank;
    }

    /**
     * @return the hidden
     */
    public String getHidden() {
        return hidden;
    }

    /**
     * @param hidden the hidden to set
     */
    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    /**
     * @return the readonly
     */
    public String getReadonly() {
        return readonly;
    }

    /**
     * @param readonly the readonly to set
     */
    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }

    /**
     * @return the function
     */
    public String getFunction() {
        return function;
    }

    /**
     * @param function the function to set
     */
    public void setFunction(String function) {
        this.function = function;
    }

    /**
     * @return the functionXML
     */
    public String getFunctionXML() {
        return functionXML;
    }

    /**
     * @param functionXML the functionXML to set
     */
    public void setFunctionXML(String functionXML) {
        this.functionXML = functionXML;
    }

    /**
     * @return the tcode
     */
    public String getTcode() {
        return tcode;
    }

    /**
     * @param tcode the tcode to set
     */
    public void setTcode(String tcode) {
        this.tcode = tcode;
    }

    /**
     * @return the width
     */
    public String getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * @return the height
     */
    public String getHeight() {
        return height;
    }

    /**
     * @param height the height to set
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * @return the accessId
     */
    public String getAccessId() {
        return accessId;
    }

    /**
     * @param accessId the accessId to set
     */
    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    /**
     * @return the className
     */
    public String getClassName() {
        return className;
    }

    /**
     * @param className the className to set
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * @return the classNameReadonly
     */
    public String getClassNameReadonly() {
        return classNameReadonly;
    }

    /**
     * @param classNameReadonly the classNameReadonly to set
     */
    public void setClassNameReadonly(String classNameReadonly) {
        this.classNameReadonly = classNameReadonly;
    }

    /**
     * @return the classNameNotBlank
     */
    public String getClassNameNotBlank() {
        return classNameNotBlank;
    }

    /**
     * @param classNameNotBlank the classNameNotBlank to set
     */
    public void setClassNameNotBlank(String classNameNotBlank) {
        this.classNameNotBlank = classNameNotBlank;
    }

    /**
     * @return the sourceType
     */
    public String getSourceType() {
        return sourceType;
    }

    /**
     * @param sourceType the sourceType to set
     */
    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * @return the sourceName
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * @param sourceName the sourceName to set
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * @return the defaultValue
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * @param defaultValue the defaultValue to set
     */
    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * @return the constant
     */
    public BaseStructure getConstant() {
        return constant;
    }

    /**
     * @param constant the constant to set
     */
    public void setConstant(BaseStructure constant) {
        // A structure with at least one entry makes toHTML ignore function and functionXML when it
        // builds the option list.
        this.constant = constant;
    }
}
