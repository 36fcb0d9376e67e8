/*
 * Checks how VDM page objects turn configuration XML and function results into HTML. Covered are
 * form fields in add, edit, view and query modes, result links, frame tabs, menus trimmed by a
 * user's powers, JSP tags writing to a mock page, and trees loaded through classes and methods
 * named in request parameters. setUp reloads book.sql and ssm.sql before each test. The run helper
 * executes a named function of the book configuration against the test's mock request and
 * response. Parameters added to request during a test therefore feed every later call in it.
 * Output is checked by substring, so the exact spacing and attribute order asserted matter.
 */
package wad2.vdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import wad2.WebappTestSupport;
import wad2.helper.FunctionHelper;
import wad2.model.OutputStructure;
import wad2.model.ValueSource;
import wad2.vdm.taglib.FormEditTag;
import wad2.vdm.taglib.FormIteratorTag;
import wad2.vdm.taglib.ObjectInputTag;
import wad2.vdm.taglib.ObjectLabelTag;
import wad2.vdm.taglib.ObjectSelectTag;
import wad2.vdm.tree.CommonTreeBuilder;
import wad2.vdm.tree.TreeException;
import wad2.vdm.tree.TreeFactory;
import wad2.vdm.tree.TreeNode;

/** The VDM forms, result lists, web frames and menus, the vdm tags and the tree, as the pages use them. */
public class VdmTest {
    private static final String BOOK = WebappTestSupport.testXml("WAD_Book_Config.xml");
    /**
     * JUnit creates a new instance per test, so each test starts with an empty request and
     * response.
     */
    private MockHttpServletRequest request = new MockHttpServletRequest("GET", "/vdmEdit.jsp");
    private MockHttpServletResponse response = new MockHttpServletResponse();
    {
        // The response encoding is set to UTF-8, so getContentAsString decodes the Chinese labels
        // written by the tags. The mock's default would not.
        response.setCharacterEncoding("UTF-8");
    }

    @Before
    public void setUp() throws Exception {
        WebappTestSupport.startConfig();
        WebappTestSupport.runSql("book.sql");
        WebappTestSupport.runSql("ssm.sql");
    }

    private OutputStructure run(String function) {
        // The result is an OutputStructure that ValueSource wraps below for rendering.
        return new FunctionHelper(BOOK, function).process(request, response);
    }

    /**
     * Renders each child of the addBook form in the given mode and joins their HTML with newlines.
     * In add mode the fields get no data source; every other mode reads row 0 of getBook.
     */
    private String render(String mode) {
        form f = new form(WebappTestSupport.testXml("VDM_Book_Form.xml"), "addBook", true, mode);
        ValueSource vs = new ValueSource(null, 0, "add".equals(mode) ? null : run("getBook"), 0, request, response, null);
        StringBuffer html = new StringBuffer();
        for (int i = 0; i < f.childObjects.size(); i++) {
            html.append(((formObject) f.childObjects.get(i)).toHTML(vs)).append('\n');
        }
        return html.toString();
    }

    @Test
    public void formInEveryMode() {
        String add = render("add");
        // In add mode the id field is rendered with an empty value.
        assertTrue(add, add.contains("value=\"\" name=\"nmId\""));
        // dictionary options from SSM_USERCODE, and constant options
        assertTrue(add, add.contains("<option value=\"2x1x\">绝句</option>"));
        // This option comes from a constant list in the form configuration, not from the
        // dictionary.
        assertTrue(add, add.contains("<option value=\"2\">借出</option>"));
        // Add mode must not produce the read-only attribute run used for locked fields.
        assertFalse(add, add.contains("readonly tabindex=\"-1\" onkeydown"));

        // The id parameter makes getBook return book 3, whose title is Gamma.
        request.addParameter("id", "3");
        String edit = render("edit");
        assertTrue(edit, edit.contains("value=\"Gamma\" name=\"stTitle\""));
        // With locked and short set, view mode makes the id read-only, hides the title with
        // display:none and disables the save button.
        request.addParameter("locked", "yes");
        request.addParameter("short", "yes");
        String view = render("view");
        assertTrue(view, view.contains("value=\"3\" name=\"nmId\" displayName=\"编号\" readonly"));
        assertTrue(view, view.contains("name=\"stTitle\" displayName=\"书名\" style=\"display:none\""));
        assertTrue(view, view.contains("displayName=\"保存\" disabled"));
        // Query mode is checked only for the presence of its content field.
        assertTrue(render("query").contains("name=\"content\""));
    }

