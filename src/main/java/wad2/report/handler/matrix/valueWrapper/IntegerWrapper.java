/*
 * Holds an int cell value. Operations with an int keep an IntegerWrapper. Those with a long, a
 * double or another wrapper ask ValueWrapperFactory for a wrapper of the wider type, mostly with a
 * "0.00" style. Subtraction of plain numbers comes from the base class, which calls add with the
 * negated value.
 */
package wad2.report.handler.matrix.valueWrapper;

import wad2.report.util.DoubleUtil;

public class IntegerWrapper extends AbstractDataValueWrapper
{
    protected int intValue = 0 ;

    public IntegerWrapper(int value)
    {
        intValue= value;
    }

    public IntegerWrapper(Integer value)
    {
        intValue= value.intValue();
    }

    public IntegerWrapper(Integer value,String formatStyle)
    {
        intValue= value.intValue();
        this.formatStyle = formatStyle;
    }

    public Number convert2Number()
    {
        return new Integer(intValue);
    }

    public String toString()
    {
        return decimalFormat(formatStyle,new Integer(intValue));
    }

    public Object clone()
    {
        // Only the number is copied, not formatStyle, so results of add(int) and multiply(int)
        // print through plain toString.
        return new IntegerWrapper(intValue);
    }

    public DataValueWrapper add(int inputValue)
    {
        IntegerWrapper newWrapper = (IntegerWrapper) clone();
        // Sums past Integer.MAX_VALUE wrap around, as Java int arithmetic defines.
        newWrapper.intValue += inputValue;
        return newWrapper;
    }

    public DataValueWrapper add(double inputValue)
    {
        double newValue = DoubleUtil.add(intValue,inputValue);
        return ValueWrapperFactory.createDataValueWrapper(new Double(newValue),"0.00");
    }

    public DataValueWrapper multiply(int inputValue)
    {
        IntegerWrapper newWrapper = (IntegerWrapper) clone();
        newWrapper.intValue *= inputValue;
        return newWrapper;
    }

    public DataValueWrapper multiply(long inputValue)
    {
        // intValue is widened to long before multiplying, so the product uses long range. The
        // result has no format style.
        long newValue = intValue * inputValue;
        return ValueWrapperFactory.createDataValueWrapper(new Long(newValue),null);
    }

    public DataValueWrapper multiply(double inputValue)
    {
        double newValue = DoubleUtil.multiply(intValue, inputValue);
        return ValueWrapperFactory.createDataValueWrapper(new Double(newValue),"0.00");
    }

    public DataValueWrapper add(DataValueWrapper inputValue)
    {
    	// A SpecialDataValueWrapper operand is skipped: the result holds this value alone with a
    	// "0.00" style.
    	if (inputValue instanceof SpecialDataValueWrapper)
			return ValueWrapperFactory.createDataValueWrapper(new Integer(intValue),"0.00");
    	if (inputValue instanceof IntegerWrapper)
        {
    		int newValue = this.intValue + ((IntegerWrapper)inputValue).intValue;
    		return ValueWrapperFactory.createDataValueWrapper(new Integer(newValue),"0.00");
    	}
    	if (inputValue instanceof LongWrapper)
        {
    		// Adding a LongWrapper widens to long, e.g. 5 plus a long 3000000000 gives a long
    		// 3000000005.
    		long newValue = this.intValue + ((LongWrapper)inputValue).longValue;
    		return ValueWrapperFactory.createDataValueWrapper(new Long(newValue),"0.00");
    	}
    	// Any other wrapper is combined with DoubleUtil.add on the two double values.
    	double newValue = DoubleUtil.add(intValue,inputValue.convert2Number().doubleValue());
		return ValueWrapperFactory.createDataValueWrapper(new Double(newValue),"0.00");
    }
    
    public DataValueWrapper sub(DataValueWrapper inputValue)
    {
    	// The same type rules as add apply, and a special operand again yields this value alone in
    	// a new wrapper.
    	if (inputValue instanceof SpecialDataValueWrapper)
    		return ValueWrapperFactory.createDataValueWrapper(new Integer(intValue),"0.00");
    	
    	if (inputValue instanceof IntegerWrapper)
        {
    		int newValue = this.intValue - ((IntegerWrapper)inputValue).intValue;
    		return ValueWrapperFactory.createDataValueWrapper(new Integer(newValue),"0.00");
    	}
    	if (inputValue instanceof LongWrapper)
        {
    		long newValue = this.intValue - ((LongWrapper)inputValue).longValue;
    		return ValueWrapperFactory.createDataValueWrapper(new Long(newValue),"0.00");
    	}
    	double newValue = DoubleUtil.sub(intValue,inputValue.convert2Number().doubleValue());
		return ValueWrapperFactory.createDataValueWrapper(new Double(newValue),"0.00");
    }
}
