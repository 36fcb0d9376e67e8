<%@ page contentType="application/json; charset=UTF-8" import="olqa.custom.domain.DefaultCustomTopic,olqa.custom.factory.OlqaCustomServiceFactory,olqa.custom.service.OlqaCustomService,wad2.report.handler.matrix.Matrix" %><%
// 定制主题按行编码（区域编码）的地图提示JSON
DefaultCustomTopic dct = DefaultCustomTopic.loadById(request.getParameter("OLQA_HC_PARAM_CUSTOMID"));
OlqaCustomService service = OlqaCustomServiceFactory.createService();
if (!service.canViewCustom(request, dct)) { out.print("no access"); return; }
Matrix matrix = service.createMatrixByCustomTopic(dct, request);
out.print(new wad2.report.web.jsmap.MapWebHelper().toMapJson(matrix, null));
%>
