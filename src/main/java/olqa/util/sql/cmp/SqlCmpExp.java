/*
 * Common contract for comparison expressions: render themselves as SQL text, report whether they
 * are valid, and rename fields through a map.
 */
package olqa.util.sql.cmp;

import java.util.HashMap;

public abstract class SqlCmpExp {
    // 将此表达式转换为SqlQuery可使用的形式
    public abstract String toString();

    public abstract boolean isValid();
    //利用映射相应表的字段
    public abstract void filterByFiledMap(HashMap fieldMap);
}
