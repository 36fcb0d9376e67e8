/*
 * Renders a configured form field as an HTML select element whose options come from
 * DicHelper.getDicNameValue. The public fields hold the configuration and are filled directly or
 * through the setters. Every toHTML overload ends in the six-argument toHTML, which builds the
 * markup. The ValueSource overload first works out the current value, the hidden and readonly
 * flags and the access level from the request data, then delegates. The other overloads take those
 * flags from the literal field values and use access level 50 unless a level is passed in. Access
 * level AccessControlHelper.DENY gives an empty string, and READONLY forces read-only rendering.
 */
package wad2.vdm;

import java.io.Serializable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.DicHelper;
import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.DicNameValue;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

public class result_combobox extends resultObject implements Serializable {
  /**
   * Written out as both the name and id attributes, and used as the lookup key for the value when
   * sourceName is empty.
   */
  public String name = "";
  public String displayName = "";
  public String displayWidth = "";
  public String objectWidth = "";
  public String align = "";
  public String size = "";
  public String accessId = "";
  public String className = "";
  public String classNameReadonly = "";
  public String classNameNotBlank = "";
  public String width = "";
  /**
   * Any value other than "false", including the empty default, adds a leading blank "请选择" option
   * when options exist. It is also emitted as the enableBlank attribute and passed to
   * getCSSClassName.
   */
  public String enable_blank = "";
  /**
   * Holds "true", "false", empty text, or a boolean expression that ExpressionParser evaluates
   * against the ValueSource. Only the ValueSource overload evaluates expressions; the other
   * overloads treat anything but "true" as false.
   */
  public String hidden = "";
  /**
   * Same forms as hidden, but READONLY access overrides it in the ValueSource overload.
   */
  public String readonly = "";
  public String function = "";
  public String functionXML = "";
  public String tcode = "";
  public String sourceType = "";
  /**
   * When non-empty, this replaces name as the key passed with sourceType to
   * ValueSource.getValueStringBySourceType.
   */
  public String sourceName = "";
  /**
   * Used literally when no value is found. If the ValueSource reports that it is a value path, it
   * is resolved instead.
   */
  public String defaultValue = "";
  public String dicHelperClass;
  public String dicHelperMethod;
  public String dicValueAttr = "";
  public String dicNameAttr = "";
  public String disableOrderBy = "false";
  public String forbiddenCache = "false";
  /**
   * Passed to DicHelper.getDicNameValue together with functionXML, function, tcode,
   * dicHelperClass, dicHelperMethod, dicValueAttr and dicNameAttr to produce the option list.
   */
  public BaseStructure constant = null;
  public BaseStructure variable = null;
  /**
   * Appended verbatim inside the opening select tag, after the generated attributes and before the
   * closing bracket.
   */
  public String extendProperties = "";

  public result_combobox() {
  }

  /*
   *  *创建并返回一下空白的表单元素
   */
  public String toHTML() {
    // No value is given, so the core overload falls back to defaultValue. There is no request or
    // response, and the access level is 50.
    return toHTML(null, "true".equals(hidden), "true".equals(readonly), null, null, 50);
  }

  /*
   *  *按给定的值创建并返回表单元素
   */
  public String toHTML(String sValue) {
    return toHTML(sValue, "true".equals(hidden), "true".equals(readonly), null, null, 50);
  }

  /**
   * Like toHTML(String), but with a caller-supplied access level; DENY still gives an empty
   * string.
   */
  public String toHTML(String sValue, int iFormAccessAuthority) {
    return toHTML(sValue, "true".equals(hidden), "true".equals(readonly), null, null, iFormAccessAuthority);
  }

