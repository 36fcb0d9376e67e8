<%@ page contentType="text/plain; charset=UTF-8" import="wad2.helper.*,wad2.model.BridgeStructure"
%><%-- imports the lines of the text (file, separator, quote) or Excel (type=excel, file, sheet) file
through the function funcName of funcXMLName, rejected lines to logDir; writes the counts --%><%
String xml = request.getParameter("funcXMLName"), fn = request.getParameter("funcName");
if ("excel".equals(request.getParameter("type"))) {
    DataImportExcelHelper excel = new DataImportExcelHelper();
    excel.loadFile(request.getParameter("file"), request.getParameter("sheet"), true, request.getParameter("logDir"));
    while (excel.hasNext()) {
        BridgeStructure line = excel.readLine();
        if (line != null) excel.processByWADFunction(line, xml, fn);
    }
    out.println("success=" + excel.getSuccessCount() + ", lose=" + excel.getLostCount());
    excel.deinitial();
} else {
    out.println(new DataImportTextHelper().importTxtByLine(request.getParameter("file"), true, request.getParameter("separator"),
            request.getParameter("quote"), xml, fn, 1, request.getParameter("logDir")));
}
%>
