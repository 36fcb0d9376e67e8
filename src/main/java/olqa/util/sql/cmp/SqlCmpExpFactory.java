/*
 * Static shortcuts that build equal and not-equal comparison expressions from a field name and a
 * value.
 */
package olqa.util.sql.cmp;

public class SqlCmpExpFactory {
    public static SqlCmpExp equal(String field, Object value) {
        return new EqCmpExp(field, value);
    }

    public static SqlCmpExp notEqual(String field, Object value) {
        return new NotEqCmpExp(field, value);
    }
}
