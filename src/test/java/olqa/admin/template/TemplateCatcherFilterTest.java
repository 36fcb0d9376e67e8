/*
 * Runs TemplateCatcherFilter over /tpl/person.html, with a chain that plays the default servlet by
 * writing the copied page file, and checks what reaches the response. A page registered through
 * the template service comes out filled with person 1's values and widgets. A page that was never
 * registered passes through unchanged. A user whose session access list lacks the form's access id
 * is redirected. setUp starts the admin configuration and builds the service from a request for
 * the page.
 */
package olqa.admin.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import olqa.ReportTestSupport;
import olqa.admin.AdminTestSupport;
import olqa.admin.template.bo.view.TemplateView;
import olqa.admin.template.factory.TemplateServiceFactory;
import olqa.admin.template.filter.TemplateCatcherFilter;
import olqa.admin.template.service.TemplateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class TemplateCatcherFilterTest {
    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }

    private static final String PAGE = "/tpl/person.html";
    private TemplateService service;

    @Before
    public void setUp() throws Exception {
        AdminTestSupport.start();
        // The service is built from a request for the page itself, within the copied webapp
        // context.
        service = TemplateServiceFactory.createService(AdminTestSupport.request(PAGE));
    }

    /** The page as the default servlet serves it, through the filter. */
    private static MockHttpServletResponse get(String user, String access) throws Exception {
        MockFilterConfig config = new MockFilterConfig();
        // The filter is initialised with the olqaPath it reads from its configuration.
        config.addInitParameter("olqaPath", "olqaclient2");
        TemplateCatcherFilter filter = new TemplateCatcherFilter();
        filter.init(config);
        MockHttpServletRequest request = AdminTestSupport.request(PAGE);
        request.addParameter("funId", "person");
        request.addParameter("mode", "view");
        request.addParameter("id", "1");
        // The user's access list goes into the session as comma-separated text under user_access.
        if (access != null) {
            request.getSession().setAttribute("user_access", access);
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The encoding is set to UTF-8 so that the Chinese button label survives
        // getContentAsString.
        response.setCharacterEncoding("UTF-8");
        // The chain writes the raw file; what reaches the response beyond that depends on whether
        // the filter takes the page.
        filter.doFilter(request, response, new FilterChain() {
            public void doFilter(ServletRequest req, ServletResponse resp) throws IOException {
                resp.getWriter().print(new String(Files.readAllBytes(new File(AdminTestSupport.WEBAPP, PAGE).toPath()), "UTF-8"));
                resp.getWriter().flush();
            }
        });
        return response;
    }

    /**
     * Registering imports a TemplateView for the page path; a test that skips this step sees the
     * page as it is.
     */
    private void register() {
        TemplateView view = new TemplateView();
        view.setName("人员");
        view.setPath(PAGE);
        service.importTemplate(view);
    }

    @Test
    public void aRegisteredPageIsRenderedWithTheFormsValuesAndWidgets() throws Exception {
        register();
        // PERSON_VIEW is in the list beside another entry; the expected markup, with its double
        // spaces, is the widget as rendered.
        String html = get("zhangsan", "OTHER,PERSON_VIEW").getContentAsString();
        assertTrue(html, html.indexOf("<h1>Zhang San</h1>") > 0);
        assertTrue(html, html.indexOf("name=\"stName\"  id=\"stName\"  value=\"Zhang San\"") > 0);
        assertTrue(html, html.indexOf("id=\"close\" name=\"close\" value=\"关闭\"") > 0);
    }

    @Test
    public void aValueWithDollarIsPutIntoTheWidgetAsItIs() throws Exception {
        register();
        // In SQL the name becomes Price $5 \ net, characters a regex replacement string would
        // treat specially; the test checks they arrive literally.
        wad2.dbaccess.DB.command("UPDATE OLQA_PERSON SET ST_NAME = 'Price $5 \\ net' WHERE NM_ID = 1");
        String html = get("zhangsan", "PERSON_VIEW").getContentAsString();
        assertTrue(html, html.indexOf("id=\"stName\"  value=\"Price $5 \\ net\"") > 0);
    }

    @Test
    public void anUnregisteredPagePassesThroughUnchanged() throws Exception {
        String page = new String(Files.readAllBytes(new File(AdminTestSupport.WEBAPP, PAGE).toPath()), "UTF-8");
        // Unregistered, the response must equal the file byte for byte.
        assertEquals(page, get("zhangsan", "PERSON_VIEW").getContentAsString());
    }

    @Test
    public void aUserWithoutTheFormsAccessIdIsRedirected() throws Exception {
        register();
        // The list lacks PERSON_VIEW, so the filter redirects and nothing of the page is written.
        MockHttpServletResponse response = get("lisi", "OTHER");
        assertEquals("/common/noAuth.jsp", response.getRedirectedUrl());
        assertEquals("", response.getContentAsString());
    }
}
