package wad2.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import wad2.WebappTestSupport;
import wad2.model.OutputStructure;

public class FunctionHelperTest {
    private static final String XML = WebappTestSupport.testXml("WAD_Book_Config.xml");

    @Before
    public void setUp() throws Exception {
        WebappTestSupport.startConfig();
        WebappTestSupport.runSql("book.sql");
    }

    private OutputStructure run(String function, MockHttpServletRequest request) {
        return new FunctionHelper(XML, function).process(request, new MockHttpServletResponse());
    }

    @Test
    public void pagedSelect() {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/");
        request.addParameter("wadPageSize", "2");
        request.addParameter("wadCurrentPage", "2");
        OutputStructure out = run("queryBook", request);
        assertTrue(out.success());
        assertEquals(3, out.getTotalRecord());
        assertEquals(2, out.getTotalPage());
        assertEquals(1, out.getCurrentPageSize());
        assertEquals("Gamma", out.getSinglevalue("ST_TITLE", 0));
    }

    @Test
    public void insertWithDate() {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
        request.addParameter("id", "4");
        request.addParameter("title", "Delta");
        request.addParameter("published", "2004/04/04");
        assertTrue(run("addBook", request).success());

        MockHttpServletRequest query = new MockHttpServletRequest("GET", "/");
        query.addParameter("title", "Delta");
        OutputStructure out = run("queryBook", query);
        assertEquals(1, out.getTotalRecord());
        Date published = (Date) out.getSinglevalue("DT_PUBLISHED", 0);
        assertEquals("2004-04-04", new java.text.SimpleDateFormat("yyyy-MM-dd").format(published));
    }
}
