/*
 * Holds the two ends of a date-range condition, left and right, each with an input name, a field
 * name, a source type and an omit-blank flag; the Element constructor reads each of them from the
 * XML attribute of the same name.
 */
package wad2.model;

import java.io.Serializable;

import org.w3c.dom.Element;

import wad2.helper.LogHelper;

/**
 * 时间段条件的配置。
 */
public class DateRangeCondition implements Serializable
{
    public String leftInputName;
    public String leftName;
    /**
     * Stays 1 when the object is built with the no-argument constructor.
     */
    public int leftSourceType = 1;
    public boolean leftOmitBlank = false;
    public String rightInputName;
    public String rightName;
    public int rightSourceType = 1;
    public boolean rightOmitBlank = false;

    public DateRangeCondition()
    {
    }

    public DateRangeCondition(Element element)
    {
        try
        {
            leftInputName = element.getAttribute("leftInputName");
            leftName = element.getAttribute("leftName");
            leftSourceType = SourceType.parseTypeName(element.getAttribute("leftSourceType"));
            // Only the exact text "true" sets the flag; DOM getAttribute returns "" for a missing
            // attribute, which gives false.
            leftOmitBlank = element.getAttribute("leftOmitBlank").equals("true");
            rightInputName = element.getAttribute("rightInputName");
            rightName = element.getAttribute("rightName");
            rightSourceType = SourceType.parseTypeName(element.getAttribute("rightSourceType"));
            rightOmitBlank = element.getAttribute("rightOmitBlank").equals("true");
        }
        catch (Exception e)
        {
            // Failures are only logged, so fields read before the failure keep their parsed values
            // and the rest keep their defaults.
            LogHelper.error("Load DateRangceCondition config is failed",this.getClass());
        }
    }
}
