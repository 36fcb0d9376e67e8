<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,wad2.util.ConfigValue,wad2.tools.entity.*" %><%
// 实体定义：op=add(entityName,package,className,displayName)|insertProperty|updateProperty|deleteProperty(entityName,name)|entities|properties(entityName)|pdmTables(pdm)|pdm(pdm)
// insertProperty/updateProperty读取EntityWebImpl所列的请求参数(entityName,entityID,id,name,displayName,objectName,valueType,...)
request.setCharacterEncoding("UTF-8");
EntityWebImpl web = new EntityWebImpl();
String op = request.getParameter("op");
String entityName = request.getParameter("entityName");
if ("add".equals(op)) {
    new EntityHelper().addEntity(entityName, request.getParameter("package"), request.getParameter("className"), request.getParameter("displayName"));
    out.print(new EntityHelper().getEntityByName(entityName) != null);
} else if ("insertProperty".equals(op)) {
    out.print(web.insertProperty(request));
} else if ("updateProperty".equals(op)) {
    out.print(web.updateProperty(request));
} else if ("deleteProperty".equals(op)) {
    out.print(web.deleteProperty(entityName, request.getParameter("name")));
} else if ("properties".equals(op)) {
    out.print(web.properties2HTML(entityName, ""));
} else if ("pdmTables".equals(op)) {
    out.print(new Entities().getAllTableName(request.getParameter("pdm")));
} else if ("pdm".equals(op)) {
    out.print(new Entities().convertPDM2Entities(ConfigValue.getApplicationWadConfigXML(new EntityBase().getEntityXmlFilePath()), request.getParameter("pdm"), null));
} else {
    out.print(web.entities2Html(""));
}
%>
