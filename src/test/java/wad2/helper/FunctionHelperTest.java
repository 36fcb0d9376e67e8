/*
 * Tests `FunctionHelper` on functions defined in WAD_Book_Config.xml, with BOOK reset from
 * book.sql before each test. The cases cover paging, date bounds, ordering, inserts, updates,
 * deletes, SQL actions with an OUT_CALL, rollback, named data sources, broken definitions, and a
 * multipart upload with its download. `run` builds a helper for one function and processes the
 * request with a fresh response. `title` reads one book through getBook and returns null when no
 * row matches, which the delete and rollback tests rely on.
 */
package wad2.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static wad2.WebappTestSupport.request;

import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import wad2.WebappTestSupport;
import wad2.model.OutputStructure;
import wad2.vdm.form;
import wad2.vdm.form_fileServlet;

public class FunctionHelperTest {
    /**
     * The definition path is resolved once for the class; each `run` builds a new `FunctionHelper`
     * from it.
     */
    private static final String XML = WebappTestSupport.testXml("WAD_Book_Config.xml");

    @Before
    public void setUp() throws Exception {
        WebappTestSupport.startConfig();
        WebappTestSupport.runSql("book.sql");
    }

    private OutputStructure run(String function, MockHttpServletRequest request) {
        return new FunctionHelper(XML, function).process(request, new MockHttpServletResponse());
    }

    private String title(int id) {
        OutputStructure out = run("getBook", request("id", String.valueOf(id)));
        return out.getTotalRecord() == 0 ? null : out.getSinglevalueString("stTitle", 0);
    }

    @Test
    public void pagedSelect() {
        // With three books and a page size of 2, page 2 is the last of two pages and holds only
        // Gamma.
        OutputStructure out = run("queryBook", request("wadPageSize", "2", "wadCurrentPage", "2"));
        assertTrue(out.success());
        assertEquals(3, out.getTotalRecord());
        assertEquals(2, out.getTotalPage());
        assertEquals(1, out.getCurrentPageSize());
        assertEquals("Gamma", out.getSinglevalue("ST_TITLE", 0));
        // Page 0 is expected to act as the first page: two rows, starting with Alpha.
        out = run("queryBook", request("wadPageSize", "2", "wadCurrentPage", "0"));
        assertEquals(2, out.getCurrentPageSize());
        assertEquals("Alpha", out.getSinglevalue("ST_TITLE", 0));
    }

    @Test
    public void datesStrictlyAfterAndBeforeLeaveOutTheGivenDays() {
        // Only Beta is expected; books dated on 2001/01/01 or 2003/03/03 themselves are left out.
        OutputStructure out = run("queryBook", request("after", "2001/01/01", "before", "2003/03/03"));
        assertEquals(1, out.getTotalRecord());
        assertEquals("Beta", out.getSinglevalue("ST_TITLE", 0));
    }

    @Test
    public void autoOutputAddsNoSecondNameForAConfiguredColumn() {
        // A column configured under the name title appears only under that name: nmId is present,
        // and stTitle is absent.
        OutputStructure out = run("getTitledBook", request("id", "2"));
        assertEquals("Beta", out.getSinglevalue("title", 0));
        assertEquals("2", out.getSinglevalueString("nmId", 0));
        assertFalse(out.containsKey("stTitle"));
        OutputStructure empty = new OutputStructure();
        // An initialized result with no rows gives a document element without children.
        empty.initResultSet();
        assertEquals(0, empty.toDocument("book").getDocumentElement().getChildNodes().getLength());
        Map full = new java.util.HashMap();
        full.put("NM_ID", "7");
        full.put("ST_TITLE", "Eta");
        Map bare = new java.util.HashMap();
        bare.put("NM_ID", "8");
        // The bare row lacks ST_TITLE, so its record, the last one, is expected to hold only NM_ID
        // and no empty title node.
        OutputStructure rows = new OutputStructure(new java.util.ArrayList(java.util.Arrays.asList(new Map[] {full, bare})));
        org.w3c.dom.Node record = rows.toDocument("book").getDocumentElement().getLastChild();
        assertEquals(1, record.getChildNodes().getLength());
    }

    @Test
    public void orderBy() {
        // With "ST_TITLE desc", Gamma comes first and Alpha third of the three rows.
        OutputStructure out = run("queryBook", request("wadOrderBy", "ST_TITLE desc"));
        assertEquals("Gamma", out.getSinglevalue("ST_TITLE", 0));
        assertEquals("Alpha", out.getSinglevalue("ST_TITLE", 2));
    }

    @Test
    public void insertWithDate() {
        // The date is posted as yyyy/MM/dd, read back as a Date, and formatted as 2004-04-04.
        assertTrue(run("addBook", request("id", "4", "title", "Delta", "published", "2004/04/04")).success());
        OutputStructure out = run("queryBook", request("title", "Delta"));
        assertEquals(1, out.getTotalRecord());
        Date published = (Date) out.getSinglevalue("DT_PUBLISHED", 0);
        assertEquals("2004-04-04", new java.text.SimpleDateFormat("yyyy-MM-dd").format(published));
    }

