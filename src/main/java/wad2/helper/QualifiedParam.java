/*
 * Resolves one operand of an expression to a string and records a type code with it. A qualified
 * name such as request.addr is looked up in a ValueSource, and any other name is treated as a
 * literal. getValue fills both value and type, so getType only reflects an operand after getValue
 * has run on it.
 */
package wad2.helper;

import wad2.model.ValueSource;

class QualifiedParam {
    private String name;

    private ValueSource valueSource = null;
    private Object value = null;
    /**
     * Type code set by getValue: 1 for Integer lookups and unquoted literals, -1 for quoted
     * literals, 9 for the parser's null token. In other cases it keeps its earlier value, which
     * starts at 0.
     */
    private int type = 0;

    QualifiedParam(ValueSource vs, String strName) {
        valueSource = vs;
        name = strName;
    }

    public int getType() {
        return type;
    }

    /**
     * 从服务器环境中获得参数的值，参数包括环境中的值，也可以直接是常量 如果参数为request.addr则从对应的值来源中获得addr的值
     * 如果参数为1500则直接将1500返回
     */
    String getValue() {
        try {
            // Text before the first dot picks the source and the rest is the key, e.g.
            // session.user.id gives source session and key user.id; a decimal literal such as 1.5
            // also takes this path, as source 1 and key 5.
            if (name.indexOf(".") > -1) {
                String source = name.substring(0, name.indexOf("."));
                String key = name.substring(name.indexOf(".") + 1);
                if (source.equalsIgnoreCase("request") || source.equalsIgnoreCase("#request")) {
                    value = valueSource.getRequestValue(key);
                } else if (source.equalsIgnoreCase("session") || source.equalsIgnoreCase("#session")) {
                    Object oValue = valueSource.getSessionValue(key);
                    if (oValue instanceof Integer) {
                        type = 1;
                    }
                    value = oValue;
                } else if (source.equalsIgnoreCase("bridge") || source.equalsIgnoreCase("#bridge")) {
                    Object oValue = valueSource.getBridgeValue(key);
                    if (oValue instanceof Integer) {
                        type = 1;
                    }
                    value = oValue;
                } else if (source.equalsIgnoreCase("base") || source.equalsIgnoreCase("#base")) {
                    Object oValue = valueSource.getBaseValue(key);
                    if (oValue instanceof Integer) {
                        type = 1;
                    }
                    value = oValue;
                } else if (source.equalsIgnoreCase("output") || source.equalsIgnoreCase("#output")) {
                    // The type is taken from the raw output value, while the returned text comes
                    // from the source's own string form of it.
                    if ((valueSource.getOutputValue(key)) instanceof Integer) {
                        type = 1;
                    }
                    value = valueSource.getOutputValueString(key);
                } else {
                    if(valueSource.getOutputValue(key) != null) {
                        if ((valueSource.getOutputValue(key)) instanceof Integer) {
                            type = 1;
                        }
                        value = valueSource.getOutputValueString(key);
                    } else {
                        Object oValue = valueSource.getBridgeValue(key);
                        if (oValue instanceof Integer) {
                            type = 1;
                        }
                        value = oValue;
                    }
                }
            } else {
                value = name;

                // The null token is matched case-insensitively against the literal text.
                if (ExpressionParser._comp_spec_null.equalsIgnoreCase(value + "")) {
                    type = 9;
                } else if (!(value + "").startsWith("'")) {
                    type = 1;
                } else {
                    // 以单引号开头的常量
                    type = -1;
                }
            }
        } catch (Exception ex) {
            // On failure the error is logged and the last stored value is still returned.
            LogHelper.error("#Error occurs in QualifiedParam.getValue()...", ex, ExpressionParser.class);
        }
        // Non-string objects are returned in their concatenated string form; a lookup that found
        // nothing yields null.
        return (value == null ? null : value + "");
    }
}
