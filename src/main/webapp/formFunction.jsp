<%@ page contentType="text/plain; charset=UTF-8" import="wad2.helper.FormFunctionHelper"
%><%-- saves (wadMethod=saveData), reads (getData) or removes (removeData) the rows that the posted
field names describe (table.column, table.wadPk.column, table.wadAuto.column); writes the result --%><%
FormFunctionHelper helper = new FormFunctionHelper(pageContext);
String m = request.getParameter("wadMethod");
out.println("removeData".equals(m) ? helper.removeData(pageContext) : "getData".equals(m) ? helper.getData(pageContext) : helper.saveData(pageContext));
%>
