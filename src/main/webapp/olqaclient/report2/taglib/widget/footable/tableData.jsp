<%@ page contentType="text/html; charset=UTF-8" import="olqa.custom.domain.DefaultCustomTopic,olqa.custom.factory.OlqaCustomServiceFactory,olqa.custom.service.OlqaCustomService,wad2.report.handler.matrix.Matrix" %><%
// 定制主题的 footable 表格HTML
DefaultCustomTopic dct = DefaultCustomTopic.loadById(request.getParameter("OLQA_TABLE_PARAM_CUSTOMID"));
OlqaCustomService service = OlqaCustomServiceFactory.createService();
if (!service.canViewCustom(request, dct)) { out.print("no access"); return; }
Matrix matrix = service.createMatrixByCustomTopic(dct, request);
out.print(new wad2.report.web.footable.FootableHelper().toTableHtml(matrix));
%>
