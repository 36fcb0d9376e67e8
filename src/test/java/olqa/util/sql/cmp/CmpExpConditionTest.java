/*
 * Turns comparison expressions into SQL where clauses through SqlUtil.createWhereSql, with
 * fieldMap mapping property names to column names.
 */
package olqa.util.sql.cmp;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import olqa.util.sql.SqlUtil;

import org.junit.Test;

public class CmpExpConditionTest {
    private static HashMap fieldMap() {
        HashMap fieldMap = new HashMap();
        fieldMap.put("published", "ST_PUBLISHED");
        fieldMap.put("creator", "ST_CREATOR");
        return fieldMap;
    }

    @Test
    public void joinsValidExpressionsOnTheMappedColumns() {
        // Three expressions are and-ed, but the one with a null value is left out, and the quote
        // in o'neil is doubled in the literal.
        CmpAndContainer exp = new CmpAndContainer(SqlCmpExpFactory.equal("published", "Y"));
        exp.addCmpExp(SqlCmpExpFactory.equal("icon", null));
        exp.addCmpExp(SqlCmpExpFactory.notEqual("creator", "o'neil"));
        assertEquals("(ST_PUBLISHED='Y' and ST_CREATOR!='o''neil')", SqlUtil.createWhereSql(fieldMap(), exp));
        // A single expression gives its comparison without brackets.
        assertEquals("ST_CREATOR='o''neil'",
                SqlUtil.createWhereSql(fieldMap(), SqlCmpExpFactory.equal("creator", "o'neil")));
    }

    @Test
    public void addsNoConditionWithoutAValidExpression() {
        // A null property and a null value make both expressions invalid, so the clause is an
        // empty string.
        CmpAndContainer exp = new CmpAndContainer(SqlCmpExpFactory.equal(null, "Y"));
        exp.addCmpExp(SqlCmpExpFactory.notEqual("creator", null));
        assertEquals("", SqlUtil.createWhereSql(fieldMap(), exp));
    }
}
