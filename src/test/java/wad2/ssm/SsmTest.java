/*
 * Checks the system-management helpers against the database rows that ssm.sql sets up before each
 * test. The areas covered are dictionary lookup and insertion, per-user access levels, audit-log
 * rows for login, actions and logout, the application-wide roster of online users, and portal-unit
 * insert, update and delete. Most helper results come back as maps. The RetData entry holds the
 * list of rows, and RetParam holds the outcome of the call. The online roster nests each row's
 * columns under Col. Several tests insert rows, so each one relies on setUp reloading the script
 * first.
 */
package wad2.ssm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static wad2.WebappTestSupport.request;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

import wad2.WebappTestSupport;
import wad2.adapter.DicItemAdapter;
import wad2.dbaccess.DB;
import wad2.helper.AccessControlHelper;
import wad2.helper.LogHelper;
import wad2.pdc.PDCHelperWebImpl;

/** Dictionaries, access powers, the audit log, the online users and the portal units, as configured in the webapp. */
public class SsmTest {
    @Before
    public void setUp() throws Exception {
        // Configuration is started before the script runs, and the script is rerun before every
        // test, so each test starts from the same dictionary, power and log rows.
        WebappTestSupport.startConfig();
        WebappTestSupport.runSql("ssm.sql");
    }

    /**
     * DB.query returns a map whose RetData entry is the list of result rows. This helper returns
     * only that list, so callers can count rows directly.
     */
    private static List rows(String sql) throws Exception {
        return (List) DB.query(sql).get("RetData");
    }

    @Test
    public void dictionaryLookupsAndMaintenance() {
        // The adapter is fetched once and reused after the web-side insert below, so the later
        // STATE lookup also checks that changes made through DicHelperWebImpl show up without a
        // new instance.
        wad2.adapter.DicHelperAdapter dic = wad2.helper.DicHelper.getInstance();
        assertEquals(3, dic.getDic("KIND").size());
        // The code 2x1x resolves to 绝句, and 2x has exactly one child in the script's data.
        // VdmTest's tree test loads that same child as 2x1x under 2x.
        assertEquals("绝句", dic.getDicByValue("KIND", "2x1x").getName());
        assertEquals(1, dic.getChildByValue("KIND", "2x").size());

        DicHelperWebImpl web = new DicHelperWebImpl();
        // The STATE type is registered first, so insertDic has a type to attach its item to.
        web.addTCode(request("stTCode", "STATE", "stTName", "状态", "stDescription", "", "stGrade", "1"));
        HashMap added = web.insertDic(request("stSucTcode", "STATE", "stSucCode", "", "stSucName", "在库",
                "stSucDisplayCode", "1", "stSucFullName", "在库", "stSucDescription", "", "stSucDisable", "0", "stSucLevel", "1"));
        // A RetParam result of "1" is how insertDic reports the row as added.
        assertEquals("1", ((Map) added.get("RetParam")).get("result"));
        List state = dic.getDic("STATE");
        assertEquals(1, state.size());
        assertEquals("在库", ((DicItemAdapter) state.get(0)).getName());
    }

    @Test
    public void accessPowers() throws Exception {
        // The three outcomes come from powers in ssm.sql: user 1 has FULL on BOOK_EDIT and
        // READONLY on BOOK_VIEW, while user 2 is denied BOOK_ADMIN.
        assertEquals(AccessControlHelper.FULL, AccessControlHelper.getAuthorityByUserSnAccessId("1", "BOOK_EDIT"));
        assertEquals(AccessControlHelper.READONLY, AccessControlHelper.getAuthorityByUserSnAccessId("1", "BOOK_VIEW"));
        assertEquals(AccessControlHelper.DENY, AccessControlHelper.getAuthorityByUserSnAccessId("2", "BOOK_ADMIN"));
        // no power granted at all is a denial too
        assertEquals(AccessControlHelper.DENY, AccessControlHelper.getAuthorityByUserSnAccessId("2", "BOOK_EDIT"));
    }

