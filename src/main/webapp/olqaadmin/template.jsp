<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,java.io.File,net.sf.json.JSONArray,net.sf.json.JSONObject,olqa.admin.template.factory.TemplateServiceFactory,olqa.admin.template.service.TemplateService,olqa.admin.template.bo.view.TemplateView" %><%
// 模板管理：op=folders(folder)|files(folder)|import(id,name,description,path)|query(name,path)|exist(path)|get(id)|title(id)|body(id)|hotmark(id)|delete(id)
request.setCharacterEncoding("UTF-8");
TemplateService service = TemplateServiceFactory.createService(request);
String op = request.getParameter("op");
String id = request.getParameter("id");
if ("folders".equals(op)) {
    for (Iterator it = service.getSubFolder(request.getParameter("folder")).iterator(); it.hasNext();) {
        out.println(((File) it.next()).getName());
    }
} else if ("files".equals(op)) {
    out.print(JSONArray.fromObject(service.loadPathTemplatesFile(request.getParameter("folder"))));
} else if ("import".equals(op)) {
    TemplateView view = new TemplateView();
    view.setId(id);
    view.setName(request.getParameter("name"));
    view.setDescription(request.getParameter("description"));
    view.setPath(request.getParameter("path"));
    out.print(service.importTemplate(view));
} else if ("query".equals(op)) {
    out.print(JSONArray.fromObject(service.queryTemplates(request.getParameter("name"), request.getParameter("path"))));
} else if ("exist".equals(op)) {
    out.print(service.checkTemplateExist(request.getParameter("path")));
} else if ("get".equals(op)) {
    out.print(JSONObject.fromObject(service.getTemplate(id)));
} else if ("title".equals(op)) {
    out.print(service.getTemplateTitle(id));
} else if ("body".equals(op)) {
    out.print(service.loadTemplate(id));
} else if ("hotmark".equals(op)) {
    out.print(service.autoMatchHotmarkByName(id));
} else if ("delete".equals(op)) {
    out.print(service.deleteTemplate(id));
}
%>
