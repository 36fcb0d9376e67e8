/*
 * Holds a primitive double cell value. Each arithmetic operation clones the wrapper, format style
 * included, and changes only the copy's value. Subtraction of plain numbers comes from the base
 * class, which calls add with the negated value.
 */
package wad2.report.handler.matrix.valueWrapper;

import wad2.report.util.DoubleUtil;

/**
 * 用于封装浮点型数值 a.数据封装<br>
 * b.数值显示<br>
 * c.排序<br>
 */

public class DoubleWrapper extends AbstractDataValueWrapper
{
    protected double value;

    public DoubleWrapper(Number value,String formatStyle)
    {
        // The Number is unboxed at once, so an Integer 3 is stored and later reported back as a
        // Double 3.0.
        this.value   = value.doubleValue();
        this.formatStyle = formatStyle;
    }

    public DoubleWrapper(double value,String formatStyle)
    {
        this.value   = value;
        this.formatStyle = formatStyle;
    }

    public Number convert2Number()
    {
    	return new Double(value);
    }

    public String toString()
    {
        return decimalFormat(formatStyle,new Double(value));
    }

    public Object clone()
    {
        // The copy keeps the format style, so results print the same way as the original.
        return new DoubleWrapper(value,formatStyle);
    }

    public DataValueWrapper add(int inputValue)
    {
        DoubleWrapper newWrapper = (DoubleWrapper) clone();
        // This uses plain double addition, whereas the other operations go through DoubleUtil.
        newWrapper.value += inputValue;
        return newWrapper;
    }

    public DataValueWrapper add(double inputValue)
    {
        DoubleWrapper newWrapper = (DoubleWrapper) clone();
        newWrapper.value = DoubleUtil.add(newWrapper.value , inputValue);
        return newWrapper;
    }

    public DataValueWrapper multiply(int inputValue)
    {
        DoubleWrapper newWrapper = (DoubleWrapper) clone();
        newWrapper.value = DoubleUtil.multiply(newWrapper.value , inputValue);
        return newWrapper;
    }

    public DataValueWrapper multiply(long inputValue)
    {
        DoubleWrapper newWrapper = (DoubleWrapper) clone();
        newWrapper.value = DoubleUtil.multiply(newWrapper.value , inputValue);
        return newWrapper;
    }

    public DataValueWrapper multiply(double inputValue)
    {
        DoubleWrapper newWrapper = (DoubleWrapper) clone();
        newWrapper.value = DoubleUtil.multiply(newWrapper.value , inputValue);
        return newWrapper;
    }

    public DataValueWrapper add(DataValueWrapper inputValue)
    {
        DoubleWrapper newWrapper = (DoubleWrapper) clone();
		// Any wrapper type, BigDecimal or long included, is reduced to its double value before
		// adding.
		newWrapper.value = DoubleUtil.add(newWrapper.value , inputValue.convert2Number().doubleValue());
        return newWrapper;
    }

    public DataValueWrapper sub(DataValueWrapper inputValue)
	{
		DoubleWrapper newWrapper = (DoubleWrapper) clone();
		newWrapper.value = DoubleUtil.sub(newWrapper.value , inputValue.convert2Number().doubleValue());
		return newWrapper;
	}
}