    @Test
    public void auditLogOfLoginLogAndLogout() throws Exception {
        // The returned value is the serial (NM_SN) of the new log row. The logout call below
        // passes it back to close the same row.
        long login = LogHelper.login("1", "ann", "Ann", "127.0.0.1", true, getClass());
        assertTrue(login > 0);
        MockHttpServletRequest request = request();
        // UserSn is put in the session, so the action row can be found afterwards by NM_USER_SN =
        // 1.
        request.getSession().setAttribute("UserSn", "1");
        assertTrue(LogHelper.log(request, "QUERY", "queryBook", "", "select", "", "find", getClass()) > 0);
        // Logout returns the serial it was given. The ST_ACTION check below then shows that the
        // login row was updated rather than a second row added.
        assertEquals(login, LogHelper.logout("1", "ann", "Ann", "127.0.0.1", login, getClass()));
        Connection conn = DB.getConnection();
        try {
            PreparedStatement st = conn.prepareStatement("SELECT ST_ACTION FROM SSM_LOG WHERE NM_SN = ?");
            st.setLong(1, login);
            ResultSet logged = st.executeQuery();
            assertTrue(logged.next());
            // The login and logout outcomes end up joined in one ST_ACTION value on the same row.
            assertEquals("正常登录,正常退出", logged.getString(1));
        } finally {
            // The connection is closed in finally, so a failing assertion does not leave it open
            // for later tests.
            conn.close();
        }
        // Exactly one row is expected for the queryBook action, so the login and logout entries
        // are not counted under that function.
        assertTrue(rows("SELECT * FROM SSM_LOG WHERE ST_FUNCTION = 'queryBook' AND NM_USER_SN = 1").size() == 1);
    }

    @Test
    public void auditLogStoresTheSqlTextAsRun() throws Exception {
        String sql = "SELECT * FROM BOOK WHERE KIND = '2x'";
        MockHttpServletRequest request = request();
        request.getSession().setAttribute("UserSn", "1");
        // This longer overload also takes an outcome, a data source name, an operation, a table
        // and the SQL text. The SQL is read back from ST_SQL below.
        long logged = LogHelper.log(request, "QUERY", "listBook", "", "select", "", "find", "成功", "wad", "select",
                "BOOK", sql, getClass());
        assertTrue(logged > 0);
        Connection conn = DB.getConnection();
        try {
            PreparedStatement st = conn.prepareStatement("SELECT ST_SQL FROM SSM_LOG WHERE NM_SN = ?");
            st.setLong(1, logged);
            ResultSet row = st.executeQuery();
            assertTrue(row.next());
            // The stored text matches the input character for character, including the quotes
            // around 2x.
            assertEquals(sql, row.getString(1));
        } finally {
            conn.close();
        }
    }

    @Test
    public void onlineUsers() {
        // Both sessions are built over the same servlet context, so they share the ActiveUsers
        // attribute kept there.
        MockServletContext application = WebappTestSupport.context("src/main/webapp");
        MockHttpSession ann = new MockHttpSession(application);
        ann.setAttribute("UserSn", "1");
        // UserSn is set before UserMonitor is bound. The roster rows asserted below carry that
        // UserSn.
        ann.setAttribute("UserMonitor", new UserMonitor(application));
        MockHttpSession bob = new MockHttpSession(application);
        bob.setAttribute("UserSn", "2");
        bob.setAttribute("UserMonitor", new UserMonitor(application));
        // ActiveUsers is a map whose RetData list holds one row per bound session. Each row keeps
        // its values under Col.
        Map roster = (Map) application.getAttribute("ActiveUsers");
        assertEquals(2, ((ArrayList) roster.get("RetData")).size());
        // Invalidating Ann's session drops her row, leaving only user 2.
        ann.invalidate();
        ArrayList left = (ArrayList) ((Map) application.getAttribute("ActiveUsers")).get("RetData");
        assertEquals(1, left.size());
        assertEquals("2", ((Map) ((Map) left.get(0)).get("Col")).get("UserSn"));
        // a row last seen over five minutes ago goes to the user's new session
        ((Map) ((Map) left.get(0)).get("Col")).put("LastAccessedDate", "2000/01/01/00:00:00");
        MockHttpSession bobAgain = new MockHttpSession(application);
        bobAgain.setAttribute("UserSn", "2");
        bobAgain.setAttribute("UserMonitor", new UserMonitor(application));
        // The old session is invalidated only after bobAgain has bound. The one row left for user
        // 2 must then name the new session's id, not the old one.
        bob.invalidate();
        left = (ArrayList) ((Map) application.getAttribute("ActiveUsers")).get("RetData");
        assertEquals(1, left.size());
        assertEquals(bobAgain.getId(), ((Map) ((Map) left.get(0)).get("Col")).get("SessionId"));
    }

