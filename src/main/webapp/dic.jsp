<%@ page contentType="text/plain; charset=UTF-8" import="wad2.helper.DicHelper,wad2.ssm.DicHelperWebImpl,javax.servlet.http.HttpServletRequest"
%><%-- dictionaries: without method, the items of the type code tcode and the name of its code code;
method names a maintenance of wad2.ssm.DicHelperWebImpl that takes the request (addTCode, insertDic,
updateDic, delDic, ...), or findDicTree; writes the result --%><%
String m = request.getParameter("method");
if (m == null) {
    out.println(DicHelper.getInstance().getDic(request.getParameter("tcode")));
    out.println(DicHelper.getInstance().getDicByValue(request.getParameter("tcode"), request.getParameter("code")).getName());
} else if ("findDicTree".equals(m)) {
    out.println(new DicHelperWebImpl().findDicTree());
} else {
    out.println(DicHelperWebImpl.class.getMethod(m, new Class[] {HttpServletRequest.class}).invoke(new DicHelperWebImpl(), new Object[] {request}));
}
%>
