/*
 * Builds a new TemplateDao for the given root path on each call and also keeps that latest
 * instance in a static field.
 */
package olqa.admin.template.factory;

import olqa.admin.template.dao.TemplateDao;

public class TemplateDaoFactory {
	private static TemplateDao templateDao;
	
	private TemplateDaoFactory(){
		
	}
	
	public static TemplateDao createTemplateDao(String rootPath) {
		templateDao = new TemplateDao(rootPath);
		return templateDao;
	}
}
