<%@ page contentType="text/plain; charset=UTF-8" import="wad2.helper.LogHelper"
%><%-- the audit log: method=login (userSn, userId, fullName), logout (the same, and logSn the login's
row), else a log entry (functionType, function, action, desc) of the session's user, who is userSn,
userId, fullName when given; writes the row's number --%><%
String m = request.getParameter("method");
if (request.getParameter("userSn") != null) {
    session.setAttribute("UserSn", request.getParameter("userSn"));
    session.setAttribute("UserId", request.getParameter("userId"));
    session.setAttribute("UserFullName", request.getParameter("fullName"));
}
if ("login".equals(m)) {
    out.println(LogHelper.login(request.getParameter("userSn"), request.getParameter("userId"), request.getParameter("fullName"), request.getRemoteAddr(), true, getClass()));
} else if ("logout".equals(m)) {
    out.println(LogHelper.logout(request.getParameter("userSn"), request.getParameter("userId"), request.getParameter("fullName"), request.getRemoteAddr(), Long.parseLong(request.getParameter("logSn")), getClass()));
} else {
    out.println(LogHelper.log(request, request.getParameter("functionType"), request.getParameter("function"), "", request.getParameter("action"), "", request.getParameter("desc"), getClass()));
}
%>
