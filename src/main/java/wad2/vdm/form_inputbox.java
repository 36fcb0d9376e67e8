/*
 * Renders a field as a hidden text input that holds a string of flags, followed by a group of
 * checkboxes, one per option. Character i of the stored value being "1" checks option i. Options
 * come from a function call through FunctionHelper when a request, a response, function and
 * functionXML are all present; otherwise they come from the form_textOnly entries in constant. The
 * ValueSource overload works out the access authority, the current value and the hidden and
 * readonly flags, then passes them to the six-argument overload that builds the markup. The
 * shorter overloads pass literal flags and no request, so they skip the function call.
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
import wad2.util.StringProcess;
import wad2.helper.AccessControlHelper;

/**
 * vdm form.
 */
public class form_inputbox extends formObject implements Serializable {
    /**
     * Output column read for the current value, and the name and id of the hidden input; each
     * checkbox instead uses "tmp" plus this name.
     */
    public String name = "";
    public String displayName = "";
    /**
     * Written as the enableBlank attribute on the hidden input and on every checkbox.
     */
    public String enable_blank = "";
    /**
     * Holds "true", "false", empty, or a boolean expression that only the ValueSource overload
     * evaluates; the other overloads honour only the exact text "true".
     */
    public String hidden = "";
    /**
     * Set the same way as hidden, except that a READONLY access authority forces read-only in the
     * ValueSource overload.
     */
    public String readonly = "";
    public String displayWidth = "";
    public String objectWidth = "";
    /**
     * Function name, used together with functionXML; both must be non-empty, and a request and
     * response must be present, before any option lookup runs.
     */
    public String function = "";
    public String functionXML = "";
    public String accessId = "";
    public String className = "";
    /**
     * Passed to the function call as the stTcode entry of its BridgeStructure.
     */
    public String tcode = "";
    public String fill_char = "";
    /**
     * Written as the onclick attribute of every checkbox.
     */
    public String onclickFunction = "";
    // form_textOnly entries, rendered as checkboxes when no function result is available
    public BaseStructure constant = new BaseStructure();

    /**
     * With no request, the function lookup is skipped, so only constant entries can produce
     * checkboxes; authority is fixed at 50 and the value is empty.
     */
    public String toHTML() {
        return toHTML(null, "true".equals(this.hidden), "true".equals(this.readonly), null, null, 50);
    }

    @Override
    public String toHTML(String sValue){
        return toHTML(sValue, "true".equals(this.hidden), "true".equals(this.readonly), null, null, 50);
    }

    @Override
    public String toHTML(String sValue, int iFormAccessAuthority) {
        // Same as toHTML(String) but with the given authority, so a DENY authority yields an empty
        // string.
        return toHTML(sValue, "true".equals(this.hidden), "true".equals(this.readonly), null, null, iFormAccessAuthority);
    }

    @Override
    public String toHTML(ValueSource vsData) {
        try{
            int iFormAccessAuthority = 50;
            try{
                // The result is concatenated with "", so a missing value becomes the text "null";
                // that fails to parse and falls back to 50, as any other parse error does.
                iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") + "");
            }catch(Exception Ex){
                iFormAccessAuthority = 50;
            }
            if(iFormAccessAuthority == AccessControlHelper.DENY) return "";
            String sValue = null;
            OutputStructure osReturn = vsData.output;
            int iOutputIndex = vsData.outputIndex;
            // The value is taken only when the output succeeded, has a record at outputIndex and
            // holds a non-null entry for this name; otherwise sValue stays null, is treated as
            // empty later, and leaves every checkbox unchecked.
            if(osReturn.success() && osReturn.getTotalRecord() > iOutputIndex && osReturn.getSinglevalue(this.name, iOutputIndex) != null){
                sValue = osReturn.getSinglevalueString(this.name, iOutputIndex) + "";
            }
            boolean bHidden = false;
            // A null or empty setting means visible; any text other than "true" or "false" is
            // evaluated as a boolean expression against vsData.
            if(this.hidden != null && !"".equals(this.hidden)) {
                if("true".equals(this.hidden)){
                    bHidden = true;
                }else if("false".equals(this.hidden)) {
                    //nothing to do
                }else{
                    if(ExpressionParser.parseBoolExpression(vsData, this.hidden)){
                        bHidden = true;
                    }
                }
            }
            boolean bReadonly = false;
            // READONLY authority forces read-only whatever the readonly setting says; the setting
            // is resolved, like hidden, only for other authorities.
            if(iFormAccessAuthority == AccessControlHelper.READONLY){ bReadonly = true; }else{
                if(this.readonly != null && !"".equals(this.readonly)) {
                    if("true".equals(this.readonly)){
                        bReadonly = true;
                    }else if("false".equals(this.readonly)) {
                        //nothing to do
                    }else{
                        if(ExpressionParser.parseBoolExpression(vsData, this.readonly)){
                            bReadonly = true;
                        }
                    }
                }
            }
            // bReadonly is computed here and passed to the overload below, which disables the
            // checkboxes when it is set.
            return toHTML(sValue, bHidden, bReadonly, vsData.request, vsData.response, iFormAccessAuthority);
        }catch(Exception e){
            // Any failure, including an expression that cannot be evaluated, is logged and null is
            // returned instead of markup.
            LogHelper.error("VDM:form_inputbox toHTML is failed", e, this.getClass());
        }
        return null;
    }

