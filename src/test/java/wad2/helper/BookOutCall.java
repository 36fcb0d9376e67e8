package wad2.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wad2.model.OutputStructure;

/** A user's OUT_CALL class: doubles the count that the function's earlier action found. */
public class BookOutCall {
    /**
     * Returns one row whose NM_TWICE is twice NM_COUNT of count's first row, so 3 gives 6; a count
     * without rows throws.
     */
    public OutputStructure twice(ActionHelper ah) {
        OutputStructure count = ah.getBridge().getOutput("count");
        HashMap row = new HashMap();
        // Number accepts whatever numeric type the database gives for NM_COUNT.
        row.put("NM_TWICE", new Integer(2 * ((Number) ((Map) count.getResultList().get(0)).get("NM_COUNT")).intValue()));
        ArrayList rows = new ArrayList();
        rows.add(row);
        return new OutputStructure(rows);
    }
}