    @Test
    public void insertOfAnExistingKeyUpdates() {
        // Adding the existing id 2 keeps three rows and replaces that book's title with Beta2.
        assertTrue(run("addBook", request("id", "2", "title", "Beta2", "published", "2002/02/03")).success());
        assertEquals(3, run("queryBook", request()).getTotalRecord());
        assertEquals("Beta2", title(2));
    }

    @Test
    public void updateAndDelete() {
        // Affected counts are 1 for the update and delete by key, and 3 for renameAll over all
        // three books.
        assertEquals(1, run("modifyBook", request("id", "3", "title", "Gamma3")).getAffectedRecord());
        assertEquals("Gamma3", title(3));
        assertEquals(1, run("removeBook", request("id", "1")).getAffectedRecord());
        assertEquals(null, title(1));
    }

    @Test
    public void sqlActionsAndOutCall() {
        assertEquals(3, run("renameAll", request("title", "Same")).getAffectedRecord());
        assertEquals("Same", title(2));
        // the OUT_CALL reads the output of the function's earlier SQL action from the bridge
        OutputStructure out = run("outCallBook", request());
        assertTrue(out.success());
        assertEquals("6", out.getSinglevalueString("NM_TWICE", 0));
    }

    @Test
    public void pinyinThroughTheOutCall() {
        // The title 中文 is expected to be stored as its pinyin, zhongwen.
        assertTrue(run("pinyinBook", request("id", "2", "title", "中文")).success());
        assertEquals("zhongwen", title(2));
    }

    @Test
    public void aFailingActionRollsTheTransactionBack() {
        // Passing second makes the whole call fail; title(10) being null shows the first insert
        // was undone too.
        OutputStructure out = run("addTwoBooks", request("id", "10", "second", "2", "title", "T"));
        assertFalse(out.success());
        assertEquals(null, title(10));
        // with the second action disabled by its expression, the first one commits
        assertTrue(run("addTwoBooks", request("id", "10", "title", "T")).success());
        assertEquals("T", title(10));
    }

    @Test
    public void namedDataSource() {
        // wadDataSource selects the source named wad; only the Alpha row matches.
        OutputStructure out = run("queryBook", request("wadDataSource", "wad", "title", "Alpha"));
        assertTrue(out.success());
        assertEquals(1, out.getTotalRecord());
    }

    @Test
    public void aBrokenDefinitionFailsWithoutThrowing() {
        // A broken definition yields an unsuccessful output and a stored exception instead of an
        // exception from `process`. An unknown function name, in contrast, makes the constructor
        // throw `WADHelperException`.
        FunctionHelper helper = new FunctionHelper(XML, "brokenBook");
        OutputStructure out = helper.process(request(), new MockHttpServletResponse());
        assertFalse(out.success());
        assertNotNull(helper.getWADException());
        try {
            new FunctionHelper(XML, "noSuchFunction");
            fail("a function that the file lacks");
        } catch (WADHelperException expected) {
        }
    }

    @Test
    public void uploadThroughTheFormsActionAndDownload() throws Exception {
        // the VDM form of an upload puts the flag that FunctionHelper reads into its action
        String action = new form(WebappTestSupport.testXml("VDM_Book_Form.xml"), "addBook").action;
        assertTrue(action, action.endsWith("&wadBinaryRequestFlag=true"));

        // The multipart body uses boundary XyZ and carries field id=5 and a file up.txt whose
        // content is "hello upload". ISO-8859-1 keeps each character at one byte.
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n5\r\n"
                + "--XyZ\r\nContent-Disposition: form-data; name=\"content\"; filename=\"up.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\nhello upload\r\n--XyZ--\r\n";
        MockHttpServletRequest upload = new MockHttpServletRequest("POST", "/function.jsp");
        // The query string after '?' in the form action is copied onto the request, and the binary
        // flag is also set as a parameter.
        upload.setQueryString(action.substring(action.indexOf('?') + 1));
        upload.setParameter("wadBinaryRequestFlag", "true");
        upload.setContentType("multipart/form-data; boundary=XyZ");
        upload.setContent(body.getBytes("ISO-8859-1"));
        assertTrue(run("addFile", upload).success());

        Map file = (Map) run("getFile", request("id", "5")).getResultList().get(0);
        assertEquals("up.txt", file.get("ST_NAME"));
        // 12 is the byte length of "hello upload".
        assertEquals("12", String.valueOf(file.get("NM_SIZE")));

        // The servlet finds the definition by funcXMLName, so the config is installed before the
        // download runs.
        WebappTestSupport.installXml("WAD_Book_Config.xml");
        MockHttpServletRequest download = request("funcXMLName", "WAD_Book_Config.xml", "funcName", "getFile",
                "outputName", "BL_CONTENT", "id", "5", "fileName", "up.txt");
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The servlet runs getFile, writes BL_CONTENT as the body, and names up.txt in the
        // Content-disposition header.
        new form_fileServlet().doGet(download, response);
        assertArrayEquals("hello upload".getBytes(), response.getContentAsByteArray());
        assertTrue(String.valueOf(response.getHeader("Content-disposition")).contains("up.txt"));
    }
}
