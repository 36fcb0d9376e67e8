<%@ page contentType="text/html; charset=UTF-8" import="wad2.report.service.DefaultReportService,wad2.report.web.*" %><%@ taglib prefix="cewolf" uri="http://cewolf.sourceforge.net/taglib/cewolf.tld" %><%
// cewolf 图表：功能的报表矩阵(funId,cols,rows,measure)由 ChartViewPie(type=pie，selName=列名) 或 ChartViewDataOther 作数据集，图片经 /cewolf 输出
String[] cols = request.getParameter("cols").split(","), rows = request.getParameter("rows").split(",");
ChartViewDataAbs producer = "pie".equals(request.getParameter("type")) ? (ChartViewDataAbs) new ChartViewPie() : new ChartViewDataOther();
producer.setStatAbstract(new DefaultReportService().createMatrix(request.getParameter("funId"), cols, rows, request.getParameter("measure"), request, response, null));
producer.setSelNameChosen(request.getParameter("selName"));
pageContext.setAttribute("producer", producer);
%><cewolf:chart id="chart" type="<%=\"pie\".equals(request.getParameter(\"type\")) ? \"pie\" : \"verticalbar\"%>" title="<%=request.getParameter(\"measure\")%>">
  <cewolf:data><cewolf:producer id="producer"/></cewolf:data>
</cewolf:chart>
<cewolf:img chartid="chart" renderer="/cewolf" width="400" height="300"/>
