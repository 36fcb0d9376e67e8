/*
 * Name/value pair for a hierarchical code whose levels are ended by "x", for example "1x2x888x".
 * getParentValue and getTopValue work out ancestor codes by cutting the string, and each returns
 * the value itself when it has no ancestor; main prints sample results.
 */
package wad2.model;

import java.io.Serializable;

import wad2.helper.LogHelper;

/**
 * 层次码定义的值
 */
public class DicNameValue implements Serializable
{
    public static final String LEVEL_SPLIT_CHAR = "x";

    protected String name="";
    protected String value="";

    public DicNameValue()
    {
    }

    public DicNameValue(String sName, String sValue)
    {
        this.name = sName;
        this.value = sValue;
    }
    public String toString()
    {
        return "{name=" + name + ",value=" + value + "}";
    }
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public String getValue()
    {
        return value;
    }
    public void setValue(String value)
    {
        this.value = value;
    }

    public String getParentValue()
    {
        return getParentValue(getValue());
    }

    //当没有上级节点，上级节点即为自己
    public String getParentValue(String sValue)
    {
        // Null or one-character values are returned unchanged. Otherwise the search for "x" starts
        // at the second-to-last character so a trailing "x" is skipped: "1x2x888x" finds the x at
        // index 3 and gives "1x2x", "1x2x888x89" gives "1x2x888x", and "1x" finds none and returns
        // "1x".
        if (sValue == null || sValue.length() <= 1)
        {
            return sValue;
        }
        else if (sValue.lastIndexOf(LEVEL_SPLIT_CHAR, sValue.length() - 2) > -1)
        {
            return sValue.substring(0, sValue.lastIndexOf(LEVEL_SPLIT_CHAR, sValue.length() - 2) + 1);
        }
        else
        {
            return sValue;
        }
    }

    public String getTopValue()
    {
        return getTopValue(getValue());
    }

    //当没有一级分类，就拿自己作为一级分类
    public String getTopValue(String sValue)
    {
        // Cuts just after the first "x": "1x2x888x" and "1xx" both give "1x"; a value with no "x"
        // is returned as it is.
        if (sValue == null || sValue.length() <= 1)
        {
            return sValue;
        }
        else if (sValue.indexOf(LEVEL_SPLIT_CHAR) > -1)
        {
            return sValue.substring(0, sValue.indexOf(LEVEL_SPLIT_CHAR) + 1);
        }
        else
        {
            return sValue;
        }
    }

    /**
     * Prints getTopValue and getParentValue results for sample codes through LogHelper.tmp.
     */
    public static void main(String[] args)
    {
        DicNameValue dnv = new DicNameValue();
        LogHelper.tmp(dnv.getTopValue("1x2x888x"), DicNameValue.class);
        LogHelper.tmp(dnv.getTopValue("1x"), DicNameValue.class);
        LogHelper.tmp(dnv.getTopValue("1xx"), DicNameValue.class);
        LogHelper.tmp(dnv.getTopValue("1x2x888x89"), DicNameValue.class);
        LogHelper.tmp(dnv.getTopValue("1x2x888x89x"), DicNameValue.class);

        LogHelper.tmp(dnv.getParentValue("1x2x888x"), DicNameValue.class);
        LogHelper.tmp(dnv.getParentValue("1x"), DicNameValue.class);
        LogHelper.tmp(dnv.getParentValue("1xx"), DicNameValue.class);
        LogHelper.tmp(dnv.getParentValue("1x2x888x89"), DicNameValue.class);
        LogHelper.tmp(dnv.getParentValue("1x2x888x89x"), DicNameValue.class);
    }
}
