<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,olqa.custom.bo.GeneralInfo,olqa.dashboard.domain.*,olqa.dashboard.domain.block.*,olqa.dashboard.domain.layout.ColumnLayout,olqa.dashboard.factory.DashboardServiceFactory,olqa.dashboard.service.DashboardService" %><%
// 仪表板（访问权限取自session）：op=create(funId,displayName,totalCol) | addBlock(id,blockType,title,topicId,url,showTable,showChart,colspan)
//   | publish(id) | list(funId) | 默认按栏布局逐行显示各区块（区块类型的viewPage）
request.setCharacterEncoding("UTF-8");
DashboardService service = DashboardServiceFactory.createService();
olqa.custom.domain.access.CustomAccessHandler access = olqa.custom.factory.OlqaCustomServiceFactory.createService().getAccessHandler();
String op = request.getParameter("op");
String id = request.getParameter("id");
if ("create".equals(op)) {
    GeneralInfo gi = new GeneralInfo();
    gi.setCreator(access.getUserId(request));
    gi.setFunName(request.getParameter("funId"));
    gi.setDisplayName(request.getParameter("displayName"));
    DefaultDashboard dashboard = service.createDashboard(gi);
    if (request.getParameter("totalCol") != null) ((ColumnLayout) dashboard.getLayout()).setTotalCol(Integer.parseInt(request.getParameter("totalCol")));
    dashboard.save();
    out.print(dashboard.getId());
    return;
}
if ("list".equals(op)) {
    List dashboards = service.findDashboardWithAccess(request.getParameter("funId"), request);
    for (int i = 0; i < dashboards.size(); i++) {
        GeneralInfo gi = ((DefaultDashboard) dashboards.get(i)).getGeneralInfo();
        out.println(gi.getId() + "\t" + gi.getDisplayName() + "\t" + gi.getCreator() + "\t" + gi.published);
    }
    return;
}
DefaultDashboard dashboard = DefaultDashboard.loadById(id);
boolean own = dashboard != null && dashboard.getGeneralInfo().getCreator().equals(access.getUserId(request));
if (dashboard == null || ("addBlock".equals(op) ? !access.canEditDashboard(request, dashboard)
        : "publish".equals(op) ? !own || !access.hasPublishDashboardAccess(request) : !own && !access.canViewDashboard(request, dashboard))) {
    out.print("no access");
} else if ("addBlock".equals(op)) {
    AbstractBlock block = (AbstractBlock) dashboard.createBlock(request.getParameter("blockType"));
    block.setTitle(request.getParameter("title"));
    if (block instanceof OlqaCustomBlock) ((OlqaCustomBlock) block).setTopicId(request.getParameter("topicId"));
    if (block instanceof OlqaReportBlock) {
        ((OlqaReportBlock) block).setShowTable("true".equals(request.getParameter("showTable")));
        ((OlqaReportBlock) block).setShowChart("true".equals(request.getParameter("showChart")));
    }
    if (block instanceof UrlBlock) ((UrlBlock) block).setUrl(request.getParameter("url"));
    if (request.getParameter("colspan") != null) ((ColumnLayout) dashboard.getLayout()).setBlockColspan(block, Integer.parseInt(request.getParameter("colspan")));
    dashboard.save();
    out.print(block.getId());
} else if ("publish".equals(op)) {
    dashboard.publish();
    out.print("publish " + id);
} else {
    ColumnLayout layout = (ColumnLayout) dashboard.getLayout();
    request.setAttribute("dashboard", dashboard);
%><h1><%=dashboard.getGeneralInfo().getDisplayName()%></h1>
<table class="dashboard"><%
    List lines = layout.getBlockLines();
    for (int i = 0; i < lines.size(); i++) {
        List line = (List) lines.get(i);
        %><tr><%
        for (int j = 0; j < line.size(); j++) {
            Block block = (Block) line.get(j);
            request.setAttribute("block", block);
            %><td colspan="<%=layout.getBlockColspan(block)%>" rowspan="<%=layout.getBlockRowspan(block)%>" style="height:<%=layout.getBlockHeight(block).length() == 0 ? olqa.dashboard.config.ColumnLayoutConfig.getInstance().getDefaultBlockHeight() : layout.getBlockHeight(block)%>px"><jsp:include page="<%=((AbstractBlock) block).getBlockType().getViewPage()%>"/></td><%
        }
        %></tr><%
    }
%></table><%
}
%>