    /**
     * Returns an empty string for DENY; otherwise builds the hidden input followed by the checkbox
     * span taken from the function result or from constant.
     */
    public String toHTML(String sValue, boolean bHidden, boolean bReadonly, HttpServletRequest request, HttpServletResponse response, int iFormAccessAuthority){
        if(iFormAccessAuthority == AccessControlHelper.DENY) return "";
        // A null value is treated as empty, so no checkbox is checked.
        if(sValue == null) sValue = "";
        String sHTML = "";
        // init object
        sHTML += "<input type=\"text\" ";
        // The text input is always hidden; it only carries the stored flag string and the field
        // attributes.
        sHTML += "style=\"display: none\" ";
        sHTML += getHtmlTagAttribute("class", this.className);
        sHTML += getHtmlTagAttribute("name", this.name);
        sHTML += getHtmlTagAttribute("id", this.name);
        sHTML += getHtmlTagAttribute("displayName", this.displayName);
        sHTML += getHtmlTagAttribute("enableBlank", this.enable_blank);
        sHTML += getHtmlTagAttribute("fill_char", this.fill_char);
        // The hidden value is sValue after StringProcess.replace of "_" with "0", while the
        // checked tests below read sValue as it was passed in.
        sHTML += getHtmlTagAttribute("value", StringProcess.replace(sValue, "_", "0"));
        sHTML += ">";
        OutputStructure osReturn = null;
        // The toHTML(), toHTML(String) and toHTML(String, int) overloads pass a null request and
        // response, so only the ValueSource path can reach this call.
        if(request != null && response != null && this.function != null && !"".equals(this.function) && this.functionXML != null && !"".equals(this.functionXML)){
            FunctionHelper fnc = new FunctionHelper(this.functionXML, this.function);
            BridgeStructure bs = new BridgeStructure();
            bs.putString("stTcode", this.tcode);
            osReturn = fnc.process(request, response, bs);
        }
        // A failed or absent function result falls through to the constant entries, but a
        // successful result with zero records renders an empty span.
        if(osReturn != null && osReturn.success()){
            sHTML += "<span ";
            // Hiding only sets display none on the wrapping span; the checkboxes are still emitted
            // inside it.
            if(bHidden) {
                sHTML += "style=\"display: none\" ";
            }
            sHTML += ">";
            for (int i = 0; i < osReturn.getTotalRecord(); i++) {
                sHTML += "<input type=\"checkbox\" ";
                sHTML += this.getHtmlTagAttribute("class", this.className);
                // Every checkbox shares the name and id "tmp" plus name, so they form one group
                // under that name.
                sHTML += this.getHtmlTagAttribute("name", "tmp" + this.name);
                sHTML += this.getHtmlTagAttribute("id", "tmp" + this.name);
                sHTML += this.getHtmlTagAttribute("displayName", this.displayName);
                // Each record supplies DIC_VALUE as the checkbox value and DIC_NAME, escaped
                // through escapeHtml, as its label.
                sHTML += this.getHtmlTagAttribute("value", osReturn.getSinglevalueString("DIC_VALUE", i));

                // Position i of sValue maps to record i: with sValue "101" and three records, the
                // first and third are checked. Any character other than "1" means unchecked, and
                // records past the end of the string stay unchecked.
                if(i < sValue.length() && sValue.substring(i, i + 1).equals("1")) sHTML += " checked ";
                if(bReadonly) sHTML += " disabled ";
                sHTML += getHtmlTagAttribute("onclick", this.onclickFunction);
                sHTML += getHtmlTagAttribute("enableBlank", this.enable_blank);
                sHTML += ">"+escapeHtml(osReturn.getSinglevalueString("DIC_NAME", i));
            }
            sHTML += "</span>";
        }else if(this.constant != null && this.constant.size() > 0){
            try{
              sHTML += "<span ";
              if(bHidden) {
                  sHTML += "style=\"display: none\" ";
              }
              sHTML += ">";
              for (int i = 0; i < this.constant.size(); i++) {
                  formObject o = (formObject)this.constant.get(i);
                  sHTML += "<nobr>";
                  sHTML += "<input type=\"checkbox\" ";
                  sHTML += this.getHtmlTagAttribute("class", this.className);
                  sHTML += this.getHtmlTagAttribute("name", "tmp" + this.name);
                  sHTML += this.getHtmlTagAttribute("id", "tmp" + this.name);
                  sHTML += this.getHtmlTagAttribute("displayName", this.displayName);
                  sHTML += this.getHtmlTagAttribute("value", ((form_textOnly) o).name);
                  if(i < sValue.length() && sValue.substring(i, i + 1).equals("1")) sHTML += " checked ";
                  if(bReadonly) sHTML += " disabled ";
                  sHTML += getHtmlTagAttribute("onclick", this.onclickFunction);
                  sHTML += getHtmlTagAttribute("enableBlank", this.enable_blank);
                  sHTML += ">"+((form_textOnly) o).displayName+"</nobr>";
              }
             sHTML += "</span>";
            }catch(Exception E){
               LogHelper.error("constant's value is unknown in inputbox with constant.", E, this.getClass());
            }
        }
        // end object
        sHTML += "</select>";
        return sHTML;
    }

