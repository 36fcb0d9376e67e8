<%@ page contentType="text/html; charset=UTF-8" import="wad2.vdm.*,wad2.helper.FunctionHelper,wad2.model.*"
%><%-- the VDM form valueOfXML of fileNameOfXML in the mode formType (add|edit|view|query), its values
from the request and from the first row of the function funcName of funcXMLName when one is named --%><%
String type = request.getParameter("formType");
form f = type == null ? new form(request.getParameter("fileNameOfXML"), request.getParameter("valueOfXML"))
        : new form(request.getParameter("fileNameOfXML"), request.getParameter("valueOfXML"), true, type);
OutputStructure os = null;
if (request.getParameter("funcName") != null) {
    os = new FunctionHelper(request.getParameter("funcXMLName"), request.getParameter("funcName")).process(request, response);
}
ValueSource vs = new ValueSource(null, 0, os, 0, request, response, null);
%><form name="<%= f.name %>" action="<%= f.action %>" method="post"<%= "true".equals(f.wadBinaryRequestFlag) ? " enctype=\"multipart/form-data\"" : "" %>>
<% for (int i = 0; f.childObjects != null && i < f.childObjects.size(); i++) { %><%= ((formObject) f.childObjects.get(i)).toHTML(vs) %>
<% } %></form>
