<%@ page contentType="text/plain; charset=UTF-8" import="wad2.helper.FunctionHelper,wad2.model.OutputStructure"
%><%-- runs the WAD function funcName of funcXMLName (under wad_xml) with this request, writes its OutputStructure --%><%
FunctionHelper helper = new FunctionHelper(request.getParameter("funcXMLName"), request.getParameter("funcName"));
OutputStructure os = helper.process(request, response);
out.println(os);
if (!os.success()) out.println(helper.getWADException());
%>
