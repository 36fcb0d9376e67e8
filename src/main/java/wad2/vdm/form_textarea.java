/*
 * Renders one form field as an HTML textarea, optionally followed by an input-aid dropdown of
 * dictionary options. The ValueSource overload works out the form access authority, the field
 * value, and the hidden and readonly flags. It then passes them through the request/response
 * overload, which wraps them in a new ValueSource, to the five-argument builder that writes the
 * markup. The shorter overloads skip that resolution: they read hidden and readonly only as the
 * literal "true" and, unless given one, use authority 50. The aid dropdown is built only when
 * inputAid is "true" and the field is neither readonly nor hidden, and its first render stores a
 * default image path into imageSrc.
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

/**
 * <p>
 * Description: vdm for Wad to presentation the object "textarea" in html form.
 * </p>
 */
public class form_textarea
    extends formObject
    implements Serializable
{
  public form_textarea()
  {
  }

  /**
   * Posted field name, and also the lookup key for the value when sourceName is empty.
   */
  public String name = "";
  public String displayName = "";
  public String max_length = "";
  public String min_length = "";
  /**
   * Written as the enableBlank attribute and also passed with classNameNotBlank to getCSSClassName
   * to pick the CSS class.
   */
  public String enable_blank = "";
  /**
   * Accepts "true", "false", empty, or a boolean expression; only toHTML(ValueSource) evaluates
   * expressions, and the other overloads treat anything but "true" as not hidden.
   */
  public String hidden = "";
  /**
   * Same forms as hidden; in toHTML(ValueSource) the READONLY authority makes the field readonly
   * whatever this holds.
   */
  public String readonly = "";

  public String displayWidth = "";
  public String gridRows = "";
  public String objectWidth = "";

  /**
   * Used both as the textarea's style width and as the width of the aid layout table.
   */
  public String width = "";
  public String height = "";
  public String rows = "";
  public String cols = "";
  public String accessId = "";

  // css classes
  public String className = "";
  public String classNameReadonly = "";
  public String classNameNotBlank = "";

  // value source
  public String sourceType = "";
  /**
   * When non-empty, replaces name as the key passed with sourceType to the value lookup.
   */
  public String sourceName = "";
  /**
   * Tried as a value path when no value is found; if it is not a path, the render step prints it
   * as literal text.
   */
  public String defaultValue = "";

  /**
   * Appended as-is inside the textarea start tag after the class attribute, so it can carry extra
   * tag attributes.
   */
  public String extendProperties = "";

  // input aid
  public String inputAid = "";
  /**
   * Aid button image; when empty at render time it is replaced by the application web URL plus
   * wad/images/down_arrow.gif, and the field keeps that value.
   */
  public String imageSrc = "";
  public String wadFunction = "";
  public String wadFunctionXML = "";
  public String tcode = "";

  // dictionary helper used to build the aid options
  public String dicHelperClass;
  /**
   * Unlike the other string fields these two start as null; both go unchanged to getDicNameValue.
   */
  public String dicHelperMethod;

  /**
   * attribute used as the option value
   */
  public String dicValueAttr = "";

  /**
   * attribute used as the option text
   */
  public String dicNameAttr = "";

  /**
   * Passed to the client-side appendDynamicOptions call unless replace is "true".
   */
  public String seperateChar = ",";
  /**
   * Only "true", in any letter case, changes behaviour: appendDynamicOptions then receives "true"
   * instead of seperateChar.
   */
  public String replace = "";

  // constant options
  public BaseStructure constant = null;

  public String toHTML()
  {
    // No ValueSource and authority 50, so hidden and readonly count only when literally "true" and
    // the dictionary lookup gets a null source.
    return toHTML(null, "true".equals(this.hidden), "true".equals(this.readonly),
                  null, 50);
  }


  public String toHTML(String sValue)
  {
    return toHTML(sValue, "true".equals(this.hidden),
                  "true".equals(this.readonly), null, 50);
  }


  /**
   * Lets the caller supply the authority; a DENY value yields an empty string.
   */
  public String toHTML(String sValue, int iFormAccessAuthority)
  {
    return toHTML(sValue, "true".equals(this.hidden),
                  "true".equals(this.readonly), null, iFormAccessAuthority);
  }


  public String toHTML(ValueSource vsData)
  {
    try
    {
      // form access authority
      int iFormAccessAuthority = 50;
      try
      {
        // Concatenating "" turns a null base value into "null", which fails to parse and lands in
        // the catch, so a missing or non-numeric setting means authority 50.
        iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority") +"");
      }
      catch(Exception ex)
      {
        iFormAccessAuthority = 50;
      }

      if(iFormAccessAuthority == AccessControlHelper.DENY)
      {
        return "";
      }

      // value
      String sValue = null;


      // For example, with sourceName empty and name "remark", the lookup key is "remark"; a null
      // result falls through to the value-path checks below.
      if(sourceName != null && !"".equals(sourceName))
      {
        sValue = vsData.getValueStringBySourceType(sourceName, sourceType);
      }
      else
      {
        sValue = vsData.getValueStringBySourceType(name, sourceType);
      }

      // Fallbacks run in order: name as a value path, then defaultValue as a value path. If
      // defaultValue is not a path, sValue stays null and the render step uses defaultValue as
      // literal text.
      if(sValue == null)
      {
        if(vsData.isValuePath(name))
        {
          sValue = vsData.getValueString(name);
        }
        if(sValue == null && vsData.isValuePath(defaultValue))
        {
          sValue = vsData.getValueString(defaultValue);
          // An empty string stops the render step from printing the path text itself as a
          // literal default.
          if(sValue == null)
          {
            sValue = "";
          }
        }
      }

      // hidden
      boolean bHidden = false;
      // Empty and "false" both leave bHidden false; any other text is evaluated as a boolean
      // expression against vsData.
      if(hidden != null && !"".equals(hidden))
      {
        if("true".equals(hidden))
        {
          bHidden = true;
        }
        else if (!"false".equals(hidden))
        {
          // expression
          if(ExpressionParser.parseBoolExpression(vsData, hidden))
          {
            bHidden = true;
          }
        }
      }

      // readonly; authority 10 forces readonly
      boolean bReadonly = false;
      if(iFormAccessAuthority == AccessControlHelper.READONLY)
      {
        bReadonly = true;
      }
      else if(readonly != null && !"".equals(readonly))
      {
        if("true".equals(readonly))
        {
          bReadonly = true;
        }
        else if (!"false".equals(readonly))
        {
          // expression
          if(ExpressionParser.parseBoolExpression(vsData, readonly))
          {
            bReadonly = true;
          }
        }
      }

      // Passes request and response rather than vsData; the overload below builds a new
      // ValueSource from them for the dictionary lookup.
      return toHTML(sValue, bHidden, bReadonly, vsData.request,
                    vsData.response, iFormAccessAuthority);

    }
    catch(Exception e)
    {
      // Any failure, including in expression parsing or value lookup, is logged and returns null
      // rather than an empty string, so callers must handle null.
      LogHelper.error("VDM:form_textarea toHTML is failed", e, getClass());
      return null;
    }
  }



  /**
   * Writes the markup; vs is used only for the input aid's dictionary lookup, and toHTML() passes
   * null for it.
   */
  public String toHTML(String sValue, boolean bHidden, boolean bReadonly,
                        ValueSource vs, int iFormAccessAuthority)
  {
    // no access, nothing is shown
    if(iFormAccessAuthority == AccessControlHelper.DENY)
    {
      return "";
    }

    // default value
    if(sValue == null)
    {
      // A null value takes defaultValue literally, and a null defaultValue gives an empty textarea
      // body.
      if(this.defaultValue != null)
      {
        sValue = this.defaultValue;
      }
      else
      {
        sValue = "";
      }
    }
    String sHTML = "";

    // textarea
    sHTML = sHTML + "<textarea ";

    sHTML += super.getHtmlTagAttribute("name", this.name);
    sHTML += super.getHtmlTagAttribute("displayName", this.displayName);
    sHTML += super.getHtmlTagAttribute("enableBlank", this.enable_blank);
    sHTML += super.getHtmlTagAttribute("max_length", this.max_length);
    sHTML += super.getHtmlTagAttribute("min_length", this.min_length);
    sHTML += super.getHtmlTagAttribute("rows", this.rows);
    sHTML += super.getHtmlTagAttribute("cols", this.cols);


    // hidden
    if(bHidden)
    {
      // Hiding is by inline style only, so the textarea stays in the form and is still submitted.
      sHTML += "style=\"display: none\" ";
    }

    sHTML += super.getHtmlStyle("width", this.width);
    sHTML += super.getHtmlStyle("height", this.height);

    // css class
    String sClassName = super.getCSSClassName(this.className, bReadonly,
                                              this.classNameReadonly,
                                              this.enable_blank,
                                              this.classNameNotBlank);

    // readonly
    if(bReadonly)
    {
      // tabindex -1 also takes the readonly field out of the keyboard tab order.
      sHTML += "readonly tabindex=\"-1\" ";
    }

    // class
    sHTML += super.getHtmlTagAttribute("class", sClassName);

    sHTML += this.extendProperties + " >";

    // The value is escaped, e.g. a<b & c becomes a&lt;b &amp; c, so its text cannot close the
    // textarea or add tags.
    sHTML += escapeHtml(sValue);

    sHTML += "</textarea>";


    // input aid
    if ( "true".equals(this.inputAid) && !bReadonly && !bHidden )
    {
      // The aid needs an editable, visible field, so readonly or hidden fields get only the plain
      // textarea.
      String sHTMLSelect = "";
      int iSize = 2;

      // build the options from the dictionary
      BaseStructure bsDicMap = getDicNameValue(this.constant, this.wadFunctionXML,
          this.wadFunction, this.tcode, vs, this.dicHelperClass, this.dicHelperMethod, this.dicValueAttr, this.dicNameAttr);
      // A null or empty dictionary result leaves no options and keeps iSize at 2.
      if (bsDicMap != null && bsDicMap.size() > 0) {
        iSize = bsDicMap.size();
        try {
          for (int j = 0; j < bsDicMap.size(); j ++) {
            // Each entry must be a DicNameValue; a failed cast or other error is logged and ends
            // the loop, keeping the options already built.
            DicNameValue dicNameValue = (DicNameValue)bsDicMap.get(j);
            String strDicValue = dicNameValue.getValue();
            String strDicName = dicNameValue.getName();
            sHTMLSelect += "<option value=\"" + escapeHtml(strDicValue) + "\"";
            sHTMLSelect += ">" + escapeHtml(strDicName) + "</option>";
          }
        }
        catch(Exception ex) {
          LogHelper.error("getDicNameValue of form_textarea.", ex, getClass());
        }
      }

      // Clamps the list height to 2..10 rows: 1 option gives 2, 4 give 4, 25 give 10.
      if(iSize<=1) {
        iSize = 2;
      }
      iSize = Math.min(10, iSize);

      // Both branches build the same hidden span and select; only the argument to
      // appendDynamicOptions differs.
      if("true".equalsIgnoreCase(replace)) {
        sHTMLSelect =
            "<span style=\"border:1px solid;position:absolute;display:none\"><select dynamicOptions=\"yes\" style=\"margin:-3px;display:none\" size=\""
            + iSize + "\" onclick=\"appendDynamicOptions('" + replace.toLowerCase()
            + "');\">" + sHTMLSelect + "</select></span>";
      } else {
        sHTMLSelect =
            "<span style=\"border:1px solid;position:absolute;display:none\"><select dynamicOptions=\"yes\" style=\"margin:-3px;display:none\" size=\""
            + iSize + "\" onclick=\"appendDynamicOptions('" + seperateChar
            + "');\">" + sHTMLSelect + "</select></span>";
      }


      String sHTMLAid = "";

      // layout table
      sHTMLAid = "<table ";
      sHTMLAid += super.getHtmlTagAttribute("width",  this.width, "100%");
      sHTMLAid += "border=\"0\" cellpadding=\"0\" cellspacing=\"0\"><tr>";
      sHTMLAid += "<td style=\"width:100%\">";
      sHTMLAid += "<span style=\"border:0\">";
      // The finished textarea markup is nested in the first cell, so at the end the aid markup
      // replaces sHTML instead of being added to it.
      sHTMLAid += sHTML;
      sHTMLAid += "</span>";
      sHTMLAid += "</td><td valign=\"top\">";

      // aid image
      if (this.imageSrc == null || "".equals(this.imageSrc)) {
        // Assigns the field itself, so the default persists on this instance and later renders
        // skip this branch.
        this.imageSrc = ConfigValue.getApplicationWebAccessUrl() + "wad/images/down_arrow.gif";
      }

      sHTMLAid += "<img src=\"" + this.imageSrc + "\" ";
      // The script indexes the cell's children as img (0), BR (1), span (2) and toggles the select
      // inside the span, so adding an element before the span breaks it. Opening shows both span
      // and select; closing hides only the select.
      sHTMLAid += "onclick=\"if(this.parentElement.children(2).firstChild.style.display==''){";
      sHTMLAid += "this.parentElement.children(2).firstChild.style.display='none'}else{";
      sHTMLAid += "this.parentElement.children(2).firstChild.style.display='';";
      sHTMLAid += "this.parentElement.children(2).style.display='';   ";
      // Cancelling bubbling keeps the click from reaching handlers on enclosing elements.
      sHTMLAid += "window.event.cancelBubble = true;}\">";
      sHTMLAid += "<BR>";
      sHTMLAid += sHTMLSelect;
      sHTMLAid += "</td></tr></table>";

      sHTML = sHTMLAid;
    }

    return sHTML;
  }


  /**
   * Replaces &, <, >, " and ' with entities and returns null for null; e.g. it's "x" & y becomes
   * it&#39;s &quot;x&quot; &amp; y.
   */
  private static String escapeHtml(String s)
  {
    if(s == null)
    {
      return null;
    }
    StringBuilder sb = new StringBuilder(s.length());
    for(int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch(c)
      {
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
   * Bridges request and response to the ValueSource-based builder, creating a new ValueSource on
   * every call.
   */
  public String toHTML(String sValue, boolean bHidden, boolean bReadonly,
                        HttpServletRequest request, HttpServletResponse response,
                        int iFormAccessAuthority)
  {
    return toHTML(sValue, bHidden, bReadonly,
                  new ValueSource(request, response), iFormAccessAuthority);
  }

  /**
   * The accessors mirror the public fields one to one and do no checking or conversion.
   */
  public String getName()
  {
    return name;
  }


  public void setName(String name)
  {
    this.name = name;
  }


  public String getDisplayName()
  {
    return displayName;
  }


  public void setDisplayName(String displayName)
  {
    this.displayName = displayName;
  }


  public String getMax_length()
  {
    return max_length;
  }


  public void setMax_length(String max_length)
  {
    this.max_length = max_length;
  }


  public String getMin_length()
  {
    return min_length;
  }


  public void setMin_length(String min_length)
  {
    this.min_length = min_length;
  }


  public String getEnable_blank()
  {
    return enable_blank;
  }


  public void setEnable_blank(String enable_blank)
  {
    this.enable_blank = enable_blank;
  }


  public String getHidden()
  {
    return hidden;
  }


  /**
   * Takes the same forms as the field: literal "true", "false", or an expression evaluated only by
   * toHTML(ValueSource).
   */
  public void setHidden(String hidden)
  {
    this.hidden = hidden;
  }


  public String getReadonly()
  {
    return readonly;
  }


  public void setReadonly(String readonly)
  {
    this.readonly = readonly;
  }


  public String getDisplayWidth()
  {
    return displayWidth;
  }


  public void setDisplayWidth(String displayWidth)
  {
    this.displayWidth = displayWidth;
  }


  public String getGridRows()
  {
    return gridRows;
  }


  public void setGridRows(String gridRows)
  {
    this.gridRows = gridRows;
  }


  public String getObjectWidth()
  {
    return objectWidth;
  }


  public void setObjectWidth(String objectWidth)
  {
    this.objectWidth = objectWidth;
  }


  public String getWidth()
  {
    return width;
  }


  public void setWidth(String width)
  {
    this.width = width;
  }


  public String getHeight()
  {
    return height;
  }


  public void setHeight(String height)
  {
    this.height = height;
  }


  public String getRows()
  {
    return rows;
  }


  public void setRows(String rows)
  {
    this.rows = rows;
  }


  public String getCols()
  {
    return cols;
  }


  public void setCols(String cols)
  {
    this.cols = cols;
  }


  public String getAccessId()
  {
    return accessId;
  }


  public void setAccessId(String accessId)
  {
    this.accessId = accessId;
  }


  public String getClassName()
  {
    return className;
  }


  public void setClassName(String className)
  {
    this.className = className;
  }


  public String getClassNameReadonly()
  {
    return classNameReadonly;
  }


  public void setClassNameReadonly(String classNameReadonly)
  {
    this.classNameReadonly = classNameReadonly;
  }


  public String getClassNameNotBlank()
  {
    return classNameNotBlank;
  }


  public void setClassNameNotBlank(String classNameNotBlank)
  {
    this.classNameNotBlank = classNameNotBlank;
  }


  public String getSourceType()
  {
    return sourceType;
  }


  public void setSourceType(String sourceType)
  {
    this.sourceType = sourceType;
  }


  public String getSourceName()
  {
    return sourceName;
  }


  public void setSourceName(String sourceName)
  {
    this.sourceName = sourceName;
  }


  public String getDefaultValue()
  {
    return defaultValue;
  }


  public void setDefaultValue(String defaultValue)
  {
    this.defaultValue = defaultValue;
  }


  public String getExtendProperties()
  {
    return extendProperties;
  }


  public void setExtendProperties(String extendProperties)
  {
    this.extendProperties = extendProperties;
  }


  public String getInputAid()
  {
    return inputAid;
  }


  public void setInputAid(String inputAid)
  {
    this.inputAid = inputAid;
  }


  public String getImageSrc()
  {
    return imageSrc;
  }


  /**
   * Setting null or empty makes the next aid render store the default image path again.
   */
  public void setImageSrc(String imageSrc)
  {
    this.imageSrc = imageSrc;
  }


  public String getWadFunction()
  {
    return wadFunction;
  }


  public void setWadFunction(String wadFunction)
  {
    this.wadFunction = wadFunction;
  }


  public String getWadFunctionXML()
  {
    return wadFunctionXML;
  }


  public void setWadFunctionXML(String wadFunctionXML)
  {
    this.wadFunctionXML = wadFunctionXML;
  }


  public String getTcode()
  {
    return tcode;
  }


  public void setTcode(String tcode)
  {
    this.tcode = tcode;
  }


  public String getDicHelperClass()
  {
    return dicHelperClass;
  }


  public void setDicHelperClass(String dicHelperClass)
  {
    this.dicHelperClass = dicHelperClass;
  }


  public String getDicHelperMethod()
  {
    return dicHelperMethod;
  }


  public void setDicHelperMethod(String dicHelperMethod)
  {
    this.dicHelperMethod = dicHelperMethod;
  }


  public String getDicValueAttr()
  {
    return dicValueAttr;
  }


  public void setDicValueAttr(String dicValueAttr)
  {
    this.dicValueAttr = dicValueAttr;
  }


  public String getDicNameAttr()
  {
    return dicNameAttr;
  }


  public void setDicNameAttr(String dicNameAttr)
  {
    this.dicNameAttr = dicNameAttr;
  }


  public String getSeperateChar()
  {
    return seperateChar;
  }


  public void setSeperateChar(String seperateChar)
  {
    this.seperateChar = seperateChar;
  }


  public String getReplace()
  {
    return replace;
  }


  public void setReplace(String replace)
  {
    this.replace = replace;
  }


  public BaseStructure getConstant()
  {
    return constant;
  }


  /**
   * Constant options go to getDicNameValue as its first argument, ahead of the function and
   * dictionary helper settings.
   */
  public void setConstant(BaseStructure constant)
  {
    this.constant = constant;
  }
}
