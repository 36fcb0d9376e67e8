/*
 * JUnit 3 test case that drives a TemplateService obtained from TemplateServiceFactory. The tests
 * only print results to standard output and make no assertions, so each passes unless a service
 * call throws. They depend on whatever template data and local files exist on the machine running
 * them.
 */
package olqa.admin.template.test;

import java.io.File;
import java.util.List;

import junit.framework.TestCase;

import olqa.admin.template.bo.view.TemplateView;
import olqa.admin.template.factory.TemplateServiceFactory;
import olqa.admin.template.service.TemplateService;

public class TemplateServiceTest extends TestCase {

	private TemplateService ts;
	
	
	/**
	 * JUnit 3 builds a fresh instance for each test method, so a new service is created per test;
	 * setUp and tearDown add nothing.
	 */
	public TemplateServiceTest() {
		ts = TemplateServiceFactory.createService();
	}

	protected void setUp() throws Exception {
		super.setUp();
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testWriteNewBodyToTemplate() {
		ts.writeNewBodyToTemplate("ea3e8fc6-bfe6-4646-9a25-d08597ce3503", "<body>asdfasfasdfasfasd</body>");
		
	}

	/**
	 * The id passed to deleteTemplate is the one returned by importTemplate, so the imported
	 * template is removed at the end. The load step reads a different, fixed id.
	 */
	public void testImportTemplate() {
		TemplateView tv = new TemplateView();
		tv.setId("c13ddf86-f817-4a52-afee-941f9b5a49ef");
		tv.setName("单元测试名ppppp");
		tv.setDescription("单元测试描ppppppp述");
		tv.setPath("/33/44/550909.html");
		
		String id = ts.importTemplate(tv);
		
		String content = ts.loadTemplate("46bf9cb4-adc9-4506-b316-2e64c64cf4ae");
		
		System.out.println("模板id为46bf9cb4-adc9-4506-b316-2e64c64cf4ae的内容：\n" + content);
		
		// The path checked is the one set on the imported view, so r1 reflects the import just
		// made.
		boolean r1 = ts.checkTemplateExist(tv.getPath());
		
		System.out.println("路径为" + tv.getPath() + "的模板是否存在与tpList.xml文件中：" + r1);
		
		boolean r = ts.deleteTemplate(id);
		
		System.out.println("删除id为" + id + "的模板是否成功：" + r);
		
		
	}

	public void testGetSubFolder() {
		List cl = ts.getSubFolder("/template/plan/house");
		System.out.println("路径/template/plan/house下的子目录数量" + cl.size());
		
	}

	public void testValidateHotmarkIdInTemplate() {
		// Absolute Windows paths: the result depends on these files existing on the local drive.
		File file1 = new File("e:/111.htm");
		File file2 = new File("E:/eclipse/workspace/olqa2/web/include/ad.HTML");
		
		boolean r1 = ts.validateHotmarkIdInTemplate(file1);
		boolean r2 = ts.validateHotmarkIdInTemplate(file2);
		
		System.out.println("验证文件e:/111.htm是否有hotmarkid标签：" + r1);
		System.out.println("验证文件E:/eclipse/workspace/olqa2/web/include/ad.HTML是否有hotmarkid标签：" + r2);
	}

	public void testLoadPathTemplatesFile() {
		List l1 = ts.loadPathTemplatesFile("/template/plan/house");
		System.out.println("路径/template/plan/house下的模板文件数量" + l1.size());
	}

	public void testQueryTemplates() {
		// Passes empty strings for both query arguments.
		List l = ts.queryTemplates("", "");
		System.out.println("................" + l.size());
		
		
	}

}
