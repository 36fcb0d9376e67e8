/*
 * Renders a clickable image button as an HTML img tag whose action attribute carries a query
 * string built from request data. toHTML(ValueSource) reads the form access level, the per-object
 * access level and the hidden and disable settings from the data source, collects the variable
 * list into "&name=value" pairs, and hands everything to the four-argument toHTML, which writes
 * the tag. The other overloads skip the data source, take hidden and disable only from the literal
 * "true", and default the level to 50. parsedAction is the only state shared between calls; it
 * holds the action URL last produced and is exposed through getParsedAction.
 */
package wad2.vdm;

import java.io.Serializable;

import wad2.helper.AccessControlHelper;
import wad2.helper.ExpressionParser;
import wad2.helper.LogHelper;
import wad2.model.BaseStructure;
import wad2.model.ValueSource;

public class result_submitImgButton extends resultObject
    implements Serializable
{
    /**
     * Written as both the name and the id attribute, and used in the access debug log line.
     */
    public String name = "";
    public String src = "";
    /**
     * hidden and disable hold "true", "false", empty, or any other text, which toHTML(ValueSource)
     * evaluates as a boolean expression against the data source.
     */
    public String hidden = "";
    public String disable = "";
    /**
     * Image shown instead of src while the button is disabled; when empty, src is used.
     */
    public String disableSrc = "";
    public String function = "";
    public String target = "";
    public String action = "";
    public String className = "";
    /**
     * When non-empty, toHTML(ValueSource) looks up this id's access level for the current user, so
     * the button can be suppressed per object.
     */
    public String AccessId = "";
    public String width = "";
    public String height = "";
    /**
     * List of result_variable entries whose values become query parameters appended to the action.
     */
    public BaseStructure variable = null;
    public String extendProperties = "";
    /**
     * Action URL with the query string appended; reset to action at the start of every render, so
     * repeated calls never stack parameters.
     */
    private String parsedAction = "";

    public String toHTML()
    {
        parsedAction = action;
        // Only the literal "true" hides or disables here, because expressions cannot be evaluated
        // without a data source. No variables are appended, so an action without "?" just gets "?"
        // added.
        return toHTML("", "true".equals(hidden), "true".equals(disable), 50);
    }

    public String toHTML(String sValue)
    {
        parsedAction = action;
        // Produces the same output as toHTML().
        return toHTML();
    }

    public String toHTML(String sValue, int iFormAccessAuthority)
    {
        parsedAction = action;
        return toHTML("", "true".equals(hidden), "true".equals(disable), iFormAccessAuthority);
    }

    public String toHTML(ValueSource vsData)
    {
        parsedAction = action;

        int iFormAccessAuthority = 50;
        try
        {
            boolean bHidden = false;
            boolean bDisable = false;
            String sVarValue;
            try {
              // A missing value turns into the string "null", which fails to parse and leaves the
              // level at 50 through the catch below.
              iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") + "");
            } catch (Exception temp) {
              iFormAccessAuthority = 50;
            }

            if (iFormAccessAuthority == AccessControlHelper.DENY) {
              return "";
            }

            if ((AccessId != null) && (!"".equals(AccessId))) {
              int iObjectAccessAuthority = getObjectAccessAuthority(vsData.getBaseValue("accessUser") + "", AccessId);

              // The object level is never lower than the form level; for example, an object level
              // of 10 under a form level of 50 becomes 50.
              if (iObjectAccessAuthority < iFormAccessAuthority) {
                iObjectAccessAuthority = iFormAccessAuthority;
              }
              LogHelper.debug("VDM:ObjectAccessAuthority settings, " + name + " = " + AccessControlHelper.getPowerName(iObjectAccessAuthority), getClass());

              // Any combined level other than exactly 50 renders nothing.
              if (iObjectAccessAuthority != 50) {
                return "";
              }
            }

            if ((hidden != null) && (!"".equals(hidden))) {
              // The literal strings short-circuit; any other non-empty value is parsed as a
              // boolean expression over vsData.
              if ("true".equals(hidden))
                bHidden = true;
              else if ((!"false".equals(hidden)) && 
                (ExpressionParser.parseBoolExpression(vsData, hidden))) {
                bHidden = true;
              }
              // A hidden button produces an empty string rather than markup with a hidden style.
              if (bHidden) return "";

            }

            if ((disable != null) && (!"".equals(disable))) {
              if ("true".equals(disable))
                bDisable = true;
              else if ((!"false".equals(disable)) && 
                (ExpressionParser.parseBoolExpression(vsData, disable))) {
                bDisable = true;
              }
            }

            String sVarString = "";

            // The null check sits in the loop condition, so a missing variable list leaves
            // sVarString empty.
            for (int i = 0; (variable != null) && (i < variable.size()); i++) {
              result_variable rv = (result_variable)variable.get(i);

              sVarValue = null;
              // sourceName, when set, replaces the variable's own name as the lookup key; the
              // parameter is still emitted under rv.name.
              if ((rv.sourceName != null) && (!"".equals(rv.sourceName)))
              {
                sVarValue = toStringOrNull(vsData.getValueBySourceType(rv.sourceName, rv.sourceType));
              }
              else {
                sVarValue = toStringOrNull(vsData.getValueBySourceType(rv.name, rv.sourceType));
              }

              // Variables with no value are skipped rather than emitted empty; with a=1 present
              // and b missing the string is "&a=1".
              if (sVarValue != null) {
                sVarString = sVarString + "&" + rv.name + "=" + sVarValue + "";
              }

            }

            return toHTML(sVarString, bHidden, bDisable, iFormAccessAuthority);
        }
        catch (Exception e) {
            // Any exception raised while reading the data source is logged, and the method returns
            // null instead of an empty string.
            LogHelper.error("VDM:result_submitImgButton toHTML is failed", e, getClass());
        }
        return null;
    }

    public String toHTML(String sVarString, boolean bHidden, boolean bDisable, int iFormAccessAuthority)
    {
        parsedAction = action;
        // DENY suppresses the button even when callers pass their own level to this overload.
        if (iFormAccessAuthority == AccessControlHelper.DENY) {
            return "";
        }
        if (bHidden) return "";

        String sHTML = "";

        sHTML = sHTML + "<img ";
        sHTML = sHTML + getHtmlTagAttribute("class", className);
        sHTML = sHTML + getHtmlTagAttribute("name", name);
        sHTML = sHTML + getHtmlTagAttribute("id", name);
        sHTML = sHTML + getHtmlTagAttribute("target", target);

        // If action contains "?" after its first character, the pairs are appended directly;
        // otherwise "?" is inserted first. For action "list.do" and pairs "&id=7" the result is
        // "list.do?&id=7"; for "list.do?m=1" it is "list.do?m=1&id=7".
        if (action.indexOf("?") > 0)
            parsedAction = parsedAction + sVarString;
        else {
            parsedAction = parsedAction + "?" + sVarString;
        }
        sHTML = sHTML + getHtmlTagAttribute("action", parsedAction);
        sHTML = sHTML + getHtmlStyle("width", width);
        sHTML = sHTML + getHtmlStyle("height", height);

        // A disabled button gets no onclick handler and no pointer style, only the disabled image
        // or, failing that, src.
        if (bDisable) {
            if ((disableSrc != null) && (!"".equals(disableSrc)))
                sHTML = sHTML + "src=\"" + disableSrc + "\" ";
            else {
                sHTML = sHTML + "src=\"" + src + "\" ";
            }
        } else {
            // The handler is written only for a non-empty function; function must not be null
            // here, since equals is called on it.
            if (!function.equals("")) {
                sHTML = sHTML + "onclick=\"" + function + "\" ";
            }
            sHTML = sHTML + "style=\"cursor: hand\" ";

            sHTML = sHTML + "src=\"" + src + "\" ";
        }

        // extendProperties is inserted verbatim before the closing bracket, so it can add any
        // extra attributes.
        sHTML = sHTML + extendProperties + " >";

        return sHTML;
    }

    public String getParsedAction() {
        return parsedAction;
    }

    /**
     * Keeps null distinct from the text "null", so the variable loop can skip missing values.
     */
    private static String toStringOrNull(Object oValue) {
        return (oValue == null) ? null : oValue + "";
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public String getDisableSrc() {
        return disableSrc;
    }

    public void setDisableSrc(String disableSrc) {
        this.disableSrc = disableSrc;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAccessId() {
        return AccessId;
    }

    public void setAccessId(String accessId) {
        AccessId = accessId;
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

    public BaseStructure getVariable() {
        return variable;
    }

    public void setVariable(BaseStructure variable) {
        this.variable = variable;
    }

    public String getExtendProperties() {
        return extendProperties;
    }

    public void setExtendProperties(String extendProperties) {
        this.extendProperties = extendProperties;
    }

    public void setParsedAction(String parsedAction) {
        this.parsedAction = parsedAction;
    }
}
