/*
 * Tests the template service on the admin test webapp. The first test registers a found template,
 * queries it, matches hotmarks by name and deletes it. The second checks that a root directory
 * whose name contains a plus keeps its path and its script text. The third checks that a page with
 * no body is left unchanged by matching. Each test starts `AdminTestSupport` itself, and
 * `tearDown` stops `ReportTestSupport`.
 */
package olqa.admin.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import olqa.ReportTestSupport;
import olqa.admin.AdminTestSupport;
import olqa.admin.template.bo.Template;
import olqa.admin.template.bo.view.TemplateView;
import olqa.admin.template.factory.TemplateDaoFactory;
import olqa.admin.template.factory.TemplateServiceFactory;
import olqa.admin.template.service.TemplateService;

import org.junit.After;
import org.junit.Test;
import org.springframework.util.FileCopyUtils;

public class TemplateServiceTest {
    @After
    public void tearDown() throws Exception {
        ReportTestSupport.stop();
    }


    @Test
    public void registersMarksQueriesAndDeletesTemplates() throws Exception {
        AdminTestSupport.start();
        TemplateService service = TemplateServiceFactory.createService(AdminTestSupport.request("/"));
        // With the service rooted at "/", the first subfolder is expected to be tpl, and scanning
        // it yields a view not yet registered, reported as the string "false".
        assertEquals("tpl", ((java.io.File) service.getSubFolder("/").get(0)).getName());
        TemplateView found = (TemplateView) service.loadPathTemplatesFile("tpl").get(0);
        assertEquals("false", found.getIsRegiest());

        // The id is cleared before the import, and every later call in the test uses the id that
        // `importTemplate` returns.
        found.setId(null);
        found.setName("人员");
        String id = service.importTemplate(found);
        assertTrue(service.checkTemplateExist("/tpl/person.html"));
        assertEquals(1, service.queryTemplates("人员", null).size());
        // `queryTemplates` matches on the name set above, 人员, while the title is expected to be
        // "Person".
        assertEquals("Person", service.getTemplateTitle(id));

        assertTrue(service.autoMatchHotmarkByName(id));
        Template template = service.getTemplate(id);
        // Matching by name is expected to insert hotmarkid="stSex" before the input's type
        // attribute, with two spaces between them.
        assertTrue(template.getContent(), template.getContent().indexOf("<input hotmarkid=\"stSex\"  type=\"text\" name=\"stSex\"/>") > 0);

        assertTrue(service.deleteTemplate(id));
        assertFalse(service.checkTemplateExist("/tpl/person.html"));
    }

    @Test
    public void aTemplateUnderARootWithAPlusKeepsItsPathAndItsScript() throws Exception {
        AdminTestSupport.start();
        // The plus in the root's name must not alter the path: the found view is expected at
        // /tpl/price.html relative to the root.
        File root = new File("target/tpl+root").getAbsoluteFile();
        File page = new File(root, "tpl/price.html");
        page.getParentFile().mkdirs();
        // The Java literal puts "$1.00" and c:\\tmp (two backslashes) into the page. Both hold
        // characters that are special in Java regex replacement text, and the file is expected to
        // keep them byte for byte.
        String script = "<script>var price = \"$1.00\"; var dir = \"c:\\\\tmp\";</script>";
        FileCopyUtils.copy(("<html><body><input type=\"text\" name=\"stPrice\"/>" + script + "</body></html>").getBytes("UTF-8"), page);
        TemplateService service = new TemplateService(root.getPath());
        service.setDao(TemplateDaoFactory.createTemplateDao(root.getPath()));
        TemplateView found = (TemplateView) service.loadPathTemplatesFile("tpl").get(0);
        assertEquals("/tpl/price.html", found.getPath());
        found.setId(null);
        String id = service.importTemplate(found);
        // The finally block deletes the registered template even when an assertion fails.
        try {
            assertTrue(service.autoMatchHotmarkByName(id));
            String html = new String(FileCopyUtils.copyToByteArray(page), "UTF-8");
            assertTrue(html, html.contains("hotmarkid=\"stPrice\"  type=\"text\" name=\"stPrice\"/>" + script + "</body>"));
        } finally {
            service.deleteTemplate(id);
        }
    }

    @Test
    public void aTemplateWithoutBodyIsLeftAsItIs() throws Exception {
        AdminTestSupport.start();
        TemplateService service = TemplateServiceFactory.createService(AdminTestSupport.request("/"));
        // The page has a frameset and no body tag; matching is expected to return false and leave
        // the file byte for byte as written.
        File frames = new File(AdminTestSupport.WEBAPP, "frames/frames.html");
        frames.getParentFile().mkdirs();
        String html = "<html><head><title>Frames</title></head><frameset><frame src=\"a.html\"/></frameset></html>";
        FileCopyUtils.copy(html.getBytes("UTF-8"), frames);
        TemplateView view = new TemplateView();
        view.setName("框架");
        view.setPath("/frames/frames.html");
        try {
            String id = service.importTemplate(view);
            assertFalse(service.autoMatchHotmarkByName(id));
            assertEquals(html, new String(FileCopyUtils.copyToByteArray(frames), "UTF-8"));
        } finally {
            // The folder delete succeeds only when the folder is empty, which it is once
            // frames.html is gone.
            frames.delete();
            frames.getParentFile().delete();
        }
    }
}
