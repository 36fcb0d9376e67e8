/*
 * Converts numbers to text and back using java.text.DecimalFormat patterns. When formatting or
 * parsing throws, it logs the error through LogHelper and returns null. Each primitive and
 * one-argument overload boxes its value or supplies the default pattern "#.########", then
 * delegates to a two-argument version that does the work. Output uses the default locale's
 * symbols. A main method prints sample conversions for manual checking.
 */
package wad2.util;

import java.text.DecimalFormat;

import wad2.helper.LogHelper;

public class NumericEx
{
    public static String transNumeric2String(long number){
        try {
            // Boxing to Long routes the call to the Object overload. For example, 12345 with the
            // default pattern gives "12345".
            return transNumeric2String(new Long(number));
        } catch (Exception e){
            LogHelper.error("NumericEx--transNumeric2String--", e, NumericEx.class);
            return null;
        }
    }
    public static String transNumeric2String(long number, String sFormat){
        return transNumeric2String(new Long(number), sFormat);
    }
    public static String transNumeric2String(double number){
        try {
            return transNumeric2String(new Double(number));
        } catch (Exception e){
            LogHelper.error("NumericEx--transNumeric2String--", e, NumericEx.class);
            return null;
        }
    }
    public static String transNumeric2String(double number, String sFormat){
        return transNumeric2String(new Double(number), sFormat);
    }
    public static String transNumeric2String(Object oNumber){
        try {
            // The default pattern shows up to eight fraction digits with no grouping and no
            // trailing zeros. For example, 12345.6789 gives "12345.6789", and 0.5 gives ".5"
            // because '#' requires no integer digit.
            return transNumeric2String(oNumber, "#.########");
        } catch (Exception e){
            LogHelper.error("NumericEx--transNumeric2String--", e, NumericEx.class);
            return null;
        }
    }
    public static String transNumeric2String(Object oNumber, String sFormat){
        String sReturn = "";
        // A null number yields an empty string, while a failure yields null, so callers can tell
        // the two apart.
        if(oNumber==null){
            return "";
        }
        try {
            // An invalid pattern throws IllegalArgumentException here, and the catch below turns
            // it into a null result.
            DecimalFormat decimalFormat= new DecimalFormat(sFormat);
            // The match is on the exact class name, so types such as Byte or a BigDecimal subclass
            // take the warning branch. Both branches format the same way. An object that is not a
            // Number makes format throw, which gives null.
            if (oNumber.getClass().getName().equals("java.lang.Integer")||
                oNumber.getClass().getName().equals("java.lang.Short")||
                oNumber.getClass().getName().equals("java.lang.Long")||
                oNumber.getClass().getName().equals("java.lang.Double")||
                oNumber.getClass().getName().equals("java.lang.Float")||
                oNumber.getClass().getName().equals("java.math.BigDecimal")||
                oNumber.getClass().getName().equals("java.math.BigInteger")){
                // For example, 12345.6789 with "#,##0.00" gives "12,345.68". With "0%" the value
                // is multiplied by 100 and rounded half-even, giving "1234568%".
                sReturn = decimalFormat.format(oNumber);
            } else {
                LogHelper.warn("unsupport class type: " + oNumber.getClass().getName() + "(NumericEx--transNumeric2String)", NumericEx.class);
                sReturn = decimalFormat.format(oNumber);
            }
            return sReturn;
        } catch (Exception e){
            LogHelper.error("NumericEx--transNumeric2String--", e, NumericEx.class);
            return null;
        }
    }

    public static Object transString2Numeric(String sNumber){
        return transString2Numeric(sNumber, "#.########");
    }
    public static Object transString2Numeric(String sNumber, String sFormat){
        Object objReturn = null;
        // A null or whitespace-only string returns null without logging. Other strings are parsed
        // untrimmed, so a leading space makes parsing fail and also returns null.
        if(sNumber==null || sNumber.trim().equals("")){
            return null;
        }
        try {
            DecimalFormat decimalFormat= new DecimalFormat(sFormat);
            // parseObject reads from the start of the string and may ignore trailing text. The
            // result is a Long when the value is integral and fits, otherwise a Double. For
            // example, "12,346" with "#,##0" gives Long 12346, and "1234568%" with "0%" is divided
            // by 100 to give Double 12345.68.
            objReturn = decimalFormat.parseObject(sNumber);
            return objReturn;
        } catch (Exception e){
            LogHelper.error("NumericEx--transString2Numeric--", e, NumericEx.class);
            return null;
        }
    }

    /**
     * Prints sample results through LogHelper.debug. Each round trip formats 12345.6789 with a
     * pattern and parses it back with the same pattern, so patterns that round cannot return the
     * original value.
     */
    public static void main(String args[]){
        LogHelper.debug("transNumeric2String:12345.6789", NumericEx.class);
        LogHelper.debug(transNumeric2String(12345.6789), NumericEx.class);
        LogHelper.debug(transNumeric2String(12345.6789, "0"), NumericEx.class);
        LogHelper.debug(transNumeric2String(12345.6789, "#"), NumericEx.class);
        LogHelper.debug(transNumeric2String(12345L, "0.00"), NumericEx.class);
        LogHelper.debug(transNumeric2String(12345L, "#.##"), NumericEx.class);
        LogHelper.debug(transNumeric2String(12345.6789, "#,##0"), NumericEx.class);
        LogHelper.debug(transNumeric2String(12345.6789, "#,##0.00"), NumericEx.class);
        LogHelper.debug(transNumeric2String(12345.6789, "0%"), NumericEx.class);
        LogHelper.debug(transNumeric2String(12345.6789, "0.00%"), NumericEx.class);

        LogHelper.debug("transString2Numeric:12345.6789", NumericEx.class);
        LogHelper.debug(""+transString2Numeric(transNumeric2String(12345.6789), "#.########"), NumericEx.class);
        LogHelper.debug(""+transString2Numeric(transNumeric2String(12345.6789, "0"), "0"), NumericEx.class);
        LogHelper.debug(""+transString2Numeric(transNumeric2String(12345.6789, "#"), "#"), NumericEx.class);
        LogHelper.debug(""+transString2Numeric(transNumeric2String(12345.6789, "0.00"), "0.00"), NumericEx.class);
        LogHelper.debug(""+transString2Numeric(transNumeric2String(12345.6789, "#.##"), "#.##"), NumericEx.class);
        LogHelper.debug(""+transString2Numeric(transNumeric2String(12345.6789, "#,##0"), "#,##0"), NumericEx.class);
        LogHelper.debug(""+transString2Numeric(transNumeric2String(12345.6789, "#,##0.00"), "#,##0.00"), NumericEx.class);
        LogHelper.debug(""+transString2Numeric(transNumeric2String(12345.6789, "0%"), "0%"), NumericEx.class);
        LogHelper.debug(""+transString2Numeric(transNumeric2String(12345.6789, "0.00%"), "0.00%"), NumericEx.class);

        // Shows three null cases: concatenating null gives the text "null", String.valueOf on a
        // null Object also gives "null" rather than null, and casting null to String stays null.
        Object obj = null;
        LogHelper.debug(""+(obj == null) , NumericEx.class);
        LogHelper.debug(obj + "" , NumericEx.class);

        LogHelper.debug(""+(String.valueOf(obj) == null) , NumericEx.class);
        LogHelper.debug(""+((String)obj == null) , NumericEx.class);

    }

}
