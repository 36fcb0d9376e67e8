<%@ page contentType="text/plain; charset=UTF-8" import="wad2.dic.formaldic.helper.FormalDicJsonHelper,wad2.dic.formaldic.domain.FormalDic,net.sf.json.JSONObject" %><%
// 标准字典维护：op=children(code，odManage为根)|dic|modify(json)|remove
request.setCharacterEncoding("UTF-8");
FormalDicJsonHelper helper = new FormalDicJsonHelper();
String op = request.getParameter("op");
String code = request.getParameter("code");
if ("modify".equals(op)) {
    out.print(helper.modifyFormalDic(request.getParameter("json")));
} else if ("remove".equals(op)) {
    out.print(helper.removeFormalDic(code));
} else if ("dic".equals(op)) {
    FormalDic dic = helper.getDicJson(code);
    out.print(dic == null ? "" : JSONObject.fromObject(dic.getBaseInfo()).toString());
} else {
    out.print(helper.getChildrenJson(code));
}
%>
