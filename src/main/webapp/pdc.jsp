<%@ page contentType="text/plain; charset=UTF-8" import="wad2.pdc.PDCHelperWebImpl,javax.servlet.http.HttpServletRequest"
%><%-- portal units: method names a maintenance of wad2.pdc.PDCHelperWebImpl that takes the request
(insertUnit, updateUnit, delUnit, ...), or findUnitById (tCode, code) or findUnitTree; writes the result --%><%
PDCHelperWebImpl pdc = new PDCHelperWebImpl();
String m = request.getParameter("method");
out.println("findUnitById".equals(m) ? pdc.findUnitById(request.getParameter("tCode"), request.getParameter("code"))
        : "findUnitTree".equals(m) ? pdc.findUnitTree()
        : PDCHelperWebImpl.class.getMethod(m, new Class[] {HttpServletRequest.class}).invoke(pdc, new Object[] {request}));
%>
