<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,java.text.SimpleDateFormat,net.sf.json.JSONArray,olqa.admin.datastat.factory.DSTServiceFactory,olqa.admin.datastat.service.DataStatService,olqa.admin.datastat.domain.DataStat" %><%
// 数据访问统计(onekey_dataaccess)：op=history(funId)|top(funId,date,days)|comment(funId,comment)|byTime(ds,date)|change(ds,start,end)；日期为yyyy-MM-dd HH:mm:ss
request.setCharacterEncoding("UTF-8");
DataStatService service = DSTServiceFactory.createService();
SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
String op = request.getParameter("op");
DataStat stat = service.getDataStat(request.getParameter("funId"));
List result = null;
if ("top".equals(op)) {
    result = stat.getTopDataStatList(format.parse(request.getParameter("date")), Integer.parseInt(request.getParameter("days")));
} else if ("comment".equals(op)) {
    stat.updateComment(request.getParameter("comment"));
    result = stat.getDataStatList();
} else if ("byTime".equals(op)) {
    result = service.getDataStatsByTime(request.getParameter("ds"), format.parse(request.getParameter("date")));
} else if ("change".equals(op)) {
    result = service.getDataChangeStats(request.getParameter("ds"), format.parse(request.getParameter("start")), format.parse(request.getParameter("end")));
} else {
    result = stat.getDataStatList();
}
out.print(JSONArray.fromObject(result));
%>
