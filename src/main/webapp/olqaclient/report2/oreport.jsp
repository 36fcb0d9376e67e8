<%@ page contentType="text/plain; charset=UTF-8" import="java.util.Enumeration,olqa.oreport.domain.OReport,olqa.oreport.domain.condition.DefaultConditionContainer,olqa.oreport.service.OReportService,wad2.tools.olqaconfig.spring.SpringContext" %><%
// 信息报表（原型）：按id读取类路径下oreport/<id>/config.xml的报表定义，其余请求参数为条件；cell=单元格id
request.setCharacterEncoding("UTF-8");
DefaultConditionContainer cons = new DefaultConditionContainer();
for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
    String name = (String) e.nextElement();
    cons.addCondition(name, request.getParameter(name));
}
OReport report = ((OReportService) SpringContext.getBean("olqa.oreportService")).loadReport(request.getParameter("id"), cons);
out.print(report == null ? "no report" : "report " + request.getParameter("id") + " loaded, cell " + request.getParameter("cell") + ": " + report.getCellById(request.getParameter("cell")));
%>