    @Test
    public void portalUnits() throws Exception {
        // These are the parameters of one portal unit, reused for the insert, the second insert
        // and the update. stGroup names the group 10 that receives the unit's access.
        String[] unit = {"stSucTcode", "1", "stSucName", "news", "stSucName2", "News", "stUntUrlSource", "news.jsp",
            "stUntLeft", "0", "stUntTop", "0", "stUntWidth", "200", "stUntHeight", "100", "stUntTitleStyle", "",
            "stUntTitleText", "News", "stUntBorder", "1", "stUntBorderColor", "red", "stSucNeed", "1",
            "stSucDisplayCode", "1", "stSucFullName", "News", "stSucDescription", "", "stSucDisable", "0",
            "stSucLevel", "1", "stGroup", "10"};
        PDCHelperWebImpl pdc = new PDCHelperWebImpl();
        MockHttpServletRequest insert = request(unit);
        // A blank stSucCode lets insertUnit choose the code. The first unit of type 1 gets 1x and
        // the second gets 2x, as asserted below.
        insert.addParameter("stSucCode", "");
        pdc.insertUnit(insert);
        List found = (List) pdc.findUnitById("1", "1x").get("RetData");
        assertEquals("News", ((Map) found.get(0)).get("ST_UNT_NAME"));
        // the unit's access, granted to the groups named
        assertEquals(AccessControlHelper.FULL, AccessControlHelper.getAuthorityByUserSnAccessId("1", "PDC1x"));
        // a second unit of the type gets the next code
        MockHttpServletRequest second = request(unit);
        second.addParameter("stSucCode", "");
        pdc.insertUnit(second);
        assertEquals(1, ((List) pdc.findUnitById("1", "2x").get("RetData")).size());

        MockHttpServletRequest update = request(unit);
        // Setting stSucCode to 1x makes updateUnit change the existing unit instead of allocating
        // a new code.
        update.setParameter("stSucCode", "1x");
        update.setParameter("stSucName", "sport");
        pdc.updateUnit(update);
        // After the update, ST_NAME carries the new stSucName.
        assertEquals("sport", ((Map) ((List) pdc.findUnitById("1", "1x").get("RetData")).get(0)).get("ST_NAME"));

        pdc.delUnit(request("stSucTcode", "1", "stSucCode", "1x"));
        // Both units are deleted, and the 1x lookup afterwards returns an empty row list.
        pdc.delUnit(request("stSucTcode", "1", "stSucCode", "2x"));
        assertEquals(0, ((List) pdc.findUnitById("1", "1x").get("RetData")).size());
    }

    @Test
    public void portalUnitNameWithAQuote() throws Exception {
        // The names contain an apostrophe, which must survive the insert.
        MockHttpServletRequest insert = request("stSucTcode", "1", "stSucCode", "", "stSucName", "Today's news",
            "stSucName2", "Today's news", "stUntUrlSource", "news.jsp", "stUntLeft", "0", "stUntTop", "0",
            "stUntWidth", "200", "stUntHeight", "100", "stUntTitleStyle", "", "stUntTitleText", "Today's news",
            "stUntBorder", "1", "stUntBorderColor", "red", "stSucNeed", "1", "stSucDisplayCode", "1",
            "stSucFullName", "Today's news", "stSucDescription", "", "stSucDisable", "0", "stSucLevel", "1");
        new PDCHelperWebImpl().insertUnit(insert);
        List found = (List) new PDCHelperWebImpl().findUnitById("1", "1x").get("RetData");
        // The name is read back with its apostrophe intact.
        assertEquals("Today's news", ((Map) found.get(0)).get("ST_UNT_NAME"));
    }
}
