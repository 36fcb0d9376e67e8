package wad2.vdm;

import java.io.Serializable;

import wad2.helper.ExpressionParser;
import wad2.model.BaseStructure;
import wad2.model.ValueSource;
import wad2.helper.AccessControlHelper;

/**
 * form_fileFromDB VDM file.<br>
 * Renders a download link for file data taken from an output value, and optionally a link that clears it.
 */
public class form_fileFromDB extends formObject implements Serializable{
    /**
     * The output data column name
     */
    public String name = "";
    /**
     * Form object display name
     */
    public String displayName = "";
    /**
     * Form object display width
     */
    public String displayWidth = "";
    /**
     * Form object display grid rows ( X )
     */
    public String gridRows = "";
    /**
     * Form object display grid width ( X )
     */
    public String objectWidth = "";
    /**
     * The function that returns the file data
     */
    public String function = "";
    /**
     * The function xml file that defines the function
     */
    public String functionXML = "";
    /**
     * Decides if this object is hidden or not.
     */
    public String hidden = "";
    /**
     * The css class name definition of the input object
     */
    public String className = "";
    /**
     * The text of the download link.
     */
    public String openFileTitle = "";
    /**
     * The file name or file type used for the downloaded file.
     */
    public String defaultFileType = "";
    /**
     * The text of the remove link.
     */
    public String removeFileTitle = "";
    /**
     * The function that removes the file
     */
    public String removeFunction = "";
    /**
     * The function xml file that defines the remove function
     */
    public String removeFunctionXML = "";
    /**
     * Identify the object Access Id.
     */
    public String AccessId = "";
    /**
     * Decides if this object is read only or not.
     */
    public String readonly = "";
    /**
     * Extend Properties.
     */
    public String extendProperties = "";
    
    /**
     * Variables appended to the links.
     */
    public BaseStructure variable = null;
    /**
     * The blank construct function.
     */
    public form_fileFromDB()
    {

    }  
    /**
    *
    * @return Returns an empty string.
    */
    public String toHTML()
    {
        String sHTML = "";
        return sHTML;
    };

    public String toHTML(String sValue)
    {
        return toHTML();
    };

