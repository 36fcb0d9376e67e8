<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,net.sf.json.JSONArray,net.sf.json.JSONObject,olqa.admin.datasource.factory.DSServiceFactory,olqa.admin.datasource.service.DataSourceService,olqa.admin.datasource.domain.DataSource,olqa.admin.datasource.bo.DataSourceBo" %><%
// 数据源管理(datasource/DataSource.xml)：op=list|get(name)|add(name,dsType,jndiName,dbType,jdbcUrl,jdbcDriver,jdbcUser,jdbcPassword)|update(同add)|remove(name)|test(name)|spaces(name,query)
request.setCharacterEncoding("UTF-8");
DataSourceService service = DSServiceFactory.createService();
String op = request.getParameter("op");
String name = request.getParameter("name");
if ("add".equals(op) || "update".equals(op)) {
    DataSourceBo bo = new DataSourceBo();
    bo.name = name;
    bo.dsType = request.getParameter("dsType");
    bo.jndiName = request.getParameter("jndiName");
    bo.dbType = request.getParameter("dbType");
    bo.jdbcUrl = request.getParameter("jdbcUrl");
    bo.jdbcDriver = request.getParameter("jdbcDriver");
    bo.jdbcUser = request.getParameter("jdbcUser");
    bo.jdbcPassword = request.getParameter("jdbcPassword");
    DataSource ds = "add".equals(op) ? service.createDataSource(bo) : service.updateDataSource(bo);
    out.print(ds != null);
} else if ("get".equals(op)) {
    DataSource ds = service.getDataSource(name);
    out.print(ds == null ? "null" : JSONObject.fromObject(ds.getBaseInfo()).toString());
} else if ("remove".equals(op)) {
    service.removeDataSource(name);
    out.print(service.getDataSource(name) == null);
} else if ("test".equals(op)) {
    out.print(service.getDataSource(name).testConnection());
} else if ("spaces".equals(op)) {
    out.print(JSONArray.fromObject(service.getDataSource(name).getDataSpaces(request.getParameter("query"))));
} else {
    out.print(JSONArray.fromObject(service.getAllDataSourceBos()));
}
%>
