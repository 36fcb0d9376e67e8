/*
 * Drives the display tag's TableTag by hand, as a JSP container would: doStartTag, then
 * doAfterBody while it asks for another pass, then doEndTag. The first test reads a list of row
 * maps from page scope by the name pageScope.rows. It adds a ColumnTag for ST_TITLE in each pass
 * and checks the cells written to the response. The second reads the list from the context of a
 * WebWork OGNL value stack set on the request, by the name ww@#rows, and checks the stack
 * afterwards.
 */
package wad2.displaytag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.displaytag.tags.ColumnTag;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.util.OgnlValueStack;

import wad2.WebappTestSupport;
import wad2.displaytag.tags.TableTag;

/** The display table over a list of the page scope, and over a list of the WebWork value stack. */
public class TableTagTest {
    @Test
    public void listOfThePageScope() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockPageContext page = new MockPageContext(WebappTestSupport.context("src/main/webapp"),
                new MockHttpServletRequest("GET", "/books.jsp"), response);
        List rows = new ArrayList();
        for (int i = 1; i <= 3; i++) {
            HashMap row = new HashMap();
            row.put("ST_TITLE", "Book" + i);
            rows.add(row);
        }
        page.setAttribute("rows", rows);
        TableTag table = new TableTag();
        table.setPageContext(page);
        table.setName("pageScope.rows");
        int next = table.doStartTag();
        // The loop stands in for the tag body: each pass creates a fresh column tag whose parent
        // is the table, and the table's return value decides when the rows run out.
        while (next != TableTag.SKIP_BODY && next != TableTag.EVAL_PAGE) {
            ColumnTag column = new ColumnTag();
            column.setPageContext(page);
            column.setParent(table);
            column.setProperty("ST_TITLE");
            column.doStartTag();
            column.doEndTag();
            next = table.doAfterBody();
        }
        table.doEndTag();
        String html = response.getContentAsString();
        // Book1 and Book3 show that both the first and the last row are rendered.
        assertTrue(html, html.contains("<td>Book1</td>") && html.contains("<td>Book3</td>"));
    }

    @Test
    public void theValueStackIsLeftAsItWasAfterTheLastRow() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/books.jsp");
        MockPageContext page = new MockPageContext(WebappTestSupport.context("src/main/webapp"),
                request, new MockHttpServletResponse());
        List rows = new ArrayList();
        for (int i = 1; i <= 3; i++) {
            HashMap row = new HashMap();
            row.put("ST_TITLE", "Book" + i);
            rows.add(row);
        }
        OgnlValueStack stack = new OgnlValueStack();
        Object action = new Object();
        stack.push(action);
        // Size taken with only the action pushed, to compare with after the table has gone through
        // every row.
        int size = stack.size();
        stack.getContext().put("rows", rows);
        // The table finds the value stack under this request attribute key.
        request.setAttribute(ServletActionContext.WEBWORK_VALUESTACK_KEY, stack);
        TableTag table = new TableTag();
        table.setPageContext(page);
        table.setName("ww@#rows");
        int next = table.doStartTag();
        while (next != TableTag.SKIP_BODY && next != TableTag.EVAL_PAGE) {
            next = table.doAfterBody();
        }
        table.doEndTag();
        // Both the size and the top element must be as before, so whatever the table puts on the
        // stack for a row is taken off again.
        assertEquals(size, stack.size());
        assertSame(action, stack.peek());
    }
}
