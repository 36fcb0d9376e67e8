<%@ page contentType="application/json; charset=UTF-8" import="olqa.custom.domain.DefaultCustomTopic,olqa.custom.factory.OlqaCustomServiceFactory,olqa.custom.service.OlqaCustomService,wad2.report.handler.matrix.Matrix" %><%
// 定制主题的 ECharts 地图JSON：行为区域，各列为系列；maxRange给出时加值域
DefaultCustomTopic dct = DefaultCustomTopic.loadById(request.getParameter("OLQA_HC_PARAM_CUSTOMID"));
OlqaCustomService service = OlqaCustomServiceFactory.createService();
if (!service.canViewCustom(request, dct)) { out.print("no access"); return; }
Matrix matrix = service.createMatrixByCustomTopic(dct, request);
out.print(new wad2.report.web.echarts.EchartsWebHelper().toMapJson(request.getParameter("OLQA_MAPTYPE"), request.getParameter("maxRange"), matrix, null));
%>
