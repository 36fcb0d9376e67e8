package olqa.admin.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import olqa.ReportTestSupport;
import olqa.admin.AdminTestSupport;
import olqa.admin.template.bo.Template;
import olqa.admin.template.bo.view.TemplateView;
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
        assertEquals("tpl", ((java.io.File) service.getSubFolder("/").get(0)).getName());
        TemplateView found = (TemplateView) service.loadPathTemplatesFile("tpl").get(0);
        assertEquals("false", found.getIsRegiest());

        found.setId(null);
        found.setName("人员");
        String id = service.importTemplate(found);
        assertTrue(service.checkTemplateExist("/tpl/person.html"));
        assertEquals(1, service.queryTemplates("人员", null).size());
        assertEquals("Person", service.getTemplateTitle(id));

        assertTrue(service.autoMatchHotmarkByName(id));
        Template template = service.getTemplate(id);
        assertTrue(template.getContent(), template.getContent().indexOf("<input hotmarkid=\"stSex\"  type=\"text\" name=\"stSex\"/>") > 0);

        assertTrue(service.deleteTemplate(id));
        assertFalse(service.checkTemplateExist("/tpl/person.html"));
    }

    @Test
    public void aTemplateWithoutBodyIsLeftAsItIs() throws Exception {
        AdminTestSupport.start();
        TemplateService service = TemplateServiceFactory.createService(AdminTestSupport.request("/"));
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
            frames.delete();
            frames.getParentFile().delete();
        }
    }
}
