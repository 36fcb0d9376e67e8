<%@ page contentType="text/plain; charset=UTF-8" import="wad2.helper.AccessControlHelper"
%><%-- the power (10 read-only, 50 full, 99 denied) of the user userSn for the access accessId --%><%
out.println(AccessControlHelper.getAuthorityByUserSnAccessId(request.getParameter("userSn"), request.getParameter("accessId")));
%>
