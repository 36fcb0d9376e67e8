<%@ page contentType="text/plain; charset=UTF-8" import="java.util.*,net.sf.json.JSONArray,wad2.helper.DicHelper,wad2.model.BaseStructure,wad2.model.DicNameValue" %><%
// 表单下拉框的字典项(tcode,functionXML,function,dicHelperClass,dicHelperMethod,dicValueAttr,dicNameAttr)：[{id,text}]
request.setCharacterEncoding("UTF-8");
BaseStructure dic = DicHelper.getInstance().getDicNameValue(null, request.getParameter("functionXML"),
        request.getParameter("function"), request.getParameter("tcode"), request, response,
        request.getParameter("dicHelperClass"), request.getParameter("dicHelperMethod"),
        request.getParameter("dicValueAttr"), request.getParameter("dicNameAttr"));
List items = new ArrayList();
for (int i = 0; dic != null && i < dic.size(); i++) {
    DicNameValue item = (DicNameValue) dic.get(i);
    Map option = new HashMap();
    option.put("id", item.getValue());
    option.put("text", item.getName());
    items.add(option);
}
out.print(JSONArray.fromObject(items));
%>