  /*
   *  *Valuesource
   *  result is a htmlstring
   */
  public String toHTML(ValueSource vsData) {

    try {

      // The level defaults to 50 when formAccessAuthority is absent or not an integer. For
      // example, a missing value concatenates to "null", parseInt throws, and the catch restores
      // 50.
      int iFormAccessAuthority = 50;

      try {
        iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue(
            "formAccessAuthority") + "");
      }
      catch (Exception ex) {
        iFormAccessAuthority = 50;
      }

      // A denied field produces no markup, so neither the value nor the expressions are evaluated.
      if (iFormAccessAuthority == AccessControlHelper.DENY) {
        return "";
      }

      String sValue = null;
      if (sourceName != null && ! ("").equals(sourceName)) {
        sValue = vsData.getValueStringBySourceType(sourceName, sourceType);
      }
      else {
        sValue = vsData.getValueStringBySourceType(name, sourceType);
      }

      // If the direct lookup found nothing, name itself is tried as a value path before
      // defaultValue is considered.
      if (sValue == null) {
        if (vsData.isValuePath(name)) {
          sValue = vsData.getValueString(name);
        }

        // When defaultValue is itself a value path, its resolved value is used, or an empty string
        // when it resolves to nothing, so the render never falls back to the literal path.
        if (sValue == null && vsData.isValuePath(defaultValue)) {
          sValue = vsData.getValueString(defaultValue);
          if (sValue == null) {
            sValue = "";
          }
        }
      }

      boolean bHidden = false;
      //解析hidden表达式
      if (hidden != null && ! ("").equals(hidden)) {
        if ("true".equals(hidden)) {
          bHidden = true;
        }
        else if (! ("false").equals(hidden)) {
          if (ExpressionParser.parseBoolExpression(vsData, hidden)) {
            bHidden = true;
          }
        }
      }

      //解析readonly表达式
      boolean bReadonly = false;
      // READONLY access wins over the readonly setting. A field configured with readonly="false"
      // is still rendered read-only at that level.
      if (iFormAccessAuthority == AccessControlHelper.READONLY) {
        bReadonly = true;
      }
      else if (readonly != null && ! ("").equals(readonly)) {
        if ("true".equals(readonly)) {
          bReadonly = true;
        }
        else if (! ("false").equals(readonly)) {
          if (ExpressionParser.parseBoolExpression(vsData, readonly)) {
            bReadonly = true;
          }
        }
      }

      // The request and response come from the ValueSource so that DicHelper can build options
      // from the request context.
      String result = toHTML(sValue, bHidden, bReadonly, vsData.request,
                             vsData.response, iFormAccessAuthority);

      return result;
    }
    catch (Exception e) {
      // Any failure while resolving the value or the flags is logged, and the method returns null
      // rather than the empty string used for DENY.
      LogHelper.error("VDM:result_select toHTML is failed", e, this.getClass());
    }
    return null;
  }

  /*
   *  *核心代码，按照传入的参数返回select的HTML标记
   *  @HttpRequest request
   *  @HttpResponse response
   *  @sValue   表单标记要显示的值
   *  @bHidden  true表示显示的时候加上hidden属性
   *  @bReadOnly  true表示输出的标记只读，在Web页面上无法修改。
   */
  public String toHTML(String sValue, boolean bHidden, boolean bReadonly,
                       HttpServletRequest request, HttpServletResponse response,
                       int iFormAccessAuthority) {

    // Checked again here because the direct overloads reach this method without passing through
    // the ValueSource check.
    if (iFormAccessAuthority == AccessControlHelper.DENY) {
      return "";
    }

    // A null value means nothing was supplied. Here defaultValue is used as-is, without value-path
    // resolution, and becomes "" only if it is itself null.
    if (sValue == null) {
      if (defaultValue != null) {
        sValue = defaultValue;
      }
      else {
        sValue = "";
      }
    }

    String sHTML = "";
    sHTML += "<select ";

    if (bHidden) {
      sHTML += "style=\"display: none\" ";
    }

    //style
    sHTML += getHtmlStyle("width", width);

    //class
    String sClassName = super.getCSSClassName(className,
                                              bReadonly, classNameReadonly,
                                              enable_blank, classNameNotBlank);
    // An attribute alone cannot stop a select from changing, so an onchange handler puts the
    // rendered value back after every change. The value is escaped for a single-quoted JS string
    // inside a double-quoted attribute.
    if (bReadonly) {
      sHTML += "onchange=\"javascript:this.value='" + escapeForJsAttribute(sValue) + "';\" ";
    }
    sHTML = sHTML + (getHtmlTagAttribute("class", sClassName));
    sHTML += getHtmlTagAttribute("name", name);
    sHTML += getHtmlTagAttribute("id", name);
    sHTML += getHtmlTagAttribute("displayName", displayName);
    sHTML += getHtmlTagAttribute("enableBlank", enable_blank);
    sHTML += getHtmlTagAttribute("size", size);
    // extendProperties is inserted as raw markup, so it can carry any extra attributes.
    sHTML += extendProperties + " >";

    // The option list is fetched on every render. The blank option and the other options are
    // emitted only when the list has at least one entry, so a null or empty list yields a select
    // with no options.
    BaseStructure bsDicMap = DicHelper.getInstance().getDicNameValue(constant,
        functionXML,
        function, tcode, request, response, dicHelperClass, dicHelperMethod,
        dicValueAttr, dicNameAttr);
    if (bsDicMap != null && bsDicMap.size() > 0) {
      if (! ("false").equals(enable_blank)) {
        sHTML += "<option value=\"\">请选择</option>";
      }
      // One try wraps the whole loop. An exception stops at the failing entry: options already
      // appended stay, later ones are dropped, and the closing tag is still added.
      try {

        for (int j = 0; j < bsDicMap.size(); j++) {
          DicNameValue dicNameValue = (DicNameValue)bsDicMap.get(j);
          String strDicValue = dicNameValue.getValue();
          String strDicName = dicNameValue.getName();
          sHTML += "<option value=\"" + escapeHtml(strDicValue) + "\"";
          // An option is selected on an exact match or after trimming both sides. For example, the
          // dictionary value "01 " matches sValue "01". Several options can carry selected if
          // several values match.
          if (strDicValue.equals(sValue) ||
              strDicValue.trim().equals( (sValue + "").trim())) {
            sHTML += " selected";
          }
          sHTML += ">" + escapeHtml(strDicName) + "</option>";
        }
      }
      catch (Exception ex) {
        LogHelper.error("result_select:trans dic", ex, this.getClass());
      }
    }
    sHTML += "</select>";
    return sHTML;
  }

  /**
   * Replaces the five HTML-special characters with entities. For example, a"b<c becomes
   * a&quot;b&lt;c, which stays inside the double-quoted value attribute. A null argument is
   * returned unchanged.
   */
  private static String escapeHtml(String s) {
    if (s == null) {
      return s;
    }
    StringBuilder sb = new StringBuilder();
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

  // 转义为单引号JS字符串，并放在双引号HTML属性中
  private static String escapeForJsAttribute(String s) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '"': sb.append("&quot;"); break;
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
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

  public String getObjectWidth() {
    return objectWidth;
  }

  public void setObjectWidth(String objectWidth) {
    this.objectWidth = objectWidth;
  }

  public String getAlign() {
    return align;
  }

  public void setAlign(String align) {
    this.align = align;
  }

  public String getSize() {
    return size;
  }

  public void setSize(String size) {
    this.size = size;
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

  public String getEnable_blank() {
    return enable_blank;
  }

  public void setEnable_blank(String enable_blank) {
    this.enable_blank = enable_blank;
  }

  /**
   * The hidden text set here is read again on every render, so a change takes effect on the next
   * toHTML call.
   */
  public void setHidden(String hidden) {
    this.hidden = hidden;
  }

  public String getReadonly() {
    return readonly;
  }

  public void setReadonly(String readonly) {
    this.readonly = readonly;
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

  public void setDisableOrderBy(String disableOrderBy) {
    this.disableOrderBy = disableOrderBy;
  }

  public String getForbiddenCache() {
    return forbiddenCache;
  }

  public void setForbiddenCache(String forbiddenCache) {
    this.forbiddenCache = forbiddenCache;
  }

  public BaseStructure getConstant() {
    return constant;
  }

  /**
   * The structure set here is handed to DicHelper on each render rather than being read once.
   */
  public void setConstant(BaseStructure constant) {
    this.constant = constant;
  }

  public BaseStructure getVariable() {
    return variable;
  }

  public void setVariable(BaseStructure variable) {
    this.variable = variable;
  }

  public String getExtendProperties() {
    return extendProperties;
  }

  /**
   * Whatever is set here is written raw into the select tag on the next render.
   */
  public void setExtendProperties(String extendProperties) {
    this.extendProperties = extendProperties;
  }
}
