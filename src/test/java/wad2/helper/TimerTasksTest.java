/*
 * Exercises the timers that WebappTestSupport.startConfig sets up, which setUp calls before each
 * test. The tests cover four things: the task list read from configuration, a second run after a
 * run that threw, CacheRefreshTask reloading a changed form definition, and TaskTouchWebXML
 * touching web.xml when a file under WEB-INF changes.
 */
package wad2.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.springframework.util.FileCopyUtils;

import wad2.WebappTestSupport;
import wad2.model.Task;
import wad2.util.ConfigValue;
import wad2.util.TaskTouchWebXML;
import wad2.vdm.form;

/** The background tasks that the configuration starts, and the web.xml toucher. */
public class TimerTasksTest {
    @Before
    public void setUp() throws Exception {
        WebappTestSupport.startConfig();
    }

    @Test
    public void tasksOfTheConfiguredListRunAtTheirInterval() throws Exception {
        // the timer that the configuration starts reads wad.timerTaskList at its first tick
        Task refresh = null;
        // Polls up to 50 times, 100 ms apart (about five seconds), for the first tick to register
        // the task. If it never appears, refresh stays null and the assert below fails with a
        // NullPointerException.
        for (int i = 0; i < 50 && refresh == null; i++) {
            Thread.sleep(100);
            refresh = TimerTaskHelper.getTask("wad2.helper.CacheRefreshTask@.");
        }
        assertEquals(5000, refresh.getInterval());
    }

    @Test
    public void aTaskWhoseRunFailsRunsAgain() throws Exception {
        // A one-element array lets the anonymous task count its runs, because a captured local
        // can't be reassigned.
        final int[] runs = new int[1];
        Task task = new Task() {
            protected boolean process() {
                runs[0]++;
                // Only the first run throws, so a count of 2 proves that a run happened after the
                // failure.
                if (runs[0] == 1) {
                    throw new IllegalStateException("first run fails");
                }
                return true;
            }
            public boolean isMutipleThread() { return false; }
            public boolean isRunOnce() { return false; }
            public boolean isRunWhenRegister() { return true; }
        };
        // a tick of the configured timer's own tasks may skip a run, so a few are tried
        for (int i = 0; i < 50 && runs[0] < 2; i++) {
            // The first run's exception may come out of run, so it is caught to keep the loop
            // going.
            try {
                task.run();
            } catch (IllegalStateException e) {
            }
            Thread.sleep(10);
        }
        // The loop stops as soon as the count reaches 2, so exactly 2 is expected.
        assertEquals(2, runs[0]);
    }

    @Test
    public void aChangedDefinitionIsReadAgain() throws Exception {
        File xml = new File(ConfigValue.getApplicationWadConfigXML("VDM_Timer_Form.xml"));
        FileCopyUtils.copy("<vdmForm-catalog><form name=\"f\" action=\"a.jsp\"/></vdmForm-catalog>".getBytes(), xml);
        // The first read of form f in the Timer catalogue gives a.jsp. After the file is
        // rewritten, calling process directly refreshes the cache without waiting for the timer,
        // so bb.jsp is read.
        assertEquals("a.jsp", new form("Timer", "f").action);
        FileCopyUtils.copy("<vdmForm-catalog><form name=\"f\" action=\"bb.jsp\"/></vdmForm-catalog>".getBytes(), xml);
        new CacheRefreshTask().process();
        assertEquals("bb.jsp", new form("Timer", "f").action);
    }

    @Test
    public void aChangeUnderWebInfTouchesWebXml() throws Exception {
        File webInf = new File("target/touch-webapp/WEB-INF");
        webInf.mkdirs();
        File webXml = new File(webInf, "web.xml");
        FileCopyUtils.copy("<web-app/>".getBytes(), webXml);
        // Pins web.xml to a fixed old time, so any touch shows as a later time.
        webXml.setLastModified(1000000000000L);
        TaskTouchWebXML task = new TaskTouchWebXML(webInf.getPath());
        task.process();
        // A first pass, with no newer file under WEB-INF, leaves web.xml as it was.
        assertEquals(1000000000000L, webXml.lastModified());
        File changed = new File(webInf, "wad_config.properties");
        FileCopyUtils.copy("x=1".getBytes(), changed);
        // The new file is dated two seconds ahead of now, so the second pass finds a file newer
        // than web.xml and moves web.xml's time past the pinned value.
        changed.setLastModified(System.currentTimeMillis() + 2000);
        task.process();
        assertTrue(webXml.lastModified() > 1000000000000L);
    }
}
