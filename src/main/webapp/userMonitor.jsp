<%@ page contentType="text/plain; charset=UTF-8" import="wad2.ssm.UserMonitor"
%><%-- the online users: with userSn (and userId) the session's user joins the roster, with logout=true
the session ends; writes the roster ActiveUsers --%><%
if ("true".equals(request.getParameter("logout"))) {
    session.invalidate();
} else if (request.getParameter("userSn") != null) {
    session.setAttribute("UserSn", request.getParameter("userSn"));
    session.setAttribute("ST_SU_USER_ID", request.getParameter("userId"));
    session.setAttribute("UserMonitor", new UserMonitor(application));
}
out.println(application.getAttribute("ActiveUsers"));
%>
