package wad2;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.util.FileCopyUtils;

import wad2.dbaccess.DB;
import wad2.util.Config;
import wad2.util.ConfigValue;
import wad2.util.WebappConfigServlet;

/**
 * Starts the configuration the way web.xml does (WebappConfigServlet over the webapp folder), and
 * runs a test's own SQL on the default database.
 */
public class WebappTestSupport {
    public static MockServletContext context(String webappDir) {
        // The file system loader resolves the webapp folder against the working directory, which
        // is the project folder.
        return new MockServletContext(webappDir, new FileSystemResourceLoader());
    }

    public static void startConfig(String webappDir) throws Exception {
        // flush drops the configuration left by an earlier test before init and loadConfigFile
        // read it again.
        Config.flush();
        new WebappConfigServlet().init(new MockServletConfig(context(webappDir)));
        Config.loadConfigFile();
    }

    public static void startConfig() throws Exception {
        startConfig("src/main/webapp");
    }

    public static String testXml(String name) {
        return new File("src/test/resources/wad_xml/" + name).getAbsolutePath();
    }

    /** Puts a test definition into the wad_xml folder, where the servlets take theirs from. */
    public static void installXml(String name) throws Exception {
        // The target path comes from the loaded configuration, so this must run after startConfig
        // or WadXmlCopy.start.
        FileCopyUtils.copy(new File(testXml(name)), new File(ConfigValue.getApplicationWadConfigXML(name)));
    }

    /** A posted request with the given parameters: name, value, name, value... */
    public static MockHttpServletRequest request(String... nameValues) {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
        // Values are taken in name/value pairs. An odd count throws on the last name, which has no
        // value.
        for (int i = 0; i < nameValues.length; i += 2) {
            request.addParameter(nameValues[i], nameValues[i + 1]);
        }
        return request;
    }

    public static void runSql(String resource) throws Exception {
        Connection conn = DB.getConnection();
        try {
            Statement st = conn.createStatement();
            // RUNSCRIPT FROM is an H2 command, so the default database must be H2. The resource
            // name goes inside quotes as it is and must contain none.
            st.execute("RUNSCRIPT FROM 'classpath:" + resource + "'");
            st.close();
        } finally {
            conn.close();
        }
    }
}
