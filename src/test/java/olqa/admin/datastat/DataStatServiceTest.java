/*
 * Reads the data statistics rows that admin.sql loads, through the service from DSTServiceFactory.
 * It covers the history of function person, its top list up to a date, and the change per function
 * of source wad between two dates. Each test starts the admin configuration itself, and teardown
 * restores the webapp's own.
 */
package olqa.admin.datastat;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.List;

import olqa.ReportTestSupport;
import olqa.admin.AdminTestSupport;
import olqa.admin.datastat.bo.DataStatBo;
import olqa.admin.datastat.factory.DSTServiceFactory;
import olqa.admin.datastat.service.DataStatService;

import org.junit.After;
import org.junit.Test;

public class DataStatServiceTest {
    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }


    @Test
    public void historyAndTheChangeBetweenTwoDates() throws Exception {
        AdminTestSupport.start();
        DataStatService service = DSTServiceFactory.createService();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Person has two history rows, but only one falls in the top list up to the 6th, even with
        // room for three.
        assertEquals(2, service.getDataStat("person").getDataStatList().size());
        assertEquals(1, service.getDataStat("person").getTopDataStatList(format.parse("2024-01-06 00:00:00"), 3).size());

        // The span runs from the 2nd to the 6th; the result has one entry per function, with
        // person first.
        List change = service.getDataChangeStats("wad", format.parse("2024-01-02 00:00:00"), format.parse("2024-01-06 00:00:00"));
        assertEquals(2, change.size());
        DataStatBo person = (DataStatBo) change.get(0);
        assertEquals("person", person.getFunId());
        // For person the span gives 30 accesses and a data count of 200, both as strings.
        assertEquals("30", person.getAccessNumber());
        assertEquals("200", person.getDataCount());
        // no row before the start: the end values as they are
        assertEquals("7", ((DataStatBo) change.get(1)).getAccessNumber());
    }

    @Test
    public void theRowsOfTheEndDayAreInTheTopList() throws Exception {
        AdminTestSupport.start();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The date is midnight of the 5th, yet that day's row is still listed: one entry, with
        // access number 130.
        List top = DSTServiceFactory.createService().getDataStat("person").getTopDataStatList(format.parse("2024-01-05 00:00:00"), 3);
        assertEquals(1, top.size());
        assertEquals("130", ((DataStatBo) top.get(0)).getAccessNumber());
    }
}
