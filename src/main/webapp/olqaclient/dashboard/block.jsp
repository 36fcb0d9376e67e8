<%@ page contentType="text/html; charset=UTF-8" import="olqa.custom.factory.OlqaCustomServiceFactory,olqa.dashboard.domain.block.*,wad2.report.handler.matrix.Matrix" %><%
// 仪表板区块的viewPage：报表区块显示其定制主题的表格和/或图表JSON，查询与定制区块显示其主题，网页区块嵌入其网址
AbstractBlock block = (AbstractBlock) request.getAttribute("block");
%><div class="block" id="<%=block.getId()%>"><h2><%=block.getTitle()%></h2><%
if (block instanceof OlqaReportBlock) {
    OlqaReportBlock report = (OlqaReportBlock) block;
    Matrix matrix = report.getMatrix();
    if (report.doesShowTable()) out.print(matrix.toHtmlTable());
    if (report.doesShowChart()) {
        %><script type="text/javascript">var chart_<%=block.getId().replace('-', '_')%> = <%=OlqaCustomServiceFactory.createService().createOfcJsonByMatrix(matrix, report.getTopic().getCustomReportChart())%>;</script><%
    }
} else if (block instanceof OlqaCustomBlock) {
    %><a href="<%=request.getContextPath()%>/olqaclient/report2/customTopic.jsp?op=load&amp;id=<%=((OlqaCustomBlock) block).getTopicId()%>"><%=((OlqaCustomBlock) block).getTopic().getGeneralInfo().getDisplayName()%></a><%
} else if (block instanceof UrlBlock) {
    %><iframe src="<%=((UrlBlock) block).getUrl()%>" width="100%" height="100%"></iframe><%
}
%></div>