    /**
     * Replaces the five HTML-special characters with entities, so "a<b" becomes "a&lt;b";
     * String.valueOf turns a null argument into the text "null".
     */
    private static String escapeHtml(String sText) {
        String s = String.valueOf(sText);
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

    ////////////////////////////////////////////////////////////
    // property method
    ////////////////////////////////////////////////////////////
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEnable_blank() {
        return this.enable_blank;
    }

    public void setEnable_blank(String enable_blank) {
        this.enable_blank = enable_blank;
    }

    public String getHidden() {
        return this.hidden;
    }

    public void setHidden(String hidden) {
        this.hidden = hidden;
    }

    public String getReadonly() {
        return this.readonly;
    }

    public void setReadonly(String readonly) {
        this.readonly = readonly;
    }

    public String getDisplayWidth() {
        return this.displayWidth;
    }

    public void setDisplayWidth(String displayWidth) {
        this.displayWidth = displayWidth;
    }

    public String getObjectWidth() {
        return this.objectWidth;
    }

    public void setObjectWidth(String objectWidth) {
        this.objectWidth = objectWidth;
    }

    public String getFunction() {
        return this.function;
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

    public String getAccessId() {
        return accessId;
    }

    public void setAccessId(String accessId) {
        this.accessId = accessId;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTcode() {
        return this.tcode;
    }

    public void setTcode(String tcode) {
        this.tcode = tcode;
    }

    public String getFill_char() {
        return fill_char;
    }

    public void setFill_char(String fill_char) {
        this.fill_char = fill_char;
    }

    public String getOnclickFunction() {
        return onclickFunction;
    }

    public void setOnclickFunction(String onclickFunction) {
        this.onclickFunction = onclickFunction;
    }

    public BaseStructure getConstant() {
        return constant;
    }

    /**
     * Replaces the fallback option list; its entries are cast to form_textOnly only when rendered.
     */
    public void setConstant(BaseStructure constant) {
        this.constant = constant;
    }

}
