<%@ page contentType="text/html; charset=UTF-8" import="wad2.vdm.*,wad2.helper.FunctionHelper,java.util.ArrayList"
%><%-- the menu menuName of menuXML, less the items that the powers (AccessId, AccessPower) found by the
function funcName of funcXMLName deny --%><%
menu m = new menu(request.getParameter("menuXML"), request.getParameter("menuName"));
m.initSSMAuthority(new FunctionHelper(request.getParameter("funcXMLName"), request.getParameter("funcName")).process(request, response), true);
%><ul><% for (int i = 0; m.menuItem != null && i < m.menuItem.size(); i++) { %><%= ((menu_menuItem) m.menuItem.get(i)).listnext(new ArrayList()) %><% } %></ul>
