/*
 * Renders a group of comparison expressions as an SQL conjunction, joining only the valid members
 * and wrapping the result in parentheses.
 */
package olqa.util.sql.cmp;

import java.util.ArrayList;
import java.util.Iterator;

public class CmpAndContainer extends ContainerCmpExp {
    public CmpAndContainer(SqlCmpExp exp) {
        super(exp);
    }

    public CmpAndContainer(ArrayList elements) {
        super(elements);
    }

    /**
     * Invalid children are skipped, so no stray " and " appears. For children x!='1', an invalid
     * one and y!='2', the result is "(x!='1' and y!='2')". With no valid child the result is ""
     * rather than "()".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        SqlCmpExp tmp = null;
        Iterator iter = elements.iterator();
        while (iter.hasNext()) {
            tmp = (SqlCmpExp) iter.next();
            if (tmp.isValid()) {
                if (sb.length() != 0) {
                    sb.append(" and ");
                }
                sb.append(tmp.toString());
            }
        }
        String result = sb.toString();
        if (!result.trim().equals("")) {
            return "(" + result + ")";
        }
        return "";
    }
}
