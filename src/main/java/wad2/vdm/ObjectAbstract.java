/*
 * Describes a form widget for HTML rendering. It keeps layout, strategy and data provider/resolver
 * settings as public string fields and declares four toHTML variants that subclasses implement.
 * Protected helpers build attribute, style and client-side validation fragments for those
 * renderings. Many accessors reach fields through getClass().getField, so they read or write
 * public fields that only a subclass may declare; a missing field yields "", "0" or null depending
 * on the accessor. The dictionary code-to-name methods hand off to the DicHelper singleton, and
 * the request/response overloads wrap the pair in a new ValueSource and forward to the ValueSource
 * overloads.
 */
package wad2.vdm;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import wad2.helper.AccessControlHelper;
import wad2.helper.DicHelper;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.ValidateType;
import wad2.model.ValueSource;
import wad2.util.StringProcess;

/*******************************************************************************
 * 构件描述类基类ObjectAbstract.
 *
 */

@SuppressWarnings("serial")
public abstract class ObjectAbstract extends RefObject implements
    Serializable {

  /**
   * Starts as "" so that getName, which appends "" to the value, gives an empty string rather than
   * "null" until a name is set.
   */
  public String name = ""; // 名称
  public String displayName = ""; // 显示名称
  public String elementType; // 元素类型(即表单构件的类型标识)
  public String elementShowType; // 元素输出模式(即输出类型：输出所有、仅输出表单项等等)
  /**
   * getCSSClassName treats only the text "false", in any case, as meaning a value is required when
   * this kind of value is passed as strEnableBlank.
   */
  public String enable_blank = ""; // 是否允许空值输入
  public String elementRowNum; // 构件所在行
  public String elementColNum; // 构件所在列
  public String elementColspan; // 构件占用的列跨度

  public String isSingleRow; // 构件是否独占一行
  public String align; // 构件左右对齐方式

  /**
   * Typed as Object, so any container can be stored; nothing here checks its type.
   */
  protected Object parentForm; // 所属表单容器

  /**
   * 显示名称策略类
   */
  public String displayNameStrategyClass;

  /**
   * The strategy class names are plain strings; the code here only stores them and returns them
   * through their accessors.
   */
  public String accessStrategyClass;

  public String defaultValueStrategyClass;

  public String validateValueStrategyClass;

  public String tipInfo;

  /**
   * 该组件属性列表中的排列序号
   */
  public String sortNo;
  
  /**
   * 元素支持的事件
   */
  public String events;
  
  /**
   * 元素支持的javascript脚本
   */
  public String scripts;

  /**
   * 
   * 格式化器
   */
  public String formatter;
  
  /**
   * 数据提供器类型
   */
  public String dataProviderType;
  
  /**
   * 数据提供器Java代码
   */
  public String dataProviderClass;
  
  /**
   *  数据提供器Java方法
   */
  public String dataProviderClassMethod;
  
  /**
   * 数据提供器解析工具
   **/
  public String dataProviderObject;
  
  /**
   * 
   *  数据解析器类型
   */
  public String dataResolverType;
  
  /**
   * 数据解析器Java代码
   */
  public String dataResolverClass;
  
  /**
   *  数据解析器Java方法
   */
  public String dataResolverClassMethod;
  
  /**
   * 数据解析器解析工具
   **/
  public String dataResolverObject;
  

  /**
   * 调用抽象方法转换为Html格式字符串
   * 
   * @return 转换后的Html格式字符串
   */

  public abstract String toHTML();

  /**
   * 调用抽象方法转换为Html格式字符串
   * 
   * @param sUserSn 当前用户用户ID，为空阵时按不验证权限计算。
   * 
   * @return 转换后的Html格式字符串
   */

  public abstract String toHTML(String sUserSn);

  /**
   * 调用抽象方法转换为Html格式字符串
   * 
   * @param sUserSn 当前用户用户ID，为空阵时按不验证权限计算。
   * @param iVersion 表单版本。（主版，详版，输入状态，修改状态）。
   * @return 转换后的Html格式字符串
   */

  public abstract String toHTML(String sUserSn, int iVersion);

  /**
   * 调用抽象方法转换为Html格式字符串
   * 
   * @param vs 当前请求值包装。
   * @return 转换后的Html格式字符串
   */

  public abstract String toHTML(ValueSource vs);

  /**
   * 获得当前用户对指定控件的访问权限
   * 
   * @param sUserSn 提交表单者用户ID
   * @param sObjectAccessId 构件ID
   * @return 无特别说明时返阵类型值、返阵值范阵后续有详细定义说明。
   *         AccessController.No：表示无操作权限。 AccessController.Read：表示只
   *         阖 读操作权限。 AccessController.Write：表示拥阵读写操作权限。
   *         AccessController.UnCertain：表示未定义操作权限。 AccessController.MustUnCertain：
   *         表示必须未定义操作权限。 AccessController.MustNo：表示必须无阖 操作权限。
   *         AccessController.MustRead：表示必须只拥阖 读操作权限。
   *         AccessController.MustWrite：表示必须拥阵读写操作权限。
   */
  public int getObjectAccessAuthority(String sUserSn, String sObjectAccessId) {
    // 99 is both the starting value and the fallback, so a caller gets 99 whenever the helper
    // throws.
    int auth = 99;
    try {
      auth = AccessControlHelper.getAuthorityByUserSnAccessId(sUserSn,
          sObjectAccessId);
    } catch (Exception e) {
      // The log message includes both the user id and the access id so a failed lookup can be
      // traced to its inputs.
      LogHelper.error(new StringBuffer().append("VDM:get object access auth(ssm) is failed(usersn=").append(sUserSn).append(",accessId=")
          .append(sObjectAccessId).append(").").toString(), e, this.getClass());
      auth = 99;
    }
    return auth;
  } // END_Function:getObjectAccessAuthority

  /**
   * 从类实例中获取name属性
   * 
   * @return 该属性的Java字符串值
   */
  public String getName() {
    try {
      // getField searches public fields, including inherited ones, so a public name field in a
      // subclass that hides this one is read instead.
      Field f = this.getClass().getField("name");
      // Appending "" turns a null field value into the text "null" instead of returning null.
      return f.get(this) + "";
    } catch (NoSuchFieldException ex) {
      // 参数没有定义
      return "";
    } catch (Exception ex) {
      LogHelper.error("VDM:get ObjectAbstract.name failed.", ex, this.getClass());
      return null;
    }
  } // END_Function:getName

  /**
   * 从类实例中获取AccessId属性
   * 
   * @return 该属性的Java字符串值
   */
  public String getAccessId() {

    String sAccessId = "";
    try {
      Field f = null;
      try {
        // Tries the lower-case spelling first; if a class has neither spelling, the second
        // getField throws and the outer catch returns "".
        f = this.getClass().getField("accessId");
      } catch (NoSuchFieldException e) {
        f = this.getClass().getField("AccessId");
      }
      // A null field value becomes the text "null".
      sAccessId = f.get(this) + "";

    } catch (NoSuchFieldException ex) {
      // 构件字段信息错。
      return "";
    } catch (Exception ex) {
      LogHelper.error("VDM:get ObjectAbstract.AccessId failed.", ex, this.getClass());
      return null;
    }

    return sAccessId;
  } // END_Function:getAccessId

  /**
   * 从类实例中获取displayName属性
   * 
   * @return 该属性的Java字符串值
   */
  public String getDisplayName() {
    try {
      Field f = this.getClass().getField("displayName");
      return f.get(this) + "";
    } catch (NoSuchFieldException ex) {
      // 参数没有定义
      return "";
    } catch (Exception ex) {
      LogHelper.error("VDM:get ObjectAbstract.displayName failed.", ex,
          this.getClass());
      return null;
    }
  } // END_Function:getDisplayName

  /*
   * 设置displayName属性
   * 
   * @param displayName 显示名
   */
  public void setDisplayName(String displayName) {
    try {
      // getField throws instead of returning null, so the null check never filters anything; the
      // catch below silently drops every failure and leaves the value unchanged.
      Field f = this.getClass().getField("displayName");
      if (f != null) {
        f.set(this, displayName);
      }
    } catch (Exception ex) {
    }
  } // END_Function:setDisplayName

  /**
   * 从类实例中获取objectWidth属性
   * 
   * @return 该属性的Java字符串值
   */
  public String getObjectWidth() {
    try {
      // objectWidth is not declared in this class, so a subclass without a public field of that
      // name gets "0".
      Field f = this.getClass().getField("objectWidth");
      return f.get(this) + "";
    } catch (NoSuchFieldException ex) {
      // 参数没有定义
      return "0";
    } catch (Exception ex) {
      LogHelper.error("VDM:get ObjectAbstract.objectWidth failed.", ex,
          this.getClass());
      return null;
    }
  } // END_Function:getObjectWidth

  /**
   * 从类实例中获取displayWidth属性
   * 
   * @return 该属性的Java字符串值
   */
  public String getDisplayWidth() {
    try {
      // Same rule as getObjectWidth: a missing displayWidth field gives "0", and a null value
      // gives "null".
      Field f = this.getClass().getField("displayWidth");
      return f.get(this) + "";
    } catch (NoSuchFieldException ex) {
      // 参数没有定义
      return "0";
    } catch (Exception ex) {
      LogHelper.error("VDM:get ObjectAbstract.displayWidth failed.", ex,
          this.getClass());
      return null;
    }
  } // END_Function:getDisplayWidth

  /**
   * 从类实例中获取gridRows属性
   * 
   * @return 该属性的Java字符串值
   */
  public String getGridRows() {
    try {
      // Same fallback as the width getters: no public gridRows field gives "0".
      Field f = this.getClass().getField("gridRows");
      return f.get(this) + "";
    } catch (NoSuchFieldException ex) {
      // 参数没有定义
      return "0";
    } catch (Exception ex) {
      LogHelper.error("VDM:get ObjectAbstract.gridRows failed.", ex,
          this.getClass());
      return null;
    }
  } // END_Function:getGridRows

  /**
   * 根据属性名称取属性值
   * 
   * @param sFieldName 属性名
   * @return 属性值
   */
  public String getFieldValueByName(String sFieldName) {
    String result = null;

    Object object = getFieldObjectByName(sFieldName);
    if (object != null) {
      // Precondition: the field must hold a String or null. Any other type makes this cast throw a
      // ClassCastException, which is not caught here.
      result = (String) object;
    }

    return result;
  } // END_Function:getFieldValueByName

  /**
   * Returns null for a missing field (logged as a warning), for any other reflection failure
   * (logged as an error) and for a field that exists but holds null, so the caller cannot tell
   * these cases apart.
   */
  public Object getFieldObjectByName(String sFieldName) {
    try {
      Field f = this.getClass().getField(sFieldName);
      return f.get(this);
    } catch (NoSuchFieldException ex) {
      LogHelper.warn(new StringBuffer().append("VDM:No such field(").append(this.getClass().getName()).append("@").append(sFieldName).append(".").toString(),
          this.getClass());
      return null;
    } catch (Exception ex) {
      LogHelper.error(new StringBuffer().append("VDM:get ObjectAbstract failed(").append(sFieldName).append(").").toString(), ex,
          this.getClass());
      return null;
    }

  } // END_Function:getFieldObjectByName

  /**
   * 根据属性名称设置属性值
   * 
   * @param sFieldName 属性名
   * @param objFieldValue 属性值
   */
  public void setFieldValueByName(String sFieldName, Object objFieldValue) {
    try {
      Field f = this.getClass().getField(sFieldName);
      // A value of the wrong type makes set throw; that is logged below as an error, so no
      // exception reaches the caller and the field keeps its old value.
      f.set(this, objFieldValue);
    } catch (NoSuchFieldException ex) {
      LogHelper.warn(new StringBuffer().append("VDM:No such field(").append(this.getClass().getName()).append("@").append(sFieldName).append(".").toString(),
          this.getClass());
    } catch (Exception ex) {
      LogHelper.error(new StringBuffer().append("VDM:set formObject value failed(").append(sFieldName).append(").").toString(), ex,
          this.getClass());
    }
  } // END_Function:setFieldValueByName

  /**
   * 获取用于Html输出的属性。
   * 
   * @param strAttriName 属性名
   * @param strAttriValue 属性值
   * @return 拼Html字符串。
   */
  protected String getHtmlTagAttribute(String strAttriName, String strAttriValue) {
    return getHtmlTagAttribute(strAttriName, strAttriValue, "");
  }

  /**
   * 获取用于Html输出的属性。
   * 
   * @param strAttriName 属性名
   * @param strAttriValue 属性值
   * @param strDefaultValue 默认值
   * @return 拼Html字符串。
   */
  protected String getHtmlTagAttribute(String strAttriName,
      String strAttriValue, String strDefaultValue) {
    String strTempValue = strAttriValue;
    // A null or empty value falls back to the default. For example, ("size", "", "20") produces
    // size="20" followed by a space.
    if (strTempValue == null || "".equals(strTempValue)) {
      strTempValue = strDefaultValue;
    }
    if (strTempValue == null || "".equals(strTempValue)) {
      // If the default is empty too, no attribute is produced at all, so callers can concatenate
      // results without checking.
      return "";
    }
    if (!"".equals(strAttriName)) {
      // The trailing space separates this fragment from the next one appended to the same tag.
      return new StringBuffer().append(strAttriName).append("=\"").append(strTempValue).append("\" ").toString();
    }
    // With an empty name, the resolved value is returned bare with no quoting or trailing space.
    return strTempValue;
  }

  /**
   * 获取用于Html输出的Style属性。
   * 
   * @param strAttriName 属性名
   * @param strAttriValue 属性值
   * @return 拼Html字符串。
   */
  protected String getHtmlStyleAttribute(String strAttriName,
      String strAttriValue) {
    return getHtmlStyleAttribute(strAttriName, strAttriValue, "");
  }

  /**
   * 获取用于Html输出的Style属性。
   * 
   * @param strAttriName 属性名
   * @param strAttriValue 属性值
   * @param strDefaultValue 默认值
   * @return 拼Html字符串。
   */
  protected String getHtmlStyleAttribute(String strAttriName,
      String strAttriValue, String strDefaultValue) {
    String strTempValue = strAttriValue;
    if (strTempValue == null || "".equals(strTempValue)) {
      strTempValue = strDefaultValue;
    }
    if (strTempValue == null || "".equals(strTempValue)) {
      return "";
    }
    if (!"".equals(strAttriName)) {
      // Produces a CSS declaration for use inside a style attribute. For example, ("width",
      // "100px") gives width:100px; and the semicolon lets several declarations be chained.
      return new StringBuffer().append(strAttriName).append(":").append(strTempValue).append(";").toString();
    }
    return strTempValue;
  }

  /**
   * 获取用于Html输出的Style属性。
   * 
   * @param strAttriName 属性名
   * @param strAttriValue 属性值
   * @return 拼Html字符串。
   */
  protected String getHtmlStyle(String strAttriName, String strAttriValue) {
    return getHtmlStyle(strAttriName, strAttriValue, "");
  }

  /**
   * 获取用于Html输出的Style属性。
   * 
   * @param strAttriName 属性名
   * @param strAttriValue 属性值
   * @param strDefaultValue 默认值
   * @return 拼Html字符串。
   */
  protected String getHtmlStyle(String strAttriName, String strAttriValue,
      String strDefaultValue) {
    String strTempValue = strAttriValue;
    if (strTempValue == null || "".equals(strTempValue)) {
      strTempValue = strDefaultValue;
    }
    if (strTempValue == null || "".equals(strTempValue)) {
      return "";
    }
    if (!"".equals(strAttriName)) {
      // Unlike getHtmlStyleAttribute, this wraps the result in a complete style attribute with no
      // semicolon. For example, ("width", "100px") gives style="width:100px" followed by a space.
      return new StringBuffer().append("style=\"").append(strAttriName).append(":").append(strTempValue).append("\" ").toString();
    }
    // An empty name lets the caller pass whole declarations. For example, ("", "color:red") gives
    // style="color:red" followed by a space.
    return new StringBuffer().append("style=\"").append(strTempValue).append("\" ").toString();
  }

  /**
   * URL-encodes a query value of a link as UTF-8, so it can neither end the attribute nor add
   * parameters; null gives "null", as it did when written raw.
   */
  protected static String encodeUrlValue(String strValue) {
    try {
      // URLEncoder turns a space into "+" and characters such as "&", "=" and the double quote
      // into percent escapes.
      return java.net.URLEncoder.encode(strValue + "", "UTF-8");
    } catch (java.io.UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this branch is not expected to run; if it did,
      // the value would be returned unencoded.
      return strValue;
    }
  }

  /**
   * 获取字典的值与名的映射表。
   * 
   * @param bsConstant 包含提交表单中所有数据元素的BaseStructure生成的常量表。
   * @param strWadFunctionXML 功能定义xml文件名。
   * @param strWadFunction 功能定义名。
   * @param strTcode 数据ID。
   * @param vs 当前请求值包装类。
   * @param strDicHelperClass 字典值获取处理类。
   * @param strDicHelperMethod 字典值获取处理方法。
   * @param strDicValuePropertyName 字典值中的值。
   * @param strDicNamePropertyName 字典值中的名。
   * @return 字典的值与名的映射表。
   */
  protected BaseStructure getDicNameValue(BaseStructure bsConstant,
      String strWadFunctionXML, String strWadFunction, String strTcode,
      ValueSource vs, String strDicHelperClass, String strDicHelperMethod,
      String strDicValuePropertyName, String strDicNamePropertyName) {
    // Pure delegation to the DicHelper singleton with the arguments unchanged.
    return DicHelper.getInstance().getDicNameValue(bsConstant,
        strWadFunctionXML, strWadFunction, strTcode, vs, strDicHelperClass,
        strDicHelperMethod, strDicValuePropertyName, strDicNamePropertyName);
  }

  /**
   * 字典值转化为字典名。
   * 
   * @param strCode 字典值。
   * @param bsConstant 包含提交表单中所有数据元素的BaseStructure生成的常量表。
   * @param strWadFunctionXML 功能定义xml文件名。
   * @param strWadFunction 功能定义名。
   * @param strTcode 数据ID。
   * @param vs 当前请求值包装类。
   * @param strDicHelperClass 字典值获取处理类。
   * @param strDicHelperMethod 字典值获取处理方法。
   * @param strDicValuePropertyName 字典值中的值。
   * @param strDicNamePropertyName 字典值中的名。
   * @return 解码后的字典名。
   */
  protected String transDicCode2Name(String strCode, BaseStructure bsConstant,
      String strWadFunctionXML, String strWadFunction, String strTcode,
      ValueSource vs, String strDicHelperClass, String strDicHelperMethod,
      String strDicValuePropertyName, String strDicNamePropertyName) {
    return DicHelper.getInstance().transDicCode2Name(strCode, bsConstant,
        strWadFunctionXML, strWadFunction, strTcode, vs, strDicHelperClass,
        strDicHelperMethod, strDicValuePropertyName, strDicNamePropertyName);
  }

  /**
   * 根据属性valideType获取对于JIT检查函数。
   * 
   * @param strValidateType validateType属性值。
   * @return 拼Html字符串。
   */
  protected String getHTMLValidateJIT(String strValidateType) {
    if (strValidateType == null || strValidateType.trim().equals("")) {
      return "";
    }
    // Type names are matched case-insensitively against ValidateType.getTypeName. On keyup, any
    // character outside \w is removed; a pasted value keeps digits only.
    if (strValidateType.equalsIgnoreCase(ValidateType.getTypeName(ValidateType.ENGLISH_NUMBER))) {
      return "onkeyup=\"value=value.replace(/[\\W]/g,'')\" onbeforepaste=\"clipboardData.setData('text',clipboardData.getData('text').replace(/[^\\d]/g,''))\" ";
    }
    if (strValidateType.equalsIgnoreCase(ValidateType.getTypeName(ValidateType.INT))) {
      // Keeps an optional leading minus, then digits only. For example, "-12a3" becomes "-123",
      // and "1-2" becomes "12" because a minus is only kept in the first position.
      return "onkeyup=\"value=value.substring(0,1).replace(/[^\\d-]/g,'')+value.substring(1).replace(/[^\\d]/g,'')\" onbeforepaste=\"clipboardData.setData('text',clipboardData.getData('text').substring(0,1).replace(/[^\\d-]/g,'')+clipboardData.getData('text').substring(1).replace(/[^\\d]/g,''))\" ";
    }
    if (strValidateType.equalsIgnoreCase(ValidateType.getTypeName(ValidateType.CHINESE))) {
      return "onkeyup=\"value=value.replace(/[^\\u4E00-\\u9FA5]/g,'')\" onbeforepaste=\"clipboardData.setData('text',clipboardData.getData('text').replace(/[^\\u4E00-\\u9FA5]/g,''))\" ";
    }
    // Any other validate type gets no keystroke filtering.
    return "";
  }

  /**
   * 根据validateType、enable_blank、maxLength、minLength、maxValue、minValue属性值获取onblur检查函数。
   * 
   * @param strValidateType validateType属性值。
   * @param strEnableBlank enable_blank属性值。
   * @param strMaxLength maxLength属性值。
   * @param strMinLength minLength属性值。
   * @param strMaxValue maxValue属性值。
   * @param strMinValue minValue属性值。
   * @return 拼Html字符串。
   */
  protected String getHTMLValidateOnBlur(String strValidateType,
      String strEnableBlank, String strMaxLength, String strMinLength,
      String strMaxValue, String strMinValue) {
    String strFunction = "";
    if (strValidateType != null && !strValidateType.trim().equals("")) {
      // The type checks are exclusive, so at most one of validEmail, validInteger or validFloat is
      // emitted, and it always comes first.
      if (strValidateType.equalsIgnoreCase(ValidateType.getTypeName(ValidateType.EMAIL_ADDRESS))) {
        strFunction = new StringBuffer().append(strFunction).append("if(!validEmail(this))return;").toString();
      }else if (strValidateType.equalsIgnoreCase(ValidateType.getTypeName(ValidateType.INT))) {
        strFunction = new StringBuffer().append(strFunction).append("if(!validInteger(this))return;").toString();
      }else if (strValidateType.equalsIgnoreCase(ValidateType.getTypeName(ValidateType.FLOAT))) {
        strFunction = new StringBuffer().append(strFunction).append("if(!validFloat(this))return;").toString();
      }        
    }
    if (strEnableBlank != null && strEnableBlank.trim().equalsIgnoreCase(
        "false")) {
    }
    // Only whether a limit is present decides if a check call is emitted; the limit value itself
    // is not written into the script.
    if (strMaxLength != null && !strMaxLength.trim().equals("")) {
      strFunction = new StringBuffer().append(strFunction).append("if(!validMaxLength(this))return;").toString();
    }
    if (strMinLength != null && !strMinLength.trim().equals("")) {        
      strFunction = new StringBuffer().append(strFunction).append("if(!validMinLength(this))return;").toString();
    }
    if (strMaxValue != null && !strMaxValue.trim().equals("")) {
      strFunction = new StringBuffer().append(strFunction).append("if(!validMaxValue(this))return;").toString();
    }
    if (strMinValue != null && !strMinValue.trim().equals("")) {
      // Each check is "if(!fn(this))return;", so in the browser the first failing check stops the
      // rest. For example, type INT with a max length gives
      // onblur="if(!validInteger(this))return;if(!validMaxLength(this))return;".
      strFunction = new StringBuffer().append(strFunction).append("if(!validMinValue(this))return;").toString();
    }
    // strFunction starts as "" and is never null, so this returns "" exactly when no check was
    // added.
    if (strFunction == null || strFunction.trim().equals("")) {
      return "";
    }
    // 返回拼好的onblur检查
    return new StringBuffer().append("onblur=\"").append(strFunction).append("\" ").toString();
  }

  /**
   * 取当前样式。
   * 
   * @param strClass 正常样式。
   * @param bReadonly 是否只读态。
   * @param strClassReadonly 只读样式。
   * @param strEnableBlank 是否允许为空。
   * @param strClassNotBlank 非空样式。
   * @return 当前样式。
   */
  protected String getCSSClassName(String strClass, boolean bReadonly,
      String strClassReadonly, String strEnableBlank, String strClassNotBlank) {
    // Priority order is the read-only class, then the not-blank class, then the normal class; a
    // null or empty override is skipped. For example, bReadonly false, strEnableBlank "FALSE" and
    // strClassNotBlank "req" gives "req".
    if (bReadonly && strClassReadonly != null && !"".equals(strClassReadonly)) {
      return strClassReadonly;
    }
    if ("false".equalsIgnoreCase(strEnableBlank) && strClassNotBlank != null
        && !"".equals(strClassNotBlank)) {
      return strClassNotBlank;
    }    
    return strClass;
  }
  
  /**
   * 字典定义中代码转化为名称。（服务器端解码）
   * @param strCode
   * @param vs
   * @return
   */
  public String transDicCode2Name(String strCode, ValueSource vs, boolean isCodeOutput ) { 
      
      String result = strCode;
      
      // 只输出代码时不做转换
      if (isCodeOutput) {
          // Code output mode returns the input unchanged without touching any reflected fields.
          return result;
      }
      
      try {
          // 获取相关属性
          String strWadFunction = "";
          String strWadFunctionXML = "";
          String strWadTcode = "";
          
          // form_text and its subclasses, such as ObjectInput, name these fields wadFunction,
          // wadFunctionXML and wadTcode; every other widget must declare function, functionXML and
          // tcode. A missing field drops to the catch below.
          if (this instanceof form_text) {
              strWadFunction = (String) this.getClass().getField("wadFunction").get(this);
              strWadFunctionXML = (String) this.getClass().getField("wadFunctionXML").get(this);
              strWadTcode = (String) this.getClass().getField("wadTcode").get(this);
          } else {
              strWadFunction = (String) this.getClass().getField("function").get(this);
              strWadFunctionXML = (String) this.getClass().getField("functionXML").get(this);
              strWadTcode = (String) this.getClass().getField("tcode").get(this);
          }
          
          // These fields must exist publicly on the subclass with the cast types. A missing field
          // or a ClassCastException is caught below, and the input is then returned unchanged.
          BaseStructure bsConstant = (BaseStructure) this.getClass().getField("constant").get(this);
          String strDicHelperClass = (String) this.getClass().getField("dicHelperClass").get(this);
          String strDicHelperMethod = (String) this.getClass().getField("dicHelperMethod").get(this);
          String strDicValueAttr = (String) this.getClass().getField("dicValueAttr").get(this);
          String strDicNameAttr = (String) this.getClass().getField("dicNameAttr").get(this);
          
          // 逗号分隔的多个代码逐个转换为名称
          ArrayList alTempValue = StringProcess.String2ArrayList(strCode, ",");
          // Each comma-separated code is converted separately and replaced in place in the list,
          // so the order of names matches the order of codes.
          for (int iValue = 0; alTempValue != null && iValue < alTempValue.size(); iValue++) {
              String tempValue = (String) alTempValue.get(iValue);
              String dicName = DicHelper.getInstance().transDicCode2Name(tempValue, bsConstant, strWadFunctionXML, strWadFunction, strWadTcode, vs, 
                  strDicHelperClass, strDicHelperMethod, strDicValueAttr, strDicNameAttr);
              alTempValue.set(iValue, dicName);
           }
           // result is only replaced after every code converts, so a failure partway through
           // returns the original codes rather than a partial mix.
           result  = StringProcess.ArrayList2String(alTempValue, ",");
          
      } catch (Exception e) {
          // ignore
      }
      
      return result;
  }
  

  /**
   * 字典定义中代码转化为名称。
   * 
   * @param strCode 要转的值。
   * @param bsConstant 包含提交表单中所有数据元素的BaseStructure生成的常量表。
   * @param strWadFunction 功能定义名。
   * @param strTcode 数据ID。
   * @param request：request @ HTTP.
   * @param response：response @ HTTP.
   * @return 转换后的名称。
   */
  protected String transDicCode2Name(String strCode, BaseStructure bsConstant,
      String strWadFunctionXML, String strWadFunction, String strTcode,
      HttpServletRequest request, HttpServletResponse response) {
    // Passes null for the helper class, method and property names. The ValueSource argument makes
    // this call resolve to the ValueSource overload.
    return transDicCode2Name(strCode, bsConstant, strWadFunctionXML,
        strWadFunction, strTcode, new ValueSource(request, response), null,
        null, null, null);
  }

  /**
   * 字典定义中代码转化为名称。
   * 
   * @param strCode 要转的值。
   * @param bsConstant 包含提交表单中所有数据元素的BaseStructure生成的常量表。
   * @param strWadFunction 功能定义名。
   * @param strTcode 数据ID。
   * @param request：request @ HTTP.
   * @param response：response @ HTTP.
   * @param strDicHelperClass 字典值获取处理类。
   * @param strDicHelperMethod 字典值获取处理方法。
   * @param strDicValuePropertyName 字典值中的值。
   * @param strDicNamePropertyName 字典值中的名。
   * @return 转换后的名称。
   */
  protected String transDicCode2Name(String strCode, BaseStructure bsConstant,
      String strWadFunctionXML, String strWadFunction, String strTcode,
      HttpServletRequest request, HttpServletResponse response,
      String strDicHelperClass, String strDicHelperMethod,
      String strDicValuePropertyName, String strDicNamePropertyName) {
    // Only the request and response are wrapped; the helper names pass through unchanged.
    return transDicCode2Name(strCode, bsConstant, strWadFunctionXML,
        strWadFunction, strTcode, new ValueSource(request, response),
        strDicHelperClass, strDicHelperMethod, strDicValuePropertyName,
        strDicNamePropertyName);
  }

  /**
   * 获取字典的值与名的映射表。
   * 
   * @param bsConstant 包含提交表单中所有数据元素的BaseStructure生成的常量表。
   * @param strWadFunctionXML 功能定义xml文件名。
   * @param strWadFunction 功能定义名。
   * @param strTcode 数据ID。
   * @param request：request @ HTTP.
   * @param response：response @ HTTP.
   * @param strDicHelperClass 字典值获取处理类。
   * @param strDicHelperMethod 字典值获取处理方法。
   * @param strDicValuePropertyName 字典值中的值。
   * @param strDicNamePropertyName 字典值中的名。
   * @return 字典的值与名的映射表。
   */
  protected BaseStructure getDicNameValue(BaseStructure bsConstant,
      String strWadFunctionXML, String strWadFunction, String strTcode,
      HttpServletRequest request, HttpServletResponse response,
      String strDicHelperClass, String strDicHelperMethod,
      String strDicValuePropertyName, String strDicNamePropertyName) {
    // Forwards to the ValueSource overload of getDicNameValue, which delegates to DicHelper.
    return getDicNameValue(bsConstant, strWadFunctionXML, strWadFunction,
        strTcode, new ValueSource(request, response), strDicHelperClass,
        strDicHelperMethod, strDicValuePropertyName, strDicNamePropertyName);
  }
  
  /**
   * 字典定义中代码转化为名称。
   * @param strCode
   * @param request
   * @param response
   * @return
   */
  public String transDicCode2Name(String strCode, HttpServletRequest request, HttpServletResponse response, boolean isCodeOutput ) { 
      // The ValueSource is built fresh for each call from the given request and response.
      return this.transDicCode2Name(strCode, new ValueSource(request, response), isCodeOutput);
  }

/**
 * @return formatter
 */
public String getFormatter() {
	// These plain accessors read this class's own field directly, unlike getName and the
	// reflective getters, so a same-named public field declared in a subclass is not seen.
	return formatter;
}

/**
 * @param formatter 要设置的 formatter
 */
public void setFormatter(String formatter) {
	this.formatter = formatter;
}

/**
 * @return events
 */
public String getEvents() {
	return events;
}

/**
 * @param events 要设置的 events
 */
public void setEvents(String events) {
	this.events = events;
}

/**
 * @return scripts
 */
public String getScripts() {
	return scripts;
}

/**
 * @param scripts 要设置的 scripts
 */
public void setScripts(String scripts) {
	this.scripts = scripts;
}

/**
 * @return dataProviderType
 */
public String getDataProviderType() {
	return dataProviderType;
}

/**
 * @param dataProviderType 要设置的 dataProviderType
 */
public void setDataProviderType(String dataProviderType) {
	this.dataProviderType = dataProviderType;
}

/**
 * @return dataProviderClass
 */
public String getDataProviderClass() {
	return dataProviderClass;
}

/**
 * @param dataProviderClass 要设置的 dataProviderClass
 */
public void setDataProviderClass(String dataProviderClass) {
	this.dataProviderClass = dataProviderClass;
}

/**
 * @return dataProviderClassMethod
 */
public String getDataProviderClassMethod() {
	return dataProviderClassMethod;
}

/**
 * @param dataProviderClassMethod 要设置的 dataProviderClassMethod
 */
public void setDataProviderClassMethod(String dataProviderClassMethod) {
	this.dataProviderClassMethod = dataProviderClassMethod;
}

/**
 * @return dataProviderObject
 */
public String getDataProviderObject() {
	return dataProviderObject;
}

/**
 * @param dataProviderObject 要设置的 dataProviderObject
 */
public void setDataProviderObject(String dataProviderObject) {
	this.dataProviderObject = dataProviderObject;
}

  /**
   * Returns whatever object was stored; nothing here sets it automatically.
   */
  public Object getParentForm() {
    return parentForm;
  }

  public void setParentForm(Object parentForm) {
    this.parentForm = parentForm;
  }

  public String getDisplayNameStrategyClass() {
    return displayNameStrategyClass;
  }

  public void setDisplayNameStrategyClass(String displayNameStrategyClass) {
    this.displayNameStrategyClass = displayNameStrategyClass;
  }

  public String getAccessStrategyClass() {
    return accessStrategyClass;
  }

  public void setAccessStrategyClass(String accessStrategyClass) {
    this.accessStrategyClass = accessStrategyClass;
  }

  public String getDefaultValueStrategyClass() {
    return defaultValueStrategyClass;
  }

  public void setDefaultValueStrategyClass(String defaultValueStrategyClass) {
    this.defaultValueStrategyClass = defaultValueStrategyClass;
  }

  public String getValidateValueStrategyClass() {
    return validateValueStrategyClass;
  }

  public void setValidateValueStrategyClass(String validateValueStrategyClass) {
    this.validateValueStrategyClass = validateValueStrategyClass;
  }

  public String getTipInfo() {
    return tipInfo;
  }

  public void setTipInfo(String tipInfo) {
    this.tipInfo = tipInfo;
  }

  public String getSortNo() {
    return sortNo;
  }

  public void setSortNo(String sortNo) {
    this.sortNo = sortNo;
  }

public String getDataResolverType() {
	return dataResolverType;
}

public void setDataResolverType(String dataResolverType) {
	this.dataResolverType = dataResolverType;
}

public String getDataResolverClass() {
	return dataResolverClass;
}

public void setDataResolverClass(String dataResolverClass) {
	this.dataResolverClass = dataResolverClass;
}

public String getDataResolverClassMethod() {
	return dataResolverClassMethod;
}

public void setDataResolverClassMethod(String dataResolverClassMethod) {
	this.dataResolverClassMethod = dataResolverClassMethod;
}

public String getDataResolverObject() {
	return dataResolverObject;
}

public void setDataResolverObject(String dataResolverObject) {
	this.dataResolverObject = dataResolverObject;
}

public String getClassName() {
	// className is not declared in this class, so a subclass without a public className field
	// makes this return null and log a warning.
	return getFieldValueByName("className");
}

public void setClassName(String className) {
    // Like every setter below that goes through setFieldValueByName, a missing field only logs a
    // warning and the value is dropped.
    setFieldValueByName("className", className);
}

public String getDisable() {
	return getFieldValueByName("disable");
}

public void setDisable(String disable) {
    setFieldValueByName("disable", disable);
}

public String getWidth() {
	return getFieldValueByName("width");
}

public void setWidth(String width) {
    setFieldValueByName("width", width);
}

public String getHeight() {
	return getFieldValueByName("height");
}

public void setHeight(String height) {
    setFieldValueByName("height", height);
}

public String getReadonly() {
	// The read-only flag is a string here, not a boolean; nothing in this class converts it.
	return getFieldValueByName("readonly");
}

public void setReadonly(String readonly) {
    setFieldValueByName("readonly", readonly);
}

public String getClassNameReadonly() {
	return getFieldValueByName("classNameReadonly");
}

public void setClassNameReadonly(String classNameReadonly) {
    setFieldValueByName("classNameReadonly", classNameReadonly);
}

public String getSourceType() {
	return getFieldValueByName("sourceType");
}

public void setSourceType(String sourceType) {
    setFieldValueByName("sourceType", sourceType);
}

public String getSourceName() {
	return getFieldValueByName("sourceName");
}

public void setSourceName(String sourceName) {
    setFieldValueByName("sourceName", sourceName);
}

public String getDefaultValue() {
	// Returns null both when the field is missing and when it is unset, since getFieldValueByName
	// gives null in both cases.
	return getFieldValueByName("defaultValue");
}

public void setDefaultValue(String defaultValue) {
    setFieldValueByName("defaultValue", defaultValue);
}

public void setName(String name) {
  // Written directly, so it sets this class's name field even when a subclass declares its own
  // public name, which getName would read instead.
  this.name = name;
}

public void setAccessId(String accessId) {
  // Writes only the lower-case accessId. A class that declares only AccessId is readable through
  // getAccessId, but this setter just logs a warning.
  setFieldValueByName("accessId", accessId);
}

public String getElementType() {
	return elementType;
}

public void setElementType(String elementType) {
	this.elementType = elementType;
}

public String getElementShowType() {
	return elementShowType;
}

public void setElementShowType(String elementShowType) {
	this.elementShowType = elementShowType;
}

public String getEnable_blank() {
	// Returns the raw field value. After a setter stores null this gives null, whereas getName
	// would give "null".
	return enable_blank;
}

public void setEnable_blank(String enable_blank) {
	this.enable_blank = enable_blank;
}

/**
 * Row, column and colspan values are kept as strings; nothing in this class parses or range-checks
 * them.
 */
public String getElementRowNum() {
	return elementRowNum;
}

public void setElementRowNum(String elementRowNum) {
	this.elementRowNum = elementRowNum;
}

public String getIsSingleRow() {
	return isSingleRow;
}

public void setIsSingleRow(String isSingleRow) {
	this.isSingleRow = isSingleRow;
}

public String getAlign() {
	return align;
}

public void setAlign(String align) {
	this.align = align;
}

public String getElementColNum() {
	return elementColNum;
}

public void setElementColNum(String elementColNum) {
	this.elementColNum = elementColNum;
}

public String getElementColspan() {
	return elementColspan;
}

public void setElementColspan(String elementColspan) {
	this.elementColspan = elementColspan;
}

} // END_CLASS:ObjectAbstract
