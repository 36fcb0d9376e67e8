/*
 * Holds a BigDecimal cell value and does arithmetic by converting to double, computing, and
 * converting back through the double's decimal string. Each arithmetic operation works on a clone
 * and leaves the receiver unchanged. The double-argument add and multiply give the result a "0.00"
 * style when none was set.
 */
package wad2.report.handler.matrix.valueWrapper;

import java.math.BigDecimal;

import wad2.report.util.DoubleUtil;

/**
 * 用于封装浮点型数值 a.数据封装<br>
 * b.数值显示<br>
 * c.排序<br>
 */

public class BigDecimalWrapper extends AbstractDataValueWrapper
{
	private BigDecimal value;

	public BigDecimalWrapper(BigDecimal value, String formatStyle)
	{
		this.value = value;
		this.formatStyle = formatStyle;
	}

	public Number convert2Number()
	{
		// The BigDecimal itself is returned, so comparisons in the base class use it without a
		// string round trip.
		return value;
	}

	public String toString()
	{
		return decimalFormat(formatStyle, value);
	}

	public Object clone()
	{
		// BigDecimal is immutable, so the clone and the original can share one instance. Each
		// operation below replaces it rather than changing it.
		return new BigDecimalWrapper(value, formatStyle);
	}

	public DataValueWrapper add(int inputValue)
	{
		BigDecimalWrapper newWrapper = (BigDecimalWrapper) clone();
		// This int add uses plain double addition, not DoubleUtil, and keeps the existing format
		// style.
		double newValue = newWrapper.value.doubleValue() + inputValue;
		newWrapper.value = createBigDecimalFromDouble(newValue);
		return newWrapper;
	}

	public DataValueWrapper add(double inputValue)
	{
		BigDecimalWrapper newWrapper = (BigDecimalWrapper) clone();
		double newValue = DoubleUtil.add(newWrapper.value.doubleValue(),
				inputValue);
		newWrapper.value = createBigDecimalFromDouble(newValue);
		if (newWrapper.formatStyle == null || newWrapper.formatStyle.equals(""))
		{
			newWrapper.formatStyle = "0.00";
		}
		return newWrapper;
	}

	public DataValueWrapper multiply(int inputValue)
	{
		BigDecimalWrapper newWrapper = (BigDecimalWrapper) clone();
		double newValue = DoubleUtil.multiply(newWrapper.value.doubleValue(),
				inputValue);
		newWrapper.value = createBigDecimalFromDouble(newValue);
		return newWrapper;
	}

	public DataValueWrapper multiply(long inputValue)
	{
		BigDecimalWrapper newWrapper = (BigDecimalWrapper) clone();
		double newValue = DoubleUtil.multiply(newWrapper.value.doubleValue(),
				inputValue);
		newWrapper.value = createBigDecimalFromDouble(newValue);
		return newWrapper;
	}

	public DataValueWrapper multiply(double inputValue)
	{
		BigDecimalWrapper newWrapper = (BigDecimalWrapper) clone();
		double newValue = DoubleUtil.multiply(newWrapper.value.doubleValue(),
				inputValue);
		newWrapper.value = createBigDecimalFromDouble(newValue);
		if (newWrapper.formatStyle == null || newWrapper.formatStyle.equals(""))
		{
			newWrapper.formatStyle = "0.00";
		}
		return newWrapper;
	}

	public DataValueWrapper add(DataValueWrapper inputValue)
	{
		BigDecimalWrapper newWrapper = (BigDecimalWrapper) clone();
		double newValue = DoubleUtil.add(newWrapper.value.doubleValue(),
				inputValue.convert2Number().doubleValue());
		newWrapper.value = createBigDecimalFromDouble(newValue);
		return newWrapper;
	}

	private BigDecimal createBigDecimalFromDouble(double v)
	{
		// Building from the double's string keeps its shortest decimal form, e.g. 0.1 becomes 0.1
		// rather than the long binary expansion new BigDecimal(0.1) would give. A NaN or infinite
		// value makes the constructor throw NumberFormatException.
		return new BigDecimal(new StringBuffer().append(v).append("")
				.toString());
	}

	public DataValueWrapper sub(DataValueWrapper inputValue)
	{
		BigDecimalWrapper newWrapper = (BigDecimalWrapper) clone();
		double newValue = DoubleUtil.sub(newWrapper.value.doubleValue(),
				inputValue.convert2Number().doubleValue());
		newWrapper.value = createBigDecimalFromDouble(newValue);
		return newWrapper;
	}
}