    @Test
    public void resultFrameAndMenu() {
        result r = new result(WebappTestSupport.testXml("VDM_Book_Result.xml"), "resultBook");
        OutputStructure books = run("queryBook");
        // Row index 1 of queryBook is the book with NM_ID 2. The link column, child 1, writes both
        // the id parameter and the NM_ID column into its href.
        String link = ((resultObject) r.childObjects.get(1)).toHTML(new ValueSource(null, 0, books, 1, request, response, null));
        assertTrue(link, link.contains("href=\"vdmEdit.jsp?&id=2&NM_ID=2&fileNameOfXML=Book&valueOfXML=addBook\""));

        frameTab frame = new frameTab(WebappTestSupport.testXml("VDM_Book_WebFrame.xml"), "webFrameBook");
        ValueSource vs = new ValueSource(request, response);
        // The second tab renders empty while no id is in the request.
        assertEquals("", ((frameTab_tab) frame.tab.get(1)).toHTML(vs));
        request.addParameter("id", "3");
        // Once id=3 is present, the first tab carries it on its URL and the second tab gives its
        // plain page.
        assertEquals("vdmEdit.jsp?&fileNameOfXML=Book&id=3", ((frameTab_tab) frame.tab.get(0)).toHTML(vs));
        assertEquals("vdmResult.jsp", ((frameTab_tab) frame.tab.get(1)).toHTML(vs));

        // user 1 may edit and view but not manage: the denied item and the split before it go
        request.addParameter("userSn", "1");
        menu m = new menu(WebappTestSupport.testXml("Menu_Book.xml"), "bookMenu");
        // The queryPower function reads userSn from the request, so its result holds user 1's
        // powers. The menu is then trimmed by them.
        m.initSSMAuthority(run("queryPower"), true);
        menu_menuItem book = (menu_menuItem) m.menuItem.get(0);
        // Only the edit child stays under the book item.
        assertEquals(1, book.childObjects.size());
        assertTrue(book.listnext(new ArrayList()).contains("menulevel1=编辑"));
        // user 2 may only view the book item, whose children are all denied: nothing stays
        MockHttpServletRequest second = new MockHttpServletRequest();
        second.addParameter("userSn", "2");
        menu m2 = new menu(WebappTestSupport.testXml("Menu_Book.xml"), "bookMenu");
        // The powers here come from a separate request carrying userSn 2, while the shared
        // response is reused.
        m2.initSSMAuthority(new FunctionHelper(BOOK, "queryPower").process(second, response), true);
        // With every child denied, the book item itself is dropped, leaving the menu empty.
        assertEquals(0, m2.menuItem.size());
    }

    @Test
    public void aDefaultPathServesEveryRow() {
        result_text text = new result_text();
        text.name = "stNote";
        text.defaultValue = "#request.note";
        request.addParameter("note", "n1");
        ValueSource vs = new ValueSource(request, response);
        text.toHTML(vs);
        // The field is rendered twice. The second call must still resolve #request.note to n1, so
        // evaluating the default path must leave it available for later rows.
        String second = text.toHTML(vs);
        assertTrue(second, second.contains("value=\"n1\""));
    }

    @Test
    public void hiddenFieldsAndFramesRenderAsConfigured() {
        form_hidden hidden = new form_hidden();
        hidden.name = "stCode";
        // The hidden field's markup must start with a hidden input tag.
        assertTrue(hidden.toHTML(false, false, 50).startsWith("<input type=\"hidden\" "));

        form_iframe frame = new form_iframe();
        frame.src = "page.jsp?x=1";
        // The src value is written as given, query string included, followed by a space.
        assertTrue(frame.toHTML(), frame.toHTML().contains("src=\"page.jsp?x=1\" "));
    }

    @Test
    public void aHiddenSizedFieldKeepsOneStyle() {
        form_password password = new form_password();
        password.name = "stPassword";
        password.width = "80px";
        // The width and the hiding are merged into one style attribute, width:80px;display:none,
        // rather than two. The same holds for text fields below.
        String html = password.toHTML("", true, false, 50);
        assertTrue(html, html.contains("style=\"width:80px;display:none\" "));
        form_text text = new form_text();
        text.name = "stTitle";
        text.width = "80px";
        html = text.toHTML("", true, false, 50);
        assertTrue(html, html.contains("style=\"width:80px;display:none\" "));
    }

