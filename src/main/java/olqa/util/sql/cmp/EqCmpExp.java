/*
 * Renders field='value' for SQL, doubling quotes so it's becomes 'it''s'; an invalid expression
 * renders as an empty string.
 */
package olqa.util.sql.cmp;

public class EqCmpExp extends SimpleCmpExp {
    public EqCmpExp(String field, Object value) {
        super(field, value);
    }

    public String toString() {
        if (this.isValid()) {
            return field + "='" + String.valueOf(value).replaceAll("'", "''") + "'";
        }
        return "";
    }
}
