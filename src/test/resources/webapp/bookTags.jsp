<%@ page contentType="text/html; charset=UTF-8" isELIgnored="true" import="wad2.helper.FunctionHelper,wad2.model.*"
%><%@ taglib uri="wad2-vdm" prefix="vdm" %><%
OutputStructure os = new FunctionHelper("WAD_Book_Config.xml", "queryBook").process(request, response);
pageContext.setAttribute("books", new ValueSource(null, 0, os, 0, request, response, null));
%><vdm:form name="bookForm" action="formFunction.jsp" valueSource="${books}">
<vdm:pk name="book.nmId" sourceName="1"/>
<vdm:input name="book.stTitle" sourceName="ST_TITLE" readonly="true"/>
<vdm:select name="book.stKind" wadTcode="KIND" dicHelperClass="wad2.ssm.DicHelper" dicHelperMethod="getDicNameValue" value="2x"/>
<vdm:checkbox name="book.stState" value="1"><vdm:param name="value">1</vdm:param></vdm:checkbox>
<vdm:textarea name="book.stNote" value="note"/>
<vdm:date name="book.dtPublished" sourceName="DT_PUBLISHED"/>
<vdm:auto name="book.nmId" auto="max"/>
<vdm:submitButton name="save" value="save"/>
</vdm:form>
<vdm:iterator valueSource="${books}" benchmark="NM_ID" benchmarkSource="output"><vdm:rowNumber/>:<vdm:label name="ST_TITLE"/>;
</vdm:iterator>