    @Test
    public void fileLinksCarryTheirValuesEncoded() {
        request.addParameter("id", "1");
        request.addParameter("fname", "my \"notes\" & more.txt");
        // getFile runs with id 1. The file name parameter contains a space, quotes and an
        // ampersand to test encoding.
        ValueSource vs = new ValueSource(null, 0, run("getFile"), 0, request, response, null);
        form_variable id = new form_variable();
        id.name = "id";
        id.sourceType = "request";
        form_fileFromDB file = new form_fileFromDB();
        file.name = "BL_CONTENT";
        file.defaultFileType = "#request.fname";
        file.variable = new wad2.model.BaseStructure();
        // The variable map tells the link to append id taken from the request.
        file.variable.put("id", id);
        String html = file.toHTML(vs);
        // The name is URL-encoded: spaces become +, quotes %22 and the ampersand %26. outputName
        // and id=1 follow it.
        assertTrue(html, html.contains("&fileName=my+%22notes%22+%26+more.txt&outputName=BL_CONTENT&id=1\""));
        form_imageFromDB image = new form_imageFromDB();
        image.name = "BL_CONTENT";
        image.defaultFileType = "#request.fname";
        // The image link shares the same variable map and must encode the file name the same way.
        image.variable = file.variable;
        html = image.toHTML(vs);
        assertTrue(html, html.contains("&fileName=my+%22notes%22+%26+more.txt&outputName=BL_CONTENT&id=1\""));
    }

    @Test
    public void aMenuItemIsWrittenByItsPath() {
        menu m = new menu(WebappTestSupport.testXml("Menu_Book.xml"), "bookMenu");
        menu_menuItem edit = new menu_menuItem();
        edit.name = "编辑";
        edit.href = "edit2.jsp";
        ArrayList path = new ArrayList();
        path.add("书");
        path.add("编辑");
        // The two-step path 书/编辑 locates an existing item under the first menu entry, and the
        // write reports success.
        assertTrue(((menu_menuItem) m.menuItem.get(0)).write2menuItem(edit, path));
        menu_menuItem added = new menu_menuItem();
        added.name = "新";
        path = new ArrayList(java.util.Arrays.asList(new String[] {"书", "编辑", "新"}));
        // The three-step path ends in 新, which sits under 编辑, and this write also reports success.
        assertTrue(((menu_menuItem) m.menuItem.get(0)).write2menuItem(added, path));
        // a numeric wrapper field is written as an attribute too
        org.w3c.dom.Element node = (org.w3c.dom.Element) wad2.util.DOMEx.transObject2Node(wad2.util.DOMEx.createDocument(), new Counted(), "counted", "", true, false);
        // The Integer field of Counted is written as the attribute count="3" on the counted
        // element.
        assertEquals("3", node.getAttribute("count"));
    }

    public static class Counted {
        /**
         * This holder gives transObject2Node one public field of a numeric wrapper type.
         */
        public Integer count = new Integer(3);
    }

    @Test
    public void tagsInAFormAndOverRows() throws Exception {
        MockPageContext page = new MockPageContext(WebappTestSupport.context("src/main/webapp"), request, response);
        // The queryBook result is stored as a page attribute so the tags can reach it through the
        // ${books} expression.
        page.setAttribute("books", new ValueSource(null, 0, run("queryBook"), 0, request, response, null));
        FormEditTag form = new FormEditTag();
        form.setPageContext(page);
        form.setValueSource("${books}");
        // readonly on the form makes the inner input render with the readonly attribute.
        form.setReadonly("true");
        form.doStartTag();
        ObjectInputTag input = new ObjectInputTag();
        input.setPageContext(page);
        // The parent link is how the input finds the form and its value source, mirroring what a
        // JSP container would set.
        input.setParent(form);
        input.setName("book.stTitle");
        input.setSourceName("ST_TITLE");
        input.doStartTag();
        input.doEndTag();
        ObjectSelectTag select = new ObjectSelectTag();
        select.setPageContext(page);
        select.setParent(form);
        select.setName("book.stKind");
        select.setWadTcode("KIND");
        select.setDicHelperClass("wad2.ssm.DicHelper");
        // Options come from calling DicHelper.getDicNameValue for the KIND code type. Value 2x
        // selects 诗歌.
        select.setDicHelperMethod("getDicNameValue");
        select.setValue("2x");
        select.doStartTag();
        select.doEndTag();
        java.util.Map yesNo = new java.util.LinkedHashMap();
        yesNo.put("1", "Yes");
        yesNo.put("0", "No");
        // Two keys share the label No. Selection goes by key, so the option asserted as selected
        // is the one with value 0.
        yesNo.put("9", "No");
        page.setAttribute("yesNo", yesNo);
        ObjectSelectTag flag = new ObjectSelectTag();
        flag.setPageContext(page);
        flag.setParent(form);
        flag.setName("flag");
        flag.setList("${yesNo}");
        flag.setValue("0");
        flag.doStartTag();
        flag.doEndTag();
        form.doEndTag();

        FormIteratorTag rows = new FormIteratorTag();
        rows.setPageContext(page);
        rows.setValueSource("${books}");
        rows.setBenchmark("NM_ID");
        rows.setBenchmarkSource("output");
        // This loop drives the tag the way a container would. doStartTag, then doAfterBody after
        // each body, until EVAL_PAGE or SKIP_BODY ends it. A fresh label each pass writes the
        // current row's ST_TITLE.
        int next = rows.doStartTag();
        while (next != FormIteratorTag.EVAL_PAGE && next != FormIteratorTag.SKIP_BODY) {
            ObjectLabelTag label = new ObjectLabelTag();
            label.setPageContext(page);
            label.setParent(rows);
            label.setName("ST_TITLE");
            label.doStartTag();
            label.doEndTag();
            next = rows.doAfterBody();
        }
        // All tags write to the page's response, so the whole rendering is read from it at once.
        String html = ((org.springframework.mock.web.MockHttpServletResponse) page.getResponse()).getContentAsString();
        assertTrue(html, html.contains("value=\"Alpha\" name=\"book.stTitle\" readonly"));
        assertTrue(html, html.contains("<option value=\"2x\" selected >诗歌</option>"));
        assertTrue(html, html.contains("<option value=\"0\" selected >No</option>"));
        // Row labels come out in query order, Alpha before Beta, with Gamma also present.
        assertTrue(html, html.indexOf(">Alpha</div>") < html.indexOf(">Beta</div>") && html.contains(">Gamma</div>"));
    }

