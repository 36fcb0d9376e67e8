/*
 * Tests LoadConfigServlet against a copy of the shipped wad_config.properties under
 * target/config-webapp, so that edits don't reach the source tree. setUp points the configuration
 * at the copy, and init starts the servlet with an interval parameter of 300000. tearDown stops
 * the servlet's timer and calls startConfig() again, so later tests find the default
 * configuration. A request with config=reset reloads the file, config=clear drops values set in
 * memory, and any other value leaves them.
 */
package wad2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.util.FileCopyUtils;

import wad2.WebappTestSupport;

public class LoadConfigServletTest {
    private File webapp;
    private File properties;
    private LoadConfigServlet servlet;

    @Before
    public void setUp() throws Exception {
        // a copy of the shipped configuration, so that the test can change it
        webapp = new File("target/config-webapp");
        properties = new File(webapp, "WEB-INF/wad_config.properties");
        properties.getParentFile().mkdirs();
        // Copying over the previous copy each time keeps lines appended by an earlier test out of
        // this one.
        FileCopyUtils.copy(new File("src/main/webapp/WEB-INF/wad_config.properties"), properties);
        WebappTestSupport.startConfig(webapp.getPath());
        servlet = new LoadConfigServlet();
    }

    private void init() throws Exception {
        MockServletConfig config = new MockServletConfig(WebappTestSupport.context(webapp.getPath()));
        config.addInitParameter("interval", "300000");
        servlet.init(config);
    }

    /**
     * Stops the servlet's periodic reload and lets a reload already under way end, so that no
     * reload of the timer's falls into another test.
     */
    private void stopTimer() throws Exception {
        servlet.destroy();
        Thread.sleep(200);
    }

    @After
    public void tearDown() throws Exception {
        // The timer stops first, so that no reload of the copy can run after the default
        // configuration is restored.
        stopTimer();
        WebappTestSupport.startConfig();
    }

    private void send(String order) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/servlet/LoadConfigServlet");
        request.addParameter("config", order);
        servlet.service(request, new MockHttpServletResponse());
    }

    @Test
    public void loadsTheWebappConfiguration() throws Exception {
        // The configuration now comes from the copy, named by its absolute path.
        assertEquals(properties.getAbsolutePath(), Config.getConfigFileName());
        assertEquals("wad", Config.get("wad.databaseDefault"));
        assertEquals("/", ConfigValue.getApplicationWebAccessUrl());
        assertTrue(new File(ConfigValue.getApplicationWadConfigXML("wadFunction.dtd")).isFile());
    }

    @Test
    public void resetReloadsTheFile() throws Exception {
        init();
        // only the request reloads from here on
        stopTimer();
        // Opened in append mode, so the keys already in the file stay.
        FileWriter writer = new FileWriter(properties, true);
        writer.write("\nwad.applicationName=changed\n");
        writer.close();
        // The new key is not visible until the file is read again.
        assertNull(Config.get("wad.applicationName"));
        send("reset");
        assertEquals("changed", Config.get("wad.applicationName"));
    }

    @Test
    public void clearDropsWhatWasSetInMemory() throws Exception {
        Config.set("wad.applicationName", "in memory");
        // "nothing" is no known order, so the value set in memory stays.
        send("nothing");
        assertEquals("in memory", Config.get("wad.applicationName"));
        send("clear");
        assertNull(Config.get("wad.applicationName"));
    }
}
