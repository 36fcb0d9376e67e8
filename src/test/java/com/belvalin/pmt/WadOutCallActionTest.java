/*
 * Runs two functions of WAD_WorkLog_Config.xml through FunctionHelper against the admin test
 * configuration, then checks what they leave behind: the week rows written to SSM_USERCODE, and
 * the mail caught by a GreenMail server. Each test starts with AdminTestSupport.start, which
 * copies the definitions, pauses the scheduled work-log alert and loads admin.sql. It ends with
 * ReportTestSupport.stop, which restores the webapp's own functions and refreshes the cache for
 * the tests that follow.
 */
package com.belvalin.pmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import olqa.ReportTestSupport;
import olqa.admin.AdminTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.icegreen.greenmail.util.GreenMail;

import wad2.dbaccess.DB;
import wad2.helper.FunctionHelper;
import wad2.model.OutputStructure;

public class WadOutCallActionTest {
    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }

    @Before
    public void setUp() throws Exception {
        AdminTestSupport.start();
    }

    /**
     * Every call gets a fresh response; success() on the returned structure is what the tests
     * assert.
     */
    private static OutputStructure run(String function, MockHttpServletRequest request) {
        return new FunctionHelper("WAD_WorkLog_Config.xml", function).process(request, new MockHttpServletResponse());
    }

    @Test
    public void createsTheWeeksOfTheYearWithTheSwitchedDays() {
        MockHttpServletRequest request = AdminTestSupport.request("/");
        request.addParameter("stYearStartDay", "2027/01/01");
        request.addParameter("stYearEndDay", "2027/01/19");
        // Both switched days go in as values of one parameter.
        request.addParameter("stSwitchWorkDay", new String[] { "2027/01/09", "2027/01/13" });
        assertTrue(run("createWeekStartDic", request).success());
        OutputStructure weeks = new OutputStructure(DB.query(
                "SELECT ST_CODE, ST_NAME FROM SSM_USERCODE WHERE ST_TCODE = 'ZCFW' ORDER BY NM_ORDER"));
        // Traced: the 1st is a Friday and stands alone, the 4th to the 9th make the second week,
        // the 13th splits the next into two runs, and the 18th makes the fifth.
        assertEquals(5, weeks.getTotalRecord());
        assertEquals("1x", weeks.getSinglevalueString("ST_CODE", 0));
        assertEquals("2027/01/01-2027/01/01", weeks.getSinglevalueString("ST_NAME", 0));
        // Saturday the 9th is worked, Wednesday the 13th is not
        assertEquals("2027/01/04-2027/01/09", weeks.getSinglevalueString("ST_NAME", 1));
        assertEquals("2027/01/11-2027/01/12", weeks.getSinglevalueString("ST_NAME", 2));
        assertEquals("2027/01/14-2027/01/15", weeks.getSinglevalueString("ST_NAME", 3));
        // the run still open on the day before the end day
        assertEquals("2027/01/18-2027/01/18", weeks.getSinglevalueString("ST_NAME", 4));
    }

    @Test
    public void mailsTheCorrectionToTheAuthorOfTheLog() throws Exception {
        // The mail server is started before the function runs, so that the message sent is caught.
        GreenMail mail = PmtMailTestSupport.start();
        try {
            MockHttpServletRequest request = AdminTestSupport.request("/");
            // Log 1 comes from admin.sql; the expected recipient and the link's userid=zhangsan
            // show who wrote it.
            request.addParameter("nmSn", "1");
            request.addParameter("stCorrectDesc", "请补充周三的工作内容");
            assertTrue(run("correctWorkLog", request).success());
            String body = PmtMailTestSupport.bodyTo(mail, "zhangsan@localhost");
            // The body is the assertion message, so a failure prints the whole mail; indexOf must
            // be above 0.
            assertTrue(body, body.indexOf("修正意见:请补充周三的工作内容") > 0);
            assertTrue(body, body.indexOf("/modifyOneWorkLog.jsp?userid=zhangsan&worklogsn=1&qid=") > 0);
            assertEquals("工作日志修正意见", mail.getReceivedMessages()[0].getSubject());
        } finally {
            // Stopped in finally, so a failed assertion still frees the server for the next test.
            mail.stop();
        }
    }
}
