/*
 * Builds the URL for one tab of a frame. The ValueSource overload reads the form's access
 * authority, turns the constants and resolved variables into an "&name=value" query fragment, and
 * works out whether the tab is disabled. It then calls the three-argument toHTML, which returns ""
 * for denied access or a disabled tab and otherwise appends the fragment to src. The remaining
 * overloads call that method directly, without any variables.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

/**
 * frameTab中的tab对象
 */
public class frameTab_tab
    extends frameTabObject implements
    Serializable {

  /** Field objectName */
  public String objectName = "";
  public String src = "";
  public String displayName = "";
    /** Field disable */
  public String disable = "false";

  /** Field accessId */
  public String accessId = "";

  /** Field constant */
  public BaseStructure constant = null;

  /** Field variable */
  public BaseStructure variable = null;

  /**
   * Constructor
   *
   */
  public frameTab_tab() {
  }

  /**
   * toHTML
   *
   *
   * @return
   *
   */
  public String toHTML() {
    // No query fragment and a default authority of 50; the tab counts as disabled only when
    // disable is exactly "true", with no expression evaluation.
    return toHTML(null, "true".equals(this.disable), 50);
  }

  /**
   * toHTML
   *
   *
   * @param sValue
   *
   * @return
   *
   */
  public String toHTML(String sValue) {
    return toHTML(null, "true".equals(this.disable), 50);
  }

  /**
   * toHTML
   *
   *
   * @param sValue
   * @param iFormAccessAuthority
   *
   * @return
   *
   */
  public String toHTML(String sValue, int iFormAccessAuthority) {

    // Uses the given authority but adds no variables to the URL.
    return toHTML("", "true".equals(this.disable), iFormAccessAuthority);
  }

  /**
   * 取数据的过程是先看constant，再看variable
   * 如果没有sourceName则用name取数据
   * 
   *
   * @param vsData
   *
   * @return
   *
   */
  public String toHTML(ValueSource vsData) {
    try {
      String sVarString = "";

      int iFormAccessAuthority = 50;

      try {
        // Any missing or non-numeric value, such as "abc", falls back to 50.
        iFormAccessAuthority = Integer.parseInt("" +
                                                vsData.getBaseValue("formAccessAuthority"));
      } catch (Exception ex) {
        iFormAccessAuthority = 50;
      }

      // Denied access returns before any query building or expression evaluation.
      if (iFormAccessAuthority == AccessControlHelper.DENY) {
        return "";
      }

      // 拼出主控变量和全局变量
      for (int iCons = 0; this.constant != null && iCons < this.constant.size(); iCons++) {

        frameTab_constant ftc = (frameTab_constant) this.constant.get(iCons);
        // Values are appended without URL encoding: a constant named "id" with value "7" adds
        // "&id=7".
        sVarString += "&" + ftc.name + "=" + ftc.value + "";
      }
      for (int iVar = 0; this.variable != null && iVar < this.variable.size(); iVar++) {
        frameTab_variable ftv = (frameTab_variable) this.variable.get(iVar);

        String sVarValue = null;
        // sourceName, when present, is the lookup key instead of name; sourceType selects how the
        // value is read.
        if (ftv.sourceName != null && !"".equals(ftv.sourceName)) { // 看sourceName
          sVarValue = vsData.getValueStringBySourceType(ftv.sourceName, ftv.sourceType);
        } else {  // 看name
          sVarValue = vsData.getValueStringBySourceType(ftv.name, ftv.sourceType);
        }

        // If the typed lookup yields null and the name is a value path, the value is read through
        // that path instead.
        if (sVarValue == null && vsData.isValuePath(ftv.name)) {
          // 从XDS Path去取
          sVarValue = vsData.getValueString(ftv.name);
		}

        // Variables that resolve to null are left out, while an empty string is still appended as
        // "&name=".
        if (sVarValue != null) {
          sVarString += "&" + ftv.name + "=" +
              sVarValue + "";
        }

      }

                boolean bDisable = false;

                // null or empty means enabled, the literals "true" and "false" are used as they
                // are, and any other text is evaluated as a boolean expression against vsData.
                if (this.disable != null && !"".equals(this.disable)) {
                  if ("true".equals(this.disable)) {
                    bDisable = true;
                  } else if ("false".equals(this.disable)) {
                    bDisable = false;
                  } else if (ExpressionParser.parseBoolExpression(vsData, this.disable)) {
                    bDisable = true;
                  }
                }

      return toHTML(sVarString, bDisable, iFormAccessAuthority);
    } catch (Exception e) {
      LogHelper.error("VDM:form_iframe toHTML is failed", e,this.getClass());
      // Any failure, including a null vsData once variables must be resolved, returns null rather
      // than "".
      return null;
    }

  }

  /**
   * toHTML
   *
   *
   * @param sVarString
   * @param bDisable
   * @param iFormAccessAuthority
   *
   * @return
   *
   */
  public String toHTML(String sVarString, boolean bDisable, int iFormAccessAuthority) {
    if (iFormAccessAuthority == AccessControlHelper.DENY) {
      return "";
    }

    if (bDisable) {
      return "";
    }

    String sSrc = "";
    sSrc = this.src;
    if (sVarString != null && !"".equals(sVarString)) {
      // The fragment always begins with "&": src "page.jsp?a=1" gives "page.jsp?a=1&id=7", while
      // "page.jsp" gives "page.jsp?&id=7".
      if (this.src.indexOf("?") > 0) { // 已经有变量了
        sSrc = sSrc + sVarString;
      } else {
        sSrc = sSrc + "?" + sVarString;
      }
    }

    return sSrc;
  }


}
