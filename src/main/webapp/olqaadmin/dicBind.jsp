<%@ page contentType="text/plain; charset=UTF-8" import="wad2.dic.dicbind.factory.DicBindServiceFactory,wad2.dic.dicbind.service.DicBindService,wad2.dic.dicbind.helper.DicBindJsonHelper" %><%
// 外部字典与标准字典的绑定：op=bind(mountPoint,outerId,formalCode)|unbind(mountPoint,outerId)|list(formalCode)
request.setCharacterEncoding("UTF-8");
DicBindService service = DicBindServiceFactory.createDefaultBindService();
String op = request.getParameter("op");
if ("bind".equals(op)) {
    out.print(service.bind(request.getParameter("mountPoint"), request.getParameter("outerId"), request.getParameter("formalCode")));
} else if ("unbind".equals(op)) {
    out.print(service.unbind(request.getParameter("mountPoint"), request.getParameter("outerId")));
} else {
    out.print(new DicBindJsonHelper().getDicBindJson(request.getParameter("formalCode")));
}
%>
