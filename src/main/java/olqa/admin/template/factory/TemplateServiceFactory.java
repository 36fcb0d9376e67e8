/*
 * Lazily creates one shared TemplateService and wires it to a TemplateDao built for the same root
 * path. Whichever overload runs first fixes that root path. Later calls return the same instance
 * and ignore their argument.
 */
package olqa.admin.template.factory;

import javax.servlet.http.HttpServletRequest;

import olqa.admin.template.service.TemplateService;

public class TemplateServiceFactory {
	private static TemplateService service;
	
	private TemplateServiceFactory() {
		
	}
	
	public static TemplateService createService() {
		if (null == service) {
			String realPath = "E:/eclipse/workspace/olqa2/web";
			service = new TemplateService(realPath);
			service.setDao(TemplateDaoFactory.createTemplateDao(realPath));
		}
		return service;
	}	
	
	public static TemplateService createService(HttpServletRequest request) {
		if (null == service) {
			String realPath = request.getSession().getServletContext().getRealPath("");
			// The regex matches a single backslash, so a path such as C:\app\web becomes
			// C:/app/web before it reaches the service and the DAO.
			realPath = realPath.replaceAll("\\\\", "/");
			service = new TemplateService(realPath);
			service.setDao(TemplateDaoFactory.createTemplateDao(realPath));
		}
		
		return service;
	}		
	
	public static TemplateService createService(String appWebAbsolutePath) {
		if (null == service) {
			// This is the same slash normalisation as in the request overload, applied to the
			// caller's path.
			appWebAbsolutePath = appWebAbsolutePath.replaceAll("\\\\", "/");
			service = new TemplateService(appWebAbsolutePath);
			service.setDao(TemplateDaoFactory.createTemplateDao(appWebAbsolutePath));
		}
		
		return service;
	}		
}