    public String toHTML(String sValue,int iFormAccessAuthority)
    {
        return toHTML();
    };
    /**
     * Convert the object to a html page and use the special choose.
     * @param vsData The value source of the form.
     * @return Returns the Object html display string.
     */
    public String toHTML(ValueSource vsData)
    {
    	// 99 hides the object, 10 makes it read only, 50 is the default
    	int iFormAccessAuthority = 50;
    	try
        {
        	iFormAccessAuthority = Integer.parseInt(vsData.getBaseValue("formAccessAuthority")+"");
        }
    	catch(Exception ex)
    	{
    		iFormAccessAuthority = 50;
    	}
    	if (iFormAccessAuthority == AccessControlHelper.DENY)
    	{
    		return "";
    	}

    	boolean bHidden = false;
        if (hidden != null && !("".equals(hidden)))
        {
            if ("true".equals(hidden))
            {
                bHidden = true;
            }
            else if ("false".equals(hidden))
            {
            	bHidden = false;
            }
            else if (ExpressionParser.parseBoolExpression(vsData, hidden))
            {
                bHidden = true;
            }
        }
        if (bHidden)
        {
        	return "";
        }
        
        boolean bReadonly = false;
        if (iFormAccessAuthority == AccessControlHelper.READONLY)
        {
        	bReadonly = true;
        }
        else if (readonly != null && !("".equals(readonly)))
        {
            if ("true".equals(readonly))
            {
            	bReadonly = true;
            }
            else if ("false".equals(readonly))
            {
            	bReadonly = false;
            }
            else if (ExpressionParser.parseBoolExpression(vsData, readonly))
            {
            	bReadonly = true;
            }
        }

        String sHTML = "";
        String sVarString = "";
        for (int iVar=0;variable != null && iVar < variable.size();iVar++)
        {
        	form_variable fv = (form_variable)variable.get(iVar);
        	String sVarValue = null;
        	if ((fv.sourceName != null && !("".equals(fv.sourceName))))
        	{
        		sVarValue = toStringOrNull(vsData.getValueBySourceType(fv.sourceName, fv.sourceType));
        	}
        	else
        	{
        		sVarValue = toStringOrNull(vsData.getValueBySourceType(fv.name, fv.sourceType));
        	}
        	if (sVarValue != null)
        	{
        		sVarString += "&" + fv.name + "=" + encodeUrlValue(sVarValue) + "";
        	}
        }
        Object objFile = vsData.getOutputValue(name);
        if (objFile == null || "".equals(objFile+"") || ((byte[])objFile).length == 0)
        {
        	sHTML = "\u6587\u4ef6\u4e0d\u5b58\u5728";
        }
        else
        {
        	String sFileName = "temp";
        	if (defaultFileType != null && !("".equals(defaultFileType)))
        	{
        		if (defaultFileType.startsWith("#"))
        		{
        			sFileName = vsData.getValueString(defaultFileType);
        		}
        		else
        		{
        			if (defaultFileType.indexOf('.') > 0)
        			{
        				sFileName = defaultFileType;
        			}
        			else if (defaultFileType.indexOf('.') == 0)
        			{
        				sFileName += defaultFileType;
        			}
        			else
        			{
        				sFileName += "." + defaultFileType;
        			}
        		}
        	}
        	if (openFileTitle == null || "".equals(openFileTitle))
        	{
        		openFileTitle = "\u6e05\u7a7a";
        	}
        	sHTML += "<a ";
            sHTML += getHtmlTagAttribute("class", className);
            sHTML += getHtmlTagAttribute("name", name);
            sHTML += getHtmlTagAttribute("id", name);
            sHTML += "target=\"submitFrame\" href=\"servlet/form_fileServlet?funcName=" + function  + "&funcXMLName=" + functionXML + "&fileName=" + encodeUrlValue(sFileName) + "&outputName=" + name + sVarString + "\">" + openFileTitle + "</a>";
            
            if (!bReadonly && iFormAccessAuthority == AccessControlHelper.FULL)
            {
                int iObjectAccessAuthority = iFormAccessAuthority;
                
                if (AccessId != null && !("".equals(AccessId)))
                {
             	   iObjectAccessAuthority = getObjectAccessAuthority(vsData.getBaseValue("accessUser") +"",AccessId);
                    if (iObjectAccessAuthority < iFormAccessAuthority)
                    {
                 	   iObjectAccessAuthority = iFormAccessAuthority;
                    }
                }
                
	        	if (removeFileTitle == null || "".equals(removeFileTitle))
	        	{
	        		removeFileTitle = "\u6e05\u7a7a";
	        	}
	        	
	        	if (removeFunctionXML != null && !("".equals(removeFunctionXML)) && removeFunction != null && !("".equals(removeFunction)) && iObjectAccessAuthority == 50)
	        	{
	        		sHTML += "&nbsp;&nbsp;&nbsp;<a ";
	        		sHTML += getHtmlTagAttribute("class", className);
		        	sHTML += "target=\"submitFrame\" action=\"submitSubmitOpenerParentAndSelfReloadWhenSuccess.jsp?funcName=" + removeFunction + "&funcXMLName=" + removeFunctionXML + sVarString + "\" href=\"javascript:void(0)\"  onclick=\"form_askSubmit('\u771f\u7684\u8981\u6e05\u7a7a\u5417\uff1f')\">" + removeFileTitle + "</a>";
	        	}
        	}
        }
        return sHTML;
    };
    private static String toStringOrNull(Object oValue)
    {
        return (oValue == null) ? null : oValue + "";
    }
    /**
    *
    * @return Returns the output data column name.
    */
    public String getName()
    {
        return name;
    };
    /**
    *
    * @param _name The output data column name.
    */
    public void setName(String _name)
    {
        this.name = _name;
    };
    /**
     * Gets the object Display Name.
     * @return Returns the object display name.
     */
    public String getDisplayName()
    {
        return displayName;
    };
    /**
     * Sets the object Display Name.
     * @param _displayName The display name that will set to object.
     */
    public void setDisplayName(String _displayName)
    {
        this.displayName = _displayName;
    };
    /**
     * Get the object display width (in "td" element).
     * @return Returns the display object's width (x).
     */
    public String getDisplayWidth()
    {
        return displayWidth;
    };
    /**
     * Sets the object display width (in "td" element).
     * @param _displayWidth The display object's width (x).
     */
    public void setDisplayWidth(String _displayWidth)
    {
        this.displayWidth = _displayWidth;
    };
    /**
     * Gets the object display rows (y).
     * @return Returns the display object's rows (y).
     */
    public String getGridRows()
    {
        return gridRows;
    };
    /**
     * Sets the object display rows (y).
     * @param _gridRows The display object's rows (y).
     */
    public void setGridRows(String _gridRows)
    {
        this.gridRows = _gridRows;
    };
    /**
     * Gets the object Display width.
     * @return Returns the display object's width.
     */
    public String getObjectWidth()
    {
        return objectWidth;
    };
    /**
     * Sets the object display width.
     * @param objectWidth The display object's width.
     */
    public void setObjectWidth(String objectWidth)
    {
        this.objectWidth = objectWidth;
    };
    /**
     * Gets the function that returns the file data.
     * @return Returns the name of the function.
     */
    public String getFunction()
    {
        return function;
    };
    /**
     * Sets the function that returns the file data.
     * @param _function The function name.
     */
    public void setFunction(String _function)
    {
        this.function = _function;
    };
    /**
     * Sets the Fun xml file name that defines the function.
     * @param _functionXML The Fun xml file name.
     */
    public void setFunctionXML(String _functionXML)
    {
        this.functionXML = _functionXML;
    };    
    /**
     *  Get the Fun xml file name that function define.
     * @return Returns the Fun xml file name that function define.
     */
    public String getFunctionXML()
    {
        return functionXML;
    };
    /**
     * Checks if the object hidden.
     * @return Returns if the component hidden ("true" or "false")
     */
    public String getHidden()
    {
        return hidden;
    };
    /**
     * Sets hidden the component ("true" or "false").
     * @param _hidden "true", "false" or an expression.
     */
    public void setHidden(String _hidden)
    {
        this.hidden = _hidden;
    };
    /**
     *  Get the css class name.
     * @return Returns the css class name.
     */
    public String getClassName()
    {
        return className;
    };
    /**
     *  Set the css class name.
     * @param _className The css class name.
     */
    public void setClassName(String _className)
    {
        this.className = _className;
    };

