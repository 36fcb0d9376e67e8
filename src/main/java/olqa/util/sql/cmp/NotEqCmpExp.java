/*
 * Builds a not-equal SQL condition of the form field!='value', quoting the value as a string
 * literal.
 */
package olqa.util.sql.cmp;

public class NotEqCmpExp extends SimpleCmpExp {
    public NotEqCmpExp(String field, Object value) {
        super(field, value);
    }

    public String toString() {
        if (this.isValid()) {
            return field + "!='" + quoteLiteral(value) + "'";
        }
        return "";
    }

    /**
     * Doubles each single quote, so O'Neil becomes O''Neil inside the quotes.
     */
    private static String quoteLiteral(Object value) {
        return String.valueOf(value).replaceAll("'", "''");
    }
}
