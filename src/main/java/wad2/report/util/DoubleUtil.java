/*
 * Converts each double through its shortest decimal string into BigDecimal before operating, so
 * add(0.1, 0.2) yields 0.3 rather than 0.30000000000000004.
 */
package wad2.report.util;

import java.math.BigDecimal;

/**
 * 精确的double运算，避免二进制浮点的舍入误差
 *
 */
public class DoubleUtil {
    public static double add(double v1, double v2) {
        return toBig(v1).add(toBig(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return toBig(v1).subtract(toBig(v2)).doubleValue();
    }

    public static double multiply(double v1, double v2) {
        return toBig(v1).multiply(toBig(v2)).doubleValue();
    }

    private static BigDecimal toBig(double v) {
        // NaN or infinite inputs make the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(Double.toString(v));
    }
}
