<%@ page contentType="text/html; charset=UTF-8" import="wad2.vdm.*,wad2.model.ValueSource"
%><%-- the tabs of the VDM web frame valueOfXML of fileNameOfXML --%><%
frameTab f = new frameTab(request.getParameter("fileNameOfXML"), request.getParameter("valueOfXML"));
ValueSource vs = new ValueSource(request, response);
for (int i = 0; f.tab != null && i < f.tab.size(); i++) { %><%= ((frameTab_tab) f.tab.get(i)).toHTML(vs) %>
<% } %>
