<%@ page contentType="text/html; charset=UTF-8" import="wad2.vdm.tree.*"
%><%-- the tree that the request's parameters describe (those that TreeFactory and CommonTreeBuilder
write with parameterize()), as recover(request) reads them: the whole tree, or with parentId the
child nodes loaded for that node --%><%
TreeFactory factory = TreeFactory.newInstance();
factory.recover(request);
CommonTreeBuilder builder = factory.newCommonBuilder();
builder.recover(request);
if (request.getParameter("parentId") == null) {
    builder.getTree().output(out);
} else {
    out.print(builder.dynamicLoadNode(request.getParameter("parentId"), request.getParameter("parentName")));
}
%>
