/*
 * Base class for a single comparison of a field with a value; it is valid only when both are
 * non-null, and its field name can be replaced through a lookup map.
 */
package olqa.util.sql.cmp;

import java.util.HashMap;

public abstract class SimpleCmpExp extends SqlCmpExp {
    protected String field;
    protected Object value;

    public SimpleCmpExp(String field, Object value) {
        this.field = field;
        this.value = value;
    }

    public boolean isValid() {
        if (field != null && value != null) {
            return true;
        }
        return false;
    }

    /**
     * With the map {name=T_NAME}, the field "name" becomes "T_NAME". An unmapped field stays as it
     * is, and a mapped value that is not a String throws ClassCastException.
     */
    public void filterByFiledMap(HashMap fieldMap) {
        Object object = fieldMap.get(field);
        if (object != null) {
            field = (String) object;
        }
    }
}
