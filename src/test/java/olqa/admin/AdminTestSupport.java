package olqa.admin;

import java.io.File;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

import com.belvalin.pmt.TaskWeekLogMailAlert;

import wad2.WadXmlCopy;
import wad2.WebappTestSupport;
import wad2.helper.CacheHelper;
import wad2.helper.TimerTaskHelper;
import wad2.model.Task;

/**
 * Starts the configuration as web.xml does, over a copy of the shipped wad_xml folder with the
 * admin tests' definitions (src/test/resources/admin_xml) laid over it, and loads their rows
 * (admin.sql); pages come from a copy of src/test/resources/admin_webapp.
 */
public class AdminTestSupport {
    /**
     * Requests built here resolve page paths inside this copied folder.
     */
    public static final File WEBAPP = new File("target/admin-webapp");

    public static void start() throws Exception {
        // The admin definitions are copied over the shipped ones, and the cache is refreshed after
        // the copy so the copied files are what is read.
        File dir = WadXmlCopy.start(new File("target/admin-wad_xml"));
        WadXmlCopy.copyTree(new File("src/test/resources/admin_xml"), dir);
        WadXmlCopy.copyTree(new File("src/test/resources/admin_webapp"), WEBAPP);
        CacheHelper.refreshCache();
        pauseScheduledAlert();
        WebappTestSupport.runSql("admin.sql");
    }

    /**
     * The test JVM's timer runs the tasks of wad.timerTaskList too, and the work-log alert would
     * mail by itself in hour 02: it is paused, and a run already under way is let end, before the
     * rows are loaded, so that only a test's own call mails.
     */
    private static void pauseScheduledAlert() throws Exception {
        // The key under which TimerTaskHelper holds the alert task.
        String name = TaskWeekLogMailAlert.class.getName() + "@.";
        // Waits up to 50 × 100 ms = 5 s for the timer to register the task. If it is still absent,
        // nothing is paused.
        for (int i = 0; i < 50 && TimerTaskHelper.getTask(name) == null; i++) {
            Thread.sleep(100);
        }
        Task alert = TimerTaskHelper.getTask(name);
        // A task that is already paused is left as it is, with no wait.
        if (alert != null && !alert.isPause()) {
            alert.setPause(true);
            Thread.sleep(1000);
        }
    }

    /**
     * The servlet context is rooted at the copied webapp, so page files are found there.
     */
    public static MockHttpServletRequest request(String uri) {
        MockServletContext context = WebappTestSupport.context(WEBAPP.getPath());
        return new MockHttpServletRequest(context, "GET", uri);
    }
}
