/*
 * Holds an ordered list of child comparison expressions and passes validity checks and field
 * renaming down to them; subclasses decide how the children are joined into SQL text.
 */
package olqa.util.sql.cmp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class ContainerCmpExp extends SqlCmpExp {
    protected ArrayList elements;

    public ContainerCmpExp(SqlCmpExp exp) {
        this.elements = new ArrayList();
        addCmpExp(exp);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes through either reference
     * are seen by both.
     */
    public ContainerCmpExp(ArrayList elements) {
        this.elements = elements;
    }

    public void addCmpExp(SqlCmpExp exp) {
        elements.add(exp);
    }

    /**
     * Returns true as soon as one child is valid, so an empty list yields false.
     */
    public boolean isValid() {
        SqlCmpExp tmp = null;
        Iterator iter = elements.iterator();
        while (iter.hasNext()) {
            tmp = (SqlCmpExp) iter.next();
            if (tmp.isValid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Renames fields in every child, recursing through nested containers.
     */
    public void filterByFiledMap(HashMap fieldMap) {
        SqlCmpExp tmp = null;
        Iterator iter = elements.iterator();
        while (iter.hasNext()) {
            tmp = (SqlCmpExp) iter.next();
            tmp.filterByFiledMap(fieldMap);
        }
    }
}
