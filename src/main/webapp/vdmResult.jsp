<%@ page contentType="text/html; charset=UTF-8" import="wad2.vdm.*,wad2.helper.FunctionHelper,wad2.model.*"
%><%-- the VDM result list valueOfXML of fileNameOfXML over the rows of the function funcName of funcXMLName --%><%
result r = new result(request.getParameter("fileNameOfXML"), request.getParameter("valueOfXML"));
OutputStructure os = new FunctionHelper(request.getParameter("funcXMLName"), request.getParameter("funcName")).process(request, response);
%><table>
<% for (int row = 0; row < os.getCurrentPageSize(); row++) { %><tr><% for (int i = 0; r.childObjects != null && i < r.childObjects.size(); i++) { %><td><%= ((resultObject) r.childObjects.get(i)).toHTML(new ValueSource(null, 0, os, row, request, response, null)) %></td><% } %></tr>
<% } %></table>