    @Test
    public void aListTagTakesAnEmptyDictionaryAttribute() {
        // Passing an empty dictionary attribute must not throw.
        new ObjectSelectTag().setDicValueAttr("");
    }

    @Test(timeout = 10000)
    public void aNodeIsNotAddedUnderItself() {
        TreeNode node = new TreeNode("1", "one");
        // addSubNode refuses the node itself, and its level stays at 1.
        assertFalse(node.addSubNode(node));
        assertEquals(1, node.getLevel());
    }

    @Test
    public void treeAndItsDynamicLoading() throws Exception {
        // The t-prefixed parameters name the class, method and argument types and values for the
        // top level, here getDic with KIND. The s-prefixed ones do the same for the sublevel.
        request.setParameter("tLdmClass", "wad2.ssm.DicHelper");
        request.setParameter("tLdmMethod", "getDic");
        request.setParameter("tParamsNumber", "1");
        request.setParameter("t1ParamClass", "java.lang.String");
        request.setParameter("t1CParamValue", "KIND");
        request.setParameter("sLdmClass", "wad2.ssm.DicHelper");
        request.setParameter("sLdmMethod", "getChildByValue");
        request.setParameter("sParamsNumber", "2");
        request.setParameter("s1ParamClass", "java.lang.String");
        request.setParameter("s1CParamValue", "KIND");
        request.setParameter("s2ParamClass", "java.lang.String");
        request.setParameter("s2ParamSrc", "value");
        request.setParameter("idSrc", "value");
        // idSrc and nameSrc name the fields that supply each node's id and label, such as 2x and
        // 诗歌.
        request.setParameter("nameSrc", "name");
        TreeFactory factory = TreeFactory.newInstance();
        factory.recover(request);
        CommonTreeBuilder builder = factory.newCommonBuilder();
        // The factory and then the builder each restore their settings from the same request
        // before the tree is built.
        builder.recover(request);
        String tree = builder.getTree().toString();
        assertTrue(tree, tree.contains("nodeId='2x'") && tree.contains(">诗歌</code>") && tree.contains(">绝句</code>"));

        // s2ParamValue supplies the second argument of getChildByValue for the dynamic load that
        // follows.
        request.setParameter("s2ParamValue", "2x");
        builder = factory.newCommonBuilder();
        builder.recover(request);
        // Loading under 2x returns only its children: 2x1x is present and the top-level 1x is
        // absent.
        String children = builder.dynamicLoadNode("2x", "诗歌");
        assertTrue(children, children.contains("nodeId='2x1x'"));
        assertFalse(children, children.contains("nodeId='1x'"));

        // a load method that wad.tree.loadDataMethods doesn't list is not called
        request.setParameter("sLdmMethod", "getDicNameValue");
        try {
            factory.newCommonBuilder().recover(request);
            // recover must throw TreeException for the unlisted method. Reaching fail means it did
            // not.
            fail();
        } catch (TreeException e) {
        }
    }
}
