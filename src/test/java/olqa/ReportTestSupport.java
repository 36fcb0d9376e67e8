package olqa;

import org.springframework.mock.web.MockHttpServletRequest;

import wad2.WebappTestSupport;
import wad2.dbaccess.DB;
import wad2.helper.CacheHelper;
import wad2.tools.olqaconfig.spring.SpringContext;
import wad2.util.Config;

/**
 * Starts the webapp's configuration, with the report tests' own function definitions
 * (src/test/resources/wad_xml/olqa: function caseStat over CASE_INFO) and rows (report.sql), and
 * builds requests of a signed-in user.
 */
public class ReportTestSupport {
    /**
     * The order matters. The configuration comes first, then the context, then the test folder is
     * set and the cache refreshed so its functions are read, and only then are the rows loaded.
     */
    public static void start() throws Exception {
        WebappTestSupport.startConfig();
        // the Spring context keeps the webapp's olqaconfig; the functions come from the test folder
        SpringContext.getContext();
        Config.set("wad.applicationWadConfigXML", WebappTestSupport.testXml("olqa"));
        CacheHelper.refreshCache();
        WebappTestSupport.runSql("report.sql");
        // Custom topics and items are emptied after report.sql, so every test starts with none of
        // them.
        DB.command("delete from OLQA_CUSTOM_TOPIC");
        DB.command("delete from OLQA_CUSTOM_ITEM");
    }

    /** Back to the webapp's own functions, for the tests that follow. */
    public static void stop() throws Exception {
        // Reloads the webapp's configuration and clears the cached test functions.
        WebappTestSupport.startConfig();
        CacheHelper.refreshCache();
    }

    /** The amounts of caseStat by region (rows) and type (columns): north 10 20, south 12 0, east 0 3. */
    public static wad2.report.handler.matrix.Matrix amounts() {
        return new wad2.report.service.DefaultReportService().createMatrix("caseStat", new String[] {"ST_TYPE"},
                new String[] {"ST_REGION"}, "AMOUNT", null, null, null);
    }

    /** A matrix row as "rowCode value value ...". */
    public static String row(wad2.report.handler.matrix.Matrix m, int row) {
        // Values follow the row code, each after a single space, so a matrix with two columns
        // gives three parts.
        StringBuffer sb = new StringBuffer(m.getRowHeader().getRowCode(row));
        for (int col = 0; col < m.getColHeader().getColCount(); col++) {
            sb.append(' ').append(m.getDataGrid(row, col).getStrValue());
        }
        return sb.toString();
    }

    /** A request of the user, with his operation and report function access lists. */
    public static MockHttpServletRequest request(String user, String opAccess, String funAccess) {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/");
        request.getSession().setAttribute("user_id", user);
        request.getSession().setAttribute("olqa_op_access", opAccess);
        request.getSession().setAttribute("olqa_funreport_access", funAccess);
        // Report and dashboard access both take the same function list.
        request.getSession().setAttribute("olqa_fundashboard_access", funAccess);
        return request;
    }
}
