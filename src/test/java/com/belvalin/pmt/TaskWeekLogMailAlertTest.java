/*
 * Runs the weekly work-log alert once against the admin test setup and a local SMTP server, then
 * checks who got mail, what the bodies say and what PMT_INPUT_NOTICE holds.
 */
package com.belvalin.pmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import olqa.ReportTestSupport;
import olqa.admin.AdminTestSupport;

import org.junit.After;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;

import wad2.dbaccess.DB;
import wad2.model.OutputStructure;
import wad2.model.ValueType;
import wad2.util.ConfigValue;
import wad2.util.DateEx;

public class TaskWeekLogMailAlertTest {
    /**
     * Runs after each test even when it fails, so the next test starts from a stopped environment.
     */
    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }


    @Test
    public void mailsEachUserWithSomethingToDoAndTheSummaryToTheAdmin() throws Exception {
        AdminTestSupport.start();
        // The alert must be registered as a timer task; the trailing comma keeps a longer class
        // name that merely begins with this one from matching.
        assertTrue(ConfigValue.getTimerTaskList().indexOf(TaskWeekLogMailAlert.class.getName() + ",") >= 0);
        DB.command("INSERT INTO SSM_USERCODE (ST_TCODE, ST_CODE, ST_NAME, ST_DISABLE, NM_ORDER, NM_LEVEL) VALUES ('ZCFW', '1x', '2024/01/01-2024/01/05', '0', 1, 1)");
        // Started before process() so its sends are received, and stopped in finally so a failed
        // assertion does not leave the port held.
        GreenMail mail = PmtMailTestSupport.start();
        try {
            new TaskWeekLogMailAlert().process();
            // bodyTo fails on a second mail to one address and returns null when there is none.
            String zhang = PmtMailTestSupport.bodyTo(mail, "zhangsan@localhost");
            assertTrue(zhang, zhang.startsWith("Zhang San:\r\n\r\n你已被自动提醒 3 次，请及时填报工作日志。"));
            assertTrue(zhang, zhang.indexOf("2024/01/01，工作日5天，实际投入3天") > 0);
            String li = PmtMailTestSupport.bodyTo(mail, "lisi@localhost");
            assertTrue(li, li.indexOf("/approveProjectWorkLog.jsp?userid=zhangsan&qid=key-lisi") > 0);
            assertTrue(li, li.indexOf("OLQA，Zhang San，5") > 0);
            String summary = PmtMailTestSupport.bodyTo(mail, "pmt-admin@localhost");
            assertTrue(summary, summary.startsWith("zhangsan@localhost\r\n") && summary.indexOf("lisi@localhost\r\n") > 0);
            assertNull(PmtMailTestSupport.bodyTo(mail, "wangwu@localhost"));
        } finally {
            mail.stop();
        }
        OutputStructure notice = new OutputStructure(DB.query(
                "SELECT NM_NOTICE_COUNT, ST_LAST_NOTICE, ST_QUICK_LOGIN FROM PMT_INPUT_NOTICE ORDER BY NM_USER_SN"));
        assertEquals("3", notice.getSinglevalueString("NM_NOTICE_COUNT", 0));
        assertEquals(DateEx.getToday(ValueType.DATE_ONLY_DEFAULT_FORMAT), notice.getSinglevalueString("ST_LAST_NOTICE", 0));
        // Only the generated key's length is checked, not its text.
        assertEquals(32, notice.getSinglevalueString("ST_QUICK_LOGIN", 0).length());
        assertEquals("0", notice.getSinglevalueString("NM_NOTICE_COUNT", 1));
        // The second row keeps its preset key, the same one the approval link in the mail carries.
        assertEquals("key-lisi", notice.getSinglevalueString("ST_QUICK_LOGIN", 1));
        assertEquals("0", notice.getSinglevalueString("NM_NOTICE_COUNT", 2));
    }
}
