<%@ page contentType="application/json; charset=UTF-8" import="net.sf.json.JSONObject,olqa.custom.domain.CatalogCustomTopic,olqa.custom.factory.OlqaCustomServiceFactory,olqa.custom.util.web.*,olqa.dashboard.util.web.DashboardJsonHelper" %><%
// 导航树JSON：tree=fun(功能树及其报表、查询、仪表板) | catalog(当前用户的自定义目录) | catalogChecked(可选功能) | dashboard(type=节点类型的可选树)
String tree = request.getParameter("tree");
if ("catalog".equals(tree)) {
    CatalogCustomTopic catalog = CatalogCustomTopic.loadById(OlqaCustomServiceFactory.createService().getAccessHandler().getUserId(request));
    out.print(catalog == null ? "[]" : new CatalogTreeJsonHelper().getExtTreeJson(catalog.getCustomCatalog(), request));
} else if ("catalogChecked".equals(tree)) {
    out.print(JSONObject.fromObject(new CatalogTreeJsonHelper().getCheckedTreeMap(request)));
} else if ("dashboard".equals(tree)) {
    out.print(JSONObject.fromObject(new DashboardJsonHelper().getCheckedTreeMap(request, request.getParameter("type"))));
} else {
    out.print(new FunTreeJsonHelper().getReportTreeJson(request));
}
%>
