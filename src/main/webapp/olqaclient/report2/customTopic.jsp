<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,olqa.custom.bo.GeneralInfo,olqa.custom.domain.CatalogCustomTopic,olqa.custom.domain.DefaultCustomTopic,olqa.custom.domain.configs.CustomCatalog,olqa.custom.domain.access.CustomAccessHandler,olqa.custom.factory.OlqaCustomServiceFactory,olqa.custom.service.OlqaCustomService,olqa.extension.custom.ofc.OfcList,wad2.report.handler.matrix.Matrix" %><%
// 定制报表/查询主题（访问权限取自session）：
// op=save(id可空,funId,type=search|report,displayName,rowHeader,colHeader,measure,subtotal,rateConfig,clearZero,
//         chartType,displayDimension,colourConfig,q_<查询字段>) | load(id) | publish(id) | unpublish(id) | destroy(id)
//   | list(funId) | matrix(id) | chart(id,helper=ofc|highchart|echarts) | ofcList(id,topN,config)
// 当前用户的自定义目录（首个节点时建立）：addNode(node,name,parent；或id=主题，挂为叶子) | renameNode(node,name)
//   | removeNode(node或id) | nodeTopics(node)
request.setCharacterEncoding("UTF-8");
OlqaCustomService service = OlqaCustomServiceFactory.createService();
CustomAccessHandler access = service.getAccessHandler();
String op = request.getParameter("op");
String id = request.getParameter("id");
DefaultCustomTopic dct = id == null ? null : DefaultCustomTopic.loadById(id);
if ("save".equals(op)) {
    if (dct == null) {
        GeneralInfo gi = new GeneralInfo();
        gi.setId(id);
        gi.setCreator(access.getUserId(request));
        gi.setFunName(request.getParameter("funId"));
        dct = "search".equals(request.getParameter("type")) ? service.createCustomSearchTopic(gi) : service.createCustomReportTopic(gi);
    } else if (!(dct.isReportTopic() ? access.canEditReport(request, dct) : access.canEditSearch(request, dct))) {
        out.print("no access"); return;
    }
    dct.getGeneralInfo().setDisplayName(request.getParameter("displayName"));
    Map table = new HashMap(), chart = new HashMap(), query = new HashMap();
    for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
        String name = (String) e.nextElement();
        String value = request.getParameter(name);
        if (name.startsWith("q_")) query.put(name.substring(2), value);
        else if (",rowHeader,colHeader,measure,subtotal,rateConfig,clearZero,".indexOf("," + name + ",") != -1) table.put(name, value);
        else if (",chartType,displayDimension,colourConfig,showNumber,barType,".indexOf("," + name + ",") != -1) chart.put(name, value);
    }
    dct.getCustomQuery().setCustomFields(query);
    dct.getCustomReportTable().setCustomFields(table);
    dct.getCustomReportChart().setCustomFields(chart);
    dct.save();
    out.print(dct.getGeneralInfo().getId());
} else if ("list".equals(op)) {
    List topics = service.findCustomReportWithAccess(request.getParameter("funId"), request);
    for (int i = 0; i < topics.size(); i++) {
        GeneralInfo gi = ((DefaultCustomTopic) topics.get(i)).getGeneralInfo();
        out.println(gi.getId() + "\t" + gi.getDisplayName() + "\t" + gi.getCreator() + "\t" + gi.published);
    }
} else if (",addNode,renameNode,removeNode,nodeTopics,".indexOf("," + op + ",") != -1) {
    String user = access.getUserId(request), node = id != null ? id : request.getParameter("node");
    CatalogCustomTopic cct = user == null ? null : CatalogCustomTopic.loadById(user);
    if (cct == null && user != null && "addNode".equals(op)) {
        GeneralInfo gi = new GeneralInfo();
        gi.setId(user);
        gi.setCreator(user);
        cct = new CatalogCustomTopic(gi, CustomCatalog.CUSTOM_CATALOG);
    }
    CustomCatalog catalog = cct == null ? null : cct.getCustomCatalog();
    if (catalog == null || catalog.getNode("addNode".equals(op) ? request.getParameter("parent") : node) == null
            || !"nodeTopics".equals(op) && (node == null || node.length() == 0)) {
        out.print(user == null ? "no access" : "no node"); return;
    }
    if ("nodeTopics".equals(op)) {
        List topics = service.findCustomByCatolog(node, cct);
        for (int i = 0; i < topics.size(); i++) {
            DefaultCustomTopic t = (DefaultCustomTopic) topics.get(i);
            if (service.canViewCustom(request, t)) out.println(t.getGeneralInfo().getId() + "\t" + t.getGeneralInfo().getDisplayName());
        }
        return;
    }
    if ("addNode".equals(op)) catalog.addChild(node, id != null ? CustomCatalog.LEAF : request.getParameter("name"), null, request.getParameter("parent"));
    else if ("renameNode".equals(op)) catalog.modifyChild(node, request.getParameter("name"), null, null);
    else catalog.removeNode(node);
    cct.save();
    out.print(op + " " + node);
} else if (dct == null) {
    out.print("no topic");
} else if ("publish".equals(op) || "unpublish".equals(op) || "destroy".equals(op)) {
    if (!(dct.isReportTopic() ? access.canPublishReport(request, dct) : access.canPublishSearch(request, dct))) {
        out.print("no access"); return;
    }
    if ("publish".equals(op)) dct.publish(); else if ("unpublish".equals(op)) dct.unpublish(); else dct.destroy();
    out.print(op + " " + id);
} else if (!service.canViewCustom(request, dct)) {
    out.print("no access");
} else if ("load".equals(op)) {
    GeneralInfo gi = dct.getGeneralInfo();
    out.println(gi.getId() + "\t" + gi.getDisplayName() + "\t" + gi.getCreator() + "\t" + gi.getFunName() + "\t" + gi.getTopicType() + "\t" + gi.published);
    List[] items = {dct.getCustomQuery().getCustomItems(), dct.getCustomReportTable().getCustomItems(), dct.getCustomReportChart().getCustomItems()};
    for (int i = 0; i < items.length; i++) {
        for (int j = 0; j < items[i].size(); j++) {
            olqa.custom.bo.CommonCustomItem item = (olqa.custom.bo.CommonCustomItem) items[i].get(j);
            out.println(item.configType + "\t" + item.getField() + "=" + item.getValue());
        }
    }
} else if ("matrix".equals(op)) {
    out.print(service.createMatrixByCustomTopic(dct, request).toHtmlTable());
} else if ("chart".equals(op)) {
    Matrix matrix = service.createMatrixByCustomTopic(dct, request);
    String helper = request.getParameter("helper");
    out.print("highchart".equals(helper) ? service.createHighchartJsonByMatrix(matrix, dct.getCustomReportChart())
            : "echarts".equals(helper) ? service.createEchartsJsonByMatrix(matrix, dct.getCustomReportChart())
            : service.createOfcJsonByMatrix(matrix, dct.getCustomReportChart()));
} else if ("ofcList".equals(op)) {
    out.print(new OfcList(dct.getGeneralInfo().getFunName(), id, request, response).getChartJson(
            Integer.parseInt(request.getParameter("topN")), Integer.parseInt(request.getParameter("config"))));
}
%>
