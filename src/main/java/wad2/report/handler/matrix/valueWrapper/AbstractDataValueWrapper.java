/*
 * Base for numeric cell wrappers: subclasses supply the number and the basic arithmetic. This
 * class adds comparison, formatting and subtraction of plain numbers, plus derived ratio, product
 * and growth operations. Comparison goes through BigDecimal, and ratio and growth results are new
 * wrappers from ValueWrapperFactory with a "0.00" style.
 */
package wad2.report.handler.matrix.valueWrapper;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public abstract class AbstractDataValueWrapper implements DataValueWrapper
{
	protected String formatStyle = null;

	public boolean equalZero()
	{
		return convert2Number().doubleValue() == 0;
	}

	public void setFormatStyle(String formatStyle)
	{
		this.formatStyle = formatStyle;
	}

	public int compareTo(Object value)
	{
		if (value instanceof DataValueWrapper)
		{
			Number bg = ((DataValueWrapper) value).convert2Number();
			Number thisBg = this.convert2Number();
			// Non-BigDecimal numbers are rebuilt from their string form, so an Integer 2 and a
			// Double 2.0 compare as equal, since BigDecimal.compareTo ignores scale.
			return conver2Comparable(thisBg).compareTo(conver2Comparable(bg));
		}
		else if (value instanceof Number)
		{
			Number thisBg = this.convert2Number();
			return conver2Comparable(thisBg).compareTo(
					conver2Comparable((Number) value));
		}
		else
		{
			// Any other kind of value, including null, ranks this wrapper first.
			return -1;
		}
	}

	public DataValueWrapper sub(int inputValue)
	{
		return add(-inputValue);
	}

	public DataValueWrapper sub(double inputValue)
	{
		return add(-inputValue);
	}

	private Comparable conver2Comparable(Number num)
	{
		if (num instanceof BigDecimal)
		{
			return (BigDecimal) num;
		}
		else
		{
			return new BigDecimal(num.toString());
		}
	}

	abstract public Object clone();

	protected String decimalFormat(String formatStyle, Object value)
	{
		// A null, empty or "undefined" style (in any case) prints the raw toString. Otherwise the
		// style is a DecimalFormat pattern, e.g. "0.00" prints 2.5 as "2.50".
		if (formatStyle == null || "".equals(formatStyle)
				|| "undefined".equals(formatStyle.toLowerCase()))
		{
			return value.toString();
		}
		else
		{
			DecimalFormat df = new DecimalFormat(formatStyle);

			return df.format(value);
		}
	}

	/**
	 * 可以对两个元素进行除法操作
	 * 
	 * @param inputValue
	 *            除数
	 * @param percent
	 *            是否以比率形式返回
	 */
	public DataValueWrapper division(DataValueWrapper inputValue,
			boolean percent)
	{
		// If either side is a SpecialDataValueWrapper, the other side is returned unchanged as the
		// result.
		if (this instanceof SpecialDataValueWrapper)
			return inputValue;
		if (inputValue instanceof SpecialDataValueWrapper)
			return this;
		double result = 0;
		// Example: 3 divided by 4 gives 0.75. A zero divisor gives a "-" placeholder instead of
		// dividing.
		if (inputValue.convert2Number().doubleValue() != 0)
		{
			result = (this.convert2Number().doubleValue() / inputValue.convert2Number().doubleValue());
			if (percent)
				return ValueWrapperFactory.createRateWrapper(new Double(result), "0.00");
			else
				return ValueWrapperFactory.createDataValueWrapper(
						new Double(result), "0.00");
		}
		else
		{
			return ValueWrapperFactory
					.createDataValueWrapper(new String("-"), "");
		}
	}

	public DataValueWrapper multiply(DataValueWrapper inputValue)
	{
		if (this instanceof SpecialDataValueWrapper)
			return inputValue;
		if (inputValue instanceof SpecialDataValueWrapper)
			return this;
		// A zero multiplier goes to multiply(0), so the result comes from this wrapper's own int
		// overload. Integer and long multipliers use the overloads for their exact type.
		if (inputValue.convert2Number().doubleValue() != 0)
		{
			if (inputValue instanceof IntegerWrapper)
			{
				return multiply(((IntegerWrapper) inputValue).intValue);
			}
			if (inputValue instanceof LongWrapper)
			{
				return multiply(((LongWrapper) inputValue).longValue);
			}
			return multiply(inputValue.convert2Number().doubleValue());
		}
		else
		{
			return multiply(0);
		}
	}

	public DataValueWrapper increase(DataValueWrapper inputValue,
			boolean percent)
	{
		// 当前值与对比值减一比大小
		if (this instanceof SpecialDataValueWrapper)
			return inputValue;
		if (inputValue instanceof SpecialDataValueWrapper)
			return this;
		double result = 0;
		// Growth is (this - input) / input, e.g. 120 against 100 gives 0.2. A zero base yields
		// "-".
		if (inputValue.convert2Number().doubleValue() != 0)
		{
			result = (this.convert2Number().doubleValue() - inputValue
					.convert2Number().doubleValue())
					/ inputValue.convert2Number().doubleValue();
			if (percent)
				return ValueWrapperFactory.createRateWrapper(
						new Double(result), "0.00");
			else
				return ValueWrapperFactory.createDataValueWrapper(
						new Double(result), "0.00");
		}
		else
			return ValueWrapperFactory.createDataValueWrapper(new String("-"),
					"");
	}
}
