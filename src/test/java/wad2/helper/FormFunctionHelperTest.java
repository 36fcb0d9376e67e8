/*
 * Tests `FormFunctionHelper` with posted fields named table.wadPk.column, table.column and
 * table.wadAuto.column, with BOOK reset from book.sql before each test. `post` builds a POST
 * request from name/value pairs, wraps it in a page context and calls `getData`, `removeData` or
 * `saveData`. `titles` reads back the rows with NM_ID above 3, which are the rows the tests add.
 * The second test checks that a callmethod rule naming a class that is not an auto-value class
 * fails without initializing that class.
 */
package wad2.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import wad2.WebappTestSupport;
import wad2.dbaccess.DB;
import wad2.model.OutputStructure;

/** Rows saved, read and removed from posted field names, with no function definition. */
public class FormFunctionHelperTest {
    @Before
    public void setUp() throws Exception {
        WebappTestSupport.startConfig();
        WebappTestSupport.runSql("book.sql");
    }

    private static OutputStructure post(String method, String... nameValues) {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/formFunction.jsp");
        // Pairs are read two at a time, so an odd number of arguments throws on the last name.
        for (int i = 0; i < nameValues.length; i += 2) {
            request.addParameter(nameValues[i], nameValues[i + 1]);
        }
        MockPageContext page = new MockPageContext(WebappTestSupport.context("src/main/webapp"), request, new MockHttpServletResponse());
        FormFunctionHelper helper = new FormFunctionHelper(page);
        // Any method other than "get" or "remove" saves, so "save" is only a label.
        return "get".equals(method) ? helper.getData(page) : "remove".equals(method) ? helper.removeData(page) : helper.saveData(page);
    }

    private static List titles() throws Exception {
        // The insert below expects max + 1 to be 4, so book.sql rows stay at or below 3 and this
        // query sees only added rows.
        return (List) DB.query("SELECT NM_ID, ST_TITLE FROM BOOK WHERE NM_ID > 3").get("RetData");
    }

    @Test
    public void saveGetAndRemoveByKey() throws Exception {
        // an empty key inserts, with the key generated as max + 1
        assertTrue(post("save", "book.wadPk.nmId", "", "book.nmId", "", "book.stTitle", "Xi", "book.wadAuto.nmId", "@max").success());
        assertEquals("4", String.valueOf(((Map) titles().get(0)).get("NM_ID")));
        // a key updates that row
        assertTrue(post("save", "book.wadPk.nmId", "", "book.nmId", "4", "book.stTitle", "Xi2").success());
        assertEquals(1, titles().size());
        // The row is read by key 4, and its title comes back under the camel-case name stTitle as
        // Xi2.
        assertEquals("Xi2", post("get", "book.wadPk.nmId", "", "book.nmId", "4").getSinglevalueString("stTitle", 0));
        assertTrue(post("remove", "book.wadPk.nmId", "", "book.nmId", "4").success());
        assertEquals(0, titles().size());
    }

    /**
     * Set only by the static initializer of `NotAnAutoValue`, so it stays false unless that class
     * is initialized.
     */
    private static boolean notAnAutoValueLoaded;

    public static class NotAnAutoValue {
        static {
            notAnAutoValueLoaded = true;
        }
    }

    @Test
    public void aCallmethodRuleNamesOnlyAnAutoValueClass() throws Exception {
        // The rule names NotAnAutoValue.next with @callmethod. The save must fail, no row may be
        // added, and the class's static block must not have run.
        assertFalse(post("save", "book.wadPk.nmId", "", "book.nmId", "", "book.stTitle", "Xi",
                "book.wadAuto.nmId", NotAnAutoValue.class.getName() + ".next@callmethod").success());
        assertFalse(notAnAutoValueLoaded);
        assertEquals(0, titles().size());
    }
}