    public String getOpenFileTitle()
    {
        return openFileTitle;
    };
    /**
     * Sets the text of the download link.
     * @param _openFileTitle The link text.
     */
    public void setOpenFileTitle(String _openFileTitle)
    {
        this.openFileTitle = _openFileTitle;
    };
    /**
     * Gets the file name or file type used for the downloaded file.
     * @return Returns the default file type.
     */
    public String getDefaultFileType()
    {
        return defaultFileType;
    };
    /**
     * Sets the file name or file type used for the downloaded file.
     * @param _defaultFileType The default file type.
     */
    public void setDefaultFileType(String _defaultFileType)
    {
        this.defaultFileType = _defaultFileType;
    };
    /**
     * Gets the text of the remove link.
     * @return Returns the remove link text.
     */
    public String getRemoveFileTitle()
    {
        return removeFileTitle;
    };
    /**
     * Sets the text of the remove link.
     * @param _removeFileTitle The remove link text.
     */
    public void setRemoveFileTitle(String _removeFileTitle)
    {
        this.removeFileTitle = _removeFileTitle;
    };
    /**
     * Gets the function that removes the file.
     * @return Returns the name of the remove function.
     */
    public String getRemoveFunction()
    {
        return removeFunction;
    };
    /**
     * Sets the function that removes the file.
     * @param _removeFunction The remove function name.
     */
    public void setRemoveFunction(String _removeFunction)
    {
        this.removeFunction = _removeFunction;
    };
    /**
     * Sets the Fun xml file name that defines the remove function.
     * @param _removeFunctionXML The Fun xml file name.
     */
    public void setRemoveFunctionXML(String _removeFunctionXML)
    {
        this.removeFunctionXML = _removeFunctionXML;
    };    
    /**
     *  Get the Fun xml file name that defines the remove function.
     * @return Returns the Fun xml file name that defines the remove function.
     */
    public String getRemoveFunctionXML()
    {
        return removeFunctionXML;
    };
    /**
     * Gets the object Access Id.
     * @return Returns the Access Id.
     */
    public String getAccessId()
    {
        return AccessId;
    };
    /**
     * Sets the object Access Id.
     * @param _AccessId The Access Id.
     */
    public void setAccessId(String _AccessId)
    {
        this.AccessId = _AccessId;
    };
    public String getReadonly()
    {
        return readonly;
    };
    /**
     * Sets the component read only.
     * @param _readonly "true", "false" or an expression.
     */
    public void setReadonly(String _readonly)
    {
        this.readonly = _readonly;
    };

    /**
     * Gets HTML object Extend Properties.
     * @return Returns HTML object Extend Properties.
     */
    public String getExtendProperties()
    {
        return extendProperties;
    };
    /**
     * Sets HTML object Extend Properties.
     * @param _extendProperties The HTML object Extend Properties.
     */
    public void setExtendProperties(String _extendProperties)
    {
        this.extendProperties = _extendProperties;
    };

    public BaseStructure getVariable()
    {
    	return variable;
    }
    
    public void setVariable(BaseStructure _variable)
    {
    	this.variable = _variable;
    };    
}
