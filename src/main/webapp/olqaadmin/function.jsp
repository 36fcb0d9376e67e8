<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,net.sf.json.*,wad2.vdm.OlqaFunction,wad2.model.OutputStructure,wad2.tools.funManager.*,wad2.tools.vdm.VDMHelper,wad2.tools.wad.WADHelper" %><%
// 功能管理：op=create(entity,name,ds,optimized)|list|copy(src,dst)|remove(funId)|query(funId,sql)|tree|node(parentId,id,text)|clean|vdm(name,entity)|wad(name,entity)
request.setCharacterEncoding("UTF-8");
FunManagerHelper helper = FunManagerHelper.getInstance();
String op = request.getParameter("op");
String funId = request.getParameter("funId");
if ("create".equals(op)) {
    out.print(helper.createFun(request.getParameter("entity"), request.getParameter("name"), request.getParameter("ds"), request.getParameter("optimized")));
} else if ("copy".equals(op)) {
    helper.copyFunction(request.getParameter("src"), request.getParameter("dst"));
    out.print(true);
} else if ("remove".equals(op)) {
    helper.removeFun(funId);
    out.print(helper.getFuncConfig(funId) == null);
} else if ("query".equals(op)) {
    OutputStructure os = helper.queryByFun(funId, request.getParameter("sql"));
    out.print(os == null ? "" : JSONArray.fromObject(os.getResultList()).toString());
} else if ("tree".equals(op)) {
    out.print(JSONObject.fromObject(new FunTreeHelper().getFunTree()));
} else if ("node".equals(op)) {
    HashMap paras = new HashMap();
    paras.put("id", request.getParameter("id"));
    paras.put("text", request.getParameter("text"));
    new FunTreeHelper().createFunNode(request.getParameter("parentId"), paras);
    out.print(true);
} else if ("clean".equals(op)) {
    out.print(Arrays.asList(helper.cleanFunFold()));
} else if ("vdm".equals(op)) {
    out.print(new VDMHelper().transEntity2VDMEditFile(request.getParameter("name"), request.getParameter("entity")));
} else if ("wad".equals(op)) {
    out.print(new WADHelper().transEntity2WADFile(request.getParameter("name"), request.getParameter("entity")));
} else {
    for (Iterator it = helper.getAllFunConfig().iterator(); it.hasNext();) {
        OlqaFunction fun = (OlqaFunction) it.next();
        out.println(fun.name + " " + fun.displayName + " " + fun.entity + " " + fun.wadQueryXML);
    }
}
%>
