<%@ page contentType="text/html; charset=UTF-8" import="wad2.helper.FunctionHelper"
%><%@ taglib uri="wad2-displaytag" prefix="wad" %><%@ taglib uri="http://displaytag.sf.net" prefix="display" %><%
pageContext.setAttribute("rows", new FunctionHelper("WAD_Book_Config.xml", "queryBook").process(request, response).getResultList());
%><wad:table name="pageScope.rows" id="row"><display:column property="NM_ID"/><display:column property="ST_TITLE"/></wad:table>
