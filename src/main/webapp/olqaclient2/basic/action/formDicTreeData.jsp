<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,net.sf.json.JSONArray,wad2.helper.DicHelper,wad2.adapter.DicItemAdapter" %><%
// 表单树形下拉框(combotree)的字典项：tcode字典中id(为空时为顶层)的下级，[{id,text,state}]
request.setCharacterEncoding("UTF-8");
List children = DicHelper.getInstance().getChildByValue(request.getParameter("tcode"), request.getParameter("id"));
List nodes = new ArrayList();
for (int i = 0; children != null && i < children.size(); i++) {
    DicItemAdapter item = (DicItemAdapter) children.get(i);
    Map node = new HashMap();
    node.put("id", item.getValue());
    node.put("text", item.getName());
    node.put("state", "closed");
    nodes.add(node);
}
out.print(JSONArray.fromObject(nodes));
%>
